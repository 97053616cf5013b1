/*
 * Runs a registration screen that collects a name, phone number, city, dealer, SMS code and front
 * and back ID photos, then posts them as Base64-encoded JSON. initSelectView reads the launch
 * extras first, and they decide whether the dealer is typed or picked and whether extra city and
 * company ids are sent. Each photo is uploaded as soon as it is picked in onActivityResult, and
 * the path string the server returns is kept for the final request. Every click goes through
 * onClickView; the register button runs isSelect to validate and copy the inputs into fields, and
 * only then does initLoad build and send the request.
 */
package ixdafen.lingxiu.com.ixdafen.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ixdafen.lingxiu.com.ixdafen.R;
import ixdafen.lingxiu.com.ixdafen.utils.BASE64Util;
import ixdafen.lingxiu.com.ixdafen.utils.ImageFactory;
import ixdafen.lingxiu.com.ixdafen.utils.JudgeUtils;
import ixdafen.lingxiu.com.ixdafen.utils.SpUtils;
import ixdafen.lingxiu.com.ixdafen.utils.TimeCountUtil;
import ixdafen.lingxiu.com.ixdafen.utils.ToastUtil;
import ixdafen.lingxiu.com.ixdafen.view.BaseActivity;

import me.iwf.photopicker.utils.PhotoPickerIntent;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class ShopRctActivity extends BaseActivity {
    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult. The dealer
     * picker uses the literal 111 instead.
     */
    private static final int FAN = 6;
    private static final int ZHENG = 5;
    private static final int CITY = 8;
    @InjectView(R.id.et_name)
    EditText et_name;
    @InjectView(R.id.et_phone)
    EditText et_phone;
    @InjectView(R.id.tv_getcode)
    TextView tv_getcode;
    @InjectView(R.id.et_fkcode)
    EditText et_fkcode;
    @InjectView(R.id.et_chehang)
    EditText et_chehang;
    @InjectView(R.id.iv_chjiantou)
    ImageView iv_jiantou;
    @InjectView(R.id.ll_chehang)
    LinearLayout ll_chehang;
    @InjectView(R.id.ll_city)
    LinearLayout ll_city;
    @InjectView(R.id.tv_city)
    TextView tv_city;
    @InjectView(R.id.iv_zhengmian)
    ImageView iv_zhengmian;
    @InjectView(R.id.tv_zhengmian)
    TextView tv_zhengmian;
    @InjectView(R.id.iv_fanmian)
    ImageView iv_fanmian;
    @InjectView(R.id.tv_fanmian)
    TextView tv_fanmian;
    @InjectView(R.id.iv_check_xieyi)
    ImageView iv_xieyi;
    @InjectView(R.id.tv_xieyi)
    TextView tv_xieyi;
    @InjectView(R.id.tv_regist)
    TextView tv_reg;
    @InjectView(R.id.ll_chehang1)
    LinearLayout ll_chehang1;
    @InjectView(R.id.et_chehang1)
    TextView tv_chehang1;
    @InjectView(R.id.tv_yiyuedu)
    LinearLayout ll_yiyuedu;
    /**
     * Flipped by taps on tv_yiyuedu together with iv_xieyi's selected state. isSelect reads only
     * this flag.
     */
    private boolean isSelectXY = false;
    private PhotoPickerIntent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set and injected before initSelectView, which changes the visibility
        // of injected rows.
        setContentView(R.layout.activity_shop_rct);
        ButterKnife.inject(this);
        initSelectView();
        super.onCreate(savedInstanceState);
    }

    /**
     * Type "0" hides the typed dealer row and shows a row that opens a dealer picker. When
     * isYaoQin is set, the city and company ids are kept for initLoad; otherwise initLoad sends
     * empty strings for them.
     */
    private void initSelectView() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        type = bundle.getString("type");
        if (!TextUtils.isEmpty(type)&& "0".equals(type)) {
            ll_chehang1.setVisibility(View.VISIBLE);
            ll_chehang.setVisibility(View.GONE);
            ll_chehang1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The picked dealer comes back through onActivityResult, which recognises it
                    // by the result code 111.
                    startActivityForResult(new Intent(ShopRctActivity.this,
                            SelectCheHangActivityHa.class), 111);
                }
            });
        }
        isYaoQin = bundle.getBoolean("isYaoQin");
        if (isYaoQin) {
            cityId11 = bundle.getString("cityId");
            company11 = bundle.getString("companyId");
        }

    }

    private String chehangname;
    private String chehangId;
    private String cityId11;
    private String company11;
    private String preFan;
    private String preZheng;
    private List<String> photos1 = null;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The dealer branch is chosen by resultCode 111 whatever the request code was. It stores
        // the id for the request and shows the name that isSelect and initLoad later read back.
        if (resultCode == 111) {
            chehangname = data.getStringExtra("chehangname");
            chehangId = data.getStringExtra("chehangid");
            tv_chehang1.setText(chehangname);
        }
        // The photo and city branches run only for RESULT_OK.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case ZHENG:
                    if (data != null) {
                        // If data is null, photos1 keeps the previous selection. The picker was
                        // limited to one photo, so only index 0 is used.
                        photos1 = data.getStringArrayListExtra("SELECTED_PHOTOS");
                    }
                    dialog.show();
                    // The list is captured for the callback so that the preview shows the photo
                    // that was uploaded, even if photos1 is replaced before the response arrives.
                    final List<String> finalPhotos = photos1;
                    // Uploads the image produced by ImageFactory.losslessScale1 as a multipart
                    // file, with 20-second connect, read and write timeouts.
                    OkHttpUtils.post()
                            .url("http://www.dealerapp.example/fileUpload/shopRegistPic.do")
                            .addFile("img", "img.png", ImageFactory.losslessScale1(photos1.get(0),80))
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
                                    // The preview is filled only after a successful upload, and it
                                    // loads the original file, not the scaled copy.
                                    Glide.with(activity).load(new File(finalPhotos.get(0))).into(iv_zhengmian);
                                    dialog.close();
                                    // Strips every '[', ']' and '"' character, so a response of
                                    // ["a.png"] becomes a.png. This value is sent as idcardFront.
                                    preZheng = response.replaceAll("[\\[\\]\"\"]", "");
                                    Log.e("TAG", "onResponse: "+preZheng );
                                }
                            });
                    break;
                // Mirrors the front-photo case, filling iv_fanmian and preFan, which becomes
                // idcardBack.
                case FAN:
                    if (data != null) {
                        photos1 = data.getStringArrayListExtra("SELECTED_PHOTOS");
                    }
                    dialog.show();
                    final List<String> finalPhotos1 = photos1;
                    OkHttpUtils.post()
                            .url("http://www.dealerapp.example/fileUpload/shopRegistPic.do")
                            .addFile("img", "img.png", ImageFactory.losslessScale1(photos1.get(0),80))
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
                                    Glide.with(activity).load(new File(finalPhotos1.get(0))).into(iv_fanmian);
                                    dialog.close();
                                    preFan = response.replaceAll("[\\[\\]\"\"]", "");
                                    Log.e("TAG", "onResponse: "+preFan );                                }
                            });
                    break;
                case CITY:
                    // The chosen text goes into tv_city, and isSelect later reads it back as the
                    // city parameter.
                    String city = data.getStringExtra("city");
                    tv_city.setText(city);
                    break;
            }
        }
    }

    /**
     * By the InputFilter contract, returning "" drops the inserted text and returning null accepts
     * it unchanged. The matcher scans the whole source, so one matching character rejects an
     * entire paste.
     */
    InputFilter emojiFilter = new InputFilter() {

        Pattern emoji = Pattern.compile("[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]",
                Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            Matcher emojiMatcher = emoji.matcher(source);
            if (emojiMatcher.find()) {
                Toast.makeText(activity, "不支持输入表情", Toast.LENGTH_SHORT).show();
                return "";
            }
            return null;
        }
    };

    @Override
    protected void initView() {
        // The same filter instance goes on the name, dealer and code fields; the phone field gets
        // none.
        InputFilter[] emojiFilters = {emojiFilter};
        et_name.setFilters(emojiFilters);
        et_chehang.setFilters(emojiFilters);
        et_fkcode.setFilters(emojiFilters);
    }
    private String type;
    @Override
    protected void initdata() {

    }

    @Override
    protected void initListener() {

    }

    /**
     * The ids listed here are the ones the generated injector wires to this method.
     */
    @OnClick({R.id.tv_regist, R.id.tv_yiyuedu, R.id.tv_xieyi, R.id.tv_getcode, R.id.ll_city, R.id.tv_zhengmian, R.id.tv_fanmian})
    public void onClickView(View view) {
        switch (view.getId()) {
            case R.id.tv_yiyuedu:
                isSelectXY = !isSelectXY;
                iv_xieyi.setSelected(!iv_xieyi.isSelected());
                break;
            case R.id.tv_xieyi:
                startActivity(new Intent(activity, RegistProtocolActivity.class));
                break;
            case R.id.tv_regist:
                initSumbit();
                break;
            case R.id.tv_getcode:
                initGetCode();
                break;
            case R.id.ll_city:
                startActivityForResult(new Intent(activity,SelectCityActivity.class),CITY);
                break;
            case R.id.tv_zhengmian:
                intent = new PhotoPickerIntent(this);
                intent.setPhotoCount(1);
                startActivityForResult(intent, ZHENG);
                break;
            case R.id.tv_fanmian:
                intent = new PhotoPickerIntent(this);
                intent.setPhotoCount(1);
                startActivityForResult(intent, FAN);
                break;
        }
    }

    /**
     * Sends the request only when every check in isSelect passes.
     */
    private void initSumbit() {
        if (isSelect()) {
            initLoad();
        }
    }

    private String name;
    private String phone1;
    private String city;
    private String chehang;
    private String code;

    /**
     * Checks run in order: name, a phone number that passes JudgeUtils.isMobile, city, dealer for
     * the current type, code, both uploaded photo paths, and agreement. The first failure shows
     * one message and returns false. A type other than "0" or "1" skips the dealer check. The
     * trimmed inputs are copied into fields that initLoad reads, so this must run first.
     */
    private boolean isSelect() {
        boolean select = false;
        name = et_name.getText().toString().trim();
        phone1 = et_phone.getText().toString().trim();
        city = tv_city.getText().toString().trim();
        chehang = et_chehang.getText().toString().trim();
        code = et_fkcode.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            showToast1("请输入姓名");
        } else if (TextUtils.isEmpty(phone1) || !JudgeUtils.isMobile(phone1)) {
            showToast1("请输入正确手机号");
        } else if (TextUtils.isEmpty(city)) {
            showToast1("请输入城市");
        } else if("1".equals(type)&&TextUtils.isEmpty(chehang)){
            showToast1("请输入车行");
        } else if ("0".equals(type)&&TextUtils.isEmpty(tv_chehang1.getText().toString().trim())) {
            showToast1("请输入车行");
        }else if (TextUtils.isEmpty(code)) {
            showToast1("请输入验证码");
        } else if (TextUtils.isEmpty(preZheng) || TextUtils.isEmpty(preFan)) {
            showToast1("请提交身份证");
        } else if (!isSelectXY) {
            showToast1("请同意用户协议");
        } else {
            select = true;
        }
        return select;
    }

    private void showToast1(String text) {
        ToastUtil.showMessage(activity, text);
    }

    /**
     * Shows the progress dialog and locks the register button with a 5-second countdown while the
     * request is in flight.
     */
    private void initLoad() {
        dialog.show();
        // 总时长millisInFuture，间隔时长countDownInterval
        final  CountDownTimer timer= new CountDownTimer(5000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tv_reg.setEnabled(false);
                tv_reg.setText((millisUntilFinished / 1000)+ "后重新注册");
            }

            @Override
            public void onFinish() {
                tv_reg.setEnabled(true);
                tv_reg.setText("注册");
            }
        }.start();
        JSONObject json = new JSONObject();
        try {
            // licenseNo and licensePic are always sent as empty strings.
            json.put("tel", phone1)
                    .put("code", code)
                    .put("name", name)
                    .put("city", city)
                    .put("idcardFront", preZheng)
                    .put("idcardBack", preFan)
                    .put("licenseNo", "")
                    .put("licensePic", "");
            // Type "0" sends the picked dealer id and the shown name. Any other type sends an
            // empty id and the typed name.
            if ("0".equals(type)){
                json.put("chehangId",chehangId);
                json.put("chehangName",tv_chehang1.getText().toString().trim());
            }else {
                json.put("chehangId","");
                json.put("chehangName",chehang);
            }
            if (isYaoQin) {
                json.put("cityId", cityId11).put("companyId", company11);
            } else {
                json.put("cityId", "").put("companyId", "");

            }
            // The JSON travels Base64-encoded in the value parameter, and only a 5-second connect
            // timeout is set.
            OkHttpUtils.post()
                    .url("http://www.dealerapp.example/appHome.do")
                    .addParams("serviceName", "shopApp")
                    .addParams("method", "shopRegist")
                    .addParams("platform", "Android")
                    .addParams("appFlag", "1")
                    .addParams("deviceIdentify", SpUtils.getString(activity, "imei"))
                    .addParams("userId", "")
                    .addParams("value", BASE64Util.getBase64(json.toString()))
                    .build().connTimeOut(5000)
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            showToast1("联网失败，请重新检测网络");
                            dialog.close();
                            // Cancelling a CountDownTimer does not call onFinish, so it is called
                            // directly to restore the button at once.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    timer.cancel();
                                    timer.onFinish();
                                }
                            });
                        }

                        @Override
                        public void onResponse(String response) {
                            // The decoded text is matched by substring. An "off_line" reply calls
                            // showTip and is still parsed so that its resultMsg is shown.
                            String fromBase64 = BASE64Util.getFromBase64(response);
                            dialog.close();
                            if (fromBase64.contains("off_line")) {
                                showTip();
                            }
                            try {
                                JSONObject json = new JSONObject(fromBase64);
                                showToast1(json.optString("resultMsg"));
                                // Any occurrence of "success" in the decoded reply resets the
                                // button and closes the screen.
                                if (fromBase64.contains("success")) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            timer.cancel();
                                            timer.onFinish();
                                            finish();
                                        }
                                    });
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                dialog.close();
                            }

                        }
                    });
        } catch (JSONException e) {
            // If building the JSON fails, nothing is sent and the button and dialog are restored.
            timer.cancel();
            timer.onFinish();
            dialog.close();
        }

    }

    /**
     * Validates the phone number, disables the code button until the reply, and requests an SMS
     * with the number as Base64 JSON.
     */
    private void initGetCode() {
        String phone = et_phone.getText().toString().trim();
        if (TextUtils.isEmpty(phone) || !JudgeUtils.isMobile(et_phone.getText().toString().trim())) {
            ToastUtil.showMessage(this.activity, "请输入正确手机号");
        } else {
            tv_getcode.setEnabled(false);
            try {

                OkHttpUtils.post()
                        .url("http://www.dealerapp.example/appHome.do")
                        .addParams("serviceName", "userApp")
                        .addParams("method", "sendSms")
                        .addParams("platform", "Android")
                        .addParams("appFlag", "1")
                        .addParams("deviceIdentify", SpUtils.getString(activity, "imei"))
                        .addParams("userId", "")
                        .addParams("value", BASE64Util.getBase64(new JSONObject().put("tel", phone).toString()))
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e) {
                                tv_getcode.setEnabled(true);
                            }

                            @Override
                            public void onResponse(String response) {
                                log("error", response);
                                // The button is re-enabled on every reply. On success it is handed
                                // to TimeCountUtil with 60000 and 1000.
                                tv_getcode.setEnabled(true);
                                final String fromBase64 = BASE64Util.getFromBase64(response);
                                if (fromBase64.contains("success")) {
                                    TimeCountUtil time = new TimeCountUtil(activity, 60000, 1000, tv_getcode);
                                    time.start();
                                    try {
                                        JSONObject jo = new JSONObject(fromBase64);
                                        showToast(jo.optString("resultMsg"));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                } else if (fromBase64.contains("off_line")) {
                                    showTip();
                                } else {
                                    log("error", fromBase64);
                                }
                            }
                        });
            } catch (JSONException e) {
                // A failure to build the JSON re-enables the button without sending.
                tv_getcode.setEnabled(true);
            }
        }
    }

    private String phone;
    /**
     * Set from the launch extras in initSelectView. It decides whether initLoad sends the stored
     * cityId and companyId.
     */
    private boolean isYaoQin = false;
}
