/*
 * Binds a Fragment02's svpi indicator and vpOrder pager to the views with ids svpi and vp_order
 * found in the source, and ButterKnife's findRequiredView fails if either is missing. reset sets
 * both fields back to null.
 */
package ixdafen.lingxiu.com.ixdafen.view.fragment;

import android.view.View;

import butterknife.ButterKnife;

import ixdafen.lingxiu.com.ixdafen.R;
import ixdafen.lingxiu.com.ixdafen.widgets.LazyViewPager;
import ixdafen.lingxiu.com.ixdafen.widgets.SimpleViewPagerIndicator;

public class Fragment02$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ixdafen.lingxiu.com.ixdafen.view.fragment.Fragment02 target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.svpi, "field 'svpi'");
    target.svpi = (SimpleViewPagerIndicator) view;
    view = finder.findRequiredView(source, R.id.vp_order, "field 'vpOrder'");
    target.vpOrder = (LazyViewPager) view;
  }

  public static void reset(ixdafen.lingxiu.com.ixdafen.view.fragment.Fragment02 target) {
    target.svpi = null;
    target.vpOrder = null;
  }
}
