/*
 * Binds each of Fragment04's 42 view fields to its view in an inflated layout, and attaches click
 * listeners to the 26 views that have a handler; reset later sets the same fields back to null.
 * inject looks up each id through the finder against source, casts the view to the field's type
 * and assigns it. When a view also has a handler, an anonymous listener is added that forwards the
 * click to the fragment. Fragment04 reaches inject through ButterKnife.inject in onCreateView and
 * reset through ButterKnife.reset in onDestroyView, so the fields hold views only between those
 * two calls.
 */
package ixdafen.lingxiu.com.ixdafen.view.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import ixdafen.lingxiu.com.ixdafen.R;

/**
 * The static pair inject and reset is the hook ButterKnife.inject and ButterKnife.reset look up
 * for Fragment04, so these method names and parameter types have to stay as they are.
 */
public class Fragment04$$ViewInjector {
  /**
   * Runs top to bottom with no early exit, so a single missing id stops the binding partway, and
   * every field after it stays unassigned; target is final so the anonymous listeners below can
   * capture it.
   */
  public static void inject(ButterKnife.Finder finder, final ixdafen.lingxiu.com.ixdafen.view.fragment.Fragment04 target, Object source) {
    // Reused for every lookup; each step overwrites it before its cast, so a value never carries
    // over from one step to the next.
    View view;
    // findRequiredView throws when the id is not in source; the quoted description names the
    // field, and the handler if there is one, in that error.
    view = finder.findRequiredView(source, R.id.sdv_imagebg, "field 'sdvImagebg'");
    // The cast throws ClassCastException if the layout declares a different widget class for this
    // id, so the layout and the field type must agree.
    target.sdvImagebg = (ImageView) view;
    view = finder.findRequiredView(source, R.id.sdv_image, "field 'sdvImage' and method 'onViewClicked'");
    target.sdvImage = (ImageView) view;
    // Each listener keeps a strong reference to the fragment for as long as the view lives, and
    // reset does not remove it.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          // Passes the clicked view itself, so onViewClicked(View) can switch on view.getId() to
          // decide where to go.
          target.onViewClicked(p0);
        }
      });
    // Display-only views such as this one are cast and stored but get no listener; only ids whose
    // description also names 'onViewClicked' are wired.
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_level, "field 'tvLevel'");
    target.tvLevel = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_number, "field 'tvNumber'");
    target.tvNumber = (TextView) view;
    view = finder.findRequiredView(source, R.id.ll_name, "field 'llName'");
    target.llName = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.iv_type, "field 'ivType'");
    target.ivType = (ImageView) view;
    view = finder.findRequiredView(source, R.id.rl_personal, "field 'rlPersonal'");
    target.rlPersonal = (RelativeLayout) view;
    // From here on the rows follow one pattern: look up, cast, store, then forward clicks through
    // onViewClicked(View) when the description names that method.
    view = finder.findRequiredView(source, R.id.ll_yaoqingjilu, "field 'llYaoqingjilu' and method 'onViewClicked'");
    target.llYaoqingjilu = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_wodeerweima, "field 'llWodeerweima' and method 'onViewClicked'");
    target.llWodeerweima = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_weijieshou, "field 'tvWeijieshou' and method 'onViewClicked'");
    target.tvWeijieshou = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_yijieshou, "field 'tvYijieshou' and method 'onViewClicked'");
    target.tvYijieshou = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.yijujue, "field 'yijujue' and method 'onViewClicked'");
    target.yijujue = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.yiwancheng, "field 'yiwancheng' and method 'onViewClicked'");
    target.yiwancheng = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    // tv_phone gets no listener, but its text is read back in onViewClicked to build the dial URI
    // for the kefurexian row.
    view = finder.findRequiredView(source, R.id.tv_phone, "field 'tv_phone'");
    target.tv_phone = (TextView) view;
    view = finder.findRequiredView(source, R.id.ll_pinggushi, "field 'llPinggushi'");
    target.llPinggushi = (LinearLayout) view;
    // Clicking ll_vin makes the fragment start a scan activity with request code 22, whose result
    // onActivityResult then handles.
    view = finder.findRequiredView(source, R.id.ll_vin, "field 'll_vin' and method 'onViewClicked'");
    target.ll_vin = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.gengduoshezhi, "field 'gengduoshezhi' and method 'onViewClicked'");
    target.gengduoshezhi = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_weizhangjilu, "field 'll_weizhangjilu' and method 'onViewClicked'");
    target.ll_weizhangjilu = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.kefurexian, "field 'kefurexian' and method 'onViewClicked'");
    target.kefurexian = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.wodeqianbao, "field 'wodeqianbao' and method 'onViewClicked'");
    target.wodeqianbao = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    // tuichu's click is what opens the fragment's logout confirmation dialog.
    view = finder.findRequiredView(source, R.id.tuichu, "field 'tuichu' and method 'onViewClicked'");
    target.tuichu = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    // This listener is the only one that calls the no-argument onViewClicked() overload, because
    // btn_login is bound by its own @OnClick rather than by the shared list.
    view = finder.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'onViewClicked'");
    target.btnLogin = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onViewClicked();
        }
      });
    // llNoLogin has no listener; the fragment only toggles its visibility depending on the stored
    // login flag.
    view = finder.findRequiredView(source, R.id.ll_no_login, "field 'llNoLogin'");
    target.llNoLogin = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.ll_adduser, "field 'll_adduser' and method 'onViewClicked'");
    target.ll_adduser = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_baoxianjilu, "field 'll_baoxianjilu' and method 'onViewClicked'");
    target.ll_baoxianjilu = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    // The *Count text views are bound without listeners; their parent text views above are the
    // ones that react to clicks.
    view = finder.findRequiredView(source, R.id.tv_weijieshou_count, "field 'tvWeijieshouCount'");
    target.tvWeijieshouCount = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_adduser, "field 'tv_adduser'");
    target.tv_adduser = (TextView) view;
    // tv_tixian's click branches on the stored role, opening one of two screens depending on
    // whether the role is "2".
    view = finder.findRequiredView(source, R.id.tv_tixian, "field 'tv_tixian' and method 'onViewClicked'");
    target.tv_tixian = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_yijieshou_count, "field 'tvYijieshouCount'");
    target.tvYijieshouCount = (TextView) view;
    // The id yijujue_count goes to field yijujueCount; every id and field pair has to match what
    // Fragment04 declares with @InjectView.
    view = finder.findRequiredView(source, R.id.yijujue_count, "field 'yijujueCount'");
    target.yijujueCount = (TextView) view;
    view = finder.findRequiredView(source, R.id.yiwancheng_count, "field 'yiwanchengCount'");
    target.yiwanchengCount = (TextView) view;
    view = finder.findRequiredView(source, R.id.ll_wodejiedan, "field 'llWodejiedan' and method 'onViewClicked'");
    target.llWodejiedan = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_userlist, "field 'tvUserlist'");
    target.tvUserlist = (TextView) view;
    view = finder.findRequiredView(source, R.id.ll_userlist, "field 'llUserlist' and method 'onViewClicked'");
    target.llUserlist = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_addxiaoshou, "field 'llAddxiaoshou' and method 'onViewClicked'");
    target.llAddxiaoshou = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_xiaoshoulist, "field 'llXiaoshoulist' and method 'onViewClicked'");
    target.llXiaoshoulist = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    // The id wodeyinhangka and the field llWoDeYinHangKa have different names, so a search by one
    // name will not find the other.
    view = finder.findRequiredView(source, R.id.wodeyinhangka, "field 'llWoDeYinHangKa' and method 'onViewClicked'");
    target.llWoDeYinHangKa = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_daiqueding, "field 'tvDaiQueDing' and method 'onViewClicked'");
    target.tvDaiQueDing = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    // The last three rows, together with this one, are only ever made visible by Fragment04 in the
    // branch for users whose role is neither "0" nor "1".
    view = finder.findRequiredView(source, R.id.wodefabu, "field 'llWoDeFaBu' and method 'onViewClicked'");
    target.llWoDeFaBu = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.wodeshoucang, "field 'llWoDeShouCang' and method 'onViewClicked'");
    target.llWoDeShouCang = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.wodeyuyue, "field 'llWoDeYuYue' and method 'onViewClicked'");
    target.llWoDeYuYue = (LinearLayout) view;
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

  /**
   * Nulls the same 42 fields inject sets, so the fragment does not hold destroyed views; it does
   * not detach the click listeners.
   */
  public static void reset(ixdafen.lingxiu.com.ixdafen.view.fragment.Fragment04 target) {
    // The order follows inject, so a field added there has to be added here too, or its view stays
    // referenced after the view is destroyed.
    target.sdvImagebg = null;
    target.sdvImage = null;
    target.tvName = null;
    target.tvLevel = null;
    target.tvNumber = null;
    target.llName = null;
    target.ivType = null;
    target.rlPersonal = null;
    target.llYaoqingjilu = null;
    target.llWodeerweima = null;
    target.tvWeijieshou = null;
    target.tvYijieshou = null;
    target.yijujue = null;
    target.yiwancheng = null;
    target.tv_phone = null;
    target.llPinggushi = null;
    target.ll_vin = null;
    target.gengduoshezhi = null;
    target.ll_weizhangjilu = null;
    target.kefurexian = null;
    target.wodeqianbao = null;
    target.tuichu = null;
    target.btnLogin = null;
    target.llNoLogin = null;
    target.ll_adduser = null;
    target.ll_baoxianjilu = null;
    target.tvWeijieshouCount = null;
    target.tv_adduser = null;
    target.tv_tixian = null;
    target.tvYijieshouCount = null;
    target.yijujueCount = null;
    target.yiwanchengCount = null;
    target.llWodejiedan = null;
    target.tvUserlist = null;
    target.llUserlist = null;
    target.llAddxiaoshou = null;
    target.llXiaoshoulist = null;
    target.llWoDeYinHangKa = null;
    target.tvDaiQueDing = null;
    target.llWoDeFaBu = null;
    target.llWoDeShouCang = null;
    // After this line, any access to these fields before the next inject throws a
    // NullPointerException.
    target.llWoDeYuYue = null;
  }
}
