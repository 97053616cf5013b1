/*
 * Displays a fixed sample VIN report page in a WebView under a titled header with a back button.
 * onCreate sets the layout, injects the header views and loads the page with JavaScript and the
 * app cache enabled, all before super.onCreate. initView then sets the title, and initListener
 * makes the back icon close the screen.
 */
package ixdafen.lingxiu.com.ixdafen.view.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import ixdafen.lingxiu.com.ixdafen.R;
import ixdafen.lingxiu.com.ixdafen.view.BaseActivity;

public class VinWebViewActivity extends BaseActivity {

    @InjectView(R.id.iv_back)
    ImageView ivBack;
    @InjectView(R.id.tv_title)
    TextView tvTitle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_web_view);
        ButterKnife.inject(this);
        // The WebView is found directly rather than injected, so it stays a local and reset never
        // touches it.
        WebView myWebView = (WebView)findViewById(R.id.webview);
        WebSettings webSettings = myWebView.getSettings();
        webSettings.setAppCacheEnabled(true);
        // LOAD_DEFAULT uses cached copies when they are valid and fetches from the network
        // otherwise.
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setJavaScriptEnabled(true);
        myWebView.loadUrl("http://www.vehicle-app.example/chaResultAction/toVinInsuranceOrderResult.do?id=1");
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
      tvTitle.setText("VIN查询报告样例");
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
    }
}
