/*
 * Binds and clears the five text views of one maintenance row for MyBaoyangAdapter.ViewHolder,
 * whose constructor calls inject with the inflated row.
 */
package ixdafen.lingxiu.com.ixdafen.view.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import ixdafen.lingxiu.com.ixdafen.R;

public class HighReportFragment$MyBaoyangAdapter$ViewHolder$$ViewInjector {
  /**
   * All five ids must exist in the row layout. tv_type and tv_time share names with ids in the
   * fragment layout, but they are resolved only inside the row passed as source.
   */
  public static void inject(ButterKnife.Finder finder, final ixdafen.lingxiu.com.ixdafen.view.fragment.HighReportFragment.MyBaoyangAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_type, "field 'tvType'");
    target.tvType = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
    target.tvTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.xiangmu, "field 'xiangmu'");
    target.xiangmu = (TextView) view;
    view = finder.findRequiredView(source, R.id.cailiao, "field 'cailiao'");
    target.cailiao = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_licheng, "field 'tvLicheng'");
    target.tvLicheng = (TextView) view;
  }

  /**
   * Clears the five fields set by inject.
   */
  public static void reset(ixdafen.lingxiu.com.ixdafen.view.fragment.HighReportFragment.MyBaoyangAdapter.ViewHolder target) {
    target.tvType = null;
    target.tvTime = null;
    target.xiangmu = null;
    target.cailiao = null;
    target.tvLicheng = null;
  }
}
