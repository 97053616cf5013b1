/*
 * Binds the header row holder's single text view from a row view, failing through findRequiredView
 * if the id is absent, and reset sets it back to null.
 */
package ixdafen.lingxiu.com.ixdafen.view.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import ixdafen.lingxiu.com.ixdafen.R;

public class ChooseCityActivity$ViewHolder2$$ViewInjector
{
    public static void inject(ButterKnife.Finder finder, ChooseCityActivity.ViewHolder2 target, Object source)
    {
        View view;
        view = finder.findRequiredView(source, R.id.tv_city, "field 'tv_city'");
        target.tv_city = (TextView) view;
    }

    public static void reset(ChooseCityActivity.ViewHolder2 target)
    {
        target.tv_city = null;
    }
}
