/*
 * Binds the order list fragment's list view and empty-state image from the inflated layout, and
 * clears both references again in reset.
 */
package ixdafen.lingxiu.com.ixdafen.view.fragment;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import ixdafen.lingxiu.com.ixdafen.R;
import ixdafen.lingxiu.com.ixdafen.widgets.XListView;

public class FragmentOrderDetil$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final FragmentOrderDetil target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv, "field 'lv'");
    target.lv = (XListView) view;
    view = finder.findRequiredView(source, R.id.iv_bg, "field 'iv_bg'");
    target.iv_bg = (ImageView) view;
  }

  /**
   * Nulls both views; inject must run again before lv or iv_bg is touched.
   */
  public static void reset(FragmentOrderDetil target) {
    target.lv = null;
    target.iv_bg = null;
  }
}
