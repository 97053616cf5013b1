/*
 * Binds QueryInsuranceActivity's eight view fields to their layout views by id. Clicks from the
 * back button, both photo images and the submit text go to the one onViewClicked handler, which
 * tells them apart by view id. reset sets every bound field back to null.
 */
package ixdafen.lingxiu.com.ixdafen.view.activity;

import android.view.View;

import butterknife.ButterKnife;

import ixdafen.lingxiu.com.ixdafen.R;

public class QueryInsuranceActivity$$ViewInjector {
  public static void inject(final ButterKnife.Finder finder, final ixdafen.lingxiu.com.ixdafen.view.activity.QueryInsuranceActivity target, Object source) {
    View view;
    // Each view that feeds a method gets its own listener object. Every one of them forwards the
    // clicked view to the same onViewClicked.
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = (android.widget.ImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = (android.widget.TextView) view;
    // The text labels for the two photo slots are bound as fields only; taps are taken on the
    // image views next to them.
    view = finder.findRequiredView(source, R.id.tv_xingshizheng, "field 'tvXingshizheng'");
    target.tvXingshizheng = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.iv_xingshizheng, "field 'ivXingshizheng' and method 'onViewClicked'");
    target.ivXingshizheng = (android.widget.ImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_baodan, "field 'tvBaodan'");
    target.tvBaodan = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.iv_baodan, "field 'ivBaodan' and method 'onViewClicked'");
    target.ivBaodan = (android.widget.ImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_submit, "field 'tvSubmit' and method 'onViewClicked'");
    target.tvSubmit = (android.widget.TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    // The web view is bound as a field only, with no click binding.
    view = finder.findRequiredView(source, R.id.webview, "field 'webView'");
    target.webView = (android.webkit.WebView) view;
  }

  /**
   * Clears the same eight fields inject assigned. Listeners set on the views are not removed here.
   */
  public static void reset(ixdafen.lingxiu.com.ixdafen.view.activity.QueryInsuranceActivity target) {
    target.ivBack = null;
    target.tvTitle = null;
    target.tvXingshizheng = null;
    target.ivXingshizheng = null;
    target.tvBaodan = null;
    target.ivBaodan = null;
    target.tvSubmit = null;
    target.webView = null;
  }
}
