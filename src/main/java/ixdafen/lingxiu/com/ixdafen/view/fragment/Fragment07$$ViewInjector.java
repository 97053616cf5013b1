/*
 * Binds every widget the filter fragment uses. inject looks up each id in the source, casts the
 * view to its widget type and stores it in the matching field of the target. Most radio buttons
 * and text views also get a click listener that hands the clicked view to target.onClickView,
 * which branches on the view id. inject must run on an inflated layout before any field is read.
 * reset sets each field back to null so the fragment drops its widget references when its view
 * goes away.
 */
package ixdafen.lingxiu.com.ixdafen.view.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import ixdafen.lingxiu.com.ixdafen.R;

/**
 * Holds no state of its own; everything it produces is written into the target's fields or
 * attached to the views as listeners.
 */
public class Fragment07$$ViewInjector {
  /**
   * Each lookup goes through findRequiredView, so a layout lacking any of these ids fails right
   * here with the quoted description, instead of leaving a null field to fail later. The local
   * view is reused: each lookup overwrites it, so the listener set just after a lookup belongs to
   * that view.
   */
  public static void inject(ButterKnife.Finder finder, final ixdafen.lingxiu.com.ixdafen.view.fragment.Fragment07 target, Object source) {
    View view;
    // The string argument only names the field, and the method where there is one, for the error
    // message; id and field name can differ, as with bt_null going into rb_null just below.
    view = finder.findRequiredView(source, R.id.price_rg1, "field 'price_rg1'");
    target.price_rg1 = (RadioGroup) view;
    view = finder.findRequiredView(source, R.id.bt_null, "field 'rb_null' and method 'onClickView'");
    target.rb_null = (RadioButton) view;
    // Every anonymous listener here captures the final target, so a click always reaches the
    // fragment instance that was injected, whatever widget it came from.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClickView(p0);
        }
      });
    // The price presets are split across two RadioGroups, price_rg1 and price_rg2. Each button
    // routes through onClickView, which clears the other group so only one price choice stays
    // checked.
    view = finder.findRequiredView(source, R.id.rb_5, "field 'rb_5' and method 'onClickView'");
    target.rb_5 = (RadioButton) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClickView(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rb_5_10, "field 'bt_5_10' and method 'onClickView'");
    target.bt_5_10 = (RadioButton) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClickView(p0);
        }
      });
    // Groups and plain fields with no click handler are assigned straight from the lookup, without
    // passing through the local view.
    target.price_rg2 = (RadioGroup) finder.findRequiredView(source, R.id.price_rg2, "field 'price_rg2'");
    view = finder.findRequiredView(source, R.id.bt_10_20, "field 'rb_10_20' and method 'onClickView'");
    target.rb_10_20 = (RadioButton) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClickView(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.bt_20_50, "field 'rb_20_50' and method 'onClickView'");
    target.rb_20_50 = (RadioButton) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClickView(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rb_50, "field 'rb_50' and method 'onClickView'");
    target.rb_50 = (RadioButton) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClickView(p0);
        }
      });
    // The mileage presets are split across mileage_rg and mileage_rg2 in the same way as price.
    // Note the id spellings mileage_3, meilge_5_10 and meilage_rg2; they must match the layout
    // exactly.
    target.mileage_rg = (RadioGroup) finder.findRequiredView(source, R.id.mileage_rg, "field 'mileage_rg'");
    view = finder.findRequiredView(source, R.id.mileage_3, "field 'miilege_3' and method 'onClickView'");
    target.miilege_3 = (RadioButton) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClickView(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.mileage_3_5, "field 'rb_3_5' and method 'onClickView'");
    target.rb_3_5 = (RadioButton) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClickView(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.meilge_5_10, "field 'rb_5_10' and method 'onClickView'");
    target.rb_5_10 = (RadioButton) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClickView(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.mileage_null, "field 'mileage_null' and method 'onClickView'");
    target.mileage_null = (RadioButton) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClickView(p0);
        }
      });
    // The id meilage_rg2 is stored in the field mileage_rg2.
    target.mileage_rg2 = (RadioGroup) finder.findRequiredView(source, R.id.meilage_rg2, "field 'mileage_rg2'");
    view = finder.findRequiredView(source, R.id.mileage_10, "field 'mileage_10' and method 'onClickView'");
    target.mileage_10 = (RadioButton) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClickView(p0);
        }
      });
    // The four EditTexts get no listener; onClickView reads their text only when the matching
    // confirm view (price_tv or meilage_tv1) is clicked.
    target.et_price1 = (EditText) finder.findRequiredView(source, R.id.price_et1, "field 'et_price1'");
    view = finder.findRequiredView(source, R.id.price_et2, "field 'et_price2'");
    target.et_price2 = (EditText) view;
    view = finder.findRequiredView(source, R.id.mileage_et1, "field 'mileage_et1'");
    target.mileage_et1 = (EditText) view;
    view = finder.findRequiredView(source, R.id.mileage_et2, "field 'mileage_et2'");
    target.mileage_et2 = (EditText) view;
    // The view with id tv_right is stored as tv_location and opens the city picker through
    // onClickView.
    view = finder.findRequiredView(source, R.id.tv_right, "field 'tv_location' and method 'onClickView'");
    target.tv_location = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClickView(p0);
        }
      });
    // tv_cz resets all filters, tv_all opens the brand picker and tv_regist submits the filter;
    // all three share the same listener target.
    view = finder.findRequiredView(source, R.id.tv_cz, "field 'tv_cz' and method 'onClickView'");
    target.tv_cz = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClickView(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_all, "field 'tv_all' and method 'onClickView'");
    target.tv_all = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClickView(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_regist, "field 'tv_regist' and method 'onClickView'");
    target.tv_regist = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClickView(p0);
        }
      });
    // These three labels only display the chosen brand, price and mileage and are written by the
    // fragment, so they need no listener.
    target.tv_brandname = (TextView) finder.findRequiredView(source, R.id.tv_brandname, "field 'tv_brandname'");
    view = finder.findRequiredView(source, R.id.tv_show_price, "field 'tv_show_price'");
    target.tv_show_price = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_show_mileage, "field 'tv_show_mileage'");
    target.tv_show_mileage = (TextView) view;
    // price_tv and meilage_tv1 confirm the typed bounds; without their listeners, text typed in
    // the EditTexts would never reach the filter fields.
    view = finder.findRequiredView(source, R.id.price_tv, "field 'price_tv' and method 'onClickView'");
    target.price_tv = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClickView(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.meilage_tv1, "field 'meilage_tv' and method 'onClickView'");
    target.meilage_tv = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClickView(p0);
        }
      });
    // The car-age presets sit in two groups, rg_year_shang and rg_year_xia; onClickView clears the
    // opposite group on each pick.
    target.rg_year_shang = (RadioGroup) finder.findRequiredView(source, R.id.rg_year_shang, "field 'rg_year_shang'");
    view = finder.findRequiredView(source, R.id.rg_year_xia, "field 'rg_year_xia'");
    target.rg_year_xia = (RadioGroup) view;
    view = finder.findRequiredView(source, R.id.year_1, "field 'rb_year_1' and method 'onClickView'");
    target.rb_year_1 = (RadioButton) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClickView(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.year_3, "field 'rb_year_3' and method 'onClickView'");
    target.rb_year_3 = (RadioButton) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClickView(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.year_5, "field 'rb_year_5' and method 'onClickView'");
    target.rb_year_5 = (RadioButton) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClickView(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.year_7, "field 'rb_year_7' and method 'onClickView'");
    target.rb_year_7 = (RadioButton) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClickView(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.year_7_null, "field 'rb_year_7_null' and method 'onClickView'");
    target.rb_year_7_null = (RadioButton) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClickView(p0);
        }
      });
    // This is the final lookup. After it returns, every field that reset clears has been set.
    target.tv_show_carYear = (TextView) finder.findRequiredView(source, R.id.tv_show_carYear, "field 'tv_show_carYear'");
  }

  /**
   * Nulls exactly the 36 fields inject assigned, in the same order. The click listeners stay on
   * the views themselves; only the fragment's references are dropped.
   */
  public static void reset(ixdafen.lingxiu.com.ixdafen.view.fragment.Fragment07 target) {
    target.price_rg1 = null;
    target.rb_null = null;
    target.rb_5 = null;
    target.bt_5_10 = null;
    target.price_rg2 = null;
    target.rb_10_20 = null;
    target.rb_20_50 = null;
    target.rb_50 = null;
    target.mileage_rg = null;
    target.miilege_3 = null;
    target.rb_3_5 = null;
    target.rb_5_10 = null;
    target.mileage_null = null;
    target.mileage_rg2 = null;
    target.mileage_10 = null;
    target.et_price1 = null;
    target.et_price2 = null;
    target.mileage_et1 = null;
    target.mileage_et2 = null;
    target.tv_location = null;
    target.tv_cz = null;
    target.tv_all = null;
    target.tv_regist = null;
    target.tv_brandname = null;
    target.tv_show_price = null;
    target.tv_show_mileage = null;
    target.price_tv = null;
    target.meilage_tv = null;
    target.rg_year_shang = null;
    target.rg_year_xia = null;
    target.rb_year_1 = null;
    target.rb_year_3 = null;
    target.rb_year_5 = null;
    target.rb_year_7 = null;
    target.rb_year_7_null = null;
    target.tv_show_carYear = null;
  }
}
