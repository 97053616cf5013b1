/*
 * Shows an invite page in a WebView and lets the user share it through the OnekeyShare dialog. The
 * layout is set and views are bound before the base onCreate runs; initView sets up the title bar,
 * and initdata loads the page for the stored user id. Tapping the right-hand text opens a dialog
 * whose text field stays locked until its edit label is tapped. Confirming passes the trimmed text
 * to share, which builds the share request and reports the outcome as toasts on the UI thread
 * through MyPlatformActionListener.
 */
package ixdafen.lingxiu.com.ixdafen.view.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebSettings;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.mob.MobSDK;

import java.util.HashMap;

import ixdafen.lingxiu.com.ixdafen.R;
import ixdafen.lingxiu.com.ixdafen.utils.SpUtils;
import ixdafen.lingxiu.com.ixdafen.view.BaseActivity;

public class InviteActivity extends BaseActivity {



    @InjectView(R.id.iv_back)
    ImageView ivBack;
    @InjectView(R.id.tv_title)
    TextView tvTitle;
    @InjectView(R.id.webview)
    android.webkit.WebView webview;
    @InjectView(R.id.tv_right)
    TextView tvRight;
    private MyPlatformActionListener mPlatformActionListener;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Content view and injection come before super.onCreate so the bound fields are already
        // set if the base class's onCreate reaches initView or initdata.
        setContentView(R.layout.activity_yaoqing);
        ButterKnife.inject(this);
        // The listener is created once here and reused by every share call.
        mPlatformActionListener = new MyPlatformActionListener();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        tvTitle.setText("邀请有奖");
        // The right-hand title-bar text is made visible and labelled as the share button.
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText("分享");
    }

    @Override
    protected void initdata() {
        // JavaScript is on and caching is off, so each load requests the page from the network
        // instead of using a cached copy.
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webview.loadUrl("http://www.app-host.example/inviteRegister/toYaoqingPage.do?id="+SpUtils.getString(activity, "id")+"&flag=2");
        log("url","http://www.app-host.example/inviteRegister/toYaoqingPage.do?id="+SpUtils.getString(activity, "id")+"&flag=2");
    }

    @Override
    protected void initListener() {

    }


    /**
     * A tap on the back icon closes the screen.
     */
    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }

    /**
     * title holds the last shared title; str holds the user's typed text, which the dialog writes
     * just before calling share.
     */
    String title;
    String str;//填写的标题 分享信息

    @OnClick(R.id.tv_right)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_right:
                final android.support.v7.app.AlertDialog.Builder adb = new android.support.v7.app.AlertDialog.Builder(activity);
                final AlertDialog dialog;
                View alertView = View.inflate(activity, R.layout.dialog_fenxiang, null);
                adb.setView(alertView);
                // The dialog is created before the listeners are set so they can capture it and
                // dismiss it.
                dialog = adb.create();
                final TextView bianJi = (TextView) alertView.findViewById(R.id.bianji);
                final TextView tvGo = (TextView) alertView.findViewById(R.id.tv_go);
                final EditText tv = (EditText) alertView.findViewById(R.id.tv);
                tv.setHint("二手车车况快速解析 | 让您远离事故车调表车");
                // The text field starts disabled and shows only its hint, so nothing can be typed
                // until the edit label is tapped.
                tv.setEnabled(false);
                bianJi.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tv.setBackgroundColor(Color.WHITE);
                        tv.setEnabled(true);
                    }
                });
                tvGo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // An untouched field gives an empty string here, and share replaces it
                        // with the hint sentence as the default title.
                        str =tv.getText().toString().trim();
                        dialog.dismiss();
                        share(str);
                    }
                });
                tv.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        boolean isOK = true;
                        // Only the keyboard's Next action submits. Search, Send, Go, Done and None
                        // are consumed with no effect, and any other action returns false so the
                        // framework handles it.
                        switch (actionId) {
                            case EditorInfo.IME_ACTION_SEARCH:

                                break;
                            case EditorInfo.IME_ACTION_SEND:
                                break;
                            case EditorInfo.IME_ACTION_GO:
                                break;
                            case EditorInfo.IME_ACTION_DONE:
                                break;
                            case EditorInfo.IME_ACTION_NONE:
                                break;
                            case EditorInfo.IME_ACTION_NEXT:
                                str = tv.getText().toString().trim();
                                dialog.dismiss();
                                share(str);
                                break;
                            default:
                                isOK = false;
                                break;
                        }
                        return isOK;

                    }
                });
                dialog.show();
                break;
        }
    }

    private void share(String str) {
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        // title标题
        if (TextUtils.isEmpty(str)) {
            title = "二手车车况快速解析 | 让您远离事故车调表车";
        } else {
            title = str;
        }
        oks.setTitle(title);
        // text是分享文本
        oks.setText("二手车交易必查！极速甄别调表、火烧、水淹、事故车。");
        // The link is rebuilt from the stored id at share time, matching the page that initdata
        // loaded into the WebView.
        oks.setUrl("http://www.app-host.example/inviteRegister/toYaoqingPage.do?id=" + SpUtils.getString(activity, "id") + "&flag=2");
        oks.setImageUrl("http://www.app-host.example/download/120-2.png");

        // 设置分享事件回调
        oks.setCallback(mPlatformActionListener);

        // 启动分享GUI
        oks.show(this);
    }

    /**
     * Each callback posts its toast through runOnUiThread, so the Toast is shown on the main
     * thread whatever thread the share SDK calls from.
     */
    class MyPlatformActionListener implements PlatformActionListener {

        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(MobSDK.getContext(), "分享成功", Toast.LENGTH_SHORT).show();
                }
            });
        }

        @Override
        public void onError(Platform platform, int i, final Throwable throwable) {
            // The failure is logged three ways. The error text is then copied into a final local
            // so the UI-thread runnable can show it in the toast.
            throwable.printStackTrace();
            Log.d(platform.getName(), "platform===type:" + i + "throwable:" + throwable);
            final String error = throwable.toString();
            System.out.println("=======分享失败=======" + (platform != null ? platform.getName():" ") + ":" + throwable.toString());
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(MobSDK.getContext(), "分享失败"+error, Toast.LENGTH_SHORT).show();
                }
            });
        }

        @Override
        public void onCancel(Platform platform, int i) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(MobSDK.getContext(), "取消分享", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
