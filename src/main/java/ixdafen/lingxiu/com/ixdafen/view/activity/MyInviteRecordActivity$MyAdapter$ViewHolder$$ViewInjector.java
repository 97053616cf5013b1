/*
 * Binds one invite row's avatar, name and time views from the row view passed as source onto a
 * ViewHolder, with no click handling, and nulls the same three fields on reset. A holder is filled
 * once, when its row view is first inflated.
 */
package ixdafen.lingxiu.com.ixdafen.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import ixdafen.lingxiu.com.ixdafen.R;

public class MyInviteRecordActivity$MyAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, MyInviteRecordActivity.MyAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_touxiang, "field 'ivTouxiang'");
    target.ivTouxiang = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
    target.tvTime = (TextView) view;
  }

  public static void reset(MyInviteRecordActivity.MyAdapter.ViewHolder target) {
    target.ivTouxiang = null;
    target.tvName = null;
    target.tvTime = null;
  }
}
