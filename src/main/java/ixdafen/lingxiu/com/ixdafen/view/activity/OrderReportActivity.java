/*
 * Shows a web page whose address arrives as the url Intent extra, under the fixed title 报告详情, with
 * a back icon that closes the screen. onCreate sets up the WebView with caching, network images,
 * mixed content and JavaScript turned on. It loads the page only when the address is an http or
 * https URL.
 */
package ixdafen.lingxiu.com.ixdafen.view.activity;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import ixdafen.lingxiu.com.ixdafen.R;
import ixdafen.lingxiu.com.ixdafen.view.BaseActivity;

public class OrderReportActivity extends BaseActivity {

    @InjectView(R.id.iv_back)
    ImageView ivBack;
    @InjectView(R.id.tv_title)
    TextView tvTitle;
    android.webkit.WebView webView;
    String url;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_web_view);
        ButterKnife.inject(this);
        url = getIntent().getStringExtra("url");
        // The WebView is looked up by hand because it has no injected field, so R.id.webview must
        // be in activity_web_view.
        webView = (android.webkit.WebView) findViewById(R.id.webview);
        WebSettings webSettings = webView.getSettings();
        webSettings.setAppCacheEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setBlockNetworkImage(false);
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        webSettings.setJavaScriptEnabled(true);
        // Any other value, including null or a non-web scheme, leaves the WebView blank.
        if (isWebUrl(url)) {
            webView.loadUrl(url);
        }
        super.onCreate(savedInstanceState);
    }

    private static boolean isWebUrl(String url) {
        if (url == null) {
            return false;
        }
        String scheme = Uri.parse(url).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }


    @Override
    protected void initView() {
        tvTitle.setText("报告详情");
    }

    @Override
    protected void initdata() {

    }

    @Override
    protected void initListener() {
        // The back action is wired here because the injector binds ivBack without a click method.
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
