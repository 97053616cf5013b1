/*
 * Shows a screen with a title, a back icon and two fragment pages, switched by a tab indicator
 * tied to the pager. onCreate puts the two fragments into list, the pager adapter serves them from
 * that shared list by position, and initView attaches the adapter to the pager and the pager to
 * the indicator before giving it two titles. Tapping back closes the screen.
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
import ixdafen.lingxiu.com.ixdafen.view.fragment.CollectionItem1;
import ixdafen.lingxiu.com.ixdafen.view.fragment.CollectionItem2;
import ixdafen.lingxiu.com.ixdafen.widgets.LazyViewPager;
import ixdafen.lingxiu.com.ixdafen.widgets.SimpleViewPagerIndicator;

public class MyCollectionActivity extends BaseActivity {

    @InjectView(R.id.iv_back)
    ImageView ivBack;
    @InjectView(R.id.tv_title)
    TextView tvTitle;
    @InjectView(R.id.svpi)
    SimpleViewPagerIndicator svpi;
    @InjectView(R.id.vp_memo)
    LazyViewPager vpMemo;
    /**
     * True only when the display reports exactly 1080 by 1920 pixels; passed to the indicator
     * along with its titles.
     */
    private boolean fullHdScreen;
    List<Fragment> list;

    private MyFragmentPagerAdapter adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_memo);
        ButterKnife.inject(this);
        // Filled before super.onCreate(), so the list is ready before the adapter reads it;
        // insertion order sets page order, with CollectionItem1 at position 0.
        list = new ArrayList<>();
        list.add(new CollectionItem1());
        list.add(new CollectionItem2());
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int widthPixels = dm.widthPixels;
        int heightPixels = dm.heightPixels;
        // Exact match only: a 1080 by 2160 display, or the same display reported as 1920 by 1080
        // in landscape, sets false.
        if (widthPixels == 1080 && heightPixels == 1920) {
            fullHdScreen = true;
        } else {
            fullHdScreen = false;
        }
        tvTitle.setText("我的收藏");
        adapter = new MyFragmentPagerAdapter(getSupportFragmentManager());
        vpMemo.setAdapter(adapter);
        // The adapter is set first, then the pager goes to the indicator, and the titles follow,
        // two to match the two fragments in list.
        svpi.setViewPager(vpMemo);
        svpi.setTitles(new String[]{"批发车源", "求购信息"},fullHdScreen);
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


    /**
     * Serves the fragments held in the outer list, so the page count is list.size(), here 2.
     */
    class MyFragmentPagerAdapter extends FragmentPagerAdapter {

        public MyFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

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
