/*
 * Binds the city row's name text and check button in MyCityAdapter.ViewHolder1 from a row view,
 * and reset sets the same two fields to null; each lookup is required, so both ids must exist in
 * the row layout.
 */
package ixdafen.lingxiu.com.ixdafen.view.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import ixdafen.lingxiu.com.ixdafen.R;

public class ChooseCityActivity$MyCityAdapter$ViewHolder1$$ViewInjector
{
    public static void inject(ButterKnife.Finder finder, ChooseCityActivity.MyCityAdapter.ViewHolder1 target, Object source)
    {
        View view;
        view = finder.findRequiredView(source, R.id.tv_city, "field 'tv_city'");
        target.tv_city = (TextView) view;
        view = finder.findRequiredView(source, R.id.iv_choose, "field 'iv'");
        target.iv = (ImageButton) view;
    }

    public static void reset(ChooseCityActivity.MyCityAdapter.ViewHolder1 target)
    {
        target.tv_city = null;
        target.iv = null;
    }
}
