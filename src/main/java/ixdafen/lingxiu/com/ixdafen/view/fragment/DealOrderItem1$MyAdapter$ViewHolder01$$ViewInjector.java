/*
 * Fills the nine view fields of one order-row holder by finding each id in the row view and
 * casting it to the declared widget type, and nulls them all again in reset. Every lookup is
 * required, so a row layout that lacks any of these ids fails during inject rather than leaving a
 * null field. A view of a different widget class fails on the cast.
 */
package ixdafen.lingxiu.com.ixdafen.view.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import ixdafen.lingxiu.com.ixdafen.R;

/**
 * Auto-generated code. Do not modify!
 */
public class DealOrderItem1$MyAdapter$ViewHolder01$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final DealOrderItem1.MyAdapter.ViewHolder01 target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv, "field 'iv'");
    target.iv = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_state, "field 'tvState'");
    target.tvState = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_chexing, "field 'tvCheXing'");
    target.tvCheXing = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_buy, "field 'tvBuy'");
    target.tvBuy = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_seller, "field 'tvSeller'");
    target.tvSeller = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
    target.tvTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_price, "field 'tvPrice'");
    target.tvPrice = (TextView) view;
    // llBtn is a container rather than a text view; the adapter changes its visibility only for
    // rows in state 3.
    view = finder.findRequiredView(source, R.id.ll_btn, "field 'llBtn'");
    target.llBtn = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.tv_appoint, "field 'tvAppoint'");
    target.tvAppoint = (TextView) view;
  }

  public static void reset(DealOrderItem1.MyAdapter.ViewHolder01 target) {
    target.iv = null;
    target.tvState = null;
    target.tvCheXing = null;
    target.tvBuy = null;
    target.tvSeller = null;
    target.tvTime = null;
    target.tvPrice = null;
    target.llBtn = null;
    target.tvAppoint = null;
  }
}
