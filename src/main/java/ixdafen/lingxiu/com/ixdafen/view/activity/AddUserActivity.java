/*
 * Lets the current user add a new shop: the form takes the shop's name, phone number and an SMS
 * verification code, and a tap on the register view posts them to the server. onCreate sets the
 * layout and binds the fields before initView, because initView sets hints and visibility on those
 * fields and picks shopType from the stored user type. onViewClicked routes four views: it toggles
 * the agreement check, opens the protocol screen, requests a code through getCode, or submits
 * through submit. Both requests send a Base64-encoded JSON value and decode the reply. A reply
 * containing off_line leads to showTip, which clears the stored login and forces a new login.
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

/**
 * 给用户提交申请时候
 */
public class AddUserActivity extends BaseActivity {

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
    @InjectView(R.id.et_fkcode)
    EditText etFkcode;
    @InjectView(R.id.iv_check_xieyi)
    ImageView ivCheckXieyi;
    @InjectView(R.id.tv_xieyi)
    TextView tvXieyi;
    @InjectView(R.id.tv_yiyuedu)
    LinearLayout tvYiyuedu;
    @InjectView(R.id.ll_yaoqingma)
    LinearLayout ll_yaoqingma;
    @InjectView(R.id.tv_regist)
    TextView tvRegist;
    /**
     * Sent as shopType by submit. It is 3 when the stored user type is "0" and 1 when it is "2";
     * for any other type it keeps the int default 0.
     */
    private int shopType;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The layout must be set and the views injected before initView reads the fields; here
        // both happen even before super.onCreate.
        setContentView(R.layout.act_adduser);
        ButterKnife.inject(activity);
        super.onCreate(savedInstanceState);
        initView();

    }

    @Override
    protected void initView() {
        etName.setHint("请输入商户的姓名");
        etPhone.setHint("请输入商户的手机号");
        tvRegist.setText("立即添加");
        etFkcode.setHint("请输入邀请码");

        // shop type of the new shop depends on the current user's type
        if ("0".equals(SpUtils.getString(activity, "type"))) {
            shopType = 3;
        } else if ("2".equals(SpUtils.getString(activity, "type"))) {
            shopType = 1;
        }
        // The invitation-code row and the agreement row are hidden, so etFkcode and the agreement
        // check never show. submit takes fkCode from stored preferences, not from etFkcode.
        ll_yaoqingma.setVisibility(View.GONE);
        tvYiyuedu.setVisibility(View.GONE);
    }

    @Override
    protected void initdata() {

    }

    @Override
    protected void initListener() {

    }

    /**
     * 提交信息
     */
    private void submit() {
        // Checks stop at the first empty field, in the order name, phone, code, with one toast and
        // no request. Because of trim, a field holding only spaces counts as empty.
        String name = etName.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            Toast.makeText(activity, "请输入您的姓名", Toast.LENGTH_SHORT).show();
            return;
        }
        String phone = etPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(activity, "请输入您的手机号", Toast.LENGTH_SHORT).show();
            return;
        }
        String code = etCode.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            Toast.makeText(activity, "请输入验证码", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            // All form values go into one JSON object that is Base64-encoded into the single value
            // parameter; weChat, city, carName and carAddress are always sent empty. The
            // connection timeout is 5000 ms.
            OkHttpUtils.post().
                    url("https://www.shop-service.example/appHome.do")
                    .addParams("serviceName", "shopApp")
                    .addParams("method", "saveShop")
                    .addParams("platform", "Android")
                    .addParams("appFlag", "1")
                    .addParams("deviceIdentify", SpUtils.getString(activity, "imei"))
                    .addParams("userId", SpUtils.getString(activity, "id"))
                    .addParams("value", BASE64Util.getBase64(new JSONObject().put("name", name)
                                    .put("tel", phone)
                                    .put("weChat", "")
                                    .put("city", "")
                                    .put("fkCode", SpUtils.getString(activity, "code"))
                                    .put("code", code)
                                    .put("shopType", String.valueOf(shopType))
                                    .put("carName", "")
                                    .put("carAddress", "")
                                    .toString())
                    )
                    .build().connTimeOut(5000)
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            // A network failure only shows a toast; the form keeps its input so
                            // the user can try again.
                            showToast("联网失败,请检查网络");
                        }

                        @Override
                        public void onResponse(String response) {
                            // The reply is decoded first and then checked by substring, so any
                            // reply containing success closes this screen. off_line is tested only
                            // when success is absent, and any other reply just shows its message.
                            String result = BASE64Util.getFromBase64(response);
                            showMsg(result);
                            if (result.contains("success")) {
                                activity.finish();

                            } else if (result.contains("off_line")) {
                                showTip();
                            }
                        }
                    });
        } catch (JSONException e) {
            // Building the JSON value can throw the checked JSONException; if it does, the stack
            // trace is printed and no request is sent.
            e.printStackTrace();
        }

    }

    /**
     * 获取验证码
     */
    public void getCode() {
        // A request goes out only for a number that JudgeUtils.isMobile accepts; otherwise the
        // user gets only a toast.
        if (JudgeUtils.isMobile(etPhone.getText().toString().trim())) {
            // Disabling the button stops repeated taps from sending more SMS requests while one is
            // pending. The error callback, the response callback and the catch below all enable it
            // again.
            tvGetcode.setEnabled(false);

            try {
                OkHttpUtils
                        .post().url("https://www.shop-service.example/appHome.do")
                        .addParams("serviceName", "userApp")
                        .addParams("method", "sendSms")
                        .addParams("platform", "Android")
                        .addParams("appFlag", "1")
                        .addParams("deviceIdentify", SpUtils.getString(activity, "imei"))
                        .addParams("userId", SpUtils.getString(activity, "id"))
                        .addParams("value", BASE64Util.getBase64(new JSONObject().put("tel", etPhone.getText().toString().trim()).toString()))
                        .build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        tvGetcode.setEnabled(true);

                    }

                    @Override
                    public void onResponse(String response) {
                        // The button is enabled again before the result is checked; on success the
                        // countdown below is given this same view.
                        tvGetcode.setEnabled(true);
                        String result = BASE64Util.getFromBase64(response);
                        if (result.contains("success")) {
                            // The countdown runs 60000 ms with a 1000 ms tick, i.e. 60 one-second
                            // steps. It starts only when the code was sent.
                            TimeCountUtil time = new TimeCountUtil(activity, 60000, 1000, tvGetcode);
                            time.start();
                            JSONObject jo;
                            try {
                                // The decoded reply is parsed as JSON only on success, to show its
                                // resultMsg. If parsing fails, the error is printed and the
                                // countdown keeps running.
                                jo = new JSONObject(result);
                                showToast(jo.optString("resultMsg"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else if (result.contains("off_line")) {
                            showTip();
                        } else {
                            // A reply with neither marker is only logged under the tag error; the
                            // user sees no message.
                            log("error", result);

                        }

                    }
                });
            } catch (JSONException e) {
                tvGetcode.setEnabled(true);
            }

        } else showToast("请输入正确的手机号");
    }


    @OnClick({R.id.tv_yiyuedu, R.id.tv_xieyi, R.id.tv_regist, R.id.tv_getcode})
    public void onViewClicked(View view) {
        // Dispatch is by view id, and any other id falls through without action.
        switch (view.getId()) {
            //是否同意协议
            case R.id.tv_yiyuedu:
                // Each tap flips the selected state of the check image.
                ivCheckXieyi.setSelected(!ivCheckXieyi.isSelected());
                break;
            //查看协议
            case R.id.tv_xieyi:
                activity.startActivity(new Intent(activity, RegistProtocolActivity.class));
                break;
            //添加
            case R.id.tv_regist:
                submit();
                break;
            //获取验证码
            case R.id.tv_getcode:
                getCode();
                break;
        }
    }
    @Override
    public void showTip() {
        // The stored login details are cleared at once, before the user answers, so the session is
        // already gone while the dialog is open.
        SpUtils.saveString(activity, "username", null);
        SpUtils.saveString(activity, "id", null);
        SpUtils.saveString(activity, "pwd", null);
        SpUtils.saveBoolean(activity, "islogin", false);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("下线通知");
        builder.setMessage("您的账户在另一个设备登录,如非本人操作，则密码可能已泄露，为了您的账号安全，请尽快修改密码");
        // The dialog can't be cancelled, so its single button is the only way out, and it always
        // leads to the login screen.
        builder.setCancelable(false);
        builder.setPositiveButton("重新登录", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // This finishes all tracked activities and signs out of the RongIM client; both
                // clearConversations callbacks ignore their result.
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
                // The remaining shared preferences are wiped, then LoginActivity starts in a new
                // task and this activity finishes.
                DataCleanManager.cleanSharedPreference(activity);
                Intent intent = new Intent(activity, LoginActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
                activity.finish();
            }
        });
        AlertDialog alertDialog = builder.create();
        // The window type is set on the created dialog, so create has to come before show.
        alertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
        alertDialog.show();
    }
}
