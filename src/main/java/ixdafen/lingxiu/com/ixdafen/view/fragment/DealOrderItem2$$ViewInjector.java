/*
 * Binds DealOrderItem2's background image and list view into its fields, and clears them again.
 * inject resolves iv_bg and lv in source through the finder and casts each one; reset sets both to
 * null.
 */
package ixdafen.lingxiu.com.ixdafen.view.fragment;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import ixdafen.lingxiu.com.ixdafen.R;
import ixdafen.lingxiu.com.ixdafen.widgets.XListView;

public class DealOrderItem2$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ixdafen.lingxiu.com.ixdafen.view.fragment.DealOrderItem2 target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_bg, "field 'ivBg'");
    target.ivBg = (ImageView) view;
    view = finder.findRequiredView(source, R.id.lv, "field 'lv'");
    target.lv = (XListView) view;
  }

  /**
   * ButterKnife.reset in the fragment's onDestroyView leads here, so lv is null afterwards. The
   * network callbacks test for that before touching the list.
   */
  public static void reset(ixdafen.lingxiu.com.ixdafen.view.fragment.DealOrderItem2 target) {
    target.ivBg = null;
    target.lv = null;
  }
}
