/*
 * Fills a list row holder's two text views and its container layout from the inflated row view,
 * and reset clears them again.
 */
package ixdafen.lingxiu.com.ixdafen.view.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import ixdafen.lingxiu.com.ixdafen.R;

public class TaoCanActivity$TaoCanAdapter$ViewHolder$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, ixdafen.lingxiu.com.ixdafen.view.activity.TaoCanActivity.TaoCanAdapter.ViewHolder target, Object source) {
        View view;
        // Each id must exist in the row layout passed as source, or the required lookup fails; the
        // casts assume the layout declares these view types.
        view = finder.findRequiredView(source, R.id.tv_taocan, "field 'tvTaoCan'");
        target.tvTaoCan = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_taocan02, "field 'tvTaoCan02'");
        target.tvTaoCan02 = (TextView) view;
        view = finder.findRequiredView(source, R.id.ll_taocan, "field 'llTaoCan'");
        target.llTaoCan = (LinearLayout) view;
    }

    public static void reset(ixdafen.lingxiu.com.ixdafen.view.activity.TaoCanActivity.TaoCanAdapter.ViewHolder target) {
        target.tvTaoCan = null;
        target.tvTaoCan02 = null;
        target.llTaoCan = null;
    }
}
