/*
 * Lets a user attach up to four free-text notes, labelled front, back, left and right, to an order
 * and post them to the backend. onCreate binds the views and reads orderId from the launching
 * Intent. The submit text calls submit, which validates the fields, Base64-encodes a JSON payload
 * and sends it asynchronously. The response callback shows the server message and closes the
 * screen on success. An off-line result goes to showTip, which wipes the stored login and forces a
 * return to the login screen.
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

public class EditReportsActivity extends BaseActivity {


    @InjectView(R.id.iv_back)
    ImageView ivBack;
    @InjectView(R.id.tv_title)
    TextView tvTitle;
    @InjectView(R.id.et_before)
    EditText et1;
    @InjectView(R.id.et_later)
    EditText et2;
    @InjectView(R.id.et_left)
    EditText et3;
    @InjectView(R.id.et_right)
    EditText et4;
    @InjectView(R.id.tv)
    TextView tv;
    /**
     * Order id taken from the launching Intent's "orderId" extra. It is null when the extra is
     * absent and is sent as-is in the payload.
     */
    String orderId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Layout and view binding come before super.onCreate, so the bound fields are already set
        // when the base class's onCreate code runs.
        setContentView(R.layout.act_editreports);
        ButterKnife.inject(this);
        super.onCreate(savedInstanceState);
        orderId = getIntent().getStringExtra("orderId");
    }

    @Override
    protected void initView() {
        tvTitle.setText("补充说明");
    }

    @Override
    protected void initdata() {

    }

    @Override
    protected void initListener() {

    }


    @OnClick({R.id.tv, R.id.iv_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv:
                submit();
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }

    private void submit() {

        String front = et1.getText().toString().trim();
        String back = et2.getText().toString().trim();
        String left = et3.getText().toString().trim();
        String right = et4.getText().toString().trim();
        // Rejects only when all four trimmed fields are empty. One filled field, such as just
        // "left", is enough to submit, and the empty ones are sent as empty strings.
        if (TextUtils.isEmpty(front) && TextUtils.isEmpty(back) && TextUtils.isEmpty(left) && TextUtils.isEmpty(right)) {
            ToastUtil.showMessage(activity, "内容不能全为空");
        } else {


            try {
                // put can throw JSONException, which the outer catch only prints, so in that case
                // no request is sent and the user sees nothing.
                JSONObject value = new JSONObject().put("orderId", orderId).put("front", et1.getText().toString().trim())
                        .put("back", et2.getText().toString().trim()).put("left", et3.getText().toString().trim())
                        .put("right", et4.getText().toString().trim());
                OkHttpUtils
                        .post()
                        .url("http://www.app-backend.example/appHome.do")
                        .addParams("serviceName","chaShopOrderApp")
                        .addParams("method","editShoporderDescription")
                        .addParams("platform", "Android")
                        .addParams("appFlag", "1")
                        .addParams("deviceIdentify", SpUtils.getString(activity, "imei"))
                        .addParams("userId", SpUtils.getString(activity, "id"))
                        .addParams("value", BASE64Util.getBase64(value.toString()))
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e) {
                                e.printStackTrace();
                                ToastUtil.showMessage(activity, "网络异常，请稍后重试");
                            }

                            @Override
                            public void onResponse(String response) {
                                // The body is Base64-decoded before parsing. A body that is not
                                // JSON after decoding lands in the JSONException catch, and no
                                // message is shown.
                                String result = BASE64Util.getFromBase64(response);
                                try {
                                    JSONObject jo = new JSONObject(result);
                                    ToastUtil.showMessage(activity, jo.getString("resultMsg"));
                                    // Both checks are substring tests on the whole decoded text,
                                    // not on one field. An occurrence of "success" or "off_line"
                                    // anywhere in the response triggers them.
                                    if (result.contains("success")) {
                                        finish();
                                    }
                                    if (result.contains("off_line"))
                                        showTip();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                        });
            } catch (Exception e) {
                e.printStackTrace();
            }


        }
    }

    @Override
    public void showTip() {
        // The stored credentials and login flag are cleared before the dialog is shown, so the
        // session is gone as soon as the off-line result arrives.
        SpUtils.saveString(activity, "username", null);
        SpUtils.saveString(activity, "id", null);
        SpUtils.saveString(activity, "pwd", null);
        SpUtils.saveBoolean(activity, "islogin", false);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
        dialogBuilder.setTitle("下线通知");
        dialogBuilder.setMessage("您的账户在另一个设备登录,如非本人操作，则密码可能已泄露，为了您的账号安全，请尽快修改密码");
        // The dialog cannot be cancelled, so the re-login button is the only way to dismiss it.
        dialogBuilder.setCancelable(false);
        dialogBuilder.setPositiveButton("重新登录", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Closes every tracked activity and ends the messaging session. It clears that
                // session's conversations, ignoring the result, and wipes shared preferences.
                // Finally it opens LoginActivity in a new task and finishes this screen.
                ActivityCollector.finishAll();
                RongIM.getInstance().disconnect();//断开与融云服务器的链接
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
