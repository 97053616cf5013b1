/*
 * Copies the six views of one list row into a ViewHolder01. inject looks each id up inside source,
 * the inflated row, and casts it to the field's type; reset sets all six back to null.
 * ViewHolder01's constructor calls ButterKnife.inject(this, view), so the fields are ready before
 * getView first reads them.
 */
package ixdafen.lingxiu.com.ixdafen.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import ixdafen.lingxiu.com.ixdafen.R;

public class BusinessActivity$MyAdapter$ViewHolder01$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ixdafen.lingxiu.com.ixdafen.view.activity.BusinessActivity.MyAdapter.ViewHolder01 target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_pinpai, "field 'tvPinPai'");
    target.tvPinPai = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_chexi, "field 'tvCheXi'");
    target.tvCheXi = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_chexing, "field 'tvCheXing'");
    target.tvCheXing = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_isfenqi, "field 'isFenQi'");
    target.isFenQi = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_phone, "field 'tvPhone'");
    target.tvPhone = (TextView) view;
    // If the view under R.id.iv_tel is not an ImageView, this cast throws ClassCastException.
    view = finder.findRequiredView(source, R.id.iv_tel, "field 'ivTel'");
    target.ivTel = (ImageView) view;
  }

  public static void reset(ixdafen.lingxiu.com.ixdafen.view.activity.BusinessActivity.MyAdapter.ViewHolder01 target) {
    target.tvPinPai = null;
    target.tvCheXi = null;
    target.tvCheXing = null;
    target.isFenQi = null;
    target.tvPhone = null;
    target.ivTel = null;
  }
}
