/*
 * Fills and clears the view fields of one list-row holder. inject resolves seven ids against the
 * row view and casts each into its field, and reset sets all seven back to null. No click
 * listeners are attached here, because the adapter sets them itself each time getView runs.
 */
package ixdafen.lingxiu.com.ixdafen.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import ixdafen.lingxiu.com.ixdafen.R;

public class QueryListActivity$MyAdapter$ViewHolder01$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, QueryListActivity.MyAdapter.ViewHolder01 target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_brand, "field 'tvBrand'");
    target.tvBrand = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_vin, "field 'tvVin'");
    target.tvVin = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_erweima, "field 'tvErWeiMa'");
    target.tvErWeiMa = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
    target.tvTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_creat, "field 'tvCreat'");
    target.tvCreat = (TextView) view;
    view = finder.findRequiredView(source, R.id.iv_delete, "field 'ivDelete'");
    target.ivDelete = (ImageView) view;
    // The id tv is bound to the field tvTitle, which the adapter uses as the row's link to the
    // edit-report screen.
    view = finder.findRequiredView(source, R.id.tv, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
  }

  public static void reset(QueryListActivity.MyAdapter.ViewHolder01 target) {
    target.tvBrand = null;
    target.tvVin = null;
    target.tvErWeiMa = null;
    target.tvTime = null;
    target.tvCreat = null;
    target.ivDelete = null;
    target.tvTitle = null;
  }
}
