/*
 * Shows a deposit explanation page in a WebView with a title and a back button, choosing one of
 * two server pages by the flag intent extra. It also overrides showTip to handle being signed out
 * by a login on another device. The saved credentials are cleared at once. Confirming the dialog
 * closes every activity, signs out of RongIM, wipes preferences and restarts at LoginActivity.
 */
package ixdafen.lingxiu.com.ixdafen.view.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import ixdafen.lingxiu.com.ixdafen.R;
import ixdafen.lingxiu.com.ixdafen.utils.DataCleanManager;
import ixdafen.lingxiu.com.ixdafen.utils.SpUtils;
import ixdafen.lingxiu.com.ixdafen.view.ActivityCollector;
import ixdafen.lingxiu.com.ixdafen.view.BaseActivity;

/**
 * 保证金说明
 */
public class MarginExplanationActivity extends BaseActivity {
    @InjectView(R.id.iv_back)
    ImageView ivBack;
    @InjectView(R.id.tv_title)
    TextView tvTitle;
    @InjectView(R.id.webv)
    WebView webView;
    private String flag;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.act_margin_explanation);
        // Views must be bound before the WebView settings are touched, or webView would still be
        // null on the next line.
        ButterKnife.inject(this);
        flag = getIntent().getStringExtra("flag");
        WebSettings settings = webView.getSettings();
        // Caching uses the default policy, which reuses cached content unless it has expired, and
        // JavaScript is turned on for the loaded pages.
        settings.setAppCacheEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setJavaScriptEnabled(true);
        // A flag of "0" loads the first page. Any other value, including a missing extra (null),
        // loads the second.
        if ("0".equals(flag)) {
            webView.loadUrl("http://www.maker.example/bzjAgreementH5/toGivingtimesPageH5.do");
        } else {
            webView.loadUrl("http://www.maker.example/bzjAgreementH5/toBzjPageH5.do");
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        // The title is the app name followed by 保证金说明 (deposit explanation).
        tvTitle.setText(activity.getString(R.string.app_name) + "保证金说明");
    }

    @Override
    protected void initdata() {

    }

    @Override
    protected void initListener() {

    }

    @OnClick(R.id.iv_back)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }


    @Override
    public void showTip() {
        //切换账号的时候 清除账号密码
        SpUtils.saveString(activity, "username", null);
        SpUtils.saveString(activity, "id", null);
        SpUtils.saveString(activity, "pwd", null);
        SpUtils.saveBoolean(activity, "islogin", false);
        AlertDialog.Builder dialogBuilder = new AlertDialog
                .Builder(activity);
        dialogBuilder.setTitle("下线通知");
        dialogBuilder.setMessage("您的账户在另一个设备登录,如非本人操作，则密码可能已泄露，为了您的账号安全，请尽快修改密码");
        // The dialog cannot be cancelled, so its single button is the only way out.
        dialogBuilder.setCancelable(false);
        dialogBuilder.setPositiveButton("重新登录",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Every activity is finished first, then the chat session is torn down and
                        // preferences are wiped. Only after that is a fresh login screen started
                        // in a new task.
                        ActivityCollector.finishAll();
                        RongIM.getInstance().disconnect();//断开与融云的连接
                        RongIM.getInstance().logout();//从融云服务器上注销当前用户。
                        RongIM.getInstance().clearConversations(new RongIMClient.ResultCallback() {

                            @Override
                            public void onError(RongIMClient.ErrorCode errorCode) {
                            }

                            @Override
                            public void onSuccess(Object o) {
                            }

                        });
                        DataCleanManager.cleanSharedPreference(activity);//删除数据
                        Intent intent = new Intent(activity, LoginActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        finish();
                    }
                });
        AlertDialog alertDialog = dialogBuilder.create();

        // The dialog window is given the application window type explicitly before it is shown.
        alertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
        alertDialog.show();
    }
}
