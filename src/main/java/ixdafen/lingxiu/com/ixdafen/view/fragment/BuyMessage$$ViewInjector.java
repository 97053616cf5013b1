/*
 * Binds the BuyMessage fragment's views from an inflated layout and wires their click handling.
 * inject looks up each required view by id, casts it to its field type and stores it on the
 * target. For the four filter-bar labels and the clear-all label it also routes clicks to
 * target.onViewClicked. reset sets every field that inject assigned back to null, so the fragment
 * stops holding views after its layout is gone.
 */
package ixdafen.lingxiu.com.ixdafen.view.fragment;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import ixdafen.lingxiu.com.ixdafen.R;
import ixdafen.lingxiu.com.ixdafen.widgets.XListView;

public class BuyMessage$$ViewInjector
{
  /**
   * Must run after the layout that contains these ids is inflated. The description string given to
   * findRequiredView names the field and method, and the finder puts it in the error it raises
   * when a required id is absent. Each clickable view is looked up once, and that one reference is
   * used for both the field assignment and the listener.
   */
  public static void inject(ButterKnife.Finder finder, final BuyMessage target, Object source)
  {
    View view;
    target.lv = ((XListView)finder.findRequiredView(source, R.id.lv, "field 'lv'"));
    view = finder.findRequiredView(source, R.id.tv_default, "field 'tvDeFault' and method 'onViewClicked'");
    target.tvDeFault = ((TextView)view);
    // The listener captures the final target, so a click passes the clicked view to onViewClicked,
    // which then dispatches on the view's id.
    view.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View clicked)
      {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_city, "field 'tvCity' and method 'onViewClicked'");
    target.tvCity = ((TextView)view);
    view.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View clicked)
      {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_pinpai, "field 'tvPinPai' and method 'onViewClicked'");
    target.tvPinPai = ((TextView)view);
    view.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View clicked)
      {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_mileage, "field 'tvMileage' and method 'onViewClicked'");
    target.tvMileage = ((TextView)view);
    view.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View clicked)
      {
        target.onViewClicked(clicked);
      }
    });
    target.gv = ((GridView)finder.findRequiredView(source, R.id.gv, "field 'gv'"));
    target.ll_type = ((LinearLayout)finder.findRequiredView(source, R.id.ll_type, "field 'll_type'"));
    view = finder.findRequiredView(source, R.id.tv_delete_all, "field 'tv_delete_all' and method 'onViewClicked'");
    target.tv_delete_all = ((TextView)view);
    view.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View clicked)
      {
        target.onViewClicked(clicked);
      }
    });
    target.ll_shaixuan = ((LinearLayout)finder.findRequiredView(source, R.id.ll_shaixuan, "field 'll_shaixuan'"));
    target.iv_zw = ((ImageView)finder.findRequiredView(source, R.id.zanwutupian, "field 'iv_zw'"));
    target.iv_zandan = ((ImageView)finder.findRequiredView(source, R.id.iv_zhedan, "field 'iv_zandan'"));
  }

  /**
   * Clears all eleven fields that inject assigns, in the same order; call it once the view
   * hierarchy has been destroyed.
   */
  public static void reset(BuyMessage target)
  {
    target.lv = null;
    target.tvDeFault = null;
    target.tvCity = null;
    target.tvPinPai = null;
    target.tvMileage = null;
    target.gv = null;
    target.ll_type = null;
    target.tv_delete_all = null;
    target.ll_shaixuan = null;
    target.iv_zw = null;
    target.iv_zandan = null;
  }
}
