/*
 * Binds the views in DataAcquisitionActivity's layout to its fields and wires their clicks, and
 * clears those fields again. inject looks up each view by id through the finder, casts it to the
 * field's widget type and stores it. Five of the views also get a click listener that forwards to
 * the activity. reset drops every reference that inject set.
 */
package ixdafen.lingxiu.com.ixdafen.view.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import ixdafen.lingxiu.com.ixdafen.R;

public class DataAcquisitionActivity$$ViewInjector {
  /**
   * Each description string names the field and method a lookup serves, so a failed lookup can say
   * which binding broke. Each cast assumes the layout declares that id with a matching widget
   * type; any other type throws ClassCastException while binding.
   */
  public static void inject(ButterKnife.Finder finder, final ixdafen.lingxiu.com.ixdafen.view.activity.DataAcquisitionActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = (ImageView) view;
    // The clicked view is passed on so onViewClicked(View) can choose its action by the view's id;
    // ivPaizhao, llModel and tvSubmit are forwarded the same way.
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
    view = finder.findRequiredView(source, R.id.tv_chejiahao, "field 'tvChejiahao'");
    target.tvChejiahao = (EditText) view;
    view = finder.findRequiredView(source, R.id.iv_paizhao, "field 'ivPaizhao' and method 'onViewClicked'");
    target.ivPaizhao = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_model, "field 'tvModel'");
    target.tvModel = (TextView) view;
    view = finder.findRequiredView(source, R.id.ll_model, "field 'llModel' and method 'onViewClicked'");
    target.llModel = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.recyclerview, "field 'recyclerView'");
    target.recyclerView = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.et_content, "field 'etContent'");
    target.etContent = (EditText) view;
    view = finder.findRequiredView(source, R.id.tv_submit, "field 'tvSubmit' and method 'onViewClicked'");
    target.tvSubmit = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_upload, "field 'tvUpload' and method 'onViewClicked'");
    target.tvUpload = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          // tv_upload alone calls the no-argument overload, so its click opens the photo picker
          // without going through the id switch.
          target.onViewClicked();
        }
      });
  }

  /**
   * Nulls the same ten fields inject assigned; the listeners set on the views are left in place.
   */
  public static void reset(ixdafen.lingxiu.com.ixdafen.view.activity.DataAcquisitionActivity target) {
    target.ivBack = null;
    target.tvTitle = null;
    target.tvChejiahao = null;
    target.ivPaizhao = null;
    target.tvModel = null;
    target.llModel = null;
    target.recyclerView = null;
    target.etContent = null;
    target.tvSubmit = null;
    target.tvUpload = null;
  }
}
