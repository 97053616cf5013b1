/*
 * Binds the title text and inner list of one group row in the activity's report list into a
 * ViewHolder01, and reset drops both references.
 */
package ixdafen.lingxiu.com.ixdafen.view.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import ixdafen.lingxiu.com.ixdafen.R;
import ixdafen.lingxiu.com.ixdafen.widgets.NotScrollListView;

public class HighReportHaHaActivity$MyAdapter01$ViewHolder01$$ViewInjector {

        /**
         * Both views are required, so a row layout lacking either id fails here rather than later
         * in getView.
         */
        public static void inject(ButterKnife.Finder finder, final HighReportHaHaActivity.MyAdapter01.ViewHolder01 target, Object source) {
            View view;
            view = finder.findRequiredView(source, R.id.lv2, "field 'lv2'");
            target.lv2 = (NotScrollListView) view;

            view = finder.findRequiredView(source, R.id.tv01, "field 'tv01'");
            target.tv01 = (TextView) view;
        }

        public static void reset(HighReportHaHaActivity.MyAdapter01.ViewHolder01 target) {
            target.lv2 = null;
            target.tv01 = null;
        }

    }
