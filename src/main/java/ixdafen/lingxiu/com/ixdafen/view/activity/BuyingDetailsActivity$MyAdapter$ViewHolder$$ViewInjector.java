/*
 * Binds the ten views of one car-listing row into MyAdapter's ViewHolder, and reset nulls the same
 * ten. Every lookup is required, so the row layout must contain each id or binding fails with the
 * field name in the message. No click listeners are set here; the row's click is wired in
 * MyAdapter.getView.
 */
package ixdafen.lingxiu.com.ixdafen.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import ixdafen.lingxiu.com.ixdafen.R;

public class BuyingDetailsActivity$MyAdapter$ViewHolder$$ViewInjector {
  /**
   * source is the inflated row view that the holder constructor passes to ButterKnife.inject(this,
   * view).
   */
  public static void inject(ButterKnife.Finder finder, BuyingDetailsActivity.MyAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv, "field 'iv'");
    target.iv = (ImageView) view;
    view = finder.findRequiredView(source, R.id.iv_jin, "field 'ivJin'");
    target.ivJin = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_chexing, "field 'tvCheXing'");
    target.tvCheXing = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_mileage, "field 'tvMileage'");
    target.tvMileage = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_year, "field 'tvYear'");
    target.tvYear = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
    target.tvTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_price, "field 'tvPrice'");
    target.tvPrice = (TextView) view;
    // Each cast must match the widget type in the row layout or a ClassCastException is thrown.
    view = finder.findRequiredView(source, R.id.rel, "field 'rel'");
    target.rel = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.tv_renzheng, "field 'tvRenZheng'");
    target.tvRenZheng = (TextView) view;
    view = finder.findRequiredView(source, R.id.ll_renzheng, "field 'llRenZheng'");
    target.llRenZheng = (LinearLayout) view;
  }

  public static void reset(BuyingDetailsActivity.MyAdapter.ViewHolder target) {
    target.iv = null;
    target.ivJin = null;
    target.tvCheXing = null;
    target.tvMileage = null;
    target.tvYear = null;
    target.tvTime = null;
    target.tvPrice = null;
    target.rel = null;
    target.tvRenZheng = null;
    target.llRenZheng = null;
  }
}
