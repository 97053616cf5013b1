/*
 * Binds TiXianTestActivity's five views to its fields and routes the back and withdraw clicks to
 * target.onViewClicked; reset nulls the same five fields again.
 */
package ixdafen.lingxiu.com.ixdafen.view.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import ixdafen.lingxiu.com.ixdafen.R;

public class TiXianTestActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final TiXianTestActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_money, "field 'tvMoney'");
    target.tvMoney = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
    // Both clickable views get the same forwarding listener, so the view id inside onViewClicked
    // decides whether to go back or withdraw.
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_withdraw, "field 'tvWithDraw' and method 'onViewClicked'");
    target.tvWithDraw = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    // etMoney and the two text views get no listener; the activity only reads or writes them.
    target.etMoney = (EditText) finder.findRequiredView(source, R.id.et_money, "field 'etMoney'");
  }

  /**
   * After reset, the target's view fields stay null until inject runs again.
   */
  public static void reset(TiXianTestActivity target) {
    target.tvMoney = null;
    target.tvTitle = null;
    target.ivBack = null;
    target.tvWithDraw = null;
    target.etMoney = null;
  }
}
