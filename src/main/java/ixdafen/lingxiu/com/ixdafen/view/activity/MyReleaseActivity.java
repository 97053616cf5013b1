/*
 * Shows the user's own posts on two swipeable pages under a title indicator. onCreate binds the
 * views, puts one ReleaseItem1 and one ReleaseItem2 into the fragment list and reads the starting
 * page from the intent. initView then builds the adapter over that list, attaches the indicator
 * and moves to the second page when asked. The inner adapter serves fragments straight from the
 * list, so the list order sets the page order.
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
import ixdafen.lingxiu.com.ixdafen.view.fragment.ReleaseItem1;
import ixdafen.lingxiu.com.ixdafen.view.fragment.ReleaseItem2;
import ixdafen.lingxiu.com.ixdafen.widgets.LazyViewPager;
import ixdafen.lingxiu.com.ixdafen.widgets.SimpleViewPagerIndicator;

/**
 * 我的发布
 */
public class MyReleaseActivity extends BaseActivity {
    private int index = 0;
    @InjectView(R.id.iv_back)
    ImageView ivBack;
    @InjectView(R.id.tv_title)
    TextView tvTitle;
    @InjectView(R.id.svpi)
    SimpleViewPagerIndicator svpi;
    @InjectView(R.id.vp_memo)
    LazyViewPager vpMemo;
    private MyFragmentPagerAdapter adapter;
    private boolean isFullHdScreen;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_memo);
        ButterKnife.inject(this);
        list = new ArrayList<>();
        list.add(new ReleaseItem1());
        list.add(new ReleaseItem2());
        Bundle bundle = getIntent().getExtras();
        // getInt returns 0 when the key is absent, so a bundle without it keeps the first page.
        if (bundle != null)
            index = bundle.getInt("oneketbuy");
        // list, index and the bound views are set before the base onCreate is called; initView
        // reads the views and index, and the adapter reads list.
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;   //获取屏幕分辨率宽度
        int screenHeight = dm.heightPixels;
        // Both sides must match exactly: 1080×2160, 1440×2560 and the swapped 1920×1080 all give
        // false.
        if (screenWidth == 1080 && screenHeight == 1920)
            isFullHdScreen = true;
        else isFullHdScreen = false;
        tvTitle.setText("我的发布");
        adapter = new MyFragmentPagerAdapter(getSupportFragmentManager());
        vpMemo.setAdapter(adapter);
        svpi.setViewPager(vpMemo);
        svpi.setTitles(new String[]{"我的批发", "我的求购"},isFullHdScreen);
        // Any nonzero index, such as 1 or 3, selects page 1, and the indicator is scrolled there
        // by the width it reports.
        if (index != 0) {
            // 显示第二页（求购）
            vpMemo.setCurrentItem(1);
            svpi.scrollToPosition(1, svpi.getScreenWidth());  //根据获取到的屏幕宽度进行滑动到指定位置
        }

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

    List<Fragment> list;

    /**
     * Returns fragments from the activity's list by position, so getCount is 2 and position 0 is
     * ReleaseItem1.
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
