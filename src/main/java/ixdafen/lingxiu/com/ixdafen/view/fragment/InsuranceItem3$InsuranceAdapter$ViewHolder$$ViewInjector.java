/*
 * Looks up the eight text views of one insurance-list row by id and casts each into the matching
 * ViewHolder field, while reset nulls the same fields. The ViewHolder constructor runs inject
 * through ButterKnife.inject once for every inflated row. findRequiredView fails with the quoted
 * field name when the row layout lacks that id.
 */
package ixdafen.lingxiu.com.ixdafen.view.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import ixdafen.lingxiu.com.ixdafen.R;

public class InsuranceItem3$InsuranceAdapter$ViewHolder$$ViewInjector {
  /**
   * Each lookup is independent of the others, so their order does not matter. A cast fails if the
   * layout puts a view that is not a TextView under one of these ids.
   */
  public static void inject(ButterKnife.Finder finder, final InsuranceItem3.InsuranceAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_chexing, "field 'tvCheXing'");
    target.tvCheXing = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_chaxunstate, "field 'tvChaXunState'");
    target.tvChaXunState = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_vin, "field 'tvVin'");
    target.tvVin = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_price01, "field 'tvPrice01'");
    target.tvPrice01 = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_time01, "field 'tvTime01'");
    target.tvTime01 = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_pay03, "field 'tvPay03'");
    target.tvPay03 = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_tuikuan01, "field 'tvTuiKuan'");
    target.tvTuiKuan = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_lookdetil, "field 'tvLookDetil'");
    target.tvLookDetil = (TextView) view;
  }

  public static void reset(InsuranceItem3.InsuranceAdapter.ViewHolder target) {
    target.tvCheXing = null;
    target.tvChaXunState = null;
    target.tvVin = null;
    target.tvPrice01 = null;
    target.tvTime01 = null;
    target.tvPay03 = null;
    target.tvTuiKuan = null;
    target.tvLookDetil = null;
  }
}
