/*
 * Binds the activity's back button, title text and expandable list by ID into its fields, and
 * sends back-button clicks to the activity's onViewClicked. reset clears the same three fields.
 */
package ixdafen.lingxiu.com.ixdafen.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import ixdafen.lingxiu.com.ixdafen.R;
import ixdafen.lingxiu.com.ixdafen.widgets.NotScrollExpandableListView;

public class CheckUpActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final CheckUpActivity target, Object source) {
    View view;
    // The description string names the field and method, and it is used in the error if the
    // required view is missing.
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = (ImageView) view;
    // The listener passes on the clicked view itself, so onViewClicked can switch on its ID.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    target.tvTitle = (TextView) finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
    target.listView = (NotScrollExpandableListView) view;
  }

  public static void reset(CheckUpActivity target) {
    target.ivBack = null;
    target.tvTitle = null;
    target.listView = null;
  }
}
