/*
 * Binds MyWalletActivity's nine views with ButterKnife and unbinds them again. inject finds each
 * id as a required view and casts it into its field. The back arrow, the withdraw text and the
 * right-hand text each pass their click, together with the clicked view, to the single
 * onViewClicked(View), which tells them apart by id. reset nulls all nine fields.
 */
package ixdafen.lingxiu.com.ixdafen.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import ixdafen.lingxiu.com.ixdafen.R;
import ixdafen.lingxiu.com.ixdafen.widgets.XListView;

public class MyWalletActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ixdafen.lingxiu.com.ixdafen.view.activity.MyWalletActivity target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description if the id is not in the layout, so
    // the layout must hold every id bound here.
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
    target.tvTitle = (TextView) finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_top, "field 'tvTop'");
    target.tvTop = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_money, "field 'tvMoney'");
    target.tvMoney = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_tixian, "field 'tvTixian' and method 'onViewClicked'");
    target.tvTixian = (TextView) view;
    // Each listener is a separate anonymous instance, but all three call the same handler; the
    // passed view p0 is what lets its switch choose the action.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_right, "field 'tvRight' and method 'onViewClicked'");
    target.tvRight = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    target.lvMyMoney = (XListView) finder.findRequiredView(source, R.id.lv_mymoney, "field 'lvMyMoney'");
    view = finder.findRequiredView(source, R.id.tv_tixianmoney, "field 'tvTiXianMoney'");
    target.tvTiXianMoney = (TextView) view;
    view = finder.findRequiredView(source, R.id.ll_tixian, "field 'llTiXian'");
    target.llTiXian = (LinearLayout) view;
  }

  public static void reset(ixdafen.lingxiu.com.ixdafen.view.activity.MyWalletActivity target) {
    target.ivBack = null;
    target.tvTitle = null;
    target.tvTop = null;
    target.tvMoney = null;
    target.tvTixian = null;
    target.tvRight = null;
    target.lvMyMoney = null;
    target.tvTiXianMoney = null;
    target.llTiXian = null;
  }
}
