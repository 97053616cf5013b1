/*
 * Shows the signed-in user's orders as a paged, pull-to-refresh list, and lets each row be
 * deleted, opened for editing or turned into a saved QR code. initdata posts a Base64-encoded JSON
 * request for page pageNo. Its callback either appends to the shared list or, when isRefresh is
 * set, replaces it, and then tells the adapter to redraw. refresh and the load-more listener only
 * set pageNo and isRefresh and then call initdata, so those two fields must be right before each
 * request. Row actions send their own requests and call refresh after a delete or a saved QR code;
 * any reply containing off_line leads to showTip, which clears the stored login.
 */
package ixdafen.lingxiu.com.ixdafen.view.activity;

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
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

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
import ixdafen.lingxiu.com.ixdafen.bean.QueryList;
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

public class QueryListActivity extends BaseActivity {

    @InjectView(R.id.iv_back)
    ImageView ivBack;
    @InjectView(R.id.tv_title)
    TextView tvTitle;
    @InjectView(R.id.lv)
    XListView lv;
    @InjectView(R.id.iv_bg)
    ImageView ivBg;
    /**
     * Rows shown by the adapter. It is built in onCreate and only changed in the initdata
     * callback, which clears it on refresh and otherwise appends the next page.
     */
    private List<QueryList.ResultBean.ResultsBean> list;
    /**
     * One-based page sent as pageNo. Load-more raises it by one, and a failed load-more lowers it
     * back.
     */
    private int pageNo = 1;
    private MyAdapter adapter;
    /**
     * Chooses between replacing and appending for the next response. refresh sets it true and
     * load-more sets it false, and it keeps its value between requests, so the first load (false,
     * page 1) appends to the empty list.
     */
    private boolean isRefresh;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The layout is set, the views are bound and list is created before super.onCreate, so
        // these fields already hold views and an empty list when the base class's onCreate runs.
        setContentView(R.layout.act_querylist);
        ButterKnife.inject(this);
        list = new ArrayList<>();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        tvTitle.setText("查询列表");
        // Load-more starts off and is switched on only once a response returns a full page of ten
        // rows.
        lv.setPullLoadEnable(false);
        lv.setPullRefreshEnable(true);
        adapter = new MyAdapter();
        lv.setAdapter(adapter);
    }

    /**
     * Fetches page pageNo of the current user's orders. The appraiser id and page go into a JSON
     * object that is Base64-encoded into the value parameter, while the device id and user id
     * travel as plain form parameters. The reply is also Base64 and is decoded before it is
     * checked.
     */
    @Override
    protected void initdata() {
        try {
            OkHttpUtils.post()
                    .url("http://www.car-service.example/appHome.do")
                    .addParams("serviceName", "chaShopOrderApp")
                    .addParams("method", "getYeWuYuanOrderList")
                    .addParams("platform", "Android")
                    .addParams("appFlag", "1")
                    .addParams("deviceIdentify", SpUtils.getString(activity, "imei"))
                    .addParams("userId", SpUtils.getString(activity, "id"))
                    .addParams("value", BASE64Util.getBase64(new JSONObject()
                            .put("appraiserId", SpUtils.getString(activity, "id"))
                            .put("pageNo", String.valueOf(pageNo))
                            .toString())
                    )
                    .build()
                    .connTimeOut(5000)
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            dialog.close();
                            lv.stopLoadMore();
                            lv.stopRefresh();
                            // A failed load-more undoes its page step, so the next pull asks for
                            // the same page again. For example, pulling from page 2 sets pageNo to
                            // 3, and an error puts it back to 2; a failed refresh stays on page 1.
                            if (!isRefresh && pageNo > 1) {
                                pageNo -= 1;
                            }
                            showToast("联网失败,请检查网络");
                        }

                        @Override
                        public void onResponse(String response) {
                            dialog.close();
                            lv.stopLoadMore();
                            lv.stopRefresh();
                            String fromBase64 = BASE64Util.getFromBase64(response);
                            log("response", fromBase64);
                            // Success is judged by the substring success anywhere in the decoded
                            // text, not by a parsed field. Text holding neither success nor
                            // off_line changes nothing beyond the indicators stopped above.
                            if (fromBase64.contains("success")) {
                                QueryList bean = new Gson().fromJson(fromBase64, QueryList.class);
                                // On a refresh the old rows are dropped only here, after a good
                                // reply, so a failed refresh leaves the old rows on screen.
                                if (isRefresh) {
                                    list.clear();
                                }
                                list.addAll(bean.getResult().getResults());
                                // A page shorter than ten rows is taken as the last one: seven
                                // rows turn load-more off, and ten turn it on again.
                                if (bean.getResult().getResults().size() < 10) {
                                    lv.setPullLoadEnable(false);
                                } else {
                                    lv.setPullLoadEnable(true);
                                }
                                adapter.notifyDataSetChanged();
                            } else if (fromBase64.contains("off_line")) {
                                showTip();
                            }
                        }
                    });
        } catch (JSONException e) {
            // Reached only if building the JSON fails, before any request is sent; it undoes the
            // busy state in the same way the callbacks do.
            dialog.close();
            e.printStackTrace();
            lv.stopLoadMore();
            lv.stopRefresh();
        }

    }

    @Override
    protected void initListener() {
        // Pull-down goes through refresh, which restarts at page 1; pull-up requests the next page
        // and appends it.
        lv.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                refresh();
            }

            @Override
            public void onLoadMore() {
                pageNo += 1;
                isRefresh = false;
                initdata();
            }
        });
    }

    /**
     * Resets paging to the first page in replace mode and reloads. It is also called after a
     * delete and after a QR code is saved, so the rows show the server's current state.
     */
    private void refresh() {
        isRefresh = true;
        pageNo = 1;
        initdata();
    }

    /**
     * Bound to iv_back by the injector; the switch handles only the back case.
     */
    @OnClick(R.id.iv_back)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }


    class MyAdapter extends BaseAdapter {

        /**
         * Besides returning the count, it shows the iv_bg image while the list is empty and hides
         * it otherwise, so the empty state follows every adapter refresh.
         */
        @Override
        public int getCount() {
            if (list.size() == 0) {
                ivBg.setVisibility(View.VISIBLE);
            } else {
                ivBg.setVisibility(View.GONE);
            }
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Builds one order row, reusing a recycled view and the holder kept in its tag. Each row
         * gets fresh delete, edit and QR listeners that capture this row's order id, so a recycled
         * view never keeps the previous row's order.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder01 vh;
            // A new row view is inflated only when none is recycled, and its holder is stored as
            // the tag so later reuse skips the lookups.
            if (convertView == null) {
                convertView = View.inflate(activity, R.layout.item_querylist, null);
                vh = new ViewHolder01(convertView);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder01) convertView.getTag();
            }
            final QueryList.ResultBean.ResultsBean resultsBean = list.get(position);

            String brandname = list.get(position).getBrandname();
            String carname = list.get(position).getCarname();
            // name is shown only when both parts are non-empty. For brand A and car B the row
            // shows AB; if one part is empty the other is shown alone, and if both are empty a
            // no-data placeholder is shown.
            String name = brandname + carname;
            if ("".equals(brandname) || brandname == null) {
                if ("".equals(carname) || carname == null) {
                    vh.tvBrand.setText("暂无数据");
                } else {
                    vh.tvBrand.setText(carname);
                }
            } else {
                if ("".equals(carname) || carname == null) {
                    vh.tvBrand.setText(brandname);
                } else {
                    vh.tvBrand.setText(name);
                }
            }

            String vin = list.get(position).getVin();
            if ("".equals(vin) || vin == null) {
                vh.tvVin.setText("暂无");
            } else {
                vh.tvVin.setText(vin);
            }


            String isgeneratepic = list.get(position).getIsgeneratepic();
            if ("".equals(isgeneratepic) || isgeneratepic == null) {
                vh.tvErWeiMa.setText("未生成");
            } else {
                // The code is marked as generated only when isgeneratepic equals the id of the
                // signed-in user saved in SpUtils. Empty, null or any other value shows it as not
                // generated.
                if (SpUtils.getString(activity, "id").equals(isgeneratepic)) {
                    vh.tvErWeiMa.setText("已生成");
                } else {
                    vh.tvErWeiMa.setText("未生成");

                }
            }

            String time = list.get(position).getPaytime();
            if ("".equals(time) || time == null) {
                vh.tvTime.setText("暂无");
            } else {
                vh.tvTime.setText(time);
            }


            // Captured by the delete, edit and QR listeners below, each of which sends or passes
            // this order id.
            final String orderId = list.get(position).getId();


            // Opens a confirm dialog; only the confirm choice sends the delete request.
            vh.ivDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder adb = new AlertDialog.Builder(activity);
                    adb.setTitle("温馨提示");
                    adb.setMessage("确定要删除该订单吗？");
                    // The confirm label is set on the negative button, and this handler is the one
                    // that sends the delete.
                    adb.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // dialog here is the DialogInterface handed to this handler, not the
                            // activity's dialog field used in other callbacks.
                            dialog.dismiss();
                            try {
                                OkHttpUtils.post()
                                        .url("http://www.car-service.example/appHome.do")
                                        .addParams("serviceName", "chaShopOrderApp")
                                        .addParams("method", "yeWuYuanDelOrder")
                                        .addParams("platform", "Android")
                                        .addParams("appFlag", "1")
                                        .addParams("deviceIdentify", SpUtils.getString(activity, "imei"))
                                        .addParams("userId", SpUtils.getString(activity, "id"))
                                        .addParams("value", BASE64Util.getBase64(new JSONObject()
                                                .put("appraiserId", SpUtils.getString(activity, "id"))
                                                .put("orderId", orderId)
                                                .toString())
                                        )
                                        .build()
                                        .connTimeOut(5000)
                                        .execute(new StringCallback() {
                                            @Override
                                            public void onError(Call call, Exception e) {
                                                showToast("联网失败,请检查网络");
                                            }

                                            @Override
                                            public void onResponse(String response) {
                                                String fromBase64 = BASE64Util.getFromBase64(response);
                                                log("response", fromBase64);
                                                try {
                                                    // The server message is shown and the list reloaded
                                                    // only when the decoded reply parses as JSON with a
                                                    // resultMsg. Otherwise the exception is printed and
                                                    // the rows stay as they were.
                                                    JSONObject jo = new JSONObject(fromBase64);
                                                    ToastUtil.showMessage(activity, jo.getString("resultMsg"));
                                                    refresh();
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                                // The off_line check runs whether or not parsing
                                                // succeeded.
                                                if (fromBase64.contains("off_line")) {
                                                    showTip();
                                                }
                                            }

                                        });
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    });
                    adb.setPositiveButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ToastUtil.showMessage(activity, "已取消");
                            dialog.dismiss();
                        }
                    });
                    adb.show();
                }
            });

            // The row's tv view opens EditReportsActivity for this order, passing its id as the
            // orderId extra.
            vh.tvTitle.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, EditReportsActivity.class);
                    intent.putExtra("orderId", orderId);
                    startActivity(intent);
                }
            });


            // Asks the server to generate the picture for this order, and on success builds and
            // saves a QR code locally.
            vh.tvCreat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    try {
                        OkHttpUtils.post()
                                .url("http://www.car-service.example/appHome.do")
                                .addParams("serviceName", "chaShopOrderApp")
                                .addParams("method", "GeneratePictrue")
                                .addParams("platform", "Android")
                                .addParams("appFlag", "1")
                                .addParams("deviceIdentify", SpUtils.getString(activity, "imei"))
                                .addParams("userId", SpUtils.getString(activity, "id"))
                                .addParams("value", BASE64Util.getBase64(new JSONObject()
                                        .put("appraiserId", SpUtils.getString(activity, "id"))
                                        .put("orderId", orderId)
                                        .toString())
                                )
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
                                        final String fromBase64 = BASE64Util.getFromBase64(response);
                                        log("response", fromBase64);
                                        // The resultMsg toast appears for both success and failure
                                        // replies; a reply that is not JSON just skips it.
                                        try {
                                            JSONObject jo = new JSONObject(fromBase64);
                                            ToastUtil.showMessage(activity, jo.getString("resultMsg"));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        // off_line is checked first, so a reply containing both
                                        // words leads to the sign-out prompt rather than a QR
                                        // code.
                                        if (fromBase64.contains("off_line")) {
                                            showTip();
                                        } else if (fromBase64.contains("success")) {
                                            // The QR text is the download-page address with value
                                            // set to a JSON object holding the order id and flag
                                            // 1. For order 42, for example, it ends in
                                            // ?value={"id":"42","flag":"1"}.
                                            String content = "http://www.car-service.example/inviteRegister/toDownLoadPage.do";
                                            JSONObject jo = new JSONObject();
                                            try {

                                                jo.put("id", resultsBean.getId());
                                                jo.put("flag", "1");
                                                content += "?value=" + jo.toString();
                                                Log.e("content", "onClick: " + content);
                                                Bitmap bmp = BitmapFactory.decodeResource(getResources(),
                                                        R.mipmap.fenxianglogo01);
                                                // The code is 250 by 250 pixels, with the
                                                // fenxianglogo01 image passed in as its logo.
                                                Bitmap bitmap = EncodingUtils.createQRCode(content, 250, 250, bmp);
                                                showErWeiMa(bitmap, resultsBean.getVin());

                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }

                                });
                    } catch (JSONException e) {
                        // Reached only if building the request JSON fails; it also stops the
                        // list's indicators, though no list load is pending.
                        dialog.close();
                        e.printStackTrace();
                        lv.stopLoadMore();
                        lv.stopRefresh();
                    }

                }
            });
            return convertView;
        }

        /**
         * Holds one row's views, filled by ButterKnife.inject from the row's view.
         */
        class ViewHolder01 {
            @InjectView(R.id.tv_brand)
            TextView tvBrand;
            @InjectView(R.id.tv_vin)
            TextView tvVin;
            @InjectView(R.id.tv_erweima)
            TextView tvErWeiMa;
            @InjectView(R.id.tv_time)
            TextView tvTime;
            @InjectView(R.id.tv_creat)
            TextView tvCreat;
            @InjectView(R.id.iv_delete)
            ImageView ivDelete;
            @InjectView(R.id.tv)
            TextView tvTitle;

            ViewHolder01(View view) {
                ButterKnife.inject(this, view);
            }
        }
    }

    /**
     * Saves the QR bitmap, asks the media scanner to index it, then shows it in a dialog and
     * reloads the list. The file name is mcwy plus the vehicle id passed in, so generating again
     * for the same VIN reuses the name.
     */
    private void showErWeiMa(Bitmap bitmap, String id) {
        File file = null;
        try {
            // If saveFile throws IOException, the scan, dialog and refresh are all skipped and
            // only a failure toast appears.
            MyUtils.saveFile(bitmap, "mcwy" + id + ".png");
            // 最后通知图库更新
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            // The scan broadcast points at this name in the public DCIM folder. The same File is
            // later loaded into the dialog and named in the toast.
            file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath(), "mcwy" + id + ".png");
            Uri uri = Uri.fromFile(file);
            intent.setData(uri);
            activity.sendBroadcast(intent);
        } catch (IOException e1) {
            e1.printStackTrace();
            showToast("二维码保存失败");
            return;
        }
        AlertDialog.Builder adb = new AlertDialog.Builder(activity);
        final Dialog dialog1 = adb.create();
        View view = View.inflate(activity, R.layout.dialog_erweima, null);
        dialog1.show();
        ImageView iv = (ImageView) view.findViewById(R.id.iv_erweima);
        ImageView iv_shut = (ImageView) view.findViewById(R.id.iv_shut);
        iv_shut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog1.dismiss();
            }
        });
        // Skipping Glide's memory cache makes a file rewritten under the same name load fresh,
        // instead of an earlier image served from the cache.
        Glide.with(activity).load(file).skipMemoryCache(true).into(iv);
        ToastUtil.showMessage(activity, "二维码已保存至" + file.getPath());
        // The view is set after show(), because an AlertDialog installs its own layout when first
        // shown and would replace a view set earlier.
        dialog1.setContentView(view);
        // Reloading brings the rows back with their new generated state.
        refresh();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity and consumes the key; other keys go to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        } else return super.onKeyDown(keyCode, event);
    }

    /**
     * Handles a forced sign-out after the server reports off_line. The saved user name, id and
     * password are cleared and the login flag is set to false at once, before the user answers the
     * dialog.
     */
    @Override
    public void showTip() {
        SpUtils.saveString(activity, "username", null);
        SpUtils.saveString(activity, "id", null);
        SpUtils.saveString(activity, "pwd", null);
        SpUtils.saveBoolean(activity, "islogin", false);
        android.app.AlertDialog.Builder dialogBuilder =
                new android.app.AlertDialog.Builder(activity);
        dialogBuilder.setTitle("下线通知");
        dialogBuilder.setMessage("您的账户在另一个设备登录,如非本人操作，则密码可能已泄露，为了您的账号安全，请尽快修改密码");
        // The dialog cannot be dismissed with back or an outside tap, so its one button is the
        // only way on.
        dialogBuilder.setCancelable(false);
        dialogBuilder.setPositiveButton("重新登录", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                // Closes every tracked activity, disconnects and logs out of RongIM, and clears
                // its conversations with callbacks that do nothing. It then wipes the shared
                // preferences and opens LoginActivity in a new task.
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
                //登录
                Intent intent = new Intent(activity, LoginActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
            }
        });
        android.app.AlertDialog alertDialog = dialogBuilder.create();
        // The window type is set to application level before the dialog is shown.
        alertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
        alertDialog.show();
    }


}
