/*
 * Binds the views of InsuranceDetilActivity's layout to its fields and later clears them. inject
 * looks up each view by resource id in source through the ButterKnife Finder, casts it to the
 * field's type and stores it on the target. The back image also gets a click listener that
 * forwards to target.onViewClicked. reset sets the same fourteen fields back to null.
 */
package ixdafen.lingxiu.com.ixdafen.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import ixdafen.lingxiu.com.ixdafen.R;
import ixdafen.lingxiu.com.ixdafen.widgets.NotScrollListView;

public class InsuranceDetilActivity$$ViewInjector {
  /**
   * Each lookup is required, so a layout lacking any of these ids fails here, and the quoted text
   * names the field (and method) in that failure. A view of the wrong class fails at the cast that
   * follows.
   */
  public static void inject(ButterKnife.Finder finder, final ixdafen.lingxiu.com.ixdafen.view.activity.InsuranceDetilActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = (ImageView) view;
    // The listener ignores the clicked view and calls onViewClicked with no arguments, which is
    // why target has to be final to be captured here.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.iv_xingshizheng, "field 'ivXingshizheng'");
    target.ivXingshizheng = (ImageView) view;
    view = finder.findRequiredView(source, R.id.iv_baodan, "field 'ivBaodan'");
    target.ivBaodan = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_addtime, "field 'tvAddtime'");
    target.tvAddtime = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_applyer, "field 'tvApplyer'");
    target.tvApplyer = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_paymoney, "field 'tvPaymoney'");
    target.tvPaymoney = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_paystate, "field 'tvPaystate'");
    target.tvPaystate = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_reason, "field 'tvReason'");
    target.tvReason = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_paytype, "field 'tvPaytype'");
    target.tvPaytype = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_pay, "field 'tv_pay'");
    target.tv_pay = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_paytime, "field 'tvPaytime'");
    target.tvPaytime = (TextView) view;
    view = finder.findRequiredView(source, R.id.lv_baodan, "field 'lvBaodan'");
    target.lvBaodan = (NotScrollListView) view;
    view = finder.findRequiredView(source, R.id.lv_lipei, "field 'lvLipei'");
    target.lvLipei = (NotScrollListView) view;
  }

  /**
   * Only the field references are dropped; the listener that inject put on the back view stays on
   * that view.
   */
  public static void reset(ixdafen.lingxiu.com.ixdafen.view.activity.InsuranceDetilActivity target) {
    target.ivBack = null;
    target.tvTitle = null;
    target.ivXingshizheng = null;
    target.ivBaodan = null;
    target.tvAddtime = null;
    target.tvApplyer = null;
    target.tvPaymoney = null;
    target.tvPaystate = null;
    target.tvReason = null;
    target.tvPaytype = null;
    target.tv_pay = null;
    target.tvPaytime = null;
    target.lvBaodan = null;
    target.lvLipei = null;
  }
}
