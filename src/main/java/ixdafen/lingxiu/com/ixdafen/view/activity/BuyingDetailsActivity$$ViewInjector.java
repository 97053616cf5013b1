/*
 * Binds BuyingDetailsActivity's five views by id into its fields and routes clicks on the back
 * icon and the recommend text to onViewClicked; reset nulls those same fields.
 */
package ixdafen.lingxiu.com.ixdafen.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import ixdafen.lingxiu.com.ixdafen.R;
import ixdafen.lingxiu.com.ixdafen.widgets.MyListView;

public class BuyingDetailsActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final BuyingDetailsActivity target, Object source) {
    View view;
    // findRequiredView throws with this description when the id is not found in the activity's
    // layout, so the layout must contain every bound id.
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = (ImageView) view;
    // Both listeners call the same onViewClicked, which tells the two views apart by their id.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    target.tvTitle = (TextView) finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.lv, "field 'lv'");
    target.lv = (MyListView) view;
    view = finder.findRequiredView(source, R.id.tv_tuijian, "field 'tvTuiJian' and method 'onViewClicked'");
    target.tvTuiJian = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    target.llTuiJian = (LinearLayout) finder.findRequiredView(source, R.id.ll_tuijian, "field 'llTuiJian'");
  }

  /**
   * Only the field references are cleared; the click listeners stay attached to the views.
   */
  public static void reset(BuyingDetailsActivity target) {
    target.ivBack = null;
    target.tvTitle = null;
    target.lv = null;
    target.tvTuiJian = null;
    target.llTuiJian = null;
  }
}
