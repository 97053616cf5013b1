/*
 * Binds the province row holder's text and check button from a row view using the same two ids as
 * the city row, and reset sets them back to null; both lookups are required, so both ids must be
 * in the inflated layout.
 */
package ixdafen.lingxiu.com.ixdafen.view.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import ixdafen.lingxiu.com.ixdafen.R;

public class ChooseCityActivity$ViewHolder$$ViewInjector
{
    public static void inject(ButterKnife.Finder finder, ChooseCityActivity.ViewHolder target, Object source)
    {
        View view;
        view = finder.findRequiredView(source, R.id.tv_city, "field 'tv_city'");
        target.tv_city = (TextView) view;
        view = finder.findRequiredView(source, R.id.iv_choose, "field 'iv'");
        target.iv = (ImageButton) view;
    }

    public static void reset(ChooseCityActivity.ViewHolder target)
    {
        target.tv_city = null;
        target.iv = null;
    }
}
