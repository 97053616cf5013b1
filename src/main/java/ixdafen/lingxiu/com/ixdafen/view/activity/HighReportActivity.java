/*
 * Shows the advanced evaluation report screen: a back button that closes it, a title, and a
 * two-page LazyViewPager with tabs drawn by SimpleViewPagerIndicator. onCreate sets the layout,
 * injects the views and reads the order id before the base onCreate runs. initView then connects
 * adapter, pager and indicator and sets the title texts.
 */
package ixdafen.lingxiu.com.ixdafen.view.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import ixdafen.lingxiu.com.ixdafen.R;
import ixdafen.lingxiu.com.ixdafen.view.BaseActivity;
import ixdafen.lingxiu.com.ixdafen.view.fragment.HighReportFragment;
import ixdafen.lingxiu.com.ixdafen.widgets.LazyViewPager;
import ixdafen.lingxiu.com.ixdafen.widgets.SimpleViewPagerIndicator;

//高级评测报告
public class HighReportActivity extends BaseActivity {


    @InjectView(R.id.iv_back)
    ImageView ivBack;
    @InjectView(R.id.tv_title)
    TextView tvTitle;
    @InjectView(R.id.svpi)
    SimpleViewPagerIndicator svpi;
    @InjectView(R.id.vp_report)
    LazyViewPager vpReport;
    /**
     * Holds the "orderId" intent extra, which is null when the launching intent carried no such
     * extra.
     */
    public String id;
    private MyPagerAdapter pagerAdapter;
    /**
     * Nothing in this class assigns it, so setTitles always receives false here.
     */
    private boolean titleFlag;

    @Override
    protected void initdata() {

    }

    @Override
    protected void initListener() {

    }
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Layout, injection and id are all set up before BaseActivity.onCreate, so the views and
        // id already exist when the base class runs.
        setContentView(R.layout.activity_high_report);
        ButterKnife.inject(this);
        id = getIntent().getStringExtra("orderId");
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        pagerAdapter=new MyPagerAdapter(getSupportFragmentManager());
        vpReport.setAdapter(pagerAdapter);
        svpi.setViewPager(vpReport);
        tvTitle.setText("高级评测报告");
        // The two titles match getCount's 2, so title 0 labels page 0 and title 1 labels page 1.
        svpi.setTitles(new String[]{"评测报告","电检检测"},titleFlag);
        
    }
    class MyPagerAdapter extends FragmentPagerAdapter{
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Both positions get a new HighReportFragment with no arguments. FragmentPagerAdapter only
         * asks for one when the FragmentManager holds none for that position.
         */
        @Override
        public Fragment getItem(int position) {
            return new HighReportFragment();
        }

        @Override
        public int getCount() {
            return 2;
        }
    }

    /**
     * Finishing the activity returns to the previous screen in the back stack.
     */
    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }
}
