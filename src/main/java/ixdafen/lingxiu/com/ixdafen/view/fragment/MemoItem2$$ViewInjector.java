/*
 * Assigns MemoItem2's memo list and empty-state image from views looked up by id in the source,
 * and reset clears both fields.
 */
package ixdafen.lingxiu.com.ixdafen.view.fragment;

import android.view.View;

import butterknife.ButterKnife;

import ixdafen.lingxiu.com.ixdafen.R;
import ixdafen.lingxiu.com.ixdafen.widgets.XListView;

public class MemoItem2$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final MemoItem2 target, Object source) {
    View view;
    // A missing id makes this lookup fail here instead of leaving a null field.
    view = finder.findRequiredView(source, R.id.lv_memo, "field 'lvMemo'");
    target.lvMemo = (XListView) view;
    view = finder.findRequiredView(source, R.id.iv_wjl, "field 'iv_wjl'");
    target.iv_wjl = (android.widget.ImageView) view;
  }

  public static void reset(MemoItem2 target) {
    target.lvMemo = null;
    target.iv_wjl = null;
  }
}
