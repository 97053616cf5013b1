package ixdafen.lingxiu.com.ixdafen.view.activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import butterknife.InjectView;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.alibaba.fastjson.JSON;
import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import java.util.List;

import ixdafen.lingxiu.com.ixdafen.R;
import ixdafen.lingxiu.com.ixdafen.bean.CarDetailsBean;
import ixdafen.lingxiu.com.ixdafen.bean.FailReasonBean;
import ixdafen.lingxiu.com.ixdafen.bean.QueryVINResultBean;
import ixdafen.lingxiu.com.ixdafen.bean.YuEBean;
import ixdafen.lingxiu.com.ixdafen.utils.BASE64Util;
import ixdafen.lingxiu.com.ixdafen.utils.SpUtils;
import ixdafen.lingxiu.com.ixdafen.utils.ToastUtil;
import ixdafen.lingxiu.com.ixdafen.view.BaseActivity;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 车源详情的Activity界面
 */
public class CarDetailsActivity extends BaseActivity {
    private String id;
    private AlertView mAlterView;
    private AlertDialog alertDialog;
    private QueryVINResultBean qvbean;
    private CarDetailsBean.ResultBean bean;
    private String title;
    private String content;
    private MyFailAdapter failAdapter;
    private String failReason;
    private MyPlatformActionListener mPlatformActionListener;
    @InjectView(R.id.tv_fail)
    TextView tvFail;
    private int failProtion;
    private List<String> list_Flow;
    private String isWho;
    OnItemClickListener monItemClickListener;


    private void upDataFailReason() {
        tvFail.setEnabled(false);
        try {
            OkHttpUtils.post()
                    .url("http://www.carapp.example/appHome.do")
                    .addParams("serviceName", "carResourceApp")
                    .addParams("method", "freezeCar")
                    .addParams("platform", "Android")
                    .addParams("appFlag", "1")
                    .addParams("deviceIdentify", SpUtils.getString(activity,"imei"))
                    .addParams("userId",SpUtils.getString(activity,"id"))
                    .addParams("value", BASE64Util.getBase64(
                            new JSONObject()
                                    .put("carResourceId",id)
                                    .put("failReason",failReason)
                                    .put("failside",isWho)
                                    .toString()))
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            tvFail.setEnabled(true);
                            e.printStackTrace();
                        }
                        @Override
                        public void onResponse(String response) {
                            String fromBase64 = BASE64Util.getFromBase64(response);
                            try {
                                JSONObject jo = new JSONObject(fromBase64);
                                ToastUtil.showMessage(activity,jo.getString("resultMsg"));
                                if(fromBase64.contains("success")){
                                    initdata();
                                    if("1".equals(bean.getType())){
                                        verifyState("19");
                                    }
                                }else {
                                    if(fromBase64.contains("off_line")){
                                        showTip();
                                    }
                                }
                                tvFail.setEnabled(true);
                            } catch (JSONException e) {
                                tvFail.setEnabled(true);
                                e.printStackTrace();
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private void showFailDialog() {
            initgetFailData();
    }
    private void showFileDialog2(FailReasonBean fr) {
        if(fr!=null){
            final List<FailReasonBean.ResultBean> result = fr.getResult();
            dialog.close();
            AlertDialog.Builder ab = new AlertDialog.Builder(activity);
            final AlertDialog alertDialog = ab.create();
            View view = LayoutInflater.from(activity).inflate(R.layout.fail_dailog, null);
            ImageView iv_cancel = (ImageView) view.findViewById(R.id.iv_fail);
            ListView lv_fail = (ListView) view.findViewById(R.id.lv_fail);
            final EditText et_fail = (EditText) view.findViewById(R.id.et_fail);
            failAdapter = new MyFailAdapter(result, et_fail);
            lv_fail.setAdapter(failAdapter);
            TextView tv_cancel = (TextView) view.findViewById(R.id.tv_fail_cancel);
            TextView tv_sure = (TextView) view.findViewById(R.id.tv_fail_sure);
            iv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    failProtion  = -1;
                    alertDialog.dismiss();
                }
            });
            tv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    failProtion  = -1;
                    alertDialog.dismiss();
                }
            });
            tv_sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(failProtion == -1){
                          showToast("请选择或填写失败原因");
                    }else {
                        if(failProtion==(result.size()-1)){
                            failReason = et_fail.getText().toString().trim();
                        }else {
                            failReason = result.get(failProtion).getReason();
                        }
                        if(TextUtils.isEmpty(failReason)){
                            showToast("请选择或填写失败原因");
                        }else {
                            upDataFailReason();
                            alertDialog.dismiss();
                        }
                    }

                }
            });
            alertDialog.setView(view);
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            alertDialog.setCancelable(true);
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.show();
        }else {
            dialog.close();
        }
    }
    private void initgetFailData() {
        dialog.show();
        com.alibaba.fastjson.JSONObject json = new com.alibaba.fastjson.JSONObject();
        json.put("type",isWho);
        OkHttpUtils.post()
                .url("http://www.carapp.example/appHome.do")
                .addParams("serviceName", "failureReasonApp")
                .addParams("method", "queryFailureReason")
                .addParams("platform", "Android")
                .addParams("appFlag", "1")
                .addParams("deviceIdentify", SpUtils.getString(activity, "imei"))
                .addParams("userId", SpUtils.getString(activity,"id"))
                .addParams("value", BASE64Util.getBase64(json.toString()))
                .build()
                .connTimeOut(5000)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        showToast("联网失败，请检查网络");
                    }
                    @Override
                    public void onResponse(String response) {
                        String fromBase64 = BASE64Util.getFromBase64(response);
                        FailReasonBean fr = JSON.parseObject(fromBase64, FailReasonBean.class);
                        if (fr.getResultCode().equals("success")) {
                             showFileDialog2(fr);
                        } else {
                            showToast(fr.getResultMsg());
                        }
                        if(fromBase64.contains("off_line")){
                            showTip();
                        }
                    }
                });
    }
    private void payMoney(final int i) {
        try {
            OkHttpUtils.post().url("http://www.carapp.example/appHome.do")
                    .addParams("serviceName" ,"chaShopOrderApp")
                    .addParams("method","createChaShopVinOrder")
                    .addParams("platform" ,"Android")
                    .addParams("appFlag" ,"1")
                    .addParams("deviceIdentify" ,SpUtils.getString(activity,"imei"))
                    .addParams("userId" ,SpUtils.getString(activity,"id"))
                    .addParams("value" ,BASE64Util.getBase64(new JSONObject()
                            .put("vin" ,bean.getVin())
                            .put("vinPic" ,"")
                            .put("appraiserId" ,SpUtils.getString(activity,"id"))
                            .put("isWithInsurance" ,"0")
                            .put("isWithWeizhang" ,"0")
                            .put("carResourceId" , id).toString()))
                    .build().execute(new StringCallback() {

                // Buttons of the fee dialog: 0 cancels, 1 pays from the balance
                OnItemClickListener monItemClickListener = new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int position) {
                        switch (position) {
                            case 0:
                                mAlterView.dismiss();
                                break;
                            case 1:
                                mAlterView.dismiss();
                                pay();
                                break;
                            default:
                                break;
                        }
                    }

                    private void pay() {
                        try {
                            String value = BASE64Util.getBase64(new JSONObject()
                                    .put("userId", SpUtils.getString(activity,"id"))
                                    .put("orderId", qvbean.getResult().getId())
                                    .toString());
                            OkHttpUtils.post().url("http://www.carapp.example/appHome.do")
                                    .addParams("serviceName", "balancePayApp")
                                    .addParams("method", "chaShopOrderBanlancePay")
                                    .addParams("platform", "Android")
                                    .addParams("appFlag", "1")
                                    .addParams("deviceIdentify", SpUtils.getString(activity, "imei"))
                                    .addParams("userId", SpUtils.getString(activity,"id"))
                                    .addParams("value", value)
                                    .build()
                                    .connTimeOut(5000)
                                    .execute(new StringCallback() {
                                        @Override
                                        public void onError(Call call, Exception e) {
                                            log("getPayStr", e.toString());
                                        }
                                        @Override
                                        public void onResponse(String response) {
                                            String fromBase64 = BASE64Util.getFromBase64(response);
                                            YuEBean yuEBean = new Gson().fromJson(fromBase64, YuEBean.class);
                                            ToastUtil.showMessage(activity, yuEBean.getResultMsg());
                                            if ("success".equals(yuEBean.getResultCode())) {
                                                startActivity(new Intent(activity, QueryRecordActivity.class));
                                                finish();
                                            } else {
                                                if (fromBase64.contains("off_line")) {
                                                    showTip();
                                                }
                                            }
                                        }
                                    });
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                };

                private void initAlertView() {
                    mAlterView = new AlertView("需要缴纳查询费用", "￥"+qvbean.getResult().getPayMoney()+"元", null, null,
                            new String[]{"取消", "确定"}, activity, AlertView.Style.Alert, monItemClickListener).setCancelable(true);
                    mAlterView.show();
                }

                @Override
                public void onError(Call call, Exception e) {
                    showToast("联网失败,请检查网络");
                }

                @Override
                public void onResponse(String response) {
                    String fromBase64 = BASE64Util.getFromBase64(response);
                    qvbean = new Gson().fromJson(fromBase64, QueryVINResultBean.class);
                    if (fromBase64.contains("success")) {
                        if (i == 0) {
                            initAlertView();
                        } else {
                            try {
                                String value = BASE64Util.getBase64(new JSONObject()
                                        .put("userId", SpUtils.getString(activity,"id"))
                                        .put("orderId", qvbean.getResult().getId())
                                        .toString());
                                OkHttpUtils.post().url("http://www.carapp.example/appHome.do")
                                        .addParams("serviceName", "balancePayApp")
                                        .addParams("method", "chaShopOrderBanlancePay")
                                        .addParams("platform", "Android")
                                        .addParams("appFlag", "1")
                                        .addParams("deviceIdentify", SpUtils.getString(activity, "imei"))
                                        .addParams("userId", SpUtils.getString(activity,"id"))
                                        .addParams("value", value)
                                        .build()
                                        .connTimeOut(5000)
                                        .execute(new StringCallback() {
                                            @Override
                                            public void onError(Call call, Exception e) {
                                                log("getPayStr", e.toString());
                                            }
                                            @Override
                                            public void onResponse(String response) {
                                                String fromBase64 = BASE64Util.getFromBase64(response);
                                                YuEBean yuEBean = new Gson().fromJson(fromBase64, YuEBean.class);
                                                ToastUtil.showMessage(activity, yuEBean.getResultMsg());
                                                if ("success".equals(yuEBean.getResultCode())) {
                                                    startActivity(new Intent(activity, QueryRecordActivity.class));
                                                    finish();
                                                } else {
                                                    if (fromBase64.contains("off_line")) {
                                                        showTip();
                                                    }
                                                }
                                            }
                                        });
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        if (fromBase64.contains("off_line")) {
                            showTip();
                        }else {
                            showToast(qvbean.getResultMsg());
                        }
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    private void share() {
        OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();
        if(!TextUtils.isEmpty(bean.getBrand())&&!TextUtils.isEmpty(bean.getSeries())){
            title = bean.getBrand()+" "+bean.getSeries()+" | "+activity.getString(R.string.app_name);
            content = "车型: "+bean.getBrand()+"-"+bean.getSeries();
        }else if(!TextUtils.isEmpty(bean.getBrand())&&TextUtils.isEmpty(bean.getSeries())){
            title = bean.getBrand();
            content = "车型: "+bean.getBrand();
        }else if(TextUtils.isEmpty(bean.getBrand())&&!TextUtils.isEmpty(bean.getSeries())){
            title = bean.getSeries();
            content = "车型: "+bean.getSeries();
        }else{
            title = activity.getString(R.string.app_name);
            content = "二手车交易必查！极速甄别调表、火烧、水淹、事故车。";
        }
        oks.setTitle(title);
        oks.setText(content);
        oks.setUrl("http://www.carapp.example/carResourceH5/toCarResourceH5.do?id="+id);
        oks.setImageUrl("http://www.carapp.example/download/120-2.png");
        oks.setCallback(mPlatformActionListener);
        oks.show(CarDetailsActivity.this);
    }
    @Override
    protected void onDestroy() {
        if(list_Flow!=null){
            list_Flow.clear();
            list_Flow = null;
        }
        super.onDestroy();
    }
    // Uploads the proof picture that belongs to the current order state
    private void compressAndUpImg(int state2) {
        switch (state2) {
            case 7:
                upDataBuyerBuyProof("paymentPic", "1", String.valueOf(state2 + 1));
                break;
            case 9:
                upDataBuyerBuyProof("expressPic", "2", String.valueOf(state2 + 1));
                break;
            case 12:
                upDataBuyerBuyProof("finalPaymentPic", "3", String.valueOf(state2 + 1));
                break;
            case 14:
                upDataBuyerBuyProof("procedurePic", "4", String.valueOf(state2 + 1));
                break;
            case 15:
                upDataBuyerBuyProof("consignPic", "5", String.valueOf(state2));
                break;
            default:
                break;
        }
    }
}
