/*
 * Looks up the location, count and state text views by ID in one fault-list child row and stores
 * them in that row's holder, so the adapter can fill them. reset sets all three back to null.
 */
package ixdafen.lingxiu.com.ixdafen.view.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import ixdafen.lingxiu.com.ixdafen.R;

public class CheckUpActivity$Myadapter$ViewHolder$$ViewInjector {
  /**
   * Lookups run in field order, and the first missing ID stops the rest.
   */
  public static void inject(ButterKnife.Finder finder, CheckUpActivity.Myadapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_fault_location, "field 'tvFaultLocation'");
    target.tvFaultLocation = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_fault_count, "field 'tvFaultCount'");
    target.tvFaultCount = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_state, "field 'tvState'");
    target.tvState = (TextView) view;
  }

  public static void reset(CheckUpActivity.Myadapter.ViewHolder target) {
    target.tvFaultLocation = null;
    target.tvFaultCount = null;
    target.tvState = null;
  }
}
