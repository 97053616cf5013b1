/*
 * Binds the first list's row holder's single text field to the tv_bank_name view inside a row, and
 * reset sets that field back to null so the holder drops the view.
 */
package ixdafen.lingxiu.com.ixdafen.view.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import ixdafen.lingxiu.com.ixdafen.R;

public class SelectWeiZhangCityActivity$MyAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ixdafen.lingxiu.com.ixdafen.view.activity.SelectWeiZhangCityActivity.MyAdapter.ViewHolder target, Object source) {
    View view;
    // A row layout without tv_bank_name makes findRequiredView fail here.
    view = finder.findRequiredView(source, R.id.tv_bank_name, "field 'tvBankName'");
    target.tvBankName = (TextView) view;
  }

  public static void reset(ixdafen.lingxiu.com.ixdafen.view.activity.SelectWeiZhangCityActivity.MyAdapter.ViewHolder target) {
    target.tvBankName = null;
  }
}
