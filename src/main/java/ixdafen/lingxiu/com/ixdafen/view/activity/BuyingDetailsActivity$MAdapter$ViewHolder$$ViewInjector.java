/*
 * Looks up the grid cell's text view by id and stores it in MAdapter's ViewHolder, whose
 * constructor triggers this through ButterKnife.inject; reset drops the reference.
 */
package ixdafen.lingxiu.com.ixdafen.view.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import ixdafen.lingxiu.com.ixdafen.R;

public class BuyingDetailsActivity$MAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, BuyingDetailsActivity.MAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv, "field 'tv'");
    target.tv = (TextView) view;
  }

  public static void reset(BuyingDetailsActivity.MAdapter.ViewHolder target) {
    target.tv = null;
  }
}
