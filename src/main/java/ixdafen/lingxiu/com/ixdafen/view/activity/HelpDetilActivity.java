/*
 * Help detail screen: renders the HTML passed in the "html" extra inside a WebView. onCreate binds
 * the views, reads the extra and rewrites its image tags before the base class runs. initdata then
 * loads the rewritten HTML.
 */
package ixdafen.lingxiu.com.ixdafen.view.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import ixdafen.lingxiu.com.ixdafen.R;
import ixdafen.lingxiu.com.ixdafen.view.BaseActivity;

/**
 * 帮助详情
 */
public class HelpDetilActivity extends BaseActivity {

    private String html;
    @InjectView(R.id.iv_back)
    ImageView ivBack;
    @InjectView(R.id.tv_title)
    TextView tvTitle;
    @InjectView(R.id.webview)
    WebView webview;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_help_detile);
        ButterKnife.inject(this);
        html = getIntent().getStringExtra("html");
        // Adds an inline style to every "<img" so images scale to at most 90% of the width with
        // their proportions kept. The extra must be present, because replaceAll is called on it
        // directly.
        html =html.replaceAll("<img","<img style='max-width:90%;height:auto;'");
        super.onCreate(savedInstanceState);
        log("html",html);
    }

    @Override
    protected void initView() {
        tvTitle.setText("帮助详情");
    }

    @Override
    protected void initdata() {
        fillData(html);
    }

    @Override
    protected void initListener() {

    }
    /**
     * Sets a far default zoom with no zoom controls, a single-column layout, JavaScript enabled,
     * high render priority, and a wide viewport with overview mode, so pages fit the screen width.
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


    private void fillData(String detail) {

        webview.getSettings().setDefaultTextEncodingName("utf-8");
        // 编码 utf-8
        webview.loadDataWithBaseURL(null, detail, "text/html", "UTF-8", null);
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }

}
