/*
 * Collects a used-car listing in a form, checks it, and publishes it through form-encoded POST
 * requests whose value parameter is Base64-encoded JSON. Picker screens started with
 * startActivityForResult fill the model, location, car photos and nameplate in onActivityResult.
 * Dealer, staff and car level lists are fetched over HTTP and shown as list dialogs posted through
 * the Handler with codes 11, 12 and 13. Submitting runs initSumbit's checks, then upload, which
 * checks the city, compresses and uploads the car photos and saves the listing together with the
 * nameplate value kept in vinPic. Any response that contains off_line calls showTip, which logs
 * the user out.
 */
package ixdafen.lingxiu.com.ixdafen.view.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.bigkoo.alertview.AlertView;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ixdafen.lingxiu.com.ixdafen.R;
import ixdafen.lingxiu.com.ixdafen.adapter.PhotoAdapter;
import ixdafen.lingxiu.com.ixdafen.bean.CarLevelBean;
import ixdafen.lingxiu.com.ixdafen.bean.CheHangBeans;
import ixdafen.lingxiu.com.ixdafen.bean.YuanGongBean;
import ixdafen.lingxiu.com.ixdafen.utils.BASE64Util;
import ixdafen.lingxiu.com.ixdafen.utils.CashiersInputFilter;
import ixdafen.lingxiu.com.ixdafen.utils.CashierssInputFilter;
import ixdafen.lingxiu.com.ixdafen.utils.DataCleanManager;
import ixdafen.lingxiu.com.ixdafen.utils.SpUtils;
import ixdafen.lingxiu.com.ixdafen.utils.ToastUtil;
import ixdafen.lingxiu.com.ixdafen.view.ActivityCollector;
import ixdafen.lingxiu.com.ixdafen.view.BaseActivity;
import ixdafen.lingxiu.com.ixdafen.view.fragment.OneKeyCarFragment;
import ixdafen.lingxiu.com.ixdafen.widgets.DatePickerDialog;
import ixdafen.lingxiu.com.ixdafen.widgets.LoadingDialog;

import me.iwf.photopicker.utils.PhotoPickerIntent;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class ReleaseCarActivity extends BaseActivity {
    @InjectView(R.id.iv_back)
    ImageView ivBack;
    @InjectView(R.id.tv_title)
    TextView tvTitle;
    @InjectView(R.id.et_price)
    EditText et_price;
    @InjectView(R.id.ll_carmodel)
    LinearLayout ll_carmodel;
    @InjectView(R.id.tv_carmodle)
    TextView tv_carmodle;
    @InjectView(R.id.ll_licensedate)
    LinearLayout ll_licensedate;
    @InjectView(R.id.tv_licensedate)
    TextView tv_licensedate;
    @InjectView(R.id.ll_ccdate)
    LinearLayout ll_ccdate;
    @InjectView(R.id.tv_ccdate)
    TextView tv_ccdate;
    @InjectView(R.id.et_mileage)
    EditText et_mileage;
    @InjectView(R.id.et_describe)
    EditText et_describe;
    @InjectView(R.id.rc_carphoto)
    RecyclerView rc_carphoto;
    @InjectView(R.id.iv_add_mingpai)
    ImageView iv_add_mingpai;
    @InjectView(R.id.iv_mingpai)
    ImageView iv_mingpai;
    @InjectView(R.id.et_carcolor)
    EditText et_carcolor;
    @InjectView(R.id.rb_yes)
    RadioButton rb_yes;
    @InjectView(R.id.rb_no)
    RadioButton rb_no;
    @InjectView(R.id.cr_rg)
    RadioGroup rg;
    @InjectView(R.id.et_newcarprice)
    EditText et_newcarprice;
    @InjectView(R.id.et_peizhi)
    TextView et_peizhi;
    @InjectView(R.id.tv_paifan)
    TextView tv_paifan;
    @InjectView(R.id.et_pailiang)
    EditText etPaiLiang;
    @InjectView(R.id.ll_carlocation)
    LinearLayout ll_carlocation;
    @InjectView(R.id.tv_carlocation)
    TextView tv_carlocation;
    @InjectView(R.id.ll_cartime)
    LinearLayout ll_cartime;
    @InjectView(R.id.tv_cartime)
    TextView tv_cartime;
    @InjectView(R.id.et_cishu)
    EditText et_cishu;
    @InjectView(R.id.et_yaoshi)
    EditText et_yaoshi;
    @InjectView(R.id.tv_releasename)
    TextView tvReleaseName;
    @InjectView(R.id.ll_releasename)
    LinearLayout llReleaseName;
    @InjectView(R.id.tv_regist)
    TextView tv_regist;
    @InjectView(R.id.iv_add_car)
    ImageView ivAddCar;
    @InjectView(R.id.ll_carlevel)
    LinearLayout ll_carlevel;
    @InjectView(R.id.tv_carlevel)
    TextView tv_carlevel;
    @InjectView(R.id.sv)
    ScrollView sv;
    @InjectView(R.id.tg_td_yes)
    RadioButton rb_td_yes;
    @InjectView(R.id.tg_td_no)
    RadioButton rg_td_no;
    @InjectView(R.id.et_detectlocation)
    EditText etDetectLocation;
    @InjectView(R.id.ll_iv)
    LinearLayout llIv;
    @InjectView(R.id.ll_iv_vin)
    LinearLayout llIvVin;
    @InjectView(R.id.iv_01)
    ImageView iv01;
    /**
     * Cache folder that receives the compressed nameplate photo; deleteFile empties its files
     * after a successful save.
     */
    private File creatOneFile;
    /**
     * Cache folder that receives the compressed car photos during upload; deleteFile also empties
     * it.
     */
    private File onekeynineDir;


    /**
     * Request codes for the photo picker; onActivityResult compares against the literals 8 and 1,
     * so changing these values alone would break the match.
     */
    private final static int REQUEST_CODE_EIGHT = 8;//添加车辆照片
    private final static int REQUEST_CODE_ONE = 1;//铭牌

    /**
     * Request codes for the model and city pickers, matched in onActivityResult as the literals 2
     * and 3.
     */
    private final static int CAR_MODEL = 2;
    private final static int CAR_LOCATION = 3;
    private final static int MARGIN_PAY = 4;
    private final static int CAR_LEVEL = 7;

    PhotoAdapter photoAdapter;
    /**
     * Local paths returned by the photo picker. The same list object is handed to PhotoAdapter, so
     * onActivityResult changes it in place (clear then addAll) and calls notifyDataSetChanged
     * rather than replacing it.
     */
    ArrayList<String> selectedPhotos = new ArrayList<>();
    ArrayList<String> selectedPhotourls = new ArrayList<>();
    private String price;
    private String brand;
    private String series;
    private String models;
    private String city;
    private String province;
    private String shangpaitime;
    private String chuchangtime;
    private String licheng;
    private String miaoshu;
    private String color;
    private String zhidaoprice;
    private String peizhi;
    private String pailiang;
    private String paifang;
    private String baoxiantime;
    /**
     * Calendar taken once in onCreate; showDialog5 opens every date picker on this moment, not on
     * the value already in the field.
     */
    private Calendar c;
    private String guohu;
    private String yaoshi;
    /**
     * The appraiser id, name and phone are set only when a staff member is chosen in the Handler's
     * code 13 dialog; until then they are null and the save payload leaves them out.
     */
    private String appraiserId;
    private String appraiserTel;
    private String appraiserName;
    /**
     * Builder shared between the compression callbacks: each compressed photo is added to it, and
     * the last one sends it.
     */
    private PostFormBuilder pfb;
    private String carLevel;
    private String carLevelName;
    private String releaseName;
    //判断车源是否上牌
    private String isShangPai = null;
    private String address;
    private String phone;
    /**
     * Fee from the city picker, forced to "0" when the picker returns none; sent as poundage in
     * the save payload.
     */
    private String poundage;
    private String detectAddress;
    private String chexing;
    private String jiance;
    /**
     * Last dealer response; the code 12 dialog maps a tapped row back to a dealer id through this
     * bean, so it must match chehangList row for row.
     */
    private CheHangBeans bean;
    private List<CheHangBeans.ResultBean> chehang;
    private List<CarLevelBean.ResultBean> carLevel_result;
    /**
     * Display names for the car level dialog, rebuilt from carLevel_result with the same order so
     * a row position indexes both lists.
     */
    private List<String> carLevelList = new ArrayList<>();
    private List<String> chehangList = new ArrayList<>();
    private YuanGongBean yuanGongBean;
    private List<YuanGongBean.ResultBean> yuangong;
    private List<String> yuangongList = new ArrayList<>();
    private AlertView mAlterView;
    private View view;
    /**
     * Nameplate value returned by the upload in onActivityResult, with brackets and quotes
     * removed. It stays null until that upload answers, and initSumbit refuses to submit while it
     * is empty.
     */
    private String vinPic = null;
    /**
     * "0" after tapping tg_td_yes and "1" after tg_td_no; null if neither was tapped, in which
     * case org.json's put drops the isTiDang key from the payload.
     */
    private String isTiDang = null;
    /**
     * Loading dialog shown for the nameplate upload and the submit chain. Each failure path and
     * the end of the photo upload call close on it.
     */
    public LoadingDialog dialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The layout is set and the views injected before super.onCreate, so the injected fields
        // are already filled when the base class's setup runs.
        setContentView(R.layout.act_release_car);
        ButterKnife.inject(this);
        c = Calendar.getInstance(Locale.CHINA);
        super.onCreate(savedInstanceState);
        // activity is a field inherited from BaseActivity; the dialog is created after
        // super.onCreate, and nothing that calls dialog.show can run before that.
        dialog = new LoadingDialog(activity, "玩命加载中...");
    }

    @Override
    protected void initView() {
        tvTitle.setText("发布车源");
        // The adapter keeps a reference to selectedPhotos, so later edits to that list show up
        // after notifyDataSetChanged.
        photoAdapter = new PhotoAdapter(activity, selectedPhotos);
        // Four columns in a vertical staggered grid.
        rc_carphoto.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));
        rc_carphoto.setAdapter(photoAdapter);
        // The price and new-car price fields share one input filter, mileage uses a second, and
        // the description, configuration and inspection address fields use emojiFilter.
        InputFilter[] filters = {new CashiersInputFilter()};
        InputFilter[] filter = {new CashierssInputFilter()};
        InputFilter[] emojiFilters = {emojiFilter};
        et_price.setFilters(filters);
        et_newcarprice.setFilters(filters);
        et_mileage.setFilters(filter);
        et_describe.setFilters(emojiFilters);
        et_peizhi.setFilters(emojiFilters);
        etDetectLocation.setFilters(emojiFilters);
        // Cleans the colour field as the user types, using OneKeyCarFragment.filterChinese.
        et_carcolor.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The comparison is on the trimmed text. When the helper's result differs, setText
                // replaces the content and calls this method again; that second pass leaves the
                // field alone once the text already equals the helper's output. setSelection puts
                // the cursor back at the end.
                String color = et_carcolor.getText().toString().trim();
                String mycolor = OneKeyCarFragment.filterChinese(color);
                if (!color.equals(mycolor)) {
                    et_carcolor.setText(mycolor);
                    et_carcolor.setSelection(mycolor.length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    @Override
    protected void initdata() {

    }

    @Override
    protected void initListener() {

    }

    /**
     * Single entry point for all the clickable views. The listeners that actually route taps here
     * are installed by the injector's inject method, which wires the same sixteen ids.
     */
    @OnClick({R.id.tv_regist, R.id.iv_back, R.id.ll_carmodel, R.id.tv_paifan, R.id.ll_cartime, R.id.ll_licensedate, R.id.ll_carlevel, R.id.ll_ccdate, R.id.ll_carlocation, R.id.iv_add_car, R.id.iv_add_mingpai, R.id.tg_td_yes, R.id.ll_releasename, R.id.rb_yes, R.id.rb_no, R.id.tg_td_no})
    public void onClickView(View view) {
        switch (view.getId()) {
            case R.id.tv_regist:
                initSumbit();
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_carmodel:
                // Opens the model picker without its header; the result comes back under request
                // code 2 with brand, series and models.
                startActivityForResult(new Intent(activity, SelectCarModelActivity.class)
                        .putExtra("isNoHeader", true), CAR_MODEL);
                break;
            //车辆等级
            case R.id.ll_carlevel:
                showCarLevelWindow();
                break;
            //上牌日期
            case R.id.ll_licensedate:
                // The date rows share showDialog5: type 1 fills the licence date, 2 the factory
                // date and 3 the insurance date.
                showDialog5(1);
                break;
            //出厂日期
            case R.id.ll_ccdate:
                showDialog5(2);
                break;
            //保险日期
            case R.id.ll_cartime:
                showDialog5(3);
                break;
            case R.id.ll_carlocation:
                startActivityForResult(new Intent(activity, SelectCityActivity.class)
                        .putExtra("isShowMyLocation", true), CAR_LOCATION);
                break;
            case R.id.iv_add_car://添加车辆照片
                // Up to 8 car photos. The picker's result replaces selectedPhotos rather than
                // adding to it.
                PhotoPickerIntent intent1 = new PhotoPickerIntent(activity);
                intent1.setPhotoCount(8);
                startActivityForResult(intent1, REQUEST_CODE_EIGHT);
                break;
            case R.id.iv_add_mingpai://添加铭牌照片
                PhotoPickerIntent intent = new PhotoPickerIntent(activity);
                intent.setPhotoCount(1);
                startActivityForResult(intent, REQUEST_CODE_ONE);
                break;
            case R.id.tg_td_yes://是否提档
                // isTiDang and isShangPai are set only by these taps; the radio button's checked
                // state is never read back.
                isTiDang = "0";
                break;
            case R.id.tg_td_no://是否提档
                isTiDang = "1";
                break;
            //发布人
            case R.id.ll_releasename:
                showCarDealers();
                break;
            //已上牌
            case R.id.rb_yes:
                isShangPai = "0";
                break;
            //未上牌
            case R.id.rb_no:
                isShangPai = "1";
                break;
            case R.id.tv_paifan:
                //排放标准
                AlertDialog.Builder adb = new AlertDialog.Builder(activity);
                // The dialog is created before its content view is set so that each option's
                // listener can close it after writing the chosen emission standard into tv_paifan.
                final AlertDialog dialog1 = adb.create();
                View alertView = View.inflate(activity, R.layout.dialog_paifang, null);
                dialog1.setView(alertView);
                TextView tv01 = (TextView) alertView.findViewById(R.id.tv_01);
                TextView tv02 = (TextView) alertView.findViewById(R.id.tv_02);
                TextView tv03 = (TextView) alertView.findViewById(R.id.tv_03);
                tv01.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tv_paifan.setText("国三");
                        dialog1.dismiss();
                    }
                });
                tv02.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tv_paifan.setText("国四");
                        dialog1.dismiss();
                    }
                });
                tv03.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tv_paifan.setText("国五");
                        dialog1.dismiss();
                    }
                });
                dialog1.show();
                break;
        }

    }

    /**
     * 请求车行数据
     */
    private void showCarDealers() {
        // Fetches the dealers linked to the logged-in appraiser id. The try covers the
        // JSONException that JSONObject.put can declare.
        try {
            OkHttpUtils.post()
                    .url("http://www.carmarket.example/appHome.do")
                    .addParams("serviceName", "appraiserApp")
                    .addParams("method", "getChargingChehang")
                    .addParams("platform", "Android")
                    .addParams("appFlag", "1")
                    .addParams("deviceIdentify", SpUtils.getString(activity, "imei"))
                    .addParams("userId", SpUtils.getString(activity, "id"))
                    .addParams("value", BASE64Util.getBase64(new JSONObject()
                            .put("appraiserId", SpUtils.getString(activity, "id")).toString()))
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            e.printStackTrace();
                        }

                        @Override
                        public void onResponse(String response) {
                            String fromBase64 = BASE64Util.getFromBase64(response);
                            // The off_line check runs before parsing and does not return, so
                            // parsing and the success check still run after showTip.
                            if (fromBase64.contains("off_line")) {
                                showTip();
                            }
                            // The parsed bean is kept in a field because the code 12 dialog reads
                            // dealer ids from it by row position.
                            bean = JSON.parseObject(fromBase64, CheHangBeans.class);
                            if (fromBase64.contains("success")) {
                                // The name list is cleared before refilling, so repeated taps do
                                // not append duplicate rows.
                                if (chehangList.size() != 0) {
                                    chehangList.clear();
                                }
                                chehang = bean.getResult();
                                for (CheHangBeans.ResultBean rb : chehang) {
                                    chehangList.add(rb.getName());
                                }
                                // A non-empty list posts message 12 to the Handler, which builds
                                // the dealer dialog; an empty list only shows a toast.
                                if (chehangList.size() != 0) {
                                    Message message = hanlder.obtainMessage();
                                    message.what = 12;
                                    hanlder.sendMessage(message);
                                } else {
                                    ToastUtil.showMessage(activity, "您名下暂无车行，不能发布车源");
                                }
                            }
                        }
                    });
        } catch (
                Exception e)

        {
            e.printStackTrace();
        }
    }

    /**
     * 车辆等级
     */
    private void showCarLevelWindow() {
        // The level list is fetched only while none is cached. After one successful fetch later
        // taps skip the network and open the dialog straight from carLevelList.
        if (carLevel_result == null || carLevel_result.size() == 0) {
            OkHttpUtils.post()
                    .url("http://www.carmarket.example/appHome.do")
                    .addParams("serviceName", "carLevelApp")
                    .addParams("method", "queryCarLevel")
                    .addParams("platform", "Android")
                    .addParams("appFlag", "1")
                    .addParams("deviceIdentify", SpUtils.getString(ReleaseCarActivity.this, "imei"))
                    .addParams("userId", SpUtils.getString(ReleaseCarActivity.this, "id"))
                    .addParams("value", "e30=")
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            ToastUtil.showMessage(activity, "联网失败，请检查网络");
                        }

                        @Override
                        public void onResponse(String response) {
                            String fromBase64 = BASE64Util.getFromBase64(response);
                            if (fromBase64.contains("off_line")) {
                                showTip();
                            }
                            // The response is parsed before the success check; cl is read only
                            // inside that branch.
                            CarLevelBean cl = JSON.parseObject(fromBase64, CarLevelBean.class);

                            if (fromBase64.contains("success")) {
                                if (carLevelList.size() != 0) {
                                    carLevelList.clear();
                                }
                                carLevel_result = cl.getResult();
                                for (CarLevelBean.ResultBean rb : carLevel_result) {
                                    carLevelList.add(rb.getName());
                                }
                                if (carLevelList.size() != 0) {
                                    Message message = hanlder.obtainMessage();
                                    message.what = 11;
                                    hanlder.sendMessage(message);
                                } else {
                                    ToastUtil.showMessage(activity, cl.getResultMsg());
                                }
                            }
                        }
                    });
        } else {
            // Same dialog as the Handler's case 11, built directly because the data is already
            // cached.
            final AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
            View view = LayoutInflater.from(activity).inflate(R.layout.activity_car_level, null);
            ListView listView = (ListView) view.findViewById(R.id.lv_cl);
            ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, carLevelList);
            alertDialog.setView(view);
            listView.setAdapter(arrayAdapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Only the name is kept. initSumbit checks the text of tv_carlevel, but the
                    // payload sends carLevelName.
                    carLevelName = carLevel_result.get(position).getName();
                    tv_carlevel.setText(carLevelName);
                    alertDialog.dismiss();
                }
            });
            alertDialog.show();
        }
    }

    /**
     * 选择年月
     */
    private void showTimeDialog(int i) {
        //初始化Dialog
        Calendar c = Calendar.getInstance();
        new DatePickerDialog(activity, 0, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker startDatePicker, int startYear,
                                  int startMonthOfYear, int startDayOfMonth) {
                String textString = startYear + "-" + ((startMonthOfYear + 1 < 10) ? "0" + (startMonthOfYear + 1) : (startMonthOfYear + 1));
                if (i == 1) {
                    tv_licensedate.setText(textString);
                } else if (i == 2) {
                    tv_ccdate.setText(textString);
                } else {
                    tv_cartime.setText(textString);
                }
            }

        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
    }

    /**
     * 展现时间Dialog
     */
    private void showDialog5(final int type) {
        // Shows a date picker in an AlertDialog and, on confirm, writes yyyy-MM-dd into the field
        // chosen by type. The dash-separated form matches the pattern initSumbit parses.
        AlertDialog.Builder ab = new AlertDialog.Builder(activity);
        AlertDialog alertDialog = ab.create();
        View view = LayoutInflater.from(activity).inflate(R.layout.data_picker, null);
        final DatePicker dp = (DatePicker) view.findViewById(R.id.datepicker1);
        // The date-change callback is empty; the date is only read when the positive button is
        // pressed.
        dp.init(c.get(Calendar.YEAR),
                c.get(Calendar.MONTH),
                c.get(Calendar.DAY_OF_MONTH), new DatePicker.OnDateChangedListener() {
                    public void onDateChanged(DatePicker view, int year,
                                              int monthOfYear, int dayOfMonth) {

                    }
                });
        alertDialog.setView(view);
        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                String month, day;
                // DatePicker months run from 0 to 11, so an index below 9 means months 1 to 9 and
                // gets a leading zero: index 8 gives "09", index 9 gives "10".
                if (dp.getMonth() < 9) {
                    month = "0" + (dp.getMonth() + 1);
                } else {
                    month = String.valueOf(dp.getMonth() + 1);
                }
                if (dp.getDayOfMonth() < 10) {
                    day = "0" + dp.getDayOfMonth();
                } else {
                    day = String.valueOf(dp.getDayOfMonth());
                }

                // Example: year 2020, month index 2, day 5 produce "2020-03-05".
                String year = String.valueOf(dp.getYear());
                if (type == 1) {
                    tv_licensedate.setText(year + "-" + month + "-" + day);
                } else if (type == 2) {
                    tv_ccdate.setText(year + "-" + month + "-" + day);
                } else {
                    tv_cartime.setText(year + "-" + month + "-" + day);
                }


            }
        });
        alertDialog.show();
    }

    /**
     * 发布车源
     */
    private void initSumbit() {
        // Checks the form fields in a fixed order and stops at the first problem with a toast;
        // only when every required check passes does it copy the optional fields and call upload.
        // Price, model, both dates, mileage, description, colour, at least one photo, nameplate,
        // location, level, publisher and inspection address are required.
        price = et_price.getText().toString().trim();//一口价
        if (TextUtils.isEmpty(price)) {
            ToastUtil.showMessage(activity, "一口价不能为空");
        } else {
            chexing = tv_carmodle.getText().toString().trim();//车辆款型
            if (TextUtils.isEmpty(chexing)) {
                ToastUtil.showMessage(activity, "请选择车辆款型");
            } else {
                shangpaitime = tv_licensedate.getText().toString().trim();//上牌日期
                if (TextUtils.isEmpty(shangpaitime)) {
                    ToastUtil.showMessage(activity, "请选择上牌日期");
                } else {
                    chuchangtime = tv_ccdate.getText().toString().trim();//出厂日期
                    if (TextUtils.isEmpty(chuchangtime)) {
                        ToastUtil.showMessage(activity, "请选择出厂日期");
                    } else {
                        // Both dates were written by showDialog5 in yyyy-MM-dd form. If either
                        // text fails to parse, the ParseException is caught and all three date
                        // checks are skipped while validation goes on.
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                        try {
                            Date shangpai = sdf.parse(shangpaitime);
                            Date chuchang = sdf.parse(chuchangtime);
                            // Rejects a licence date strictly before the factory date; equal dates
                            // pass.
                            if (shangpai.before(chuchang)) {
                                ToastUtil.showMessage(activity, "上牌日期不得早于出厂日期");
                                return;
                            }
                            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
                            // Formatting the current time and parsing it back removes the time of
                            // day, so the checks below compare whole days, and a date equal to
                            // today passes because before is strict.
                            String time = sdf1.format(System.currentTimeMillis());
                            Date toDay = sdf1.parse(time);
                            if (toDay.before(shangpai)) {
                                ToastUtil.showMessage(activity, "上牌日期不得晚于当前日期。");
                                return;
                            }
                            if (toDay.before(chuchang)) {
                                ToastUtil.showMessage(activity, "出厂日期不得晚于当前日期。");
                                return;
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        licheng = et_mileage.getText().toString().trim();//实际里程
                        if (TextUtils.isEmpty(licheng)) {
                            ToastUtil.showMessage(activity, "实际里程不能为空");
                        } else {
                            miaoshu = et_describe.getText().toString().trim();//车况描述
                            if (TextUtils.isEmpty(miaoshu)) {
                                ToastUtil.showMessage(activity, "描述不能为空");
                            } else {
                                color = et_carcolor.getText().toString().trim();//车身颜色
                                if (TextUtils.isEmpty(color)) {
                                    ToastUtil.showMessage(activity, "车体颜色不能为空");
                                } else {
                                    // selectedPhotos holds the picker's paths, so at least one car
                                    // photo must be chosen.
                                    if (selectedPhotos.size() == 0) {
                                        ToastUtil.showMessage(activity, "请上传车辆照片");
                                    } else {
                                        // vinPic is set only when the nameplate upload in
                                        // onActivityResult answers; if the user submits while that
                                        // upload is still running, this check stops the submit.
                                        if (TextUtils.isEmpty(vinPic)) {
                                            ToastUtil.showMessage(activity, "请上传车辆铭牌");
                                        } else {
                                            address = tv_carlocation.getText().toString().trim();//车辆所在地
                                            if (TextUtils.isEmpty(address)) {
                                                ToastUtil.showMessage(activity, "车辆所在地不能为空");
                                            } else {
                                                carLevel = tv_carlevel.getText().toString().trim();//车辆等级
                                                if (TextUtils.isEmpty(carLevel)) {
                                                    ToastUtil.showMessage(activity, "车辆等级不能为空");
                                                } else {
                                                    releaseName = tvReleaseName.getText().toString().trim();//发布人
                                                    if (TextUtils.isEmpty(releaseName)) {
                                                        ToastUtil.showMessage(activity, "发布人不能为空");
                                                    } else {
                                                        detectAddress = etDetectLocation.getText().toString().trim();
                                                        if (TextUtils.isEmpty(detectAddress)) {
                                                            ToastUtil.showMessage(activity, "车辆检测地址不能为空");
                                                        } else {
                                                            // The local pailiang hides the field of the same
                                                            // name inside this block. An empty displacement is
                                                            // allowed; a non-empty one must pass all five checks
                                                            // below.
                                                            String pailiang = etPaiLiang.getText().toString().trim();//排量
                                                            if (!TextUtils.isEmpty(pailiang)) {
                                                                // The value must be exactly 4 characters, as in
                                                                // "1.5T"; "15T" fails here.
                                                                if (pailiang.length() != 4) {
                                                                    ToastUtil.showMessage(activity, "请输入正确的汽车排量，如1.5T或1.5L");
                                                                    return;
                                                                }
                                                                // Counts dots by comparing lengths with and without
                                                                // them: "1.5T" has length 4 and "15T" without the
                                                                // dot, so the count is 1 and it passes.
                                                                int indexOf1 = pailiang.length() - pailiang.replace(".", "").length();
                                                                if (indexOf1 != 1) {
                                                                    ToastUtil.showMessage(activity, "请输入正确的汽车排量，如1.5T或1.5L");
                                                                    return;
                                                                }
                                                                // The dot must be the second character, which rules
                                                                // out inputs like "15.T".
                                                                if (!String.valueOf(pailiang.charAt(1)).equals(".")) {
                                                                    ToastUtil.showMessage(activity, "请输入正确的汽车排量，如1.5T或1.5L");
                                                                    return;
                                                                }
                                                                // T or L may appear at any position, but with the
                                                                // length, dot and digit checks only the last
                                                                // position is left for it, so "1.5T" and "1.5L" pass
                                                                // and "1.5X" fails.
                                                                if (!pailiang.contains("T") && !pailiang.contains("L")) {
                                                                    ToastUtil.showMessage(activity, "请输入正确的汽车排量，如1.5T或1.5L");
                                                                    return;
                                                                }
                                                                // The first and third characters must be digits.
                                                                if (!Character.isDigit(pailiang.charAt(2)) || !Character.isDigit(pailiang.charAt(0))) {
                                                                    ToastUtil.showMessage(activity, "请输入正确的汽车排量，如1.5T或1.5L");
                                                                    return;
                                                                }
                                                            }
                                                            zhidaoprice = et_newcarprice.getText().toString().trim();//指导价
                                                            peizhi = et_peizhi.getText().toString().trim();//配置
                                                            // this. is needed because the local pailiang above
                                                            // hides the field; the field is the one sent in the
                                                            // save payload.
                                                            this.pailiang = etPaiLiang.getText().toString().trim();//排量
                                                            paifang = tv_paifan.getText().toString().trim();//排放
                                                            baoxiantime = tv_cartime.getText().toString().trim();//保险
                                                            guohu = et_cishu.getText().toString().trim();//过户
                                                            yaoshi = et_yaoshi.getText().toString().trim();//钥匙
                                                            // Every field the payload needs has now been read
                                                            // from the form.
                                                            upload();
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

        }
    }

    /**
     * 上传车辆照片，再保存车源
     */
    private void upload() {
        // Runs three steps in order: a city check, a photo upload, then the save request. Each
        // step starts only from the callback of the one before. The loading dialog stays up until
        // the photo upload's response or an error closes it.
        dialog.show();
        try {
            // city comes from the location picker (request code 3); initSumbit requires a location
            // text, so this request is sent with whatever city that picker returned.
            OkHttpUtils.post()
                    .url("http://www.carmarket.example/appHome.do")
                    .addParams("serviceName", "cityApp")
                    .addParams("method", "getIsAllow")
                    .addParams("platform", "Android")
                    .addParams("appFlag", "1")
                    .addParams("deviceIdentify", SpUtils.getString(activity, "imei"))
                    .addParams("userId", SpUtils.getString(activity, "id"))
                    .addParams("value", BASE64Util.getBase64(new JSONObject().put("cityName", city).toString()))
                    .build().connTimeOut(5000l)
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            ToastUtil.showMessage(activity, "联网失败,请检查网络");
                            dialog.close();
                        }

                        @Override
                        public void onResponse(String response) {
                            String fromBase64 = BASE64Util.getFromBase64(response);
                            if (fromBase64.contains("success")) {
                                // The jiance value from this response replaces the one the city
                                // picker stored, and falls back to "1" when missing or empty.
                                jiance = JSON.parseObject(fromBase64).getJSONObject("result").getString("jiance");
                                if (TextUtils.isEmpty(jiance)) {
                                    jiance = "1";
                                }
                                // Compression is started from a new thread; the callbacks below
                                // then build and send the upload request.
                                new Thread() {
                                    @Override
                                    public void run() {
                                        super.run();
                                        //压缩后上传图片，再保存车源
                                        pfb = OkHttpUtils.post();
                                        // num counts finished compressions for this attempt and is
                                        // reset here so an earlier failed attempt does not shift
                                        // the count.
                                        num = 0;
                                        // 压缩成多张图片
                                        onekeynineDir = new File(activity.getExternalCacheDir(), "onekeynine1");
                                        if (!onekeynineDir.exists()) {
                                            onekeynineDir.mkdirs();
                                        }
                                        // Compresses every selected photo into onekeynineDir; 1024
                                        // is the size threshold passed to Luban's ignoreBy.
                                        Luban.with(activity)
                                                .setTargetDir(onekeynineDir.getAbsolutePath())
                                                .ignoreBy(1024)
                                                .load(selectedPhotos)
                                                .setCompressListener(new OnCompressListener() {
                                                    @Override
                                                    public void onStart() {

                                                    }

                                                    @Override
                                                    public void onSuccess(File file) {
                                                        // Each compressed file is added under the same form
                                                        // field name img, so the server receives them as
                                                        // repeated img parts.
                                                        pfb.addFile("img", "img.png", file);
                                                        num++;
                                                        // The request goes out only when the count reaches
                                                        // the number of selected photos: with 3 photos the
                                                        // third onSuccess sends all 3 files. If any
                                                        // compression fails, onError fires and the upload
                                                        // never starts.
                                                        if (num == selectedPhotos.size()) {
                                                            pfb
                                                                    .url("http://www.carmarket.example/fileUpload/carResourcePic.do").build()
                                                                    .connTimeOut(20000l).readTimeOut(20000l).writeTimeOut(20000l)
                                                                    .execute(new StringCallback() {
                                                                        @Override
                                                                        public void onError(Call call, Exception e) {
                                                                            ToastUtil.showMessage(activity, "联网失败,请检查网络");
                                                                            dialog.close();
                                                                        }

                                                                        @Override
                                                                        public void onResponse(String response) {
                                                                            selectedPhotourls.clear();
                                                                            Log.e("TAG", "onResponse000=----: " + response);
                                                                            try {

                                                                                // The upload response is read as a raw JSON array,
                                                                                // not Base64, and is put into the payload unchanged
                                                                                // as normalPicArray.
                                                                                JSONArray ja = new JSONArray(response);

                                                                                // The listing is sent as one JSON object encoded
                                                                                // with Base64. Android's org.json drops a key whose
                                                                                // value is null, so fields never set, such as an
                                                                                // untapped isShangPai, are simply left out.
                                                                                String value = BASE64Util.getBase64(new JSONObject()
                                                                                        .put("appraiserId", appraiserId)
                                                                                        .put("appraiserTel", appraiserTel)
                                                                                        .put("appraiserName", appraiserName)
                                                                                        .put("price", price)
                                                                                        .put("brand", brand)
                                                                                        .put("series", series)
                                                                                        .put("models", models)
                                                                                        .put("province", province)
                                                                                        .put("city", city)
                                                                                        .put("licenseTime", shangpaitime)
                                                                                        .put("chuChangTime", chuchangtime)
                                                                                        .put("mileage", licheng)
                                                                                        .put("condition", miaoshu)
                                                                                        .put("color", color)
                                                                                        .put("isLicense", isShangPai)
                                                                                        .put("xczdPrice", zhidaoprice)
                                                                                        .put("configure", peizhi)
                                                                                        .put("displacement", pailiang)
                                                                                        .put("emissionStandard", paifang)
                                                                                        .put("insuranceTime", baoxiantime)
                                                                                        .put("transferTimes", guohu)
                                                                                        .put("keyNum", yaoshi)
                                                                                        .put("normalPicArray", ja)
                                                                                        .put("nameplatePic", vinPic)
                                                                                        .put("carLevel", carLevelName)
                                                                                        .put("isTiDang", isTiDang)
                                                                                        .put("jiance", jiance)
                                                                                        .put("address", detectAddress)
                                                                                        .put("poundage", poundage).toString());
                                                                                // The save call uses the same form parameters as the
                                                                                // other appHome requests, with the encoded listing
                                                                                // as value.
                                                                                OkHttpUtils.post()
                                                                                        .url("http://www.carmarket.example/appHome.do")
                                                                                        .addParams("serviceName", "carResourceApp")
                                                                                        .addParams("method", "saveCarResource")
                                                                                        .addParams("platform", "Android")
                                                                                        .addParams("appFlag", "1")
                                                                                        .addParams("deviceIdentify", SpUtils.getString(activity, "imei"))
                                                                                        .addParams("userId", SpUtils.getString(activity, "id"))
                                                                                        .addParams("value", value)
                                                                                        .build().connTimeOut(5000l)
                                                                                        .execute(new StringCallback() {
                                                                                            @Override
                                                                                            public void onError(Call call, Exception e) {
                                                                                                ToastUtil.showMessage(activity, "联网失败,请检查网络");
                                                                                            }

                                                                                            @Override
                                                                                            public void onResponse(String response) {
                                                                                                String fromBase64 = BASE64Util.getFromBase64(response);
                                                                                                try {
                                                                                                    JSONObject obj = new JSONObject(fromBase64);
                                                                                                    String s = obj.getString("resultMsg");
                                                                                                    ToastUtil.showMessage(activity, s);
                                                                                                    // Only a response containing success cleans the
                                                                                                    // cache folders and closes the screen; every
                                                                                                    // response's resultMsg is shown as a toast first.
                                                                                                    if (fromBase64.contains("success")) {
                                                                                                        deleteFile();
                                                                                                        finish();
                                                                                                    }
                                                                                                } catch (JSONException e) {
                                                                                                    e.printStackTrace();
                                                                                                }
                                                                                                // This off_line check runs after the result toast,
                                                                                                // and also when the response was not valid JSON.
                                                                                                if (fromBase64.contains("off_line")) {
                                                                                                    showTip();
                                                                                                }
                                                                                            }
                                                                                        });

                                                                            } catch (JSONException e) {
                                                                                e.printStackTrace();
                                                                            }
                                                                            // The dialog closes once the save request has been
                                                                            // sent, not when it answers, and also when building
                                                                            // the payload threw.
                                                                            dialog.close();

                                                                        }
                                                                    });
                                                        }
                                                    }

                                                    @Override
                                                    public void onError(Throwable e) {
                                                        // A compression failure ends the chain; the user has
                                                        // to submit again, which restarts from the city
                                                        // check.
                                                        dialog.close();
                                                        ToastUtil.showMessage(activity, "图片压缩失败,请重试");
                                                    }
                                                }).launch();

                                    }
                                }.start();

                            } else {
                                // A city check without success stops before any photo is uploaded
                                // and shows the server's resultMsg.
                                dialog.close();
                                ToastUtil.showMessage(activity, JSON.parseObject(fromBase64).getString("resultMsg"));
                            }
                            if (fromBase64.contains("off_line")) {
                                showTip();
                            }
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    /**
     * 删除文件
     */
    private void deleteFile() {
        // Resets the photo counter and deletes the plain files in both cache folders; subfolders
        // and the folders themselves stay.
        num = 0;

        // Each folder is only created once its picker flow has run, so the null and existence
        // checks cover a submit that never used that flow.
        if (creatOneFile != null && creatOneFile.exists() && creatOneFile.isDirectory()) {
            File[] files = creatOneFile.listFiles();
            for (File file : files) {
                if (file.isFile()) {
                    file.delete();
                }
            }
        }

        if (onekeynineDir != null && onekeynineDir.exists() && onekeynineDir.isDirectory()) {
            File[] files = onekeynineDir.listFiles();
            for (File file : files) {
                if (file.isFile()) {
                    file.delete();
                }
            }
        }

    }

    /**
     * Count of car photos compressed in the current upload attempt; upload and deleteFile set it
     * to zero.
     */
    private int num = 0;

    /**
     * 单点登录
     */
    @Override
    public void showTip() {
        // Clears the stored login before showing the dialog, so the session is gone even if the
        // user never presses the button.
        SpUtils.saveString(activity, "username", null);
        SpUtils.saveString(activity, "id", null);
        SpUtils.saveString(activity, "pwd", null);
        SpUtils.saveBoolean(activity, "islogin", false);
        android.app.AlertDialog.Builder dialogBuilder = new android.app.AlertDialog.Builder(activity);
        dialogBuilder.setTitle("下线通知");
        dialogBuilder.setMessage("您的账户在另一个设备登录,如非本人操作，则密码可能已泄露，为了您的账号安全，请尽快修改密码");
        // The dialog cannot be cancelled, so the only way out is the re-login button.
        dialogBuilder.setCancelable(false);
        dialogBuilder.setPositiveButton("重新登录", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                // Closes every activity tracked by ActivityCollector, disconnects and logs out of
                // RongIM, clears its conversation list, clears shared preferences and opens
                // LoginActivity.
                ActivityCollector.finishAll();
                //断开融云
                RongIM.getInstance().disconnect();
                RongIM.getInstance().logout();
                //清除会话列表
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
                // A new-task flag is added because the activities that would host this launch are
                // being finished.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
            }
        });

        android.app.AlertDialog alertDialog = dialogBuilder.create();

        // Sets the dialog window to the normal application window type.
        alertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
        alertDialog.show();
    }

    /**
     * Shows the list dialogs that the HTTP callbacks request with message codes 11 (car level), 12
     * (dealer) and 13 (publisher). The Handler is bound to the looper of the thread that creates
     * the activity.
     */
    private Handler hanlder = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Same dialog as the cached branch of showCarLevelWindow, shown after the first
                // successful fetch.
                case 11:
                    final AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
                    View view = LayoutInflater.from(activity).inflate(R.layout.activity_car_level, null);
                    ListView listView = (ListView) view.findViewById(R.id.lv_cl);
                    ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, carLevelList);
                    alertDialog.setView(view);
                    listView.setAdapter(arrayAdapter);
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            carLevelName = carLevel_result.get(position).getName();
                            tv_carlevel.setText(carLevelName);
                            alertDialog.dismiss();
                        }
                    });
                    alertDialog.show();
                    break;
                // The dialog reuses the car level layout with its title changed to the dealer
                // prompt; rows are the names in chehangList.
                case 12:
                    final AlertDialog alertDialog1 = new AlertDialog.Builder(activity).create();
                    View view1 = LayoutInflater.from(activity).inflate(R.layout.activity_car_level, null);
                    ListView listView1 = (ListView) view1.findViewById(R.id.lv_cl);
                    TextView tv = (TextView) view1.findViewById(R.id.tv1);
                    tv.setText("选择车行");
                    ArrayAdapter<String> arrayAdapter1 = new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, chehangList);
                    alertDialog1.setView(view1);
                    listView1.setAdapter(arrayAdapter1);
                    listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // The tapped row maps to the dealer at the same position in bean's
                            // result list, whose id drives the staff lookup.
                            showYuangong(bean.getResult().get(position).getId());
                            alertDialog1.dismiss();
                        }
                    });
                    alertDialog1.show();
                    break;
                // Publisher dialog. Picking a row fills tvReleaseName, which initSumbit requires,
                // and the appraiser id, name and phone sent in the payload.
                case 13:
                    final AlertDialog alertDialog2 = new AlertDialog.Builder(activity).create();
                    View view2 = LayoutInflater.from(activity).inflate(R.layout.activity_car_level, null);
                    ListView listView2 = (ListView) view2.findViewById(R.id.lv_cl);
                    TextView tv1 = (TextView) view2.findViewById(R.id.tv1);
                    tv1.setText("选择发布人");
                    ArrayAdapter<String> arrayAdapter2 = new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, yuangongList);
                    alertDialog2.setView(view2);
                    listView2.setAdapter(arrayAdapter2);
                    listView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            tvReleaseName.setText(yuanGongBean.getResult().get(position).getName());
                            // All four values are read from yuanGongBean by the same position,
                            // which works because yuangongList was built from that list in order.
                            appraiserId = yuanGongBean.getResult().get(position).getId();
                            appraiserName = yuanGongBean.getResult().get(position).getName();
                            appraiserTel = yuanGongBean.getResult().get(position).getTel();
                            alertDialog2.dismiss();
                        }
                    });
                    alertDialog2.show();
                    break;
            }
        }
    };

    /**
     * 获取车行的员工
     */
    private void showYuangong(String id) {
        // Fetches the staff of the dealer with the given id and posts message 13 when the list is
        // non-empty. It is only reached from a row tap in the dealer dialog.
        try {
            OkHttpUtils.post()
                    .url("http://www.carmarket.example/appHome.do")
                    .addParams("serviceName", "appraiserApp")
                    .addParams("method", "getChehangMembers")
                    .addParams("platform", "Android")
                    .addParams("appFlag", "1")
                    .addParams("deviceIdentify", SpUtils.getString(activity, "imei"))
                    .addParams("userId", SpUtils.getString(activity, "id"))
                    .addParams("value", BASE64Util.getBase64(new JSONObject()
                            .put("chehangId", id).toString()))
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            e.printStackTrace();
                        }

                        @Override
                        public void onResponse(String response) {
                            String fromBase64 = BASE64Util.getFromBase64(response);
                            if (fromBase64.contains("off_line")) {
                                showTip();
                            }
                            // This parse uses Gson, while the other lookups use fastjson; the bean
                            // is kept because the code 13 dialog reads ids and phones from it.
                            yuanGongBean = new Gson().fromJson(fromBase64, YuanGongBean.class);
                            if (fromBase64.contains("success")) {
                                // The list is cleared on every successful response, so picking
                                // another dealer replaces the previous staff names.
                                if (yuangongList.size() != 0) {
                                    yuangongList.clear();
                                }
                                yuangong = yuanGongBean.getResult();
                                for (YuanGongBean.ResultBean rb : yuangong) {
                                    yuangongList.add(rb.getName());
                                }
                                if (yuangongList.size() != 0) {
                                    Message message = hanlder.obtainMessage();
                                    message.what = 13;
                                    hanlder.sendMessage(message);
                                } else {
                                    ToastUtil.showMessage(activity, "该车行暂无员工");
                                }
                            }
                        }
                    });
        } catch (
                Exception e)

        {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        // reset runs after the base class's onDestroy and nulls the injected fields through the
        // injector's reset.
        super.onDestroy();
        ButterKnife.reset(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles each picker result by its literal request code; every branch needs RESULT_OK,
        // and a cancelled picker changes nothing.
        super.onActivityResult(requestCode, resultCode, data);
        List<String> photos = null;
        // Car photos: the returned list replaces the current selection, and a RESULT_OK with no
        // extra leaves the selection empty.
        if (resultCode == RESULT_OK && requestCode == 8) {
            if (data != null) {
                photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
            }
            selectedPhotos.clear();
            if (photos != null) {
                selectedPhotos.addAll(photos);
            }
            photoAdapter.notifyDataSetChanged();
        }
        List<String> photos1 = null;
        // Nameplate: shows the chosen photo in iv01, compresses it into creatOneFile and uploads
        // it on its own, so vinPic is ready before submit.
        if (resultCode == RESULT_OK && requestCode == 1) {
            if (data != null) {
                // Swaps the empty placeholder row for the preview row.
                llIv.setVisibility(View.GONE);
                llIvVin.setVisibility(View.VISIBLE);
                photos1 = data.getStringArrayListExtra("SELECTED_PHOTOS");
            }
            // The dialog stays up until the upload answers, the upload fails or compression fails.
            dialog.show();
            // Only the first path is used, matching the picker's limit of one photo.
            Glide.with(activity).load(new File(photos1.get(0))).into(iv01);
            creatOneFile = new File(activity.getExternalCacheDir(), "OneKeyOnePhoto1");
            if (!creatOneFile.exists()) {
                creatOneFile.mkdirs();
            }
            Luban.with(activity)
                    .ignoreBy(1024)
                    .setTargetDir(creatOneFile.getAbsolutePath())
                    .load(photos1.get(0))
                    .setCompressListener(new OnCompressListener() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onSuccess(File file) {
                            //上传铭牌照片
                            OkHttpUtils.post().url("http://www.carmarket.example/fileUpload/carResourcePic.do")
                                    .addFile("img", "img.png", file).build()
                                    .connTimeOut(20000l).readTimeOut(20000l).writeTimeOut(20000l)
                                    .execute(new StringCallback() {
                                        @Override
                                        public void onError(Call call, Exception e) {
                                            ToastUtil.showMessage(activity, "联网失败,请检查网络");
                                            dialog.close();
                                        }

                                        @Override
                                        public void onResponse(String response) {
                                            // The upload returns a JSON array as text; the regex
                                            // removes brackets and quotes, so a one-item array
                                            // leaves just its item as vinPic.
                                            dialog.close();
                                            //去掉返回数组的括号和引号
                                            vinPic = response.replaceAll("[\\[\\]\"\"]", "");
                                        }
                                    });
                        }

                        @Override
                        public void onError(Throwable e) {
                            // A compression failure only closes the dialog; vinPic stays unchanged
                            // and submit keeps refusing while it is empty.
                            dialog.close();
                        }
                    }).launch();
        }
        // Location: stores city, province, jiance and the fee from the picker; the field shows
        // province followed by city with no separator.
        if (resultCode == RESULT_OK && requestCode == 3) {
            if (data != null) {
                city = data.getStringExtra("city");
                province = data.getStringExtra("province");
                jiance = data.getStringExtra("jiance");
                String str = data.getStringExtra("poundage");
                // An empty or missing fee becomes "0".
                if (TextUtils.isEmpty(str)) {
                    poundage = "0";
                } else {
                    poundage = str;
                }
                // initSumbit only checks this text. city itself is what upload sends to the city
                // check.
                tv_carlocation.setText(province + city);
            }
        }
        // Model: a series of "-1" means no specific model was picked, so series and models are
        // cleared and the label keeps its old text.
        if (resultCode == RESULT_OK && requestCode == 2 && data != null) {
            brand = data.getStringExtra("brand");
            series = data.getStringExtra("series");
            models = data.getStringExtra("models");
            // On success the label reads brand-series-models, and initSumbit only requires that
            // this label is non-empty.
            if ("-1".equals(series)) {
                ToastUtil.showMessage(activity, "请选择具体的一款车型！");
                series = null;
                models = null;
            } else {
                tv_carmodle.setText(brand + "-" + series + "-" + models);
            }
        }
    }

    /**
     * Field initializer, so it exists before initView attaches it to the description,
     * configuration and inspection address fields.
     */
    InputFilter emojiFilter = new InputFilter() {


        // Three character ranges that the filter rejects.
        Pattern emoji = Pattern.compile("[\uD83C\uDC00-\uD83C\uDFFF]|[\uD83D\uDC00-\uD83D\uDFFF]|[\u2600-\u27ff]",
                Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

        @Override
        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {
            Matcher emojiMatcher = emoji.matcher(source);
            // If any part of the inserted text matches, the whole insertion is replaced by an
            // empty string and a toast explains why.
            if (emojiMatcher.find()) {
                Toast.makeText(activity, "不支持输入表情", Toast.LENGTH_SHORT).show();
                return "";
            }
            // null tells the EditText to keep the inserted text unchanged.
            return null;
        }

    };

}
