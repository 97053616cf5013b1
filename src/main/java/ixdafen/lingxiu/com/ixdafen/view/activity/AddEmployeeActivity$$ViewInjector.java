/*
 * Binds the add-employee screen's views to the activity's fields and sends clicks from the
 * agreement text, the agreement row and the register text to the activity's single click handler.
 * inject looks up each view by id in the source, casts it and stores it, and reset sets every one
 * of those fields back to null.
 */
package ixdafen.lingxiu.com.ixdafen.view.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import ixdafen.lingxiu.com.ixdafen.R;

public class AddEmployeeActivity$$ViewInjector {
  /**
   * Each lookup is required, so an id missing from the source fails at bind time. The quoted text
   * only names the field and method for that error.
   */
  public static void inject(ButterKnife.Finder finder, final AddEmployeeActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = (TextView) view;
    view = finder.findRequiredView(source, R.id.et_name, "field 'etName'");
    target.etName = (EditText) view;
    view = finder.findRequiredView(source, R.id.et_phone, "field 'etPhone'");
    target.etPhone = (EditText) view;
    view = finder.findRequiredView(source, R.id.iv_check_xieyi, "field 'ivCheckXieyi'");
    target.ivCheckXieyi = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_xieyi, "field 'tvXieyi' and method 'onViewClicked'");
    target.tvXieyi = (TextView) view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // This view is cast to LinearLayout, so the whole row receives the click.
    view = finder.findRequiredView(source, R.id.tv_yiyuedu, "field 'tvYiyuedu' and method 'onViewClicked'");
    target.tvYiyuedu = (LinearLayout) view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_regist, "field 'tvRegist' and method 'onViewClicked'");
    target.tvRegist = (TextView) view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Only the view fields are cleared; the click listeners stay on the views.
   */
  public static void reset(AddEmployeeActivity target) {
    target.tvName = null;
    target.etName = null;
    target.etPhone = null;
    target.ivCheckXieyi = null;
    target.tvXieyi = null;
    target.tvYiyuedu = null;
    target.tvRegist = null;
  }
}
