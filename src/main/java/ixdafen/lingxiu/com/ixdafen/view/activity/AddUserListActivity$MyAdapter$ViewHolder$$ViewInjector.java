/*
 * Binds the nine widgets of one list row to the fields of AddUserListActivity's row holder,
 * looking each up by id in the given row view; reset nulls the same nine fields.
 */
package ixdafen.lingxiu.com.ixdafen.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import ixdafen.lingxiu.com.ixdafen.R;

public class AddUserListActivity$MyAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final AddUserListActivity.MyAdapter.ViewHolder target, Object source) {
    View view;
    // Every lookup is required, so the row layout must define all nine ids, including those the
    // adapter never fills; a missing one fails here with the quoted field name.
    view = finder.findRequiredView(source, R.id.iv_touxiang, "field 'ivTouxiang'");
    target.ivTouxiang = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_carName, "field 'tvCarName'");
    target.tvCarName = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_address, "field 'tvAddress'");
    target.tvAddress = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_tel, "field 'tvTel'");
    target.tvTel = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_state, "field 'tvState'");
    target.tvState = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_usertype, "field 'tvUsertype'");
    target.tvUsertype = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_date, "field 'tvDate'");
    target.tvDate = (TextView) view;
    view = finder.findRequiredView(source, R.id.iv, "field 'iv'");
    target.iv = (ImageView) view;
  }

  /**
   * Nulls exactly the fields inject set, so a holder that is reset and then injected again ends up
   * fully bound.
   */
  public static void reset(AddUserListActivity.MyAdapter.ViewHolder target) {
    target.ivTouxiang = null;
    target.tvName = null;
    target.tvCarName = null;
    target.tvAddress = null;
    target.tvTel = null;
    target.tvState = null;
    target.tvUsertype = null;
    target.tvDate = null;
    target.iv = null;
  }
}
