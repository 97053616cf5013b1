/*
 * Wires MemoActivity's layout views into its fields by resource id and sends back-button clicks to
 * onViewClicked. inject fills all four fields, and reset sets them back to null so the activity no
 * longer holds the views.
 */
package ixdafen.lingxiu.com.ixdafen.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import ixdafen.lingxiu.com.ixdafen.R;
import ixdafen.lingxiu.com.ixdafen.widgets.LazyViewPager;
import ixdafen.lingxiu.com.ixdafen.widgets.SimpleViewPagerIndicator;

public class MemoActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final MemoActivity target, Object source) {
        View view;
        // findRequiredView fails with the given description when the id is absent from source, so
        // each of these four ids must exist in the inflated layout.
        view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
        target.ivBack = (ImageView) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View p0
                    ) {
                        target.onViewClicked();
                    }
                });
        view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
        target.tvTitle = (TextView) view;
        view = finder.findRequiredView(source, R.id.svpi, "field 'svpi'");
        target.svpi = (SimpleViewPagerIndicator) view;
        view = finder.findRequiredView(source, R.id.vp_memo, "field 'vpMemo'");
        target.vpMemo = (LazyViewPager) view;
    }

    /**
     * Clears exactly the fields that inject assigned; the click listener set on the back view is
     * left in place.
     */
    public static void reset(MemoActivity target) {
        target.ivBack = null;
        target.tvTitle = null;
        target.svpi = null;
        target.vpMemo = null;
    }
}
