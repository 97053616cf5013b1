/*
 * Shows two order lists as fragments in a swipeable pager under a two-title tab indicator. It
 * opens on the tab named by the intent's "flag" extra. onCreate builds the fragment list and
 * resolves the start tab before super.onCreate. initView then connects the adapter, indicator and
 * titles and moves both to that tab. The pager adapter reads the same fragment list.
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
import ixdafen.lingxiu.com.ixdafen.view.fragment.DealOrderItem1;
import ixdafen.lingxiu.com.ixdafen.view.fragment.DealOrderItem2;
import ixdafen.lingxiu.com.ixdafen.widgets.LazyViewPager;
import ixdafen.lingxiu.com.ixdafen.widgets.SimpleViewPagerIndicator;

public class DealOrderActivity extends BaseActivity {

    @InjectView(R.id.iv_back)
    ImageView ivBack;
    @InjectView(R.id.tv_title)
    TextView tvTitle;
    @InjectView(R.id.svpi)
    SimpleViewPagerIndicator svpi;
    @InjectView(R.id.vp_memo)
    LazyViewPager vpMemo;

    private MyFragmentPagerAdapter adapter;
    /**
     * True only when the display reports exactly 1080x1920 pixels (1080x2160 gives false); it is
     * passed to setTitles.
     */
    private boolean isFullHdScreen;

    List<Fragment> list;
    private String position;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_insurancelist);
        ButterKnife.inject(this);
        list = new ArrayList<>();
        list.add(new DealOrderItem1());
        list.add(new DealOrderItem2());
        // A missing or empty flag falls back to "0", the first tab, and "1" selects the second. A
        // non-numeric flag makes Integer.valueOf throw NumberFormatException in initView.
        position = getIntent().getStringExtra("flag");
        if (TextUtils.isEmpty(position)) {
            position = "0";
        }
        super.onCreate(savedInstanceState);
    }


    @Override
    protected void initView() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        if (width == 1080 && height == 1920) {
            isFullHdScreen = true;
        } else {
            isFullHdScreen = false;
        }
        tvTitle.setText("车行订单");

        adapter = new MyFragmentPagerAdapter(getSupportFragmentManager());
        vpMemo.setAdapter(adapter);
        svpi.setViewPager(vpMemo);
        svpi.setTitles(new String[]{"委托交易", "担保交易"}, isFullHdScreen);
        // The same index moves the pager and the indicator; the indicator gets both scroll and
        // scrollToPosition, each with the screen width.
        vpMemo.setCurrentItem(Integer.valueOf(position));
        svpi.scroll(Integer.valueOf(position), svpi.getScreenWidth());
        svpi.scrollToPosition(Integer.valueOf(position), svpi.getScreenWidth());
    }

    @Override
    protected void initdata() {

    }

    @Override
    protected void initListener() {

    }

    /**
     * Serves the fragments from the list built in onCreate, so position 0 is DealOrderItem1 and
     * position 1 is DealOrderItem2.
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

    /**
     * Bound to iv_back by the injector; it closes the screen.
     */
    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        this.finish();
    }
}
