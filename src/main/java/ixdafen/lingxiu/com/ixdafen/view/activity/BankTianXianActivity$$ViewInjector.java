/*
 * Binds the activity's view fields to views in its layout and wires up click handling, for use by
 * ButterKnife.inject on the activity. inject looks up each id through the finder, casts the view
 * to the field's type and stores it on the target. reset sets every bound field back to null.
 */
package ixdafen.lingxiu.com.ixdafen.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import ixdafen.lingxiu.com.ixdafen.R;

// Generated code from Butter Knife. Do not modify!
public class BankTianXianActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ixdafen.lingxiu.com.ixdafen.view.activity.BankTianXianActivity target, Object source) {
    View view;
    // The description string names the field in the error ButterKnife raises if this id is not
    // found in the layout.
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = (ImageView) view;
    // The back icon and the tv view get the same kind of listener. Each passes the clicked view to
    // the single onViewClicked method, which tells them apart by id.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_bank, "field 'tvBank'");
    target.tvBank = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_cardnum, "field 'tvCardNum'");
    target.tvCardNum = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_money, "field 'tvMoney'");
    target.tvMoney = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv, "field 'tv' and method 'onViewClicked'");
    target.tv = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.webview, "field 'webView'");
    target.webView = (android.webkit.WebView) view;
  }

  public static void reset(ixdafen.lingxiu.com.ixdafen.view.activity.BankTianXianActivity target) {
    target.tvTitle = null;
    target.ivBack = null;
    target.tvBank = null;
    target.tvName = null;
    target.tvCardNum = null;
    target.tvMoney = null;
    target.tv = null;
    target.webView = null;
  }
}
