/*
 * Binds the nineteen views of one order row to its holder, and clears them in reset. Each lookup
 * goes through findRequiredView, which fails when the ID is absent from the row layout and uses
 * the given description string to name the missing field. The holder's constructor starts this
 * binding through ButterKnife.inject, passing the freshly inflated row as source.
 */
package ixdafen.lingxiu.com.ixdafen.view.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import ixdafen.lingxiu.com.ixdafen.R;

public class FragmentOrderDetil$MyAdapter$ViewHolder$$ViewInjector {
  /**
   * The casts assume each ID maps to a TextView, except ll_jujue and ll_time, which are
   * LinearLayouts. A layout that declares a different widget type under one of these IDs throws
   * ClassCastException here.
   */
  public static void inject(ButterKnife.Finder finder, final FragmentOrderDetil.MyAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_state, "field 'tvState'");
    target.tvState = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_brand, "field 'tvBrand'");
    target.tvBrand = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_kuanshi, "field 'tvKuanshi'");
    target.tvKuanshi = (TextView) view;
    view = finder.findRequiredView(source, R.id.detil, "field 'detil'");
    target.detil = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_phone, "field 'tvPhone'");
    target.tvPhone = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_city, "field 'tvCity'");
    target.tvCity = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_jujue, "field 'tvJujue'");
    target.tvJujue = (TextView) view;
    view = finder.findRequiredView(source, R.id.ll_jujue, "field 'llJujue'");
    target.llJujue = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.delete, "field 'delete'");
    target.delete = (TextView) view;
    view = finder.findRequiredView(source, R.id.edit_report, "field 'editReport'");
    target.editReport = (TextView) view;
    view = finder.findRequiredView(source, R.id.reject, "field 'reject'");
    target.reject = (TextView) view;
    view = finder.findRequiredView(source, R.id.look_detil, "field 'lookDetil'");
    target.lookDetil = (TextView) view;
    view = finder.findRequiredView(source, R.id.look_report, "field 'lookReport'");
    target.lookReport = (TextView) view;
    view = finder.findRequiredView(source, R.id.accept, "field 'accept'");
    target.accept = (TextView) view;
    view = finder.findRequiredView(source, R.id.city, "field 'city'");
    target.city = (TextView) view;
    view = finder.findRequiredView(source, R.id.ll_time, "field 'llTime'");
    target.llTime = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
    target.tvTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.history, "field 'history'");
    target.history = (TextView) view;
  }

  /**
   * Mirrors inject field by field. Any field added to inject must also be cleared here, or the
   * holder keeps a reference to its old view.
   */
  public static void reset(FragmentOrderDetil.MyAdapter.ViewHolder target) {
    target.tvState = null;
    target.tvBrand = null;
    target.tvKuanshi = null;
    target.detil = null;
    target.tvName = null;
    target.tvPhone = null;
    target.tvCity = null;
    target.tvJujue = null;
    target.llJujue = null;
    target.delete = null;
    target.editReport = null;
    target.reject = null;
    target.lookDetil = null;
    target.lookReport = null;
    target.accept = null;
    target.city = null;
    target.llTime = null;
    target.tvTime = null;
    target.history = null;
  }
}
