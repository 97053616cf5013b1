/*
 * Binds RechargeActivity's four views by resource id and routes clicks on the back icon and the
 * recharge button to its onViewClicked handler. The reset method nulls the same fields so the
 * activity no longer holds the views.
 */
package ixdafen.lingxiu.com.ixdafen.view.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import ixdafen.lingxiu.com.ixdafen.R;

public class RechargeActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ixdafen.lingxiu.com.ixdafen.view.activity.RechargeActivity target, Object source) {
    View view;
    // ButterKnife's findRequiredView throws, quoting the given description, if the id is missing
    // from the content view, so inject must run after the layout is set.
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    target.tvTitle = (TextView) finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.et_money, "field 'etMoney'");
    target.etMoney = (EditText) view;
    view = finder.findRequiredView(source, R.id.tv_chongzhi, "field 'tvChongzhi' and method 'onViewClicked'");
    target.tvChongzhi = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
  }

  /**
   * Clears exactly the fields inject assigned; the click listeners stay attached to the views
   * themselves.
   */
  public static void reset(ixdafen.lingxiu.com.ixdafen.view.activity.RechargeActivity target) {
    target.ivBack = null;
    target.tvTitle = null;
    target.etMoney = null;
    target.tvChongzhi = null;
  }
}
