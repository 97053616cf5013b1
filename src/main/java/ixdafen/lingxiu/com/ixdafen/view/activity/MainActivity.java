/*
 * Builds the home screen's bottom tabs from the stored user type and switches between their
 * fragments. addTab records each title and fragment in two parallel lists at the same index.
 * select hides the shown fragment, shows or first adds the chosen one, and records it in current.
 * The public jump methods find a tab by fragment class, and replace puts a newly made fragment at
 * that tab's index.
 */
package ixdafen.lingxiu.com.ixdafen.view.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import ixdafen.lingxiu.com.ixdafen.R;
import ixdafen.lingxiu.com.ixdafen.utils.SpUtils;
import ixdafen.lingxiu.com.ixdafen.view.BaseActivity;
import ixdafen.lingxiu.com.ixdafen.view.fragment.Fragment01;
import ixdafen.lingxiu.com.ixdafen.view.fragment.Fragment02;
import ixdafen.lingxiu.com.ixdafen.view.fragment.Fragment03;
import ixdafen.lingxiu.com.ixdafen.view.fragment.Fragment04;
import ixdafen.lingxiu.com.ixdafen.view.fragment.Fragment05;
import ixdafen.lingxiu.com.ixdafen.view.fragment.Fragment06;
import ixdafen.lingxiu.com.ixdafen.view.fragment.Fragment08;
import ixdafen.lingxiu.com.ixdafen.view.fragment.Fragment09;
import ixdafen.lingxiu.com.ixdafen.view.fragment.Fragment10;
import ixdafen.lingxiu.com.ixdafen.view.fragment.Type3Staff;

/**
 * 主界面: the home tabs, chosen by the stored user type
 * (0 业务员, 1 评估师, 2 售后服务/商户, 3 员工, 4 加盟商).
 */
public class MainActivity extends BaseActivity {
    public static boolean isForeground = false;

    private LinearLayout llTabs;
    private final List<String> titles = new ArrayList<>();
    private final List<Fragment> fragments = new ArrayList<>();
    private int current = -1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_main);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        llTabs = (LinearLayout) findViewById(R.id.ll_tabs);
        // Any type other than "2", "3" or "4" gets 首页 and 互动, including the empty string of a
        // missing setting; only type "1" also gets 订单 between them.
        String type = SpUtils.getString(activity, "type");
        if ("2".equals(type)) {
            addTab("首页", new Fragment06());
            addTab("查询", new Fragment05());
            addTab("车源", Fragment09.getInstance("-1", ""));
            addTab("发布", new Fragment08());
        } else if ("3".equals(type)) {
            addTab("我的接单", new Type3Staff());
        } else if ("4".equals(type)) {
            addTab("首页", new Fragment01());
        } else {
            addTab("首页", new Fragment01());
            if ("1".equals(type)) {
                addTab("订单", new Fragment02());
            }
            addTab("互动", new Fragment03());
        }
        // 我的 is always the last tab and uses Fragment04 only for type "0". For example, type "2"
        // gives five tabs at indexes 0 to 4, and type "3" gives two.
        addTab("我的", "0".equals(type) ? new Fragment04() : new Fragment10());
        select(0);
    }

    @Override
    protected void initdata() {
    }

    @Override
    protected void initListener() {
    }

    private void addTab(String title, Fragment fragment) {
        // The captured index is the position of both the title and the fragment, and the click
        // listener keeps it, so tabs may only be appended.
        final int index = titles.size();
        titles.add(title);
        fragments.add(fragment);
        TextView tab = new TextView(this);
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                select(index);
            }
        });
        // A width of 0 with weight 1 splits the bar evenly among the tabs.
        llTabs.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
    }

    private void select(int index) {
        // A negative index does nothing; that is a tab class this user doesn't have. Selecting the
        // tab already shown also does nothing.
        if (index < 0 || index == current) {
            return;
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (current >= 0) {
            ft.hide(fragments.get(current));
        }
        Fragment fragment = fragments.get(index);
        if (fragment.isAdded()) {
            ft.show(fragment);
        } else {
            ft.add(R.id.fl_main, fragment);
        }
        // Committing with state loss allowed keeps a switch requested after the state is saved
        // from throwing.
        ft.commitAllowingStateLoss();
        current = index;
        for (int i = 0; i < llTabs.getChildCount(); i++) {
            ((TextView) llTabs.getChildAt(i)).setTextColor(getResources().getColor(i == index ? R.color.main : R.color.gray));
        }
    }

    /**
     * Returns the first tab whose fragment is an instance of cls, or -1. For type "1", Fragment02
     * is at index 1; for type "0" it is absent.
     */
    private int indexOf(Class<? extends Fragment> cls) {
        for (int i = 0; i < fragments.size(); i++) {
            if (cls.isInstance(fragments.get(i))) {
                return i;
            }
        }
        return -1;
    }

    /** 评估师首页 -> 订单 tab. */
    public void jump2Fragment02() {
        select(indexOf(Fragment02.class));
    }

    /** 交流互动 -> 互动 tab. */
    public void interaction() {
        select(indexOf(Fragment03.class));
    }

    /** 委托交易: the release tab, opened on the given page (0 发布车源, 1 发布求购). */
    public void jump2Fragment08(int position) {
        Fragment08 fragment = new Fragment08();
        fragment.position = position;
        replace(Fragment08.class, fragment);
    }

    /** 查看全部: the car source tab, opened on the given filter and page (0 批发车源, 1 求购信息). */
    public void jump2Fragment09(String type, String str, int position) {
        Fragment09 fragment = Fragment09.getInstance(type, str);
        fragment.position = position;
        replace(Fragment09.class, fragment);
    }

    private void replace(Class<? extends Fragment> cls, Fragment fragment) {
        int index = indexOf(cls);
        if (index < 0) {
            return;
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // The old instance is removed in its own transaction, and the new one then takes the same
        // index in the list.
        if (fragments.get(index).isAdded()) {
            ft.remove(fragments.get(index));
        }
        ft.commitAllowingStateLoss();
        fragments.set(index, fragment);
        if (current == index) {
            // Resetting current keeps select from skipping this tab. It then adds the new fragment
            // without trying to hide the removed one.
            current = -1;
        }
        select(index);
    }
}
