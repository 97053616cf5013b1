/*
 * Binds MemoItem1's list and empty-state image views. inject finds each required view in the
 * source by id and casts it into the target's field, and reset sets both fields back to null.
 */
package ixdafen.lingxiu.com.ixdafen.view.fragment;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import ixdafen.lingxiu.com.ixdafen.R;
import ixdafen.lingxiu.com.ixdafen.widgets.XListView;

public class MemoItem1$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final MemoItem1 target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_memo, "field 'lvMemo'");
    target.lvMemo = (XListView) view;
    view = finder.findRequiredView(source, R.id.iv_wjl, "field 'iv_wjl'");
    target.iv_wjl = (ImageView) view;
  }

  public static void reset(MemoItem1 target) {
    target.lvMemo = null;
    target.iv_wjl = null;
  }
}
