/*
 * Shows vehicle details and a maintenance history for one shop order. onCreate reads the order id
 * from the launching intent, initView attaches MyAdapter1 to the list, and initdata posts the id,
 * Base64-encoded inside a JSON object, to the app endpoint. The callback decodes the reply, fills
 * the header texts, stores the maintenance entries in list and tells the adapter to redraw. The
 * adapter reads that shared list directly, so it shows nothing until a reply arrives. A reply
 * saying the account went offline leads to showTip, which wipes the stored login and returns the
 * user to the login screen.
 */
package ixdafen.lingxiu.com.ixdafen.view.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.util.List;

import ixdafen.lingxiu.com.ixdafen.R;
import ixdafen.lingxiu.com.ixdafen.bean.OrderResult;
import ixdafen.lingxiu.com.ixdafen.bean.VinResult;
import ixdafen.lingxiu.com.ixdafen.utils.BASE64Util;
import ixdafen.lingxiu.com.ixdafen.utils.DataCleanManager;
import ixdafen.lingxiu.com.ixdafen.utils.SpUtils;
import ixdafen.lingxiu.com.ixdafen.view.ActivityCollector;
import ixdafen.lingxiu.com.ixdafen.view.BaseActivity;
import ixdafen.lingxiu.com.ixdafen.widgets.NotScrollListView;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class VINMessageDetilActivity extends BaseActivity {

    @InjectView(R.id.iv_back)
    ImageView ivBack;
    @InjectView(R.id.tv_title)
    TextView tvTitle;
    @InjectView(R.id.tv_chejiahao)
    TextView tvChejiahao;
    @InjectView(R.id.tv_detile)
    TextView tvDetile;
    @InjectView(R.id.ll_detile)
    LinearLayout llDetile;
    @InjectView(R.id.tv_standard)
    TextView tvStandard;
    @InjectView(R.id.ll_standard)
    LinearLayout llStandard;
    @InjectView(R.id.tv_zhibao)
    TextView tvZhibao;
    @InjectView(R.id.lv_baoyang)
    NotScrollListView lvBaoyang;
    /**
     * Set only by a successful reply and null until then, which getCount treats as an empty list.
     */
    private List<VinResult.ResultBean.AuthenticateBean.MaintenanceListBean> list;
    private OrderResult.ResultBean.AppraiserBean appraiserBean;
    private OrderResult.ResultBean.AuthBean resultBean;
    /**
     * Order id from the intent extra, sent as the only field of the request's value parameter.
     */
    private String shopOrderId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The layout is set, the views are injected and shopOrderId is read before super.onCreate,
        // because initView and initdata use these fields and this setup has to be done first.
        setContentView(R.layout.activity_vin_query2);
        ButterKnife.inject(this);
        shopOrderId = getIntent().getStringExtra("shopOrderId");
        super.onCreate(savedInstanceState);
    }
    private MyAdapter1 baoyangadapter;

    @Override
    protected void initView() {

        // The adapter is attached once while empty, and the network callback later fills list and
        // calls notifyDataSetChanged on this same instance.
        baoyangadapter = new MyAdapter1();
        lvBaoyang.setAdapter(baoyangadapter);
        tvTitle.setText("VIN查询信息");
    }

    @Override
    public void initdata() {

        // The try covers only JSONObject.put while the value parameter is built. Failures of the
        // request itself arrive in onError instead.
        try {
            // The reply body is expected as a Base64 string and is decoded in onResponse. The
            // connect timeout is 5000 ms.
            OkHttpUtils
                    .post()
                    .url("http://www.vehicle-app.example/appHome.do")
                    .addParams("serviceName", "daShenApp")
                    .addParams("method", "merchantGetBrandInfo")
                    .addParams("platform", "Android")
                    .addParams("appFlag", "1")
                    .addParams("deviceIdentify", SpUtils.getString(activity,"imei"))
                    .addParams("userId", SpUtils.getString(activity, "id"))
                    .addParams("value", BASE64Util.getBase64(new JSONObject().put("shopOrderId", shopOrderId).toString()))
                    .build()
                    .connTimeOut(5000)
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            showToast("联网失败,请检查网络");

                        }

                        @Override
                        public void onResponse(String response) {
                            // The whole body is decoded before any check, so the substring tests
                            // below run on the plain JSON text.
                            String response1 = BASE64Util.getFromBase64(response);
                            log("response",response1);
                            try {
                                // Branches on substrings of the raw text before parsing. A reply
                                // containing "success" is parsed, one containing "off_line" forces
                                // logout, and any other shows resultMsg and closes the screen.
                                if (response1.contains("success")) {
                                    JSONObject json = new JSONObject(response1);
                                    // optJSONObject returns null when result is missing, so the
                                    // optString call then throws and the catch below handles it.
                                    String flag = json.optJSONObject("result").optString("flag");
                                    if("0".equals(flag)){
                                        // The reply is mapped onto VinResult and shown only when
                                        // flag equals "0". The mileage value gets a unit suffix
                                        // appended as text.
                                        VinResult res = new Gson().fromJson(response1, VinResult.class);
                                        list = res.getResult().getAuthenticate().getMaintenanceList();
                                        tvChejiahao.setText(res.getResult().getAuthenticate().getVin());
                                        tvDetile.setText("车型："+res.getResult().getAuthenticate().getCarType());
                                        tvZhibao.setText(res.getResult().getAuthenticate().getMileage()+"万公里");
                                        // Notifying after list is replaced makes the list view
                                        // call getCount and getView again against the new entries.
                                        baoyangadapter.notifyDataSetChanged();
                                        tvChejiahao.setFocusable(true);
                                    }else {
                                        // Any other flag shows the server's resultMsg and closes
                                        // the screen, as the final else below also does.
                                        showToast(new JSONObject(response1).optString("resultMsg"));
                                        finish();
                                    }
                                } else if (response1.contains("off_line")) {
                                    showTip();

                                } else {
                                    showToast(new JSONObject(response1).optString("resultMsg"));
                                    finish();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                showToast("数据解析失败");
                                finish();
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

    @OnClick({R.id.iv_back})
    public void onViewClicked() {
        finish();
    }

    @OnClick({R.id.ll_detile, R.id.ll_standard})
    public void onViewClicked(View view) {
    }

    /**
     * Renders list as maintenance rows and reads the activity's field on every call instead of
     * keeping its own copy.
     */
    class MyAdapter1 extends BaseAdapter {

        @Override
        public int getCount() {
            return list == null ? 0 : list.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycles rows. A row is inflated and given a ViewHolder only when no view is passed
            // in, and the holder stored as the tag is reused after that.
            if (convertView == null) {

                convertView = View.inflate(activity, R.layout.item_lv_baoyang, null);
                ViewHolder vh = new ViewHolder(convertView);
                convertView.setTag(vh);
            }
            ViewHolder vh = (ViewHolder) convertView.getTag();

            // Status "0" gets the first label and every other value gets the second.
            vh.tvType.setText("0".equals(list.get(position).getStatus()) ? "保养" : "维修");
            vh.tvLicheng.setText(list.get(position).getKilometers() + "公里");
            // Keeps the first ten characters of the date, so a value of the form yyyy-MM-dd
            // HH:mm:ss shows only its yyyy-MM-dd part. substring needs at least ten characters.
            vh.tvTime.setText(list.get(position).getDate().substring(0, 10));
            vh.xiangmu.setText(list.get(position).getContent());
            return convertView;
        }

        /**
         * Holds one row's views, which ButterKnife binds once in the constructor.
         */
        class ViewHolder {
            public ViewHolder(View view) {
                ButterKnife.inject(this, view);
            }

            @InjectView(R.id.tv_type)
            TextView tvType;
            @InjectView(R.id.tv_time)
            TextView tvTime;
            @InjectView(R.id.xiangmu)
            TextView xiangmu;
            @InjectView(R.id.cailiao)
            TextView cailiao;
            @InjectView(R.id.tv_licheng)
            TextView tvLicheng;
        }
    }

    @Override
    public void showTip() {
        // Clears the saved credentials and login flag before the dialog appears, so the user is
        // logged out locally even before tapping the button.
        SpUtils.saveString(activity,"username",null);
        SpUtils.saveString(activity,"id",null);
        SpUtils.saveString(activity,"pwd",null);
        SpUtils.saveBoolean(activity, "islogin", false);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("下线通知");
        builder.setMessage("您的账户在另一个设备登录,如非本人操作，则密码可能已泄露，为了您的账号安全，请尽快修改密码");
        // The dialog cannot be cancelled, so its one button is the only way out.
        builder.setCancelable(false);
        builder.setPositiveButton("重新登录", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                // Closes every tracked activity, disconnects and logs out of RongIM and clears its
                // conversations without acting on the result. It then wipes shared preferences and
                // starts the login screen in a new task.
                ActivityCollector.finishAll();
                RongIM.getInstance().disconnect();
                RongIM.getInstance().logout();
                RongIM.getInstance().clearConversations(new RongIMClient.ResultCallback() {
                    @Override
                    public void onSuccess(Object o) {

                    }
                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {

                    }
                });
                DataCleanManager.cleanSharedPreference(activity);
                Intent intent=new Intent(activity, LoginActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
            }
        });
        AlertDialog dialog = builder.create();
        // The window type is set to an ordinary application window before show.
        dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
        dialog.show();
    }
}
