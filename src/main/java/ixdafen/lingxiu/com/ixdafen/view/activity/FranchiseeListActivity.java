/*
 * Shows a paged, pull-to-refresh list of franchisees for the province saved in preferences, and
 * lets the user pick one for the flow id passed in the Intent. initdata posts a page request using
 * the shared pageNo and isRefresh state, which refresh and loadMore set before calling it. The
 * response either replaces or extends list, then redraws through MyAdapter. Tapping a row opens a
 * confirmation dialog; confirming posts the choice, and on a success result code the screen
 * returns RESULT_OK and closes. An off-line result from either request calls showTip.
 */
package ixdafen.lingxiu.com.ixdafen.view.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import ixdafen.lingxiu.com.ixdafen.R;
import ixdafen.lingxiu.com.ixdafen.bean.FranchiseeBean;
import ixdafen.lingxiu.com.ixdafen.utils.BASE64Util;
import ixdafen.lingxiu.com.ixdafen.utils.SpUtils;
import ixdafen.lingxiu.com.ixdafen.utils.ToastUtil;
import ixdafen.lingxiu.com.ixdafen.view.BaseActivity;
import ixdafen.lingxiu.com.ixdafen.widgets.XListView;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class FranchiseeListActivity extends BaseActivity {
    @InjectView(R.id.iv_back)
    ImageView ivBack;
    @InjectView(R.id.tv_title)
    TextView tvTitle;
    @InjectView(R.id.iv_bg)
    ImageView ivBg;
    @InjectView(R.id.lv)
    XListView lv;
    private MyAdapter adapter;
    /**
     * Backing data for MyAdapter. It is cleared only on a refresh and is appended to on every
     * successful page.
     */
    private List<FranchiseeBean.ResultBean> list;
    /**
     * Set by refresh and loadMore. It tells the response handler whether to replace or append, and
     * tells the error handler whether to roll pageNo back.
     */
    private boolean isRefresh;
    /**
     * 1-based page number sent with each request. It starts at 1, so the first initdata call loads
     * page one.
     */
    private int pageNo = 1;
    private String flowId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Views are bound and list and adapter are created before super.onCreate, so all of them
        // exist when the base class's code runs.
        setContentView(R.layout.act_my_appointment);
        ButterKnife.inject(this);
        list = new ArrayList<>();
        adapter = new MyAdapter();
        flowId = getIntent().getStringExtra("flowId");
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        tvTitle.setText("选择加盟商");
        lv.setAdapter(adapter);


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
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click position is shifted down by one before it indexes list, so the row at
                // position 1 selects list.get(0).
                showDialog1(position - 1);
            }
        });
        lv.setEmptyView(LayoutInflater.from(activity).inflate(R.layout.bg_nocecord, null));
    }


    @Override
    protected void initdata() {
        SpUtils.getString(activity, "myProvince");

        // The progress dialog is closed on all three exits: the error callback, the response
        // callback and the synchronous catch.
        dialog.show();
        try {
            OkHttpUtils
                    .post()
                    .url("http://www.app-backend.example/appHome.do")
                    .addParams("serviceName", "carTradeFlowApp")
                    .addParams("method", "getAllAlliance")
                    .addParams("platform", "Android")
                    .addParams("appFlag", "1")
                    .addParams("deviceIdentify", SpUtils.getString(activity, "imei"))
                    .addParams("userId", SpUtils.getString(activity, "id"))
                    .addParams("value", BASE64Util.getBase64(new JSONObject()
                            .put("pageNo", pageNo).put("province", SpUtils.getString(activity,"myProvince")).toString()))
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            e.printStackTrace();
                            // Rolls back the increment made by loadMore so that a retry asks for
                            // the same page. For example, loadMore moves pageNo from 2 to 3, and a
                            // failure returns it to 2. A refresh or page 1 is left alone.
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
                            String result = BASE64Util.getFromBase64(response);
                            Logger.json(result);

                            try {
                                // The text is parsed here only to check that it is JSON. Non-JSON
                                // output throws and skips the list update, leaving the list
                                // unchanged.
                                new JSONObject(result);

                                // A substring test on the whole decoded text rather than on one
                                // field, so "success" anywhere in it takes this branch.
                                if (result.contains("success")) {
                                    FranchiseeBean bean = new Gson().fromJson(result, FranchiseeBean.class);
                                    if (isRefresh) {
                                        list.clear();
                                    }
                                    list.addAll(bean.getResult());
                                    // Fewer than 10 rows marks the last page. A page of 7 rows
                                    // turns pull-to-load off, while a page of exactly 10 keeps it
                                    // on so the next page is tried.
                                    if (bean.getResult().size() < 10) {
                                        lv.setPullLoadEnable(false);
                                    } else {
                                        lv.setPullLoadEnable(true);
                                    }
                                    adapter.notifyDataSetChanged();

                                } else if (result.contains("off_line"))
                                    showTip();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
        }catch (Exception e){
            dialog.close();
            lv.stopLoadMore();
            lv.stopRefresh();
            e.printStackTrace();
        }


    }

    /**
     * Resets paging to page one and marks the next response as a replacement for the list.
     */
    private void refresh() {
        isRefresh = true;
        pageNo = 1;
        initdata();
    }

    /**
     * Advances to the next page. The response appends to the list, and a failed request undoes the
     * advance.
     */
    private void loadMore() {
        isRefresh = false;
        pageNo++;
        initdata();
    }


    private void showDialog1(final int position) {
        // The negative button carries the confirm label and sends the request. The positive button
        // carries the cancel label and only dismisses.
        AlertDialog.Builder adb = new AlertDialog.Builder(activity);
        adb.setTitle("温馨提示");
        adb.setMessage("确定选择该加盟商吗？");
        adb.setNegativeButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                try {
                    // Sends the user id, the chosen row's id and flowId. position must be a valid
                    // index into list. The connection timeout is set to 5000 ms.
                    OkHttpUtils
                            .post()// 选择加盟商
                            .url("http://www.app-backend.example/appHome.do")
                            .addParams("serviceName", "carTradeFlowApp")
                            .addParams("method", "chooseAllAlliance")
                            .addParams("platform", "Android")
                            .addParams("appFlag", "1")
                            .addParams("deviceIdentify", SpUtils.getString(activity, "imei"))
                            .addParams("userId", SpUtils.getString(activity, "id"))
                            .addParams("value", BASE64Util.getBase64(new JSONObject().
                                    put("userId", SpUtils.getString(activity, "id"))
                                    .put("allianceId", list.get(position).getId())
                                    .put("flowId", flowId)
                                    .toString()))
                            .build()
                            .connTimeOut(5 * 1000)
                            .execute(new StringCallback() {
                                @Override
                                public void onError(Call call, Exception e) {
                                    showToast("联网失败,请检查网络");

                                }

                                @Override
                                public void onResponse(String response) {

                                    String result = BASE64Util.getFromBase64(response);
                                    log("response", result);
                                    try {
                                        JSONObject jo = new JSONObject(result);
                                        ToastUtil.showMessage(activity, jo.getString("resultMsg"));
                                        // Unlike the list request, success here is judged by an
                                        // exact match on the resultCode field. RESULT_OK tells the
                                        // caller that a franchisee was chosen.
                                        if ("success".equals(jo.getString("resultCode"))) {
                                            setResult(RESULT_OK);
                                            finish();
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                    // This check sits outside the try, so an off-line marker still
                                    // triggers showTip even when the text failed to parse as JSON.
                                    if (result.contains("off_line"))
                                        showTip();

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


    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // getCount also toggles the background placeholder: visible when list is empty, hidden
            // otherwise. This keeps it in step with each count request from the list view.
            if (list.size() == 0) {
                ivBg.setVisibility(View.VISIBLE);
            } else {
                ivBg.setVisibility(View.GONE);
            }
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            // getItem and getItemId return placeholders; rows read list directly by position
            // instead.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A fresh row is inflated and bound on every call, and convertView is not reused.
            View view = View.inflate(activity, R.layout.item_franchisee, null);
            ViewHolder01 vh = new ViewHolder01(view);

            vh.tv_name.setText(list.get(position).getName());
            vh.tv_phone.setText(list.get(position).getPhone());

            String province = list.get(position).getProvince();//省
            String city = list.get(position).getCity();//市

            // The address shows "P-C" when province P and city C are both set, and either value
            // alone when only that one is set. It shows an empty string when neither is set.
            if (!TextUtils.isEmpty(province) && !TextUtils.isEmpty(city)) {

                vh.tv_address.setText(list.get(position).getProvince() + "-" + list.get(position).getCity());
            } else if (TextUtils.isEmpty(province) && !TextUtils.isEmpty(city)) {

                vh.tv_address.setText(city);


            } else if (!TextUtils.isEmpty(province) && TextUtils.isEmpty(city)) {

                vh.tv_address.setText(province);


            } else {
                vh.tv_address.setText("");

            }


            vh.tv_time.setText(list.get(position).getCreateDate());



            return view;
        }

        class ViewHolder01 {
            @InjectView(R.id.tv_name)
            TextView tv_name;
            @InjectView(R.id.tv_address)
            TextView tv_address;
            @InjectView(R.id.tv_time)
            TextView tv_time;
            @InjectView(R.id.tv_phone)
            TextView tv_phone;
            @InjectView(R.id.iv_logo)
            ImageView iv_logo;


            /**
             * Binding happens in the constructor, so each holder's fields are set before getView
             * fills them.
             */
            ViewHolder01(View view) {
                ButterKnife.inject(this, view);
            }
        }
    }


    @OnClick({R.id.iv_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }
}
