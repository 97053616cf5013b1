/*
 * Binds ModifyNameActivity's back button, title, name field and submit button by resource id.
 * Clicks on both buttons go to the single onViewClicked(View), which tells them apart by the
 * clicked view's id. reset nulls the four fields.
 */
package ixdafen.lingxiu.com.ixdafen.view.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import ixdafen.lingxiu.com.ixdafen.R;

public class ModifyNameActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final ModifyNameActivity target, Object source) {
        View view;
        // A missing id makes findRequiredView fail with this description, so the layout must
        // contain all four ids.
        view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
        target.ivBack = (ImageView) view;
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
        view = finder.findRequiredView(source, R.id.et_name, "field 'etName'");
        target.etName = (EditText) view;
        view = finder.findRequiredView(source, R.id.tv_submit, "field 'tvSubmit' and method 'onViewClicked'");
        target.tvSubmit = (TextView) view;
        // Passing p0 through lets the shared handler switch on the submit view's id rather than
        // needing a separate method.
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
     * Only the fields are cleared; the listeners stay on the views.
     */
    public static void reset(ModifyNameActivity target) {
        target.ivBack = null;
        target.tvTitle = null;
        target.etName = null;
        target.tvSubmit = null;
    }
}
