/*
 * Shows a paged list of records fetched by form POST; each row has three text fields, a status
 * label and a phone number that can be dialed. initdata posts the user id and pageNo. Its callback
 * either replaces the shared list (after a refresh) or extends it, then calls
 * notifyDataSetChanged, and MyAdapter renders that list. The XListView listener drives paging:
 * pull-to-refresh goes through refresh, which resets to page 1, while load-more advances pageNo
 * first. pageNo, isRefresh and list are state shared by the listener, the request callbacks and
 * the adapter.
 */
package ixdafen.lingxiu.com.ixdafen.view.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import ixdafen.lingxiu.com.ixdafen.R;
import ixdafen.lingxiu.com.ixdafen.bean.ShangJiBean;
import ixdafen.lingxiu.com.ixdafen.utils.SpUtils;
import ixdafen.lingxiu.com.ixdafen.utils.ToastUtil;
import ixdafen.lingxiu.com.ixdafen.view.BaseActivity;
import ixdafen.lingxiu.com.ixdafen.widgets.XListView;

import okhttp3.Call;

public class BusinessActivity extends BaseActivity {

    @InjectView(R.id.iv_back)
    ImageView ivBack;
    @InjectView(R.id.tv_title)
    TextView tvTitle;
    @InjectView(R.id.lv)
    XListView lv;
    @InjectView(R.id.iv_bg)
    ImageView ivBg;


    /**
     * Page to request next: starts at 1, refresh sets it back to 1, load-more raises it, and a
     * failed load-more lowers it again.
     */
    private int pageNo = 1;
    /**
     * True after a pull-to-refresh until the next load-more. It makes onResponse clear list before
     * adding, and stops onError from rolling pageNo back.
     */
    private boolean isRefresh;
    private MyAdapter adapter;
    /**
     * Rows shown by MyAdapter. The list is created once in onCreate and afterwards is only cleared
     * or appended to, so the adapter always reads the same object.
     */
    private List<ShangJiBean.ObjBean.ResultsBean> list;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_orderdetil);
        ButterKnife.inject(this);
        list = new ArrayList<>();
        super.onCreate(savedInstanceState);
    }

    /**
     * 初始化view
     */
    @Override
    protected void initView() {
        tvTitle.setText("交广商机");
        // Load-more stays off until a response returns a full page of 10 rows (see onResponse).
        lv.setPullLoadEnable(false);
        lv.setPullRefreshEnable(true);
        adapter = new MyAdapter();
        lv.setAdapter(adapter);
    }

    /**
     * 获取网络数据
     */
    @Override
    protected void initdata() {
        PostFormBuilder post = OkHttpUtils.post();

        // The user id is read from SpUtils under key "id"; pageNo is sent as text, e.g. "2" for
        // the second page.
        post.addParams("userId", SpUtils.getString(activity, "id"));
        post.addParams("pageNo", String.valueOf(pageNo));
        // All three timeouts are 20000 ms, that is 20 seconds.
        post.url("http://api.carapp.example/carBusiness/getBusinessListDataByPid.html")
                .build()
                .readTimeOut(20000)
                .writeTimeOut(20000)
                .connTimeOut(20000)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // Both the refresh and the load-more indicators are stopped, whichever one
                        // started this request.
                        dialog.close();
                        lv.stopLoadMore();
                        lv.stopRefresh();
                        // Undoes the increment made in onLoadMore so the same page is asked for
                        // again. A failed load of page 3 leaves pageNo at 2, and the next
                        // load-more requests 3 again. After a refresh pageNo stays at 1.
                        if (!isRefresh && pageNo > 1) {
                            pageNo--;
                        }
                        showToast("联网失败,请检查网络");
                    }

                    @Override
                    public void onResponse(String response) {
                        dialog.close();
                        Logger.d(response);
                        JSONObject json = JSON.parseObject(response);
                        lv.stopLoadMore();
                        lv.stopRefresh();
                        // The response is parsed twice: fastjson reads the result flag and msg,
                        // and only on success does Gson map the whole body to ShangJiBean.
                        if (json.getBoolean("result")) {

                            ShangJiBean bean = new Gson().fromJson(response, ShangJiBean.class);
                            // A refresh replaces the old rows; a load-more appends page pageNo to
                            // them.
                            if (isRefresh) {
                                list.clear();
                            }
                            list.addAll(bean.getObj().getResults());
                            // Fewer than 10 rows is taken as the last page. 7 rows turns load-more
                            // off; exactly 10 keeps it on, so one more page, possibly empty, may
                            // be requested.
                            if (bean.getObj().getResults().size() < 10) {
                                lv.setPullLoadEnable(false);
                            } else {
                                lv.setPullLoadEnable(true);
                            }
                            adapter.notifyDataSetChanged();
                        } else {
                            // On a false result the server's msg is shown and load-more is turned
                            // off; list is left unchanged.
                            ToastUtil.showMessage(activity, json.getString("msg"));
                            lv.setPullLoadEnable(false);
                        }

                    }
                });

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
                // pageNo is raised before the request so that initdata sends the next page;
                // onError lowers it again if the request fails.
                pageNo++;
                isRefresh = false;
                initdata();
            }
        });
    }

    /**
     * 刷新
     */
    private void refresh() {
        // Setting isRefresh makes the response replace list instead of appending to it.
        isRefresh = true;
        pageNo = 1;
        initdata();
    }


    @OnClick(R.id.iv_back)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }



    /**
     * Renders list into item_jg_sj rows, reusing row views through ViewHolder01 tags.
     */
    class MyAdapter extends BaseAdapter {


        @Override
        public int getCount() {
            // getCount also works as the empty-state switch: each time the list view asks for the
            // count, ivBg is shown for an empty list and hidden otherwise.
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

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {


            // Only a newly inflated row gets a holder; a recycled convertView already carries one
            // in its tag.
            if (convertView == null) {
                convertView = View.inflate(activity, R.layout.item_jg_sj, null);
                ViewHolder01 vh = new ViewHolder01(convertView);
                convertView.setTag(vh);
            }
            ViewHolder01 vh = (ViewHolder01) convertView.getTag();
            vh.tvPinPai.setText(list.get(position).getBrand());
            vh.tvCheXi.setText(list.get(position).getSeries());
            vh.tvCheXing.setText(list.get(position).getModels());
            String stage = list.get(position).getByStages();
            // "0" and "1" map to the first two labels. Anything else, null included, shows the
            // third.
            if ("0".equals(stage)) {
                vh.isFenQi.setText("是");
            } else if ("1".equals(stage)) {
                vh.isFenQi.setText("否");
            } else {
                vh.isFenQi.setText("暂无");
            }
            vh.tvPhone.setText(list.get(position).getTel());
            // The phone is read back from the text view and captured for this row only. The
            // listener is replaced on every bind, so a recycled row dials its current number, not
            // an old one.
            final String phone = vh.tvPhone.getText().toString().trim();
            vh.ivTel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // An empty phone does nothing. Otherwise ACTION_DIAL opens the dialer with the
                    // number filled in, without placing the call.
                    if (!TextUtils.isEmpty(phone)) {
                        Intent intent = new Intent();
                        Uri uri = Uri.parse("tel:" + phone);
                        intent.setAction("android.intent.action.DIAL");
                        intent.setData(uri);
                        startActivity(intent);
                    }
                }
            });
            return convertView;
        }

        /**
         * Holds one row's views so getView can bind them without looking them up again.
         */
        class ViewHolder01 {
            @InjectView(R.id.tv_pinpai)
            TextView tvPinPai;
            @InjectView(R.id.tv_chexi)
            TextView tvCheXi;
            @InjectView(R.id.tv_chexing)
            TextView tvCheXing;
            @InjectView(R.id.tv_isfenqi)
            TextView isFenQi;
            @InjectView(R.id.tv_phone)
            TextView tvPhone;
            @InjectView(R.id.iv_tel)
            ImageView ivTel;

            ViewHolder01(View view) {
                ButterKnife.inject(this, view);
            }
        }
    }
}
