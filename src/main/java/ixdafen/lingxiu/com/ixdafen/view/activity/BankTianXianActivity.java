/*
 * Shows the bank card and amount passed in by the caller, loads a withdrawal description from the
 * server into a WebView, and submits a withdrawal when tv is tapped. Every request posts to one
 * endpoint with serviceName and method params plus a Base64-encoded JSON value, and every reply is
 * Base64-decoded before it is parsed. A successful withdrawal chains into a balance request, whose
 * result is cached under "balance" before the screen closes. Any reply containing off_line calls
 * showTip, which wipes the saved login and sends the user to LoginActivity.
 */
package ixdafen.lingxiu.com.ixdafen.view.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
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
import ixdafen.lingxiu.com.ixdafen.utils.DataCleanManager;
import ixdafen.lingxiu.com.ixdafen.utils.SpUtils;
import ixdafen.lingxiu.com.ixdafen.utils.ToastUtil;
import ixdafen.lingxiu.com.ixdafen.view.ActivityCollector;
import ixdafen.lingxiu.com.ixdafen.view.BaseActivity;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class BankTianXianActivity extends BaseActivity {

    @InjectView(R.id.tv_title)
    TextView tvTitle;
    @InjectView(R.id.iv_back)
    ImageView ivBack;
    @InjectView(R.id.tv_bank)
    TextView tvBank;
    @InjectView(R.id.tv_name)
    TextView tvName;
    @InjectView(R.id.tv_cardnum)
    TextView tvCardNum;
    @InjectView(R.id.tv_money)
    TextView tvMoney;
    @InjectView(R.id.tv)
    TextView tv;
    @InjectView(R.id.webview)
    WebView webView;
    /**
     * Copied from the launching Intent's extras in onCreate and sent unchanged with the tixian
     * request. bank comes from the kaihuhang extra and name from the kaihuren extra.
     */
    String bank, name, cardnum, banktype, tel;
    /**
     * Shown in tvMoney and sent as the money field of the withdrawal.
     */
    private String money;
    /**
     * Set again on each tap of tv, from the account type saved in SpUtils.
     */
    String userType;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The layout is set, the views are injected and the extras are read before super.onCreate
        // is called; initView reads all of these.
        setContentView(R.layout.act_tixian01);
        ButterKnife.inject(this);
        bank = getIntent().getStringExtra("kaihuhang");
        name = getIntent().getStringExtra("kaihuren");
        cardnum = getIntent().getStringExtra("cardnum");
        banktype = getIntent().getStringExtra("banktype");
        tel = getIntent().getStringExtra("tel");
        money = getIntent().getStringExtra("money");
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        tvTitle.setText("余额提现");
        tvMoney.setText(money);
        tvBank.setText(bank);
        tvName.setText(name);
        // Masks the card number to its first and last four characters, e.g. "1234567812345678"
        // becomes "1234 **** **** 5678". cardnum must be non-null and at least four characters
        // long, or substring throws.
        tvCardNum.setText(cardnum.substring(0, 4) + " **** **** " + cardnum.substring(cardnum.length() - 4, cardnum.length()));
    }

    @Override
    protected void initdata() {
        // Fetches the withdrawal description. value is only an empty JSON object in Base64, so the
        // caller is identified by the userId and deviceIdentify params read from SpUtils.
        OkHttpUtils
                .post()
                .url("http://www.appserver.example/appHome.do")
                .addParams("serviceName", "bankcardApp")
                .addParams("method", "getTixianDescription")
                .addParams("platform", "Android")
                .addParams("appFlag", "1")
                .addParams("deviceIdentify", SpUtils.getString(activity, "imei"))
                .addParams("userId", SpUtils.getString(activity, "id"))
                .addParams("value", BASE64Util.getBase64(new JSONObject().toString()))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // On a network failure only a toast is shown, and the WebView stays empty.
                        showToast("联网失败,请检查网络");
                    }

                    @Override
                    public void onResponse(String response) {
                        String fromBase64 = BASE64Util.getFromBase64(response);
                        try {
                            JSONObject object = new JSONObject(fromBase64);
                            JSONObject result = object.optJSONObject("result");
                            // If the result object is missing, msg is an empty string, so the
                            // WebView loads a blank page instead of throwing.
                            String msg = result == null ? "" : result.optString("content");
                            // JavaScript is enabled before the content is loaded as HTML text with
                            // no base URL. The WebChromeClient is attached after the load call.
                            webView.getSettings().setJavaScriptEnabled(true);
                            webView.loadDataWithBaseURL(null, msg, "text/html", "utf-8", null);
                            webView.setWebChromeClient(new WebChromeClient());
                            // off_line is matched anywhere in the decoded text, not in a
                            // particular field, and it is checked only after the content has been
                            // loaded.
                            if (fromBase64.contains("off_line")) {
                                showTip();
                            }
                        } catch (JSONException e) {
                            // A parse failure is only logged, and the page is left unchanged.
                            e.printStackTrace();
                        }
                    }
                });

    }

    @Override
    protected void initListener() {

    }

    /**
     * ButterKnife routes both the withdrawal button and the back icon here, and the switch tells
     * them apart by id.
     */
    @OnClick({R.id.tv, R.id.iv_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv:
                String type = SpUtils.getString(activity, "type");
                // Maps the saved account type to the userType sent with the withdrawal. Stored "1"
                // sends "0", stored "0" sends "1", and anything else, including a missing value,
                // sends "3".
                if ("1".equals(type)) {
                    userType = "0";
                } else if ("0".equals(type)) {
                    userType = "1";
                } else {
                    userType = "3";
                }
                try {
                    // Posts the withdrawal with the card, bank and holder from the extras and the
                    // user, name and city from SpUtils. JSONObject.put can throw JSONException,
                    // which the surrounding catch logs.
                    OkHttpUtils.post().url("http://www.appserver.example/appHome.do")
                            .addParams("serviceName", "appraiserApp")
                            .addParams("method", "tixian")
                            .addParams("platform", "Android")
                            .addParams("appFlag", "1")
                            .addParams("deviceIdentify", SpUtils.getString(activity, "imei"))
                            .addParams("userId", SpUtils.getString(activity, "id"))
                            .addParams("value", BASE64Util.getBase64(
                                            new JSONObject()
                                                    .put("userId", SpUtils.getString(activity, "id"))
                                                    .put("tel", tel)
                                                    .put("userName", SpUtils.getString(activity, "name"))
                                                    .put("carNum", cardnum)
                                                    .put("bankType", banktype)
                                                    .put("bankName", bank)
                                                    .put("userType", userType)
                                                    .put("belongsTo", name)
                                                    .put("money", money)
                                                    .put("cityId", SpUtils.getString(activity, "cityId"))
                                                    .toString()
                                    )
                            ).build()
                            .execute(new StringCallback() {

                                @Override
                                public void onError(Call call, Exception e) {
                                    ToastUtil.showMessage(activity, "联网失败,请检查网络");
                                }

                                @Override
                                public void onResponse(String response) {

                                    String fromBase64 = BASE64Util.getFromBase64(response);
                                    try {
                                        JSONObject jo = new JSONObject(fromBase64);
                                        // resultMsg is shown whether or not the withdrawal
                                        // succeeded. getString throws if the key is absent, and
                                        // then neither the balance refresh nor the off_line check
                                        // runs.
                                        ToastUtil.showMessage(activity, jo.getString("resultMsg"));
                                        // success is tested as a substring of the whole decoded
                                        // reply and is checked before off_line.
                                        if (fromBase64.contains("success")) {
                                            refreshmoney();
                                        } else if (fromBase64.contains("off_line")) {
                                            showTip();
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                                // Reloads the balance after a successful withdrawal, sending id
                                // and flag "1" in the value JSON. The screen finishes once the new
                                // balance is cached, or on a network error.
                                private void refreshmoney() {
                                    try {
                                        OkHttpUtils.post().url("http://www.appserver.example/appHome.do")
                                                .addParams("serviceName", "userApp")
                                                .addParams("method", "getBalance")
                                                .addParams("platform", "Android")
                                                .addParams("appFlag", "1")
                                                .addParams("deviceIdentify", SpUtils.getString(activity, "imei"))
                                                .addParams("userId", SpUtils.getString(activity, "id"))
                                                .addParams("value", BASE64Util.getBase64(new JSONObject()
                                                        .put("id", SpUtils.getString(activity, "id"))
                                                        .put("flag", "1")
                                                        .toString()))
                                                .build()
                                                .execute(new StringCallback() {

                                                    @Override
                                                    public void onError(Call call, Exception e) {
                                                        ToastUtil.showMessage(activity, "联网失败,请检查网络");
                                                        // The screen closes even though the refresh failed,
                                                        // and the balance cached earlier is left as it was.
                                                        finish();
                                                    }

                                                    @Override
                                                    public void onResponse(String response) {
                                                        String fromBase64 = BASE64Util.getFromBase64(response);
                                                        log("moneyDetail", fromBase64);
                                                        if (fromBase64.contains("success")) {
                                                            try {
                                                                // Caches the balance with the yuan suffix appended,
                                                                // e.g. a balance of 12.50 is saved as "12.50元".
                                                                SpUtils.saveString(activity,
                                                                        "balance",
                                                                        new JSONObject(fromBase64).optJSONObject
                                                                                ("result")
                                                                                .optString("balance") + "元"
                                                                );
                                                                // finish runs only after the new balance has been
                                                                // saved, so a later screen reading "balance" sees
                                                                // the updated value.
                                                                finish();
                                                            } catch (
                                                                    JSONException e
                                                                    )

                                                            {
                                                                e.printStackTrace();
                                                            }
                                                        } else if (fromBase64.contains("off_line")) {
                                                            // The screen is not finished here; showTip's dialog
                                                            // leads the user out instead.
                                                            showTip();
                                                        }
                                                    }
                                                });
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                } catch (
                        Exception e
                        )

                {
                    // Catches any exception thrown while the withdrawal request is built. No
                    // callback runs in that case.
                    e.printStackTrace();
                }
                break;
            case R.id.iv_back:
                // Back only closes the screen; no request is made.
                finish();
                break;
        }
    }

    /**
     * 账号下线提示
     */
    @Override
    public void showTip() {
        // The saved username, id, password and login flag are cleared before the dialog appears,
        // so the session is already gone before the user taps the button.
        SpUtils.saveString(activity, "username", null);
        SpUtils.saveString(activity, "id", null);
        SpUtils.saveString(activity, "pwd", null);
        SpUtils.saveBoolean(activity, "islogin", false);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
        dialogBuilder.setTitle("下线通知");
        dialogBuilder.setMessage("您的账户在另一个设备登录,如非本人操作，则密码可能已泄露，为了您的账号安全，请尽快修改密码");
        // The dialog is not cancelable, so the re-login button is the only way to dismiss it.
        dialogBuilder.setCancelable(false);
        dialogBuilder.setPositiveButton("重新登录", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {

                // The re-login button finishes every tracked activity, disconnects and logs out of
                // RongIM, and clears conversations with callbacks that ignore the result. It then
                // wipes the shared preferences and starts LoginActivity in a new task.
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
                Intent intent = new Intent(activity, LoginActivity.class);
                intent.addFlags(intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);

                finish();
            }
        });

        AlertDialog alertDialog = dialogBuilder.create();
        // Gives the dialog's window the ordinary application window type before it is shown.
        alertDialog.getWindow().setType((WindowManager.LayoutParams.TYPE_APPLICATION));
        alertDialog.show();
    }
}
