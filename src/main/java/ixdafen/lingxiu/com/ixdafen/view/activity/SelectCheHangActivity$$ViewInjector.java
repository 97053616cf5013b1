/*
 * Binds the five view fields of SelectCheHangActivity to views found by id, and reset clears them
 * again. inject routes clicks on both the back image and the search image to the single
 * onViewClicked(View). It passes the clicked view, so the activity can tell the two apart by id.
 */
package ixdafen.lingxiu.com.ixdafen.view.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import ixdafen.lingxiu.com.ixdafen.R;
import ixdafen.lingxiu.com.ixdafen.widgets.XListView;

public class SelectCheHangActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final SelectCheHangActivity target, Object source) {
    View view;
    // The description lists both the field and the click method that need this view.
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.et_chehang, "field 'etCheHang'");
    target.etCheHang = (EditText) view;
    // The search image gets its own listener instance, but it calls the same method as the back
    // image.
    view = finder.findRequiredView(source, R.id.iv_sousuo, "field 'ivSouSuo' and method 'onViewClicked'");
    target.ivSouSuo = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    // The view is cast to the app's XListView, so the layout view with this id has to be that
    // type.
    view = finder.findRequiredView(source, R.id.lv, "field 'lv'");
    target.lv = (XListView) view;
  }

  /**
   * Nulls the same five fields that inject assigned.
   */
  public static void reset(SelectCheHangActivity target) {
    target.ivBack = null;
    target.tvTitle = null;
    target.etCheHang = null;
    target.ivSouSuo = null;
    target.lv = null;
  }
}
