/*
 * Binds Fragment09's pager indicator, pager and drawer layout fields to views in the inflated
 * layout, and undoes it. inject uses findRequiredView, which fails with the quoted description
 * when an id is missing from the layout; reset sets all three fields back to null.
 */
package ixdafen.lingxiu.com.ixdafen.view.fragment;

import android.support.v4.widget.DrawerLayout;
import android.view.View;

import butterknife.ButterKnife;

import ixdafen.lingxiu.com.ixdafen.R;
import ixdafen.lingxiu.com.ixdafen.widgets.LazyViewPager;
import ixdafen.lingxiu.com.ixdafen.widgets.SimpleViewPagerIndicator;

public class Fragment09$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final Fragment09 target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.svpi, "field 'svpi'");
        target.svpi = (SimpleViewPagerIndicator) view;
        view = finder.findRequiredView(source, R.id.vp_memo, "field 'vpOrder'");
        target.vpOrder = (LazyViewPager) view;
        view = finder.findRequiredView(source, R.id.fg_drawerlayout, "field 'fg_drawerlayout'");
        target.fg_drawerlayout = (DrawerLayout) view;
    }

    public static void reset(Fragment09 target) {
        target.svpi = null;
        target.vpOrder = null;
        target.fg_drawerlayout = null;
    }
}
