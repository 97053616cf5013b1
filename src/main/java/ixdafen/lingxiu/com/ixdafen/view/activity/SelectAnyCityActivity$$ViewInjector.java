/*
 * Binds the SelectAnyCityActivity fields to their views in the given source, where each lookup is
 * required and the result is cast to the field's type. The back icon also gets a click listener
 * that forwards to onClickView(), and the list with id lv_city goes into the field lv_province.
 * reset() sets the same five fields back to null.
 */
package ixdafen.lingxiu.com.ixdafen.view.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import ixdafen.lingxiu.com.ixdafen.R;

public class SelectAnyCityActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final SelectAnyCityActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = (TextView) view;
    view = finder.findRequiredView(source, R.id.iv_back, "field 'iv_back' and method 'onClickView'");
    target.iv_back = (ImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClickView(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.lv_city, "field 'lv_province'");
    target.lv_province = (ListView) view;
    view = finder.findRequiredView(source, R.id.fg_city, "field 'fg_city1'");
    target.fg_city1 = (FrameLayout) view;
    view = finder.findRequiredView(source, R.id.tv_right, "field 'tvRight'");
    target.tvRight = (TextView) view;
  }

  public static void reset(SelectAnyCityActivity target) {
    target.tv_title = null;
    target.iv_back = null;
    target.lv_province = null;
    target.fg_city1 = null;
    target.tvRight = null;
  }
}
