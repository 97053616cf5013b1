/*
 * Binds the invite screen's four views from source into InviteActivity's fields and wires two
 * click handlers: the back icon calls the no-argument onViewClicked, and the right-hand text calls
 * the View overload. findRequiredView takes a description naming the field and method, which is
 * reported if the view is absent. reset nulls every bound field so the activity drops its view
 * references.
 */
package ixdafen.lingxiu.com.ixdafen.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import ixdafen.lingxiu.com.ixdafen.R;

public class InviteActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final InviteActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onViewClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.webview, "field 'webview'");
    target.webview = (android.webkit.WebView) view;
    view = finder.findRequiredView(source, R.id.tv_right, "field 'tvRight' and method 'onViewClicked'");
    target.tvRight = (TextView) view;
    // The clicked view is passed on so the overload can switch on its id.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
  }

  public static void reset(InviteActivity target) {
    target.ivBack = null;
    target.tvTitle = null;
    target.webview = null;
    target.tvRight = null;
  }
}
