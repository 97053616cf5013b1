/*
 * Binds OrderReportActivity's back icon and title text to its fields, with no click handler
 * attached here. reset nulls both fields.
 */
package ixdafen.lingxiu.com.ixdafen.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import ixdafen.lingxiu.com.ixdafen.R;

public class OrderReportActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final OrderReportActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack'");
    target.ivBack = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
  }

  public static void reset(OrderReportActivity target) {
    target.ivBack = null;
    target.tvTitle = null;
  }
}
