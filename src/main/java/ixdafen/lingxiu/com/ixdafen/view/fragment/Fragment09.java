/*
 * Hosts a two-page screen with "批发车源" and "求购信息" tabs, plus a right-hand drawer whose content
 * fragment is added on first use. type and text come from the arguments Bundle filled by
 * getInstance, and are handed to the wholesale page. A type of "0" opens the drawer once, when the
 * view is first set up. initView runs on view creation and again each time the fragment is
 * reshown; the listenersAdded flag, cleared in onDestroyView, registers its listeners only once
 * per view. getFragmentData closes the drawer and forwards its four values to the wholesale page.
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
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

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

import org.json.JSONObject;

public class Fragment09 extends Fragment implements View.OnClickListener {
    @InjectView(R.id.svpi)
    SimpleViewPagerIndicator svpi;
    @InjectView(R.id.vp_memo)
    LazyViewPager vpOrder;

    private View view;
    private MainActivity activity;

    @InjectView(R.id.fg_drawerlayout)
    DrawerLayout fg_drawerlayout;
    private MyPagerAdapter adapter;
    public int position;
    public List<Fragment> fragments;
    private FragmentManager childFragmentManager;
    /**
     * Drawer content, created and added once by showShaiXuan. It stays null until then, which
     * onDrawerClosed checks before clearing it.
     */
    private Fragment07 fragment07;

    /**
     * Mode read from the arguments. The value "0" makes initView open the drawer; initView then
     * sets type to null, so later calls do not reopen it.
     */
    private String type;

    boolean isFullHd;

    /**
     * Guards listener registration so that repeated initView calls add the layout and drawer
     * listeners only once per inflated view.
     */
    private boolean listenersAdded;

    public Fragment09() {
    }

    private String text;

    /**
     * Sets the fields directly, but onCreateView replaces them with any non-empty values from the
     * arguments Bundle.
     */
    public Fragment09(String type, String str) {
        this.text = str;
        this.type = type;
    }

    /**
     * Puts both values in the arguments Bundle, which Android keeps and restores when it recreates
     * the fragment.
     */
    public static Fragment09 getInstance(String type, String str) {
        Fragment09 f = new Fragment09();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        bundle.putString("str", str);
        f.setArguments(bundle);
        return f;
    }


    private NewWholesaleFragment newWholesaleFragment;

    @SuppressLint("ValidFragment")
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only non-empty values replace type and text; an empty or absent entry leaves the current
        // field value in place.
        Bundle arguments = getArguments();
        if (!TextUtils.isEmpty(arguments.getString("type")))
            type = arguments.getString("type");
        if (!TextUtils.isEmpty(arguments.getString("str")))
            text = arguments.getString("str");
        activity = (MainActivity) getActivity();
        view = inflater.inflate(R.layout.fra_oldcar, container, false);
        // The wholesale page must exist before loadFragments, which stores this same instance as
        // page 0.
        newWholesaleFragment = NewWholesaleFragment.newInstance(type, text);
        loadFragments();

        ButterKnife.inject(this, view);


        return view;
    }

    /**
     * Replaces the list with a new one that holds the kept wholesale instance at index 0 and a new
     * BuyMessage at index 1.
     */
    private void loadFragments() {
        fragments = new ArrayList<>();
        if (fragments.size() == 0) {
            fragments.add(newWholesaleFragment);
            fragments.add(new BuyMessage());
        }

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        initData();
        initListener();
    }

    private void initListener() {

    }

    /**
     * Makes the given view visible, then slides it in over 500 ms from one of its own widths to
     * the right back to its place.
     */
    public void inAnimation(View llCategory) {
        llCategory.setVisibility(View.VISIBLE);
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
        animation.setDuration(500);
        llCategory.setAnimation(animation);
        animation.start();
    }


    /**
     * Slides the fragment's root view over 500 ms from its place to one width to the right, and
     * marks it GONE.
     */
    public void outAnimation() {
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
        animation.setDuration(500);
        view.setAnimation(animation);
        view.setVisibility(View.GONE);
        animation.start();

    }

    /**
     * Needs the views bound, because it closes the right drawer through fg_drawerlayout; all four
     * values then go unchanged to the wholesale page.
     */
    public void getFragmentData(JSONObject jsonObject, String money, String carYear, String mileage) {
        fg_drawerlayout.closeDrawer(Gravity.RIGHT, true);
        newWholesaleFragment.getFragmentData(jsonObject, money, carYear, mileage);
    }

    /**
     * Closes the right drawer only when it is open, so a call with the drawer already shut does
     * nothing.
     */
    public void closeDrawable() {
        if (fg_drawerlayout.isDrawerOpen(Gravity.RIGHT))
            fg_drawerlayout.closeDrawer(Gravity.RIGHT, true);

    }

    /**
     * Adds the drawer content to right_fragment1 through the child manager the first time only;
     * later calls reuse it. The right drawer is then opened and unlocked on that side alone, so
     * the user can swipe it shut.
     */
    public void showShaiXuan() {
        if (fragment07 == null) {
            childFragmentManager = getChildFragmentManager();
            fragment07 = Fragment07.getInstance1(null);
            childFragmentManager.beginTransaction().add(R.id.right_fragment1, fragment07).commit();
        }
        fg_drawerlayout.openDrawer(Gravity.RIGHT, true);
        fg_drawerlayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, Gravity.RIGHT);
    }

    /**
     * Runs on view creation and on every reshow. Each call builds a new adapter and reapplies
     * titles, colours and the current page, but the listeners are added only under the
     * listenersAdded guard.
     */
    private void initView() {
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;

        // Exact match only: 1080x2160, or a landscape 1920x1080, sets false.
        if (screenWidth == 1080 && screenHeight == 1920) {
            isFullHd = true;
        }else {
            isFullHd = false;
        }
        svpi.setTitles(new String[]{"批发车源", "求购信息"},isFullHd);
        svpi.setIndicatorColor(getResources().getColor(R.color.main));
        svpi.setBackgroundColor(Color.WHITE);

        // Pages live in this fragment's child manager, not the activity's.
        adapter = new MyPagerAdapter(getChildFragmentManager());
        vpOrder.setAdapter(adapter);
        svpi.setViewPager(vpOrder);

        //事件分发处理
        vpOrder.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //请求父窗体不拦截事件
                v.getParent().requestDisallowInterceptTouchEvent(true);
                // The event is not consumed, so the pager still scrolls.
                return false;
            }
        });
        vpOrder.setCurrentItem(position);
        if (!listenersAdded) {
        listenersAdded = true;
        // After each layout pass it syncs the indicator to the pager's current page, using the
        // root width. It also stores that page in position, which a later initView restores. The
        // null check covers the time after ButterKnife.reset.
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (svpi != null) {
                    position = vpOrder.getCurrentItem();
                    svpi.scrollToPosition(position, view.getWidth());
                }
            }
        });
        fg_drawerlayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override

            public void onDrawerSlide(View drawerView, float slideOffset) {
            }

            @Override

            public void onDrawerOpened(View drawerView) {

            }

            //抽屉关闭时清理数据
            @Override

            public void onDrawerClosed(View drawerView) {
                // However the drawer is closed, the content's data is cleared, provided the
                // content has been created.
                if (fragment07 != null)
                    fragment07.clearData();
            }

            @Override

            public void onDrawerStateChanged(int newState) {


            }

        });
        }
        // Locks every drawer closed before the type check. The order matters: locking an open
        // drawer closed also closes it, so it must come before showShaiXuan opens and unlocks the
        // right side.
        fg_drawerlayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        if ("0".equals(type)) {
            // Cleared before opening, so reshows through onHiddenChanged skip this branch.
            type = null;
            showShaiXuan();
        }
    }

    /**
     * Serves pages from the shared fragments list. getItem is asked only for positions without a
     * fragment already in the child manager, so newly built list entries do not replace pages
     * already attached.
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
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only a reshow rebuilds the pager setup; a hide does nothing here.
        if (!hidden) {
            initView();
            initData();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MyUtils.log("Fragment09", "onPause");
    }

    @Override
    public void onResume() {
        super.onResume();

        // Rebuilds the page list and refreshes the adapter, which is set because onViewCreated
        // runs before onResume.
        loadFragments();
        adapter.notifyDataSetChanged();
        MyUtils.log("Fragment09", "onResume");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        MyUtils.log("Fragment09", "onCreate");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MyUtils.log("Fragment09", "onDestroy");
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        ButterKnife.reset(this);
        // Clearing the flag lets initView register the listeners again on the next inflated view.
        listenersAdded = false;
        MyUtils.log("Fragment09", "onDestroyView");
    }


    /**
     * Overwrites the stored username, id and password with null and sets the login flag to false.
     * It then shows a non-cancelable dialog whose only button leads back to login.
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
                // Finishes all tracked activities, disconnects and logs out of RongIM, and clears
                // its conversations with both outcomes ignored. It then wipes shared preferences,
                // starts LoginActivity in a new task and finishes the host activity.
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
        // TYPE_APPLICATION attaches the dialog to the activity's window and needs no extra
        // permission.
        alertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
        alertDialog.show();
    }
}
