/*
 * Finds the five views of one bank-card row (logo, bank type text, number text, clickable row
 * container, delete text) inside a row view and stores them on a ViewHolder. reset nulls them
 * again. Each lookup is required, so the row layout must contain all five ids, and each view must
 * match the widget type it is cast to.
 */
package ixdafen.lingxiu.com.ixdafen.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import ixdafen.lingxiu.com.ixdafen.R;

public class SelectBankCardActivity$MyAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final SelectBankCardActivity.MyAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_logo, "field 'ivLogo'");
    target.ivLogo = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv, "field 'tv'");
    target.tv = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_num, "field 'tvNum'");
    target.tvNum = (TextView) view;
    view = finder.findRequiredView(source, R.id.rel_bank, "field 'relBank'");
    target.relBank = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.tv_delete, "field 'tvDelete'");
    target.tvDelete = (TextView) view;
  }

  /**
   * Undoes inject by dropping the holder's view references.
   */
  public static void reset(SelectBankCardActivity.MyAdapter.ViewHolder target) {
    target.ivLogo = null;
    target.tv = null;
    target.tvNum = null;
    target.relBank = null;
    target.tvDelete = null;
  }
}
