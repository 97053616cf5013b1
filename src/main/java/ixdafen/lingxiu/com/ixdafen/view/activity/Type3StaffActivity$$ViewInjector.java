/*
 * Binds and unbinds the list view of Type3StaffActivity through ButterKnife: inject looks up the
 * required view with id lv_receiving and casts it into lv, and reset clears that field again.
 */
package ixdafen.lingxiu.com.ixdafen.view.activity;

import android.view.View;

import butterknife.ButterKnife;

import ixdafen.lingxiu.com.ixdafen.R;

public class Type3StaffActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ixdafen.lingxiu.com.ixdafen.view.activity.Type3StaffActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_receiving, "field 'lv'");
    target.lv = (ixdafen.lingxiu.com.ixdafen.widgets.XListView) view;
  }

  public static void reset(ixdafen.lingxiu.com.ixdafen.view.activity.Type3StaffActivity target) {
    target.lv = null;
  }
}
