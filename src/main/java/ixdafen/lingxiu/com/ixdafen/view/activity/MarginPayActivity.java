/*
 * Runs a payment screen for either a deposit or an ordinary order, and reports success to the
 * caller through setResult, usually with the orderId. onCreate reads the amount, flag, order id
 * and the deposit and one-car switches from the launching intent, and reads the user id from
 * SpUtils. Three row/check pairs keep at most one pay method selected, and tv_pay dispatches on
 * that choice to a balance, Alipay or WeChat request. Each request posts a Base64-encoded JSON
 * value to the same endpoint. Alipay results come back on a worker thread and reach the main
 * thread through mHandler. A WeChat deposit payment sets the static wxPaySuccess flag, which
 * onResume checks in order to close the screen. Any response containing off_line calls showTip,
 * which clears the login and forces a new sign-in.
 */
package ixdafen.lingxiu.com.ixdafen.view.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.util.Map;

import ixdafen.lingxiu.com.ixdafen.R;
import ixdafen.lingxiu.com.ixdafen.bean.WXBean;
import ixdafen.lingxiu.com.ixdafen.bean.YuEBean;
import ixdafen.lingxiu.com.ixdafen.utils.BASE64Util;
import ixdafen.lingxiu.com.ixdafen.utils.DataCleanManager;
import ixdafen.lingxiu.com.ixdafen.utils.PayResult;
import ixdafen.lingxiu.com.ixdafen.utils.SpUtils;
import ixdafen.lingxiu.com.ixdafen.utils.TimeCountUtils;
import ixdafen.lingxiu.com.ixdafen.utils.ToastUtil;
import ixdafen.lingxiu.com.ixdafen.view.ActivityCollector;
import ixdafen.lingxiu.com.ixdafen.view.BaseActivity;

import okhttp3.Call;

import org.json.JSONException;

public class MarginPayActivity extends BaseActivity {

    @Override
    protected void initView() {
        // Only deposit mode retitles the screen and shows the amount. money defaults to -1 when
        // the intent has no "money" extra, so in that case String.valueOf prints "-1.0".
        if (isBaoZhengJin) {
            tvTitle.setText("缴纳保证金");
            tvAccount.setText(String.valueOf(money));
        }
    }


    @Override
    protected void initdata() {
    }

    /**
     * Static, so it outlives any one instance. onCreate resets it to false, and wxpay sets it to
     * true for deposits just before handing the request to WeChat. It is set when the request is
     * sent, not when a result is confirmed.
     */
    public static boolean wxPaySuccess = false; //是否已发起保证金微信支付

    @Override
    public void onResume() {
        super.onResume();
        // When the user comes back from the WeChat app after a deposit request, this returns
        // RESULT_OK with the orderId and closes the screen.
        if (wxPaySuccess) {
            setResult(RESULT_OK, new Intent().putExtra("orderId", orderId));
            finish();
        }
    }

    @Override
    protected void initListener() {

    }

    @InjectView(R.id.iv_back)
    ImageView ivBack;
    @InjectView(R.id.tv_title)
    TextView tvTitle;

    @InjectView(R.id.tv_account)
    TextView tvAccount;
    @InjectView(R.id.check_zhifubao)
    ImageView checkZhifubao;
    @InjectView(R.id.check_weixin)
    ImageView checkWeixin;
    @InjectView(R.id.tv_pay)
    TextView tvPay;
    @InjectView(R.id.ll_zhifubao)
    LinearLayout llZhifubao;
    @InjectView(R.id.ll_weixin)
    LinearLayout llWeixin;
    @InjectView(R.id.ll_yue)
    LinearLayout llYuE;
    @InjectView(R.id.check_yue)
    ImageView checkYuE;
    @InjectView(R.id.tv_shuoming)
    TextView tvShuoMing;
    /**
     * Amount shown in deposit mode; it is -1 when the launching intent omits it.
     */
    private double money;
    /**
     * Passed through unchanged to the WeChat and Alipay requests and to the explanation screen,
     * except in one-car mode.
     */
    private String flag;

    /**
     * what code that ties the Alipay worker thread's message to the matching handler case.
     */
    private static final int SDK_PAY_FLAG = 1;


    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // msg.obj is the Map returned by payV2 in alipayV5.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                /**
                 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                 */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    log("resultInfo", resultInfo.toString());
                    log("resultStatus", resultStatus.toString());
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        Toast.makeText(MarginPayActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                        // A deposit that is not one-car returns RESULT_OK with the orderId. A
                        // one-car deposit sets no result, so the caller gets Android's default
                        // RESULT_CANCELED. A non-deposit payment returns the orderId and also
                        // opens MainActivity. All three cases then finish.
                        if (isBaoZhengJin){
                            if (!isOneCar){
                                setResult(RESULT_OK, new Intent().putExtra("orderId", orderId));
                            }
                        } else {
                            setResult(RESULT_OK, new Intent().putExtra("orderId", orderId));
                            startActivity(new Intent(MarginPayActivity.this,MainActivity.class));
                        }
                        finish();
                    } else {
                        // 判断resultStatus 为非"9000"则代表可能支付失败
                        if (TextUtils.equals(resultStatus, "6001")) {
                            Toast.makeText(MarginPayActivity.this, "用户取消", Toast.LENGTH_SHORT).show();
                        } else {
                            // 其他值判断为支付失败
                            Toast.makeText(MarginPayActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };
    /**
     * Order being paid. It goes into every payment payload and back to the caller on success.
     */
    private String orderId;
    private boolean isBaoZhengJin;
    /**
     * User id read from SpUtils and used as userId inside the balance payloads.
     */
    String id;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // ButterKnife.inject must follow setContentView, because it looks the views up in the
        // layout that call installs.
        setContentView(R.layout.act_pay);
        ButterKnife.inject(this);
        money = getIntent().getDoubleExtra("money", -1);
        flag = getIntent().getStringExtra("flag");
        id = SpUtils.getString(this, "id");

        isBaoZhengJin = getIntent().getBooleanExtra("isBaoZhengJin", false);
        orderId = getIntent().getStringExtra("orderId");

        type = SpUtils.getString(this, "type");
        mangerId = SpUtils.getString(this, "mangerId");
        isOneCar = getIntent().getBooleanExtra("isOneCar",false);
        // All intent and preference fields are filled before super.onCreate runs.
        super.onCreate(savedInstanceState);
        // Clears a true value left in the static flag by an earlier instance, so this screen does
        // not close as soon as it resumes.
        wxPaySuccess = false;
    }

    String type;
    String mangerId;
    /**
     * One-car mode changes two things: the explanation flag and whether a deposit paid through
     * Alipay returns a result.
     */
    private boolean isOneCar;

    /**
     * One handler serves all nine clickable views and distinguishes them by id.
     */
    @OnClick({R.id.iv_back, R.id.ll_zhifubao, R.id.check_zhifubao, R.id.ll_weixin, R.id.check_weixin, R.id.ll_yue, R.id.check_yue, R.id.tv_shuoming, R.id.tv_pay})
    public void onViewClicked(View view) {
        switch (view.getId()) {

            case R.id.iv_back:
                finish();
                break;
            // Tapping a row or its check image has the same effect: it selects that image and
            // clears the other two, so at most one method is ever selected.
            case R.id.ll_zhifubao:
                checkZhifubao.setSelected(true);
                checkWeixin.setSelected(false);
                checkYuE.setSelected(false);
                break;
            case R.id.check_zhifubao:
                checkZhifubao.setSelected(true);
                checkWeixin.setSelected(false);
                checkYuE.setSelected(false);
                break;
            case R.id.ll_weixin:
                checkWeixin.setSelected(true);
                checkZhifubao.setSelected(false);
                checkYuE.setSelected(false);
                break;
            case R.id.check_weixin:
                checkWeixin.setSelected(true);
                checkYuE.setSelected(false);
                checkZhifubao.setSelected(false);
                break;
            case R.id.ll_yue:
                checkYuE.setSelected(true);
                checkWeixin.setSelected(false);
                checkZhifubao.setSelected(false);
                break;
            case R.id.check_yue:
                checkYuE.setSelected(true);
                checkWeixin.setSelected(false);
                checkZhifubao.setSelected(false);
                break;
            case R.id.tv_shuoming:
                if (isOneCar){
                    // One-car mode always opens the explanation with flag "0" instead of the
                    // intent's flag.
                    startActivity(new Intent(activity, MarginExplanationActivity.class).putExtra("flag","0"));
                } else {
                    startActivity(new Intent(activity, MarginExplanationActivity.class).putExtra("flag", flag));
                }
                break;
            case R.id.tv_pay:
                // The countdown is built over tvPay with 5000 ms and 1000 ms steps, and it starts
                // before the method check, so it runs even when no method is chosen.
                TimeCountUtils tcu = new TimeCountUtils(activity,5000,1000,tvPay,"立即支付","重新支付");
                tcu.start();
                // Each branch requires one image selected and the other two clear. Because the
                // click cases always keep a single selection, the final else is reached only when
                // no method has been picked.
                if (checkZhifubao.isSelected() && !checkWeixin.isSelected() && !checkYuE.isSelected()) {
                    // 支付宝支付
                    alipay();
                } else if (checkYuE.isSelected() && !checkWeixin.isSelected() && !checkZhifubao.isSelected()) {
                    // 余额支付
                    yuepay(orderId);
                } else if (checkWeixin.isSelected() && !checkYuE.isSelected() && !checkZhifubao.isSelected()) {
                    // 微信支付
                    wxpay();
                } else {
                    ToastUtil.showMessage(activity, "请选择支付方式");
                }
                break;
        }
    }



    //余额支付
    private void yuepay(String orderId) {
        // Deposits go through initBZJYEPay with a fastjson payload. Ordinary orders build the same
        // orderId/userId object with org.json and post it here.
        if (isBaoZhengJin) {
            JSONObject json = new JSONObject();
            json.put("orderId", orderId);
            json.put("userId", id);
            String jsonString = BASE64Util.getBase64(JSON.toJSONString(json));
            initBZJYEPay(jsonString);
        } else {

            try {
                String value = BASE64Util.getBase64(new org.json.JSONObject().put("userId", id).put("orderId", orderId).toString());
                // Decodes the payload just built, so the log shows readable JSON.
                log("shopinsuranceBanlancePay", BASE64Util.getFromBase64(value));

                // The encoded payload travels in value, while userId and deviceIdentify are also
                // sent as plain parameters taken from SpUtils.
                OkHttpUtils.post().url("https://www.carshop.example/appHome.do")
                        .addParams("serviceName", "balancePayApp")
                        .addParams("method", "shopinsuranceBanlancePay")
                        .addParams("platform", "Android")//手机平台
                        .addParams("appFlag", "1")//个人端
                        .addParams("deviceIdentify", SpUtils.getString(this, "imei"))//获取令牌
                        .addParams("userId", SpUtils.getString(this, "id"))//获取id
                        .addParams("value", value)
                        .build()
                        .connTimeOut(5000)
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e) {
                                showToast("联网失败,请检查网络");
                                log("getPayStr", e.toString());
                            }

                            @Override
                            public void onResponse(String response) {
                                // The response body is Base64, so it is decoded before Gson parses
                                // it into YuEBean.
                                String fromBase64 = BASE64Util.getFromBase64(response);
                                log("response", fromBase64);
                                YuEBean bean = new Gson().fromJson(fromBase64, YuEBean.class);
                                // A success code wins. Otherwise off_line anywhere in the decoded
                                // text forces the re-login dialog, and anything else is reported
                                // as a failure.
                                if ("success".equals(bean.getResultCode())) {
                                    ToastUtil.showMessage(MarginPayActivity.this, "支付成功");
                                    // orderId here is the method parameter, which yuepay receives
                                    // from the field, so the caller gets the same id.
                                    setResult(RESULT_OK, new Intent().putExtra("orderId", orderId));
                                    finish();
                                } else if (fromBase64.contains("off_line")) {
                                    showTip();
                                } else {
                                    ToastUtil.showMessage(MarginPayActivity.this, "支付失败");
                                }
                            }
                        });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * A loading dialog is shown for the duration of the request, and both callbacks close it
     * before doing anything else.
     */
    private void initBZJYEPay(String jsonString) {
        dialog.show();
        OkHttpUtils.post().url("https://www.carshop.example/appHome.do")
                .addParams("serviceName","balancePayApp")
                .addParams("method","bondRechargeOrderBanlancePay")
                .addParams("platform", "Android")//手机平台
                .addParams("appFlag", "1")//个人端
                .addParams("deviceIdentify", SpUtils.getString(this, "imei"))//获取令牌
                .addParams("userId", SpUtils.getString(this, "id"))//获取id
                .addParams("value", jsonString)
                .build()
                .connTimeOut(5000)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        dialog.close();
                        showToast("联网失败,请重新检测网络");
                    }

                    @Override
                    public void onResponse(String response) {
                        dialog.close();
                        String fromBase64 = BASE64Util.getFromBase64(response);
                        // The off_line check does not return. The response is still parsed, its
                        // resultMsg is toasted, and its resultCode is checked afterwards.
                        if (fromBase64.contains("off_line"))
                            showTip();
                        JSONObject json = JSON.parseObject(fromBase64);
                        String resultMsg = json.getString("resultMsg");
                        String resultCode = json.getString("resultCode");
                        showToast(resultMsg);
                        if ("success".equals(resultCode)) {
                            // The deposit balance path returns RESULT_OK without an orderId extra,
                            // unlike the other success paths.
                            setResult(RESULT_OK);
                            finish();
                        }
                    }
                });
    }

    /**
     * Requests WeChat prepay parameters for this order and flag, then hands them to the WeChat
     * SDK.
     */
    private void wxpay() {
        try {
            String value = BASE64Util.getBase64(new org.json.JSONObject()
                    .put("orderId", orderId)
                    .put("flag", flag)
                    .toString());
            log("weiXinPayApp", BASE64Util.getFromBase64(value));
            OkHttpUtils.post().url("https://www.carshop.example/appHome.do")
                    .addParams("serviceName", "weiXinPayApp")
                    .addParams("method", "getPayStr")
                    .addParams("platform", "Android")//手机平台
                    .addParams("appFlag", "1")//个人端
                    .addParams("deviceIdentify", SpUtils.getString(this, "imei"))//获取令牌
                    .addParams("userId", SpUtils.getString(this, "id"))//获取id
                    .addParams("value", value)
                    .build()
                    .connTimeOut(5000)
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            showToast("联网失败,请检查网络");
                            log("getPayStr", e.toString());
                        }

                        @Override
                        public void onResponse(String response) {
                            String fromBase64 = BASE64Util.getFromBase64(response);
                            // Success is detected by the substring "success" anywhere in the
                            // decoded text, not by a parsed field.
                            if (fromBase64.contains("success")) {
                                log("response", fromBase64);
                                final WXBean wxBean = new Gson().fromJson(fromBase64, WXBean.class);

                                IWXAPI api = WXAPIFactory.createWXAPI(MarginPayActivity.this, "YOUR_WX_APP_ID", false);
                                api.registerApp("YOUR_WX_APP_ID");
                                PayReq request = new PayReq();
                                // Each PayReq field is copied one-to-one from the server's result
                                // object.
                                request.appId = wxBean.getResult().getAppid();
                                request.partnerId = wxBean.getResult().getPartnerid();
                                request.prepayId = wxBean.getResult().getPrepayid();
                                request.packageValue = wxBean.getResult().getPackageX();
                                request.nonceStr = wxBean.getResult().getNoncestr();
                                request.timeStamp = wxBean.getResult().getTimestamp();
                                request.sign = wxBean.getResult().getSign();
                                // For deposits, isPayBZJ is persisted and the static flag is
                                // raised before sendReq, so they are already set when onResume
                                // runs after returning from WeChat.
                                if (isBaoZhengJin) {
                                    SpUtils.saveBoolean(activity, "isPayBZJ", true);
                                    wxPaySuccess = true;
                                }
                                api.sendReq(request);
                            } else if (fromBase64.contains("off_line")) {
                                showTip();
                            }
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //阿里支付
    private void alipay() {
        // Asks the server for a signed Alipay order string. A JSONException while building the
        // value is caught by the outer try, and one while reading the reply is caught by the inner
        // try.
        try {
            OkHttpUtils.post().url("https://www.carshop.example/appHome.do")
                    .addParams("serviceName", "aliPayApp")
                    .addParams("method", "getPayStr")
                    .addParams("platform", "Android")//手机平台
                    .addParams("appFlag", "1")//个人端
                    .addParams("deviceIdentify", SpUtils.getString(this, "imei"))//获取令牌
                    .addParams("userId", SpUtils.getString(this, "id"))//获取id
                    .addParams("value", BASE64Util.getBase64(new org.json.JSONObject()
                            .put("orderId", orderId)
                            .put("flag",flag)
                            .toString()))
                    .build()
                    .connTimeOut(5000)
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            showToast("联网失败,请检查网络");
                        }

                        @Override
                        public void onResponse(String response) {
                            String fromBase64 = BASE64Util.getFromBase64(response);
                            log("response", fromBase64);
                            try {
                                org.json.JSONObject jo = new org.json.JSONObject(fromBase64);
                                // The orderStr is taken from the result object only on a success
                                // code. Other replies either trigger showTip or toast a signing
                                // failure.
                                if ("success".equals(jo.optString("resultCode"))) {
                                    alipayV5(jo.optJSONObject("result").optString("orderStr"));
                                } else if (fromBase64.contains("off_line")) {
                                    showTip();
                                } else {
                                    showToast("加签失败");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 支付宝支付业务
     */
    private void alipayV5(final String infoStr) {
        // payV2 blocks until the Alipay flow ends, so it runs on a new thread. Its result map is
        // wrapped in a Message tagged SDK_PAY_FLAG and posted to mHandler for the main thread.
        log("str", infoStr);
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(MarginPayActivity.this);
                Map<String, String> result = alipay.payV2(infoStr, true);
                Log.i("msp", result.toString());
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Closes with the orderId only when the request code is -1 and the returned data carries
        // isSuccess true.
        if (requestCode == -1 && data.getBooleanExtra("isSuccess", false)) {
            setResult(RESULT_OK, new Intent().putExtra("orderId", orderId));
            finish();
        }
    }

    @Override
    public void showTip() {
        SpUtils.saveString(this, "username", null);
        SpUtils.saveString(this, "id", null);
        SpUtils.saveString(this, "pwd", null);
        SpUtils.saveBoolean(this, "islogin", false);

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setTitle("下线通知");
        dialogBuilder.setMessage("您的账户在另一个设备登录,如非本人操作，则密码可能已泄露，为了您的账号安全，请尽快修改密码");
        dialogBuilder.setCancelable(false);
        dialogBuilder.setPositiveButton("重新登录", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Finishes every tracked activity, disconnects and logs out of RongIM, and clears
                // its conversations, ignoring both callback outcomes. It then wipes shared
                // preferences and starts LoginActivity in a new task.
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
                DataCleanManager.cleanSharedPreference(MarginPayActivity.this);
                Intent intent = new Intent(MarginPayActivity.this, LoginActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
            }
        });
        AlertDialog alertDialog = dialogBuilder.create();
        // Sets the dialog's window to an ordinary application window type before showing it.
        alertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
        alertDialog.show();
    }

}
