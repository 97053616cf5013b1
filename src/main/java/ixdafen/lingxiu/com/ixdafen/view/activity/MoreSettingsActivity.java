/*
 * Shows a settings menu whose rows open the change-password, help and about screens, clear the
 * internal cache, or offer an app update. On startup, initdata sets the title and asks the server
 * for the latest version code, storing it in banben and labelling the update row. Tapping that row
 * compares banben with the installed version code and either offers a browser download or reports
 * that no update exists. An off_line reply instead clears the stored login and sends the user back
 * to the login screen.
 */
package ixdafen.lingxiu.com.ixdafen.view.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import ixdafen.lingxiu.com.ixdafen.R;
import ixdafen.lingxiu.com.ixdafen.utils.BASE64Util;
import ixdafen.lingxiu.com.ixdafen.utils.DataCleanManager;
import ixdafen.lingxiu.com.ixdafen.utils.MyUtils;
import ixdafen.lingxiu.com.ixdafen.utils.SpUtils;
import ixdafen.lingxiu.com.ixdafen.view.ActivityCollector;
import ixdafen.lingxiu.com.ixdafen.view.BaseActivity;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class MoreSettingsActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout modify_pwd, clear_cache, updata, help_center, about;
    private TextView tv_updata;
    /**
     * Latest version code from the server, kept as a string; it is null until the aboutUs reply
     * arrives, so the update row reports no update before then.
     */
    private String banben;
    private ImageView iv_back;
    private TextView tv_title;
    String result;
    Bundle extras;
    private RelativeLayout rl_title;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so findViewById in initView can find these
        // views if the base class runs the init hooks.
        setContentView(R.layout.activity_more_settings);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        modify_pwd = (LinearLayout) findViewById(R.id.modify_pwd);
        clear_cache = (LinearLayout) findViewById(R.id.clear_cache);
        tv_updata = (TextView) findViewById(R.id.tv_updata);
        updata = (LinearLayout) findViewById(R.id.updata);
        help_center = (LinearLayout) findViewById(R.id.help_center);
        about = (LinearLayout) findViewById(R.id.about);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
    }

    @Override
    protected void initdata() {
        tv_title.setText("更多设置");
        updata();
    }

    @Override
    protected void initListener() {
        modify_pwd.setOnClickListener(this);
        tv_updata.setOnClickListener(this);
        about.setOnClickListener(this);
        help_center.setOnClickListener(this);
        updata.setOnClickListener(this);
        clear_cache.setOnClickListener(this);
        iv_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the change-password case fills intent, which is started after the switch; the other
        // cases act or start their screens directly.
        Intent intent = null;
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.modify_pwd:
                intent = new Intent(this, GetCodeActivity.class);
                break;
            case R.id.clear_cache:
                DataCleanManager.cleanInternalCache(activity);
                break;
            case R.id.updata:
                // Offers the download only when banben is non-empty and larger than the installed
                // version code: installed 5 and banben "6" opens the dialog. banben must parse as
                // an int, or parseInt throws.
                if (!TextUtils.isEmpty(banben) && MyUtils.getVersionCode(activity) < Integer.parseInt(banben))
                    showTips();
                else
                    showToast("暂无更新");
                break;
            case R.id.help_center:
                openActivty(HelpActivity.class);
                break;
            case R.id.about:
                startActivity(new Intent(activity, AboutActivity.class));
                break;
        }
        if (intent != null)
            startActivity(intent);
    }

    private void updata() {
        // Uses the same parameters as the code request in ModifyTelActivity, but with serviceName
        // sysinfoApp, method aboutUs and a fixed value string, since no request data is needed.
        OkHttpUtils.post().url("http://www.app-service.example/appHome.do").addParams("serviceName", "sysinfoApp").addParams("method", "aboutUs")
                .addParams("platform", "Android").addParams("appFlag", "1").addParams("deviceIdentify", SpUtils.getString(activity, "imei"))
                .addParams("userId", SpUtils.getString(activity, "id")).addParams("value", "e30=").build().connTimeOut(5000)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        showToast("联网失败,请检查网络");
                    }

                    @Override
                    public void onResponse(String response) {
                        // Decoded here for the success and off_line checks; the JSON is then
                        // parsed from the decoded reply, and banben is taken from result.banben.
                        String data= BASE64Util.getFromBase64(response);
                        if (data.contains("success")){
                            try {
                                banben = new JSONObject(BASE64Util.getFromBase64(response)).optJSONObject("result").optString("banben");
                                // The label follows the same rule as the click handler: it shows a
                                // new version only when banben is present and numerically higher
                                // than the installed code.
                                if (TextUtils.isEmpty(banben))
                                    tv_updata.setText("暂无更新");
                                else
                                if (MyUtils.getVersionCode(activity) < Integer.parseInt(banben))
                                    tv_updata.setText("发现新版本");
                                else
                                    tv_updata.setText("暂无更新");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }else
                        if (data.contains("off_line")){
                            showTip();
                        }

                    }
                });
    }


    private void showTips() {
        android.support.v7.app.AlertDialog.Builder adb = new android.support.v7.app.AlertDialog.Builder(activity);
        adb.setTitle("有版本更新,是否下载?");
        adb.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // 用浏览器打开新版本下载地址
                Intent intent = new Intent();
                // A VIEW intent with the BROWSABLE category hands the download address to a
                // browser rather than fetching it inside the app.
                intent.setAction("android.intent.action.VIEW");
                intent.addCategory("android.intent.category.DEFAULT");
                intent.addCategory("android.intent.category.BROWSABLE");
                Uri content_url = Uri.parse("http://www.app-service.example:8080/download/pinggushiduan.apk");
                intent.setData(content_url);
                // The dialog is dismissed before leaving, so it is not still showing when the user
                // comes back.
                dialog.dismiss();
                startActivity(intent);
            }

        });
        adb.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        adb.show();
    }

    @Override
    public void showTip() {
        // Clears the stored user name, id, password and logged-in flag as soon as the
        // forced-logout tip appears.
        SpUtils.saveString(activity, "username", null);
        SpUtils.saveString(activity, "id", null);
        SpUtils.saveString(activity, "pwd", null);
        SpUtils.saveBoolean(activity, "islogin", false);
        // The framework android.app.AlertDialog is named in full because the v7 AlertDialog is
        // imported for showTips.
        android.app.AlertDialog.Builder dialogBuilder = new android.app.AlertDialog.Builder(activity);
        dialogBuilder.setTitle("下线通知");
        dialogBuilder.setMessage("您的账户在另一个设备登录,如非本人操作，则密码可能已泄露，为了您的账号安全，请尽快修改密码");
        // Not cancelable, so the only way out is the re-login button, which tears down RongIM,
        // wipes preferences and restarts at LoginActivity.
        dialogBuilder.setCancelable(false);
        dialogBuilder.setPositiveButton("重新登录",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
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
        android.app.AlertDialog alertDialog = dialogBuilder.create();
        alertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
        alertDialog.show();
    }
}
