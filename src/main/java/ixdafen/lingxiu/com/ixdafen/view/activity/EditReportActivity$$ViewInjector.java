/*
 * Binds EditReportActivity's view fields to views looked up by resource id and routes clicks on
 * four of them (iv_back, tv_right, tv_chekuang, tv_commit) to the activity's single onViewClicked,
 * where they are told apart by id. inject needs the layout holding these ids to be reachable
 * through source. Otherwise ButterKnife's findRequiredView fails, and the description string
 * passed with each id names the field and method in that failure. reset is the inverse step for
 * fields only: the click listeners set by inject stay attached to the views.
 */
package ixdafen.lingxiu.com.ixdafen.view.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import ixdafen.lingxiu.com.ixdafen.R;

public class EditReportActivity$$ViewInjector {
  /**
   * Each step looks up one required view, casts it to the field's declared type and stores it on
   * target. A wrong view type in the layout fails at the cast. The four clickable views share one
   * anonymous-listener pattern that forwards the clicked view, so onViewClicked must switch on
   * view.getId() to know which one fired.
   */
  public static void inject(ButterKnife.Finder finder, final EditReportActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View view) {
          target.onViewClicked(view);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_right, "field 'tvRight' and method 'onViewClicked'");
    target.tvRight = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View view) {
          target.onViewClicked(view);
        }
      });
    view = finder.findRequiredView(source, R.id.scrollview, "field 'scrollview'");
    target.scrollview = (ScrollView) view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.et_hetong, "field 'etHeTong'");
    target.etHeTong = (EditText) view;
    view = finder.findRequiredView(source, R.id.et_jia, "field 'etJia'");
    target.etJia = (EditText) view;
    view = finder.findRequiredView(source, R.id.et_yi, "field 'etYi'");
    target.etYi = (EditText) view;
    view = finder.findRequiredView(source, R.id.et_bing, "field 'etBing'");
    target.etBing = (EditText) view;
    view = finder.findRequiredView(source, R.id.iv_hetong, "field 'ivHeTong'");
    target.ivHeTong = (ImageView) view;
    // The tv_chekuang view is stored as a TextView despite the field name.
    view = finder.findRequiredView(source, R.id.tv_chekuang, "field 'ivCheKuang' and method 'onViewClicked'");
    target.ivCheKuang = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View view) {
          target.onViewClicked(view);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_chekuang, "field 'llCheKuang'");
    target.llCheKuang = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.rec, "field 'rec'");
    target.rec = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.ratingbar, "field 'ratingbar'");
    target.ratingbar = (RatingBar) view;
    view = finder.findRequiredView(source, R.id.et_pingyu, "field 'etPingyu'");
    target.etPingyu = (EditText) view;
    view = finder.findRequiredView(source, R.id.tv_commit, "field 'tvCommit' and method 'onViewClicked'");
    target.tvCommit = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View view) {
          target.onViewClicked(view);
        }
      });
  }

  /**
   * Nulls every field that inject assigned, in the same order, so the activity keeps no references
   * to the views. Listeners already set on the views are left in place.
   */
  public static void reset(EditReportActivity target) {
    target.ivBack = null;
    target.tvRight = null;
    target.scrollview = null;
    target.tvTitle = null;
    target.etHeTong = null;
    target.etJia = null;
    target.etYi = null;
    target.etBing = null;
    target.ivHeTong = null;
    target.ivCheKuang = null;
    target.llCheKuang = null;
    target.rec = null;
    target.ratingbar = null;
    target.etPingyu = null;
    target.tvCommit = null;
  }
}
