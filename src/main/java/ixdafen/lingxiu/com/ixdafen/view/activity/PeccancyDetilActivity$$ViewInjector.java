/*
 * Binds the traffic-violation detail screen. inject looks up every id from the source through the
 * Finder, casts each view to its field type and stores it in the target. The back button also gets
 * a listener that calls the target's no-argument onViewClicked. reset nulls all twelve fields in
 * the same order, after which the activity must not touch them.
 */
package ixdafen.lingxiu.com.ixdafen.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import ixdafen.lingxiu.com.ixdafen.R;

public class PeccancyDetilActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final PeccancyDetilActivity target, Object source) {
    View view;
    // The description string names both the field and the handler, and ButterKnife puts it in the
    // error raised when the id is missing.
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onViewClicked();
        }
      });
    target.tvTitle = (TextView) finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    // R.id.view is stored as a plain View with no cast, so any view type at that id is accepted.
    view = finder.findRequiredView(source, R.id.view, "field 'view'");
    target.view = view;
    target.tvTime = (TextView) finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
    view = finder.findRequiredView(source, R.id.ll_1, "field 'll1'");
    target.ll1 = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.tv_location, "field 'tvLocation'");
    target.tvLocation = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_action, "field 'tvAction'");
    target.tvAction = (TextView) view;
    // koufen and fakuan are bound separately from tvKoufen and tvFakuan. In initView, only the
    // tv-prefixed views are given values.
    view = finder.findRequiredView(source, R.id.koufen, "field 'koufen'");
    target.koufen = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_koufen, "field 'tvKoufen'");
    target.tvKoufen = (TextView) view;
    view = finder.findRequiredView(source, R.id.fakuan, "field 'fakuan'");
    target.fakuan = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_fakuan, "field 'tvFakuan'");
    target.tvFakuan = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_state, "field 'tvState'");
    target.tvState = (TextView) view;
  }

  public static void reset(PeccancyDetilActivity target) {
    target.ivBack = null;
    target.tvTitle = null;
    target.view = null;
    target.tvTime = null;
    target.ll1 = null;
    target.tvLocation = null;
    target.tvAction = null;
    target.koufen = null;
    target.tvKoufen = null;
    target.fakuan = null;
    target.tvFakuan = null;
    target.tvState = null;
  }
}
