/*
 * Fills the icon and label fields of one filter-chip grid cell's holder from its inflated cell
 * view, and reset nulls both so the holder no longer refers to those views.
 */
package ixdafen.lingxiu.com.ixdafen.view.fragment;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import ixdafen.lingxiu.com.ixdafen.R;

public class BuyMessage$MAdapter$ViewHolder$$ViewInjector
{
  public static void inject(ButterKnife.Finder finder, BuyMessage.MAdapter.ViewHolder target, Object source)
  {
    target.iv = ((ImageView)finder.findRequiredView(source, R.id.iv, "field 'iv'"));
    target.tv = ((TextView)finder.findRequiredView(source, R.id.tv, "field 'tv'"));
  }

  public static void reset(BuyMessage.MAdapter.ViewHolder target)
  {
    target.iv = null;
    target.tv = null;
  }
}
