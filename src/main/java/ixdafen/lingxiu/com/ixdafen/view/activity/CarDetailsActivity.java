package ixdafen.lingxiu.com.ixdafen.view.activity;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ixdafen.lingxiu.com.ixdafen.R;
import ixdafen.lingxiu.com.ixdafen.bean.CarDetailsBean;
import ixdafen.lingxiu.com.ixdafen.bean.CarTradeBean;
import ixdafen.lingxiu.com.ixdafen.bean.QueryVINResultBean;
import ixdafen.lingxiu.com.ixdafen.utils.BASE64Util;
import ixdafen.lingxiu.com.ixdafen.utils.ScreenUtils;
import ixdafen.lingxiu.com.ixdafen.utils.SpUtils;
import ixdafen.lingxiu.com.ixdafen.utils.ToastUtil;
import ixdafen.lingxiu.com.ixdafen.view.BaseActivity;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class CarDetailsActivity extends BaseActivity {
    @InjectView(R.id.iv_back)
    ImageView ivBack;//返回
    @InjectView(R.id.tv_right)
    TextView tvRight;//右侧 分享
    @InjectView(R.id.tv_title)
    TextView tvTitle;//标题
    @InjectView(R.id.vp_main)
    SliderLayout sliderLayout;//轮播
    @InjectView(R.id.tv_yikoujia)
    TextView tvYiKouJia;//一口价
    @InjectView(R.id.tv_zhidaojia)
    TextView tvZhiDaoJia;//指导价
    @InjectView(R.id.tv_name)
    TextView tvName;//车名称
    @InjectView(R.id.tv_time)
    TextView tvTime;
    @InjectView(R.id.tv_mileage)
    TextView tvMileage;//表显里程
    @InjectView(R.id.tv_jibie)
    TextView tvJiBie;//车辆级别
    @InjectView(R.id.tv_pailiang)
    TextView tvPaiLiang;//车排量
    @InjectView(R.id.tv_guohu)
    TextView tvGuoHu;//过户次数
    @InjectView(R.id.tv_chuchang)
    TextView tvChuChang;//车辆出场
    @InjectView(R.id.tv_location)
    TextView tvLocation;//车辆所在位置
    @InjectView(R.id.tv_isshangpai)
    TextView tvIsShangPai;//是否上牌
    @InjectView(R.id.tv_shangpai)
    TextView tvShangPai;//上牌时间
    @InjectView(R.id.tv_yaoshi)
    TextView tvYaoShi;//钥匙
    @InjectView(R.id.tv_jiaona)
    TextView tvJiaoNa;//交纳税费
    @InjectView(R.id.tv_brand)
    TextView tvBrand;//品牌
    @InjectView(R.id.tv_color)
    TextView tvColor;//颜色
    @InjectView(R.id.tv_peizhi)
    TextView tvPeiZhi;//配置
    @InjectView(R.id.iv_collect)
    ImageView ivCollect;//收藏按钮
    @InjectView(R.id.tv_collect)
    TextView tvCollect;//已收藏
    @InjectView(R.id.tv_see)
    TextView tvSee;
    @InjectView(R.id.iv_tel)
    ImageView ivTel;//联系卖家按钮
    @InjectView(R.id.tv_tel)
    TextView tvTel;//电话
    @InjectView(R.id.ll_meesage)
    LinearLayout llMessage;
    @InjectView(R.id.tv_message)
    TextView tvMessage;
    @InjectView(R.id.ll_chehangname)
    LinearLayout llCheHangName;
    @InjectView(R.id.tv_chehangname)
    TextView tvCheHangName;//车行名字
    @InjectView(R.id.ll_chehangadress)
    LinearLayout llCheHangAdress;
    @InjectView(R.id.tv_chehangadress)
    TextView tvCheHangAdress;//车行定位
    @InjectView(R.id.ll_baozhengjin)
    LinearLayout llBaoZhengJin;//保证金
    @InjectView(R.id.tv_chaxun)
    TextView tvChaXun;
    @InjectView(R.id.tv_xiajia)
    TextView tvXiaJia;
    @InjectView(R.id.ll_kanche)
    LinearLayout llKanChe;
    @InjectView(R.id.tv_kanche)
    TextView tvKanChe;
    @InjectView(R.id.tv_paifang)
    TextView tvPaiFang;
    @InjectView(R.id.ll_xiajia)
    LinearLayout llXiaJia;
    @InjectView(R.id.ll_jiaoyi)
    LinearLayout llJiaoYi;
    @InjectView(R.id.tv_success)
    TextView tvSuccess;
    @InjectView(R.id.tv_fail)
    TextView tvFail;
    @InjectView(R.id.tv_state)
    TextView tvState;
    @InjectView(R.id.rec_order_flow)
    RecyclerView rec_flow;
    @InjectView(R.id.ll_flow)
    LinearLayout ll_flow;

    @InjectView(R.id.tv_maijianame)
    TextView tvMaiJiaName;
    @InjectView(R.id.maijiatel)
    TextView tvMaiJiaTel;
    @InjectView(R.id.tv_query_order)
    TextView tv_query_order;
    private ArrayList<Integer> imageUrls;
    private List<CarDetailsBean.ResultBean.PicListBean> list;
    private CarDetailsBean.ResultBean bean;
    private CarTradeBean.ResultBean ct_rb;
    private QueryVINResultBean qvbean;

    private String id;
    private String type;
    private String tel;
    private String title;
    private String content;
    private String str;
    private String state;
    private String identity_type;
    private String contractId;
    private String vinPic;
    private String firstCollect;
    private String isJianCe;
    private String isJianChe;
    private String isShowJianCe;
    private String billEvidencePath;
    private String buyer_buy_proof;
    private File buyer_buy_proof_file;
    private String seller_congin;
    private String seller_shouxu;
    private String getSellerCongin;
    private String getSellerShouXun;
    private String consignEvidence;
    private String postEvidence;
    private String procedureEvidence;
    private String finalPaymentEvidence;
    private android.webkit.WebView webView;
    private MyPlatformActionListener mPlatformActionListener;
    private MyRecAdapter myRecAdapter;
    private MyFailAdapter failAdapter;
    private AlertView mAlterView;
    private AlertView mAlterView1;

    private AlertDialog alertDialog;
    //是否已收藏
    private String isCollect;
    private String failReason;
    private static final int BUYER_BUY_PROOF = 4;
    private static final int SELLER_CONSIGN = 5;
    private static final int SELLER_SHOUXU = 6;
    public static final int Agreement = 0;
    private final int choose_jms = 3;
    private int failProtion = -1;

    OnItemClickListener monItemClickListener3 = new OnItemClickListener() {
        @Override
        public void onItemClick(Object o, int position) {
            switch (position) {
                case 0:
                    mAlterView.dismiss();
                    break;
                case 1:
                    mAlterView.dismiss();
                    payMoney(1);
                    break;
                default:
                    break;
            }
        }
    };
    //系统版本号是否包含"21"
    private boolean isgt21 = false;
    private boolean isBuyer_Alliance = false;
    private boolean isSeller_Alliance = false;
    private boolean buyer_jms = false;
    private boolean seller_jms = false;
    private int state2 = 0;
    private List<String> list_Flow = new ArrayList<>();
    //交易流程各步骤名称
    private String[] str_Flow = new String[]{"\u9009\u62e9\u52a0\u76df\u5546",
            "\u7b49\u5f85\u53e6\u4e00\u65b9\u9009\u62e9\u52a0\u76df\u5546", "\u6307\u6d3e\u8d1f\u8d23\u4eba",
            "\u7b49\u5f85\u53e6\u4e00\u65b9\u6307\u6d3e\u8d1f\u8d23\u4eba", "\u8f66\u8f86\u68c0\u6d4b",
            "\u7b49\u5f85\u4e70\u65b9\u786e\u8ba4", "\u7b49\u5f85\u5356\u65b9\u786e\u8ba4",
            "\u4e70\u5bb6\u652f\u4ed8\u5b9a\u91d1", "\u5356\u5bb6\u786e\u5b9a", "\u90ae\u5bc4\u8bc1\u4ef6",
            "\u5356\u5bb6\u8d1f\u8d23\u4eba\u786e\u8ba4", "\u5f85\u529e\u624b\u7eed", "\u652f\u4ed8\u5c3e\u6b3e",
            "\u5356\u5bb6\u786e\u8ba4",
            "\u7b49\u5f85\u4e0a\u4f20\u624b\u7eed\u5bc4\u56de\u548c\u6258\u8fd0\u51ed\u8bc1",
            "\u7b49\u5f85\u4e70\u65b9\u786e\u8ba4(\u624b\u7eed\u5bc4\u56de)",
            "\u7b49\u5f85\u4e70\u65b9\u8d1f\u8d23\u4eba\u786e\u8ba4(\u6258\u8fd0)", "\u5f85\u7b7e\u6536",
            "\u5df2\u7b7e\u6536(\u4ea4\u6613\u6210\u529f)"};
    private String isWho = null;

    OnItemClickListener monItemClickListener2 = new OnItemClickListener() {
        @Override
        public void onItemClick(Object o, int position) {
            switch (position) {
                case 0:
                    mAlterView.dismiss();
                    break;
                case 1:
                    mAlterView.dismiss();
                    fail();
                    break;
                default:
                    break;
            }
        }

        private void fail() {
            showFailDialog();
        }
    };
    private String chooseType = null;

    OnItemClickListener monItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(Object o, int position) {
            switch (position) {
                case 0:
                    mAlterView.dismiss();
                    break;
                case 1:
                    mAlterView.dismiss();
                    xiajia();
                    break;
                default:
                    break;
            }
        }

        //下架
        private void xiajia() {
            tvXiaJia.setEnabled(false);
            try {
                OkHttpUtils.post().url("http://api.vehicle-trade.example/appHome.do")
                        .addParams("serviceName", "carResourceApp")
                        .addParams("method", "outOfStock")
                        .addParams("platform", "Android")
                        .addParams("appFlag", "1")
                        .addParams("deviceIdentify", SpUtils.getString(activity, "imei"))
                        .addParams("userId", SpUtils.getString(activity, "id"))
                        .addParams("value", BASE64Util.getBase64(new JSONObject().put("carResourceId", id).toString()))
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e) {
                                tvXiaJia.setEnabled(true);
                                e.printStackTrace();
                            }

                            @Override
                            public void onResponse(String response) {
                                String fromBase64 = BASE64Util.getFromBase64(response);
                                try {
                                    JSONObject jo = new JSONObject(fromBase64);
                                    ToastUtil.showMessage(activity, jo.getString("resultMsg"));
                                    if (fromBase64.contains("success")) {
                                        initdata();
                                    } else if (fromBase64.contains("off_line")) {
                                        showTip();
                                    }
                                    tvXiaJia.setEnabled(true);
                                } catch (JSONException e) {
                                    tvXiaJia.setEnabled(true);
                                    e.printStackTrace();
                                }
                            }

                        });

            } catch (Exception e) {
                tvXiaJia.setEnabled(true);
                e.printStackTrace();
            }
        }
    };

    OnItemClickListener monItemClickListener1 = new OnItemClickListener() {
        @Override
        public void onItemClick(Object o, int position) {
            switch (position) {
                case 0:
                    mAlterView.dismiss();
                    break;
                case 1:
                    mAlterView.dismiss();
                    success();
                    break;
                default:
                    break;
            }
        }

        //交易成功
        private void success() {
            tvSuccess.setEnabled(false);
            try {
                OkHttpUtils.post().url("http://api.vehicle-trade.example/appHome.do")
                        .addParams("serviceName", "carResourceApp")
                        .addParams("method", "tradeSuccess")
                        .addParams("platform", "Android")
                        .addParams("appFlag", "1")
                        .addParams("deviceIdentify", SpUtils.getString(activity, "imei"))
                        .addParams("userId", SpUtils.getString(activity, "id"))
                        .addParams("value", BASE64Util.getBase64(new JSONObject().put("appraiserId", SpUtils.getString(activity, "id")).put("carResourceId", id).toString()))
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e) {
                                tvSuccess.setEnabled(true);
                                e.printStackTrace();
                            }

                            @Override
                            public void onResponse(String response) {
                                String fromBase64 = BASE64Util.getFromBase64(response);
                                try {
                                    JSONObject jo = new JSONObject(fromBase64);
                                    ToastUtil.showMessage(activity, jo.getString("resultMsg"));
                                    if (fromBase64.contains("success")) {
                                        initdata();
                                    } else if (fromBase64.contains("off_line")) {
                                        showTip();
                                    }
                                    tvSuccess.setEnabled(true);
                                } catch (JSONException e) {
                                    tvSuccess.setEnabled(true);
                                    e.printStackTrace();
                                }
                            }

                        });

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private void Dealsuccess() {
        try {
            OkHttpUtils.post().url("http://api.vehicle-trade.example/appHome.do")
                    .addParams("serviceName", "carResourceApp")
                    .addParams("method", "wtTradeSuccess")
                    .addParams("platform", "Android")
                    .addParams("appFlag", "1")
                    .addParams("deviceIdentify", SpUtils.getString(activity, "imei"))
                    .addParams("userId", SpUtils.getString(activity, "id"))
                    .addParams("value", BASE64Util.getBase64(new JSONObject().put("appraiserId", SpUtils.getString(activity, "id")).put("carResourceId", id).toString()))
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            e.printStackTrace();
                        }

                        @Override
                        public void onResponse(String response) {
                            String fromBase64 = BASE64Util.getFromBase64(response);
                            try {
                                JSONObject jo = new JSONObject(fromBase64);
                                ToastUtil.showMessage(activity, jo.getString("resultMsg"));
                                if (fromBase64.contains("success")) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            getFlowState();
                                        }
                                    });
                                } else if (fromBase64.contains("off_line")) {
                                    showTip();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                    });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.act_car_message);
        ButterKnife.inject(this);
        imageUrls = new ArrayList<>();
        id = getIntent().getStringExtra("id");
        type = getIntent().getStringExtra("type");
        mPlatformActionListener = new MyPlatformActionListener();
        list = new ArrayList<>();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        identity_type = SpUtils.getString(activity, "type");
        tvTitle.setText("\u8f66\u6e90\u8be6\u60c5");
        ViewGroup.LayoutParams params = sliderLayout.getLayoutParams();
        params.width = ScreenUtils.getScreenWidth(activity);
        params.height = (int) (ScreenUtils.getScreenHeight(activity) * 0.6);
        sliderLayout.setLayoutParams(params);
        sliderLayout.setPresetTransformer(SliderLayout.Transformer.Default);
        PagerIndicator mIndicator = sliderLayout.getPagerIndicator();
        mIndicator.setIndicatorStyleResource(R.mipmap.ic_home_selected, R.mipmap.ic_home_normal);
        mIndicator.setDefaultIndicatorSize(8.0F, 8.0F, PagerIndicator.Unit.DP);
        sliderLayout.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        sliderLayout.setCustomAnimation(new DescriptionAnimation());
        imageUrls.add(Integer.valueOf(R.mipmap.banner));
        initListFlow();
        myRecAdapter = new MyRecAdapter(list_Flow);
        rec_flow.setLayoutManager(new LinearLayoutManager(activity, 1, false));
        rec_flow.setHasFixedSize(true);
        rec_flow.setNestedScrollingEnabled(false);
        rec_flow.setAdapter(myRecAdapter);
        if (Build.VERSION.RELEASE.contains("21")) {
            isgt21 = true;
        } else {
            isgt21 = false;
        }
    }

    private void initListFlow() {
        list_Flow.addAll(Arrays.asList(str_Flow));
    }

}
