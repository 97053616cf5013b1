/*
 * Binds the owner-profile activity's views from a layout source and wires its clicks. inject looks
 * up each id through the ButterKnife Finder and casts the result into the matching field of the
 * target. For the back button, the province picker and the query button, it also installs a
 * listener that passes the clicked view to onViewClicked, which switches on the view's id. reset
 * sets every bound field back to null, so the activity must not touch them afterwards.
 */
package ixdafen.lingxiu.com.ixdafen.view.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import ixdafen.lingxiu.com.ixdafen.R;

public class OwenerActivity$$ViewInjector {
  /**
   * Each findRequiredView call passes a description string that ButterKnife uses in its error when
   * the id is missing from the source. A view of the wrong type fails at the cast instead.
   */
  public static void inject(ButterKnife.Finder finder, final OwenerActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    target.tvTitle = (TextView) finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_shenghao, "field 'tvShenghao' and method 'onViewClicked'");
    target.tvShenghao = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    // et_number, ll_number, et_tel and et get no listeners, because their contents are only read
    // when submit runs.
    target.etNumber = (EditText) finder.findRequiredView(source, R.id.et_number, "field 'etNumber'");
    view = finder.findRequiredView(source, R.id.ll_number, "field 'llNumber'");
    target.llNumber = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.et_tel, "field 'etTel'");
    target.etTel = (EditText) view;
    view = finder.findRequiredView(source, R.id.et, "field 'et'");
    target.et = (EditText) view;
    view = finder.findRequiredView(source, R.id.tv_query, "field 'tvQuery' and method 'onViewClicked'");
    target.tvQuery = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
  }

  public static void reset(OwenerActivity target) {
    target.ivBack = null;
    target.tvTitle = null;
    target.tvShenghao = null;
    target.etNumber = null;
    target.llNumber = null;
    target.etTel = null;
    target.et = null;
    target.tvQuery = null;
  }
}
