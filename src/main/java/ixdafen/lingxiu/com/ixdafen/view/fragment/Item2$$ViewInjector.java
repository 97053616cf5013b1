/*
 * Binds the three views of an Item2 layout into its fields by resource ID and sends clicks on the
 * tv_all view to the fragment's onViewClicked. reset clears the same fields so the fragment stops
 * holding the views.
 */
package ixdafen.lingxiu.com.ixdafen.view.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import ixdafen.lingxiu.com.ixdafen.R;
import ixdafen.lingxiu.com.ixdafen.widgets.NotScrollListView;

public class Item2$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final Item2 target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv, "field 'lv'");
    target.lv = (NotScrollListView) view;
    view = finder.findRequiredView(source, R.id.tv_all, "field 'tvAll' and method 'onViewClicked'");
    target.tvAll = (TextView) view;
    // The anonymous listener captures the final target, so each click is passed on together with
    // the clicked view.
    view.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(
            View p0
          ) {
            target.onViewClicked(p0);
          }
        });
    view = finder.findRequiredView(source, R.id.iv_bg, "field 'ivBg'");
    target.ivBg = (ImageView) view;
  }

  public static void reset(Item2 target) {
    target.lv = null;
    target.tvAll = null;
    target.ivBg = null;
  }
}
