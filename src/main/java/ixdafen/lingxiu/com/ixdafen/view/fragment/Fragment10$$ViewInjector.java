/*
 * Wires Fragment10's layout to the fragment's fields. inject looks up each required id in source,
 * casts the view to the field's widget type and stores it on target. For most views it also adds a
 * click listener that hands the view to target.onViewClick, which tells the views apart by id.
 * ButterKnife.inject(this, view) in the fragment's onViewCreated leads here, so source is the
 * inflated root view. reset nulls the same fields and is reached through ButterKnife.reset in the
 * fragment's onDestroy.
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
 * Holds no state of its own, so each call works only on the target passed in.
 */
public class Fragment10$$ViewInjector {
  /**
   * finder hides how ids are looked up in source. target is final so the anonymous listeners below
   * can capture it. Each findRequiredView call fails with an error carrying its description string
   * when the id is absent, so the layout must contain every id listed here. A view of another
   * widget type fails at the cast instead.
   */
  public static void inject(ButterKnife.Finder finder, final ixdafen.lingxiu.com.ixdafen.view.fragment.Fragment10 target, Object source) {
    // One local is reused for every lookup; each value is stored on target or given its listener
    // before the next lookup overwrites it.
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = (TextView) view;
    // iv_back is bound only so initView can hide it.
    view = finder.findRequiredView(source, R.id.iv_back, "field 'iv_back'");
    target.iv_back = (ImageView) view;
    // Id sdv_image is stored as iv_handImg. Taps reach the case that opens UserCenterActivity for
    // a result with USER_CENTER. Glide loads the avatar into this view.
    view = finder.findRequiredView(source, R.id.sdv_image, "field 'iv_handImg' and method 'onViewClick'");
    target.iv_handImg = (ImageView) view;
    // Every listener passes the clicked view p0 on unchanged. Because all of them call the same
    // onViewClick, that method tells them apart only by getId(), and it does nothing unless the
    // saved login flag is true.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(android.view.View p0) {
          target.onViewClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
    target.tv_name = (TextView) view;
    // Its text is picked in getUserImg from type and level.
    view = finder.findRequiredView(source, R.id.tv_level, "field 'tv_level'");
    target.tv_level = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_number, "field 'tv_number'");
    target.tv_number = (TextView) view;
    // Taps open RechargeActivity when type is "2" and TiXianTestActivity otherwise; initView sets
    // the button's label from the same type.
    view = finder.findRequiredView(source, R.id.bt_chongzhi, "field 'bt_chongzhi' and method 'onViewClick'");
    target.bt_chongzhi = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(android.view.View p0) {
          target.onViewClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_balance, "field 'tv_balance'");
    target.tv_balance = (TextView) view;
    // No listener is added here; the fragment's initListener gives ll_taocan one that opens
    // TaoCanActivity without the login check.
    view = finder.findRequiredView(source, R.id.ll_taocan, "field 'll_taocan'");
    target.ll_taocan = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.tv_tc_balance, "field 'tv_tc_balance'");
    target.tv_tc_balance = (TextView) view;
    view = finder.findRequiredView(source, R.id.ll_baozhengjin, "field 'll_baozhengjin'");
    target.ll_baozhengjin = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.tv_bzj_balance, "field 'tv_bzj_balance'");
    target.tv_bzj_balance = (TextView) view;
    // Taps open MyWalletActivity, the same screen as tv_mywallet.
    view = finder.findRequiredView(source, R.id.ll_bill, "field 'll_bill' and method 'onViewClick'");
    target.ll_bill = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(android.view.View p0) {
          target.onViewClick(p0);
        }
      });
    // Taps open MyReleaseActivity.
    view = finder.findRequiredView(source, R.id.tv_fabu, "field 'tv_fabu' and method 'onViewClick'");
    target.tv_fabu = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(android.view.View p0) {
          target.onViewClick(p0);
        }
      });
    // Taps open MyAppointmentActivity.
    view = finder.findRequiredView(source, R.id.tv_pifa, "field 'tv_pifa' and method 'onViewClick'");
    target.tv_pifa = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(android.view.View p0) {
          target.onViewClick(p0);
        }
      });
    // Taps open MyCollectionActivity.
    view = finder.findRequiredView(source, R.id.tv_shoucan, "field 'tv_shoucan' and method 'onViewClick'");
    target.tv_shoucan = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(android.view.View p0) {
          target.onViewClick(p0);
        }
      });
    // Taps open PeccancyListActivity.
    view = finder.findRequiredView(source, R.id.tv_weizhang, "field 'tv_weizhang' and method 'onViewClick'");
    target.tv_weizhang = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(android.view.View p0) {
          target.onViewClick(p0);
        }
      });
    // Picks between two insurance list activities by re-reading type from SpUtils at click time,
    // not by using the cached field.
    view = finder.findRequiredView(source, R.id.tv_baoxian, "field 'tv_baoxian' and method 'onViewClick'");
    target.tv_baoxian = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(android.view.View p0) {
          target.onViewClick(p0);
        }
      });
    // Starts CaptureActivity with request code 22, which the fragment's onActivityResult answers.
    view = finder.findRequiredView(source, R.id.tv_saoyisao, "field 'tv_saoyisao' and method 'onViewClick'");
    target.tv_saoyisao = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(android.view.View p0) {
          target.onViewClick(p0);
        }
      });
    // tv_chezhuma gets only a listener and no field, so reset has nothing to clear for it; taps
    // open OwenerActivity.
    view = finder.findRequiredView(source, R.id.tv_chezhuma, "method 'onViewClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(android.view.View p0) {
          target.onViewClick(p0);
        }
      });
    // Taps open the dialer with the stored kefuphone number, hyphens removed.
    view = finder.findRequiredView(source, R.id.tv_rexian, "field 'tv_rexian' and method 'onViewClick'");
    target.tv_rexian = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(android.view.View p0) {
          target.onViewClick(p0);
        }
      });
    // Taps open MoreSettingsActivity.
    view = finder.findRequiredView(source, R.id.tv_shezhi, "field 'tv_shezhi' and method 'onViewClick'");
    target.tv_shezhi = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(android.view.View p0) {
          target.onViewClick(p0);
        }
      });
    // getUserImg shows rl_login only while the login flag is false.
    view = finder.findRequiredView(source, R.id.rl_login, "field 'rl_login'");
    target.rl_login = (RelativeLayout) view;
    // bt_login is only stored here; initListener gives it the listener that opens LoginActivity.
    view = finder.findRequiredView(source, R.id.bt_login, "field 'bt_login'");
    target.bt_login = (Button) view;
    view = finder.findRequiredView(source, R.id.ll_tc_bzj, "field 'll_tc_bzj'");
    target.ll_tc_bzj = (LinearLayout) view;
    // Taps open the logout confirmation built by initTuichu.
    view = finder.findRequiredView(source, R.id.tv_tuichu, "field 'tv_tuichu' and method 'onViewClick'");
    target.tv_tuichu = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(android.view.View p0) {
          target.onViewClick(p0);
        }
      });
    // Taps open SelectBankCardActivity.
    view = finder.findRequiredView(source, R.id.tv_yinhangka, "field 'tv_yinhangka' and method 'onViewClick'");
    target.tv_yinhangka = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(android.view.View p0) {
          target.onViewClick(p0);
        }
      });
    // Taps call jump2Fragment02 on the MainActivity host instead of starting an activity.
    view = finder.findRequiredView(source, R.id.tv_jiedan, "field 'tv_jiedan' and method 'onViewClick'");
    target.tv_jiedan = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(android.view.View p0) {
          target.onViewClick(p0);
        }
      });
    // Taps start the scanner with request code 22.
    view = finder.findRequiredView(source, R.id.tv_pgs_saoyisao, "field 'tv_pgs_saoyisao' and method 'onViewClick'");
    target.tv_pgs_saoyisao = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(android.view.View p0) {
          target.onViewClick(p0);
        }
      });
    // Taps open MyInviteRecordActivity.
    view = finder.findRequiredView(source, R.id.tv_yaoqinjilu, "field 'tv_yaoqinjilu' and method 'onViewClick'");
    target.tv_yaoqinjilu = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(android.view.View p0) {
          target.onViewClick(p0);
        }
      });
    // Taps open the dialer with the stored kefuphone number.
    view = finder.findRequiredView(source, R.id.tv_ywy_rexian, "field 'tv_ywy_rexian' and method 'onViewClick'");
    target.tv_ywy_rexian = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(android.view.View p0) {
          target.onViewClick(p0);
        }
      });
    // Taps open MoreSettingsActivity.
    view = finder.findRequiredView(source, R.id.tv_ywy_shezhi, "field 'tv_ywy_shezhi' and method 'onViewClick'");
    target.tv_ywy_shezhi = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(android.view.View p0) {
          target.onViewClick(p0);
        }
      });
    // Kept as a plain View, so no cast is needed; initView hides it for types "0", "3" and "4".
    view = finder.findRequiredView(source, R.id.view_xian, "field 'view_xian'");
    target.view_xian = view;
    // Id tv_pgs_saoyisao2 is stored in the field tv_saoyisao2; taps start the scanner with request
    // code 22.
    view = finder.findRequiredView(source, R.id.tv_pgs_saoyisao2, "field 'tv_saoyisao2' and method 'onViewClick'");
    target.tv_saoyisao2 = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(android.view.View p0) {
          target.onViewClick(p0);
        }
      });
    // Id tv_erweima2 is stored in the field getTv_erweima2; taps open InviteActivity.
    view = finder.findRequiredView(source, R.id.tv_erweima2, "field 'getTv_erweima2' and method 'onViewClick'");
    target.getTv_erweima2 = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(android.view.View p0) {
          target.onViewClick(p0);
        }
      });
    // Ids ll_freetimes and tv_freetimes are stored as llFreeTimes and tvFreeTimes; the count text
    // is written only in the type "2" branch of getTaoCan.
    view = finder.findRequiredView(source, R.id.ll_freetimes, "field 'llFreeTimes'");
    target.llFreeTimes = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.tv_freetimes, "field 'tvFreeTimes'");
    target.tvFreeTimes = (TextView) view;
    // Taps open the same logout confirmation as tv_tuichu.
    view = finder.findRequiredView(source, R.id.tv_jms_tuichu, "field 'tv_jms_tuichu' and method 'onViewClick'");
    target.tv_jms_tuichu = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(android.view.View p0) {
          target.onViewClick(p0);
        }
      });
    // Ids view_id, view_id2 and view_id3 go to the plain View fields view, view2 and view3, which
    // initView hides for types "3" and "4".
    view = finder.findRequiredView(source, R.id.view_id, "field 'view'");
    target.view = view;
    view = finder.findRequiredView(source, R.id.view_id2, "field 'view2'");
    target.view2 = view;
    view = finder.findRequiredView(source, R.id.ll_type2, "field 'll_type2'");
    target.ll_type2 = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.view_id3, "field 'view3'");
    target.view3 = view;
    view = finder.findRequiredView(source, R.id.ll_yuer, "field 'll_yuer'");
    target.ll_yuer = (LinearLayout) view;
    // Taps open MyWalletActivity.
    view = finder.findRequiredView(source, R.id.tv_mywallet, "field 'tv_mywallet' and method 'onViewClick'");
    target.tv_mywallet = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(android.view.View p0) {
          target.onViewClick(p0);
        }
      });
    // Taps open SelectBankCardActivity.
    view = finder.findRequiredView(source, R.id.tv_yinhangka2, "field 'tv_yinhangka2' and method 'onViewClick'");
    target.tv_yinhangka2 = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(android.view.View p0) {
          target.onViewClick(p0);
        }
      });
    // Taps open MoreSettingsActivity.
    view = finder.findRequiredView(source, R.id.tv_shezhi2, "field 'tv_shezhi2' and method 'onViewClick'");
    target.tv_shezhi2 = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(android.view.View p0) {
          target.onViewClick(p0);
        }
      });
    // Taps open MoreSettingsActivity.
    view = finder.findRequiredView(source, R.id.tv_shanhu_gengduo, "field 'tv_shanhu_gengduo' and method 'onViewClick'");
    target.tv_shanhu_gengduo = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(android.view.View p0) {
          target.onViewClick(p0);
        }
      });
    // Taps call share(), which reports its outcome through the fragment's
    // MyPlatformActionListener.
    view = finder.findRequiredView(source, R.id.tv_shanhu_share, "field 'tv_shanhu_share' and method 'onViewClick'");
    target.tv_shanhu_share = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(android.view.View p0) {
          target.onViewClick(p0);
        }
      });
    // Taps open UserListActivity.
    view = finder.findRequiredView(source, R.id.tv_jms_addUser, "field 'tv_jms_addUser' and method 'onViewClick'");
    target.tv_jms_addUser = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(android.view.View p0) {
          target.onViewClick(p0);
        }
      });
    // Taps open AddEmployeeActivity.
    view = finder.findRequiredView(source, R.id.tv_jms_addstaff, "field 'tv_jms_addstaff' and method 'onViewClick'");
    target.tv_jms_addstaff = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(android.view.View p0) {
          target.onViewClick(p0);
        }
      });
    // Taps open the dialer with the stored kefuphone number.
    view = finder.findRequiredView(source, R.id.tv_jms_rexian, "field 'tv_jms_rexian' and method 'onViewClick'");
    target.tv_jms_rexian = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(android.view.View p0) {
          target.onViewClick(p0);
        }
      });
    // initView makes this visible only for type "3".
    view = finder.findRequiredView(source, R.id.tv_empty_type3, "field 'tv_empty_type3'");
    target.tv_empty_type3 = (TextView) view;
    // Taps open the logout confirmation built by initTuichu.
    view = finder.findRequiredView(source, R.id.tv_yuangong_tuichu, "field 'tv_yuangong_tuichu' and method 'onViewClick'");
    target.tv_yuangong_tuichu = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(android.view.View p0) {
          target.onViewClick(p0);
        }
      });
    // The my_*_layout ids go to the ll_my_* section fields; initView makes visible the one that
    // matches type.
    view = finder.findRequiredView(source, R.id.my_shanhu_layout, "field 'll_my_shanhu'");
    target.ll_my_shanhu = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.my_pinggushi_layout, "field 'll_my_pinggushi'");
    target.ll_my_pinggushi = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.my_yewuyuan_layout, "field 'll_my_yewuyuan'");
    target.ll_my_yewuyuan = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.my_yuangong_layout, "field 'll_my_yuangong'");
    target.ll_my_yuangong = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.my_jms_layout, "field 'll_my_jms'");
    target.ll_my_jms = (LinearLayout) view;
    // Taps open SelectBankCardActivity.
    view = finder.findRequiredView(source, R.id.tv_yewuyuan_yinhangka, "field 'tv_yewuyuan_yinhangka' and method 'onViewClick'");
    target.tv_yewuyuan_yinhangka = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(android.view.View p0) {
          target.onViewClick(p0);
        }
      });
    // Taps open SelectBankCardActivity.
    view = finder.findRequiredView(source, R.id.tv_pinggushi_yinhangka, "field 'tv_pinggushi_yinhangka' and method 'onViewClick'");
    target.tv_pinggushi_yinhangka = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(android.view.View p0) {
          target.onViewClick(p0);
        }
      });
    // Taps open the dialer with the stored kefuphone number.
    view = finder.findRequiredView(source, R.id.tv_pinggushi_rexian, "field 'tv_pinggushi_rexian' and method 'onViewClick'");
    target.tv_pinggushi_rexian = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(android.view.View p0) {
          target.onViewClick(p0);
        }
      });
    // Taps start the scanner with request code 22.
    view = finder.findRequiredView(source, R.id.tv_yuangong_saoyisao, "field 'tv_yuangong_saoyisao' and method 'onViewClick'");
    target.tv_yuangong_saoyisao = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(android.view.View p0) {
          target.onViewClick(p0);
        }
      });
    // Taps open the dialer with the stored kefuphone number.
    view = finder.findRequiredView(source, R.id.tv_yuangong_rexian, "field 'tv_yuangong_rexian' and method 'onViewClick'");
    target.tv_yuangong_rexian = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(android.view.View p0) {
          target.onViewClick(p0);
        }
      });
    // Taps open MoreSettingsActivity; this is the last binding, so a new one added below stays
    // outside reset unless reset gets a matching line.
    view = finder.findRequiredView(source, R.id.tv_yuangong_shezhi2, "field 'tv_yuangong_shezhi2' and method 'onViewClick'");
    target.tv_yuangong_shezhi2 = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(android.view.View p0) {
          target.onViewClick(p0);
        }
      });
  }

  /**
   * Clears every field that inject assigned, but leaves the click listeners set on the views
   * themselves. After this, fragment code that reads these fields sees null, which is why the
   * balance callbacks check tv_balance and tv_bzj_balance before writing to them.
   */
  public static void reset(ixdafen.lingxiu.com.ixdafen.view.fragment.Fragment10 target) {
    target.tv_title = null;
    target.iv_back = null;
    target.iv_handImg = null;
    target.tv_name = null;
    target.tv_level = null;
    target.tv_number = null;
    target.bt_chongzhi = null;
    target.tv_balance = null;
    target.ll_taocan = null;
    target.tv_tc_balance = null;
    target.ll_baozhengjin = null;
    target.tv_bzj_balance = null;
    target.ll_bill = null;
    target.tv_fabu = null;
    target.tv_pifa = null;
    target.tv_shoucan = null;
    target.tv_weizhang = null;
    target.tv_baoxian = null;
    target.tv_saoyisao = null;
    target.tv_rexian = null;
    target.tv_shezhi = null;
    target.rl_login = null;
    target.bt_login = null;
    target.ll_tc_bzj = null;
    target.tv_tuichu = null;
    target.tv_yinhangka = null;
    target.tv_jiedan = null;
    target.tv_pgs_saoyisao = null;
    target.tv_yaoqinjilu = null;
    target.tv_ywy_rexian = null;
    target.tv_ywy_shezhi = null;
    target.view_xian = null;
    target.tv_saoyisao2 = null;
    target.getTv_erweima2 = null;
    target.llFreeTimes = null;
    target.tvFreeTimes = null;
    target.tv_jms_tuichu = null;
    target.view = null;
    target.view2 = null;
    target.ll_type2 = null;
    target.view3 = null;
    target.ll_yuer = null;
    target.tv_mywallet = null;
    target.tv_yinhangka2 = null;
    target.tv_shezhi2 = null;
    target.tv_shanhu_gengduo = null;
    target.tv_shanhu_share = null;
    target.tv_jms_addUser = null;
    target.tv_jms_addstaff = null;
    target.tv_jms_rexian = null;
    target.tv_empty_type3 = null;
    target.tv_yuangong_tuichu = null;
    target.ll_my_shanhu = null;
    target.ll_my_pinggushi = null;
    target.ll_my_yewuyuan = null;
    target.ll_my_yuangong = null;
    target.ll_my_jms = null;
    target.tv_yewuyuan_yinhangka = null;
    target.tv_pinggushi_yinhangka = null;
    target.tv_pinggushi_rexian = null;
    target.tv_yuangong_saoyisao = null;
    target.tv_yuangong_rexian = null;
    target.tv_yuangong_shezhi2 = null;
  }
}
