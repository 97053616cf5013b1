package ixdafen.lingxiu.com.ixdafen.view.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import java.util.List;

import ixdafen.lingxiu.com.ixdafen.R;
import ixdafen.lingxiu.com.ixdafen.bean.CarDetailsBean;
import ixdafen.lingxiu.com.ixdafen.bean.CarTradeBean;
import ixdafen.lingxiu.com.ixdafen.utils.BASE64Util;
import ixdafen.lingxiu.com.ixdafen.utils.DataCleanManager;
import ixdafen.lingxiu.com.ixdafen.utils.MyCallBack;
import ixdafen.lingxiu.com.ixdafen.utils.MyOkHttps;
import ixdafen.lingxiu.com.ixdafen.utils.SpUtils;
import ixdafen.lingxiu.com.ixdafen.utils.ToastUtil;
import ixdafen.lingxiu.com.ixdafen.view.ActivityCollector;
import ixdafen.lingxiu.com.ixdafen.view.BaseActivity;

import okhttp3.Call;

public class CarDetailsActivity extends BaseActivity {

    @InjectView(R.id.vp_main)
    SliderLayout sliderLayout;
    private List<CarDetailsBean.ResultBean.PicListBean> list;
    private String str;       //0:卖家身份  1：买家身份
    private int state2;       // 这单子的状态
    private String getSellerCongin;
    private String getSellerShouXun;
    private String finalPaymentEvidence;
    private String consignEvidence;
    private String procedureEvidence;
    private String billEvidencePath;
    private String postEvidence;
    private boolean buyer_jms;//买家是盟家
    private boolean seller_jms; //卖家是盟家
    private boolean isBuyer_Alliance;
    private boolean isSeller_Alliance;
    private CarDetailsBean.ResultBean bean;
    private MyRecAdapter myRecAdapter;
    private CarTradeBean.ResultBean ct_rb;
    @InjectView(R.id.tv_kanche)
    TextView tvKanChe;
    private String isJianCe;
    private String isShowJianCe;
    @InjectView(R.id.ll_flow)
    LinearLayout ll_flow;
    private AlertDialog alertDialog;
    private String contractId;
    private String id;
    private String chooseType;


    class MyOnSliderClickListener implements BaseSliderView.OnSliderClickListener {

        private int index;

        public MyOnSliderClickListener(int i) {
            index = i;
        }

        @Override
        public void onSliderClick(BaseSliderView baseSliderView) {
        }
    }

    /**
     * 弹出选择交易方式的对话框，isUpChoose 为 true 时上传所选方式
     */
    private void showChooseDialog(final boolean isUpChoose) {
        AlertDialog.Builder abb = new AlertDialog.Builder(activity, R.style.NoBackGroundDialog);
        View view = LayoutInflater.from(activity).inflate(R.layout.cardetail_choose_view, null);
        TextView tv_weituo = (TextView) view.findViewById(R.id.tv_weituo);
        TextView tv_danbao = (TextView) view.findViewById(R.id.tv_danbao);
        TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        final AlertDialog ab = abb.create();
        ab.setView(view);

        tv_danbao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseType = "0";
                upChoose("0", isUpChoose);
                ab.dismiss();
            }
        });

        tv_weituo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseType = "1";
                upChoose("1", isUpChoose);
                ab.dismiss();
            }
        });

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseType = null;
                ab.dismiss();
            }
        });


        ab.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ab.setCanceledOnTouchOutside(true);// 设置点击屏幕外部关闭对话框
        ab.show();
    }

    /**
     * 请求网络上传交易方式
     */
    private void upChoose(String type, boolean isUpChoose) {
        if (isUpChoose) {
            dialog.show();
            JSONObject json = new JSONObject();
            json.put("type", type);
            json.put("carResourceId", bean.getId());
            MyOkHttps.getInstance("carResourceApp", "transactionType", json, new MyCallBack(activity, dialog, null) {
                @Override
                public void isSuccess(String response) {
                    dialog.close();
                    kanCheData();
                }
            });
        }
    }

    private void initSlider() {
        sliderLayout.removeAllSliders();
        sliderLayout.setPresetTransformer(SliderLayout.Transformer.Background2Foreground);
        if (list != null) {
            if (list.size() != 0) {
                for (int i = 0; i < list.size(); i++) {
                    Logger.d("http://www.carapp.example/" + list.get(i).getPath());
                    DefaultSliderView textSliderView = new DefaultSliderView(activity);
                    MyOnSliderClickListener onSliderClickListener = new MyOnSliderClickListener(i);
                    textSliderView.image("http://www.carapp.example/" + list.get(i).getPath())
                            .setScaleType(BaseSliderView.ScaleType.CenterCrop).setOnSliderClickListener(onSliderClickListener);
                    textSliderView.bundle(new Bundle());
                    sliderLayout.addSlider(textSliderView);
                }
                if (list.size() > 1) {
                    sliderLayout.startAutoCycle(3000, 3000, false);
                } else {
                    sliderLayout.stopAutoCycle();
                }
            }
        }

    }


    @Override
    public void showTip() {
        SpUtils.saveString(activity, "username", null);
        SpUtils.saveString(activity, "id", null);
        SpUtils.saveString(activity, "pwd", null);
        SpUtils.saveBoolean(activity, "islogin", false);
        android.app.AlertDialog.Builder dialogBuilder = new android.app.AlertDialog.Builder(activity);
        dialogBuilder.setTitle("下线通知");
        dialogBuilder.setMessage("您的账户在另一个设备登录,如非本人操作，则密码可能已泄露，为了您的账号安全，请尽快修改密码");
        dialogBuilder.setCancelable(false);
        dialogBuilder.setPositiveButton("重新登录", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface arg0, int arg1) {
                ActivityCollector.finishAll();
                RongIM.getInstance().disconnect();
                RongIM.getInstance().logout();
                RongIM.getInstance().clearConversations(new RongIMClient.ResultCallback() {
                    @Override
                    public void onSuccess(Object o) {

                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {

                    }
                });
                DataCleanManager.cleanSharedPreference(activity);
                Intent intent = new Intent(activity, LoginActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
            }
        });
        android.app.AlertDialog alertDialog = dialogBuilder.create();
        alertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        alertDialog.show();
    }


    private void getFlowState() {
        if (bean != null) {
            if (ll_flow.getVisibility() != View.VISIBLE) {
                ll_flow.setVisibility(View.VISIBLE);
            }
            // 获取交易流程详情
            JSONObject json = new JSONObject();
            json.put("id", bean.getCarTradeFlowId());
            MyOkHttps.getInstance("carTradeFlowApp", "getCarTradeFlow", json, new MyCallBack(activity, dialog, null) {
                @Override
                public void isSuccess(String response) {
                    CarTradeBean ct = new Gson().fromJson(response, CarTradeBean.class);
                    ct_rb = ct.getResult();
                    String state = ct.getResult().getState();
                    if (!"19".equals(state)) {
                        String id = SpUtils.getString(activity, "id");
                        if (id.equals(ct.getResult().getSellerId())) {
                            str = "0";
                        } else {
                            str = "1";
                        }
                        getSellerCongin = ct.getResult().getIsUploadConsign();
                        getSellerShouXun = ct.getResult().getIsUploadProcedure();
                        finalPaymentEvidence = ct.getResult().getFinalPaymentEvidence();//已交尾款
                        consignEvidence = ct.getResult().getConsignEvidence();//委托书
                        procedureEvidence = ct.getResult().getProcedureEvidence();//手续凭证
                        if (!TextUtils.isEmpty(consignEvidence)) {
                            getSellerCongin = "1";
                        }
                        if (!TextUtils.isEmpty(procedureEvidence)) {
                            getSellerShouXun = "1";
                        }
                        billEvidencePath = ct.getResult().getBillEvidencePath();        //过户费文件
                        postEvidence = ct.getResult().getPostEvidence();//买家确认收货
                        state2 = Integer.valueOf(state);

                        if ("0".equals(state)) {
                            buyer_jms = false;
                            seller_jms = false;
                        } else if ("1".equals(state)) {
                            //判断这单子是否是我征询的
                            if (SpUtils.getString(activity, "id").equals(bean.getAppraiserId())) {
                                if (TextUtils.isEmpty(ct.getResult().getSeller_allianceId())) {
                                    seller_jms = false;
                                } else {
                                    seller_jms = true;
                                }
                                if (TextUtils.isEmpty(ct.getResult().getBuyer_allianceId())) {
                                    buyer_jms = false;
                                } else {
                                    buyer_jms = true;
                                }

                            } else if (SpUtils.getString(activity, "id").equals(bean.getBuyerId())) {

                                if (TextUtils.isEmpty(ct.getResult().getBuyer_allianceId())) {
                                    buyer_jms = false;
                                } else {
                                    buyer_jms = true;
                                }
                                if (TextUtils.isEmpty(ct.getResult().getSeller_allianceId())) {
                                    seller_jms = false;
                                } else {
                                    seller_jms = true;
                                }
                            }
                        } else {
                            String id1 = SpUtils.getString(activity, "id");
                            String buyer_allianceId = ct.getResult().getBuyer_chagerId();
                            String seller_allianceId = ct.getResult().getSeller_chagerId();
                            if (id1.equals(buyer_allianceId)) {
                                isBuyer_Alliance = true;
                            }
                            if (id1.equals(seller_allianceId)) {
                                isSeller_Alliance = true;

                            }

                            if (!id1.equals(buyer_allianceId) && !id1.equals(seller_allianceId)) {
                                isSeller_Alliance = false;
                                isBuyer_Alliance = false;
                            }
                        }


                        myRecAdapter.notifyDataSetChanged();
                    } else {
                        ll_flow.setVisibility(View.GONE);
                    }
                }
            });
        } else {
            initdata();
        }

    }

    /**
     * 显示合同对话框
     *
     * @param string 为 "0" 时对话框不可取消
     */

    public void showDialog(String string) {
        alertDialog = new AlertDialog.Builder(activity).create();
        View alertView = View.inflate(activity, R.layout.dialog_car_agreement, null);
        alertDialog.setView(alertView);
        TextView tvAgree = (TextView) alertView.findViewById(R.id.tv_agree);
        LinearLayout ll = (LinearLayout) alertView.findViewById(R.id.ll);
        WebView webView = (WebView) alertView.findViewById(R.id.webview);
        if ("0".equals(string)) {
            alertDialog.setCancelable(false);
        } else {
            alertDialog.setCancelable(true);
            ll.setVisibility(View.GONE);
        }
        //引入webview
        WebSettings settings = webView.getSettings();
        settings.setAppCacheEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setJavaScriptEnabled(true);
        //加载网页
        webView.loadUrl("http://www.carapp.example/contractMsg/toContract.do?id=" + contractId);

        tvAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(activity, SketchpadActivity.class).putExtra("contractId", contractId).putExtra("type", str), 0);
            }
        });
        alertDialog.show();
    }

    /**
     * 看车点击后弹出的对话框
     */
    private void showKanCheDialog() {
        AlertDialog.Builder ab = new AlertDialog.Builder(activity);
        final AlertDialog alertDialog = ab.create();
        View view = LayoutInflater.from(activity).inflate(R.layout.kanche_dialog, null);
        TextView tv_suer = (TextView) view.findViewById(R.id.tv_fail_sure);
        TextView tv_no = (TextView) view.findViewById(R.id.tv_fail_cancel);
        ImageView iv_cancel = (ImageView) view.findViewById(R.id.iv_fail);
        tv_suer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isJianCe = "0";
                kanCheData();
                alertDialog.dismiss();
            }
        });
        tv_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isJianCe = "1";
                kanCheData();
                alertDialog.dismiss();
            }
        });
        iv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        alertDialog.setCanceledOnTouchOutside(false);// 设置点击屏幕外部不关闭对话框
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT)); //设置透明背景

        alertDialog.setView(view);
        alertDialog.show();
    }

    /**
     * 数据请求 保证金充值
     */
    private void kanCheData() {
        if (TextUtils.isEmpty(chooseType)) {
            showChooseDialog(true);
        } else {
            tvKanChe.setEnabled(false);
            JSONObject json = new JSONObject();
            json.put("flag", "2");
            json.put("userId", SpUtils.getString(activity, "id"));
            json.put("carResourceId", id);
            if ("1".equals(isShowJianCe)) {
                json.put("isJianCe", "1");
            } else {
                json.put("isJianCe", isJianCe);
            }
            OkHttpUtils.post().url("http://www.carapp.example/appHome.do").addParams("serviceName", "carResourceApp")
                    .addParams("method", "createBondRechargeOrder")
                    .addParams("platform", "Android")
                    .addParams("appFlag", "1")
                    .addParams("deviceIdentify", SpUtils.getString(activity, "imei"))
                    .addParams("userId", SpUtils.getString(activity, "id"))
                    .addParams("value", BASE64Util.getBase64(com.alibaba.fastjson.JSON.toJSONString(json)))
                    .build().connTimeOut(5000)
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            tvKanChe.setEnabled(true);
                            ToastUtil.showMessage(activity, "联网失败,请检查网络");
                        }

                        @Override
                        public void onResponse(String response) {
                            String fromBase64 = BASE64Util.getFromBase64(response);
                            if (fromBase64.contains("off_line")) {
                                showTip();
                            }
                            com.alibaba.fastjson.JSONObject json = com.alibaba.fastjson.JSONObject.parseObject(fromBase64);
                            if ("success".equals(json.getString("resultCode"))) {
                                com.alibaba.fastjson.JSONObject json1 = json.getJSONObject("result");
                                com.alibaba.fastjson.JSONObject json2 = json1.getJSONObject("bondRechargeOrder");
                                String dingDanId = json2.getString("id");
                                double payMoney = Double.valueOf(json2.getInteger("payMoney"));
                                json2.getString("flag");
                                startActivityForResult(new Intent(activity, MarginPayActivity.class).putExtra("orderId", dingDanId).putExtra("money", payMoney).putExtra("flag", "12").putExtra("isBaoZhengJin", true), 2);
                            } else {
                                ToastUtil.showMessage(activity, json.getString("resultMsg"));
                            }
                            tvKanChe.setEnabled(true);
                        }
                    });
        }
    }

}
