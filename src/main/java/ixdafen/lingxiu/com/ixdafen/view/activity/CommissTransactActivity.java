/*
 * A form screen for requesting a car transaction: price, model, level, licence and factory dates,
 * mileage, description, location, inspection address, colour, one single-photo image, up to eight
 * car photos, a yes/no choice and a seller dealership with staff member. initAche restores a draft
 * from ACache into the form, isChangeConfig compares the form against that draft when the user
 * leaves, and saveConfig writes it back if they agree. Submitting runs submit's checks and a
 * choice dialog, then upload compresses the photos with Luban, posts them as one multipart
 * request, and sends the returned URL array in a Base64 JSON payload. A successful reply clears
 * draft and form and creates a recharge order whose id and amount open MarginPayActivity; that
 * screen's OK result opens CarDetailsActivity. onDestroy empties the compressed image folders.
 */
package ixdafen.lingxiu.com.ixdafen.view.activity;

import android.app.Activity;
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
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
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

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.mob.MobSDK;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ixdafen.lingxiu.com.ixdafen.R;
import ixdafen.lingxiu.com.ixdafen.adapter.PhotoAdapter;
import ixdafen.lingxiu.com.ixdafen.bean.CarLevelBean;
import ixdafen.lingxiu.com.ixdafen.utils.ACache;
import ixdafen.lingxiu.com.ixdafen.utils.BASE64Util;
import ixdafen.lingxiu.com.ixdafen.utils.CashiersInputFilter;
import ixdafen.lingxiu.com.ixdafen.utils.CashierssInputFilter;
import ixdafen.lingxiu.com.ixdafen.utils.CashiersssInputFilter;
import ixdafen.lingxiu.com.ixdafen.utils.SpUtils;
import ixdafen.lingxiu.com.ixdafen.utils.TimeCountUtils;
import ixdafen.lingxiu.com.ixdafen.utils.ToastUtil;
import ixdafen.lingxiu.com.ixdafen.view.BaseActivity;

import me.iwf.photopicker.utils.PhotoPickerIntent;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * State lives in plain fields spread through the class; the draft in ACache uses "db_" keys, and
 * several fields (brand, series, models, city, province, jiance, poundage, seller ids) hold values
 * that are not visible in any view.
 */
public class CommissTransactActivity extends BaseActivity {

    /**
     * Holds `this` so anonymous listeners and callbacks can reach the activity as a context
     * without qualifying it.
     */
    private Activity activity = this;

    /**
     * Folder for the compressed single photo; kept as a field so deleteFile can empty it in
     * onDestroy.
     */
    private File creatOneFile;

    @InjectView(R.id.et_detectlocation)
    EditText etDetectLocation;
    /**
     * imgDir holds compressed draft photos written by saveConfig, and onekeynineDir holds photos
     * compressed for upload; both are emptied by deleteFile, imgDir only after a successful
     * upload.
     */
    private File imgDir;
    private File onekeynineDir;
    /**
     * Id returned by the transaction request; read when the payment screen returns OK to open the
     * car details page.
     */
    private String carResourceId;
    @InjectView(R.id.ll_iv)
    LinearLayout llIv;
    @InjectView(R.id.ll_iv_vin)
    LinearLayout llIvVin;

    /**
     * Rejects any inserted text that contains a character in the listed ranges and shows a toast.
     * Returning "" drops the whole insertion, not just the matched characters; returning null
     * keeps the input as typed. It is applied to the description and inspection address fields.
     */
    InputFilter emojiFilter = new InputFilter() {

        // The first two alternatives match surrogate pairs, so they cover code points from the two
        // supplementary blocks, and the third covers a block of symbols in the basic plane. Case
        // flags have no effect on these ranges.
        Pattern emoji = Pattern.compile("[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]",
                Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

        @Override
        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {
            // Only `source`, the text being inserted, is checked, so text already in the field is
            // never re-examined. For example, pasting "ab" followed by one matched symbol discards
            // all of it.
            Matcher emojiMatcher = emoji.matcher(source);
            if (emojiMatcher.find()) {
                Toast.makeText(activity, "不支持输入表情", Toast.LENGTH_SHORT).show();
                return "";
            }
            return null;
        }
    };

    /**
     * Order matters: the layout must be set and views injected before super.onCreate, because
     * initAche and the overridden init methods touch the injected fields.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.act_commission_transact);
        ButterKnife.inject(this);
        // The share listener and the cache are created before super.onCreate so they exist for
        // anything the base class runs during creation.
        mPlatformActionListener = new MyPlatformActionListener();
        aCache = ACache.get(this);
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate and calls photoAdapter.notifyDataSetChanged, so photoAdapter,
        // which initView creates, must already exist by the time this is reached.
        initAche();
    }

    /**
     * Fills the form from the draft in ACache. Most values go straight into views; province, city,
     * poundage, brand, series, models, jiance, colour and detectAddress also go into fields so
     * isChangeConfig and upload can use them. Missing keys return null, and setText(null) leaves a
     * view empty.
     */
    private void initAche() {
        aCache = ACache.get(this);
        String price = aCache.getAsString("db_price");
        String carmodel = aCache.getAsString("db_carModle");
        String level = aCache.getAsString("db_level");
        String license = aCache.getAsString("db_license");
        String ccdata = aCache.getAsString("db_ccdata");
        String mileage = aCache.getAsString("db_mileage");
        String describe = aCache.getAsString("db_describe");
        String carlocation = aCache.getAsString("db_carLocation");
        // Car photo paths are stored as a JSON array of strings; each readable element is appended
        // to selectedPhotos, which photoAdapter displays.
        JSONArray jsonArray = aCache.getAsJSONArray("db_carPath");
        String mingpaipath = aCache.getAsString("db_mingpaiPath");
        String istidan = aCache.getAsString("db_isTidan");
        String sellerCar = aCache.getAsString("db_sellerCar");
        String sellerName = aCache.getAsString("db_name");
        province = aCache.getAsString("db_province");
        city = aCache.getAsString("db_city");
        poundage = aCache.getAsString("db_poundage");
        // Writes back the value just read, so the cached city stays as it was.
        aCache.put("db_city", city);
        brand = aCache.getAsString("db_brand");
        series = aCache.getAsString("db_series");
        models = aCache.getAsString("db_models");
        jiance = aCache.getAsString("db_jiance");
        color = aCache.getAsString("db_color");
        detectAddress = aCache.getAsString("db_detectAddress");
        // The cache stores the choice encoded the opposite way from isTiDang: cached "1" becomes
        // isTiDang "0", cached "0" becomes "1", and "-1", absent or any other value leaves it
        // null. saveConfig applies the reverse mapping.
        if ("-1".equals(istidan)) {
            isTiDang = null;
        } else if ("1".equals(istidan)) {
            isTiDang = "0";
        } else if ("0".equals(istidan)) {
            isTiDang = "1";
        } else {
            isTiDang = null;
        }
        et_price.setText(price);
        tv_carmodle.setText(carmodel);
        tv_carlevel.setText(level);
        tv_licensedate.setText(license);
        tv_ccdate.setText(ccdata);
        et_mileage.setText(mileage);
        et_describe.setText(describe);
        tv_carlocation.setText(carlocation);
        et_carcolor.setText(color);
        etDetectLocation.setText(detectAddress);
        // An absent array means no saved photos; a bad element is logged and skipped, so the rest
        // still load.
        if (jsonArray!=null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    selectedPhotos.add(jsonArray.getString(i));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Only needed when photos were added; the adapter holds the same list object, so no
            // new list is passed.
            photoAdapter.notifyDataSetChanged();
        }

        // A path equal to the base URL followed by "null" is the marker clearData and saveConfig
        // leave when no image was uploaded, so it counts as absent. When present, the image
        // container is swapped in and the image loaded.
        if (!TextUtils.isEmpty(mingpaipath)&&!"http://www.dealer-app.example/null".equals(mingpaipath)) {
            llIv.setVisibility(View.GONE);
            llIvVin.setVisibility(View.VISIBLE);
            Glide.with(activity).load(mingpaipath).into(iv01);
            // pic keeps the server-relative path: the base URL prefix is stripped if present,
            // matching how saveConfig rebuilds the cached value as prefix plus pic.
            pic = mingpaipath.startsWith("http://www.dealer-app.example/") ? mingpaipath.substring("http://www.dealer-app.example/".length()) : mingpaipath;
        } else {
            // No saved image: show the add container and put the placeholder drawable into iv01.
            llIv.setVisibility(View.VISIBLE);
            llIvVin.setVisibility(View.GONE);
            Glide.with(activity).load(R.mipmap.add).into(iv01);
        }

        // Uses the cached encoding directly: "1" checks the yes button, "0" checks the no button,
        // consistent with the isTiDang mapping above.
        if ("1".equals(istidan)) {
            rg_td.check(tg_td_yes.getId());
        }else if ("0".equals(istidan)){
            rg_td.check(tg_td_no.getId());
        }else{
            rg_td.clearCheck();
        }

        tvSellerCar.setText(sellerCar);
        tvSellerName.setText(sellerName);
        // The seller fields are copied as well as shown, since submit checks these fields rather
        // than the TextViews.
        this.sellerCar = sellerCar;
        this.sellerName = sellerName;
        // Seller id and phone have no view; they only travel from the draft into the upload
        // payload.
        sellerId = aCache.getAsString("db_name_id");
        sellerTel = aCache.getAsString("db_sellerTel");
    }

    @InjectView(R.id.rg_td)
    RadioGroup rg_td;
    @InjectView(R.id.tv_sellerCar)
    TextView tvSellerCar;
    @InjectView(R.id.tv_sellerName)
    TextView tvSellerName;
    @InjectView(R.id.ll_sellerCar)
    LinearLayout llSellerCar;
    @InjectView(R.id.tv_regist)
    TextView tv_regist;
    @InjectView(R.id.tg_td_no)
    RadioButton tg_td_no;
    @InjectView(R.id.tg_td_yes)
    RadioButton tg_td_yes;
    @InjectView(R.id.iv_add_mingpai)
    ImageView iv_add_mingpai;
    @InjectView(R.id.iv_01)
    ImageView iv01;

    /**
     * Created in initView over selectedPhotos; mode 1 is passed through as is.
     */
    PhotoAdapter photoAdapter;
    @InjectView(R.id.rc_carphoto)
    RecyclerView rc_carphoto;
    @InjectView(R.id.et_carcolor)
    EditText et_carcolor;
    private Calendar c;
    /**
     * Local file paths of the chosen car photos, shared with photoAdapter; replaced as a whole
     * when the picker returns and sent to compression in saveConfig and upload.
     */
    ArrayList<String> selectedPhotos = new ArrayList<>();
    /**
     * Cleared when the photo upload responds; nothing else in this class adds to it.
     */
    ArrayList<String> selectedPhotourls = new ArrayList<>();

    /**
     * Sets up the title bar, the photo grid and the input rules. It must run before initAche
     * because initAche uses photoAdapter.
     */
    @Override
    protected void initView() {
        // The calendar supplies the date picker's starting day in showDialog5; it is captured once
        // here, so the picker always starts from the day this screen was created.
        c = Calendar.getInstance(Locale.CHINA);
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText("分享");
        // The adapter keeps a reference to selectedPhotos, so later changes to that list appear
        // after notifyDataSetChanged.
        photoAdapter = new PhotoAdapter(activity, selectedPhotos, 1);
        // Four columns, vertical scrolling.
        rc_carphoto.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));
        rc_carphoto.setAdapter(photoAdapter);
        // Disabling the grid leaves photo selection to the iv_add_car button.
        rc_carphoto.setEnabled(false);
        rc_carphoto.setClickable(false);
        tvTitle.setText("申请交易");
        // Each field gets its own filter set: the price and mileage boxes use separate input
        // filter classes, and the emoji filter guards the two free-text fields. filters4 is
        // created but not assigned to any field.
        InputFilter[] filters1 = {emojiFilter};
        InputFilter[] filters = {new CashiersInputFilter()};
        InputFilter[] filters3 = {new CashierssInputFilter()};
        InputFilter[] filters4 = {new CashiersssInputFilter()};
        et_price.setFilters(filters);
        et_mileage.setFilters(filters3);
        et_describe.setFilters(filters1);
        etDetectLocation.setFilters(filters1);
        // Colour input is cleaned on every change instead of through an InputFilter.
        et_carcolor.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the whole field, not only the changed part, and removes everything that
                // filterChinese does not keep.
                String color = et_carcolor.getText().toString().trim();
                String mycolor = filterChinese(color);
                // setText triggers this watcher again, but the second pass finds nothing to remove
                // and stops, so there is no endless loop. The caret is moved to the end because
                // setText resets it.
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
    /**
     * Keeps only characters in the CJK unified ideograph range U+4E00 to U+9FA5. For example,
     * "a红1色" becomes "红色"; an empty string stays empty, and null input throws.
     */
    public static String filterChinese(String chin) {
        return chin.replaceAll("[^\\u4e00-\\u9fa5]","");
    }
    /**
     * Left empty; the form is filled from the cache in initAche instead.
     */
    @Override
    protected void initdata() {

    }

    @Override
    protected void initListener() {

    }

    @InjectView(R.id.iv_back)
    ImageView ivBack;
    @InjectView(R.id.tv_title)
    TextView tvTitle;
    @InjectView(R.id.tv_right)
    TextView tvRight;
    @InjectView(R.id.et_price)
    EditText et_price;
    @InjectView(R.id.ll_carmodel)
    LinearLayout ll_carmodel;
    @InjectView(R.id.ll_carlevel)
    LinearLayout ll_carlevel;
    @InjectView(R.id.tv_carmodle)
    TextView tv_carmodle;
    @InjectView(R.id.tv_carlevel)
    TextView tv_carlevel;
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
    @InjectView(R.id.ll_carlocation)
    LinearLayout ll_carlocation;
    @InjectView(R.id.tv_carlocation)
    TextView tv_carlocation;

    /**
     * Request codes that onActivityResult uses to tell results apart. CAMERA is used for the
     * single-photo picker, and BAOZHENGJIN for the payment screen.
     */
    private static final int CAR_MODEL = 1;
    private static final int CAR_LOCATION = 2;
    private static final int SELLER_CHEHANG = 3;
    private static final int CAMERA = 4;
    private static final int BAOZHENGJIN = 5;
    private static final int REQUEST_CODE_EIGHT = 6;
    /**
     * Levels returned by the server, cached for the life of the screen so showCarLevelWindow only
     * fetches them once; carLevelList holds their names in the same order, so a list position maps
     * to the same entry in both.
     */
    private List<CarLevelBean.ResultBean> carLevel_result;
    private List<String> carLevelList = new ArrayList<>();

    /**
     * One handler for every clickable view, dispatched by id.
     */
    @OnClick({R.id.tv_regist, R.id.iv_back, R.id.tv_right, R.id.ll_carmodel, R.id.ll_carlevel, R.id.ll_licensedate,
            R.id.ll_ccdate, R.id.ll_carlocation, R.id.iv_add_car, R.id.iv_add_mingpai,R.id.iv_01,R.id.tg_td_yes,R.id.tg_td_no,R.id.ll_sellerCar})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_regist:
                // Runs the field checks; if any fails a toast is shown and nothing is sent.
                submit();
                break;
            case R.id.iv_back:
               // The save prompt only appears when the form differs from the draft and no upload
               // has succeeded yet; after a successful upload the screen closes directly.
               if (isChangeConfig() && !isUpDataSuc) {
                    showsavaDialog();
                } else {
                    finish();
                }
                break;
            case R.id.tv_right:
                share();
                break;
            case R.id.ll_carmodel:
                // The extra is passed to the model picker as is; its result comes back under
                // CAR_MODEL with brand, series and models.
                startActivityForResult(new Intent(activity, SelectCarModelActivity.class).putExtra("isNoHeader", true),
                        CAR_MODEL);
                break;
            case R.id.ll_carlevel:
                showCarLevelWindow();
                break;
            case R.id.ll_licensedate:
                // The argument picks which TextView receives the date: 1 is the licence date, 2
                // the factory date.
                showDialog5(1);
                break;
            case R.id.ll_ccdate:
                showDialog5(2);
                break;
            case R.id.ll_carlocation:
                startActivityForResult(new Intent(activity, SelectCityActivity.class).putExtra("isShowMyLocation", true),
                        CAR_LOCATION);
                break;
            case R.id.iv_add_car:
                PhotoPickerIntent photoPickerIntent = new PhotoPickerIntent(activity);
                // Up to eight photos; the returned list replaces selectedPhotos in
                // onActivityResult.
                photoPickerIntent.setPhotoCount(8);
                startActivityForResult(photoPickerIntent, REQUEST_CODE_EIGHT);
                break;
            case R.id.iv_add_mingpai:
                PhotoPickerIntent photoPickerIntent2 = new PhotoPickerIntent(activity);
                // Both the add button and the already shown image open a one-photo picker under
                // the same CAMERA request code, so picking again replaces the image.
                photoPickerIntent2.setPhotoCount(1);
                startActivityForResult(photoPickerIntent2, CAMERA);
                break;
            case R.id.iv_01:
                PhotoPickerIntent photoPickerIntent3 = new PhotoPickerIntent(activity);
                photoPickerIntent3.setPhotoCount(1);
                startActivityForResult(photoPickerIntent3, CAMERA);
                break;
            // The buttons are set by hand as well as through the group, and isTiDang is stored
            // using the opposite encoding from the cache: "yes" sets "0".
            case R.id.tg_td_yes:
                tg_td_yes.setChecked(true);
                tg_td_no.setChecked(false);
                isTiDang = "0";
                break;
            case R.id.tg_td_no:
                tg_td_yes.setChecked(false);
                tg_td_no.setChecked(true);
                // "No" sets isTiDang to "1"; saveConfig turns this back into cached "0".
                isTiDang = "1";
                break;
            case R.id.ll_sellerCar:
                // The dealership picker reports back with result code 111, not RESULT_OK;
                // onActivityResult checks for 111.
                startActivityForResult(new Intent(activity,SelectCheHangActivityHa.class).putExtra("isYuanGong","0"),SELLER_CHEHANG);
                break;
            default:
                break;
        }
    }

    /**
     * Set when the multi-photo picker returns OK, because isChangeConfig has no other way to spot
     * photo changes; it is never set back to false.
     */
    private boolean isChangePhoto = false;
    /**
     * Returns true as soon as one form value differs from the draft in ACache. Blank view text is
     * turned into null first so it matches a missing cache key. Example: an empty mileage box
     * gives null, the cache has no "db_mileage" so also null, and TextUtils.equals treats the two
     * as equal.
     */
    private boolean isChangeConfig() {
        String price = aCache.getAsString("db_price");
        String carmodel = aCache.getAsString("db_carModle");
        String level = aCache.getAsString("db_level");
        String license = aCache.getAsString("db_license");
        String ccdata = aCache.getAsString("db_ccdata");
        String mileage = aCache.getAsString("db_mileage");
        String describe = aCache.getAsString("db_describe");
        String carlocation = aCache.getAsString("db_carLocation");
        JSONArray jsonArray = aCache.getAsJSONArray("db_carPath");
        String mingpaipath = aCache.getAsString("db_mingpaiPath");
        String isTid = aCache.getAsString("db_isTidan");
        String sellerCar = aCache.getAsString("db_sellerCar");
        String sellerName = aCache.getAsString("db_name");
        String detectlocation = aCache.getAsString("db_detectAddress");
        String color = aCache.getAsString("db_color");
        String brand1 = aCache.getAsString("db_brand");
        String series1 = aCache.getAsString("db_series");
        String models1 = aCache.getAsString("db_models");
        String jiance1 = aCache.getAsString("db_jiance");
        String city1 = aCache.getAsString("db_city");
        String province1 = aCache.getAsString("db_province");

        // The same trim-then-null step is repeated for every view read below.
        String price1 = et_price.getText().toString().trim();
        if (TextUtils.isEmpty(price1) || price1.length() ==0) {
            price1 = null;
        }
        String detectlocation1 = etDetectLocation.getText().toString().trim();
        if (TextUtils.isEmpty(detectlocation1) || detectlocation1.length() ==0) {
            detectlocation1 = null;
        }
        // The inspection address and colour are compared early, before the remaining view fields
        // are read.
        if (!TextUtils.equals(detectlocation,detectlocation1)) {
            return true;
        }

        String  color1 = et_carcolor.getText().toString().trim();
        if (TextUtils.isEmpty(color1) || color1.length() ==0) {
            color1 = null;
        }
        if (!TextUtils.equals(color,color1)) {
            return true;
        }

        String carmodel1 = tv_carmodle.getText().toString().trim();
        if (TextUtils.isEmpty(carmodel1)||carmodel1.length() ==0) {
            carmodel1 = null;
        }
        String level1 = tv_carlevel.getText().toString().trim();
        if (TextUtils.isEmpty(level1)||level1.length() ==0) {
            level1 = null;
        }
        String license1 = tv_licensedate.getText().toString().trim();
        if (TextUtils.isEmpty(license1)||license1.length() ==0) {
            license1 = null;
        }
        String ccdata1 = tv_ccdate.getText().toString().trim();
        if (TextUtils.isEmpty(ccdata1)||ccdata1.length() ==0) {
            ccdata1 = null;
        }
        String mileage1 = et_mileage.getText().toString().trim();
        if (TextUtils.isEmpty(mileage1)||mileage1.length() ==0) {
            mileage1 = null;
        }
        String describe1 = et_describe.getText().toString().trim();
        if (TextUtils.isEmpty(describe1) || describe1.length() ==0) {
            describe1 = null;
        }
        String carlocation1 = tv_carlocation.getText().toString().trim();
        if (TextUtils.isEmpty(carlocation1)||carlocation1.length() ==0) {
            carlocation1 = null;
        }
        String sellerCar1 = tvSellerCar.getText().toString().trim();
        if (TextUtils.isEmpty(sellerCar1) || sellerCar1.length() ==0) {
            sellerCar1 = null;
        }
        String sellerName1 = tvSellerName.getText().toString().trim();
        if (TextUtils.isEmpty(sellerName1) || sellerName1.length() ==0) {
            sellerName1 = null;
        }

        // The chain checks price, model, level and the two dates and mileage; the first difference
        // returns true.
        if (!TextUtils.equals(price,price1)) {
            return true;
        }else if (!TextUtils.equals(carmodel,carmodel1)) {
            return true;
        }else if (!TextUtils.equals(level,level1)) {
            return true;
        }else if (!TextUtils.equals(license,license1)) {
            return true;
        }else if (!TextUtils.equals(ccdata,ccdata1)) {
            return true;
        }else if (!TextUtils.equals(mileage,mileage1)) {
            // The image counts as unchanged when the cached path is the "null" marker, or equals
            // pic, or equals the base URL plus pic. An empty branch falls through to the next
            // checks, and any other cached path returns true.
            return true;
        }else if (TextUtils.equals("http://www.dealer-app.example/null", mingpaipath)||TextUtils.equals(mingpaipath,pic)||TextUtils.equals(mingpaipath,"http://www.dealer-app.example/"+pic)) {

        }else return true;

        // Converts isTiDang back to the cache encoding before comparing: "1" becomes "0", "0"
        // becomes "1", null becomes "-1". A missing cached value is also treated as "-1", so an
        // untouched choice on a fresh form counts as unchanged.
        String ischeck = "-1";
        if ("1".equals(isTiDang)) {
            ischeck = "0";
        } else if ("0".equals(isTiDang)) {
            ischeck = "1";
        }else {
            ischeck = "-1";
        }
        if (TextUtils.isEmpty(isTid)) {
            isTid = "-1";
        }
        if (!TextUtils.equals(isTid,ischeck)) {
            return true;
        }else if (!TextUtils.equals(sellerCar,sellerCar1)) {
            return true;
        } else if (!TextUtils.equals(sellerName,sellerName1)) {
            return true;
        }

        // The last group compares description, location, the photo flag, then the hidden fields
        // that were set from picker results against their cached copies.
        if (!TextUtils.equals(describe, describe1)) {
            return true;
        }else if (!TextUtils.equals(carlocation,carlocation1)) {
            return true;
        }else if (isChangePhoto) {
            return true;
        }if (!TextUtils.equals(jiance,jiance1)) {
            return true;
        }else if (!TextUtils.equals(city,city1)) {

            return true;
        }else if (!TextUtils.equals(models,models1)) {
            return true;
        }else if (!TextUtils.equals(series,series1)) {
            return true;
        }else if (!TextUtils.equals(brand,brand1)) {
            return true;
        }else if (!TextUtils.equals(province,province1)) {
            return true;
        }

        // Reached only when every comparison matched.
        return false;
    }
    /**
     * The negative button drops the draft and leaves; the positive button saves it and leaves. In
     * both cases finish runs immediately after.
     */
    public void showsavaDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
        final AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.setTitle("提示 :");
        alertDialog.setMessage("是否保存本次填写的信息?");
        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Clears the whole ACache, not only the "db_" keys this screen uses.
                        aCache.clear();
                        alertDialog.dismiss();
                        finish();
                    }
                });
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // saveConfig returns before its photo compression finishes; the photo list
                        // is written to the cache later from the compression callback.
                        saveConfig();
                        alertDialog.dismiss();
                        finish();
                    }
                });

        alertDialog.show();
    }
    /**
     * Copies every view and hidden field into ACache under the same keys initAche reads, then
     * compresses the car photos into imgDir and stores their paths through saveConfig2.
     */
    private void saveConfig() {
        String price = et_price.getText().toString().trim();
        String carmodel = tv_carmodle.getText().toString().trim();
        String level = tv_carlevel.getText().toString().trim();
        String license = tv_licensedate.getText().toString().trim();
        String ccdata = tv_ccdate.getText().toString().trim();
        String mileage = et_mileage.getText().toString().trim();
        String describe = et_describe.getText().toString().trim();
        String carlocation = tv_carlocation.getText().toString().trim();
        String sellerCar = tvSellerCar.getText().toString().trim();
        String sellerName = tvSellerName.getText().toString().trim();
        String detectAddress = etDetectLocation.getText().toString().trim();
        String color = et_carcolor.getText().toString().trim();
        // The hidden fields are stored as they are, including null ones.
        aCache.put("db_city",city);
        aCache.put("db_province",province);
        aCache.put("db_brand",brand);
        aCache.put("db_series",series);
        aCache.put("db_models",models);
        aCache.put("db_jiance",jiance);
        aCache.put("db_poundage",poundage);
        aCache.put("db_price",price);
        aCache.put("db_carModle",carmodel);
        aCache.put("db_level",level);
        aCache.put("db_license",license);
        aCache.put("db_ccdata",ccdata);
        aCache.put("db_mileage",mileage);
        aCache.put("db_describe",describe);
        aCache.put("db_carLocation",carlocation);
        // Reverse of initAche's mapping: isTiDang null or empty saves "-1", "0" saves "1",
        // anything else saves "0".
        aCache.put("db_isTidan",TextUtils.isEmpty(isTiDang)?"-1":"0".equals(isTiDang)?"1":"0");
        aCache.put("db_sellerCar",sellerCar);
        aCache.put("db_name",sellerName);
        aCache.put("db_name_id",sellerId);
        aCache.put("db_sellerTel",sellerTel);
        aCache.put("db_detectAddress",detectAddress);
        aCache.put("db_color",color);
        // Stored with the base URL in front; when pic is null this produces the "null" marker that
        // initAche and isChangeConfig treat as no image.
        aCache.put("db_mingpaiPath","http://www.dealer-app.example/"+pic);
        // Saved photos are copies in this folder, so they stay readable even if the originals
        // move; deleteFile removes them only after a successful upload.
        imgDir = new File(activity.getExternalCacheDir(),"db_imadir");
        if (!imgDir.exists()) {
            imgDir.mkdirs();
        }
        final List<String> photolist = new ArrayList<>();
        // Old compressed copies are deleted first so the folder only ever holds the current
        // draft's files.
        if (imgDir.isDirectory()) {
            File[] oldFiles = imgDir.listFiles();
            for (int i = 0; i < oldFiles.length; i++) {
                File file = oldFiles[i];
                if (file.isFile()) {
                    file.delete();
                }
            }
        }
        // Files below 1024 KB are not compressed by Luban; each output file is reported to
        // onSuccess one at a time.
        Luban.with(activity)
                .ignoreBy(1024)
                .load(selectedPhotos)
                .setTargetDir(imgDir.getAbsolutePath())
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(File file) {
                        photolist.add(file.getAbsolutePath());
                        // The list is saved once, when the count of compressed paths reaches the
                        // number of selected photos. Example: with three photos, the third
                        // onSuccess saves all three paths.
                        if (photolist.size()==selectedPhotos.size()) {
                            saveConfig2(photolist);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On any compression failure the original local paths are saved instead.
                        saveConfig2(selectedPhotos);
                    }
                })
                .launch();
    }
    /**
     * Turns the path list into a JSON array under "db_carPath", the same shape initAche reads.
     */
    private void saveConfig2(List<String>list) {
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i <list.size() ; i++) {
            jsonArray.put(list.get(i));
        }
        aCache.put("db_carPath",jsonArray);
    }

    /**
     * Opens the share panel with fixed title, text, link and image; results go to
     * mPlatformActionListener.
     */
    private void share() {
        OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();
        oks.setTitle("车托付交易担保--帮助二手车商避免定金损失");
        oks.setText("帮助车商规避定金和车况风险，快速处理争议，节约成本提高采购效率。");
        oks.setUrl("http://share-page.example/h5/laad.html");
        oks.setImageUrl("http://www.dealer-app.example/download/120-2.png");
        oks.setCallback(mPlatformActionListener);
        oks.show(this);
    }

    /**
     * Share outcomes each show a toast; each one is posted through runOnUiThread so the toast is
     * created on the main thread whatever thread the callback uses.
     */
    class MyPlatformActionListener implements PlatformActionListener {

        @Override
        public void onComplete(Platform platform, int type, HashMap<String, Object> hashMap) {

            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    Toast.makeText(MobSDK.getContext(), "分享成功", Toast.LENGTH_SHORT).show();
                }
            });
        }

        @Override
        public void onError(Platform platform, int type, Throwable throwable) {

            // The failure is logged three ways before its text is included in the toast.
            throwable.printStackTrace();
            Log.d(platform.getName(), "platform===type:" + type + "throwable:" + throwable);
            final String error = throwable.toString();
            // The null check on platform here does not protect the earlier getName call.
            System.out.println("=======分享失败=======" + (platform != null ? platform.getName() : " ") + ":" + throwable.toString());
            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    Toast.makeText(MobSDK.getContext(), "分享失败" + error, Toast.LENGTH_SHORT).show();
                }
            });
        }

        @Override
        public void onCancel(Platform platform, int type) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(MobSDK.getContext(), "取消分享", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Created in onCreate before share can be reached.
     */
    private MyPlatformActionListener mPlatformActionListener;



    /**
     * Shows a DatePicker dialog; confirming writes the date as yyyy-MM-dd into the field chosen by
     * `type`, and cancelling does nothing.
     */
    private void showDialog5(final int type) {
        AlertDialog.Builder ab = new AlertDialog.Builder(activity);
        final AlertDialog alertDialog = ab.create();
        View view = LayoutInflater.from(activity).inflate(R.layout.data_picker, null);
        final DatePicker dp = (DatePicker) view.findViewById(R.id.datepicker1);
        // Calendar field numbers 1, 2 and 5 are YEAR, MONTH and DAY_OF_MONTH, so the picker starts
        // on the date stored in `c`; the change listener is left empty.
        dp.init(c.get(1), c.get(2), c.get(5), new DatePicker.OnDateChangedListener() {

            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

            }

        });
        alertDialog.setView(view);

        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });

        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String month;
                        String day;
                        // DatePicker months run from 0, so index below 9 means months 1 to 9,
                        // which get a leading zero. Example: index 2 gives "03", index 10 gives
                        // "11".
                        if (dp.getMonth() < 9) {
                            month = "0" + (dp.getMonth() + 1);
                        } else {
                            month = String.valueOf(dp.getMonth() + 1);
                        }

                        // Days below 10 are zero-padded, for example 7 gives "07", so the result
                        // parses with submit's yyyy-MM-dd format.
                        if (dp.getDayOfMonth() < 10) {
                            day = "0" + dp.getDayOfMonth();
                        } else {
                            day = String.valueOf(dp.getDayOfMonth());
                        }
                        String year = String.valueOf(dp.getYear());
                        // Any other type value leaves both dates as they were.
                        if (type == 1) {
                            tv_licensedate.setText(year + "-" + month + "-" + day);
                        } else if (type == 2) {
                            tv_ccdate.setText(year + "-" + month + "-" + day);
                        }
                    }
                });
        alertDialog.show();
    }

    /**
     * The most recent level picked from the list; it is also shown in tv_carlevel.
     */
    private String carLevelName;
    /**
     * Message 11 is sent from the network callback and shows the level list on the main thread. It
     * closes `dialog`, then builds a fresh AlertDialog over carLevelList.
     */
    private Handler hanlder = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 11:
                    dialog.close();
                    final AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
                    View view = LayoutInflater.from(activity).inflate(R.layout.activity_car_level, null);
                    ListView listView = (ListView) view.findViewById(R.id.lv_cl);
                    ArrayAdapter<String> arrayadapter = new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, carLevelList);
                    alertDialog.setView(view);
                    listView.setAdapter(arrayadapter);
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // The position indexes carLevel_result directly, which works because
                            // carLevelList was filled from it in the same order.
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
     * The first call fetches levels from the server and shows them through the handler; later
     * calls reuse carLevel_result and show the same list immediately.
     */
    private void showCarLevelWindow() {
        // A null or empty list means either no fetch yet or an empty result, so the request is
        // made again.
        if (carLevel_result == null || carLevel_result.size() == 0) {
            OkHttpUtils.post()
                    .url("http://www.dealer-app.example/appHome.do")
                    .addParams("serviceName", "carLevelApp")
                    .addParams("method", "queryCarLevel")
                    .addParams("platform", "Android")
                    .addParams("appFlag", "1")
                    .addParams("deviceIdentify", SpUtils.getString(activity, "imei"))
                    .addParams("userId", SpUtils.getString(activity, "id"))
                    .addParams("value", "e30=")
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            ToastUtil.showMessage(activity, "联网失败，请检查网络");
                        }

                        @Override
                        public void onResponse(String response) {
                            // Replies are Base64 text; after decoding, plain substring checks
                            // decide the outcome rather than a parsed result code.
                            String string = BASE64Util.getFromBase64(response);
                            // Shows the offline tip but does not return, so parsing below still
                            // runs.
                            if (string.contains("off_line")) {
                                showTip();
                            }
                            CarLevelBean carLevelBean = JSON.parseObject(string, CarLevelBean.class);
                            if (string.contains("success")) {
                                // The name list is emptied before refilling, so repeated fetches
                                // never add the same names twice.
                                if (carLevelList.size() != 0) {
                                    carLevelList.clear();
                                }
                                carLevel_result = carLevelBean.getResult();
                                for (CarLevelBean.ResultBean cardetail : carLevel_result) {
                                    carLevelList.add(cardetail.getName());
                                }
                                // An empty level list shows the server's message instead of an
                                // empty dialog.
                                if (carLevelList.size() != 0) {
                                    Message msg = hanlder.obtainMessage();
                                    msg.what = 11;
                                    hanlder.sendMessage(msg);
                                } else {
                                    ToastUtil.showMessage(activity, carLevelBean.getResultMsg());
                                }
                            }
                        }
                    });
        } else {
            // Same dialog as the handler builds, but it can also be dismissed by touching outside
            // it.
            final AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
            View view = LayoutInflater.from(activity).inflate(R.layout.activity_car_level, null);
            ListView listView = (ListView) view.findViewById(R.id.lv_cl);
            alertDialog.setCanceledOnTouchOutside(true);
            ArrayAdapter<String> arrayadapter = new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, carLevelList);
            alertDialog.setView(view);
            listView.setAdapter(arrayadapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    carLevelName = carLevel_result.get(position).getName();
                    tv_carlevel.setText(carLevelName);
                    alertDialog.dismiss();
                }
            });
            alertDialog.show();
        }
    }

    private ACache aCache;
    private String province;
    private String city;
    private String poundage;
    /**
     * Handles every picker result; each block checks its own request code, so exactly one runs per
     * call.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        List<String> photos = null;
        super.onActivityResult(requestCode, resultCode, data);
        // The whole photo list is replaced, and a null list from a missing extra leaves it empty.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_EIGHT) {
            isChangePhoto = true;
            if (data != null) {
                photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
            }
            selectedPhotos.clear();
            if (photos != null) {
                selectedPhotos.addAll(photos);
            }
            photoAdapter.notifyDataSetChanged();
        }
        // A returned series of "-1" means no specific model was chosen, so only a toast is shown.
        // The brand, series and models fields are still overwritten with what came back.
        if (resultCode == RESULT_OK && requestCode == CAR_MODEL) {
            if (data != null) {
                brand = data.getStringExtra("brand");
                series = data.getStringExtra("series");
                models = data.getStringExtra("models");
                if ("-1".equals(series)) {
                    ToastUtil.showMessage(activity, "请选择具体的一款车型！");
                } else {
                    tv_carmodle.setText(brand + series + models);
                }
            }
        }

        // Location also brings back the inspection value jiance and a fee poundage; a missing or
        // empty fee becomes "0".
        if (resultCode == RESULT_OK && requestCode == CAR_LOCATION) {
            if (data != null) {
                city = data.getStringExtra("city");
                province = data.getStringExtra("province");
                jiance = data.getStringExtra("jiance");
                String poundage1 = data.getStringExtra("poundage");
                if (TextUtils.isEmpty(poundage1)) {
                    poundage = "0";
                }else{
                    poundage = poundage1;
                }
                tv_carlocation.setText(province + city);
            }
        }
        // This picker returns result code 111 and supplies dealership name, staff name, phone and
        // id.
        if (resultCode == 111 && requestCode ==SELLER_CHEHANG) {
            if (data !=null){
                sellerCar = data.getStringExtra("chehangname");
                sellerName = data.getStringExtra("yuangongname");
                sellerTel = data.getStringExtra("yuangongtel");
                sellerId = data.getStringExtra("yuangongid");
                tvSellerCar.setText(sellerCar);
                tvSellerName.setText(sellerName);
            }
        }
        // The payment screen returned OK, so the new record is opened by id and this screen
        // closes.
        if (resultCode == RESULT_OK && requestCode ==BAOZHENGJIN) {
            activity.startActivity(new Intent(activity, CarDetailsActivity.class).putExtra("id", carResourceId));
            activity.finish();
        }
        List<String> photos1 = null;
        // Compresses the first picked photo into creatOneFile, uploads it, and keeps the server
        // reply as pic. The add container is swapped for the image container before the upload
        // starts.
        if (resultCode == RESULT_OK && requestCode==CAMERA) {
            if (data !=null) {
                llIv.setVisibility(View.GONE);
                llIvVin.setVisibility(View.VISIBLE);
                photos1 = data.getStringArrayListExtra("SELECTED_PHOTOS");
            }
            // `dialog` stays open until the upload answers or compression fails; each path calls
            // dialog.close.
            dialog.show();
            final List<String> finalPhotos = photos1;
            creatOneFile = new File(activity.getExternalCacheDir(), "OneKeyOnePhoto2");
            if (!creatOneFile.exists()) {
                creatOneFile.mkdirs();
            }
            Luban.with(activity)
                    .ignoreBy(1024)
                    .setTargetDir(creatOneFile.getAbsolutePath())
                    .load(finalPhotos.get(0))
                    .setCompressListener(new OnCompressListener() {
                        @Override
                        public void onStart() {

                        }
                        @Override
                        public void onSuccess(File file) {
                            // Upload uses 20-second connect, read and write timeouts and sends the
                            // file as form part "img".
                            OkHttpUtils.post()
                                    .url("http://www.dealer-app.example/fileUpload/carResourcePic.do")
                                    .addFile("img", "img.png",file)
                                    .build()
                                    .connTimeOut(20000)
                                    .readTimeOut(20000)
                                    .writeTimeOut(20000)
                                    .execute(new StringCallback() {
                                        @Override
                                        public void onError(Call call, Exception e) {
                                            showToast("联网失败,请检查网络");
                                            dialog.close();
                                        }
                                        @Override
                                        public void onResponse(String response) {
                                            // The image shown is the local original, not the
                                            // compressed copy.
                                            Glide.with(activity).load(new File(finalPhotos.get(0))).into(iv01);
                                            dialog.close();
                                            // Removes square brackets and double quotes from the
                                            // reply. Example: a reply of ["a/b.png"] leaves pic as
                                            // a/b.png, the relative path used in the payload and
                                            // in the cached path.
                                            pic = response.replaceAll("[\\[\\]\"\"]","");
                                        }
                                    });
                        }
                        @Override
                        public void onError(Throwable e) {
                            dialog.close();
                        }
                    })
                    .launch();

        }
    }

    /**
     * Checks fields in a fixed order and stops at the first failure with a toast; only when all
     * pass does the type choice dialog appear. Values are copied into fields because upload reads
     * them from there.
     */
    private void submit() {
        price = et_price.getText().toString().trim();
        if (TextUtils.isEmpty(price)) {
            ToastUtil.showMessage(activity, "交易价格不能为空");
            return;
        }
        chexing = tv_carmodle.getText().toString().trim();
        if (TextUtils.isEmpty(chexing)) {
            ToastUtil.showMessage(activity, "请选择车辆款型");
            return;
        }
        carLevel = tv_carlevel.getText().toString().trim();
        if (TextUtils.isEmpty(carLevel)) {
            ToastUtil.showMessage(activity, "车辆等级不能为空");
            return;
        }
        shangpaitime = tv_licensedate.getText().toString().trim();
        if (TextUtils.isEmpty(shangpaitime)) {
            ToastUtil.showMessage(activity, "请选择上牌日期");
            return;
        }
        chuchangtime = tv_ccdate.getText().toString().trim();
        if (TextUtils.isEmpty(chuchangtime)) {
            ToastUtil.showMessage(activity, "请选择出厂日期");
            return;
        }
        // Both dates use the same format the picker writes, so the text fields parse directly.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date data1 = sdf.parse(shangpaitime);    //上牌日期
            Date data3 = sdf.parse(chuchangtime);    //出厂时间
            // Equal dates pass; only a licence date strictly before the factory date fails.
            if (data1.before(data3)) {
                ToastUtil.showMessage(activity, "上牌日期不得早于出厂日期");
                return;
            }
            // 当前日期
            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
            // Formatting and reparsing today drops the time of day, so a date equal to today
            // passes both checks below.
            String temp1 = sdf1.format(System.currentTimeMillis());
            Date data5 = sdf1.parse(temp1);
            if (data5.before(data1)) {
                ToastUtil.showMessage(activity, "上牌日期不得晚于当前日期。");
                return;
            } else if (data5.before(data3)) {
                ToastUtil.showMessage(activity, "出厂日期不得晚于当前日期。");
                return;
            }
        } catch (ParseException e1) {
            // On a parse error the date checks are skipped and validation goes on with the next
            // field.
            e1.printStackTrace();
        }
        licheng = et_mileage.getText().toString().trim();
        if (TextUtils.isEmpty(licheng)) {
            ToastUtil.showMessage(activity, "实际里程不能为空");
            return;
        }
        address = tv_carlocation.getText().toString().trim();
        if (TextUtils.isEmpty(address)) {
            ToastUtil.showMessage(activity, "车辆所在地不能为空");
            return;
        }
        detectAddress = etDetectLocation.getText().toString().trim();
        if (TextUtils.isEmpty(detectAddress)) {
            ToastUtil.showMessage(activity, "车辆检测地址不能为空");
            return;
        }
        // pic is only set after the single photo upload replies, so a photo still uploading fails
        // this check.
        if (TextUtils.isEmpty(pic)) {
            ToastUtil.showMessage(activity,"请先上传VIN照片");
            return;
        }
        // At least one car photo is required; up to eight come from the picker.
        if (selectedPhotos.size() ==0) {
            ToastUtil.showMessage(activity,"请上传车辆照片");
            return;
        }
        color = et_carcolor.getText().toString().trim();
        if (TextUtils.isEmpty(color)) {
            ToastUtil.showMessage(activity,"车体颜色不能为空");
            return;
        }else {
            // A length equal to the byte count means every character is a single byte in the
            // default charset, so plain ASCII is rejected. Example: "red" has 3 chars and 3 bytes
            // and fails; "红" has 1 char and 3 UTF-8 bytes and passes.
            if (color.length() == color.getBytes().length) {
                ToastUtil.showMessage(activity,"请填写正确的颜色");
                return;
            }
        }
        // isTiDang stays null until a radio button is tapped or a draft restores it.
        if (TextUtils.isEmpty(isTiDang)) {
            ToastUtil.showMessage(activity,"请选择是否包提档");
            return;
        }
        if (TextUtils.isEmpty(sellerCar)) {
            ToastUtil.showMessage(activity,"请选择卖方车行名称");
            return;
        }
        if (TextUtils.isEmpty(sellerName)) {
            ToastUtil.showMessage(activity,"请选择车行下的员工");
            return;
        }
        // The description is checked only later, in upload, and only for one type.
        showChooseDialog();
    }
    /**
     * 点击对话框选项
     */
    private void showChooseDialog() {
        // Each option calls upload with its type code: the tv_danbao option sends "0" and the
        // tv_weituo option sends "1". Cancel just closes the dialog.
        AlertDialog.Builder abb = new AlertDialog.Builder(activity, R.style.NoBackGroundDialog);
        View view = LayoutInflater.from(activity).inflate(R.layout.cardetail_choose_view, null);
        TextView tv_weituo = (TextView) view.findViewById(R.id.tv_weituo);
        TextView tv_danbao = (TextView) view.findViewById(R.id.tv_danbao);
        TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        final AlertDialog ab = abb.create();
        ab.setView(view);
        tv_danbao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                upload("0");
                ab.dismiss();
            }
        });
        tv_weituo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                upload("1");
                ab.dismiss();
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ab.dismiss();
            }
        });
        // Hides the title bar; touching outside is disabled so only the three options close the
        // dialog.
        ab.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ab.setCanceledOnTouchOutside(false);
        ab.show();
    }
    /**
     * Server-relative path of the single photo, set by the upload reply or restored from the
     * draft; submit requires it.
     */
    private String pic;
    private String brand;
    private String series;
    private String models;
    private String detectAddress;
    private String sellerName;
    private String sellerTel;
    private String sellerId;
    private String color;
    /**
     * null means not chosen; "0" is yes and "1" is no, the opposite of the values stored under
     * "db_isTidan".
     */
    private String isTiDang = null;
    private String sellerCar;
    private String isShowJianCe;
    private String isJianCe;
    private String miaoshu;
    private String price;
    private String chexing;
    private String carLevel;
    private String shangpaitime;
    private String chuchangtime;
    private String licheng;
    private String address;
    private String jiance;
    /**
     * Built on the worker thread in upload; each compressed photo is added to it as a file part
     * before it is sent.
     */
    private PostFormBuilder pfb;
    private String buyerAddress;
    private String buyerCar;
    private String buyerCarId;
    private String buyerName;
    private String buyerTel;
    private String phone;
    private String sellerAddress;
    private String sellerCarId;
    private String vin;
    /**
     * Runs the full submission. The description is required only when type is "1". A five-second
     * countdown on the submit button starts, `dialog` is shown, and work moves to a new thread
     * that compresses the photos into onekeynineDir.
     */
    private void upload(final String type) {
        miaoshu = et_describe.getText().toString().trim();
        if ("1".equals(type) && TextUtils.isEmpty(miaoshu)){
            ToastUtil.showMessage(activity,"委托交易车况描述不能为空");
            return;
        }
        // The countdown runs from 5000 ms with 1000 ms ticks and swaps the submit button's text
        // between the two given labels.
        TimeCountUtils tcu = new TimeCountUtils(activity, 5000L, 1000L, tv_regist, "提交", "重新提交");
        tcu.start();
        dialog.show();
        // num counts compressed photos for this attempt; it is reset here so a second attempt
        // starts from zero.
        num = 0;
        new Thread(){
            @Override
            public void run() {
                super.run();
                // A new builder per attempt, so files from an earlier attempt are never sent
                // again.
                pfb = OkHttpUtils.post();
                 onekeynineDir = new File(activity.getExternalCacheDir(), "onekeynine2");
                if (!onekeynineDir.exists()) {
                    onekeynineDir.mkdirs();
                }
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
                                // Every photo becomes a part named "img" in the same request.
                                pfb.addFile("img", "img.png",file);
                                num++;
                                // The request is sent once, when the last photo has been
                                // compressed. Example: with four photos, only the fourth onSuccess
                                // posts. If any compression fails, onError closes `dialog` and
                                // nothing is sent.
                                if (num ==selectedPhotos.size()) {
                                    pfb.url("http://www.dealer-app.example/fileUpload/carResourcePic.do").
                                            build().
                                            connTimeOut(20000).
                                            readTimeOut(20000).
                                            writeTimeOut(20000).
                                            execute(new StringCallback() {
                                                @Override
                                                public void onError(Call call, Exception e) {
                                                    ToastUtil.showMessage(activity, "联网失败,请检查网络");
                                                    dialog.close();
                                                }
                                                @Override
                                                public void onResponse(String response) {
                                                    selectedPhotourls.clear();
                                                    try {
                                                        // The photo upload reply must be a JSON array; it is
                                                        // placed as-is under "normalPicArray". A reply that
                                                        // is not an array lands in the catch below, which
                                                        // closes `dialog`.
                                                        JSONArray jsonArray = new JSONArray(response);
                                                        // Buyer fields come from SpUtils, seller fields from
                                                        // the dealership picker, and the rest from the
                                                        // validated form fields. jiance is always sent as
                                                        // "1", whatever the location picker returned. The
                                                        // JSON text is Base64-encoded into the "value"
                                                        // parameter.
                                                        String base64 = BASE64Util.getBase64(new JSONObject()
                                                                .put("buyerId", SpUtils.getString(activity, "id"))
                                                                .put("buyerTel", SpUtils.getString(activity, "username"))
                                                                .put("buyerName", SpUtils.getString(activity, "name"))
                                                                .put("appraiserId", sellerId)
                                                                .put("appraiserTel", sellerTel)
                                                                .put("appraiserName", sellerName)
                                                                .put("price", price)
                                                                .put("brand", brand)
                                                                .put("series", series)
                                                                .put("models", models)
                                                                .put("carLevel", carLevel)
                                                                .put("province", province)
                                                                .put("city", city)
                                                                .put("address", detectAddress)
                                                                .put("licenseTime", shangpaitime)
                                                                .put("chuChangTime", chuchangtime)
                                                                .put("mileage", licheng)
                                                                .put("condition", miaoshu)
                                                                .put("color", color)
                                                                .put("jiance", "1")
                                                                .put("isTiDang", isTiDang)
                                                                .put("poundage", poundage)
                                                                .put("normalPicArray", jsonArray)
                                                                .put("nameplatePic", pic)
                                                                .put("type", type)
                                                                .toString());
                                                        // Same endpoint and parameter layout as the level
                                                        // query, with a five-second connect timeout.
                                                        OkHttpUtils.post()
                                                                .url("http://www.dealer-app.example/appHome.do")
                                                                .addParams("serviceName", "carResourceApp")
                                                                .addParams("method", "carResourceTransaction")
                                                                .addParams("platform", "Android")
                                                                .addParams("appFlag", "1")
                                                                .addParams("deviceIdentify", SpUtils.getString(activity, "imei"))
                                                                .addParams("userId", SpUtils.getString(activity, "id"))
                                                                .addParams("value", base64)
                                                                .build()
                                                                .connTimeOut(5000)
                                                                .execute(new StringCallback() {
                                                                    @Override
                                                                    public void onError(Call call, Exception e) {
                                                                        dialog.close();
                                                                        ToastUtil.showMessage(activity, "联网失败,请检查网络");
                                                                    }

                                                                    @Override
                                                                    public void onResponse(String response) {
                                                                        dialog.close();
                                                                        // The decoded reply is parsed before the substring
                                                                        // checks, so a reply that is not JSON goes to the
                                                                        // catch and shows nothing.
                                                                        String response2 = BASE64Util.getFromBase64(response);
                                                                        JSONObject jo;
                                                                        try {
                                                                            jo = new JSONObject(response2);
                                                                            // On success: the new id is kept for the details
                                                                            // screen, the success flag stops the save prompt,
                                                                            // the draft and form are cleared, and a recharge
                                                                            // order is requested.
                                                                            if (response2.contains("success")) {
                                                                                carResourceId = jo.getJSONObject("result").getString("id");
                                                                                isUpDataSuc = true;
                                                                                // Clears the whole cache before clearData writes the
                                                                                // "null" image marker and "-1" choice back into it.
                                                                                aCache.clear();
                                                                                clearData();
                                                                                kanCheData();
                                                                            } else if (response2.contains("off_line")) {
                                                                                showTip();
                                                                            } else {
                                                                                // Any other reply shows its resultMsg.
                                                                                JSONObject jsonObject = new JSONObject(response2);
                                                                                ToastUtil.showMessage(activity, jsonObject.getString("resultMsg"));
                                                                            }
                                                                        } catch (JSONException e) {
                                                                            e.printStackTrace();
                                                                        }

                                                                    }
                                                                    // Requests a recharge order for the new
                                                                    // carResourceId with flag "2" and isJianCe "1", then
                                                                    // opens the payment screen with the returned order
                                                                    // id and amount.
                                                                    private void kanCheData() {
                                                                        com.alibaba.fastjson.JSONObject js = new com.alibaba.fastjson.JSONObject();
                                                                        js.put("flag", "2");
                                                                        js.put("userId", SpUtils.getString(activity, "id"));
                                                                        js.put("carResourceId", carResourceId);
                                                                        js.put("isJianCe", "1");
                                                                        OkHttpUtils.post()
                                                                                .url("http://www.dealer-app.example/appHome.do")
                                                                                .addParams("serviceName", "carResourceApp")
                                                                                .addParams("method", "createBondRechargeOrder")
                                                                                .addParams("platform", "Android")
                                                                                .addParams("appFlag", "1")
                                                                                .addParams("deviceIdentify", SpUtils.getString(activity, "imei"))
                                                                                .addParams("userId", SpUtils.getString(activity, "id"))
                                                                                .addParams("value", BASE64Util.getBase64(JSON.toJSONString(js)))
                                                                                .build()
                                                                                .connTimeOut(5000)
                                                                                .execute(new StringCallback() {
                                                                                    @Override
                                                                                    public void onError(Call call, Exception e) {
                                                                                        ToastUtil.showMessage(activity, "联网失败,请检查网络");
                                                                                    }

                                                                                    @Override
                                                                                    public void onResponse(String response) {
                                                                                        String fromBase64 = BASE64Util.getFromBase64(response);
                                                                                        // As with the level query, the offline tip does not
                                                                                        // stop the parsing below.
                                                                                        if (fromBase64.contains("off_line")) {
                                                                                            showTip();
                                                                                        }
                                                                                        com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(fromBase64);
                                                                                        if ("success".equals(jsonObject.getString("resultCode"))) {
                                                                                            com.alibaba.fastjson.JSONObject result = jsonObject.getJSONObject("result");
                                                                                            com.alibaba.fastjson.JSONObject bondRechargeOrder = result.getJSONObject("bondRechargeOrder");
                                                                                            String dingDanId = bondRechargeOrder.getString("id");
                                                                                            // payMoney is read as an Integer and widened to
                                                                                            // double for the extra; a missing value throws here.
                                                                                            double pay = Double.valueOf(bondRechargeOrder.getInteger("payMoney").intValue());
                                                                                                // Launched from the activity under BAOZHENGJIN, so
                                                                                                // an OK return from the payment screen opens the car
                                                                                                // details and finishes this screen.
                                                                                                activity.startActivityForResult(new Intent(activity, MarginPayActivity.class)
                                                                                                        .putExtra("orderId", dingDanId)
                                                                                                        .putExtra("money", pay)
                                                                                                        .putExtra("flag", "12")
                                                                                                        .putExtra("isBaoZhengJin",true),BAOZHENGJIN);
                                                                                        }else {
                                                                                            ToastUtil.showMessage(activity, jsonObject.getString("resultMsg"));
                                                                                        }
                                                                                    }
                                                                                });
                                                                    }
                                                                });

                                                    } catch (JSONException e) {
                                                        // Covers a non-array photo reply and errors while
                                                        // building the payload; only the stack trace is
                                                        // logged.
                                                        dialog.close();
                                                        e.printStackTrace();
                                                    }
                                                }
                                            });
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                // A compression failure ends the attempt without a toast.
                                dialog.close();
                            }
                        })
                        .launch();
            }
        }.start();
    }

    /**
     * Empties every view and the photo list and restores the placeholders after a successful
     * upload. The cache entries written here ensure a reopened form has no image and no choice.
     */
    private void clearData() {
        et_price.setText(null);
        tv_carmodle.setText(null);
        tv_carlevel.setText(null);
        tv_ccdate.setText(null);
        tv_licensedate.setText(null);
        et_mileage.setText(null);
        et_describe.setText(null);
        et_carcolor.setText(null);
        tv_carlocation.setText(null);
        etDetectLocation.setText(null);
        selectedPhotos.clear();
        photoAdapter.notifyDataSetChanged();
        Glide.with(activity).load(R.mipmap.add).into(iv01);
        Glide.with(activity).load(R.mipmap.add).into(iv_add_mingpai);
        rg_td.clearCheck();
        tvSellerCar.setText(null);
        tvSellerName.setText(null);
        // The "null" marker, not an empty value, because initAche and isChangeConfig treat exactly
        // this path as no image.
        aCache.put("db_mingpaiPath","http://www.dealer-app.example/null");
        aCache.put("db_isTidan","-1");
        // Shows the add container again, the same layout initAche uses when no image exists.
        llIv.setVisibility(View.VISIBLE);
        llIvVin.setVisibility(View.GONE);
    }

    /**
     * Set only by a successful transaction reply; it suppresses the save prompt and lets
     * deleteFile remove the draft photo copies.
     */
    private boolean isUpDataSuc = false;

    /**
     * The hardware back key goes through the same check as the back arrow; returning true consumes
     * the key so the activity stays open while the dialog shows.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && isChangeConfig() && !isUpDataSuc) {
            showsavaDialog();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Cleanup runs before the base class's own destroy step.
     */
    @Override
    protected void onDestroy() {
        deleteFile();
        super.onDestroy();
    }
    /**
     * Compressed photo counter for the current upload; also reset when the screen is destroyed.
     */
    private int num = 0;
    /**
     * Deletes the files, not the folders, in the single-photo and upload folders each time the
     * screen is destroyed. The draft photo folder imgDir is emptied only after a successful
     * upload, because an unsent draft's cached paths point into it.
     */
    private void deleteFile() {
        num = 0;
        if (creatOneFile !=null) {
            if (creatOneFile.exists() && creatOneFile.isDirectory()) {
                File[] files = creatOneFile.listFiles();
                for (File file : files) {
                    if (file.isFile()) {
                        file.delete();
                    }
                }
            }
        }
        if (onekeynineDir !=null) {
            if (onekeynineDir.exists() && onekeynineDir.isDirectory()) {
                File[] files = onekeynineDir.listFiles();
                for (File file : files) {
                    if (file.isFile()) {
                        file.delete();
                    }
                }
            }
        }
        // listFiles is called on every pass, so the bound and index refer to a fresh listing that
        // shrinks as files are deleted.
        if (isUpDataSuc && imgDir!=null && imgDir.isDirectory()) {
            for (int i = 0; i < imgDir.listFiles().length; i++) {
                File file = imgDir.listFiles()[i];
                if (file.isFile()) {
                    file.delete();
                }
            }
        }
    }
}
