/*
 * Binds VINDetileActivity's views by id and wires its two click handlers. inject looks each view
 * up in source through the finder and stores it in the target's fields. reset sets the same four
 * fields back to null.
 */
package ixdafen.lingxiu.com.ixdafen.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import ixdafen.lingxiu.com.ixdafen.R;

public class VINDetileActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final VINDetileActivity target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from source. The text names the field and the
    // method for that error.
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          // The back button calls the no-argument overload. The tv_right handler below passes the
          // clicked view to the View overload instead.
          target.onViewClicked(
          );
        }
      });
    target.tvTitle = (TextView) finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_right, "field 'tvRight' and method 'onViewClicked'");
    target.tvRight = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(
            p0
          );
        }
      });
    target.webView01 = (android.webkit.WebView) finder.findRequiredView(source, R.id.webview01, "field 'webView01'");
  }

  public static void reset(VINDetileActivity target) {
    target.ivBack = null;
    target.tvTitle = null;
    target.tvRight = null;
    target.webView01 = null;
  }
}
