/*
 * Shows the registration agreement as a web page under a fixed title, and the back image closes
 * the screen. initdata loads the page, turns on JavaScript, applies the display settings from
 * initsetting, and installs a client. That client returns true for every link, so taps inside the
 * page never navigate away; the URL-string overload also logs the link.
 */
package ixdafen.lingxiu.com.ixdafen.view.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import ixdafen.lingxiu.com.ixdafen.R;
import ixdafen.lingxiu.com.ixdafen.view.BaseActivity;

public class RegistProtocolActivity extends BaseActivity {

    @InjectView(R.id.iv_back)
    ImageView ivBack;
    @InjectView(R.id.tv_title)
    TextView tvTitle;
    @InjectView(R.id.webview)
    WebView webView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The views are bound before super.onCreate runs, so the base class can already use them.
        setContentView(R.layout.activity_regist_agreement);
        ButterKnife.inject(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        tvTitle.setText("注册协议");
    }

    @Override
    protected void initdata() {
        webView.loadUrl("http://www.app-host.example/inviteRegister/editInarticleH5.do");
        webView.getSettings().setJavaScriptEnabled(true);
        initsetting(webView);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                log("url", url);
                return true;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                }
                return true;
            }

            @Override
            public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
                // When the client sees the back key it finishes the activity, and the event still
                // goes on to default handling.
                if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                    finish();
                }
                return super.shouldOverrideKeyEvent(view, event);
            }
        });

    }

    /**
     * Fits the page to the screen width: a wide viewport with overview mode shows the page zoomed
     * out to fit, with a single-column layout and no built-in zoom controls. JavaScript is enabled
     * here as well.
     */
    public void initsetting(WebView mWebView) {
        WebSettings webSet = mWebView.getSettings();
        webSet.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        webSet.setBuiltInZoomControls(false);
        webSet.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSet.setJavaScriptEnabled(true);
        webSet.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSet.setUseWideViewPort(true);
        webSet.setLoadWithOverviewMode(true);
    }

    @Override
    protected void initListener() {

    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }
}
