/*
 * Shows an insurance query screen with two tabs, titled VIN query and policy query, which a pager
 * pages between. onCreate sets the layout, binds the views and fills the fragment list. initView
 * measures the screen, hooks an adapter over that list to the pager, and gives the indicator the
 * pager and the titles. The back image closes the screen.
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
import ixdafen.lingxiu.com.ixdafen.view.fragment.InsuranceItem1;
import ixdafen.lingxiu.com.ixdafen.view.fragment.InsuranceItem2;
import ixdafen.lingxiu.com.ixdafen.widgets.LazyViewPager;
import ixdafen.lingxiu.com.ixdafen.widgets.SimpleViewPagerIndicator;

/**
 *
 * 保险查询
 *
 */

public class QueryInsuranceHaHaActivity extends BaseActivity {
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
    /**
     * Passed to the indicator's setTitles together with the tab titles.
     */
    private boolean isFullHdScreen;//是否是真1080宽度的手机


    @Override
    protected void initView() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int widthPixels = dm.widthPixels;//手机屏幕分辨率－宽
        int heightPixels = dm.heightPixels;//手机屏幕分辨率－高
        // Both sizes must match exactly. A 1080x2160 screen, or a display reporting 1920x1080 in
        // landscape, leaves the flag false.
        if (widthPixels == 1080 && heightPixels == 1920) {
            isFullHdScreen = true;
        } else {
            isFullHdScreen = false;
        }
        tvTitle.setText("保险查询");
        adapter = new MyFragmentPagerAdapter(getSupportFragmentManager());
        vpMemo.setAdapter(adapter);
        // The adapter is set first, so the indicator is given a pager that already has its pages.
        svpi.setViewPager(vpMemo);
        svpi.setTitles(new String[]{"VIN查询", "保单查询"},isFullHdScreen);
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The layout must be set before ButterKnife.inject, or the required view lookups fail.
        setContentView(R.layout.activity_query_insurance);
        ButterKnife.inject(this);
        // The adapter reads this list directly, so it has to be filled before the pager asks for
        // pages.
        list = new ArrayList<>();
        list.add(new InsuranceItem1());
        list.add(new InsuranceItem2());
        super.onCreate(savedInstanceState);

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
     * Being an inner class lets it read the activity's list. Position 0 returns the InsuranceItem1
     * instance and position 1 the InsuranceItem2 instance. Any other position throws from
     * ArrayList.get.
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
