/*
 * Binds the views of TaoCanPayActivity's layout to its fields and wires their click handling, in
 * the form of a ButterKnife view injector. inject looks up each view by resource id through the
 * finder, casts it to the field's declared type and stores it in the activity. Eight of the views
 * also get a listener that forwards every click to the activity's single onViewClicked method,
 * which tells them apart by view id. reset undoes the field side by nulling all twelve bound
 * fields, so the activity no longer holds those views.
 */
package ixdafen.lingxiu.com.ixdafen.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import ixdafen.lingxiu.com.ixdafen.R;

public class TaoCanPayActivity$$ViewInjector {
  /**
   * source is whatever the finder searches in. The quoted text on each lookup names the field and
   * method being bound, for the finder's message when a required id is not found. If a view's type
   * differs from its field's type, the cast throws a ClassCastException.
   */
  public static void inject(ButterKnife.Finder finder, final TaoCanPayActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = (ImageView) view;
    // Each listener is a separate anonymous class, but all of them forward to the same
    // onViewClicked. They pass the clicked view so the switch there can branch on its id.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.check_zhifubao01, "field 'checkZhifubao01' and method 'onViewClicked'");
    target.checkZhifubao01 = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.check_weixin01, "field 'checkWeixin01' and method 'onViewClicked'");
    target.checkWeixin01 = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_pay01, "field 'tvPay01' and method 'onViewClicked'");
    target.tvPay01 = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_zhifubao01, "field 'llZhifubao01' and method 'onViewClicked'");
    target.llZhifubao01 = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_weixin01, "field 'llWeixin01' and method 'onViewClicked'");
    target.llWeixin01 = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_yue01, "field 'llYuE01' and method 'onViewClicked'");
    target.llYuE01 = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.check_yue01, "field 'checkYuE01' and method 'onViewClicked'");
    target.checkYuE01 = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    // The last three views are display-only, so they get no listener.
    view = finder.findRequiredView(source, R.id.tv_taocanname04, "field 'tvTaoCanName04'");
    target.tvTaoCanName04 = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_taocanprice01, "field 'tvTaoCanPrice01'");
    target.tvTaoCanPrice01 = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_yue, "field 'tvYue'");
    target.tvYue = (TextView) view;
  }

  /**
   * Only the fields are cleared here; the click listeners set in inject stay attached to the
   * views.
   */
  public static void reset(TaoCanPayActivity target) {
    target.tvTitle = null;
    target.ivBack = null;
    target.checkZhifubao01 = null;
    target.checkWeixin01 = null;
    target.tvPay01 = null;
    target.llZhifubao01 = null;
    target.llWeixin01 = null;
    target.llYuE01 = null;
    target.checkYuE01 = null;
    target.tvTaoCanName04 = null;
    target.tvTaoCanPrice01 = null;
    target.tvYue = null;
  }
}
