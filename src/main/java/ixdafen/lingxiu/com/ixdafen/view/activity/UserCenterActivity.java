/*
 * Lets the user view and edit a profile. initView fills name, nickname, phone and a fourth field
 * from SpUtils and loads the stored avatar into a circular image. Tapping the avatar row opens a
 * camera or album sheet; the picked image is cropped, shown and Base64-encoded into encodeString.
 * The name, nickname and phone rows open edit screens whose results update the text views. Tapping
 * tv_right posts everything to updateUserInfo; on success the values are written back to SpUtils
 * and the screen finishes, while an off_line reply calls showTip, which logs the user out.
 */
package ixdafen.lingxiu.com.ixdafen.view.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.io.ByteArrayOutputStream;
import java.io.File;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import ixdafen.lingxiu.com.ixdafen.R;
import ixdafen.lingxiu.com.ixdafen.bean.UserCenter;
import ixdafen.lingxiu.com.ixdafen.utils.BASE64Util;
import ixdafen.lingxiu.com.ixdafen.utils.DataCleanManager;
import ixdafen.lingxiu.com.ixdafen.utils.ImageFactory;
import ixdafen.lingxiu.com.ixdafen.utils.PhotoUtil;
import ixdafen.lingxiu.com.ixdafen.utils.SpUtils;
import ixdafen.lingxiu.com.ixdafen.view.ActivityCollector;
import ixdafen.lingxiu.com.ixdafen.view.BaseActivity;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class UserCenterActivity extends BaseActivity {

    @InjectView(R.id.iv_back)
    ImageView ivBack;
    @InjectView(R.id.tv_title)
    TextView tvTitle;
    @InjectView(R.id.iv_touxiang)
    ImageView ivTouxiang;
    @InjectView(R.id.ll_touxiang)
    LinearLayout llTouxiang;
    @InjectView(R.id.tv_name)
    TextView tvName;
    @InjectView(R.id.ll_name)
    LinearLayout llName;
    @InjectView(R.id.tv_nickname)
    TextView tvNickname;
    @InjectView(R.id.ll_nickname)
    LinearLayout llNickname;
    @InjectView(R.id.tv_phone)
    TextView tvPhone;
    @InjectView(R.id.ll_phone)
    LinearLayout llPhone;
    @InjectView(R.id.tv_vip_id)
    TextView tvVipId;
    @InjectView(R.id.imageView3)
    ImageView imageView3;
    @InjectView(R.id.ll_vip_id)
    LinearLayout llVipId;
    @InjectView(R.id.tv_right)
    TextView tvRight;
    /**
     * Action sheet for the avatar; a new one is built on each tap of the avatar row.
     */
    private AlertView mAlterView;
    private ImageFactory imageFactory;
    /**
     * Base64 text of the last cropped avatar; it stays null until upload runs, and in that case
     * onViewClicked1 sends headImg as null.
     */
    private String encodeString;
    /**
     * Parsed success reply; only its result's headImg is read, to store the avatar path the server
     * returns.
     */
    private UserCenter userBean;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Layout and injection run before super.onCreate, so every bound field is already set when
        // super.onCreate runs.
        setContentView(R.layout.activity_user_center);
        ButterKnife.inject(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        tvTitle.setText("个人资料");
        tvRight.setText("保存");
        tvRight.setVisibility(View.VISIBLE);
        imageFactory = new ImageFactory();
        tvPhone.setText(SpUtils.getString(activity,"tel"));
        tvName.setText(SpUtils.getString(activity,"name"));
        tvNickname.setText(SpUtils.getString(activity,"nickname"));
        tvVipId.setText(SpUtils.getString(activity,"carmodel"));
        // The stored headImg path is appended to a fixed base URL. Memory and disk caches are
        // skipped, so each load fetches the current image, and a failed load shows ic_big_image.
        Glide.with(this)
                .load("http://www.carportal.example/" + SpUtils.getString(activity,"headImg"))
                .error(R.mipmap.ic_big_image)
                .fallback(R.mipmap.ic_big_image)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .bitmapTransform(new CropCircleTransformation(this))
                .crossFade(1000)
                .into(ivTouxiang);
    }

    @Override
    protected void initdata() {

    }

    @Override
    protected void initListener() {

    }

    /**
     * Positions follow the sheet's item order: 0 is the first item (camera) and 1 the second
     * (album); any other position does nothing.
     */
    OnItemClickListener monItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(Object o, int position) {
            //判断是否是拍摄照片
            switch (position) {
                case 0:
                    PhotoUtil.camera(activity);
                    break;
                case 1:
                    PhotoUtil.photo(activity);
                    break;
            }
        }
    };

    /**
     * Name and nickname both open ModifyNameActivity under request code 11 and are told apart by
     * the type extra, 0 for name and 1 for nickname, which the result carries back. Phone opens
     * ModifyTelActivity with the current number under code 12, and tv_right starts the save.
     * ll_vip_id reaches this method but matches no case.
     */
    @OnClick({R.id.iv_back, R.id.ll_touxiang, R.id.ll_name, R.id.ll_nickname, R.id.ll_phone, R.id.ll_vip_id, R.id.tv_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_touxiang:
                initAlertView();
                break;
            case R.id.ll_name:
                startActivityForResult(new Intent(activity,ModifyNameActivity.class).putExtra("type",0),11);
                break;
            case R.id.ll_nickname:
                startActivityForResult(new Intent(activity,ModifyNameActivity.class).putExtra("type",1),11);
                break;
            case R.id.ll_phone:
                startActivityForResult(new Intent(activity,ModifyTelActivity.class).putExtra("tel",tvPhone.getText().toString().trim()),12);
                break;
            case R.id.tv_right:
                onViewClicked1();
                break;
        }
    }

    /**
     * The two items of the sheet line up with positions 0 and 1 in monItemClickListener.
     */
    private void initAlertView() {
        mAlterView = new AlertView("上传头像", null, "取消",null,
                new String[]{"拍照", "从相册选取"},
                activity,
                AlertView.Style.ActionSheet, monItemClickListener).setCancelable(true);
        mAlterView.show();
    }

    /**
     * Only RESULT_OK results are handled; cancelled picks, crops and edits leave the screen
     * unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && resultCode == RESULT_OK) {
            log("a",'z'+"");
            switch (requestCode) {
                // 拍照
                case 3:
                    // Cases 3 and 4 both hand the image to cropPhoto with the output name
                    // photo.png, the same file that case 5 reads back from the fixed photo
                    // directory.
                    File temp = new File("/sdcard/mcwypgs/photo/",
                            "tmp.png");// 照相机的File对象
                    log("a","a");
                    // 裁剪图片的方法
                    PhotoUtil.cropPhoto(Uri.fromFile(temp),activity,"photo.png");
                    log("a","b");
                    break;
                // 从相册中选取
                case 4:
                    // An album pick needs a non-null data intent here; data.getData() is read
                    // without a check.
                    Uri uri = data.getData();
                    PhotoUtil.cropPhoto(uri,activity,"photo.png");
                    break;
                // 裁剪后
                case 5:
                    File mphotoFile = new File("/sdcard/mcwypgs/photo/",
                            "photo.png");
                    // The cropped file has the same path every time, so caches are skipped to
                    // avoid showing the previous avatar.
                    Glide.with(this)
                            .load(mphotoFile)
                            .skipMemoryCache(true)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .bitmapTransform(new CropCircleTransformation(this))
                            .crossFade(1000)
                            .into(ivTouxiang);
                    // upload only encodes the image; nothing is sent to the server until tv_right
                    // is tapped.
                    upload();
                    break;
                case 11:
                    // The type extra comes back from ModifyNameActivity: 0 updates the name and
                    // any other value updates the nickname; a missing extra counts as 0.
                    int type = data.getIntExtra("type",0);
                    if (type==0){
                        tvName.setText(data.getStringExtra("name"));
                    }else {
                        tvNickname.setText(data.getStringExtra("name"));
                    }
                    break;
                case 12:
                    tvPhone.setText(data.getStringExtra("tel"));
                    break;
            }
        }
    }
    // Encodes the cropped avatar as Base64 for the next profile save
    private void upload() {
        // Reads the same cropped file that case 5 displayed.
        String path = "/sdcard/mcwypgs/photo/photo.png";
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // The bitmap is decoded and then encoded again as PNG, which is lossless, so the quality
        // value 100 has no effect. Base64.DEFAULT inserts line breaks into the encoded text.
        bitmap.compress(Bitmap.CompressFormat.PNG , 100 , baos);
        byte[] bitmapBytes = baos.toByteArray();
        byte[] encode = Base64.encode(bitmapBytes, Base64.DEFAULT);
        encodeString = new String(encode);
    }
    /**
     * Saves the profile. tvRight is made unclickable so that repeat taps cannot send twice, and
     * both callbacks make it clickable again. The value parameter is the Base64 form of a JSON
     * object holding userId, name, headImg, tel, an empty birth and gender 0; the other parameters
     * name the service and method and identify the device and user.
     */
    public void onViewClicked1() {
        dialog.show();
        tvRight.setClickable(false);
        try {
            OkHttpUtils.post()
                    .url("http://www.carportal.example/appHome.do")
                    .addParams("serviceName", "appraiserApp")
                    .addParams("method", "updateUserInfo")
                    .addParams("platform", "Android")
                    .addParams("appFlag", "1")
                    .addParams("deviceIdentify", SpUtils.getString(activity, "imei"))
                    .addParams("userId", SpUtils.getString(activity, "id"))
                    .addParams("value", BASE64Util.
                            getBase64(
                                    new JSONObject()
                                            .put("userId", SpUtils.getString((activity), "id"))
                                            .put("name", tvName.getText().toString().trim() + "")
                                            .put("headImg", TextUtils.isEmpty(encodeString)?null:encodeString)
                                            .put("tel", tvPhone.getText().toString().trim() + "")
                                            .put("birth", "")
                                            .put("gender", 0)
                                            .toString().trim()
                            ).toString())
                    .build()
                    .connTimeOut(20 * 1000)
                    .writeTimeOut(20 * 1000)
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            // On a network error the dialog closes and the save text is tappable
                            // again; no message is shown.
                            dialog.close();
                            tvRight.setClickable(true);
                        }

                        @Override
                        public void onResponse(String response1) {
                            dialog.close();
                            // The reply body is itself Base64 and is decoded before parsing.
                            String response = BASE64Util.getFromBase64(response1);
                            log("response", response);
                            tvRight.setClickable(true);
                            try {
                                JSONObject jo = new JSONObject(response);
                                // resultMsg is shown for every reply that parses as JSON, whether
                                // or not it reports success.
                                showToast(jo.optString("resultMsg"));
                                // The outcome is found by a substring search over the whole
                                // decoded text, not by reading a field. For example, a reply
                                // containing "success" anywhere takes this branch, and off_line is
                                // checked only when "success" is absent.
                                if (response.contains("success")){
                                    // headImg comes from the server's parsed result, while name,
                                    // nickname and phone come from the text views. The phone is
                                    // stored under both tel and username, and RESULT_OK tells the
                                    // caller that the profile changed.
                                    userBean = new Gson().fromJson(response, UserCenter.class);
                                    SpUtils.saveString(activity,"headImg",userBean.getResult().getHeadImg());
                                    SpUtils.saveString(activity,"name",tvName.getText().toString().trim());
                                    SpUtils.saveString(activity,"nickname",tvNickname.getText().toString().trim());
                                    SpUtils.saveString(activity,"tel",tvPhone.getText().toString().trim()+"");
                                    SpUtils.saveString(activity,"username",tvPhone.getText().toString().trim()+"");
                                    setResult(RESULT_OK);
                                    finish();
                                }else if(response.contains("off_line")){
                                    showTip();
                                }
                            } catch (JSONException e) {
                                // A reply that is not JSON only prints the stack trace; the dialog
                                // was already closed and the button re-enabled above.
                                e.printStackTrace();
                            }
                        }
                    });
        } catch (JSONException e) {
            // Only the dialog is closed here, after a failure while building the JSON body.
            e.printStackTrace();
            dialog.close();

        }
    }
    @Override
    public void showTip() {
        // Stored login keys are cleared first, so the session is gone even before the user answers
        // the dialog.
        SpUtils.saveString(activity,"username",null);
        SpUtils.saveString(activity,"id",null);
        SpUtils.saveString(activity,"pwd",null);
        SpUtils.saveBoolean(activity,"islogin",false);

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
        dialogBuilder.setTitle("下线通知");
        dialogBuilder.setMessage("您的账户在另一个设备登录,如非本人操作，则密码可能已泄露，为了您的账号安全，请尽快修改密码");
        // The dialog cannot be cancelled, so the re-login button is the only way out of it.
        dialogBuilder.setCancelable(false);
        dialogBuilder.setPositiveButton("重新登录",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        // 跳转界面
                        ActivityCollector.finishAll(); // 结束所有的Activity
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
                        // Wipes shared preferences before LoginActivity starts, so the login
                        // screen starts with no stored values.
                        DataCleanManager.cleanSharedPreference(activity);
                        Intent intent = new Intent(activity, LoginActivity.class);
                        // FLAG_ACTIVITY_NEW_TASK lets LoginActivity start even though finishAll
                        // has already ended the other activities.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        finish();
                    }
                });

        AlertDialog alertDialog = dialogBuilder.create();
        // The dialog window type is set to TYPE_APPLICATION before show, so the dialog is shown as
        // a normal application window.
        alertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
        alertDialog.show();
    }
}
