/*
 * Binds and clears the seven views of one check-category row for MyAdapter.ViewHolder, whose
 * constructor calls inject with the freshly inflated row.
 */
package ixdafen.lingxiu.com.ixdafen.view.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import ixdafen.lingxiu.com.ixdafen.R;

public class HighReportFragment$MyAdapter$ViewHolder$$ViewInjector {
  /**
   * Each lookup is required, so the row layout must contain all seven ids or inject throws an
   * exception naming the quoted field. The two count/state pairs bound here are what getView shows
   * or hides together.
   */
  public static void inject(ButterKnife.Finder finder, final ixdafen.lingxiu.com.ixdafen.view.fragment.HighReportFragment.MyAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_type, "field 'ivType'");
    target.ivType = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_type, "field 'tvType'");
    target.tvType = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_count1, "field 'tvCount1'");
    target.tvCount1 = (TextView) view;
    view = finder.findRequiredView(source, R.id.iv_state1, "field 'ivState1'");
    target.ivState1 = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_count2, "field 'tvCount2'");
    target.tvCount2 = (TextView) view;
    view = finder.findRequiredView(source, R.id.iv_state2, "field 'ivState2'");
    target.ivState2 = (ImageView) view;
    view = finder.findRequiredView(source, R.id.jiantou, "field 'jiantou'");
    target.jiantou = (ImageView) view;
  }

  /**
   * Sets each of the seven fields bound by inject back to null.
   */
  public static void reset(ixdafen.lingxiu.com.ixdafen.view.fragment.HighReportFragment.MyAdapter.ViewHolder target) {
    target.ivType = null;
    target.tvType = null;
    target.tvCount1 = null;
    target.ivState1 = null;
    target.tvCount2 = null;
    target.ivState2 = null;
    target.jiantou = null;
  }
}
