/*
 * Binds the views of EditReportHaHaActivity to its fields. inject finds each required view by
 * resource id in source, casts it to the field's widget type and stores it on the target. It also
 * wires the back button and the commit button to the activity's onViewClicked. reset nulls the
 * same twelve fields so the activity stops holding the views.
 */
package ixdafen.lingxiu.com.ixdafen.view.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import ixdafen.lingxiu.com.ixdafen.R;
import ixdafen.lingxiu.com.ixdafen.widgets.NotScrollExpandableListView;

/**
 * ===============Butter Knife注解辅助类================
 * Activity 注入 ViewInjector
 */
public class EditReportHaHaActivity$$ViewInjector {

    /**
     * finder decides how a view is found in source. The quoted text names the field or method that
     * needs the view, and findRequiredView uses it in the error it reports when the id is missing.
     */
    public static void inject(final ButterKnife.Finder finder, final EditReportHaHaActivity target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
		target.ivBack = (ImageView) view;
		// Both click listeners pass the clicked view itself, so onViewClicked tells the two
		// buttons apart by view id.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				target.onViewClicked(view);
			}
		});
		target.scrollview = (ScrollView) finder.findRequiredView(source, R.id.scrollview, "field 'scrollview'");
		view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
		target.tvTitle = (TextView) view;
		view = finder.findRequiredView(source, R.id.tv_country, "field 'tvCountry'");
		target.tvCountry = (TextView) view;
		view = finder.findRequiredView(source, R.id.tv_standard, "field 'tvStandard'");
		// Each cast must match the declared field type. tv_standard is an EditText here, so a
		// layout that used a different widget class would fail with ClassCastException.
		target.tvStandard = (EditText) view;
		view = finder.findRequiredView(source, R.id.ll_standard, "field 'llStandard'");
		target.llStandard = (LinearLayout) view;
		view = finder.findRequiredView(source, R.id.et_price, "field 'etPrice'");
		target.etPrice = (EditText) view;
		view = finder.findRequiredView(source, R.id.ratingbar, "field 'ratingbar'");
		target.ratingbar = (RatingBar) view;
		view = finder.findRequiredView(source, R.id.textView, "field 'textView'");
		target.textView = (TextView) view;
		view = finder.findRequiredView(source, R.id.et_pingyu, "field 'etPingyu'");
		target.etPingyu = (EditText) view;
		view = finder.findRequiredView(source, R.id.lv, "field 'lv'");
		target.lv = (NotScrollExpandableListView) view;
		view = finder.findRequiredView(source, R.id.tv_commit, "field 'tvCommit' and method 'onViewClicked'");
		target.tvCommit = (TextView) view;
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				target.onViewClicked(view);
			}
		});
	}

    /**
     * Clears every field that inject set; the click listeners stay attached to the views
     * themselves.
     */
    public static void reset(EditReportHaHaActivity target) {
		target.ivBack = null;
		target.scrollview = null;
		target.tvTitle = null;
		target.tvCountry = null;
		target.tvStandard = null;
		target.llStandard = null;
		target.etPrice = null;
		target.ratingbar = null;
		target.textView = null;
		target.etPingyu = null;
		target.lv = null;
		target.tvCommit = null;
	}
}
