/*
 * Binds the back arrow, title and list of ShowFranchiseeActivity into its fields, looking each up
 * by id in the source, and routes the back arrow's clicks to onViewClicked; reset clears the same
 * three fields.
 */
package ixdafen.lingxiu.com.ixdafen.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import ixdafen.lingxiu.com.ixdafen.R;
import ixdafen.lingxiu.com.ixdafen.widgets.XListView;

public class ShowFranchiseeActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ixdafen.lingxiu.com.ixdafen.view.activity.ShowFranchiseeActivity target, Object source) {
    View view;
    // findRequiredView stops with an error naming this field and method when the id is absent, so
    // every listed view must exist in the layout.
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = (ImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          // The listener calls back into target, which is why the parameter is final.
          target.onViewClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.lv, "field 'lv'");
    target.lv = (XListView) view;
  }

  public static void reset(ixdafen.lingxiu.com.ixdafen.view.activity.ShowFranchiseeActivity target) {
    target.ivBack = null;
    target.tvTitle = null;
    target.lv = null;
  }
}
