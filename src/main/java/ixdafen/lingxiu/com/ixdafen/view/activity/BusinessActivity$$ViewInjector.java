/*
 * Binds BusinessActivity's views onto its fields and clears them again. inject looks up the back
 * button, title, list and background image inside source, casts each to its field's type and
 * stores it, and makes back-button clicks call onViewClicked. reset sets the same four fields to
 * null. inject has to run before the activity uses any of them.
 */
package ixdafen.lingxiu.com.ixdafen.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import ixdafen.lingxiu.com.ixdafen.R;
import ixdafen.lingxiu.com.ixdafen.widgets.XListView;

public class BusinessActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ixdafen.lingxiu.com.ixdafen.view.activity.BusinessActivity target, Object source) {
    View view;
    // Every lookup here is required: if source has no view with this id the finder fails, and the
    // text names the field and method for that error.
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = (ImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.lv, "field 'lv'");
    target.lv = (XListView) view;
    view = finder.findRequiredView(source, R.id.iv_bg, "field 'ivBg'");
    target.ivBg = (ImageView) view;
  }

  public static void reset(ixdafen.lingxiu.com.ixdafen.view.activity.BusinessActivity target) {
    target.ivBack = null;
    target.tvTitle = null;
    target.lv = null;
    target.ivBg = null;
  }
}
