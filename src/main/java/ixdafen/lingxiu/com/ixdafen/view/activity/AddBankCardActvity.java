/*
 * Screen where the user enters a cardholder name, card number and phone to add a bank card.
 * Tapping the card-type text posts the card number to the server's checkIsReal lookup. A
 * successful reply fills bankType, bankName and bankImg and shows the bank name. The submit view
 * reads the form again, validates it and posts addBankCard with those lookup fields. On success it
 * returns RESULT_OK and closes. Either request can get an "off_line" reply, which sends the user
 * to showTip, where the stored login is cleared and the user must sign in again.
 */
package ixdafen.lingxiu.com.ixdafen.view.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ixdafen.lingxiu.com.ixdafen.R;
import ixdafen.lingxiu.com.ixdafen.bean.BankBean;
import ixdafen.lingxiu.com.ixdafen.utils.BASE64Util;
import ixdafen.lingxiu.com.ixdafen.utils.DataCleanManager;
import ixdafen.lingxiu.com.ixdafen.utils.JudgeUtils;
import ixdafen.lingxiu.com.ixdafen.utils.SpUtils;
import ixdafen.lingxiu.com.ixdafen.utils.ToastUtil;
import ixdafen.lingxiu.com.ixdafen.view.ActivityCollector;
import ixdafen.lingxiu.com.ixdafen.view.BaseActivity;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class AddBankCardActvity extends BaseActivity {

    @InjectView(R.id.iv_back)
    ImageView ivBack;
    @InjectView(R.id.tv_title)
    TextView tvTitle;
    @InjectView(R.id.et_name)
    EditText etName;
    @InjectView(R.id.et_cardnum)
    EditText etCardNum;
    @InjectView(R.id.tv_cardtype)
    TextView tvCardType;
    @InjectView(R.id.et_tel)
    EditText etTel;
    @InjectView(R.id.tv)
    TextView tv;
    /**
     * bankType, bankName and bankImg hold the last successful card lookup. The other string fields
     * are filled from the form on each click.
     */
    String bankType;
    String bankName;
    String cardNum;
    String name;
    String tel;
    String userType;
    String bankImg;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The layout is set and the views are injected before super.onCreate. That way the fields
        // are already bound if the base class's setup touches them.
        setContentView(R.layout.act_add_bank);
        ButterKnife.inject(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        tvTitle.setText("添加银行卡");
        // emojiFilter is a field initializer, so it already exists when this runs. setFilters
        // replaces any filters the fields had, such as a length limit from the layout. The phone
        // field gets no filter.
        InputFilter[] emojiFilters = new InputFilter[]{emojiFilter};
        etName.setFilters(emojiFilters);
        etCardNum.setFilters(emojiFilters);
    }

    @Override
    protected void initdata() {

    }

    // Rejects emoji input and tells the user they are not supported
    InputFilter emojiFilter = new InputFilter() {
        // The first two ranges match emoji written as surrogate pairs, and the third matches the
        // BMP symbol block from U+2600 to U+27FF.
        Pattern emoji = Pattern.compile("[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]", Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

        @Override
        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {

            // find scans the whole inserted chunk, not single characters. Returning "" drops the
            // entire insertion, while null keeps it unchanged. For example, pasting "ab☀" inserts
            // nothing, because ☀ is U+2600.
            Matcher emojiMatcher = emoji.matcher(source);
            if (emojiMatcher.find()) {

                Toast.makeText(activity, "不支持输入表情", Toast.LENGTH_SHORT).show();
                return "";
            }
            return null;
        }
    };

    @Override
    protected void initListener() {
        // Of the three callbacks, only afterTextChanged changes any state; the other two just log.
        etCardNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.e("输入过程中执行该方法", "文字变化");
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Log.e("输入前确认执行该方法", "开始输入");
            }

            @Override
            public void afterTextChanged(Editable s) {
                Log.e("输入结束执行该方法", "输入结束");
                // When this condition holds, the shown bank name is blanked. The submit path reads
                // bankName back from tvCardType, so submit then fails the card-type check until
                // the lookup runs again.
                if (!s.equals(bankName)) {
                    tvCardType.setText(null);
                }
            }

        });
    }

    @OnClick({R.id.tv_cardtype, R.id.tv, R.id.iv_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_cardtype:
                // The trimmed number is stored in the field as well, and submit later overwrites
                // it.
                cardNum = etCardNum.getText().toString().trim();
                if (TextUtils.isEmpty(cardNum)) {
                    ToastUtil.showMessage(activity, "银行卡号不能为空");
                } else {
                    try {
                        // The payload is the JSON {"bankCard": number}, Base64-encoded into the
                        // "value" param. The device id and user id come from stored preferences.
                        // The enclosing try catches a JSONException from put.
                        OkHttpUtils.post().url("http://www.app-server.example/appHome.do").addParams("serviceName", "bankcardApp")
                                .addParams("method", "checkIsReal").addParams("platform", "Android")
                                .addParams("appFlag", "1")
                                .addParams("deviceIdentify", SpUtils.getString(activity, "imei"))
                                .addParams("userId", SpUtils.getString(activity, "id"))
                                .addParams("value", BASE64Util.getBase64(new JSONObject().put("bankCard", cardNum).toString())).build().execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e) {
                                ToastUtil.showMessage(activity, "联网失败,请检查网络");
                            }

                            @Override
                            public void onResponse(String response) {
                                // Replies arrive Base64-encoded and are decoded before parsing. A
                                // body that is not JSON throws at the next line and is only
                                // printed, so no toast appears.
                                String fromBase64 = BASE64Util.getFromBase64(response);
                                try {
                                    JSONObject jo = new JSONObject(fromBase64);
                                    // The branch is chosen by a substring search of the whole
                                    // decoded text, not by reading a field. Because "success" is
                                    // tested first, a body containing both "success" and
                                    // "off_line" is treated as success.
                                    if (fromBase64.contains("success")) {
                                        // The card details sit two levels deep: result, then
                                        // result again.
                                        BankBean bean = new Gson().fromJson(fromBase64, BankBean.class);
                                        bankType = bean.getResult().getResult().getNature();
                                        bankName = bean.getResult().getResult().getBank();
                                        tvCardType.setText(bankName);
                                        bankImg = bean.getResult().getResult().getLogo();
                                        // resultMsg must be present. Otherwise getString throws,
                                        // and the message toast is skipped after the name is
                                        // already shown.
                                        ToastUtil.showMessage(activity, jo.getString("resultMsg"));
                                    } else if (fromBase64.contains("off_line")) {
                                        showTip();
                                    } else {
                                        ToastUtil.showMessage(activity, jo.getString("resultMsg"));
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.tv:
                // All four values are re-read at submit time. bankName comes from the displayed
                // text, not from the lookup.
                name = etName.getText().toString().trim();
                cardNum = etCardNum.getText().toString().trim();
                tel = etTel.getText().toString().trim();
                bankName = tvCardType.getText().toString().trim();
                // The checks run in order, and only the first failure is shown: name, card number,
                // card type, phone empty, then phone format.
                if (TextUtils.isEmpty(name)) {
                    ToastUtil.showMessage(activity, "持卡人姓名不能为空");
                } else if (TextUtils.isEmpty(cardNum)) {
                    ToastUtil.showMessage(activity, "银行卡号不能为空");
                } else if (TextUtils.isEmpty(bankName)) {
                    ToastUtil.showMessage(activity, "银行卡类型不能为空");
                } else if (TextUtils.isEmpty(tel)) {
                    ToastUtil.showMessage(activity, "手机号不能为空");
                } else if (JudgeUtils.isMobile(tel) || JudgeUtils.isPhone(tel)) {
                    // userType is "1" only when the stored type is exactly "1". Any other value,
                    // including a missing one, gives "2".
                    String type = SpUtils.getString(activity, "type");
                    if ("1".equals(type)) {
                        userType = "1";
                    } else {
                        userType = "2";
                    }
                    try {
                        // bankType and bankImg come from the last successful lookup. Android's
                        // JSONObject.put drops a key whose value is null, so the payload leaves
                        // them out if no lookup has filled them.
                        OkHttpUtils.post().url("http://www.app-server.example/appHome.do")
                                .addParams("serviceName", "bankcardApp").addParams("method", "addBankCard")
                                .addParams("platform", "Android").addParams("appFlag", "1")
                                .addParams("deviceIdentify", SpUtils.getString(activity, "imei"))
                                .addParams("userId", SpUtils.getString(activity, "id"))
                                .addParams("value", BASE64Util.getBase64(new JSONObject().put("userType", userType).put("userId", SpUtils.getString(activity, "id"))
                                        .put("bankType", bankType).put("bankName", bankName)
                                        .put("carNum", cardNum).put("name", name).put("tel", tel).put("bankImg",bankImg).toString())).build().execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e) {
                                ToastUtil.showMessage(activity, "联网失败,请检查网络");
                            }

                            @Override
                            public void onResponse(String response) {
                                // The reply is handled the same way as the lookup reply: decode,
                                // substring branch, then toast resultMsg.
                                String fromBase64 = BASE64Util.getFromBase64(response);
                                try {
                                    JSONObject jo = new JSONObject(fromBase64);
                                    if (fromBase64.contains("success")) {
                                        ToastUtil.showMessage(activity, jo.getString("resultMsg"));
                                        // The result is set before finish, so whatever started
                                        // this screen for a result sees RESULT_OK.
                                        setResult(RESULT_OK);
                                        finish();
                                    } else if (fromBase64.contains("off_line")) {
                                        showTip();
                                    } else {
                                        ToastUtil.showMessage(activity, jo.getString("resultMsg"));
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastUtil.showMessage(activity, "手机号格式不正确");
                }
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }

    // Clears the stored login and asks the user to sign in again after being logged in elsewhere
    @Override
    public void showTip() {
        // The four login entries are cleared before the dialog appears, so the session is already
        // gone even if the dialog is never answered.
        SpUtils.saveString(activity, "username", null);
        SpUtils.saveString(activity, "id", null);
        SpUtils.saveString(activity, "pwd", null);
        SpUtils.saveBoolean(activity, "islogin", false);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
        dialogBuilder.setTitle("下线通知");
        dialogBuilder.setMessage("您的账户在另一个设备登录,如非本人操作，则密码可能已泄露，为了您的账号安全，请尽快修改密码");
        // The dialog cannot be dismissed, so its button is the only way forward.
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
                Intent intent = new Intent(AddBankCardActvity.this.activity, LoginActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
            }
        });
        AlertDialog alertDialog = dialogBuilder.create();
        // The window type is set between create and show.
        alertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
        alertDialog.show();
    }
}
