/*
 * Looks up fourteen views by resource id in the given source and stores them, cast to their widget
 * types, in the matching fields of an AddXiaoShouActivity. Four of them also get a click listener
 * that passes the clicked view to the target's onViewClicked. reset nulls the same fourteen fields
 * so the target no longer holds the views.
 */
package ixdafen.lingxiu.com.ixdafen.view.activity;

import android.view.View;

import ixdafen.lingxiu.com.ixdafen.R;

public class AddXiaoShouActivity$$ViewInjector
{
    /**
     * source is what the finder searches for views in. findRequiredView fails with the given
     * description instead of returning null when an id is absent, so after a successful call every
     * field is non-null.
     */
    public static void inject(butterknife.ButterKnife.Finder finder, final ixdafen.lingxiu.com.ixdafen.view.activity.AddXiaoShouActivity target, Object source)
    {
        // view is reused for each lookup. Each cast assumes the layout's widget type matches the
        // field type; if it does not, a ClassCastException stops injection part way, leaving later
        // fields unset.
        View view;
        view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
        target.tvName = (android.widget.TextView) view;
        view = finder.findRequiredView(source, R.id.et_name, "field 'etName'");
        target.etName = (android.widget.EditText) view;
        view = finder.findRequiredView(source, R.id.et_phone, "field 'etPhone'");
        target.etPhone = (android.widget.EditText) view;
        view = finder.findRequiredView(source, R.id.tv_getcode, "field 'tvGetcode' and method 'onViewClicked'");
        target.tvGetcode = (android.widget.TextView) view;
        // The listener passes on the clicked view itself, so onViewClicked can tell the four
        // sources apart by their ids.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(
                    android.view.View p0
            ) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.et_code, "field 'etCode'");
        target.etCode = (android.widget.EditText) view;
        view = finder.findRequiredView(source, R.id.et_wx, "field 'etWx'");
        target.etWx = (android.widget.EditText) view;
        view = finder.findRequiredView(source, R.id.et_fkcode, "field 'etFkcode'");
        target.etFkcode = (android.widget.EditText) view;
        view = finder.findRequiredView(source, R.id.et_city, "field 'etCity'");
        target.etCity = (android.widget.EditText) view;
        view = finder.findRequiredView(source, R.id.et_chenghang_name, "field 'etChenghangName'");
        target.etChenghangName = (android.widget.EditText) view;
        view = finder.findRequiredView(source, R.id.et_address, "field 'etAddress'");
        target.etAddress = (android.widget.EditText) view;
        view = finder.findRequiredView(source, R.id.iv_check_xieyi, "field 'ivCheckXieyi'");
        target.ivCheckXieyi = (android.widget.ImageView) view;
        view = finder.findRequiredView(source, R.id.tv_xieyi, "field 'tvXieyi' and method 'onViewClicked'");
        target.tvXieyi = (android.widget.TextView) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(
                    android.view.View p0
            ) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_yiyuedu, "field 'tvYiyuedu' and method 'onViewClicked'");
        // tv_yiyuedu is bound as a LinearLayout, not a TextView, so the layout must declare that
        // id on a LinearLayout or a subclass of it.
        target.tvYiyuedu = (android.widget.LinearLayout) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(
                    android.view.View p0
            ) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_regist, "field 'tvRegist' and method 'onViewClicked'");
        target.tvRegist = (android.widget.TextView) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(
                    android.view.View p0
            ) {
                target.onViewClicked(p0);
            }
        });
    }

    /**
     * Nulls exactly the fields set by inject; the click listeners stay attached to the views.
     */
    public static void reset(ixdafen.lingxiu.com.ixdafen.view.activity.AddXiaoShouActivity target)
    {
        target.tvName = null;
        target.etName = null;
        target.etPhone = null;
        target.tvGetcode = null;
        target.etCode = null;
        target.etWx = null;
        target.etFkcode = null;
        target.etCity = null;
        target.etChenghangName = null;
        target.etAddress = null;
        target.ivCheckXieyi = null;
        target.tvXieyi = null;
        target.tvYiyuedu = null;
        target.tvRegist = null;
    }
}
