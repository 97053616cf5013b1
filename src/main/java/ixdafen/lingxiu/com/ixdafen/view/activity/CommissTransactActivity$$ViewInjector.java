/*
 * Binds the views of CommissTransactActivity to its fields and routes their clicks to
 * onViewClicked. inject looks up each view by id in `source` and casts it to the field's declared
 * type, and any view that needs clicks gets a listener that forwards the clicked view to
 * target.onViewClicked. reset sets every field inject filled back to null. inject must run after
 * the layout holding these ids has been set, or the lookups fail.
 */
package ixdafen.lingxiu.com.ixdafen.view.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import ixdafen.lingxiu.com.ixdafen.R;

/**
 * Has no state of its own: both methods are static and act only on the target passed in, so one
 * injector serves any number of activity instances.
 */
public class CommissTransactActivity$$ViewInjector {
    /**
     * `source` is whatever the Finder searches, here the activity itself. Each findRequiredView
     * call takes a description string that names the field and method it feeds, and ButterKnife
     * puts that string in its error when the id is absent from the layout. `view` is reused for
     * each lookup that needs both a field assignment and a listener.
     */
    public static void inject(ButterKnife.Finder finder, final CommissTransactActivity target, Object source) {
        View view;
        // The back arrow is both stored and made clickable, so onViewClicked can tell it apart by
        // id and decide whether to show the save prompt.
        view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
        target.ivBack = (ImageView) view;
        // Every listener in this method has the same shape: it captures the final target and
        // passes the clicked view through unchanged, so onViewClicked's switch on view.getId()
        // picks the action.
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View p0) {
                        target.onViewClicked(p0);
                    }
                });
        // Title text is only stored, with no listener, because the activity sets it once in
        // initView.
        target.tvTitle = (TextView) finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
        // The right-hand text in the title bar is clickable; the activity shows it and uses it to
        // open the share panel.
        view = finder.findRequiredView(source, R.id.tv_right, "field 'tvRight' and method 'onViewClicked'");
        target.tvRight = (TextView) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View p0) {
                        target.onViewClicked(p0);
                    }
                });
        // Plain input fields such as the price box get no listener; the activity reads them at
        // submit time and sets input filters on them in initView.
        target.et_price = (EditText) finder.findRequiredView(source, R.id.et_price, "field 'et_price'");
        // Each tappable row (model, level, licence date, factory date, location) is a LinearLayout
        // with a click handler, and a matching TextView displays the chosen value.
        view = finder.findRequiredView(source, R.id.ll_carmodel, "field 'll_carmodel' and method 'onViewClicked'");
        target.ll_carmodel = (LinearLayout) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View p0) {
                        target.onViewClicked(p0);
                    }
                });
        target.tv_carmodle = (TextView) finder.findRequiredView(source, R.id.tv_carmodle, "field 'tv_carmodle'");
        view = finder.findRequiredView(source, R.id.ll_carlevel, "field 'll_carlevel' and method 'onViewClicked'");
        target.ll_carlevel = (LinearLayout) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View p0) {
                        target.onViewClicked(p0);
                    }
                });
        target.tv_carlevel = (TextView) finder.findRequiredView(source, R.id.tv_carlevel, "field 'tv_carlevel'");
        view = finder.findRequiredView(source, R.id.ll_licensedate, "field 'll_licensedate' and method 'onViewClicked'");
        target.ll_licensedate = (LinearLayout) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View p0) {
                        target.onViewClicked(p0);
                    }
                });
        target.tv_licensedate = (TextView) finder.findRequiredView(source, R.id.tv_licensedate, "field 'tv_licensedate'");
        view = finder.findRequiredView(source, R.id.ll_ccdate, "field 'll_ccdate' and method 'onViewClicked'");
        target.ll_ccdate = (LinearLayout) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View p0) {
                        target.onViewClicked(p0);
                    }
                });
        target.tv_ccdate = (TextView) finder.findRequiredView(source, R.id.tv_ccdate, "field 'tv_ccdate'");
        // et_mileage and et_describe go through `view` even though they get no listener; the cast
        // result is the same as a direct cast.
        view = finder.findRequiredView(source, R.id.et_mileage, "field 'et_mileage'");
        target.et_mileage = (EditText) view;
        view = finder.findRequiredView(source, R.id.et_describe, "field 'et_describe'");
        target.et_describe = (EditText) view;
        view = finder.findRequiredView(source, R.id.ll_carlocation, "field 'll_carlocation' and method 'onViewClicked'");
        target.ll_carlocation = (LinearLayout) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View p0) {
                        target.onViewClicked(p0);
                    }
                });
        target.tv_carlocation = (TextView) finder.findRequiredView(source, R.id.tv_carlocation, "field 'tv_carlocation'");
        // Resource id et_detectlocation feeds a field with a different spelling, etDetectLocation;
        // the description string records the field name so errors point at the right member.
        view = finder.findRequiredView(source, R.id.et_detectlocation, "field 'etDetectLocation'");
        target.etDetectLocation = (EditText) view;
        view = finder.findRequiredView(source, R.id.iv_add_mingpai, "field 'iv_add_mingpai' and method 'onViewClicked'");
        target.iv_add_mingpai = (ImageView) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View p0) {
                        target.onViewClicked(p0);
                    }
                });
        // The photo grid is a RecyclerView; the activity gives it its layout manager and adapter
        // later, so nothing beyond the lookup happens here.
        target.rc_carphoto = (RecyclerView) finder.findRequiredView(source, R.id.rc_carphoto, "field 'rc_carphoto'");
        view = finder.findRequiredView(source, R.id.et_carcolor, "field 'et_carcolor'");
        target.et_carcolor = (EditText) view;
        // The two radio buttons each forward clicks to onViewClicked, where they set the
        // activity's isTiDang value in addition to being checked.
        view = finder.findRequiredView(source, R.id.tg_td_yes, "field 'tg_td_yes' and method 'onViewClicked'");
        target.tg_td_yes = (RadioButton) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View p0) {
                        target.onViewClicked(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.tg_td_no, "field 'tg_td_no' and method 'onViewClicked'");
        target.tg_td_no = (RadioButton) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View p0) {
                        target.onViewClicked(p0);
                    }
                });
        // The seller row opens a dealership picker through onViewClicked; the two TextViews after
        // it show the chosen dealership and staff name.
        view = finder.findRequiredView(source, R.id.ll_sellerCar, "field 'llSellerCar' and method 'onViewClicked'");
        target.llSellerCar = (LinearLayout) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View p0) {
                        target.onViewClicked(p0);
                    }
                });
        target.tvSellerCar = (TextView) finder.findRequiredView(source, R.id.tv_sellerCar, "field 'tvSellerCar'");
        view = finder.findRequiredView(source, R.id.tv_sellerName, "field 'tvSellerName'");
        target.tvSellerName = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_regist, "field 'tv_regist' and method 'onViewClicked'");
        target.tv_regist = (TextView) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View p0) {
                        target.onViewClicked(p0);
                    }
                });
        // llIv and llIvVin are two alternative containers; the activity shows one and hides the
        // other depending on whether a nameplate image exists.
        target.llIv = (LinearLayout) finder.findRequiredView(source, R.id.ll_iv, "field 'llIv'");
        view = finder.findRequiredView(source, R.id.ll_iv_vin, "field 'llIvVin'");
        target.llIvVin = (LinearLayout) view;
        // iv01 is stored and clickable, so tapping the shown image opens the same single-photo
        // picker as the add button.
        view = finder.findRequiredView(source, R.id.iv_01, "field 'iv01' and method 'onViewClicked'");
        target.iv01 = (ImageView) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View p0) {
                        target.onViewClicked(p0);
                    }
                });
        // The RadioGroup is stored so the activity can check or clear both buttons at once when
        // restoring or resetting the form.
        target.rg_td = (RadioGroup) finder.findRequiredView(source, R.id.rg_td, "field 'rg_td'");
        // iv_add_car is the only view bound with a listener and no field, so reset has nothing to
        // clear for it.
        view = finder.findRequiredView(source, R.id.iv_add_car, "method 'onViewClicked'");
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View p0) {
                        target.onViewClicked(p0);
                    }
                });
    }

    /**
     * Nulls each field inject assigned, in the same order, so the activity keeps no references to
     * views after unbinding. It does not remove click listeners; those stay on the views
     * themselves.
     */
    public static void reset(CommissTransactActivity target) {
        target.ivBack = null;
        target.tvTitle = null;
        target.tvRight = null;
        target.et_price = null;
        target.ll_carmodel = null;
        target.tv_carmodle = null;
        target.ll_carlevel = null;
        target.tv_carlevel = null;
        target.ll_licensedate = null;
        target.tv_licensedate = null;
        target.ll_ccdate = null;
        target.tv_ccdate = null;
        target.et_mileage = null;
        target.et_describe = null;
        target.ll_carlocation = null;
        target.tv_carlocation = null;
        target.etDetectLocation = null;
        target.iv_add_mingpai = null;
        target.rc_carphoto = null;
        target.et_carcolor = null;
        target.tg_td_yes = null;
        target.tg_td_no = null;
        target.llSellerCar = null;
        target.tvSellerCar = null;
        target.tvSellerName = null;
        target.tv_regist = null;
        target.llIv = null;
        target.llIvVin = null;
        target.iv01 = null;
        target.rg_td = null;
    }
}
