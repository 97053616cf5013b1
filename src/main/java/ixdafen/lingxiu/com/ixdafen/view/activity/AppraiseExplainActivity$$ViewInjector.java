/*
 * Finds the back icon, title and explanation text views in the source and stores them in an
 * AppraiseExplainActivity's fields. The back icon gets a click listener that calls the target's
 * no-argument onViewClicked, and reset nulls all three fields.
 */
package ixdafen.lingxiu.com.ixdafen.view.activity;

import android.view.View;

import ixdafen.lingxiu.com.ixdafen.R;

public class AppraiseExplainActivity$$ViewInjector
{
    public static void inject(butterknife.ButterKnife.Finder finder, final ixdafen.lingxiu.com.ixdafen.view.activity.AppraiseExplainActivity target, Object source)
    {
        View view;
        view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
        target.ivBack = (android.widget.ImageView) view;
        // The clicked view is dropped because the target's handler takes no argument.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(
                    android.view.View p0
            ) {
                target.onViewClicked();
            }
        });
        view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
        target.tvTitle = (android.widget.TextView) view;
        view = finder.findRequiredView(source, R.id.tv_shuoming, "field 'tvShuoming'");
        target.tvShuoming = (android.widget.TextView) view;
    }

    public static void reset(ixdafen.lingxiu.com.ixdafen.view.activity.AppraiseExplainActivity target)
    {
        target.ivBack = null;
        target.tvTitle = null;
        target.tvShuoming = null;
    }
}
