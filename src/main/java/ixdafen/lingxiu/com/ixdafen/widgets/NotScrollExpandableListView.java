package ixdafen.lingxiu.com.ixdafen.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/**
 * An ExpandableListView that measures to the full height of its groups and children, so it shows
 * every row inside a ScrollView instead of scrolling by itself.
 */
public class NotScrollExpandableListView extends ExpandableListView {

    public NotScrollExpandableListView(Context context) {
        super(context);
    }

    public NotScrollExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NotScrollExpandableListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int fullHeight = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, fullHeight);
    }
}
