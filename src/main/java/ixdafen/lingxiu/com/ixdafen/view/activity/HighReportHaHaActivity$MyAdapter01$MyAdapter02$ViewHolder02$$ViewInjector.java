/*
 * Binds the four views of one item row in the activity's nested list into a ViewHolder02, looked
 * up under the row view passed as source, and reset nulls them again.
 */
package ixdafen.lingxiu.com.ixdafen.view.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import ixdafen.lingxiu.com.ixdafen.R;

public class HighReportHaHaActivity$MyAdapter01$MyAdapter02$ViewHolder02$$ViewInjector {

    public static void inject(ButterKnife.Finder finder, final HighReportHaHaActivity.MyAdapter01.MyAdapter02.ViewHolder02 target, Object source) {
        View view;
        // The layout id gv is stored in the field lv3, a RecyclerView; the description names the
        // field, not the id.
        view = finder.findRequiredView(source, R.id.gv, "field 'lv3'");
        target.lv3 = (RecyclerView) view;

        view = finder.findRequiredView(source, R.id.tv02, "field 'tv02'");
        target.tv02 = (TextView) view;

        view = finder.findRequiredView(source, R.id.tv_num, "field 'tvNum'");
        target.tvNum = (TextView) view;

        view = finder.findRequiredView(source, R.id.ll_01, "field 'll01'");
        target.ll01 = (LinearLayout) view;
    }

    public static void reset(HighReportHaHaActivity.MyAdapter01.MyAdapter02.ViewHolder02 target) {
        target.lv3 = null;
        target.tv02 = null;
        target.tvNum = null;
        target.ll01 = null;
    }

}
