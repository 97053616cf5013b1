/*
 * Finds the five views of one list row inside the row view passed as source and stores them in a
 * ViewHolder, so MyAdapter.getView can fill a recycled row without searching by id again.
 */
package ixdafen.lingxiu.com.ixdafen.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import ixdafen.lingxiu.com.ixdafen.R;

public class ShowFranchiseeActivity$MyAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ixdafen.lingxiu.com.ixdafen.view.activity.ShowFranchiseeActivity.MyAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = (TextView) view;
    view = finder.findRequiredView(source, R.id.iv_logo, "field 'ivLogo'");
    target.ivLogo = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_principal, "field 'tvPrincipal'");
    target.tvPrincipal = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_phone, "field 'tvPhone'");
    target.tvPhone = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_address, "field 'tvAddress'");
    target.tvAddress = (TextView) view;
  }

  /**
   * Drops the holder's references to every row view bound by inject, setting the same five fields
   * back to null.
   */
  public static void reset(ixdafen.lingxiu.com.ixdafen.view.activity.ShowFranchiseeActivity.MyAdapter.ViewHolder target) {
    target.tvName = null;
    target.ivLogo = null;
    target.tvPrincipal = null;
    target.tvPhone = null;
    target.tvAddress = null;
  }
}
