/*
 * Binds CarRegistActivity's view fields to the views of an inflated layout and wires their clicks,
 * as ButterKnife's generated injector. inject looks up each of 18 ids through the Finder, casts
 * each view to the field's widget type and stores it on the target. It attaches a listener to
 * eight of them that forwards every click to target.onViewClicked, which tells the views apart by
 * id. reset nulls the same 18 fields so the activity stops holding its views.
 */
package ixdafen.lingxiu.com.ixdafen.view.activity;

import android.view.View;

import butterknife.ButterKnife;

import ixdafen.lingxiu.com.ixdafen.R;

public class CarRegistActivity$$ViewInjector {
  /**
   * Must run after the layout is set, because every lookup is required: a missing id makes the
   * Finder fail with the quoted field text as the description. One local view variable is reused
   * for each id in turn.
   */
  public static void inject(ButterKnife.Finder finder, final ixdafen.lingxiu.com.ixdafen.view.activity.CarRegistActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_name, "field 'etName'");
    target.etName = (android.widget.EditText) view;
    view = finder.findRequiredView(source, R.id.et_phone, "field 'etPhone'");
    target.etPhone = (android.widget.EditText) view;
    // The description names both the field and the click method, so a missing tv_getcode is
    // reported against both bindings.
    view = finder.findRequiredView(source, R.id.tv_getcode, "field 'tvGetcode' and method 'onViewClicked'");
    target.tvGetcode = (android.widget.TextView) view;
    // The listener is anonymous and captures the final target, so the clicked view goes to the
    // single shared onViewClicked rather than to a method per button.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.et_code, "field 'etCode'");
    target.etCode = (android.widget.EditText) view;
    view = finder.findRequiredView(source, R.id.iv_check_xieyi, "field 'ivCheckXieyi'");
    target.ivCheckXieyi = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_xieyi, "field 'tvXieyi' and method 'onViewClicked'");
    target.tvXieyi = (android.widget.TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0) {
          target.onViewClicked(p0);
        }
      });
    // Despite its tv prefix, this id is cast to LinearLayout; the cast must match the view type in
    // the layout or injection fails with a ClassCastException.
    view = finder.findRequiredView(source, R.id.tv_yiyuedu, "field 'tvYiyuedu' and method 'onViewClicked'");
    target.tvYiyuedu = (android.widget.LinearLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_regist, "field 'tvRegist' and method 'onViewClicked'");
    target.tvRegist = (android.widget.TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_city, "field 'llCity'");
    target.llCity = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.tv_city, "field 'tvCity' and method 'onViewClicked'");
    target.tvCity = (android.widget.TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.et_chehang, "field 'etCheHang'");
    target.etCheHang = (android.widget.EditText) view;
    // The generic ids et, iv and tv belong to the business-licence entry: licence number, licence
    // preview and the button that picks the licence photo.
    view = finder.findRequiredView(source, R.id.et, "field 'et'");
    target.et = (android.widget.EditText) view;
    view = finder.findRequiredView(source, R.id.iv, "field 'iv'");
    target.iv = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.tv, "field 'tv' and method 'onViewClicked'");
    target.tv = (android.widget.TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.iv_zheng, "field 'ivZheng'");
    target.ivZheng = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_zheng, "field 'tvZheng' and method 'onViewClicked'");
    target.tvZheng = (android.widget.TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.iv_fan, "field 'ivFan'");
    target.ivFan = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_fan, "field 'tvFan' and method 'onViewClicked'");
    target.tvFan = (android.widget.TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0) {
          target.onViewClicked(p0);
        }
      });
  }

  /**
   * Clears exactly the fields set by inject, including the eight clickable ones; listeners already
   * attached to those views are not removed here.
   */
  public static void reset(ixdafen.lingxiu.com.ixdafen.view.activity.CarRegistActivity target) {
    target.etName = null;
    target.etPhone = null;
    target.tvGetcode = null;
    target.etCode = null;
    target.ivCheckXieyi = null;
    target.tvXieyi = null;
    target.tvYiyuedu = null;
    target.tvRegist = null;
    target.llCity = null;
    target.tvCity = null;
    target.etCheHang = null;
    target.et = null;
    target.iv = null;
    target.tv = null;
    target.ivZheng = null;
    target.tvZheng = null;
    target.ivFan = null;
    target.tvFan = null;
  }
}
