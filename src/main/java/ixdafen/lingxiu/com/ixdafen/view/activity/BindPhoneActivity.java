/*
 * Registers a phone number for the account identified by the openId passed in the Intent. Tapping
 * tv_getcode asks the server for a verification code; the reply's result is kept in the code
 * field, and a 60-second countdown starts on the button. Tapping tv_next runs submit, which
 * compares the typed code with the kept code and then asks the server to generate the account. On
 * success it saves the returned profile to SpUtils and opens MainActivity. Replies are
 * Base64-decoded JSON, and any that contain off_line lead to showTip, which clears the login and
 * returns to LoginActivity.
 */
package ixdafen.lingxiu.com.ixdafen.view.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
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

import ixdafen.lingxiu.com.ixdafen.R;
import ixdafen.lingxiu.com.ixdafen.bean.UserBean;
import ixdafen.lingxiu.com.ixdafen.utils.BASE64Util;
import ixdafen.lingxiu.com.ixdafen.utils.DataCleanManager;
import ixdafen.lingxiu.com.ixdafen.utils.JudgeUtils;
import ixdafen.lingxiu.com.ixdafen.utils.SpUtils;
import ixdafen.lingxiu.com.ixdafen.utils.TimeCountUtil;
import ixdafen.lingxiu.com.ixdafen.view.ActivityCollector;
import ixdafen.lingxiu.com.ixdafen.view.BaseActivity;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class BindPhoneActivity extends BaseActivity implements View.OnClickListener {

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
     * Holds the code from the last successful getVerifyCode reply. It starts empty, so submit
     * rejects any typed code until a code has been received.
     */
    private String code = "";
    /**
     * Read from the openId Intent extra in initdata and sent with the generateAccount request.
     */
    private String openId = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The layout is set before super.onCreate; initView then finds its views with
        // findViewById.
        setContentView(R.layout.activity_bind_phone);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        // This activity is the click listener for every view here, but onClick acts only on
        // iv_back, tv_getcode and tv_next. Clicks on the others fall to default and do nothing.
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

        tv_title.setText("手机号注册");
    }

    @Override
    protected void initdata() {
        openId = getIntent().getStringExtra("openId");
    }

    @Override
    protected void initListener() {

    }

    /**
     * Each failed check shows a toast and returns before any request is sent. The phone is only
     * checked for emptiness here, not with JudgeUtils.isMobile as on the tv_getcode path.
     */
    private void submit() {
        //1:判断手机号不能为空
        String phone = et_1.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
            return;
        }
        //2:验证码不能为空
        String code1 = et_2.getText().toString().trim();
        if (TextUtils.isEmpty(code1)) {
            Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
            return;
        }
        //3:判断验证码是否正确
        if (!code.equals(code1)) {
            showToast("请输入正确的验证码");
            return;
        }
            try {
                // Sends the phone, the openId and the kept code, which equals the typed code by
                // this point, with a 5000 ms connect timeout.
                OkHttpUtils.post()
                        .url("http://www.appserver.example/appHome.do")
                        .addParams("serviceName", "appraiserApp")
                        .addParams("method", "generateAccount")
                        .addParams("platform", "Android")
                        .addParams("appFlag","1")
                        .addParams("deviceIdentify", SpUtils.getString(activity,"imei"))
                        .addParams("userId", SpUtils.getString(activity,"id"))
                        .addParams("value", BASE64Util.getBase64(new JSONObject().put("tel", phone).put("openId", openId).put("verifyCode", code).toString()))
                        .build()
                        .connTimeOut(5000)
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e) {
                                showToast("联网失败,请检查网络");
                                // dialog is closed in both callbacks so the progress indicator
                                // never stays up.
                                dialog.close();
                            }

                            @Override
                            public void onResponse(String response) {
                                dialog.close();
                                // A null response is shown as awaiting review and is not parsed.
                                if (response == null) {
                                    showToast("等待后台审核");
                                } else {
                                    String fromBase64 = BASE64Util.getFromBase64(response);
                                    UserBean userBean = new Gson().fromJson(fromBase64, UserBean.class);
                                    // off_line is checked before resultCode, so a reply that
                                    // contains both never saves the profile.
                                    if (fromBase64.contains("off_line")) {
                                        showTip();
                                    } else if ("success".equals(userBean.getResultCode())) {
                                        // Saves the profile fields one by one. The balance is
                                        // stored twice: with the yuan suffix under "balance" for
                                        // display, and bare under "balance01". For example, a
                                        // balance printed as 30 becomes "30元" and "30".
                                        SpUtils.saveString(activity, "name", userBean.getResult().getName());
                                        SpUtils.saveString(activity, "id", userBean.getResult().getId());
                                        SpUtils.saveString(activity, "gender", userBean.getResult().getGender());
                                        SpUtils.saveString(activity, "headImg", userBean.getResult().getHeadImg());
                                        SpUtils.saveString(activity, "code", userBean.getResult().getCode());
                                        SpUtils.saveString(activity, "balance", userBean.getResult().getBalance() + "元");
                                        SpUtils.saveString(activity, "balance01", userBean.getResult().getBalance() + "");
                                        SpUtils.saveString(activity, "applyMoney", userBean.getResult().getApplyMoney() + "元");
                                        SpUtils.saveString(activity, "level", userBean.getResult().getLevel());
                                        SpUtils.saveString(activity, "type", userBean.getResult().getType());
                                        SpUtils.saveString(activity, "address", userBean.getResult().getAddress());
                                        SpUtils.saveString(activity, "serialNum", userBean.getResult().getSerialNum());
                                        SpUtils.saveString(activity, "cityId", userBean.getResult().getCityId());
                                        SpUtils.saveString(activity, "orgId", userBean.getResult().getOrgId());
                                        SpUtils.saveString(activity, "fkCode", userBean.getResult().getFkcode());
                                        SpUtils.saveString(activity, "tel", userBean.getResult().getTel());
                                        SpUtils.saveString(activity, "chehangId", userBean.getResult().getChehangId());
                                        SpUtils.saveString(activity, "token", userBean.getResult().getToken());
                                        // The login flag is set to true before MainActivity is
                                        // started.
                                        SpUtils.saveBoolean(activity, "islogin", true);
                                        SpUtils.saveString(activity, "companyId", userBean.getResult().getCompanyId());
                                        Intent i = new Intent(BindPhoneActivity.this, MainActivity.class);
                                        startActivity(i);
                                        // finish removes this screen from the back stack, so back
                                        // from MainActivity does not return here.
                                        finish();
                                    } else {
                                        try {
                                            // Any other result shows the server's resultMsg.
                                            showToast(new JSONObject(fromBase64).optString("resultMsg"));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }
                        });
            } catch (JSONException e) {
                // Building the value JSON can throw; in that case no callback runs, so the dialog
                // is closed here.
                e.printStackTrace();
                dialog.close();
            }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_getcode://获取验证码
                final String phone = et_1.getText().toString().trim();
                // The progress dialog and the request happen only when JudgeUtils.isMobile accepts
                // the trimmed phone; otherwise a toast asks for a valid number.
                if (JudgeUtils.isMobile(phone)) {
                    dialog.show();
                    try {
                        OkHttpUtils.post()
                                .url("http://www.appserver.example/appHome.do")
                                .addParams("serviceName", "appraiserApp")
                                .addParams("method", "getVerifyCode")
                                .addParams("platform", "Android")
                                .addParams("appFlag","1")
                                .addParams("deviceIdentify", SpUtils.getString(activity,"imei"))
                                .addParams("userId", SpUtils.getString(activity,"id"))
                                .addParams("value", BASE64Util.getBase64(new JSONObject().put("tel", phone).toString()))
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
                                        dialog.close();
                                        String fromBase64 = BASE64Util.getFromBase64(response);
                                        try {
                                            // resultMsg is shown for every parsed reply,
                                            // successful or not.
                                            showToast(new JSONObject(fromBase64).optString("resultMsg"));
                                            if (fromBase64.contains("success")) {
                                                // The decoded reply is parsed a second time to read
                                                // result, which becomes the code that submit
                                                // compares against.
                                                code = new JSONObject(fromBase64).optString("result");
                                                // The countdown runs for 60000 ms, ticking every
                                                // 1000 ms on tv_getcode. A new timer is created on
                                                // each successful reply.
                                                TimeCountUtil tcu = new TimeCountUtil(activity, 60000, 1000, tv_getcode);
                                                tcu.start();
                                            } else if (fromBase64.contains("off_line")) {
                                                showTip();
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // No callback runs when building the request fails, so the dialog is
                        // closed here.
                        dialog.close();
                    }

                } else {
                    Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tv_next:
                submit();
                break;
            default:
                break;

        }
    }

    /**
     * 账号下线提示
     */
    @Override
    public void showTip() {
        // Works like BankTianXianActivity.showTip: the saved username, id, password and login flag
        // are cleared first, and then a dialog that cannot be cancelled is shown.
        SpUtils.saveString(activity, "username", null);
        SpUtils.saveString(activity, "id", null);
        SpUtils.saveString(activity, "pwd", null);
        SpUtils.saveBoolean(activity, "islogin", false);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
        dialogBuilder.setTitle("下线通知");
        dialogBuilder.setMessage("您的账户在另一个设备登录,如非本人操作，则密码可能已泄露，为了您的账号安全，请尽快修改密码");
        dialogBuilder.setCancelable(false);
        dialogBuilder.setPositiveButton("重新登录", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {

                // The re-login button finishes all tracked activities and ends the RongIM session.
                // It clears conversations while ignoring the outcome, wipes the shared preferences
                // and opens LoginActivity in a new task.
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
