/*
 * Shows a sign-up form: one button sends a name, phone and SMS code to the server, and another
 * asks the server to text a code to the phone. Taps on four views reach onViewClicked, which
 * toggles the agreement mark, opens the protocol screen, or calls getCode or submit; registration
 * goes ahead only while the agreement mark is selected. Both requests put a JSON payload,
 * Base64-encoded, in the value parameter along with the stored device id and user id, and they
 * decode the Base64 reply. A reply containing off_line leads to showTip, which clears the stored
 * login and offers only a way back to the login screen.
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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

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

public class AddXiaoShouActivity extends BaseActivity {
    @InjectView(R.id.tv_name)
    TextView tvName;
    @InjectView(R.id.et_name)
    EditText etName;
    @InjectView(R.id.et_phone)
    EditText etPhone;
    @InjectView(R.id.tv_getcode)
    TextView tvGetcode;
    @InjectView(R.id.et_code)
    EditText etCode;
    @InjectView(R.id.et_wx)
    EditText etWx;
    @InjectView(R.id.et_fkcode)
    EditText etFkcode;
    @InjectView(R.id.et_city)
    EditText etCity;
    @InjectView(R.id.et_chenghang_name)
    EditText etChenghangName;
    @InjectView(R.id.et_address)
    EditText etAddress;
    @InjectView(R.id.iv_check_xieyi)
    ImageView ivCheckXieyi;
    @InjectView(R.id.tv_xieyi)
    TextView tvXieyi;
    @InjectView(R.id.tv_yiyuedu)
    LinearLayout tvYiyuedu;
    @InjectView(R.id.tv_regist)
    TextView tvRegist;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The content view and injection come before super.onCreate, so the injected fields are
        // already set when the base class's onCreate runs.
        setContentView(R.layout.activity_add_xiaoshou);
        ButterKnife.inject(this);
        super.onCreate(savedInstanceState);
        initView();

    }

    @Override
    protected void initView() {
    }


    @Override
    protected void initdata() {

    }

    @Override
    protected void initListener() {

    }

    /**
     * Checks name, phone and code in that order and stops at the first empty one with a toast, so
     * at most one message shows per tap. Only trimmed text counts, so a field holding just spaces
     * is treated as empty.
     */
    private void submit() {
        String name = etName.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            Toast.makeText(this, "请输入您的姓名", Toast.LENGTH_SHORT).show();
            return;
        }
        String phone = etPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(this, "请输入您的手机号", Toast.LENGTH_SHORT).show();
            return;
        }
        String code = etCode.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            String value = new JSONObject().put("name", name)
                    .put("tel", phone)
                    .put("fkCode", SpUtils.getString(activity, "code"))
                    .put("code", code)
                    .put("userType", "2").toString();
            OkHttpUtils.post()
                    .url("http://www.carservice.example/appHome.do")
                    .addParams("serviceName", "userApp")
                    .addParams("method", "applyUser")
                    .addParams("platform", "Android")
                    .addParams("appFlag", "1")
                    .addParams("deviceIdentify", SpUtils.getString(activity, "imei"))
                    .addParams("userId", SpUtils.getString(activity, "id"))
                    .addParams("value", BASE64Util.getBase64(value))
                    .build().connTimeOut(5000)
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            // Any network failure only shows a toast; the form stays open with its
                            // input for another try.
                            showToast("联网失败,请检查网络");

                        }

                        @Override
                        public void onResponse(String response) {

                            // After decoding, the reply is checked by substring, so success
                            // anywhere in the text closes the screen. off_line is looked for only
                            // when success is absent; any other reply just shows its message.
                            String data = BASE64Util.getFromBase64(response);
                            showMsg(data);
                            if (data.contains("success")) {
                                finish();
                            } else if (data.contains("off_line")) {
                                showTip();
                            }
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * The phone must pass JudgeUtils.isMobile before any request is made. The button is disabled
     * for the whole request so repeated taps cannot send duplicate SMS requests, and each exit
     * path (error, reply, JSON failure) turns it back on.
     */
    public void getCode() {
        String phone = etPhone.getText().toString().trim();
        if (!JudgeUtils.isMobile(phone)) {
            showToast("请输入正确的手机号");
            return;
        }
        tvGetcode.setEnabled(false);
        try {
            String v = new JSONObject().put("tel", etPhone.getText().toString().trim()).toString();
            OkHttpUtils.post()
                    .url("http://www.carservice.example/appHome.do")
                    .addParams("serviceName", "userApp")
                    .addParams("method", "sendSms")
                    .addParams("platform", "Android")
                    .addParams("appFlag", "1")
                    .addParams("deviceIdentify", SpUtils.getString(activity, "imei"))
                    .addParams("userId", SpUtils.getString(activity, "id"))
                    .addParams("value", BASE64Util.getBase64(v))
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            tvGetcode.setEnabled(true);

                        }

                        @Override
                        public void onResponse(String response) {
                            tvGetcode.setEnabled(true);
                            String data = BASE64Util.getFromBase64(response);
                            if (data.contains("success")) {
                                // TimeCountUtil is started only on success, with 60000 and 1000 ms
                                // and the code button; it is created after the button has been
                                // re-enabled above.
                                TimeCountUtil time = new TimeCountUtil(activity, 60000, 1000, tvGetcode);
                                time.start();
                                try {
                                    JSONObject jo = new JSONObject(data);
                                    // resultMsg is read only to show it. If the decoded text is
                                    // not valid JSON, the timer has already started and only the
                                    // toast is skipped.
                                    showToast(jo.optString("resultMsg"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else if (data.contains("off_line")) {
                                showTip();
                            } else {
                                // Replies other than success or off_line are only logged; the user
                                // sees no message.
                                log("error", data);
                            }
                        }
                    });
        } catch (JSONException e) {
            tvGetcode.setEnabled(true);
        }
    }

    /**
     * Handles taps from the four bound views by their ids. The agreement state lives only in the
     * selected flag of ivCheckXieyi.
     */
    @OnClick({R.id.tv_yiyuedu, R.id.tv_regist, R.id.tv_xieyi, R.id.tv_getcode})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_yiyuedu:
                ivCheckXieyi.setSelected(!ivCheckXieyi.isSelected());
                break;
            case R.id.tv_xieyi:
                startActivity(new Intent(activity,RegistProtocolActivity.class));
                break;
            case R.id.tv_regist:
                // Tapping register without the agreement mark shows a toast and sends nothing;
                // break leaves the switch before submit is reached.
                if (!ivCheckXieyi.isSelected()) {
                    showToast("未同意注册协议");
                    break;
                }
                submit();
                break;
            case R.id.tv_getcode:
                getCode();
                break;
        }
    }

    /**
     * Clears username, id and pwd and sets islogin to false before the dialog appears, so the
     * stored login is gone even if the button is never pressed.
     */
    @Override
    public void showTip() {
        SpUtils.saveString(activity, "username", null);
        SpUtils.saveString(activity, "id", null);
        SpUtils.saveString(activity, "pwd", null);
        SpUtils.saveBoolean(activity, "islogin", false);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
        dialogBuilder.setTitle("下线通知");
        dialogBuilder.setMessage("您的账户在另一个设备登录,如非本人操作，则密码可能已泄露，为了您的账号安全，请尽快修改密码");
        // Not cancelable, so the back key or a tap outside cannot dismiss it; its one button is
        // the only way out.
        dialogBuilder.setCancelable(false);
        dialogBuilder.setPositiveButton("重新登录", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The button calls ActivityCollector.finishAll, disconnects and logs out of
                // RongIM, clears conversations with both results ignored, and wipes shared
                // preferences before starting LoginActivity in a new task.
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
        // The window type is set to an ordinary application window before the dialog is shown.
        alertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
        alertDialog.show();
    }
}
