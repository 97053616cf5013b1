/*
 * Binds the two views of a MyTypeAdapter row holder, one image and one text, by id from the row
 * view, and clears them in reset.
 */
package ixdafen.lingxiu.com.ixdafen.view.fragment;

import android.view.View;

import butterknife.ButterKnife;

import ixdafen.lingxiu.com.ixdafen.R;

public class NewWholesaleFragment$MyTypeAdapter$ViewHolder$$ViewInjector {
  /**
   * Both ids are required, so a row layout missing either one fails here.
   */
  public static void inject(ButterKnife.Finder finder, final NewWholesaleFragment.MyTypeAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv, "field 'iv'");
    target.iv = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.tv, "field 'tv'");
    target.tv = (android.widget.TextView) view;
  }

  public static void reset(NewWholesaleFragment.MyTypeAdapter.ViewHolder target) {
    target.iv = null;
    target.tv = null;
  }
}
