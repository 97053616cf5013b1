/*
 * Looks up the six child views of one user-list row by id inside the given source and stores them
 * in that row's holder, while reset clears the same six fields. The holder's constructor calls
 * ButterKnife.inject with its row view, so the lookup runs once per inflated row and the holder is
 * kept for reuse.
 */
package ixdafen.lingxiu.com.ixdafen.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import ixdafen.lingxiu.com.ixdafen.R;

public class UserListActivity$MyAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, UserListActivity.MyAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_touxiang, "field 'ivTouxiang'");
    target.ivTouxiang = (ImageView) view;

    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = (TextView) view;

    view = finder.findRequiredView(source, R.id.tv_tel, "field 'tvTel'");
    target.tvTel = (TextView) view;

    view = finder.findRequiredView(source, R.id.tv_open, "field 'tvOpen'");
    target.tvOpen = (TextView) view;

    view = finder.findRequiredView(source, R.id.tv_close, "field 'tvClose'");
    target.tvClose = (TextView) view;

    view = finder.findRequiredView(source, R.id.iv_logo, "field 'ivLogo'");
    target.ivLogo = (ImageView) view;
  }

  /**
   * Only the references are dropped; the views themselves and anything set on them stay as they
   * were.
   */
  public static void reset(UserListActivity.MyAdapter.ViewHolder target) {
    target.ivTouxiang = null;
    target.tvName = null;
    target.tvTel = null;
    target.tvOpen = null;
    target.tvClose = null;
    target.ivLogo = null;
  }
}
