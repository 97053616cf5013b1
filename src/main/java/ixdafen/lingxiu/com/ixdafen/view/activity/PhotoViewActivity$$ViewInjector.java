/*
 * Binds PhotoViewActivity's back button, title text and PhotoView to their layout views by id, and
 * sends back-button clicks to onViewClicked. reset sets those three fields back to null.
 */
package ixdafen.lingxiu.com.ixdafen.view.activity;

import android.view.View;

import butterknife.ButterKnife;

import ixdafen.lingxiu.com.ixdafen.R;

public class PhotoViewActivity$$ViewInjector {
  public static void inject(final ButterKnife.Finder finder, final ixdafen.lingxiu.com.ixdafen.view.activity.PhotoViewActivity target, Object source) {
    View view;
    // The description string names the field and method this view feeds, so a failure message can
    // say which binding had no matching view.
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = (android.widget.ImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.pv, "field 'pv'");
    target.pv = (com.github.chrisbanes.photoview.PhotoView) view;
  }

  public static void reset(ixdafen.lingxiu.com.ixdafen.view.activity.PhotoViewActivity target) {
    target.ivBack = null;
    target.tvTitle = null;
    target.pv = null;
  }
}
