/*
 * Binds each view of the pay screen onto the matching PayActivity field. Clicks on the back arrow,
 * the pay button, and the three payment rows and their check icons all go to the single
 * onViewClicked handler. inject must run after the layout is in place so the finder can locate the
 * ids. reset nulls the same eleven fields, so the activity stops holding the views.
 */
package ixdafen.lingxiu.com.ixdafen.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import ixdafen.lingxiu.com.ixdafen.R;

public class PayActivity$$ViewInjector {
    /**
     * Looks up each id in source through the finder. findRequiredView takes a description naming
     * the field and the method, which is used in its failure report, so a layout missing one of
     * these ids is reported at this lookup rather than as a null later.
     */
    public static void inject(ButterKnife.Finder finder, final PayActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
        target.ivBack = (ImageView) view;
        // The listener captures the final target, so every click lands in onViewClicked, which
        // then switches on the clicked view's id.
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View p0) {
                        target.onViewClicked(p0);
                    }
                });
        // The title and the two account text views are only assigned and get no listener, matching
        // descriptions that name a field but no method.
        target.tvTitle = (TextView) finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
        view = finder.findRequiredView(source, R.id.tv_account_state, "field 'tvAccountState'");
        target.tvAccountState = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_account, "field 'tvAccount'");
        target.tvAccount = (TextView) view;
        view = finder.findRequiredView(source, R.id.check_zhifubao, "field 'checkZhifubao' and method 'onViewClicked'");
        target.checkZhifubao = (ImageView) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View p0) {
                        target.onViewClicked(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.check_weixin, "field 'checkWeixin' and method 'onViewClicked'");
        target.checkWeixin = (ImageView) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View p0) {
                        target.onViewClicked(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.tv_pay, "field 'tvPay' and method 'onViewClicked'");
        target.tvPay = (TextView) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View p0) {
                        target.onViewClicked(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.ll_zhifubao, "field 'llZhifubao' and method 'onViewClicked'");
        target.llZhifubao = (LinearLayout) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View p0) {
                        target.onViewClicked(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.ll_weixin, "field 'llWeixin' and method 'onViewClicked'");
        target.llWeixin = (LinearLayout) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View p0) {
                        target.onViewClicked(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.ll_yue, "field 'llYuE' and method 'onViewClicked'");
        target.llYuE = (LinearLayout) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View p0) {
                        target.onViewClicked(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.check_yue, "field 'checkYuE' and method 'onViewClicked'");
        target.checkYuE = (ImageView) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View p0) {
                        target.onViewClicked(p0);
                    }
                });
    }

    /**
     * Clears every field that inject set, in the same order. Any later access to these fields sees
     * null, so call this only once the views are no longer needed.
     */
    public static void reset(PayActivity target) {
        target.ivBack = null;
        target.tvTitle = null;
        target.tvAccountState = null;
        target.tvAccount = null;
        target.checkZhifubao = null;
        target.checkWeixin = null;
        target.tvPay = null;
        target.llZhifubao = null;
        target.llWeixin = null;
        target.llYuE = null;
        target.checkYuE = null;
    }
}
