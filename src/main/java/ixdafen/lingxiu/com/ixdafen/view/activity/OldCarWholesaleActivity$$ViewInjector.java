/*
 * Binds OldCarWholesaleActivity's back icon, title, tab indicator and pager to its fields, with a
 * back click sent to the no-argument onViewClicked. reset sets all four fields back to null.
 */
package ixdafen.lingxiu.com.ixdafen.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import ixdafen.lingxiu.com.ixdafen.R;
import ixdafen.lingxiu.com.ixdafen.widgets.LazyViewPager;
import ixdafen.lingxiu.com.ixdafen.widgets.SimpleViewPagerIndicator;

public class OldCarWholesaleActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final OldCarWholesaleActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          // The click view is not passed on, because the handler takes no parameter and this is
          // the only clickable view bound here.
          target.onViewClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
    // The casts expect the views under svpi and vp_memo to be those two widget types; a different
    // type in the layout throws ClassCastException.
    view = finder.findRequiredView(source, R.id.svpi, "field 'svpi'");
    target.svpi = (SimpleViewPagerIndicator) view;
    view = finder.findRequiredView(source, R.id.vp_memo, "field 'vpMemo'");
    target.vpMemo = (LazyViewPager) view;
  }

  public static void reset(OldCarWholesaleActivity target) {
    target.ivBack = null;
    target.tvTitle = null;
    target.svpi = null;
    target.vpMemo = null;
  }
}
