/*
 * Binds the activity's annotated view fields and click handlers by hand, in the form ButterKnife's
 * inject call expects for this activity. inject looks up each required view in source by its
 * resource id, casts it to the field's widget type and stores it on the target. Eight of the views
 * also get a click listener that forwards to the target's onViewClick. reset sets all twenty-two
 * fields back to null, so it belongs after the views are no longer needed.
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

public class JGFCActivity$$ViewInjector {
  /**
   * finder hides where views come from, so source can be an activity, a view or a dialog. Each
   * findRequiredView fails with the quoted description if its id is absent from the layout, so a
   * layout change that drops any of these ids stops inject at that view.
   */
  public static void inject(ButterKnife.Finder finder, final ixdafen.lingxiu.com.ixdafen.view.activity.JGFCActivity target, Object source) {
    // view is reused for every lookup. Each cast that follows must match the widget class in the
    // layout, or a ClassCastException is thrown.
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = (TextView) view;
    view = finder.findRequiredView(source, R.id.iv_back, "field 'iv_back' and method 'onViewClick'");
    target.iv_back = (ImageView) view;
    // The anonymous listener captures target and passes the clicked view on, so onViewClick tells
    // the eight clickable views apart only by their ids.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.et_price, "field 'et_price'");
    target.et_price = (EditText) view;
    view = finder.findRequiredView(source, R.id.ll_carmodel, "field 'll_carmodel' and method 'onViewClick'");
    target.ll_carmodel = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_carmodle, "field 'tv_carmodle'");
    target.tv_carmodle = (TextView) view;
    view = finder.findRequiredView(source, R.id.ll_carlevel, "field 'll_carlevel' and method 'onViewClick'");
    target.ll_carlevel = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_carlevel, "field 'tv_carLevel'");
    target.tv_carLevel = (TextView) view;
    view = finder.findRequiredView(source, R.id.ll_carlocation, "field 'll_carlocation' and method 'onViewClick'");
    target.ll_carlocation = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_carlocation, "field 'tv_carlocation'");
    target.tv_carlocation = (TextView) view;
    view = finder.findRequiredView(source, R.id.ll_paifan, "field 'll_paifan' and method 'onViewClick'");
    target.ll_paifan = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_paifan, "field 'tv_paifan'");
    target.tv_paifan = (TextView) view;
    view = finder.findRequiredView(source, R.id.et_pailiang, "field 'et_pailiang'");
    target.et_pailiang = (EditText) view;
    view = finder.findRequiredView(source, R.id.et_mileage, "field 'et_mileage'");
    target.et_mileage = (EditText) view;
    // The et_cishu id fills the et_guohu field. The description string names the field, not the
    // id, so an error message here names et_guohu.
    view = finder.findRequiredView(source, R.id.et_cishu, "field 'et_guohu'");
    target.et_guohu = (EditText) view;
    view = finder.findRequiredView(source, R.id.ll_licensedate, "field 'll_licensedate' and method 'onViewClick'");
    target.ll_licensedate = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_licensedate, "field 'tv_licensedate'");
    target.tv_licensedate = (TextView) view;
    view = finder.findRequiredView(source, R.id.et_describe, "field 'et_describe'");
    target.et_describe = (EditText) view;
    // Likewise the iv_add_car id fills the ImageView field tv_add_car, which also takes clicks.
    view = finder.findRequiredView(source, R.id.iv_add_car, "field 'tv_add_car' and method 'onViewClick'");
    target.tv_add_car = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rc_carphoto, "field 'rv'");
    target.rv = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.tv_regist, "field 'tv_regist' and method 'onViewClick'");
    target.tv_regist = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.et_zdprice, "field 'et_zdprice'");
    // et_zdprice is cast to TextView to match its field type. The activity only calls TextView
    // methods on it, such as setFilters, setEnabled and getText.
    target.et_zdprice = (TextView) view;
    view = finder.findRequiredView(source, R.id.et_config, "field 'et_config'");
    target.et_config = (EditText) view;
  }

  /**
   * Clears every field inject assigned, one for one. The listeners set on the views are not
   * removed; only the activity's references are dropped.
   */
  public static void reset(ixdafen.lingxiu.com.ixdafen.view.activity.JGFCActivity target) {
    target.tv_title = null;
    target.iv_back = null;
    target.et_price = null;
    target.ll_carmodel = null;
    target.tv_carmodle = null;
    target.ll_carlevel = null;
    target.tv_carLevel = null;
    target.ll_carlocation = null;
    target.tv_carlocation = null;
    target.ll_paifan = null;
    target.tv_paifan = null;
    target.et_pailiang = null;
    target.et_mileage = null;
    target.et_guohu = null;
    target.ll_licensedate = null;
    target.tv_licensedate = null;
    target.et_describe = null;
    target.tv_add_car = null;
    target.rv = null;
    target.tv_regist = null;
    target.et_zdprice = null;
    target.et_config = null;
  }
}
