/*
 * Lets the user submit a cash withdrawal: pick one of two payout methods, enter an amount,
 * optionally attach a cropped QR image, and post the request. onViewClicked handles every click;
 * its submit branch checks the amount against the stored "balance01" value, builds a JSON payload,
 * Base64-encodes it and posts it with method "withDrawMoney". The QR image comes through the photo
 * flow: initAlertView offers camera or gallery, onActivityResult crops the image and then loads
 * it, and upload keeps it as Base64 in encodeString, which the next submit sends as "pic".
 * onDestroy removes the temporary image files, and showTip handles a server report that the
 * account went offline.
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
import android.widget.EditText;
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
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.io.ByteArrayOutputStream;
import java.io.File;

import ixdafen.lingxiu.com.ixdafen.R;
import ixdafen.lingxiu.com.ixdafen.bean.MyWallet;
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

/**
 * Description 提现
 */
public class TiXianActivity extends BaseActivity {

    @InjectView(R.id.iv_back)
    ImageView ivBack;
    @InjectView(R.id.tv_title)
    TextView tvTitle;
    @InjectView(R.id.ll_zhifubao)
    LinearLayout llZhifubao;
    @InjectView(R.id.iv_erweima)
    ImageView iv_erweima;
    @InjectView(R.id.ll_weixin)
    LinearLayout llWeixin;
    /**
     * Last trimmed text from etJine; it is sent as the "money" value exactly as typed, not as the
     * parsed number.
     */
    private String tixian;
    @InjectView(R.id.et_jine)
    EditText etJine;
    @InjectView(R.id.tv_money)
    TextView tvMoney;
    @InjectView(R.id.tv_tixian)
    TextView tvTixian;
    @InjectView(R.id.check_zhifubao)
    ImageView checkZhifubao;
    @InjectView(R.id.check_weixin)
    ImageView checkWeixin;
    private AlertView mAlterView;
    private MyWallet.ResultBean.PageResultsBean pageResultsBean;
    private ImageFactory imageFactory;
    /**
     * Base64 of the cropped QR image, set by upload. It stays null until a crop finishes, and in
     * that case JSONObject.put removes the "pic" key instead of sending it.
     */
    private String encodeString;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The layout and view binding happen before super.onCreate, so the injected fields are
        // already set when the base class's setup runs.
        setContentView(R.layout.activity_tixian);
        ButterKnife.inject(this);
        imageFactory = new ImageFactory();

        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        tvTitle.setText("提现");

        // The label shows the "balance" preference, while the submit check compares against the
        // separate "balance01" preference.
        tvMoney.setText("可提金额 " + SpUtils.getString(activity, "balance"));

    }

    @Override
    protected void initdata() {

    }

    @Override
    protected void initListener() {

    }

    @OnClick({R.id.iv_back, R.id.ll_zhifubao, R.id.ll_weixin, R.id.iv_erweima, R.id.tv_tixian})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            // Selecting one row clears the other check, so at most one payout method is selected
            // at a time; the submit branch relies on this.
            case R.id.ll_zhifubao:
                checkZhifubao.setSelected(true);
                checkWeixin.setSelected(false);
                break;
            case R.id.ll_weixin:
                checkZhifubao.setSelected(false);
                checkWeixin.setSelected(true);
                break;
            case R.id.iv_erweima://上传二维码
                initAlertView();
                break;
            case R.id.tv_tixian://提现
                if (!checkZhifubao.isSelected() && !checkWeixin.isSelected()) {
                    showToast("请选择提现方式");
                    return;
                }
                tixian = etJine.getText().toString().trim();
                if (TextUtils.isEmpty(tixian)) {
                    showToast("请输入提现金额");
                    return;
                }
                //      判断金额是否正确
                if (tixian.startsWith(".") || tixian.endsWith(".") || tixian.split("\\.").length > 2) {
                    showToast("请输入正确的金额");
                    return;
                }
                //    判断金额是否充足
                try {
                    double money = Double.parseDouble(tixian);
                    if (money <= 0) {
                        showToast("请输入正确的金额");
                        return;
                    }
                    if (money > Double.parseDouble(SpUtils.getString(activity, "balance01"))) {
                        showToast("余额不足，请重新输入");
                        return;
                    }
                } catch (Exception e) {
                    showToast("请输入正确的金额");
                    return;
                }
                try {
                    // The loading dialog opens before the request and is closed on each exit path:
                    // onError, onResponse and the JSONException catch.
                    dialog.show();
                    JSONObject jo = new JSONObject();
                    jo.put("userId", SpUtils.getString(activity, "id"));
                    jo.put("userType", "1");
                    // checkWeixin is tested first and maps to drawType "0", checkZhifubao to "1".
                    // The guard at the top of this branch ensures one of them is selected.
                    if (checkWeixin.isSelected()) {
                        jo.put("drawType", "0");
                    } else if (checkZhifubao.isSelected()) {
                        jo.put("drawType", "1");
                    }
                    jo.put("money", tixian);
                    jo.put("pic", encodeString);
                    log("jo.toString()", jo.toString());

                    // The JSON payload travels Base64-encoded in the "value" form field, alongside
                    // the routing fields "serviceName" and "method" and the device and user ids.
                    // The connection timeout is 5 seconds.
                    OkHttpUtils.post()
                            .url("http://api.carshop.example/appHome.do")
                            .addParams("serviceName", "userApp")
                            .addParams("method", "withDrawMoney")
                            .addParams("platform", "Android")
                            .addParams("appFlag", "1")
                            .addParams("deviceIdentify", SpUtils.getString(activity, "imei"))
                            .addParams("userId", SpUtils.getString(activity, "id"))
                            .addParams("value", BASE64Util.getBase64(jo.toString()))
                            .build()
                            .connTimeOut(5 * 1000)
                            .execute(new StringCallback() {

                                @Override
                                public void onError(Call call, Exception e) {
                                    dialog.close();
                                    log("onError", e.toString());
                                    showToast("联网失败");
                                }

                                @Override
                                public void onResponse(final String response) {
                                    dialog.close();
                                    // The response body is also Base64 and is decoded before any
                                    // check.
                                    final String fromBase64 = BASE64Util.getFromBase64(response);
                                    log("response", fromBase64);
                                    // resultMsg is toasted only when the decoded body parses as
                                    // JSON. A non-JSON body skips the toast but still reaches the
                                    // outcome checks below.
                                    try {
                                        JSONObject json = new JSONObject(fromBase64);
                                        showToast(json.optString("resultMsg"));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    // The outcome comes from a substring search over the whole
                                    // decoded text. "success" closes the screen, "off_line" opens
                                    // the forced-logout dialog, and anything else leaves the form
                                    // open for another try.
                                    if (fromBase64.contains("success")) {
                                        finish();
                                    } else if (fromBase64.contains("off_line")) {
                                        showTip();
                                    }
                                }
                            });
                } catch (JSONException e) {
                    dialog.close();
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Positions follow the item order given in initAlertView: 0 is "拍照" and opens the camera, 1 is
     * "从相册选取" and opens the gallery. Any other position does nothing.
     */
    OnItemClickListener monItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(Object o, int position) {
            switch (position) {
                case 0:
                    //   拍摄照片
                    PhotoUtil.camera(activity);
                    break;
                case 1:
                    //  从相册选择照片
                    PhotoUtil.photo(activity);
                    break;
            }
        }
    };

    private void initAlertView() {
        // A cancelable action sheet with a separate cancel button and two items. Their order must
        // match the cases in monItemClickListener.
        mAlterView = new AlertView("上传头像", null, "取消", null, new String[]{"拍照", "从相册选取"}, activity, AlertView.Style.ActionSheet, monItemClickListener).setCancelable(true);
        mAlterView.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled, so a cancelled camera, gallery or crop step leaves
        // encodeString as it was.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // This is a three-step chain. Request 3 crops tmp.png from the photo folder and
                // request 4 crops the Uri returned in data, both into erweima.png. Request 5 then
                // shows that file and encodes it.
                case 3:
                    File temp = new File("/sdcard/mcwypgs/photo/", "tmp.png");
                    PhotoUtil.cropPhoto(Uri.fromFile(temp), activity, "erweima.png");// 裁剪图片
                    break;
                case 4:

                    PhotoUtil.cropPhoto(data.getData(), activity, "erweima.png");// 裁剪图片
                    break;
                case 5:
                    File file = new File("/sdcard/mcwypgs/photo/erweima.png");
                    // Memory and disk caching are skipped because every crop reuses the same path;
                    // a cached load would keep showing the previous image.
                    Glide.with(this).load(file).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).crossFade(1000).into(iv_erweima);
                    // upload runs after each completed crop, so encodeString always reflects the
                    // newest erweima.png.
                    upload();
                    break;
            }
        }

    }

    /**
     * 将裁剪后的二维码图片转为Base64字符串
     */
    private void upload() {
        String path = "/sdcard/mcwypgs/photo/erweima.png";
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // The decoded bitmap is re-encoded as PNG. The quality value 100 has no effect because PNG
        // is lossless.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);

//      进行Base64编码
        byte[] encode = Base64.encode(baos.toByteArray(), Base64.DEFAULT);
        // Base64.DEFAULT wraps its output with line breaks, and these are kept in the string later
        // sent as "pic".
        encodeString = new String(encode);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the camera temp file, photo.png and the cropped QR, each only if present, so a
        // later visit starts with no leftover image.
        File tmp = new File("/sdcard/mcwypgs/photo/", "tmp.png");
        if (tmp != null && tmp.exists()) {
            tmp.delete();
        }
        File photo = new File("/sdcard/mcwypgs/photo/", "photo.png");
        if (photo != null && photo.exists()) {
            photo.delete();
        }
        File erweima = new File("/sdcard/mcwypgs/photo/", "erweima.png");
        if (erweima != null && erweima.exists()) {
            erweima.delete();
        }
    }

    @Override
    public void showTip() {
        // The stored username, id and password are cleared, and the login flag set to false,
        // before the dialog appears. The session is therefore gone even if the dialog is never
        // answered.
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
            public void onClick(DialogInterface dialogInterface, int which) {
                // On confirm, this closes every tracked activity, signs out of RongIM and clears
                // its conversations (both callbacks ignore the result), and wipes shared
                // preferences. It then starts LoginActivity in a new task and finishes this
                // screen.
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
                // 清除缓存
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
