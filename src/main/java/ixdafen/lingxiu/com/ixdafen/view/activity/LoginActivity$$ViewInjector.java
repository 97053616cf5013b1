/*
 * Binds LoginActivity's views to its fields by resource id and sends clicks on five of them to one
 * shared handler. inject looks up each view through the Finder on the given source, casts it to
 * the field's declared type and stores it. reset clears those fields again. inject must run after
 * the layout holding these ids is in place, because every lookup here is a required one.
 */
package ixdafen.lingxiu.com.ixdafen.view.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import ixdafen.lingxiu.com.ixdafen.R;

public class LoginActivity$$ViewInjector {
  /**
   * findRequiredView fails at once when an id is missing from the source, and the quoted text
   * names the field or method for that failure. Each clickable view gets its own listener, but all
   * of them forward to onViewClicked, which tells them apart by view id.
   */
  public static void inject(ButterKnife.Finder finder, final LoginActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_phone, "field 'etPhone'");
    target.etPhone = (EditText) view;
    view = finder.findRequiredView(source, R.id.et_pwd, "field 'etPwd'");
    target.etPwd = (EditText) view;
    view = finder.findRequiredView(source, R.id.tv_login, "field 'tvLogin' and method 'onViewClicked'");
    target.tvLogin = (TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
            android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_forget, "field 'tvForget' and method 'onViewClicked'");
    target.tvForget = (TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
            android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_regist, "field 'tv_regist' and method 'onViewClicked'");
    target.tv_regist = (TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
            android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.activity_main, "field 'activityMain'");
    target.activityMain = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.tv_sms_login, "field 'tvSmsLogin' and method 'onViewClicked'");
    target.tvSmsLogin = (TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
            android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    // The WeChat login view is wired only for clicks, so no field holds it and reset has nothing
    // to clear for it.
    view = finder.findRequiredView(source, R.id.tv_wx_login, "method 'onViewClicked'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
            android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.iv, "field 'iv'");
    target.iv = (ImageView) view;
  }

  /**
   * Only the fields are nulled; the click listeners set in inject stay attached to the views.
   */
  public static void reset(LoginActivity target) {
    target.etPhone = null;
    target.etPwd = null;
    target.tvLogin = null;
    target.tvForget = null;
    target.tv_regist = null;
    target.activityMain = null;
    target.tvSmsLogin = null;
    target.iv = null;
  }
}
