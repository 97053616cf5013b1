/*
 * Connects a HighReportHaActivity to its layout. inject finds each required view by id inside
 * source and casts it into the matching field of target. Clicks on the back icon and on the tv1
 * view both go to target.onViewClicked, which tells them apart by view id. reset clears the same
 * fields afterward.
 */
package ixdafen.lingxiu.com.ixdafen.view.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import ixdafen.lingxiu.com.ixdafen.R;

public class HighReportHaActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ixdafen.lingxiu.com.ixdafen.view.activity.HighReportHaActivity target, Object source) {
    View view;
    // The quoted text names the field and the method bound to this id, so a failed lookup can
    // report which binding is broken.
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
            android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.ll, "field 'll'");
    target.ll = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.tv1, "field 'tv' and method 'onViewClicked'");
    target.tv = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
            android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.et, "field 'et'");
    target.et = (EditText) view;
    view = finder.findRequiredView(source, R.id.rbar, "field 'rbar'");
    target.rbar = (RatingBar) view;
  }

  /**
   * Nulls every field that inject filled. The click listeners that inject set on the views are
   * left untouched.
   */
  public static void reset(ixdafen.lingxiu.com.ixdafen.view.activity.HighReportHaActivity target) {
    target.ivBack = null;
    target.tvTitle = null;
    target.ll = null;
    target.tv = null;
    target.et = null;
    target.rbar = null;
  }
}
