/*
 * Binds the add-bank-card screen's views to the activity's fields and routes clicks from three of
 * them to the activity's single click handler. inject looks up each view by id in the source,
 * casts it and stores it, and reset sets every one of those fields back to null.
 */
package ixdafen.lingxiu.com.ixdafen.view.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import ixdafen.lingxiu.com.ixdafen.R;

public class AddBankCardActvity$$ViewInjector {
  /**
   * Each lookup is a required one, so an id missing from the source fails at bind time. The quoted
   * text only names the field and method for that error.
   */
  public static void inject(ButterKnife.Finder finder, final AddBankCardActvity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = (ImageView) view;
    // The back icon, card-type text and tv all call the same onViewClicked, which tells them apart
    // by view id.
    view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.etName = (EditText) finder.findRequiredView(source, R.id.et_name, "field 'etName'");
    view = finder.findRequiredView(source, R.id.et_cardnum, "field 'etCardNum'");
    target.etCardNum = (EditText) view;
    view = finder.findRequiredView(source, R.id.tv_cardtype, "field 'tvCardType' and method 'onViewClicked'");
    target.tvCardType = (TextView) view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.etTel = (EditText) finder.findRequiredView(source, R.id.et_tel, "field 'etTel'");
    view = finder.findRequiredView(source, R.id.tv, "field 'tv' and method 'onViewClicked'");
    target.tv = (TextView) view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Only the view fields are cleared here; the listeners set in inject stay on the views.
   */
  public static void reset(AddBankCardActvity target) {
    target.tvTitle = null;
    target.ivBack = null;
    target.etName = null;
    target.etCardNum = null;
    target.tvCardType = null;
    target.etTel = null;
    target.tv = null;
  }
}
