/*
 * Binds the views of an AddUserActivity to its fields, wires its clickable views, and can unbind
 * them again. inject looks up each id through the finder against source, casts the found view to
 * the field's declared type and stores it on target. Four of these views also get a click listener
 * that forwards to target.onViewClicked. reset clears the same eleven fields, so it follows an
 * earlier inject.
 */
package ixdafen.lingxiu.com.ixdafen.view.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import ixdafen.lingxiu.com.ixdafen.R;

public class AddUserActivity$$ViewInjector {
  /**
   * source is the object the finder searches in. The string passed with each id names the field,
   * and the handler where there is one, so a missing required view is reported by that name.
   */
  public static void inject(ButterKnife.Finder finder, final ixdafen.lingxiu.com.ixdafen.view.activity.AddUserActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = (TextView) view;
    view = finder.findRequiredView(source, R.id.et_name, "field 'etName'");
    target.etName = (EditText) view;
    view = finder.findRequiredView(source, R.id.et_phone, "field 'etPhone'");
    target.etPhone = (EditText) view;
    view = finder.findRequiredView(source, R.id.tv_getcode, "field 'tvGetcode' and method 'onViewClicked'");
    target.tvGetcode = (TextView) view;
    // Each clickable view gets its own listener, and each listener passes the clicked View on, so
    // onViewClicked tells the four views apart by id.
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(android.view.View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.et_code, "field 'etCode'");
    target.etCode = (EditText) view;
    view = finder.findRequiredView(source, R.id.et_fkcode, "field 'etFkcode'");
    target.etFkcode = (EditText) view;
    view = finder.findRequiredView(source, R.id.iv_check_xieyi, "field 'ivCheckXieyi'");
    target.ivCheckXieyi = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_xieyi, "field 'tvXieyi' and method 'onViewClicked'");
    target.tvXieyi = (TextView) view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(android.view.View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_yiyuedu, "field 'tvYiyuedu' and method 'onViewClicked'");
    // The view with id tv_yiyuedu is cast to LinearLayout to match the field type despite its
    // text-style name; a mismatched cast would throw ClassCastException.
    target.tvYiyuedu = (LinearLayout) view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(android.view.View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_yaoqingma, "field 'll_yaoqingma'");
    target.ll_yaoqingma = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.tv_regist, "field 'tvRegist' and method 'onViewClicked'");
    target.tvRegist = (TextView) view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(android.view.View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Sets every field that inject filled back to null, dropping the references to the view tree;
   * the click listeners stay on the views themselves.
   */
  public static void reset(ixdafen.lingxiu.com.ixdafen.view.activity.AddUserActivity target) {
    target.tvName = null;
    target.etName = null;
    target.etPhone = null;
    target.tvGetcode = null;
    target.etCode = null;
    target.etFkcode = null;
    target.ivCheckXieyi = null;
    target.tvXieyi = null;
    target.tvYiyuedu = null;
    target.ll_yaoqingma = null;
    target.tvRegist = null;
  }
}
