/*
 * Binds an InsuranceItem2's views to its fields after inflation, and removes those bindings again.
 * inject looks up each view by id in the source through the finder, casts it into the matching
 * field, and gives the two image views and the submit text view a click listener that forwards to
 * target.onViewClicked. reset nulls all six fields.
 */
package ixdafen.lingxiu.com.ixdafen.view.fragment;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import ixdafen.lingxiu.com.ixdafen.R;

public class InsuranceItem2$$ViewInjector {
    /**
     * findRequiredView is used for every field, so a layout missing any of these ids fails here
     * instead of leaving a null field. The description string names the field, and the method
     * where there is one, for that failure's message.
     */
    public static void inject(ButterKnife.Finder finder, final InsuranceItem2 target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_xingshizheng, "field 'tvXingshizheng'");
        target.tvXingshizheng = (TextView) view;
        view = finder.findRequiredView(source, R.id.iv_xingshizheng, "field 'ivXingshizheng' and method 'onViewClicked'");
        target.ivXingshizheng = (ImageView) view;
        // Each of the three listeners passes the clicked view along, so onViewClicked tells the
        // buttons apart by view id.
        view.setOnClickListener(
            new View.OnClickListener() {
                @Override public void onClick(
                        View view) {
                    target.onViewClicked(view);
                }
            });
        target.tvBaodan = (TextView) finder.findRequiredView(source, R.id.tv_baodan, "field 'tvBaodan'");
        view = finder.findRequiredView(source, R.id.iv_baodan, "field 'ivBaodan' and method 'onViewClicked'");
        target.ivBaodan = (ImageView) view;
        view.setOnClickListener(
            new View.OnClickListener() {
                @Override public void onClick(
                        View view) {
                    target.onViewClicked(view);
                }
            });
        target.webView = (WebView) finder.findRequiredView(source, R.id.webview, "field 'webView'");
        view = finder.findRequiredView(source, R.id.tv_submit, "field 'tvSubmit' and method 'onViewClicked'");
        target.tvSubmit = (TextView) view;
        view.setOnClickListener(
            new View.OnClickListener() {
                @Override public void onClick(
                        View view) {
                    target.onViewClicked(view);
                }
            });
    }

    /**
     * The fragment calls this from onDestroyView. Afterwards its network callbacks find tvSubmit
     * or webView null and skip their UI work.
     */
    public static void reset(InsuranceItem2 target) {
        target.tvXingshizheng = null;
        target.ivXingshizheng = null;
        target.tvBaodan = null;
        target.ivBaodan = null;
        target.webView = null;
        target.tvSubmit = null;
    }
}
