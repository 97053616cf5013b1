/*
 * Lets the user pay for a package order by Alipay, WeChat Pay or account balance. onCreate reads
 * the order id, flag and price from the launching intent and the user id from stored preferences,
 * and initView shows the package name, price and balance. A click on any of the three payment rows
 * or their check icons selects exactly one method, and the pay button dispatches on that selection
 * to alipay, yuepay or wxpay. Each of these posts a Base64-encoded JSON value to the same endpoint
 * and decodes a Base64 reply. Alipay's SDK call runs on a worker thread and reports back through
 * mHandler, and any reply containing off_line triggers showTip, which logs the user out.
 */
package ixdafen.lingxiu.com.ixdafen.view.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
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

import java.util.List;
import java.util.Map;

import ixdafen.lingxiu.com.ixdafen.R;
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

public class TaoCanPayActivity extends BaseActivity {
    /**
     * These are message codes for mHandler; in this class only SDK_PAY_FLAG is posted and handled.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int YUE_PAY = 2;
    @InjectView(R.id.iv_back)
    ImageView ivBack;
    @InjectView(R.id.tv_title)
    TextView tvTitle;
    @InjectView(R.id.check_zhifubao01)
    ImageView checkZhifubao01;
    @InjectView(R.id.check_weixin01)
    ImageView checkWeixin01;
    @InjectView(R.id.tv_pay01)
    TextView tvPay01;
    @InjectView(R.id.ll_zhifubao01)
    LinearLayout llZhifubao01;
    @InjectView(R.id.ll_weixin01)
    LinearLayout llWeixin01;
    @InjectView(R.id.ll_yue01)
    LinearLayout llYuE01;
    @InjectView(R.id.check_yue01)
    ImageView checkYuE01;
    private String num;
    /**
     * orderId and flag come from the launching intent and go into the payment requests. orderId is
     * also handed back to the caller with RESULT_OK on a successful payment.
     */
    private String orderId;
    /**
     * This is the user id read from stored preferences in onCreate. Only the balance-payment JSON
     * uses it; the form params of every request read the id from preferences again.
     */
    String id;
    private String flag;
    private double money;
    private List<String> list;
    String type;
    /**
     * This is the price text with the currency suffix appended, e.g. an extra of "298" becomes
     * "298元". A missing extra gives "null元" through string concatenation.
     */
    String taocanprice;
    PayActivity activity;
    @InjectView(R.id.tv_taocanname04)
    TextView tvTaoCanName04;
    @InjectView(R.id.tv_taocanprice01)
    TextView tvTaoCanPrice01;
    @InjectView(R.id.tv_yue)
    TextView tvYue;
    String mangerId;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The layout is set and the views are injected before super.onCreate, so the bound fields
        // exist by the time the base class's onCreate runs.
        setContentView(R.layout.activity_zhifufangshi);
        ButterKnife.inject(this);

        flag = getIntent().getStringExtra("flag");
        orderId = getIntent().getStringExtra("orderId");
        taocanprice = getIntent().getStringExtra("taocanprice")+"元";
         id = SpUtils.getString(this, "id");
        log("orderId", orderId);
        log("flag", flag);
        super.onCreate(savedInstanceState);
        // Resetting the static flag on each creation keeps a true value left over from an earlier
        // instance from closing this screen on its first onResume.
        wxPaySuccess = false ;
    }
    /**
     * Being public and static, the flag is shared by all instances and can be set from outside
     * this activity. Within this class it is read only in onResume.
     */
    public static boolean wxPaySuccess ;
    @Override
    public void onResume() {
        super.onResume();
        // When the flag is true on return to this screen, the activity hands orderId back to its
        // caller with RESULT_OK and closes.
        if (wxPaySuccess) {
            setResult(RESULT_OK, new Intent().putExtra("orderId", orderId));
            finish();
        }
    }
    @Override
    protected void initView() {
        tvTitle.setText("支付方式");
        // The package name is read straight from the intent here, whereas the price text was
        // prepared in onCreate. The balance is shown exactly as stored under the "balance"
        // preference.
        tvTaoCanName04.setText(getIntent().getStringExtra("taocanname"));
        tvTaoCanPrice01.setText(taocanprice);;
        tvYue.setText(SpUtils.getString(this,"balance"));
    }
    @Override
    protected void initdata() {
    }
    @Override
    protected void initListener() {
    }
    @OnClick({R.id.iv_back, R.id.ll_zhifubao01, R.id.check_zhifubao01,
            R.id.check_weixin01, R.id.tv_pay01, R.id.ll_weixin01,R.id.check_yue01,R.id.ll_yue01})
    public void onViewClicked(View view) {
        // The row id and icon id of the same method run identical code. Each case selects one
        // method and clears the other two, so exactly one icon is selected after any selection
        // click.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();

                break;

            case R.id.ll_zhifubao01:
                checkWeixin01.setSelected(false);
                checkYuE01.setSelected(false);
                checkZhifubao01.setSelected(true);
                break;

            case R.id.check_zhifubao01:
                checkWeixin01.setSelected(false);
                checkYuE01.setSelected(false);
                checkZhifubao01.setSelected(true);
                break;

            case R.id.ll_yue01:
                checkWeixin01.setSelected(false);
                checkZhifubao01.setSelected(false);
                checkYuE01.setSelected(true);
                break;

            case R.id.check_yue01:
                checkWeixin01.setSelected(false);
                checkZhifubao01.setSelected(false);
                checkYuE01.setSelected(true);
                break;
            case R.id.ll_weixin01:
                checkWeixin01.setSelected(true);
                checkZhifubao01.setSelected(false);
                checkYuE01.setSelected(false);
                break;

            case R.id.check_weixin01:
                checkWeixin01.setSelected(true);
                checkZhifubao01.setSelected(false);
                checkYuE01.setSelected(false);
                break;

            case R.id.tv_pay01:
                // Alipay and balance payment each require their own icon to be the only one
                // selected. Every other state, including nothing selected yet, falls through to
                // wxpay.
                if (checkZhifubao01.isSelected() && !checkWeixin01.isSelected() && !checkYuE01.isSelected()) {
                    alipay();
                }else if (checkYuE01.isSelected() && !checkWeixin01.isSelected() && !checkZhifubao01.isSelected()) {
                    yuepay(orderId);
                }else {
                    wxpay();
                }
                break;

            default:
                break;
        }
    }
    private void yuepay(final String orderId) {

        try {
            // The balance request sends userId and orderId in its JSON, while the Alipay and
            // WeChat requests send orderId and flag.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("userId",id);
            jsonObject.put("orderId",orderId);
            // The JSON string is Base64-encoded into the value param. The log call decodes it
            // again only to print the plain text.
            String value = BASE64Util.getBase64(jsonObject.toString());
            log("shopOrderBanlancePay", BASE64Util.getFromBase64(value));
            OkHttpUtils.post()
                    .url("http://www.paycenter.example/appHome.do")
                    .addParams("serviceName", "balancePayApp")
                    .addParams("method", "shopTaoCanBanlancePay")
                    .addParams("platform", "Android")
                    .addParams("appFlag", "1")
                    .addParams("deviceIdentify", SpUtils.getString(this, "imei"))
                    .addParams("userId", SpUtils.getString(this, "id"))
                    .addParams("value", value)
                    .build()
                    .connTimeOut(5000)
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            // A network failure is only logged, so the user sees no message.
                            log("getPayStr", e.toString());
                        }
                        @Override
                        public void onResponse(String response) {
                            String fromBase64 = BASE64Util.getFromBase64(response);
                            log("response",fromBase64);
                            // The decoded reply is mapped onto YuEBean and only its resultCode is
                            // compared. The off_line test runs on the raw decoded text instead.
                            YuEBean yuEBean = new Gson().fromJson(fromBase64, YuEBean.class);
                            if ("success".equals(yuEBean.getResultCode())) {
                                ToastUtil.showMessage(TaoCanPayActivity.this,"支付成功");
                                startActivity(new Intent(TaoCanPayActivity.this, WoDeTaoCanActivity.class));
                                finish();
                            }else if (fromBase64.contains("off_line")) {
                                showTip();
                            }
                            else {
                                ToastUtil.showMessage(TaoCanPayActivity.this,"支付失败");
                            }
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    private void wxpay() {
        try {
            // This builds the same orderId and flag payload as alipay, Base64-encoded before
            // sending.
            String value = BASE64Util.getBase64(new JSONObject().put("orderId", orderId).put("flag", flag).toString());
            log("weiXinPayApp", BASE64Util.getFromBase64(value));
            OkHttpUtils.post()
                    .url("http://www.paycenter.example/appHome.do")
                    .addParams("serviceName", "weiXinPayApp")
                    .addParams("method", "getPayStr")
                    .addParams("platform", "Android")
                    .addParams("appFlag", "1")
                    .addParams("deviceIdentify", SpUtils.getString(this, "imei"))
                    .addParams("userId", SpUtils.getString(this, "id"))
                    .addParams("value", value)
                    .build()
                    .connTimeOut(5000)
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            log("getPayStr", e.toString());
                        }

                        @Override
                        public void onResponse(String response) {
                            String fromBase64 = BASE64Util.getFromBase64(response);
                            log("response",fromBase64);
                            // Success is detected by a substring search over the whole decoded
                            // reply rather than by reading a field. A reply containing neither
                            // "success" nor off_line produces no feedback.
                            if (fromBase64.contains("success")) {
                                WXBean wxBean = new Gson().fromJson(fromBase64, WXBean.class);
                                // Each field of the server's result object is copied one-for-one
                                // into the PayReq, and api.sendReq hands the request to WeChat. In
                                // this class, the only reaction to a finished WeChat payment is
                                // the wxPaySuccess check in onResume.
                                IWXAPI api = WXAPIFactory.createWXAPI(TaoCanPayActivity.this, "YOUR_WECHAT_APP_ID", false);
                                PayReq request = new PayReq();
                                api.registerApp("YOUR_WECHAT_APP_ID");
                                request.appId = wxBean.getResult().getAppid();
                                request.partnerId = wxBean.getResult().getPartnerid();
                                request.prepayId = wxBean.getResult().getPrepayid();
                                request.packageValue = wxBean.getResult().getPackageX();
                                request.nonceStr = wxBean.getResult().getNoncestr();
                                request.timeStamp = wxBean.getResult().getTimestamp();
                                request.sign = wxBean.getResult().getSign();
                                api.sendReq(request);
                            }else if (fromBase64.contains("off_line")) {
                                showTip();
                            }
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void alipay() {
        try {
            // The value param is built inline, so a JSONException from put lands in the outer
            // catch before any request is sent.
            OkHttpUtils.post()
                    .url("http://www.paycenter.example/appHome.do")
                    .addParams("serviceName", "aliPayApp")
                    .addParams("method", "getPayStr")
                    .addParams("platform", "Android")
                    .addParams("appFlag", "1")
                    .addParams("deviceIdentify", SpUtils.getString(this, "imei"))
                    .addParams("userId", SpUtils.getString(this, "id"))
                    .addParams("value", BASE64Util.getBase64(new JSONObject().put("orderId", orderId)
                            .put("flag", flag)
                            .toString()))
                    .build()
                    .connTimeOut(5000)
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            // Unlike the other two methods, a network error here shows a toast to
                            // the user.
                            showToast("联网失败,请检查网络");
                        }

                        @Override
                        public void onResponse(String response) {
                            String fromBase64 = BASE64Util.getFromBase64(response);
                            log("response", fromBase64);
                            try {
                                // The decoded reply must parse as JSON. A resultCode of "success"
                                // passes result.orderStr to alipayV5, a reply containing off_line
                                // logs the user out, and anything else shows resultMsg. getString
                                // throws if resultMsg is absent, and the inner catch only prints
                                // that exception.
                                JSONObject jo = new JSONObject(fromBase64);
                                if ("success".equals(jo.optString("resultCode"))) {
                                    alipayV5(jo.optJSONObject("result").optString("orderStr"));
                                }else if (fromBase64.contains("off_line")) {
                                    showTip();
                                }
                                else {
                                    showToast(jo.getString("resultMsg"));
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
     * infoStr is the orderStr taken from the server's reply in alipay.
     */
    private void alipayV5(final String infoStr) {
        log("str", infoStr);
        // PayTask.payV2 blocks, so it runs off the main thread
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(TaoCanPayActivity.this);
                Map<String, String> result = alipay.payV2(infoStr, true);
                Log.i("msp", result.toString());
                // The SDK's result map travels to the main thread as the message object, tagged
                // SDK_PAY_FLAG so that mHandler picks it up.
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // msg.obj is cast back to the map that alipayV5 put there. PayResult is built
                    // from that map and supplies the status and result strings read below.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);

                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();


                    TaoCanPayActivity.this.log("resultInfo", resultInfo.toString());
                    TaoCanPayActivity.this.log("resultStatus", resultStatus.toString());


                    // Status "9000" takes the success path: it returns orderId with RESULT_OK,
                    // opens MainActivity and closes this screen. "6001" shows a cancel message and
                    // any other status shows a failure message, both leaving the screen open.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(TaoCanPayActivity.this, "支付成功", Toast.LENGTH_SHORT).show();

                        setResult(RESULT_OK, new Intent().putExtra("orderId", orderId));
                        startActivity(new Intent(TaoCanPayActivity.this, MainActivity.class));
                        finish();

                    } else {
                        if (TextUtils.equals(resultStatus, "6001")) {
                            Toast.makeText(TaoCanPayActivity.this, "用户取消", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(TaoCanPayActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                }
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void showTip() {
        // The stored login data is cleared before the dialog is shown, so the user is already
        // logged out before pressing any button.
        SpUtils.saveString(this, "username", null);
        SpUtils.saveString(this, "id", null);
        SpUtils.saveString(this, "pwd", null);
        SpUtils.saveBoolean(this, "islogin", false);

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setTitle("下线通知");

        dialogBuilder.setMessage("您的账户在另一个设备登录," + "如非本人操作，则密码可能已泄露，为了您的账号安全，请尽快修改密码");

        // Because the dialog is not cancelable, the re-login button is the only way out of it.
        dialogBuilder.setCancelable(false);
        dialogBuilder.setPositiveButton("重新登录", new DialogInterface.OnClickListener() {


            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The button finishes every activity the collector tracks, then disconnects and
                // logs out of RongIM. It clears RongIM's conversations with callbacks that ignore
                // the outcome, wipes shared preferences, and finally starts LoginActivity in a new
                // task.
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
                DataCleanManager.cleanSharedPreference(TaoCanPayActivity.this);
                Intent intent = new Intent(TaoCanPayActivity.this,LoginActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
            }
        });
        AlertDialog alertDialog = dialogBuilder.create();

        Window window = alertDialog.getWindow();
        window.setType(WindowManager.LayoutParams.TYPE_APPLICATION);

        alertDialog.show();
    }
}
