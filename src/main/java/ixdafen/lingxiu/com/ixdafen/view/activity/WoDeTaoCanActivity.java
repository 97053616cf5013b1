/*
 * Shows the signed-in user's current service package and lets them start a renewal. initdata posts
 * the user id as Base64-encoded JSON, decodes the Base64 reply, parses it into taoCanXiangQingBean
 * and fills six text views, with fallback text for each missing value. The renew button reads the
 * package id and name from that same bean, posts a renewal request, and on success opens
 * TaoCanPayActivity with the new order and closes this screen. A reply containing "off_line" in
 * either flow goes to showTip, which clears the stored login and sends the user back to
 * LoginActivity.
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
import butterknife.OnClick;

import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import ixdafen.lingxiu.com.ixdafen.R;
import ixdafen.lingxiu.com.ixdafen.bean.TaoCanXiangQingBean;
import ixdafen.lingxiu.com.ixdafen.bean.TaoCanXuFeiBean;
import ixdafen.lingxiu.com.ixdafen.utils.BASE64Util;
import ixdafen.lingxiu.com.ixdafen.utils.DataCleanManager;
import ixdafen.lingxiu.com.ixdafen.utils.SpUtils;
import ixdafen.lingxiu.com.ixdafen.utils.ToastUtil;
import ixdafen.lingxiu.com.ixdafen.view.ActivityCollector;
import ixdafen.lingxiu.com.ixdafen.view.BaseActivity;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class WoDeTaoCanActivity extends BaseActivity {

    @InjectView(R.id.tv_title)
    TextView tvTitle;
    @InjectView(R.id.iv_back)
    ImageView ivBack;
    @InjectView(R.id.tv_taocanname01)
    TextView tvtaoCanName01;
    @InjectView(R.id.tv_taocanjine01)
    TextView tvTaoCanJinE;
    @InjectView(R.id.tv_taocanchaxuncishu)
    TextView tvTaocanChaXunCiShu;
    @InjectView(R.id.tv_taocanshengyucishu)
    TextView tvTaoCanShengYuCiShu;
    @InjectView(R.id.tv_goumairqi)
    TextView tvGouMaiRQi;
    @InjectView(R.id.tv_taocanjiezhirqi)
    TextView tvTaoCanJieZhiRQi;
    @InjectView(R.id.btn_xufei)
    TextView btnXuFei;
    /**
     * Written only by initdata's success path and read by the renewal flow, so it stays null until
     * a details reply has parsed.
     */
    TaoCanXiangQingBean taoCanXiangQingBean;//套餐详情
    /**
     * Replaced on every renewal reply.
     */
    TaoCanXuFeiBean taoCanXuFeiBean;//套餐续费

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The layout and view injection come before super.onCreate, so any setup hook that the
        // base class runs from its onCreate already finds the bound fields.
        setContentView(R.layout.activity_wodetaocan);
        ButterKnife.inject(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        tvTitle.setText("我的套餐");
    }

    @Override
    protected void initdata() {
        // A JSONException while building the payload is only printed, and in that case no request
        // is sent.
        try {
            // Both requests use the same form: service name, method, platform, app flag, device id
            // and user id as plain params, plus a "value" param that holds the Base64 of a JSON
            // object, here {"userId": id}.
            OkHttpUtils.post()
                    .url("http://www.api-server.example/appHome.do")
                    .addParams("serviceName", "myTaocanApp")
                    .addParams("method", "getMyTaocan")
                    .addParams("platform", "Android")
                    .addParams("appFlag", "1")
                    .addParams("deviceIdentify", SpUtils.getString(activity, "imei"))
                    .addParams("userId", SpUtils.getString(activity, "id"))
                    .addParams("value", BASE64Util.getBase64(new JSONObject().put("userId",
                            SpUtils.getString(activity, "id")).toString()))
                    .build().connTimeOut(5000)
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            showToast("联网失败,请检查网络");
                        }

                        @Override
                        public void onResponse(String response) {
                            // The whole reply body is Base64, so it is decoded first, and the
                            // decoded text is matched by substring before any parsing.
                            String decode = BASE64Util.getFromBase64(response);
                            log("response", decode);
                            // A decoded reply that contains neither "success" nor "off_line"
                            // leaves the screen unchanged. "off_line" is checked only when
                            // "success" is absent.
                            if (decode.contains("success")) {
                                taoCanXiangQingBean = new Gson().fromJson(decode, TaoCanXiangQingBean.class);
                                // A null result shows the server's resultMsg as a toast and leaves
                                // the views untouched.
                                if (taoCanXiangQingBean.getResult() != null) {
                                    // Three outcomes: both objects present fills all six fields, a
                                    // missing taocan keeps the user's own package data, and a
                                    // missing mytaocan marks every field as failed.
                                    if (taoCanXiangQingBean.getResult().getMytaocan() != null) {
                                        if (taoCanXiangQingBean.getResult().getTaocan() != null) {
                                            //我的套餐
                                            if (taoCanXiangQingBean.getResult().getMytaocan().getTaocanName() != null && !"".equals(taoCanXiangQingBean.getResult().getMytaocan().getTaocanName())) {
                                                tvtaoCanName01.setText(taoCanXiangQingBean.getResult().getMytaocan().getTaocanName());
                                            } else {
                                                tvtaoCanName01.setText("信息查询失败");
                                            }

                                            //套餐每月次数
                                            if (taoCanXiangQingBean.getResult().getTaocan().getTimes() + "" != null && !"".equals(taoCanXiangQingBean.getResult().getTaocan().getTimes() + "")) {
                                                tvTaoCanJinE.setText(taoCanXiangQingBean.getResult().getTaocan().getTimes() + "次/月");
                                            } else {
                                                tvTaoCanJinE.setText("信息查询失败");
                                            }

                                            //已查询次数
                                            if (taoCanXiangQingBean.getResult().getMytaocan().getRemainTimes() + "" != null && !"".equals(taoCanXiangQingBean.getResult().getMytaocan().getRemainTimes())) {
                                                if (taoCanXiangQingBean.getResult().getTaocan().getTimes() + "" != null && !"".equals(taoCanXiangQingBean.getResult().getTaocan().getTimes())) {
                                                    // The used count is the allowance minus what
                                                    // remains, e.g. times 30 and remainTimes 12 give 30
                                                    // - 12 = "18次".
                                                    int remainTimes = Integer.valueOf(taoCanXiangQingBean.getResult().getMytaocan().getRemainTimes());
                                                    int times = Integer.valueOf(taoCanXiangQingBean.getResult().getTaocan().getTimes());
                                                    int chaXunCiShu = times - remainTimes;
                                                    tvTaocanChaXunCiShu.setText(chaXunCiShu + "次");
                                                } else {
                                                    tvTaocanChaXunCiShu.setText("信息查询失败");
                                                }
                                            } else {
                                                // When the remaining count is missing, the used
                                                // count shows the failure text in both sub-branches.
                                                if (taoCanXiangQingBean.getResult().getTaocan().getTimes() + "" != null && !"".equals(taoCanXiangQingBean.getResult().getTaocan().getTimes())) {
                                                    tvTaocanChaXunCiShu.setText("信息查询失败");
                                                } else {
                                                    tvTaocanChaXunCiShu.setText("信息查询失败");
                                                }
                                            }

                                            //剩余次数
                                            if (taoCanXiangQingBean.getResult().getMytaocan().getRemainTimes() + "" != null && !"".equals(taoCanXiangQingBean.getResult().getMytaocan().getRemainTimes())) {
                                                // The remaining count comes from mytaocan and only
                                                // has "次" appended.
                                                tvTaoCanShengYuCiShu.setText(taoCanXiangQingBean.getResult().getMytaocan().getRemainTimes() + "次");
                                            } else {
                                                tvTaoCanShengYuCiShu.setText("信息查询失败");
                                            }

                                            //购买日期
                                            if (taoCanXiangQingBean.getResult().getMytaocan().getBuyTime() + "" != null && !"".equals(taoCanXiangQingBean.getResult().getMytaocan().getBuyTime())) {
                                                // The purchase and expiry times are shown exactly as
                                                // received, with no date formatting.
                                                tvGouMaiRQi.setText(taoCanXiangQingBean.getResult().getMytaocan().getBuyTime());
                                            } else {
                                                tvGouMaiRQi.setText("信息查询失败");
                                            }

                                            //到期日期
                                            if (taoCanXiangQingBean.getResult().getMytaocan().getExpireTime() + "" != null && !"".equals(taoCanXiangQingBean.getResult().getMytaocan().getExpireTime())) {
                                                tvTaoCanJieZhiRQi.setText(taoCanXiangQingBean.getResult().getMytaocan().getExpireTime());
                                            } else {
                                                tvTaoCanJieZhiRQi.setText("信息查询失败");
                                            }

                                        } else {
                                            // The toast says the package has been withdrawn. The
                                            // two fields that depend on taocan fail, while name,
                                            // remaining count and dates still come from mytaocan.
                                            ToastUtil.showMessage(activity, "套餐已下架");
                                            //套餐每月次数
                                            tvTaoCanJinE.setText("信息查询失败");
                                            //已查询次数
                                            tvTaocanChaXunCiShu.setText("信息查询失败");
                                            //我的套餐
                                            if (taoCanXiangQingBean.getResult().getMytaocan().getTaocanName() != null && !"".equals(taoCanXiangQingBean.getResult().getMytaocan().getTaocanName())) {
                                                tvtaoCanName01.setText(taoCanXiangQingBean.getResult().getMytaocan().getTaocanName());
                                            } else {
                                                tvtaoCanName01.setText("信息查询失败");
                                            }

                                            //剩余次数
                                            if (taoCanXiangQingBean.getResult().getMytaocan().getRemainTimes() + "" != null && !"".equals(taoCanXiangQingBean.getResult().getMytaocan().getRemainTimes())) {
                                                tvTaoCanShengYuCiShu.setText(taoCanXiangQingBean.getResult().getMytaocan().getRemainTimes() + "次");
                                            } else {
                                                tvTaoCanShengYuCiShu.setText("信息查询失败");
                                            }

                                            //购买日期
                                            if (taoCanXiangQingBean.getResult().getMytaocan().getBuyTime() + "" != null && !"".equals(taoCanXiangQingBean.getResult().getMytaocan().getBuyTime())) {
                                                tvGouMaiRQi.setText(taoCanXiangQingBean.getResult().getMytaocan().getBuyTime());
                                            } else {
                                                tvGouMaiRQi.setText("信息查询失败");
                                            }

                                            //到期日期
                                            if (taoCanXiangQingBean.getResult().getMytaocan().getExpireTime() + "" != null && !"".equals(taoCanXiangQingBean.getResult().getMytaocan().getExpireTime())) {
                                                tvTaoCanJieZhiRQi.setText(taoCanXiangQingBean.getResult().getMytaocan().getExpireTime());
                                            } else {
                                                tvTaoCanJieZhiRQi.setText("信息查询失败");
                                            }
                                        }
                                    } else {
                                        tvtaoCanName01.setText("信息查询失败");//我的套餐
                                        tvTaoCanJinE.setText("信息查询失败");//套餐每月次数
                                        tvTaocanChaXunCiShu.setText("信息查询失败");//已查询次数
                                        tvTaoCanShengYuCiShu.setText("信息查询失败");//剩余次数
                                        tvGouMaiRQi.setText("信息查询失败");//购买日期
                                        tvTaoCanJieZhiRQi.setText("信息查询失败");//到期日期
                                    }

                                } else {
                                    // The branch for a null result, which shows the server's
                                    // message.
                                    showToast(taoCanXiangQingBean.getResultMsg());
                                }
                            } else if (decode.contains("off_line")) {
                                showTip();
                            }
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initListener() {

    }

    /**
     * Both ids are wired by the injector's listeners. The back icon just finishes the activity.
     */
    @OnClick({R.id.iv_back, R.id.btn_xufei})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_xufei://套餐续费
                // Renewal needs the package id from a successful details load, so without it only
                // a toast is shown and no request goes out.
                if (taoCanXiangQingBean == null || taoCanXiangQingBean.getResult() == null
                        || taoCanXiangQingBean.getResult().getMytaocan() == null) {
                    showToast("信息查询失败");
                    break;
                }
                try {
                    OkHttpUtils.post()
                            .url("http://www.api-server.example/appHome.do")
                            .addParams("serviceName", "taocanOrderApp")
                            .addParams("method", "renewTaocan")
                            .addParams("platform", "Android")
                            .addParams("appFlag", "1")
                            .addParams("deviceIdentify", SpUtils.getString(activity, "imei"))
                            .addParams("userId", SpUtils.getString(activity, "id"))
                            .addParams("value", BASE64Util.getBase64(new JSONObject().put("userId",
                                    SpUtils.getString(activity, "id")).put("taocanId",
                                    taoCanXiangQingBean.getResult().getMytaocan().getTaocanId()).toString()))
                            .build().connTimeOut(5000)
                            .execute(new StringCallback() {
                                @Override
                                public void onError(Call call, Exception e) {
                                    showToast("联网失败,请检查网络");
                                }

                                @Override
                                public void onResponse(String response) {
                                    String decode = BASE64Util.getFromBase64(response);
                                    // Unlike initdata, the reply is parsed before any check, and
                                    // success is decided by resultCode equal to "success" rather
                                    // than by a substring.
                                    taoCanXuFeiBean = new Gson().fromJson(decode, TaoCanXuFeiBean.class);
                                    log("response", decode);
                                    if ("success".equals(taoCanXuFeiBean.getResultCode())) {
                                        // The price is turned into a String because the payment
                                        // screen receives it as a string extra.
                                        String taocanprice = taoCanXuFeiBean.getResult().getPrice() + "";
                                        ToastUtil.showMessage(activity, taoCanXuFeiBean.getResultMsg());
                                        // Passes flag "9", the order id from this renewal reply,
                                        // the package name from the details bean, and the price.
                                        // finish then takes this screen off the back stack.
                                        startActivity(new Intent(WoDeTaoCanActivity.this, TaoCanPayActivity.class).putExtra("flag", "9")
                                                .putExtra("orderId", taoCanXuFeiBean.getResult().getId()).putExtra("taocanname", taoCanXiangQingBean.getResult().getMytaocan().getTaocanName())
                                                .putExtra("taocanprice", taocanprice));
                                        finish();
                                    } else if (decode.contains("off_line")) {
                                        showTip();
                                    } else {
                                        ToastUtil.showMessage(activity, taoCanXuFeiBean.getResultMsg());
                                    }
                                }
                            });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void showTip() {
        SpUtils.saveString(activity, "username", null);
        SpUtils.saveString(activity, "id", null);
        SpUtils.saveString(activity, "pwd", null);
        SpUtils.saveBoolean(activity, "islogin", false);
        android.app.AlertDialog.Builder dialogbuilder = new android.app.AlertDialog.Builder(activity);
        dialogbuilder.setTitle("下线通知");
        dialogbuilder.setMessage("您的账户在另一个设备登录,如非本人操作，则密码可能已泄露，为了您的账号安全，请尽快修改密码");
        dialogbuilder.setCancelable(false);
        dialogbuilder.setPositiveButton("重新登录", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // On confirm: closes the activities that ActivityCollector tracks, disconnects and
                // logs out of RongIM, clears conversations with callbacks that ignore the result,
                // wipes all preferences, then opens the login screen and finishes this one.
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
                // 清空SharedPreferences里的所有信息
                DataCleanManager.cleanSharedPreference(activity);
                Intent intent = new Intent(activity, LoginActivity.class);
                //在新的任务栈中打开登录页
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
            }
        });
        android.app.AlertDialog alertDialog = dialogbuilder.create();
        // The window type is set before show, so the dialog is displayed as an ordinary
        // application window.
        alertDialog.getWindow()
                .setType(WindowManager.LayoutParams.TYPE_APPLICATION);
        alertDialog.show();

    }
}
