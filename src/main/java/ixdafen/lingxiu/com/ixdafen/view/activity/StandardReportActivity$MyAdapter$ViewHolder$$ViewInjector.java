/*
 * Binds the five text views of one maintenance list row into a
 * StandardReportActivity.MyAdapter.ViewHolder and can clear them again; the row view passed to the
 * holder's constructor is the search source.
 */
package ixdafen.lingxiu.com.ixdafen.view.activity;

import android.view.View;

import butterknife.ButterKnife;

import ixdafen.lingxiu.com.ixdafen.R;

public class StandardReportActivity$MyAdapter$ViewHolder$$ViewInjector {
  /**
   * source is the inflated row, not the activity, so tv_time here resolves to the row's own view
   * even though the activity binds an id of the same name in its own layout.
   */
  public static void inject(ButterKnife.Finder finder, final ixdafen.lingxiu.com.ixdafen.view.activity.StandardReportActivity.MyAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_type, "field 'tvType'");
    target.tvType = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
    target.tvTime = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.xiangmu, "field 'xiangmu'");
    target.xiangmu = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.cailiao, "field 'cailiao'");
    target.cailiao = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tv_licheng, "field 'tvLicheng'");
    target.tvLicheng = (android.widget.TextView) view;
  }
  public static void reset(ixdafen.lingxiu.com.ixdafen.view.activity.StandardReportActivity.MyAdapter.ViewHolder target) {
    target.tvType = null;
    target.tvTime = null;
    target.xiangmu = null;
    target.cailiao = null;
    target.tvLicheng = null;
  }
}
