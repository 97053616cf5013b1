/*
 * Runs the registration form: it binds the form views, picks a shop type from the stored login
 * state, requests an SMS code for the phone number, and posts the filled form to the server once
 * every required field is present. All clicks arrive at onViewClicked, which hands off to getCode,
 * submit, the agreement screen, a toggle of the agreement check, or a dealer picker.
 * onActivityResult stores the picker's result in chehangid and chehangname for submit to send.
 * Both requests send a JSON object, Base64-encoded with BASE64Util, in the value parameter and
 * decode the reply the same way. A reply containing off_line opens the forced-logout dialog in
 * showTip.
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

public class RegistActivity extends BaseActivity {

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
    @InjectView(R.id.tv_regist)
    TextView tvRegist;
    @InjectView(R.id.ll_yanzhengma)
    LinearLayout llYanZhengMa;
    @InjectView(R.id.ll_chehang)
    LinearLayout llCheHang;
    @InjectView(R.id.tv_chehang)
    TextView tvCheHang;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The layout is set and the views bound before super.onCreate, so any code the base class
        // runs from there already sees the injected fields.
        setContentView(R.layout.activity_regist);
        ButterKnife.inject(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        // Chooses shopType from saved preferences: a logged-in user whose stored type is "0" gets
        // 3, type "2" gets 1, and a user who is not logged in gets 2. A logged-in user with any
        // other type keeps the field's default of 0. Only the invite-code hint differs between the
        // two cases; submit never checks the invite code field.
        if (SpUtils.getBoolean(activity, "islogin")) {
            etFkcode.setHint("请输入邀请码");
            if ("0".equals(SpUtils.getString(activity, "type"))) {
                shopType = 3;
            } else if ("2".equals(SpUtils.getString(activity, "type"))) {
                shopType = 1;
            }
        } else {
            etFkcode.setHint("请输入邀请码(非必填)");
            shopType = 2;
        }
    }

    @Override
    protected void initdata() {

    }

    @Override
    protected void initListener() {

    }

    /**
     * Sent as shopType in the saveShop request; only initView sets it.
     */
    private int shopType;

    /**
     * Checks name, phone, code, agreement and dealer in that order and shows a toast for the first
     * one that fails, so the request goes out only when all five pass. Each text is trimmed first,
     * so input made only of spaces counts as missing.
     */
    private void submit() {
        String name = etName.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            Toast.makeText(this, "请输入您的姓名", Toast.LENGTH_SHORT).show();
        } else {
            String phone = etPhone.getText().toString().trim();
            if (TextUtils.isEmpty(phone)) {
                Toast.makeText(this, "请输入您的手机号", Toast.LENGTH_SHORT).show();
            } else {
                String code = etCode.getText().toString().trim();
                if (TextUtils.isEmpty(code)) {
                    Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
                } else if (!ivCheckXieyi.isSelected()) {
                    Toast.makeText(this, "未同意注册协议", Toast.LENGTH_SHORT).show();
                } else {
                    // Only onActivityResult fills the dealer label, so an empty label means no
                    // dealer has been picked yet and chehangid is still null.
                    String chehang = tvCheHang.getText().toString().trim();
                    if (TextUtils.isEmpty(chehang)) {
                        Toast.makeText(this, "请选择车行", Toast.LENGTH_SHORT).show();
                    } else {
                        try {
                            // The whole form goes out as one Base64-encoded JSON object in value,
                            // with a 5000 ms connect timeout. weChat, city and carAddress are
                            // always empty, and fkCode is sent as typed, even when blank. The
                            // device and user ids come from saved preferences.
                            OkHttpUtils.post().url("http://www.app-host.example/appHome.do")
                                    .addParams("serviceName", "shopApp")
                                    .addParams("method", "saveShop")
                                    .addParams("platform", "Android")
                                    .addParams("appFlag", "1")
                                    .addParams("deviceIdentify", SpUtils.getString(activity, "imei"))
                                    .addParams("userId", SpUtils.getString(activity, "id"))
                                    .addParams("value", BASE64Util.getBase64(new JSONObject().put("name", name)
                                            .put("tel", phone).put("weChat", "").put("city", "").put("code",
                                                    code).put("shopType", shopType).put("carName", chehangname)
                                            .put("carAddress", "").put("chehangId", chehangid).put("fkCode", etFkcode.getText().toString().trim())
                                            .toString()))
                                    .build()
                                    .connTimeOut(5000)
                                    .execute(new StringCallback() {
                                        @Override
                                        public void onError(Call call, Exception e) {
                                            showToast("联网失败,请检查网络");
                                        }

                                        @Override
                                        public void onResponse(String response) {
                                            log("error", response);
                                            String fromBase64 = BASE64Util.getFromBase64(response);
                                            showMsg(fromBase64);
                                            // The decoded reply is matched by substring after
                                            // showMsg has already displayed it. A reply containing
                                            // success closes the screen, one containing off_line
                                            // opens the logout dialog, and any other reply only
                                            // stays on screen as its message.
                                            if (fromBase64.contains("success")) {
                                                finish();
                                            } else if (fromBase64.contains("off_line")) {
                                                showTip();
                                            }
                                        }
                                    });
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    private String phone;
    private String code;
    private String name;

    /**
     * Checks the phone with JudgeUtils.isMobile, then disables the get-code button during the
     * sendSms request so it cannot be sent twice. Every outcome re-enables the button: an error, a
     * reply, or a JSON failure while the request is being built.
     */
    public void getCode() {
        if (!JudgeUtils.isMobile(etPhone.getText().toString().trim())) {
            showToast("请输入正确的手机号");
        } else {
            tvGetcode.setEnabled(false);
            try {
                OkHttpUtils.post().url("http://www.app-host.example/appHome.do")
                        .addParams("serviceName", "userApp")
                        .addParams("method", "sendSms")
                        .addParams("platform", "Android")
                        .addParams("appFlag", "1")
                        .addParams("deviceIdentify", SpUtils.getString(activity, "imei"))
                        .addParams("userId", SpUtils.getString(activity, "id"))
                        .addParams("value", BASE64Util.getBase64(new JSONObject().put(
                                "tel", etPhone.getText().toString().trim()).toString()))
                        .build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        tvGetcode.setEnabled(true);
                    }

                    @Override
                    public void onResponse(String response) {
                        log("error", response);
                        tvGetcode.setEnabled(true);
                        String fromBase64 = BASE64Util.getFromBase64(response);
                        if (fromBase64.contains("success")) {
                            // On success the button is handed to a TimeCountUtil set to 60000 ms
                            // in steps of 1000 ms.
                            TimeCountUtil time = new TimeCountUtil(activity, 60000, 1000, tvGetcode);
                            time.start();
                            try {
                                // resultMsg is read by parsing the decoded reply as JSON. A reply
                                // that contains success but does not parse still starts the timer
                                // and only prints the parse error.
                                JSONObject jo = new JSONObject(fromBase64);
                                showToast(jo.optString("resultMsg"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else if (fromBase64.contains("off_line")) {
                            showTip();
                        } else {
                            log("error", fromBase64);
                        }
                    }
                });
            } catch (JSONException e) {
                tvGetcode.setEnabled(true);
            }
        }
    }

    /**
     * Every bound clickable view lands here and is told apart by id. ll_chehang opens the dealer
     * picker with request code 111, which onActivityResult matches.
     */
    @OnClick({R.id.tv_yiyuedu, R.id.tv_xieyi, R.id.tv_regist, R.id.tv_getcode, R.id.ll_chehang})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_yiyuedu:
                ivCheckXieyi.setSelected(!ivCheckXieyi.isSelected());
                break;
            case R.id.tv_xieyi:
                startActivity(new Intent(activity, RegistProtocolActivity.class));
                break;
            case R.id.tv_regist:
                submit();
                break;
            case R.id.tv_getcode:
                getCode();
                break;
            case R.id.ll_chehang:
                startActivityForResult(new Intent(activity, SelectCheHangActivityHa.class), 111);
                break;
        }
    }

    String num;

    @Override
    public void showTip() {
        // Builds a dialog that cannot be cancelled with back or an outside tap, so its single
        // button is the way out. That button finishes all activities through ActivityCollector and
        // clears the stored username, id, password and login flag. It then disconnects and logs
        // out of RongIM, clears conversations with a callback that ignores both outcomes, wipes
        // shared preferences, and opens LoginActivity in a new task.
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
        dialogBuilder.setTitle("下线通知");
        dialogBuilder.setMessage("您的账户在另一个设备登录,如非本人操作，则密码可能已泄露，为了您的账号安全，请尽快修改密码");
        dialogBuilder.setCancelable(false);
        dialogBuilder.setPositiveButton("重新登录", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ActivityCollector.finishAll();
                SpUtils.saveString(activity, "username", null);
                SpUtils.saveString(activity, "id", null);
                SpUtils.saveString(activity, "pwd", null);
                SpUtils.saveBoolean(activity, "islogin", false);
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
        alertDialog.getWindow().setType((WindowManager.LayoutParams.TYPE_APPLICATION));
        alertDialog.show();
    }

    /**
     * Filled by onActivityResult from the dealer picker and sent by submit as carName and
     * chehangId; both stay null until a dealer is chosen.
     */
    private String chehangname;
    private String chehangid;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code is accepted as long as data is present and the request code is 111. The
        // picker must supply both the chehangid and chehangname extras, which are read with
        // toString.
        if (data != null && requestCode == 111) {
            Bundle bundle = data.getExtras();

            chehangid = bundle.get("chehangid").toString();
            chehangname = bundle.get("chehangname").toString();
            tvCheHang.setText(chehangname);
        }
    }
}
