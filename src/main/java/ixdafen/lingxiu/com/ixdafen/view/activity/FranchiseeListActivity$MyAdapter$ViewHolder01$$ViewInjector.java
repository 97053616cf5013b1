/*
 * Binds the five views of one franchisee list row onto a ViewHolder01. inject finds each view by
 * id within the row view passed as source and casts it onto its field, and reset nulls them again.
 * The holder's constructor runs this binding through ButterKnife.inject, so the fields are ready
 * as soon as a holder exists.
 */
package ixdafen.lingxiu.com.ixdafen.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import ixdafen.lingxiu.com.ixdafen.R;

public class FranchiseeListActivity$MyAdapter$ViewHolder01$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ixdafen.lingxiu.com.ixdafen.view.activity.FranchiseeListActivity.MyAdapter.ViewHolder01 target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
    target.tv_name = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_address, "field 'tv_address'");
    target.tv_address = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tv_time'");
    target.tv_time = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_phone, "field 'tv_phone'");
    target.tv_phone = (TextView) view;
    // Every lookup is required, so a row layout that lacks any of these ids fails at binding time.
    view = finder.findRequiredView(source, R.id.iv_logo, "field 'iv_logo'");
    target.iv_logo = (ImageView) view;
  }

  public static void reset(ixdafen.lingxiu.com.ixdafen.view.activity.FranchiseeListActivity.MyAdapter.ViewHolder01 target) {
    target.tv_name = null;
    target.tv_address = null;
    target.tv_time = null;
    target.tv_phone = null;
    target.iv_logo = null;
  }
}
