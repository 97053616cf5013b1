package ixdafen.lingxiu.com.ixdafen.widgets;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import ixdafen.lingxiu.com.ixdafen.R;

/**
 * A ListView with pull-to-refresh and load-more.
 * <ul>
 * <li>Pulling the list down at its top opens a header ("下拉刷新", then "松开刷新数据"); letting go
 * far enough calls onRefresh and keeps the header open ("正在刷新...") until stopRefresh().</li>
 * <li>While load-more is on (setPullLoadEnable(true)) a footer "加载更多" ends the list: tapping it,
 * or scrolling up to the end of the list, calls onLoadMore and shows "正在加载..." until
 * stopLoadMore().</li>
 * </ul>
 * The header is the list's first row, so item positions given to an OnItemClickListener are one
 * more than the adapter's; neither the header nor the footer is an item that can be clicked.
 * The list is its own OnScrollListener (for reaching the end), so don't set another.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    /** How much of the finger's way the header follows. */
    private static final float PULL_RATIO = 1.8f;
    private static final int RESET_DURATION = 250;

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    private IXListViewListener listener;

    private final LinearLayout headerContainer;
    private final View headerContent;
    private final TextView headerHint;
    private final TextView headerTime;
    private final ProgressBar headerProgress;
    /** The header content's full height: the pull that is enough to refresh. */
    private final int headerHeight;
    private ValueAnimator headerAnimator;
    private boolean pullRefreshEnable = true;
    private boolean refreshing;

    private final View footerView;
    private final View footerContent;
    private final TextView footerHint;
    private final ProgressBar footerProgress;
    private boolean pullLoadEnable;
    private boolean loading;

    private float lastY = -1;
    private float downY;
    /** The last gesture moved the list's content up, towards its end. */
    private boolean movedUp;
    private int scrollState = SCROLL_STATE_IDLE;
    private final int touchSlop;

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = LayoutInflater.from(context);

        View header = inflater.inflate(R.layout.core_xlistview_header, this, false);
        headerContainer = (LinearLayout) header.findViewById(R.id.core_xlistview_header_container);
        headerContent = header.findViewById(R.id.core_xlistview_header_content);
        headerHint = (TextView) header.findViewById(R.id.core_xlistview_header_hint);
        headerTime = (TextView) header.findViewById(R.id.core_xlistview_header_time);
        headerProgress = (ProgressBar) header.findViewById(R.id.core_xlistview_header_progress);
        headerHeight = headerContent.getLayoutParams().height;
        addHeaderView(header, null, false);

        footerView = inflater.inflate(R.layout.core_xlistview_footer, this, false);
        footerContent = footerView.findViewById(R.id.core_xlistview_footer_content);
        footerHint = (TextView) footerView.findViewById(R.id.core_xlistview_footer_hint);
        footerProgress = (ProgressBar) footerView.findViewById(R.id.core_xlistview_footer_progress);
        addFooterView(footerView, null, false);

        super.setOnScrollListener(this);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setXListViewListener(IXListViewListener listener) {
        this.listener = listener;
    }

    /** Turns pull-to-refresh on or off (on at first). */
    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
        headerContent.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Turns load-more on (the footer shows "加载更多") or off (no footer; typically once the last
     * page has arrived). Off at first.
     */
    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
        loading = false;
        showFooterNormal();
        if (enable) {
            footerContent.setVisibility(View.VISIBLE);
            footerView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    startLoadMore();
                }
            });
        } else {
            footerContent.setVisibility(View.GONE);
            footerView.setOnClickListener(null);
            footerView.setClickable(false);
        }
    }

    /** The text under the header's hint, e.g. "上次刷新时间：12:00:00". */
    public void setRefreshTime(String time) {
        headerTime.setText(time);
        headerTime.setVisibility(View.VISIBLE);
    }

    /** Closes the header after a refresh (safe when none runs). */
    public void stopRefresh() {
        refreshing = false;
        headerProgress.setVisibility(View.GONE);
        headerHint.setText(R.string.core_xlistview_header_hint_normal);
        animateHeaderTo(0);
    }

    /** Shows "正在加载..." and calls onLoadMore, unless load-more is off or a load already runs. */
    public void startLoadMore() {
        if (!pullLoadEnable || loading) {
            return;
        }
        loading = true;
        footerProgress.setVisibility(View.VISIBLE);
        footerHint.setText(R.string.core_xlistview_footer_hint_loading);
        if (listener != null) {
            listener.onLoadMore();
        }
    }

    /** Ends a load: the footer shows "加载更多" again (safe when none runs). */
    public void stopLoadMore() {
        loading = false;
        showFooterNormal();
    }

    private void showFooterNormal() {
        footerProgress.setVisibility(View.GONE);
        footerHint.setText(R.string.core_xlistview_footer_hint_normal);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                downY = lastY;
                if (headerAnimator != null) {
                    headerAnimator.cancel();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (lastY == -1) {
                    lastY = ev.getRawY();
                    downY = lastY;
                }
                float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                int visible = headerVisibleHeight();
                if (pullRefreshEnable && !refreshing && getFirstVisiblePosition() == 0
                        && (visible > 0 || deltaY > 0)) {
                    setHeaderVisibleHeight((int) (visible + deltaY / PULL_RATIO));
                    headerHint.setText(headerVisibleHeight() >= headerHeight
                            ? R.string.core_xlistview_header_hint_ready
                            : R.string.core_xlistview_header_hint_normal);
                    setSelection(0);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                movedUp = ev.getRawY() < downY;
                boolean pushedUp = downY - ev.getRawY() > touchSlop;
                lastY = -1;
                if (pullRefreshEnable && !refreshing && headerVisibleHeight() >= headerHeight) {
                    refreshing = true;
                    headerProgress.setVisibility(View.VISIBLE);
                    headerHint.setText(R.string.core_xlistview_header_hint_loading);
                    animateHeaderTo(headerHeight);
                    if (listener != null) {
                        listener.onRefresh();
                    }
                } else {
                    animateHeaderTo(refreshing ? headerHeight : 0);
                    // pushed up with the footer in sight (a list too short to scroll, or a drag
                    // begun on the footer, reports no scrolling)
                    if (pushedUp && getLastVisiblePosition() >= getCount() - 1) {
                        startLoadMore();
                    }
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int state) {
        int before = scrollState;
        scrollState = state;
        // a scroll by the user has come to rest at the end of the list
        if (state == SCROLL_STATE_IDLE && before != SCROLL_STATE_IDLE && movedUp
                && getLastVisiblePosition() >= getCount() - 1) {
            startLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    private int headerVisibleHeight() {
        return headerContainer.getLayoutParams().height;
    }

    private void setHeaderVisibleHeight(int height) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) headerContainer.getLayoutParams();
        lp.height = Math.max(0, height);
        headerContainer.setLayoutParams(lp);
    }

    private void animateHeaderTo(int height) {
        if (headerAnimator != null) {
            headerAnimator.cancel();
        }
        int from = headerVisibleHeight();
        if (from == height) {
            return;
        }
        headerAnimator = ValueAnimator.ofInt(from, height);
        headerAnimator.setDuration(RESET_DURATION);
        headerAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setHeaderVisibleHeight((Integer) animation.getAnimatedValue());
            }
        });
        headerAnimator.start();
    }
}
