/*
 * Hosts a two-tab used-car screen, where a pager holds OneKeyCarFragment and OneKeyBuy and an
 * indicator shows the matching titles. onCreate fills the shared list before the base class runs.
 * The inner adapter reads that same list for both the page count and the pages, so list order
 * fixes tab order. initView also checks whether the display is exactly 1080 by 1920 pixels and
 * passes that flag to the indicator along with the titles.
 */
package ixdafen.lingxiu.com.ixdafen.view.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.List;

import ixdafen.lingxiu.com.ixdafen.R;
import ixdafen.lingxiu.com.ixdafen.view.BaseActivity;
import ixdafen.lingxiu.com.ixdafen.view.fragment.OneKeyBuy;
import ixdafen.lingxiu.com.ixdafen.view.fragment.OneKeyCarFragment;
import ixdafen.lingxiu.com.ixdafen.widgets.LazyViewPager;
import ixdafen.lingxiu.com.ixdafen.widgets.SimpleViewPagerIndicator;

public class OldCarActivity extends BaseActivity {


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
    private int position;
    private View view;
    private String num;
    List<Fragment> list;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_memo);
        ButterKnife.inject(this);
        // The list must be filled before initView sets the adapter, because the adapter holds no
        // pages of its own; an empty list gives zero pages.
        list = new ArrayList<>();
        list.add(new OneKeyCarFragment());
        list.add(new OneKeyBuy());
        // super.onCreate comes after the list is built, so if the base class runs initView from
        // it, the adapter finds both fragments.
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int widthPixels = dm.widthPixels;
        int heightPixels = dm.heightPixels;
        // Only an exact 1080 by 1920 size counts: for example, 1920 by 1080 in landscape or 1080
        // by 2340 both give false.
        if (widthPixels == 1080 && heightPixels == 1920) {
            isFullHdScreen = true;
        } else {
            isFullHdScreen = false;
        }

        //设置标题
        tvTitle.setText("二手车");
        //显示分页导航和其适配器
        adapter = new MyFragmentPagerAdapter(getSupportFragmentManager());
        vpMemo.setAdapter(adapter);
        svpi.setViewPager(vpMemo);
        //显示title
        String[] strings = {"一键批发", "一键求购"};

        // Titles pair with pages by index, so 一键批发 labels OneKeyCarFragment and 一键求购 labels
        // OneKeyBuy; this array and the list must stay in the same order and length.
        svpi.setTitles(strings, isFullHdScreen);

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
     * An inner, non-static class, so it reads the activity's list directly; replacing that list
     * changes what the pager shows.
     */
    class MyFragmentPagerAdapter extends FragmentPagerAdapter {


        public MyFragmentPagerAdapter(FragmentManager fm) {
            super(fm);

        }

        @Override
        public Fragment getItem(int position) {
            // The pager only asks for positions 0 to getCount()-1, which keeps this index inside
            // the list.
            return list.get(position);
        }

        @Override
        public int getCount() {
            return list.size();
        }
    }

}
