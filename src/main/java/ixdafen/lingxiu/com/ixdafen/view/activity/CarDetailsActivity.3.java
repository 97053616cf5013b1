package ixdafen.lingxiu.com.ixdafen.view.activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import butterknife.InjectView;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import java.util.List;

import ixdafen.lingxiu.com.ixdafen.R;
import ixdafen.lingxiu.com.ixdafen.bean.CarDetailsBean;
import ixdafen.lingxiu.com.ixdafen.utils.BASE64Util;
import ixdafen.lingxiu.com.ixdafen.utils.SpUtils;
import ixdafen.lingxiu.com.ixdafen.view.BaseActivity;

import okhttp3.Call;
import org.json.JSONObject;

public class CarDetailsActivity extends BaseActivity  {
    @InjectView(R.id.ll_meesage)
    LinearLayout llMessage;
    @InjectView(R.id.ll_xiajia)
    LinearLayout llXiaJia;
    @InjectView(R.id.ll_baozhengjin)
    LinearLayout llBaoZhengJin;
    @InjectView(R.id.ll_jiaoyi)
    LinearLayout llJiaoYi;
    @InjectView(R.id.ll_chehangname)
    LinearLayout llCheHangName;
    @InjectView(R.id.ll_chehangadress)
    LinearLayout llCheHangAdress;
    @InjectView(R.id.ll_kanche)
    LinearLayout llKanChe;//看车按钮的布局
    @InjectView(R.id.tv_zhidaojia)
    TextView tvZhiDaoJia;
    @InjectView(R.id.tv_yikoujia)
    TextView tvYiKouJia;
    @InjectView(R.id.tv_jibie)
    TextView tvJiBie;
    @InjectView(R.id.tv_shangpai)
    TextView tvShangPai;//上牌时间
    @InjectView(R.id.tv_chuchang)
    TextView tvChuChang;//出厂时间
    @InjectView(R.id.tv_mileage)
    TextView tvMileage;//行驶里程
    @InjectView(R.id.tv_message)
    TextView tvMessage;//车况
    @InjectView(R.id.tv_brand)
    TextView tvBrand;//品牌
    @InjectView(R.id.tv_color)
    TextView tvColor;//颜色
    @InjectView(R.id.tv_peizhi)
    TextView tvPeiZhi;
    @InjectView(R.id.tv_time)
    TextView tvTime;//保险到期时间
    @InjectView(R.id.tv_guohu)
    TextView tvGuoHu;//过户次数
    @InjectView(R.id.tv_yaoshi)
    TextView tvYaoShi;//钥匙
    @InjectView(R.id.tv_isshangpai)
    TextView tvIsShangPai;//是否有私牌
    @InjectView(R.id.tv_see)
    TextView tvSee;//查看检测报告的控件
    @InjectView(R.id.tv_state)
    TextView tvState;//车辆的状态
    @InjectView(R.id.tv_chaxun)
    TextView tvChaXun;//车检查询
    @InjectView(R.id.tv_pailiang)
    TextView tvPaiLiang;//排量
    @InjectView(R.id.tv_paifang)
    TextView tvPaiFang;//排放标准
    @InjectView(R.id.maijiatel)
    TextView tvMaiJiaTel;
    @InjectView(R.id.tv_maijianame)
    TextView tvMaiJiaName;
    @InjectView(R.id.tv_chehangname)
    TextView tvCheHangName;
    @InjectView(R.id.tv_chehangadress)
    TextView tvCheHangAdress;
    @InjectView(R.id.tv_tel)
    TextView tvTel;
    @InjectView(R.id.tv_name)
    TextView tvName;
    @InjectView(R.id.tv_location)
    TextView tvLocation;
    @InjectView(R.id.iv_collect)
    ImageView ivCollect;
    @InjectView(R.id.tv_collect)
    TextView tvCollect;
    private String state;
    private String isCollect;
    private List<CarDetailsBean.ResultBean.PicListBean> list;
    private String id;
    private String isJianCe;
    private CarDetailsBean.ResultBean bean;
    private String isShowJianCe;
    private String contractId;
    private String isWho;
    private String str;


    @Override
    protected void initdata() {
        dialog.show();
        try {
            OkHttpUtils.post()
                    .url("http://www.usedcars.example/appHome.do")
                    .addParams("serviceName", "carResourceApp")
                    .addParams("method", "getCarResourceById")
                    .addParams("platform", "Android")
                    .addParams("appFlag", "1")
                    .addParams("deviceIdentify", SpUtils.getString(activity, "imei"))
                    .addParams("userId", SpUtils.getString(activity, "id"))
                    .addParams("value", BASE64Util.getBase64(new JSONObject()
                            .put("id", id)
                            .put("appraiserId", SpUtils.getString(activity, "id"))
                            .toString()))
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            dialog.close();
                            e.printStackTrace();
                        }

                        @Override
                        public void onResponse(String response) {
                            dialog.close();
                            response = BASE64Util.getFromBase64(response);
                            Logger.json(response);
                            if (response.contains("success")) {
                                CarDetailsBean beans = new Gson().fromJson(response, CarDetailsBean.class);
                                bean = beans.getResult();
                                if (TextUtils.isEmpty(bean.getVin())) {
                                    tvChaXun.setVisibility(View.INVISIBLE);
                                } else {
                                    tvChaXun.setVisibility(View.VISIBLE);
                                }
                                contractId = bean.getContractId();

                                //品牌的逻辑判断
                                if (!TextUtils.isEmpty(bean.getBrand()) && !TextUtils.isEmpty(bean.getSeries()) && !TextUtils.isEmpty(bean.getModels())) {
                                    tvBrand.setText(bean.getBrand() + "-" + bean.getSeries() + "-" + bean.getModels());
                                } else if (!TextUtils.isEmpty(bean.getBrand()) && !TextUtils.isEmpty(bean.getSeries()) && TextUtils.isEmpty(bean.getModels())) {
                                    tvBrand.setText(bean.getBrand() + "-" + bean.getSeries());
                                } else if (!TextUtils.isEmpty(bean.getBrand()) && TextUtils.isEmpty(bean.getSeries()) && TextUtils.isEmpty(bean.getModels())) {
                                    tvBrand.setText(bean.getBrand());
                                } else {
                                    tvBrand.setText("暂无");
                                }
                                //添加图片
                                if (list.size() != 0) {
                                    list.clear();
                                }
                                list.addAll(bean.getPicList());
                                isCollect = bean.getIsCollect();
                                isJianCe = bean.getIsJianCe();
                                //收藏的逻辑判断
                                if ("0".equals(isCollect)) {
                                    tvCollect.setText("已收藏");
                                    int resouce = R.mipmap.collect02;
                                    Glide.with(activity).load(resouce).into(ivCollect);
                                } else {
                                    tvCollect.setText("未收藏");
                                    int resouce = R.mipmap.collect01;
                                    Glide.with(activity).load(resouce).into(ivCollect);
                                }
                                //一口价和指导价的逻辑判断
                                if (bean.getPrice() == null) {
                                    tvYiKouJia.setText("暂无");
                                } else {
                                    tvYiKouJia.setText(bean.getPrice() + "万元");
                                }
                                if (bean.getXczdPrice() == null) {
                                    tvZhiDaoJia.setText("暂无");
                                } else {
                                    tvZhiDaoJia.setText(bean.getXczdPrice() + "万元");
                                }
                                //级别的逻辑判断
                                if (bean.getCarLevel() == null) {
                                    tvJiBie.setText("暂无");
                                } else {
                                    tvJiBie.setText(bean.getCarLevel());
                                }
                                //上牌时间
                                if (TextUtils.isEmpty(bean.getLicenseTime())) {
                                    tvShangPai.setText("暂无");
                                } else {
                                    tvShangPai.setText(bean.getLicenseTime().substring(0, 10));
                                }
                                //出厂时间
                                if (TextUtils.isEmpty(bean.getChuChangTime())) {
                                    tvChuChang.setText("暂无");
                                } else {
                                    tvChuChang.setText(bean.getChuChangTime().substring(0, 10));
                                }
                                //行驶里程
                                if (bean.getMileage() == null) {
                                    tvMileage.setText("暂无");
                                } else {
                                    tvMileage.setText(bean.getMileage() + "万公里");
                                }
                                //车况
                                if (TextUtils.isEmpty(bean.getCarCondition())) {
                                    tvMessage.setText("暂无");
                                } else {
                                    tvMessage.setText(bean.getCarCondition());
                                }
                                //颜色
                                if (TextUtils.isEmpty(bean.getColor())) {
                                    tvColor.setText("暂无");
                                } else {
                                    tvColor.setText(bean.getColor());
                                }
                                //配置
                                if (TextUtils.isEmpty(bean.getConfigure())) {
                                    tvPeiZhi.setText("暂无");
                                } else {
                                    tvPeiZhi.setText(bean.getConfigure());
                                }
                                //排量
                                if (TextUtils.isEmpty(bean.getDisplacement())) {
                                    tvPaiLiang.setText("暂无");
                                } else {
                                    tvPaiLiang.setText(bean.getDisplacement());
                                }
                                //排放
                                if (TextUtils.isEmpty(bean.getEmissionStandard())) {
                                    tvPaiFang.setText("暂无");
                                } else {
                                    tvPaiFang.setText(bean.getEmissionStandard());
                                }
                                //所在地
                                if (TextUtils.isEmpty(bean.getProvince() + bean.getCity())) {
                                    tvLocation.setText("暂无");
                                } else {
                                    tvLocation.setText(bean.getProvince() + bean.getCity());
                                }
                                //保险到期时间
                                if (bean.getInsuranceTime() == null) {
                                    tvTime.setText("暂无");
                                } else {
                                    tvTime.setText(bean.getInsuranceTime().toString().substring(0, 10));
                                }
                                //过户次数与钥匙
                                if (bean.getTransferTimes() == null) {
                                    tvGuoHu.setText("暂无");
                                } else {
                                    tvGuoHu.setText(bean.getTransferTimes() + "次");
                                }
                                if (bean.getKeyNum() == null) {
                                    tvYaoShi.setText("暂无");
                                } else {
                                    tvYaoShi.setText(bean.getKeyNum() + "把");
                                }
                                //是否有私牌
                                if ("0".equals(bean.getIsLicense())) {
                                    tvIsShangPai.setText("是");
                                } else if ("1".equals(bean.getIsLicense())) {
                                    tvIsShangPai.setText("否");
                                } else {
                                    tvIsShangPai.setText("暂无");
                                }
                                state = bean.getState();
                                //已检测且状态为3到6时，有报告图片才显示查看报告
                                if ("0".equals(isJianCe) && ("3".equals(state) || "4".equals(state) || "5".equals(state) || "6".equals(state))) {
                                    if (!TextUtils.isEmpty(bean.getReportPic())) {
                                        tvSee.setVisibility(View.VISIBLE);
                                    } else {
                                        tvSee.setVisibility(View.GONE);
                                    }
                                }

                                //状态的判断
                                if ("0".equals(state)) {//待审核
                                    tvState.setText("待审核");
                                    llXiaJia.setVisibility(View.GONE);
                                    llBaoZhengJin.setVisibility(View.GONE);
                                    llJiaoYi.setVisibility(View.GONE);
                                    llKanChe.setVisibility(View.GONE);
                                } else if ("1".equals(state)) {//待交易
                                    tvState.setText("待交易");
                                    //当前登录的用户是否是创建的评估师
                                    if (SpUtils.getString(activity, "id").equals(bean.getAppraiserId())) {
                                        llKanChe.setVisibility(View.GONE);
                                        llXiaJia.setVisibility(View.VISIBLE);
                                        llBaoZhengJin.setVisibility(View.GONE);
                                        llJiaoYi.setVisibility(View.GONE);
                                    } else {//不是创建的评估师
                                        isShowJianCe = bean.getJiance();
                                        isShowJianCe="1";
                                        llKanChe.setVisibility(View.VISIBLE);
                                        llXiaJia.setVisibility(View.GONE);
                                        llBaoZhengJin.setVisibility(View.GONE);
                                        llJiaoYi.setVisibility(View.GONE);
                                    }
                                } else if ("2".equals(state)) {//买家已缴纳保证金
                                    tvState.setText("买家已缴纳保证金");
                                    if (SpUtils.getString(activity, "id").equals(bean.getAppraiserId())) {
                                        llJiaoYi.setVisibility(View.GONE);
                                        llBaoZhengJin.setVisibility(View.VISIBLE);
                                        llXiaJia.setVisibility(View.GONE);
                                        llKanChe.setVisibility(View.GONE);
                                    } else {
                                        llXiaJia.setVisibility(View.GONE);
                                        llBaoZhengJin.setVisibility(View.GONE);
                                        llJiaoYi.setVisibility(View.GONE);
                                        llKanChe.setVisibility(View.GONE);
                                    }
                                } else if ("3".equals(state)) {//卖家已缴纳保证金
                                    llMessage.setVisibility(View.VISIBLE);
                                    tvTel.setVisibility(View.VISIBLE);
                                    tvState.setText("卖家已缴纳保证金");
                                    llXiaJia.setVisibility(View.GONE);
                                    llBaoZhengJin.setVisibility(View.GONE);
                                    llKanChe.setVisibility(View.GONE);
                                    //创建者 －－－ 买家
                                    if (SpUtils.getString(activity, "id").equals(bean.getAppraiserId())) {
                                        isWho = "0";//当前登录的用户是创建的评估师
                                        llCheHangName.setVisibility(View.GONE);
                                        llCheHangAdress.setVisibility(View.GONE);
                                        tvName.setText("买家姓名");
                                        tvTel.setText("买家电话");
                                        tvMaiJiaName.setText(bean.getBuyerName());
                                        tvMaiJiaTel.setText(bean.getBuyerTel());
                                    }//半成交方 －－－ 卖家
                                    else if (SpUtils.getString(activity, "id").equals(bean.getBuyerId())) {
                                        isWho = "1";//当前登录的用户是半成交方
                                        tvCheHangName.setText(bean.getCarName());
                                        tvCheHangAdress.setText(bean.getCarAddress());
                                        tvMaiJiaName.setText(bean.getAppraiserName());
                                        tvMaiJiaTel.setText(bean.getAppraiserTel());

                                    } else {
                                        llMessage.setVisibility(View.GONE);
                                    }
                                    if ("0".equals(bean.getType())) {
                                        llJiaoYi.setVisibility(View.VISIBLE);
                                    } else {
                                        llJiaoYi.setVisibility(View.GONE);
                                        if (!TextUtils.isEmpty(beans.getResult().getContractId())) {
                                            if (SpUtils.getString(activity, "id").equals(bean.getAppraiserId())) {
                                                str = "0";//当前为评估师
                                                if ("1".equals(bean.getPartyASign())) {
                                                    showDialog("0");
                                                }
                                            } else if (SpUtils.getString(activity, "id").equals(bean.getBuyerId())) {
                                                str = "1";//当前为半成交
                                                if ("1".equals(bean.getPartyBSign())) {
                                                    showDialog("0");
                                                }
                                            }
                                            if ("0".equals(bean.getPartyBSign()) && "0".equals(bean.getPartyASign())) {
                                                getFlowState();
                                            }
                                        }
                                    }
                                } else if ("4".equals(state)) {//已成交
                                    llMessage.setVisibility(View.VISIBLE);
                                    //创建者 －－－ 买家
                                    if (SpUtils.getString(activity, "id").equals(bean.getAppraiserId())) {
                                        //当前登录的用户是创建的评估师
                                        llCheHangName.setVisibility(View.GONE);
                                        llCheHangAdress.setVisibility(View.GONE);
                                        tvName.setText("买家姓名");
                                        tvTel.setText("买家电话");
                                        tvMaiJiaName.setText(bean.getBuyerName());
                                        tvMaiJiaTel.setText(bean.getBuyerTel());
                                    }//半成交方 －－－ 卖家
                                    else if (SpUtils.getString(activity, "id").equals(bean.getBuyerId())) {
                                        tvCheHangName.setText(bean.getCarName());
                                        tvCheHangAdress.setText(bean.getCarAddress());
                                        tvMaiJiaName.setText(bean.getAppraiserName());
                                        tvMaiJiaTel.setText(bean.getAppraiserTel());
                                    } else {
                                        llMessage.setVisibility(View.GONE);
                                    }
                                    tvTel.setVisibility(View.VISIBLE);
                                    llXiaJia.setVisibility(View.GONE);
                                    llBaoZhengJin.setVisibility(View.GONE);
                                    llJiaoYi.setVisibility(View.GONE);
                                    llKanChe.setVisibility(View.GONE);
                                    tvState.setText("已成交");
                                } else if ("5".equals(state)) {//冻结中
                                    tvState.setText("冻结中");
                                    llXiaJia.setVisibility(View.GONE);
                                    llBaoZhengJin.setVisibility(View.GONE);
                                    llJiaoYi.setVisibility(View.GONE);
                                    llKanChe.setVisibility(View.GONE);
                                } else if ("6".equals(state)) {//已下架
                                    tvState.setText("已下架");
                                    llXiaJia.setVisibility(View.GONE);
                                    llBaoZhengJin.setVisibility(View.GONE);
                                    llJiaoYi.setVisibility(View.GONE);
                                    llKanChe.setVisibility(View.GONE);
                                } else if ("7".equals(state)) {//审批未通过
                                    tvState.setText("审批未通过");
                                    llXiaJia.setVisibility(View.GONE);
                                    llBaoZhengJin.setVisibility(View.GONE);
                                    llJiaoYi.setVisibility(View.GONE);
                                    llKanChe.setVisibility(View.GONE);
                                } else if ("8".equals(state)) {//等待缴纳保证金
                                    tvState.setText("等待缴纳保证金");
                                    llXiaJia.setVisibility(View.GONE);
                                    llBaoZhengJin.setVisibility(View.VISIBLE);
                                    llJiaoYi.setVisibility(View.GONE);
                                    llKanChe.setVisibility(View.GONE);
                                }

                            } else if (response.contains("off_line")) {
                                showTip();
                            }

                            initSlider();
                        }
                    });
        } catch (Exception e) {
            dialog.close();
            e.printStackTrace();
        }

    }

}
