/*
 * Shows a paged list of franchise stores for the city kept in preferences, appending each page to
 * one list that MyAdapter renders. initdata sends city and pageNo, and its callback parses the
 * reply with Gson, clears the list first only on refresh, and turns off pull-to-load at the last
 * page. Pull-down resets to page one and pull-up advances a page; both share pageNo, isRefresh and
 * totlePageNum with the callback and set them before calling initdata.
 */
package ixdafen.lingxiu.com.ixdafen.view.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import ixdafen.lingxiu.com.ixdafen.R;
import ixdafen.lingxiu.com.ixdafen.bean.FranchiseeDetilsBean;
import ixdafen.lingxiu.com.ixdafen.utils.DateUtils;
import ixdafen.lingxiu.com.ixdafen.utils.MyCallBack;
import ixdafen.lingxiu.com.ixdafen.utils.MyOkHttps;
import ixdafen.lingxiu.com.ixdafen.utils.SpUtils;
import ixdafen.lingxiu.com.ixdafen.view.BaseActivity;
import ixdafen.lingxiu.com.ixdafen.widgets.XListView;

import okhttp3.Call;

/**
 * Description: 展示所有加盟店（车行）
 */

public class ShowFranchiseeActivity extends BaseActivity {

    @InjectView(R.id.iv_back)
    ImageView ivBack;
    @InjectView(R.id.tv_title)
    TextView tvTitle;
    @InjectView(R.id.lv)
    XListView lv;
    /**
     * One-based number of the page last requested.
     */
    private int pageNo = 1;
    private Gson gson;
    private MyAdapter myAdapter;
    private List<FranchiseeDetilsBean.ResultBean.ResultsBean> list = new ArrayList<>();
    private String city;
    /**
     * True while the pending request is a pull-down refresh; it tells the callback to replace rows
     * and the error path to keep pageNo.
     */
    private boolean isRefresh = false;
    /**
     * Page count from the latest successful reply; it stays 0 until one arrives, so an earlier
     * pull-up only shows the toast.
     */
    private int totlePageNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Layout and field binding come before super.onCreate, so anything it reaches can already
        // use ivBack, tvTitle and lv.
        setContentView(R.layout.activity_show_franchisee);
        ButterKnife.inject(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        tvTitle.setText("车行管理");

        gson = new Gson();
        city = SpUtils.getString(activity, "city");

        myAdapter = new MyAdapter();
        lv.setAdapter(myAdapter);

        // An empty view is only shown when it sits in the layout, so it is added to the list's
        // parent; setEmptyView then swaps the two as the adapter count reaches or leaves zero.
        View view = LayoutInflater.from(activity).inflate(R.layout.bg_nocecord1, null);
        ((ViewGroup) lv.getParent()).addView(view);  //拿到listview的容器
        //给listview设置空的空间提示
        lv.setEmptyView(view);
    }

    @Override
    protected void initdata() {
        dialog.show();
        JSONObject json = new JSONObject();
        json.put("city", city);
        json.put("pageNo", String.valueOf(pageNo));

        MyOkHttps.getInstance("chehangApp", "getCheHangByTemp", json, new MyCallBack(activity, dialog, lv) {
            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                // A failed load-more undoes its increment so the next pull-up asks for that page
                // again: page 3 fails, pageNo drops to 2, and onLoadMore raises it back to 3.
                if (!isRefresh && pageNo > 1) {
                    pageNo--;
                }
            }

            @Override
            public void isSuccess(String result) {
                lv.stopRefresh();
                lv.stopLoadMore();
                if (gson == null) {
                    gson = new Gson();
                }

                Logger.d(result);
                dialog.close();
                FranchiseeDetilsBean fb = gson.fromJson(result, FranchiseeDetilsBean.class);

                // Only a refresh replaces the rows; a load-more appends, so page 2 follows page 1.
                if (isRefresh && list.size() != 0) {
                    list.clear();
                }

                totlePageNum = fb.getResult().getTotalPages();
                list.addAll(fb.getResult().getResults());
                myAdapter.notifyDataSetChanged();

                // With 3 total pages, loading page 3 disables pull-up until onRefresh re-enables
                // it; with 0 pages, pageNo 1 never matches, so it stays on.
                if (pageNo == totlePageNum){
                    lv.setPullLoadEnable(false);
                }
            }
        });
    }

    @Override
    protected void initListener() {
        lv.setPullLoadEnable(true);
        lv.setPullRefreshEnable(true);  //设置上拉下拉刷新的开关
        lv.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                lv.setRefreshTime("上次刷新时间 : " + DateUtils.getCurrentTime());
                // Starting again at page one with isRefresh set makes the callback discard the old
                // rows, and re-enabling pull-up undoes an earlier last-page disable.
                pageNo = 1;
                isRefresh = true;
                lv.setPullLoadEnable(true);
                initdata();
            }

            @Override
            public void onLoadMore() {
                // Asks for a further page only while pageNo is below the last known total.
                if (pageNo < totlePageNum) {
                    pageNo++;
                    isRefresh = false;
                    initdata();
                } else {
                    showToast("已加载完全部数据");
                }
            }
        });
    }

    @OnClick({R.id.iv_back})
    public void onViewClicked() {
        finish();
    }

    public class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Reads the activity's list directly, so the shown rows change only after
            // notifyDataSetChanged.
            return list == null ? 0 : list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Only a new row is inflated and given a holder as its tag; a recycled row keeps the
            // holder it already carries.
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.frenchisee_item, parent, false);
                ViewHolder viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            }

            ViewHolder viewHolder = (ViewHolder) convertView.getTag();
            FranchiseeDetilsBean.ResultBean.ResultsBean rb = list.get(position);

            viewHolder.tvName.setText(rb.getName());

            if (TextUtils.isEmpty(rb.getAddress())) {
                viewHolder.tvAddress.setText("暂无数据");
            }else {
                viewHolder.tvAddress.setText(rb.getAddress());
            }

            // The phone view shows the license number, or a placeholder when it is empty.
            if (TextUtils.isEmpty(rb.getLicenseNo())) {
                viewHolder.tvPhone.setText("暂无数据");
            }else {
                viewHolder.tvPhone.setText(rb.getLicenseNo());
            }

            // The charger name is shown whenever a charger id exists, whatever the name holds.
            if (!TextUtils.isEmpty(rb.getChagerId())) {
                viewHolder.tvPrincipal.setText(rb.getChagerName());
            }else {
                viewHolder.tvPrincipal.setText("暂无指派负责人");
            }

            // Only state "0" selects un_forbidden; any other value, null included, selects
            // forbidden.
            if ("0".equals(rb.getState())) {
                Glide.with(activity).load(R.mipmap.un_forbidden).into(viewHolder.ivLogo);
            }else {
                Glide.with(activity).load(R.mipmap.forbidden).into(viewHolder.ivLogo);
            }

            return convertView;
        }

        public class ViewHolder {
            @InjectView(R.id.tv_name)
            TextView tvName;
            @InjectView(R.id.iv_logo)
            ImageView ivLogo;
            @InjectView(R.id.tv_principal)
            TextView tvPrincipal;
            @InjectView(R.id.tv_phone)
            TextView tvPhone;
            @InjectView(R.id.tv_address)
            TextView tvAddress;

            public ViewHolder(View view) {
                ButterKnife.inject(this, view);
            }
        }
    }
}
