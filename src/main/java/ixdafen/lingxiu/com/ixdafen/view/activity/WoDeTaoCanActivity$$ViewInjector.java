/*
 * Binds the views of the package screen's layout to fields of a WoDeTaoCanActivity and wires its
 * two clickable views. inject looks up each view by id through the finder, casts it into the
 * matching field, and routes clicks on the back icon and the renew button to the single
 * onViewClicked method. reset nulls the same nine fields. ButterKnife.inject in the activity calls
 * this after setContentView, because every lookup needs the inflated layout.
 */
package ixdafen.lingxiu.com.ixdafen.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import ixdafen.lingxiu.com.ixdafen.R;

public class WoDeTaoCanActivity$$ViewInjector {
  /**
   * findRequiredView throws if the id is absent from source, and the quoted description names the
   * field in that error.
   */
  public static void inject(ButterKnife.Finder finder, final WoDeTaoCanActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = (ImageView) view;
    // Both listeners call the same onViewClicked, which tells the two views apart by view id.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_taocanname01, "field 'tvtaoCanName01'");
    target.tvtaoCanName01 = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_taocanjine01, "field 'tvTaoCanJinE'");
    target.tvTaoCanJinE = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_taocanchaxuncishu, "field 'tvTaocanChaXunCiShu'");
    target.tvTaocanChaXunCiShu = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_taocanshengyucishu, "field 'tvTaoCanShengYuCiShu'");
    target.tvTaoCanShengYuCiShu = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_goumairqi, "field 'tvGouMaiRQi'");
    target.tvGouMaiRQi = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_taocanjiezhirqi, "field 'tvTaoCanJieZhiRQi'");
    target.tvTaoCanJieZhiRQi = (TextView) view;
    view = finder.findRequiredView(source, R.id.btn_xufei, "field 'btnXuFei' and method 'onViewClicked'");
    target.btnXuFei = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
  }

  /**
   * Clears only the fields set by inject; the click listeners stay attached to the views.
   */
  public static void reset(WoDeTaoCanActivity target) {
    target.tvTitle = null;
    target.ivBack = null;
    target.tvtaoCanName01 = null;
    target.tvTaoCanJinE = null;
    target.tvTaocanChaXunCiShu = null;
    target.tvTaoCanShengYuCiShu = null;
    target.tvGouMaiRQi = null;
    target.tvTaoCanJieZhiRQi = null;
    target.btnXuFei = null;
  }
}
