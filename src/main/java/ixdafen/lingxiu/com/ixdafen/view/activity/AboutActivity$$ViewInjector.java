/*
 * Binds the nine views of the about screen to AboutActivity's fields and wires two of them to its
 * click handler; inject fills the fields from a view source, and reset clears the same fields
 * afterward.
 */
package ixdafen.lingxiu.com.ixdafen.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import ixdafen.lingxiu.com.ixdafen.R;

public class AboutActivity$$ViewInjector
{
    /**
     * Each findRequiredView call looks up one id in source through finder, and the quoted text
     * names the field or method for its error message; the result is cast to the field's declared
     * type, so a layout view of another type fails with a ClassCastException.
     */
    public static void inject(final ButterKnife.Finder finder, final AboutActivity target, Object source)
    {
        View view;
        view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
        target.ivBack = (ImageView) view;
        view.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View p0)
            {
                target.onViewClicked(p0);
            }
        });
        target.tvTitle = (TextView) finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
        view = finder.findRequiredView(source, R.id.iv_logo, "field 'ivLogo'");
        target.ivLogo = (ImageView) view;
        view = finder.findRequiredView(source, R.id.tv_address, "field 'tvAddress'");
        target.tvAddress = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_phone, "field 'tvPhone' and method 'onViewClicked'");
        target.tvPhone = (TextView) view;
        // Both clickable views forward the clicked view itself, so onViewClicked tells them apart
        // by id.
        view.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View p0)
            {
                target.onViewClicked(p0);
            }
        });
        target.tvEmil = (TextView) finder.findRequiredView(source, R.id.tv_emil, "field 'tvEmil'");
        view = finder.findRequiredView(source, R.id.tv_fax, "field 'tv_fax'");
        target.tv_fax = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_jianjie, "field 'tv_jianjie'");
        target.tv_jianjie = (TextView) view;
        view = finder.findRequiredView(source, R.id.version_name, "field 'version_name'");
        target.version_name = (TextView) view;
    }
    
    /**
     * Sets to null every field that inject assigned.
     */
    public static void reset(final AboutActivity target)
    {
        target.ivBack = null;
        target.tvTitle = null;
        target.ivLogo = null;
        target.tvAddress = null;
        target.tvPhone = null;
        target.tvEmil = null;
        target.tv_fax = null;
        target.tv_jianjie = null;
        target.version_name = null;
    }
}
