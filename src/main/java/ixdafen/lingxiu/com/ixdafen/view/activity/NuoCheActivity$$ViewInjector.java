/*
 * Binds NuoCheActivity's back icon, title, plate number, content text and the tv view to its
 * fields. Clicks on the back icon and on tv both go to the one onViewClicked handler. reset clears
 * those same five fields.
 */
package ixdafen.lingxiu.com.ixdafen.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import ixdafen.lingxiu.com.ixdafen.R;

public class NuoCheActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final NuoCheActivity target, Object source) {
    View view;
    // findRequiredView fails with this quoted description when the id is absent, so every id
    // listed here must exist in the layout passed as source.
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = (ImageView) view;
    // Both clickable views share one handler, which tells them apart by view id, so p0 is passed
    // on to it.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_carNum, "field 'tvCarNum'");
    target.tvCarNum = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_content, "field 'tvContent'");
    target.tvContent = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv, "field 'tv' and method 'onViewClicked'");
    target.tv = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
  }

  /**
   * After reset the fields are null, so view access through them must not happen until inject runs
   * again.
   */
  public static void reset(NuoCheActivity target) {
    target.ivBack = null;
    target.tvTitle = null;
    target.tvCarNum = null;
    target.tvContent = null;
    target.tv = null;
  }
}
