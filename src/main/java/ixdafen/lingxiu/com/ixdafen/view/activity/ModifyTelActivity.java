/*
 * Runs a two-step phone-number change: the user first proves the old number by requesting an SMS
 * code and typing it back, then does the same for a new number, and the screen returns that number
 * to its caller. The isStepOne flag selects which step initView draws and how each button behaves.
 * code1 and tel hold the code the server sent and the number it was sent to. Code requests carry a
 * Base64-encoded JSON value, and an off_line reply clears the stored login and forces a return to
 * the login screen.
 */
package ixdafen.lingxiu.com.ixdafen.view.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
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
import ixdafen.lingxiu.com.ixdafen.utils.DataCleanManager;
import ixdafen.lingxiu.com.ixdafen.utils.JudgeUtils;
import ixdafen.lingxiu.com.ixdafen.utils.SpUtils;
import ixdafen.lingxiu.com.ixdafen.utils.TimeCountUtil;
import ixdafen.lingxiu.com.ixdafen.view.ActivityCollector;
import ixdafen.lingxiu.com.ixdafen.view.BaseActivity;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class ModifyTelActivity extends BaseActivity {


    @InjectView(R.id.iv_back)
    ImageView ivBack;
    @InjectView(R.id.tv_title)
    TextView tvTitle;
    @InjectView(R.id.tv_tishi)
    TextView tvTishi;
    @InjectView(R.id.tv_1)
    TextView tv1;
    @InjectView(R.id.et_1)
    EditText et1;
    @InjectView(R.id.tv_2)
    TextView tv2;
    @InjectView(R.id.et_2)
    EditText et2;
    @InjectView(R.id.tv_getcode)
    TextView tvGetcode;
    @InjectView(R.id.tv_next)
    TextView tvNext;
    private TimeCountUtil time;
    /**
     * Original number from the launching intent's "tel" extra; step one only sends a code if the
     * typed number matches it exactly.
     */
    private String phone;
    /**
     * Code taken from the server's result field after a successful send; it stays null until then,
     * so tv_next rejects any input before a code has been sent.
     */
    private String code1;
    /**
     * Number the last code was actually sent to, captured at send time; step two hands back this
     * value, not the current text in et1.
     */
    private String tel = null;
    // 第一步验证原手机号，第二步绑定新手机号
    private boolean isStepOne = true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The layout, the injection and the read of phone all come before super.onCreate, so the
        // views and phone already exist if the base class calls initView.
        setContentView(R.layout.activity_modify_pwd);
        ButterKnife.inject(this);
        phone = getIntent().getStringExtra("tel");
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        tvTitle.setText("修改手机号");
        tv1.setText("手机号");
        tv2.setText("验证码");
        et2.setHint("请输入验证码");
        // Both inputs are cleared on every redraw, so a number or code typed in one step does not
        // carry into the other.
        et1.setText("");
        et2.setText("");
        if (isStepOne) {
            // Masks the middle of the old number, so 13812345678 gives 138*****678; phone must be
            // non-null and at least eight characters long, or substring throws.
            tvTishi.setText("验证原手机号" + phone.substring(0, 3) + "*****" + phone.substring(8));
            et1.setHint("请输入旧手机号");
            tvNext.setText("下一步");

        } else {
            tvTishi.setText("绑定新手机号");
            et1.setHint("请输入新手机号");
            tvNext.setText("提交");
            // time is only set once a code has been sent, hence the null check before calling
            // onFinish on it.
            if (time != null)
                time.onFinish();
        }

    }

    @Override
    protected void initdata() {

    }

    @Override
    protected void initListener() {

    }


    @OnClick({R.id.iv_back, R.id.tv_getcode, R.id.tv_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                // In step two, back returns to step one instead of leaving the screen, the same as
                // the hardware back key in onKeyDown.
                if (!isStepOne) {
                    isStepOne = true;
                    initView();
                    time.onFinish();
                } else
                    finish();
                break;
            case R.id.tv_getcode:
                if (isStepOne) {
                    // In step one the typed number must equal the original; in both steps it must
                    // also pass JudgeUtils.isMobile.
                    if (TextUtils.isEmpty(phone) || !phone.equals(et1.getText().toString().trim())) {
                        showToast("请输入正确的手机号");
                        return;
                    }
                }
                log("click", "tv_firstgetyzm");
                if (!JudgeUtils.isMobile(et1.getText().toString().trim())) {
                    showToast("请输入正确的手机号");
                    return;
                }
                // Disabled while the request is in flight so repeated taps don't send several
                // codes; each failure path below re-enables it, and on success it is passed to a
                // TimeCountUtil built with 60000 and 1000.
                tvGetcode.setClickable(false);
                JSONObject data;
                try {
                    data = new JSONObject().put("tel", et1.getText().toString().trim());
                    OkHttpUtils.post().url("http://www.app-service.example/appHome.do").addParams("serviceName", "appraiserApp").addParams("method", "sendSms")
                            .addParams("platform", "Android").addParams("appFlag", "1")
                            .addParams("deviceIdentify", SpUtils.getString(activity, "imei")).addParams("userId", SpUtils.getString(activity, "id"))
                            .addParams("value", BASE64Util.getBase64(data.toString())).build().connTimeOut(5000).execute(new com.zhy.http.okhttp.callback.StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            tvGetcode.setClickable(true);
                            showToast("获取验证码失败，请重试");
                        }

                        @Override
                        public void onResponse(String response) {
                            // The reply is Base64 text. The JSON is parsed before the success and
                            // off_line substring checks, so a malformed reply goes to the catch
                            // and re-enables the button.
                            String result = BASE64Util.getFromBase64(response);
                            try {
                                JSONObject jo=new JSONObject(result);
                                if (result.contains("success")) {
                                    time = new TimeCountUtil(activity, 60000, 1000, tvGetcode);
                                    time.start();
                                    code1 = jo.optString("result");
                                    log("code", code1);
                                    tel = et1.getText().toString().trim();
                                    showToast(jo.optString("resultMsg"));
                                } else if (result.contains("off_line")) {
                                    showTip();
                                }else {
                                    tvGetcode.setClickable(true);
                                    showToast(jo.optString("resultMsg"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                tvGetcode.setClickable(true);
                                showToast("获取验证码失败，请重试");
                            }
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.tv_next:
                log("click", "tv_next");

                // A null code1 never equals the trimmed input, so pressing next before a
                // successful send always shows the wrong-code toast.
                if (!et2.getText().toString().trim().equals(code1)) {
                    showToast("验证码不正确");
                } else {
                    if (isStepOne) {
                        isStepOne = false;
                        initView();
                        // Cleared after the switch so that step two needs a fresh code sent to the
                        // new number and the old code cannot be reused.
                        code1 = null;
                        tel = null;
                    } else {
                        // -1 is Activity.RESULT_OK; the caller reads the new number from the "tel"
                        // extra.
                        setResult(-1,new Intent().putExtra("tel",tel));
                        finish();
                    }
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        // In step two the back key is absorbed without calling super, so the activity stays open
        // and redraws step one.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && !isStepOne) {
            isStepOne = true;
            initView();
            time.onFinish();
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    public void showTip() {
        // Credentials and the logged-in flag are cleared before the dialog shows, so the session
        // is already gone before the user taps the button.
        SpUtils.saveString(activity, "username", null);
        SpUtils.saveString(activity, "id", null);
        SpUtils.saveString(activity, "pwd", null);
        SpUtils.saveBoolean(activity, "islogin", false);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
        dialogBuilder.setTitle("下线通知");
        dialogBuilder.setMessage("您的账户在另一个设备登录,如非本人操作，则密码可能已泄露，为了您的账号安全，请尽快修改密码");
        dialogBuilder.setCancelable(false);
        dialogBuilder.setPositiveButton("重新登录",
                new AlertDialog.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Confirming closes all tracked activities, disconnects and logs out of
                        // RongIM, wipes shared preferences and opens LoginActivity in a new task.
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
        alertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
        alertDialog.show();
    }
}
