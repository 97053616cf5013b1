/*
 * Binds ModifyTelActivity's views from a layout source by resource id and assigns each one to its
 * field. Clicks on the back icon, the get-code text and the next text all go to the activity's
 * single onViewClicked handler. inject must run before the activity uses those fields, and reset
 * nulls the same nine fields afterwards.
 */
package ixdafen.lingxiu.com.ixdafen.view.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import ixdafen.lingxiu.com.ixdafen.R;

public class ModifyTelActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ixdafen.lingxiu.com.ixdafen.view.activity.ModifyTelActivity target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the id is absent, so each of these ids
    // must exist in the layout the activity inflates.
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_tishi, "field 'tvTishi'");
    target.tvTishi = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_1, "field 'tv1'");
    target.tv1 = (TextView) view;
    view = finder.findRequiredView(source, R.id.et_1, "field 'et1'");
    target.et1 = (EditText) view;
    view = finder.findRequiredView(source, R.id.tv_2, "field 'tv2'");
    target.tv2 = (TextView) view;
    view = finder.findRequiredView(source, R.id.et_2, "field 'et2'");
    target.et2 = (EditText) view;
    view = finder.findRequiredView(source, R.id.tv_getcode, "field 'tvGetcode' and method 'onViewClicked'");
    target.tvGetcode = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_next, "field 'tvNext' and method 'onViewClicked'");
    target.tvNext = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.onViewClicked(p0);
        }
      });
  }

  /**
   * Clears every field that inject set, including the three click targets; the listeners stay on
   * the views themselves.
   */
  public static void reset(ixdafen.lingxiu.com.ixdafen.view.activity.ModifyTelActivity target) {
    target.ivBack = null;
    target.tvTitle = null;
    target.tvTishi = null;
    target.tv1 = null;
    target.et1 = null;
    target.tv2 = null;
    target.et2 = null;
    target.tvGetcode = null;
    target.tvNext = null;
  }
}
