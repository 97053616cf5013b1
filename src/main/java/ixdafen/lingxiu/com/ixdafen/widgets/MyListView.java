package ixdafen.lingxiu.com.ixdafen.widgets;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The list of a detail screen whose first row is the detail itself: a list with pull-to-refresh
 * and load-more, as XListView (its IXListViewListener, setPullRefreshEnable, setPullLoadEnable,
 * stopRefresh and stopLoadMore).
 */
public class MyListView extends XListView {

    public MyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
