/*
 * Lets the user fill in a memo (name, phone, price and description) for the order passed in the
 * launching intent and sends it to the server. The confirm click runs submit, which validates the
 * fields in order, posts a Base64-encoded JSON payload and reacts to the decoded reply. A reply
 * mentioning off_line leads to showTip, which wipes the stored login and returns the user to the
 * login screen.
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
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ixdafen.lingxiu.com.ixdafen.R;
import ixdafen.lingxiu.com.ixdafen.bean.QueryRecord;
import ixdafen.lingxiu.com.ixdafen.utils.BASE64Util;
import ixdafen.lingxiu.com.ixdafen.utils.DataCleanManager;
import ixdafen.lingxiu.com.ixdafen.utils.JudgeUtils;
import ixdafen.lingxiu.com.ixdafen.utils.SpUtils;
import ixdafen.lingxiu.com.ixdafen.view.ActivityCollector;
import ixdafen.lingxiu.com.ixdafen.view.BaseActivity;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class EditMemoActivity extends BaseActivity {

    @InjectView(R.id.iv_back)
    ImageView ivBack;
    @InjectView(R.id.tv_title)
    TextView tvTitle;
    @InjectView(R.id.et_name)
    EditText etName;
    @InjectView(R.id.et_phone)
    EditText etPhone;
    @InjectView(R.id.et_content)
    EditText etContent;
    @InjectView(R.id.tv_ok)
    TextView tvOk;
    @InjectView(R.id.et_price)
    EditText etPrice;

    /**
     * Order record read from the intent extra "bean"; only its id is used, as shopOrderId in the
     * submitted memo.
     */
    private QueryRecord.ResultBean.ResultsBean resultsBean;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The layout, view binding and bean are all set up before super.onCreate, so any setup the
        // base class runs from onCreate already finds them assigned.
        setContentView(R.layout.dialog_edit_memo);
        ButterKnife.inject(this);
        resultsBean = (QueryRecord.ResultBean.ResultsBean) getIntent().getSerializableExtra("bean");
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        tvTitle.setText("编辑备忘录");

        // The same filter instance goes to the name and description fields only; phone and price
        // get no emoji check.
        InputFilter[] filters={emojiFilter};
        etName.setFilters(filters);
        etContent.setFilters(filters);
    }

    @Override
    protected void initdata() {

    }

    @Override
    protected void initListener() {

    }

    @OnClick({R.id.iv_back, R.id.tv_ok})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_ok:
                submit();
                break;
        }
    }

    private void submit(){
        // Fields are checked in screen order, and the first failure shows its toast and stops. For
        // example, a filled name with a blank phone never reaches the price check. Values are
        // trimmed first, so input of only whitespace counts as empty.
        String username = etName.getText().toString().trim();
        if (TextUtils.isEmpty(username)){
            showToast("请输入姓名");
            return;
        }

        String mobilePhone = etPhone.getText().toString().trim();
        if(TextUtils.isEmpty(mobilePhone)){
            showToast("请输入电话");
            return;
        }
        if(!JudgeUtils.isMobile(mobilePhone)){
            showToast("手机号格式不正确");
            return;
        }
        String price = etPrice.getText().toString().trim();
        if(TextUtils.isEmpty(price)){
            showToast("请输入价格");
            return;
        }
        String content = etContent.getText().toString().trim();
        if(TextUtils.isEmpty(content)){
            showToast("请输入备忘录描述");
            return;
        }

        try {
            // The progress dialog is shown before the request and closed on every outcome: a
            // network error, a response, or a JSONException while building the payload.
            dialog.show();
            OkHttpUtils.post().url("http://api.example/appHome.do")
                    .addParams("serviceName","memorandumApp")
                    .addParams("method","createMemorandum")
                    .addParams("platform","Android")
                    .addParams("appFlag","1")
                    .addParams("deviceIdentify", SpUtils.getString(activity,"imei"))
                    .addParams("userId",SpUtils.getString(activity,"id"))
                    .addParams("value",BASE64Util.getBase64(new JSONObject()
                    .put("userId",SpUtils.getString(activity,"id"))
                    .put("shopOrderId",resultsBean.getId())
                    .put("name",username)
                    .put("content",content)
                    .put("tel",mobilePhone)
                    .put("price",price).toString()))
                    .build()
                    .connTimeOut(5 * 1000)
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            dialog.close();
                            showToast("联网失败,请检查网络");
                        }

                        @Override
                        public void onResponse(String result) {
                            dialog.close();
                            // The reply body is Base64 and is decoded before any check. The checks
                            // are plain substring matches with success tested first, so a reply
                            // containing both words counts as success. Any other reply only shows
                            // its message and leaves the screen open.
                            String s1=BASE64Util.getFromBase64(result);
                            log("createMemorandum",s1);
                            showMsg(s1);
                            if (s1.contains("success")){
                                finish();
                            }else if (s1.contains("off_line")){
                                showTip();
                            }

                    }});
        } catch (JSONException e) {
            dialog.close();
            e.printStackTrace();
        }
    }

    @Override
    public void showTip() {
        // Stored credentials and the login flag are cleared as soon as the notice appears, before
        // the user taps anything.
        SpUtils.saveString(activity, "username", null);
        SpUtils.saveString(activity, "id", null);
        SpUtils.saveString(activity, "pwd", null);
        SpUtils.saveBoolean(activity, "islogin", false);
        AlertDialog.Builder builder=new AlertDialog.Builder(activity);
        builder.setTitle("下线通知");
        builder.setMessage("您的账户在另一个设备登录,如非本人操作，则密码可能已泄露，为了您的账号安全，请尽快修改密码");
        // The dialog cannot be cancelled, so its single button is the only way out.
        builder.setCancelable(false);
        builder.setPositiveButton("重新登录", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //关闭App所有的Activity
                ActivityCollector.finishAll();
                // Signs out of the RongIM chat service. Clearing conversations is asynchronous and
                // both callbacks do nothing, so the code carries on without waiting for it.
                RongIM.getInstance().disconnect();
                RongIM.getInstance().logout();
                RongIM.getInstance().clearConversations(new RongIMClient.ResultCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        //移除当前会话列表
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                        //移除当前会话列表失败
                    }
                });
                DataCleanManager.cleanSharedPreference(activity);
                // The login screen starts in a new task because all activities have just been
                // finished; this one then finishes too.
                Intent intent = new Intent(activity, LoginActivity.class);
                //在新的任务栈中启动登录页
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
        dialog.show();

    }

    InputFilter emojiFilter = new InputFilter() {

        // Matches characters in the two surrogate-pair ranges and in U+2600 to U+27FF.
        Pattern emoji = Pattern.compile(
                "[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]",
                Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

        @Override
        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {

            // The whole inserted text is scanned, and one match rejects all of it by returning an
            // empty string, while returning null keeps the input as typed. For example, pasting
            // "ok" followed by an emoji inserts nothing and shows a toast.
            Matcher emojiMatcher = emoji.matcher(source);
            if (emojiMatcher.find()) {
                Toast.makeText(activity,"不支持输入表情", Toast.LENGTH_SHORT).show();
                return "";
            }
            return null;
        }

    };
}
