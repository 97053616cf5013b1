/*
 * Fills the eighteen view fields of one list-row holder from an inflated row. inject looks up each
 * required id under source and casts it to the type of the holder field. reset sets the same
 * fields back to null. The holder's constructor reaches inject through ButterKnife.inject once for
 * each row it wraps, so each row's holder gets its own set of views.
 */
package ixdafen.lingxiu.com.ixdafen.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import ixdafen.lingxiu.com.ixdafen.R;

public class QueryRecordActivity$MyAdapter$ViewHolder01$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ixdafen.lingxiu.com.ixdafen.view.activity.QueryRecordActivity.MyAdapter.ViewHolder01 target, Object source) {
    View view;
    // Each lookup fails with its quoted field description if the row layout lacks that id. The row
    // layout must therefore contain all eighteen ids. No listeners are attached here; getView adds
    // every row listener itself after the holder is built.
    view = finder.findRequiredView(source, R.id.tv_weibao_state, "field 'tvWeiBaoState'");
    target.tvWeiBaoState = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_chuxian, "field 'tvChuXian'");
    target.tvChuXian = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_chuxian_state, "field 'tvChuXianState'");
    target.tvChuXianState = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_weizhang, "field 'tvWeiZhang'");
    target.tvWeiZhang = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_weizhang_state, "field 'tvWeiZhangState'");
    target.tvWeiZhangState = (TextView) view;
    view = finder.findRequiredView(source, R.id.iv_title, "field 'ivTitle'");
    target.ivTitle = (ImageView) view;
    // The description strings name the holder fields exactly as declared, including the underscore
    // names tv_order_code and add_memo. Renaming a field means changing both the assignment and
    // its description.
    view = finder.findRequiredView(source, R.id.tv_order_code, "field 'tv_order_code'");
    target.tv_order_code = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_brand, "field 'tvBrand'");
    target.tvBrand = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
    target.tvTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_erweima, "field 'tvErweima'");
    target.tvErweima = (TextView) view;
    view = finder.findRequiredView(source, R.id.look_detil, "field 'lookDetil'");
    target.lookDetil = (TextView) view;
    view = finder.findRequiredView(source, R.id.add_memo, "field 'add_memo'");
    target.add_memo = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_location, "field 'tvLocation'");
    target.tvLocation = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_paymoney, "field 'tvPaymoney'");
    target.tvPaymoney = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_jixupay, "field 'tvJiXuPay'");
    target.tvJiXuPay = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_tuikuan, "field 'tvTuiKuan'");
    target.tvTuiKuan = (TextView) view;
    // ll is the only view cast to LinearLayout. getView attaches the failure-reason click listener
    // to it, so it must stay a LinearLayout in the row layout or this cast fails.
    view = finder.findRequiredView(source, R.id.ll, "field 'll'");
    target.ll = (LinearLayout) view;
    // tv_weibao fills weiBao, the label next to tvWeiBaoState. getView shrinks this label along
    // with the other query labels on 1080 by 1920 screens.
    view = finder.findRequiredView(source, R.id.tv_weibao, "field 'weiBao'");
    target.weiBao = (TextView) view;
  }

  /**
   * Nulls exactly the fields inject set, in the same order. After reset, the holder must not be
   * used to update a row.
   */
  public static void reset(ixdafen.lingxiu.com.ixdafen.view.activity.QueryRecordActivity.MyAdapter.ViewHolder01 target) {
    target.tvWeiBaoState = null;
    target.tvChuXian = null;
    target.tvChuXianState = null;
    target.tvWeiZhang = null;
    target.tvWeiZhangState = null;
    target.ivTitle = null;
    target.tv_order_code = null;
    target.tvBrand = null;
    target.tvTime = null;
    target.tvErweima = null;
    target.lookDetil = null;
    target.add_memo = null;
    target.tvLocation = null;
    target.tvPaymoney = null;
    target.tvJiXuPay = null;
    target.tvTuiKuan = null;
    target.ll = null;
    target.weiBao = null;
  }
}
