/*
 * Binds the withdrawal screen's views onto a TiXianActivity instance and clears them again. inject
 * looks up each view by id through the finder and casts it into the matching package-visible field
 * of the target. For the back button, both payment rows, the QR image and the submit text, it also
 * attaches a listener that forwards the click to target.onViewClicked, where the view id picks the
 * action. reset nulls the same ten fields that inject assigns, so both methods must list the same
 * fields.
 */
package ixdafen.lingxiu.com.ixdafen.view.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import ixdafen.lingxiu.com.ixdafen.R;

public class TiXianActivity$$ViewInjector {
  /**
   * target is final because the anonymous listeners below capture it. The description string
   * passed to each findRequiredView names the field and method that need that id, and is used to
   * describe the binding if the view is absent from the layout.
   */
  public static void inject(ButterKnife.Finder finder, final TiXianActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = (ImageView) view;
    // Each listener passes the clicked view p0 through unchanged, so onViewClicked has to switch
    // on p0.getId() to tell the five clickable views apart.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    target.tvTitle = (TextView) finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    // checkZhifubao and checkWeixin get no listener of their own; their selected state changes
    // only through the row clicks handled in TiXianActivity.
    view = finder.findRequiredView(source, R.id.check_zhifubao, "field 'checkZhifubao'");
    target.checkZhifubao = (ImageView) view;
    view = finder.findRequiredView(source, R.id.ll_zhifubao, "field 'llZhifubao' and method 'onViewClicked'");
    target.llZhifubao = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    target.checkWeixin = (ImageView) finder.findRequiredView(source, R.id.check_weixin, "field 'checkWeixin'");
    view = finder.findRequiredView(source, R.id.iv_erweima, "field 'iv_erweima' and method 'onViewClicked'");
    target.iv_erweima = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_weixin, "field 'llWeixin' and method 'onViewClicked'");
    target.llWeixin = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    target.etJine = (EditText) finder.findRequiredView(source, R.id.et_jine, "field 'etJine'");
    view = finder.findRequiredView(source, R.id.tv_money, "field 'tvMoney'");
    target.tvMoney = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_tixian, "field 'tvTixian' and method 'onViewClicked'");
    target.tvTixian = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
  }

  /**
   * Nulls exactly the fields inject assigned; after this call the target must not touch its views
   * until inject runs again.
   */
  public static void reset(TiXianActivity target) {
    target.ivBack = null;
    target.tvTitle = null;
    target.checkZhifubao = null;
    target.llZhifubao = null;
    target.checkWeixin = null;
    target.iv_erweima = null;
    target.llWeixin = null;
    target.etJine = null;
    target.tvMoney = null;
    target.tvTixian = null;
  }
}
