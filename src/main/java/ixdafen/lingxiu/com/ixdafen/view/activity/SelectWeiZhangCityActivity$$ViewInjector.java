/*
 * Binds the selection screen's views to their fields and wires the back button, and later clears
 * those fields again. inject looks up each view by ID, casts it to the field's type and stores it
 * on the activity. reset sets the same fields to null so the activity no longer holds its views,
 * which only makes sense after inject has run.
 */
package ixdafen.lingxiu.com.ixdafen.view.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import ixdafen.lingxiu.com.ixdafen.R;

public class SelectWeiZhangCityActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ixdafen.lingxiu.com.ixdafen.view.activity.SelectWeiZhangCityActivity target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the ID is absent, so the layout must
    // contain every view listed here, and each cast must match the view's real type.
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = (ImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.lv_year, "field 'lvYear'");
    target.lvYear = (ListView) view;
    view = finder.findRequiredView(source, R.id.lv_month, "field 'lvMonth'");
    target.lvMonth = (ListView) view;
    view = finder.findRequiredView(source, R.id.fl_up, "field 'flUp'");
    target.flUp = (FrameLayout) view;
  }

  public static void reset(ixdafen.lingxiu.com.ixdafen.view.activity.SelectWeiZhangCityActivity target) {
    target.ivBack = null;
    target.tvTitle = null;
    target.lvYear = null;
    target.lvMonth = null;
    target.flUp = null;
  }
}
