/*
 * Runs a screen where the user picks a city and supplies a photo, which is uploaded to get a
 * server path, then submits that path with the city and province. Opening the screen fetches an
 * HTML explanation into the WebView. The photo path is a chain of activity results: camera or
 * gallery, then crop to photo.png, then display, rescale to zheng.png, compress and upload.
 * Submission is only allowed once the city picker has filled the city fields and an upload
 * response has set url. Any response containing "off_line" clears the saved login and forces a
 * return to the login screen.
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
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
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
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.io.File;

import ixdafen.lingxiu.com.ixdafen.R;
import ixdafen.lingxiu.com.ixdafen.bean.WeiZhangCitysBean;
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

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * Description: 违章查询
 */

public class QueryPeccancyActivity extends BaseActivity {
    @InjectView(R.id.iv_back)
    ImageView ivBack;
    @InjectView(R.id.tv_title)
    TextView tvTitle;
    @InjectView(R.id.tv_city)
    TextView tvCity;
    @InjectView(R.id.ll_city)
    LinearLayout llCity;
    @InjectView(R.id.up_pic)
    ImageView upPic;
    @InjectView(R.id.tv_query)
    TextView tvQuery;
    @InjectView(R.id.webview)
    android.webkit.WebView webView;

    /**
     * Set only by the city picker result (request 99). submit dereferences it, relying on the
     * label check to know a city was chosen.
     */
    private WeiZhangCitysBean weiZhangCitysBean;
    /**
     * Province code and name come from the same picker result as the city bean and are sent as
     * province and provinceName.
     */
    private String sfsx;
    private String sfname;
    private PostFormBuilder pfb;
    private AlertView mAlterView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The view is inflated and injected before super.onCreate, so any base-class setup run
        // from there sees non-null view fields.
        setContentView(R.layout.activity_query_weizhang);
        ButterKnife.inject(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        tvTitle.setText("违章查询");

    }

    @Override
    protected void initdata() {
        try {
            // The value parameter is the Base64 of {"type":"2"}, and the response body is also
            // Base64, decoded before use.
            OkHttpUtils.post()
                    .url("http://www.carservice.example/appHome.do")
                    .addParams("serviceName", "chargeApp")
                    .addParams("method", "getExplain")
                    .addParams("platform", "Android")
                    .addParams("appFlag", "1")
                    .addParams("deviceIdentify", SpUtils.getString(activity, "imei"))
                    .addParams("userId", SpUtils.getString(activity, "id"))
                    .addParams("value", BASE64Util.getBase64(new JSONObject()
                            .put("type", "2")
                            .toString()))
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            showToast("联网失败,请检查网络");
                        }

                        @Override
                        public void onResponse(String response) {

                            String ss = BASE64Util.getFromBase64(response);
                            // Success and forced logout are detected by substring search over the
                            // whole decoded text, not by a parsed field. A reply with neither
                            // marker is ignored silently.
                            if (ss.contains("success")) {
                                try {
                                    JSONObject json = new JSONObject(ss);
                                    JSONObject jsonObject = json.optJSONObject("result");
                                    // The result object's content field is treated as an HTML
                                    // fragment and rendered with no base URL.
                                    String msg = jsonObject.optString("content");
                                    webView.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
                                    webView.loadDataWithBaseURL(null, msg, "text/html", "utf-8", null);
                                    webView.setWebChromeClient(new WebChromeClient());
                                    webView.getSettings().setJavaScriptEnabled(true);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else if (ss.contains("off_line")) {
                                // The server reports the session was taken over elsewhere.
                                showTip();
                            }
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initListener() {
    }

    @OnClick({R.id.iv_back, R.id.tv_query, R.id.ll_city, R.id.up_pic})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_query:
                submit();
                break;
            case R.id.ll_city:
                // Request code 99 is matched in onActivityResult, which reads the city, sfsx and
                // sfname extras.
                startActivityForResult(new Intent(activity, SelectWeiZhangCityActivity.class), 99);
                break;
            case R.id.up_pic:
                initAlertView();
                break;
        }
    }

    private void submit() {
        // The label keeps its placeholder text until a city is picked, so this guards the later
        // weiZhangCitysBean dereferences.
        if (tvCity.getText().equals("请选择")) {
            showToast("请选择城市");
        } else if (TextUtils.isEmpty(url)) {
            showToast("请先选择照片");
        } else {
            // If building the JSON throws, value stays null and the request is still sent with it.
            String value = null;
            try {
                value = BASE64Util.getBase64(new JSONObject()
                        .put("path", url)
                        .put("city", weiZhangCitysBean.getCity_code())
                        .put("cityName", weiZhangCitysBean.getCity_name())
                        .put("province", sfsx)
                        .put("provinceName", sfname)
                        .put("applyer", SpUtils.getString(activity, "name"))
                        .put("applyerId", SpUtils.getString(activity, "id"))
                        .toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            OkHttpUtils.post()
                    .url("http://www.carservice.example/appHome.do")
                    .addParams("serviceName", "weizhangApp")
                    .addParams("method", "generateWeizhangPicInfo")
                    .addParams("platform", "Android")
                    .addParams("appFlag", "1")
                    .addParams("deviceIdentify", SpUtils.getString(activity, "imei"))
                    .addParams("userId", SpUtils.getString(activity, "id"))
                    .addParams("value", value)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            showToast("联网失败,请检查网络");

                        }

                        @Override
                        public void onResponse(String response) {
                            String ss = BASE64Util.getFromBase64(response);
                            try {
                                JSONObject jsonObject = new JSONObject(ss);
                                // The server's resultMsg is shown whatever the outcome. On success
                                // the screen is replaced by the list activity, so back does not
                                // return here.
                                showToast(jsonObject.optString("resultMsg"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if (ss.contains("success")) {
                                startActivity(new Intent(activity, PeccancyListActivity.class));
                                finish();
                            } else if (ss.contains("off_line")) {
                                showTip();
                            }
                        }
                    });
        }
    }

    private void initAlertView() {
        // Action sheet with two items. Position 0 is the camera and position 1 the gallery,
        // matching the listener below.
        mAlterView = new AlertView("请选择", null, "取消", null,
                new String[]{"拍照", "从相册选取"},
                activity, AlertView.Style.ActionSheet, monItemClickListener).setCancelable(true);
        mAlterView.show();
    }

    /**
     * Both branches leave through PhotoUtil. Their results come back into onActivityResult.
     */
    OnItemClickListener monItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(Object o, int position) {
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results, including the city picker, leave all state unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    // Treated as a camera capture saved to tmp.png. Any old photo.png is deleted
                    // first so the crop writes a fresh file.
                    case 3:
                        File tempFile = new File("/sdcard/mcwypgs/photo/tmp.png");
                        File orich3 = new File("/sdcard/mcwypgs/photo/", "photo.png");
                        if (null != orich3) {
                            if (orich3.exists()) {
                                orich3.delete();
                            }
                        }
                        Uri uri = Uri.fromFile(tempFile);
                        PhotoUtil.cropPhoto(uri, activity, "photo.png");
                        break;
                    case 4:
                        // Gallery pick: the chosen content Uri is cropped into photo.png after the
                        // old copy is removed.
                        Uri originalUri = data.getData();
                        File orich4 = new File("/sdcard/mcwypgs/photo/", "photo.png");
                        if (null != orich4) {
                            if (orich4.exists()) {
                                orich4.delete();
                            }
                        }
                        PhotoUtil.cropPhoto(originalUri, activity, "photo.png");
                        log("originalUri.getPath()", originalUri.getPath());
                        break;
                    // The crop result photo.png is displayed, rescaled and saved as zheng.png,
                    // then uploaded. The old zheng.png is removed first.
                    case 5:
                        File guanyuwomen = new File("/sdcard/mcwypgs/photo/photo.png");
                        File orich5 = new File("/sdcard/mcwypgs/photo/", "zheng.png");
                        if (null != orich5) {
                            if (orich5.exists()) {
                                orich5.delete();
                            }
                        }
                        // Memory and disk caching are skipped because the file name stays the same
                        // between picks. A cached copy would otherwise show the previous photo.
                        Glide.with(this).load(guanyuwomen).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).crossFade(1000).into(upPic);
                        Bitmap bitmap = BitmapFactory.decodeFile(guanyuwomen.toString());
                        bitmap = ImageFactory.ratio(bitmap, 800f, 800f);
                        PhotoUtil.setPicToSD(activity, bitmap, "zheng.png");
                        // upload reads zheng.png from the same folder, so it must follow
                        // setPicToSD.
                        upload("zheng.png");
                        // The camera temp file is discarded only after its cropped derivative has
                        // been consumed.
                        File tempFile5 = new File("/sdcard/mcwypgs/photo/", "tmp.png");
                        if (null != tempFile5) {
                            if (tempFile5.exists()) {
                                tempFile5.delete();
                            }
                        }
                        break;
                    case 99:
                        // The extras match what the city picker returns. The label update is what
                        // unlocks submit.
                        weiZhangCitysBean = (WeiZhangCitysBean) data.getSerializableExtra("city");
                        sfsx = data.getStringExtra("sfsx");
                        sfname = data.getStringExtra("sfname");
                        tvCity.setText(weiZhangCitysBean.getCity_name());
                        break;
                    default:
                        break;
                }
        }
    }

    private int num = 0;

    /**
     * Removes only plain files from each directory that exists. Subdirectories are left in place.
     * Also resets num to 0.
     */
    private void deleteFile() {
        num = 0;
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

    private File creatOneFile, onekeynineDir;

    /**
     * Clearing url first blocks submit until this upload answers, so a path from an earlier photo
     * cannot be sent.
     */
    private void upload(String path) {
        dialog.show();
        url = null;
        // Compressed output goes to an imageFile folder under the app's external cache, created on
        // first use.
        onekeynineDir = new File(activity.getExternalCacheDir(), "imageFile");
        if (!onekeynineDir.exists()) {
            onekeynineDir.mkdirs();
        }
        Luban.with(activity)
                .setTargetDir(onekeynineDir.getAbsolutePath())
                .ignoreBy(1024)
                .load("/sdcard/mcwypgs/photo/" + path)
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(File file) {
                        // The compressed file is sent as multipart field img with a fixed file
                        // name, with 20 second connect, read and write timeouts.
                        OkHttpUtils.post()
                                .url("http://www.carservice.example/fileUpload/fileUploadWeizhangPIC.do")
                                .addFile("img", "tmp.png", file)
                                .build()
                                .connTimeOut(20000)
                                .readTimeOut(20000)
                                .writeTimeOut(20000)
                                .execute(new StringCallback() {
                                    @Override
                                    public void onError(Call call, Exception e) {
                                        // On failure the dialog closes and url stays null, so the
                                        // user must pick a photo again before submitting.
                                        log("responsesss", e.toString());
                                        dialog.close();
                                    }

                                    @Override
                                    public void onResponse(String response) {
                                        dialog.close();
                                        log("fileUploadWeizhangPIC", response);
                                        // The local compressed copies are removed once the server
                                        // has the file.
                                        deleteFile();
                                        // The body is the stored path wrapped in JSON quotes.
                                        // Stripping every double quote turns, for example,
                                        // "\"a/b.png\"" into a/b.png.
                                        url = response.replaceAll("\"", "");
                                    }
                                });
                    }

                    @Override
                    public void onError(Throwable e) {
                        dialog.close();
                    }
                }).launch();
    }

    private String url;

    @Override
    public void showTip() {
        // Credentials are wiped as soon as the dialog appears, before the user presses anything.
        SpUtils.saveString(activity, "username", null);
        SpUtils.saveString(activity, "id", null);
        SpUtils.saveString(activity, "pwd", null);
        SpUtils.saveBoolean(activity, "islogin", false);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
        dialogBuilder.setTitle("下线通知");
        dialogBuilder.setMessage("您的账户在另一个设备登录,如非本人操作，则密码可能已泄露，为了您的账号安全，请尽快修改密码");
        // The dialog cannot be dismissed, so the only exit is the relogin button.
        dialogBuilder.setCancelable(false);
        dialogBuilder.setPositiveButton("重新登录", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // All tracked activities are closed and the RongIM session is disconnected, logged
                // out and its conversations cleared. Both callbacks ignore the outcome.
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
                // A new task is requested because every activity in the stack has just been
                // finished.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
            }
        });
        AlertDialog alertDialog = dialogBuilder.create();
        // The window type is set to an ordinary application window before show.
        alertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
        alertDialog.show();
    }
}
