/*
 * Binds the one text view of an expandable-list child row: inject finds tv_bank_name in source and
 * stores it in the holder's tvBankName, and reset sets that field back to null.
 */
package ixdafen.lingxiu.com.ixdafen.view.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import ixdafen.lingxiu.com.ixdafen.R;

/**
 * ===============Butter Knife注解辅助类================
 * Activity/Fragment Item View 注入 ViewInjector
 */
public class EditReportHaHaActivity$MyAdapter$ViewHolder$$ViewInjector {

    public static void inject(final ButterKnife.Finder finder, final EditReportHaHaActivity.MyAdapter.ViewHolder target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.tv_bank_name, "field 'tvBankName'");
		target.tvBankName = (TextView) view;
	}

    public static void reset(EditReportHaHaActivity.MyAdapter.ViewHolder target) {
		target.tvBankName = null;
	}
}
