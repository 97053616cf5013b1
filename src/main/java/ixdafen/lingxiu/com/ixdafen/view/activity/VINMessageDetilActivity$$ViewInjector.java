/*
 * Binds the detail screen's views by resource id onto the activity's fields, and sends taps on the
 * back icon and the two row layouts to the activity's onViewClicked overloads. inject must run
 * after the content view is set, because findRequiredView looks each id up in source. reset nulls
 * the same nine fields so the activity stops holding the views.
 */
package ixdafen.lingxiu.com.ixdafen.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import ixdafen.lingxiu.com.ixdafen.R;
import ixdafen.lingxiu.com.ixdafen.widgets.NotScrollListView;

public class VINMessageDetilActivity$$ViewInjector {
  /**
   * Every lookup is required, so a layout missing any of these ids stops injection at that id, and
   * the quoted text names the field in the error. target is final so the click listeners can call
   * back into the activity.
   */
  public static void inject(ButterKnife.Finder finder, final VINMessageDetilActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = (ImageView) view;
    // The back icon calls the no-argument onViewClicked, while the two row layouts below call the
    // View overload with the tapped view, so one handler can tell the rows apart by id.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onViewClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_chejiahao, "field 'tvChejiahao'");
    target.tvChejiahao = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_detile, "field 'tvDetile'");
    target.tvDetile = (TextView) view;
    view = finder.findRequiredView(source, R.id.ll_detile, "field 'llDetile' and method 'onViewClicked'");
    target.llDetile = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_standard, "field 'tvStandard'");
    target.tvStandard = (TextView) view;
    view = finder.findRequiredView(source, R.id.ll_standard, "field 'llStandard' and method 'onViewClicked'");
    target.llStandard = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_zhibao, "field 'tvZhibao'");
    target.tvZhibao = (TextView) view;
    view = finder.findRequiredView(source, R.id.lv_baoyang, "field 'lvBaoyang'");
    target.lvBaoyang = (NotScrollListView) view;
  }
  /**
   * Clears every field that inject sets, in the same order, and is meant to follow inject when the
   * views are released.
   */
  public static void reset(VINMessageDetilActivity target) {
    target.ivBack = null;
    target.tvTitle = null;
    target.tvChejiahao = null;
    target.tvDetile = null;
    target.llDetile = null;
    target.tvStandard = null;
    target.llStandard = null;
    target.tvZhibao = null;
    target.lvBaoyang = null;
  }
}
