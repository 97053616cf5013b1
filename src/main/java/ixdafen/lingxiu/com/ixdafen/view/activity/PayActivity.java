/*
 * Lets the user pick Alipay, WeChat Pay or account balance for an order passed in by the launching
 * intent, then starts that payment and reports the result. onCreate reads the order id, flag, num
 * and amounts from the intent and the user id and type from SpUtils, and hides the balance row
 * unless type is "2" and num is not "1". Clicks flip the selected state of three check icons, and
 * the pay button picks a route from those states. alipay fetches a signed order string and runs
 * the Alipay SDK on a worker thread, whose result returns through mHandler; wxpay fetches the
 * fields for a WeChat request; yuepay posts a balance payment chosen by flag. Each server call
 * posts Base64-encoded JSON and decodes a Base64 reply, and a reply containing "off_line" leads to
 * showTip, which clears the login and sends the user to LoginActivity.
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
import ixdafen.lingxiu.com.ixdafen.bean.FenXiangYuEBean;
import ixdafen.lingxiu.com.ixdafen.bean.WXBean;
import ixdafen.lingxiu.com.ixdafen.bean.YuEBean;
import ixdafen.lingxiu.com.ixdafen.utils.BASE64Util;
import ixdafen.lingxiu.com.ixdafen.utils.DataCleanManager;
import ixdafen.lingxiu.com.ixdafen.utils.PayResult;
import ixdafen.lingxiu.com.ixdafen.utils.SpUtils;
import ixdafen.lingxiu.com.ixdafen.utils.ToastUtil;
import ixdafen.lingxiu.com.ixdafen.view.ActivityCollector;
import ixdafen.lingxiu.com.ixdafen.view.BaseActivity;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：选择支付方式的界面
 */

public class PayActivity extends BaseActivity {
    @InjectView(R.id.iv_back)
    ImageView ivBack;
    @InjectView(R.id.tv_title)
    TextView tvTitle;
    @InjectView(R.id.tv_account_state)
    TextView tvAccountState;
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
    /**
     * Defaults to -1 when the intent carries no "money" extra.
     */
    private double money;
    /**
     * Order kind from the intent. The balance methods act only on "5", "8" or "10" and do nothing
     * for any other value, while alipay and wxpay send it to the server unchanged.
     */
    private String flag;
    /**
     * User type read from SpUtils; only "2" can leave the balance row visible.
     */
    String type;
    /**
     * User id from SpUtils, sent as userId inside the JSON body of yuepay requests.
     */
    String id;
    /**
     * When "1", the balance row is always hidden and the pay button chooses only between Alipay
     * and WeChat.
     */
    private String num;
    private String orderId;//要提交的id
    /**
     * After a successful payment this is checked before isBaoDan. It opens
     * InsurancceListHaHaActivity with flag "0", while isBaoDan opens it with flag "1".
     */
    private boolean isBXVIN;
    private boolean isBaoDan;

    /**
     * Public and static, so one value is shared by every instance for the life of the process.
     * onResume finishes the screen with RESULT_OK whenever it is true.
     */
    public static boolean wxPaySuccess = false;
    /**
     * Amount text shown after the ￥ sign in tvAccount. It is a separate extra from money and is
     * displayed without parsing.
     */
    String payMoney;

    /**
     * From SpUtils. fenxiangyuepay sends it as userId in the JSON body in place of id.
     */
    String mangerId;

    /**
     * Message.what value marking an Alipay result that alipayV5's worker thread posts to mHandler.
     */
    private final static int SDK_PAY_FLAG = 1;
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            // Only SDK_PAY_FLAG is handled; a message with any other what is ignored.
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // msg.obj is the Map returned by PayTask.payV2, wrapped so the result text and
                    // status code can be read.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();

                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    log("resultInfo", resultInfo.toString());
                    log("resultStatus", resultStatus.toString());
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(PayActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                        // The result carrying orderId is set first. The isBXVIN and isBaoDan
                        // branches then replace it with a bare RESULT_OK, so only the plain path
                        // returns the id to the caller.
                        setResult(RESULT_OK,new Intent().putExtra("orderId",orderId));
                        if (isBXVIN) {
                            setResult(RESULT_OK);
                            startActivity(new Intent(PayActivity.this, InsurancceListHaHaActivity.class)
                                    .putExtra("flag", "0"));
                        } else if (isBaoDan) {
                            setResult(RESULT_OK);
                            startActivity(new Intent(PayActivity.this, InsurancceListHaHaActivity.class)
                                    .putExtra("flag", "1"));
                        }else{
                            // With neither flag set, the user is sent to MainActivity and the
                            // caller still receives orderId.
                            startActivity(new Intent(PayActivity.this, MainActivity.class));
                        }

                        // Finishing here delivers whichever result was set above to the caller.
                        finish();
                    } else if (TextUtils.equals(resultStatus, "6001")) {
                        Toast.makeText(PayActivity.this, "用户取消", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(PayActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Views are bound before the extras are read, so llYuE already exists when its visibility
        // is set below.
        setContentView(R.layout.activity_select_pay_way);
        ButterKnife.inject(this);

        money = getIntent().getDoubleExtra("money", -1);
        flag = getIntent().getStringExtra("flag");
        num = getIntent().getStringExtra("num");
        // Read from SpUtils rather than the intent, so it reflects the stored login at the moment
        // the screen opens.
        id = SpUtils.getString(this, "id");
        payMoney = getIntent().getStringExtra("payMoney");
        orderId = getIntent().getStringExtra("orderId");
        isBXVIN = getIntent().getBooleanExtra("isBXVIN", false);
        isBaoDan = getIntent().getBooleanExtra("isBaoDan", false);
        log("orderId", orderId);
        log("flag", flag);

        type = SpUtils.getString(this, "type");
        mangerId = SpUtils.getString(this, "mangerId");

        // Example: type "2" with num "2" keeps the balance row; type "2" with num "1" hides it;
        // any other type, including null, hides it.
        if ("2".equals(type)) {
            if ("1".equals(num)) {
                llYuE.setVisibility(View.GONE);
            }
        }else{
            llYuE.setVisibility(View.GONE);
        }


        // super.onCreate is called only after every field above is set, so anything the base class
        // runs during it already sees them.
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        tvTitle.setText("选择支付方式");
        // String concatenation turns a missing payMoney extra into the text "￥null".
        tvAccount.setText("￥" + payMoney);

    }

    @Override
    protected void initdata() {
    }

    /**
     * Runs on every return to this screen. When wxPaySuccess is set, it picks the same list
     * screens as the Alipay success path. Without either flag, it returns orderId to the caller
     * and opens no other screen before finishing.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (wxPaySuccess) {
            if (isBXVIN) {
                startActivity(new Intent(this, InsurancceListHaHaActivity.class)
                        .putExtra("flag", "0"));
                setResult(RESULT_OK);
            } else if (isBaoDan) {
                startActivity(new Intent(this, InsurancceListHaHaActivity.class)
                        .putExtra("flag", "1"));
                setResult(RESULT_OK);
            } else{
                setResult(RESULT_OK,new Intent().putExtra("orderId", orderId));
            }
            finish();
        }

    }

    @Override
    protected void initListener() {

    }

    @OnClick({R.id.iv_back, R.id.ll_zhifubao, R.id.check_zhifubao, R.id.ll_weixin, R.id.check_weixin, R.id.tv_pay, R.id.ll_yue, R.id.check_yue})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            // A row and its check icon behave the same: the tapped method becomes selected and the
            // other two are cleared, so normally at most one is selected.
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
            // Same rule for WeChat: only checkWeixin ends up selected.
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
            // Same rule for balance. The icon can be selected even when its row is hidden only if
            // it was visible when tapped.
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
            case R.id.tv_pay:
                //判断用户是否选择支付方式
                if ("1".equals(num)) {
                    // With num "1", anything other than a selected Alipay icon goes to wxpay,
                    // including the case where no icon was tapped.
                    if (checkZhifubao.isSelected()) {
                        alipay();
                    } else {
                        wxpay();
                    }
                } else {
                    // Each route requires its icon alone to be selected. With no icon selected,
                    // every test fails and the prompt toast appears.
                    if (checkZhifubao.isSelected() && !checkWeixin.isSelected() && !checkYuE.isSelected()) {
                        alipay();
                    } else {
                        if (checkYuE.isSelected() && !checkWeixin.isSelected() && !checkZhifubao.isSelected()) {
                            yuepay(orderId);
                        } else {
                            if (checkWeixin.isSelected() && !checkYuE.isSelected() && !checkZhifubao.isSelected()) {
                                wxpay();
                            } else {
                                ToastUtil.showMessage(activity, "请选择支付方式");
                            }
                        }
                    }
                }
                break;
        }
    }

    //余额支付
    private void yuepay(String orderId) {
        // The flag picks the server method: "5" uses shopinsuranceBanlancePay, "10" uses
        // vinInsuranceOrderBanlancePay, and "8" uses chaShopOrderBanlancePay. Any other flag sends
        // nothing and gives no feedback.
        if ("5".equals(flag)) {
            try {
                // The body is {userId, orderId} as JSON, Base64-encoded into the value parameter.
                // The log decodes it again to record the plain JSON.
                String json = new JSONObject()
                        .put("userId", id)
                        .put("orderId", orderId)
                        .toString();
                String value = BASE64Util.getBase64(json);
                log("shopinsuranceBanlancePay", BASE64Util.getFromBase64(value));
                // Every request shares one envelope: serviceName and method select the server
                // handler, and deviceIdentify and userId come from SpUtils. The connection timeout
                // is 5000 ms, after which onError shows the network toast.
                OkHttpUtils
                        .post()
                        .url("https://www.paydemo.example/appHome.do")
                        .addParams("serviceName", "balancePayApp")
                        .addParams("method", "shopinsuranceBanlancePay")
                        .addParams("platform", "Android")
                        .addParams("appFlag", "1")
                        .addParams("deviceIdentify", SpUtils.getString(PayActivity.this, "imei"))
                        .addParams("userId", SpUtils.getString(PayActivity.this, "id"))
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
                                // The decoded reply is parsed into YuEBean, and success is judged
                                // by its resultCode.
                                String fromBase64 = BASE64Util.getFromBase64(response);
                                log("response", fromBase64);
                                YuEBean yuEBean = new Gson().fromJson(fromBase64, YuEBean.class);
                                if ("success".equals(yuEBean.getResultCode())) {
                                    ToastUtil.showMessage(PayActivity.this, "支付成功");
                                    setResult(RESULT_OK);
                                    // Flag "5" success returns RESULT_OK and opens the insurance
                                    // list with flag "1".
                                    startActivity(new Intent(PayActivity.this, InsurancceListHaHaActivity.class)
                                            .putExtra("flag", "1"));
                                    finish();
                                } else {
                                    // A failure reply containing "off_line" triggers the
                                    // forced-logout dialog; any other failure only shows a toast.
                                    if (fromBase64.contains("off_line")) {
                                        showTip();
                                    } else {
                                        ToastUtil.showMessage(PayActivity.this, "支付失败");
                                    }
                                }
                            }
                        });
            } catch (JSONException e) {
                // If building the body throws, no request is sent and the user sees nothing.
                e.printStackTrace();
            }
        } else if ("10".equals(flag)) {
            try {
                String json = new JSONObject()
                        .put("userId", id)
                        .put("orderId", orderId)
                        .toString();
                String value = BASE64Util.getBase64(json);
                log("shopOrderBanlancePay", BASE64Util.getFromBase64(value));
                // Same envelope as the flag "5" request; only the method name differs.
                OkHttpUtils
                        .post()
                        .url("https://www.paydemo.example/appHome.do")
                        .addParams("serviceName", "balancePayApp")
                        .addParams("method", "vinInsuranceOrderBanlancePay")
                        .addParams("platform", "Android")
                        .addParams("appFlag", "1")
                        .addParams("deviceIdentify", SpUtils.getString(PayActivity.this, "imei"))
                        .addParams("userId", SpUtils.getString(PayActivity.this, "id"))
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
                                log("response", fromBase64);
                                YuEBean yuEBean = new Gson().fromJson(fromBase64, YuEBean.class);
                                // Flag "10" judges success by searching the decoded text for
                                // "success", so the YuEBean parsed above does not decide the
                                // outcome.
                                if (fromBase64.contains("success")) {
                                    ToastUtil.showMessage(PayActivity.this, "支付成功");
                                    setResult(RESULT_OK);
                                    // Flag "10" success opens the insurance list with flag "0".
                                    startActivity(new Intent(PayActivity.this, InsurancceListHaHaActivity.class)
                                            .putExtra("flag", "0"));
                                    finish();
                                } else {
                                    if (fromBase64.contains("off_line")) {
                                        showTip();
                                    } else {
                                        ToastUtil.showMessage(PayActivity.this, "支付失败");
                                    }
                                }
                            }
                        });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if ("8".equals(flag)) {
            try {
                String json = new JSONObject()
                        .put("userId", id)
                        .put("orderId", orderId)
                        .toString();
                String value = BASE64Util.getBase64(json);
                log("shopOrderBanlancePay", BASE64Util.getFromBase64(value));
                // Same envelope again; only the method name differs.
                OkHttpUtils
                        .post()
                        .url("https://www.paydemo.example/appHome.do")
                        .addParams("serviceName", "balancePayApp")
                        .addParams("method", "chaShopOrderBanlancePay")
                        .addParams("platform", "Android")
                        .addParams("appFlag", "1")
                        .addParams("deviceIdentify", SpUtils.getString(PayActivity.this, "imei"))
                        .addParams("userId", SpUtils.getString(PayActivity.this, "id"))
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
                                log("response", fromBase64);
                                YuEBean yuEBean = new Gson().fromJson(fromBase64, YuEBean.class);
                                if ("success".equals(yuEBean.getResultCode())) {
                                    ToastUtil.showMessage(PayActivity.this, "支付成功");
                                    // Flag "8" success only returns RESULT_OK to the caller and
                                    // opens no other screen.
                                    setResult(RESULT_OK);
                                    finish();
                                } else {
                                    if (fromBase64.contains("off_line")) {
                                        showTip();
                                    } else {
                                        ToastUtil.showMessage(PayActivity.this, "支付失败");
                                    }
                                }
                            }
                        });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Asks the server for WeChat Pay request fields for orderId and flag, then hands them to the
     * WeChat SDK. The payment outcome is not handled here; onResume acts when wxPaySuccess is
     * true.
     */
    private void wxpay() {
        try {
            String json = new JSONObject()
                    .put("orderId", orderId)
                    .put("flag", flag)
                    .toString();
            String value = BASE64Util.getBase64(json);
            log("weiXinPayApp", BASE64Util.getFromBase64(value));
            OkHttpUtils
                    .post()
                    .url("https://www.paydemo.example/appHome.do")
                    .addParams("serviceName", "weiXinPayApp")
                    .addParams("method", "getPayStr")
                    .addParams("platform", "Android")
                    .addParams("appFlag", "1")
                    .addParams("deviceIdentify", SpUtils.getString(PayActivity.this, "imei"))
                    .addParams("userId", SpUtils.getString(PayActivity.this, "id"))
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
                            // decoded reply. A reply with neither "success" nor "off_line" is
                            // dropped without any message.
                            if (fromBase64.contains("success")) {
                                log("response", fromBase64);
                                WXBean wxBean = new Gson().fromJson(fromBase64, WXBean.class);
                                // The API object is created and registered with the app id before
                                // sendReq is called.
                                IWXAPI api = WXAPIFactory.createWXAPI(PayActivity.this, "YOUR_WECHAT_APP_ID", false);
                                api.registerApp("YOUR_WECHAT_APP_ID");
                                PayReq request = new PayReq();
                                // Each PayReq field, including sign, is copied one-to-one from the
                                // server's result object, so nothing is signed on the device.
                                request.appId = wxBean.getResult().getAppid();
                                request.partnerId = wxBean.getResult().getPartnerid();
                                request.prepayId = wxBean.getResult().getPrepayid();
                                request.packageValue = wxBean.getResult().getPackageX();
                                request.nonceStr = wxBean.getResult().getNoncestr();
                                request.timeStamp = wxBean.getResult().getTimestamp();
                                request.sign = wxBean.getResult().getSign();
                                api.sendReq(request);
                            } else {
                                if (fromBase64.contains("off_line")) {
                                    showTip();
                                }
                            }
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Gets a signed order string for orderId and flag from the server and passes it to alipayV5.
     * The Base64 value is built inline, so its JSONException is caught by the outer try.
     */
    private void alipay() {
        try {
            OkHttpUtils.post()
                    .url("https://www.paydemo.example/appHome.do")
                    .addParams("serviceName", "aliPayApp")
                    .addParams("method", "getPayStr")
                    .addParams("platform", "Android")
                    .addParams("appFlag", "1")
                    .addParams("deviceIdentify", SpUtils.getString(this, "imei"))
                    .addParams("userId", SpUtils.getString(this, "id"))
                    .addParams("value", BASE64Util.getBase64(new JSONObject()
                            .put("orderId", orderId)
                            .put("flag", flag)
                            .toString()))
                    .build()
                    .connTimeOut(5000)
                    .execute(new StringCallback() {
                        // Unlike the other calls, this onError logs nothing and only shows the
                        // network toast.
                        @Override
                        public void onError(Call call, Exception e) {
                            showToast("联网失败,请检查网络");
                        }

                        @Override
                        public void onResponse(String response) {
                            String fromBase64 = BASE64Util.getFromBase64(response);
                            log("response", fromBase64);
                            try {
                                JSONObject jo = new JSONObject(fromBase64);
                                // Unlike wxpay, success here is read from the resultCode field.
                                // result.orderStr is the order string handed to the Alipay SDK.
                                if ("success".equals(jo.optString("resultCode"))) {
                                    JSONObject result = jo.optJSONObject("result");
                                    alipayV5(result.optString("orderStr"));
                                } else {
                                    if (fromBase64.contains("off_line")){
                                        showTip();
                                    }else{
                                        // Failures that are not "off_line" are reported as a
                                        // signing failure.
                                        showToast("加签失败");
                                    }
                                }
                            } catch (JSONException e) {
                                // A decoded reply that is not valid JSON is only printed as a
                                // stack trace; the user sees no message.
                                e.printStackTrace();
                            }
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * PayTask.payV2 blocks until the Alipay flow ends, so it runs on a new thread. Its result map
     * returns to the main thread as an SDK_PAY_FLAG message for mHandler.
     */
    private void alipayV5(final String infoStr) {
        log("str", infoStr);
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(PayActivity.this);
                // The true argument asks the SDK to show its own loading indicator while it works.
                Map<String, String> result = alipay
                        .payV2(infoStr, true);
                Log.i("msp", result.toString());

                // Both what and obj are set, because handleMessage dispatches on what and casts
                // obj back to a Map.
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        // 在子线程中调起支付，结果交给 mHandler 处理
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only delegates to the base class; no request code is handled here.
        super.onActivityResult(requestCode, resultCode, data);

    }

    //下线通知
    @Override
    public void showTip() {
        // The stored username, id and password are cleared and the user is marked logged out
        // before the dialog appears, so the login is already gone whatever happens to the dialog.
        SpUtils.saveString(PayActivity.this, "username", null);
        SpUtils.saveString(PayActivity.this, "id", null);
        SpUtils.saveString(PayActivity.this, "pwd", null);
        SpUtils.saveBoolean(PayActivity.this, "islogin", false);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setTitle("下线通知");
        dialogBuilder.setMessage("您的账户在另一个设备登录,如非本人操作，则密码可能已泄露，为了您的账号安全，请尽快修改密码");
        // The dialog cannot be cancelled, so the re-login button is the only way to dismiss it.
        dialogBuilder.setCancelable(false);
        dialogBuilder.setPositiveButton("重新登录", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                // Re-login closes every activity tracked by ActivityCollector, disconnects and
                // logs out of RongIM, and clears its conversations with both callbacks ignored. It
                // then wipes shared preferences and starts LoginActivity in a new task.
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
                DataCleanManager.cleanSharedPreference(PayActivity.this);
                Intent intent = new Intent(PayActivity.this, LoginActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
            }
        });
        AlertDialog alertDialog = dialogBuilder.create();
        alertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
        alertDialog.show();
    }

    //粉享红包
    private void fenxiangyuepay(String orderId) {
        // Uses the same three server methods as yuepay, chosen by the same flags. Here the JSON
        // userId is mangerId while the envelope userId is still the stored "id". Replies are
        // parsed into FenXiangYuEBean, and success closes the screen without setting a result.
        if ("5".equals(flag)) {
            try {
                String json = new JSONObject()
                        .put("userId", mangerId)
                        .put("orderId", orderId)
                        .toString();
                String value = BASE64Util.getBase64(json);
                log("shopinsuranceBanlancePay", BASE64Util.getFromBase64(value));
                // The envelope matches yuepay's request; only the JSON body carries mangerId.
                OkHttpUtils
                        .post()
                        .url("https://www.paydemo.example/appHome.do")
                        .addParams("serviceName", "balancePayApp")
                        .addParams("method", "shopinsuranceBanlancePay")
                        .addParams("platform", "Android")
                        .addParams("appFlag", "1")
                        .addParams("deviceIdentify", SpUtils.getString(PayActivity.this, "imei"))
                        .addParams("userId", SpUtils.getString(PayActivity.this, "id"))
                        .addParams("value", value)
                        .build()
                        .connTimeOut(5000)
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e) {
                                log("getPayStr", e.toString());
                                showToast("联网失败,请检查网络");
                            }

                            @Override
                            public void onResponse(String response) {
                                String fromBase64 = BASE64Util.getFromBase64(response);
                                log("response", fromBase64);
                                FenXiangYuEBean yuEBean = new Gson().fromJson(fromBase64, FenXiangYuEBean.class);
                                // Flag "5" success shows a fixed toast and opens no other screen.
                                if ("success".equals(yuEBean.getResultCode())) {
                                    ToastUtil.showMessage(PayActivity.this, "支付成功");
                                    finish();
                                } else {
                                    if (fromBase64.contains("off_line")) {
                                        showTip();
                                    } else {
                                        ToastUtil.showMessage(PayActivity.this, "支付失败");
                                    }
                                }
                            }
                        });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if ("8".equals(flag)) {
            try {
                String json = new JSONObject()
                        .put("userId", mangerId)
                        .put("orderId", orderId)
                        .toString();
                String value = BASE64Util.getBase64(json);
                log("chaShopOrderBanlancePay", BASE64Util.getFromBase64(value));
                OkHttpUtils
                        .post()
                        .url("https://www.paydemo.example/appHome.do")
                        .addParams("serviceName", "balancePayApp")
                        .addParams("method", "chaShopOrderBanlancePay")
                        .addParams("platform", "Android")
                        .addParams("appFlag", "1")
                        .addParams("deviceIdentify", SpUtils.getString(PayActivity.this, "imei"))
                        .addParams("userId", SpUtils.getString(PayActivity.this, "id"))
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
                                log("response", fromBase64);
                                FenXiangYuEBean fenXiangYuEBean = new Gson().fromJson(fromBase64, FenXiangYuEBean.class);
                                if ("success".equals(fenXiangYuEBean.getResultCode())) {
                                    // For flags "8" and "10", the success toast shows the server's
                                    // resultMsg instead of fixed text.
                                    ToastUtil.showMessage(PayActivity.this, fenXiangYuEBean.getResultMsg());
                                    finish();
                                } else {
                                    if (fromBase64.contains("off_line")) {
                                        showTip();
                                    } else {
                                        ToastUtil.showMessage(PayActivity.this, "支付失败");
                                    }
                                }
                            }
                        });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if ("10".equals(flag)) {
            try {
                String json = new JSONObject()
                        .put("userId", mangerId)
                        .put("orderId", orderId)
                        .toString();
                String value = BASE64Util.getBase64(json);
                log("chaShopOrderBanlancePay", BASE64Util.getFromBase64(value));
                // Same method name as yuepay's flag "10" request, called here on behalf of
                // mangerId.
                OkHttpUtils
                        .post()
                        .url("https://www.paydemo.example/appHome.do")
                        .addParams("serviceName", "balancePayApp")
                        .addParams("method", "vinInsuranceOrderBanlancePay")
                        .addParams("platform", "Android")
                        .addParams("appFlag", "1")
                        .addParams("deviceIdentify", SpUtils.getString(PayActivity.this, "imei"))
                        .addParams("userId", SpUtils.getString(PayActivity.this, "id"))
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
                                log("response", fromBase64);
                                FenXiangYuEBean fenXiangYuEBean = new Gson().fromJson(fromBase64, FenXiangYuEBean.class);
                                if ("success".equals(fenXiangYuEBean.getResultCode())) {
                                    ToastUtil.showMessage(PayActivity.this, fenXiangYuEBean.getResultMsg());
                                    finish();
                                } else {
                                    if (fromBase64.contains("off_line")) {
                                        showTip();
                                    } else {
                                        ToastUtil.showMessage(PayActivity.this, "支付失败");
                                    }
                                }
                            }
                        });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
