/*
 * Binds the single text view of a MyThirdAdapter row holder from its inflated row by the
 * tv_bank_name id, and reset nulls it again.
 */
package ixdafen.lingxiu.com.ixdafen.view.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import ixdafen.lingxiu.com.ixdafen.R;

public class SelectCarModelActivity$MyThirdAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final SelectCarModelActivity.MyThirdAdapter.ViewHolder target, Object source) {
    View view;
    // The row layout must contain tv_bank_name as a TextView, or the lookup or the cast fails.
    view = finder.findRequiredView(source, R.id.tv_bank_name, "field 'tvBankName'");
    target.tvBankName = (TextView) view;
  }

  public static void reset(SelectCarModelActivity.MyThirdAdapter.ViewHolder target) {
    target.tvBankName = null;
  }
}
