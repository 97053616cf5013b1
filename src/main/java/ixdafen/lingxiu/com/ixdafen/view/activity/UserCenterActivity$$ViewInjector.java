/*
 * Wires the profile screen views of UserCenterActivity through ButterKnife. inject finds each
 * required view by id and casts it into the matching field; for the back icon, the avatar, name,
 * nickname, phone and vip id rows, and the right-hand text it also installs a click listener that
 * forwards the clicked view to onViewClicked. reset nulls every field that inject set.
 */
package ixdafen.lingxiu.com.ixdafen.view.activity;

import android.view.View;

import butterknife.ButterKnife;

import ixdafen.lingxiu.com.ixdafen.R;

public class UserCenterActivity$$ViewInjector {
  /**
   * findRequiredView fails with the quoted description when an id is missing, so removing any of
   * these ids from activity_user_center breaks the screen at bind time rather than later.
   */
  public static void inject(ButterKnife.Finder finder, final ixdafen.lingxiu.com.ixdafen.view.activity.UserCenterActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = (android.widget.ImageView) view;
    // All seven listeners call the same onViewClicked with the clicked view, and that method picks
    // the action by view id, so a new clickable view needs both a listener here and a case in that
    // switch.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    // Views bound without a listener, such as this title and the value text views, are only read
    // or written by the activity.
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.iv_touxiang, "field 'ivTouxiang'");
    target.ivTouxiang = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.ll_touxiang, "field 'llTouxiang' and method 'onViewClicked'");
    target.llTouxiang = (android.widget.LinearLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.ll_name, "field 'llName' and method 'onViewClicked'");
    target.llName = (android.widget.LinearLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_nickname, "field 'tvNickname'");
    target.tvNickname = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.ll_nickname, "field 'llNickname' and method 'onViewClicked'");
    target.llNickname = (android.widget.LinearLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_phone, "field 'tvPhone'");
    target.tvPhone = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.ll_phone, "field 'llPhone' and method 'onViewClicked'");
    target.llPhone = (android.widget.LinearLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_vip_id, "field 'tvVipId'");
    target.tvVipId = (android.widget.TextView) view;
    // imageView3 is bound like the others, so it must exist in the layout even though it has no
    // listener.
    view = finder.findRequiredView(source, R.id.imageView3, "field 'imageView3'");
    target.imageView3 = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.ll_vip_id, "field 'llVipId' and method 'onViewClicked'");
    target.llVipId = (android.widget.LinearLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_right, "field 'tvRight' and method 'onViewClicked'");
    target.tvRight = (android.widget.TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
  }

  /**
   * Clears all fourteen fields set in inject, so the activity keeps no references to the views
   * after unbinding.
   */
  public static void reset(ixdafen.lingxiu.com.ixdafen.view.activity.UserCenterActivity target) {
    target.ivBack = null;
    target.tvTitle = null;
    target.ivTouxiang = null;
    target.llTouxiang = null;
    target.tvName = null;
    target.llName = null;
    target.tvNickname = null;
    target.llNickname = null;
    target.tvPhone = null;
    target.llPhone = null;
    target.tvVipId = null;
    target.imageView3 = null;
    target.llVipId = null;
    target.tvRight = null;
  }
}
