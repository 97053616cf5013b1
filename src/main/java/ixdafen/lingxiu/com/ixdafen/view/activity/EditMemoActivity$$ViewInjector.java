/*
 * Binds the views of EditMemoActivity's layout to its fields and wires up clicks. inject looks up
 * each id in source through the ButterKnife finder, casts the view and assigns it, and hooks the
 * back and confirm views to onViewClicked. reset later clears every one of those fields.
 */
package ixdafen.lingxiu.com.ixdafen.view.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import ixdafen.lingxiu.com.ixdafen.R;

public class EditMemoActivity$$ViewInjector {
  /**
   * findRequiredView fails when an id is absent, and its text argument names the field and method
   * for that error. Each cast assumes the layout declares the matching widget type.
   */
  public static void inject(ButterKnife.Finder finder, final EditMemoActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = (ImageView) view;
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
    view = finder.findRequiredView(source, R.id.et_name, "field 'etName'");
    target.etName = (EditText) view;
    view = finder.findRequiredView(source, R.id.et_phone, "field 'etPhone'");
    target.etPhone = (EditText) view;
    view = finder.findRequiredView(source, R.id.et_content, "field 'etContent'");
    target.etContent = (EditText) view;
    view = finder.findRequiredView(source, R.id.tv_ok, "field 'tvOk' and method 'onViewClicked'");
    target.tvOk = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.et_price, "field 'etPrice'");
    target.etPrice = (EditText) view;
  }

  /**
   * Sets all seven injected fields back to null so that target no longer refers to the old views.
   */
  public static void reset(EditMemoActivity target) {
    target.ivBack = null;
    target.tvTitle = null;
    target.etName = null;
    target.etPhone = null;
    target.etContent = null;
    target.tvOk = null;
    target.etPrice = null;
  }
}
