/*
 * Binds WebView's three header views from a layout by id. inject looks each one up through the
 * finder, which fails when an id is missing and uses the quoted text to name the field, then casts
 * it into its field. reset nulls the same fields.
 */
package ixdafen.lingxiu.com.ixdafen.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import ixdafen.lingxiu.com.ixdafen.R;

public class WebView$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ixdafen.lingxiu.com.ixdafen.view.activity.WebView target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack'");
    target.ivBack = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_right, "field 'tvRight'");
    target.tvRight = (TextView) view;
  }

  public static void reset(ixdafen.lingxiu.com.ixdafen.view.activity.WebView target) {
    target.ivBack = null;
    target.tvTitle = null;
    target.tvRight = null;
  }
}
