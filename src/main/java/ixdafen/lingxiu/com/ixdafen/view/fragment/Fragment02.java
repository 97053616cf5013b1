/*
 * Shows a tabbed order screen: a SimpleViewPagerIndicator drives a LazyViewPager whose five pages
 * are FragmentOrderDetil instances built by loadFragments. onCreateView builds the page list and
 * then injects svpi and vpOrder through ButterKnife, so both exist before onViewCreated runs
 * initView. initView sizes the titles by screen resolution, attaches a fresh adapter, selects the
 * saved page, and registers a layout listener that keeps the indicator scrolled to the current
 * page. onResume and onHiddenChanged rebuild the page list and notify the adapter, and becoming
 * visible again reruns initView.
 */
package ixdafen.lingxiu.com.ixdafen.view.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import butterknife.ButterKnife;
import butterknife.InjectView;

import java.util.ArrayList;

import ixdafen.lingxiu.com.ixdafen.R;
import ixdafen.lingxiu.com.ixdafen.utils.MyUtils;
import ixdafen.lingxiu.com.ixdafen.view.activity.MainActivity;
import ixdafen.lingxiu.com.ixdafen.widgets.LazyViewPager;
import ixdafen.lingxiu.com.ixdafen.widgets.SimpleViewPagerIndicator;

import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.fragment_jiedan)
public class Fragment02 extends Fragment {
    @InjectView(R.id.svpi)
    SimpleViewPagerIndicator svpi;
    @InjectView(R.id.vp_order)
    LazyViewPager vpOrder;
    private MainActivity activity;
    private View view;
    /**
     * The adapter reads this field at each getItem and getCount call, so replacing it in
     * loadFragments changes what the adapter sees.
     */
    public ArrayList<Fragment> fragments;
    private MyPagerAdapter adapter;
    /**
     * Starts as the constructor argument (0 with the no-arg constructor), then the layout listener
     * overwrites it with the pager's current item, so a later initView reopens the last shown
     * page.
     */
    private int position;
    boolean isFullHd;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    public Fragment02() {
    }

    @SuppressLint("ValidFragment")
    public Fragment02(int position) {
        this.position = position;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        activity = (MainActivity) getActivity();
        view = View.inflate(getActivity(), R.layout.fragment_dingdan, null);
        loadFragments();
        ButterKnife.inject(this, view);
        return view;
    }

    /**
     * Pages are created in this order, so tab 0 holds FragmentOrderDetil(3) and tab 4 holds
     * FragmentOrderDetil(0).
     */
    private void loadFragments() {
        fragments = new ArrayList<>();
        fragments.add(new FragmentOrderDetil(3));
        fragments.add(new FragmentOrderDetil(4));
        fragments.add(new FragmentOrderDetil(1));
        fragments.add(new FragmentOrderDetil(2));
        fragments.add(new FragmentOrderDetil(0));
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        initData();
    }

    private void initView() {
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int ww = dm.widthPixels;// 获取分辨率宽度
        int dd = dm.heightPixels;//高度
        // Width and height are compared in order, so a 1080x1920 portrait display gives true and
        // the same display reported as 1920x1080 gives false.
        if (ww == 1080 && dd == 1920) {

            isFullHd = true;
        } else {
            isFullHd = false;
        }
        svpi.setViewPager(vpOrder);      //让下标和ViewPager进行绑定
        svpi.setTitles(new String[]{ "未接受", "待确定", "已接受", "已拒绝","已完成"}, isFullHd);//输入标题项，动态自适应
        //底部直线颜色
        svpi.setIndicatorColor(getResources().getColor(R.color.main));
        svpi.setBackgroundColor(0xffffffff);//白色部分
        // The child fragment manager makes the pages nested fragments owned by this one rather
        // than by the activity.
        adapter = new MyPagerAdapter(getChildFragmentManager());
        vpOrder.setAdapter(adapter);
        vpOrder.setCurrentItem(position);
        // The listener runs on every layout pass of the root, not only the first. Each initView
        // call replaces the one registered before.
        if (layoutListener != null) {
            view.getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
        }
        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // ButterKnife.reset in onDestroyView nulls svpi and vpOrder, so this check keeps a
                // late layout pass from touching released views.
                if (svpi != null) {
                    position = vpOrder.getCurrentItem();
                    svpi.scrollToPosition(position, view.getWidth());
                }
            }
        };
        view.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    private void initData() {

    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        // The notify uses the current list; when the fragment is shown again, loadFragments and
        // initView replace the list, adapter and listener.
        adapter.notifyDataSetChanged();
        if (!hidden) {
            loadFragments();
            initView();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MyUtils.log("Fragment03", "onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list is rebuilt before the notify, so the adapter still reports five pages.
        loadFragments();
        adapter.notifyDataSetChanged();
        MyUtils.log("Fragment03", "onResume");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyUtils.log("Fragment03", "onCreate");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MyUtils.log("Fragment03", "onDestroy");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears svpi and vpOrder through the injector's reset; the layout listener tests svpi for
        // exactly this.
        ButterKnife.reset(this);
        MyUtils.log("Fragment03", "onDestroyView");
    }

    class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }
}
