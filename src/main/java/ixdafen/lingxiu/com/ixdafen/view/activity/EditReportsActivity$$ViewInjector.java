/*
 * Binds the edit-report screen's views onto an EditReportsActivity. inject finds each view by id
 * in the source and casts it onto its field. It also routes clicks on the back icon and on the
 * submit text to onViewClicked. reset nulls all seven bound fields again. inject must run before
 * any bound field is used.
 */
package ixdafen.lingxiu.com.ixdafen.view.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import ixdafen.lingxiu.com.ixdafen.R;

public class EditReportsActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ixdafen.lingxiu.com.ixdafen.view.activity.EditReportsActivity target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is absent, so a layout that
    // lacks any of these views stops binding at that point.
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = (ImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    target.tvTitle = (TextView) finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv, "field 'tv' and method 'onViewClicked'");
    target.tv = (TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.et_before, "field 'et1'");
    target.et1 = (EditText) view;
    view = finder.findRequiredView(source, R.id.et_later, "field 'et2'");
    target.et2 = (EditText) view;
    view = finder.findRequiredView(source, R.id.et_left, "field 'et3'");
    target.et3 = (EditText) view;
    view = finder.findRequiredView(source, R.id.et_right, "field 'et4'");
    target.et4 = (EditText) view;
  }

  public static void reset(ixdafen.lingxiu.com.ixdafen.view.activity.EditReportsActivity target) {
    target.ivBack = null;
    target.tvTitle = null;
    target.tv = null;
    target.et1 = null;
    target.et2 = null;
    target.et3 = null;
    target.et4 = null;
  }
}
