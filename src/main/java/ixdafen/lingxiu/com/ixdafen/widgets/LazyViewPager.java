package ixdafen.lingxiu.com.ixdafen.widgets;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashSet;
import java.util.Set;

/**
 * A ViewPager that loads its pages lazily: a page is created only once it has been the current
 * page. The pages beside the current one stay empty until the user moves to them, so a tab's
 * fragment (and the request it makes) starts only when that tab is opened.
 */
public class LazyViewPager extends ViewPager {

    private LazyAdapter lazyAdapter;

    public LazyViewPager(Context context) {
        super(context);
    }

    public LazyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        if (lazyAdapter != null) {
            lazyAdapter.release();
        }
        lazyAdapter = adapter == null ? null : new LazyAdapter(adapter);
        super.setAdapter(lazyAdapter);
    }

    /**
     * Marks a page that has not been current yet: it has no view until it is created.
     */
    private static final class Pending {
        final int position;

        Pending(int position) {
            this.position = position;
        }
    }

    /**
     * Hands the given adapter's pages to the pager, putting a Pending in place of each page that
     * has not been current yet. When the pager makes a Pending current, it is dropped and the real
     * page is created in its place.
     */
    private final class LazyAdapter extends PagerAdapter {
        private final PagerAdapter pages;
        private final Set<Integer> opened = new HashSet<>();
        private final DataSetObserver observer = new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                notifyDataSetChanged();
            }
        };
        private boolean refreshPosted;

        LazyAdapter(PagerAdapter pages) {
            this.pages = pages;
            pages.registerDataSetObserver(observer);
        }

        void release() {
            pages.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return pages.getCount();
        }

        @Override
        public void startUpdate(ViewGroup container) {
            pages.startUpdate(container);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            if (position == getCurrentItem()) {
                opened.add(position);
            }
            if (opened.contains(position)) {
                return pages.instantiateItem(container, position);
            }
            return new Pending(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            if (!(object instanceof Pending)) {
                pages.destroyItem(container, position, object);
            }
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            if (object instanceof Pending) {
                opened.add(position);
                refreshLater();
            } else {
                pages.setPrimaryItem(container, position, object);
            }
        }

        @Override
        public void finishUpdate(ViewGroup container) {
            pages.finishUpdate(container);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return !(object instanceof Pending) && pages.isViewFromObject(view, object);
        }

        @Override
        public int getItemPosition(Object object) {
            if (object instanceof Pending) {
                return opened.contains(((Pending) object).position) ? POSITION_NONE : POSITION_UNCHANGED;
            }
            return pages.getItemPosition(object);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return pages.getPageTitle(position);
        }

        @Override
        public float getPageWidth(int position) {
            return pages.getPageWidth(position);
        }

        @Override
        public Parcelable saveState() {
            return pages.saveState();
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
            pages.restoreState(state, loader);
        }

        /**
         * The pager is in the middle of laying out its pages when it names the current one, so
         * the Pending is swapped for the real page right after.
         */
        private void refreshLater() {
            if (refreshPosted) {
                return;
            }
            refreshPosted = true;
            post(new Runnable() {
                @Override
                public void run() {
                    refreshPosted = false;
                    if (lazyAdapter == LazyAdapter.this) {
                        notifyDataSetChanged();
                    }
                }
            });
        }
    }
}
