/*
 * Binds CarDetailsActivity's views onto the activity's fields and clears them again. inject goes
 * through the ids in a fixed order and casts each found view to its field's type. For clickable
 * views it also installs a listener. reset sets every field inject filled back to null. Every
 * listener funnels into one method, target.onViewClicked, which receives the clicked view and so
 * must tell the sources apart itself. inject has to run before the activity reads any of these
 * fields, and after reset they stay null until the next inject.
 */
package ixdafen.lingxiu.com.ixdafen.view.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.daimajia.slider.library.SliderLayout;

import ixdafen.lingxiu.com.ixdafen.R;

public class CarDetailsActivity$$ViewInjector {
  /**
   * target is final because the anonymous listeners below capture it; source is what the finder
   * searches for each id.
   */
  public static void inject(ButterKnife.Finder finder, final CarDetailsActivity target, Object source) {
    View view;
    // Every lookup here is required: a missing id makes the finder fail. The text after the id
    // names the field, plus the method for clickable views, for that failure.
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = (ImageView) view;
    // Each click passes the view itself, p0, so onViewClicked can branch on its id.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
    // tvRight and each later view that names onViewClicked follow the same pattern: store the
    // field, then attach a forwarding listener.
    view = finder.findRequiredView(source, R.id.tv_right, "field 'tvRight' and method 'onViewClicked'");
    target.tvRight = (TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    // The field name and the id differ here: sliderLayout is filled from R.id.vp_main, so layout
    // changes must keep the vp_main id, not one matching the field name.
    view = finder.findRequiredView(source, R.id.vp_main, "field 'sliderLayout'");
    target.sliderLayout = (SliderLayout) view;
    view = finder.findRequiredView(source, R.id.tv_brand, "field 'tvBrand'");
    target.tvBrand = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_yikoujia, "field 'tvYiKouJia'");
    target.tvYiKouJia = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_zhidaojia, "field 'tvZhiDaoJia'");
    target.tvZhiDaoJia = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_state, "field 'tvState'");
    target.tvState = (TextView) view;
    // tvCollect and ivCollect each get their own listener. Both report to onViewClicked and differ
    // only in which view is passed.
    view = finder.findRequiredView(source, R.id.tv_collect, "field 'tvCollect' and method 'onViewClicked'");
    target.tvCollect = (TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.iv_collect, "field 'ivCollect' and method 'onViewClicked'");
    target.ivCollect = (ImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_jibie, "field 'tvJiBie'");
    target.tvJiBie = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_shangpai, "field 'tvShangPai'");
    target.tvShangPai = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_chuchang, "field 'tvChuChang'");
    target.tvChuChang = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_mileage, "field 'tvMileage'");
    target.tvMileage = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_message, "field 'tvMessage'");
    target.tvMessage = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_color, "field 'tvColor'");
    target.tvColor = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_isshangpai, "field 'tvIsShangPai'");
    target.tvIsShangPai = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_peizhi, "field 'tvPeiZhi'");
    target.tvPeiZhi = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_pailiang, "field 'tvPaiLiang'");
    target.tvPaiLiang = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_paifang, "field 'tvPaiFang'");
    target.tvPaiFang = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_location, "field 'tvLocation'");
    target.tvLocation = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
    target.tvTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_guohu, "field 'tvGuoHu'");
    target.tvGuoHu = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_yaoshi, "field 'tvYaoShi'");
    target.tvYaoShi = (TextView) view;
    // llKanChe and tvKanChe come from separate ids. Only the text view tvKanChe takes clicks; the
    // LinearLayout is just stored.
    view = finder.findRequiredView(source, R.id.ll_kanche, "field 'llKanChe'");
    target.llKanChe = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.tv_kanche, "field 'tvKanChe' and method 'onViewClicked'");
    target.tvKanChe = (TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    // The same split applies here: llBaoZhengJin is only stored, while tvJiaoNa is clickable.
    view = finder.findRequiredView(source, R.id.ll_baozhengjin, "field 'llBaoZhengJin'");
    target.llBaoZhengJin = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.tv_jiaona, "field 'tvJiaoNa' and method 'onViewClicked'");
    target.tvJiaoNa = (TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_jiaoyi, "field 'llJiaoYi'");
    target.llJiaoYi = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.ll_xiajia, "field 'llXiaJia'");
    target.llXiaJia = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.tv_xiajia, "field 'tvXiaJia' and method 'onViewClicked'");
    target.tvXiaJia = (TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    // tvSuccess and tvFail are separate clickable views; both forward to the same method.
    view = finder.findRequiredView(source, R.id.tv_success, "field 'tvSuccess' and method 'onViewClicked'");
    target.tvSuccess = (TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_fail, "field 'tvFail' and method 'onViewClicked'");
    target.tvFail = (TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_chaxun, "field 'tvChaXun' and method 'onViewClicked'");
    target.tvChaXun = (TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_chehangname, "field 'llCheHangName'");
    target.llCheHangName = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.tv_chehangname, "field 'tvCheHangName'");
    target.tvCheHangName = (TextView) view;
    view = finder.findRequiredView(source, R.id.ll_chehangadress, "field 'llCheHangAdress'");
    target.llCheHangAdress = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.tv_chehangadress, "field 'tvCheHangAdress'");
    target.tvCheHangAdress = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_maijianame, "field 'tvMaiJiaName'");
    target.tvMaiJiaName = (TextView) view;
    // tvMaiJiaTel is filled from R.id.maijiatel, an id without the tv_ prefix its neighbours use.
    view = finder.findRequiredView(source, R.id.maijiatel, "field 'tvMaiJiaTel'");
    target.tvMaiJiaTel = (TextView) view;
    // ivTel takes clicks, while tvTel, bound next, is only stored.
    view = finder.findRequiredView(source, R.id.iv_tel, "field 'ivTel' and method 'onViewClicked'");
    target.ivTel = (ImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_tel, "field 'tvTel'");
    target.tvTel = (TextView) view;
    // llMessage comes from R.id.ll_meesage; the id is spelled that way in R, so the layout must
    // keep that spelling.
    view = finder.findRequiredView(source, R.id.ll_meesage, "field 'llMessage'");
    target.llMessage = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.tv_see, "field 'tvSee' and method 'onViewClicked'");
    target.tvSee = (TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    // rec_flow must be a RecyclerView in the layout, or this cast throws ClassCastException. The
    // same holds for every cast in this method.
    view = finder.findRequiredView(source, R.id.rec_order_flow, "field 'rec_flow'");
    target.rec_flow = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.ll_flow, "field 'll_flow'");
    target.ll_flow = (LinearLayout) view;
    // tv_query_order is the last clickable view wired here.
    view = finder.findRequiredView(source, R.id.tv_query_order, "field 'tv_query_order' and method 'onViewClicked'");
    target.tv_query_order = (TextView) view;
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
   * Nulls each field inject set, in the same order, so the target no longer holds references to
   * these views.
   */
  public static void reset(CarDetailsActivity target) {
    target.ivBack = null;
    target.tvTitle = null;
    target.tvRight = null;
    target.sliderLayout = null;
    target.tvBrand = null;
    target.tvYiKouJia = null;
    target.tvZhiDaoJia = null;
    target.tvState = null;
    target.tvCollect = null;
    target.ivCollect = null;
    target.tvJiBie = null;
    target.tvShangPai = null;
    target.tvChuChang = null;
    target.tvMileage = null;
    target.tvMessage = null;
    target.tvColor = null;
    target.tvIsShangPai = null;
    target.tvPeiZhi = null;
    target.tvPaiLiang = null;
    target.tvPaiFang = null;
    target.tvLocation = null;
    target.tvTime = null;
    target.tvGuoHu = null;
    target.tvYaoShi = null;
    target.llKanChe = null;
    target.tvKanChe = null;
    target.llBaoZhengJin = null;
    target.tvJiaoNa = null;
    target.llJiaoYi = null;
    target.llXiaJia = null;
    target.tvXiaJia = null;
    target.tvSuccess = null;
    target.tvFail = null;
    target.tvChaXun = null;
    target.llCheHangName = null;
    target.tvCheHangName = null;
    target.llCheHangAdress = null;
    target.tvCheHangAdress = null;
    target.tvName = null;
    target.tvMaiJiaName = null;
    target.tvMaiJiaTel = null;
    target.ivTel = null;
    target.tvTel = null;
    target.llMessage = null;
    target.tvSee = null;
    target.rec_flow = null;
    target.ll_flow = null;
    // tv_query_order is the last field. Any view added to inject needs a matching null here.
    target.tv_query_order = null;
  }
}
