/*
 * Binds ChooseCityActivity's nine view fields from its layout and clears them again. inject asks
 * the ButterKnife Finder to resolve each id against source and casts the view to the field's
 * declared type; findRequiredView also gets a text naming the field, and a missing view is
 * reported under that name. reset sets the same fields to null, so each field that inject sets has
 * a matching line there.
 */
package ixdafen.lingxiu.com.ixdafen.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import ixdafen.lingxiu.com.ixdafen.R;
import ixdafen.lingxiu.com.ixdafen.widgets.BrandLetterView;

public class ChooseCityActivity$$ViewInjector
{
    public static void inject(ButterKnife.Finder finder, ChooseCityActivity target, Object source)
    {
        View view;
        view = finder.findRequiredView(source, R.id.lv_province, "field 'lv_province'");
        target.lv_province = (ListView) view;
        view = finder.findRequiredView(source, R.id.fl_city, "field 'fl_city'");
        target.fl_city = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.lv_city, "field 'lv_city'");
        target.lv_city = (ListView) view;
        view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
        target.tv_title = (TextView) view;
        view = finder.findRequiredView(source, R.id.iv_back, "field 'iv_back'");
        target.iv_back = (ImageView) view;
        // The id and the field name differ here, so the description names the field tv rather than
        // the id; the same holds for tv_verify and blv below.
        view = finder.findRequiredView(source, R.id.tv_secend_close, "field 'tv'");
        target.tv = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_right, "field 'tv_verify'");
        target.tv_verify = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_zifu, "field 'tv_zifu'");
        target.tv_zifu = (TextView) view;
        view = finder.findRequiredView(source, R.id.letterView, "field 'blv'");
        target.blv = (BrandLetterView) view;
    }

    public static void reset(ChooseCityActivity target)
    {
        target.lv_province = null;
        target.fl_city = null;
        target.lv_city = null;
        target.tv_title = null;
        target.iv_back = null;
        target.tv = null;
        target.tv_verify = null;
        target.tv_zifu = null;
        target.blv = null;
    }
}
