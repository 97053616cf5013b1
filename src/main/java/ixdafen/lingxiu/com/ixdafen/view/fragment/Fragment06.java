/*
 * Shows the merchant home screen: a banner slider filled from a server reply, shortcut labels that
 * hand navigation to MainActivity, and a two-tab pager of child fragments with an indicator.
 * onCreateView inflates the layout, builds the child list and binds the views. onViewCreated then
 * runs initView, initData and initListener in that order, so the bound views exist before any
 * setup touches them. The asynchronous reply in initData fills list and calls initSlider. The
 * layout listener saves the current tab in position, and initView restores it when the fragment is
 * shown again.
 */
package ixdafen.lingxiu.com.ixdafen.view.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import ixdafen.lingxiu.com.ixdafen.R;
import ixdafen.lingxiu.com.ixdafen.bean.AboutUs;
import ixdafen.lingxiu.com.ixdafen.utils.BASE64Util;
import ixdafen.lingxiu.com.ixdafen.utils.MyUtils;
import ixdafen.lingxiu.com.ixdafen.utils.ScreenUtils;
import ixdafen.lingxiu.com.ixdafen.utils.SpUtils;
import ixdafen.lingxiu.com.ixdafen.view.activity.CommissTransactActivity;
import ixdafen.lingxiu.com.ixdafen.view.activity.MainActivity;
import ixdafen.lingxiu.com.ixdafen.widgets.LazyViewPager;
import ixdafen.lingxiu.com.ixdafen.widgets.LoadingDialog;
import ixdafen.lingxiu.com.ixdafen.widgets.SimpleViewPagerIndicator;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * 商户主界面: 批发车源, 求购信息
 */
public class Fragment06 extends Fragment implements View.OnClickListener {
    @InjectView(R.id.vp_main)
    SliderLayout sliderLayout;
    @InjectView(R.id.tv_danBao)
    TextView tvDanBao;
    @InjectView(R.id.tv_weiTuo)
    TextView tvWeiTuo;
    @InjectView(R.id.tv_filter)
    TextView tvFilter;
    @InjectView(R.id.tv_price1)
    TextView tvPrice1;
    @InjectView(R.id.tv_price2)
    TextView tvPrice2;
    @InjectView(R.id.tv_price3)
    TextView tvPrice3;
    @InjectView(R.id.tv_price4)
    TextView tvPrice4;
    @InjectView(R.id.type1)
    TextView tvType1;
    @InjectView(R.id.type2)
    TextView tvType2;
    @InjectView(R.id.type3)
    TextView tvType3;
    @InjectView(R.id.type4)
    TextView tvType4;
    @InjectView(R.id.brand1)
    TextView tvBrand1;
    @InjectView(R.id.brand2)
    TextView tvBrand2;
    @InjectView(R.id.brand3)
    TextView tvBrand3;
    @InjectView(R.id.brand4)
    TextView tvBrand4;
    @InjectView(R.id.svpi)
    SimpleViewPagerIndicator svpi;
    @InjectView(R.id.vp_memo)
    LazyViewPager vpOrder;
    @InjectView(R.id.sv)
    ScrollView sv;
    /**
     * Cast from getActivity() in onCreateView, so the host must be MainActivity; onClick relies on
     * its jump methods.
     */
    private MainActivity activity;
    public LoadingDialog dialog;
    /**
     * 轮播图片资源
     */
    private ArrayList<Integer> imageUrls;
    /**
     * Root of the inflated layout. initView registers the layout listener on it and uses its width
     * to scroll the indicator.
     */
    private View view;
    /**
     * Banner entries from the server reply. Stays null until a reply containing "success" is
     * parsed.
     */
    private List<AboutUs.ResultBean.SylistBean> list;
    /**
     * Child pages in tab order. The adapter reads this list by index, so index 0 pairs with the
     * first title in initView.
     */
    public List<Fragment> fragments;
    /**
     * Last selected tab. The layout listener writes it, and initView applies it to the pager.
     */
    private int position;
    private MyPagerAdapter adapter;
    /**
     * True only when the display is exactly 1080 by 1920 pixels; passed to svpi.setTitles.
     */
    boolean isFullHdScreen;
    /**
     * Kept so a repeated initView can remove the old listener before adding a new one.
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    @SuppressLint("ValidFragment")
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        activity = (MainActivity) getActivity();
         view = inflater.inflate(R.layout.fragment_shanghu_main, container, false);
         loadFragments();
        // Must run before onViewCreated, which reads every injected field immediately.
        ButterKnife.inject(this, view);
        return view;
    }

    private void loadFragments() {
        // Replaces the list with a fresh one holding Item1 then Item2; onResume calls this again
        // before notifying the adapter.
        fragments = new ArrayList<>();
        if (fragments.size() == 0) {
            fragments.add(new Item1());
            fragments.add(new Item2());
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        imageUrls = new ArrayList<>();
        // Asks the host activity for camera access with request code 1, so the result arrives at
        // the activity rather than this fragment.
        if (ContextCompat.checkSelfPermission(activity, android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{android.Manifest.permission.CAMERA}, 1);
        }
        initView();
        initData();
        initListener();
    }

    private void initListener() {
        tvDanBao.setOnClickListener(this);
        tvWeiTuo.setOnClickListener(this);
        tvFilter.setOnClickListener(this);
        tvPrice1.setOnClickListener(this);
        tvPrice2.setOnClickListener(this);
        tvPrice3.setOnClickListener(this);
        tvPrice4.setOnClickListener(this);
        tvBrand1.setOnClickListener(this);
        tvBrand2.setOnClickListener(this);
        tvBrand3.setOnClickListener(this);
        tvBrand4.setOnClickListener(this);
        tvType1.setOnClickListener(this);
        tvType2.setOnClickListener(this);
        tvType3.setOnClickListener(this);
        tvType4.setOnClickListener(this);
    }

    private void initView() {
        // The slider spans the full screen width and 45 percent of its height. For example, 1080
        // by 1920 gives 1080 by 864 (1920 × 0.45).
        ViewGroup.LayoutParams params = sliderLayout.getLayoutParams();
        params.width = ScreenUtils.getScreenWidth(activity);
        params.height = (int) (ScreenUtils.getScreenHeight(activity) * 0.45);
        sliderLayout.setLayoutParams(params);
        sliderLayout.setPresetTransformer(SliderLayout.Transformer.Default);
        PagerIndicator mIndicator = sliderLayout.getPagerIndicator();
        mIndicator.setIndicatorStyleResource(R.mipmap.ic_home_selected, R.mipmap.ic_home_normal);
        mIndicator.setDefaultIndicatorSize(8, 8, PagerIndicator.Unit.DP);
        sliderLayout.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        sliderLayout.setCustomAnimation(new DescriptionAnimation());
        imageUrls.add(R.mipmap.banner);
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        //判断分辨率是否满足1080*1920
        if (width == 1080 && height == 1920) {
            isFullHdScreen = true;
        } else {
            isFullHdScreen = false;
        }
        // The title order must match the order of fragments, since the indicator and pager share
        // indices.
        svpi.setTitles(new String[]{"批发车源", "求购信息"}, isFullHdScreen);
        svpi.setIndicatorColor(getResources().getColor(R.color.main));
        svpi.setBackgroundColor(Color.WHITE);
        adapter = new MyPagerAdapter(getChildFragmentManager());
        vpOrder.setAdapter(adapter);
        svpi.setViewPager(vpOrder);
        // Stops the pager's parent from intercepting touches so swipes reach the pager. Returning
        // false still lets the pager handle the event itself.
        vpOrder.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
        vpOrder.setCurrentItem(position);
        // initView also runs from onHiddenChanged. Removing the earlier listener keeps them from
        // piling up on the same observer.
        if (layoutListener != null) {
            view.getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
        }
        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // svpi is null once onDestroyView has reset the bindings, and a layout pass can
                // still arrive then.
                if (svpi != null) {
                    //指示器滚动到当前页
                    position = vpOrder.getCurrentItem();
                    svpi.scrollToPosition(position, view.getWidth());
                }
            }
        };
        view.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    private void initData() {
        // Posts form fields for the aboutUs call. The device and user ids come from SpUtils, and
        // value carries an empty JSON object, Base64-encoded.
        OkHttpUtils.post()
                .url("http://www.carapp.example/appHome.do")
                .addParams("serviceName", "sysinfoApp")
                .addParams("method", "aboutUs")
                .addParams("platform", "Android")
                .addParams("appFlag", "1")
                .addParams("deviceIdentify", SpUtils.getString(activity, "imei"))
                .addParams("userId", SpUtils.getString(activity, "id"))
                .addParams("value", BASE64Util.getBase64(new JSONObject().toString()))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {

                    }

                    @Override
                    public void onResponse(String response) {
                        // The reply body is Base64. It is parsed into AboutUs only if the decoded
                        // text contains "success"; otherwise list keeps its previous value.
                        String json = BASE64Util.getFromBase64(response);
                        if (json.contains("success")) {
                            AboutUs aboutUs = new Gson().fromJson(json, AboutUs.class);
                            list = aboutUs.getResult().getSylist();
                        }
                        // The reply can arrive after onDestroyView has nulled the bindings, so the
                        // slider is rebuilt only while it is still bound.
                        if (sliderLayout != null) {
                            initSlider();
                        }
                    }
                });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // On becoming visible again, initView reapplies sizing, rebuilds the pager adapter, moves
        // to the saved position and swaps the layout listener.
        if (!hidden) {
            initView();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MyUtils.log("Fragment06", "onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilds the child list, then notifies the adapter so getCount and getItem read the new
        // list.
        loadFragments();
        adapter.notifyDataSetChanged();
        MyUtils.log("Fragment06", "onResume");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyUtils.log("Fragment06", "onCreate");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MyUtils.log("Fragment06", "onDestroy");
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Each label sends MainActivity.jump2Fragment09 a group code plus its trimmed text: "1"
        // for price labels, "2" for type labels, "3" for brand labels. The filter label sends "0"
        // with a fixed title.
        switch (v.getId()) {
            case R.id.tv_filter:
                activity.jump2Fragment09("0", "筛选", 0);
                break;
            case R.id.tv_danBao:
                // The two top labels leave this screen differently. tv_danBao starts
                // CommissTransactActivity, while tv_weiTuo asks the activity to switch to its
                // fragment 08 view.
                intent = new Intent(activity, CommissTransactActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_weiTuo:
                activity.jump2Fragment08(0);
                break;
            case R.id.tv_price1:
                activity.jump2Fragment09("1", tvPrice1.getText().toString().trim(), 0);
                break;
            case R.id.tv_price2:
                activity.jump2Fragment09("1", tvPrice2.getText().toString().trim(), 0);
                break;
            case R.id.tv_price3:
                activity.jump2Fragment09("1", tvPrice3.getText().toString().trim(), 0);
                break;
            case R.id.tv_price4:
                activity.jump2Fragment09("1", tvPrice4.getText().toString().trim(), 0);
                break;
            case R.id.type1:
                activity.jump2Fragment09("2", tvType1.getText().toString().trim(), 0);
                break;
            case R.id.type2:
                activity.jump2Fragment09("2", tvType2.getText().toString().trim(), 0);
                break;
            case R.id.type3:
                activity.jump2Fragment09("2", tvType3.getText().toString().trim(), 0);
                break;
            case R.id.type4:
                activity.jump2Fragment09("2", tvType4.getText().toString().trim(), 0);
                break;
            case R.id.brand1:
                activity.jump2Fragment09("3", tvBrand1.getText().toString().trim(), 0);
                break;
            case R.id.brand2:
                activity.jump2Fragment09("3", tvBrand2.getText().toString().trim(), 0);
                break;
            case R.id.brand3:
                activity.jump2Fragment09("3", tvBrand3.getText().toString().trim(), 0);
                break;
            case R.id.brand4:
                activity.jump2Fragment09("3", tvBrand4.getText().toString().trim(), 0);
                break;

        }
    }

    /**
     * Holds the banner's index in list, taken from the loop in initSlider.
     */
    class MyOnSliderClickListener implements BaseSliderView.OnSliderClickListener {
        private int index;

        public MyOnSliderClickListener(int i) {
            index = i;
        }

        @Override
        public void onSliderClick(BaseSliderView slider) {
        }
    }

    private void initSlider() {
        // Clears earlier banners so each reply replaces the slider content instead of adding to
        // it.
        sliderLayout.removeAllSliders();
        // A null or empty list leaves the slider with no banners.
        if (list != null && list.size() != 0) {
            for (int i = 0; i < list.size(); i++) {
                DefaultSliderView textSliderView = new DefaultSliderView(activity);
                MyOnSliderClickListener onSliderClickListener = new MyOnSliderClickListener(i);
                // Each image URL is the server host plus the entry's path, scaled to fit.
                textSliderView
                        .image("http://www.carapp.example/" + list.get(i).getPath())
                        .setScaleType(BaseSliderView.ScaleType.Fit)
                        .setOnSliderClickListener(onSliderClickListener);
                textSliderView.bundle(new Bundle());
                sliderLayout.addSlider(textSliderView);
            }
            // Auto-cycling runs only with two or more banners: it starts after 3000 ms and
            // advances every 3000 ms, with auto-recover off. A single banner stops cycling.
            if (list.size() > 1) {
                sliderLayout.startAutoCycle(3000, 3000, false);
            } else {
                sliderLayout.stopAutoCycle();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the injected fields. The null checks in the layout listener and the network
        // callback depend on this.
        ButterKnife.reset(this);
        MyUtils.log("Fragment06", "onDestroyView");
    }

    /**
     * Reads fragments at call time rather than copying it, so a rebuilt list is picked up after
     * notifyDataSetChanged.
     */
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
