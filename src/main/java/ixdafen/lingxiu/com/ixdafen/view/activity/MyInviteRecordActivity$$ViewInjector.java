/*
 * Binds MyInviteRecordActivity's back icon, title and list view from a view source, routes the
 * back icon's click to onViewClicked, and on reset nulls the three fields while leaving the
 * listener on the view.
 */
package ixdafen.lingxiu.com.ixdafen.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import ixdafen.lingxiu.com.ixdafen.R;

public class MyInviteRecordActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final MyInviteRecordActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.onViewClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
    // This ListView's parent later receives the empty-state view added in initView.
    view = finder.findRequiredView(source, R.id.lv, "field 'lv'");
    target.lv = (ListView) view;
  }

  public static void reset(MyInviteRecordActivity target) {
    target.ivBack = null;
    target.tvTitle = null;
    target.lv = null;
  }
}
