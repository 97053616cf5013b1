/*
 * Binds the fragment's list view and empty-state image from a source view by id, failing if either
 * is missing. reset nulls both fields so the fragment holds no view references after its view is
 * destroyed.
 */
package ixdafen.lingxiu.com.ixdafen.view.fragment;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import ixdafen.lingxiu.com.ixdafen.R;
import ixdafen.lingxiu.com.ixdafen.widgets.XListView;

public class InsuranceItem4$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ixdafen.lingxiu.com.ixdafen.view.fragment.InsuranceItem4 target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_insurance, "field 'lvInsurance'");
    target.lvInsurance = (XListView) view;
    view = finder.findRequiredView(source, R.id.iv_zwjl, "field 'iv_zwjl'");
    target.iv_zwjl = (ImageView) view;
  }

  public static void reset(ixdafen.lingxiu.com.ixdafen.view.fragment.InsuranceItem4 target) {
    target.lvInsurance = null;
    target.iv_zwjl = null;
  }
}
