/*
 * Binds the activity's back image, title, tab indicator and pager fields by looking up each view
 * id in the given source through the finder, and makes a click on the back image call the
 * activity's onViewClicked. reset sets the same four fields back to null. inject must run after
 * the layout is in place, because ButterKnife's findRequiredView throws when an id is missing.
 */
package ixdafen.lingxiu.com.ixdafen.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import ixdafen.lingxiu.com.ixdafen.R;
import ixdafen.lingxiu.com.ixdafen.widgets.LazyViewPager;
import ixdafen.lingxiu.com.ixdafen.widgets.SimpleViewPagerIndicator;

/**
 * Finder 用来返回方法参数中的view对象, 在调用injectXxx(Finder finder, T target, Object source)时用来对view进行操作.
 * Source　　代表view所属的object,view可能存在启动它的activity中,也可能存在于fragment对象中
 * Finder是提供了统一的访问对象的接口,提供合适的方法来查找view对象。
 */
public class QueryInsuranceHaHaActivity$$ViewInjector
{
    public static void inject(final ButterKnife.Finder finder, final QueryInsuranceHaHaActivity target, Object source)
    {
        View view;
        view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
        target.ivBack = (ImageView) view;
        // The listener captures the final target, so every click calls onViewClicked on this same
        // activity instance.
        view.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View p0)
            {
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
     * Only the field references are cleared; the click listener set in inject stays attached to
     * the back view.
     */
    public static void reset(QueryInsuranceHaHaActivity target)
    {
        target.ivBack = null;
        target.tvTitle = null;
        target.svpi = null;
        target.vpMemo = null;
    }
}
