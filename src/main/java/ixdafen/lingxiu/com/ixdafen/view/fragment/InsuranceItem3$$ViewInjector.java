/*
 * Binds the fragment's list view and its empty-state image from a view tree through ButterKnife's
 * Finder, and nulls both fields again in reset.
 */
package ixdafen.lingxiu.com.ixdafen.view.fragment;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import ixdafen.lingxiu.com.ixdafen.R;
import ixdafen.lingxiu.com.ixdafen.widgets.XListView;

public class InsuranceItem3$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final InsuranceItem3 target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_insurance01, "field 'lvInsurance01'");
    target.lvInsurance01 = (XListView) view;
    view = finder.findRequiredView(source, R.id.iv_zwjl, "field 'iv_zwjl'");
    target.iv_zwjl = (ImageView) view;
  }

  /**
   * Reached through ButterKnife.reset in onDestroyView, so the fragment holds no views once its
   * view is gone.
   */
  public static void reset(InsuranceItem3 target) {
    target.lvInsurance01 = null;
    target.iv_zwjl = null;
  }
}
