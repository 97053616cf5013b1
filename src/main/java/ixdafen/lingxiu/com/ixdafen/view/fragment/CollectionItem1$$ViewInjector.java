/*
 * Copies the fragment's list view and background image out of an inflated layout into its fields,
 * looking each up by id and failing if one is absent; reset sets both fields back to null.
 */
package ixdafen.lingxiu.com.ixdafen.view.fragment;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import ixdafen.lingxiu.com.ixdafen.R;
import ixdafen.lingxiu.com.ixdafen.widgets.XListView;

public class CollectionItem1$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ixdafen.lingxiu.com.ixdafen.view.fragment.CollectionItem1 target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv, "field 'lv'");
    target.lv = (XListView) view;
    view = finder.findRequiredView(source, R.id.iv_bg, "field 'ivBg'");
    target.ivBg = (ImageView) view;
  }

  public static void reset(ixdafen.lingxiu.com.ixdafen.view.fragment.CollectionItem1 target) {
    target.lv = null;
    target.ivBg = null;
  }
}
