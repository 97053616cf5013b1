/*
 * Binds the fragment's list view and empty-state image from its inflated layout by id, and nulls
 * both again on reset.
 */
package ixdafen.lingxiu.com.ixdafen.view.fragment;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import ixdafen.lingxiu.com.ixdafen.R;
import ixdafen.lingxiu.com.ixdafen.widgets.XListView;

public class CollectionItem2$$ViewInjector {
	public static void inject(ButterKnife.Finder finder, final CollectionItem2 target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.lv, "field 'lvInsurance01'");
		target.lvInsurance01 = (XListView) view;
		view = finder.findRequiredView(source, R.id.iv_bg, "field 'ivBg'");
		target.ivBg = (ImageView) view;
	}
	
	/**
	 * Run when the view is torn down; the fragment's request callbacks test lvInsurance01 for null
	 * to detect this.
	 */
	public static void reset(CollectionItem2 target) {
		target.lvInsurance01 = null;
		target.ivBg = null;
	}
}
