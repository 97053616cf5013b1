/*
 * Lets the user type a reason and reject an order. The order id comes from the starting Intent,
 * and submit() wraps it as JSON with the stored user id and the trimmed reason. It then
 * Base64-encodes that JSON, posts it and decodes the reply. A reply containing "success" closes
 * the screen, while one containing "off_line" runs showTip(), which wipes the stored login and
 * leads back to LoginActivity. An input filter refuses typed or pasted text that contains
 * characters in its emoji ranges, and both the back icon and the commit button are handled in
 * onClick().
 */
package ixdafen.lingxiu.com.ixdafen.view.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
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
import android.widget.TextView;
import android.widget.Toast;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ixdafen.lingxiu.com.ixdafen.R;
import ixdafen.lingxiu.com.ixdafen.utils.BASE64Util;
import ixdafen.lingxiu.com.ixdafen.utils.DataCleanManager;
import ixdafen.lingxiu.com.ixdafen.utils.SpUtils;
import ixdafen.lingxiu.com.ixdafen.view.ActivityCollector;
import ixdafen.lingxiu.com.ixdafen.view.BaseActivity;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class RejectActivity extends BaseActivity implements View.OnClickListener {
    private EditText et_content;
    private TextView tv_commit;
    private ImageView iv_back;
    private TextView tv_title;
    private String orderId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Done before super.onCreate, so the layout and the order id already exist for any setup
        // that runs during creation; orderId is null if the extra is missing.
        setContentView(R.layout.activity_reject);
        orderId = getIntent().getStringExtra("orderId");
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        iv_back = ((ImageView) findViewById(R.id.iv_back));
        tv_title = ((TextView) findViewById(R.id.tv_title));
        tv_title.setText("拒绝申请");
        et_content = ((EditText) findViewById(R.id.et_content));
        tv_commit = ((TextView) findViewById(R.id.tv_commit));
        // setFilters replaces any filters the field already had, so the emoji filter is the only
        // check on input.
        InputFilter[] emojiFilters = {emojiFilter};
        et_content.setFilters(emojiFilters);
    }

    @Override
    protected void initdata() {
    }

    @Override
    protected void initListener() {
        tv_commit.setOnClickListener(this);
        iv_back.setOnClickListener(this);
    }

    private void submit() {
        // Leading and trailing spaces are dropped, so a reason made only of spaces counts as empty
        // and is refused with a toast.
        String content = et_content.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(RejectActivity.this, "请输入您拒绝的理由", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            JSONObject obj = new JSONObject();
            // appraiserid is the stored user id, the same value sent below as userId.
            obj.put("orderid", orderId).
                    put("appraiserid", SpUtils.getString(activity, "id"))
                    .put("excuse", content);
            String value = obj.toString();
            Log.e("value", "initData: " + value);
            // The whole JSON travels Base64-encoded in the single value parameter, and the other
            // parameters select the service and method; the connect timeout is 5000 ms.
            OkHttpUtils
                    .post()
                    .url("http://api.carapp.example/appHome.do")
                    .addParams("serviceName", "refusedApp")
                    .addParams("method", "refusedOrder")
                    .addParams("platform", "Android")
                    .addParams("appFlag", "1")
                    .addParams("deviceIdentify", SpUtils.getString(activity, "imei"))
                    .addParams("userId", SpUtils.getString(activity, "id"))
                    .addParams("value", BASE64Util.getBase64(value))
                    .build()
                    .connTimeOut(5000)
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            showToast("联网失败,请检查网络");
                        }

                        @Override
                        public void onResponse(String response) {
                            // Replies arrive Base64-encoded, and after decoding, resultMsg is
                            // shown whatever the outcome.
                            String res = BASE64Util.getFromBase64(response);
                            try {
                                String msg = new JSONObject(res).optString("resultMsg");
                                showToast(msg);
                                // Both checks are substring tests on the whole decoded text, so
                                // "success" wins if both words appear anywhere; a reply that is
                                // not JSON throws before either check and only prints the stack
                                // trace.
                                if (res.contains("success")) {
                                    finish();
                                } else if (res.contains("off_line")) {
                                    showTip();
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_commit:
                submit();
                break;
        }
    }

    /*当账号在另一台设备登录时,强制下线,清空当前用户的登录信息*/
    @Override
    public void showTip() {
        // Login data is cleared as soon as the offline reply arrives, before the user taps
        // anything in the dialog.
        SpUtils.saveString(activity, "username", null);
        SpUtils.saveString(activity, "id", null);
        SpUtils.saveString(activity, "pwd", null);
        SpUtils.saveBoolean(activity, "islogin", false);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("下线通知");
        builder.setMessage("您的账户在另一个设备登录,如非本人操作，则密码可能已泄露，为了您的账号安全，请尽快修改密码");
        // Not cancelable, so the re-login button is the only way to leave the dialog.
        builder.setCancelable(false);
        builder.setPositiveButton("重新登录", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Closes every activity tracked by ActivityCollector, disconnects and logs out of
                // RongIM, clears conversations, wipes all shared preferences, then opens
                // LoginActivity in a new task; the clearConversations callbacks ignore the
                // outcome.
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

        AlertDialog dialog = builder.create();
        dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
        dialog.show();
    }

    /**
     * Rejects the whole inserted chunk if any character in it falls in the listed surrogate ranges
     * or U+2600 to U+27FF. For example, pasting "ok" followed by one matching symbol inserts
     * nothing and shows a toast. Returning null keeps the input as typed.
     */
    InputFilter emojiFilter = new InputFilter() {
        Pattern emoji = Pattern.compile(
                "[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]",
                Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

        @Override
        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {
            Matcher emojiMatcher = emoji.matcher(source);
            if (emojiMatcher.find()) {
                Toast.makeText(activity, "不支持输入表情", Toast.LENGTH_SHORT).show();
                return "";
            }
            return null;
        }
    };
}
