/*
 * Shows a two-page memo screen with a back button. onCreate binds the views and builds the
 * fragment list. initView checks for a 1080x1920 display, sets the title, attaches a pager adapter
 * backed by that list, and hands the pager to the tab indicator with two titles and the display
 * flag. The back button finishes the activity.
 */
package ixdafen.lingxiu.com.ixdafen.view.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.DisplayMetrics;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.List;

import ixdafen.lingxiu.com.ixdafen.R;
import ixdafen.lingxiu.com.ixdafen.view.BaseActivity;
import ixdafen.lingxiu.com.ixdafen.view.fragment.MemoItem1;
import ixdafen.lingxiu.com.ixdafen.view.fragment.MemoItem2;
import ixdafen.lingxiu.com.ixdafen.widgets.LazyViewPager;
import ixdafen.lingxiu.com.ixdafen.widgets.SimpleViewPagerIndicator;

public class MemoActivity extends BaseActivity {
    @InjectView(R.id.iv_back)
    ImageView ivBack;
    @InjectView(R.id.tv_title)
    TextView tvTitle;
    @InjectView(R.id.svpi)
    SimpleViewPagerIndicator svpi;
    @InjectView(R.id.vp_memo)
    LazyViewPager vpMemo;
    private MyFragmentPagerAdapter adapter;
    List<Fragment> list;
    private boolean isFullHd;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Layout, binding and the fragment list are set up before super.onCreate, so they are
        // already in place if the base class uses them there.
        setContentView(R.layout.activity_memo);
        ButterKnife.inject(this);
        list = new ArrayList<>();
        list.add(new MemoItem1());
        list.add(new MemoItem2());
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        // Only an exact portrait match counts: a 1080x1920 screen gives true, while the same
        // screen reporting 1920x1080 in landscape, or any other size, gives false.
        if (width == 1080 && height == 1920) {
            isFullHd = true;
        } else {
            isFullHd = false;
        }
        tvTitle.setText("备忘录");
        adapter = new MyFragmentPagerAdapter(getSupportFragmentManager());
        vpMemo.setAdapter(adapter);
        svpi.setViewPager(vpMemo);
        // The two titles line up with the two fragments in list, and the full-HD flag is passed on
        // to the indicator.
        svpi.setTitles(new String[]{"待收购", "已收购"}, isFullHd);


    }

    @Override
    protected void initdata() {

    }

    @Override
    protected void initListener() {

    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }

    class MyFragmentPagerAdapter extends FragmentPagerAdapter {

        public MyFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Returns the same fragment instances built in onCreate: position 0 is MemoItem1 and
         * position 1 is MemoItem2.
         */
        @Override
        public Fragment getItem(int position) {
            return list.get(position);
        }

        @Override
        public int getCount() {

            return list.size();
        }
    }
}
