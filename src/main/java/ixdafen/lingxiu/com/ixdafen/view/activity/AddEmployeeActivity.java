/*
 * Screen for adding an employee by name and phone number once the agreement box is ticked. Tapping
 * the row toggles the box, the agreement text opens the protocol screen, and the register text
 * runs submit. Submit checks the fields and sends the name, phone and the stored user id through
 * MyOkHttps as the addEmployee method of carTradeFlowApp. On success it shows the reply and
 * closes. showTip clears the stored login and sends the user back to sign in.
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

import com.alibaba.fastjson.JSONObject;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import ixdafen.lingxiu.com.ixdafen.R;
import ixdafen.lingxiu.com.ixdafen.utils.DataCleanManager;
import ixdafen.lingxiu.com.ixdafen.utils.JudgeUtils;
import ixdafen.lingxiu.com.ixdafen.utils.MyCallBack;
import ixdafen.lingxiu.com.ixdafen.utils.MyOkHttps;
import ixdafen.lingxiu.com.ixdafen.utils.SpUtils;
import ixdafen.lingxiu.com.ixdafen.view.ActivityCollector;
import ixdafen.lingxiu.com.ixdafen.view.BaseActivity;

public class AddEmployeeActivity extends BaseActivity {

    @InjectView(R.id.tv_name)
    TextView tvName;
    @InjectView(R.id.et_name)
    EditText etName;
    @InjectView(R.id.et_phone)
    EditText etPhone;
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
        // The views are injected before super.onCreate. initView is then called once more here,
        // though its body is empty.
        setContentView(R.layout.act_addemployee);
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
     * The checks run in order, and only the first failure is shown: name empty, phone empty, phone
     * not a mobile number, then the agreement not ticked.
     */
    private void submit() {
        String name = etName.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            Toast.makeText(activity, "请输入员工的姓名", Toast.LENGTH_SHORT).show();
        } else {
            String phone = etPhone.getText().toString().trim();
            if (TextUtils.isEmpty(phone)) {
                Toast.makeText(activity, "请输入员工的手机号", Toast.LENGTH_SHORT).show();
            } else if (!JudgeUtils.isMobile(phone)) {
                showToast("请输入正确的手机号");
            } else {
                // The agreement state is the image view's selected flag, which the row click
                // toggles.
                if (!ivCheckXieyi.isSelected()) {
                    showToast("请同意注册协议");
                } else {
                    // This is fastjson's JSONObject. The user id is read from stored preferences
                    // at submit time.
                    JSONObject json = new JSONObject();
                    json.put("userId", SpUtils.getString(activity, "id"));
                    json.put("name", name);
                    json.put("tel", phone);
                    MyOkHttps.getInstance("carTradeFlowApp", "addEmployee", json, new MyCallBack(activity, dialog, null) {
                        @Override
                        public void isSuccess(String t) {
                            // The reply is shown before the screen closes.
                            showMsg(t);
                            finish();
                        }
                    });
                }
            }

        }
    }



    @OnClick({R.id.tv_yiyuedu,R.id.tv_xieyi, R.id.tv_regist})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_yiyuedu:
                // Each tap flips the selected state, so two taps return the box to unticked.
                ivCheckXieyi.setSelected(!ivCheckXieyi.isSelected());
                break;
            case R.id.tv_xieyi:
                activity.startActivity(new Intent(activity, RegistProtocolActivity.class));
                break;
            case R.id.tv_regist:
                submit();
                break;
        }
    }

    // Clears the stored login and asks the user to sign in again after being logged in elsewhere
    @Override
    public void showTip() {
        // The four login entries are cleared before the dialog appears, so the session is gone
        // even if the dialog is never answered.
        SpUtils.saveString(activity, "username", null);
        SpUtils.saveString(activity, "id", null);
        SpUtils.saveString(activity, "pwd", null);
        SpUtils.saveBoolean(activity, "islogin", false);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
        dialogBuilder.setTitle("下线通知");
        dialogBuilder.setMessage("您的账户在另一个设备登录,如非本人操作，则密码可能已泄露，为了您的账号安全，请尽快修改密码");
        // The dialog cannot be dismissed, so the re-login button is the only way forward.
        dialogBuilder.setCancelable(false);
        dialogBuilder.setPositiveButton("重新登录", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Every activity tracked by ActivityCollector is finished first. The login screen
                // then starts in a new task.
                ActivityCollector.finishAll();
                RongIM.getInstance().disconnect();
                RongIM.getInstance().logout();
                // Both result callbacks are empty, so the outcome of clearing conversations is
                // ignored.
                RongIM.getInstance().clearConversations(new RongIMClient.ResultCallback() {
                    @Override
                    public void onSuccess(Object o) {

                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {

                    }
                });
                // This wipes shared preferences beyond the four keys cleared above.
                DataCleanManager.cleanSharedPreference(activity);
                Intent intent = new Intent(AddEmployeeActivity.this.activity, LoginActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
                activity.finish();
            }
        });
        AlertDialog alertDialog = dialogBuilder.create();
        // The window type is set between create and show.
        alertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
        alertDialog.show();
    }
}
