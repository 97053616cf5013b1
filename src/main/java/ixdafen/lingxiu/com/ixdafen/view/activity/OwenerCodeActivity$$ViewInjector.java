/*
 * Binds OwenerCodeActivity's three view fields to their ids in the source and sends back-arrow
 * clicks to onViewClicked; reset clears the fields again. findRequiredView fails with the given
 * description when an id is missing.
 */
package ixdafen.lingxiu.com.ixdafen.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import ixdafen.lingxiu.com.ixdafen.R;

public class OwenerCodeActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final OwenerCodeActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          // The clicked view is passed on so that onViewClicked can tell the sources apart by id.
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.iv_code, "field 'ivCode'");
    target.ivCode = (ImageView) view;
  }

  public static void reset(OwenerCodeActivity target) {
    target.ivBack = null;
    target.tvTitle = null;
    target.ivCode = null;
  }
}
