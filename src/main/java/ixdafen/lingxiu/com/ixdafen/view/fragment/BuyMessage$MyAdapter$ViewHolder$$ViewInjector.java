/*
 * Binds the seven views of one buy-request list row onto its holder. inject looks up each view by
 * id and casts it to its field type, and reset sets each field back to null.
 */
package ixdafen.lingxiu.com.ixdafen.view.fragment;

import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import ixdafen.lingxiu.com.ixdafen.R;

public class BuyMessage$MyAdapter$ViewHolder$$ViewInjector
{
  /**
   * The source must be the inflated row view; a missing id fails the lookup, and the field name
   * given as the description string is reported in that failure.
   */
  public static void inject(ButterKnife.Finder finder, BuyMessage.MyAdapter.ViewHolder target, Object source)
  {
    target.tvPinPai = ((TextView)finder.findRequiredView(source, R.id.tv_pinpai, "field 'tvPinPai'"));
    target.tvCheLing = ((TextView)finder.findRequiredView(source, R.id.tv_cheling, "field 'tvCheLing'"));
    target.tvPaiFang = ((TextView)finder.findRequiredView(source, R.id.tv_paifang, "field 'tvPaiFang'"));
    target.tvPrice = ((TextView)finder.findRequiredView(source, R.id.tv_price, "field 'tvPrice'"));
    target.tvQuYu = ((TextView)finder.findRequiredView(source, R.id.tv_quyu, "field 'tvQuYu'"));
    target.tvTime = ((TextView)finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'"));
    target.ll = ((LinearLayout)finder.findRequiredView(source, R.id.ll, "field 'll'"));
  }

  public static void reset(BuyMessage.MyAdapter.ViewHolder target)
  {
    target.tvPinPai = null;
    target.tvCheLing = null;
    target.tvPaiFang = null;
    target.tvPrice = null;
    target.tvQuYu = null;
    target.tvTime = null;
    target.ll = null;
  }
}
