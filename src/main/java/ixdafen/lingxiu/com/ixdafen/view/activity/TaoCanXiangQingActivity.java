/*
 * Shows the details of one package whose id comes from the launching intent, and lets the user
 * order it. initView reads the id, and initdata posts it as Base64-encoded JSON and fills the text
 * views from the decoded Gson result. initListener wires the pay button to a second post; its
 * order id, plus the name and price kept from the detail response, go to TaoCanPayActivity. A
 * response containing "off_line" leads to showTip, which clears the stored login, logs out of
 * RongIM and returns to LoginActivity. taoCanXiangQing is shared between the two requests, so
 * paying reads what the detail request stored earlier.
 */
package ixdafen.lingxiu.com.ixdafen.view.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import ixdafen.lingxiu.com.ixdafen.R;
import ixdafen.lingxiu.com.ixdafen.bean.TaoCanDanBean;
import ixdafen.lingxiu.com.ixdafen.bean.TaoCanXiangQing;
import ixdafen.lingxiu.com.ixdafen.utils.BASE64Util;
import ixdafen.lingxiu.com.ixdafen.utils.DataCleanManager;
import ixdafen.lingxiu.com.ixdafen.utils.SpUtils;
import ixdafen.lingxiu.com.ixdafen.view.ActivityCollector;
import ixdafen.lingxiu.com.ixdafen.view.BaseActivity;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class TaoCanXiangQingActivity extends BaseActivity {
    @InjectView(R.id.tv_title)
    TextView tvTitle;
    @InjectView(R.id.iv_back)
    ImageView ivBack;
    @InjectView(R.id.tv_taocanname05)
    TextView tvTaoCanName05;
    @InjectView(R.id.tv_taocanzhouqi)
    TextView tvTaoCanZhouQi;
    @InjectView(R.id.tv_chaxuncishu)
    TextView tvChaXunCiShu;
    @InjectView(R.id.tv_jiesuanzhouqi)
    TextView tvJieSuanZhouQi;
    @InjectView(R.id.tv_shoufei)
    TextView tvShouFei;
    @InjectView(R.id.tv_shuoming01)
    TextView tvShuoMing01;
    @InjectView(R.id.tv_pay02)
    TextView tvPay02;
    /**
     * Read from the "taocanId" intent extra in initView, and null if the caller did not supply it;
     * both requests send this value.
     */
    String taocanId;
    /**
     * Set by the detail response; the pay click later reads its name and price for the payment
     * screen.
     */
    TaoCanXiangQing taoCanXiangQing;
    /**
     * Set by the buyTaocan response; its result id becomes the orderId extra.
     */
    TaoCanDanBean taoCanDanBean;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_taocanxiangqing);
        ButterKnife.inject(this);
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initView() {
        tvTitle.setText("套餐详情");
        Intent intent = getIntent();
        taocanId = intent.getStringExtra("taocanId");

    }

    @Override
    protected void initdata() {
        // The progress dialog is closed in both callbacks, on error and on response.
        dialog.show();
        try {
            OkHttpUtils
                    .post()
                    .url("http://www.app-server.example/appHome.do")
                    .addParams("serviceName", "taocanApp")
                    .addParams("method", "getTaocanDetail")
                    .addParams("platform", "Android")
                    .addParams("appFlag", "1")
                    .addParams("deviceIdentify", SpUtils.getString(activity, "imei"))
                    .addParams("userId", SpUtils.getString(activity, "id"))
                    .addParams("value", BASE64Util.getBase64(new JSONObject().put("taocanId", taocanId).toString()))
                    .build()
                    .connTimeOut(5000)
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            dialog.close();
                            showToast("联网失败,请检查网络");
                        }

                        @Override
                        public void onResponse(String response) {
                            dialog.close();
                            // The reply is itself Base64, so it is decoded before Gson parses it.
                            String responseJson = BASE64Util.getFromBase64(response);
                            taoCanXiangQing = new Gson().fromJson(responseJson, TaoCanXiangQing.class);
                            log("response",responseJson);
                            // The branch is chosen by substring search over the whole decoded
                            // text, not by a parsed field, so "success" appearing anywhere in the
                            // reply fills the views.
                            if (responseJson.contains("success")) {
                                tvTaoCanName05.setText(taoCanXiangQing.getResult().getName());
                                // Numbers get unit suffixes: a period of 12 shows as "12月", times
                                // of 30 as "30次", and a price of 99 as "99元".
                                tvTaoCanZhouQi.setText(taoCanXiangQing.getResult().getPeriod()+"月");
                                tvChaXunCiShu.setText(taoCanXiangQing.getResult().getTimes()+"次");
                                // The settlement period is fixed text, not taken from the
                                // response.
                                tvJieSuanZhouQi.setText("每月");
                                tvShouFei.setText(taoCanXiangQing.getResult().getPrice()+"元");
                                tvShuoMing01.setText(taoCanXiangQing.getResult().getIntroduce());
                            } else if (responseJson.contains("off_line")) {
                                TaoCanXiangQingActivity.this.showTip();
                            } else {
                                showToast(taoCanXiangQing.getResultMsg());
                            }
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    @Override
    protected void initListener() {
        // Each click sends a new buyTaocan order request; nothing blocks repeated clicks.
        tvPay02.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //套餐支付
                try {
                    OkHttpUtils
                            .post()
                            .url("http://www.app-server.example/appHome.do")
                            .addParams("serviceName", "taocanOrderApp")
                            .addParams("method", "buyTaocan")
                            .addParams("platform", "Android")
                            .addParams("appFlag", "1")
                            .addParams("deviceIdentify", SpUtils.getString(activity, "imei"))
                            .addParams("userId", SpUtils.getString(activity, "id"))
                            .addParams("value", BASE64Util.getBase64(new JSONObject().put("userId", SpUtils.getString(activity, "id")).put("taocanId", taocanId).toString()))
                            .build()
                            .connTimeOut(5000)
                            .execute(new StringCallback() {
                                @Override
                                public void onError(Call call, Exception e) {
                                    // This request shows no progress dialog, so neither callback
                                    // closes one.
                                    showToast("联网失败,请检查网络");
                                }

                                @Override
                                public void onResponse(String response) {
                                    String respJson = BASE64Util.getFromBase64(response);
                                    taoCanDanBean = new Gson().fromJson(respJson, TaoCanDanBean.class);
                                    log("response",respJson);
                                    // Gson returns null for an empty decoded reply, which falls to
                                    // the final else and the network-failure toast.
                                    if (taoCanDanBean != null) {
                                        // Here success is judged by the parsed resultCode, not by
                                        // a substring as in initdata.
                                        if ("success".equals(taoCanDanBean.getResultCode())) {
                                            TaoCanXiangQingActivity.this.startActivity(new Intent(TaoCanXiangQingActivity.this, TaoCanPayActivity.class).
                                                    putExtra("flag", "9").
                                                    putExtra("orderId", taoCanDanBean.getResult().getId()).
                                                    putExtra("taocanname",taoCanXiangQing.getResult().getName()).
                                                    putExtra("taocanprice",taoCanXiangQing.getResult().getPrice()+""));

                                        } else if (respJson.contains("off_line")) {
                                            showTip();
                                        } else {
                                            showToast(taoCanDanBean.getResultMsg());
                                        }
                                    } else {
                                        // nothing parsed, so there is no server message to show
                                        showToast("联网失败,请检查网络");
                                    }
                                }
                            });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    /**
     * Handles a forced sign-out: the stored username, id, password and login flag are cleared at
     * once, before the user answers, and then a dialog whose only button leads back to login is
     * shown.
     */
    @Override
    public void showTip() {
        SpUtils.saveString(activity, "username", null);
        SpUtils.saveString(activity, "id", null);
        SpUtils.saveString(activity, "pwd", null);
        SpUtils.saveBoolean(activity, "islogin", false);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
        dialogBuilder.setTitle("下线通知");
        dialogBuilder.setMessage("您的账户在另一个设备登录,如非本人操作，则密码可能已泄露，为了您的账号安全，请尽快修改密码");
        // Not cancelable, so the back key or an outside touch cannot dismiss it; the button is the
        // only way out.
        dialogBuilder.setCancelable(false);
        dialogBuilder.setPositiveButton("重新登录", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // All tracked activities are finished before RongIM disconnects, logs out and
                // clears its conversations; both callbacks of the clear ignore the outcome.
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
                // LoginActivity starts in a new task because the activities were just finished.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();

            }
        });
        AlertDialog alertDialog = dialogBuilder.create();
        // TYPE_APPLICATION shows the dialog as a normal application window.
        alertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
        alertDialog.show();
    }
}
