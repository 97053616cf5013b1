/*
 * Presents an order offer as a narrowed window: onCreate reads the order details from the
 * launching intent, initView sizes the window and fills the car type and city labels, and taps on
 * three controls route through onViewClicked. Cancel opens RejectActivity with the order id,
 * accept posts the order id and stored user id to the server, and every tap then closes this
 * screen. An off-line reply wipes the stored login and forces a return to the login screen.
 */
package ixdafen.lingxiu.com.ixdafen.view.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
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
import ixdafen.lingxiu.com.ixdafen.utils.ScreenUtils;
import ixdafen.lingxiu.com.ixdafen.utils.SpUtils;
import ixdafen.lingxiu.com.ixdafen.utils.ToastUtil;
import ixdafen.lingxiu.com.ixdafen.view.ActivityCollector;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class MyDialogActivity extends Activity {
    @InjectView(R.id.cartype)
    TextView cartype;
    @InjectView(R.id.location)
    TextView location;
    @InjectView(R.id.cancel)
    TextView cancel;
    @InjectView(R.id.jieshou)
    TextView jieshou;
    @InjectView(R.id.iv_close)
    ImageView ivClose;
    /**
     * Copied from the launching intent in onCreate; an absent string extra leaves null, and
     * licenseTime defaults to 0.
     */
    private String carType;
    private String city;
    private String mileage;
    private String orderId;
    private long licenseTime;

    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.dialog_missions);
        ButterKnife.inject(this);
        carType = getIntent().getStringExtra("carType");
        city = getIntent().getStringExtra("city");
        mileage = getIntent().getStringExtra("mileage");
        orderId = getIntent().getStringExtra("orderId");
        licenseTime = getIntent().getLongExtra("licenseTime", 0);
        // initView is called here directly, after injection, so cartype and location are already
        // bound when it sets their text.
        initView();
        super.onCreate(savedInstanceState);
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    protected void initView() {

        Window dialogWindow = this.getWindow();
        int screenWidth = ixdafen.lingxiu.com.ixdafen.utils.ScreenUtils
                .getScreenWidth(this);
        WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值

        // Integer math multiplies before dividing: a 1080-pixel-wide screen gives 900, a 720-pixel
        // one gives 600; the height attribute is left as it was.
        p.width = screenWidth * 5 / 6;
        dialogWindow.setAttributes(p);

        //初始化
        cartype.setText(carType);
        location.setText(city);
    }

    protected void initdata() {

    }

    protected void initListener() {

    }

    @OnClick({R.id.cancel, R.id.jieshou, R.id.iv_close})
    public void onViewClicked(View view) {
        // iv_close matches no case, so that tap only reaches finish().
        switch (view.getId()) {
            case R.id.cancel:
                Intent intent = new Intent(this, RejectActivity.class);
                intent.putExtra("orderId", orderId);
                startActivity(intent);
                break;
            case R.id.jieshou:
                accept(orderId);
                break;
        }
        // Runs for every branch, so the screen closes right after starting RejectActivity or
        // sending the accept request, without waiting for the reply.
        finish();
    }

    /**
     * Builds a JSON value with the order id and the stored appraiser id, Base64-encodes it and
     * posts it with fixed service, method and platform params plus the stored device and user ids.
     * A JSONException while building the value is caught and printed, and no request is sent.
     */
    private void accept(String orderId) {
        try {
            JSONObject value = new JSONObject()
                    .put("orderId", orderId)
                    .put("appraiserId", SpUtils.getString(this, "id"));
            String s = value.toString();
            Log.e("value", "initData: " + s);
            OkHttpUtils
                    .post()
                    .url("http://www.api-host.example/appHome.do")
                    .addParams("serviceName", "orderApp")
                    .addParams("method", "receiveOrder")
                    .addParams("platform", "Android")
                    .addParams("appFlag", "1")
                    .addParams("deviceIdentify", SpUtils.getString(this, "imei"))
                    .addParams("userId", SpUtils.getString(this, "id"))
                    .addParams("value", BASE64Util.getBase64(s))
                    .build()
                    .connTimeOut(5000)
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call arg0, Exception arg1) {
                            ToastUtil.showMessage(MyDialogActivity.this, "联网失败,请检查网络");
                        }

                        @Override
                        public void onResponse(String arg0) {
                            String fromBase64 = BASE64Util.getFromBase64(arg0);
                            // A plain substring test on the decoded text, run before parsing, so
                            // showTip fires even if the reply is not valid JSON; the toast below
                            // still follows when it parses.
                            if (fromBase64.contains("off_line")) {
                                showTip();
                            }
                            try {
                                JSONObject jsonObject = new JSONObject(fromBase64);
                                // optString yields an empty string when resultMsg is missing, so
                                // the toast shows empty text instead of failing.
                                String msg = jsonObject.optString("resultMsg");
                                ToastUtil.showMessage(MyDialogActivity.this, msg);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * The saved username, id and password are cleared and the login flag dropped before the dialog
     * appears; setCancelable(false) leaves its button as the only way on.
     */
    public void showTip() {
        SpUtils.saveString(this, "username", null);
        SpUtils.saveString(this, "id", null);
        SpUtils.saveString(this, "pwd", null);
        SpUtils.saveBoolean(this, "islogin", false);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setTitle("下线通知");
        dialogBuilder.setMessage("您的账户在另一个设备登录,如非本人操作，则密码可能已泄露，为了您的账号安全，请尽快修改密码");
        dialogBuilder.setCancelable(false);
        dialogBuilder.setPositiveButton("重新登录", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                // Tracked activities are finished and the RongIM session closed before preferences
                // are wiped and LoginActivity started; the result of clearing conversations is
                // ignored.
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
                DataCleanManager.cleanSharedPreference(MyDialogActivity.this);
                Intent it = new Intent(MyDialogActivity.this, LoginActivity.class);
                it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(it);
                finish();
            }
        });
        AlertDialog alertDialog = dialogBuilder.create();
        // shown as an application window
        alertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
        alertDialog.show();
    }


}
