/*
 * Binds a grid-row holder to its row view: inject looks up each required view by id and casts it
 * into the holder's iv and tv fields, and reset sets both back to null.
 */
package ixdafen.lingxiu.com.ixdafen.view.fragment;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import ixdafen.lingxiu.com.ixdafen.R;

public class OneKeyBuy$MyAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final OneKeyBuy.MyAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv, "field 'iv'");
    target.iv = (ImageButton) view;
    view = finder.findRequiredView(source, R.id.tv, "field 'tv'");
    target.tv = (TextView) view;
  }

  /**
   * Only drops the holder's references; the views themselves are left as they are.
   */
  public static void reset(OneKeyBuy.MyAdapter.ViewHolder target) {
    target.iv = null;
    target.tv = null;
  }
}
