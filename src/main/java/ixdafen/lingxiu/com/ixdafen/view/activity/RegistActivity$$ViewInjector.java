/*
 * Binds the registration screen's views to RegistActivity's fields and sends clicks on five of
 * them to its onViewClicked method; reset clears the same fields back to null. inject looks up
 * each id in the source object through the finder and casts the result to the field's declared
 * type. The layout must therefore hold every id listed here, each with a matching widget class.
 * Call inject once the layout is set, and call reset when the views are no longer needed.
 */
package ixdafen.lingxiu.com.ixdafen.view.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import ixdafen.lingxiu.com.ixdafen.R;

public class RegistActivity$$ViewInjector {
  /**
   * Each lookup goes through findRequiredView, whose description string names the field and, where
   * there is one, the click method. The cast that follows ties the view to the field's declared
   * class, so a widget of another class under the same id fails here rather than at first use.
   */
  public static void inject(ButterKnife.Finder finder, final RegistActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = (TextView) view;
    view = finder.findRequiredView(source, R.id.et_name, "field 'etName'");
    target.etName = (EditText) view;
    view = finder.findRequiredView(source, R.id.et_phone, "field 'etPhone'");
    target.etPhone = (EditText) view;
    view = finder.findRequiredView(source, R.id.tv_getcode, "field 'tvGetcode' and method 'onViewClicked'");
    target.tvGetcode = (TextView) view;
    // Every listener passes the clicked view straight to onViewClicked, which tells the five
    // sources apart by view id.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    target.etCode = (EditText) finder.findRequiredView(source, R.id.et_code, "field 'etCode'");
    view = finder.findRequiredView(source, R.id.et_fkcode, "field 'etFkcode'");
    target.etFkcode = (EditText) view;
    view = finder.findRequiredView(source, R.id.iv_check_xieyi, "field 'ivCheckXieyi'");
    target.ivCheckXieyi = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_xieyi, "field 'tvXieyi' and method 'onViewClicked'");
    target.tvXieyi = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_yiyuedu, "field 'tvYiyuedu' and method 'onViewClicked'");
    // The tv_yiyuedu view is a LinearLayout, so the field and this cast must stay LinearLayout to
    // match the layout.
    target.tvYiyuedu = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_regist, "field 'tvRegist' and method 'onViewClicked'");
    target.tvRegist = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    target.llYanZhengMa = (LinearLayout) finder.findRequiredView(source, R.id.ll_yanzhengma, "field 'llYanZhengMa'");
    view = finder.findRequiredView(source, R.id.ll_chehang, "field 'llCheHang' and method 'onViewClicked'");
    target.llCheHang = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    target.tvCheHang = (TextView) finder.findRequiredView(source, R.id.tv_chehang, "field 'tvCheHang'");
  }

  /**
   * Nulls exactly the thirteen fields that inject sets. The click listeners already attached to
   * the views are left in place.
   */
  public static void reset(RegistActivity target) {
    target.tvName = null;
    target.etName = null;
    target.etPhone = null;
    target.tvGetcode = null;
    target.etCode = null;
    target.etFkcode = null;
    target.ivCheckXieyi = null;
    target.tvXieyi = null;
    target.tvYiyuedu = null;
    target.tvRegist = null;
    target.llYanZhengMa = null;
    target.llCheHang = null;
    target.tvCheHang = null;
  }
}
