/*
 * Binds the three views of TaoCanActivity by id through ButterKnife's Finder and routes clicks on
 * the back icon to onViewClicked. reset nulls the same fields, so the activity no longer holds
 * those views after unbinding.
 */
package ixdafen.lingxiu.com.ixdafen.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import ixdafen.lingxiu.com.ixdafen.R;
import ixdafen.lingxiu.com.ixdafen.widgets.XListView;

public class TaoCanActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final ixdafen.lingxiu.com.ixdafen.view.activity.TaoCanActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.lv_rec, "field 'lvRec'");
        target.lvRec = (XListView) view;
        view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
        target.tvTitle = (TextView) view;
        // findRequiredView fails when the id is absent, so the layout must contain each id looked
        // up here. The listener passes the clicked view on, so onViewClicked can switch on its id.
        view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
        target.ivBack = (ImageView) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View p0
                    ) {
                        target.onViewClicked(p0);
                    }
                });
    }

    public static void reset(ixdafen.lingxiu.com.ixdafen.view.activity.TaoCanActivity target) {
        target.lvRec = null;
        target.tvTitle = null;
        target.ivBack = null;
    }
}
