/*
 * Binds QueryListActivity's views from its layout and detaches them again. inject looks up each id
 * in the source, casts the result into the matching field and makes the back button call
 * onViewClicked; reset sets the same four fields back to null.
 */
package ixdafen.lingxiu.com.ixdafen.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import ixdafen.lingxiu.com.ixdafen.R;
import ixdafen.lingxiu.com.ixdafen.widgets.XListView;

public class QueryListActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final QueryListActivity target, Object source) {
    View view;
    // The description names both the field and the method, so a missing iv_back view fails with a
    // message that says what needed it.
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.lv, "field 'lv'");
    target.lv = (XListView) view;
    view = finder.findRequiredView(source, R.id.iv_bg, "field 'ivBg'");
    target.ivBg = (ImageView) view;
  }

  public static void reset(QueryListActivity target) {
    target.ivBack = null;
    target.tvTitle = null;
    target.lv = null;
    target.ivBg = null;
  }
}
