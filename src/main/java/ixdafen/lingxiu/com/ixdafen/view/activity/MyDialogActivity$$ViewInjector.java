/*
 * Binds MyDialogActivity's two text fields, its cancel and accept labels and its close icon from a
 * view source, and gives each of the last three a click listener that passes the clicked view to
 * onViewClicked. Because all three share one method, onViewClicked tells them apart by view id.
 * reset nulls the five fields but leaves the listeners on the views.
 */
package ixdafen.lingxiu.com.ixdafen.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import ixdafen.lingxiu.com.ixdafen.R;

public class MyDialogActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final MyDialogActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.cartype, "field 'cartype'");
    target.cartype = (TextView) view;
    view = finder.findRequiredView(source, R.id.location, "field 'location'");
    target.location = (TextView) view;
    view = finder.findRequiredView(source, R.id.cancel, "field 'cancel' and method 'onViewClicked'");
    target.cancel = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    // The second of the three shared listeners; the view it passes on has id R.id.jieshou, which
    // onViewClicked routes to accept.
    view = finder.findRequiredView(source, R.id.jieshou, "field 'jieshou' and method 'onViewClicked'");
    target.jieshou = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'onViewClicked'");
    target.ivClose = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.onViewClicked(p0);
        }
      });
  }

  public static void reset(MyDialogActivity target) {
    target.cartype = null;
    target.location = null;
    target.cancel = null;
    target.jieshou = null;
    target.ivClose = null;
  }
}
