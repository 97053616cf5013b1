/*
 * Binds the activity's title, back button, list, add button and empty-state image from a source
 * view to the activity's fields, and reset clears them again. Both image buttons get click
 * listeners that pass the clicked view to onViewClicked, which tells them apart by id. Every
 * lookup goes through findRequiredView, so each of these ids must be present in the inflated
 * layout.
 */
package ixdafen.lingxiu.com.ixdafen.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import ixdafen.lingxiu.com.ixdafen.R;
import ixdafen.lingxiu.com.ixdafen.widgets.XListView;

public class SelectBankCardActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final SelectBankCardActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    target.lv = (XListView) finder.findRequiredView(source, R.id.lv, "field 'lv'");
    view = finder.findRequiredView(source, R.id.iv_right, "field 'ivRight' and method 'onViewClicked'");
    target.ivRight = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    target.iv_zwjl = (ImageView) finder.findRequiredView(source, R.id.iv_zwjl, "field 'iv_zwjl'");
  }

  /**
   * Sets every field that inject filled back to null; the click listeners already attached to the
   * views stay in place.
   */
  public static void reset(SelectBankCardActivity target) {
    target.tvTitle = null;
    target.ivBack = null;
    target.lv = null;
    target.ivRight = null;
    target.iv_zwjl = null;
  }
}
