/*
 * Shows the VIN insurance query result for one order in an embedded web view and offers to share
 * it. onCreate takes the order id from the intent, injects the header views and loads the result
 * page with caching and JavaScript on. Only then does it call the base onCreate; initView labels
 * the header and initListener wires the back and share buttons. Sharing goes through an editable
 * dialog whose text becomes the title, then through the one-key share panel.
 * MyPlatformActionListener reports the result as a toast.
 */
package ixdafen.lingxiu.com.ixdafen.view.activity;

import android.graphics.Color;
import android.os.Bundle;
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

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.mob.MobSDK;

import java.util.HashMap;

import ixdafen.lingxiu.com.ixdafen.R;
import ixdafen.lingxiu.com.ixdafen.view.BaseActivity;

public class WebViewActivity extends BaseActivity {

    @InjectView(R.id.iv_back)
    ImageView ivBack;
    @InjectView(R.id.tv_right)
    TextView tvRight;
    @InjectView(R.id.tv_title)
    TextView tvTitle;
    /**
     * Order id from the intent, appended to both the loaded URL and the shared link. When the
     * extra is absent it is null and both URLs end in the text null.
     */
    private String orderId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The content view is set and injected before anything below, or in initView and
        // initListener, reads the header views or the web view.
        setContentView(R.layout.activity_web_view);
        ButterKnife.inject(this);
        orderId = getIntent().getStringExtra("orderId");
        // Created here so the callback exists before share can pass it on.
        mPlatformActionListener = new MyPlatformActionListener();
        // Kept as a local, so the web view is only configured and loaded here and no other method
        // in this class reaches it.
        android.webkit.WebView webView = (android.webkit.WebView) findViewById(R.id.webview);
        WebSettings settings = webView.getSettings();
        settings.setAppCacheEnabled(true);
        // Uses a cached copy while it is valid and otherwise fetches from the network.
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setJavaScriptEnabled(true);//可用使用js
        String url = "http://www.carreport.example/chaResultAction/toVinInsuranceOrderResult.do?id=" + orderId;
        webView.loadUrl(url);
        // The base onCreate runs after the content view, injected fields and page load are in
        // place.
        super.onCreate(savedInstanceState);
    }


    @Override
    protected void initView() {
        tvTitle.setText("VIN保险查询详情");
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText("分享");
    }

    @Override
    protected void initdata() {

    }

    @Override
    protected void initListener() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is rebuilt on each tap. The text box starts disabled with a suggested
                // title as its hint; the edit button enables it and whitens it, and the go button
                // trims the text, closes the dialog and shares.
                android.support.v7.app.AlertDialog.Builder adb = new android.support.v7.app.AlertDialog.Builder(activity);
                final android.support.v7.app.AlertDialog dialog = adb.create();
                View alertView = View.inflate(activity, R.layout.dialog_fenxiang, null);
                dialog.setView(alertView);
                TextView bianJi = (TextView) alertView.findViewById(R.id.bianji);
                TextView tvGo = (TextView) alertView.findViewById(R.id.tv_go);
                final EditText tv = (EditText) alertView.findViewById(R.id.tv);
                // The hint is not returned by getText, so an untouched box yields an empty string
                // and share uses its default title.
                tv.setHint("VIN保险查询报告" + " | " + activity.getString(R.string.app_name));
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
                        shareText = tv.getText().toString().trim();
                        dialog.dismiss();
                        share(shareText);
                    }
                });

                tv.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        // NONE, GO, SEARCH, SEND and DONE fall through to the single break and
                        // only report the action as handled. NEXT reads the text and shares
                        // without closing the dialog. Any other id returns false and leaves
                        // default handling to the editor.
                        boolean isOK = false;
                        switch (actionId) {
                            case EditorInfo.IME_ACTION_NONE:
                                isOK = true;
                            case EditorInfo.IME_ACTION_GO:
                                isOK = true;
                            case EditorInfo.IME_ACTION_SEARCH:
                                isOK = true;
                            case EditorInfo.IME_ACTION_SEND:
                                isOK = true;
                            case EditorInfo.IME_ACTION_DONE:
                                isOK = true;
                                break;
                            case EditorInfo.IME_ACTION_NEXT:
                                shareText = tv.getText().toString().trim();
                                share(shareText);
                                isOK = true;
                        }
                        return isOK;
                    }
                });
                dialog.show();
            }
        });
    }

    /**
     * An empty or null text gives a default title built around the app name; any other text is
     * used as is. For example, a typed "  My report " reaches here trimmed to "My report". The
     * shared link carries the same order id as the page loaded in onCreate.
     */
    private void share(String text) {
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        //分享标题
        if (TextUtils.isEmpty(text)) {
            title = "VIN保险查询报告 |"+ activity.getString(R.string.app_name) ;
        } else {
            title = text;
        }
        oks.setTitle(title);
        oks.setText("二手车交易必查！极速甄别调表、火烧、水淹、事故车。");
        oks.setUrl("http://www.carreport.example/chaResultAction/toVinInsuranceOrderResult.do?id=" + orderId);
        oks.setImageUrl("http://www.carreport.example/download/120-2.png");
        oks.setCallback(mPlatformActionListener);
        // 启动分享GUI
        oks.show(WebViewActivity.this);
    }

    private MyPlatformActionListener mPlatformActionListener;
    String title;
    String shareText;

    /**
     * Each callback posts its toast through runOnUiThread, so the message is shown on the UI
     * thread whichever thread the share library calls back on.
     */
    class MyPlatformActionListener implements PlatformActionListener {
        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
            WebViewActivity.this.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(MobSDK.getContext(), "分享成功", Toast.LENGTH_SHORT).show();
                }
            });
        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
            throwable.printStackTrace();
            Log.d(platform.getName(), "platform===type:" + i + "throwable:" + throwable);
            // Held in a final local so the Runnable below can capture it.
            final String error = throwable.toString();
            System.out.println("=======分享失败=======" + (platform != null ? platform.getName() : " ") + ":" + throwable.toString());
            WebViewActivity.this.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(MobSDK.getContext(), "分享失败" + error, Toast.LENGTH_SHORT).show();
                }
            });
        }

        @Override
        public void onCancel(Platform platform, int i) {
            WebViewActivity.this.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(MobSDK.getContext(), "取消分享", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

}
