/*
 * Binds the views of the high-report layout into the fields of a HighReportFragment, and later
 * clears them. inject looks up each id in the given source through the ButterKnife Finder and
 * casts each result to its field's type. reset sets the same fields back to null. The fragment
 * calls inject from onCreateView with its inflated root and reset from onDestroyView, so the
 * fields hold views only between those two calls.
 */
package ixdafen.lingxiu.com.ixdafen.view.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import ixdafen.lingxiu.com.ixdafen.R;
import ixdafen.lingxiu.com.ixdafen.widgets.NotScrollListView;

public class HighReportFragment$$ViewInjector {
  /**
   * Looks up 29 views by resource id in source and assigns each one to its field on target, in a
   * fixed order. Each lookup is required: findRequiredView throws an exception carrying the quoted
   * field description when the id is absent from source. Every id here must therefore exist in the
   * inflated layout. A view of a different class makes the cast throw instead.
   */
  public static void inject(ButterKnife.Finder finder, final ixdafen.lingxiu.com.ixdafen.view.fragment.HighReportFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_detil, "field 'tvDetil'");
    target.tvDetil = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_location, "field 'tvLocation'");
    target.tvLocation = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
    target.tvTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_distance, "field 'tvDistance'");
    target.tvDistance = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_standard, "field 'tvStandard'");
    target.tvStandard = (TextView) view;
    view = finder.findRequiredView(source, R.id.aa, "field 'aa'");
    target.aa = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_guide_price, "field 'tvGuidePrice'");
    target.tvGuidePrice = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_price, "field 'tvPrice'");
    target.tvPrice = (TextView) view;
    // This is the only LinearLayout binding, so the layout element with this id must be a
    // LinearLayout or a subclass of it.
    view = finder.findRequiredView(source, R.id.ll_price, "field 'llPrice'");
    target.llPrice = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.report_price, "field 'reportPrice'");
    target.reportPrice = (TextView) view;
    // Later receives the appraiser's head image, which the fragment loads through Glide.
    view = finder.findRequiredView(source, R.id.imageView, "field 'imageView'");
    target.imageView = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_zhiwei, "field 'tvZhiwei'");
    target.tvZhiwei = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_checkup_report, "field 'tvCheckupReport'");
    target.tvCheckupReport = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_shouxufei, "field 'tvShouxufei'");
    target.tvShouxufei = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_shuoming, "field 'tvShuoming'");
    target.tvShuoming = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_qujian1, "field 'tvQujian1'");
    target.tvQujian1 = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_qujian1_price, "field 'tvQujian1Price'");
    target.tvQujian1Price = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_qujian2, "field 'tvQujian2'");
    target.tvQujian2 = (TextView) view;
    // Despite the tv_ prefix, this id is bound as a RatingBar. The fragment sets its rating from
    // the report grade.
    view = finder.findRequiredView(source, R.id.tv_state, "field 'tv_state'");
    target.tv_state = (RatingBar) view;
    view = finder.findRequiredView(source, R.id.tv_report_title, "field 'tv_report_title'");
    target.tv_report_title = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_qujian2_price, "field 'tvQujian2Price'");
    target.tvQujian2Price = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_qujian3, "field 'tvQujian3'");
    target.tvQujian3 = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_qujian3_price, "field 'tvQujian3Price'");
    target.tvQujian3Price = (TextView) view;
    // Both list ids are cast to the project's NotScrollListView, and the fragment attaches its two
    // adapters to them. A plain ListView in the layout would make these casts fail.
    view = finder.findRequiredView(source, R.id.lv_jiance, "field 'lv_jiance'");
    target.lv_jiance = (NotScrollListView) view;
    view = finder.findRequiredView(source, R.id.lv_baoyang, "field 'lv_baoyang'");
    target.lv_baoyang = (NotScrollListView) view;
    view = finder.findRequiredView(source, R.id.tv_qujian4, "field 'tvQujian4'");
    target.tvQujian4 = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_qujian4_price, "field 'tvQujian4Price'");
    target.tvQujian4Price = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_sell, "field 'tv_sell'");
    target.tv_sell = (TextView) view;
  }

  /**
   * Drops the fragment's reference to every view that inject bound, with one assignment per field
   * in the same order. Afterwards the destroyed hierarchy is no longer held, and any code that
   * runs later finds these fields null.
   */
  public static void reset(ixdafen.lingxiu.com.ixdafen.view.fragment.HighReportFragment target) {
    target.tvDetil = null;
    target.tvLocation = null;
    target.tvTime = null;
    target.tvDistance = null;
    target.tvStandard = null;
    target.aa = null;
    target.tvGuidePrice = null;
    target.tvPrice = null;
    target.llPrice = null;
    target.reportPrice = null;
    target.imageView = null;
    target.tvZhiwei = null;
    target.tvName = null;
    target.tvCheckupReport = null;
    target.tvShouxufei = null;
    target.tvShuoming = null;
    target.tvQujian1 = null;
    target.tvQujian1Price = null;
    target.tvQujian2 = null;
    target.tv_state = null;
    target.tv_report_title = null;
    target.tvQujian2Price = null;
    target.tvQujian3 = null;
    target.tvQujian3Price = null;
    target.lv_jiance = null;
    target.lv_baoyang = null;
    target.tvQujian4 = null;
    target.tvQujian4Price = null;
    target.tv_sell = null;
  }
}
