/*
 * Binds NoticeActivity's back arrow, title and content views with ButterKnife and sends the back
 * arrow's click, with its view, to onViewClicked(View); reset nulls all three fields. Each lookup
 * is required, so the layout must contain iv_back, tv_title and tv_content.
 */
package ixdafen.lingxiu.com.ixdafen.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import ixdafen.lingxiu.com.ixdafen.R;

public class NoticeActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ixdafen.lingxiu.com.ixdafen.view.activity.NoticeActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    target.tvTitle = (TextView) finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_content, "field 'tvContent'");
    target.tvContent = (TextView) view;
  }

  public static void reset(ixdafen.lingxiu.com.ixdafen.view.activity.NoticeActivity target) {
    target.ivBack = null;
    target.tvTitle = null;
    target.tvContent = null;
  }
}
