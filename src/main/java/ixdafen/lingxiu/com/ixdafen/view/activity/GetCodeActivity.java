/*
 * Verifies a phone number by SMS before the user sets a new password. In "forget" mode the user
 * types the number; otherwise the stored "tel" is shown and locked. Tapping tv_getcode posts a
 * Base64-encoded JSON request. On success the code returned by the server is kept in the code
 * field and a 60-second countdown starts on the button. tv_next calls submit, which compares the
 * typed code with that stored value and, on a match, opens ModifyPwdActivity and closes this
 * screen. An "off_line" reply runs showTip, which clears the login state and sends the user back
 * to login.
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

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import ixdafen.lingxiu.com.ixdafen.R;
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

/**
 * 验证手机号码界面
 */
public class GetCodeActivity extends BaseActivity implements View.OnClickListener{

    //头
    private ImageView iv_back;
    private TextView tv_title;
    private RelativeLayout rl_title;
    private TextView tv_1;
    private EditText et_2;
    private TextView tv_2;
    private TextView et_1;
    /**
     * Number typed in forget mode; submit fills it and passes it on to ModifyPwdActivity.
     */
    String phone;
    /**
     * Stored phone number from SpUtils, shown and passed on when not in forget mode.
     */
    String tel;
    private TextView tv_next;
    private TextView tv_getcode;
    /**
     * Code received from the last successful SMS request; stays "" until one succeeds.
     */
    private String code="";
    /**
     * Intent extra "type"; only the value "forget" changes behaviour, and anything else, including
     * null, means change-password mode.
     */
    private String type ="";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_modify_pwd);
        // initView reads type and tel, so both are loaded here.
        type = getIntent().getStringExtra("type");
        tel = SpUtils.getString(this,"tel");
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {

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
        et_1 = (TextView) findViewById(R.id.et_1);
        et_1.setOnClickListener(this);
        tv_next = (TextView) findViewById(R.id.tv_next);
        tv_next.setOnClickListener(this);
        tv_getcode = (TextView) findViewById(R.id.tv_getcode);
        tv_getcode.setOnClickListener(this);
        // In forget mode et_1 is editable; otherwise it is disabled and prefilled with tel, so the
        // number sent for the SMS is the stored one.
        if ("forget".equals(type)){
            tv_title.setText("忘记密码");
            et_1.setEnabled(true);
        }else {
            tv_title.setText("修改密码");
            et_1.setEnabled(false);
            et_1.setText(tel);
        }

    }

    @Override
    protected void initdata() {

    }

    @Override
    protected void initListener() {

    }

    /**
     * 校验验证码后跳转到修改密码界面
     */
    private void submit() {
        // Only forget mode reads and checks the typed number here; the other mode relies on tel,
        // which initView already put into et_1.
        if ("forget".equals(type)){
            phone = et_1.getText().toString().trim();
            if (TextUtils.isEmpty(phone)){
                Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
                return;
            }
            if (!JudgeUtils.isPhone(phone)){
                Toast.makeText(this, "手机号格式不正确", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        String code1 = et_2.getText().toString().trim();
        // An empty entry is rejected first. Because of that, no input can match while code is
        // still "": before any SMS request succeeds, typing "1234" compares "" with "1234" and
        // shows the wrong-code toast.
        if (TextUtils.isEmpty(code1)){
            Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
        }else if (code.equals(code1)){
            if ("forget".equals(type)){
                // Forget mode passes the typed number, the code and type "forget"; the other
                // branch passes tel and the code but no type extra.
                startActivity(new Intent(activity, ModifyPwdActivity.class).putExtra("phone",phone).putExtra("code",code).putExtra("type","forget"));
            }else {
                startActivity(new Intent(activity, ModifyPwdActivity.class).putExtra("phone",tel).putExtra("code",code));
            }
            finish();
        }else{
            showToast("请输入正确的验证码");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 获得验证码验证手机号
            case R.id.tv_getcode:
                // This local phone shadows the field; the field is only filled later by submit.
                final String phone = et_1.getText().toString().trim();
                // The check used here is JudgeUtils.isMobile, while submit uses
                // JudgeUtils.isPhone.
                if (!JudgeUtils.isMobile(phone)){
                    Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The loading dialog is closed on every exit path: network error, response, or a
                // JSON error while building the request.
                dialog.show();
                try {
                    OkHttpUtils.post().url("http://www.carapp.example/appHome.do")
                            .addParams("serviceName", "appraiserApp")
                            .addParams("method", "sendSms")
                            .addParams("platform", "Android")
                            .addParams("appFlag", "1")
                            .addParams("deviceIdentify", SpUtils.getString(activity,"imei"))
                            .addParams("userId", "")
                            .addParams("value", BASE64Util.getBase64(new JSONObject().put("tel",phone).toString()))
                            .build().connTimeOut(5000).execute(new StringCallback() {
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
                                // resultMsg is shown for every parsable reply. The branch below
                                // tests the whole decoded text for the substrings "success" or
                                // "off_line", not a specific field.
                                showToast(new JSONObject(fromBase64).optString("resultMsg"));
                                if (fromBase64.contains("success")) {
                                    code = new JSONObject(fromBase64).optString("result");
                                    // 设置倒计时操作
                                    TimeCountUtil tcu = new TimeCountUtil(activity, 60000, 1000, tv_getcode);
                                    tcu.start();
                                } else if (fromBase64.contains("off_line")){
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
                break;

            case R.id.iv_back:// 返回
                finish();
                break;

            case R.id.tv_next:// 下一步
                submit();
                break;

            default:
                break;
        }
    }

    @Override
    public void showTip() {
        // Login keys are cleared before the dialog appears, so the user is logged out even before
        // tapping the button.
        SpUtils.saveString(activity, "username", null);
        SpUtils.saveString(activity, "id", null);
        SpUtils.saveString(activity, "pwd", null);
        SpUtils.saveBoolean(activity,"islogin",false);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
        dialogBuilder.setTitle("下线通知");//设置标题
        dialogBuilder.setMessage("您的账户在另一个设备登录,如非本人操作，则密码可能已泄露，为了您的账号安全，请尽快修改密码");
        // The dialog cannot be cancelled, so the only way out is the re-login button.
        dialogBuilder.setCancelable(false);
        dialogBuilder.setPositiveButton("重新登录", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Closes all tracked activities, drops the RongIM connection and conversations,
                // and clears shared preferences. It then starts LoginActivity in a new task, so no
                // earlier screen remains to return to.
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
                DataCleanManager.cleanSharedPreference(activity);//清空缓存
                Intent intent = new Intent(activity, LoginActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
            }
        });
        AlertDialog alertDialog = dialogBuilder.create();
        // The window type is set to TYPE_APPLICATION before show.
        alertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
        alertDialog.show();
    }

}
