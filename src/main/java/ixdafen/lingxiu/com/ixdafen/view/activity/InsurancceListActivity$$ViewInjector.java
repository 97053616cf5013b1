/*
 * Binds the insurance list screen's views. inject looks up each required view by id in source,
 * casts it to the field's type and stores it on the target. It also makes a click on the back
 * image call target.onViewClicked. reset nulls the same three fields.
 */
package ixdafen.lingxiu.com.ixdafen.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import ixdafen.lingxiu.com.ixdafen.R;
import ixdafen.lingxiu.com.ixdafen.widgets.XListView;

public class InsurancceListActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final InsurancceListActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onViewClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.lv_insurance, "field 'lvInsurance'");
    target.lvInsurance = (XListView) view;
  }

  /**
   * Clears only the field references; the click listener set on the back view is left in place.
   */
  public static void reset(InsurancceListActivity target) {
    target.ivBack = null;
    target.tvTitle = null;
    target.lvInsurance = null;
  }
}
