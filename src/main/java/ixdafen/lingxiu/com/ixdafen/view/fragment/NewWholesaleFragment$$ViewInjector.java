/*
 * Connects NewWholesaleFragment's fields to views found by id in the source, and routes clicks on
 * seven of them to the fragment's onViewClicked. The fields cover a list, a grid, several text
 * labels, three layouts and two images. reset clears all thirteen fields.
 */
package ixdafen.lingxiu.com.ixdafen.view.fragment;

import android.view.View;

import butterknife.ButterKnife;

import ixdafen.lingxiu.com.ixdafen.R;
import ixdafen.lingxiu.com.ixdafen.widgets.XListView;

public class NewWholesaleFragment$$ViewInjector {
  /**
   * Each lookup is required, so a layout missing any of these ids fails here before the fragment
   * can use the fields.
   */
  public static void inject(ButterKnife.Finder finder, final NewWholesaleFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv, "field 'lv'");
    target.lv = (XListView) view;
    view = finder.findRequiredView(source, R.id.tv_default, "field 'tvDeFault' and method 'onViewClicked'");
    target.tvDeFault = (android.widget.TextView) view;
    // All clickable views share a single handler that receives the clicked view, so onViewClicked
    // has to tell them apart from the view it is given.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_city, "field 'tvCity' and method 'onViewClicked'");
    target.tvCity = (android.widget.TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_pinpai, "field 'tvPinPai' and method 'onViewClicked'");
    target.tvPinPai = (android.widget.TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_type, "field 'tvType' and method 'onViewClicked'");
    target.tvType = (android.widget.TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_filter, "field 'tvFilter' and method 'onViewClicked'");
    target.tvFilter = (android.widget.TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    // gv, ll_type, dra, ll_tiaojian and iv_bg get no click binding, so taps on them are not routed
    // to onViewClicked.
    view = finder.findRequiredView(source, R.id.gv, "field 'gv'");
    target.gv = (android.widget.GridView) view;
    view = finder.findRequiredView(source, R.id.ll_type, "field 'll_type'");
    target.ll_type = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.activity_dra, "field 'dra'");
    target.dra = (android.widget.LinearLayout) view;
    // tv_delete_all goes through the same onViewClicked handler as the labels above.
    view = finder.findRequiredView(source, R.id.tv_delete_all, "field 'tvDeleteAll' and method 'onViewClicked'");
    target.tvDeleteAll = (android.widget.TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_tiaojian, "field 'll_tiaojian'");
    target.ll_tiaojian = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.iv_bg, "field 'iv_bg'");
    target.iv_bg = (android.widget.ImageView) view;
    // iv_zhedan is the only image with a click binding.
    view = finder.findRequiredView(source, R.id.iv_zhedan, "field 'iv_zhedan' and method 'onViewClicked'");
    target.iv_zhedan = (android.widget.ImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
  }

  /**
   * Nulls all thirteen fields; the click listeners stay set on the views and still call back into
   * target.
   */
  public static void reset(NewWholesaleFragment target) {
    target.lv = null;
    target.tvDeFault = null;
    target.tvCity = null;
    target.tvPinPai = null;
    target.tvType = null;
    target.tvFilter = null;
    target.gv = null;
    target.ll_type = null;
    target.dra = null;
    target.tvDeleteAll = null;
    target.ll_tiaojian = null;
    target.iv_bg = null;
    target.iv_zhedan = null;
  }
}
