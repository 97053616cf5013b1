/*
 * Shows a login screen that signs in with a phone number and password, sends the credentials to a
 * remote service and stores the returned profile locally. After a two-second timer the splash
 * image is hidden. If a username and password were saved by an earlier login, the same login path
 * then runs without any input. A successful login saves profile fields through SpUtils, opens
 * MainActivity, sets up the RongIM chat client and closes this screen. The click handler also
 * branches to registration choices, password recovery, SMS login and a WeChat authorization
 * request.
 */
package ixdafen.lingxiu.com.ixdafen.view.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.UserInfo;

import ixdafen.lingxiu.com.ixdafen.R;
import ixdafen.lingxiu.com.ixdafen.bean.AboutUs;
import ixdafen.lingxiu.com.ixdafen.bean.UserBean;
import ixdafen.lingxiu.com.ixdafen.utils.BASE64Util;
import ixdafen.lingxiu.com.ixdafen.utils.SpUtils;
import ixdafen.lingxiu.com.ixdafen.view.BaseActivity;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity {
    @InjectView(R.id.et_phone)
    EditText etPhone;
    @InjectView(R.id.et_pwd)
    EditText etPwd;
    @InjectView(R.id.tv_login)
    TextView tvLogin;
    @InjectView(R.id.tv_forget)
    TextView tvForget;
    @InjectView(R.id.tv_regist)
    TextView tv_regist;
    @InjectView(R.id.activity_main)
    LinearLayout activityMain;
    @InjectView(R.id.tv_sms_login)
    TextView tvSmsLogin;
    @InjectView(R.id.iv)
    ImageView iv;
    /**
     * Device id read in onCreate. It is sent as the deviceIdentify form parameter of the login
     * request, while the JSON body reads the copy saved in SpUtils.
     */
    String imei;
    /**
     * Created only when the WeChat login view is clicked.
     */
    private IWXAPI api;
    /**
     * Holds the registered-or-not prompt so that monItemClickListener can dismiss it.
     */
    private AlertView mAlterView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The layout is set before super.onCreate runs, so it is already present during the base
        // class's setup.
        setContentView(R.layout.activity_login);
        super.onCreate(savedInstanceState);
        // The device id is stored under "imei" so that later requests, including the user info
        // lookups, can read it from preferences.
        TelephonyManager tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
        imei = tm.getDeviceId();
        SpUtils.saveString(activity, "imei", imei);
    }

    @Override
    protected void initView() {
        // Counts down 2000 ms in 1000 ms steps. onTick does nothing, so only onFinish matters: it
        // hides the splash image iv and then tries an automatic login.
        new CountDownTimer(2000, 1000) {

            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                iv.setVisibility(View.GONE);
                initdata();
            }
        }.start();


    }


    @Override
    protected void initdata() {
        // Both values are written by a successful login below. If either is empty, no request is
        // made and the user stays on the form.
        final String username = SpUtils.getString(this, "username");
        final String pwd = SpUtils.getString(this, "pwd");
        if (!TextUtils.isEmpty(username)
                && !TextUtils.isEmpty(pwd)
                ) {
            login(username, pwd);
        }
    }


    @Override
    protected void initListener() {

    }

    @OnClick({R.id.tv_regist, R.id.tv_login, R.id.tv_forget, R.id.tv_sms_login, R.id.tv_wx_login})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_regist:
                // The registration dialog offers personal, company or cancel, and each choice
                // dismisses the dialog first.
                AlertDialog.Builder adb = new AlertDialog.Builder(activity);
                final AlertDialog dialog = adb.create();
                View alertView = View.inflate(activity, R.layout.dialog_select, null);
                dialog.setView(alertView);
                TextView tv01 = (TextView) alertView
                        .findViewById(R.id.tv_personal);
                TextView tv02 = (TextView) alertView
                        .findViewById(R.id.tv_company);
                TextView tv03 = (TextView) alertView
                        .findViewById(R.id.tv_cancel);
                tv01.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // Personal registration opens ShopRctActivity with type "1". The company
                        // path opens it with type "0" for an already registered company.
                        startActivity(new Intent(activity, ShopRctActivity.class).putExtra("type", "1").putExtra("isYaoQin", false));

                    }
                });
                tv02.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // The company choice asks whether the company is already registered;
                        // monItemClickListener handles the answer.
                        initAlertView();

                    }

                    private void initAlertView() {
                        // The button at position 0 reads "尚未注册" (not yet registered) and the one
                        // at position 1 reads "已经注册" (already registered), matching the cases in
                        // monItemClickListener.
                        mAlterView = new AlertView("企业车行", "是否注册?", null, null,
                                new String[]{
                                        "尚未注册",
                                        "已经注册"
                                }, activity, AlertView.Style.Alert, monItemClickListener).setCancelable(true);
                        mAlterView.show();
                    }
                });
                tv03.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
                break;
            case R.id.tv_login:
                login();
                break;
            case R.id.tv_forget:
                startActivity(new Intent(activity, GetCodeActivity.class).putExtra("type", "forget"));
                break;
            case R.id.tv_sms_login:
                startActivity(new Intent(activity, SmsLoginActivity.class));
                break;
            case R.id.tv_wx_login:
                // On each click the WeChat API is created and the app registered before an
                // authorization request with the user info scope is sent. Nothing here waits for
                // or reads the reply.
                api = WXAPIFactory.createWXAPI(activity, "YOUR_WX_APP_ID", false);
                api.registerApp("YOUR_WX_APP_ID");
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                api.sendReq(req);
                break;
        }
    }


    private void login() {
        // Both fields are trimmed, so surrounding spaces never reach the server. Empty input is
        // still sent as it is.
        final String phone = etPhone.getText().toString().trim();
        final String pwd = etPwd.getText().toString().trim();
        login(phone, pwd);
    }

    /**
     * Starts two independent requests: the login itself and an about-us lookup whose contact
     * details are cached whatever the login result. The login JSON body is Base64 encoded into the
     * value parameter, and each response is Base64 decoded before parsing.
     */
    private void login(final String phone, final String pwd) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("tel", phone);
            jo.put("passWord", pwd);
            jo.put("deviceIdentify", SpUtils.getString(activity, "imei"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        final String value = BASE64Util.getBase64(jo.toString());
        // The progress dialog is shown here. It is closed in onError, in each outcome of
        // onResponse and, if starting the requests throws, in the outer catch.
        dialog.show();

        try {
            OkHttpUtils
                    .post()//
                    .url("http://www.maker.example/appHome.do")//
                    .addParams("serviceName", "appraiserApp")//
                    .addParams("method", "login")//
                    .addParams("platform", "Android")//
                    .addParams("appFlag", "1")//
                    .addParams("deviceIdentify", imei)//
                    .addParams("userId", "")//
                    .addParams("value", value)//
                    .build()//
                    .connTimeOut(5000)
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            // A network failure only logs the error and hides the dialog; the user
                            // stays on the form with no message.
                            log("value", e.toString());

                            dialog.close();
                        }

                        @Override
                        public void onResponse(String response) {
                            // A decoded body that Gson cannot read as a UserBean leaves userBean
                            // null, and that case shows the 系统错误 (system error) toast.
                            String fromBase64 = BASE64Util.getFromBase64(response);
                            Gson gson = new Gson();
                            UserBean userBean = null;
                            try {
                                userBean = gson.fromJson(fromBase64, UserBean.class);
                            } catch (JsonSyntaxException e) {
                                e.printStackTrace();
                            }
                            if (userBean == null) {
                                dialog.close();
                                showToast("系统错误");
                            } else if ("success".equals(userBean.getResultCode())) {
                                SpUtils.saveString(activity, "city", userBean.getResult().getCityAdress());
                                SpUtils.saveString(activity, "freetimes", userBean.getResult().getFreeTimes() + "");
                                SpUtils.saveString(activity, "name", userBean.getResult().getName());
                                SpUtils.saveString(activity, "id", userBean.getResult().getId());


                                SpUtils.saveString(activity, "gender", userBean.getResult().getGender());
                                SpUtils.saveString(activity, "headImg", userBean.getResult().getHeadImg());
                                SpUtils.saveString(activity, "code", userBean.getResult().getCode());
                                // Money values are stored as display text with a 元 suffix, and the
                                // balance is also kept raw under balance01. A balance of 12.5
                                // therefore gives "12.5元" under balance and "12.5" under
                                // balance01.
                                SpUtils.saveString(activity, "balance", userBean.getResult().getBalance() + "元");
                                SpUtils.saveString(activity, "releaseBond", userBean.getResult().getReleaseBond() + "元");
                                SpUtils.saveString(activity, "setMealBalance", userBean.getResult().getSetMealBalance() + "元");
                                SpUtils.saveString(activity, "balance01", userBean.getResult().getBalance() + "");
                                SpUtils.saveString(activity, "applyMoney", userBean.getResult().getApplyMoney() + "元");
                                SpUtils.saveString(activity, "level", userBean.getResult().getLevel());
                                SpUtils.saveString(activity, "type", userBean.getResult().getType());
                                SpUtils.saveString(activity, "address", userBean.getResult().getAddress());
                                SpUtils.saveString(activity, "serialNum", userBean.getResult().getSerialNum());
                                SpUtils.saveString(activity, "cityId", userBean.getResult().getCityId());
                                SpUtils.saveString(activity, "orgId", userBean.getResult().getOrgId());
                                SpUtils.saveString(activity, "fkCode", userBean.getResult().getFkcode());
                                // The typed phone and password, not values from the server, are
                                // saved as username and pwd; initdata reads them for the next
                                // automatic login.
                                SpUtils.saveString(activity, "username", phone);
                                SpUtils.saveString(activity, "tel", userBean.getResult().getTel());
                                SpUtils.saveString(activity, "pwd", pwd);
                                SpUtils.saveString(activity, "chehangId", userBean.getResult().getChehangId());
                                SpUtils.saveString(activity, "token", userBean.getResult().getToken());
                                SpUtils.saveBoolean(activity, "islogin", true);
                                SpUtils.saveString(activity, "companyId", userBean.getResult().getCompanyId());
                                SpUtils.saveString(activity, "cityId", userBean.getResult().getCityId());
                                dialog.close();


                                // MainActivity is started before the chat setup and finish, so the
                                // remaining steps run while it opens.
                                startActivity(new Intent(activity, MainActivity.class));
                                // Only users of type "0" or "1" connect to RongIM here, and only
                                // when the client is not already connected. Every successful login
                                // still sets the current user info and the provider below.
                                if (("0".equals(userBean.getResult().getType()) || "1".equals(userBean.getResult().getType()))
                                        && !RongIM.getInstance().getCurrentConnectionStatus()
                                        .equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED)
                                        ) {
                                    // The login token is also the RongIM connection token. Each
                                    // callback only logs and closes the dialog, so a failed
                                    // connection does not undo the login.
                                    RongIM.connect(userBean.getResult().getToken(), new RongIMClient.ConnectCallback() {
                                        //token过期或不正确。
                                        @Override
                                        public void onTokenIncorrect() {
                                            Log.e("connect", "onTokenIncorrect:");
                                            dialog.close();
                                        }

                                        //连接融云成功
                                        @Override
                                        public void onSuccess(String s) {
                                            Log.e("connect", "onSuccess:" + s);
                                            dialog.close();
                                        }

                                        //连接融云失败
                                        @Override
                                        public void onError(RongIMClient.ErrorCode errorCode) {
                                            Log.e("connect", "onError:ErrorCode" + errorCode);
                                            dialog.close();

                                        }
                                    });
                                }
                                // The avatar URI is the server's relative headImg appended to the
                                // service's base address.
                                UserInfo userInfo =
                                        new UserInfo(userBean.getResult().getId(), userBean.getResult().getName(),
                                                Uri.parse("http://www.maker.example/" +
                                                                userBean.getResult().getHeadImg()));
                                RongIM.getInstance().setCurrentUserInfo(userInfo);
                                // The provider returns null for every lookup and fills the cache
                                // later; the true argument asks RongIM to cache the user info it
                                // receives.
                                RongIM.setUserInfoProvider(new RongIM.UserInfoProvider() {
                                    @Override
                                    public UserInfo getUserInfo(String userId) {
                                        // the user info is fetched asynchronously and pushed into the cache
                                        try {
                                            // The request sends the logged-in user's stored id as
                                            // userId and puts the looked-up id inside the encoded
                                            // value.
                                            OkHttpUtils
                                                    .post()//
                                                    .url("http://www.maker.example/appHome.do")//
                                                    .addParams("serviceName", "appraiserApp")//
                                                    .addParams("method", "appraiserById")//
                                                    .addParams("platform", "Android")//
                                                    .addParams("appFlag", "1")//
                                                    .addParams("deviceIdentify", SpUtils.getString(activity, "imei"))//
                                                    .addParams("userId", SpUtils.getString(activity, "id"))//
                                                    .addParams("value", BASE64Util.getBase64(new JSONObject()
                                                            .put("userId", userId).toString()))//
                                                    .build()//
                                                    .connTimeOut(5000)
                                                    .execute(new StringCallback() {
                                                        @Override
                                                        public void onError(Call call, Exception e) {
                                                            log("appraiserById", e.toString());
                                                        }

                                                        @Override
                                                        public void onResponse(String response) {
                                                            String infoJson = BASE64Util.getFromBase64(response);

                                                            log("appraiserById", infoJson);
                                                            try {
                                                                // Only a resultCode of success refreshes the cache
                                                                // with the fetched name and avatar; any other answer
                                                                // leaves that user's entry unfilled.
                                                                if ("success".equals(new JSONObject(infoJson).optString("resultCode"))) {
                                                                    JSONObject jo = new JSONObject(infoJson).optJSONObject("result");
                                                                    log("appraiserById", jo.toString());
                                                                    RongIM.getInstance().refreshUserInfoCache(new UserInfo(userId, jo.optString("name"),
                                                                            Uri.parse("http://www.maker.example/" + jo.optString("headImg"))));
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
                                // Closing this screen after starting MainActivity keeps it out of
                                // the back stack.
                                finish();
                            } else {
                                dialog.close();
                                try {
                                    // Any other resultCode shows the server's resultMsg text as a
                                    // toast.
                                    showToast(new JSONObject(fromBase64).optString("resultMsg"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }
                        }
                    });
            // Started right after the login request without waiting for it, so the contact details
            // are fetched on every login attempt.
            OkHttpUtils
                    .post()//
                    .url("http://www.maker.example/appHome.do")//
                    .addParams("serviceName", "sysinfoApp")//
                    .addParams("method", "aboutUs")//
                    .addParams("platform", "Android")//
                    .addParams("appFlag", "1")//
                    .addParams("deviceIdentify", SpUtils.getString(activity, "imei"))//
                    .addParams("userId", SpUtils.getString(activity, "id"))//
                    .addParams("value", BASE64Util.getBase64(new JSONObject().toString()))//
                    .build()//
                    .execute(new StringCallback() {

                        @Override
                        public void onError(Call call, Exception e) {
                            e.printStackTrace();
                        }

                        @Override
                        public void onResponse(String response) {
                            String fromBase64 = BASE64Util.getFromBase64(response);
                            try {
                                // only go on if the response parses as JSON
                                new JSONObject(fromBase64);
                                // contains matches "success" anywhere in the decoded text, not
                                // only in a result code field.
                                if (fromBase64.contains("success")) {
                                    Gson gson = new Gson();
                                    AboutUs aboutUs = gson.fromJson(fromBase64, AboutUs.class);
                                    // The same tel value is stored under both kefuphone and
                                    // ourPhone.
                                    SpUtils.saveString(activity, "kefuphone", aboutUs.getResult().getTel());
                                    SpUtils.saveString(activity, "ourCompanyaddress", aboutUs.getResult().getAdress());
                                    SpUtils.saveString(activity, "ourPhone", aboutUs.getResult().getTel());
                                    SpUtils.saveString(activity, "ourEmil", aboutUs.getResult().getMail());
                                    SpUtils.saveString(activity, "ourFax", aboutUs.getResult().getFax());
                                    SpUtils.saveString(activity, "ourJianjie", aboutUs.getResult().getIntro());
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
        } catch (Exception e1) {
            // Only exceptions thrown while building or starting the requests land here; errors
            // inside the callbacks are handled within them.
            dialog.close();
        }
    }

    @Override
    protected void onDestroy() {
        // A dialog still showing when the activity is destroyed would leak its window, so it is
        // closed first.
        if (dialog != null) {
            dialog.close();
        }
        super.onDestroy();
        log("onDestroy", "loginactivity");
    }

    /**
     * Kept as a field so the AlertView built in the company branch can reference it. Position 0
     * opens CarRegistActivity and position 1 opens ShopRctActivity with type "0". Any other
     * position does nothing.
     */
    private OnItemClickListener monItemClickListener = new OnItemClickListener() {

        @Override
        public void onItemClick(Object o, int position) {
            switch (position) {
                case 0:
                    mAlterView.dismiss();
                    startActivity(new Intent(activity, CarRegistActivity.class).putExtra("isYaoQin", false));
                    break;
                case 1:
                    mAlterView.dismiss();
                    startActivity(new Intent(activity, ShopRctActivity.class).putExtra("type", "0").putExtra("isYaoQin", false));
                    break;
            }

        }
    };
}
