/*
 * Binds the views of ReleaseCarActivity's layout to its package-private fields and routes their
 * clicks to one handler. inject looks up each required view by id in the given source, casts it to
 * the field's declared type and assigns it; views that react to taps also get a listener that
 * forwards to target.onClickView, so one switch on the view id handles every button. reset clears
 * the same fields again. ButterKnife.inject(this) in onCreate must run before anything reads these
 * fields, and ButterKnife.reset(this) in onDestroy undoes it.
 */
package ixdafen.lingxiu.com.ixdafen.view.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import ixdafen.lingxiu.com.ixdafen.R;

public class ReleaseCarActivity$$ViewInjector {
  /**
   * Uses the Finder to resolve views from source, which for an activity is the activity itself. If
   * a view id is missing from the inflated layout, findRequiredView fails, and the quoted
   * description in each call is the text that error reports. A layout view of a different type
   * from the field fails the cast instead. Either way the activity stops before any later field is
   * assigned.
   */
  public static void inject(ButterKnife.Finder finder, final ReleaseCarActivity target, Object source) {
    View view;
    // The back arrow is both stored and clickable; its listener only forwards, so the actual
    // behaviour (finish) lives in onClickView.
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClickView'");
    target.ivBack = (ImageView) view;
    // Each listener captures the final target and passes the tapped view through unchanged, so
    // onClickView can tell the sources apart by view.getId(); all the listeners in this method
    // follow the same shape.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          target.onClickView(view);
        }
      });
    // Views that are only read or written by the activity, such as this title, are assigned in one
    // step with no listener.
    target.tvTitle = (TextView) finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.et_price, "field 'et_price'");
    target.et_price = (EditText) view;
    // The car model row is clickable as a whole, not just its text; tapping anywhere on it reaches
    // onClickView, which opens the model picker.
    view = finder.findRequiredView(source, R.id.ll_carmodel, "field 'll_carmodel' and method 'onClickView'");
    target.ll_carmodel = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          target.onClickView(view);
        }
      });
    target.tv_carmodle = (TextView) finder.findRequiredView(source, R.id.tv_carmodle, "field 'tv_carmodle'");
    // The licence date, factory date and insurance date rows each get a listener; onClickView
    // sends them to the same date dialog with a different type code.
    view = finder.findRequiredView(source, R.id.ll_licensedate, "field 'll_licensedate' and method 'onClickView'");
    target.ll_licensedate = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          target.onClickView(view);
        }
      });
    target.tv_licensedate = (TextView) finder.findRequiredView(source, R.id.tv_licensedate, "field 'tv_licensedate'");
    view = finder.findRequiredView(source, R.id.ll_ccdate, "field 'll_ccdate' and method 'onClickView'");
    target.ll_ccdate = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          target.onClickView(view);
        }
      });
    target.tv_ccdate = (TextView) finder.findRequiredView(source, R.id.tv_ccdate, "field 'tv_ccdate'");
    view = finder.findRequiredView(source, R.id.et_mileage, "field 'et_mileage'");
    target.et_mileage = (EditText) view;
    view = finder.findRequiredView(source, R.id.et_describe, "field 'et_describe'");
    target.et_describe = (EditText) view;
    // The photo grid is only stored here; its layout manager and adapter are attached later in
    // initView.
    view = finder.findRequiredView(source, R.id.rc_carphoto, "field 'rc_carphoto'");
    target.rc_carphoto = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.iv_add_mingpai, "field 'iv_add_mingpai' and method 'onClickView'");
    target.iv_add_mingpai = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          target.onClickView(view);
        }
      });
    target.iv_mingpai = (ImageView) finder.findRequiredView(source, R.id.iv_mingpai, "field 'iv_mingpai'");
    view = finder.findRequiredView(source, R.id.et_carcolor, "field 'et_carcolor'");
    target.et_carcolor = (EditText) view;
    // The licensed yes/no buttons have click listeners rather than a group change listener, so the
    // activity's licensed flag is only set when one of them is tapped.
    view = finder.findRequiredView(source, R.id.rb_yes, "field 'rb_yes' and method 'onClickView'");
    target.rb_yes = (RadioButton) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          target.onClickView(view);
        }
      });
    view = finder.findRequiredView(source, R.id.rb_no, "field 'rb_no' and method 'onClickView'");
    target.rb_no = (RadioButton) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          target.onClickView(view);
        }
      });
    // The layout id cr_rg is bound to the field named rg; the id and the field name do not have to
    // match.
    target.rg = (RadioGroup) finder.findRequiredView(source, R.id.cr_rg, "field 'rg'");
    view = finder.findRequiredView(source, R.id.et_newcarprice, "field 'et_newcarprice'");
    target.et_newcarprice = (EditText) view;
    view = finder.findRequiredView(source, R.id.et_peizhi, "field 'et_peizhi'");
    // et_peizhi is declared as a TextView, so the cast here is to TextView even though the layout
    // id reads like an edit field.
    target.et_peizhi = (TextView) view;
    // The emission standard label is itself the click target; onClickView answers it with a
    // three-choice dialog.
    view = finder.findRequiredView(source, R.id.tv_paifan, "field 'tv_paifan' and method 'onClickView'");
    target.tv_paifan = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          target.onClickView(view);
        }
      });
    target.etPaiLiang = (EditText) finder.findRequiredView(source, R.id.et_pailiang, "field 'etPaiLiang'");
    view = finder.findRequiredView(source, R.id.ll_carlocation, "field 'll_carlocation' and method 'onClickView'");
    target.ll_carlocation = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          target.onClickView(view);
        }
      });
    target.tv_carlocation = (TextView) finder.findRequiredView(source, R.id.tv_carlocation, "field 'tv_carlocation'");
    view = finder.findRequiredView(source, R.id.ll_cartime, "field 'll_cartime' and method 'onClickView'");
    target.ll_cartime = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          target.onClickView(view);
        }
      });
    target.tv_cartime = (TextView) finder.findRequiredView(source, R.id.tv_cartime, "field 'tv_cartime'");
    view = finder.findRequiredView(source, R.id.et_cishu, "field 'et_cishu'");
    target.et_cishu = (EditText) view;
    view = finder.findRequiredView(source, R.id.et_yaoshi, "field 'et_yaoshi'");
    target.et_yaoshi = (EditText) view;
    view = finder.findRequiredView(source, R.id.tv_releasename, "field 'tvReleaseName'");
    target.tvReleaseName = (TextView) view;
    // Tapping the publisher row starts the dealer and staff lookups that fill tvReleaseName and
    // the appraiser fields.
    view = finder.findRequiredView(source, R.id.ll_releasename, "field 'llReleaseName' and method 'onClickView'");
    target.llReleaseName = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          target.onClickView(view);
        }
      });
    // This label acts as the submit button; its click runs the activity's validation and upload
    // chain.
    view = finder.findRequiredView(source, R.id.tv_regist, "field 'tv_regist' and method 'onClickView'");
    target.tv_regist = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          target.onClickView(view);
        }
      });
    view = finder.findRequiredView(source, R.id.iv_add_car, "field 'ivAddCar' and method 'onClickView'");
    target.ivAddCar = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          target.onClickView(view);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_carlevel, "field 'll_carlevel' and method 'onClickView'");
    target.ll_carlevel = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          target.onClickView(view);
        }
      });
    target.tv_carlevel = (TextView) finder.findRequiredView(source, R.id.tv_carlevel, "field 'tv_carlevel'");
    view = finder.findRequiredView(source, R.id.sv, "field 'sv'");
    target.sv = (ScrollView) view;
    // The ids tg_td_yes and tg_td_no bind to rb_td_yes and rg_td_no; the field names differ from
    // the ids, and both are RadioButtons.
    view = finder.findRequiredView(source, R.id.tg_td_yes, "field 'rb_td_yes' and method 'onClickView'");
    target.rb_td_yes = (RadioButton) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          target.onClickView(view);
        }
      });
    view = finder.findRequiredView(source, R.id.tg_td_no, "field 'rg_td_no' and method 'onClickView'");
    target.rg_td_no = (RadioButton) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          target.onClickView(view);
        }
      });
    target.etDetectLocation = (EditText) finder.findRequiredView(source, R.id.et_detectlocation, "field 'etDetectLocation'");
    // llIv and llIvVin are the two containers whose visibility the activity swaps once a nameplate
    // photo is chosen, with iv01 showing the preview.
    view = finder.findRequiredView(source, R.id.ll_iv, "field 'llIv'");
    target.llIv = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.ll_iv_vin, "field 'llIvVin'");
    target.llIvVin = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.iv_01, "field 'iv01'");
    target.iv01 = (ImageView) view;
  }

  /**
   * Sets every field assigned by inject back to null, in the same order. It touches only the
   * fields; the click listeners stay attached to their views.
   */
  public static void reset(ReleaseCarActivity target) {
    target.ivBack = null;
    target.tvTitle = null;
    target.et_price = null;
    target.ll_carmodel = null;
    target.tv_carmodle = null;
    target.ll_licensedate = null;
    target.tv_licensedate = null;
    target.ll_ccdate = null;
    target.tv_ccdate = null;
    target.et_mileage = null;
    target.et_describe = null;
    target.rc_carphoto = null;
    target.iv_add_mingpai = null;
    target.iv_mingpai = null;
    target.et_carcolor = null;
    target.rb_yes = null;
    target.rb_no = null;
    target.rg = null;
    target.et_newcarprice = null;
    target.et_peizhi = null;
    target.tv_paifan = null;
    target.etPaiLiang = null;
    target.ll_carlocation = null;
    target.tv_carlocation = null;
    target.ll_cartime = null;
    target.tv_cartime = null;
    target.et_cishu = null;
    target.et_yaoshi = null;
    target.tvReleaseName = null;
    target.llReleaseName = null;
    target.tv_regist = null;
    target.ivAddCar = null;
    target.ll_carlevel = null;
    target.tv_carlevel = null;
    target.sv = null;
    target.rb_td_yes = null;
    target.rg_td_no = null;
    target.etDetectLocation = null;
    target.llIv = null;
    target.llIvVin = null;
    target.iv01 = null;
  }
}
