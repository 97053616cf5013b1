/*
 * Binds the nine views of the package-detail screen onto the activity's fields and clears them
 * again. inject looks up each id in source through the finder and casts the result to the field's
 * type. findRequiredView reports an absent id with the field name in its message, so every one of
 * these views must exist in the layout. reset nulls the same fields so the activity stops holding
 * its views.
 */
package ixdafen.lingxiu.com.ixdafen.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import ixdafen.lingxiu.com.ixdafen.R;

public class TaoCanXiangQingActivity$$ViewInjector {
  /**
   * source is what the finder searches; ButterKnife.inject(this) in the activity passes the
   * activity itself. The local view is reused for each lookup, and each cast must match the
   * field's declared type.
   */
  public static void inject(ButterKnife.Finder finder, final ixdafen.lingxiu.com.ixdafen.view.activity.TaoCanXiangQingActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack'");
    target.ivBack = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_taocanname05, "field 'tvTaoCanName05'");
    target.tvTaoCanName05 = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tv_taocanzhouqi, "field 'tvTaoCanZhouQi'");
    target.tvTaoCanZhouQi = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tv_chaxuncishu, "field 'tvChaXunCiShu'");
    target.tvChaXunCiShu = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tv_jiesuanzhouqi, "field 'tvJieSuanZhouQi'");
    target.tvJieSuanZhouQi = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tv_shoufei, "field 'tvShouFei'");
    target.tvShouFei = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tv_shuoming01, "field 'tvShuoMing01'");
    target.tvShuoMing01 = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tv_pay02, "field 'tvPay02'");
    target.tvPay02 = (android.widget.TextView) view;
  }

  /**
   * Must clear exactly the fields that inject sets, so adding or removing a view means changing
   * both methods.
   */
  public static void reset(ixdafen.lingxiu.com.ixdafen.view.activity.TaoCanXiangQingActivity target) {
    target.tvTitle = null;
    target.ivBack = null;
    target.tvTaoCanName05 = null;
    target.tvTaoCanZhouQi = null;
    target.tvChaXunCiShu = null;
    target.tvJieSuanZhouQi = null;
    target.tvShouFei = null;
    target.tvShuoMing01 = null;
    target.tvPay02 = null;
  }
}
