/*
 * Binds the query activity's thirteen view fields to the views found by id in the given source. It
 * also wires eight of those views so that a click calls the activity's single onViewClicked(View)
 * handler, which branches on the clicked view's id. inject must run after the layout holding these
 * ids is in place, and the activity calls it right after setContentView. reset nulls the same
 * thirteen fields, so the fields are usable only between the two calls.
 */
package ixdafen.lingxiu.com.ixdafen.view.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import ixdafen.lingxiu.com.ixdafen.R;

public class QueryVINActivityHaHa$$ViewInjector {
    /**
     * Each lookup goes through findRequiredView, so a missing id stops injection with an error
     * built from the quoted description, such as "field 'ivBack' and method 'onViewClicked'",
     * instead of leaving a null field. The target is final because every anonymous listener below
     * captures it.
     */
    public static void inject(ButterKnife.Finder finder, final QueryVINActivityHaHa target, Object source) {
        // One local is reused for every lookup. Each result is cast and, where needed, given a
        // listener before the next lookup overwrites it.
        View view;
        view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
        // The cast is checked at run time, so if the layout puts a different widget type under
        // this id, inject stops with a ClassCastException here.
        target.ivBack = (ImageView) view;
        // All eight listeners pass the clicked View on unchanged, so the activity tells the
        // sources apart only by view.getId().
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View p0
                    ) {
                        target.onViewClicked(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
        target.tvTitle = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_chejiahao, "field 'tvChejiahao'");
        // The field is an EditText despite its prefix, so the view under tv_chejiahao in the
        // layout must be an EditText for this cast to pass.
        target.tvChejiahao = (EditText) view;
        view = finder.findRequiredView(source, R.id.iv_paizhao, "field 'ivPaizhao' and method 'onViewClicked'");
        target.ivPaizhao = (ImageView) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View p0
                    ) {
                        target.onViewClicked(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.tv_upload, "field 'tvUpload' and method 'onViewClicked'");
        target.tvUpload = (TextView) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View p0
                    ) {
                        target.onViewClicked(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.recyclerview, "field 'recyclerView'");
        target.recyclerView = (RecyclerView) view;
        view = finder.findRequiredView(source, R.id.tv_query, "field 'tvQuery' and method 'onViewClicked'");
        target.tvQuery = (TextView) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View p0
                    ) {
                        target.onViewClicked(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.tv_shuoming, "field 'tv_shuoming'");
        target.tv_shuoming = (TextView) view;
        view = finder.findRequiredView(source, R.id.iv_upload_vin, "field 'ivUploadVin'");
        target.ivUploadVin = (ImageView) view;
        // Both the insurance row and its check icon get listeners, and the activity toggles the
        // same state for either one, so a tap anywhere on the row counts.
        view = finder.findRequiredView(source, R.id.ll_baoxianchaxun, "field 'llBaoXianChaXun' and method 'onViewClicked'");
        target.llBaoXianChaXun = (LinearLayout) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View p0
                    ) {
                        target.onViewClicked(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.iv_check_baoxian, "field 'ivCheckBaoXian' and method 'onViewClicked'");
        target.ivCheckBaoXian = (ImageView) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View p0
                    ) {
                        target.onViewClicked(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.ll_weizhangchaxun, "field 'llWeiZhangChaXun' and method 'onViewClicked'");
        target.llWeiZhangChaXun = (LinearLayout) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View p0
                    ) {
                        target.onViewClicked(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.iv_check_weizhang, "field 'ivCheckWeiZhang' and method 'onViewClicked'");
        target.ivCheckWeiZhang = (ImageView) view;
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

    /**
     * Only the field references are cleared; the click listeners set in inject stay attached to
     * the views themselves.
     */
    public static void reset(QueryVINActivityHaHa target) {
        target.ivBack = null;
        target.tvTitle = null;
        target.tvChejiahao = null;
        target.ivPaizhao = null;
        target.tvUpload = null;
        target.recyclerView = null;
        target.tvQuery = null;
        target.tv_shuoming = null;
        target.ivUploadVin = null;
        target.llBaoXianChaXun = null;
        target.ivCheckBaoXian = null;
        target.llWeiZhangChaXun = null;
        target.ivCheckWeiZhang = null;
    }
}
