package ixdafen.lingxiu.com.ixdafen.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The tab strip above a LazyViewPager: one title per page, side by side, and a line under the
 * current one that follows the pager as it scrolls. Tapping a title opens its page.
 */
public class SimpleViewPagerIndicator extends LinearLayout {

    private static final int TITLE_COLOR = 0xFF333333;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int indicatorColor = 0xFF3F7FD9;
    private int tabCount;
    private int current;
    private float translationX;
    private LazyViewPager viewPager;

    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (tabCount > 0) {
                translationX = (float) getWidth() / tabCount * (position + positionOffset);
                invalidate();
            }
        }

        @Override
        public void onPageSelected(int position) {
            select(position);
        }
    };

    public SimpleViewPagerIndicator(Context context) {
        this(context, null);
    }

    public SimpleViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
        paint.setColor(indicatorColor);
    }

    /**
     * Puts one title per page, in page order. A 1080x1920 screen gets a larger title text.
     */
    public void setTitles(String[] titles, boolean isFullHd) {
        removeAllViews();
        tabCount = titles.length;
        for (int i = 0; i < titles.length; i++) {
            TextView tv = new TextView(getContext());
            tv.setText(titles[i]);
            tv.setGravity(Gravity.CENTER);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, isFullHd ? 16 : 15);
            LayoutParams lp = new LayoutParams(0, LayoutParams.MATCH_PARENT);
            lp.weight = 1;
            final int page = i;
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (viewPager != null) {
                        viewPager.setCurrentItem(page);
                    }
                }
            });
            addView(tv, lp);
        }
        select(current);
    }

    public void setIndicatorColor(int color) {
        indicatorColor = color;
        paint.setColor(color);
        select(current);
        invalidate();
    }

    /**
     * Follows the given pager: the line moves as it scrolls and the title of its page is marked.
     */
    public void setViewPager(LazyViewPager pager) {
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(pageListener);
        }
        viewPager = pager;
        pager.addOnPageChangeListener(pageListener);
        select(pager.getCurrentItem());
    }

    /**
     * Moves the line under the title of the given page, for a strip the given width wide.
     */
    public void scroll(int position, int width) {
        translationX = tabCount == 0 ? 0 : (float) width / tabCount * position;
        invalidate();
    }

    /**
     * Moves the line under the title of the given page and marks that title.
     */
    public void scrollToPosition(int position, int width) {
        scroll(position, width);
        select(position);
    }

    public int getScreenWidth() {
        return getResources().getDisplayMetrics().widthPixels;
    }

    private void select(int position) {
        current = position;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof TextView) {
                ((TextView) child).setTextColor(i == position ? indicatorColor : TITLE_COLOR);
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (tabCount > 0) {
            float tabWidth = (float) getWidth() / tabCount;
            float lineHeight = 2 * getResources().getDisplayMetrics().density;
            canvas.drawRect(translationX, getHeight() - lineHeight, translationX + tabWidth, getHeight(), paint);
        }
    }
}
