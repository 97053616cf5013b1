/*
 * Binds a province row holder's tv_city to the TextView with that id in the row view, and reset()
 * clears it to null again.
 */
package ixdafen.lingxiu.com.ixdafen.view.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import ixdafen.lingxiu.com.ixdafen.R;

public class SelectAnyCityActivity$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, SelectAnyCityActivity.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_city, "field 'tv_city'");
    target.tv_city = (TextView) view;
  }

  public static void reset(SelectAnyCityActivity.ViewHolder target) {
    target.tv_city = null;
  }
}
