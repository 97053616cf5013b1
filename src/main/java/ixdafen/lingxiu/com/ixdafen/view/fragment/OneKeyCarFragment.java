/*
 * Collects a car listing from a form and posts it to the server. Dates come from dialogs, model
 * and location from other activities, and photos from a picker; onActivityResult stores these
 * answers and uploads the nameplate photo at once to get vinPic. Publishing runs initSumbit, which
 * validates in a fixed order, then isMarginPay, which either calls upload directly or first pays a
 * bond through initGetPayMoney and MarginPayActivity, whose OK result calls upload. upload checks
 * the city, compresses and uploads the car photos, saves the listing and clears the form. Most
 * responses pass through BASE64Util before parsing, and any body containing off_line calls
 * showTip.
 */
package ixdafen.lingxiu.com.ixdafen.view.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.bumptech.glide.Glide;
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
import ixdafen.lingxiu.com.ixdafen.utils.BASE64Util;
import ixdafen.lingxiu.com.ixdafen.utils.CashiersInputFilter;
import ixdafen.lingxiu.com.ixdafen.utils.CashierssInputFilter;
import ixdafen.lingxiu.com.ixdafen.utils.DataCleanManager;
import ixdafen.lingxiu.com.ixdafen.utils.MyUtils;
import ixdafen.lingxiu.com.ixdafen.utils.SpUtils;
import ixdafen.lingxiu.com.ixdafen.utils.TimeCountUtils;
import ixdafen.lingxiu.com.ixdafen.utils.ToastUtil;
import ixdafen.lingxiu.com.ixdafen.view.ActivityCollector;
import ixdafen.lingxiu.com.ixdafen.view.activity.LoginActivity;
import ixdafen.lingxiu.com.ixdafen.view.activity.MainActivity;
import ixdafen.lingxiu.com.ixdafen.view.activity.MarginPayActivity;
import ixdafen.lingxiu.com.ixdafen.view.activity.MyReleaseActivity;
import ixdafen.lingxiu.com.ixdafen.view.activity.SelectCarModelActivity;
import ixdafen.lingxiu.com.ixdafen.view.activity.SelectCityActivity;
import ixdafen.lingxiu.com.ixdafen.widgets.DatePickerDialog;
import ixdafen.lingxiu.com.ixdafen.widgets.LoadingDialog;

import me.iwf.photopicker.utils.PhotoPickerIntent;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

@SuppressWarnings("All")
public class OneKeyCarFragment extends Fragment {


    /**
     * Request codes for startActivityForResult. onActivityResult tells the answers apart only by
     * number, so REQUEST_CODE_ONE (1, nameplate photo), CAR_MODEL (2), CAR_LOCATION (3), the
     * literal 5 used for the bond payment and REQUEST_CODE_EIGHT (8, car photos) must stay
     * distinct.
     */
    private static final int REQUEST_CODE_ONE = 1;
    private static final int REQUEST_CODE_EIGHT = 8;
    private static final int MARGIN_PAY = 4;
    private static final int KANZHE = 5;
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
    android.widget.RadioGroup rg;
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
    @InjectView(R.id.tv_regist)
    TextView tv_regist;
    @InjectView(R.id.iv_add_car)
    ImageView ivAddCar;
    @InjectView(R.id.ll_carlevel)
    LinearLayout ll_carlevel;
    @InjectView(R.id.tv_carlevel)
    TextView tv_carlevel;
    @InjectView(R.id.et_detectlocation)
    EditText etDetectLocation;
    @InjectView(R.id.tg_td_yes)
    RadioButton rb_td_yes;
    @InjectView(R.id.tg_td_no)
    RadioButton rg_td_no;
    @InjectView(R.id.ll_iv)
    LinearLayout llIv;
    @InjectView(R.id.ll_iv_vin)
    LinearLayout llIvVin;
    @InjectView(R.id.iv_01)
    ImageView iv01;
    /**
     * Shows selectedPhotos in rc_carphoto. It is built on that exact list object in onCreateView,
     * so the list must be changed in place and followed by notifyDataSetChanged, never replaced.
     */
    PhotoAdapter photoAdapter;
    /**
     * Local file paths of the car photos chosen in the picker, at most 8; upload compresses each
     * one and counts completions against this list's size.
     */
    ArrayList<String> selectedPhotos = new ArrayList<>();
    ArrayList<String> selectedPhotourls = new ArrayList<>();
    @InjectView(R.id.rg_td)
    android.widget.RadioGroup rg_td;
    /**
     * Detection flag sent as jiance. The location picker sets it first, then the getIsAllow
     * response in upload overwrites it, falling back to "1" when the server gives none.
     */
    private String jiance;
    private MainActivity activity;
    private String brand;
    private String series;
    private String models;
    private String city;
    private String province;
    private String address;
    private String guohu;
    private String yaoshi;
    private String baoxiantime;
    private String paifang;
    private String miaoshu;
    private String color;
    private String pailiang;
    private String peizhi;
    private String zhidaoprice;
    private String shangpaitime;
    private String chuchangtime;
    private String licheng;
    private String chexing;
    private String price;
    private String phone;
    /**
     * "0" after rb_yes is clicked, "1" after rb_no, and null until a choice is made or after a
     * successful publish. It is sent as isLicense, but initSumbit does not require it.
     */
    private String isShangPai = null;
    /**
     * Server path of the uploaded nameplate image, set only when that upload answers; initSumbit
     * refuses to publish while it is empty.
     */
    private String vinPic = null;
    /**
     * Car levels from the server, in the same order as carLevelList, so a dialog position indexes
     * both lists. A non-empty value also stops showCarLevelWindow from fetching the levels again.
     */
    private List<CarLevelBean.ResultBean> carLevel_result;
    private List<String> carLevelList = new ArrayList<>();
    private String carLevel;
    private String carLevelName;
    private View view;
    /**
     * Paths returned by the nameplate picker. It keeps the previous pick when a later result
     * carries no data, and a successful publish clears it.
     */
    private List<String> photos1 = null;
    private static final int CAR_LOCATION = 3;
    private static final int CAR_MODEL = 2;
    private String isTiDang = null;
    private static final int CAR_LEVEL = 7;
    /**
     * Set once in onCreateView and used to seed every showDialog5 picker. It is never advanced, so
     * the pickers open on the date the view was created.
     */
    private Calendar c;
    /**
     * Handler created with the fragment. After a successful level fetch, showCarLevelWindow posts
     * what 11 to it, so the dialog is built in handleMessage rather than inside the network
     * callback.
     */
    private Handler hanlder = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Closes the loading dialog and shows the level list. The list and item handling
                // repeat the cached branch of showCarLevelWindow, except that this dialog does not
                // set cancel-on-touch-outside.
                case 11:
                    dialog.close();
                    final AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
                    View view = LayoutInflater.from(activity).inflate(R.layout.activity_car_level, null);
                    ListView listView = ((ListView) view.findViewById(R.id.lv_cl));
                    ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, carLevelList);
                    alertDialog.setView(view);
                    listView.setAdapter(arrayAdapter);
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                            // position indexes carLevel_result directly, which holds because
                            // carLevelList was filled from it in the same order. The name goes to
                            // carLevelName, which is sent as carLevel, and to tv_carlevel, which
                            // initSumbit checks.
                            carLevelName = carLevel_result.get(position).getName();
                            tv_carlevel.setText(carLevelName);
                            alertDialog.dismiss();
                        }
                    });
                    alertDialog.show();
                    break;
            }
        }
    };
    /**
     * Shared loading dialog. upload and the nameplate upload both show it, and every error and
     * finish path of those requests closes it.
     */
    public LoadingDialog dialog;
    /**
     * Input filter used by the description, configuration and detection-address fields.
     */
    InputFilter emojiFilter = new InputFilter() {
        Pattern emoji = Pattern.compile(
                "[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]",
                Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

            // The match runs over the whole inserted chunk, so a paste containing one emoji is
            // rejected entirely, not just the emoji. Returning "" replaces the insertion with
            // nothing, while returning null keeps it unchanged.
            Matcher emojiMatcher = emoji.matcher(source);
            if (emojiMatcher.find()) {
                Toast.makeText(getActivity(),
                        "不支持输入表情",
                        Toast.LENGTH_SHORT).show();
                return "";
            }
            return null;
        }

    };
    /**
     * Cache directory for the compressed nameplate image; deleteFile empties it after a successful
     * publish.
     */
    private File creatOneFile;
    /**
     * Cache directory for the compressed car photos; deleteFile empties it the same way.
     */
    private File onekeynineDir;
    /**
     * Multipart builder that the compress callbacks in upload fill one file at a time. It is
     * recreated at the start of each publish so files from an earlier attempt are not sent again.
     */
    private PostFormBuilder pfb;
    private String string;
    private AlertView mAlterView;
    private String detectAddress;
    /**
     * Number of car photos compressed in the current publish. upload and deleteFile reset it to 0,
     * and the multipart request is sent when it equals selectedPhotos.size().
     */
    private int num = 0;
    /**
     * Fee value from the location picker, set to "0" when the picker returns none; sent as
     * poundage.
     */
    private String poundage;

    public OneKeyCarFragment() {
    }

    public OneKeyCarFragment(String value) {
        string = value;
    }

    /**
     * Single click entry point for the fifteen widgets listed, told apart by id. For the radio
     * buttons it only records the choice in a String, because the groups' own checked state is not
     * read when publishing.
     */
    @OnClick({R.id.tv_regist, R.id.ll_carmodel, R.id.ll_carlevel, R.id.ll_licensedate, R.id.ll_ccdate, R.id.ll_carlocation, R.id.iv_add_car, R.id.iv_add_mingpai, R.id.iv_01, R.id.tg_td_yes, R.id.tg_td_no, R.id.rb_yes, R.id.rb_no, R.id.tv_paifan, R.id.ll_cartime})
    public void onClickView(View v) {
        switch (v.getId()) {
            case R.id.tv_regist://发布
                initSumbit();
                break;
            case R.id.ll_carmodel://车辆款型
                startActivityForResult(new Intent(activity, SelectCarModelActivity.class).putExtra("isNoHeader", true), CAR_MODEL);
                break;
            case R.id.ll_carlevel://车辆等级
                showCarLevelWindow();
                break;
            case R.id.ll_licensedate://上牌日期
                // The type number selects which text view receives the date: 1 for license date, 2
                // for factory date, 3 for insurance date.
                showDialog5(1);
                break;
            case R.id.ll_ccdate://出厂日期
                showDialog5(2);
                break;

            case R.id.ll_carlocation://车辆所在地
                startActivityForResult(new Intent(activity, SelectCityActivity.class).putExtra("isShowMyLocation", true), CAR_LOCATION);
                break;
            case R.id.iv_add_car://添加车辆照片
                PhotoPickerIntent intent1 = new PhotoPickerIntent(activity);
                // The picker allows at most 8 photos, and its result replaces selectedPhotos in
                // onActivityResult rather than adding to it.
                intent1.setPhotoCount(8);
                startActivityForResult(intent1, REQUEST_CODE_EIGHT);
                break;
            case R.id.iv_add_mingpai://添加铭牌照片
                PhotoPickerIntent intent = new PhotoPickerIntent(activity);
                intent.setPhotoCount(1);
                startActivityForResult(intent, REQUEST_CODE_ONE);
                break;
            // iv_01 reopens the single-photo picker, so picking again replaces the nameplate and
            // uploads it again.
            case R.id.iv_01://添加铭牌照片
                intent = new PhotoPickerIntent(activity);
                intent.setPhotoCount(1);
                startActivityForResult(intent, REQUEST_CODE_ONE);
                break;

            case R.id.tg_td_yes://是否包提档
                // For both yes/no pairs, "0" means yes and "1" means no; these strings go to the
                // server unchanged.
                isTiDang = "0";
                break;
            case R.id.tg_td_no://是否包提档
                isTiDang = "1";
                break;
            case R.id.rb_yes://是否上牌
                isShangPai = "0";
                break;
            case R.id.rb_no://是否上牌
                isShangPai = "1";
                break;

            case R.id.tv_paifan://排放
                AlertDialog.Builder adb = new AlertDialog.Builder(activity);
                final AlertDialog dialog = adb.create();
                View alertView = View.inflate(activity, R.layout.dialog_paifang, null);
                dialog.setView(alertView);
                TextView tv01 = ((TextView) alertView.findViewById(R.id.tv_01));
                TextView tv02 = ((TextView) alertView.findViewById(R.id.tv_02));
                TextView tv03 = ((TextView) alertView.findViewById(R.id.tv_03));
                TextView tv04 = ((TextView) alertView.findViewById(R.id.tv_04));
                // Only three standards are offered: the layout's fourth row is hidden, and each
                // remaining row writes its fixed label into tv_paifan, which initSumbit sends as
                // emissionStandard.
                tv04.setVisibility(View.GONE);
                tv01.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tv_paifan.setText("国三");
                        dialog.dismiss();
                    }
                });
                tv02.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tv_paifan.setText("国四");
                        dialog.dismiss();
                    }
                });
                tv03.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tv_paifan.setText("国五");
                        dialog.dismiss();
                    }
                });
                dialog.show();
                break;

            case R.id.ll_cartime://保险日期
                showDialog5(3);
                break;
            default:
                break;
        }
    }

    /**
     * Shows the car-level picker and fetches the levels only once. With no cached result it posts
     * queryCarLevel and lets the handler build the dialog; otherwise it builds the dialog straight
     * from carLevelList.
     */
    private void showCarLevelWindow() {
        if (carLevel_result == null || carLevel_result.size() == 0) {
            OkHttpUtils.post().url("http://www.carmarket.example/appHome.do")
                    .addParams("serviceName", "carLevelApp")
                    .addParams("method", "queryCarLevel")
                    .addParams("platform", "Android")
                    .addParams("appFlag", "1")
                    .addParams("deviceIdentify", SpUtils.getString(activity, "imei"))
                    .addParams("userId", SpUtils.getString(activity, "id"))
                    .addParams("value", "e30=").build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e) {
                    ToastUtil.showMessage(activity, "联网失败，请检查网络");
                }

                @Override
                public void onResponse(String response) {
                    // Replies arrive Base64 encoded, and every check below works on the decoded
                    // text.
                    response = BASE64Util.getFromBase64(response);
                    // off_line anywhere in the body means the account was signed in elsewhere.
                    // showTip clears the login, but parsing still continues below.
                    if (response.contains("off_line")) {
                        showTip();
                    }
                    CarLevelBean cl = JSON.parseObject(response, CarLevelBean.class);
                    // The test searches the whole body for the substring success rather than
                    // reading a result field. carLevelList is emptied first so a repeated fetch
                    // does not add duplicates.
                    if (response.contains("success")) {
                        if (carLevelList.size() != 0) {
                            carLevelList.clear();
                        }
                        carLevel_result = cl.getResult();
                        for (CarLevelBean.ResultBean rb : carLevel_result) {
                            carLevelList.add(rb.getName());
                        }
                        // An empty level list shows the server's message instead of an empty
                        // dialog. carLevel_result then stays an empty list, so the next click
                        // fetches again.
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
            // Cached path: no request is sent and no loading dialog is shown, and the adapter
            // wraps carLevelList as it stands.
            final AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
            View view = LayoutInflater.from(activity).inflate(R.layout.activity_car_level, null);
            ListView listView = ((ListView) view.findViewById(R.id.lv_cl));
            alertDialog.setCanceledOnTouchOutside(true);
            ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, carLevelList);
            alertDialog.setView(view);
            listView.setAdapter(arrayAdapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                    carLevelName = carLevel_result.get(position).getName();
                    tv_carlevel.setText(carLevelName);
                    alertDialog.dismiss();
                }
            });
            alertDialog.show();
        }
    }

    /**
     * Date picker shown inside an AlertDialog. Only the positive button writes a date, formatted
     * yyyy-MM-dd with zero padding, which is the format initSumbit parses; cancelling leaves the
     * text unchanged.
     */
    private void showDialog5(final int type) {
        AlertDialog.Builder ab = new AlertDialog.Builder(activity);
        final AlertDialog alertDialog = ab.create();
        View view = LayoutInflater.from(activity).inflate(R.layout.data_picker, null);
        final DatePicker dp = ((DatePicker) view.findViewById(R.id.datepicker1));
        // The change listener is empty; the chosen date is read from dp only when the positive
        // button is pressed.
        dp.init(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            }
        });
        alertDialog.setView(view);
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //不做任何操作
                    }
                });
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String month2;
                        String day2;
                        String year2;
                        // DatePicker months start at 0, so 1 is added, and indexes below 9 get a
                        // leading zero: index 2 gives "03" and index 9 gives "10".
                        if (dp.getMonth() < 9) {
                            month2 = "0" + (dp.getMonth() + 1);
                        } else {
                            month2 = String.valueOf(dp.getMonth() + 1);
                        }
                        // Days start at 1: day 5 gives "05" and day 12 stays "12".
                        if (dp.getDayOfMonth() < 10) {
                            day2 = "0" + dp.getDayOfMonth();
                        } else {
                            day2 = String.valueOf(dp.getDayOfMonth());
                        }
                        year2 = String.valueOf(dp.getYear());
                        // Any type other than 1 or 2 writes the insurance date.
                        if (type == 1) {
                            tv_licensedate.setText(year2 + "-" + month2 + "-" + day2);
                        } else if (type == 2) {
                            tv_ccdate.setText(year2 + "-" + month2 + "-" + day2);
                        } else {
                            tv_cartime.setText(year2 + "-" + month2 + "-" + day2);
                        }
                    }
                });
        alertDialog.show();
    }

    /**
     * Builds the form view and the objects that depend on it; activity is set again here as well
     * as in onAttach.
     */
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The cast requires the host activity to be a MainActivity.
        activity = (MainActivity) getActivity();
        view = View.inflate(getActivity(), R.layout.fragment_one_key_car, null);
        // Must run before any field access below, because every @InjectView field is null until
        // this call.
        ButterKnife.inject(this, view);
        // c supplies the initial date for the showDialog5 pickers.
        c = Calendar.getInstance(Locale.CHINA);
        // The adapter receives the selectedPhotos list object itself, which onActivityResult later
        // refills in place.
        photoAdapter = new PhotoAdapter(getActivity(), selectedPhotos);
        // Lays the photos out in four columns, scrolling vertically.
        rc_carphoto.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));
        rc_carphoto.setAdapter(photoAdapter);
        // Created once per view; upload and the nameplate upload show and close this same
        // instance.
        dialog = new LoadingDialog(activity, "玩命加载中...");
        return view;
    }

    /**
     * Sets activity as soon as the fragment attaches; the same cast runs again in onCreateView.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (MainActivity) getActivity();
    }

    /**
     * Applies input rules to the text fields after injection, when the views exist.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // filters and filter hold two different filter classes: the first goes on both price
        // fields, the second on mileage.
        InputFilter[] filters = {new CashiersInputFilter()};
        InputFilter[] filter = {new CashierssInputFilter()};
        InputFilter[] emojiFilters = {emojiFilter};
        // The displacement field gets its watcher from MyUtils; initSumbit still checks the format
        // itself.
        MyUtils.setEditextWatcher(etPaiLiang);
        et_price.setFilters(filters);
        et_newcarprice.setFilters(filters);
        et_mileage.setFilters(filter);
        // setFilters replaces any filters the field already had, so these three fields keep only
        // the emoji check.
        et_describe.setFilters(emojiFilters);
        et_peizhi.setFilters(emojiFilters);
        etDetectLocation.setFilters(emojiFilters);
        // Restricts the colour field to Chinese characters.
        et_carcolor.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The trimmed text is compared with its filtered form. The setText below triggers
                // this callback again, but the second pass finds nothing to remove and stops, so
                // it does not loop. Typing "红a" leaves "红" with the cursor at the end.
                String color = et_carcolor.getText().toString().trim();
                String mycolor = filterChinese(color);
                if (!(color.equals(mycolor))) {
                    et_carcolor.setText(mycolor);
                    et_carcolor.setSelection(mycolor.length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Removes every character outside U+4E00 to U+9FA5, so "red红色" becomes "红色". A null argument
     * throws.
     */
    public static String filterChinese(String chin) {
        return chin.replaceAll("[^\\u4e00-\\u9fa5]", "");
    }

    /**
     * Validates the form in a fixed order and stops at the first failure with a toast, so the user
     * sees one problem at a time. Required, in order: price, model, both dates, the tidang choice,
     * mileage, description, colour, at least one car photo, nameplate, location, level and
     * detection address. Only when all pass are the optional fields read and isMarginPay called.
     */
    private void initSumbit() {
        price = et_price.getText().toString().trim();
        if (TextUtils.isEmpty(price)) {
            ToastUtil.showMessage(getActivity(), "一口价不能为空");
            return;
        } else if (Double.valueOf(price) <= 0) {
            ToastUtil.showMessage(getActivity(), "一口价不能为0元");
            return;
        }
        chexing = tv_carmodle.getText().toString().trim();
        if (TextUtils.isEmpty(chexing)) {
            ToastUtil.showMessage(getActivity(), "请选择车辆款型");
            return;
        }
        shangpaitime = tv_licensedate.getText().toString().trim();
        if (TextUtils.isEmpty(shangpaitime)) {
            ToastUtil.showMessage(getActivity(), "请选择上牌日期");
            return;
        }
        chuchangtime = tv_ccdate.getText().toString().trim();
        if (TextUtils.isEmpty(chuchangtime)) {
            ToastUtil.showMessage(getActivity(), "请选择出厂日期");
            return;
        }

        // Parses the yyyy-MM-dd form that showDialog5 writes.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date shangpai = sdf.parse(shangpaitime);
            Date chuchang = sdf.parse(chuchangtime);
            // Equal dates pass; only a license date strictly before the factory date is refused.
            if (shangpai.before(chuchang)) {
                ToastUtil.showMessage(getActivity(), "上牌日期不得早于出厂日期");
                return;
            }

            // Today is formatted and parsed back to drop the time of day, so a date picked for
            // today equals toDay instead of falling after it.
            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
            String time = sdf1.format(System.currentTimeMillis());
            Date toDay = sdf1.parse(time);
            if (toDay.before(shangpai)) {
                ToastUtil.showMessage(getActivity(), "上牌日期不得晚于当前日期。");
                return;
            }
            if (toDay.before(chuchang)) {
                ToastUtil.showMessage(getActivity(), "出厂日期不得晚于当前日期。");
                return;
            }
        } catch (ParseException e) {
            // A parse failure is only printed, and validation continues as if the dates were fine.
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(isTiDang)) {
            ToastUtil.showMessage(getActivity(), "请选择是否包提档");
            return;
        }
        licheng = et_mileage.getText().toString().trim();
        if (TextUtils.isEmpty(licheng)) {
            ToastUtil.showMessage(getActivity(), "实际里程不能为空");
            return;
        }
        miaoshu = et_describe.getText().toString().trim();
        if (TextUtils.isEmpty(miaoshu)) {
            ToastUtil.showMessage(getActivity(), "描述不能为空");
            return;
        }
        color = et_carcolor.getText().toString().trim();
        if (TextUtils.isEmpty(color)) {
            ToastUtil.showMessage(getActivity(), "车体颜色不能为空");
            return;
        } else if (color.length() == color.getBytes().length) {
            ToastUtil.showMessage(activity, "请填写正确的颜色");
            return;
        }

        // Only checks that at least one photo is chosen; the photos are compressed and uploaded
        // later, in upload.
        if (selectedPhotos.size() == 0) {
            ToastUtil.showMessage(getActivity(), "请上传车辆照片");
            return;
        }
        // vinPic is set only when the nameplate upload answers, so publishing right after picking
        // the nameplate is refused until that request finishes.
        if (TextUtils.isEmpty(vinPic)) {
            ToastUtil.showMessage(getActivity(), "请上传车辆铭牌");
            return;
        }
        address = tv_carlocation.getText().toString().trim();
        if (TextUtils.isEmpty(address)) {
            ToastUtil.showMessage(getActivity(), "车辆所在地不能为空");
            return;
        }
        carLevel = tv_carlevel.getText().toString().trim();
        if (TextUtils.isEmpty(carLevel)) {
            ToastUtil.showMessage(getActivity(), "车辆等级不能为空");
            return;
        }
        detectAddress = etDetectLocation.getText().toString().trim();
        if (TextUtils.isEmpty(detectAddress)) {
            ToastUtil.showMessage(getActivity(), "车辆检测地址不能为空");
            return;
        }

        // Displacement is optional, but a filled value must be exactly digit, dot, digit, then T
        // or L. The checks fix the first three positions, so the T or L can only be the fourth
        // character. "1.5T" passes, "1.5" fails on length and "15.T" fails on the dot position.
        String pailiang = etPaiLiang.getText().toString().trim();
        if (!TextUtils.isEmpty(pailiang)) {
            if (pailiang.length() != 4) {
                ToastUtil.showMessage(activity, "请输入正确的汽车排量，如1.5T或1.5L");
                return;
            } else {
                // Counts dots as the length lost when they are removed: "1.5T" loses 1, "1..5"
                // loses 2.
                int dotCount = pailiang.length() - pailiang.replace(".", "").length();
                if (dotCount != 1) {
                    ToastUtil.showMessage(activity, "请输入正确的汽车排量，如1.5T或1.5L");
                    return;
                } else if (!String.valueOf(pailiang.charAt(1)).equals(".")) {
                    ToastUtil.showMessage(activity, "请输入正确的汽车排量，如1.5T或1.5L");
                    return;
                } else if (!(pailiang.contains("T") || pailiang.contains("L"))) {
                    ToastUtil.showMessage(activity, "请输入正确的汽车排量，如1.5T或1.5L");
                    return;
                } else if (!(Character.isDigit(pailiang.charAt(2)) && Character.isDigit(pailiang.charAt(0)))) {
                    ToastUtil.showMessage(activity, "请输入正确的汽车排量，如1.5T或1.5L");
                    return;
                }
            }
        }

        // Optional fields, copied without checks; empty strings are sent as they are.
        zhidaoprice = et_newcarprice.getText().toString().trim();
        peizhi = et_peizhi.getText().toString().trim();
        // Assigns the field, because the local pailiang above shadows it; upload sends the field
        // as displacement.
        this.pailiang = etPaiLiang.getText().toString().trim();
        paifang = tv_paifan.getText().toString().trim();
        baoxiantime = tv_cartime.getText().toString().trim();
        guohu = et_cishu.getText().toString().trim();
        yaoshi = et_yaoshi.getText().toString().trim();

        // The bond check comes last, after every field is stored, because upload reads these
        // fields rather than the widgets.
        isMarginPay();
    }

    /**
     * Asks the server whether the user must pay a release bond. A result of "1" offers a choice
     * between publishing without paying and paying first; any other result publishes at once.
     */
    public void isMarginPay() {
        // Starts a 5000 ms countdown in 1000 ms steps on the publish button, using the two labels
        // given.
        TimeCountUtils tcu = new TimeCountUtils(activity, 5000, 1000, tv_regist, "发布", "重新发布");
        tcu.start();
        try {
            // value carries the user id as appraiserId, Base64 encoded; a JSONException while
            // building it is only printed and no request is sent.
            OkHttpUtils.post().url("http://www.carmarket.example/appHome.do")
                    .addParams("serviceName", "carResourceApp")
                    .addParams("method", "isNeedPayReleaseBond")
                    .addParams("platform", "Android")
                    .addParams("appFlag", "1")
                    .addParams("deviceIdentify", SpUtils.getString(activity, "imei"))
                    .addParams("userId", SpUtils.getString(activity, "id"))
                    .addParams("value", BASE64Util.getBase64(new JSONObject().put("appraiserId", SpUtils.getString(activity, "id")).toString())).build().execute(new StringCallback() {

                // Handles the bond dialog buttons. Position 0 publishes without paying and goes
                // straight to upload. Position 1 creates a bond order, and publishing waits until
                // MarginPayActivity returns OK.
                OnItemClickListener monItemClickListener = new OnItemClickListener() {

                    @Override
                    public void onItemClick(Object o, int position) {
                        switch (position) {
                            case 0://不缴纳
                                upload();
                                mAlterView.dismiss();
                                break;
                            case 1://缴纳
                                mAlterView.dismiss();
                                initGetPayMoney();
                                break;
                        }
                    }
                };

                @Override
                public void onError(Call call, Exception e) {
                    ToastUtil.showMessage(activity, "联网失败,请检查网络");
                }

                @Override
                public void onResponse(String response) {
                    response = BASE64Util.getFromBase64(response);
                    try {
                        JSONObject json = new JSONObject(response);
                        // getString throws when result is missing; the catch then only prints,
                        // skipping both the off_line and success checks below.
                        String result = json.getString("result");
                        if (response.contains("off_line")) {
                            showTip();
                        }
                        // A body without success does nothing beyond the off_line check, and no
                        // toast is shown.
                        if (response.contains("success")) {
                            if ("1".equals(result)) {
                                initAlertView();
                            } else {
                                upload();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // setCancelable(true) lets the user dismiss this dialog, in which case neither
                // button runs and nothing is published.
                private void initAlertView() {
                    mAlterView = new AlertView("请缴纳信用保证金", "1车源加认证提高成交率\n\n2发车源免费查保养记录", null, null,
                            new String[]{"不缴纳发布", "缴纳并发布"},
                            activity, AlertView.Style.Alert, monItemClickListener).setCancelable(true);
                    mAlterView.show();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Publishes through chained steps, each started from the previous callback: getIsAllow for the
     * city, compression of every car photo, one multipart upload of them, then saveCarResource
     * with all form fields. The loading dialog opened here is closed on every failure path and on
     * the final response.
     */
    private void upload() {
        dialog.show();
        try {
            // value carries the city name as cityName. city is set only by the location picker,
            // which initSumbit has already required.
            OkHttpUtils.post().url("http://www.carmarket.example/appHome.do")
                    .addParams("serviceName", "cityApp")
                    .addParams("method", "getIsAllow")
                    .addParams("platform", "Android")
                    .addParams("appFlag", "1")
                    .addParams("deviceIdentify", SpUtils.getString(activity, "imei"))
                    .addParams("userId", SpUtils.getString(activity, "id"))
                    .addParams("value", BASE64Util.getBase64(new JSONObject().put("cityName", city).toString())).build().connTimeOut(5000).execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e) {
                    dialog.close();
                    ToastUtil.showMessage(activity, "联网失败,请检查网络");
                }

                @Override
                public void onResponse(String response) {
                    response = BASE64Util.getFromBase64(response);
                    if (response.contains("success")) {
                        com.alibaba.fastjson.JSONObject json1 = JSON.parseObject(response);
                        // The server's jiance replaces the value from the location picker, and a
                        // missing or empty value becomes "1".
                        jiance = json1.getJSONObject("result").getString("jiance");
                        if (TextUtils.isEmpty(jiance)) {
                            jiance = "1";
                        }
                        // Compression works on files, so it starts on a new thread; the whole
                        // chain below runs from inside Luban's callbacks.
                        new Thread() {
                            @Override
                            public void run() {
                                super.run();
                                // A fresh builder and counter for each publish, so files from an
                                // earlier attempt are not sent again.
                                pfb = OkHttpUtils.post();
                                num = 0;

                                //创建文件夹
                                onekeynineDir = new File(activity.getExternalCacheDir(), "onekeynine");
                                if (!onekeynineDir.exists()) {
                                    onekeynineDir.mkdirs();
                                }
                                // Every car photo is compressed into onekeynineDir; ignoreBy(1024)
                                // sets Luban's size threshold, below which a file is not
                                // compressed.
                                Luban.with(activity).setTargetDir(onekeynineDir.getAbsolutePath()).ignoreBy(1024).load(selectedPhotos).setCompressListener(new OnCompressListener() {
                                        @Override
                                        public void onStart() {
                                        }

                                        @Override
                                        public void onSuccess(final File file) {
                                            // Every photo uses the same part name img and file
                                            // name img.png, so the server can tell them apart only
                                            // by the order they were added.
                                            pfb.addFile("img", "img.png", file);
                                            num++;
                                            // The request goes out only when the count reaches the
                                            // list size; with 3 photos, the third onSuccess sends
                                            // it. If any photo fails to compress, onError closes
                                            // the dialog and the count never reaches the size, so
                                            // nothing is sent.
                                            if (num == selectedPhotos.size()) {
                                                pfb.url("http://www.carmarket.example/fileUpload/carResourcePic.do").build().connTimeOut(20000)
                                                        .readTimeOut(20000).writeTimeOut(20000).execute(new StringCallback() {
                                                    @Override
                                                    public void onError(Call call, Exception e) {
                                                        ToastUtil.showMessage(getActivity(), "联网失败,请检查网络");
                                                        dialog.close();
                                                    }

                                                    @Override
                                                    public void onResponse(String response) {
                                                        selectedPhotourls.clear();
                                                        try {
                                                            // The upload reply is read as a plain JSON array of
                                                            // image paths, with no Base64 decoding, and passed
                                                            // on unchanged as normalPicArray.
                                                            JSONArray ja = new JSONArray(response);
                                                            // The listing payload takes user id, phone and name
                                                            // from SpUtils, and everything else from fields set
                                                            // by initSumbit, the pickers and upload; carLevel is
                                                            // carLevelName. A null value, such as isShangPai
                                                            // when no choice was made, removes its key, because
                                                            // JSONObject.put drops a key given null.
                                                            String s = BASE64Util.getBase64(new JSONObject()
                                                                    .put("appraiserId", SpUtils.getString(activity, "id"))
                                                                    .put("appraiserTel", SpUtils.getString(activity, "username"))
                                                                    .put("appraiserName", SpUtils.getString(activity, "name"))
                                                                    .put("price", price)
                                                                    .put("brand", brand)
                                                                    .put("series", series)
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
                                                                    .put("models", models)
                                                                    .put("address", detectAddress)
                                                                    .put("poundage", poundage)
                                                                    .toString());
                                                            OkHttpUtils.post().url("http://www.carmarket.example/appHome.do")
                                                                    .addParams("serviceName", "carResourceApp")
                                                                    .addParams("method", "saveCarResource")
                                                                    .addParams("platform", "Android")
                                                                    .addParams("appFlag", "1")
                                                                    .addParams("deviceIdentify", SpUtils.getString(activity, "imei"))
                                                                    .addParams("userId", SpUtils.getString(activity, "id"))
                                                                    .addParams("value", s).build()
                                                                    .connTimeOut(5000)
                                                                    .execute(new StringCallback() {
                                                                        @Override
                                                                        public void onError(Call call, Exception e) {
                                                                            dialog.close();
                                                                            ToastUtil.showMessage(activity, "联网失败,请检查网络");
                                                                        }

                                                                        @Override
                                                                        public void onResponse(String response) {
                                                                            // The dialog closes before parsing, so it closes
                                                                            // whatever the reply contains.
                                                                            dialog.close();
                                                                            response = BASE64Util.getFromBase64(response);
                                                                            try {
                                                                                JSONObject json = new JSONObject(response);
                                                                                // The server's message is shown whatever the
                                                                                // outcome. A missing resultMsg throws into the catch
                                                                                // and skips the reset below.
                                                                                ToastUtil.showMessage(activity, json.getString("resultMsg"));

                                                                                // On success the compressed copies are deleted and
                                                                                // the form is emptied, so the next listing starts
                                                                                // fresh.
                                                                                if (response.contains("success")) {
                                                                                    deleteFile();
                                                                                    // The view may be gone by the time the reply
                                                                                    // arrives; after onDestroy the injected fields are
                                                                                    // null, so the reset is skipped.
                                                                                    if (rb_td_yes == null) {
                                                                                        return;
                                                                                    }
                                                                                    // Radio state is cleared on both the buttons and the
                                                                                    // groups, and the matching String flags go back to
                                                                                    // null so initSumbit asks for them again.
                                                                                    rb_td_yes.setChecked(false);
                                                                                    rg_td_no.setChecked(false);
                                                                                    rg_td.clearCheck();
                                                                                    isTiDang = null;
                                                                                    rg.clearCheck();
                                                                                    isShangPai = null;
                                                                                    selectedPhotos.clear();
                                                                                    photoAdapter.notifyDataSetChanged();
                                                                                    et_carcolor.setText(null);
                                                                                    et_price.setText(null);
                                                                                    et_cishu.setText(null);
                                                                                    tv_carmodle.setText(null);
                                                                                    tv_carlocation.setText(null);
                                                                                    tv_licensedate.setText(null);
                                                                                    tv_carlevel.setText(null);
                                                                                    tv_ccdate.setText(null);
                                                                                    et_describe.setText(null);
                                                                                    et_peizhi.setText(null);
                                                                                    et_mileage.setText(null);
                                                                                    etPaiLiang.setText(null);
                                                                                    et_yaoshi.setText(null);
                                                                                    etDetectLocation.setText(null);
                                                                                    photos1.clear();
                                                                                    vinPic = null;
                                                                                    // Restores the empty nameplate slot: llIv shown,
                                                                                    // llIvVin hidden, and both image views back to the
                                                                                    // add icon.
                                                                                    llIv.setVisibility(View.VISIBLE);
                                                                                    iv_add_mingpai.setVisibility(View.VISIBLE);
                                                                                    Glide.with(activity).load(R.mipmap.add).into(iv01);
                                                                                    Glide.with(activity).load(R.mipmap.add).into(iv_add_mingpai);
                                                                                    llIvVin.setVisibility(View.GONE);
                                                                                    et_newcarprice.setText(null);
                                                                                    tv_paifan.setText(null);
                                                                                    tv_paifan.setHint("请选择");
                                                                                    tv_cartime.setText(null);
                                                                                    tv_cartime.setHint("请选择");
                                                                                    // After a successful publish, the user is taken to
                                                                                    // MyReleaseActivity.
                                                                                    startActivity(new Intent(activity, MyReleaseActivity.class));
                                                                                }
                                                                            } catch (JSONException e) {
                                                                                e.printStackTrace();
                                                                            }
                                                                            // Runs after the success handling, so an off_line
                                                                            // reply still shows the resultMsg toast first.
                                                                            if (response.contains("off_line")) {
                                                                                showTip();
                                                                            }
                                                                        }
                                                                    });
                                                        } catch (JSONException e) {
                                                            dialog.close();
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                });
                                            }
                                        }

                                        // A compression failure ends the whole publish, because
                                        // the upload request is never sent.
                                        @Override
                                        public void onError(Throwable e) {
                                            dialog.close();
                                            ToastUtil.showMessage(activity, "图片压缩失败，请重新选择照片");
                                        }
                                    }).launch();
                            }
                        }.start();
                    } else {
                        // Any reply without success shows the server's resultMsg and stops here,
                        // so no photo is compressed.
                        dialog.close();
                        com.alibaba.fastjson.JSONObject json1 = JSON.parseObject(response);
                        ToastUtil.showMessage(activity, json1.getString("resultMsg"));
                    }
                    // Checked for both branches above.
                    if (response.contains("off_line")) {
                        dialog.close();
                        showTip();
                    }
                }
            });
        } catch (JSONException e) {
            dialog.close();
            e.printStackTrace();
        }

    }

    /**
     * Handles a session ended on another device. It clears the stored login at once, then shows a
     * dialog that can only be closed through its re-login button.
     */
    public void showTip() {
        // Credentials are cleared before the dialog appears, so the user is logged out even if the
        // dialog is never answered.
        SpUtils.saveString(activity, "username", null);
        SpUtils.saveString(activity, "id", null);
        SpUtils.saveString(activity, "pwd", null);
        SpUtils.saveBoolean(activity, "islogin", false);
        android.app.AlertDialog.Builder dialogBuilder = new android.app.AlertDialog.Builder(activity);
        dialogBuilder.setTitle("下线通知");
        dialogBuilder.setMessage("您的账户在另一个设备登录,如非本人操作，则密码可能已泄露，为了您的账号安全，请尽快修改密码");
        dialogBuilder.setCancelable(false);
        dialogBuilder.setPositiveButton("重新登录", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                // Closes every activity tracked by ActivityCollector, ends the RongIM session and
                // clears its conversations, wipes shared preferences, then starts LoginActivity in
                // a new task.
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
                getActivity().finish();
            }
        });
        android.app.AlertDialog alertDialog = dialogBuilder.create();
        // Uses an ordinary application window type for this dialog.
        alertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
        alertDialog.show();
    }

    /**
     * Deletes only regular files directly inside the two cache directories, leaving the
     * directories and any subfolders. A directory that was never created is skipped by the null
     * check.
     */
    private void deleteFile() {
        num = 0;
        if ((creatOneFile != null && creatOneFile.exists() && creatOneFile.isDirectory())) {
            File[] files = creatOneFile.listFiles();
            for (File file : files) {
                if (file.isFile()) {
                    file.delete();
                }
            }
        }
        if ((onekeynineDir != null && onekeynineDir.exists() && onekeynineDir.isDirectory())) {
            File[] files = onekeynineDir.listFiles();
            for (File file : files) {
                if (file.isFile()) {
                    file.delete();
                }
            }
        }
    }

    /**
     * Creates a bond recharge order and opens MarginPayActivity to pay it. Request code 5 brings
     * the result back to onActivityResult, which calls upload on RESULT_OK.
     */
    private void initGetPayMoney() {
        com.alibaba.fastjson.JSONObject json = new com.alibaba.fastjson.JSONObject();
        // value is this object, serialised by fastjson and Base64 encoded.
        json.put("flag", "0");
        json.put("userId", SpUtils.getString(activity, "id"));
        OkHttpUtils.post().url("http://www.carmarket.example/appHome.do")
                .addParams("serviceName", "carResourceApp")
                .addParams("method", "createBondRechargeOrder")
                .addParams("platform", "Android")
                .addParams("appFlag", "1")
                .addParams("deviceIdentify", SpUtils.getString(activity, "imei"))
                .addParams("userId", SpUtils.getString(activity, "id"))
                .addParams("value", BASE64Util.getBase64(JSON.toJSONString(json))).build().connTimeOut(5000).execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                ToastUtil.showMessage(activity, "联网失败,请检查网络");
            }

            @Override
            public void onResponse(String response) {
                response = BASE64Util.getFromBase64(response);
                if (response.contains("off_line")) {
                    showTip();
                }
                com.alibaba.fastjson.JSONObject json = JSON.parseObject(response);
                // Unlike the other callbacks, this one compares resultCode exactly instead of
                // searching the body for success.
                if ("success".equals(json.getString("resultCode"))) {
                    com.alibaba.fastjson.JSONObject json1 = json.getJSONObject("result").getJSONObject("bondRechargeOrder");
                    String dingDanId = json1.getString("id");
                    // payMoney is read as an integer and widened to double for the intent extra,
                    // so 300 is passed as 300.0.
                    double payMoney = Double.valueOf(json1.getInteger("payMoney"));
                    // Passes the order id, the amount, flag "12" and two boolean flags marking a
                    // bond payment started from this screen.
                    startActivityForResult(new Intent(activity, MarginPayActivity.class)
                            .putExtra("orderId", dingDanId).putExtra("money", payMoney)
                            .putExtra("flag", "12").putExtra("isBaoZhengJin", true)
                            .putExtra("isOneCar", true), 5);
                } else {
                    ToastUtil.showMessage(activity, json.getString("resultMsg"));
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Alternative picker built on the DatePickerDialog widget. Unlike showDialog5, it writes only
     * yyyy-MM, with no day.
     */
    private void showDialog(final int type) {
        Calendar c = Calendar.getInstance();
        new DatePickerDialog(getActivity(), 0,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker startDatePicker, int startYear, int startMonthOfYear, int startDayOfMonth) {
                        // The month index starts at 0: index 2 gives "-03" and index 10 gives
                        // "-11".
                        String textString = String.valueOf(startYear) + "-" + (startMonthOfYear + 1 < 10 ? "0" + (startMonthOfYear + 1) : (startMonthOfYear + 1));
                        if (type == 1) {
                            tv_licensedate.setText(textString);
                        } else if (type == 2) {
                            tv_ccdate.setText(textString);
                        } else {
                            tv_cartime.setText(textString);
                        }
                    }
                }
                , c.get(Calendar.YEAR) // 传入年份
                , c.get(Calendar.MONTH) // 传入月份
                , c.get(Calendar.DAY_OF_MONTH) // 传入天数
        ).show();
    }

    /**
     * Nulls the injected views before the fragment is destroyed. Network callbacks that finish
     * later find them null, which the null checks in upload and the nameplate upload rely on.
     */
    @Override
    public void onDestroy() {
        ButterKnife.reset(this);
        super.onDestroy();
    }

    /**
     * Dispatches on requestCode, and each branch acts only on RESULT_OK, so a cancelled picker
     * leaves the earlier answer in place.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_EIGHT) {
            List<String> photos = null;
            if (data != null) {
                photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
            }
            // The new selection replaces the previous one, and a result without data empties the
            // list.
            selectedPhotos.clear();
            if (photos != null) {
                selectedPhotos.addAll(photos);
            }
            photoAdapter.notifyDataSetChanged();
        }

        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_ONE) {
            if (data != null) {
                // Switches the nameplate slot to the preview layout before the upload starts.
                llIv.setVisibility(View.GONE);
                llIvVin.setVisibility(View.VISIBLE);
                photos1 = data.getStringArrayListExtra("SELECTED_PHOTOS");
            }
            // Final copy for the thread; when data is null it holds the previous pick.
            final List<String> finalPhotos = photos1;
            dialog.show();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Compresses into OneKeyOnePhoto in the external cache on a separate thread.
                    // Only the first path is used, matching the picker's limit of one.
                    creatOneFile = new File(activity.getExternalCacheDir(), "OneKeyOnePhoto");
                    if (!creatOneFile.exists()) {
                        creatOneFile.mkdirs();
                    }
                    Luban.with(activity).ignoreBy(1024).setTargetDir(creatOneFile.getAbsolutePath()).load(finalPhotos.get(0)).setCompressListener(new OnCompressListener() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onSuccess(File file) {
                            OkHttpUtils.post().url("http://www.carmarket.example/fileUpload/carResourcePic.do").addFile("img", "img.png", file)
                                    .build().connTimeOut(20000).readTimeOut(20000).writeTimeOut(20000)
                                    .execute(new StringCallback() {
                                        @Override
                                        public void onError(Call call, Exception e) {
                                            dialog.close();
                                            ToastUtil.showMessage(getActivity(), "联网失败,请检查网络");
                                        }

                                        @Override
                                        public void onResponse(String response) {
                                            // The view may have been destroyed during the upload;
                                            // in that case only the dialog is closed and vinPic
                                            // stays unset.
                                            if (iv01 == null) {
                                                dialog.close();
                                                return;
                                            }
                                            Glide.with(activity).load(new File(finalPhotos.get(0))).into(iv01);
                                            dialog.close();
                                            // The reply is a JSON array holding one path, and
                                            // removing brackets and quotes leaves the bare path:
                                            // ["a/b.png"] becomes a/b.png. All other characters
                                            // are kept.
                                            vinPic = response.replaceAll("[\\[\\]\"\"]", "");
                                        }
                                    });
                        }

                        @Override
                        public void onError(Throwable e) {
                            dialog.close();
                        }
                    }).launch();
                }
            }).start();
        }
        // The location picker returns city, province, a jiance flag and a poundage fee, and
        // tv_carlocation shows province followed by city.
        if (resultCode == Activity.RESULT_OK && requestCode == CAR_LOCATION) {
            if (data != null) {
                city = data.getStringExtra("city");
                province = data.getStringExtra("province");
                jiance = data.getStringExtra("jiance");
                String myPoundage = data.getStringExtra("poundage");
                // An empty or missing fee becomes "0".
                if (TextUtils.isEmpty(myPoundage)) {
                    poundage = "0";
                } else {
                    poundage = myPoundage;
                }
                tv_carlocation.setText(province + city);
            }
        }
        if (resultCode == Activity.RESULT_OK && requestCode == CAR_MODEL) {
            if (data != null) {
                brand = data.getStringExtra("brand");
                series = data.getStringExtra("series");
                models = data.getStringExtra("models");
                // A series of "-1" means no specific model was chosen. brand, series and models
                // are still overwritten, but tv_carmodle is not set, so initSumbit keeps refusing
                // if it was empty.
                if ("-1".equals(series)) {
                    ToastUtil.showMessage(activity, "请选择具体的一款车型！");
                } else {
                    tv_carmodle.setText(brand + series + models);
                }
            }
        }
        // 5 is the code initGetPayMoney uses for MarginPayActivity, so a successful payment
        // continues straight into upload.
        if (resultCode == Activity.RESULT_OK && requestCode == 5) {
            upload();
        }
    }


}
