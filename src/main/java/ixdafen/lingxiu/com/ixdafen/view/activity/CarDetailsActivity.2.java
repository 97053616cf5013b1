package ixdafen.lingxiu.com.ixdafen.view.activity;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import java.util.ArrayList;

import ixdafen.lingxiu.com.ixdafen.R;
import ixdafen.lingxiu.com.ixdafen.bean.CarDetailsBean;
import ixdafen.lingxiu.com.ixdafen.bean.UserBean;
import ixdafen.lingxiu.com.ixdafen.utils.BASE64Util;
import ixdafen.lingxiu.com.ixdafen.utils.SpUtils;
import ixdafen.lingxiu.com.ixdafen.utils.TimeCountUtils;
import ixdafen.lingxiu.com.ixdafen.utils.ToastUtil;
import ixdafen.lingxiu.com.ixdafen.view.BaseActivity;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class CarDetailsActivity extends BaseActivity {


    private String id;
    private CarDetailsBean.ResultBean bean;
    @InjectView(R.id.tv_collect)
    TextView tvCollect;
    @InjectView(R.id.iv_collect)
    ImageView ivCollect;
    @InjectView(R.id.tv_query_order)
    TextView tv_query_order;
    private String tel;
    private String buyer_buy_proof;
    private String seller_congin;
    private String seller_shouxu;
    private AlertDialog alertDialog;
    @InjectView(R.id.tv_jiaona)
    TextView tvJiaoNa;
    private AlertView mAlterView;
    private int state2;
    private String isCollect;
    private String firstCollect;
    private String state;
    private String isShowJianCe;
    private MyRecAdapter myRecAdapter;
    @Override
    protected void initListener() {
        if (!TextUtils.isEmpty(isCollect)){
            firstCollect = isCollect;
        }else{
            firstCollect = "0";
        }
    }
    OnItemClickListener monItemClickListener;



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!TextUtils.isEmpty(isCollect)){
                if (!isCollect.equals(firstCollect)){
                    setResult(RESULT_OK,new Intent().putExtra("isChange",true));
                }
            }
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
    @OnClick({R.id.iv_collect, R.id.tv_collect, R.id.iv_back,
            R.id.tv_right, R.id.tv_chaxun, R.id.iv_tel,
            R.id.tv_see, R.id.tv_query_order, R.id.tv_kanche, R.id.tv_jiaona, R.id.tv_xiajia,
            R.id.tv_success, R.id.tv_fail})
    public void onViewClicked(View view) {

        switch (view.getId()) {
            case R.id.iv_collect:
                tvCollect.setEnabled(false);
                ivCollect.setEnabled(false);
                try {
                    OkHttpUtils.post()
                            .url("http://www.carapp.example/appHome.do")
                            .addParams("serviceName", "carCollectionApp")
                            .addParams("method", "addCarResourceCollection")
                            .addParams("platform", "Android")
                            .addParams("appFlag", "1")
                            .addParams("deviceIdentify", SpUtils.getString(activity, "imei"))
                            .addParams("userId", SpUtils.getString(activity, "id"))
                            .addParams("value",BASE64Util.getBase64(new JSONObject()
                                    .put("appraiserId",SpUtils.getString(activity,"id"))
                                    .put("carResourceId",id).toString()))
                            .build().execute(new StringCallback() {
                                @Override
                                public void onError(Call call, Exception e) {
                                    tvCollect.setEnabled(true);
                                    ivCollect.setEnabled(true);
                                    e.printStackTrace();
                                }

                                @Override
                                public void onResponse(String response) {
                                    tvCollect.setEnabled(true);
                                    ivCollect.setEnabled(true);
                                    String fromBase64 = BASE64Util.getFromBase64(response);
                                    try {
                                        JSONObject jo = new JSONObject(fromBase64);
                                        ToastUtil.showMessage(activity,jo.getString("resultMsg"));
                                        if (fromBase64.contains("success")){
                                            initdata();
                                        }else if (fromBase64.contains("off_line")){
                                            showTip();
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                } catch (Exception e) {
                    tvCollect.setEnabled(true);
                    ivCollect.setEnabled(true);
                    e.printStackTrace();
                }
                break;
            case R.id.tv_collect:
                tvCollect.setEnabled(false);
                ivCollect.setEnabled(false);
                try {
                    OkHttpUtils.post()
                            .url("http://www.carapp.example/appHome.do")
                            .addParams("serviceName", "carCollectionApp")
                            .addParams("method", "addCarResourceCollection")
                            .addParams("platform", "Android")
                            .addParams("appFlag", "1")
                            .addParams("deviceIdentify", SpUtils.getString(activity, "imei"))
                            .addParams("userId", SpUtils.getString(activity, "id"))
                            .addParams("value",BASE64Util.getBase64(new JSONObject()
                                    .put("appraiserId",SpUtils.getString(activity,"id"))
                                    .put("carResourceId",id).toString()))
                            .build().execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            tvCollect.setEnabled(true);
                            ivCollect.setEnabled(true);
                            e.printStackTrace();
                        }

                        @Override
                        public void onResponse(String response) {
                            tvCollect.setEnabled(true);
                            ivCollect.setEnabled(true);
                            String fromBase64 = BASE64Util.getFromBase64(response);
                            try {
                                JSONObject jo = new JSONObject(fromBase64);
                                ToastUtil.showMessage(activity,jo.getString("resultMsg"));
                                if (fromBase64.contains("success")){
                                    initdata();
                                }else if (fromBase64.contains("off_line")){
                                    showTip();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } catch (Exception e) {
                    tvCollect.setEnabled(true);
                    ivCollect.setEnabled(true);
                    e.printStackTrace();
                }
                break;
            case R.id.iv_back:
                if (!TextUtils.isEmpty(isCollect)){
                    if (!isCollect.equals(firstCollect)){
                        setResult(RESULT_OK,new Intent().putExtra("isChange",true));
                    }
                }
                finish();
                break;
            case R.id.tv_right:
                share();
                break;
            case R.id.tv_chaxun:
                if ("".equals(bean.getChaShopOrder())|| bean.getChaShopOrder()==null){
                    try {
                        OkHttpUtils.post()
                                .url("http://www.carapp.example/appHome.do")
                                .addParams("serviceName", "appraiserApp")
                                .addParams("method", "refreshApprasier")
                                .addParams("platform", "Android")
                                .addParams("appFlag", "1")
                                .addParams("deviceIdentify", SpUtils.getString(activity, "imei"))
                                .addParams("userId", SpUtils.getString(activity, "id"))
                                .addParams("value", BASE64Util.getBase64(new JSONObject().put("id",SpUtils.getString(activity,"id")).toString()))
                                .build()
                                .connTimeOut(5000)
                                .execute(new StringCallback() {
                                    @Override
                                    public void onError(Call call, Exception e) {
                                        showToast("联网失败,请检测网络");
                                    }

                                    @Override
                                    public void onResponse(String response) {
                                        String fromBase64 = BASE64Util.getFromBase64(response);
                                        Gson gson = new Gson();
                                        UserBean userBean = gson.fromJson(fromBase64, UserBean.class);
                                        if (userBean.getResultCode().equals("success")){
                                            String freetimes = userBean.getResult().getFreeTimes() + "";
                                            SpUtils.saveString(activity,"freetimes",userBean.getResult().getFreeTimes()+"");//免费次数
                                            String setMealBalance = SpUtils.getString(activity, "setMealBalance");
                                            if ("0".equals(freetimes)||"null".equals(freetimes)||TextUtils.isEmpty(freetimes)) {
                                                payMoney(0);
                                            } else {
                                                initAlertView("本次免费(剩余"+freetimes+"次)", 3);
                                            }
                                        }
                                    }
                                });
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else{
                    startActivity(new Intent(activity, VINDetileActivity.class).putExtra("orderId", bean.getChaShopOrder().getId()));
                }
                break;
            case R.id.iv_tel:
                if (SpUtils.getString(activity,"id").equals(bean.getAppraiserId())){
                    tel = bean.getBuyerTel();
                }else{
                    tel = bean.getAppraiserTel();
                }
                Intent intent = new Intent();
                Uri data = Uri.parse("tel:"+ tel.toString().trim().replace("-",""));
                intent.setAction("android.intent.action.DIAL");
                intent.setData(data);
                startActivity(intent);
                break;
            case R.id.tv_see:
                startActivity(new Intent(activity, PhotoViewActivity.class)
                        .putExtra("pic", bean.getReportPic()));
                break;
            case R.id.tv_query_order:
                showCarReport(0);
                break;
            case R.id.tv_kanche:
                if (!TextUtils.isEmpty(isShowJianCe)){
                    if ("0".equals(isShowJianCe)){
                        showKanCheDialog();
                    }else{
                        kanCheData();
                    }
                }
                break;
            case R.id.tv_jiaona:
                TimeCountUtils tcu = new TimeCountUtils(activity, 5000, 1000, tvJiaoNa, "缴纳保证金", "重新缴纳");
                tcu.start();
                if ("8".equals(state)) {
                    //保证金续充订单
                    com.alibaba.fastjson.JSONObject json = new com.alibaba.fastjson.JSONObject();
                    json.put("flag", "2");//1-买车缴纳保证金2-续充保证金
                    json.put("userId", SpUtils.getString(activity, "id"));
                    json.put("carResourceId", id);
                    json.put("isJianCe", "1");
                    OkHttpUtils.post()
                            .url("http://www.carapp.example/appHome.do")
                            .addParams("serviceName", "carResourceApp")
                            .addParams("method", "createBondRechargeOrder")
                            .addParams("platform", "Android")
                            .addParams("appFlag", "1")
                            .addParams("deviceIdentify", SpUtils.getString(activity, "imei"))
                            .addParams("userId", SpUtils.getString(activity, "id"))
                            .addParams("value", BASE64Util.getBase64(JSON.toJSONString(json)))
                            .build()
                            .connTimeOut(5000)
                            .execute(new StringCallback() {
                                         @Override
                                         public void onError(Call call, Exception e) {
                                             ToastUtil.showMessage(activity, "联网失败,请检查网络");
                                         }

                                         @Override
                                         public void onResponse(String response) {
                                             String fromBase64 = BASE64Util.getFromBase64(response);
                                             if (fromBase64.contains("off_line")) {
                                                 showTip();
                                             }
                                             com.alibaba.fastjson.JSONObject json = JSON.parseObject(fromBase64);
                                             String resultCode = json.getString("resultCode");
                                             if ("success".equals(resultCode)) {
                                                 com.alibaba.fastjson.JSONObject result = json.getJSONObject("result");
                                                 com.alibaba.fastjson.JSONObject bondRechargeOrder = result.getJSONObject("bondRechargeOrder");
                                                 String dingDanId = bondRechargeOrder.getString("id");
                                                 double payMoney = Double.valueOf(bondRechargeOrder.getInteger("payMoney"));
                                                 startActivityForResult(new Intent(activity, MarginPayActivity.class)
                                                         .putExtra("orderId", dingDanId).putExtra("money", payMoney)
                                                         .putExtra("flag", "12").putExtra("isBaoZhengJin",true), 2);
                                             } else {
                                                 ToastUtil.showMessage(activity, json.getString("resultMsg"));
                                             }
                                         }
                                     }

                            );

                } else {
                    tvJiaoNa.setEnabled(false);
                    com.alibaba.fastjson.JSONObject json = new com.alibaba.fastjson.JSONObject();
                    json.put("flag", "3");
                    json.put("userId", SpUtils.getString(activity, "id"));
                    json.put("carResourceId", id);
                    OkHttpUtils.post()
                            .url("http://www.carapp.example/appHome.do")
                            .addParams("serviceName", "carResourceApp")
                            .addParams("method", "createBondRechargeOrder")
                            .addParams("platform", "Android")
                            .addParams("appFlag", "1")
                            .addParams("deviceIdentify", SpUtils.getString(activity, "imei"))
                            .addParams("userId", SpUtils.getString(activity, "id"))
                            .addParams("value", BASE64Util.getBase64(JSON.toJSONString(json)))
                            .build()
                            .connTimeOut(5000)
                            .execute(new StringCallback() {
                                         @Override
                                         public void onError(Call call, Exception e) {
                                             tvJiaoNa.setEnabled(true);
                                             ToastUtil.showMessage(activity, "联网失败,请检查网络");
                                         }

                                         @Override
                                         public void onResponse(String response) {
                                             String fromBase64 = BASE64Util.getFromBase64(response);
                                             if (fromBase64.contains("off_line")) {
                                                 showTip();
                                             }
                                             com.alibaba.fastjson.JSONObject json = JSON.parseObject(fromBase64);
                                             String resultCode = json.getString("resultCode");
                                             if ("success".equals(resultCode)) {
                                                 com.alibaba.fastjson.JSONObject result = json.getJSONObject("result");
                                                 com.alibaba.fastjson.JSONObject bondRechargeOrder = result.getJSONObject("bondRechargeOrder");
                                                 String dingDanId = bondRechargeOrder.getString("id");
                                                 double payMoney = Double.valueOf(bondRechargeOrder.getInteger("payMoney"));
                                                 String flag = bondRechargeOrder.getString("flag");
                                                 startActivityForResult(new Intent(activity, MarginPayActivity.class)
                                                         .putExtra("orderId", dingDanId).putExtra("money", payMoney)
                                                         .putExtra("flag", "12").putExtra("isBaoZhengJin",true), 1);
                                             } else {
                                                 ToastUtil.showMessage(activity, json.getString("resultMsg"));
                                             }
                                             tvJiaoNa.setEnabled(true);
                                         }
                                     }

                            );

                }
                break;
            case R.id.tv_xiajia:
                //下架
                initAlertView("确定下架该车源吗？", 0);
                break;
            case R.id.tv_success:
                initAlertView("确认交易成功吗？", 1);
                break;
            case R.id.tv_fail:
                showFailDialog();
                break;
        }
    }

    private void initAlertView(String str, final int flag) {
        if (flag == 0) {
            mAlterView = new AlertView("温馨提示", str, null, null,
                    new String[]{"取消", "确定"}, activity, AlertView.Style.Alert,
                    monItemClickListener)
                    .setCancelable(true);
            mAlterView.show();
        } else if (flag == 1) {
            mAlterView = new AlertView("温馨提示", str, null, null,
                    new String[]{ "取消", "确定"}, activity, AlertView.Style.Alert,
                    monItemClickListener1)
                    .setCancelable(true);
            mAlterView.show();
        } else if (flag == 2) {
            mAlterView = new AlertView("温馨提示", str, null, null,
                    new String[]{ "取消", "确定"}, activity, AlertView.Style.Alert,
                    monItemClickListener2)
                    .setCancelable(true);
            mAlterView.show();
        }else if (flag == 3) {
            mAlterView = new AlertView("温馨提示", str, null, null,
                    new String[]{ "取消", "确定"}, activity, AlertView.Style.Alert,
                    monItemClickListener3)
                    .setCancelable(true);
            mAlterView.show();
        }
    }
    OnItemClickListener monItemClickListener3;

    OnItemClickListener monItemClickListener2;

    OnItemClickListener monItemClickListener1;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != -1){
            return;
        }
        switch (requestCode) {
            case 0:
                alertDialog.dismiss();
                initdata();
                break;
            case 1:
                initdata();
                break;
            case 2:
                //去支付
                initdata();
                break;
            case 3:
                getFlowState();
                break;
            case 4:
                //买方止损单
                ArrayList<String> photo = data.getStringArrayListExtra("SELECTED_PHOTOS");
                buyer_buy_proof = photo.get(0);
                myRecAdapter.notifyItemChanged(state2, 18);
                break;
            case 5:
                //卖方保证金
                ArrayList<String> photo1 = data.getStringArrayListExtra("SELECTED_PHOTOS");
                seller_congin = photo1.get(0);
                myRecAdapter.notifyItemChanged(state2, 18);
                break;
            case 6:
                //卖方手续单
                ArrayList<String> photo2 = data.getStringArrayListExtra("SELECTED_PHOTOS");
                seller_shouxu = photo2.get(0);
                myRecAdapter.notifyItemChanged(state2, 18);
                break;
        }
    }

}
