/*
 * Lets the user enter a recharge amount, asks the server to create a recharge order, and hands the
 * returned order id to PayActivity. On the button click, the amount is read from etMoney, packed
 * into JSON with the stored user id, Base64-encoded and posted. The reply is Base64-decoded and
 * parsed as JSON. A success result opens payment and closes this screen. A reply containing
 * "off_line" clears the stored login and shows a forced-logout dialog, and any other reply shows
 * the server's message. The money field keeps the submitted amount so the asynchronous callback
 * can pass it on.
 */
package ixdafen.lingxiu.com.ixdafen.view.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import ixdafen.lingxiu.com.ixdafen.R;
import ixdafen.lingxiu.com.ixdafen.utils.BASE64Util;
import ixdafen.lingxiu.com.ixdafen.utils.CashierInputFilter;
import ixdafen.lingxiu.com.ixdafen.utils.DataCleanManager;
import ixdafen.lingxiu.com.ixdafen.utils.SpUtils;
import ixdafen.lingxiu.com.ixdafen.view.ActivityCollector;
import ixdafen.lingxiu.com.ixdafen.view.BaseActivity;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 充值
 */
public class RechargeActivity extends BaseActivity {


    @InjectView(R.id.iv_back)
    ImageView ivBack;
    @InjectView(R.id.tv_title)
    TextView tvTitle;
    @InjectView(R.id.et_money)
    EditText etMoney;
    @InjectView(R.id.tv_chongzhi)
    TextView tvChongzhi;
    private String money;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The layout is set and the views injected before super.onCreate, so the fields are
        // already bound when the base class's onCreate runs.
        setContentView(R.layout.activity_chongzhi);
        ButterKnife.inject(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        tvTitle.setText("充值");

        // setFilters replaces any filters the layout gave the field, leaving CashierInputFilter as
        // the only one.
        InputFilter[] filters = {new CashierInputFilter()};
        etMoney.setFilters(filters);

    }

    @Override
    protected void initdata() {

    }

    @Override
    protected void initListener() {

    }

    /**
     * Both ids reach this method. Any other id falls through the switch and does nothing.
     */
    @OnClick({R.id.iv_back, R.id.tv_chongzhi})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_chongzhi:
                submit();
                break;
        }
    }

    private void submit() {
        // The value is trimmed so that input of only spaces counts as empty and is rejected below.
        money = etMoney.getText().toString().trim();

        if (TextUtils.isEmpty(money)) {
            showToast("请输入充值金额");
        } else {
            JSONObject obj = null;
            try {
                // The payload carries userId and money as strings. It travels Base64-encoded as
                // value, beside plain form parameters that repeat the user id.
                obj = new JSONObject().put("userId", SpUtils.getString(activity, "id")).put("money", money);
                String value = BASE64Util.getBase64(obj.toString());
                OkHttpUtils.post()
                        .url("http://www.carmall.example/appHome.do")
                        .addParams("serviceName", "orderApp")
                        .addParams("method", "createShopRechargeOrder")
                        .addParams("platform", "Android")
                        .addParams("appFlag", "1")
                        .addParams("deviceIdentify", SpUtils.getString(activity, "imei"))
                        .addParams("userId", SpUtils.getString(activity, "id"))
                        .addParams("value", value)
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e) {
                                showToast("联网失败,请检查网络");
                            }

                            @Override
                            public void onResponse(String response) {
                                String fromBase64 = BASE64Util.getFromBase64(response);
                                JSONObject obj = null;
                                try {
                                    obj = new JSONObject(fromBase64);
                                    log("response", fromBase64);
                                    String resultCode = obj.getString("resultCode");
                                    // Only the exact string "success" counts. For example,
                                    // {"resultCode":"success","result":"123"} opens PayActivity
                                    // with orderId 123 and payMoney equal to the submitted amount.
                                    if ("success".equals(resultCode)) {
                                        Intent intent = new Intent(activity, PayActivity.class);
                                        intent.putExtra("orderId", new JSONObject(fromBase64).getString("result"));
                                        intent.putExtra("num", "1");
                                        intent.putExtra("flag", "7");
                                        intent.putExtra("payMoney", money);
                                        startActivity(intent);
                                        finish();
                                    } else if (fromBase64.contains("off_line")) {
                                        showTip();
                                    } else {
                                        showToast(new JSONObject(fromBase64).getString("resultMsg"));
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    showToast("充值失败,请稍后重试");
                                }


                            }
                        });
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void showTip() {

        SpUtils.saveString(activity, "username", null);
        SpUtils.saveString(activity, "id", null);
        SpUtils.saveString(activity, "pwd", null);
        SpUtils.saveBoolean(activity, "islogin", false);

        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("下线通知");
        builder.setMessage("您的账户在另一个设备登录,如非本人操作，则密码可能已泄露，为了您的账号安全，请尽快修改密码");
        // The dialog cannot be cancelled, so the relogin button is the only way to dismiss it.
        builder.setCancelable(false);
        builder.setPositiveButton("重新登录", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Finishes every tracked activity, ends the Rong IM session and clears its
                // conversations with the result ignored, wipes SharedPreferences, and then starts
                // LoginActivity.
                ActivityCollector.finishAll();
                // 关闭融云连接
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
                // 清空SharedPreferences
                DataCleanManager.cleanSharedPreference(activity);
                Intent intent = new Intent(activity, LoginActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
        dialog.show();
    }
}
