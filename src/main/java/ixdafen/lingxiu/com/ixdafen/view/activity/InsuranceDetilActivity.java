/*
 * Shows the details of one insurance record, whose id arrives as the "id" intent extra. initdata
 * posts that id as Base64-encoded JSON, decodes the Base64 reply and, on a success reply, fills
 * the two pictures, the text rows and the two lists, hiding or blanking rows whose value is empty.
 * The record kept from that reply is read later by the pay button, which opens PayActivity for a
 * result, and an OK result for the PAY request closes this screen. A reply containing "off_line"
 * instead clears the saved login and shows a dialog that leads back to the login screen.
 */
package ixdafen.lingxiu.com.ixdafen.view.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.bigkoo.alertview.AlertView;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.util.List;

import ixdafen.lingxiu.com.ixdafen.R;
import ixdafen.lingxiu.com.ixdafen.bean.InsuranceDetilBean;
import ixdafen.lingxiu.com.ixdafen.utils.BASE64Util;
import ixdafen.lingxiu.com.ixdafen.utils.DataCleanManager;
import ixdafen.lingxiu.com.ixdafen.utils.SpUtils;
import ixdafen.lingxiu.com.ixdafen.view.ActivityCollector;
import ixdafen.lingxiu.com.ixdafen.view.BaseActivity;
import ixdafen.lingxiu.com.ixdafen.widgets.NotScrollListView;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 保单详情
 */
public class InsuranceDetilActivity extends BaseActivity {


    @InjectView(R.id.iv_back)
    ImageView ivBack;
    @InjectView(R.id.tv_title)
    TextView tvTitle;
    @InjectView(R.id.iv_xingshizheng)
    ImageView ivXingshizheng;
    @InjectView(R.id.iv_baodan)
    ImageView ivBaodan;
    @InjectView(R.id.tv_addtime)
    TextView tvAddtime;
    @InjectView(R.id.tv_applyer)
    TextView tvApplyer;
    @InjectView(R.id.tv_paymoney)
    TextView tvPaymoney;
    @InjectView(R.id.tv_paystate)
    TextView tvPaystate;
    @InjectView(R.id.tv_reason)
    TextView tvReason;
    @InjectView(R.id.tv_paytype)
    TextView tvPaytype;
    //支付
    @InjectView(R.id.tv_pay)
    TextView tv_pay;
    @InjectView(R.id.tv_paytime)
    TextView tvPaytime;
    @InjectView(R.id.lv_baodan)
    NotScrollListView lvBaodan;
    @InjectView(R.id.lv_lipei)
    NotScrollListView lvLipei;
    /**
     * Set from a success reply that carries a picture record, and read later by the pay click for
     * the order id and the amount.
     */
    private InsuranceDetilBean.ResultBean.InsurancepictureBean insurancepictureBean;

    /**
     * Record id from the intent, sent as the only key of the request body.
     */
    private String id;
    private AlertView mAlterView;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Layout, view binding and the id are all set before super.onCreate, so any code the base
        // class runs from its onCreate already sees the bound views and the id.
        setContentView(R.layout.activity_insurance_detil);
        ButterKnife.inject(this);
        id = getIntent().getStringExtra("id");
        super.onCreate(savedInstanceState);
    }

    /**
     * Only the fixed page title is set here; the other views are filled from initdata's reply.
     */
    @Override
    protected void initView() {
        tvTitle.setText("保单详情");
    }

    @Override
    protected void initdata() {


        // The try only guards JSONObject.put while building the body; if it throws, no request is
        // sent and the screen keeps its layout content.
        try {
            OkHttpUtils
                    .post()
                    .url("http://www.carshop.example/appHome.do")
                    .addParams("serviceName", "insurancePictrueApp")
                    .addParams("method", "getInsurancePicDetail")
                    .addParams("platform", "Android")
                    .addParams("appFlag", "1")
                    .addParams("deviceIdentify", SpUtils.getString(activity, "imei"))
                    .addParams("userId", SpUtils.getString(activity, "id"))
                    .addParams("value", BASE64Util.getBase64(new JSONObject().put("id", id).toString()))
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {

                        // On network failure only a toast is shown, and every view keeps what the
                        // layout gave it.
                        showToast("联网失败,请检查网络");
                        }

                        @Override
                        public void onResponse(String response) {


                            // The reply body is Base64 text and is decoded before any check.
                            String json = BASE64Util.getFromBase64(response);
                            log("getInsurancePicDetail", json);
                            // This is a plain substring test on the whole decoded text, so any
                            // reply containing "success" anywhere is parsed as a bean. A reply
                            // without it but with "off_line" triggers the logout dialog, and any
                            // other reply leaves the screen unchanged.
                            if (json.contains("success")) {
                                InsuranceDetilBean insuranceDetilBean = new Gson().fromJson(json, InsuranceDetilBean.class);
                                if (insuranceDetilBean.getResult() != null) {
                                    //填充数据
                                    insurancepictureBean = insuranceDetilBean.getResult().getInsurancepicture();

                                    if (insurancepictureBean != null) {
                                        // Both picture paths from the reply are relative; each is
                                        // appended to the same host before Glide loads it into its
                                        // image view.
                                        Glide.with(activity).load("http://www.carshop.example/" +
                                                insurancepictureBean.getXingShiPicture()).into(ivXingshizheng);
                                        Glide.with(activity).load("http://www.carshop.example/" +
                                                insurancepictureBean.getBaoDanPicture()).into(ivBaodan);
                                        // Only the part before the first space is shown: a value
                                        // "A B" becomes "添加时间：A", while a value with no space is
                                        // used whole. An empty value blanks the row.
                                        tvAddtime.setText(TextUtils.isEmpty(insurancepictureBean.getAddTime())?"":"添加时间："+insurancepictureBean.getAddTime().split(" ")[0]);
                                        if (!TextUtils.isEmpty(insurancepictureBean.getApplyer())) {
                                            tvApplyer.setText("申请人：" + insurancepictureBean.getApplyer());
                                        } else {
                                            tvApplyer.setVisibility(View.GONE);
                                        }
                                        if (!TextUtils.isEmpty(String.valueOf(insurancepictureBean.getPayMoney()))) {
                                            tvPaymoney.setText("应支付金额：￥" + insurancepictureBean.getPayMoney());
                                        } else {
                                            tvPaymoney.setVisibility(View.GONE);
                                        }

                                        if (!TextUtils.isEmpty(insurancepictureBean.getReason())) {
                                            tvReason.setText("失败原因：" + insurancepictureBean.getReason());
                                        } else {
                                            tvReason.setVisibility(View.GONE);
                                        }
                                        // Values "0", "1" and "2" map to three named payment
                                        // types. Any other non-empty value, such as "3", is shown
                                        // as 共享余额, and an empty one hides the row.
                                        if (!TextUtils.isEmpty(insurancepictureBean.getPayType())) {
                                            if ("0".equals(insurancepictureBean.getPayType())) {
                                                tvPaytype.setText("支付类型: 支付宝");
                                            } else if ("1".equals(insurancepictureBean.getPayType())) {
                                                tvPaytype.setText("支付类型: 微信");
                                            } else if ("2".equals(insurancepictureBean.getPayType())) {
                                                tvPaytype.setText("支付类型: 余额");
                                            } else {
                                                tvPaytype.setText("支付类型: 共享余额");
                                            }
                                        } else {
                                            tvPaytype.setVisibility(View.GONE);
                                        }

                                        // States "0" to "4" each map to a label, so "2" gives
                                        // 支付状态：查询成功. Any other non-empty state, such as "5", shows
                                        // the prefix alone, and an empty state blanks the row.
                                        tvPaystate.setText(TextUtils.isEmpty(insurancepictureBean.getState())?"":new StringBuilder().append("支付状态：").append("0".equals(insurancepictureBean.getState()) ? "未支付" : "1".equals(insurancepictureBean.getState()) ? "待查询" : "2".equals(insurancepictureBean.getState()) ? "查询成功" : "3".equals(insurancepictureBean.getState()) ? "查询失败" : "4".equals(insurancepictureBean.getState()) ? "支付失败" : "").toString());


                                        // The pay button appears only for state "0" (unpaid) or
                                        // "4" (payment failed) and is hidden for every other
                                        // state, null included.
                                        if ("0".equals(insurancepictureBean.getState()) || "4".equals(insurancepictureBean.getState())) {
                                            tv_pay.setVisibility(View.VISIBLE);
                                        } else {
                                            tv_pay.setVisibility(View.GONE);
                                        }

                                    }


                                    // Each list gets an adapter only when its list is non-null.
                                    // Both lists reuse the item_lvbaodan row, which has a title
                                    // line and a content line.
                                    List<InsuranceDetilBean.ResultBean.ClaimListBean> claimList = insuranceDetilBean.getResult().getClaimList();
                                    //理赔
                                    if (claimList != null) {
                                        lvLipei.setAdapter(new CommonAdapter<InsuranceDetilBean.ResultBean.ClaimListBean>(activity, R.layout.item_lvbaodan, claimList) {
                                            @Override
                                            protected void convert(ViewHolder viewHolder, InsuranceDetilBean.ResultBean.ClaimListBean item, int position) {

                                                viewHolder.setText(R.id.tv_title, item.getTitle());
                                                viewHolder.setText(R.id.tv_content, item.getContent());
                                            }
                                        });
                                    }

                                    //保单进度
                                    List<InsuranceDetilBean.ResultBean.MsgListBean> msgList = insuranceDetilBean.getResult().getMsgList();
                                    log("msgList", String.valueOf(msgList));
                                    if (msgList != null) {
                                        // The progress messages fill lvBaodan, and each bound row
                                        // also logs its title.
                                        lvBaodan.setAdapter(new CommonAdapter<InsuranceDetilBean.ResultBean.MsgListBean>(activity, R.layout.item_lvbaodan, msgList) {
                                            @Override
                                            protected void convert(ViewHolder viewHolder, InsuranceDetilBean.ResultBean.MsgListBean item, int position) {
                                                log("ClaimListBean", item.getTitle());
                                                viewHolder.setText(R.id.tv_title, item.getTitle());
                                                viewHolder.setText(R.id.tv_content, item.getContent());
                                            }
                                        });
                                    }

                                }
                            } else if (json.contains("off_line")) {
                                showTip();
                            }
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // Only an OK result from the PAY request closes the screen; any other result keeps it
        // open.
        if (resultCode == RESULT_OK) {
            if (requestCode == PAY) {
                finish();
            }
        }
    }

    /**
     * Request code passed to PayActivity and matched in onActivityResult.
     */
    private static final int PAY = 1;

    @Override
    protected void initListener() {

        // The listener is attached here, but whether the button can be seen depends on the reply's
        // state, so it only becomes reachable for state 0 or 4.
        tv_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The extras carry the record's id as the order id, its amount as a string, the
                // fixed flag "5" and isBaoDan true. The values come from the record kept from the
                // last success reply.
                startActivityForResult(new Intent(activity, PayActivity.class)
                        .putExtra("orderId", insurancepictureBean.getId())
                        .putExtra("isBaoDan", true)
                        .putExtra("payMoney", insurancepictureBean.getPayMoney() + "")
                        .putExtra("flag", "5"), PAY);
            }
        });


    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }
    @Override
    public void showTip() {

        // Saved credentials and the login flag are cleared as soon as the dialog is built, before
        // the user presses anything.
        SpUtils.saveString(activity, "username", null);
        SpUtils.saveString(activity, "id", null);
        SpUtils.saveString(activity, "pwd", null);
        SpUtils.saveBoolean(activity, "islogin", false);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
        dialogBuilder.setTitle("下线通知");
        dialogBuilder.setMessage("您的账户在另一个设备登录,如非本人操作，则密码可能已泄露，为了您的账号安全，请尽快修改密码");
        // The dialog cannot be cancelled and has only one button, so the only way out is the
        // re-login path.
        dialogBuilder.setCancelable(false);
        dialogBuilder.setPositiveButton("重新登录", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Every tracked activity is closed, and the Rong IM session is disconnected and
                // logged out with its conversations cleared; the result of the clear is ignored.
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
                // 标记，将会启动一个新的task
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);

                finish();
            }
        });
        AlertDialog alertDialog = dialogBuilder.create();
        // The dialog window is given the ordinary application window type before it is shown.
        alertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
        alertDialog.show();


    }



}
