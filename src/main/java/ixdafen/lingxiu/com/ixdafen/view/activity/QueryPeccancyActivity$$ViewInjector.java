/*
 * Binds the query screen's views by id into the activity's fields and routes clicks on the back
 * icon, city row, picture and query button to one shared handler. reset nulls the same seven
 * fields.
 */
package ixdafen.lingxiu.com.ixdafen.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import ixdafen.lingxiu.com.ixdafen.R;

public class QueryPeccancyActivity$$ViewInjector {
  /**
   * Each lookup fails with the quoted description if the layout lacks that id. The views are
   * assigned in layout-id order, reusing one local variable.
   */
  public static void inject(ButterKnife.Finder finder, final ixdafen.lingxiu.com.ixdafen.view.activity.QueryPeccancyActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = (ImageView) view;
    // The anonymous listener captures the final target. All four clickable views forward to
    // onViewClicked, which tells them apart by view id.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_city, "field 'tvCity'");
    target.tvCity = (TextView) view;
    view = finder.findRequiredView(source, R.id.ll_city, "field 'llCity' and method 'onViewClicked'");
    target.llCity = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.up_pic, "field 'upPic' and method 'onViewClicked'");
    target.upPic = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_query, "field 'tvQuery' and method 'onViewClicked'");
    target.tvQuery = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.webview, "field 'webView'");
    target.webView = (android.webkit.WebView) view;
  }

  /**
   * Drops every view reference held by the activity. Listeners set in inject stay attached to the
   * views themselves.
   */
  public static void reset(ixdafen.lingxiu.com.ixdafen.view.activity.QueryPeccancyActivity target) {
    target.ivBack = null;
    target.tvTitle = null;
    target.tvCity = null;
    target.llCity = null;
    target.upPic = null;
    target.tvQuery = null;
    target.webView = null;
  }
}
