/*
 * Fills one list row's holder by finding fifteen views by id in the source and casting each into
 * the matching field; reset sets the same fifteen fields back to null. Each lookup is required, so
 * every id must exist in the row layout passed as source, and each cast must match the widget type
 * there or a ClassCastException follows.
 */
package ixdafen.lingxiu.com.ixdafen.view.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import ixdafen.lingxiu.com.ixdafen.R;

public class Type3Staff$MyAdpter$ViewHolder$$ViewInjector {
  /**
   * The quoted names only label the error raised when an id is missing. They do not have to match
   * the id, as with iv_01 going into ivOne.
   */
  public static void inject(ButterKnife.Finder finder, final ixdafen.lingxiu.com.ixdafen.view.fragment.Type3Staff.MyAdpter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
    target.tv_name = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_phone, "field 'tv_phone'");
    target.tv_phone = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_name02, "field 'tv_name02'");
    target.tv_name02 = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_phone02, "field 'tv_phone02'");
    target.tv_phone02 = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tv_time'");
    target.tv_time = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_address, "field 'tv_address'");
    target.tv_address = (TextView) view;
    view = finder.findRequiredView(source, R.id.iv_01, "field 'ivOne'");
    target.ivOne = (ImageView) view;
    view = finder.findRequiredView(source, R.id.iv_02, "field 'ivTwo'");
    target.ivTwo = (ImageView) view;
    view = finder.findRequiredView(source, R.id.iv_tel, "field 'ivtel'");
    target.ivtel = (ImageView) view;
    view = finder.findRequiredView(source, R.id.iv_tel02, "field 'ivtel02'");
    target.ivtel02 = (ImageView) view;
    // The layout groups (address, buyer name and phone, seller name and phone) are bound so
    // getView can hide or show a whole labelled row at once.
    view = finder.findRequiredView(source, R.id.ll_adress, "field 'llAdress'");
    target.llAdress = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.ll_buy_name, "field 'llBuyName'");
    target.llBuyName = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.ll_seller_name, "field 'llSellerName'");
    target.llSellerName = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.ll_buyer_tel, "field 'llBuyerTel'");
    target.llBuyerTel = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.ll_seller_tel, "field 'llSellerTel'");
    target.llSellerTel = (LinearLayout) view;
  }

  /**
   * After this the holder no longer holds the row's views, and any access to these fields throws
   * until inject is called again.
   */
  public static void reset(ixdafen.lingxiu.com.ixdafen.view.fragment.Type3Staff.MyAdpter.ViewHolder target) {
    target.tv_name = null;
    target.tv_phone = null;
    target.tv_name02 = null;
    target.tv_phone02 = null;
    target.tv_time = null;
    target.tv_address = null;
    target.ivOne = null;
    target.ivTwo = null;
    target.ivtel = null;
    target.ivtel02 = null;
    target.llAdress = null;
    target.llBuyName = null;
    target.llSellerName = null;
    target.llBuyerTel = null;
    target.llSellerTel = null;
  }
}
