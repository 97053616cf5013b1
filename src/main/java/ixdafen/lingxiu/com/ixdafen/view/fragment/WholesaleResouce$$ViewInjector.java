/*
 * Binds the views of the WholesaleResouce layout to that fragment's fields and connects their
 * clicks, then clears the fields again. inject looks up each id in source through the ButterKnife
 * finder, casts the result to the field's widget type and stores it. The six filter-bar texts
 * (tv_default, tv_city, tv_pinpai, tv_type, tv_filter, tv_delete_all) also get a listener that
 * forwards the click to target.onViewClicked, which tells them apart by view id. reset nulls the
 * same eleven fields that inject sets.
 */
package ixdafen.lingxiu.com.ixdafen.view.fragment;

import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import ixdafen.lingxiu.com.ixdafen.R;
import ixdafen.lingxiu.com.ixdafen.widgets.XListView;

public class WholesaleResouce$$ViewInjector {
  /**
   * Every lookup is required, and the description string names the field and method so a missing
   * id is reported by name. Each cast assumes the layout gives that id the field's widget type;
   * any other type throws ClassCastException here.
   */
  public static void inject(ButterKnife.Finder finder, final ixdafen.lingxiu.com.ixdafen.view.fragment.WholesaleResouce target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv, "field 'lv'");
    target.lv = (XListView) view;
    view = finder.findRequiredView(source, R.id.tv_default, "field 'tvDeFault' and method 'onViewClicked'");
    target.tvDeFault = (TextView) view;
    // The anonymous listener captures the final target, so the click reaches the fragment instance
    // that was injected rather than the view.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          target.onViewClicked(v);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_city, "field 'tvCity' and method 'onViewClicked'");
    target.tvCity = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          target.onViewClicked(v);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_pinpai, "field 'tvPinPai' and method 'onViewClicked'");
    target.tvPinPai = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          target.onViewClicked(v);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_type, "field 'tvType' and method 'onViewClicked'");
    target.tvType = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          target.onViewClicked(v);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_filter, "field 'tvFilter' and method 'onViewClicked'");
    target.tvFilter = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          target.onViewClicked(v);
        }
      });
    view = finder.findRequiredView(source, R.id.gv, "field 'gv'");
    target.gv = (GridView) view;
    view = finder.findRequiredView(source, R.id.ll_type, "field 'll_type'");
    target.ll_type = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.activity_dra, "field 'dra'");
    target.dra = (DrawerLayout) view;
    view = finder.findRequiredView(source, R.id.tv_delete_all, "field 'tvDeleteAll' and method 'onViewClicked'");
    target.tvDeleteAll = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          target.onViewClicked(v);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_tiaojian, "field 'll_tiaojian'");
    target.ll_tiaojian = (LinearLayout) view;
  }

  /**
   * Must stay in step with inject: each field assigned there is nulled here, so a new binding
   * needs a matching line in both methods.
   */
  public static void reset(ixdafen.lingxiu.com.ixdafen.view.fragment.WholesaleResouce target) {
    target.lv = null;
    target.tvDeFault = null;
    target.tvCity = null;
    target.tvPinPai = null;
    target.tvType = null;
    target.tvFilter = null;
    target.gv = null;
    target.ll_type = null;
    target.dra = null;
    target.tvDeleteAll = null;
    target.ll_tiaojian = null;
  }
}
