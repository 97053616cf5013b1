/*
 * Looks up the state icon and location text by ID inside one dialog grid cell and stores them in
 * that cell's holder. reset sets both back to null.
 */
package ixdafen.lingxiu.com.ixdafen.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import ixdafen.lingxiu.com.ixdafen.R;

public class CheckUpActivity$MyGvAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, CheckUpActivity.MyGvAdapter.ViewHolder target, Object source) {
    View view;
    // If either ID is missing from the cell layout, the required lookup fails instead of leaving a
    // null field.
    view = finder.findRequiredView(source, R.id.iv_state, "field 'ivState'");
    target.ivState = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_weizhi, "field 'tvWeizhi'");
    target.tvWeizhi = (TextView) view;
  }

  public static void reset(CheckUpActivity.MyGvAdapter.ViewHolder target) {
    target.ivState = null;
    target.tvWeizhi = null;
  }
}
