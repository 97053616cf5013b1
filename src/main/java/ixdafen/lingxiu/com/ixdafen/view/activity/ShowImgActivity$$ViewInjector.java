/*
 * Finds the PhotoView with id iv in the source and stores it in ShowImgActivity.photoView; reset
 * sets that field back to null.
 */
package ixdafen.lingxiu.com.ixdafen.view.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.github.chrisbanes.photoview.PhotoView;

import ixdafen.lingxiu.com.ixdafen.R;

public class ShowImgActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ixdafen.lingxiu.com.ixdafen.view.activity.ShowImgActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv, "field 'photoView'");
    target.photoView = (PhotoView) view;
  }

  public static void reset(ixdafen.lingxiu.com.ixdafen.view.activity.ShowImgActivity target) {
    target.photoView = null;
  }
}
