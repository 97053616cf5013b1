/*
 * Binds the payment-complete screen's back button, title and two text views from the source by id
 * into the activity's fields. Back-button clicks are routed to the activity's no-argument
 * onViewClicked. reset sets all four fields to null.
 */
package ixdafen.lingxiu.com.ixdafen.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import ixdafen.lingxiu.com.ixdafen.R;

public class PaySuccessActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final PaySuccessActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          // The clicked view p0 is dropped here because the target handler takes no argument.
          target.onViewClicked();
        }
      });
    target.tvTitle = (TextView) finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_pay_success, "field 'tvPaySuccess'");
    target.tvPaySuccess = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_content, "field 'tvContent'");
    target.tvContent = (TextView) view;
  }

  public static void reset(PaySuccessActivity target) {
    target.ivBack = null;
    target.tvTitle = null;
    target.tvPaySuccess = null;
    target.tvContent = null;
  }
}
