/*
 * Binds PeccancyDetilListActivity's four view fields to views looked up by id in the given source.
 * A click on the back image calls the activity's onViewClicked, and reset sets all four fields
 * back to null.
 */
package ixdafen.lingxiu.com.ixdafen.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import ixdafen.lingxiu.com.ixdafen.R;
import ixdafen.lingxiu.com.ixdafen.widgets.XListView;

public class PeccancyDetilListActivity$$ViewInjector {
  /**
   * Each view is looked up with findRequiredView, so a missing id stops binding there and no field
   * is left null. The quoted text names the field and method the view was meant for.
   */
  public static void inject(ButterKnife.Finder finder, final PeccancyDetilListActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_weizhang, "field 'lvWeizhang'");
    target.lvWeizhang = (XListView) view;
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = (ImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.zanwu, "field 'zanwu'");
    target.zanwu = (ImageView) view;
  }

  public static void reset(PeccancyDetilListActivity target) {
    target.lvWeizhang = null;
    target.ivBack = null;
    target.tvTitle = null;
    target.zanwu = null;
  }
}
