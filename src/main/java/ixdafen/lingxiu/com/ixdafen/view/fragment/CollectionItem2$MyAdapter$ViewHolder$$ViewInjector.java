/*
 * Fills a row holder's six text fields and its clickable container from one inflated row view by
 * id, and clears all seven references on reset. The adapter calls inject through the holder's
 * constructor for each row it builds, so every field is set before any text is written.
 */
package ixdafen.lingxiu.com.ixdafen.view.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import ixdafen.lingxiu.com.ixdafen.R;

public class CollectionItem2$MyAdapter$ViewHolder$$ViewInjector {
	public static void inject(ButterKnife.Finder finder, final CollectionItem2.MyAdapter.ViewHolder target, Object source) {
		View view;
		// findRequiredView fails with the quoted field name if the row layout lacks this id, so
		// each id must exist in the row layout.
		view = finder.findRequiredView(source, R.id.tv_pinpai, "field 'tvPinPai'");
		target.tvPinPai = (TextView) view;
		view = finder.findRequiredView(source, R.id.tv_cheling, "field 'tvCheLing'");
		target.tvCheLing = (TextView) view;
		view = finder.findRequiredView(source, R.id.tv_paifang, "field 'tvPaiFang'");
		target.tvPaiFang = (TextView) view;
		view = finder.findRequiredView(source, R.id.tv_price, "field 'tvPrice'");
		target.tvPrice = (TextView) view;
		view = finder.findRequiredView(source, R.id.tv_quyu, "field 'tvQuYu'");
		target.tvQuYu = (TextView) view;
		view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
		target.tvTime = (TextView) view;
		view = finder.findRequiredView(source, R.id.ll, "field 'll'");
		target.ll = (LinearLayout) view;
	}
	
	/**
	 * Nothing in the adapter calls this; rows are simply dropped with their views.
	 */
	public static void reset(CollectionItem2.MyAdapter.ViewHolder target) {
		target.tvPinPai = null;
		target.tvCheLing = null;
		target.tvPaiFang = null;
		target.tvPrice = null;
		target.tvQuYu = null;
		target.tvTime = null;
		target.ll = null;
	}
}
