/*
 * Binds the eleven view fields of SelectCheHangActivityHa to views found by id in the source, and
 * sets click listeners on two of them. Each findRequiredView call fails with the quoted field
 * description when its id is absent, so the layout must hold all eleven ids. reset sets the same
 * eleven fields back to null.
 */
package ixdafen.lingxiu.com.ixdafen.view.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import ixdafen.lingxiu.com.ixdafen.R;
import ixdafen.lingxiu.com.ixdafen.widgets.LetterView;
import ixdafen.lingxiu.com.ixdafen.widgets.XListView;

public class SelectCheHangActivityHa$$ViewInjector
{
    public static void inject(ButterKnife.Finder finder, final SelectCheHangActivityHa target, Object source)
    {
        View view;
        // The back arrow and the city bar both forward to the one onViewClicked method, which
        // tells them apart by view id.
        view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
        target.ivBack = (ImageView)view;
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view)
            {
                target.onViewClicked(view);
            }
        });
        // Fields without a click handler are cast straight from the found view; a view of a
        // different class than its field fails here with ClassCastException.
        target.tvTitle = (TextView)finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
        target.tvSelectArea = (TextView)finder.findRequiredView(source, R.id.tv_select_area, "field 'tvSelectArea'");
        view = finder.findRequiredView(source, R.id.ll_select_city, "field 'llSelectCity' and method 'onViewClicked'");
        target.llSelectCity = (RelativeLayout)view;
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view)
            {
                target.onViewClicked(view);
            }
        });
        // lvFuwuwangdian is the refreshable list whose refresh and load-more states the activity
        // stops after each answer.
        target.lvFuwuwangdian = (XListView)finder.findRequiredView(source, R.id.lv_fuwuwangdian, "field 'lvFuwuwangdian'");
        target.rlTitle = (RelativeLayout)finder.findRequiredView(source, R.id.rl_title, "field 'rlTitle'");
        target.letterView = (LetterView)finder.findRequiredView(source, R.id.letterView, "field 'letterView'");
        target.showNowAbc = (TextView)finder.findRequiredView(source, R.id.show_now_abc, "field 'showNowAbc'");
        target.listViewExpress = (ListView)finder.findRequiredView(source, R.id.listView_express, "field 'listViewExpress'");
        target.flSelectCity = (FrameLayout)finder.findRequiredView(source, R.id.fl_select_city, "field 'flSelectCity'");
        target.iv_jiantou = (ImageView)finder.findRequiredView(source, R.id.iv_jiantou, "field 'iv_jiantou'");
    }

    /**
     * Leaves the activity holding no references to the bound views.
     */
    public static void reset(SelectCheHangActivityHa selectchehangha)
    {
        selectchehangha.ivBack = null;
        selectchehangha.tvTitle = null;
        selectchehangha.tvSelectArea = null;
        selectchehangha.llSelectCity = null;
        selectchehangha.lvFuwuwangdian = null;
        selectchehangha.rlTitle = null;
        selectchehangha.letterView = null;
        selectchehangha.showNowAbc = null;
        selectchehangha.listViewExpress = null;
        selectchehangha.flSelectCity = null;
        selectchehangha.iv_jiantou = null;
    }
}
