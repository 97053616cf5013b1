/*
 * Fills each field of a row holder in NewWholesaleFragment's list adapter from the row view by id,
 * so the adapter reads the row's images, labels and layouts through the holder. reset clears the
 * eleven fields again.
 */
package ixdafen.lingxiu.com.ixdafen.view.fragment;

import android.view.View;

import butterknife.ButterKnife;

import ixdafen.lingxiu.com.ixdafen.R;

public class NewWholesaleFragment$MyAdapter$ViewHolder$$ViewInjector {
  /**
   * source is the row view; every id is required, so a row layout missing one of them fails here.
   * No click listeners are attached to any of these views.
   */
  public static void inject(ButterKnife.Finder finder, final NewWholesaleFragment.MyAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv, "field 'iv'");
    target.iv = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.iv_jin, "field 'ivJin'");
    target.ivJin = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_chexing, "field 'tvCheXing'");
    target.tvCheXing = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tv_mileage, "field 'tvMileage'");
    target.tvMileage = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tv_year, "field 'tvYear'");
    target.tvYear = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tv_price, "field 'tvPrice'");
    target.tvPrice = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
    target.tvTime = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.rel, "field 'rel'");
    target.rel = (android.widget.RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.tv_renzheng, "field 'tvRenZheng'");
    target.tvRenZheng = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.ll_renzheng, "field 'llRenZheng'");
    target.llRenZheng = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.iv_my, "field 'ivMy'");
    target.ivMy = (android.widget.ImageView) view;
  }

  /**
   * Nulls the same eleven fields that inject set.
   */
  public static void reset(NewWholesaleFragment.MyAdapter.ViewHolder target) {
    target.iv = null;
    target.ivJin = null;
    target.tvCheXing = null;
    target.tvMileage = null;
    target.tvYear = null;
    target.tvPrice = null;
    target.tvTime = null;
    target.rel = null;
    target.tvRenZheng = null;
    target.llRenZheng = null;
    target.ivMy = null;
  }
}
