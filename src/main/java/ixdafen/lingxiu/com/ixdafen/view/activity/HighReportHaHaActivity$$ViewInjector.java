/*
 * Binds the views of HighReportHaHaActivity into its fields by resource id and attaches click
 * handling, using ButterKnife's Finder to look up each view in the given source. inject runs once
 * the content view exists, and reset drops the references again.
 */
package ixdafen.lingxiu.com.ixdafen.view.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import ixdafen.lingxiu.com.ixdafen.R;
import ixdafen.lingxiu.com.ixdafen.widgets.NotScrollListView;

public class HighReportHaHaActivity$$ViewInjector {

    /**
     * Each lookup passes a description naming the field and method, used in the error ButterKnife
     * raises when the id is missing; the view is then cast to the field's declared type.
     */
    public static void inject(ButterKnife.Finder finder, final HighReportHaHaActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
        target.ivBack = (ImageView) view;
        // The back icon and tv both route clicks to the same onViewClicked, which tells them apart
        // by view id.
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(android.view.View p0) {
                         target.onViewClicked(p0);
                    }
                });

        view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
        target.tvTitle = (TextView) view;

        view = finder.findRequiredView(source, R.id.lv, "field 'lv'");
        target.lv = (NotScrollListView) view;

        view = finder.findRequiredView(source, R.id.rbar, "field 'rbar'");
        target.rbar = (RatingBar) view;

        view = finder.findRequiredView(source, R.id.tv, "field 'tv' and method 'onViewClicked'");
        target.tv = (TextView) view;
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(android.view.View p0) {
                         target.onViewClicked(p0);
                    }
                });

        view = finder.findRequiredView(source, R.id.et, "field 'et'");
        target.et = (EditText) view;
    }

    /**
     * Only the field references are cleared; the listeners set in inject stay on the views.
     */
    public static void reset(HighReportHaHaActivity target) {
        target.ivBack = null;
        target.tvTitle = null;
        target.lv = null;
        target.rbar = null;
        target.tv = null;
        target.et = null;
    }

}
