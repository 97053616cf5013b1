/*
 * Binds each widget of ShopRctActivity's inflated layout to its matching field and routes clicks
 * on seven of those views to the activity's single onClickView handler. The reset method clears
 * the same fields again. inject must run after the layout has been set, because every lookup goes
 * through ButterKnife's findRequiredView, which fails when an id is absent and uses the
 * description string in its error. The local view variable is reused so that one lookup can both
 * fill a field and receive a click listener.
 */
package ixdafen.lingxiu.com.ixdafen.view.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import ixdafen.lingxiu.com.ixdafen.R;

public class ShopRctActivity$$ViewInjector {
  /**
   * Views are looked up in a fixed order and cast to each field's declared type, so a layout view
   * of an incompatible class fails with a ClassCastException at that cast.
   */
  public static void inject(ButterKnife.Finder finder, final ShopRctActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_name, "field 'et_name'");
    target.et_name = (EditText) view;
    view = finder.findRequiredView(source, R.id.et_phone, "field 'et_phone'");
    target.et_phone = (EditText) view;
    // This is the first of seven clickable views. Each listener passes the clicked view through,
    // so that onClickView can switch on its id.
    view = finder.findRequiredView(source, R.id.tv_getcode, "field 'tv_getcode' and method 'onClickView'");
    target.tv_getcode = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.onClickView(p0);
        }
      });
    target.et_fkcode = (EditText) finder.findRequiredView(source, R.id.et_fkcode, "field 'et_fkcode'");
    view = finder.findRequiredView(source, R.id.et_chehang, "field 'et_chehang'");
    target.et_chehang = (EditText) view;
    // The layout id iv_chjiantou is stored in the field iv_jiantou, and the description string
    // names the field, not the id.
    view = finder.findRequiredView(source, R.id.iv_chjiantou, "field 'iv_jiantou'");
    target.iv_jiantou = (ImageView) view;
    view = finder.findRequiredView(source, R.id.ll_chehang, "field 'll_chehang'");
    target.ll_chehang = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.ll_city, "field 'll_city' and method 'onClickView'");
    target.ll_city = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.onClickView(p0);
        }
      });
    target.tv_city = (TextView) finder.findRequiredView(source, R.id.tv_city, "field 'tv_city'");
    view = finder.findRequiredView(source, R.id.iv_zhengmian, "field 'iv_zhengmian'");
    target.iv_zhengmian = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_zhengmian, "field 'tv_zhengmian' and method 'onClickView'");
    target.tv_zhengmian = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.onClickView(p0);
        }
      });
    target.iv_fanmian = (ImageView) finder.findRequiredView(source, R.id.iv_fanmian, "field 'iv_fanmian'");
    view = finder.findRequiredView(source, R.id.tv_fanmian, "field 'tv_fanmian' and method 'onClickView'");
    target.tv_fanmian = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.onClickView(p0);
        }
      });
    target.iv_xieyi = (ImageView) finder.findRequiredView(source, R.id.iv_check_xieyi, "field 'iv_xieyi'");
    view = finder.findRequiredView(source, R.id.tv_xieyi, "field 'tv_xieyi' and method 'onClickView'");
    target.tv_xieyi = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.onClickView(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_regist, "field 'tv_reg' and method 'onClickView'");
    target.tv_reg = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.onClickView(p0);
        }
      });
    target.ll_chehang1 = (LinearLayout) finder.findRequiredView(source, R.id.ll_chehang1, "field 'll_chehang1'");
    // The id et_chehang1 is bound to a field declared as TextView, named tv_chehang1.
    view = finder.findRequiredView(source, R.id.et_chehang1, "field 'tv_chehang1'");
    target.tv_chehang1 = (TextView) view;
    // The id tv_yiyuedu fills the LinearLayout field ll_yiyuedu. Its click reaches onClickView,
    // which toggles the agreement state for that id.
    view = finder.findRequiredView(source, R.id.tv_yiyuedu, "field 'll_yiyuedu' and method 'onClickView'");
    target.ll_yiyuedu = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.onClickView(p0);
        }
      });
  }

  /**
   * Nulls all 19 fields that inject assigned. It does not detach the click listeners, which stay
   * on the views themselves.
   */
  public static void reset(ShopRctActivity target) {
    target.et_name = null;
    target.et_phone = null;
    target.tv_getcode = null;
    target.et_fkcode = null;
    target.et_chehang = null;
    target.iv_jiantou = null;
    target.ll_chehang = null;
    target.ll_city = null;
    target.tv_city = null;
    target.iv_zhengmian = null;
    target.tv_zhengmian = null;
    target.iv_fanmian = null;
    target.tv_fanmian = null;
    target.iv_xieyi = null;
    target.tv_xieyi = null;
    target.tv_reg = null;
    target.ll_chehang1 = null;
    target.tv_chehang1 = null;
    target.ll_yiyuedu = null;
  }
}
