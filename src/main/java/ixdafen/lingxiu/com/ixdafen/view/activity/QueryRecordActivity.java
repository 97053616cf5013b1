/*
 * Shows a paged list of VIN query orders for the user id stored under "id". Each row can pay,
 * request a refund, add a memo, open details, explain failures or save a QR code. initdata posts a
 * Base64-encoded request for page pageNo; its callback appends rows to list, or replaces them
 * after a refresh, and MyAdapter renders list. Pull-to-refresh resets pageNo to 1 and load-more
 * advances it. Every reply is Base64-decoded and searched for the substrings "success" or
 * "off_line"; the latter leads to showTip, which wipes stored login data and sends the user to log
 * in again.
 */
package ixdafen.lingxiu.com.ixdafen.view.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.xys.libzxing.zxing.encoding.EncodingUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import ixdafen.lingxiu.com.ixdafen.R;
import ixdafen.lingxiu.com.ixdafen.bean.QueryRecord;
import ixdafen.lingxiu.com.ixdafen.bean.YuEBean;
import ixdafen.lingxiu.com.ixdafen.utils.BASE64Util;
import ixdafen.lingxiu.com.ixdafen.utils.DataCleanManager;
import ixdafen.lingxiu.com.ixdafen.utils.MyUtils;
import ixdafen.lingxiu.com.ixdafen.utils.SpUtils;
import ixdafen.lingxiu.com.ixdafen.utils.ToastUtil;
import ixdafen.lingxiu.com.ixdafen.view.ActivityCollector;
import ixdafen.lingxiu.com.ixdafen.view.BaseActivity;
import ixdafen.lingxiu.com.ixdafen.widgets.XListView;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class QueryRecordActivity extends BaseActivity {

    @InjectView(R.id.iv_back)
    ImageView ivBack;
    @InjectView(R.id.tv_title)
    TextView tvTitle;
    @InjectView(R.id.lv)
    XListView lv;
    @InjectView(R.id.iv_bg)
    ImageView ivBg;
    /**
     * Rows rendered by MyAdapter, in reply order across pages. It is cleared only when a refresh
     * reply arrives, so a load-more reply appends after the rows already shown.
     */
    private List<QueryRecord.ResultBean.ResultsBean> list;
    private MyAdapter adapter;
    /**
     * Page number sent as pageNum. It starts at 1, is raised before each load-more request, and is
     * lowered again if that request fails.
     */
    private int pageNo = 1;
    /**
     * True when the latest request came from refresh(). The reply reads it to decide whether list
     * is cleared first. Only onLoadMore sets it back to false, so after a refresh it stays true
     * until the user loads more.
     */
    private boolean isRefresh;
    /**
     * Holds the most recently built payment alert so the item listener can dismiss it. Each
     * continue-pay tap replaces it with a new one.
     */
    private AlertView mAlterView;
    String isWithInsurance;
    String isWithWeizhang;

    /**
     * isfinish, isfinish01 and isfinish02 are scratch flags written while getView binds one row.
     * Each is true only when that row's base, insurance or Weizhang query state is "2". Later
     * steps of the same getView call read them to choose which buttons show.
     */
    private boolean isfinish;
    private boolean isfinish01;

    private boolean isfinish02;
    /**
     * True only when the display reports exactly 1080 by 1920 pixels. getView then drops the six
     * query labels to 9sp.
     */
    private boolean isFullHdScreen;
    private Dialog editdialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Layout, injection and list are set up before super.onCreate. Whatever the base onCreate
        // runs can then already use the views, the adapter's backing list and ivBg.
        setContentView(R.layout.activity_orderdetil);
        ButterKnife.inject(this);
        list = new ArrayList<>();
        super.onCreate(savedInstanceState);
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        int width = metric.widthPixels;     // 屏幕宽度（像素）
        int height = metric.heightPixels;   // 屏幕高度（像素）
        // Both dimensions must match exactly. A 1920 by 1080 report, as in landscape, or any other
        // size leaves the flag false.
        if (width == 1080 && height == 1920) {
            isFullHdScreen = true;
        } else {
            isFullHdScreen = false;
        }
    }

    @Override
    protected void initView() {
        tvTitle.setText("查询历史");
        // Both pull gestures start enabled. initdata turns load-more off when a page comes back
        // short and turns it on again after a refresh.
        lv.setPullLoadEnable(true);
        lv.setPullRefreshEnable(true);
        // The adapter reads list directly, so notifyDataSetChanged after changing list is enough
        // to redraw the rows and update the empty-state image.
        adapter = new MyAdapter();
        lv.setAdapter(adapter);
    }

    @Override
    protected void initdata() {
        // Shows the inherited dialog. Each outcome below (network error, any reply, or a JSON
        // failure while building the request) closes it, so any new outcome must close it too.
        dialog.show();
        try {
            // The outer params name the service and method. The real arguments travel in value as
            // Base64 of a JSON object holding appraiserId (the stored id) and pageNum as a string,
            // for example pageNum "2" for the second page. A 5000 ms connect timeout applies.
            OkHttpUtils
                    .post()
                    .url("http://www.app-service.example/appHome.do")
                    .addParams("serviceName", "chaShopOrderApp")
                    .addParams("method", "queryChaShopOrderPageByAppraiserId")
                    .addParams("platform", "Android")
                    .addParams("appFlag", "1")
                    .addParams("deviceIdentify", SpUtils.getString(activity, "imei"))
                    .addParams("userId", SpUtils.getString(activity, "id"))
                    .addParams("value", BASE64Util.getBase64(new JSONObject().put("appraiserId", SpUtils.getString(activity, "id")).put("pageNum", String.valueOf(pageNo)).toString()))
                    .build()
                    .connTimeOut(5000)
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            dialog.close();
                            // Undoes the load-more increment so the next load-more asks for the
                            // same page again. For example, pageNo 3 fails, drops back to 2, and
                            // the next pull raises it to 3 again. A refresh or page 1 is left
                            // unchanged.
                            if (!isRefresh && pageNo > 1) {
                                pageNo--;
                            }
                            // Both spinners are stopped because the request may have come from
                            // either gesture, or from the first load.
                            lv.stopLoadMore();
                            lv.stopRefresh();
                            showToast("联网失败,请检查网络");
                        }

                        @Override
                        public void onResponse(String response) {
                            // The dialog and both spinners are cleared before the body is
                            // examined, so they stop even when the reply carries neither marker.
                            dialog.close();
                            lv.stopLoadMore();
                            lv.stopRefresh();
                            // The reply body is Base64. After decoding, a plain substring test
                            // decides the outcome, so any reply that contains "success" anywhere
                            // is parsed as a QueryRecord.
                            String fromBase64 = BASE64Util.getFromBase64(response);
                            if (fromBase64.contains("success")) {
                                QueryRecord queryRecord = new Gson().fromJson(fromBase64, QueryRecord.class);
                                // A refresh reply replaces the rows and turns load-more back on,
                                // since a short page earlier may have turned it off.
                                if (isRefresh) {
                                    list.clear();
                                    lv.setPullLoadEnable(true);
                                }
                                list.addAll(queryRecord.getResult().getResults());
                                // Fewer than ten rows marks the last page. A page of 7 disables
                                // load-more; a full page of 10 keeps it on even if no further rows
                                // exist, and the next pull then returns an empty page.
                                if (queryRecord.getResult().getResults().size() < 10) {
                                    lv.setPullLoadEnable(false);
                                }
                                adapter.notifyDataSetChanged();
                            } else if (fromBase64.contains("off_line")) {
                                showTip();
                            }
                        }
                    });
        } catch (JSONException e) {
            // JSONObject.put can only fail here while building value, before any request is sent.
            // So the dialog and spinners are reset directly instead of through the callback.
            dialog.close();
            e.printStackTrace();
            lv.stopLoadMore();
            lv.stopRefresh();
        }
    }

    @Override
    protected void initListener() {
        // onRefresh goes through refresh(). onLoadMore bumps pageNo and clears isRefresh itself,
        // so its reply appends instead of replacing.
        lv.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                refresh();
            }

            @Override
            public void onLoadMore() {
                // pageNo is raised before the request so the request carries the next page.
                // onError lowers it back if the load fails.
                pageNo++;
                isRefresh = false;
                initdata();
            }
        });
    }

    /**
     * Restarts paging at page 1 with isRefresh set, so the reply clears list before adding rows.
     * It is also called after a successful payment to reload the orders with their new state.
     */
    private void refresh() {
        isRefresh = true;
        pageNo = 1;
        initdata();
    }

    /**
     * Saves the QR bitmap as mcwy plus id plus .png and asks the media scanner to index a file of
     * that name in the public DCIM folder. It then shows that file in a popup. The caller passes
     * the row's VIN as id, so rows with the same VIN reuse one file name.
     */
    private void showErWeiMa(Bitmap bitmap, String id) {
        File file = null;
        try {
            MyUtils.saveFile(bitmap, "mcwy" + id + ".png");
            // ACTION_MEDIA_SCANNER_SCAN_FILE asks the system to scan the given file URI so the
            // saved image shows up for other apps.
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            file = new File(Environment
                    .getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
                    .getAbsolutePath(), "mcwy" + id + ".png");
            Uri uri = Uri.fromFile(file);
            intent.setData(uri);
            activity.sendBroadcast(intent);
        } catch (IOException e1) {
            e1.printStackTrace();
            showToast("二维码保存失败");
            return;
        }
        final AlertDialog.Builder adb = new AlertDialog.Builder(activity);
        // This local dialog hides the inherited dialog field used by initdata. Only this popup is
        // dismissed by the close icon below.
        final Dialog dialog = adb.create();
        View view = View.inflate(activity, R.layout.dialog_erweima, null);
        // show comes before setContentView because AlertDialog installs its own layout when first
        // shown, which would replace a view set earlier.
        dialog.show();
        ImageView iv = (ImageView) view.findViewById(R.id.iv_erweima);
        ImageView iv_shut = (ImageView) view.findViewById(R.id.iv_shut);
        iv_shut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // The image is loaded from the saved file rather than the bitmap, skipping Glide's memory
        // cache. A file re-saved under the same name is then read fresh instead of served from
        // cache.
        Glide.with(activity).load(file).skipMemoryCache(true).into(iv);
        ToastUtil.showMessage(activity, "二维码已保存至" + file.getPath());
        dialog.setContentView(view);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 24 with RESULT_OK closes this screen. Every other result is ignored
        // after the base class has handled it.
        if (resultCode == Activity.RESULT_OK && requestCode == 24) {
            finish();
        }
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }

    @Override
    public void showTip() {
        // Stored user name, id and password are nulled and islogin set false before the notice
        // appears. The stored login is gone as soon as it shows, whatever the user does next.
        SpUtils.saveString(activity, "username", null);
        SpUtils.saveString(activity, "id", null);
        SpUtils.saveString(activity, "pwd", null);
        SpUtils.saveBoolean(activity, "islogin", false);
        android.app.AlertDialog.Builder dialogBuilder = new android.app.AlertDialog.Builder(activity);
        // 设置对话框属性
        dialogBuilder.setTitle("下线通知");
        dialogBuilder.setMessage("您的账户在另一个设备登录,如非本人操作，则密码可能已泄露，为了您的账号安全，请尽快修改密码");
        // The notice cannot be cancelled by back or outside taps, so its single button is the only
        // way on.
        dialogBuilder.setCancelable(false);
        // 设置监听
        dialogBuilder.setPositiveButton("重新登录", new DialogInterface.OnClickListener() {
            // 响应单击事件
            public void onClick(DialogInterface arg0, int arg1)  //转到login页面
            {
                // The button closes every activity ActivityCollector tracks and ends the RongIM
                // session. It clears conversations with a callback that ignores both outcomes,
                // wipes shared preferences, then opens LoginActivity in a new task and finishes
                // this screen.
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
        final android.app.AlertDialog alertDialog = dialogBuilder.create();
        // The window type is set on the created dialog before show so it takes effect when the
        // window is added.
        alertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
        alertDialog.show();
    }

    /**
     * Renders list. Each getView call inflates a fresh row instead of reusing view, so every
     * visibility change below starts from the row layout's defaults rather than from another row's
     * state.
     */
    class MyAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // getCount doubles as the empty-state switch. The list view asks for the count after
            // each notifyDataSetChanged, so ivBg is shown exactly while list is empty.
            if (list.size() == 0) {
                ivBg.setVisibility(View.VISIBLE);
            } else {
                ivBg.setVisibility(View.GONE);
            }
            return list.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            View view1 = View.inflate(activity, R.layout.item_query_record, null);
            ViewHolder01 vh = new ViewHolder01(view1);
            // On 1080 by 1920 screens the three query names and their three state labels drop to
            // 9sp.
            if (isFullHdScreen) {
                vh.weiBao.setTextSize(9);
                vh.tvWeiBaoState.setTextSize(9);
                vh.tvChuXian.setTextSize(9);
                vh.tvChuXianState.setTextSize(9);
                vh.tvWeiZhang.setTextSize(9);
                vh.tvWeiZhangState.setTextSize(9);

            }
            final QueryRecord.ResultBean.ResultsBean resultsBean = list.get(position);

            // The brand line uses brand plus car name when both are non-null and not "暂无", either
            // one alone when only one qualifies, and "暂无数据" when neither does. For example, brand
            // "A" with car "B" gives "AB", while brand null with car "B" gives "B".
            if (resultsBean.getBrandName() != null && !"暂无".equals(resultsBean.getBrandName())) {
                if (resultsBean.getCarName() != null && !"暂无".equals(resultsBean.getCarName()))
                    vh.tvBrand.setText(resultsBean.getBrandName() + resultsBean.getCarName());
                else
                    vh.tvBrand.setText(resultsBean.getBrandName());
            } else {
                if (resultsBean.getCarName() != null && !"暂无".equals(resultsBean.getCarName()))
                    vh.tvBrand.setText(resultsBean.getCarName());
                else
                    vh.tvBrand.setText("暂无数据");
            }
            // Keeps only the text before the first space of createTime, so a value made of a date,
            // a space and a time shows just the date. A value with no space is shown whole.
            vh.tvTime.setText("添加时间: " + resultsBean.getCreateTime().split(" ")[0]);
            vh.tv_order_code.setText("订单号: " + resultsBean.getChaOrderNum());

            // These finals hide the same-named activity fields. They are what the click listeners
            // below capture for this row.
            final String isWithInsurance = resultsBean.getIsWithInsurance();
            final String isWithWeizhang = resultsBean.getIsWithWeizhang();
            String chaAuthenticateQueryState = resultsBean.getChaAuthenticateQueryState();
            //0-被查询到结果的为待查询,1-查询中，2-数据查询到成功,3-查询失败
            if ("0".equals(chaAuthenticateQueryState)) {
                vh.tvWeiBaoState.setText("待查询");
                vh.tvWeiBaoState.setTextColor(getResources().getColor(R.color.main));
                isfinish = false;
            } else if ("1".equals(chaAuthenticateQueryState)) {
                vh.tvWeiBaoState.setText("查询中");
                vh.tvWeiBaoState.setTextColor(getResources().getColor(R.color.main));
                isfinish = false;
            } else if ("2".equals(chaAuthenticateQueryState)) {
                isfinish = true;
                vh.tvWeiBaoState.setText("查询成功");
                vh.tvWeiBaoState.setTextColor(getResources().getColor(R.color.main));
            } else if ("3".equals(chaAuthenticateQueryState)) {
                isfinish = false;
                vh.tvWeiBaoState.setText("查询失败");
                vh.tvWeiBaoState.setTextColor(getResources().getColor(R.color.red));
            }

            // If the order did not include the insurance query, its label and state become
            // INVISIBLE, which keeps their space in the row. isfinish01 is then not written for
            // this row, so later checks test isWithInsurance before trusting it.
            if ("1".equals(isWithInsurance)) {
                if ("0".equals(resultsBean.getVinInsuranceQueryState())) {
                    vh.tvChuXianState.setText("待查询");
                    vh.tvChuXianState.setTextColor(getResources().getColor(R.color.main));
                    isfinish01 = false;
                } else if ("1".equals(resultsBean.getVinInsuranceQueryState())) {
                    vh.tvChuXianState.setText("查询中");
                    vh.tvChuXianState.setTextColor(getResources().getColor(R.color.main));
                    isfinish01 = false;
                } else if ("2".equals(resultsBean.getVinInsuranceQueryState())) {
                    isfinish01 = true;
                    vh.tvChuXianState.setText("查询成功");
                    vh.tvChuXianState.setTextColor(getResources().getColor(R.color.main));
                } else if ("3".equals(resultsBean.getVinInsuranceQueryState())) {
                    isfinish01 = false;
                    vh.tvChuXianState.setText("查询失败");
                    vh.tvChuXianState.setTextColor(getResources().getColor(R.color.red));
                }
            } else {
                vh.tvChuXianState.setVisibility(View.INVISIBLE);
                vh.tvChuXian.setVisibility(View.INVISIBLE);

            }

            // Same handling for the Weizhang query, driven by isWithWeizhang and writing
            // isfinish02. When the query was not ordered, its pair of labels is made INVISIBLE.
            if ("1".equals(isWithWeizhang)) {
                if ("0".equals(resultsBean.getVinWeizhangQueryState())) {
                    vh.tvWeiZhangState.setText("待查询");
                    vh.tvWeiZhangState.setTextColor(getResources().getColor(R.color.main));
                    isfinish02 = false;
                } else if ("1".equals(resultsBean.getVinWeizhangQueryState())) {
                    vh.tvWeiZhangState.setText("查询中");
                    vh.tvWeiZhangState.setTextColor(getResources().getColor(R.color.main));
                    isfinish02 = false;
                } else if ("2".equals(resultsBean.getVinWeizhangQueryState())) {
                    isfinish02 = true;
                    vh.tvWeiZhangState.setText("查询成功");
                    vh.tvWeiZhangState.setTextColor(getResources().getColor(R.color.main));
                } else if ("3".equals(resultsBean.getVinWeizhangQueryState())) {
                    isfinish02 = false;
                    vh.tvWeiZhangState.setText("查询失败");
                    vh.tvWeiZhangState.setTextColor(getResources().getColor(R.color.red));
                }
            } else {
                vh.tvWeiZhangState.setVisibility(View.INVISIBLE);
                vh.tvWeiZhang.setVisibility(View.INVISIBLE);

            }
            // tvLocation shows the VIN, or "暂未查询" when the VIN is null or empty.
            Glide.with(activity).load(R.mipmap.vin).into(vh.ivTitle);
            vh.tvLocation.setText("VIN: " + (TextUtils.isEmpty(resultsBean.getVin()) ? "暂未查询" : resultsBean.getVin()));
            //支付状态(0-未支付,1-支付成功,2-支付失败，3-无需支付,4-退款成功)
            String payState = resultsBean.getPayState();
            // Continue-pay shows only for unpaid ("0") and failed ("2") orders. A state outside
            // "0" to "4" is labelled "订单失效" and leaves tvJiXuPay at its layout default, since the
            // row is freshly inflated.
            if ("0".equals(payState)) {
                vh.tvPaymoney.setText("订单状态: " + "未支付");
                vh.tvJiXuPay.setVisibility(View.VISIBLE);
            } else if ("1".equals(payState)) {
                vh.tvPaymoney.setText("订单状态: " + "支付成功");
                vh.tvJiXuPay.setVisibility(View.GONE);
            } else if ("2".equals(payState)) {
                vh.tvPaymoney.setText("订单状态: " + "支付失败");
                vh.tvJiXuPay.setVisibility(View.VISIBLE);
            } else if ("3".equals(payState)) {
                vh.tvPaymoney.setText("订单状态: " + "无需支付");
                vh.tvJiXuPay.setVisibility(View.GONE);
            } else if ("4".equals(payState)) {
                vh.tvPaymoney.setText("订单状态: " + "已退款");
                vh.tvJiXuPay.setVisibility(View.GONE);
            } else {
                vh.tvPaymoney.setText("订单状态: " + "订单失效");
            }


            vh.lookDetil.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the detail screen with the order id as the orderId extra.
                    Intent intent = new Intent(activity, VINDetileActivity.class);
                    intent.putExtra("orderId", resultsBean.getId());
                    startActivity(intent);
                }
            });

            vh.add_memo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the whole row bean to EditMemoActivity, so its type must be one
                    // Intent.putExtra accepts, such as Serializable or Parcelable. This screen is
                    // then finished.
                    log("resultsBeanadd_memo", resultsBean.toString());
                    startActivity(new Intent(activity, EditMemoActivity.class).putExtra("bean", resultsBean));
                    finish();

                }
            });

            // Continue-pay. A tap builds an AlertView showing the order's payMoney. Its item
            // listener and builder method live on this listener object, so both see this row's
            // resultsBean.
            vh.tvJiXuPay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    initAlertView();
                }

                OnItemClickListener monItemClickListener = new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int position) {
                        // Item 0 is "取消" and item 1 is "确定", in the order of the button array.
                        // This position is the button index and hides getView's row position.
                        switch (position) {
                            case 0:
                                mAlterView.dismiss();
                                break;
                            case 1:
                                mAlterView.dismiss();
                                PayMoney();
                                break;


                        }
                    }

                    // Posts the balance payment request with userId and orderId as Base64 JSON.
                    // The reply is always parsed as YuEBean and its resultMsg shown. A resultCode
                    // of "success" reloads from page 1 so the row picks up its new pay state;
                    // otherwise an "off_line" marker leads to showTip.
                    private void PayMoney() {
                        try {
                            String value = BASE64Util.getBase64(new JSONObject().put("userId", SpUtils.getString(activity, "id")).put("orderId", resultsBean.getId()).toString());
                            OkHttpUtils
                                    .post()
                                    .url("http://www.app-service.example/appHome.do")
                                    .addParams("serviceName", "balancePayApp")
                                    .addParams("method", "chaShopOrderBanlancePay")
                                    .addParams("platform", "Android")
                                    .addParams("appFlag", "1")
                                    .addParams("deviceIdentify", SpUtils.getString(activity, "imei"))
                                    .addParams("userId", SpUtils.getString(activity, "id"))
                                    .addParams("value", value)
                                    .build()
                                    .connTimeOut(5000)
                                    .execute(new StringCallback() {
                                        @Override
                                        public void onError(Call call, Exception e) {
                                            // A network failure only toasts and logs; the list and
                                            // the alert, already dismissed, are left as they are.
                                            showToast("联网失败,请检查网络");
                                            log("getPayStr", e.toString());
                                        }

                                        @Override
                                        public void onResponse(String response) {
                                            String fromBase64 = BASE64Util.getFromBase64(response);
                                            log("response", fromBase64);
                                            // Unlike the list request, the parse here happens
                                            // before any marker check, so the reply must decode to
                                            // JSON that Gson can read as YuEBean.
                                            YuEBean yuEBean = new Gson().fromJson(fromBase64, YuEBean.class);
                                            ToastUtil.showMessage(activity, yuEBean.getResultMsg());
                                            if ("success".equals(yuEBean.getResultCode())) {
                                                refresh();
                                            } else if (fromBase64.contains("off_line")) {
                                                showTip();
                                            }
                                        }
                                    });
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }


                };

                private void initAlertView() {
                    // The alert title says a query fee is due, and its message is "￥ " plus the
                    // row's payMoney plus "元". setCancelable(true) lets it be closed without
                    // choosing a button.
                    mAlterView = new AlertView("需要缴纳查询费用", "￥ " + resultsBean.getPayMoney() + "元", null, null,
                            new String[]{"取消", "确定"},
                            activity, AlertView.Style.Alert, monItemClickListener).setCancelable(true);
                    mAlterView.show();
                }


            });
            // Refund. A confirmation dialog warns that an order can be refunded only once and only
            // for failed items. Confirming posts orderId alone in value, without the 5000 ms
            // connect timeout the other requests set.
            vh.tvTuiKuan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    AlertDialog.Builder adb = new AlertDialog.Builder(activity);
                    adb.setTitle("提示：");
                    adb.setMessage("一笔订单只能退款一次且只退回当前查询失败项的金额,是否继续?");
                    adb.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                String value = BASE64Util.getBase64(new JSONObject().put("orderId", resultsBean.getId()).toString());
                                OkHttpUtils
                                        .post()
                                        .url("http://www.app-service.example/appHome.do")
                                        .addParams("serviceName", "chaShopOrderApp")
                                        .addParams("method", "reimburseChaShopVinOrder")
                                        .addParams("platform", "Android")
                                        .addParams("appFlag", "1")
                                        .addParams("deviceIdentify", SpUtils.getString(activity, "imei"))
                                        .addParams("userId", SpUtils.getString(activity, "id"))
                                        .addParams("value", value)
                                        .build()
                                        .execute(new StringCallback() {

                                            @Override
                                            public void onError(Call call, Exception e) {
                                                showToast("联网失败,请检查网络");
                                            }

                                            @Override
                                            public void onResponse(String response) {
                                                String fromBase64 = BASE64Util.getFromBase64(response);
                                                // A reply containing "success" shows its resultMsg,
                                                // hides the refund button that was tapped, and
                                                // finishes the screen. Other replies show resultMsg
                                                // unless they carry "off_line", which leads to
                                                // showTip.
                                                if (fromBase64.contains("success")) {
                                                    try {

                                                        // The reply is parsed a second time as a plain
                                                        // JSONObject. optString returns an empty string
                                                        // rather than failing when resultMsg is absent.
                                                        JSONObject jsonObject = new JSONObject(fromBase64);
                                                        showToast(jsonObject.optString("resultMsg"));
                                                        v.setVisibility(View.GONE);
                                                        finish();
                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                    }
                                                } else if (fromBase64.contains("off_line")) {
                                                    showTip();
                                                } else {
                                                    try {
                                                        JSONObject jsonObject = new JSONObject(fromBase64);
                                                        showToast(jsonObject.optString("resultMsg"));
                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            }
                                        });
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // The confirm dialog closes as soon as the request is queued, not when
                            // the reply arrives. Repeated taps on the row's refund button can
                            // therefore queue more requests until a reply hides it.
                            dialog.dismiss();
                        }
                    });
                    adb.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    adb.show();
                }
            });

            // Memo button. It is hidden whenever memoId is set. With no memo it stays only if some
            // query the order includes has state "2": the base query, or an ordered insurance or
            // Weizhang query. For example, base "3" with insurance ordered at "2" and no Weizhang
            // keeps it, while base "1" with no extra queries hides it.
            if (TextUtils.isEmpty(resultsBean.getMemoId())) {
                if (!isfinish) {
                    if ("1".equals(isWithInsurance)) {
                        if ("1".equals(isWithWeizhang)) {
                            if (!isfinish01 && !isfinish02) {
                                vh.add_memo.setVisibility(View.GONE);
                            }
                        } else {
                            if (!isfinish01) {
                                vh.add_memo.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        if ("1".equals(isWithWeizhang)) {
                            if (!isfinish02) {
                                vh.add_memo.setVisibility(View.GONE);
                            }
                        } else {
                            vh.add_memo.setVisibility(View.GONE);
                        }
                    }
                }
            } else {
                vh.add_memo.setVisibility(View.GONE);
            }


            // QR and detail buttons appear when any ordered query has state "2". The insurance and
            // Weizhang flags count only when that query was ordered, because their flags are not
            // written for rows without it. If none succeeded, both buttons keep their layout
            // defaults.
            if (isfinish) {
                vh.tvErweima.setVisibility(View.VISIBLE);
                vh.lookDetil.setVisibility(View.VISIBLE);

            }
            if ("1".equals(isWithInsurance) && isfinish01) {
                vh.tvErweima.setVisibility(View.VISIBLE);
                vh.lookDetil.setVisibility(View.VISIBLE);

            }
            if ("1".equals(isWithWeizhang) && isfinish02) {
                vh.tvErweima.setVisibility(View.VISIBLE);
                vh.lookDetil.setVisibility(View.VISIBLE);

            }
            // Pay states "2", "3" and "4" always hide refund. Otherwise, when the base query is at
            // "2", the ordered extras decide. A failed insurance query, or a failed Weizhang query
            // when it is the only extra, shows refund. Ordered extras all at "2", or no extras at
            // all, hide it. Other mixes keep the layout default. A base query at "3" shows it. For
            // example, pay "1", base "2" and only insurance ordered at "3" gives a visible refund.
            if (!"4".equals(payState) && !"3".equals(payState) && !"2".equals(payState)) {
                if (isfinish) {
                    if ("1".equals(isWithInsurance)) {
                        if ("1".equals(isWithWeizhang)) {
                            // With both extras ordered, refund hides only when both are "2".
                            // Insurance at "3" shows it whatever the Weizhang state. Insurance at
                            // "2" with Weizhang not yet "2" leaves the default.
                            if ("2".equals(resultsBean.getVinInsuranceQueryState())) {
                                if ("2".equals(resultsBean.getVinWeizhangQueryState())) {
                                    vh.tvTuiKuan.setVisibility(View.GONE);

                                }

                            } else if ("3".equals(resultsBean.getVinInsuranceQueryState())) {
                                vh.tvTuiKuan.setVisibility(View.VISIBLE);
                            }
                        } else {
                            if ("2".equals(resultsBean.getVinInsuranceQueryState())) {
                                vh.tvTuiKuan.setVisibility(View.GONE);
                            } else if ("3".equals(resultsBean.getVinInsuranceQueryState())) {
                                vh.tvTuiKuan.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        if ("1".equals(isWithWeizhang)) {
                            if ("2".equals(resultsBean.getVinWeizhangQueryState())) {
                                vh.tvTuiKuan.setVisibility(View.GONE);

                            } else if ("3".equals(resultsBean.getVinWeizhangQueryState())) {
                                vh.tvTuiKuan.setVisibility(View.VISIBLE);
                            }
                        } else {
                            vh.tvTuiKuan.setVisibility(View.GONE);

                        }
                    }
                } else if ("3".equals(chaAuthenticateQueryState)) {

                    vh.tvTuiKuan.setVisibility(View.VISIBLE);

                }
            } else {
                vh.tvTuiKuan.setVisibility(View.GONE);

            }
            // Tapping the row explains failures. The row is read again from list at click time,
            // while isWithInsurance and isWithWeizhang come from this getView call. Each dialog
            // lists one line per failed query and writes "失败原因未反馈" where a reason is null. In
            // several branches, when every listed reason is null, it shows only that phrase as a
            // title.
            vh.ll.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    //0-被查询到结果的为待查询,1-查询中，2-数据查询到成功,3-查询失败

                    if ("3".equals(list.get(position).getChaAuthenticateQueryState())) {
                        if ("1".equals(isWithInsurance)) {
                            if ("1".equals(isWithWeizhang)) {
                                if ("3".equals(list.get(position).getVinInsuranceQueryState())) {
                                    if ("3".equals(list.get(position).getVinWeizhangQueryState())) {
                                        // All three queries failed. Each reason is tested for null
                                        // in turn, giving eight possible dialogs. For example,
                                        // base null, insurance reason R and Weizhang null gives
                                        // three lines: the base line unreported, the insurance
                                        // line R, and the Weizhang line unreported.
                                        if (list.get(position).getChaAuthenticateFailureReson() == null) {
                                            if (list.get(position).getVinInsuranceFailureReson() == null) {
                                                if (list.get(position).getVinWeizhangFailureReson() == null) {
                                                    AlertDialog.Builder adb = new AlertDialog.Builder(activity);
                                                    adb.setTitle("失败原因未反馈");
                                                    adb.setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            dialog.dismiss();
                                                        }
                                                    });
                                                    adb.create().show();
                                                } else {
                                                    AlertDialog.Builder adb = new AlertDialog.Builder(activity);
                                                    adb.setTitle("失败原因");
                                                    adb.setMessage("维保记录：失败原因未反馈\n保险查询：失败原因未反馈\n违章查询：" + list.get(position).getVinWeizhangFailureReson());
                                                    adb.setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            dialog.dismiss();

                                                        }
                                                    });
                                                    adb.create().show();
                                                }

                                            } else {
                                                if (list.get(position).getVinWeizhangFailureReson() == null) {
                                                    AlertDialog.Builder adb = new AlertDialog.Builder(activity);
                                                    adb.setTitle("失败原因");
                                                    adb.setMessage("维保记录：失败原因未反馈\n保险查询：" + list.get(position).getVinInsuranceFailureReson() + "\n违章查询：失败原因未反馈");
                                                    adb.setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            dialog.dismiss();
                                                        }
                                                    });
                                                    adb.create().show();
                                                } else {
                                                    AlertDialog.Builder adb = new AlertDialog.Builder(activity);
                                                    adb.setTitle("失败原因");
                                                    adb.setMessage("维保记录：失败原因未反馈\n保险查询：" + list.get(position).getVinInsuranceFailureReson() + "\n违章查询：" + list.get(position).getVinWeizhangFailureReson());
                                                    adb.setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            dialog.dismiss();
                                                        }
                                                    });
                                                    adb.create().show();
                                                }
                                            }

                                        } else {
                                            if (list.get(position).getVinInsuranceFailureReson() == null) {
                                                if (list.get(position).getVinWeizhangFailureReson() == null) {
                                                    AlertDialog.Builder adb = new AlertDialog.Builder(activity);
                                                    adb.setTitle("失败原因");
                                                    adb.setMessage("维保记录：" + list.get(position).getChaAuthenticateFailureReson() + "\n保险查询：失败原因未反馈\n违章查询：失败原因未反馈");
                                                    adb.setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            dialog.dismiss();
                                                        }
                                                    });
                                                    adb.create().show();
                                                } else {
                                                    AlertDialog.Builder adb = new AlertDialog.Builder(activity);
                                                    adb.setTitle("失败原因");
                                                    adb.setMessage("维保记录：" + list.get(position).getChaAuthenticateFailureReson() + "\n保险查询：失败原因未反馈\n违章查询：" + list.get(position).getVinWeizhangFailureReson());
                                                    adb.setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            dialog.dismiss();
                                                        }
                                                    });
                                                    adb.create().show();
                                                }
                                            } else {
                                                if (list.get(position).getVinWeizhangFailureReson() == null) {
                                                    AlertDialog.Builder adb = new AlertDialog.Builder(activity);
                                                    adb.setTitle("失败原因");
                                                    adb.setMessage("维保记录：" + list.get(position).getChaAuthenticateFailureReson() + "\n保险查询：" + list.get(position).getVinInsuranceFailureReson() + "\n违章查询：失败原因未反馈");
                                                    adb.setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            dialog.dismiss();
                                                        }
                                                    });
                                                    adb.create().show();
                                                } else {
                                                    AlertDialog.Builder adb = new AlertDialog.Builder(activity);
                                                    adb.setTitle("失败原因");
                                                    adb.setMessage("维保记录：" + list.get(position).getChaAuthenticateFailureReson() + "\n保险查询：" + list.get(position).getVinInsuranceFailureReson() + "\n违章查询：" + list.get(position).getVinWeizhangFailureReson());
                                                    adb.setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            dialog.dismiss();
                                                        }
                                                    });
                                                    adb.create().show();
                                                }
                                            }
                                        }
                                    }
                                } else if ("3".equals(list.get(position).getVinWeizhangQueryState())) {
                                    if (list.get(position).getChaAuthenticateFailureReson() == null) {
                                        if (list.get(position).getVinWeizhangFailureReson() == null) {
                                            AlertDialog.Builder adb = new AlertDialog.Builder(activity);
                                            adb.setTitle("失败原因未反馈");
                                            adb.setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                }
                                            });
                                            adb.create().show();
                                        } else {
                                            AlertDialog.Builder adb = new AlertDialog.Builder(activity);
                                            adb.setTitle("失败原因");
                                            adb.setMessage("维保查询：失败原因未反馈\n违章查询：" + list.get(position).getVinWeizhangFailureReson());
                                            adb.setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                }
                                            });
                                            adb.create().show();

                                        }

                                    } else {
                                        if (list.get(position).getVinWeizhangFailureReson() == null) {
                                            AlertDialog.Builder adb = new AlertDialog.Builder(activity);
                                            adb.setTitle("失败原因");
                                            adb.setMessage("维保查询：" + list.get(position).getChaAuthenticateFailureReson() + "\n违章查询：失败原因未反馈");
                                            adb.setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();

                                                }
                                            });
                                            adb.create().show();
                                        } else {
                                            AlertDialog.Builder adb = new AlertDialog.Builder(activity);
                                            adb.setTitle("失败原因");
                                            adb.setMessage("维保查询：" + list.get(position).getChaAuthenticateFailureReson() + "\n违章查询：" + list.get(position).getVinWeizhangFailureReson());
                                            adb.setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                }
                                            });
                                            adb.create().show();

                                        }
                                    }
                                }
                            } else {
                                // Only insurance ordered: base and insurance lines, shown only
                                // when insurance also failed.
                                if ("3".equals(list.get(position).getVinInsuranceQueryState())) {
                                    if (list.get(position).getChaAuthenticateFailureReson() == null) {
                                        if (list.get(position).getVinInsuranceFailureReson() == null) {
                                            AlertDialog.Builder adb = new AlertDialog.Builder(activity);
                                            adb.setTitle("失败原因未反馈");
                                            adb.setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                }
                                            });
                                            adb.create().show();
                                        } else {
                                            AlertDialog.Builder adb = new AlertDialog.Builder(activity);
                                            adb.setTitle("失败原因");
                                            adb.setMessage("维保查询：失败原因未反馈\n保险查询：" + list.get(position).getVinInsuranceFailureReson());
                                            adb.setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                }
                                            });
                                            adb.create().show();
                                        }
                                    } else {
                                        if (list.get(position).getVinInsuranceFailureReson() == null) {
                                            AlertDialog.Builder adb = new AlertDialog.Builder(activity);
                                            adb.setTitle("失败原因");
                                            adb.setMessage("维保查询：" + list.get(position).getChaAuthenticateFailureReson() + "\n保险查询：失败原因未反馈");
                                            adb.setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                }
                                            });
                                            adb.create().show();
                                        } else {
                                            AlertDialog.Builder adb = new AlertDialog.Builder(activity);
                                            adb.setTitle("失败原因");
                                            adb.setMessage("维保查询：" + list.get(position).getChaAuthenticateFailureReson() + "\n保险查询：" + list.get(position).getVinInsuranceFailureReson());
                                            adb.setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                }
                                            });
                                            adb.create().show();
                                        }
                                    }
                                }
                            }
                        } else if ("1".equals(isWithWeizhang)) {
                            // Only Weizhang ordered and failed: base and Weizhang lines. The
                            // checks use an else-if chain instead of nested ifs but give the same
                            // four outcomes.
                            if ("3".equals(list.get(position).getVinWeizhangQueryState())) {
                                if (list.get(position).getChaAuthenticateFailureReson() == null) {
                                    if (list.get(position).getVinWeizhangFailureReson() == null) {
                                        AlertDialog.Builder adb = new AlertDialog.Builder(activity);
                                        adb.setTitle("失败原因未反馈");
                                        adb.setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        });
                                        adb.create().show();
                                    } else {
                                        AlertDialog.Builder adb = new AlertDialog.Builder(activity);
                                        adb.setTitle("失败原因");
                                        adb.setMessage("维保查询：失败原因未反馈\n违章查询：" + list.get(position).getVinWeizhangFailureReson());
                                        adb.setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        });
                                        adb.create().show();
                                    }
                                } else if (list.get(position).getVinWeizhangFailureReson() == null) {
                                    AlertDialog.Builder adb = new AlertDialog.Builder(activity);
                                    adb.setTitle("失败原因");
                                    adb.setMessage("维保查询：" + list.get(position).getChaAuthenticateFailureReson() + "\n违章查询：失败原因未反馈");
                                    adb.setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });
                                    adb.create().show();
                                } else {
                                    AlertDialog.Builder adb = new AlertDialog.Builder(activity);
                                    adb.setTitle("失败原因");
                                    adb.setMessage("维保查询：" + list.get(position).getChaAuthenticateFailureReson() + "\n违章查询：" + list.get(position).getVinWeizhangFailureReson());
                                    adb.setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });
                                    adb.create().show();
                                }
                            }
                        } else {
                            // No extra queries were ordered, so the base reason is the only line.
                            AlertDialog.Builder adb = new AlertDialog.Builder(activity);
                            adb.setTitle("失败原因");
                            adb.setMessage("维保查询：" + list.get(position).getChaAuthenticateFailureReson());
                            adb.setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();

                                }
                            });
                            // Builder.show creates and shows the dialog in one call, the same as
                            // create().show() used above.
                            adb.show();
                        }
                    } else if ("1".equals(isWithInsurance)) {
                        if ("1".equals(isWithWeizhang)) {
                            if ("3".equals(list.get(position).getVinInsuranceQueryState())) {
                                if ("3".equals(list.get(position).getVinWeizhangQueryState())) {
                                    if (list.get(position).getVinInsuranceFailureReson() == null) {
                                        if (list.get(position).getVinWeizhangFailureReson() == null) {
                                            AlertDialog.Builder adb = new AlertDialog.Builder(activity);
                                            adb.setTitle("失败原因未反馈");
                                            adb.setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                }
                                            });
                                            adb.show();
                                        } else {
                                            AlertDialog.Builder adb = new AlertDialog.Builder(activity);
                                            adb.setMessage("保险查询：失败原因未反馈\n违章查询：" + list.get(position).getVinWeizhangFailureReson());
                                            adb.setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                }
                                            });
                                            adb.show();
                                        }

                                    } else {
                                        if (list.get(position).getVinWeizhangFailureReson() == null) {
                                            AlertDialog.Builder adb = new AlertDialog.Builder(activity);
                                            adb.setMessage("保险查询：" + list.get(position).getVinInsuranceFailureReson() + "\n违章查询：失败原因未反馈");
                                            adb.setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                }
                                            });
                                            adb.show();
                                        } else {
                                            AlertDialog.Builder adb = new AlertDialog.Builder(activity);
                                            adb.setMessage("保险查询：" + list.get(position).getVinInsuranceFailureReson() + "\n违章查询：" + list.get(position).getVinWeizhangFailureReson());
                                            adb.setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                }
                                            });
                                            adb.show();
                                        }
                                    }
                                } else {
                                    // Insurance failed while Weizhang, though ordered, did not: a
                                    // single insurance line, with the unreported phrase if its
                                    // reason is null.
                                    if (list.get(position).getVinInsuranceFailureReson() == null) {
                                        AlertDialog.Builder adb = new AlertDialog.Builder(activity);
                                        adb.setMessage("保险查询：失败原因未反馈");
                                        adb.setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        });
                                        adb.show();
                                    } else {
                                        AlertDialog.Builder adb = new AlertDialog.Builder(activity);
                                        adb.setMessage("保险查询：" + list.get(position).getVinInsuranceFailureReson());
                                        adb.setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        });
                                        adb.show();
                                    }
                                }
                            } else if ("3".equals(list.get(position).getVinWeizhangQueryState())) {
                                if (list.get(position).getVinWeizhangFailureReson() == null) {
                                    AlertDialog.Builder adb = new AlertDialog.Builder(activity);
                                    adb.setMessage("违章查询：失败原因未反馈");
                                    adb.setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();

                                        }
                                    });
                                    adb.show();
                                } else {
                                    AlertDialog.Builder adb = new AlertDialog.Builder(activity);
                                    adb.setMessage("违章查询：" + list.get(position).getVinWeizhangFailureReson());
                                    adb.setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });
                                    adb.show();

                                }
                            }
                        } else {
                            if ("3".equals(list.get(position).getVinInsuranceQueryState())) {
                                if (list.get(position).getVinInsuranceFailureReson() == null) {
                                    AlertDialog.Builder adb = new AlertDialog.Builder(activity);
                                    adb.setTitle("失败原因未反馈");
                                    adb.setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });
                                    adb.show();
                                } else {
                                    AlertDialog.Builder adb = new AlertDialog.Builder(activity);
                                    adb.setTitle("失败原因");
                                    adb.setMessage("保险查询：" + list.get(position).getVinInsuranceFailureReson());
                                    adb.setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });
                                    adb.show();
                                }
                            }
                        }
                    } else {
                        // Neither the base branch nor the insurance branch applies. A failed
                        // Weizhang state is reported on its own, based on that state alone.
                        if ("3".equals(list.get(position).getVinWeizhangQueryState())) {
                            if (list.get(position).getVinWeizhangFailureReson() == null) {
                                AlertDialog.Builder adb = new AlertDialog.Builder(activity);
                                adb.setTitle("失败原因未反馈");
                                adb.setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                                adb.show();
                            } else {
                                AlertDialog.Builder adb = new AlertDialog.Builder(activity);
                                adb.setTitle("失败原因");
                                adb.setMessage("违章查询：" + list.get(position).getVinWeizhangFailureReson());
                                adb.setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                                adb.show();
                            }
                        }
                    }
                }
            });

            vh.tvErweima.setOnClickListener(new View.OnClickListener() {
                @Override

                public void onClick(View v) {
                    // Builds the QR content as a fixed page address plus "?value=" and a JSON
                    // object holding the order id and flag "1". It renders this as a 300 by 300 QR
                    // code with the app logo bitmap passed in, then saves and shows it named after
                    // the row's VIN.
                    String content = "http://www.app-service.example/inviteRegister/toDownLoadPage.do";
                    JSONObject jo = new JSONObject();
                    try {
                        jo.put("id", resultsBean.getId());
                        jo.put("flag", "1");
                        content += "?value=" + jo.toString();
                        Log.e("content", "onClick: " + content);
                        Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.mipmap.fenxianglogo01);
                        Bitmap bitmap = EncodingUtils.createQRCode(content, 300, 300, bmp);
                        showErWeiMa(bitmap, resultsBean.getVin());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
            // The freshly inflated row is returned; the view argument offered for reuse is left
            // unused.
            return view1;
        }

        /**
         * Row view holder. The constructor fills every annotated field from the row through
         * ButterKnife, so each new row gets its own holder, and a layout missing any of these ids
         * fails during construction.
         */
        class ViewHolder01 {
            @InjectView(R.id.tv_weibao_state)
            TextView tvWeiBaoState;
            @InjectView(R.id.tv_chuxian)
            TextView tvChuXian;
            @InjectView(R.id.tv_chuxian_state)
            TextView tvChuXianState;
            @InjectView(R.id.tv_weizhang)
            TextView tvWeiZhang;
            @InjectView(R.id.tv_weizhang_state)
            TextView tvWeiZhangState;
            @InjectView(R.id.iv_title)
            ImageView ivTitle;
            @InjectView(R.id.tv_order_code)
            TextView tv_order_code;
            @InjectView(R.id.tv_brand)
            TextView tvBrand;
            @InjectView(R.id.tv_time)
            TextView tvTime;
            @InjectView(R.id.tv_erweima)
            TextView tvErweima;
            @InjectView(R.id.look_detil)
            TextView lookDetil;
            @InjectView(R.id.add_memo)
            TextView add_memo;
            @InjectView(R.id.tv_location)
            TextView tvLocation;
            @InjectView(R.id.tv_paymoney)
            TextView tvPaymoney;
            @InjectView(R.id.tv_jixupay)
            TextView tvJiXuPay;
            @InjectView(R.id.tv_tuikuan)
            TextView tvTuiKuan;
            @InjectView(R.id.ll)
            LinearLayout ll;
            @InjectView(R.id.tv_weibao)
            TextView weiBao;

            ViewHolder01(View view) {
                ButterKnife.inject(this, view);
            }

        }
    }
}
