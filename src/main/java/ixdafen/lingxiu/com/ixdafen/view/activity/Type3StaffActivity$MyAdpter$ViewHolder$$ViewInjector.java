/*
 * Fills a Type3StaffActivity.MyAdpter.ViewHolder with the four text views of one inflated list
 * row, and reset empties those same four fields again.
 */
package ixdafen.lingxiu.com.ixdafen.view.activity;

import android.view.View;

import butterknife.ButterKnife;

import ixdafen.lingxiu.com.ixdafen.R;

public class Type3StaffActivity$MyAdpter$ViewHolder$$ViewInjector {
  /**
   * Each lookup uses findRequiredView with the row view as source, so a row layout that lacks any
   * of these ids fails at bind time with the quoted field name in the message, instead of leaving
   * a null field behind.
   */
  public static void inject(ButterKnife.Finder finder, final ixdafen.lingxiu.com.ixdafen.view.activity.Type3StaffActivity.MyAdpter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
    target.tv_name = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tv_phone, "field 'tv_phone'");
    target.tv_phone = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tv_time'");
    target.tv_time = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tv_address, "field 'tv_address'");
    target.tv_address = (android.widget.TextView) view;
  }

  public static void reset(ixdafen.lingxiu.com.ixdafen.view.activity.Type3StaffActivity.MyAdpter.ViewHolder target) {
    target.tv_name = null;
    target.tv_phone = null;
    target.tv_time = null;
    target.tv_address = null;
  }
}
