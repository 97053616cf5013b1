/*
 * Binds the report activity's four view fields to views found in source by resource id, and routes
 * back-button clicks to onViewClicked. reset later sets those fields to null so the activity stops
 * holding the views.
 */
package ixdafen.lingxiu.com.ixdafen.view.activity;

import android.view.View;

import butterknife.ButterKnife;

import ixdafen.lingxiu.com.ixdafen.R;

public class HighReportActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final ixdafen.lingxiu.com.ixdafen.view.activity.HighReportActivity target, Object source) {
        View view;
        // The description string names the field and method being bound, so a failure message
        // shows what was being bound when the id is absent from the layout.
        view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
        target.ivBack = (android.widget.ImageView) view;
        // The listener ignores the clicked view p0 and calls onViewClicked on the captured final
        // target.
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override public void onClick(
                            android.view.View p0
                    ) {
                        target.onViewClicked();
                    }
                });
        target.tvTitle = (android.widget.TextView) finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
        view = finder.findRequiredView(source, R.id.svpi, "field 'svpi'");
        target.svpi = (ixdafen.lingxiu.com.ixdafen.widgets.SimpleViewPagerIndicator) view;
        view = finder.findRequiredView(source, R.id.vp_report, "field 'vpReport'");
        target.vpReport = (ixdafen.lingxiu.com.ixdafen.widgets.LazyViewPager) view;
    }

    /**
     * Only the fields are cleared; the click listener set in inject stays attached to the back
     * view.
     */
    public static void reset(ixdafen.lingxiu.com.ixdafen.view.activity.HighReportActivity target) {
        target.ivBack = null;
        target.tvTitle = null;
        target.svpi = null;
        target.vpReport = null;
    }
}
