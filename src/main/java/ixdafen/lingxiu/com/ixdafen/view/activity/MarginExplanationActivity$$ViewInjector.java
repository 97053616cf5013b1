/*
 * Binds MarginExplanationActivity's back button, title and web view to its fields by resource id,
 * and sends back button clicks to onViewClicked. reset nulls the three fields but leaves the click
 * listener on the back view.
 */
package ixdafen.lingxiu.com.ixdafen.view.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import ixdafen.lingxiu.com.ixdafen.R;

public class MarginExplanationActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final MarginExplanationActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = (ImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
            android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
    // The lookup uses the id webv for the field named webView.
    view = finder.findRequiredView(source, R.id.webv, "field 'webView'");
    target.webView = (WebView) view;
  }

  public static void reset(MarginExplanationActivity target) {
    target.ivBack = null;
    target.tvTitle = null;
    target.webView = null;
  }
}
