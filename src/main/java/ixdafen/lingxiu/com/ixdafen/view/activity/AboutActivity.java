/*
 * Shows the app's about screen: version name, contact details and an introduction. initView fills
 * the text from values cached through SpUtils. initdata then posts an aboutUs request, and on a
 * success reply it overwrites the same views and cache keys with the server's values, so the next
 * visit starts from the newer text. A reply containing off_line instead triggers showTip, which
 * clears the stored login and offers a route back to LoginActivity. Clicks on the back arrow and
 * the phone number both go through onViewClicked.
 */
package ixdafen.lingxiu.com.ixdafen.view.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import ixdafen.lingxiu.com.ixdafen.R;
import ixdafen.lingxiu.com.ixdafen.bean.AboutUs;
import ixdafen.lingxiu.com.ixdafen.utils.BASE64Util;
import ixdafen.lingxiu.com.ixdafen.utils.DataCleanManager;
import ixdafen.lingxiu.com.ixdafen.utils.SpUtils;
import ixdafen.lingxiu.com.ixdafen.view.ActivityCollector;
import ixdafen.lingxiu.com.ixdafen.view.BaseActivity;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class AboutActivity extends BaseActivity {

    @InjectView(R.id.iv_back)
    ImageView ivBack;
    @InjectView(R.id.tv_title)
    TextView tvTitle;
    @InjectView(R.id.iv_logo)
    ImageView ivLogo;
    @InjectView(R.id.tv_address)
    TextView tvAddress;
    @InjectView(R.id.tv_phone)
    TextView tvPhone;
    @InjectView(R.id.tv_emil)
    TextView tvEmil;
    @InjectView(R.id.tv_fax)
    TextView tv_fax;
    @InjectView(R.id.tv_jianjie)
    TextView tv_jianjie;
    @InjectView(R.id.version_name)
    TextView version_name;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Layout and binding come before super.onCreate, so the injected fields are already set
        // when the base class's onCreate runs.
        setContentView(R.layout.activity_about);
        ButterKnife.inject(this);
        super.onCreate(savedInstanceState);

    }


    @Override
    protected void initView() {
        try {
            // GET_CONFIGURATIONS is only a flag for getPackageInfo and versionName is filled
            // either way; a NameNotFoundException just leaves the version text unset.
            version_name.setText("版本号:" + activity.getPackageManager().getPackageInfo(activity.getPackageName(), PackageManager.GET_CONFIGURATIONS).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        tvTitle.setText("关于我们");
        // These are cached values from an earlier successful reply; before any such reply, the
        // text after each label depends on what SpUtils.getString returns for a missing key.
        tvAddress.setText("地址：" + SpUtils.getString(activity, "ourCompanyaddress"));
        tvPhone.setText("联系电话：" + SpUtils.getString(activity, "ourPhone"));
        tvEmil.setText("邮箱：" + SpUtils.getString(activity, "ourEmil"));
        tv_fax.setText("传真：" + SpUtils.getString(activity, "ourFax"));
        tv_jianjie.setText("简介：" + SpUtils.getString(activity, "ourJianjie"));


    }

    @Override
    protected void initdata() {
        try {
            // The value parameter is an empty JSON object passed through BASE64Util.getBase64, so
            // the request is defined by the fixed service, method and platform fields plus the
            // cached imei and id, which showTip may have set to null.
            OkHttpUtils
                    .post()
                    .url("http://www.carapp.example/appHome.do")
                    .addParams("serviceName", "sysinfoApp")
                    .addParams("method", "aboutUs")
                    .addParams("platform", "Android")
                    .addParams("appFlag", "1")
                    .addParams("deviceIdentify", SpUtils.getString(activity, "imei"))
                    .addParams("userId", SpUtils.getString(activity, "id"))
                    .addParams("value", BASE64Util.getBase64(new JSONObject().toString()))
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            // Network failures are only logged, and the views keep the cached
                            // text.
                            e.printStackTrace();
                        }

                        @Override
                        public void onResponse(String response) {
                            String fromBase64 = BASE64Util.getFromBase64(response);
                            try {
                                // Parsing only validates the text: a non-JSON reply throws
                                // JSONException and skips both branches, while the parsed object
                                // is discarded and Gson reads the string again below.
                                new JSONObject(fromBase64);
                                // The branch is chosen by substring, not by a field: any reply
                                // text containing success is treated as a success, and off_line is
                                // checked only when success is absent.
                                if (fromBase64.contains("success")) {
                                    AboutUs aboutUs = new Gson().fromJson(fromBase64, AboutUs.class);
                                    tvAddress.setText("地址：" + aboutUs.getResult().getAdress());
                                    tvPhone.setText("联系电话：" + aboutUs.getResult().getTel());
                                    tvEmil.setText("邮箱：" + aboutUs.getResult().getMail());
                                    tv_fax.setText("传真：" + aboutUs.getResult().getFax());
                                    tv_jianjie.setText("简介：" + aboutUs.getResult().getIntro());

                                    // Caching under the same keys that initView reads lets the
                                    // next opening show these values before the request completes.
                                    SpUtils.saveString(activity, "ourCompanyaddress", aboutUs.getResult().getAdress());
                                SpUtils.saveString(activity, "ourPhone", aboutUs.getResult().getTel());
                                SpUtils.saveString(activity, "ourEmil", aboutUs.getResult().getMail());
                                SpUtils.saveString(activity, "ourFax", aboutUs.getResult().getFax());
                                SpUtils.saveString(activity, "ourJianjie", aboutUs.getResult().getIntro());

                                } else if (fromBase64.contains("off_line")) {
                                    showTip();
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

    @Override
    protected void initListener() {

    }



    /**
     * One handler serves both bound click listeners and dispatches by view id.
     */
    @OnClick({R.id.iv_back, R.id.tv_phone})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                AboutActivity.this.finish();
                break;
            case R.id.tv_phone:
                Intent intent = new Intent();
                // Dials the cached phone value rather than tvPhone's text, which carries a label
                // prefix; ACTION_DIAL opens the dialer with the number filled in but does not
                // place the call.
                Uri data = Uri.parse("tel:"+ SpUtils.getString(activity, "ourPhone"));
                intent.setAction(Intent.ACTION_DIAL);
                intent.setData(data);
                startActivity(intent);
                break;
        }
    }

    /**
     * Called when the server reports the session offline: the stored credentials and login flag
     * are cleared at once, before the user answers the dialog.
     */
    @Override
    public void showTip() {
        //取消自动登录
        SpUtils.saveString(this, "username", null);
        SpUtils.saveString(this, "id", null);
        SpUtils.saveString(this, "pwd", null);
        SpUtils.saveBoolean(this, "islogin", false);

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setTitle("下线通知");
        dialogBuilder.setMessage("您的账户在另一个设备登录,如非本人操作，则密码可能已泄露，为了您的账号安全，请尽快修改密码");
        // Not cancelable, so the dialog closes only through its single button.
        dialogBuilder.setCancelable(false);

        dialogBuilder.setPositiveButton("重新登录", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                //杀死所有Activity
                ActivityCollector.finishAll();

                //融云
                RongIM.getInstance().disconnect();
                RongIM.getInstance().logout();
                // The result of clearing conversations is ignored, since both callbacks are empty.
                RongIM.getInstance().clearConversations(new RongIMClient.ResultCallback() {

                    @Override
                    public void onSuccess(Object o) {
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                    }
                });

                //清空登录信息
                DataCleanManager.cleanSharedPreference(AboutActivity.this);
                // Starts the login screen only after the logout and cleanup calls above.
                Intent intent = new Intent(AboutActivity.this, LoginActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                AboutActivity.this.finish();
            }
        });
        AlertDialog alertDialog = dialogBuilder.create();
        alertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
        alertDialog.show();
    }
}
