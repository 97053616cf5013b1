package ixdafen.lingxiu.com.ixdafen.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A ListView that measures to the full height of its rows, so it shows every row inside a
 * ScrollView instead of scrolling by itself.
 */
public class NotScrollListView extends ListView {

    public NotScrollListView(Context context) {
        super(context);
    }

    public NotScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NotScrollListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int fullHeight = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, fullHeight);
    }
}
