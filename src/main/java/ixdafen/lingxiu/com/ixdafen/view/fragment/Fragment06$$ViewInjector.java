/*
 * Binds each of Fragment06's nineteen view fields to the view with the matching layout id, and
 * clears them again. inject looks each id up in source through the ButterKnife Finder, then casts
 * the view to the field's declared widget type. reset sets the same fields back to null.
 * Fragment06's callbacks rely on that null state after its view is gone.
 */
package ixdafen.lingxiu.com.ixdafen.view.fragment;

import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.daimajia.slider.library.SliderLayout;

import ixdafen.lingxiu.com.ixdafen.R;
import ixdafen.lingxiu.com.ixdafen.widgets.LazyViewPager;
import ixdafen.lingxiu.com.ixdafen.widgets.SimpleViewPagerIndicator;

public class Fragment06$$ViewInjector {
    /**
     * source is the root the fragment was inflated into. findRequiredView fails when an id is
     * absent, and the quoted field name labels that failure. Each cast must match the widget
     * declared in the layout, or a ClassCastException is thrown at bind time.
     */
    public static void inject(ButterKnife.Finder finder, Fragment06 target, Object source) {
        // The slider comes from the id vp_main, and vpOrder below comes from vp_memo, so field
        // names and ids do not line up one-to-one; change both sides together.
        View view = finder.findRequiredView(source, R.id.vp_main, "field \'sliderLayout\'");
        target.sliderLayout = (SliderLayout)view;
        view = finder.findRequiredView(source, R.id.tv_danBao, "field \'tvDanBao\'");
        target.tvDanBao = (TextView)view;
        view = finder.findRequiredView(source, R.id.tv_weiTuo, "field \'tvWeiTuo\'");
        target.tvWeiTuo = (TextView)view;
        view = finder.findRequiredView(source, R.id.tv_filter, "field \'tvFilter\'");
        target.tvFilter = (TextView)view;
        view = finder.findRequiredView(source, R.id.svpi, "field \'svpi\'");
        target.svpi = (SimpleViewPagerIndicator)view;
        view = finder.findRequiredView(source, R.id.vp_memo, "field \'vpOrder\'");
        target.vpOrder = (LazyViewPager)view;
        view = finder.findRequiredView(source, R.id.tv_price1, "field \'tvPrice1\'");
        target.tvPrice1 = (TextView)view;
        view = finder.findRequiredView(source, R.id.tv_price2, "field \'tvPrice2\'");
        target.tvPrice2 = (TextView)view;
        view = finder.findRequiredView(source, R.id.tv_price3, "field \'tvPrice3\'");
        target.tvPrice3 = (TextView)view;
        view = finder.findRequiredView(source, R.id.tv_price4, "field \'tvPrice4\'");
        target.tvPrice4 = (TextView)view;
        view = finder.findRequiredView(source, R.id.type1, "field \'tvType1\'");
        target.tvType1 = (TextView)view;
        view = finder.findRequiredView(source, R.id.type2, "field \'tvType2\'");
        target.tvType2 = (TextView)view;
        view = finder.findRequiredView(source, R.id.type3, "field \'tvType3\'");
        target.tvType3 = (TextView)view;
        view = finder.findRequiredView(source, R.id.type4, "field \'tvType4\'");
        target.tvType4 = (TextView)view;
        view = finder.findRequiredView(source, R.id.brand1, "field \'tvBrand1\'");
        target.tvBrand1 = (TextView)view;
        view = finder.findRequiredView(source, R.id.brand2, "field \'tvBrand2\'");
        target.tvBrand2 = (TextView)view;
        view = finder.findRequiredView(source, R.id.brand3, "field \'tvBrand3\'");
        target.tvBrand3 = (TextView)view;
        view = finder.findRequiredView(source, R.id.brand4, "field \'tvBrand4\'");
        target.tvBrand4 = (TextView)view;
        view = finder.findRequiredView(source, R.id.sv, "field \'sv\'");
        target.sv = (ScrollView)view;
    }

    /**
     * Clears every field that inject set, so nothing keeps the destroyed view tree reachable.
     * Afterwards the sliderLayout and svpi null checks in Fragment06 are what keep late callbacks
     * from touching views.
     */
    public static void reset(Fragment06 target) {
        target.sliderLayout = null;
        target.tvDanBao = null;
        target.tvWeiTuo = null;
        target.tvFilter = null;
        target.svpi = null;
        target.vpOrder = null;
        target.tvPrice1 = null;
        target.tvPrice2 = null;
        target.tvPrice3 = null;
        target.tvPrice4 = null;
        target.tvType1 = null;
        target.tvType2 = null;
        target.tvType3 = null;
        target.tvType4 = null;
        target.tvBrand1 = null;
        target.tvBrand2 = null;
        target.tvBrand3 = null;
        target.tvBrand4 = null;
        target.sv = null;
    }
}
