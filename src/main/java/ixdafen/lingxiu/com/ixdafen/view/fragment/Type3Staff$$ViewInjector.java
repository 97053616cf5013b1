/*
 * Binds the fragment's two views, the list under lv_receiving and the background image under
 * iv_bg, out of the source view. reset clears both, so they stay null until inject runs again.
 */
package ixdafen.lingxiu.com.ixdafen.view.fragment;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import ixdafen.lingxiu.com.ixdafen.R;
import ixdafen.lingxiu.com.ixdafen.widgets.XListView;

public class Type3Staff$$ViewInjector {
  /**
   * findRequiredView fails, quoting the given field name, when the id is absent, so both ids must
   * exist in the inflated layout.
   */
  public static void inject(ButterKnife.Finder finder, final ixdafen.lingxiu.com.ixdafen.view.fragment.Type3Staff target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_receiving, "field 'lv'");
    target.lv = (XListView) view;
    view = finder.findRequiredView(source, R.id.iv_bg, "field 'ivBg'");
    target.ivBg = (ImageView) view;
  }

  public static void reset(ixdafen.lingxiu.com.ixdafen.view.fragment.Type3Staff target) {
    target.lv = null;
    target.ivBg = null;
  }
}
