/*
 * Shows a paged list of used-car listings from a server and lets the user narrow it with filter
 * chips, four drop-down popups (sort order, city, brand, car level) and results returned by two
 * picker activities or passed in through getFragmentData. Filter values live in shared fields; a
 * popup item tap or confirm sets a click flag, and on dismiss the popup's listener compares the
 * new choice with the last applied one (lastCity, lastBrand, lastCarList). When they differ, the
 * listener updates the chip list typeList, resets pageNo to 1 and calls initData. getListData
 * turns the fields into a JSON query, Base64-encodes it and posts it. The decoded reply is parsed
 * with fastjson and rows are appended to list, shown by MyAdapter in the XListView. A reply
 * containing "off_line" calls showTip, which clears the stored login and sends the user to
 * LoginActivity.
 */
package ixdafen.lingxiu.com.ixdafen.view.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.orhanobut.logger.Logger;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.util.ArrayList;
import java.util.List;

import ixdafen.lingxiu.com.ixdafen.R;
import ixdafen.lingxiu.com.ixdafen.bean.CarLevelBean;
import ixdafen.lingxiu.com.ixdafen.bean.CarResouce4Bean;
import ixdafen.lingxiu.com.ixdafen.bean.HotBrandBean;
import ixdafen.lingxiu.com.ixdafen.utils.BASE64Util;
import ixdafen.lingxiu.com.ixdafen.utils.DataCleanManager;
import ixdafen.lingxiu.com.ixdafen.utils.DateUtils;
import ixdafen.lingxiu.com.ixdafen.utils.ScreenUtils;
import ixdafen.lingxiu.com.ixdafen.utils.SpUtils;
import ixdafen.lingxiu.com.ixdafen.utils.ToastUtil;
import ixdafen.lingxiu.com.ixdafen.view.ActivityCollector;
import ixdafen.lingxiu.com.ixdafen.view.activity.CarDetailsActivity;
import ixdafen.lingxiu.com.ixdafen.view.activity.LoginActivity;
import ixdafen.lingxiu.com.ixdafen.view.activity.SelectCarModelActivity;
import ixdafen.lingxiu.com.ixdafen.view.activity.SelectCityActivity;
import ixdafen.lingxiu.com.ixdafen.widgets.LoadingDialog;
import ixdafen.lingxiu.com.ixdafen.widgets.XListView;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The popups, the chip grid and onActivityResult all share the filter fields declared below, so
 * changing how one of them writes a field changes what the others see on their next dismiss or
 * request.
 */
public class NewWholesaleFragment extends Fragment {
    /**
     * Argument key for the preset kind read in onCreate: "0" means no preset, "1" a price range,
     * "2" a car level, and any other non-empty value a brand.
     */
    private static final String ARG_PARAM1 = "type";
    /**
     * Argument key for the preset value itself, such as a price label or a brand name.
     */
    private static final String ARG_PARAM2 = "string";
    private static final int HOTBRAND =1;

    /**
     * ButterKnife fills the injected views in onViewCreated, so they are null before that and
     * again after onDetach calls ButterKnife.reset.
     */
    @InjectView(R.id.tv_type)
    TextView tvType;
    @InjectView(R.id.tv_default)
    TextView tvDeFault;
    @InjectView(R.id.tv_city)
    TextView tvCity;
    @InjectView(R.id.tv_filter)
    TextView tvFilter;
    @InjectView(R.id.gv)
    GridView gv;
    /**
     * Row that holds the chip grid; MyTypeAdapter.getCount shows or hides it to match whether
     * typeList is empty.
     */
    @InjectView(R.id.ll_tiaojian)
    LinearLayout ll_tiaojian;
    @InjectView(R.id.tv_pinpai)
    TextView tvPinPai;
    @InjectView(R.id.tv_delete_all)
    TextView tvDeleteAll;
    /**
     * Listing list with pull-to-refresh (routed to refresh) and pull-to-load-more (routed to
     * loadMore).
     */
    @InjectView(R.id.lv)
    XListView lv;
    /**
     * Image shown in place of results when a query returns nothing.
     */
    @InjectView(R.id.iv_bg)
    ImageView iv_bg;
    /**
     * Anchor view; each popup is shown as a drop-down beneath it.
     */
    @InjectView(R.id.ll_type)
    LinearLayout ll_type;
    /**
     * Root view kept across onCreateView calls so an old instance can be detached from its
     * previous parent before a new one is inflated.
     */
    private View view;
    /**
     * Host activity captured in onAttach; used as the Context for inflating, colours, toasts and
     * SpUtils.
     */
    private Activity activity;
    private String type;

    private String string;
    private FragmentManager fM;
    /**
     * Parent fragment, used to open the side filter (showShaiXuan) and to close it in
     * onDestroyView.
     */
    private Fragment09 fragment09;
    /**
     * Screen width in pixels, used as the width of every popup window.
     */
    private int screenWidth;
    /**
     * A new PopupWindow is built each time its tab is tapped; these fields keep the latest one so
     * closeWind and the item adapters can dismiss it.
     */
    private PopupWindow defaultPp1;
    private PopupWindow cityPp;
    private PopupWindow carPp;
    private PopupWindow brandPp;
    private MyAdapter myXAdapter;
    /**
     * One adapter per popup, all of type MyNewRecAdapter and told apart by the type code given to
     * its constructor.
     */
    private MyNewRecAdapter carAdapter;
    private MyNewRecAdapter defalutAdapter;
    private MyNewRecAdapter cityAdapter;
    private MyNewRecAdapter brandAdapter;
    /**
     * Sort labels, built on first use in showDefault; sortFlag is an index into this list.
     */
    private List<String> defaultList;
    /**
     * City shortcuts, built on first use in showCity; index 0 is "不限" and index 8 is "更多",
     * positions MyNewRecAdapter type 2 relies on.
     */
    private List<String> cityList;
    /**
     * Rows shown by MyAdapter; a page-1 or refresh response replaces them, and a later page is
     * appended.
     */
    private List<CarResouce4Bean.ResultBean.ResultsBean> list = new ArrayList<>();
    private String prvinceName;
    private String cityName;
    /**
     * Car level preset from onCreate; the request itself reads the levels from chooseCarLevel.
     */
    private String carLevel;
    /**
     * Index of the chosen sort label kept as a string ("0".."2"), and sent unchanged as sortFlag;
     * null or empty means default order.
     */
    private String sortFlag;      //默认排序选中的序号
    /**
     * Label of the chosen model or, when no model was picked, the second-level series; it is the
     * text shown on the chip and sent as models unless it equals secondSerise.
     */
    private String series;  //车型
    /**
     * Second-level series sent to the server as series.
     */
    private String secondSerise;  //车系
    private String serise2;
    private String brand;         //品牌
    /**
     * Model name taken from getFragmentData, kept so the brand popup can remove that chip when a
     * different brand is chosen.
     */
    private String fragmentseries;
    /**
     * Page number for the list request, starting at 1; loadMore raises it and a failed load-more
     * request lowers it again.
     */
    private int pageNo = 1;
    /**
     * Car levels ticked in the level popup, limited to three by the item click handler; sent
     * joined with commas as carLevel.
     */
    private ArrayList<String> chooseCarLevel = new ArrayList<>();
    /**
     * Text of the chips shown in the grid; an empty list also tells getListData that no filter is
     * active.
     */
    private List<String> typeList =new ArrayList<>();
    /**
     * Hot brand names from the server, at most eight, followed by "更多" as the final entry.
     */
    private List<String> hotBrandList =new ArrayList<>();
    /**
     * Car level names from the server, with "不限" inserted first so that position 0 is the no-limit
     * item.
     */
    private List<String> carLevelList =new ArrayList<>();

    /**
     * Car levels last applied to the query and shown as chips; compared with chooseCarLevel when
     * the level popup closes.
     */
    private List<String> lastCarList = new ArrayList<>();
    /**
     * Brand-side chip last applied; after a picker result it can hold the series label instead of
     * the brand, because that is the chip text added.
     */
    private String lastBrand;
    /**
     * City last applied; a popup dismissed without a pick restores cityName from it.
     */
    private String lastCity;
    /**
     * True while the "不限" item in the level popup is ticked.
     */
    private boolean isChoosenull = false;
    /**
     * Filter mode flag; when true an empty result shows a toast and the empty image rather than
     * being treated as a plain list.
     */
    private boolean isShaiXuan = false;
    /**
     * Set by a confirming click just before the popup is dismissed; a dismiss with the flag still
     * false counts as a cancel and restores the last applied value.
     */
    private boolean isCarClick = false;     //用来标记车型是否点击过
    private boolean isdefaultClick = false;
    private boolean isCityClick = false;
    private boolean isBrandClick = false;
    public boolean isClickSX = false;
    /**
     * Year, price and mileage bounds as strings; an empty or null value is sent as no bound.
     */
    private String minYearLife = null;
    private String maxYearLife = null;
    /**
     * Price bounds may be plain numbers ("10") or carry the 万 suffix ("10万"); getDoubleMoney
     * converts either form before sending.
     */
    private String maxMoney = null;
    private String minMoney = null;
    private String maxMileage = null;
    private String minMileage = null;
    /**
     * Chip labels for mileage, price and age, used to find which bounds to clear when that chip is
     * tapped.
     */
    private String showMileage = null;
    private String showMoney = null;
    private String showCarYear = null;
    private Fragment07 fragment07;
    /**
     * True for a pull-to-refresh request, so the response clears the list and a failure does not
     * roll pageNo back.
     */
    private boolean isRefresh;
    /**
     * One loading dialog shared by every request in this class; any response may close it while
     * another request is still running.
     */
    private LoadingDialog dialog;
    /**
     * Dim overlay shown while a popup is open; tapping it closes the popups.
     */
    @InjectView(R.id.iv_zhedan)
    ImageView iv_zhedan;
    @InjectView(R.id.activity_dra)
    LinearLayout dra;
    private MyTypeAdapter typeAdapter;


    /**
     * Builds the fragment with the preset kind and value that onCreate turns into an initial
     * filter.
     */
    public static NewWholesaleFragment newInstance(String param1, String param2) {
        NewWholesaleFragment fragment = new NewWholesaleFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The context has to be an Activity, or this cast throws ClassCastException.
        activity = (Activity) context;
        // The cast assumes a Fragment09 parent; the filter tab and onDestroyView call methods on
        // it.
        fragment09 = (Fragment09) getParentFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applies the preset before any view exists, so initView can show the chips and the first
        // request already carries the filter.
        if (getArguments() != null) {
            type = getArguments().getString(ARG_PARAM1);
            string = getArguments().getString(ARG_PARAM2);
            if (!TextUtils.isEmpty(type)&&!"0".equals(type)) {
                if (!TextUtils.isEmpty(string)) {
                    // Price preset, e.g. "10-20万" splits into "10" and "20万", giving minMoney
                    // "10万" and maxMoney "20万", which getDoubleMoney later turns into 10 and 20;
                    // any label other than "5万以下" must contain a dash.
                    if ("1".equals(type)) {
                        // The one label with no dash is mapped to explicit bounds in the same 万
                        // form.
                        if (string.equals("5万以下")) {
                            minMoney = "0万";
                            maxMoney = "5万";
                            isShaiXuan = true;
                        } else {
                            String[] array = string.split("-");
                            maxMoney = array[1];
                            minMoney =array[0] + "万";
                            isShaiXuan = true;
                        }
                        // The raw label is kept so tapping its chip can find and clear the price
                        // bounds.
                        showMoney = string;
                        typeList.add(string);
                    } else if ("2".equals(type)) {
                        carLevel = string;
                        isShaiXuan = true;
                        lastCarList.add(carLevel);
                        chooseCarLevel.add(carLevel);
                        typeList.add(string);
                    } else {
                        // Setting lastBrand equal to brand keeps the brand popup from treating the
                        // preset as a new pick on its first dismiss.
                        isShaiXuan = true;
                        brand = string;
                        lastBrand = string;
                        typeList.add(string);
                    }
                }
            }else if ("0".equals(type)){

            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A root view from an earlier call can still be attached to its old container; removing it
        // first avoids adding a view that already has a parent.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }
        // On an InflateException the error is logged and the previous value of view is returned,
        // which may be null.
        try {
            view = inflater.inflate(R.layout.fragment_new_wholesale, container, false);

        } catch (InflateException e) {
            Log.e("GGTAG", "onCreateView" + e);
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views must be injected first because every init call below reads them.
        ButterKnife.inject(this, view);
        // The dialog must exist before the init calls, each of which shows it.
        dialog = new LoadingDialog(getActivity(),"正在加载中...");
        // initView sets myXAdapter before initData starts the first request, whose callback
        // notifies that adapter.
        initView();
        initData();
        // The brand and level lists are fields that survive view recreation; these calls fetch
        // only when a list is still empty.
        initgetBrand();
        initgetCarLevel();
        initListener();
    }

    /**
     * Loads the car level names once per fragment instance; the level popup reads carLevelList
     * when it is opened.
     */
    private void initgetCarLevel() {
        if(carLevelList.size()==0){
            dialog.show();
            OkHttpUtils.post()
                    .url("http://www.usedcars.example/appHome.do")
                    .addParams("serviceName", "carLevelApp")
                    .addParams("method", "queryCarLevel")
                    .addParams("platform", "Android")
                    .addParams("appFlag", "1")
                    .addParams("deviceIdentify", SpUtils.getString(activity,"imei"))
                    .addParams("userId", SpUtils.getString(activity, "id"))
                    .addParams("value", "e30=")
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            ToastUtil.showMessage(activity,"联网失败，请检查网络");
                            dialog.close();
                        }

                        // Replies are Base64 text; they are decoded before any check or parse.
                        @Override
                        public void onResponse(String response) {
                            String fromBase64 = BASE64Util.getFromBase64(response);
                            // An "off_line" marker means the session is no longer valid; the login
                            // prompt is raised and parsing still continues below.
                            if (fromBase64.contains("off_line")) {
                                dialog.close();
                                showTip();
                            }
                            CarLevelBean cl = JSON.parseObject(fromBase64, CarLevelBean.class);
                            // Success is detected by searching the decoded text, not by reading a
                            // parsed field.
                            if(fromBase64.contains("success")){
                                dialog.close();
                                List<CarLevelBean.ResultBean> result = cl.getResult();
                                // "不限" goes in first so it lands at position 0, the slot the level
                                // adapter treats as the no-limit item.
                                carLevelList.add("不限");
                                for (CarLevelBean.ResultBean rb : result) {
                                    carLevelList.add(rb.getName());
                                }

                            }
                        }


                    });
        }
    }

    /**
     * Loads the hot brand names once; the brand popup's last entry "更多" opens the full model
     * picker.
     */
    private void initgetBrand() {
        if(hotBrandList.size()==0){
            dialog.show();
            OkHttpUtils.post()
                    .url("http://www.usedcars.example/appHome.do")
                    .addParams("serviceName", "brandSeriesApp")
                    .addParams("method", "queryHotBrand")
                    .addParams("platform", "Android")
                    .addParams("appFlag", "1")
                    .addParams("deviceIdentify", SpUtils.getString(getContext(),"imei"))
                    .addParams("userId", SpUtils.getString(getContext(), "id"))
                    .addParams("value", "e30=")
                    .build()
                    .connTimeOut(5000).execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e) {
                    Toast.makeText(getContext(), "联网失败,请检查网络", Toast.LENGTH_SHORT).show();
                    dialog.close();
                }

                @Override
                public void onResponse(String response) {
                    // The dialog is closed before the result is checked, so it also goes away on a
                    // non-success reply.
                    dialog.close();
                    String fromBase64 = BASE64Util.getFromBase64(response);
                    if (fromBase64.contains("off_line")) {
                        showTip();
                    }
                    HotBrandBean hb = JSON.parseObject(fromBase64, HotBrandBean.class);
                    if(hb.getResultCode().equals("success")){
                        List<HotBrandBean.ResultBean> result = hb.getResult();
                        // At most eight names are kept, then "更多" is appended: 5 brands give 6
                        // entries and 12 brands give 9.
                        if (result.size() < 9) {
                            for (int i = 0; i < result.size(); i++) {
                                String name = result.get(i).getName();
                                hotBrandList.add(name);
                            }
                            hotBrandList.add("更多");

                        }else{
                            for (int i = 0; i < 8; i++) {
                                String name = result.get(i).getName();
                                hotBrandList.add(name);
                            }
                            hotBrandList.add("更多");
                        }
                    }else{
                        dialog.close();
                    }
                }


            });
        }
    }

    /**
     * Wires the listing list and the chip grid; called once per created view.
     */
    private void initView() {
        screenWidth = ScreenUtils.getScreenWidth(activity);
        myXAdapter = new MyAdapter();
        lv.setAdapter(myXAdapter);
        // Load-more stays off until a response returns a full page of ten.
        lv.setPullLoadEnable(false);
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
        // Shows the chip row when onCreate already put a preset chip into typeList.
        if (typeList != null && typeList.size() != 0) {
            ll_tiaojian.setVisibility(View.VISIBLE);
        }
        typeAdapter = new MyTypeAdapter();
        gv.setAdapter(typeAdapter);
        // Tapping a chip removes that one filter; the label is matched against city, brand,
        // series, car levels, sort, price, age and mileage in that order, and the first match is
        // cleared.
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String type = (String) typeAdapter.getItem(position);
                typeList.remove(type);
                if(type.equals(cityName)){
                    cityName = null;
                    prvinceName = null;
                    lastCity = null;
                }else if(type.equals(brand)){
                    brand =  null;
                    series = null;
                    lastBrand = null;
                    secondSerise = null;
                }else if(type.equals(series)){
                    brand= null;
                    series = null;
                    lastBrand = null;
                }else if(chooseCarLevel.contains(type)){
                    chooseCarLevel.remove(type);
                }else if(defaultList != null && defaultList.contains(type)){
                    sortFlag = null;
                    tvDeFault.setText("默认排序");
                    tvDeFault.setTextColor(ContextCompat.getColor(activity,R.color.black));
                }else if(type.equals(showMoney)){
                    showMoney = null;
                    minMoney = null;
                    maxMoney = null;
                }else if(type.equals(showCarYear)){
                    showCarYear = null;
                    minYearLife = null;
                    maxYearLife = null;
                }else if(type.equals(showMileage)){
                    minMileage = null;
                    maxMileage = null;
                    showMileage = null;
                }
                // With the last chip gone the fragment returns to the unfiltered state and reloads
                // page 1 from an empty list.
                if (typeList.size() == 0) {
                    typeList.clear();
                    isShaiXuan = false;
                    chooseCarLevel.clear();
                    cityName = null;
                    prvinceName = null;
                    sortFlag = null;
                    lastCity = null;
                    lastBrand = null;
                    brand = null;
                    series = null;
                    ll_tiaojian.setVisibility(View.GONE);
                    pageNo=1;
                    showCarYear = null;
                    showMoney = null;
                    showMileage = null;
                    tvDeFault.setText("默认排序");
                    tvDeFault.setTextColor(ContextCompat.getColor(activity,R.color.black));
                    list.clear();
                    myXAdapter.notifyDataSetChanged();
                    initData();


                } else {
                    isShaiXuan =true;
                    pageNo = 1;
                    initData();

                }
                // Called after the removal so the grid drops the tapped chip; its getCount also
                // hides the row once the list is empty.
                typeAdapter.notifyDataSetChanged();
            }

        });
    }

    /**
     * Pull-to-refresh drops every chip and reloads page 1 without filters; isRefresh makes the
     * response replace the list.
     */
    private void refresh() {
        isRefresh = true;
        isShaiXuan = false;
        clearData();
        if(iv_bg.getVisibility()== View.VISIBLE){
            iv_bg.setVisibility(View.GONE);
        }
        pageNo = 1;
        initData();
        lv.setRefreshTime(DateUtils.getCurrentTime());
    }
    /**
     * Requests the next page; if the request fails, onError restores pageNo.
     */
    private void loadMore() {
        isRefresh = false;
        pageNo++;
        initData();
    }

    /**
     * Every reload path, whether from popups, chips, refresh or load-more, goes through here to
     * getListData.
     */
    private void initData() {
        getListData();
    }

    private void initListener() {

    }

    /**
     * Tab and overlay clicks; closeWind runs first so that at most one popup is open, and any
     * popup it closes runs its dismiss listener as a cancel.
     */
    @OnClick({R.id.tv_city, R.id.tv_default, R.id.tv_pinpai, R.id.tv_delete_all,R.id.iv_zhedan,  R.id.tv_type,R.id.tv_filter})
    public void onViewClicked(View view) {
        closeWind();

        switch (view.getId()) {
            case R.id.tv_city:
                iv_zhedan.setVisibility(View.VISIBLE);
                tvCity.setTextColor(ContextCompat.getColor(activity,R.color.main));
                showCity();
                break;
            case R.id.tv_default:
                iv_zhedan.setVisibility(View.VISIBLE);
                showDefault();
                break;
            case R.id.tv_pinpai:
                iv_zhedan.setVisibility(View.VISIBLE);
                // Retries the brand list if the first fetch failed; the request is asynchronous,
                // so the popup opened just below shows the list as it stands at that moment.
                if(hotBrandList.size()==0){
                    initgetBrand();
                }
                tvPinPai.setTextColor(ContextCompat.getColor(activity,R.color.main));
                showPinpai();
                break;
            // Clears every chip and filter field, then reloads page 1.
            case R.id.tv_delete_all:
                clearData();
                initData();
                break;
            case R.id.iv_zhedan:
                closeWind();
                break;
            case R.id.tv_type:
                iv_zhedan.setVisibility(View.VISIBLE);
                tvType.setTextColor(ContextCompat.getColor(activity,R.color.main));
                // Same retry as for brands, for the car level list.
                if(carLevelList.size()==0){
                    initgetCarLevel();
                }
                showCarLevel();
                break;
            // The side filter belongs to the parent fragment; this tab only asks the parent to
            // show it.
            case R.id.tv_filter:
                fragment09.showShaiXuan();
                break;

        }

    }
    /**
     * Resets the filter fields, click flags, chips and loaded rows to the unfiltered state and
     * sets pageNo back to 1; it does not start a request itself.
     */
    private void clearData() {
        // The chip adapter is notified only when there was something to remove.
        if(typeList.size()!=0){
            typeList.clear();
            typeAdapter.notifyDataSetChanged();
        }
        secondSerise=null;
        showMoney = null;
        showMileage = null;
        showCarYear=null;
        minYearLife = null;
        maxYearLife = null;
        isClickSX = false;
        isCarClick=false;
        isBrandClick = false;
        isCityClick = false;
        isdefaultClick = false;
        isShaiXuan = false;
        if (chooseCarLevel.size() != 0) {
            chooseCarLevel.clear();
        }
        lastCarList.clear();
        cityName = null;
        prvinceName = null;
        sortFlag = null;
        lastCity = null;
        lastBrand = null;
        brand = null;
        series = null;
        ll_tiaojian.setVisibility(View.GONE);
        pageNo=1;
        maxMoney = null;
        minMoney = null;
        minMileage = null;
        maxMileage = null;
        tvDeFault.setText("默认排序");
        // Uses getActivity() instead of the cached activity; both refer to the host while the
        // fragment is attached.
        tvDeFault.setTextColor(ContextCompat.getColor(getActivity(),R.color.black));
        // Rows are cleared and redrawn only if any were loaded.
        if(list.size()!=0){
            list.clear();
            myXAdapter.notifyDataSetChanged();
        }
    }
    /**
     * Slides a view in from the right, starting one own-width off to the side and ending in place
     * over 500 ms, with the tabs disabled during the slide.
     */
    public void inAnimation(View view) {
        enableSelect();
        view.setVisibility(View.VISIBLE);
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1f,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0);
        animation.setDuration(500);
        view.setAnimation(animation);
        animation.start();
    }
    /**
     * Reverse of inAnimation: re-enables the tabs, hides the view and slides it out to the right
     * over 500 ms.
     */
    public void outAnimation(View view) {
        canSelect();
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1f,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0);
        animation.setDuration(500);
        view.setAnimation(animation);
        view.setVisibility(View.GONE);
        animation.start();
    }
    /**
     * Disables the five tab labels so no popup can be opened while a sliding view is showing.
     */
    public void enableSelect() {
        tvDeFault.setEnabled(false);
        tvCity.setEnabled(false);
        tvFilter.setEnabled(false);
        tvPinPai.setEnabled(false);
        tvType.setEnabled(false);
    }

    /**
     * Re-enables the five tab labels.
     */
    public void canSelect() {
        tvDeFault.setEnabled(true);
        tvCity.setEnabled(true);
        tvFilter.setEnabled(true);
        tvPinPai.setEnabled(true);
        tvType.setEnabled(true);

    }
    /**
     * Opens the car level popup, a three-column grid with a confirm button; ticking items only
     * edits chooseCarLevel, and the query changes only when the confirm button sets isCarClick
     * before dismissing.
     */
    private void showCarLevel() {
        // The tab is disabled while its popup is open and re-enabled in the dismiss listener.
        tvType.setEnabled(false);
        View view = LayoutInflater.from(activity).inflate(R.layout.typewindowview, null);
        carPp = new PopupWindow(view, screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        carPp.showAsDropDown(ll_type);
        carPp.setOutsideTouchable(true);
        carPp.setFocusable(true);
        carPp.setTouchable(true);
        carPp.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                isChoosenull = false;
                // Restores the overlay, tab colour and tab state whatever way the popup was
                // closed.
                iv_zhedan.setVisibility(View.GONE);
                tvType.setTextColor(ContextCompat.getColor(activity,R.color.black));
                tvType.setEnabled(true);
                // A confirm click; the ticked levels are compared with the applied ones to decide
                // whether to reload.
                if (isCarClick) {
                    if (!isChoosenull) {
                        isCarClick=false;
                        // Nothing was applied before, so any ticked levels become new chips and
                        // the query restarts at page 1.
                        if (lastCarList.size() == 0) {
                            if (chooseCarLevel.size() != 0) {
                                lastCarList.addAll(chooseCarLevel);
                                typeList.addAll(lastCarList);
                                typeAdapter.notifyDataSetChanged();
                                pageNo=1;
                                isShaiXuan = true;
                                initData();
                            }
                        } else if(chooseCarLevel.size() == lastCarList.size()){
                            if(!isSequals()) {
                                typeList.removeAll(lastCarList);
                                lastCarList.clear();
                                lastCarList.addAll(chooseCarLevel);
                                typeList.addAll(lastCarList);
                                typeAdapter.notifyDataSetChanged();
                                pageNo=1;
                                isShaiXuan = true;
                                initData();
                            }
                        }else {
                            typeList.removeAll(lastCarList);
                            lastCarList.clear();
                            lastCarList.addAll(chooseCarLevel);
                            typeList.addAll(lastCarList);
                            typeAdapter.notifyDataSetChanged();
                            pageNo=1;
                            isShaiXuan = true;
                            initData();
                        }
                    } else {
                        typeList.removeAll(lastCarList);
                       lastCarList.clear();
                        chooseCarLevel.clear();
                        isShaiXuan = true;
                        pageNo=1;
                        initData();
                    }
                }else{
                    chooseCarLevel.clear();
                    chooseCarLevel.addAll(lastCarList);
                }
            }
        });
        RecyclerView rc = (RecyclerView) view.findViewById(R.id.wd_ry);
        TextView tv = (TextView) view.findViewById(R.id.wd_tv);
        rc.setLayoutManager(new GridLayoutManager(activity, 3));
        // Type 4 selects the level behaviour in MyNewRecAdapter; the adapter holds carLevelList
        // itself.
        carAdapter = new MyNewRecAdapter(carLevelList,4);
        rc.setAdapter(carAdapter);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isCarClick = true;
                carPp.dismiss();
            }

        });
    }
    /**
     * Returns true when every applied level is also ticked; called only when both lists have the
     * same size, so with distinct entries this means the same set in any order.
     */
    private boolean isSequals() {
        for (int i = 0; i < lastCarList.size(); i++) {
            if(!chooseCarLevel.contains(lastCarList.get(i))){
                return false;
            }
        }
        return true;

    }

    /**
     * Opens the brand popup; its confirm button is hidden, so choosing a brand works through the
     * item click in MyNewRecAdapter type 3, which sets isBrandClick and dismisses.
     */
    private void showPinpai() {
        tvPinPai.setEnabled(false);
        View view = LayoutInflater.from(activity).inflate(R.layout.typewindowview, null);
        brandPp = new PopupWindow(view, screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        brandPp.showAsDropDown(ll_type);
        brandPp.setOutsideTouchable(true);
        brandPp.setFocusable(true);
        brandPp.setTouchable(true);
        brandPp.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                iv_zhedan.setVisibility(View.GONE);
                tvPinPai.setEnabled(true);
                tvPinPai.setTextColor(ContextCompat.getColor(activity,R.color.black));
                // A tapped brand item; if the brand differs from the applied one, the series chips
                // are dropped and the new brand chip added.
                if (isBrandClick) {
                    isBrandClick = false;
                    if (!TextUtils.isEmpty(brand)) {//品牌不为空
                        if (!brand.equals(lastBrand)) {
                            if (typeList.contains(secondSerise)) {
                                typeList.remove(secondSerise);     //移除二级车系
                            }
                            // remove returns whether a match was found, so this pair takes out up
                            // to two chips with the series label.
                            if (typeList.remove(series)) {
                                typeList.remove(series);          //移除车型或车系
                            }
                            // Chips that came from getFragmentData are cleared here too, using the
                            // model name kept in fragmentseries.
                            if(!TextUtils.isEmpty(fragmentseries)){
                                if(typeList.contains(fragmentseries)){
                                    typeList.remove(fragmentseries);
                                    fragmentseries = null;
                                }
                                if(typeList.contains(secondSerise)){
                                    typeList.remove(secondSerise);     //移除二级车系
                                }
                                if (typeList.remove(series)) {
                                    typeList.remove(series);          //移除车型或车系
                                }
                            }
                            // lastBrand can hold a series label set by the picker result, so its
                            // chip is removed by that text.
                            if (typeList.contains(lastBrand)) {
                                typeList.remove(lastBrand);
                            }
                            series = null;
                            secondSerise = null;
                            lastBrand = brand;
                            typeList.add(brand);
                            typeAdapter.notifyDataSetChanged();
                            pageNo = 1;
                            isShaiXuan = true;
                            initData();
                        }
                    } else {
                        if(lastBrand!=null){
                            if (!TextUtils.isEmpty(series)) {
                                if (typeList.contains(series)) {
                                    typeList.remove(series);    //移除车型或车系
                                }
                            }
                            if (typeList.contains(secondSerise)) {
                                typeList.remove(secondSerise);     //移除二级车系
                            }
                            typeList.remove(lastBrand);
                            series = null;
                            secondSerise = null;
                            lastBrand = null;
                            typeAdapter.notifyDataSetChanged();


                            isShaiXuan = true;
                            initData();
                        }



                    }

                } else {
                    brand = lastBrand;
                }
            }
        });
        RecyclerView rc = (RecyclerView) view.findViewById(R.id.wd_ry);
        TextView tv = (TextView) view.findViewById(R.id.wd_tv);
        rc.setLayoutManager(new GridLayoutManager(activity, 3));
        brandAdapter = new MyNewRecAdapter(hotBrandList,3);
        rc.setAdapter(brandAdapter);
        tv.setVisibility(View.GONE);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isBrandClick = true;
                brandPp.dismiss();
            }

        });

    }

    /**
     * Opens the sort popup, a single-column list whose item taps apply at once; sortFlag holds the
     * index of the chosen label.
     */
    private void showDefault() {
        tvDeFault.setEnabled(false);
        tvDeFault.setTextColor(ContextCompat.getColor(activity,R.color.main));
        // The three sort labels are built on first use; their positions 0..2 are the values sent
        // as sortFlag.
        if (defaultList == null || defaultList.size() == 0) {
            defaultList = new ArrayList<String>();
            defaultList.add("最新发布");
            defaultList.add("价格低到高");
            defaultList.add("价格高到低");
        }
        View view = LayoutInflater.from(activity).inflate(R.layout.typewindowview, null);
        defaultPp1 = new PopupWindow(view, screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        defaultPp1.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                iv_zhedan.setVisibility(View.GONE);
                tvDeFault.setEnabled(true);
                // A sort item was tapped; the tab text shows the previously applied label, which
                // decides which chip to replace.
                if (isdefaultClick) {
                    isdefaultClick = false;
                    if (!TextUtils.isEmpty(sortFlag)) {    //如果不为空   那么选中
                        // Example: tab shows "最新发布" and index 2 is picked; "最新发布" is removed from
                        // the chips, "价格高到低" added, the tab relabelled and page 1 reloaded.
                        if (!defaultList.get(Integer.valueOf(sortFlag)).equals(tvDeFault.getText().toString())) {
                            // The tab may still show "默认排序", which has no chip; in that case the
                            // new label is just added.
                            if (defaultList.contains(tvDeFault.getText().toString())) {
                                typeList.remove(tvDeFault.getText().toString());
                                typeList.add(defaultList.get(Integer.valueOf(sortFlag)));
                                typeAdapter.notifyDataSetChanged();
                            } else {
                                typeList.add(defaultList.get(Integer.valueOf(sortFlag)));
                                typeAdapter.notifyDataSetChanged();
                            }
                            tvDeFault.setTextColor(ContextCompat.getColor(activity,R.color.main));
                            tvDeFault.setText(defaultList.get(Integer.valueOf(sortFlag)));
                            pageNo = 1;
                            isShaiXuan = true;
                            initData();
                        }
                    } else {     //为空且 这时候有标记过  那么说明取消了标记
                        String text = tvDeFault.getText().toString();
                        if (defaultList.contains(text)) {      //包含在默认排序里面
                            for (int i = 0; i <defaultList.size(); i++) {

                                if (defaultList.get(i).equals(text)) {
                                    sortFlag = String.valueOf(i);
                                    break;
                                }
                            }
                        }
                        sortFlag = null;
                        if (typeList.contains(text)) {
                            typeList.remove(text);
                            typeAdapter.notifyDataSetChanged();
                        }
                        tvDeFault.setTextColor(ContextCompat.getColor(activity,R.color.black));
                        tvDeFault.setText("默认排序");
                        pageNo = 1;
                        isShaiXuan = true;
                        initData();
                    }
                    tvDeFault.setEnabled(true);
                } else {
                    String text = tvDeFault.getText().toString();
                    if (defaultList.contains(text)) {      //包含在默认排序里面
                        for (int i = 0; i <defaultList.size(); i++) {
                            if (defaultList.get(i).equals(text)) {
                                sortFlag = String.valueOf(i);
                               return;
                            }
                        }
                    }else{
                        return;
                    }
                }
            }


        });
        RecyclerView rc = (RecyclerView) view.findViewById(R.id.wd_ry);
        rc.setLayoutManager(new GridLayoutManager(activity, 1));
        defalutAdapter = new MyNewRecAdapter(defaultList, 1);
        rc.setAdapter(defalutAdapter);
        TextView tv = (TextView) view.findViewById(R.id.wd_tv);
        // Sort applies on item tap, so the popup's confirm button is hidden.
        tv.setVisibility(View.GONE);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // Unlike the other popups, this one is shown after its listener and adapter are set.
        defaultPp1.showAsDropDown(ll_type);
        defaultPp1.setOutsideTouchable(true);
        defaultPp1.setFocusable(true);
        defaultPp1.setTouchable(true);

    }

    /**
     * Opens the city popup with a fixed shortcut list; a tap on a shortcut applies at once and
     * "更多" opens the full city picker with request code 7.
     */
    private void showCity() {
        tvCity.setEnabled(false);
        // Nine entries: "不限" at index 0, seven cities, and "更多" at index 8.
        if (cityList == null || cityList.size() == 0) {
            cityList = new ArrayList<String>();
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
        View view = LayoutInflater.from(activity).inflate(R.layout.typewindowview, null);
        cityPp = new PopupWindow(view, screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        cityPp.showAsDropDown(ll_type);
        cityPp.setOutsideTouchable(true);
        cityPp.setFocusable(true);
        cityPp.setTouchable(true);
        cityPp.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                iv_zhedan.setVisibility(View.GONE);
                tvCity.setEnabled(true);
                tvCity.setTextColor(ContextCompat.getColor(activity,R.color.black));
                // A city item was tapped; a new city replaces the previous city chip and reloads
                // page 1.
                if (isCityClick) {
                    isCityClick = false;
                    if (!TextUtils.isEmpty(cityName)) {
                        if (!cityName.equals(lastCity)) {
                            if (!TextUtils.isEmpty(lastCity)) {
                                if(typeList.contains(lastCity)){
                                    typeList.remove(lastCity);
                                }
                            }
                            lastCity = cityName;
                            typeList.add(cityName);
                            typeAdapter.notifyDataSetChanged();
                            pageNo = 1;
                            isShaiXuan = true;
                            initData();
                        }
                    } else {
                        if(lastCity!=null){
                            typeList.remove(lastCity);
                            lastCity=null;
                            typeAdapter.notifyDataSetChanged();
                            isShaiXuan = true;
                            initData();
                        }


                    }
                } else {
                    cityName = lastCity;
                }
            }
        });
        RecyclerView rc = (RecyclerView) view.findViewById(R.id.wd_ry);
        TextView tv = (TextView) view.findViewById(R.id.wd_tv);
        rc.setLayoutManager(new GridLayoutManager(activity, 3));
        // Type 2 selects the city behaviour, which treats position 8 as "更多".
        cityAdapter = new MyNewRecAdapter(cityList,2);
        rc.setAdapter(cityAdapter);
        tv.setVisibility(View.GONE);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isCityClick = true;
                // The flag is written twice; one write would have the same effect.
                isCityClick = true;
                cityPp.dismiss();

            }
        });
    }

    /**
     * Listing adapter; a new row is inflated and bound on every getView call, without reusing
     * convertView.
     */
    class MyAdapter extends BaseAdapter {


        @Override
        public int getCount() {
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            View itemView = View.inflate(getActivity(), R.layout.item_item_car_source, null);
            ViewHolder vh = new ViewHolder(itemView);
            // IsEnterprise "0" shows the dealer badge; any other value hides the badge container.
            if ("0".equals(list.get(position).getIsEnterprise())) {
                vh.tvRenZheng.setText("车行认证");
                vh.tvRenZheng.setTextColor(getResources().getColor(R.color.main));
            } else {
                vh.llRenZheng.setVisibility(View.GONE);
            }
            // Marks listings whose appraiser id equals the stored user id.
            if (SpUtils.getString(activity,"id").equals(list.get(position).getAppraiserId())) {
                vh.ivMy.setVisibility(View.VISIBLE);
            } else {
                vh.ivMy.setVisibility(View.GONE);
            }
            // Title is brand, series and model joined with dashes.
            vh.tvCheXing.setText(list.get(position).getBrand() + "-" + list.get(position).getSeries() + "-" + list.get(position).getModels());

            vh.tvMileage.setText(list.get(position).getMileage() + "万公里");

            vh.tvPrice.setText(list.get(position).getPrice() + "万元");

            // Takes the first four characters of the factory date as the year and the first ten of
            // the add time as the date, so both values need at least that many characters.
            vh.tvYear.setText(list.get(position).getChuChangTime().toString().substring(0, 4) + "年");
            vh.tvTime.setText(list.get(position).getAddTime().toString().substring(0, 10));
            // Image path from the listing is appended to the server base address and loaded with
            // Glide.
            Glide.with(((Activity) activity))
                    .load("http://www.usedcars.example/" + list.get(position).getPicPath())
                    .skipMemoryCache(false)
                    .into(vh.iv);

            // Adding "" turns the value into a string, so the "0" check works whether the bean
            // holds a number or text.
            String isPayBond = list.get(position).getIsPayBond() + "";

            if ("0".equals(isPayBond)) {
                vh.ivJin.setVisibility(View.VISIBLE);
            } else {
                vh.ivJin.setVisibility(View.GONE);
            }

            vh.rel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the detail screen with the listing id.
                    startActivity(new Intent(activity, CarDetailsActivity.class).putExtra("id", list.get(position).getId()));
                }
            });
            return itemView;
        }

        /**
         * Row holder whose views ButterKnife binds from the inflated item layout.
         */
        class ViewHolder {
            @InjectView(R.id.iv)
            ImageView iv;
            @InjectView(R.id.iv_jin)
            ImageView ivJin;
            @InjectView(R.id.tv_chexing)
            TextView tvCheXing;
            @InjectView(R.id.tv_year)
            TextView tvYear;
            @InjectView(R.id.tv_mileage)
            TextView tvMileage;
            @InjectView(R.id.tv_price)
            TextView tvPrice;
            @InjectView(R.id.tv_renzheng)
            TextView tvRenZheng;
            @InjectView(R.id.ll_renzheng)
            LinearLayout llRenZheng;
            @InjectView(R.id.tv_time)
            TextView tvTime;
            @InjectView(R.id.rel)
            RelativeLayout rel;
            @InjectView(R.id.iv_my)
            ImageView ivMy;


            ViewHolder(View view) {
                ButterKnife.inject(this, view);
            }
        }
    }

    /**
     * One adapter for all four popups, switched by type: 1 sort, 2 city, 3 brand, 4 car level; the
     * list passed in is kept by reference, so entries added to it later appear on the next bind.
     */
    class MyNewRecAdapter extends RecyclerView.Adapter<MyNewRecAdapter.ViewHolder> {
        private List<String> array;
        private int type;// 1  默认排序      2   城市      3pinpai  4车型

        public MyNewRecAdapter(List<String> array, int type) {
            this.array = array;
            this.type = type;
        }

        @Override
        public MyNewRecAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            MyNewRecAdapter.ViewHolder viewHolder;
            // Sort rows use their own layout; both layouts must contain a default_tv view.
            if (1 == type) {
                viewHolder = new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.typewindowview02, null));
            } else {
                viewHolder = new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.default_item, null));
            }
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(final MyNewRecAdapter.ViewHolder holder, final int position) {
            holder.tv.setText(array.get(position));


            if (type == 1) {
                // Rows are highlighted from sortFlag; with no sort chosen they keep the colours of
                // the inflated layout.
                if(!TextUtils.isEmpty(sortFlag)){
                    if(Integer.valueOf(sortFlag)==position){
                        holder.tv.setSelected(true);
                        holder.tv.setBackgroundColor(ContextCompat.getColor(activity,R.color.main));
                        holder.tv.setTextColor(ContextCompat.getColor(activity,R.color.white));
                    }else{
                        holder.tv.setSelected(false);
                        holder.tv.setBackgroundColor(ContextCompat.getColor(activity,R.color.white));
                        holder.tv.setTextColor(ContextCompat.getColor(activity,R.color.black));
                    }
                }
                // A tap toggles this row, stores or clears its index and closes the popup, so
                // every tap applies immediately through the dismiss listener.
                holder.tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TextView tv = (TextView) v;
                        if (v.isSelected()) {
                            v.setSelected(false);
                            tv.setBackgroundColor(ContextCompat.getColor(activity,R.color.white));
                            tv.setTextColor(ContextCompat.getColor(activity,R.color.black));
                            sortFlag = null;
                        } else {
                            v.setSelected(true);
                            tv.setBackgroundColor(ContextCompat.getColor(activity,R.color.main));
                            tv.setTextColor(ContextCompat.getColor(activity,R.color.white));
                            sortFlag =String.valueOf(position);
                            // Redrawing clears the highlight from the previously selected row.
                            defalutAdapter.notifyDataSetChanged();
                        }
                        isdefaultClick = true;
                        defaultPp1.dismiss();
                    }
                });
            } else if (type == 2) {    //城市
                // The row matching cityName is highlighted; with no city, "不限" at position 0 is.
                if (!TextUtils.isEmpty(cityName)) {   //不为空  判断当前item是不是被选中
                    if (cityName.equals(array.get(position))) {
                        holder.tv.setSelected(true);
                        holder.tv.setBackgroundColor(ContextCompat.getColor(activity,R.color.main));
                        holder.tv.setTextColor(ContextCompat.getColor(activity,R.color.white));
                    } else {
                        holder.tv.setSelected(false);
                        holder.tv.setBackgroundColor(ContextCompat.getColor(activity,R.color.white));
                        holder.tv.setTextColor(ContextCompat.getColor(activity,R.color.black));
                    }
                } else {     //如果是空的  默认第一个不限为选中状态
                    if (position == 0) {
                        holder.tv.setSelected(true);
                        holder.tv.setBackgroundColor(ContextCompat.getColor(activity,R.color.main));
                        holder.tv.setTextColor(ContextCompat.getColor(activity,R.color.white));
                    } else {
                        holder.tv.setSelected(false);
                        holder.tv.setBackgroundColor(ContextCompat.getColor(activity,R.color.white));
                        holder.tv.setTextColor(ContextCompat.getColor(activity,R.color.black));
                    }
                }
                // Position 8 is "更多" in cityList; the other rows pick a city directly.
                if (position != 8) {         //不是 更多
                    holder.tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Shortcut cities carry no province, so any province from the picker
                            // is cleared.
                            prvinceName = null;
                            TextView tv = (TextView) v;
                            if (v.isSelected()) {
                                v.setSelected(false);
                                cityName = null;
                                tv.setBackgroundColor(ContextCompat.getColor(activity,R.color.white));
                                tv.setTextColor(ContextCompat.getColor(activity,R.color.black));
                            } else {
                                v.setSelected(true);
                                // Selecting "不限" leaves cityName empty, which the dismiss listener
                                // treats as removing the city filter.
                                if (position == 0) {
                                    cityName = null;
                                } else {
                                    cityName = array.get(position);
                                }
                                tv.setBackgroundColor(ContextCompat.getColor(activity,R.color.main));
                                tv.setTextColor(ContextCompat.getColor(activity,R.color.white));
                                cityAdapter.notifyDataSetChanged();
                            }
                            isCityClick = true;
                            cityPp.dismiss();

                        }
                    });
                } else {
                    holder.tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The popup is about to be dismissed by the picker result; cityName is
                            // reset to the applied city so the comparison in case 7 starts from
                            // it.
                            cityName = lastCity;
                            Intent intent = new Intent(activity, SelectCityActivity.class);
                            startActivityForResult(intent, 7);

                        }
                    });
                }
            } else if (3 == type) {      //品牌
                // The row matching the current brand is highlighted; with no brand none is.
                if (!TextUtils.isEmpty(brand)) {   //不为空  判断当前item是不是被选中
                    if (brand.equals(array.get(position))) {
                        holder.tv.setSelected(true);
                        holder.tv.setBackgroundColor(ContextCompat.getColor(activity,R.color.main));
                        holder.tv.setTextColor(ContextCompat.getColor(activity,R.color.white));
                    } else {
                        holder.tv.setSelected(false);
                        holder.tv.setBackgroundColor(ContextCompat.getColor(activity,R.color.white));
                        holder.tv.setTextColor(ContextCompat.getColor(activity,R.color.black));
                    }
                } else {     //如果是空的  默认不高亮显示
                    holder.tv.setSelected(false);
                    holder.tv.setBackgroundColor(ContextCompat.getColor(activity,R.color.white));
                    holder.tv.setTextColor(ContextCompat.getColor(activity,R.color.black));
                }
                // The last entry is "更多", appended after the hot brands.
                if (position != array.size() - 1) {         //不是 更多
                    holder.tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            TextView tv = (TextView) v;
                            if (v.isSelected()) {
                                v.setSelected(false);
                                brand = null;
                                tv.setBackgroundColor(ContextCompat.getColor(activity,R.color.white));
                                tv.setTextColor(ContextCompat.getColor(activity,R.color.black));
                            } else {
                                v.setSelected(true);
                                tv.setBackgroundColor(ContextCompat.getColor(activity,R.color.main));
                                tv.setTextColor(ContextCompat.getColor(activity,R.color.white));
                                brand = array.get(position);
                                brandAdapter.notifyDataSetChanged();
                            }
                            isBrandClick = true;
                            brandPp.dismiss();
                        }
                    });
                } else {
                    holder.tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Restores the applied brand, then opens the model picker with request
                            // code 1.
                            brand = lastBrand;
                            Intent intent = new Intent(activity, SelectCarModelActivity.class);
                            startActivityForResult(intent, 1);
                        }
                    });
                }
            } else {       //车型
                // Position 0 is "不限" and follows isChoosenull; the other rows follow
                // chooseCarLevel.
                if (position == 0) {
                    if (isChoosenull) {
                        holder.tv.setSelected(true);
                        holder.tv.setBackgroundColor(ContextCompat.getColor(activity,R.color.main));
                        holder.tv.setTextColor(ContextCompat.getColor(activity,R.color.white));
                    } else {
                        holder.tv.setSelected(false);
                        holder.tv.setBackgroundColor(ContextCompat.getColor(activity,R.color.white));
                        holder.tv.setTextColor(ContextCompat.getColor(activity,R.color.black));
                    }
                } else if (chooseCarLevel.contains(array.get(position))) {
                    holder.tv.setSelected(true);
                    holder.tv.setBackgroundColor(ContextCompat.getColor(activity,R.color.main));
                    holder.tv.setTextColor(ContextCompat.getColor(activity,R.color.white));
                } else {
                    holder.tv.setSelected(false);
                    holder.tv.setBackgroundColor(ContextCompat.getColor(activity,R.color.white));
                    holder.tv.setTextColor(ContextCompat.getColor(activity,R.color.black));
                }
                if (position == 0) {
                    holder.tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            TextView tv = (TextView) v;
                            // Ticking "不限" clears every ticked level; nothing is applied until the
                            // confirm button is pressed.
                            if (v.isSelected()) {
                                isChoosenull = false;
                                v.setSelected(false);
                                tv.setBackgroundColor(ContextCompat.getColor(activity,R.color.white));
                                tv.setTextColor(ContextCompat.getColor(activity,R.color.black));
                            } else {
                                isChoosenull = true;
                                v.setSelected(true);
                                tv.setBackgroundColor(ContextCompat.getColor(activity,R.color.main));
                                tv.setTextColor(ContextCompat.getColor(activity,R.color.white));
                                chooseCarLevel.clear();
                                carAdapter.notifyDataSetChanged();
                            }
                        }
                    });
                } else {
                    holder.tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            TextView tv = (TextView) v;
                            if (v.isSelected()) {
                                v.setSelected(false);
                                tv.setBackgroundColor(ContextCompat.getColor(activity,R.color.white));
                                tv.setTextColor(ContextCompat.getColor(activity,R.color.black));
                                chooseCarLevel.remove(array.get(position));
                            } else {
                                // At most three levels; with [A,B,C] ticked, tapping D shows a
                                // toast and leaves the selection unchanged.
                                if (chooseCarLevel.size() < 3) {
                                    v.setSelected(true);
                                    tv.setBackgroundColor(ContextCompat.getColor(activity,R.color.main));
                                    tv.setTextColor(ContextCompat.getColor(activity,R.color.white));
                                    chooseCarLevel.add(array.get(position));
                                    // Ticking a real level unticks "不限" and redraws so its
                                    // highlight goes away.
                                    if (isChoosenull) {
                                        isChoosenull = false;
                                        carAdapter.notifyDataSetChanged();
                                    }
                                } else {
                                    ToastUtil.showMessage(activity,"目前可选的类型最多为三种。");
                                }

                            }
                        }
                    });
                }
            }
            // "更多" entries are drawn in the main colour, overriding the colour set above.
            if(type==2||type==3){   //设置更多的TextView为主色
                String name = array.get(position);
                if ("更多".equals(name)) {
                    holder.tv.setTextColor(ActivityCompat.getColor(activity, R.color.main));
                }
            }

        }

        @Override
        public int getItemCount() {
            return array == null ? 0 : array.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            public TextView tv;

            public ViewHolder(View itemView) {
                super(itemView);
                tv = (TextView) itemView.findViewById(R.id.default_tv);
            }
        }
    }

    /**
     * Replaces all filters with those in jsonObject (keys brand, models, series, province, city,
     * carLevel) plus the price, age and mileage labels, rebuilds the chips, and posts jsonObject
     * itself as the query through getFragmentData2.
     */
    public void getFragmentData(org.json.JSONObject jsonObject, String money, String carYear, String mileage) {
        // clearData sets isShaiXuan to false, so it is set back to true right after.
        clearData();
        dialog.show();
        isShaiXuan = true;
        pageNo = 1;
        try {
            // getString throws JSONException when a key is missing; the catch then skips the rest
            // of the chip building, but the request below is still sent.
            brand = jsonObject.getString("brand");
            series = jsonObject.getString("models");
            secondSerise = jsonObject.getString("series");
            prvinceName = jsonObject.getString("province");
            cityName = jsonObject.getString("city");
            showMileage= mileage;
            showMoney= money;
            showCarYear = carYear;
            if (!TextUtils.isEmpty(showMileage)) {
                // A "不限" mileage or price adds no chip and sets no bounds.
                if (!"不限".equals(showMileage)) {   //如果是不限  不创建
                    typeList.add(showMileage);
                    chooseMileage();
                }
            }
            if (!TextUtils.isEmpty(showMoney)) {
                if (!"不限".equals(showMoney)) {        //如果是不限不创建
                    typeList.add(showMoney);
                    chooseMoney();
                }
            }
            // Age labels that chooseCarYear does not know add a chip but leave the year bounds
            // null.
            if (!TextUtils.isEmpty(showCarYear)) {
                typeList.add(showCarYear);
                chooseCarYear();
            }
            String carLevel = jsonObject.getString("carLevel");
            // The comma list becomes ticked levels, applied levels and chips; e.g. "A,B" gives two
            // chips.
            if (!TextUtils.isEmpty(carLevel)&&!"".equals(carLevel)) {
                String[] car = carLevel.split(",");
                for (int i = 0; i < car.length; i++) {
                    chooseCarLevel.add(car[i]);
                }
                lastCarList.addAll(chooseCarLevel);
                typeList.addAll(lastCarList);
            }
            // With a model the chip shows the model; with only a series it shows the series,
            // stored in series; with neither it shows the brand. lastBrand holds the brand in all
            // three cases.
            if (!TextUtils.isEmpty(brand)&&!"".equals(brand)) {
                if (!TextUtils.isEmpty(series)&&!"".equals(series)) {
                    fragmentseries = series;
                    typeList.add(series);      //先添加车型
                    lastBrand = brand;
                }else{
                    if(TextUtils.isEmpty(secondSerise)){
                        lastBrand = brand;
                        typeList.add(lastBrand);
                    }else{
                        lastBrand = brand;
                        series = secondSerise;
                        typeList.add(series);
                    }
                }
            }
            if (!TextUtils.isEmpty(prvinceName)) {

            }
            // A city adds a chip and becomes the applied city.
            if (!TextUtils.isEmpty(cityName)&&!"".equals(cityName)) {
                typeList.add(cityName);
                lastCity = cityName;
            }
            // Notifying the chip adapter also makes the row visible through getCount.
            if (typeList.size() != 0) {
                ll_tiaojian.setVisibility(View.VISIBLE);
                typeAdapter.notifyDataSetChanged();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        getFragmentData2(jsonObject);
    }

    /**
     * Maps the age label to year bounds, e.g. "3年以内" gives min "" and max "-3", and "7年以上" gives
     * min "-7" and max ""; getListData sends them unchanged.
     */
    private void chooseCarYear() {
        if (showCarYear.equals("1年以内")) {
            minYearLife ="";
            maxYearLife = "-1";
        } else if (showCarYear.equals("3年以内")) {
            minYearLife = "";
            maxYearLife = "-3";
        } else if (showCarYear.equals("5年以内")) {
            minYearLife = "";
            maxYearLife = "-5";
        } else if (showCarYear.equals("7年以内")) {
            minYearLife = "";
            maxYearLife = "-7";
        } else if (showCarYear.equals("7年以上")) {
            minYearLife = "-7";
            maxYearLife = "";
        }
    }

    /**
     * Maps a preset price label to bounds in 万 as plain numbers; "50万以上" leaves the upper bound
     * null, which is sent as "".
     */
    private void chooseMoney() {
        if ("5万以下".equals(showMoney)) {
            minMoney = "0";
            maxMoney = "5";
        } else if ("5-10万".equals(showMoney)) {
            minMoney = "5";
            maxMoney ="10";
        } else if ("10-20万".equals(showMoney)) {
            minMoney = "10";
            maxMoney ="20";
        } else if ("20-50万".equals(showMoney)) {
            minMoney = "20";
            maxMoney = "50";
        } else if ("50万以上".equals(showMoney)) {
            minMoney = "50";
            maxMoney = null;
        } else {
            String[] money = showMoney.split("-");
            minMoney = money[0];    //5
            maxMoney = money[1];   //15
            typeList.remove(showMoney);
            showMoney = showMoney + "万";      //改为5-15万
            typeList.add(showMoney);
        }
    }

    /**
     * Same mapping for mileage in 万公里, e.g. "3-5万公里" gives 3 and 5; a custom "8-12" becomes bounds
     * 8 and 12 with the chip "8-12万公里".
     */
    private void chooseMileage() {
        if ("3万公里以内".equals(showMileage)) {
            minMileage = "0";
            maxMileage ="3";
        } else if ("3-5万公里".equals(showMileage)) {
            minMileage = "3";
            maxMileage = "5";
        } else if ("5-10万公里".equals(showMileage)) {
            minMileage ="5";
            maxMileage = "10";
        } else if ("10万公里以上".equals(showMileage)) {
            minMileage ="10";
            maxMileage=null;
        } else {
            String[] mileage = showMileage.split("-");
            minMileage = mileage[0];
            maxMileage = mileage[1];
            typeList.remove(showMileage);
            showMileage = showMileage + "万公里";
            typeList.add(showMileage);
        }
    }

    /**
     * Sends the JSON from getFragmentData unchanged and appends the results; the list was already
     * emptied by clearData in getFragmentData.
     */
    private void getFragmentData2(org.json.JSONObject fragmentjsonObject) {
        OkHttpUtils.post()
                .url("http://www.usedcars.example/appHome.do")
                .addParams("serviceName", "carResourceApp")
                .addParams("method", "queryCarResourceByPage")
                .addParams("platform", "Android")
                .addParams("appFlag", "1")
                .addParams("deviceIdentify", SpUtils.getString(getContext(),"imei"))
                .addParams("userId", SpUtils.getString(getContext(), "id"))
                .addParams("value", BASE64Util.getBase64(fragmentjsonObject.toString()))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        dialog.close();
                        Toast.makeText(getContext(), "联网失败,请检查网络", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response) {
                        dialog.close();
                        // lv is null once the views were reset in onDetach, so a late reply is
                        // dropped.
                        if (lv == null) {
                            return;
                        }
                        lv.stopRefresh();
                        lv.stopLoadMore();
                        String fromBase64 = BASE64Util.getFromBase64(response);
                        try {
                            com.alibaba.fastjson.JSONObject jo = JSON.parseObject(fromBase64);
                            if (jo != null) {
                                if(fromBase64.contains("success")){
                                    CarResouce4Bean bean = JSON.parseObject(fromBase64, CarResouce4Bean.class);
                                    // Rows are drawn only in filter mode, which getFragmentData
                                    // sets.
                                    if (isShaiXuan) {
                                        if (bean.getResult().getTotalRecords() == 0) {  //没数据展示
                                            ToastUtil.showMessage(activity,"抱歉,目前暂无符合条件车辆。");
                                            myXAdapter.notifyDataSetChanged();
                                            iv_bg.setVisibility(View.VISIBLE);
                                            lv.setPullLoadEnable(false);      //加载更多
                                            lv.setPullRefreshEnable(true);
                                        } else {     //数据不为0
                                            if (iv_bg.getVisibility() == View.VISIBLE) {
                                                iv_bg.setVisibility(View.GONE);
                                            }
                                            list.addAll(bean.getResult().getResults());
                                            // Load-more is enabled by the total record count here,
                                            // unlike getListData, which checks the size of the
                                            // page.
                                            if(bean.getResult().getTotalRecords()<10){
                                                lv.setPullLoadEnable(false);      //显示全部数据  不能加载更多了
                                            }else{
                                                lv.setPullLoadEnable(true);      //允许加载更多
                                            }
                                            myXAdapter.notifyDataSetChanged();
                                        }

                                    }
                                }

                                if (fromBase64.contains("off_line")) {

                                    dialog.close();
                                    showTip();

                                }
                            } else {//没数据展示
                                iv_bg.setVisibility(View.VISIBLE);
                                lv.setPullLoadEnable(false);
                                lv.setPullRefreshEnable(true);

                            }
                        } catch (Exception e) {
                            dialog.close();
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Builds the query from the current filter fields, logs it, and posts it Base64-encoded; empty
     * fields are sent as "".
     */
    public void getListData() {
        // Without chips the request is treated as unfiltered, whatever isShaiXuan was.
        if (typeList.size()==0) {
            isShaiXuan = false;  //没有筛选条件
        }
        com.alibaba.fastjson.JSONObject json = new com.alibaba.fastjson.JSONObject();
        json.put("pageNum", pageNo);
        if (TextUtils.isEmpty(brand)) {
            json.put("brand", "");
        } else {
            json.put("brand", brand);
        }
        // Series and model are sent only with a brand: if series equals secondSerise only series
        // is sent; otherwise e.g. series "X" and secondSerise "Y" send series "Y" and models "X".
        if (TextUtils.isEmpty(brand)) {
            json.put("series", "");
            json.put("models", "");
        } else {
            if (TextUtils.isEmpty(series)) {
                json.put("models", "");
                json.put("series", "");
            } else {
                if (series.equals(secondSerise)) {  //车型和二级车系相等
                    json.put("series", secondSerise);
                    json.put("models", "");
                } else {
                    json.put("series", secondSerise);
                    json.put("models", series);
                }
            }
        }
        if (TextUtils.isEmpty(prvinceName)) {
            json.put("province", "");
        } else {
            json.put("province", prvinceName);
        }
        if (TextUtils.isEmpty(cityName)) {
            json.put("city", "");
        } else {
            json.put("city", cityName);
        }
        if (TextUtils.isEmpty(maxMileage)) {
            json.put("maxMileage", "");
        } else {
            // Mileage bounds must be numeric text; the preset and custom mappings produce such
            // values.
            json.put("maxMileage", Double.valueOf(maxMileage));
        }
        if (TextUtils.isEmpty(minMileage)) {
            json.put("minMileage", "");
        } else {
            json.put("minMileage", Double.valueOf(minMileage));
        }
        if (TextUtils.isEmpty(maxMoney)) {
            json.put("maxMoney", "");
        } else {
            // Price bounds can carry the 万 suffix, so they go through getDoubleMoney rather than
            // Double.valueOf.
            json.put("maxMoney", getDoubleMoney(maxMoney));
        }
        if (TextUtils.isEmpty(minMoney)) {
            json.put("minMoney", "");
        } else {
            json.put("minMoney", getDoubleMoney(minMoney));

        }
        if (chooseCarLevel.size() == 0) {
            json.put("carLevel", "");
        } else {
            // Levels are joined with commas and no trailing comma, e.g. [A,B,C] gives "A,B,C".
            StringBuffer sb = new StringBuffer();
            if (chooseCarLevel.size() != 1) {
                for (int i = 0; i < chooseCarLevel.size(); i++) {
                    sb.append(chooseCarLevel.get(i));
                    if (i == chooseCarLevel.size() - 1) {
                        break;
                    }
                    sb.append(",");
                }
            } else {
                sb.append(chooseCarLevel.get(0));
            }
            json.put("carLevel", sb.toString());
        }
        // Year bounds are put as they are, including null when no age filter is set.
        json.put("minYearLife", minYearLife);
        json.put("maxYearLife", maxYearLife);

        if (TextUtils.isEmpty(sortFlag)) {
            json.put("sortFlag", "");
        } else {
            json.put("sortFlag", sortFlag);
        }
        Logger.json(json.toString());
        dialog.show();
        try {
            OkHttpUtils.post()
                    .url("http://www.usedcars.example/appHome.do")
                    .addParams("serviceName", "carResourceApp")
                    .addParams("method", "queryCarResourceByPage")
                    .addParams("platform", "Android")
                    .addParams("appFlag", "1")
                    .addParams("deviceIdentify", SpUtils.getString(getContext(),"imei"))
                    .addParams("userId", SpUtils.getString(getContext(), "id"))
                    .addParams("value", BASE64Util.getBase64(json.toString()))
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            dialog.close();
                            // A failed load-more rolls pageNo back so the next attempt asks for
                            // the same page.
                            if (!isRefresh && pageNo > 1) {
                                pageNo--;
                            }
                            Toast.makeText(getContext(), "联网失败,请检查网络", Toast.LENGTH_SHORT).show();

                        }

                        @Override
                        public void onResponse(String response) {
                            // The views were reset after onDetach; the dialog is closed and the
                            // reply ignored.
                            if (lv == null) {
                                dialog.close();
                                return;
                            }
                            if (iv_bg.getVisibility() == View.VISIBLE) {
                                iv_bg.setVisibility(View.GONE);
                            }
                            dialog.close();
                            lv.stopRefresh();

                            lv.stopLoadMore();

                            String fromBase64 = BASE64Util.getFromBase64(response);
                            try {
                                com.alibaba.fastjson.JSONObject jo = JSON.parseObject(fromBase64);
                                if (jo != null) {
                                    if(fromBase64.contains("success")){
                                        CarResouce4Bean bean = JSON.parseObject(fromBase64, CarResouce4Bean.class);
                                        // Pull-to-refresh replaces the rows instead of appending.
                                        if (isRefresh) {       //下拉刷新
                                            list.clear();
                                        }
                                        if (isShaiXuan) {        //筛选
                                            // An empty filtered result clears the rows, toasts,
                                            // shows the empty image and turns off load-more.
                                            if (bean.getResult().getTotalRecords() == 0) {  //没数据展示
                                                ToastUtil.showMessage(activity,"抱歉,目前暂无符合条件车辆。");
                                                list.clear();
                                                myXAdapter.notifyDataSetChanged();
                                                iv_bg.setVisibility(View.VISIBLE);
                                                lv.setPullLoadEnable(false);      //加载更多
                                                lv.setPullRefreshEnable(true);

                                            } else {     //数据不为0
                                                if (iv_bg.getVisibility() == View.VISIBLE) {
                                                    iv_bg.setVisibility(View.GONE);
                                                }
                                                // Page 1 of a new query replaces the rows; later
                                                // pages append.
                                                if(pageNo==1){
                                                    list.clear();
                                                }
                                                list.addAll(bean.getResult().getResults());
                                                // Pages hold up to ten rows, so a short page is the
                                                // last, e.g. page 3 returning 7 rows disables
                                                // load-more.
                                                if(bean.getResult().getResults().size()<10){    //当前页最大容量是10
                                                    lv.setPullLoadEnable(false);      //没有更多了  不加载更多
                                                }else{
                                                    lv.setPullLoadEnable(true);      //允许加载更多
                                                }
                                                myXAdapter.notifyDataSetChanged();
                                                // A new filter scrolls back to the top.
                                                if (pageNo == 1) {
                                                    lv.smoothScrollToPosition(0);
                                                }
                                            }

                                        } else {                           //不是筛选
                                            if(pageNo==1){
                                                list.clear();
                                            }
                                            list.addAll(bean.getResult().getResults());
                                            if (bean.getResult().getResults().size() < 10) {
                                                lv.setPullLoadEnable(false);      //显示全部数据  不能加载更多了
                                            } else {
                                                lv.setPullLoadEnable(true);      //允许加载更多

                                            }
                                            if (list.size() != 0) {
                                                myXAdapter.notifyDataSetChanged();     //数据不为0
                                            } else {        //数据为0
                                                iv_bg.setVisibility(View.VISIBLE);
                                                lv.setPullLoadEnable(false);
                                            }
                                        }
                                    }

                                    // Checked for any parsed reply, successful or not.
                                    if (fromBase64.contains("off_line")) {

                                        showTip();

                                    }
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
        } catch (Exception e) {
            dialog.close();
            e.printStackTrace();
        }
    }

    /**
     * Converts a price bound to a number: listed "N万" labels map to N (e.g. "20万" gives 20), and
     * any other value must be plain numeric text such as "12".
     */
    private double getDoubleMoney(String money) {
        return money.equals("0万")?0:(money.equals("5万")?5:(money.equals("10万")?10:(money.equals("15万")?15:
                (money.equals("20万")?20:(money.equals("25万")?25:(money.equals("30万")?30:(money.equals("40万")?40:(money.equals("50万")?50:Double.valueOf(money)))))))));
    }

    /**
     * Handles the two pickers: request 1 is the model picker, request 7 the city picker; only
     * Activity.RESULT_OK (-1) replies are used.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == -1) {                    //判断是从哪个页面返回的   车系  城市etc
            switch (requestCode) {
                case 1:           //选择品牌那个页面
                    // Dismissing runs the brand popup listener as a cancel, which resets brand to
                    // lastBrand before the comparisons below.
                    brandPp.dismiss();
                    String series = data.getStringExtra("models");
                    String brand = data.getStringExtra("brand");
                    secondSerise = data.getStringExtra("series");
                    // "-1" marks a level left unchosen; when no model was chosen the series stands
                    // in for it, and when neither was chosen only the brand applies.
                    if ("-1".equals(series) && "-1".equals(secondSerise)) {   //点击更多进来的 没有选择任何东西
                    } else {                                                        //至少选择了一个二级车系
                        if ("-1".equals(series)) {
                            series = secondSerise;
                        }
                    }
                    // No brand was applied: the new brand or its series becomes the only
                    // brand-side chip.
                    if (TextUtils.isEmpty(this.brand)) {            //上一步品牌为空
                        this.brand = brand;
                        if ("-1".equals(series)) {
                            this.series = null;                 //车型和车系都为空
                            typeList.add(this.brand);      //添加品牌
                            lastBrand = this.brand;
                        } else {                      //车型和车系添加一个
                            this.series = series;
                            typeList.add(this.series);     //添加车系或者车型
                            // lastBrand takes the series label because that is the chip text,
                            // which lets the brand popup remove it later.
                            lastBrand = this.series;
                        }
                        typeAdapter.notifyDataSetChanged();
                        pageNo = 1;
                        isShaiXuan = true;
                        initData();
                    } else {                          //品牌不为空
                        if (TextUtils.isEmpty(this.series)) {         //车型或者车系为空
                            // Same brand as before with no series applied: picking only the brand
                            // changes nothing shown; a series replaces the brand chip with the
                            // series chip.
                            if (this.brand.equals(brand)) {
                                if ("-1".equals(series)) {
                                    this.series = null;
                                    pageNo = 1;
                                    isShaiXuan = true;
                                    initData();
                                } else {
                                    typeList.remove(lastBrand);      //品牌和车系都在typelist移除
                                    this.brand = brand;
                                    lastBrand = this.brand;
                                    this.series = series;
                                    typeList.add(this.series);     //添加车系
                                    typeAdapter.notifyDataSetChanged();
                                    pageNo = 1;
                                    isShaiXuan = true;
                                    initData();
                                }
                            } else {             //品牌和车系不相等
                                if ("-1".equals(series)) {
                                    typeList.remove(lastBrand);      //之前的品牌移除
                                    this.brand = brand;
                                    lastBrand = this.brand;
                                    this.series = null;                 //车型和车系都为空
                                    typeList.add(this.brand);      //添加品牌
                                    typeAdapter.notifyDataSetChanged();
                                    pageNo = 1;
                                    isShaiXuan = true;
                                    initData();
                                } else {
                                    typeList.remove(lastBrand);      //之前的品牌移除
                                    this.brand = brand;
                                    this.series = series;
                                    typeList.add(this.series);     //添加车系
                                    lastBrand = this.series;
                                    typeAdapter.notifyDataSetChanged();
                                    pageNo = 1;
                                    isShaiXuan = true;
                                    initData();
                                }
                            }
                        } else {    //车系或者车型不为空
                            // A series was applied and the new pick has none, so the series chip
                            // becomes a brand chip.
                            if ("-1".equals(series)) {
                                typeList.remove(this.series);       //把原来的车型或者车系删除
                                this.series = null;
                                this.brand = brand;
                                typeList.add(this.brand);      //添加品牌
                                lastBrand = this.brand;
                                typeAdapter.notifyDataSetChanged();
                                pageNo = 1;
                                isShaiXuan = true;
                                initData();
                            } else {
                                // The same series again leaves chips and query unchanged.
                                if (!this.series.equals(series)) {     //如果车系不相等  那么移除原来的car
                                    typeList.remove(this.series);   //移除原来的车型或者车系
                                    this.series = series;
                                    this.brand = brand;
                                    typeList.add(this.series);     //添加车型或者车系
                                    lastBrand = this.series;
                                    typeAdapter.notifyDataSetChanged();
                                    pageNo = 1;
                                    isShaiXuan = true;
                                    initData();
                                }
                            }
                        }
                    }
                    break;
                case 7:
                    // Dismissing runs the city popup listener as a cancel, which resets cityName
                    // to lastCity before the checks below.
                    cityPp.dismiss();
                    String city1 = data.getStringExtra("city");
                    String province = data.getStringExtra("province");
                    // No city applied: the picked city and its province become the filter.
                    if (TextUtils.isEmpty(cityName)) {
                        cityName = city1;
                        lastCity = cityName;
                        prvinceName = province;

                        typeList.add(cityName);      //添加
                        typeAdapter.notifyDataSetChanged();
                        pageNo = 1;
                        isShaiXuan = true;
                        initData();
                    } else {
                        // A different city replaces the old chip; picking the same city only
                        // updates the province.
                        if (!cityName.equals(city1)) {
                            typeList.remove(lastCity);      //之前的城市移除
                            cityName = city1;
                            lastCity = cityName;

                            typeList.add(cityName);      //添加
                            typeAdapter.notifyDataSetChanged();
                            prvinceName = province;
                            pageNo = 1;
                            isShaiXuan = true;
                            initData();
                        } else {                      //相等   不做更改
                            prvinceName = province;
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Chip grid adapter; getCount also shows or hides the chip row, so each notify keeps the row
     * in step with typeList.
     */
    class MyTypeAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            if (typeList == null || typeList.size() == 0) {
                ll_tiaojian.setVisibility(View.GONE);
            } else {
                if (ll_tiaojian.getVisibility() == View.GONE) {
                    ll_tiaojian.setVisibility(View.VISIBLE);
                }
            }
            return typeList == null ? 0 : typeList.size();
        }

        @Override
        public Object getItem(int position) {
            return typeList.get(position);

        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are reused through the tag, and a holder is created only for newly inflated
            // views.
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.item_gv, null);
                ViewHolder vh = new ViewHolder(convertView);
                convertView.setTag(vh);
            }
            ViewHolder vh = (ViewHolder) convertView.getTag();
            String s = typeList.get(position);
            vh.tv.setText(typeList.get(position));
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
     * Clears the saved user name, id, password and login flag, then shows a non-cancellable notice
     * whose button logs the user out and opens the login screen.
     */
    public void showTip() {
        SpUtils.saveString(getActivity(), "username", null);
        SpUtils.saveString(getActivity(), "id", null);
        SpUtils.saveString(getActivity(), "pwd", null);
        SpUtils.saveBoolean(getActivity(), "islogin", false);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        dialogBuilder.setTitle("下线通知");
        dialogBuilder.setMessage("您的账户在另一个设备登录,如非本人操作，则密码可能已泄露，为了您的账号安全，请尽快修改密码");
        dialogBuilder.setCancelable(false);
        dialogBuilder.setPositiveButton("重新登录", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                // Finishes every tracked activity and ends the RongIM session before wiping
                // preferences; the result of clearing conversations is ignored.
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
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                // A new task is needed because the activities were just finished.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                getActivity().finish();
            }
        });
        AlertDialog alertDialog = dialogBuilder.create();
        // Gives the dialog an ordinary application window type.
        alertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
        alertDialog.show();
    }


    @Override
    public void onDetach() {
        super.onDetach();
        // Nulls the injected views; the response handlers check lv for null because of this.
        ButterKnife.reset(this);
    }

    @Override
    public void onDestroyView() {
        // Popups are closed first so their dismiss listeners run before clearData resets the state
        // they restore.
        closeWind();
        clearData();
        isClickSX =  false;
        // Asks the parent to close its side panel along with this view.
        fragment09.closeDrawable();
        super.onDestroyView();
    }

    /**
     * Dismisses whichever popups are showing; each dismiss runs that popup's listener, and with no
     * click flag set it acts as a cancel.
     */
    private void closeWind() {
        if(defaultPp1!=null&&defaultPp1.isShowing()){
            defaultPp1.dismiss();
        }
        if(cityPp!=null&&cityPp.isShowing()){
            cityPp.dismiss();
        }
        if(brandPp!=null&&brandPp.isShowing()){
            brandPp.dismiss();
        }
        if(carPp!=null&&carPp.isShowing()){
            carPp.dismiss();
        }
    }
}
