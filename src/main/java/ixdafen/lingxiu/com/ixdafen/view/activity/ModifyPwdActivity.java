/*
 * Lets the user set a new password, either recovering a forgotten one or changing the current one,
 * depending on the "type" intent extra. initView picks the title and the userId to send. Tapping
 * tv_next runs submit, which checks the two fields and posts a Base64-encoded JSON payload to the
 * uptPassWord method. On success it clears the saved credentials and calls login with the new
 * password; login stores the returned profile through SpUtils, opens MainActivity, sets up RongIM
 * and fires an aboutUs request alongside. Any response containing "off_line" goes to showTip,
 * which wipes the session and sends the user back to LoginActivity.
 */
package ixdafen.lingxiu.com.ixdafen.view.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.text.Spanned;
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
import com.google.gson.JsonSyntaxException;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.UserInfo;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ixdafen.lingxiu.com.ixdafen.R;
import ixdafen.lingxiu.com.ixdafen.bean.AboutUs;
import ixdafen.lingxiu.com.ixdafen.bean.UserBean;
import ixdafen.lingxiu.com.ixdafen.utils.BASE64Util;
import ixdafen.lingxiu.com.ixdafen.utils.DataCleanManager;
import ixdafen.lingxiu.com.ixdafen.utils.SpUtils;
import ixdafen.lingxiu.com.ixdafen.view.ActivityCollector;
import ixdafen.lingxiu.com.ixdafen.view.BaseActivity;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

// 修改密码页面
public class ModifyPwdActivity extends BaseActivity implements View.OnClickListener {
    private ImageView iv_back;
    private TextView tv_title;

    private RelativeLayout rl_title;
    private TextView tv_1;
    private EditText et_2;
    private TextView tv_2;
    private EditText et_1;
    private TextView tv_next;
    private TextView tv_getcode;
    /**
     * Defaults to "", but onCreate overwrites it with the "phone" extra, so it becomes null when
     * the launching intent carries no such extra.
     */
    private String phone="";
    /**
     * Taken from the "code" extra and sent unchanged inside the uptPassWord payload; it is never
     * shown or edited here.
     */
    private String code="";
    /**
     * Set in initView: empty for the "forget" flow, otherwise the logged-in user's stored id; sent
     * as the userId form parameter of uptPassWord.
     */
    private String id;
    /**
     * Only the exact value "forget" selects the recovery flow; null or any other value is treated
     * as a password change.
     */
    private String type="";
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // type is read ahead of super.onCreate, while phone and code are read after it; initView
        // branches on type to choose the title and id.
        setContentView(R.layout.activity_modify_pwd1);
        type = getIntent().getStringExtra("type");
        super.onCreate(savedInstanceState);
        phone = getIntent().getStringExtra("phone");
        code = getIntent().getStringExtra("code");
    }

    @Override
    protected void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.tv_title);

        rl_title = (RelativeLayout) findViewById(R.id.rl_title);
        rl_title.setOnClickListener(this);
        tv_1 = (TextView) findViewById(R.id.tv_1);
        et_2 = (EditText) findViewById(R.id.et_2);
        tv_2 = (TextView) findViewById(R.id.tv_2);
        et_1 = (EditText) findViewById(R.id.et_1);
        tv_next = (TextView) findViewById(R.id.tv_next);
        tv_next.setOnClickListener(this);
        tv_getcode = (TextView) findViewById(R.id.tv_getcode);
        // The recovery flow has no logged-in user, so it sends an empty userId; the change flow
        // reuses the id saved by a previous login.
        if ("forget".equals(type)){
            tv_title.setText("找回密码");
            id = "";
        }else {
            tv_title.setText("修改密码");
            id = SpUtils.getString(activity, "id");
        }
        // Both password fields share one filter instance, so each keystroke or paste into either
        // field is checked the same way.
        InputFilter[] emojiFilters = {emojiFilter};
        et_1.setFilters(emojiFilters);
        et_2.setFilters(emojiFilters);

    }

    /**
     * Rejects any inserted text that contains a character from the pattern's ranges and shows a
     * toast. The ranges cover two surrogate-pair blocks plus the U+2600–U+27FF block.
     */
    InputFilter emojiFilter = new InputFilter() {
        Pattern emoji = Pattern.compile("[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]",
                Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // The matcher scans only the newly inserted source, not the text already in the field.
            Matcher emojiMatcher = emoji.matcher(source);
            String s=null;
            // Returning "" drops the whole insertion, not just the matched characters. Pasting
            // "ab" followed by one matching symbol therefore leaves the field unchanged, while
            // returning null accepts the source as typed.
            if (emojiMatcher.find()) {
                Toast.makeText(activity, "不支持输入表情", Toast.LENGTH_SHORT).show();
                s="";
                return s;
            }
            return s;
        }
    };
    @Override
    protected void initdata() {

    }

    @Override
    protected void initListener() {

    }
    /**
     * Validates in a fixed order: the new password, then the confirmation, then equality. Each
     * failure shows a single toast and sends no request.
     */
    private void submit(){
        // Both values are trimmed before comparing, so " abc" and "abc " count as the same
        // password.
        final String pwd = et_2.getText().toString().trim();
        if (TextUtils.isEmpty(pwd)){
            Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
        }else {
            String pwd2 = et_1.getText().toString().trim();
            if (TextUtils.isEmpty(pwd2)){
                Toast.makeText(this, "请确认密码", Toast.LENGTH_SHORT).show();
            }else {
                if (!pwd.equals(pwd2)){
                    Toast.makeText(this, "两次输入不一致，请重新输入", Toast.LENGTH_SHORT).show();
                }else {
                    // The progress dialog is closed in onError, in onResponse and in the
                    // JSONException branch below, so every exit from a shown dialog closes it.
                    dialog.show();
                    try {
                        // The value parameter is the Base64 of {"tel","passWord","code"}; with
                        // org.json, putting a null phone or code removes that key rather than
                        // sending null.
                        OkHttpUtils.post().url("http://www.carapp.example/appHome.do").addParams("serviceName", "appraiserApp").addParams("method",
                                "uptPassWord").addParams("platform", "Android").addParams("appFlag", "1").addParams("deviceIdentify", SpUtils.getString(activity,
                                "imei")).addParams("userId", id).addParams("value", BASE64Util.getBase64(new JSONObject().put("tel",phone).put("passWord", pwd).put(
                                "code",code).toString())).build().connTimeOut(5000L).execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e) {
                                showToast("联网失败,请检查网络");
                                dialog.close();
                            }

                            @Override
                            public void onResponse(String response) {
                                dialog.close();
                                // The reply is Base64 too and is decoded before parsing; resultMsg
                                // is toasted whatever the outcome.
                                String str = BASE64Util.getFromBase64(response);
                                try {
                                    JSONObject jo = new JSONObject(str);
                                    showToast(jo.optString("resultMsg"));
                                    // Success is detected by a substring search of the decoded
                                    // text, not by a resultCode field. Any body containing
                                    // "success" anywhere takes this branch.
                                    if (str.contains("success")){
                                        // The old username and pwd are cleared first; login saves
                                        // the new pair again only if it succeeds.
                                        SpUtils.saveString(activity, "username",null);
                                        SpUtils.saveString(activity, "pwd",null);
                                        showToast("密码修改成功");
                                        // The recovery flow logs in with the phone from the
                                        // intent, while the change flow uses the "tel" saved by
                                        // the previous login.
                                        if ("forget".equals(type)){
                                            login(phone,pwd);
                                        }else {
                                            login(SpUtils.getString(activity,"tel"),pwd );
                                        }
                                    } else if (str.contains("off_line")) {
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
            }
        }
    }

    @Override
    public void onClick(View v) {
        // rl_title also has this listener but has no case here, so clicks on it do nothing.
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_next:
                submit();
                break;
        }
    }
    /**
     * Logs in with the new password and caches the returned profile. It also starts an aboutUs
     * request straight after the login request without waiting for it, so the two replies may
     * arrive in either order.
     */
    private void login(final String phone, final String pwd) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("tel", phone);
            jo.put("passWord", pwd);
            jo.put("deviceIdentify",SpUtils
                    .getString(activity, "imei"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // If any put above failed, the partly built object is still encoded and sent.
        String str1 = BASE64Util.getBase64(jo.toString());
        dialog.show();
        try {
        OkHttpUtils.post().url("http://www.carapp.example/appHome.do").addParams("serviceName", "appraiserApp").addParams(
                "method", "login").addParams("platform", "Android").addParams("appFlag", "1").addParams("deviceIdentify",
                SpUtils.getString(activity, "imei")).addParams("userId", "").addParams("value", str1).build().connTimeOut(5000L).execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                log("value", e.toString());
                dialog.close();
                showToast("联网失败,请检查网络");
            }

            @Override
            public void onResponse(String response) {
                String strr = BASE64Util.getFromBase64(response);
                Gson gson = new Gson();
                UserBean userBean = null;
                try {
                    // A malformed body leaves userBean null, which the next check reports as
                    // "系统错误".
                    userBean = gson.fromJson(strr, UserBean.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                if (userBean == null) {
                    dialog.close();
                    showToast("系统错误");
                } else if (userBean.getResultCode().equals("success")) {
                    SpUtils.saveString(activity, "freetimes", "" + userBean.getResult().getFreeTimes());
                    SpUtils.saveString(activity, "name", userBean.getResult().getName());
                    SpUtils.saveString(activity, "id", userBean.getResult().getId());
                    SpUtils.saveString(activity, "gender", userBean.getResult().getGender());
                    SpUtils.saveString(activity, "headImg", userBean.getResult().getHeadImg());
                    SpUtils.saveString(activity, "code", userBean.getResult().getCode());
                    // Balance is stored twice: with the "元" suffix for display, and as a bare
                    // number under "balance01".
                    SpUtils.saveString(activity, "balance", userBean.getResult().getBalance() + "元");
                    SpUtils.saveString(activity, "balance01", userBean.getResult().getBalance() + "");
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
                    // "username" holds the phone passed to login, while "tel" holds the number
                    // returned by the server; the change flow reads "tel" on its next login.
                    SpUtils.saveString(activity, "username", phone);
                    SpUtils.saveString(activity, "tel", userBean.getResult().getTel());
                    SpUtils.saveString(activity, "pwd", pwd);
                    SpUtils.saveString(activity, "chehangId", userBean.getResult().getChehangId());
                    SpUtils.saveString(activity, "token", userBean.getResult().getToken());
                    SpUtils.saveBoolean(activity, "islogin", true);
                    SpUtils.saveString(activity,"companyId",userBean.getResult().getCompanyId());
                    SpUtils.saveString(activity,"cityId",userBean.getResult().getCityId());
                    // MainActivity is started before the RongIM connection completes; the connect
                    // callbacks only log and close the dialog.
                    startActivity(new Intent(activity, MainActivity.class));
                    dialog.close();
                    // Only account types "0" and "1" connect to RongIM, and only when the client
                    // is not already CONNECTED, so a repeat login does not reconnect.
                    if ("0".equals(userBean.getResult().getType())||"1".equals(userBean.getResult().getType())) {
                        if (!RongIM.getInstance().getCurrentConnectionStatus().equals
                                (RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED)){
                            RongIM.connect(userBean.getResult().getToken(), new RongIMClient.ConnectCallback() {
                                @Override
                                public void onTokenIncorrect() {
                                    Log.e("connect", "onTokenIncorrect:");
                                    dialog.close();
                                }

                                @Override
                                public void onSuccess(String s) {
                                    Log.e("connect", "onSuccess:" + s);
                                    dialog.close();
                                }

                                @Override
                                public void onError(RongIMClient.ErrorCode errorCode) {
                                    Log.e("connect", "onError:ErrorCode" + errorCode);
                                    dialog.close();

                                }
                            });
                        }
                    }
                        // The current user info and the provider below are set for every account
                        // type, whether or not the connect branch ran.
                        UserInfo userInfo = new UserInfo(userBean.getResult().getId(), userBean.getResult().getName(), Uri.parse("http://www.carapp.example/" + userBean.getResult().getHeadImg()));
                        RongIM.getInstance().setCurrentUserInfo(userInfo);
                        RongIM.setUserInfoProvider(new RongIM.UserInfoProvider() {
                            @Override
                            public UserInfo getUserInfo(final String userId) {
                                try {
                                    OkHttpUtils.post().url("http://www.carapp.example/appHome.do").addParams("serviceName", "appraiserApp").addParams("method",
                                            "appraiserById").addParams("platform", "Android").addParams("appFlag", "1").addParams("deviceIdentify", SpUtils.getString(activity,
                                            "imei")).addParams("userId", SpUtils.getString(activity, "id")).addParams("value", BASE64Util.getBase64(new JSONObject().put("userId", userId).toString())).build().connTimeOut(5000L).execute(new StringCallback() {
                                        @Override
                                        public void onError(Call call, Exception e) {
                                            log("appraiserById", e.toString());
                                        }

                                        @Override
                                        public void onResponse(String response) {
                                            String string = BASE64Util.getFromBase64(response);
                                            log("appraiserById", string);
                                            try {
                                                if ("success".equals(new JSONObject(string).optString("resultCode"))) {
                                                    JSONObject jo = new JSONObject(string).optJSONObject("result");
                                                    log("appraiserById", jo.toString());
                                                    RongIM.getInstance().refreshUserInfoCache(new UserInfo(userId, jo.optString("name"), Uri.parse("http://www.carapp.example/" + jo.optString("headImg"))));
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
                    finish();
                } else if (strr.contains("off_line")) {
                    showTip();
                } else {
                    dialog.close();
                    try {
                        JSONObject jo = new JSONObject(strr);
                        showToast(jo.optString("resultMsg"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
            OkHttpUtils.post().url("http://www.carapp.example/appHome.do").addParams("serviceName", "sysinfoApp").addParams("method",
                    "aboutUs").addParams("platform", "Android").addParams("appFlag", "1").addParams("deviceIdentify",
                    SpUtils.getString(activity, "imei")).addParams("userId", SpUtils.getString(activity, "id")).addParams("value", BASE64Util.getBase64(new JSONObject().
                    toString())).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e) {
                    e.printStackTrace();
                }

                @Override
                public void onResponse(String response) {
                    String str = BASE64Util.getFromBase64(response);
                    try {
                        JSONObject jo = new JSONObject(str);
                        // On a "success" body the about-us result is parsed with Gson and its tel
                        // is cached as "kefuphone".
                        if (str.contains("success")) {
                            Gson g = new Gson();
                            AboutUs aboutUs = g.fromJson(str, AboutUs.class);
                            SpUtils.saveString(activity, "kefuphone", aboutUs.getResult().getTel());
                        } else if (str.contains("off_line")) {
                            showTip();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }catch (Exception e){
            dialog.close();
        }
    }

    @Override
    public void showTip() {
        // Clears the login keys immediately, before the user answers, so the session is gone even
        // if the app is killed while the dialog is showing.
        SpUtils.saveString(activity, "username", null);
        SpUtils.saveString(activity, "id", null);
        SpUtils.saveString(activity, "pwd", null);
        SpUtils.saveBoolean(activity, "islogin", false);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
        dialogBuilder.setTitle("下线通知");
        dialogBuilder.setMessage("您的账户在另一个设备登录,如非本人操作，则密码可能已泄露，为了您的账号安全，请尽快修改密码");
        // Not cancelable, so the button is the only way out of the dialog.
        dialogBuilder.setCancelable(false);
        dialogBuilder.setPositiveButton("重新登录", new
                DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        // Finishes every activity tracked by ActivityCollector, signs out of
                        // RongIM and drops cached conversations; the clear callbacks ignore their
                        // results.
                        ActivityCollector.finishAll();
                        RongIM.getInstance().disconnect();
                        RongIM.getInstance().logout();
                        //清除缓存聊天内容
                        RongIM.getInstance().clearConversations(new RongIMClient.ResultCallback() {
                            @Override
                            public void onSuccess(Object o) {
                            }

                            @Override
                            public void onError(RongIMClient.ErrorCode errorCode) {
                            }
                        });
                        //清除缓存
                        DataCleanManager.cleanSharedPreference(activity);
                        Intent intent = new Intent(activity, LoginActivity.class);
                        // FLAG_ACTIVITY_NEW_TASK starts the login screen in a task of its own
                        // after the other activities have been finished.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        finish();
                    }
                });
        AlertDialog alertDialog = dialogBuilder.create();
        // The dialog window is set to TYPE_APPLICATION before it is shown.
        alertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
        alertDialog.show();
    }
}
