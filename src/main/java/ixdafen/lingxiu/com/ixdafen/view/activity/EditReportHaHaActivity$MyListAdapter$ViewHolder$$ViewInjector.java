/*
 * Binds the three views of a row in the abnormal-item grid. inject finds the name text, the
 * clickable row layout and the checkbox by id in source and stores them in the holder, and reset
 * nulls all three.
 */
package ixdafen.lingxiu.com.ixdafen.view.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import ixdafen.lingxiu.com.ixdafen.R;

/**
 * ===============Butter Knife注解辅助类================
 * Activity/Fragment Item View 注入 ViewInjector
 */
public class EditReportHaHaActivity$MyListAdapter$ViewHolder$$ViewInjector {

    /**
     * Each lookup is required, so an item layout lacking tv_name, ll or cb makes inject fail
     * instead of leaving a null field.
     */
    public static void inject(final ButterKnife.Finder finder, final EditReportHaHaActivity.MyListAdapter.ViewHolder target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
		target.tvName = (TextView) view;
		view = finder.findRequiredView(source, R.id.ll, "field 'll'");
		target.ll = (LinearLayout) view;
		view = finder.findRequiredView(source, R.id.cb, "field 'cb'");
		target.cb = (CheckBox) view;
	}

    public static void reset(EditReportHaHaActivity.MyListAdapter.ViewHolder target) {
		target.tvName = null;
		target.ll = null;
		target.cb = null;
	}
}
