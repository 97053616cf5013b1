/*
 * Binds the title, amount and time text views of one wallet list row into its ViewHolder, failing
 * if any id is missing from the row layout, and reset nulls those three fields; the ViewHolder
 * constructor reaches this through ButterKnife.inject(this, view).
 */
package ixdafen.lingxiu.com.ixdafen.view.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import ixdafen.lingxiu.com.ixdafen.R;

public class MyWalletActivity$Myadapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, ixdafen.lingxiu.com.ixdafen.view.activity.MyWalletActivity.Myadapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_number, "field 'tvNumber'");
    target.tvNumber = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
    target.tvTime = (TextView) view;
  }

  public static void reset(ixdafen.lingxiu.com.ixdafen.view.activity.MyWalletActivity.Myadapter.ViewHolder target) {
    target.tvTitle = null;
    target.tvNumber = null;
    target.tvTime = null;
  }
}
