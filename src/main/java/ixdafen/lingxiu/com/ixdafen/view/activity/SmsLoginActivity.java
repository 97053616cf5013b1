/*
 * Signs a user in with a phone number and an SMS verification code. onCreate reads the device ID
 * and stores it under "imei" in preferences, and every request in this class reads it back from
 * there, so onCreate has to run before any request. Tapping tv_getcode asks the server for a code
 * and starts a countdown on that button. Tapping tv_next runs submit, which posts the login,
 * copies the returned profile into preferences, opens MainActivity, sets up the RongIM client, and
 * separately fetches a service phone number. Login, code and about-us responses that contain
 * "off_line" go to showTip, which clears the session and returns to LoginActivity.
 */
package ixdafen.lingxiu.com.ixdafen.view.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.UserInfo;

import ixdafen.lingxiu.com.ixdafen.R;
import ixdafen.lingxiu.com.ixdafen.bean.AboutUs;
import ixdafen.lingxiu.com.ixdafen.bean.User;
import ixdafen.lingxiu.com.ixdafen.utils.BASE64Util;
import ixdafen.lingxiu.com.ixdafen.utils.DataCleanManager;
import ixdafen.lingxiu.com.ixdafen.utils.JudgeUtils;
import ixdafen.lingxiu.com.ixdafen.utils.SpUtils;
import ixdafen.lingxiu.com.ixdafen.utils.TimeCountUtil;
import ixdafen.lingxiu.com.ixdafen.utils.ToastUtil;
import ixdafen.lingxiu.com.ixdafen.view.ActivityCollector;
import ixdafen.lingxiu.com.ixdafen.view.BaseActivity;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener. initView attaches this activity to nearly every view it looks
 * up, but onClick handles only tv_getcode, iv_back and tv_next, so taps on the other views fall
 * through the switch.
 */
public class SmsLoginActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout rl_title;
    private TextView tv_title;
    private TextView tv_1;
    /**
     * Verification code input, read by submit.
     */
    private EditText et_2;
    private TextView tv_2;
    private TextView tv_next;
    /**
     * Phone number input, read both when requesting a code and when submitting.
     */
    private EditText et_1;
    private ImageView iv_back;
    private TextView tv_getcode;
    /**
     * Device identifier from TelephonyManager. Requests read the copy saved under "imei" in
     * preferences rather than this field.
     */
    private String imei;
    /**
     * Phone number last read by submit. The login callback saves this typed value as "username",
     * not the tel the server returns.
     */
    private String phone;
    /**
     * Starts empty and is set to the "result" field of a successful getVerifyCode response.
     */
    private String code = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_bind_phone);
        super.onCreate(savedInstanceState);
        // getDeviceId needs the phone-state permission. Its value is persisted so the request
        // builders and callbacks below can fetch it through SpUtils.
        TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        imei = tm.getDeviceId();
        SpUtils.saveString(activity, "imei", imei);
    }

    @Override
    protected void initView() {
        // Each view is looked up and given this activity as its click listener. tv_title is the
        // one exception: it only receives fixed text.
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        rl_title = (RelativeLayout) findViewById(R.id.rl_title);
        rl_title.setOnClickListener(this);
        tv_1 = (TextView) findViewById(R.id.tv_1);
        tv_1.setOnClickListener(this);
        et_2 = (EditText) findViewById(R.id.et_2);
        et_2.setOnClickListener(this);
        tv_2 = (TextView) findViewById(R.id.tv_2);
        tv_2.setOnClickListener(this);
        et_1 = (EditText) findViewById(R.id.et_1);
        et_1.setOnClickListener(this);
        tv_next = (TextView) findViewById(R.id.tv_next);
        tv_next.setOnClickListener(this);
        tv_getcode = (TextView) findViewById(R.id.tv_getcode);
        tv_getcode.setOnClickListener(this);


        // Sets the heading in code on top of whatever text the shared activity_bind_phone layout
        // holds.
        tv_title.setText("短信验证码登录");
    }

    /**
     * Left empty because all the wiring happens in initView.
     */
    @Override
    protected void initdata() {

    }

    @Override
    protected void initListener() {

    }

    /**
     * Checks only that both inputs are non-empty; unlike the code request in onClick, it does no
     * format check on the phone. It then fires two independent asynchronous POSTs to the same
     * endpoint: loginByVerifyCode and aboutUs. The second is sent without waiting for the first,
     * so their responses can arrive in either order.
     */
    private void submit() {
        // validate
        phone = et_1.getText().toString().trim();
        // An empty phone returns before any network call is made.
        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
            return;
        }
        String code01 = et_2.getText().toString().trim();

        if (TextUtils.isEmpty(code01)) {
            Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
            return;
        }
        // JSONObject.put declares JSONException, so both request builders sit inside one try. The
        // catch logs the exception and closes the shared dialog.
        try {

            // The outer parameters pick the service and method. The login fields go into a JSON
            // object that is Base64-encoded into the value parameter. For example, code 1234
            // becomes {"tel":…,"verifyCode":"1234","deviceIdentify":…} before encoding.
            OkHttpUtils.post()
                    .url("http://www.app-server.example/appHome.do")
                    .addParams("serviceName", "appraiserApp")
                    .addParams("method", "loginByVerifyCode")
                    .addParams("platform", "Android")
                    .addParams("appFlag", "1")
                    .addParams("deviceIdentify", SpUtils.getString(activity, "imei"))
                    .addParams("userId", "")
                    .addParams("value", BASE64Util.getBase64(
                            new JSONObject()
                                    .put("tel", phone)
                                    .put("verifyCode", code01)
                                    .put("deviceIdentify", SpUtils.getString(activity, "imei"))
                                    .toString()))
                    .build()
                    .connTimeOut(5000)
                    .execute(new StringCallback() {
                        // Network failure shows a toast and closes the dialog.
                        @Override
                        public void onError(Call call, Exception e) {
                            showToast("联网失败,请检查网络");
                            dialog.close();
                        }

                        @Override
                        public void onResponse(String response) {
                            // Responses are Base64 text. A null decode is reported as a system
                            // error and nothing else happens.
                            String decode = BASE64Util.getFromBase64(response);
                            if (decode == null) {
                                ToastUtil.showMessage(SmsLoginActivity.this, "系统错误");
                            } else {
                                // Gson maps the decoded JSON onto User. Only a resultCode of
                                // "success" counts as a login. Any other response either goes to
                                // showTip when it contains "off_line" or shows the server's
                                // resultMsg.
                                User userBean = new Gson().fromJson(decode, User.class);
                                if ("success".equals(userBean.getResultCode())) {
                                    // Profile fields are stored as strings, and numbers are
                                    // concatenated. Money keys get the 元 suffix, while balance01
                                    // keeps the bare value: a balance of 12.5 is saved as "12.5元"
                                    // under balance and "12.5" under balance01.
                                    SpUtils.saveString(activity, "freetimes", "" + userBean.getResult().getFreeTimes());
                                    SpUtils.saveString(activity, "name", userBean.getResult().getName());
                                    SpUtils.saveString(activity, "id", userBean.getResult().getId());
                                    SpUtils.saveString(activity, "gender", userBean.getResult().getGender());
                                    SpUtils.saveString(activity, "headImg", userBean.getResult().getHeadImg());
                                    SpUtils.saveString(activity, "code", userBean.getResult().getCode());
                                    SpUtils.saveString(activity, "balance", userBean.getResult().getBalance() + "元");
                                    SpUtils.saveString(activity, "balance01", "" + userBean.getResult().getBalance());

                                    SpUtils.saveString(activity, "releaseBond", userBean.getResult().getReleaseBond() + "元");
                                    SpUtils.saveString(activity, "setMealBalance", userBean.getResult().getSetMealBalance() + "元");
                                    SpUtils.saveString(activity, "applyMoney", userBean.getResult().getApplyMoney() + "元");
                                    SpUtils.saveString(activity, "level", userBean.getResult().getLevel());
                                    SpUtils.saveString(activity, "type", userBean.getResult().getType());
                                    SpUtils.saveString(activity, "address", userBean.getResult().getAddress());
                                    SpUtils.saveString(activity, "serialNum", userBean.getResult().getSerialNum());
                                    SpUtils.saveString(activity, "cityId", userBean.getResult().getCityId());
                                    SpUtils.saveString(activity, "orgId", userBean.getResult().getOrgId());
                                    SpUtils.saveString(activity, "fkCode", userBean.getResult().getFkcode());
                                    // username holds the number the user typed rather than the
                                    // server's tel field.
                                    SpUtils.saveString(activity, "username", phone);
                                    SpUtils.saveString(activity, "tel", userBean.getResult().getTel());
                                    SpUtils.saveString(activity, "pwd", userBean.getResult().getPassWord());
                                    SpUtils.saveString(activity, "chehangId", userBean.getResult().getChehangId());
                                    SpUtils.saveString(activity, "token", userBean.getResult().getToken());
                                    // Marks the session as logged in. showTip resets this flag.
                                    SpUtils.saveBoolean(activity, "islogin", true);
                                    SpUtils.saveString(activity, "companyId", userBean.getResult().getCompanyId());
                                    SpUtils.saveString(activity, "cityId", userBean.getResult().getCityId());
                                    // MainActivity starts before the RongIM connect and user-info
                                    // steps run, and finish at the end removes this screen from
                                    // the back stack.
                                    Intent i = new Intent(SmsLoginActivity.this, MainActivity.class);
                                    startActivity(i);
                                    dialog.close();
                                    // Only account types "0" and "1" connect to RongIM, and only
                                    // while the client is not already CONNECTED, so a repeated
                                    // login does not call connect again. The login response's
                                    // token is the one passed to connect.
                                    if (("0".equals(userBean.getResult().getType()) || "1".equals(userBean.getResult().getType()))
                                            && !RongIM.getInstance().getCurrentConnectionStatus()
                                            .equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED)) {
                                        // These callbacks only log. onTokenIncorrect and onError
                                        // also close the dialog; onSuccess leaves it as is.
                                        RongIM.connect(userBean.getResult().getToken(), new RongIMClient.ConnectCallback() {
                                            @Override
                                            public void onTokenIncorrect() {
                                                Log.e("connect", "onTokenIncorrect:");
                                                dialog.close();
                                            }

                                            @Override
                                            public void onSuccess(String s) {
                                                Log.e("connect", "onSuccess:" + s);
                                            }

                                            @Override
                                            public void onError(RongIMClient.ErrorCode e) {
                                                Log.e("connect", "onError:ErrorCode" + e);
                                                dialog.close();
                                            }
                                        });

                                    }
                                    // The current user info is set for every account type,
                                    // including those that skipped connect. The avatar URI is the
                                    // server base joined with the relative headImg path.
                                    UserInfo userInfo01 = new UserInfo(userBean.getResult().getId(), userBean.getResult().getName(), Uri.parse("http://www.app-server.example/" + userBean.getResult().getHeadImg()));
                                    RongIM.getInstance().setCurrentUserInfo(userInfo01);
                                    // 为融云提供其他用户的信息
                                    RongIM.setUserInfoProvider(new RongIM.UserInfoProvider() {
                                        @Override
                                        public UserInfo getUserInfo(final String userId) {
                                            try {
                                                // Unlike the login request, this one carries the
                                                // signed-in id stored above as userId, because it
                                                // runs after login. The requested user goes in the
                                                // encoded payload.
                                                OkHttpUtils.post()
                                                        .url("http://www.app-server.example/appHome.do")
                                                        .addParams("serviceName", "appraiserApp")
                                                        .addParams("method", "appraiserById")
                                                        .addParams("platform", "Android")
                                                        .addParams("appFlag", "1")
                                                        .addParams("deviceIdentify", SpUtils.getString(activity, "imei"))
                                                        .addParams("userId", SpUtils.getString(activity, "id"))
                                                        .addParams("value", BASE64Util.getBase64(new JSONObject()
                                                                .put("userId", userId)
                                                                .toString()))
                                                        .build()
                                                        .connTimeOut(5000)
                                                        .execute(new StringCallback() {
                                                            // Lookup failures are only logged, and the user
                                                            // keeps no cached info.
                                                            @Override
                                                            public void onError(Call call, Exception e) {
                                                                log("appraiserById", e.toString());
                                                            }

                                                            @Override
                                                            public void onResponse(String response) {
                                                                String decode = BASE64Util.getFromBase64(response);
                                                                log("appraiserById", decode);
                                                                try {
                                                                    // The decoded text is parsed once to check
                                                                    // resultCode and again to read result. Only
                                                                    // "success" leads to a cache refresh.
                                                                    if ("success".equals(new JSONObject(decode).optString("resultCode"))) {
                                                                        JSONObject jo = new JSONObject(decode).optJSONObject("result");
                                                                        log("appraiserById", jo.toString());
                                                                        RongIM.getInstance().refreshUserInfoCache(new UserInfo(userId, jo.optString("name"), Uri.parse("http://www.app-server.example/" + jo.optString("headImg"))));
                                                                    }
                                                                } catch (JSONException e) {
                                                                    e.printStackTrace();
                                                                }
                                                            }
                                                        });


                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                            return null;
                                        }
                                    }, true);


                                    // Closes the login screen once MainActivity is started and
                                    // RongIM is set up.
                                    finish();

                                } else if (decode.contains("off_line")) {
                                    showTip();
                                } else {
                                    // Any other failure closes the dialog and shows the server's
                                    // resultMsg.
                                    dialog.close();
                                    ToastUtil.showMessage(SmsLoginActivity.this, userBean.getResultMsg());

                                }
                            }
                        }
                    });

            // Sent right after the login request, with an empty JSON object as its payload.
            // Because the login callback has not run yet, the userId here is whatever id
            // preferences held beforehand. No connTimeOut is set, so the library default applies.
            OkHttpUtils.post()
                    .url("http://www.app-server.example/appHome.do")
                    .addParams("serviceName", "sysinfoApp")
                    .addParams("method", "aboutUs")
                    .addParams("platform", "Android")
                    .addParams("appFlag", "1")
                    .addParams("deviceIdentify", SpUtils.getString(activity, "imei"))
                    .addParams("userId", SpUtils.getString(activity, "id"))
                    .addParams("value", BASE64Util.getBase64(
                            new JSONObject()
                                    .toString()))
                    .build()
                    .execute(new StringCallback() {

                        // A failure here is ignored and kefuphone keeps its previous value.
                        @Override
                        public void onError(Call call, Exception e) {

                        }

                        @Override
                        public void onResponse(String response) {
                            final String decode = BASE64Util.getFromBase64(response);
                            if (decode == null) {
                                return;
                            }
                            try {
                                JSONObject jo = new JSONObject(decode);
                                // Success is detected by substring rather than by resultCode. The
                                // tel from AboutUs is saved under "kefuphone".
                                if (decode.contains("success")) {
                                    AboutUs aboutUs = new Gson().fromJson(decode, AboutUs.class);
                                    SpUtils.saveString(activity, "kefuphone", aboutUs.getResult().getTel());
                                } else if (decode.contains("off_line")) {
                                    showTip();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });


        } catch (JSONException e) {
            e.printStackTrace();
            dialog.close();
        }
    }

    /**
     * The code request and login flows each start from here. The back icon just finishes the
     * activity.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_getcode:
                // This local variable shadows the phone field, so requesting a code leaves the
                // field unchanged.
                String phone = et_1.getText().toString().trim();
                // A number must pass JudgeUtils.isMobile before the dialog is shown and a code is
                // requested.
                if (!JudgeUtils.isMobile(phone)) {
                    Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                } else {
                    dialog.show();
                    try {
                        OkHttpUtils.post()
                                .url("http://www.app-server.example/appHome.do")
                                .addParams("serviceName", "appraiserApp")
                                .addParams("method", "getVerifyCode")
                                .addParams("platform", "Android")
                                .addParams("appFlag", "1")
                                .addParams("deviceIdentify", SpUtils.getString(activity, "imei"))
                                .addParams("userId", "")
                                .addParams("value", BASE64Util.getBase64(new JSONObject()
                                        .put("tel", phone)
                                        .toString()))
                                .build()
                                .connTimeOut(5000)
                                .execute(new StringCallback() {
                                    @Override
                                    public void onError(Call call, Exception e) {
                                        showToast("联网失败,请检查网络");
                                        dialog.close();
                                    }

                                    @Override
                                    public void onResponse(String response) {
                                        // The dialog closes first on every response, before
                                        // decoding, so a null decode also leaves it closed.
                                        dialog.close();
                                        String decode = BASE64Util.getFromBase64(response);
                                        if (decode == null) {
                                            return;
                                        }
                                        try {
                                            // The server's resultMsg is shown whether or not the
                                            // request succeeded.
                                            showToast(new JSONObject(decode).optString("resultMsg"));
                                            if (decode.contains("success")) {
                                                code = new JSONObject(decode).optString("result");
                                                // Created with a 60000 ms total and a 1000 ms
                                                // interval on tv_getcode, which is sixty one-second
                                                // ticks, and started only after a successful
                                                // response.
                                                TimeCountUtil tcu = new TimeCountUtil(activity, 60000, 1000, tv_getcode);
                                                tcu.start();
                                            } else if (decode.contains("off_line")) {
                                                showTip();
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                    } catch (JSONException e) {
                        e.printStackTrace();
                        dialog.close();
                    }
                }
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_next:
                submit();
                break;
        }
    }

    /**
     * Runs when a response reports "off_line". username, id, pwd and islogin are cleared before
     * the dialog appears, so the session is gone even if the dialog is never answered. Because
     * setCancelable(false) is used, the relogin button is the only way to dismiss it.
     */
    @Override
    public void showTip() {
        SpUtils.saveString(activity, "username", null);
        SpUtils.saveString(activity, "id", null);
        SpUtils.saveString(activity, "pwd", null);
        SpUtils.saveBoolean(activity, "islogin", false);// 重置登录状态 设未登录
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
        dialogBuilder.setTitle("下线通知");
        dialogBuilder.setMessage("您的账户在另一个设备登录,如非本人操作，则密码可能已泄露，为了您的账号安全，请尽快修改密码");
        dialogBuilder.setCancelable(false);
        dialogBuilder.setPositiveButton("重新登录", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                // Teardown order: finish every collected activity, disconnect and log out of
                // RongIM, clear conversations with empty callbacks, wipe shared preferences, then
                // start LoginActivity. FLAG_ACTIVITY_NEW_TASK is added because the other
                // activities have just been finished.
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
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
            }
        });
        AlertDialog alertDialog = dialogBuilder.create();
        // TYPE_APPLICATION makes the dialog an ordinary application window on top of this
        // activity.
        alertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
        alertDialog.show();
    }
}
