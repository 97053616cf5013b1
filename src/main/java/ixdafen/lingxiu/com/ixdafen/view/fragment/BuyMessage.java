/*
 * Shows a paged list of car-buying requests with a filter bar for sort order, city, brand or
 * series, and emission standard, plus a grid of removable chips that lists the active filters.
 * Unfiltered pages come from initData and filtered pages from initUpData; both post to the same
 * service with a Base64-encoded JSON value, decode the Base64 reply, then replace or extend list
 * and refresh MyAdapter. Each filter keeps a pending value, which a popup item click sets, and a
 * committed "last" value that is mirrored as a chip in list1. When a popup is dismissed, its is*
 * flag decides whether the pending choice is committed and page 1 refetched, or the pending value
 * is rolled back. Any reply containing "off_line" triggers showTip, which clears the saved login
 * and sends the user to the login screen.
 */
package ixdafen.lingxiu.com.ixdafen.view.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.util.ArrayList;
import java.util.List;

import ixdafen.lingxiu.com.ixdafen.R;
import ixdafen.lingxiu.com.ixdafen.bean.CarLevelBean;
import ixdafen.lingxiu.com.ixdafen.bean.HotBrandBean;
import ixdafen.lingxiu.com.ixdafen.bean.MyBuyCar;
import ixdafen.lingxiu.com.ixdafen.utils.BASE64Util;
import ixdafen.lingxiu.com.ixdafen.utils.DataCleanManager;
import ixdafen.lingxiu.com.ixdafen.utils.DateUtils;
import ixdafen.lingxiu.com.ixdafen.utils.SpUtils;
import ixdafen.lingxiu.com.ixdafen.utils.ToastUtil;
import ixdafen.lingxiu.com.ixdafen.view.ActivityCollector;
import ixdafen.lingxiu.com.ixdafen.view.activity.BuyingDetailsActivity;
import ixdafen.lingxiu.com.ixdafen.view.activity.LoginActivity;
import ixdafen.lingxiu.com.ixdafen.view.activity.SelectCarModelActivity;
import ixdafen.lingxiu.com.ixdafen.view.activity.SelectCityActivity;
import ixdafen.lingxiu.com.ixdafen.widgets.LoadingDialog;
import ixdafen.lingxiu.com.ixdafen.widgets.XListView;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The popup adapters and network callbacks read and write the fragment's fields directly. Changing
 * any filter field therefore changes both what the next initUpData request sends and which popup
 * item is highlighted.
 */
public class BuyMessage extends Fragment {
    @InjectView(R.id.lv)
    XListView lv;
    @InjectView(R.id.tv_default)
    TextView tvDeFault;
    @InjectView(R.id.tv_city)
    TextView tvCity;
    @InjectView(R.id.tv_pinpai)
    TextView tvPinPai;
    @InjectView(R.id.tv_mileage)
    TextView tvMileage;
    @InjectView(R.id.gv)
    GridView gv;
    @InjectView(R.id.ll_type)
    LinearLayout ll_type;
    @InjectView(R.id.tv_delete_all)
    TextView tv_delete_all;
    @InjectView(R.id.ll_shaixuan)
    LinearLayout ll_shaixuan;
    @InjectView(R.id.zanwutupian)
    ImageView iv_zw;
    @InjectView(R.id.iv_zhedan)
    ImageView iv_zandan;
    /**
     * Display labels of the committed filters, one per chip, backing MAdapter. Whether it is empty
     * decides if initUpData counts the query as filtered and whether the chip bar gets hidden.
     */
    private List<String> list1;
    private Activity activity;
    /**
     * Rows shown by MyAdapter. Pages are appended to it as they load, and it is cleared when a
     * refresh or a page-1 filtered result arrives.
     */
    private List<MyBuyCar.ResultBean.ResultsBean> list;
    private MyAdapter adapter;
    private MAdapter mAdapter;
    private PopupWindow defaultPp;
    private MyLinearRecAdapter defaultAdapter;
    private MyLinearRecAdapter cityAdapter;
    private MyLinearRecAdapter brandAdpater;
    private PopupWindow cityPp;
    private PopupWindow brandPp;
    private String type;
    /**
     * The 1-based page to request. loadMore increments it before fetching, and both error handlers
     * step it back when it is above 1, so the failed page is asked for again on the next pull-up.
     */
    private int pageNo = 1;
    private double minMilage = 0;
    private double maxMilage = 0;
    /**
     * Request codes for startActivityForResult; onActivityResult uses them to tell the city
     * picker's result from the brand and model picker's result.
     */
    private static final int CITY = 10;
    private static final int BRAND = 11;
    private String defaultName;
    private String milageName;
    private String brandName;
    /**
     * Pending sort choice, held as the row index string "0" to "3" from the sort popup. initUpData
     * maps it to the ordering flags, and the sort adapter parses it back to highlight the matching
     * row.
     */
    private String chooseDefult;
    private String cityName;
    /**
     * City options, built on the first showCity. Index 0 ("不限") clears the city and index 8 ("更多")
     * opens the full city picker; the adapter's click handler depends on both positions.
     */
    private ArrayList<String> cityList = new ArrayList<>();
    /**
     * At most eight hot brand names followed by a final "更多" entry, which the brand popup uses to
     * open the model picker. initgetBrand fills it while it is empty.
     */
    private ArrayList<String> hotBrandList = new ArrayList<>();
    public LoadingDialog dialog;
    /**
     * Pending series or model label. After the model picker returns, it holds the model, or the
     * series when no model was chosen, or "-1" when neither was chosen.
     */
    private String serices;
    /**
     * True when the current rows came from the filtered path, so that loadMore keeps paging with
     * initUpData instead of initData.
     */
    private boolean isShaiXuan = false;
    private int shaXuanpageNum = 1;
    /**
     * Car levels, loaded once by initgetCarLevel, with "不限" always as the first entry.
     */
    private List<String> carLevelList=new ArrayList<>();
    /**
     * Set when a popup closes because an item was picked. The dismiss listener commits the pending
     * value when it is true and rolls it back when it is false.
     */
    private Boolean isDefault = false;
    /**
     * Committed sort index and label. If the sort popup closes without a pick, the pending pair is
     * restored from these.
     */
    private String lastDefaultChoose = null;
    private String lastDefaultName = null;
    private boolean isCity = false;
    private boolean isBrand = false;
    /**
     * Committed city label; it stays in list1 as a chip for as long as it is set.
     */
    private String lastCityName;
    private String prvinceName;
    /**
     * Committed brand and series. While a series is committed, list1 holds the series label in
     * place of the brand label.
     */
    private String lastBrandName;
    private String lastSeries;
    /**
     * Series returned by the model picker. initUpData always sends it as "series", and serices
     * supplies "models".
     */
    private String secondSerices;
    private String str;
    private PopupWindow milagePp;
    private PopupWindow paifanPp;
    private Boolean isPaiFan = false;
    /**
     * Committed and pending emission standard, following the same commit and rollback rules as the
     * other filters.
     */
    private String lastPaiFan;
    private String paiFan;
    private MyLinearRecAdapter paiFanAdapter;
    /**
     * Set when the city popup's "不限" entry is picked, so the city adapter highlights it even
     * though cityName is then null.
     */
    private boolean isCitynull;
    /**
     * Tells the next unfiltered reply to replace list instead of appending to it; refresh sets it
     * and loadMore clears it.
     */
    private boolean isRefresh=false;

    /**
     * Creates the fragment with type and str stored in its arguments bundle, which the framework
     * keeps when it recreates the fragment.
     */
    public static BuyMessage getInstanse(String type, String str) {
        BuyMessage buyMessage = new BuyMessage();
        Bundle bundle = new Bundle();
        bundle.putString("str", str);
        bundle.putString("type", type);
        buyMessage.setArguments(bundle);
        return buyMessage;
    }

    /**
     * list, list1 and the loading dialog are created here because onViewCreated calls initData
     * straight away, which shows the dialog, and then sets adapters that read both lists.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.fra_buy_message, null);
        ButterKnife.inject(this, view);
        activity = getActivity();
        list = new ArrayList<>();
        list1 = new ArrayList<>();
        dialog = new LoadingDialog(getActivity(), "玩命加载中...");
        return view;
    }

    /**
     * initData starts the first unfiltered page fetch before the listeners and adapters are
     * attached. Load-more starts disabled and is only turned on once a reply brings at least ten
     * rows.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
        iniListener();
        adapter = new MyAdapter();
        mAdapter = new MAdapter();
        lv.setAdapter(adapter);
        gv.setAdapter(mAdapter);
        lv.setPullRefreshEnable(true);
        lv.setPullLoadEnable(false);
    }

    /**
     * A pull-down goes to refresh and a pull-up goes to loadMore. Tapping a chip removes that one
     * filter and reloads page 1.
     */
    private void iniListener() {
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
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Finds which filter a tapped chip belongs to by comparing its label with the
                // committed labels, in the order sort, city, brand, series; any other label is
                // taken as the emission standard. Example: with chips [北京市, 国四], tapping 国四
                // matches none of the first four, so lastPaiFan and paiFan are cleared.
                String str = list1.get(position);
                list1.remove(str);
                if (str.equals(lastDefaultName)) {
                    lastDefaultName = null;
                    defaultName = null;
                    chooseDefult = null;
                    lastDefaultChoose = null;
                    tvDeFault.setText("默认排序");
                    tvDeFault.setTextColor(ContextCompat.getColor(activity, R.color.black));
                } else if (str.equals(lastCityName)) {
                    cityName = null;
                    lastCityName = null;
                } else if (str.equals(lastBrandName)) {
                    lastBrandName = null;
                    brandName = null;
                    lastSeries = null;
                    serices = null;
                } else if (str.equals(lastSeries)) {
                    lastSeries = null;
                    serices = null;
                    lastBrandName = null;
                    brandName = null;
                } else {
                    lastPaiFan = null;
                    paiFan = null;
                }
                // Hides the chip bar once the last chip is gone. The list is still refetched from
                // page 1 so that it matches whatever filters remain.
                if (list1.size() == 0) {
                    ll_shaixuan.setVisibility(View.GONE);
                }
                mAdapter.notifyDataSetChanged();
                pageNo = 1;
                initUpData();
            }
        });
    }

    /**
     * A pull-to-refresh resets to the unfiltered view. It drops every filter, hides the
     * empty-state image and the chip bar, and reloads page 1 through initData with isRefresh set,
     * so the reply replaces the old rows.
     */
    private void refresh() {
        if (iv_zw.getVisibility() == View.VISIBLE){
            iv_zw.setVisibility(View.GONE);
        }
        // clearData updates mAdapter and the sort label, so it only runs when there are chips to
        // clear.
        if (list1.size() != 0) {
            clearData();
        }
        lv.setPullLoadEnable(false);
        ll_shaixuan.setVisibility(View.GONE);
        isRefresh=true;
        pageNo = 1;
        isShaiXuan = false;
        initData();
        lv.setRefreshTime(DateUtils.getCurrentTime());
    }

    /**
     * Advances pageNo and continues with the path that produced the current rows, appending
     * because isRefresh is cleared. Example: after an unfiltered first page of ten rows, pageNo
     * becomes 2 and initData appends page 2.
     */
    private void loadMore() {
        isRefresh=false;
        pageNo++;
        if (isShaiXuan) {
            initUpData();
        } else {
            initData();
        }
    }

    /**
     * Fetches one unfiltered page ordered by time. The JSON {pageNo, isTimeOrderBy "0"} is
     * Base64-encoded into the value parameter and sent with the stored device id and user id. It
     * then calls initgetBrand, which only fetches while the hot brand list is empty.
     */
    private void initData() {
        dialog.show();
        try {
            OkHttpUtils.post()
                    .url("http://www.carbuy.example/appHome.do")//
                    .addParams("serviceName", "buyCarApp")
                    .addParams("method", "getMyBuyCarList")
                    .addParams("platform", "Android")
                    .addParams("appFlag", "1")
                    .addParams("deviceIdentify", SpUtils.getString(getContext(), "imei"))//
                    .addParams("userId", SpUtils.getString(getContext(), "id"))//
                    .addParams("value", BASE64Util.getBase64(
                            new JSONObject()
                                    .put("pageNo", String.valueOf(pageNo))
                                    .put("isTimeOrderBy", "0")
                                    .toString()))
                    .build()
                    .execute(new StringCallback() {
                        // On failure, pageNo steps back so the next pull-up asks for the same
                        // page; for example, a failed load of page 3 leaves pageNo at 2. The early
                        // return covers a reply that arrives after the views were reset.
                        @Override
                        public void onError(Call call, Exception e) {
                            dialog.close();
                            if (pageNo > 1) {
                                pageNo--;
                            }
                            if (lv == null) {
                                return;
                            }
                            lv.stopLoadMore();
                            lv.stopRefresh();
                            Toast.makeText(getContext(), "联网失败,请检查网络", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onResponse(String response) {
                            // Both pull indicators stop before the body is parsed, so the list
                            // never stays in a loading state, even when parsing fails.
                            dialog.close();
                            if (lv == null) {
                                return;
                            }
                            lv.stopLoadMore();
                            lv.stopRefresh();
                            // The body is Base64 text. The decoded string is tested for "success"
                            // and "off_line" as substrings, not through a parsed result field.
                            String fromBase64 = BASE64Util.getFromBase64(response);
                            try {
                                // Parsing into a JSONObject first sends a body that is not JSON to
                                // the JSONException handler before Gson ever sees it.
                                JSONObject jo = new JSONObject(fromBase64);
                                if (jo != null) {
                                    if (fromBase64.contains("success")) {
                                        MyBuyCar bean = new Gson().fromJson(fromBase64, MyBuyCar.class);
                                        // A refresh discards the old rows; otherwise this page is
                                        // added after the ones already shown.
                                        if (isRefresh==true){
                                            list.clear();
                                        }
                                        list.addAll(bean.getResult().getResults());
                                        // Fewer than ten rows marks the last page, so pull-up
                                        // loading is switched off; ten or more leaves it on.
                                        // Example: a page 2 with 7 rows disables load-more.
                                        if (bean.getResult().getResults().size() < 10) {
                                            lv.setPullLoadEnable(false);
                                        } else {
                                            lv.setPullLoadEnable(true);
                                        }
                                        adapter.notifyDataSetChanged();
                                    }
                                    if (fromBase64.contains("off_line")){
                                        // The logout dialog is shown, but the empty-list check
                                        // below still runs.
                                        showTip();
                                    }
                                    // Shows the empty-state image whenever no rows are held after
                                    // this reply, including a reply without "success" that arrives
                                    // while the list is still empty.
                                    if (list.size()==0){
                                        iv_zw.setVisibility(View.VISIBLE);
                                    }
                                }
                            } catch (JSONException e) {
                                dialog.close();
                                e.printStackTrace();

                            }
                        }
                    });
        } catch (JSONException e) {
            // Reached only when building the request JSON fails. No callback will run in that
            // case, so the dialog and the pull indicators are reset here.
            dialog.close();
            e.printStackTrace();
            lv.stopLoadMore();
            lv.stopRefresh();
        }
        // Called right after the list request is issued, so the hot-brand fetch does not wait for
        // the list reply.
        initgetBrand();
    }

    /**
     * Loads hot brands only while hotBrandList is empty, so once a reply has filled it, later
     * calls from initData and showPinPai do nothing. The list is capped at eight names and always
     * ends with "更多". Example: 12 results give the first 8 names plus "更多", which is 9 items; 5
     * results give 5 names plus "更多".
     */
    private void initgetBrand() {
        if (hotBrandList.size() == 0) {
            dialog.show();
            OkHttpUtils.post()
                    .url("http://www.carbuy.example/appHome.do")//
                    .addParams("serviceName", "brandSeriesApp")
                    .addParams("method", "queryHotBrand")
                    .addParams("platform", "Android")
                    .addParams("appFlag", "1")
                    .addParams("deviceIdentify", SpUtils.getString(getContext(), "imei"))//
                    .addParams("userId", SpUtils.getString(getContext(), "id"))//
                    .addParams("value", "e30=")
                    .build()
                    .connTimeOut(5 * 1000)
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            Toast.makeText(getContext(), "联网失败,请检查网络", Toast.LENGTH_SHORT).show();
                            dialog.close();
                        }

                        @Override
                        public void onResponse(String response) {
                            dialog.close();
                            String fromBase64 = BASE64Util.getFromBase64(response);
                            // An "off_line" marker shows the logout dialog, but parsing of the
                            // reply continues afterwards.
                            if (fromBase64.contains("off_line")){
                                showTip();
                            }
                            HotBrandBean hb = JSON.parseObject(fromBase64, HotBrandBean.class);
                            if (hb.getResultCode().equals("success")) {
                                List<HotBrandBean.ResultBean> result = hb.getResult();
                                // Fewer than nine results are all copied over; otherwise only
                                // indices 0 to 7 are kept, so the "更多" entry is always the last
                                // item and never past index 8.
                                if (result.size() < 9) {
                                    for (int i=0;i<result.size();i++) {
                                        String name = result.get(i).getName();
                                        hotBrandList.add(name);
                                    }
                                    hotBrandList.add("更多");
                                } else {
                                    for (int i=0;i<8;i++) {
                                        String name = result.get(i).getName();
                                        hotBrandList.add(name);
                                    }
                                    hotBrandList.add("更多");
                                }
                                // The brand popup may already be open on this same list, so its
                                // adapter is refreshed in place. brandAdpater stays null until
                                // showPinPai first runs.
                                if (brandAdpater != null) {
                                    brandAdpater.notifyDataSetChanged();
                                }
                            } else {
                                dialog.close();
                            }
                        }
                    });
        }
    }
    /**
     * Fetches car levels only while carLevelList is empty and puts "不限" first. The loading dialog
     * is closed on an error, on an "off_line" reply or on a "success" reply.
     */
    private void initgetCarLevel() {
        if (carLevelList.size()==0){
            dialog.show();
            OkHttpUtils.post()
                    .url("http://www.carbuy.example/appHome.do")//
                    .addParams("serviceName", "carLevelApp")
                    .addParams("method", "queryCarLevel")
                    .addParams("platform", "Android")
                    .addParams("appFlag", "1")
                    .addParams("deviceIdentify", SpUtils.getString(activity, "imei"))//
                    .addParams("userId", SpUtils.getString(activity, "id"))//
                    .addParams("value", "e30=")
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            ToastUtil.showMessage(activity,"联网失败，请检查网络");
                            dialog.close();
                        }

                        @Override
                        public void onResponse(String response) {
                            String fromBase64 = BASE64Util.getFromBase64(response);
                            if (fromBase64.contains("off_line")){
                                dialog.close();
                                showTip();
                            }
                            CarLevelBean cl = JSON.parseObject(fromBase64, CarLevelBean.class);
                            if (fromBase64.contains("success")) {
                                dialog.close();
                                List<CarLevelBean.ResultBean> result = cl.getResult();
                                carLevelList.add("不限");
                                for (CarLevelBean.ResultBean rb:result) {
                                    carLevelList.add(rb.getName());
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Handles taps on the four filter-bar labels and on clear-all. Every tap first shows the chip
     * bar and the iv_zandan overlay, and each popup's dismiss listener hides the overlay again. A
     * filter label opens its popup; clear-all drops every filter and reloads page 1 through
     * initUpData, which runs unfiltered when there are no chips.
     */
    @OnClick({R.id.tv_default, R.id.tv_city, R.id.tv_pinpai, R.id.tv_mileage, R.id.tv_delete_all})
    public void onViewClicked(View view) {
        if (ll_shaixuan.getVisibility() == View.GONE) {
            ll_shaixuan.setVisibility(View.VISIBLE);
        }
        iv_zandan.setVisibility(View.VISIBLE);
        switch (view.getId()) {
            case R.id.tv_regist:
                if (list1.size() != 0) {
                    if (TextUtils.isEmpty(prvinceName)) {
                        prvinceName = "";
                    } else if (!list1.contains(prvinceName)) {
                        prvinceName = "";
                    }
                    if (TextUtils.isEmpty(cityName)) {
                        cityName = "";
                    } else if (!list1.contains(cityName)) {
                        cityName = "";
                    }
                    if (TextUtils.isEmpty(brandName)) {
                        brandName = "";
                    } else if (!list1.contains(brandName)) {
                        brandName = "";
                    }
                    if (TextUtils.isEmpty(serices)) {
                        serices = "";
                    } else if (!list1.contains(serices)) {
                        serices = "";
                    }
                    if (TextUtils.isEmpty(defaultName)) {
                        chooseDefult = "";
                    } else if (!list1.contains(defaultName)) {
                        chooseDefult = "";
                    }
                    if (TextUtils.isEmpty(milageName)) {
                        maxMilage = -1;
                        minMilage = -1;
                    } else if (!list1.contains(milageName)) {
                        minMilage = -1;
                        maxMilage = -1;
                    }
                    pageNo = 1;
                    initUpData();
                } else {
                    ToastUtil.showMessage(activity, "您未选择任何筛选条件");
                    ll_shaixuan.setVisibility(View.GONE);
                }
                break;
            // This label opens the emission-standard popup.
            case R.id.tv_mileage:
                showPaiFan();
                break;
            case R.id.tv_city:
                showCity();
                break;
            case R.id.tv_default:
                showDefault();
                break;
            case R.id.tv_pinpai:
                showPinPai();
                break;
            case R.id.tv_delete_all:
                // The overlay is hidden here directly, because no popup opens whose dismiss
                // listener would hide it.
                iv_zandan.setVisibility(View.GONE);
                clearData();
                ll_shaixuan.setVisibility(View.GONE);
                pageNo = 1;
                initUpData();
                break;
        }
    }

    /**
     * Builds the filtered query from the pending filter fields and fetches page pageNo. isShaiXuan
     * follows list1: with no chips it is false, so a later loadMore goes back to initData.
     */
    private void initUpData() {
        isShaiXuan = true;
        if (list1.size() == 0) {
            isShaiXuan = false;
        }
        com.alibaba.fastjson.JSONObject json = new com.alibaba.fastjson.JSONObject();
        json.put("pageNo", pageNo);
        json.put("modelName", brandName);
        json.put("city", cityName);
        // Maps the sort index to request flags. "2" sends isPriceOrderBy "1" and "3" sends "0";
        // "0" and "1" send isTimeOrderBy with the same digit; no choice falls back to
        // isTimeOrderBy "0". Example: "价格高到低" at index 3 sends isPriceOrderBy "0" and no time
        // flag.
        if ("2".equals(chooseDefult)) {
            json.put("isPriceOrderBy", "1");
        }
        if ("3".equals(chooseDefult)) {
            json.put("isPriceOrderBy", "0");
        }
        if ("0".equals(chooseDefult)) {
            json.put("isTimeOrderBy", "0");
        }
        if ("1".equals(chooseDefult)) {
            json.put("isTimeOrderBy", "1");
        }
        if (TextUtils.isEmpty(chooseDefult)) {
            json.put("isTimeOrderBy", "0");
        }
        // series and models are sent only when both a brand and a pending series or model exist.
        // When the picker returned only a series, serices equals secondSerices and models is sent
        // as "buxian". Example: series "A" with model "A1" sends series "A" and models "A1".
        if (TextUtils.isEmpty(brandName)) {
            json.put("series", "");
            json.put("models", "");
        } else if (TextUtils.isEmpty(serices)) {
            json.put("series", "");
            json.put("models", "");
        } else {
            if (serices.equals(secondSerices)) {
                json.put("series", secondSerices);
                json.put("models", "buxian");
            } else {
                json.put("series", secondSerices);
                json.put("models", serices);
            }
        }
        // paiFan is null when no emission standard is chosen.
        json.put("emissionStandard", paiFan);
        Log.e("initUpData", "initUpData: " + json.toJSONString());
        dialog.show();
        OkHttpUtils.post()
                .url("http://www.carbuy.example/appHome.do")//
                .addParams("serviceName", "buyCarApp")
                .addParams("method", "getMyBuyCarList")
                .addParams("platform", "Android")
                .addParams("appFlag", "1")
                .addParams("deviceIdentify", SpUtils.getString(activity, "imei"))//
                .addParams("userId", SpUtils.getString(activity, "id"))//
                .addParams("value", BASE64Util.getBase64(json.toString()))
                .build()
                .connTimeOut(5 * 1000)
                .execute(new StringCallback() {
                    // Same pageNo rollback as in initData, so a failed filtered page is requested
                    // again on the next pull-up.
                    @Override
                    public void onError(Call call, Exception e) {
                        dialog.close();
                        if (pageNo > 1) {
                            pageNo--;
                        }
                        if (lv == null) {
                            return;
                        }
                        lv.stopLoadMore();
                        lv.stopRefresh();
                        ToastUtil.showMessage(activity, "联网失败，请检测网络");
                    }

                    @Override
                    public void onResponse(String response) {
                        // The indicators stop before parsing, for the same reason as in initData.
                        dialog.close();
                        if (lv == null) {
                            return;
                        }
                        lv.stopLoadMore();
                        lv.stopRefresh();
                        String fromBase64 = BASE64Util.getFromBase64(response);
                        Log.e("onResponseaaa", "onResponse: " + fromBase64);
                        MyBuyCar mbc = JSON.parseObject(fromBase64, MyBuyCar.class);
                        if (fromBase64.contains("off_line")){
                            showTip();
                        }
                        // An empty first page clears the list, shows the empty-state image and
                        // reports that nothing matches. An empty later page only reports that
                        // everything is loaded and turns off pull-up. Example: filtering by a city
                        // that has no requests gives pageNo 1 with zero rows, so the list is
                        // emptied.
                        if (fromBase64.contains("success")) {
                            if (mbc.getResult().getResults() == null || mbc.getResult().getResults().size() == 0) {
                                if (pageNo == 1) {
                                    list.clear();
                                    adapter.notifyDataSetChanged();
                                    iv_zw.setVisibility(View.VISIBLE);
                                    ToastUtil.showMessage(activity, "暂无符合条件车辆");
                                    lv.setPullRefreshEnable(true);
                                    lv.setPullLoadEnable(false);
                                } else {
                                    ToastUtil.showMessage(activity, "已加载所有数据");
                                    lv.stopLoadMore();
                                    lv.stopRefresh();
                                    lv.setPullLoadEnable(false);
                                    lv.setPullRefreshEnable(true);
                                }
                            } else {
                                if (iv_zw.getVisibility() == View.VISIBLE){
                                    iv_zw.setVisibility(View.GONE);
                                }
                                // Page 1 replaces the list because a new filter combination starts
                                // over; later pages are appended.
                                if (pageNo == 1) {
                                    list.clear();
                                }
                                list.addAll(mbc.getResult().getResults());
                                // Same ten-row threshold that decides whether another page can be
                                // pulled.
                                if (mbc.getResult().getResults().size() < 10) {
                                    lv.setPullLoadEnable(false);
                                } else {
                                    lv.setPullLoadEnable(true);
                                }
                                adapter.notifyDataSetChanged();
                                // 有筛选条件且为第一页时回到列表顶部
                                if (isShaiXuan && pageNo == 1) {
                                    lv.smoothScrollToPosition(0);
                                }
                            }
                        } else {
                            // A reply without "success" shows the server's resultMsg and leaves
                            // the current rows in place.
                            ToastUtil.showMessage(activity, mbc.getResultMsg());
                            lv.setPullRefreshEnable(true);
                        }
                    }
                });
    }

    /**
     * Builds a new popup under the filter bar on every call, with the cities in a three-column
     * grid. The nine-entry list is filled only once; MyLinearRecAdapter's city rules depend on
     * "不限" at index 0 and "更多" at index 8.
     */
    private void showCity() {
        tvCity.setTextColor(ContextCompat.getColor(activity, R.color.main));
        if (cityList.size() == 0) {
            cityList.add("不限");
            cityList.add("北京市");
            cityList.add("上海市");
            cityList.add("广州市");
            cityList.add("郑州市");
            cityList.add("南京市");
            cityList.add("西安市");
            cityList.add("成都市");
            cityList.add("更多");
        }
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        View view = LayoutInflater.from(activity).inflate(R.layout.typewindowview, null);
        // The popup is screen-wide with wrapped height. It is focusable and closes on an outside
        // touch, and a close that way runs the dismiss listener with isCity still false, which
        // rolls the choice back.
        cityPp = new PopupWindow(view, width, ViewGroup.LayoutParams.WRAP_CONTENT);
        cityPp.setOutsideTouchable(true);
        cityPp.setFocusable(true);
        cityPp.showAsDropDown(ll_type);
        cityPp.setTouchable(true);
        RecyclerView rcy = (RecyclerView) view.findViewById(R.id.wd_ry);
        rcy.setLayoutManager(new GridLayoutManager(activity, 3));
        // Type "2" selects the city highlighting and click rules in MyLinearRecAdapter.
        cityAdapter = new MyLinearRecAdapter(cityList, "2");
        rcy.setAdapter(cityAdapter);
        TextView tv = (TextView) view.findViewById(R.id.wd_tv);
        tv.setVisibility(View.GONE);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isCity = true;
                cityPp.dismiss();
            }
        });
        // Commits or rolls back the city choice. With isCity set, a new city with none committed
        // adds its chip; an empty pending city removes the committed chip; a different city swaps
        // the chip. Each of these reloads page 1, and so does picking "不限" with nothing committed.
        // Re-picking the committed city does nothing. Without isCity, cityName is reset to the
        // committed value. Example: committed 北京市, then tapping 上海市 swaps the chip and reloads
        // page 1.
        cityPp.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                tvCity.setTextColor(ContextCompat.getColor(activity, R.color.black));
                iv_zandan.setVisibility(View.GONE);
                if (isCity) {
                    isCity = false;
                    if (TextUtils.isEmpty(lastCityName)) {
                        if (TextUtils.isEmpty(cityName)) {
                            pageNo = 1;
                            initUpData();
                        } else {
                            lastCityName = cityName;
                            list1.add(lastCityName);
                            mAdapter.notifyDataSetChanged();
                            pageNo = 1;
                            initUpData();
                        }
                    } else {
                        if (TextUtils.isEmpty(cityName)) {
                            list1.remove(lastCityName);
                            lastCityName = null;
                            mAdapter.notifyDataSetChanged();
                            pageNo=1;
                            initUpData();
                        } else if (!lastCityName.equals(cityName)) {
                            list1.remove(lastCityName);
                            lastCityName = cityName;
                            if (!TextUtils.isEmpty(lastCityName)) {
                                list1.add(lastCityName);
                                mAdapter.notifyDataSetChanged();
                            }
                            pageNo = 1;
                            initUpData();
                        }

                    }
                } else {
                    cityName = lastCityName;
                    isCity = false;
                }
                // Hides the chip bar when no filter chips remain after the change.
                if (list1.size() == 0) {
                    ll_shaixuan.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Same popup pattern as showCity, with the three emission standards in one column and adapter
     * type "4".
     */
    private void showPaiFan() {
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        tvMileage.setTextColor(ContextCompat.getColor(activity, R.color.main));
        View view = LayoutInflater.from(activity).inflate(R.layout.typewindowview, null);
        paifanPp = new PopupWindow(view, width, ViewGroup.LayoutParams.WRAP_CONTENT);
        paifanPp.setOutsideTouchable(true);
        paifanPp.setFocusable(true);
        paifanPp.showAsDropDown(ll_type);
        paifanPp.setTouchable(true);

        RecyclerView rcy = (RecyclerView) view.findViewById(R.id.wd_ry);
        rcy.setLayoutManager(new GridLayoutManager(activity, 1));
        ArrayList<String> arrayList = new ArrayList<>();
        arrayList.add("国三");
        arrayList.add("国四");
        arrayList.add("国五");
        paiFanAdapter = new MyLinearRecAdapter(arrayList, "4");
        rcy.setAdapter(paiFanAdapter);

        TextView tv = (TextView) view.findViewById(R.id.wd_tv);
        tv.setVisibility(View.GONE);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaiFan = true;
                paifanPp.dismiss();
            }
        });
        // With isPaiFan set, a first choice is committed and added as a chip. A choice that
        // differs from the committed one removes the old chip and adds the new one when it is not
        // empty. Re-picking the committed standard changes nothing. Without the flag, paiFan
        // reverts to the committed value.
        paifanPp.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                iv_zandan.setVisibility(View.GONE);
                tvMileage.setTextColor(ContextCompat.getColor(activity, R.color.black));
                if (isPaiFan) {
                    isPaiFan = false;
                    if (TextUtils.isEmpty(lastPaiFan)) {
                        lastPaiFan = paiFan;
                        list1.add(lastPaiFan);
                        mAdapter.notifyDataSetChanged();
                        pageNo = 1;
                        initUpData();
                    } else if (!lastPaiFan.equals(paiFan)) {
                        list1.remove(lastPaiFan);
                        lastPaiFan = paiFan;
                        if (!TextUtils.isEmpty(lastPaiFan)) {
                            list1.add(lastPaiFan);
                        }
                        mAdapter.notifyDataSetChanged();
                        pageNo = 1;
                        initUpData();
                    }
                } else {
                    paiFan = lastPaiFan;
                }
                if (list1.size() == 0) {
                    ll_shaixuan.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Asks for hot brands if none are loaded yet, but opens the popup at once; initgetBrand
     * refreshes brandAdpater when the names arrive. The adapter treats the last entry as the one
     * that opens the model picker.
     */
    private void showPinPai() {
        tvPinPai.setTextColor(ContextCompat.getColor(activity, R.color.main));
        if (hotBrandList.size() == 0) {
            initgetBrand();
        }
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        View view = LayoutInflater.from(activity).inflate(R.layout.typewindowview, null);
        brandPp = new PopupWindow(view, width, ViewGroup.LayoutParams.WRAP_CONTENT);
        brandPp.setOutsideTouchable(true);
        brandPp.setFocusable(true);
        brandPp.showAsDropDown(ll_type);
        brandPp.setTouchable(true);
        RecyclerView rcy = (RecyclerView) view.findViewById(R.id.wd_ry);
        rcy.setLayoutManager(new GridLayoutManager(activity, 3));
        brandAdpater = new MyLinearRecAdapter(hotBrandList, "3");
        rcy.setAdapter(brandAdpater);
        TextView tv = (TextView) view.findViewById(R.id.wd_tv);
        tv.setVisibility(View.GONE);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isBrand=true;
                brandPp.dismiss();
            }
        });
        // Reconciles the brand and series chips. With isBrand set: a first brand adds its chip and
        // clears any series; the committed brand again swaps a committed series chip for the brand
        // chip; a different non-empty brand replaces whichever chip was shown; an empty pending
        // brand removes both chips and clears all brand state. Every branch except a repeated
        // brand with no series reloads page 1. Without the flag, brandName reverts.
        brandPp.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                tvPinPai.setTextColor(ContextCompat.getColor(activity, R.color.black));
                iv_zandan.setVisibility(View.GONE);
                if (isBrand) {
                    isBrand=false;
                    if (TextUtils.isEmpty(lastBrandName)) {
                        lastBrandName = brandName;
                        serices = null;
                        lastSeries = null;
                        list1.add(lastBrandName);
                        mAdapter.notifyDataSetChanged();
                        pageNo = 1;
                        initUpData();
                    } else if (lastBrandName.equals(brandName)) {
                        // Example: with series chip "X" committed under brand B, tapping B again
                        // removes "X", adds B and clears serices, so initUpData then sends empty
                        // series and models.
                        if (lastSeries != null) {
                            list1.remove(lastSeries);
                            lastBrandName = brandName;
                            list1.add(lastBrandName);
                            lastSeries = null;
                            serices = null;
                            mAdapter.notifyDataSetChanged();
                            pageNo = 1;
                            initUpData();
                        }
                    } else if (!TextUtils.isEmpty(brandName)) {
                        if (lastSeries == null) {
                            list1.remove(lastBrandName);
                            lastBrandName = brandName;
                            list1.add(lastBrandName);
                            lastSeries = null;
                            serices = null;
                            mAdapter.notifyDataSetChanged();
                            pageNo = 1;
                            initUpData();
                        } else {
                            list1.remove(lastSeries);
                            lastSeries = null;
                            serices = null;
                            lastBrandName = brandName;
                            list1.add(lastBrandName);
                            mAdapter.notifyDataSetChanged();
                            pageNo = 1;
                            initUpData();
                        }
                    } else {
                        list1.remove(lastBrandName);
                        if (list1.contains(lastSeries)) {
                            list1.remove(lastSeries);
                        }
                        lastBrandName = null;
                        lastSeries = null;
                        serices = null;
                        brandName = null;
                        mAdapter.notifyDataSetChanged();
                        pageNo = 1;
                        initUpData();
                    }
                } else {
                    brandName = lastBrandName;
                }
                if (list1.size() == 0) {
                    ll_shaixuan.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Fetches hot brands like initgetBrand, but keeps up to nine names without appending "更多",
     * shows no loading dialog and reports a non-success reply through its resultMsg.
     */
    private void getPinPaiData() {
        if (hotBrandList.size() == 0) {
            OkHttpUtils.post()
                    .url("http://www.carbuy.example/appHome.do")//
                    .addParams("serviceName", "brandSeriesApp")
                    .addParams("method", "queryHotBrand")
                    .addParams("platform", "Android")
                    .addParams("appFlag", "1")
                    .addParams("deviceIdentify", SpUtils.getString(getContext(), "imei"))//
                    .addParams("userId", SpUtils.getString(getContext(), "id"))//
                    .addParams("value", "e30=")
                    .build()
                    .connTimeOut(5 * 1000)
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            Toast.makeText(getContext(), "联网失败,请检查网络", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onResponse(String response) {
                            String fromBase64 = BASE64Util.getFromBase64(response);
                            Log.e("TAG", "onResponse: " + fromBase64);
                            if (fromBase64.contains("off_line")){
                                showTip();
                            }
                            HotBrandBean hb = JSON.parseObject(fromBase64, HotBrandBean.class);
                            if (hb.getResultCode().equals("success")) {
                                List<HotBrandBean.ResultBean> result = hb.getResult();
                                for (int i = 0; i < result.size(); i++) {
                                    // The i < 9 test keeps indices 0 to 8, so at most nine names
                                    // are added.
                                    if (i < 9) {
                                        String name = result.get(i).getName();
                                        hotBrandList.add(name);
                                    }
                                }
                                if (hotBrandList.size() != 0) {
                                    brandAdpater.notifyDataSetChanged();
                                }
                            } else {
                                ToastUtil.showMessage(activity, hb.getResultMsg());
                            }
                        }
                    });
        }
    }

    /**
     * Opens the sort popup with four orderings in one column. The row index becomes chooseDefult,
     * so the order of these entries must match the index mapping in initUpData.
     */
    private void showDefault() {
        tvDeFault.setTextColor(ActivityCompat.getColor(activity, R.color.main));
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        View view = LayoutInflater.from(activity).inflate(R.layout.typewindowview, null);
        defaultPp = new PopupWindow(view, width, ViewGroup.LayoutParams.WRAP_CONTENT);
        defaultPp.setOutsideTouchable(true);
        defaultPp.setFocusable(true);
        defaultPp.showAsDropDown(ll_type);
        defaultPp.setTouchable(true);
        RecyclerView rcy = (RecyclerView) view.findViewById(R.id.wd_ry);
        rcy.setLayoutManager(new GridLayoutManager(activity, 1));
        ArrayList<String> arrayList = new ArrayList<>();
        arrayList.add("最新发布");
        arrayList.add("时间倒叙");
        arrayList.add("价格低到高");
        arrayList.add("价格高到低");
        defaultAdapter = new MyLinearRecAdapter(arrayList, "1");
        rcy.setAdapter(defaultAdapter);

        TextView tv = (TextView) view.findViewById(R.id.wd_tv);
        tv.setVisibility(View.GONE);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isDefault = true;
                defaultPp.dismiss();
            }
        });
        // With isDefault set: a first choice commits the index and label, adds the label as a chip
        // and shows it on the sort label. Re-picking the committed option only recolors the label.
        // A deselection restores "默认排序" and removes the chip. Another option swaps the chip. Each
        // change reloads page 1. Without the flag, both pending values revert.
        defaultPp.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                tvDeFault.setTextColor(ActivityCompat.getColor(activity, R.color.black));
                iv_zandan.setVisibility(View.GONE);
                if (isDefault) {
                    isDefault = false;
                    if (TextUtils.isEmpty(lastDefaultChoose)) {
                        if (!TextUtils.isEmpty(chooseDefult)) {
                            lastDefaultChoose = chooseDefult;
                            list1.remove(lastDefaultName);
                            lastDefaultName = defaultName;
                            list1.add(lastDefaultName);
                            mAdapter.notifyDataSetChanged();
                            tvDeFault.setText(defaultName);
                            tvDeFault.setTextColor(ActivityCompat.getColor(activity, R.color.main));
                            pageNo = 1;
                            initUpData();
                        }
                    } else {
                        if (lastDefaultChoose.equals(chooseDefult)) {
                            tvDeFault.setTextColor(ActivityCompat.getColor(activity, R.color.main));
                        } else if (chooseDefult == null) {
                            tvDeFault.setText("默认排序");
                            tvDeFault.setTextColor(ContextCompat.getColor(activity, R.color.black));
                            list1.remove(lastDefaultName);
                            lastDefaultChoose = null;
                            lastDefaultName = null;
                            mAdapter.notifyDataSetChanged();
                            pageNo = 1;
                            initUpData();
                        } else {
                            lastDefaultChoose = chooseDefult;
                            list1.remove(lastDefaultName);
                            lastDefaultName = defaultName;
                            list1.add(lastDefaultName);
                            mAdapter.notifyDataSetChanged();
                            isDefault = false;
                            tvDeFault.setText(defaultName);
                            tvDeFault.setTextColor(ActivityCompat.getColor(activity, R.color.main));
                            pageNo = 1;
                            initUpData();
                        }
                    }
                } else {
                    defaultName = lastDefaultName;
                    chooseDefult = lastDefaultChoose;
                }
                // Cleared on every dismiss, so a later close by outside touch is not taken as a
                // pick.
                isDefault = false;
                if (list1.size() == 0) {
                    ll_shaixuan.setVisibility(View.GONE);
                }
            }
        });
    }
    /**
     * Resets every filter, both pending and committed, empties the chips and restores the sort
     * label. It does not refetch, so callers follow it with initUpData or initData where a reload
     * is needed.
     */
    private void clearData(){
        list1.clear();
        mAdapter.notifyDataSetChanged();
        isDefault = false;
        secondSerices = null;
        defaultName = null;
        chooseDefult = null;
        lastDefaultChoose = null;
        lastDefaultName = null;
        cityName = null;
        lastCityName = null;
        isCity = false;
        isBrand = false;
        lastSeries = null;
        serices = null;
        lastBrandName = null;
        brandName = null;
        isPaiFan = false;
        lastPaiFan = null;
        paiFan = null;
        isCitynull=false;
        tvDeFault.setText("默认排序");
        tvDeFault.setTextColor(ContextCompat.getColor(activity, R.color.black));
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Dismisses whichever popups are showing. Each dismissal runs its listener, and because the
     * is* flags are already false by then, the listener rolls the pending values back instead of
     * refetching.
     */
    private void closeWindow() {
        if (defaultPp != null && defaultPp.isShowing()) {
            defaultPp.dismiss();
        }
        if (cityPp != null && cityPp.isShowing()) {
            cityPp.dismiss();
        }
        if (brandPp != null && brandPp.isShowing()) {
            brandPp.dismiss();
        }
        if (paifanPp != null && paifanPp.isShowing()) {
            paifanPp.dismiss();
        }
    }

    /**
     * The order matters. clearData and the popup dismiss listeners that closeWindow triggers both
     * use injected views, so ButterKnife.reset, which nulls those views, has to run last.
     */
    @Override
    public void onDestroyView() {
        clearData();
        closeWindow();
        super.onDestroyView();
        ButterKnife.reset(this);
    }

    /**
     * Handles results from the two pickers, and only when the picker returned RESULT_OK. For CITY,
     * the returned city is committed and its chip added or swapped, with page 1 reloaded unless it
     * equals the committed city.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == CITY) {
                ll_shaixuan.setVisibility(View.VISIBLE);
                cityName = data.getStringExtra("city");
                if (TextUtils.isEmpty(lastCityName)) {
                    lastCityName = cityName;
                    list1.add(lastCityName);
                    mAdapter.notifyDataSetChanged();
                    pageNo = 1;
                    initUpData();
                } else if (!lastCityName.equals(cityName)) {
                    list1.remove(lastCityName);
                    lastCityName = cityName;
                    list1.add(lastCityName);
                    mAdapter.notifyDataSetChanged();
                    pageNo = 1;
                    initUpData();
                }
            }
            // For BRAND the picker returns brand, models and series, with "-1" meaning not chosen.
            // serices ends up as the model if one was chosen, else the series if one was chosen,
            // else "-1".
            if (requestCode == BRAND) {
                ll_shaixuan.setVisibility(View.VISIBLE);
                brandName = data.getStringExtra("brand");
                serices = data.getStringExtra("models");
                secondSerices = data.getStringExtra("series");

                // Example: models "-1" with series "S" makes serices "S". It then equals
                // secondSerices, so initUpData sends models "buxian".
                if (!"-1".equals(serices) || !"-1".equals(secondSerices)) {
                    if (!"-1".equals(serices)) {
                    } else if ("-1".equals(serices) && !"-1".equals(secondSerices)) {
                        serices = secondSerices;
                    }
                }
                // A "-1" serices means brand only: the brand label becomes the chip and serices is
                // cleared. Otherwise the series or model label becomes the chip in place of any
                // brand chip. The same brand again with no series, or the same series again,
                // changes nothing.
                if (lastSeries == null) {
                    if (TextUtils.isEmpty(lastBrandName)) {
                        if ("-1".equals(serices)) {
                            serices = null;
                            lastSeries = null;
                            lastBrandName = brandName;
                            list1.add(lastBrandName);
                            mAdapter.notifyDataSetChanged();
                            pageNo = 1;
                            initUpData();
                        } else {
                            lastBrandName = brandName;
                            lastSeries = serices;
                            list1.add(lastSeries);
                            mAdapter.notifyDataSetChanged();
                            pageNo = 1;
                            initUpData();
                        }
                    } else {
                        if ("-1".equals(serices)) {
                            if (!lastBrandName.equals(brandName)) {
                                lastSeries = null;
                                serices = null;
                                list1.remove(lastBrandName);
                                lastBrandName = brandName;
                                list1.add(lastBrandName);
                                mAdapter.notifyDataSetChanged();
                                pageNo = 1;
                                initUpData();
                            }
                        } else {
                            list1.remove(lastBrandName);
                            lastBrandName = brandName;
                            lastSeries = serices;
                            list1.add(lastSeries);
                            mAdapter.notifyDataSetChanged();
                            pageNo = 1;
                            initUpData();
                        }
                    }
                } else {
                    // Going from a committed series back to brand only swaps the series chip for
                    // the brand chip, even when the brand is unchanged.
                    if ("-1".equals(serices)) {
                        list1.remove(lastSeries);
                        lastSeries = null;
                        serices = null;
                        lastBrandName = brandName;
                        list1.add(lastBrandName);
                        mAdapter.notifyDataSetChanged();
                        pageNo = 1;
                        initUpData();
                    } else {
                        if (!lastSeries.equals(serices)) {
                            list1.remove(lastSeries);
                            lastSeries = serices;
                            lastBrandName = brandName;
                            list1.add(lastSeries);
                            mAdapter.notifyDataSetChanged();
                            pageNo = 1;
                            initUpData();
                        }
                    }
                }

            }

        }
    }
    /**
     * Clears the stored user name, id and password and marks the user as logged out, then shows a
     * dialog that cannot be cancelled. Its only button finishes every tracked activity,
     * disconnects from and logs out of RongIM, clears its conversations, wipes shared preferences
     * and starts LoginActivity in a new task.
     */
    public void showTip() {
        //清除本地数据
        SpUtils.saveString(getActivity(), "username", null);
        SpUtils.saveString(getActivity(), "id", null);
        SpUtils.saveString(getActivity(), "pwd", null);
        SpUtils.saveBoolean(getActivity(), "islogin", false);
        //显示对话框
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        dialogBuilder.setTitle("下线通知");
        dialogBuilder.setMessage("您的账户在另一个设备登录,如非本人操作，则密码可能已泄露，为了您的账号安全，请尽快修改密码");
        dialogBuilder.setCancelable(false);

        dialogBuilder.setPositiveButton("重新登录", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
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
                DataCleanManager.cleanSharedPreference(getActivity());
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                getActivity().finish();
            }
        });
        AlertDialog alertDialog = dialogBuilder.create();
        alertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
        alertDialog.show();
    }

    /**
     * One grid adapter serves all four popups. type picks the behavior: "1" for sort, "2" for
     * city, "3" for brand, anything else for emission standard. It reads and writes the fragment's
     * pending filter fields directly. An ordinary item click sets the matching is* flag and
     * dismisses the popup, so the popup's dismiss listener commits the choice.
     */
    public class MyLinearRecAdapter extends RecyclerView.Adapter<MyLinearRecAdapter.ViewHolder> {
        private ArrayList<String> arrayList;
        private String type;

        public MyLinearRecAdapter(ArrayList<String> arrayList, String type) {
            this.arrayList = arrayList;
            this.type = type;
        }

        /**
         * Sort rows use their own item layout; the other popups share the grid item layout.
         */
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view;
            if ("1".equals(type)) {
                view = LayoutInflater.from(activity).inflate(R.layout.typewindowview02, null);
            } else {
                view = LayoutInflater.from(activity).inflate(R.layout.default_item, null);
            }
            ViewHolder vh = new ViewHolder(view);
            return vh;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            // Highlights the row whose index equals the pending sort index. Integer.valueOf can
            // parse it because chooseDefult is only ever assigned a row index string or null.
            if ("1".equals(type)) {
                if (!TextUtils.isEmpty(chooseDefult)) {
                    if (Integer.valueOf(chooseDefult) == position) {
                        holder.tv.setSelected(true);
                        holder.tv.setBackgroundColor(ContextCompat.getColor(activity, R.color.main));
                        holder.tv.setTextColor(ContextCompat.getColor(activity, R.color.white));
                    } else {
                        holder.tv.setSelected(false);
                        holder.tv.setBackgroundColor(ContextCompat.getColor(activity, R.color.white));
                        holder.tv.setTextColor(ContextCompat.getColor(activity, R.color.black));
                    }
                } else {
                    holder.tv.setSelected(false);
                    holder.tv.setBackgroundColor(ContextCompat.getColor(activity, R.color.white));
                    holder.tv.setTextColor(ContextCompat.getColor(activity, R.color.black));
                }
            } else if ("2".equals(type)) {
                // With no pending city, only "不限" can be highlighted, and only right after it was
                // picked, which sets isCitynull.
                if (TextUtils.isEmpty(cityName)) {
                    if (position == 0) {
                        if (isCitynull) {
                            holder.tv.setBackgroundColor(ContextCompat.getColor(activity, R.color.main));
                            holder.tv.setTextColor(ContextCompat.getColor(activity, R.color.white));
                        } else {
                            holder.tv.setBackgroundColor(ContextCompat.getColor(activity, R.color.white));
                            holder.tv.setTextColor(ContextCompat.getColor(activity, R.color.black));
                        }
                    } else {
                        holder.tv.setSelected(false);
                        holder.tv.setBackgroundColor(ContextCompat.getColor(activity, R.color.white));
                        holder.tv.setTextColor(ContextCompat.getColor(activity, R.color.black));
                    }
                } else {
                    // A city chosen in the full picker that is not among the nine entries
                    // highlights no entry.
                    if (arrayList.contains(cityName)) {
                        if (cityName.equals(arrayList.get(position))) {
                            holder.tv.setSelected(true);
                            holder.tv.setBackgroundColor(ContextCompat.getColor(activity, R.color.main));
                            holder.tv.setTextColor(ContextCompat.getColor(activity, R.color.white));
                        } else {
                            holder.tv.setSelected(false);
                            holder.tv.setBackgroundColor(ContextCompat.getColor(activity, R.color.white));
                            holder.tv.setTextColor(ContextCompat.getColor(activity, R.color.black));
                        }
                    } else {
                        holder.tv.setSelected(false);
                        holder.tv.setBackgroundColor(ContextCompat.getColor(activity, R.color.white));
                        holder.tv.setTextColor(ContextCompat.getColor(activity, R.color.black));
                    }
                }
            } else if ("3".equals(type)) {
                if (TextUtils.isEmpty(brandName)) {
                    holder.tv.setSelected(false);
                    holder.tv.setBackgroundColor(ContextCompat.getColor(activity, R.color.white));
                    holder.tv.setTextColor(ContextCompat.getColor(activity, R.color.black));
                } else {
                    if (brandName.equals(arrayList.get(position))) {
                        holder.tv.setSelected(true);
                        holder.tv.setBackgroundColor(ContextCompat.getColor(activity, R.color.main));
                        holder.tv.setTextColor(ContextCompat.getColor(activity, R.color.white));
                    } else {
                        holder.tv.setSelected(false);
                        holder.tv.setBackgroundColor(ContextCompat.getColor(activity, R.color.white));
                        holder.tv.setTextColor(ContextCompat.getColor(activity, R.color.black));
                    }
                }
            } else {
                if (TextUtils.isEmpty(paiFan)) {
                    holder.tv.setSelected(false);
                    holder.tv.setBackgroundColor(ContextCompat.getColor(activity, R.color.white));
                    holder.tv.setTextColor(ContextCompat.getColor(activity, R.color.black));
                } else {
                    if (paiFan.equals(arrayList.get(position))) {
                        holder.tv.setSelected(true);
                        holder.tv.setBackgroundColor(ContextCompat.getColor(activity, R.color.main));
                        holder.tv.setTextColor(ContextCompat.getColor(activity, R.color.white));
                    } else {
                        holder.tv.setSelected(false);
                        holder.tv.setBackgroundColor(ContextCompat.getColor(activity, R.color.white));
                        holder.tv.setTextColor(ContextCompat.getColor(activity, R.color.black));
                    }
                }
            }
            // The "更多" entry is always drawn in the accent color, overriding whatever text color
            // was set above.
            holder.tv.setText(arrayList.get(position));
            if (arrayList.get(position).equals("更多")) {
                holder.tv.setTextColor(ContextCompat.getColor(activity, R.color.main));
            }
            holder.tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the selected row deselects it and clears the pending sort; tapping
                    // another row makes that row pending. Either way the popup closes with
                    // isDefault set, so the dismiss listener commits.
                    if ("1".equals(type)) {
                        TextView tv = (TextView) v;
                        if (v.isSelected()) {
                            v.setSelected(false);
                            chooseDefult = null;
                            defaultName = null;
                        } else {
                            tv.setSelected(true);
                            chooseDefult = String.valueOf(position);
                            defaultName = arrayList.get(position);
                        }
                        defaultAdapter.notifyDataSetChanged();
                        isDefault = true;
                        defaultPp.dismiss();
                    } else if ("4".equals(type)) {
                        TextView tv = (TextView) v;
                        if (v.isSelected()) {
                            v.setSelected(false);
                            paiFan = null;
                        } else {
                            v.setSelected(true);
                            paiFan = arrayList.get(position);
                        }
                        paiFanAdapter.notifyDataSetChanged();
                        isPaiFan = true;
                        paifanPp.dismiss();
                    } else if ("2".equals(type)) {
                        TextView tv = (TextView) v;
                        // Tapping "不限" clears cityName and sets isCitynull. Tapping it while it is
                        // highlighted only clears isCitynull and leaves cityName as it was.
                        if (position == 0) {
                            if (v.isSelected()) {
                                v.setSelected(false);
                                isCitynull = false;
                            } else {
                                v.setSelected(true);
                                isCitynull = true;
                                cityName = null;
                            }
                            cityAdapter.notifyDataSetChanged();
                            isCity = true;
                            cityPp.dismiss();
                            return;
                        }
                        // "更多" restores the committed city and launches the city picker. isCity
                        // stays false, so the popup's dismiss rolls back, and the picked city
                        // arrives later through onActivityResult.
                        if (position == 8) {
                            cityName = lastCityName;
                            isCitynull = false;
                            startActivityForResult(new Intent(activity, SelectCityActivity.class), CITY);
                            cityPp.dismiss();
                            return;
                        }
                        isCitynull = false;
                        if (v.isSelected()) {
                            v.setSelected(false);
                            cityName = null;
                        } else {
                            v.setSelected(true);
                            cityName = arrayList.get(position);
                        }
                        cityAdapter.notifyDataSetChanged();
                        isCity = true;
                        cityPp.dismiss();
                    } else {
                        // The last brand entry stores the pending brand as committed and launches
                        // the model picker with BRAND. isBrand stays false, so the dismiss
                        // listener only sets brandName back to that same value.
                        if (position == arrayList.size() - 1) {
                            lastBrandName = brandName;
                            startActivityForResult(new Intent(activity, SelectCarModelActivity.class), BRAND);
                            brandPp.dismiss();
                        } else {
                            TextView tv = (TextView) v;
                            if (v.isSelected()) {
                                v.setSelected(false);
                                brandName = null;
                            } else {
                                v.setSelected(true);
                                brandName = arrayList.get(position);
                            }
                            brandAdpater.notifyDataSetChanged();
                            isBrand = true;
                            brandPp.dismiss();
                        }
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // Returns zero rather than failing when no list was given.
            return arrayList == null ? 0 : arrayList.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView tv;

            public ViewHolder(View itemView) {
                super(itemView);
                // default_tv is looked up in both item layouts, so both must contain that id.
                tv = (TextView) itemView.findViewById(R.id.default_tv);
            }
        }
    }

    /**
     * Chip grid adapter over list1. Cells are recycled through the view tag, and each one shows
     * only its label.
     */
    class MAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return list1.size();
        }

        @Override
        public Object getItem(int position) {
            return list1.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder vh;
            if (convertView == null) {
                convertView = View.inflate(getActivity(), R.layout.item_gv, null);
                vh = new ViewHolder(convertView);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }
            String text = list1.get(position);
            vh.tv.setText(text);
            return convertView;
        }

        class ViewHolder {
            @InjectView(R.id.tv)
            TextView tv;
            @InjectView(R.id.iv)
            ImageView iv;

            ViewHolder(View view) {
                ButterKnife.inject(this, view);
            }

        }
    }

    /**
     * List adapter over list. It inflates a new row on every getView, and each row opens
     * BuyingDetailsActivity with the item's id.
     */
    class MyAdapter extends BaseAdapter {
        @Override
        public int getCount() {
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            View itemView = View.inflate(getActivity(), R.layout.item_item_buy01, null);
            ViewHolder vh = new ViewHolder(itemView);
            String city = list.get(position).getCity();
            String province = list.get(position).getProvince();
            String name = list.get(position).getModelName();
            // The title is the model name, followed by "-series" and "-models" when those are
            // present. Example: model "M", series "S" and no models give "M-S".
            if (!TextUtils.isEmpty(list.get(position).getSeries())) {
                name = name + "-" + list.get(position).getSeries();
            }
            if (!TextUtils.isEmpty(list.get(position).getModels())) {
                name = name + "-" + list.get(position).getModels();
            }
            vh.tvPinPai.setText(name);
           // A minimum age of "0" is shown as the maximum followed by "年以内"; otherwise it is shown
           // as "min-max年". Example: min "2" and max "5" give "2-5年".
           if ("0".equals(list.get(position).getMinAge())){
               vh.tvCheLing.setText(list.get(position).getMaxAge()+"年以内");
           }else {
               vh.tvCheLing.setText(list.get(position).getMinAge() + "-" + list.get(position).getMaxAge() + "年");
           }
            vh.tvPaiFang.setText(list.get(position).getEmissionStandard());
            // Each price is turned into a string and a trailing ".0" is dropped. Example: "12.0"
            // and "15.5" show as "12-15.5万元".
            String minPrice =list.get(position).getMinPrice()+"";
            String maxPrice=list.get(position).getMaxPrice()+"";
            String min = minPrice.endsWith(".0") ? minPrice.substring(0, minPrice.length() - 2) : minPrice;
            String max = maxPrice.endsWith(".0") ? maxPrice.substring(0, maxPrice.length() - 2) : maxPrice;
            vh.tvPrice.setText(min+"-"+max + "万元");
            // The region shows "全国" only when city and province are both empty strings; otherwise
            // only the city is shown.
            if ("".equals(city) && "".equals(province)) {
                vh.tvQuYu.setText("全国");
            } else {
                vh.tvQuYu.setText(city);
            }
            vh.tvTime.setText(""+list.get(position).getAddTime());
              // position is captured as final, so a tap opens the details for the row this view
              // was built for.
              vh.ll.setOnClickListener(new View.OnClickListener() {
                  @Override
                  public void onClick(View v) {
                      startActivity(new Intent(getActivity(),BuyingDetailsActivity.class).
                              putExtra("id",list.get(position).getId()));
                  }
              });
            return itemView;
        }

        class ViewHolder {
            @InjectView(R.id.tv_pinpai)
            TextView tvPinPai;
            @InjectView(R.id.tv_cheling)
            TextView tvCheLing;
            @InjectView(R.id.tv_paifang)
            TextView tvPaiFang;
            @InjectView(R.id.tv_price)
            TextView tvPrice;
            @InjectView(R.id.tv_quyu)
            TextView tvQuYu;
            @InjectView(R.id.tv_time)
            TextView tvTime;
            @InjectView(R.id.ll)
            LinearLayout ll;

            ViewHolder(View view) {
                ButterKnife.inject(this, view);
            }
        }
    }


}
