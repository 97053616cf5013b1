/*
 * Shows the current user's purchases as a paged list with pull-to-refresh and load-more. Each
 * request posts the stored user id and page number as a Base64-encoded JSON value, decodes the
 * Base64 reply, and on success appends rows to the shared list that MyAdapter renders, or replaces
 * them on a refresh. refresh and loadMore set isRefresh and pageNo before calling initdata, and
 * the response callbacks read both. A reply marked offline clears the stored login and sends the
 * user back to the login screen.
 */
package ixdafen.lingxiu.com.ixdafen.view.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.util.ArrayList;
import java.util.List;

import ixdafen.lingxiu.com.ixdafen.R;
import ixdafen.lingxiu.com.ixdafen.bean.CarResouceBean;
import ixdafen.lingxiu.com.ixdafen.utils.BASE64Util;
import ixdafen.lingxiu.com.ixdafen.utils.DataCleanManager;
import ixdafen.lingxiu.com.ixdafen.utils.SpUtils;
import ixdafen.lingxiu.com.ixdafen.view.ActivityCollector;
import ixdafen.lingxiu.com.ixdafen.view.BaseActivity;
import ixdafen.lingxiu.com.ixdafen.widgets.XListView;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的预约
 */
public class MyAppointmentActivity extends BaseActivity {
    @InjectView(R.id.iv_back)
    ImageView ivBack;
    @InjectView(R.id.tv_title)
    TextView tvTitle;
    @InjectView(R.id.iv_bg)
    ImageView ivBg;
    @InjectView(R.id.lv)
    XListView lv;
    /**
     * Backing rows for MyAdapter; a refresh replaces them and a load-more appends to them.
     */
    private List<CarResouceBean.ResultBean.ResultsBean> list;
    private MyAdapter adapter;
    //页码
    private int pageNo = 1;
    /**
     * True for a pull-to-refresh request and false for load-more; the response uses it to decide
     * whether to clear list first, and onError uses it to decide whether to undo pageNo.
     */
    private boolean isRefresh;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Views are bound and the list and adapter are created before super.onCreate, so they
        // already exist for anything the base class runs from there.
        setContentView(R.layout.act_my_appointment);
        ButterKnife.inject(this);
        list = new ArrayList<>();
        adapter = new MyAdapter();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        tvTitle.setText("我采购的");
        lv.setAdapter(adapter);
    }

    @Override
    protected void initdata() {
        // dialog and activity are inherited; the dialog is closed on each of the three exit paths
        // below: network error, response, or an exception while building the request.
        dialog.show();
        try {
            OkHttpUtils
                    .post()
                    .url("http://www.carmarket.example/appHome.do")
                    .addParams("serviceName", "carResourceApp")
                    .addParams("method", "queryCarResourceByPage")
                    .addParams("platform", "Android")
                    .addParams("appFlag", "1")
                    .addParams("deviceIdentify", SpUtils.getString(activity, "imei"))
                    .addParams("userId", SpUtils.getString(activity, "id"))
                    .addParams("value", BASE64Util.getBase64(new JSONObject().put("buyerId", SpUtils.getString(activity, "id")).put("pageNum", pageNo).toString()))
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            e.printStackTrace();
                            // Undoes the increment made by loadMore so the same page is asked for
                            // again; for example, a failed load of page 3 sets pageNo back to 2,
                            // and the next loadMore requests 3 again. Refreshes and page 1 are
                            // left alone.
                            if (!isRefresh && pageNo > 1) {
                                pageNo--;
                            }
                            lv.stopLoadMore();
                            lv.stopRefresh();
                            dialog.close();
                        }

                        @Override
                        public void onResponse(String response) {
                            dialog.close();
                            lv.stopLoadMore();
                            lv.stopRefresh();
                            // The reply body is itself Base64, so it is decoded before any JSON
                            // check.
                            String json = BASE64Util.getFromBase64(response);
                            try {
                                // throws if the decoded response is not valid JSON
                                new JSONObject(json);
                                // A plain substring test on the decoded text picks the outcome; if
                                // neither marker appears, nothing happens beyond the loaders
                                // already being stopped.
                                if (json.contains("success")) {
                                    CarResouceBean bean = new Gson().fromJson(json, CarResouceBean.class);
                                    if (isRefresh) {
                                        list.clear();
                                    }
                                    list.addAll(bean.getResult().getResults());
                                    // Fewer than ten rows is taken as the last page: 7 rows turns
                                    // load-more off, while exactly 10 keeps it on so another page
                                    // can be tried.
                                    if (bean.getResult().getResults().size() < 10) {
                                        lv.setPullLoadEnable(false);
                                    } else {
                                        lv.setPullLoadEnable(true);
                                    }
                                    // notifyDataSetChanged makes the list call getCount again,
                                    // which also toggles the empty-state image.
                                    adapter.notifyDataSetChanged();
                                } else if (json.contains("off_line")) {
                                    showTip();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    });
        } catch (Exception e) {
            // Reached if building the request throws, for example a JSONException from put; the
            // spinner and list loaders stop as they do on a network error, but pageNo is not
            // rolled back here.
            dialog.close();
            lv.stopLoadMore();
            lv.stopRefresh();
            e.printStackTrace();
        }
    }

    @Override
    protected void initListener() {
        lv.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                refresh();

            }

            @Override
            public void onLoadMore() {
                loadMore();

            }
        });
    }

    private void refresh() {
        // Going back to the first page with isRefresh set makes the response clear list before
        // adding the new rows.
        isRefresh = true;
        pageNo = 1;
        initdata();

    }

    private void loadMore() {
        isRefresh = false;
        // Moves to the next page before requesting; onError steps it back if that request fails.
        pageNo++;
        initdata();

    }

    @OnClick(R.id.iv_back)
    public void onViewClicked(View view) {
        // Only the back button is bound to this handler, and it finishes the screen.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    public void showTip() {
        // The stored login keys are cleared at once, before the dialog is shown, and the dialog
        // cannot be dismissed except through its single button.
        SpUtils.saveString(activity, "username", null);
        SpUtils.saveString(activity, "id", null);
        SpUtils.saveString(activity, "pwd", null);
        SpUtils.saveBoolean(activity, "islogin", false);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
        dialogBuilder.setTitle("下线通知");
        dialogBuilder.setMessage("您的账户在另一个设备登录,如非本人操作，则密码可能已泄露，为了您的账号安全，请尽快修改密码");
        dialogBuilder.setCancelable(false);
        dialogBuilder.setPositiveButton("重新登录", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Closes every tracked activity, signs out of RongIM and drops its conversations,
                // wipes shared preferences, then opens LoginActivity in a new task and finishes
                // this screen.
                ActivityCollector.finishAll();
                RongIM.getInstance().disconnect();
                RongIM.getInstance().logout();
                // The outcome of clearing conversations is ignored either way.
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
        AlertDialog alertDialog = dialogBuilder.create();
        // create() builds the dialog's window, so the window type can be set on it before show.
        alertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
        alertDialog.show();
    }

    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // getCount also switches the empty state: the background image shows when there are no
            // rows and is hidden otherwise.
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
            // A new row and holder are built on every call, so each branch below starts from the
            // layout's defaults and not from a recycled row.
            view = View.inflate(activity, R.layout.item_item_car_sourc, null);
            ViewHolder01 vh = new ViewHolder01(view);
            // A value of "0" marks an enterprise seller and shows the certification label in the
            // main colour; any other value, including null, hides the whole certification layout.
            if ("0".equals(list.get(position).getIsEnterprise())) {
                vh.tvRenZheng.setText("车行认证");
                vh.tvRenZheng.setTextColor(getResources().getColor(R.color.main));
            } else {
                vh.llRenZheng.setVisibility(View.GONE);
            }
            // An empty number string leaves the layout's default text in place.
            if (!"".equals(list.get(position).getCarResourceNum())) {
                vh.tvNum.setText(list.get(position).getCarResourceNum());
            }
            // State codes "0" to "8" each map to a label and colour; any other code, or null,
            // leaves tvState as it was inflated.
            String states = list.get(position).getState();
            if ("0".equals(states)) {
                //0待审核 1待交易
                vh.tvState.setText("待审核");
                vh.tvState.setTextColor(getResources().getColor(R.color.orange1));
            } else if ("1".equals(states)) {
                //0待审核 1待交易
                vh.tvState.setText("待交易");
                vh.tvState.setTextColor(getResources().getColor(R.color.orange1));
            } else if ("2".equals(states)) {
                vh.tvState.setText("买家已缴纳保证金");
                vh.tvState.setTextColor(getResources().getColor(R.color.green));
            } else if ("3".equals(states)) {
                vh.tvState.setText("卖家已缴纳保证金");
                vh.tvState.setTextColor(getResources().getColor(R.color.green));
            } else if ("4".equals(states)) {
                vh.tvState.setText("已成交");
                vh.tvState.setTextColor(getResources().getColor(R.color.main));
            } else if ("5".equals(states)) {
                vh.tvState.setText("冻结中");
                vh.tvState.setTextColor(getResources().getColor(R.color.gray));
            } else if ("6".equals(states)) {
                vh.tvState.setText("已下架");
                vh.tvState.setTextColor(getResources().getColor(R.color.gray));
            } else if ("7".equals(states)) {
                vh.tvState.setText("审批未通过");
                vh.tvState.setTextColor(Color.RED);
            } else if ("8".equals(states)) {
                vh.tvState.setText("等待缴纳保证金");
                vh.tvState.setTextColor(getResources().getColor(R.color.orange1));
            }
            Glide.with(activity).load("http://www.carmarket.example/" + list.get(position).getPicPath()).into(vh.iv);
            // Brand, series and model are joined with dashes, dropping empty trailing parts: all
            // three give brand-series-model, brand and series give brand-series, and brand alone
            // gives brand. Any other mix, such as brand and model with no series, shows the
            // placeholder.
            if (!TextUtils.isEmpty(list.get(position).getBrand()) && !TextUtils.isEmpty(list.get(position).getSeries()) && !TextUtils.isEmpty(list.get(position).getModels())) {
                vh.tvCheXing.setText(list.get(position).getBrand() + "-" + list.get(position).getSeries() + "-" + list.get(position).getModels());
            } else if (!TextUtils.isEmpty(list.get(position).getBrand()) && !TextUtils.isEmpty(list.get(position).getSeries()) && TextUtils.isEmpty(list.get(position).getModels())) {
                vh.tvCheXing.setText(list.get(position).getBrand() + "-" + list.get(position).getSeries());
            } else if (!TextUtils.isEmpty(list.get(position).getBrand()) && TextUtils.isEmpty(list.get(position).getSeries()) && TextUtils.isEmpty(list.get(position).getModels())) {
                vh.tvCheXing.setText(list.get(position).getBrand());
            } else {
                vh.tvCheXing.setText("暂无");
            }

            String tvMileage = String.valueOf(list.get(position).getMileage());
            vh.tvMileage.setText(tvMileage + "万公里");
            vh.tvPrice.setText(list.get(position).getPrice() + "万元");
            // The year shows the first four characters of the factory time and tvTime the first
            // ten of the add time, so both values must be at least that long for substring to
            // work.
            vh.tvYear.setText(list.get(position).getChuChangTime().toString().substring(0, 4) + "年");
            vh.tvTime.setText(list.get(position).getAddTime().toString().substring(0, 10));
            // Prefixing with "" turns any value, including null, into text, so only a bond flag
            // that prints as 0 matches; it shows the bond icon, and anything else hides it.
            String isPayBond = "" + list.get(position).getIsPayBond();
            if ("0".equals(isPayBond)) {
                vh.ivJin.setVisibility(View.VISIBLE);
            } else {
                vh.ivJin.setVisibility(View.GONE);
            }
            // position is final, so the click opens the details screen for this row's id, with
            // type "1".
            vh.rel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(activity, CarDetailsActivity.class).putExtra("id", list.get(position).getId()).putExtra("type", "1"));
                }
            });
            return view;
        }

        class ViewHolder01 {
            @InjectView(R.id.iv)
            ImageView iv;
            @InjectView(R.id.tv_chexing)
            TextView tvCheXing;
            @InjectView(R.id.tv_mileage)
            TextView tvMileage;
            @InjectView(R.id.tv_year)
            TextView tvYear;
            @InjectView(R.id.tv_price)
            TextView tvPrice;
            @InjectView(R.id.iv_jin)
            ImageView ivJin;
            @InjectView(R.id.tv_time)
            TextView tvTime;
            @InjectView(R.id.rel)
            RelativeLayout rel;
            @InjectView(R.id.tv_num)
            TextView tvNum;
            @InjectView(R.id.tv_renzheng)
            TextView tvRenZheng;
            @InjectView(R.id.ll_renzheng)
            LinearLayout llRenZheng;
            @InjectView(R.id.tv_state)
            TextView tvState;

            /**
             * Fills all twelve fields from the inflated row by way of the matching injector's
             * inject.
             */
            ViewHolder01(View view) {
                ButterKnife.inject(this, view);
            }
        }

    }
}
