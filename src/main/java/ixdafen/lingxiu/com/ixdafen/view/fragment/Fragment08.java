/*
 * Hosts a two-page swipeable screen with "发布车源" and "发布求购" tabs above a pager, inside a drawer
 * layout that stays locked closed. onCreateView inflates and binds the views and creates an empty
 * page list. onViewCreated then fills that list before initView wires up the adapter, indicator
 * and listeners. onResume rebuilds the list and refreshes the adapter. The fragments list is
 * shared between loadFragments and the inner adapter, so it must be filled before the adapter is
 * queried. showTip stands apart: it wipes the stored login data and sends the user back to the
 * login screen.
 */
package ixdafen.lingxiu.com.ixdafen.view.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.widget.DrawerLayout;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.InjectView;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.util.ArrayList;
import java.util.List;

import ixdafen.lingxiu.com.ixdafen.R;
import ixdafen.lingxiu.com.ixdafen.utils.DataCleanManager;
import ixdafen.lingxiu.com.ixdafen.utils.MyUtils;
import ixdafen.lingxiu.com.ixdafen.utils.SpUtils;
import ixdafen.lingxiu.com.ixdafen.view.ActivityCollector;
import ixdafen.lingxiu.com.ixdafen.view.activity.LoginActivity;
import ixdafen.lingxiu.com.ixdafen.view.activity.MainActivity;
import ixdafen.lingxiu.com.ixdafen.widgets.LazyViewPager;
import ixdafen.lingxiu.com.ixdafen.widgets.SimpleViewPagerIndicator;

public class Fragment08 extends Fragment implements View.OnClickListener {
    @InjectView(R.id.svpi)
    SimpleViewPagerIndicator svpi;
    @InjectView(R.id.vp_memo)
    LazyViewPager vpOrder;

    private View view;
    private MainActivity activity;

    @InjectView(R.id.fg_drawerlayout)
    DrawerLayout fg_drawerlayout;
    private MyPagerAdapter adapter;
    /**
     * Page to show when the view is built. initView applies it, and the global layout listener
     * overwrites it with the pager's current item, so the page survives view recreation while this
     * instance lives.
     */
    public int position;
    /**
     * Pages in tab order: index 0 is the car-source page and index 1 the purchase page. The list
     * is created empty in onCreateView and refilled by loadFragments.
     */
    public List<Fragment> fragments;

    private OneKeyBuy oneKeyBuy;
    private OneKeyCarFragment oneKeyCarFragment;

    /**
     * True only for a display of exactly 1080 by 1920 pixels; it is passed to the indicator
     * together with the titles.
     */
    boolean isFullHd;

    @SuppressLint("ValidFragment")
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        activity = (MainActivity) getActivity();
        view = inflater.inflate(R.layout.fra_oldcar, container, false);

        ButterKnife.inject(this, view);

        fragments = new ArrayList<>();


        return view;
    }

    /**
     * Creates fresh instances of both pages on every call and stores them in the same order,
     * dropping any earlier entries, so either branch leaves exactly two items.
     */
    private void loadFragments() {
        oneKeyCarFragment = new OneKeyCarFragment();
        oneKeyBuy = new OneKeyBuy();

        if (fragments.size() == 0) {
            fragments.add(oneKeyCarFragment);
            fragments.add(oneKeyBuy);
        } else {
            fragments.clear();
            fragments.add(oneKeyCarFragment);
            fragments.add(oneKeyBuy);
        }

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The list must be filled before initView, because the adapter built there reads fragments
        // for getCount and getItem.
        loadFragments();
        initView();
    }

    private void initListener() {

    }

    private void initView() {
        // Locking closed stops the drawer opening from an edge swipe; nothing in this fragment
        // unlocks it.
        fg_drawerlayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;

        // Exact match only: a 1080x2160 display, or a landscape reading of 1920x1080, gives false.
        if (screenWidth == 1080 && screenHeight == 1920) {
            isFullHd = true;
        }else {
            isFullHd = false;
        }
        svpi.setTitles(new String[]{"发布车源", "发布求购"},isFullHd);
        svpi.setIndicatorColor(getResources().getColor(R.color.main));
        svpi.setBackgroundColor(Color.WHITE);

        // The pages are child fragments, so this fragment's own manager holds them rather than the
        // activity's.
        adapter = new MyPagerAdapter(getChildFragmentManager());
        vpOrder.setAdapter(adapter);
        svpi.setViewPager(vpOrder);

        //事件分发处理
        vpOrder.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //请求父窗体不拦截事件
                v.getParent().requestDisallowInterceptTouchEvent(true);
                // Not consuming the event lets the pager still handle the swipe itself.
                return false;
            }
        });
        vpOrder.setCurrentItem(position);
        // Fires after every layout pass of the root view and keeps the indicator scrolled to the
        // pager's current page, using the root width. The null check skips the work once
        // ButterKnife.reset has cleared the views.
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (svpi != null) {
                    position = vpOrder.getCurrentItem();
                    svpi.scrollToPosition(position, view.getWidth());
                }
            }
        });
    }

    /**
     * Serves pages straight from the shared fragments list. FragmentPagerAdapter asks getItem only
     * for positions that have no fragment in the child manager yet, so pages already attached are
     * not swapped when the list is replaced.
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

    private void initData() {

    }





    @Override
    public void onPause() {
        super.onPause();
        MyUtils.log("Fragment08", "onPause");
    }

    @Override
    public void onResume() {
        super.onResume();

        loadFragments();
        // adapter is non-null here because onResume follows onViewCreated, where initView builds
        // it. notifyDataSetChanged makes the pager re-read getCount.
        adapter.notifyDataSetChanged();
        MyUtils.log("Fragment08", "onResume");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        MyUtils.log("Fragment08", "onCreate");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MyUtils.log("Fragment08", "onDestroy");
        // reset only nulls the bound fields, so repeating it after onDestroyView changes nothing
        // further.
        ButterKnife.reset(this);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        ButterKnife.reset(this);
        MyUtils.log("Fragment08", "onDestroyView");
    }


    /**
     * Logs the user out locally first, overwriting the stored username, id and password with null
     * and the login flag with false. It then shows a non-cancelable dialog that can only be left
     * through its single button.
     */
    public void showTip() {
        SpUtils.saveString(activity, "username", null);
        SpUtils.saveString(activity, "id", null);
        SpUtils.saveString(activity, "pwd", null);
        SpUtils.saveBoolean(activity, "islogin", false);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
        dialogBuilder.setTitle("下线通知");
        dialogBuilder.setMessage("您的账户在另一个设备登录,如非本人操作，则密码可能已泄露，为了您的账号安全，请尽快修改密码");
        dialogBuilder.setCancelable(false);
        dialogBuilder.setPositiveButton("重新登录", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Order of teardown: finish every tracked activity, disconnect and log out of
                // RongIM, clear its conversations with both results ignored, wipe shared
                // preferences, start LoginActivity with FLAG_ACTIVITY_NEW_TASK, then finish the
                // host activity.
                ActivityCollector.finishAll();
                RongIM.getInstance().disconnect();
                RongIM.getInstance().logout();
                RongIM.getInstance().clearConversations(new RongIMClient.ResultCallback() {
                    @Override
                    public void onSuccess(Object o) {

                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {

                    }
                });
                DataCleanManager.cleanSharedPreference(activity);
                Intent intent = new Intent(activity, LoginActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                getActivity().finish();

            }
        });
        AlertDialog alertDialog = dialogBuilder.create();
        alertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
        alertDialog.show();
    }
}
