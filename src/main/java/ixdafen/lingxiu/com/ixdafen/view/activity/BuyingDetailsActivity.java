/*
 * Shows one purchase request as a header row (brand, collect toggle, grid of requirement tags)
 * followed by a paged list of matching cars. initdata posts a Base64-encoded JSON request with
 * buyCarId, the stored user id and pageNo; the decoded reply becomes bean, updates isCollect and
 * collectionId, fills infoList once and appends to or replaces list according to isRefresh.
 * Pull-to-load, the collect buttons and the recommend screen's result all reload through refresh
 * or onLoadMore. Leaving compares isCollect with fristCollect to report an isChange result, and an
 * off_line reply runs showTip to sign the user out.
 */
package ixdafen.lingxiu.com.ixdafen.view.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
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
import ixdafen.lingxiu.com.ixdafen.bean.BuyCarBean;
import ixdafen.lingxiu.com.ixdafen.utils.BASE64Util;
import ixdafen.lingxiu.com.ixdafen.utils.DataCleanManager;
import ixdafen.lingxiu.com.ixdafen.utils.SpUtils;
import ixdafen.lingxiu.com.ixdafen.utils.ToastUtil;
import ixdafen.lingxiu.com.ixdafen.view.ActivityCollector;
import ixdafen.lingxiu.com.ixdafen.view.BaseActivity;
import ixdafen.lingxiu.com.ixdafen.widgets.MyListView;
import ixdafen.lingxiu.com.ixdafen.widgets.NoScrollGridView;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The inherited activity field serves as the Context for every request, toast, dialog, intent and
 * Glide call here.
 */
public class BuyingDetailsActivity extends BaseActivity {

    /**
     * Bound by ButterKnife.inject in onCreate; the injector also routes clicks on ivBack and
     * tvTuiJian to onViewClicked.
     */
    @InjectView(R.id.iv_back)
    ImageView ivBack;
    @InjectView(R.id.tv_title)
    TextView tvTitle;

    @InjectView(R.id.lv)
    MyListView lv;
    @InjectView(R.id.tv_tuijian)
    TextView tvTuiJian;
    @InjectView(R.id.ll_tuijian)
    LinearLayout llTuiJian;
    /**
     * Last successful reply, replaced on every success. MyAdapter's header row reads it, which
     * works because the adapter is attached to lv only after bean is first set.
     */
    private BuyCarBean bean;
    /**
     * Collect flag from the server: "1" shows the not-collected state and a tap adds a collection,
     * "0" shows collected and a tap cancels. A reply with a null flag leaves the old value.
     */
    private String isCollect;
    /**
     * Id sent with cancelCollection; like isCollect, it keeps its old value when a reply has none.
     */
    private String collectionId;
    private String buyCarId;
    /**
     * Car rows of every page loaded so far, shown by MyAdapter from position 1 on.
     */
    private List<BuyCarBean.ResultBean.CarListBean.ResultsBean> list;
    private MyAdapter adapter;
    private MAdapter mAdapter;
    /**
     * Requirement tags for the header grid: car age, emission, price, then one entry per city or a
     * single nationwide entry. Built once, from the first successful reply.
     */
    private List<String> infoList;
    /**
     * Chooses what the next successful reply does to list: true clears it first, false appends. It
     * also keeps onError from rolling back pageNo during a refresh.
     */
    private boolean isRefresh;
    /**
     * 1-based page requested by initdata; onLoadMore increments it before the call and onError
     * undoes that increment.
     */
    private int pageNo = 1;
    /**
     * Value of isCollect captured in initListener, or "0" when it was empty; back navigation
     * compares against it to tell whether the collect state changed.
     */
    private String fristCollect = null;
    /**
     * Request code for RecommendListActivity, matched in onActivityResult.
     */
    private static final int TUIJIAN = 1;

    /**
     * Inflates and binds the views and reads buyCarId from the launching intent before calling
     * super.onCreate, so both are ready if the base class's onCreate uses them.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.act_buy_details);
        ButterKnife.inject(this);
        buyCarId = getIntent().getStringExtra("id");
        super.onCreate(savedInstanceState);
    }

    /**
     * Creates the empty lists and both adapters but does not attach MyAdapter; initdata attaches
     * it on the first successful reply. Pull-down refresh is off, loading more on scroll is on.
     */
    @Override
    protected void initView() {
        tvTitle.setText("求购");
        list = new ArrayList<>();
        infoList = new ArrayList<>();
        adapter = new MyAdapter();
        mAdapter = new MAdapter();
        lv.setPullRefreshEnable(false);
        lv.setPullLoadEnable(true);

    }

    /**
     * Requests the page given by pageNo. Callers set pageNo and isRefresh first: refresh uses page
     * 1 with replacement, onLoadMore the next page with appending.
     */
    @Override
    protected void initdata() {
        try {
            // The value parameter is the Base64 form of a JSON object with buyCarId, appraiserId
            // (the stored user id) and pageNo, read at the moment of the call.
            OkHttpUtils.post().url("http://www.carapp.example/appHome.do")
                    .addParams("serviceName", "buyCarApp")
                    .addParams("method", "replyList")
                    .addParams("platform", "Android")
                    .addParams("appFlag", "1")
                    .addParams("deviceIdentify", SpUtils.getString(activity, "imei"))
                    .addParams("userId", SpUtils.getString(activity, "id"))
                    .addParams("value", BASE64Util.
                            getBase64(new JSONObject().put("buyCarId", buyCarId)
                                    .put("appraiserId", SpUtils.getString(activity, "id"))
                                    .put("pageNo", pageNo).toString())).build().execute(
                    new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            // Rolls back a failed load-more so the next attempt asks for the same
                            // page again, e.g. pageNo 3 fails and drops to 2, and the next
                            // onLoadMore requests 3. A refresh is already on page 1 and is left
                            // alone.
                            if (!isRefresh && pageNo > 1) {
                                pageNo--;
                            }
                            // Both indicators are stopped whichever kind of load was running.
                            lv.stopLoadMore();
                            lv.stopRefresh();
                            e.printStackTrace();
                        }

                        @Override
                        public void onResponse(String response) {
                            // Indicators are stopped before parsing, so they also end when the
                            // reply is not valid JSON or lacks success.
                            lv.stopLoadMore();
                            lv.stopRefresh();
                            String fromBase64 = BASE64Util.getFromBase64(response);
                            try {
                                // throws JSONException if the response is not valid JSON
                                new JSONObject(fromBase64);
                                // Success and off_line are detected by searching the whole decoded
                                // text, not by reading a field.
                                if (fromBase64.contains("success")) {
                                    bean = new Gson().fromJson(fromBase64, BuyCarBean.class);
                                    // Collect state is only overwritten when the reply carries it,
                                    // so a reply without it keeps the last known state.
                                    if (bean.getResult().getIsCollect() != null) {
                                        isCollect = bean.getResult().getIsCollect();
                                    }
                                    if (bean.getResult().getCollectionId() != null) {
                                        collectionId = bean.getResult().getCollectionId();
                                    }
                                    // Hides the recommend bar when the stored user id equals the
                                    // request's appraiserId.
                                    if (SpUtils.getString(activity, "id").equals(bean.getResult().getBucar().getAppraiserId())) {
                                        llTuiJian.setVisibility(View.GONE);
                                    }
                                    // Tags are built only while infoList is empty, so later pages
                                    // and refreshes do not add duplicates.
                                    if (infoList.size() == 0) {
                                        String minAge = "" + bean.getResult().getBucar().getMinAge();
                                        String maxAge = "" + bean.getResult().getBucar().getMaxAge();
                                        String paifang = bean.getResult().getBucar().getEmissionStandard();
                                        // A request listing all three emission standards is shown
                                        // as a single no-limit tag instead of the list.
                                        if ("国三，国四，国五".equals(paifang)) {
                                            paifang = "排放不限";
                                        }

                                        String minPrice = bean.getResult().getBucar().getMinPrice() + "";
                                        String maxPrice = bean.getResult().getBucar().getMaxPrice() + "";

                                        // Drops the last two characters of each price's string
                                        // form, so 12.0 and 20.0 yield the tag "12-20万元".
                                        minPrice = minPrice.substring(0, minPrice.length() - 2);
                                        maxPrice = maxPrice.substring(0, maxPrice.length() - 2);

                                        String price = minPrice + "-" + maxPrice + "万元";

                                        String cheling;
                                        // A minimum age of 0 gives a within-N-years tag, e.g. max
                                        // 5 gives "5年以内"; otherwise a range, e.g. min 2 and max 5
                                        // give "2-5年".
                                        if ("0".equals(minAge)) {
                                            cheling = maxAge + "年以内";
                                        } else {
                                            cheling = minAge + "-" + maxAge + "年";
                                        }

                                        infoList.add(cheling);
                                        infoList.add(paifang);
                                        infoList.add(price);

                                        // Concatenating with "" turns null into "null", so this
                                        // branch is taken only when province and city are both
                                        // empty strings.
                                        if ("".equals("" + bean.getResult().getBucar().getProvince()) &&
                                                "".equals("" + bean.getResult().getBucar().getCity())) {
                                            infoList.add("全国");
                                        } else {
                                            String city = bean.getResult().getBucar().getCity();
                                            // Each comma-separated city becomes its own tag, e.g.
                                            // "A,B" adds two tags.
                                            String[] citylist = city.split(",");

                                            for (int i = 0; i < citylist.length; i++) {
                                                infoList.add(citylist[i]);
                                            }
                                        }
                                    }
                                    // Clears before adding so a refresh shows page 1 alone instead
                                    // of appending it.
                                    if (isRefresh) {
                                        list.clear();
                                    }
                                    list.addAll(bean.getResult().getCarList().getResults());

                                    // A page with fewer than 10 rows is taken as the last one,
                                    // e.g. 7 rows turns off loading more.
                                    if (bean.getResult().getCarList().getResults().size() < 10) {
                                        lv.setPullLoadEnable(false);
                                    } else if (list.size() == 0) {
                                        // The listener returns true for every action, so the list
                                        // consumes all touch events once it is set.
                                        lv.setOnTouchListener(new View.OnTouchListener() {
                                            public boolean onTouch(View v, MotionEvent event) {
                                                switch (event.getAction()) {
                                                    case MotionEvent.ACTION_MOVE:
                                                        return true;
                                                }
                                                return true;
                                            }
                                        });
                                    }

                                    // After the first attach only the data change is signalled and
                                    // the callback returns, so setAdapter runs once, on the first
                                    // success.
                                    if (lv.getAdapter() != null) {
                                        adapter.notifyDataSetChanged();
                                        return;
                                    }
                                    lv.setAdapter(adapter);

                                } else if (fromBase64.contains("off_line")) {
                                    // The server reports the session as ended; showTip signs the
                                    // user out.
                                    showTip();
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
            );
        } catch (Exception e) {
            // Catches failures while building the request, such as JSONException from put, and
            // ends the indicators here.
            lv.stopLoadMore();
            lv.stopRefresh();
            e.printStackTrace();
        }
    }

    /**
     * Wires the pull actions to reloads and snapshots the collect flag, taking whatever isCollect
     * holds when this runs.
     */
    @Override
    protected void initListener() {
        lv.setXListViewListener(new MyListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                refresh();
            }

            @Override
            public void onLoadMore() {
                // Moves to the next page in append mode before loading; onError rolls pageNo back
                // if the request fails.
                pageNo++;
                isRefresh = false;
                initdata();
            }
        });

        // An empty or null isCollect is recorded as "0", so back navigation reports a change
        // whenever isCollect later differs from that.
        if (!TextUtils.isEmpty(isCollect)) {
            fristCollect = isCollect;
        } else {
            fristCollect = "0";
        }
    }

    /**
     * Reloads from page 1 and replaces list; the header is redrawn from the new bean and collect
     * flag, while infoList keeps its existing tags.
     */
    private void refresh() {
        isRefresh = true;
        pageNo = 1;
        initdata();
    }

    /**
     * On back, if the collect flag differs from fristCollect the activity returns RESULT_OK with
     * isChange, finishes itself and returns false; otherwise the normal back handling runs.
     * fristCollect must already be set by initListener.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!fristCollect.equals(isCollect)) {
                setResult(RESULT_OK, new Intent().putExtra("isChange", true));
                finish();
            } else {
                return super.onKeyDown(keyCode, event);
            }
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Shared click handler for the back icon and the recommend text, dispatched by view id.
     */
    @OnClick({R.id.iv_back, R.id.tv_tuijian})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_tuijian:
                // Opens the recommend list for this request; a result reporting isTuiJian reloads
                // this screen in onActivityResult.
                startActivityForResult(new Intent(activity, RecommendListActivity.class)
                        .putExtra("buyCarId", buyCarId), TUIJIAN);
                break;
            case R.id.iv_back:
                // Same change check as onKeyDown, but finish runs whether or not a result was set.
                if (!fristCollect.equals(isCollect)) {
                    setResult(RESULT_OK, new Intent().putExtra("isChange", true));
                }
                finish();
                break;
        }
    }


    /**
     * Only a RESULT_OK reply to the TUIJIAN request with isTuiJian true triggers a refresh; other
     * results are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case TUIJIAN:
                    if (data != null && data.getBooleanExtra("isTuiJian", false)) {
                        refresh();
                    }
                    break;
            }
        }
    }

    /**
     * List adapter with one header row at position 0 and one car row per entry in list, so
     * positions 1..n map to list indexes 0..n-1. Two view types keep header and car rows from
     * being recycled into each other.
     */
    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // The extra 1 is the header row, shown even when list is empty.
            return list.size() + 1;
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
        public int getItemViewType(int position) {
            int TYPE;
            if (position == 0) {
                TYPE = 0;
            } else {
                TYPE = 1;
            }
            return TYPE;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // The header is inflated anew on each call and filled from bean, isCollect and
            // infoList as they are at that moment, so notifyDataSetChanged picks up new state.
            if (position == 0) {
                convertView = View.inflate(activity, R.layout.act_addhead, null);
                TextView tvBrand = (TextView) convertView.findViewById(R.id.tv_brand);
                TextView tvCollect = (TextView) convertView.findViewById(R.id.tv_collect);
                ImageView ivCollect = (ImageView) convertView.findViewById(R.id.iv_collect);
                NoScrollGridView gv = (NoScrollGridView) convertView.findViewById(R.id.gv);
                // The grid shares infoList with MAdapter, so tags built in initdata appear here.
                gv.setAdapter(mAdapter);

                // Joins the non-empty parts of model name, series and models with "-": all three,
                // name and series, or name alone. Any other combination, such as an empty name, or
                // models set while series is empty, shows the fallback text.
                if (!TextUtils.isEmpty(bean.getResult().getBucar().getModelName()) &&
                        !TextUtils.isEmpty(bean.getResult().getBucar().getSeries()) &&
                        !TextUtils.isEmpty(bean.getResult().getBucar().getModels())) {
                    tvBrand.setText(bean.getResult().getBucar().getModelName()
                            + "-" + bean.getResult().getBucar().getSeries() + "-"
                            + bean.getResult().getBucar().getModels());
                } else if (!TextUtils.isEmpty(bean.getResult().getBucar().getModelName()) &&
                        !TextUtils.isEmpty(bean.getResult().getBucar().getSeries()) &&
                        TextUtils.isEmpty(bean.getResult().getBucar().getModels())) {
                    tvBrand.setText(bean.getResult().getBucar().getModelName()
                            + "-" + bean.getResult().getBucar().getSeries());
                } else if (!TextUtils.isEmpty(bean.getResult().getBucar().getModelName()) &&
                        TextUtils.isEmpty(bean.getResult().getBucar().getSeries()) &&
                        TextUtils.isEmpty(bean.getResult().getBucar().getModels())) {
                    tvBrand.setText(bean.getResult().getBucar().getModelName());
                } else {
                    tvBrand.setText("暂无");
                }

                int resouce;

                // Icon and label follow isCollect: "0" shows the collected state, "1" and any
                // other value the not-collected state.
                if ("1".equals(isCollect)) {
                    tvCollect.setText("未收藏");
                    resouce = R.mipmap.collect01;
                    Glide.with(activity).load(resouce).into(ivCollect);
                } else if ("0".equals(isCollect)) {
                    tvCollect.setText("已收藏");
                    resouce = R.mipmap.collect02;
                    Glide.with(activity).load(resouce).into(ivCollect);
                } else {
                    tvCollect.setText("未收藏");
                    resouce = R.mipmap.collect01;
                    Glide.with(activity).load(resouce).into(ivCollect);
                }

                // Tapping the label or the icon does the same thing: with isCollect "1" it adds a
                // collection for buyCarId, otherwise it cancels by collectionId. A success reply
                // triggers refresh, which reloads isCollect and redraws the header.
                tvCollect.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if ("1".equals(isCollect)) {
                            try {
                                // Same request envelope as initdata; the value JSON holds buyCarId
                                // and appraiserId, without pageNo.
                                OkHttpUtils.post().url("http://www.carapp.example/appHome.do")
                                        .addParams("serviceName", "carCollectionApp")
                                        .addParams("method", "addCarCollection")
                                        .addParams("platform", "Android")
                                        .addParams("appFlag", "1")
                                        .addParams("deviceIdentify", SpUtils.getString(activity, "imei"))
                                        .addParams("userId", SpUtils.getString(activity, "id"))
                                        .addParams("value", BASE64Util.
                                                getBase64(new JSONObject().put("buyCarId", buyCarId)
                                                        .put("appraiserId", SpUtils.getString(activity, "id"))
                                                        .toString())).build().execute(new StringCallback() {
                                    @Override
                                    public void onError(Call call, Exception e) {
                                        e.printStackTrace();
                                    }

                                    @Override
                                    public void onResponse(String response) {
                                        String fromBase64 = BASE64Util.getFromBase64(response);
                                        try {
                                            JSONObject jo = new JSONObject(fromBase64);
                                            // The server message is shown first; if resultMsg is
                                            // missing, getString throws, the catch logs it and no
                                            // refresh happens.
                                            ToastUtil.showMessage(activity, jo.getString("resultMsg"));
                                            if (fromBase64.contains("success")) {
                                                refresh();
                                            } else if (fromBase64.contains("off_line")) {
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
                        } else {
                            try {
                                // Cancelling identifies the collection by collectionId from the
                                // latest reply instead of buyCarId.
                                OkHttpUtils.post().url("http://www.carapp.example/appHome.do")
                                        .addParams("serviceName", "carCollectionApp")
                                        .addParams("method", "cancelCollection")
                                        .addParams("platform", "Android")
                                        .addParams("appFlag", "1")
                                        .addParams("deviceIdentify", SpUtils.getString(activity, "imei"))
                                        .addParams("userId", SpUtils.getString(activity, "id"))
                                        .addParams("value", BASE64Util.
                                                getBase64(new JSONObject().put("collectionId", collectionId)
                                                        .put("appraiserId", SpUtils.getString(activity, "id"))
                                                        .toString())).build().execute(new StringCallback() {
                                    @Override
                                    public void onError(Call call, Exception e) {
                                        e.printStackTrace();
                                    }

                                    @Override
                                    public void onResponse(String response) {
                                        String fromBase64 = BASE64Util.getFromBase64(response);
                                        try {
                                            JSONObject jo = new JSONObject(fromBase64);
                                            ToastUtil.showMessage(activity, jo.getString("resultMsg"));
                                            if (fromBase64.contains("success")) {
                                                refresh();
                                            } else if (fromBase64.contains("off_line")) {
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
                        }
                    }
                });

                // Same add and cancel requests as the label's listener, so the icon and label
                // behave alike.
                ivCollect.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if ("1".equals(isCollect)) {
                            try {
                                OkHttpUtils.post().url("http://www.carapp.example/appHome.do")
                                        .addParams("serviceName", "carCollectionApp")
                                        .addParams("method", "addCarCollection")
                                        .addParams("platform", "Android")
                                        .addParams("appFlag", "1")
                                        .addParams("deviceIdentify", SpUtils.getString(activity, "imei"))
                                        .addParams("userId", SpUtils.getString(activity, "id"))
                                        .addParams("value", BASE64Util.
                                                getBase64(new JSONObject().put("buyCarId", buyCarId)
                                                        .put("appraiserId", SpUtils.getString(activity, "id"))
                                                        .toString())).build().execute(new StringCallback() {
                                    @Override
                                    public void onError(Call call, Exception e) {
                                        e.printStackTrace();
                                    }

                                    @Override
                                    public void onResponse(String response) {
                                        String fromBase64 = BASE64Util.getFromBase64(response);
                                        try {
                                            JSONObject jo = new JSONObject(fromBase64);
                                            ToastUtil.showMessage(activity, jo.getString("resultMsg"));
                                            if (fromBase64.contains("success")) {
                                                refresh();
                                            } else if (fromBase64.contains("off_line")) {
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
                        } else {
                            try {
                                OkHttpUtils.post().url("http://www.carapp.example/appHome.do")
                                        .addParams("serviceName", "carCollectionApp")
                                        .addParams("method", "cancelCollection")
                                        .addParams("platform", "Android")
                                        .addParams("appFlag", "1")
                                        .addParams("deviceIdentify", SpUtils.getString(activity, "imei"))
                                        .addParams("userId", SpUtils.getString(activity, "id"))
                                        .addParams("value", BASE64Util.
                                                getBase64(new JSONObject().put("collectionId", collectionId)
                                                        .put("appraiserId", SpUtils.getString(activity, "id"))
                                                        .toString())).build().execute(new StringCallback() {
                                    @Override
                                    public void onError(Call call, Exception e) {
                                        e.printStackTrace();
                                    }

                                    @Override
                                    public void onResponse(String response) {
                                        String fromBase64 = BASE64Util.getFromBase64(response);
                                        try {
                                            JSONObject jo = new JSONObject(fromBase64);
                                            ToastUtil.showMessage(activity, jo.getString("resultMsg"));
                                            if (fromBase64.contains("success")) {
                                                refresh();
                                            } else if (fromBase64.contains("off_line")) {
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
                        }
                    }
                });

            } else {
                // Every car row gets a freshly inflated view and a new ViewHolder, so settings
                // such as GONE below never carry over from an earlier row.
                if (position != 0) {
                    convertView = View.inflate(activity, R.layout.item_item_car_source, null);
                    convertView.setTag(new ViewHolder(convertView));
                }
                ViewHolder vh = (ViewHolder) convertView.getTag();

                // An isEnterprise of "0" shows the dealer certification label in the main color;
                // any other value hides the whole certification block.
                if ("0".equals(list.get(position - 1).getIsEnterprise())) {
                    vh.tvRenZheng.setText("车行认证");
                    vh.tvRenZheng.setTextColor(getResources().getColor(R.color.main));
                } else {
                    vh.llRenZheng.setVisibility(View.GONE);
                }

                // picPath is a path relative to the server root and is appended to it.
                Glide.with(activity).load("http://www.carapp.example/" +
                        list.get(position - 1).getPicPath()).into(vh.iv);
                vh.tvCheXing.setText(list.get(position - 1).getCarResourceModel() +
                        "--" + list.get(position - 1).getCarResourceSerie());
                vh.tvMileage.setText(list.get(position - 1).getMileage() + "万公里");
                vh.tvPrice.setText(list.get(position - 1).getPrice() + "万元");
                // Year is the first 4 characters of publishTime and the date the first 10 of
                // addTime, e.g. a value in yyyy-MM-dd HH:mm form gives yyyy and yyyy-MM-dd;
                // shorter strings throw StringIndexOutOfBoundsException.
                vh.tvYear.setText(list.get(position - 1).getPublishTime().toString().substring(0, 4)
                        + "年");
                vh.tvTime.setText(list.get(position - 1).getAddTime().toString().substring(0, 10));
                // Concatenation turns the bond value into text; "0" shows the ivJin badge,
                // anything else hides it.
                String isPayBond = "" + list.get(position - 1).getIsPayBond();
                if ("0".equals(isPayBond)) {
                    vh.ivJin.setVisibility(View.VISIBLE);
                } else {
                    vh.ivJin.setVisibility(View.GONE);
                }

                // position is captured as final, so the click opens CarDetailsActivity with the
                // carResourceId at position - 1 in list as it stands at click time.
                vh.rel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(activity, CarDetailsActivity.class)
                                .putExtra("id", list.get(position - 1).getCarResourceId()));
                    }
                });

            }
            return convertView;
        }

        /**
         * Holder for one car row, filled by ButterKnife from the inflated item view; that layout
         * must contain each of these ids.
         */
        class ViewHolder {
            @InjectView(R.id.iv)
            ImageView iv;
            @InjectView(R.id.iv_jin)
            ImageView ivJin;
            @InjectView(R.id.tv_chexing)
            TextView tvCheXing;
            @InjectView(R.id.tv_mileage)
            TextView tvMileage;
            @InjectView(R.id.tv_year)
            TextView tvYear;
            @InjectView(R.id.tv_time)
            TextView tvTime;
            @InjectView(R.id.tv_price)
            TextView tvPrice;
            @InjectView(R.id.rel)
            RelativeLayout rel;
            @InjectView(R.id.tv_renzheng)
            TextView tvRenZheng;
            @InjectView(R.id.ll_renzheng)
            LinearLayout llRenZheng;

            ViewHolder(View view) {
                ButterKnife.inject(this, view);
            }
        }
    }

    /**
     * Grid adapter over infoList that recycles cells through the ViewHolder stored as each view's
     * tag.
     */
    class MAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Counts infoList as it stands, so tags added in initdata show once the header grid is
            // redrawn.
            return infoList.size();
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
            ViewHolder vh;
            // A null convertView gets a new cell and holder; a recycled one reuses its tagged
            // holder, so only the text needs setting.
            if (convertView == null) {
                convertView = View.inflate(activity, R.layout.item_gv02, null);
                vh = new ViewHolder(convertView);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }

            vh.tv.setText(infoList.get(position));

            return convertView;
        }

        class ViewHolder {
            @InjectView(R.id.tv)
            TextView tv;

            ViewHolder(View view) {
                ButterKnife.inject(this, view);
            }
        }
    }

    /**
     * Clears the stored username, id and password and the login flag, then shows a dialog that
     * back and outside touches cannot dismiss and whose only button is re-login.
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
        dialogBuilder.setCancelable(false);

        dialogBuilder.setPositiveButton("重新登录", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Closes every tracked activity, disconnects and logs out of RongIM, clears its
                // conversations with empty callbacks, wipes shared preferences and opens
                // LoginActivity in a new task before finishing this one.
                ActivityCollector.finishAll();
                RongIM.getInstance().disconnect();
                RongIM.getInstance().logout();
                RongIM.getInstance().clearConversations(new RongIMClient.ResultCallback() {
                    public void onSuccess(Object o) {

                    }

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
        // Sets the dialog window to an ordinary application window type before showing it.
        alertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
        alertDialog.show();
    }
}
