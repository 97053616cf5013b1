/*
 * Shows a preliminary evaluation report for one order: vehicle facts and prices, a service-fee
 * text with an explanation link, and a list of maintenance and repair records. The order id comes
 * from the launching Intent; each onResume fires three independent POST requests to one endpoint,
 * whose Base64-encoded JSON replies fill the header views, the fee text and shuoming, and the
 * shared list that MyAdapter renders and the item-click handler reads. Views are bound by
 * ButterKnife in onCreate and nulled in onDestroy, and each reply handler returns early once they
 * are gone. A reply containing off_line calls showTip, which logs the user out.
 */
package ixdafen.lingxiu.com.ixdafen.view.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.util.List;

import ixdafen.lingxiu.com.ixdafen.R;
import ixdafen.lingxiu.com.ixdafen.bean.MaintainBean;
import ixdafen.lingxiu.com.ixdafen.bean.OrderResult;
import ixdafen.lingxiu.com.ixdafen.bean.ReceiveOrder;
import ixdafen.lingxiu.com.ixdafen.utils.BASE64Util;
import ixdafen.lingxiu.com.ixdafen.utils.DataCleanManager;
import ixdafen.lingxiu.com.ixdafen.utils.MyUtils;
import ixdafen.lingxiu.com.ixdafen.utils.SpUtils;
import ixdafen.lingxiu.com.ixdafen.utils.ToastUtil;
import ixdafen.lingxiu.com.ixdafen.view.ActivityCollector;
import ixdafen.lingxiu.com.ixdafen.view.BaseActivity;
import ixdafen.lingxiu.com.ixdafen.widgets.NotScrollListView;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class StandardReportActivity extends BaseActivity {
    @InjectView(R.id.iv_back)
    ImageView ivBack;
    @InjectView(R.id.tv_title)
    TextView tvTitle;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Layout, view binding and orderId are all set before super.onCreate, so the bound fields
        // and the id are already in place while the base class's onCreate runs.
        setContentView(R.layout.activity_standard_report);
        ButterKnife.inject(this);
        orderId = getIntent().getStringExtra("orderId");
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initListener() {
        lvBaoyang.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads list directly by position rather than through getItem, which returns null;
                // rows exist only after the maintenance reply has filled list, so list is non-null
                // whenever a row can be clicked. Calling finish removes this report from the back
                // stack.
                startActivity(new Intent(activity, CheckUpActivity.class)
                        .putExtra("id",String.valueOf(list.get(position).getId()))
                        .putExtra("orderId",orderId));
                finish();
            }
        });
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvShuoming.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // shuoming is null until the fee reply has arrived, in which case the explanation
                // screen receives a null extra.
                startActivity(new Intent(activity, AppraiseExplainActivity.class).putExtra("shuoming", shuoming));
                log("shuoming",shuoming);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Running initdata here refetches all three parts every time the screen returns to the
        // foreground, for example after coming back from the explanation screen.
        initdata();
    }

    @Override
    public void initView() {
        tvTitle.setText("初级评测报告");
        // The adapter is attached before any data exists; getCount reports zero while list is
        // null, so the list starts empty and fills when the maintenance reply calls
        // notifyDataSetChanged.
        adapter = new MyAdapter();
        lvBaoyang.setAdapter(adapter);
    }
    /**
     * adapter, list and orderId are shared by the listeners, the adapter and the asynchronous
     * reply handlers; list is only ever replaced as a whole, never edited in place.
     */
    private MyAdapter adapter;
    private List<MaintainBean.ResultBean> list;
    private String orderId;
    private OrderResult.ResultBean.AuthBean resultBean;
    private OrderResult.ResultBean.AppraiserBean appraiserBean;
    @InjectView(R.id.tv_location)
    TextView tvLocation;
    @InjectView(R.id.tv_time)
    TextView tvTime;
    @InjectView(R.id.tv_distance)
    TextView tvDistance;
    @InjectView(R.id.tv_standard)
    TextView tvStandard;
    @InjectView(R.id.aa)
    TextView aa;
    @InjectView(R.id.tv_guide_price)
    TextView tvGuidePrice;
    @InjectView(R.id.tv_price)
    TextView tvPrice;
    @InjectView(R.id.ll_price)
    LinearLayout llPrice;
    @InjectView(R.id.report_price)
    TextView reportPrice;
    @InjectView(R.id.lv_baoyang)
    NotScrollListView lvBaoyang;
    @InjectView(R.id.tv_shouxufei)
    TextView tvShouxufei;
    @InjectView(R.id.tv_shuoming)
    TextView tvShuoming;
    @InjectView(R.id.tv_qujian1)
    TextView tvQujian1;
    @InjectView(R.id.tv_qujian1_price)
    TextView tvQujian1Price;
    @InjectView(R.id.tv_qujian2)
    TextView tvQujian2;
    @InjectView(R.id.tv_qujian2_price)
    TextView tvQujian2Price;
    @InjectView(R.id.tv_qujian3)
    TextView tvQujian3;
    @InjectView(R.id.tv_detil)
    TextView tvDetil;
    @InjectView(R.id.tv_qujian3_price)
    TextView tvQujian3Price;
    @InjectView(R.id.tv_qujian4)
    TextView tvQujian4;
    @InjectView(R.id.tv_qujian4_price)
    TextView tvQujian4Price;

    /**
     * The three requests share endpoint, platform, app flag, device id and user id from SpUtils,
     * and differ in serviceName, method and value; value is the Base64 of a JSON object such as
     * {"orderId":"42"}. They run concurrently and may answer in any order, so each handler writes
     * only its own views and fields.
     */
    @Override
    public void initdata() {
        try {
            OkHttpUtils.post()
                    .url("http://www.service.example/appHome.do")
                    .addParams("serviceName", "authenticApp")
                    .addParams("method", "getResultByOrderId")
                    .addParams("platform", "Android")
                    .addParams("appFlag", "1")
                    .addParams("deviceIdentify", SpUtils.getString(activity, "imei"))
                    .addParams("userId", SpUtils.getString(activity, "id"))
                    .addParams("value", BASE64Util.getBase64(new JSONObject().
                            put("orderId", orderId).toString()))
                    .build()
                    .connTimeOut(5000)
                    .execute(new StringCallback() {
                        // A failed request only shows a toast; the views keep whatever they showed
                        // before.
                        @Override
                        public void onError(Call call, Exception e) {
                            ToastUtil.showMessage(activity, "联网失败");
                        }

                        @Override
                        public void onResponse(String response) {
                            // Replies can arrive after onDestroy has called ButterKnife.reset;
                            // checking tvDetil alone is enough because reset nulls all bound
                            // fields together, so a late reply is discarded instead of touching
                            // null views.
                            if (tvDetil == null) {
                                return;
                            }
                            tvDetil.setFocusable(true);
                            // The reply body is itself Base64 text, decoded first and then parsed
                            // as JSON.
                            String fromBase64 = BASE64Util.getFromBase64(response);
                            try {
                                JSONObject jsonObject = new JSONObject(fromBase64);
                                String resultCode = jsonObject.optString("resultCode");
                                // Only resultCode equal to "success" fills the views; a reply
                                // whose text contains off_line forces logout, and anything else is
                                // ignored without feedback.
                                if ("success".equals(resultCode)) {
                                    Gson gson = new Gson();
                                    OrderResult orderResult = gson.fromJson(fromBase64, OrderResult.class);
                                    resultBean = orderResult.getResult().getAuth();
                                    appraiserBean = orderResult.getResult().getAppraiser();
                                    tvDetil.setText(resultBean.getCarType());
                                    tvLocation.setText(resultBean.getCity());
                                    // Drops the last eight characters of the licence time: a
                                    // 19-character value keeps its first 11, and a value shorter
                                    // than eight characters makes substring throw.
                                    tvTime.setText(resultBean.getLicenseTime().substring(0, resultBean.getLicenseTime().length() - 8));
                                    tvDistance.setText(resultBean.getMileage() + "公里");
                                    tvStandard.setText(resultBean.getDischargeLevel());
                                    tvGuidePrice.setText("新车指导价：" + MyUtils.subStringPrice(resultBean.getXczdPrice()) + "万元");
                                    tvPrice.setText(MyUtils.subStringPrice(resultBean.getJkxcPrice()) + "万元");
                                    reportPrice.setText(MyUtils.subStringPrice(resultBean.getPgPrice()) + "万元");
                                } else if (fromBase64.contains("off_line")) {
                                    showTip();
                                }
                            } catch (JSONException e) {
                                // A malformed body is only logged, leaving the views unchanged.
                                e.printStackTrace();
                            }

                        }
                    });

            // Unlike the other two requests, this one sends a fixed value and does not depend on
            // orderId.
            OkHttpUtils.post()
                    .url("http://www.service.example/appHome.do")
                    .addParams("serviceName", "chargeApp")
                    .addParams("method", "getChargeDealare")
                    .addParams("platform", "Android")
                    .addParams("appFlag", "1")
                    .addParams("deviceIdentify", SpUtils.getString(activity, "imei"))
                    .addParams("userId", SpUtils.getString(activity, "id"))
                    .addParams("value", "e30=")
                    .build()
                    .connTimeOut(5000)
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            ToastUtil.showMessage(activity, "联网失败");
                        }

                        @Override
                        public void onResponse(String response) {
                            if (tvDetil == null) {
                                return;
                            }
                            tvDetil.setFocusable(true);
                            String fromBase64 = BASE64Util.getFromBase64(response);
                            log("getJuniorAuthPoint", fromBase64);
                            // Success is detected by searching the whole decoded text for the word
                            // success, not by reading resultCode as the other two handlers do.
                            if (fromBase64.contains("success")) {
                                try {
                                    JSONObject jo = new JSONObject(fromBase64);
                                    tvShouxufei.setText(jo.optJSONObject("result").optString("content"));
                                    // content goes straight to the screen, while description is
                                    // kept in shuoming for the explanation link.
                                    shuoming = jo.optJSONObject("result").optString("description");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else if (fromBase64.contains("off_line")) {
                                showTip();
                            }
                        }
                    });
            OkHttpUtils.post()
                    .url("http://www.service.example/appHome.do")
                    .addParams("serviceName", "authenticApp")
                    .addParams("method", "getMaintenanceByOrderId")
                    .addParams("platform", "Android")
                    .addParams("appFlag", "1")
                    .addParams("deviceIdentify", SpUtils.getString(activity, "imei"))
                    .addParams("userId", SpUtils.getString(activity, "id"))
                    .addParams("value", BASE64Util.getBase64(new JSONObject().
                            put("orderId", orderId).toString()))
                    .build()
                    .connTimeOut(5000)
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            ToastUtil.showMessage(activity, "联网失败");
                        }

                        @Override
                        public void onResponse(String response) {
                            if (tvDetil == null) {
                                return;
                            }
                            tvDetil.setFocusable(true);
                            String fromBase64 = BASE64Util.getFromBase64(response);
                            try {
                                JSONObject jsonObject = new JSONObject(fromBase64);
                                String resultCode = jsonObject.optString("resultCode");
                                if ("success".equals(resultCode)) {
                                    Gson gson = new Gson();
                                    MaintainBean maintainBean = gson.fromJson(fromBase64, MaintainBean.class);
                                    // Replacing list and then calling notifyDataSetChanged makes
                                    // getCount and getView read the new records; the item-click
                                    // handler reads the same list.
                                    list = maintainBean.getResult();
                                    adapter.notifyDataSetChanged();
                                } else if (fromBase64.contains("off_line")) {
                                    showTip();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }


                        }
                    });

        } catch (
                JSONException e
                )

        {
            // JSONObject.put declares JSONException, which forces this catch around all three
            // requests; if it were thrown, no request after that point would be sent.
            e.printStackTrace();
        }
    }
    /**
     * shuoming holds the fee description from the charge reply and is read by the tvShuoming click
     * listener.
     */
    private String time,mileage,title,shuoming;
    private double price;
    private double balance;
    private String chejiahao;
    private ReceiveOrder receiveOrder;
    private String response1;

    class MyAdapter extends BaseAdapter {


        @Override
        public int getCount() {
            return list == null ? 0 : list.size();
        }

        @Override
        public Object getItem(int position) {
            // getItem and getItemId are not used by the click handler, which indexes list itself.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder vh = null;
            // A recycled convertView already carries its holder as tag, so the views are looked up
            // only once per inflated row.
            if (convertView == null) {
                convertView = View.inflate(activity, R.layout.item_lv_baoyang, null);
                vh = new ViewHolder(convertView);
                convertView.setTag(vh);
            }
            vh = (ViewHolder) convertView.getTag();
            // Status "0" shows 保养; any other value, null included, shows 维修.
            vh.tvType.setText("0".equals(list.get(position).getStatus()) ? "保养" : "维修");
            vh.tvLicheng.setText(list.get(position).getKilometers() + "公里");
            // Same trimming as the licence time: the last eight characters of the date are
            // dropped.
            vh.tvTime.setText(list.get(position).getDate().substring(0, list.get(position).getDate().length() - 8));
            vh.xiangmu.setText(list.get(position).getContent());
            return convertView;
        }

        class ViewHolder {
            @InjectView(R.id.tv_type)
            TextView tvType;
            @InjectView(R.id.tv_time)
            TextView tvTime;
            @InjectView(R.id.xiangmu)
            TextView xiangmu;
            @InjectView(R.id.cailiao)
            TextView cailiao;
            @InjectView(R.id.tv_licheng)
            TextView tvLicheng;

            ViewHolder(View view) {
                ButterKnife.inject(this, view);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Nulls all bound views after super.onDestroy; the reply handlers rely on this to notice
        // that the screen is gone.
        ButterKnife.reset(this);
    }

    @Override
    public void showTip() {
        // Clears stored username, id, password and the login flag before the dialog appears, so
        // the session is dropped even if the dialog is never answered.
        SpUtils.saveString(activity,"username",null);
        SpUtils.saveString(activity,"id",null);
        SpUtils.saveString(activity,"pwd",null);
        SpUtils.saveBoolean(activity, "islogin", false);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
        dialogBuilder.setTitle("下线通知");
        dialogBuilder.setMessage("您的账户在另一个设备登录,如非本人操作，则密码可能已泄露，为了您的账号安全，请尽快修改密码");
        // Not cancelable, so the re-login button is the only way to dismiss it.
        dialogBuilder.setCancelable(false);
        dialogBuilder.setPositiveButton("重新登录",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Closes every tracked activity, ends the RongIM session, clears its
                        // conversations without acting on the result, wipes shared preferences and
                        // opens LoginActivity in a new task.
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
                }

        );

        AlertDialog alertDialog = dialogBuilder.create();
        // Keeps the dialog as an ordinary application window attached to this activity.
        alertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
        alertDialog.show();
    }
}
