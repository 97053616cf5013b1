/*
 * Shows two query-record tabs, one fragment each, in a pager with a title indicator above it.
 * onCreate builds the fragment list and reads the starting tab from the "flag" extra before
 * calling super.onCreate. initView then connects the adapter, indicator and titles, and moves both
 * the pager and the indicator to that tab. The inner adapter serves fragments straight from list,
 * so list order is tab order.
 */
package ixdafen.lingxiu.com.ixdafen.view.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.TextUtils;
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
import ixdafen.lingxiu.com.ixdafen.view.fragment.InsuranceItem3;
import ixdafen.lingxiu.com.ixdafen.view.fragment.InsuranceItem4;
import ixdafen.lingxiu.com.ixdafen.widgets.LazyViewPager;
import ixdafen.lingxiu.com.ixdafen.widgets.SimpleViewPagerIndicator;

public class InsurancceListHaHaActivity extends BaseActivity {
    @InjectView(R.id.iv_back)
    ImageView ivBack;
    @InjectView(R.id.tv_title)
    TextView tvTitle;
    @InjectView(R.id.vp_memo)
    LazyViewPager vpMemo;
    @InjectView(R.id.svpi)
    SimpleViewPagerIndicator svpi;
    /**
     * Tab order: index 0 is InsuranceItem3 and index 1 is InsuranceItem4, matching the two titles
     * set in initView.
     */
    List<Fragment> list;
    private String flag;
    private MyFragmentPagerAdapter adapter;
    private boolean isFullHd;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_insurancelist);
        ButterKnife.inject(this);
        list = new ArrayList<>();
        list.add(new InsuranceItem3());
        list.add(new InsuranceItem4());

        // A missing or empty flag falls back to "0", the first tab. The value is parsed as an int
        // in initView.
        flag = getIntent().getStringExtra("flag");
        if (TextUtils.isEmpty(flag)) {
            flag = "0";
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        int width = metric.widthPixels;  // 屏幕宽度（像素）
        int height = metric.heightPixels;  // 屏幕高度（像素）
        // isFullHd is true only for exactly 1080 by 1920 pixels; 1080 by 2160, for example, gives
        // false. It is passed to the indicator along with the titles.
        if (width == 1080 && height == 1920) {
            isFullHd = true;
        } else {
            isFullHd = false;
        }
        tvTitle.setText("保险查询列表");
        adapter = new MyFragmentPagerAdapter(getSupportFragmentManager());
        vpMemo.setAdapter(adapter);
        svpi.setViewPager(vpMemo);
        svpi.setTitles(new String[]{"VIN查询记录", "保单查询记录"}, isFullHd);
        // With flag "1", the pager opens on the second tab and the indicator is scrolled to the
        // same position using the screen width.
        vpMemo.setCurrentItem(Integer.valueOf(flag));
        svpi.scroll(Integer.valueOf(flag), svpi.getScreenWidth());
        svpi.scrollToPosition(Integer.valueOf(flag), svpi.getScreenWidth());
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

        @Override
        public Fragment getItem(int arg0) {
            // Returns the fragment instances built in onCreate rather than creating new ones.
            return list.get(arg0);
        }

        @Override
        public int getCount() {
            return list.size();
        }
    }
}
