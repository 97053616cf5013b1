/*
 * Shows a screen titled as transaction details and, on data load, posts one request to the app's
 * service endpoint. The reply is Base64-decoded, parsed with Gson into TaoCanDanBean and logged,
 * and a toast is shown when its result code is not success. No code here fills the bound text
 * views. The back icon is hidden, and no listeners are set.
 */
package ixdafen.lingxiu.com.ixdafen.view.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import ixdafen.lingxiu.com.ixdafen.R;
import ixdafen.lingxiu.com.ixdafen.bean.TaoCanDanBean;
import ixdafen.lingxiu.com.ixdafen.utils.BASE64Util;
import ixdafen.lingxiu.com.ixdafen.utils.SpUtils;
import ixdafen.lingxiu.com.ixdafen.view.BaseActivity;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class JiaoYiXiangQingActivity extends BaseActivity {

    @InjectView(R.id.tv_title)
    TextView tvTitle;
    @InjectView(R.id.iv_back)
    ImageView ivBack;
    @InjectView(R.id.tv_shanghu)
    TextView tvShangHu;
    @InjectView(R.id.tv_taocanname03)
    TextView tvTaoCanName03;
    @InjectView(R.id.tv_taocanprice)
    TextView tvTaoCanPrice;
    @InjectView(R.id.tv_taocanpaytype)
    TextView tvTaoCanPayType;
    @InjectView(R.id.tv_taocanpaystate)
    TextView tvTaoCanPayState;
    @InjectView(R.id.tv_taocanpaypeople)
    TextView tvTanCanPayPeople;
    @InjectView(R.id.tv_tel02)
    TextView tvTel02;
    @InjectView(R.id.tv_taocantime)
    TextView tvTanCanTime;
    @InjectView(R.id.tv_taocanprice02)
    TextView getTvTaoCanPrice02;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Layout and injection come before super.onCreate so the bound fields exist before the
        // base class's setup runs.
        setContentView(R.layout.activity_jiaoyixiangqing);
        ButterKnife.inject(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        // INVISIBLE hides the back icon but keeps its space in the title bar.
        ivBack.setVisibility(View.INVISIBLE);
        tvTitle.setText("交易详情");
    }

    @Override
    protected void initdata() {
        try {
            // The value parameter is a JSON object, Base64-encoded with BASE64Util, that carries
            // the stored id under the key pageNo. The other parameters identify the service,
            // method, platform, app flag, device and user.
            OkHttpUtils
                    .post()
                    .url("http://www.app-host.example/appHome.do")
                    .addParams("serviceName", "daShenApp")
                    .addParams("method", "merchantGetBrandInfo")
                    .addParams("platform", "Android")
                    .addParams("appFlag", "1")
                    .addParams("deviceIdentify", SpUtils.getString(activity, "imei"))
                    .addParams("userId", SpUtils.getString(activity, "id"))
                    .addParams("value", BASE64Util.getBase64(new JSONObject().put("pageNo", SpUtils.getString(activity, "id")).toString()))
                    .build()
                    .connTimeOut(5000)
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            showToast("联网失败,请检查网络");
                        }

                        @Override
                        public void onResponse(String response) {
                            String json = BASE64Util.getFromBase64(response);
                            // A decoded reply that is not valid JSON for the bean makes fromJson
                            // throw inside this callback.
                            TaoCanDanBean taoCanDanBean = new Gson().fromJson(json, TaoCanDanBean.class);
                            log("response", json);
                            if (!"success".equals(taoCanDanBean.getResultCode())) {
                                showToast("您还没有办理套餐业务");
                            }
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initListener() {

    }
}
