/*
 * Drives a car-listing filter panel. Price, mileage and car-age bounds come from radio presets or
 * typed values, brand from a grid or a picker activity, city from a picker, and car levels from a
 * multi-select grid. Clicks go to onClickView, picker results to onActivityResult and grid taps to
 * adapter listeners; all of these write shared string fields and refresh the two adapters. Tapping
 * the confirm view runs initUpData, which packs the fields into a JSONObject, passes it with three
 * display labels to the parent Fragment09, and then resets through clearData. Two POSTs fill the
 * grids, and an "off_line" reply forces logout.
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
import android.support.v4.content.ContextCompat;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import ixdafen.lingxiu.com.ixdafen.R;
import ixdafen.lingxiu.com.ixdafen.bean.CarLevelBean;
import ixdafen.lingxiu.com.ixdafen.bean.HotBrandBean;
import ixdafen.lingxiu.com.ixdafen.utils.BASE64Util;
import ixdafen.lingxiu.com.ixdafen.utils.CashiersInputFilter;
import ixdafen.lingxiu.com.ixdafen.utils.CashierssInputFilter;
import ixdafen.lingxiu.com.ixdafen.utils.DataCleanManager;
import ixdafen.lingxiu.com.ixdafen.utils.SpUtils;
import ixdafen.lingxiu.com.ixdafen.utils.ToastUtil;
import ixdafen.lingxiu.com.ixdafen.view.ActivityCollector;
import ixdafen.lingxiu.com.ixdafen.view.activity.LoginActivity;
import ixdafen.lingxiu.com.ixdafen.view.activity.SelectCarModelActivity;
import ixdafen.lingxiu.com.ixdafen.view.activity.SelectCityActivity;
import ixdafen.lingxiu.com.ixdafen.widgets.LoadingDialog;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 备注：筛选碎片
 */
public class Fragment07 extends Fragment {
    /**
     * Request codes for startActivityForResult; onActivityResult tells the brand picker and the
     * city picker apart only by these values.
     */
    private static final int HOTBRAND = 13;
    private static final int CITY = 14;
    private Activity mActivity;
    private GridView gv01, gv02;

    /**
     * Set from the hot-brand response; while null, the brand adapter reports zero items. Its
     * indexes match the grid positions that brandLocation and the grid click listener use.
     */
    private List<HotBrandBean.ResultBean> brandResult;
    /**
     * After a successful load, index 0 holds the locally inserted "不限" entry and the server's
     * levels start at 1. The level adapter treats position 0 specially because of this.
     */
    private List<CarLevelBean.ResultBean> carLevelresult;

    private LoadingDialog loadingDialog;

    private SimpleAdapter adapter1;
    private SimpleAdapter adapter2;
    List<Map<String, Object>> lstImageItem1;
    List<Map<String, Object>> lstImageItem2;
    private ArrayList<String> al;

    /**
     * All injected fields are null before onCreateView and again after ButterKnife.reset in
     * onDestroyView or onDetach.
     */
    @InjectView(R.id.tv_right)
    TextView tv_location;
    @InjectView(R.id.tv_cz)
    TextView tv_cz;
    @InjectView(R.id.tv_all)
    TextView tv_all;
    @InjectView(R.id.tv_regist)
    TextView tv_regist;
    @InjectView(R.id.tv_brandname)
    TextView tv_brandname;
    @InjectView(R.id.price_rg1)
    RadioGroup price_rg1;
    @InjectView(R.id.bt_null)
    RadioButton rb_null;
    @InjectView(R.id.rb_5)
    RadioButton rb_5;
    @InjectView(R.id.rb_5_10)
    RadioButton bt_5_10;
    @InjectView(R.id.price_rg2)
    RadioGroup price_rg2;
    @InjectView(R.id.bt_10_20)
    RadioButton rb_10_20;
    @InjectView(R.id.bt_20_50)
    RadioButton rb_20_50;
    @InjectView(R.id.rb_50)
    RadioButton rb_50;
    @InjectView(R.id.price_et1)
    EditText et_price1;
    @InjectView(R.id.price_et2)
    EditText et_price2;
    @InjectView(R.id.tv_show_price)
    TextView tv_show_price;
    @InjectView(R.id.tv_show_mileage)
    TextView tv_show_mileage;
    @InjectView(R.id.mileage_rg)
    RadioGroup mileage_rg;
    @InjectView(R.id.mileage_3)
    RadioButton miilege_3;
    @InjectView(R.id.mileage_3_5)
    RadioButton rb_3_5;
    @InjectView(R.id.mileage_10)
    RadioButton mileage_10;
    @InjectView(R.id.meilge_5_10)
    RadioButton rb_5_10;
    @InjectView(R.id.mileage_null)
    RadioButton mileage_null;
    @InjectView(R.id.meilage_rg2)
    RadioGroup mileage_rg2;
    @InjectView(R.id.mileage_et1)
    EditText mileage_et1;
    @InjectView(R.id.mileage_et2)
    EditText mileage_et2;
    @InjectView(R.id.price_tv)
    TextView price_tv;
    @InjectView(R.id.meilage_tv1)
    TextView meilage_tv;
    @InjectView(R.id.rg_year_shang)
    RadioGroup rg_year_shang;
    @InjectView(R.id.rg_year_xia)
    RadioGroup rg_year_xia;
    @InjectView(R.id.year_1)
    RadioButton rb_year_1;
    @InjectView(R.id.year_3)
    RadioButton rb_year_3;
    @InjectView(R.id.year_5)
    RadioButton rb_year_5;
    @InjectView(R.id.year_7)
    RadioButton rb_year_7;
    @InjectView(R.id.year_7_null)
    RadioButton rb_year_7_null;
    @InjectView(R.id.tv_show_carYear)
    TextView tv_show_carYear;

    //接收父页面传来的参数
    private String sortFlag; //排序标志
    private String prvinceName; //省名称
    private String cityName; //市名称

    //筛选条件
    private String brand;
    private String series;
    private String models;
    /**
     * These three are human-readable labels handed to the parent with the request; null means no
     * label for that filter.
     */
    private String chooseMoney; //车辆价位
    private String chooseCarYear;
    private String chooseMileage;
    /**
     * Car-age bounds are negative year offsets kept as strings, e.g. maxYearLife "-3" for the
     * within-three-years preset. They are sent as text, not parsed.
     */
    private String minYearLife; //车辆年代
    private String maxYearLife; //车辆年代
    private String maxMileage; //里程
    private String minMileage; //里程
    private String maxPrice; //价格
    private String minPrice; //价格

    private String pageNum;

    //多种车辆级别
    private ArrayList<String> carLevelList; //车辆级别名称集合

    private String groupId;
    private String groupName;
    private myGridViewAdapter carAdapter;
    /**
     * Set in onAttach and cleared in onDetach. initUpData calls it, so a submit after detach would
     * have no receiver.
     */
    private Fragment09 parentFragment;
    private mGridViewAdapter brandAdapter;
    /**
     * Names of the levels selected in the grid. The click handler caps it at three, and initUpData
     * joins it with commas.
     */
    private List<String> chooseCarList = new ArrayList<>();
    /**
     * Becomes true on any tap in the level grid, and then the level grid rather than carLevelList
     * decides carLevel. Only clearData sets it back to false.
     */
    private boolean isChooseCar = false;

    /**
     * Packs the caller's values under the keys that onViewCreated reads back. Note that the
     * province goes under "prvinceName" and the level list under "carLevel"; changing a key here
     * means changing it there too.
     */
    public static Fragment getInstance(String sortFlag, String cityName, String province, String series, String brand, ArrayList<String>carLevel, String pageNum) {
        Fragment fragment = new Fragment07();
        Bundle bundle = new Bundle();
        bundle.putString("sortFlag", sortFlag);
        bundle.putString("cityName", cityName);
        bundle.putString("prvinceName", province);
        bundle.putString("series", series);
        bundle.putString("brand", brand);
        bundle.putStringArrayList("carLevel", carLevel);
        bundle.putString("pageNum", pageNum);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Uses the given bundle as is, so the caller must supply the same keys that getInstance
     * writes.
     */
    public static Fragment07 getInstance1(Bundle bundle) {
        Fragment07 fragment = new Fragment07();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fra_shaixuan, container, false);
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.e("TAG", "onViewCreated");
        // Price fields and mileage fields get different filter classes; what each one accepts is
        // defined in those classes.
        InputFilter[] filters = {new CashiersInputFilter()};
        InputFilter[] filter = {new CashierssInputFilter()};
        et_price1.setFilters(filters);
        et_price2.setFilters(filters);
        mileage_et1.setFilters(filter);
        mileage_et2.setFilters(filter);
        // Arguments are optional; without them, sortFlag, city, brand, series and the level list
        // all stay null, and initView falls back to the saved location.
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            sortFlag = bundle.getString("sortFlag");
            prvinceName = bundle.getString("prvinceName");
            cityName = bundle.getString("cityName");
            brand = bundle.getString("brand");
            series = bundle.getString("series");
            // "-1" from the caller means no series chosen. It is turned into null so initUpData
            // sends "" instead.
            if ("-1".equals(series)) {
                series = null;
            }
            carLevelList = bundle.getStringArrayList("carLevel");
            pageNum = bundle.getString("pageNum");
        }
        al = new ArrayList<>();
        mActivity = getActivity();
        loadingDialog = new LoadingDialog(mActivity, "正在加载..");
        ButterKnife.inject(this, view);
        gv01 = (GridView) view.findViewById(R.id.gv01);
        gv02 = (GridView) view.findViewById(R.id.gv02);
        gv01.setNumColumns(4);
        gv02.setNumColumns(3);

        // The order matters. initView creates both adapters, and initData calls
        // notifyDataSetChanged on them (directly or from its callbacks), so the adapters must
        // exist first. initListener needs the brand grid that initView has set up.
        initView();
        initData();
        initListener();
    }

    //占位判断booleans数据
    private boolean isChooseNot = false;
    /**
     * Grid positions, stored as strings, of the selected level cells, kept alongside
     * chooseCarList. getView checks it so recycled cells are redrawn with the right highlight.
     */
    private ArrayList<String> chooseList = new ArrayList<>();
    /**
     * Position of the brand tapped in gv01, or -1 when no grid brand is highlighted, including
     * when the brand came from the picker.
     */
    private int brandLocation = -1;

    /**
     * A single entry point for all bound clicks. Each preset sets min and max as strings, copies
     * the button text into the visible label and into chooseMoney, chooseCarYear or chooseMileage,
     * empties the typed fields, and unchecks the other RadioGroup of the same filter. The presets
     * span two groups, and neither group alone can keep a single choice across both rows.
     */
    @OnClick({R.id.tv_regist, R.id.bt_null, R.id.rb_5, R.id.rb_5_10, R.id.bt_10_20, R.id.bt_20_50, R.id.price_tv, R.id.rb_50, R.id.tv_right, R.id.tv_all, R.id.year_1, R.id.year_3, R.id.year_5, R.id.year_7, R.id.year_7_null, R.id.meilage_tv1, R.id.tv_cz, R.id.mileage_3, R.id.mileage_3_5, R.id.meilge_5_10, R.id.mileage_10, R.id.mileage_null})
    public void onClickView(View view) {
        switch (view.getId()) {
            case R.id.tv_regist:
                initUpData();
                break;
            //选择城市
            case R.id.tv_right:
                Intent intent = new Intent(mActivity, SelectCityActivity.class);
                startActivityForResult(intent, CITY);
                break;
            //选择品牌
            case R.id.tv_all:
                Intent intent1 = new Intent(mActivity, SelectCarModelActivity.class);
                startActivityForResult(intent1, HOTBRAND);
                break;
            //车辆价格不限
            case R.id.bt_null:
                clearPrice();
                minPrice = null;
                maxPrice = null;
                price_rg2.clearCheck();
                tv_show_price.setText(rb_null.getText().toString());
                chooseMoney = null;
                break;
            //车辆价格5万以下
            case R.id.rb_5:
                clearPrice();
                minPrice = "0";
                maxPrice = "5";
                tv_show_price.setText(rb_5.getText().toString());
                chooseMoney = rb_5.getText().toString();
                price_rg2.clearCheck();
                break;
            //车辆价格5-10万
            case R.id.rb_5_10:
                clearPrice();
                minPrice = "5";
                maxPrice = "10";
                tv_show_price.setText(bt_5_10.getText().toString());
                chooseMoney = bt_5_10.getText().toString();
                price_rg2.clearCheck();
                break;
            //车辆价格10-20万
            case R.id.bt_10_20:
                clearPrice();
                minPrice = "10";
                maxPrice = "20";
                tv_show_price.setText(rb_10_20.getText().toString());
                chooseMoney = rb_10_20.getText().toString();
                price_rg1.clearCheck();
                break;
            //车辆价格20-50万
            case R.id.bt_20_50:
                clearPrice();
                minPrice = "20";
                maxPrice = "50";
                tv_show_price.setText(rb_20_50.getText().toString());
                chooseMoney = rb_20_50.getText().toString();
                price_rg1.clearCheck();
                break;
            //车辆价格50万以上
            case R.id.rb_50:
                clearPrice();
                minPrice = "50";
                maxPrice = null;
                chooseMoney = rb_50.getText().toString();
                price_rg1.clearCheck();
                tv_show_price.setText(rb_50.getText().toString());
                break;
            //自填价格
            case R.id.price_tv:
                if (TextUtils.isEmpty(et_price1.getText().toString()) || TextUtils.isEmpty(et_price2.getText().toString())) {
                    //如果Max和Min都为空,则都为不限
                    if (TextUtils.isEmpty(et_price1.getText().toString()) && TextUtils.isEmpty(et_price2.getText().toString())) {
                        maxPrice = "";
                        minPrice = "";
                        //如Max为空,Min不为空,判定为有上限无下限
                    } else if (TextUtils.isEmpty(et_price1.getText().toString()) && !TextUtils.isEmpty(et_price2.getText().toString())) {
                        maxPrice = et_price2.getText().toString().trim();
                        minPrice = "";
                        //如Max不为空,Min为空,判定为有上限无下限
                    } else {
                        maxPrice = et_price1.getText().toString().trim();
                        minPrice = "";
                    }
                    price_rg2.clearCheck();
                    price_rg1.clearCheck();
                } else {
                    if (Double.valueOf(et_price1.getText().toString().trim()) - Double.valueOf(et_price2.getText().toString().trim()) >= 0) {
                        maxPrice = et_price1.getText().toString().trim();
                        minPrice = et_price2.getText().toString().trim();
                    } else {
                        minPrice = et_price1.getText().toString().trim();
                        maxPrice = et_price2.getText().toString().trim();
                    }
                    price_rg2.clearCheck();
                    price_rg1.clearCheck();
                }

                // The copies fill in "0" only for the label and chooseMoney; the fields keep "" so
                // that initUpData still sends an open bound. Example: min "" and max "8" display
                // "所选价格 : 0万 - 8万" and set chooseMoney to "0-8". If both copies are "0",
                // chooseMoney is null.
                String maxPrice1 = maxPrice;
                String minPrice1 = minPrice;
                if (TextUtils.isEmpty(maxPrice1)) {
                    maxPrice1 = "0";
                }
                if (TextUtils.isEmpty(minPrice1)) {
                    minPrice1 = "0";
                }
                tv_show_price.setText("所选价格 : " + minPrice1 + "万" + " - " + maxPrice1 + "万");
                chooseMoney = minPrice1 + "-" + maxPrice1;
                if ("0".equals(minPrice1) && "0".equals(maxPrice1)) {
                    chooseMoney = null;
                }
                break;
            //车龄1年以内(服务器传的是-1)
            case R.id.year_1:
                maxYearLife = "-1";
                minYearLife = null;
                tv_show_carYear.setText(rb_year_1.getText().toString());
                chooseCarYear = rb_year_1.getText().toString();
                rg_year_xia.clearCheck();
                break;
            //车龄3年以内(服务器传的是-3)
            case R.id.year_3:
                maxYearLife = "-3";
                minYearLife = null;
                rg_year_xia.clearCheck();
                tv_show_carYear.setText(rb_year_3.getText().toString());
                chooseCarYear = rb_year_3.getText().toString();
                break;
            //车龄5年以内(服务器传的是-5)
            case R.id.year_5:
                maxYearLife = "-5";
                minYearLife = null;
                rg_year_xia.clearCheck();
                tv_show_carYear.setText(rb_year_5.getText().toString());
                chooseCarYear = rb_year_5.getText().toString();
                break;
            //车龄7年以内(服务器传的是-7)
            case R.id.year_7:
                maxYearLife = "-7";
                minYearLife = null;
                rg_year_shang.clearCheck();
                tv_show_carYear.setText(rb_year_7.getText().toString());
                chooseCarYear = rb_year_7.getText().toString();
                break;
            //车龄7年以上(最小车龄传的是-7)
            case R.id.year_7_null:
                maxYearLife = null;
                minYearLife = "-7";
                rg_year_shang.clearCheck();
                chooseCarYear = rb_year_7_null.getText().toString();
                tv_show_carYear.setText(rb_year_7_null.getText().toString());
                break;
            //车辆里程无限制
            case R.id.mileage_null:
                tv_show_mileage.setText("不限");
                minMileage = null;
                maxMileage = null;
                chooseMileage = null;
                mileage_rg2.clearCheck();
                clearMileage();
                break;
            //0-3万公里
            case R.id.mileage_3:
                minMileage = "0";
                maxMileage = "3";
                tv_show_mileage.setText("3万公里以内");
                chooseMileage = "3万公里以内";
                mileage_rg2.clearCheck();
                clearMileage();
                break;
            //3-5万公里
            case R.id.mileage_3_5:
                clearMileage();
                minMileage = "3";
                maxMileage = "5";
                chooseMileage = rb_3_5.getText().toString();
                tv_show_mileage.setText(rb_3_5.getText().toString());
                mileage_rg2.clearCheck();
                break;
            //5-10万公里
            case R.id.meilge_5_10:
                minMileage = "5";
                maxMileage = "10";
                tv_show_mileage.setText("5-10万公里");
                chooseMileage = "5-10万公里";
                clearMileage();
                mileage_rg.clearCheck();
                break;
            //10万以上公里
            case R.id.mileage_10:
                clearMileage();
                minMileage = "10";
                maxMileage = null;
                mileage_rg.clearCheck();
                chooseMileage = mileage_10.getText().toString();
                tv_show_mileage.setText(mileage_10.getText().toString());
                break;
            //自己输入
            case R.id.meilage_tv1:
                if (TextUtils.isEmpty(mileage_et1.getText().toString()) || TextUtils.isEmpty(mileage_et2.getText().toString())) {
                    //如果Max和Min都为空,则都为不限
                    if (TextUtils.isEmpty(mileage_et1.getText().toString()) && TextUtils.isEmpty(mileage_et2.getText().toString())) {
                        maxMileage = "";
                        minMileage = "";
                        //如Max为空,Min不为空,判定为有上限无下限
                    } else if (TextUtils.isEmpty(mileage_et1.getText().toString()) && !TextUtils.isEmpty(mileage_et2.getText().toString())) {
                        maxMileage = mileage_et2.getText().toString().trim();
                        minMileage = "";
                        //如Max不为空,Min为空,判定为有上限无下限
                    }else{
                        maxMileage = mileage_et1.getText().toString().trim();
                        minMileage = "";
                    }
                    mileage_rg.clearCheck();
                    mileage_rg2.clearCheck();
                } else {
                    if(Double.valueOf(mileage_et1.getText().toString().trim()) - Double.valueOf(mileage_et2.getText().toString().trim()) >= 0){
                        maxMileage =mileage_et1.getText().toString().trim();
                        minMileage =mileage_et2.getText().toString().trim();
                    }else{
                        maxMileage = mileage_et2.getText().toString().trim();
                        minMileage = mileage_et1.getText().toString().trim();
                    }
                    mileage_rg.clearCheck();
                    mileage_rg2.clearCheck();
                }

                String maxMileage1 = maxMileage;
                String minMileage1 = minMileage;
                if (TextUtils.isEmpty(maxMileage1)) {
                    maxMileage1 = "0";
                }
                if (TextUtils.isEmpty(minMileage1)) {
                    minMileage1 = "0";
                }
                tv_show_mileage.setText(minMileage1 + "万公里-" + maxMileage1 + "万公里");
                chooseMileage = minMileage1 + "-" + maxMileage1;
                if (minMileage1.equals("0") && maxMileage1.equals("0")) {
                    chooseMileage = null;
                }
                break;
            case R.id.tv_cz:

                //将所有的相关筛选值置空
                clearData();
                break;
        }
    }

    /**
     * Resets every filter field, label, typed field and radio group, empties both level lists and
     * the brand highlight, and refreshes both grids. It needs the views and adapters to exist, so
     * it is only valid between initView and the view being destroyed. cityName is nulled but
     * tv_location keeps its text; onResume later refills cityName from the saved location.
     */
    public void clearData() {
        chooseMoney = null;
        chooseMileage = null;
        chooseCarYear = null;
        minYearLife = null;
        maxYearLife = null;
        rg_year_shang.clearCheck();
        rg_year_xia.clearCheck();
        tv_show_carYear.setText(null);
        chooseCarList.clear();
        brand = null;
        series = null;
        price_rg2.clearCheck();
        price_rg1.clearCheck();
        mileage_rg2.clearCheck();
        mileage_rg.clearCheck();
        maxMileage = null;
        minMileage = null;
        maxPrice = null;
        minPrice = null;
        cityName = null;
        prvinceName = null;

        et_price1.setText(null);
        et_price2.setText(null);
        mileage_et1.setText(null);
        mileage_et2.setText(null);
        tv_brandname.setText(null);
        chooseList.clear();
        // Set to true, not false, so the level grid redraws with "不限" highlighted as the reset
        // state.
        isChooseNot = true;
        tv_show_price.setText(null);
        tv_show_mileage.setText(null);
        isChooseCar = false;
        models = null;

        brandLocation = -1;
        brandAdapter.notifyDataSetChanged();
        carAdapter.notifyDataSetChanged();
    }

    private void clearPrice() {
        et_price1.setText(null);
        et_price2.setText(null);
    }

    private void clearMileage() {
        mileage_et1.setText(null);
        mileage_et2.setText(null);
    }

    /**
     * Builds the filter request from the current fields. Any null or empty string becomes "",
     * numeric bounds are sent as Double (minPrice "5" gives minMoney 5.0), and year bounds stay
     * strings. pageNum is always 1 and sortFlag "", whatever the arguments held.
     */
    private void initUpData() {
        JSONObject json = new JSONObject();
        try {
            json.put("pageNum", 1);
            json.put("sortFlag", "");
            if (TextUtils.isEmpty(brand)) {
                json.put("brand", "");
            } else {
                json.put("brand", brand);
            }
            if (TextUtils.isEmpty(series)) {
                json.put("series", "");
            } else {
                json.put("series", series);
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
                json.put("maxMileage", Double.valueOf(maxMileage));
            }
            if (TextUtils.isEmpty(minMileage)) {
                json.put("minMileage", "");
            } else {
                json.put("minMileage", Double.valueOf(minMileage));
            }
            if (TextUtils.isEmpty(maxPrice)) {
                json.put("maxMoney", "");
            } else {
                json.put("maxMoney", Double.valueOf(maxPrice));
            }
            if (TextUtils.isEmpty(minPrice)) {
                json.put("minMoney", "");
            } else {
                json.put("minMoney", Double.valueOf(minPrice));
            }
            if (TextUtils.isEmpty(minYearLife)) {
                json.put("minYearLife", "");
            } else {
                json.put("minYearLife", minYearLife);
            }
            if (TextUtils.isEmpty(maxYearLife)) {
                json.put("maxYearLife", "");
            } else {
                json.put("maxYearLife", maxYearLife);
            }
            if (TextUtils.isEmpty(models)) {
                json.put("models", "");
            } else {
                json.put("models", models);
            }
            // With the grid used, selected names are joined with commas: ["A","B"] gives "A,B",
            // and an empty selection (for example after tapping "不限") gives "". Otherwise the
            // caller's carLevelList is used, with each name followed by a comma.
            if (isChooseCar) {
                if (chooseCarList.size() == 0) {
                    json.put("carLevel", "");
                } else {
                    StringBuffer sb = new StringBuffer();
                    if (chooseCarList.size() == 1) {
                        sb.append(chooseCarList.get(0));
                    } else {
                        for (int i = 0; i < chooseCarList.size(); i++) {
                            sb.append(chooseCarList.get(i));
                            if (i == chooseCarList.size() - 1) break;
                            sb.append(",");
                        }
                    }
                    json.put("carLevel", sb.toString());

                }
            } else {
                if (carLevelList == null || carLevelList.size() == 0) {
                    json.put("carLevel", "");
                } else {
                    StringBuffer sb = new StringBuffer();
                    for (int i = 0; i < carLevelList.size(); i++) {
                        sb.append(carLevelList.get(i));
                        sb.append(",");
                    }
                    json.put("carLevel", sb.toString());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The parent receives the JSON and the three labels. clearData then runs straight away, so
        // the panel is blank the next time it is shown.
        parentFragment.getFragmentData(json, chooseMoney, chooseCarYear, chooseMileage);
        //清空状态
        clearData();
    }

    //在这里获取呗选中的返回值并赋值到view上
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //选择品牌或者选择地区后,保存相关字段
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == CITY) {
                cityName = data.getStringExtra("city");
                prvinceName = data.getStringExtra("province");
                tv_location.setText(cityName);
            }
            // The picker returns brand, series and models, where "-1" stands for "whole level". A
            // series of "-1" means a whole brand was picked, and a models value of "-1" means a
            // whole series.
            if (requestCode == HOTBRAND) {
                String brand1 = data.getStringExtra("brand");
                String series1 = data.getStringExtra("series");
                String models1 = data.getStringExtra("models");
                // Whole brand: series and models are cleared. The grid highlight is reset only
                // when the brand actually changed, so re-picking the highlighted brand keeps it
                // highlighted.
                if ("-1".equals(series1)) {
                    if (brand1.equals(brand)) {
                        if (!TextUtils.isEmpty(series)) {
                            series = null;
                        }
                    } else {
                        brand = brand1;
                        brandLocation = -1;
                        brandAdapter.notifyDataSetChanged();
                    }
                    tv_brandname.setText(brand);
                    series = null;
                    models = null;
                } else if ("-1".equals(models1)) {
                    models = null;
                    if (TextUtils.isEmpty(series)) {
                        if (brand1.equals(brand)) {
                            series = series1;
                        } else {
                            series = series1;
                            brand = brand1;
                            brandLocation = -1;
                            brandAdapter.notifyDataSetChanged();
                        }
                    } else {
                        if (brand1.equals(brand)) {
                            series = series1;
                        } else {
                            series = series1;
                            brand = brand1;
                            brandLocation = -1;
                            brandAdapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    if (TextUtils.isEmpty(models)) {
                        brand = brand1;
                        series = series1;
                        models = models1;
                        brandLocation = -1;
                        brandAdapter.notifyDataSetChanged();
                    } else {
                        if (!models.equals(models1)) {
                            brand = brand1;
                            series = series1;
                            models = models1;
                            brandLocation = -1;
                            brandAdapter.notifyDataSetChanged();
                        }
                    }
                }
                // The label shows the most specific choice. Example: brand "X" and series "Y" with
                // no model show "Y".
                if (TextUtils.isEmpty(models)) {
                    if (TextUtils.isEmpty(series)) {
                        tv_brandname.setText(brand);
                    } else {
                        tv_brandname.setText(series);
                    }
                } else {
                    tv_brandname.setText(models);
                }
            }
        }

    }

    //获得activity对象后进行initView操作
    private void initView() {
        // A city from the arguments wins. Otherwise the saved "myLocation" is shown, and the "未定位"
        // placeholder is displayed but never stored in cityName, so the request then sends city
        // "".
        if (TextUtils.isEmpty(cityName)) {
            String location = SpUtils.getString(mActivity, "myLocation");
            Log.e("TAG", "initView: " + location);
            if (TextUtils.isEmpty(location)) {
                location = "未定位";
            }
            tv_location.setText(location);
            if (!TextUtils.isEmpty(location) && !"未定位".equals(location)) {
                cityName = location;
            }
        } else {
            tv_location.setText(cityName);
        }
        // Both adapters read the fragment's lists directly, so they can be set before any data
        // arrives; they show zero items until the lists are filled.
        brandAdapter = new mGridViewAdapter();
        gv01.setAdapter(brandAdapter);
        carAdapter = new myGridViewAdapter();
        gv02.setAdapter(carAdapter);
    }

    /**
     * Replaces the field's filters with one that rejects an edit whose end lies four or more
     * places after an existing dot. Example: in "12.345" the dot is at 2, and an insert at the end
     * has dend 6; 6-2=4, so "" is returned and the text is unchanged.
     */
    private void doubleNum(EditText et) {
        et.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                String lastString = dest.toString();
                if (lastString.contains(".")) {
                    int index = lastString.indexOf(".");
                    if (dend - index >= 4) {
                        return "";
                    }
                }
                return source;
            }
        }});
    }

    /**
     * Each list is requested only while it is null or empty. The lists are instance fields, so a
     * view recreated on the same instance reuses them and just refreshes the grid. The loading
     * dialog is shown only for the brand request, but both callbacks close it.
     */
    private void initData() {
        if (brandResult == null || brandResult.size() == 0) {
            loadingDialog.show();
            // Both requests send fixed service and method names, the stored device id and user id,
            // and the same constant value string. Only this request sets a connect timeout, of
            // 5000 ms.
            OkHttpUtils.post().url("http://www.carapp.example/appHome.do")
                    .addParams("serviceName", "brandSeriesApp")
                    .addParams("method", "queryHotBrand")
                    .addParams("platform", "Android")
                    .addParams("appFlag", "1")
                    .addParams("deviceIdentify", SpUtils.getString(getContext(), "imei"))
                    .addParams("userId", SpUtils.getString(getContext(), "id"))
                    .addParams("value", "e30=")
                    .build()
                    .connTimeOut(5000L).execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e) {
                    loadingDialog.close();
                    // Checked because the callback can arrive after the fragment has left its
                    // activity, and Toast needs a context.
                    if (getContext() != null) {
                        Toast.makeText(getContext(), "联网失败,请检查网络", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onResponse(String response) {
                    // The reply is Base64 text. An "off_line" marker shows the logout dialog, but
                    // parsing still continues afterwards.
                    String fromBase64 = BASE64Util.getFromBase64(response);
                    loadingDialog.close();
                    if (fromBase64.contains("off_line")) {
                        showTip();
                    }
                    HotBrandBean hb = JSON.parseObject(fromBase64, HotBrandBean.class);
                    // brandResult is replaced only when resultCode is "success". The adapter is
                    // refreshed either way, so a failed reply keeps whatever the grid showed
                    // before.
                    if (hb.getResultCode().equals("success")) {
                        brandResult = hb.getResult();
                    }
                    brandAdapter.notifyDataSetChanged();
                }
            });
        } else {
            brandAdapter.notifyDataSetChanged();
        }
        if (carLevelresult == null || carLevelresult.size() == 0) {
            OkHttpUtils
                    .post()
                    .url("http://www.carapp.example/appHome.do")
                    .addParams("serviceName", "carLevelApp")
                    .addParams("method", "queryCarLevel")
                    .addParams("platform", "Android")
                    .addParams("appFlag", "1")
                    .addParams("deviceIdentify", SpUtils.getString(mActivity, "imei"))
                    .addParams("userId", SpUtils.getString(mActivity, "id"))
                    .addParams("value", "e30=")
                    .build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e) {
                    ToastUtil.showMessage(mActivity,"联网失败，请检查网络");
                    loadingDialog.close();
                }

                @Override
                public void onResponse(String response) {
                    String fromBase64 = BASE64Util.getFromBase64(response);
                    loadingDialog.close();
                    if (fromBase64.contains("off_line")) {
                        showTip();
                    }
                    CarLevelBean cl = JSON.parseObject(fromBase64, CarLevelBean.class);
                    // Success is detected by the substring "success" anywhere in the decoded text.
                    // The inserted "不限" entry shifts the server's levels up by one, which is the
                    // index layout the level adapter relies on.
                    if (fromBase64.contains("success")) {
                        carLevelresult = cl.getResult();
                        CarLevelBean.ResultBean cr = new CarLevelBean.ResultBean();
                        cr.setName("不限");
                        carLevelresult.add(0, cr);
                    }
                    carAdapter.notifyDataSetChanged();
                }
            });
        } else {
            carAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Tapping the highlighted brand again deselects it and clears brand, series and models.
     * Tapping another brand selects it and clears series and models. Example: with brandLocation
     * 2, tapping 2 sets it to -1, while tapping 5 sets it to 5.
     */
    private void initListener() {
        gv01.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == brandLocation) {
                    brand = null;
                    brandLocation = -1;
                    series = null;
                    models = null;
                    tv_brandname.setText(null);
                } else {
                    String name = brandResult.get(position).getName();
                    brand = name;
                    models = null;
                    series = null;
                    tv_brandname.setText(brand);
                    brandLocation = position;
                }
                brandAdapter.notifyDataSetChanged();
            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Drops the injected widget references; the fragment instance, its loaded lists and its filter
     * fields survive until destroyed.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
    }

    /**
     * The level grid adapter. It reads carLevelresult, chooseList and isChooseNot straight from
     * the fragment and writes chooseCarList, chooseList, isChooseNot and isChooseCar from its
     * click listeners. getItemViewType returns OBJECT for every position, so only item_jibie is
     * inflated.
     */
    public class myGridViewAdapter extends BaseAdapter {
        private List<Map<String, Object>> listItem;
        private int clickItem = -1;
        private final int NULL = 0;
        private final int OBJECT = 1;

        public myGridViewAdapter() {
        }

        @Override
        public int getCount() {
            return carLevelresult == null ? 0 : carLevelresult.size();
        }

        @Override
        public Object getItem(int position) {
            return carLevelresult.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                if (getItemViewType(position) == OBJECT) {
                    convertView = LayoutInflater.from(mActivity).inflate(R.layout.item_jibie, parent, false);
                } else {
                    convertView = LayoutInflater.from(mActivity).inflate(R.layout.item_jibie0, parent, false);
                }
            }
            // Colors and selection are set again on every bind, because convertView may carry the
            // look of the cell it last showed.
            final TextView textView = (TextView) convertView.findViewById(R.id.tv_jibie);
            textView.setText(carLevelresult.get(position).getName());
            textView.setTextColor(ActivityCompat.getColor(mActivity, R.color.black));
            if (isChooseNot) {
                textView.setSelected(false);
            }
            // Position 0 is the "不限" cell; it is highlighted exactly when isChooseNot is true.
            if (position == 0) {
                //选中了不需求状态.不限会变颜色
                if (!isChooseNot) {
                    textView.setTextColor(ActivityCompat.getColor(mActivity, R.color.black));
                    textView.setBackgroundColor(ActivityCompat.getColor(mActivity, R.color.white));
                    textView.setSelected(false);
                } else {
                    textView.setBackgroundColor(ActivityCompat.getColor(mActivity, R.color.main));
                    textView.setTextColor(ActivityCompat.getColor(mActivity, R.color.white));
                    textView.setSelected(true);
                }
            }
            // Every other cell is highlighted exactly when its position string is in chooseList,
            // which the click listener keeps in step with chooseCarList.
            if (position != 0) {
                if (chooseList.contains(position + "")) {
                    textView.setTextColor(ActivityCompat.getColor(mActivity, R.color.white));
                    textView.setBackgroundColor(ActivityCompat.getColor(mActivity, R.color.main));
                    textView.setSelected(true);
                } else {
                    textView.setBackgroundColor(ActivityCompat.getColor(mActivity, R.color.black));
                    textView.setBackgroundColor(ActivityCompat.getColor(mActivity, R.color.white));
                    textView.setSelected(false);

                }
            }
            //选择车辆后将车辆级别名称添加到列表中
            if (position == 0) {
                // Tapping "不限" toggles it. Selecting it empties both selection lists and refreshes
                // the grid so the other cells lose their highlight. Since isChooseCar becomes
                // true, an empty chooseCarList then sends carLevel "".
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        isChooseCar = true;
                        TextView tv = (TextView) v;
                        if (v.isSelected()) {
                            v.setSelected(false);
                            isChooseNot = false;
                            tv.setBackgroundColor(ActivityCompat.getColor(mActivity, R.color.white));
                            tv.setTextColor(ActivityCompat.getColor(mActivity, R.color.black));
                        } else {
                            isChooseNot = true;
                            v.setSelected(true);
                            tv.setBackgroundColor(ActivityCompat.getColor(mActivity, R.color.main));
                            tv.setTextColor(ActivityCompat.getColor(mActivity, R.color.white));
                            chooseCarList.clear();
                            chooseList.clear();
                            carAdapter.notifyDataSetChanged();
                        }
                    }
                });
            } else {
                // Other cells toggle on tap, with at most three selected: a fourth tap only shows
                // a toast. If "不限" was highlighted, it is switched off and the grid refreshed so
                // its highlight clears.
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        isChooseCar = true;
                        TextView tv = (TextView) v;
                        if (v.isSelected()) {
                            v.setSelected(false);
                            // List.remove(Object) removes the first equal entry. The position
                            // string matches the position+"" that was added, so both lists shrink
                            // together.
                            chooseCarList.remove(carLevelresult.get(position).getName());
                            chooseList.remove(String.valueOf(position));
                            tv.setBackgroundColor(ActivityCompat.getColor(mActivity, R.color.white));
                            tv.setTextColor(ActivityCompat.getColor(mActivity, R.color.black));
                        } else {
                            if (chooseCarList.size() < 3) {
                                v.setSelected(true);
                                tv.setBackgroundColor(ActivityCompat.getColor(mActivity, R.color.main));
                                tv.setTextColor(ActivityCompat.getColor(mActivity, R.color.white));
                                chooseCarList.add(carLevelresult.get(position).getName());
                                chooseList.add(position + "");
                            } else {
                                ToastUtil.showMessage(mActivity, "目前能选择的车辆类型为三种。");
                            }
                        }
                        if (isChooseNot) {
                            isChooseNot = false;
                            carAdapter.notifyDataSetChanged();
                        }
                    }
                });
            }
            return convertView;
        }

        @Override
        public int getViewTypeCount() {
            return 1;
        }

        @Override
        public int getItemViewType(int position) {
            return OBJECT;
        }
    }

    /**
     * The brand grid adapter. It shows each brand's name and its logo, loaded by Glide from the
     * server path with the app icon as placeholder and error image. The cell at brandLocation gets
     * the main background color.
     */
    public class mGridViewAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return brandResult == null ? 0 : brandResult.size();
        }

        @Override
        public Object getItem(int position) {
            return brandResult.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // The ViewHolder is attached only when a view is first inflated. Recycled views
                // reuse it through getTag, so there is no repeated findViewById.
                convertView = LayoutInflater.from(mActivity).inflate(R.layout.item_pinpai, null);
                ViewHolder1 viewHolder1 = new ViewHolder1(convertView);
                convertView.setTag(viewHolder1);
            }
            final ViewHolder1 viewHolder = (ViewHolder1) convertView.getTag();
            viewHolder.textView.setText(brandResult.get(position).getName());
            Glide.with(mActivity)
                    .load("http://www.carapp.example/" + brandResult.get(position).getLogo())
                    .error(R.drawable.ic_newapp_icon)
                    .placeholder(R.drawable.ic_newapp_icon)
                    .into(viewHolder.imageView);
            if (brandLocation == position) {
                convertView.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.main));
            } else {
                convertView.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.white));
            }
            return convertView;
        }

        class ViewHolder1 {
            public ImageView imageView;
            public TextView textView;

            protected ViewHolder1(View view) {
                imageView = (ImageView) view.findViewById(R.id.iv);
                textView = (TextView) view.findViewById(R.id.tv);
            }
        }
    }

    /**
     * Clears the stored login keys, then shows a non-cancelable dialog whose only button finishes
     * all activities, logs out of RongIM and clears its conversations, wipes shared preferences,
     * and opens LoginActivity in a new task.
     */
    public void showTip() {
        //清除本地保存的登录信息
        SpUtils.saveString(mActivity, "username", null);
        SpUtils.saveString(mActivity, "id", null);
        SpUtils.saveString(mActivity, "pwd", null);
        SpUtils.saveBoolean(mActivity, "islogin", false);

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(mActivity);
        dialogBuilder.setTitle("下线通知");
        dialogBuilder.setMessage("您的账户在另一个设备登录,如非本人操作，则密码可能已泄露，为了您的账号安全，请尽快修改密码");
        dialogBuilder.setCancelable(false);
        dialogBuilder.setPositiveButton("重新登录", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ActivityCollector.finishAll();
                RongIM.getInstance().disconnect();
                RongIM.getInstance().logout();//退出登陆，断开连接,
                RongIM.getInstance().clearConversations(new RongIMClient.ResultCallback() {
                    @Override
                    public void onSuccess(Object o) {
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                    }
                });//清空会话列表
                DataCleanManager.cleanSharedPreference(mActivity);
                Intent intent = new Intent(mActivity, LoginActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mActivity.startActivity(intent);
                mActivity.finish();
            }
        });
        AlertDialog alertDialog = dialogBuilder.create();
        // Sets the dialog window type to TYPE_APPLICATION before show.
        alertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
        alertDialog.show();
    }

    /**
     * The parent must be a Fragment09, or this cast throws a ClassCastException. If the fragment
     * is not nested, getParentFragment gives null and that null is stored.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        parentFragment = (Fragment09) getParentFragment();
    }

    /**
     * Runs the same city fallback as initView, so that after clearData nulls cityName the next
     * resume takes the saved location again.
     */
    @Override
    public void onResume() {
        if (TextUtils.isEmpty(cityName)) {
            String location = SpUtils.getString(mActivity, "myLocation");
            if (TextUtils.isEmpty(location)) {
                location = "未定位";
            }
            tv_location.setText(location);
            if (!TextUtils.isEmpty(location) && !"未定位".equals(location)) {
                cityName = location;
            }
        } else {
            tv_location.setText(cityName);
        }
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Drops the parent reference and resets the injected fields once more, for the case where
     * onDestroyView did not already run.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        parentFragment = null;
        ButterKnife.reset(this);
    }
}
