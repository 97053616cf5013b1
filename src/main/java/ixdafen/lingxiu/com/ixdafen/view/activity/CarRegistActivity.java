/*
 * Collects a car dealer's registration details, uploads three photos and posts the whole form to
 * the server. onCreate reads invitation extras, binds the views and adds an emoji-blocking filter
 * to four text fields. Clicks are routed by view id to pick photos, pick a city, toggle agreement,
 * request an SMS code or submit. The photo and city pickers return through onActivityResult, which
 * uploads each photo and stores the server's returned value in pic, picZheng or picFan. submit
 * checks that every field, including those three values, is present, then upload sends a
 * Base64-encoded JSON form. A reply containing off_line clears the login and forces a return to
 * the login screen through showTip.
 */
package ixdafen.lingxiu.com.ixdafen.view.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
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

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ixdafen.lingxiu.com.ixdafen.R;
import ixdafen.lingxiu.com.ixdafen.utils.BASE64Util;
import ixdafen.lingxiu.com.ixdafen.utils.DataCleanManager;
import ixdafen.lingxiu.com.ixdafen.utils.ImageFactory;
import ixdafen.lingxiu.com.ixdafen.utils.JudgeUtils;
import ixdafen.lingxiu.com.ixdafen.utils.SpUtils;
import ixdafen.lingxiu.com.ixdafen.utils.TimeCountUtil;
import ixdafen.lingxiu.com.ixdafen.utils.ToastUtil;
import ixdafen.lingxiu.com.ixdafen.view.ActivityCollector;
import ixdafen.lingxiu.com.ixdafen.view.BaseActivity;

import me.iwf.photopicker.utils.PhotoPickerIntent;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class CarRegistActivity extends BaseActivity {
    /**
     * The request codes are distinct so onActivityResult can tell which picker or screen returned;
     * 3 is the licence photo, 1 the ID front, 2 the ID back and 4 the city list.
     */
    private static final int REQUEST_CODE_CHOOSE_PHOTO = 3;
    private static final int REQUEST_CODE_ZHENG = 1;
    private static final int REQUEST_CODE_FAN = 2;
    private static final int CITY = 4;
    @InjectView(R.id.et_name)
    EditText etName;
    @InjectView(R.id.et_phone)
    EditText etPhone;
    @InjectView(R.id.tv_getcode)
    TextView tvGetcode;
    @InjectView(R.id.et_code)
    EditText etCode;
    @InjectView(R.id.iv_check_xieyi)
    ImageView ivCheckXieyi;
    @InjectView(R.id.tv_xieyi)
    TextView tvXieyi;
    @InjectView(R.id.tv_yiyuedu)
    LinearLayout tvYiyuedu;
    @InjectView(R.id.tv_regist)
    TextView tvRegist;
    @InjectView(R.id.ll_city)
    LinearLayout llCity;
    @InjectView(R.id.tv_city)
    TextView tvCity;
    @InjectView(R.id.et_chehang)
    EditText etCheHang;
    @InjectView(R.id.et)
    EditText et;
    @InjectView(R.id.iv)
    ImageView iv;
    @InjectView(R.id.tv)
    TextView tv;
    @InjectView(R.id.iv_zheng)
    ImageView ivZheng;
    @InjectView(R.id.tv_zheng)
    TextView tvZheng;
    @InjectView(R.id.iv_fan)
    ImageView ivFan;
    @InjectView(R.id.tv_fan)
    TextView tvFan;
    /**
     * Server-side values for the uploaded licence, ID-front and ID-back photos. Each stays null
     * until its upload replies, which keeps submit from proceeding.
     */
    private String pic = null;
    private String picZheng = null;
    private String picFan = null;
    ArrayList<String> selectedPhotourls = new ArrayList<>();
    ArrayList<String> selectedPhotos = new ArrayList<>();
    /**
     * Set only from the launching intent. When true, cityId11 and companyId11 are copied into the
     * registration JSON; otherwise both keys are sent empty.
     */
    private boolean isYaoQin = false;
    private String cityId11;
    private String companyId11;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The layout is set and the views are bound before super.onCreate is called, so the fields
        // are already filled when the base class's onCreate runs.
        setContentView(R.layout.act_regist);
        ButterKnife.inject(this);
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // The launching intent must carry an extras bundle. cityId and companyId are read only
        // when isYaoQin is true.
        isYaoQin = bundle.getBoolean("isYaoQin");
        if (isYaoQin) {
            cityId11 = bundle.getString("cityId");
            companyId11 = bundle.getString("companyId");
        }

        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        // The same single-filter array is shared by four EditTexts. etPhone is not filtered.
        InputFilter[] emojiFilters = {emojiFilter};
        etName.setFilters(emojiFilters);
        etCheHang.setFilters(emojiFilters);
        et.setFilters(emojiFilters);
        etCode.setFilters(emojiFilters);
    }

    @Override
    protected void initdata() {

    }

    @Override
    protected void initListener() {
    }

    /**
     * Checks the fields in a fixed order and stops at the first failure with a toast, so the user
     * sees one problem at a time. The phone is only checked for being non-empty here; its format
     * is checked only in getCode.
     */
    private void submit() {
        // validate
        String name = etName.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            Toast.makeText(this, "请输入您的姓名", Toast.LENGTH_SHORT).show();
            return;
        }

        // validate
        String phone = etPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(this, "请输入您的手机号", Toast.LENGTH_SHORT).show();
            return;
        }

        // validate
        String code = etCode.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
            return;
        }

        // validate
        if (ivCheckXieyi.isSelected() == false) {
            Toast.makeText(this, "未同意注册协议", Toast.LENGTH_SHORT).show();
            return;
        }
        // validate
        String chehang = etCheHang.getText().toString().trim();
        if (TextUtils.isEmpty(chehang)) {
            Toast.makeText(this, "请输入车行", Toast.LENGTH_SHORT).show();
            return;
        }
        // validate
        String city = tvCity.getText().toString().trim();
        if (TextUtils.isEmpty(city)) {
            Toast.makeText(this, "请选择所在城市", Toast.LENGTH_SHORT).show();
            return;
        }
        // validate
        if (TextUtils.isEmpty(pic)) {
            Toast.makeText(this, "请上传营业执照照片", Toast.LENGTH_SHORT).show();
            return;
        }
        // validate
        if (TextUtils.isEmpty(picZheng)) {
            Toast.makeText(this, "请上传身份证正面照片", Toast.LENGTH_SHORT).show();
            return;
        }
        // validate
        if (TextUtils.isEmpty(picFan)) {
            Toast.makeText(this, "请上传身份证反面照片", Toast.LENGTH_SHORT).show();
            return;
        }
        // validate
        if (TextUtils.isEmpty(et.getText().toString().trim())) {
            Toast.makeText(this, "请输入营业执照注册号", Toast.LENGTH_SHORT).show();
            return;
        }
        upload();
    }

    /**
     * Shows the progress dialog and locks the register button for five seconds before the request
     * is built. Every exit path (network error, success or JSON build failure) cancels the timer
     * and calls onFinish so the button comes back at once.
     */
    private void upload() {
        dialog.show();
        final CountDownTimer timer = new CountDownTimer(5000, 1000) {
            // Disables the button and shows the whole seconds left; for example, 3400 ms remaining
            // gives 3400 / 1000 = 3.
            @Override
            public void onTick(long millisUntilFinished) {
                tvRegist.setEnabled(false);
                tvRegist.setText(millisUntilFinished / 1000 + "后重新注册");
            }

            @Override
            public void onFinish() {
                tvRegist.setEnabled(true);
                tvRegist.setText("注册");
            }
        };
        timer.start();
        JSONObject json = new JSONObject();
        try {
            json.put("tel", etPhone.getText().toString().trim())
                    .put("code", etCode.getText().toString().trim())
                    .put("name", etName.getText().toString().trim())
                    .put("city", tvCity.getText().toString().trim())
                    .put("chehangName", etCheHang.getText().toString().trim())
                    .put("idcardFront", picZheng)
                    .put("idcardBack", picFan)
                    .put("licenseNo", et.getText().toString().trim())
                    .put("licensePic", pic)
                    .put("chehangId", "");
            if (isYaoQin) {
                json.put("cityId", cityId11)
                        .put("companyId", companyId11);
            } else {
                json.put("cityId", "")
                        .put("companyId", "");
            }
            OkHttpUtils.post()
                    .url("http://www.carapp.example/appHome.do")
                    .addParams("serviceName", "shopApp")
                    .addParams("method", "shopRegist")
                    .addParams("platform", "Android")
                    .addParams("appFlag", "1")
                    .addParams("deviceIdentify", SpUtils.getString(activity, "imei"))
                    .addParams("userId", "")
                    .addParams("value", BASE64Util.getBase64(json.toString()))
                    .build()
                    .connTimeOut(5000)
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            showToast1("联网失败，请重新检测网络");
                            dialog.close();
                            // Cancelling alone would leave the button disabled with a countdown
                            // label. Calling onFinish by hand restores the enabled "注册" state.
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
                            String fromBase64 = BASE64Util.getFromBase64(response);
                            dialog.close();
                            // Detection works by substring on the whole decoded text. showTip runs
                            // but the method goes on, so the JSON is still parsed and its
                            // resultMsg is shown.
                            if (fromBase64.contains("off_line")) {
                                showTip();
                            }
                            try {
                                JSONObject json = new JSONObject(fromBase64);
                                showToast1(json.optString("resultMsg"));
                                // Success is also a substring test on the decoded text. Only then
                                // does the activity stop the countdown and finish; on any other
                                // reply the countdown simply runs out.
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
                                dialog.close();
                                showToast1("注册失败，请重试");
                            }
                        }
                    });
        } catch (JSONException e) {
            dialog.close();
            timer.cancel();
            timer.onFinish();
        }
    }


    private void showToast1(String text) {
        ToastUtil.showMessage(activity, text);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * 获取验证码
     */
    public void getCode() {
        // The SMS request is sent only for a number that JudgeUtils.isMobile accepts. Disabling
        // tvGetcode first blocks repeat taps while the request is in flight.
        if (JudgeUtils.isMobile(etPhone.getText().toString().trim())) {
            tvGetcode.setEnabled(false);
            try {
                OkHttpUtils
                        .post()
                        .url("http://www.carapp.example/appHome.do")
                        .addParams("serviceName", "userApp")
                        .addParams("method", "sendSms")
                        .addParams("platform", "Android")
                        .addParams("appFlag", "1")
                        .addParams("deviceIdentify", SpUtils.getString(activity, "imei"))
                        .addParams("userId", "")
                        .addParams("value", BASE64Util.getBase64(new JSONObject().put("tel", etPhone.getText().toString().trim()).toString()))
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e) {
                                tvGetcode.setEnabled(true);
                            }

                            @Override
                            public void onResponse(String response) {
                                log("error", response);

                                // The button is re-enabled on every reply. On success the
                                // TimeCountUtil then takes over tvGetcode for a 60 000 ms
                                // countdown in 1 000 ms steps.
                                tvGetcode.setEnabled(true);
                                String fromBase64 = BASE64Util.getFromBase64(response);
                                if (fromBase64.contains("success")) {
                                    // 60秒的计时器
                                    TimeCountUtil time = new TimeCountUtil(activity, 60000, 1000, tvGetcode);
                                    time.start();
                                    try {
                                        JSONObject jo = new JSONObject(fromBase64);
                                        showToast(jo.optString("resultMsg"));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    if (fromBase64.contains("off_line")) {
                                        showTip();
                                    } else {
                                        log("error", fromBase64);
                                    }
                                }

                            }
                        });

            } catch (JSONException e) {
                tvGetcode.setEnabled(true);
            }
        } else {
            showToast("请输入正确的手机号");
        }
    }

    /**
     * This is a field initializer, so the filter exists before onCreate and initView can install
     * it. Returning "" rejects the whole inserted chunk; returning null keeps the input unchanged.
     */
    InputFilter emojiFilter = new InputFilter() {

        // Matches characters in two surrogate-pair ranges and in the U+2600 to U+27FF symbol
        // range. The pattern is compiled once per filter instance.
        Pattern emoji = Pattern.compile("[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]",
                Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

        @Override
        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {
            Matcher emojiMatcher = emoji.matcher(source);
            // One match anywhere in the inserted text drops all of it, so pasting text that
            // contains one emoji inserts nothing.
            if (emojiMatcher.find()) {
                Toast.makeText(activity, "不支持输入表情", Toast.LENGTH_SHORT).show();
                return "";
            }
            return null;
        }
    };


    /**
     * One handler serves the eight clickable ids wired by the injector. Each photo button opens a
     * single-photo picker under its own request code, so onActivityResult knows which slot to
     * fill.
     */
    @OnClick({R.id.tv, R.id.tv_yiyuedu, R.id.tv_xieyi, R.id.tv_regist, R.id.tv_getcode, R.id.tv_city,
            R.id.tv_zheng, R.id.tv_fan})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv:
                PhotoPickerIntent intent3 = new PhotoPickerIntent(this);
                intent3.setPhotoCount(1);
                startActivityForResult(intent3, REQUEST_CODE_CHOOSE_PHOTO);
                break;
            case R.id.tv_yiyuedu:
                // Flips the selected state that submit reads as agreement to the registration
                // protocol.
                ivCheckXieyi.setSelected(ivCheckXieyi.isSelected() ? false : true);
                break;
            case R.id.tv_xieyi:
                startActivity(new Intent(activity, RegistProtocolActivity.class));
                break;
            case R.id.tv_regist:
                submit();
                break;
            case R.id.tv_getcode:
                getCode();
                break;
            case R.id.tv_city:
                Intent intent2 = new Intent(activity, SelectCityActivity.class);
                startActivityForResult(intent2, CITY);
                break;
            case R.id.tv_zheng:
                PhotoPickerIntent intent1 = new PhotoPickerIntent(this);
                intent1.setPhotoCount(1);
                startActivityForResult(intent1, REQUEST_CODE_ZHENG);
                break;
            case R.id.tv_fan:
                PhotoPickerIntent intent4 = new PhotoPickerIntent(this);
                intent4.setPhotoCount(1);
                startActivityForResult(intent4, REQUEST_CODE_FAN);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        List<String> photos = null;
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_CHOOSE_PHOTO) {
            if (data != null) {
                photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
            }
            dialog.show();
            final List<String> finalPhotos = photos;
            OkHttpUtils.post()
                    .url("http://www.carapp.example/fileUpload/shopRegistPic.do")
                    .addFile("img", "img.png", ImageFactory.losslessScale1(photos.get(0),80))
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
                            Glide.with(activity).load(new File(finalPhotos.get(0))).into(iv);
                            dialog.close();
                            // Removes square brackets and double quotes from the reply to get the
                            // stored value; for example, ["a/b.png"] becomes a/b.png. On error the
                            // field keeps its earlier value.
                            pic = response.replaceAll("[\\[\\]\"\"]", "");
                        }
                    });

        }
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_ZHENG) {
            if (data != null) {
                photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
            }
            dialog.show();
            // photos is shared across the branches, but each request code matches only one branch,
            // so one result never triggers two uploads.
            final List<String> finalPhotos = photos;
            OkHttpUtils.post()
                    .url("http://www.carapp.example/fileUpload/shopRegistPic.do")
                    .addFile("img", "img.png", ImageFactory.losslessScale1(photos.get(0),80))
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
                            Glide.with(activity).load(new File(finalPhotos.get(0))).into(ivZheng);
                            dialog.close();
                            picZheng = response.replaceAll("[\\[\\]\"\"]", "");
                        }
                    });

        }
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_FAN) {
            if (data != null) {
                photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
            }
            dialog.show();
            final List<String> finalPhotos = photos;
            OkHttpUtils.post()
                    .url("http://www.carapp.example/fileUpload/shopRegistPic.do")
                    .addFile("img", "img.png", ImageFactory.losslessScale1(photos.get(0),80))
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
                            Glide.with(activity).load(new File(finalPhotos.get(0))).into(ivFan);
                            dialog.close();
                            picFan = response.replaceAll("[\\[\\]\"\"]", "");
                        }
                    });

        }
        if (resultCode == RESULT_OK && requestCode == CITY) {
            // The city picker returns the name under "city". submit and upload read it back from
            // tvCity's text, so this view's text is the only record of the chosen city.
            String city = data.getStringExtra("city");
            tvCity.setText(city);
        }
    }

    @Override
    public void showTip() {
        SpUtils.saveString(activity, "username", null);
        SpUtils.saveString(activity, "id", null);
        SpUtils.saveString(activity, "pwd", null);
        SpUtils.saveBoolean(activity, "islogin", false);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
        dialogBuilder.setTitle("下线通知");
        dialogBuilder.setMessage("您的账户在另一个设备登录,如非本人操作，则密码可能已泄露，为了您的账号安全，请尽快修改密码");
        // The dialog cannot be cancelled, so its single button is the only way out.
        dialogBuilder.setCancelable(false);
        dialogBuilder.setPositiveButton("重新登录", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Closes every tracked activity and logs out of RongIM, then opens LoginActivity
                // as a new task. The result of clearing the chat conversations is ignored.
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
                finish();
            }
        });
        AlertDialog alertDialog = dialogBuilder.create();
        // Sets the window type to an ordinary application window before showing the dialog.
        alertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
        alertDialog.show();
    }
}
