/*
 * Binds the ImageView with id iv and the TextView with id tv from a selected-condition chip's row
 * view to MAdapter's ViewHolder, and reset nulls both fields again.
 */
package ixdafen.lingxiu.com.ixdafen.view.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import ixdafen.lingxiu.com.ixdafen.R;

public class WholesaleResouce$MAdapter$ViewHolder$$ViewInjector {
  /**
   * source is the row view passed to the holder's constructor, and both ids must exist in that
   * row.
   */
  public static void inject(ButterKnife.Finder finder, final ixdafen.lingxiu.com.ixdafen.view.fragment.WholesaleResouce.MAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv, "field 'iv'");
    target.iv = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv, "field 'tv'");
    target.tv = (TextView) view;
  }

  public static void reset(ixdafen.lingxiu.com.ixdafen.view.fragment.WholesaleResouce.MAdapter.ViewHolder target) {
    target.iv = null;
    target.tv = null;
  }
}
