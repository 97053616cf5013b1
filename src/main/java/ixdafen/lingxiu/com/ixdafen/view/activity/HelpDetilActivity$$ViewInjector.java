/*
 * Binds HelpDetilActivity's iv_back, tv_title and webview views from source into its ivBack,
 * tvTitle and webview fields, and makes clicks on the back view call onViewClicked. If a view is
 * missing, findRequiredView is given a message naming the affected field.
 */
package ixdafen.lingxiu.com.ixdafen.view.activity;

import android.view.View;

import butterknife.ButterKnife;

import ixdafen.lingxiu.com.ixdafen.R;

public class HelpDetilActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ixdafen.lingxiu.com.ixdafen.view.activity.HelpDetilActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = (android.widget.ImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0) {
          target.onViewClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.webview, "field 'webview'");
    target.webview = (android.webkit.WebView) view;
  }

  /**
   * Nulls all three bound fields so the target no longer holds its views.
   */
  public static void reset(ixdafen.lingxiu.com.ixdafen.view.activity.HelpDetilActivity target) {
    target.ivBack = null;
    target.tvTitle = null;
    target.webview = null;
  }
}
