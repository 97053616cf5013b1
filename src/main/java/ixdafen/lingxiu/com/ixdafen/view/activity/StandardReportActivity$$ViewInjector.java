/*
 * Looks up each view of the report screen by resource id inside a source and stores it in the
 * matching package-private field of a StandardReportActivity, and can clear those same fields
 * again. inject is reached through ButterKnife.inject(this) in the activity's onCreate, after
 * setContentView, and reset through ButterKnife.reset(this) in onDestroy. The activity's network
 * reply handlers test tvDetil against null, so the nulls written by reset are what make late
 * replies be dropped once the screen is gone.
 */
package ixdafen.lingxiu.com.ixdafen.view.activity;

import android.view.View;

import butterknife.ButterKnife;

import ixdafen.lingxiu.com.ixdafen.R;

public class StandardReportActivity$$ViewInjector {
  /**
   * finder.findRequiredView searches source for the id and, per ButterKnife, fails with an
   * exception carrying the quoted field description when the id is absent, so every one of these
   * ids must exist in the inflated layout; each result is then cast to the field's declared widget
   * type, so a view of another class under that id makes the cast throw ClassCastException.
   */
  public static void inject(ButterKnife.Finder finder, final ixdafen.lingxiu.com.ixdafen.view.activity.StandardReportActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack'");
    target.ivBack = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tv_location, "field 'tvLocation'");
    target.tvLocation = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
    target.tvTime = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tv_distance, "field 'tvDistance'");
    target.tvDistance = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tv_standard, "field 'tvStandard'");
    target.tvStandard = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.aa, "field 'aa'");
    target.aa = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tv_guide_price, "field 'tvGuidePrice'");
    target.tvGuidePrice = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tv_price, "field 'tvPrice'");
    target.tvPrice = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.ll_price, "field 'llPrice'");
    target.llPrice = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.report_price, "field 'reportPrice'");
    target.reportPrice = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.lv_baoyang, "field 'lvBaoyang'");
    // The list view is cast to the app's NotScrollListView, so the layout must use that widget
    // class under lv_baoyang rather than a plain ListView.
    target.lvBaoyang = (ixdafen.lingxiu.com.ixdafen.widgets.NotScrollListView) view;
    view = finder.findRequiredView(source, R.id.tv_shouxufei, "field 'tvShouxufei'");
    target.tvShouxufei = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tv_shuoming, "field 'tvShuoming'");
    target.tvShuoming = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tv_qujian1, "field 'tvQujian1'");
    target.tvQujian1 = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tv_qujian1_price, "field 'tvQujian1Price'");
    target.tvQujian1Price = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tv_qujian2, "field 'tvQujian2'");
    target.tvQujian2 = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tv_qujian2_price, "field 'tvQujian2Price'");
    target.tvQujian2Price = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tv_qujian3, "field 'tvQujian3'");
    target.tvQujian3 = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tv_detil, "field 'tvDetil'");
    target.tvDetil = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tv_qujian3_price, "field 'tvQujian3Price'");
    target.tvQujian3Price = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tv_qujian4, "field 'tvQujian4'");
    target.tvQujian4 = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tv_qujian4_price, "field 'tvQujian4Price'");
    target.tvQujian4Price = (android.widget.TextView) view;
  }
  /**
   * Sets every field bound by inject back to null, releasing the view references; after this, any
   * activity code that touches these fields without a null check will throw, which is why the
   * reply handlers check tvDetil first.
   */
  public static void reset(ixdafen.lingxiu.com.ixdafen.view.activity.StandardReportActivity target) {
    target.ivBack = null;
    target.tvTitle = null;
    target.tvLocation = null;
    target.tvTime = null;
    target.tvDistance = null;
    target.tvStandard = null;
    target.aa = null;
    target.tvGuidePrice = null;
    target.tvPrice = null;
    target.llPrice = null;
    target.reportPrice = null;
    target.lvBaoyang = null;
    target.tvShouxufei = null;
    target.tvShuoming = null;
    target.tvQujian1 = null;
    target.tvQujian1Price = null;
    target.tvQujian2 = null;
    target.tvQujian2Price = null;
    target.tvQujian3 = null;
    target.tvDetil = null;
    target.tvQujian3Price = null;
    target.tvQujian4 = null;
    target.tvQujian4Price = null;
  }
}
