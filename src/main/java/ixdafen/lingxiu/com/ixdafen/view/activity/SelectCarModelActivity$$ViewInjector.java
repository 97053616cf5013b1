/*
 * Wires the views of the car selection screen into SelectCarModelActivity's fields and sends
 * clicks on the back icon and the two close labels to its onViewClicked handler. inject must run
 * after the layout is set and before any field is read. reset clears every bound field so the
 * views can be released.
 */
package ixdafen.lingxiu.com.ixdafen.view.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import ixdafen.lingxiu.com.ixdafen.R;
import ixdafen.lingxiu.com.ixdafen.widgets.BrandLetterView;

public class SelectCarModelActivity$$ViewInjector {
  /**
   * Each lookup goes through the finder against source. The quoted text names the field in the
   * error raised when the id is missing, and each cast fails if the layout declares a different
   * widget type.
   */
  public static void inject(ButterKnife.Finder finder, final SelectCarModelActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = (ImageView) view;
    // The listener is an anonymous class holding the final target. One handler method serves
    // iv_back, tv_secend_close and tv_third_close and tells them apart by view id.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_secend_close, "field 'tv_secend_close' and method 'onViewClicked'");
    target.tv_secend_close = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.listView_express, "field 'listView_express'");
    target.listView_express = (ListView) view;
    view = finder.findRequiredView(source, R.id.letterView, "field 'letterView'");
    target.letterView = (BrandLetterView) view;
    view = finder.findRequiredView(source, R.id.lv_model, "field 'lvModel'");
    target.lvModel = (ListView) view;
    view = finder.findRequiredView(source, R.id.ll_secend, "field 'llSecend'");
    target.llSecend = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.fl_brand, "field 'flBrand'");
    target.flBrand = (FrameLayout) view;
    view = finder.findRequiredView(source, R.id.tv_zifu, "field 'tv_zifu'");
    target.tv_zifu = (TextView) view;
    view = finder.findRequiredView(source, R.id.ll_third, "field 'll_third'");
    target.ll_third = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.tv_third_close, "field 'tv_third_close' and method 'onViewClicked'");
    target.tv_third_close = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.lv_third_model, "field 'lv_third_model'");
    target.lv_third_model = (ListView) view;
  }

  /**
   * Nulls the twelve fields set in inject; the click listeners already installed on the views stay
   * in place.
   */
  public static void reset(SelectCarModelActivity target) {
    target.ivBack = null;
    target.tvTitle = null;
    target.tv_secend_close = null;
    target.listView_express = null;
    target.letterView = null;
    target.lvModel = null;
    target.llSecend = null;
    target.flBrand = null;
    target.tv_zifu = null;
    target.ll_third = null;
    target.tv_third_close = null;
    target.lv_third_model = null;
  }
}
