/*
 * Shows a paged, pull-to-refresh list of car sources from a remote service and lets the user
 * recommend one of them for the buy-car request whose id arrives in the launching intent. initdata
 * posts a Base64-encoded JSON query for the current pageNo. refresh and loadMore set pageNo and
 * isRefresh before calling it, and each reply either replaces or extends the shared list that
 * Myadapter renders. Tapping an eligible row opens a confirmation whose second option posts the
 * recommendation; success finishes with isTuiJian true, while back navigation finishes with it
 * false. A reply containing off_line calls showTip, which logs the user out.
 */
package ixdafen.lingxiu.com.ixdafen.view.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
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
import ixdafen.lingxiu.com.ixdafen.utils.ToastUtil;
import ixdafen.lingxiu.com.ixdafen.view.ActivityCollector;
import ixdafen.lingxiu.com.ixdafen.view.BaseActivity;
import ixdafen.lingxiu.com.ixdafen.widgets.XListView;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class RecommendListActivity extends BaseActivity{
    @InjectView(R.id.tv_title)
    TextView tvTitle;
    @InjectView(R.id.iv_back)
    ImageView ivBack;
    @InjectView(R.id.lv)
    XListView lv;
    @InjectView(R.id.iv_bg)
    ImageView ivBg;
    /**
     * True while the pending request came from a pull-to-refresh, so its reply replaces the list
     * instead of appending; it starts false, so a first load appends to the empty list.
     */
    private boolean isRefresh;
    /**
     * Sent as pageNum; refresh resets it to 1 and loadMore advances it before the request goes
     * out.
     */
    private int pageNo=1;
    /**
     * Rows shown by Myadapter; it must exist before any adapter call, since getCount reads it.
     */
    private List<CarResouceBean.ResultBean.ResultsBean> list;
    private Myadapter adapter;
    /**
     * Id of the buy-car request from the launching intent, sent with every recommendation.
     */
    private String buyCarId;
    /**
     * Holds only the most recently opened confirmation, and the option handler dismisses whichever
     * dialog this field holds.
     */
    private AlertView mAlterView;
    private String carResourceId;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The layout, list, injected fields and buyCarId are all set up before super.onCreate
        // runs, so they are ready for whatever it calls.
        setContentView(R.layout.activity_orderdetil);

        list = new ArrayList<>();
        ButterKnife.inject(this);
        buyCarId = getIntent().getStringExtra("buyCarId");
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        tvTitle.setText("我的发布");
        adapter = new Myadapter();
        lv.setAdapter(adapter);
        // Load-more stays off until a reply returns a full page; pull-to-refresh is available from
        // the start.
        lv.setPullLoadEnable(false);
        lv.setPullRefreshEnable(true);
    }

    @Override
    protected void initdata() {
        try {
            // The query is a JSON object holding the stored user id and pageNum, Base64-encoded
            // into the value field. Building it sits inside try because JSONObject.put can throw
            // JSONException.
            OkHttpUtils.post().url("http://www.carapp.example/appHome.do")
                    .addParams("serviceName", "carResourceApp")
                    .addParams("method", "queryCarResourceByPage")
                    .addParams("platform", "Android")
                    .addParams("appFlag", "1")
                    .addParams("deviceIdentify", SpUtils.getString(activity, "imei"))
                    .addParams("userId", SpUtils.getString(activity, "id"))
                    .addParams("value", BASE64Util.getBase64(new JSONObject()
                            .put("appraiserId",SpUtils.getString(activity,
                                    "id")).put("pageNum",pageNo).toString()))
                    .build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e) {
                    // A failed load-more rolls pageNo back so the next attempt asks for the same
                    // page: loadMore moves 1 to 2, the request fails, and pageNo returns to 1.
                    // Refresh failures and page 1 are left as they are.
                    if (!isRefresh && pageNo > 1) {
                        pageNo--;
                    }
                    // Both indicators are stopped on every outcome, so the list is not left in a
                    // loading state.
                    lv.stopLoadMore();
                    lv.stopRefresh();
                    e.printStackTrace();
                }
                @Override
                public void onResponse(String response) {
                    // Replies arrive as Base64 text and are decoded before any parsing.
                    String result = BASE64Util.getFromBase64(response);
                    lv.stopLoadMore();
                    lv.stopRefresh();
                    try {
                        // throws if the response is not valid JSON
                        new JSONObject(result);
                        // Status is found by searching the decoded text for a substring rather
                        // than reading a field, so success appearing anywhere in the reply counts.
                        if (result.contains("success")){
                            CarResouceBean bean= new Gson().fromJson(result, CarResouceBean.class);
                            if(isRefresh){
                                list.clear();
                            }
                            list.addAll(bean.getResult().getResults());
                            // Ten results count as a full page: 10 or more enables load-more,
                            // while 7 means the last page was reached and disables it.
                            if(bean.getResult().getResults().size()<10){
                                lv.setPullLoadEnable(false);
                            }else {
                                lv.setPullLoadEnable(true);
                            }
                            adapter.notifyDataSetChanged();
                        }else if (result.contains("off_line")){
                            showTip();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            // Reached only when building the request throws, so the indicators started by the pull
            // gesture are stopped here as well.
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
    /**
     * Restarts from page 1 and marks the request so its reply replaces the list.
     */
    private void refresh() {
        isRefresh=true;
        pageNo=1;
        initdata();

    }
    /**
     * Asks for the next page and marks it as an append; onError undoes the increment if the
     * request fails.
     */
    private void loadMore() {
        isRefresh=false;
        pageNo++;
        initdata();
    }
    @OnClick(R.id.iv_back)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                // Leaving without recommending reports isTuiJian false to the caller; the back key
                // does the same below.
                setResult(RESULT_OK,new Intent().putExtra("isTuiJian",false));
                finish();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key so the caller receives a result with isTuiJian false rather than a
        // plain cancel.
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(RESULT_OK,new Intent().putExtra("isTuiJian",false));
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void showTip() {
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
            public void onClick(DialogInterface dialog, int which) {
                // The button closes every tracked activity, disconnects and logs out of RongIM,
                // and clears its conversations with no handling of the outcome. It then wipes
                // shared preferences and opens LoginActivity in a new task.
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
        AlertDialog alertDialog = dialogBuilder.create();
        alertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
        alertDialog.show();
        //点击屏幕外不可取消dialog
    }
    /**
     * Reads the outer list and views directly, so it picks up every change once
     * notifyDataSetChanged is called.
     */
    class Myadapter extends BaseAdapter {
        @Override
        public int getCount() {
            // getCount also toggles the empty-state image, showing it for 0 rows and hiding it
            // otherwise, so it updates each time the list asks for a count.
            if (list.size() == 0) {
                ivBg.setVisibility(View.VISIBLE);
            } else {
                ivBg.setVisibility(View.GONE);
            }
            return list.size();
        }
        /**
         * getItem and getItemId return placeholders; rows are read from list by position instead.
         */
        @Override
        public Object getItem(int position) {
            return null;
        }
        @Override
        public long getItemId(int position) {
            return 0;
        }
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final int num=position;
            ViewHolder vh = null;
            // Only fresh views are inflated and bound to a new holder; recycled views reuse the
            // holder stored in their tag.
            if (convertView == null) {
                convertView = View.inflate(activity, R.layout.item_item_car_source, null);
                vh = new ViewHolder(convertView);
                convertView.setTag(vh);
            }
            vh = (ViewHolder) convertView.getTag();
            // Image paths are relative and are appended to the service host.
            Glide.with(activity).load("http://www.carapp.example/" + list.get(position).getPicPath()).into(vh.iv);
            vh.tvCheXing.setText(list.get(position).getBrand() + list.get(position).getSeries());
            vh.tvMileage.setText(list.get(position).getMileage() + "万公里");
            vh.tvPrice.setText(list.get(position).getPrice() + "万元");
            // Only the first four characters of the factory time are shown as the year, and the
            // first ten of the add time as the date.
            vh.tvYear.setText(list.get(position).getChuChangTime().toString().substring(0, 4) + "年");
            vh.tvTime.setText(list.get(position).getAddTime().toString().substring(0,10));
            // Appending an empty string turns the flag into text whatever its type, so the check
            // matches a number or a string 0; 0 shows ivJin.
            String isPayBond=list.get(position).getIsPayBond()+"";
            if("0".equals(isPayBond)) {
                vh.ivJin.setVisibility(View.VISIBLE);
            }else {
                vh.ivJin.setVisibility(View.GONE);
            }
            //设置点击每一项弹出推荐的对话框
            vh.rel.setOnClickListener(new View.OnClickListener() {
                OnItemClickListener monItemClickListener = new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object o,int position) {
                        switch (position){
                            case 0:
                                // Index 0 is the cancel option, which only closes the dialog.
                                mAlterView.dismiss();
                                break;
                            case 1:
                                mAlterView.dismiss();
                                try {
                                    // Index 1 confirms: it posts buyCarId together with the chosen
                                    // row's id as the recommendation.
                                    OkHttpUtils.post().url("http://www.carapp.example/appHome.do").addParams("serviceName", "buyCarApp")
                                            .addParams("method", "replyBuyCar").addParams("platform", "Android").addParams("appFlag", "1")
                                            .addParams("deviceIdentify", SpUtils.getString(activity, "imei"))
                                            .addParams("userId", SpUtils.getString(activity, "id"))
                                            .addParams("value", BASE64Util.getBase64(new JSONObject().put("buyCarId", buyCarId).put("carResourceId",list.get(num).getId()).toString())).build().execute(new StringCallback() {
                                        @Override
                                        public void onError(Call call, Exception e) {
                                            e.printStackTrace();
                                        }

                                        @Override
                                        public void onResponse(String response) {
                                            String result = BASE64Util.getFromBase64(response);
                                            try {
                                                JSONObject jo = new JSONObject(result);
                                                ToastUtil.showMessage(activity, jo.getString("resultMsg"));
                                                // The server message is shown whatever the outcome;
                                                // success returns isTuiJian true to the caller and
                                                // closes the screen.
                                                if (result.contains("success")) {
                                                    setResult(RESULT_OK,new Intent().putExtra("isTuiJian",true));
                                                    finish();
                                                } else if (result.contains("off_line")) {
                                                    showTip();
                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;
                        }
                    }
                };
                @Override
                public void onClick(View v) {
                    initAlertView();
                }

                private void initAlertView() {
                    // Only rows whose state is 1 can be recommended; other rows get a toast and no
                    // dialog.
                    if("1".equals(list.get(position).getState())) {
                        mAlterView = new AlertView("确认推荐该车源吗？", null, null, null,
                                new String[]{"取消", "确定"},
                                activity, AlertView.Style.Alert, monItemClickListener).setCancelable(true);
                        mAlterView.show();
                    }else {
                        ToastUtil.showMessage(activity,"该车源未审核或已被预约，暂不能推荐");
                    }
                }
            });
            return convertView;
        }
    /**
     * Holds one row's views; the constructor binds them from the inflated item view.
     */
    class ViewHolder {
        @InjectView(R.id.tv_time)
        TextView tvTime;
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
        @InjectView(R.id.rel)
        RelativeLayout rel;
        ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }
  }
}
