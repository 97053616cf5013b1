/*
 * Binds eleven views of the layout into JiaoYiXiangQingActivity's fields, looking each up by id in
 * source with a description naming the field for the missing-view case; no click handlers are
 * attached. reset sets the same eleven fields back to null, so the activity holds no view
 * references after it.
 */
package ixdafen.lingxiu.com.ixdafen.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import ixdafen.lingxiu.com.ixdafen.R;

public class JiaoYiXiangQingActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, JiaoYiXiangQingActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
    // ivBack is bound as a field only; unlike the invite screen's binder, no listener is attached
    // to the back icon here.
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack'");
    target.ivBack = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_shanghu, "field 'tvShangHu'");
    target.tvShangHu = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_taocanname03, "field 'tvTaoCanName03'");
    target.tvTaoCanName03 = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_taocanprice, "field 'tvTaoCanPrice'");
    target.tvTaoCanPrice = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_taocanpaytype, "field 'tvTaoCanPayType'");
    target.tvTaoCanPayType = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_taocanpaystate, "field 'tvTaoCanPayState'");
    target.tvTaoCanPayState = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_taocanpaypeople, "field 'tvTanCanPayPeople'");
    target.tvTanCanPayPeople = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_tel02, "field 'tvTel02'");
    target.tvTel02 = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_taocantime, "field 'tvTanCanTime'");
    target.tvTanCanTime = (TextView) view;
    // getTvTaoCanPrice02 is a plain TextView field despite its getter-like name.
    view = finder.findRequiredView(source, R.id.tv_taocanprice02, "field 'getTvTaoCanPrice02'");
    target.getTvTaoCanPrice02 = (TextView) view;
  }

  /**
   * Clears the fields in the same order that inject set them.
   */
  public static void reset(JiaoYiXiangQingActivity target) {
    target.tvTitle = null;
    target.ivBack = null;
    target.tvShangHu = null;
    target.tvTaoCanName03 = null;
    target.tvTaoCanPrice = null;
    target.tvTaoCanPayType = null;
    target.tvTaoCanPayState = null;
    target.tvTanCanPayPeople = null;
    target.tvTel02 = null;
    target.tvTanCanTime = null;
    target.getTvTaoCanPrice02 = null;
  }
}
