/*
 * Lets a user type or photograph a vehicle VIN, attach up to four extra photos and switch two
 * extra query options, then creates and pays for a query order. Picker and OCR results arrive in
 * onActivityResult, which uploads a VIN photo straight away and keeps the returned path in vinPic.
 * submit checks the input and calls upload, which compresses and posts the photos, builds the
 * Base64 JSON order payload in value, and then shows a free-use prompt or calls pay. Payment takes
 * two requests, creating the order and then paying it from balance, after which
 * QueryRecordActivity opens.
 */
package ixdafen.lingxiu.com.ixdafen.view.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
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
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import ixdafen.lingxiu.com.ixdafen.R;
import ixdafen.lingxiu.com.ixdafen.adapter.PhotoAdapter;
import ixdafen.lingxiu.com.ixdafen.bean.CarBrandBean;
import ixdafen.lingxiu.com.ixdafen.bean.OCRbean;
import ixdafen.lingxiu.com.ixdafen.bean.QueryVINResultBean;
import ixdafen.lingxiu.com.ixdafen.bean.UserBean;
import ixdafen.lingxiu.com.ixdafen.bean.YuEBean;
import ixdafen.lingxiu.com.ixdafen.service.RecognizeService;
import ixdafen.lingxiu.com.ixdafen.utils.BASE64Util;
import ixdafen.lingxiu.com.ixdafen.utils.DataCleanManager;
import ixdafen.lingxiu.com.ixdafen.utils.FileUtil;
import ixdafen.lingxiu.com.ixdafen.utils.ImageFactory;
import ixdafen.lingxiu.com.ixdafen.utils.MyUtils;
import ixdafen.lingxiu.com.ixdafen.utils.SpUtils;
import ixdafen.lingxiu.com.ixdafen.utils.ToastUtil;
import ixdafen.lingxiu.com.ixdafen.utils.VinUtil;
import ixdafen.lingxiu.com.ixdafen.view.ActivityCollector;
import ixdafen.lingxiu.com.ixdafen.view.BaseActivity;

import me.iwf.photopicker.utils.PhotoPickerIntent;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * The activity, dialog, showToast and log members used throughout are inherited, not declared
 * here. dialog is the progress indicator that the upload and OCR flows show and close.
 */
public class QueryVINActivity extends BaseActivity {

    @InjectView(R.id.iv_back)
    ImageView ivBack;
    @InjectView(R.id.tv_title)
    TextView tvTitle;
    @InjectView(R.id.tv_chejiahao)
    EditText tvChejiahao;
    @InjectView(R.id.iv_paizhao)
    ImageView ivPaizhao;
    @InjectView(R.id.tv_upload)
    TextView tvUpload;
    @InjectView(R.id.recyclerview)
    RecyclerView recyclerView;
    @InjectView(R.id.tv_query)
    TextView tvQuery;
    /**
     * Holds the parsed order-creation reply. It is set before either PayMoney reads the order id
     * from it, and the price prompt reads the amount from it.
     */
    private QueryVINResultBean qvbean;
    PhotoAdapter photoAdapter;
    /**
     * Request codes for startActivityForResult. Code 1 is used for the four-photo picker behind
     * tv_upload, 3 for the single VIN photo and 106 for the OCR capture. onActivityResult also
     * matches the literal codes 23 and 24.
     */
    private static final int REQUEST_CODE_PERMISSION_PHOTO_PICKER = 1;
    private static final int REQUEST_CODE_PHOTO_PREVIEW = 2;
    private static final int REQUEST_CODE_GENERAL_BASIC = 106;
    private static final int REQUEST_CODE_CHOOSE_PHOTO = 3;
    private CarBrandBean.ResultBean.ResponseBean responseBean;
    /**
     * Cache folder for the compressed VIN photo, while onekeynineDir holds the compressed extra
     * photos. deleteFile empties both after the matching upload has answered.
     */
    private File creatOneFile;
    private File onekeynineDir;
    private List<String> list;
    //上传列表
    ArrayList<String> selectedPhotos = new ArrayList<String>();
    /**
     * Paths returned by the extra-photo upload, cleared and refilled from each reply. They are
     * sent as pic1 to pic4 only when there are exactly four.
     */
    ArrayList<String> selectedPhotourls = new ArrayList<>();
    @InjectView(R.id.iv_upload_vin)
    ImageView ivUploadVin;
    /**
     * Multipart builder created fresh on the worker thread for each upload. The compression
     * callbacks add one img part per photo to it before the request is sent.
     */
    private PostFormBuilder pfb;
    @InjectView(R.id.ll_baoxianchaxun)
    LinearLayout llBaoXianChaXun;
    @InjectView(R.id.iv_check_baoxian)
    ImageView ivCheckBaoXian;
    @InjectView(R.id.ll_weizhangchaxun)
    LinearLayout llWeiZhangChaXun;
    @InjectView(R.id.iv_check_weizhang)
    ImageView ivCheckWeiZhang;
    @InjectView(R.id.webview)
    android.webkit.WebView webView;
    /**
     * Toggle state of the insurance and violation options, 0 for off and 1 for on. upload allows a
     * free query only when both are 0.
     */
    int num01 = 0;
    int num02 = 0;
    /**
     * Base64 order payload built in upload and sent by both order-creation requests, so it must be
     * set before pay or the free-prompt confirm runs.
     */
    String value = null;
    /**
     * Server path of the uploaded VIN photo, with the JSON brackets and quotes removed. It stays
     * null until that upload answers, and submit accepts it instead of a typed VIN.
     */
    private String vinPic = null;
    private String vin = null;
    /**
     * Sent as "1" or "0" once its option has been toggled. While still null, org.json's put drops
     * the key, so an untouched option is absent from the payload.
     */
    private String isWithInsurance = null;
    private String isWithWeizhang = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_query_vin);
        ButterKnife.inject(this);
        list = new ArrayList<>();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        tvTitle.setText("维保查询");
        // The VIN photo preview stays hidden until onActivityResult receives a picked VIN photo.
        ivUploadVin.setVisibility(View.GONE);
        // The adapter is given selectedPhotos itself, so onActivityResult only has to refill that
        // list and call notifyDataSetChanged for the grid of four columns to update.
        photoAdapter = new PhotoAdapter(this, selectedPhotos);
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));
        recyclerView.setAdapter(photoAdapter);
        // A stored isFree of "1" hides tv_upload. submit reads that visibility to choose its free
        // branch, where extra photos are never asked for or confirmed.
        String isFree = SpUtils.getString(activity, "isFree");
        if ("1".equals(isFree)) {
            tvUpload.setVisibility(View.GONE);
        } else {
            tvUpload.setVisibility(View.VISIBLE);
        }
        MyUtils.setEditextWatcher(tvChejiahao);
    }

    @Override
    protected void initdata() {
        try {
            // Loads the explanatory HTML shown at the bottom of the screen. The value parameter is
            // Base64 of {"type":"0"}, and the JSONException catch only covers that put.
            OkHttpUtils.post().url("http://www.carquery.example/appHome.do").
                    addParams("serviceName", "chargeApp").
                    addParams("method", "getExplain").
                    addParams("platform", "Android").
                    addParams("appFlag", "1").
                    addParams("deviceIdentify", SpUtils.getString(activity, "imei")).
                    addParams("userId", SpUtils.getString(activity, "id")).
                    addParams("value", BASE64Util.getBase64(new JSONObject().put("type", "0").toString())).
                    build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e) {
                    showToast("联网失败,请检查网络");
                }

                @Override
                public void onResponse(String response) {
                    // Replies from the app-home endpoint arrive Base64-encoded and are decoded
                    // before any check, the same pattern every order and payment call below
                    // follows.
                    String result2 = BASE64Util.getFromBase64(response);
                    if (result2.contains("success")) {
                        try {
                            JSONObject jb = new JSONObject(result2);
                            // The content string of the result object is rendered as HTML with
                            // JavaScript enabled, normal text size and a null base URL.
                            JSONObject jobject = jb.optJSONObject("result");
                            String msg = jobject.optString("content");
                            webView.getSettings().setJavaScriptEnabled(true);
                            webView.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
                            webView.loadDataWithBaseURL(null, msg, "text/html", "utf-8", null);
                            webView.setWebChromeClient(new WebChromeClient());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else if (result2.contains("off_line")) {
                        showTip();
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            // Refreshes the user record, with a 5000 ms connect timeout, to learn how many free
            // queries remain.
            OkHttpUtils.post().url("http://www.carquery.example/appHome.do").
                    addParams("serviceName", "appraiserApp").
                    addParams("method", "refreshApprasier").
                    addParams("platform", "Android").
                    addParams("appFlag", "1").
                    addParams("deviceIdentify", SpUtils.getString(activity, "imei")).
                    addParams("userId", SpUtils.getString(activity, "id")).
                    addParams("value", BASE64Util.getBase64(new JSONObject().put("id", SpUtils.getString(activity, "id")).toString())).
                    build()
                    .connTimeOut(5000)
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            showToast("联网失败,请检测网络");
                        }

                        @Override
                        public void onResponse(String response) {
                            String result2 = BASE64Util.getFromBase64(response);
                            Gson gson = new Gson();
                            UserBean bean = gson.fromJson(result2, UserBean.class);
                            if (bean.getResultCode().equals("success")) {
                                // Stored as text. If getFreeTimes returns null, the concatenation
                                // saves the string "null", which upload treats the same as "0" or
                                // empty.
                                SpUtils.saveString(activity, "freetimes", bean.getResult().getFreeTimes() + "");
                            }
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    //判断下线操作
    @Override
    public void showTip() {
        // Clears the saved username, id and password and sets islogin to false before the dialog
        // is built, so the stored login is gone whether or not the button is pressed.
        SpUtils.saveString(activity, "username", null);
        SpUtils.saveString(activity, "id", null);
        SpUtils.saveString(activity, "pwd", null);
        SpUtils.saveBoolean(activity, "islogin", false);
        android.app.AlertDialog.Builder dialogBuilder = new android.app.AlertDialog.Builder(activity);
        dialogBuilder.setTitle("下线通知");
        dialogBuilder.setMessage("您的账户在另一个设备登录,如非本人操作，则密码可能已泄露，为了您的账号安全，请尽快修改密码");
        // Not cancelable, so back or an outside tap cannot dismiss it, leaving the relogin button
        // as the only way out.
        dialogBuilder.setCancelable(false);
        dialogBuilder.setPositiveButton("重新登录", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // In order, closes every activity tracked by ActivityCollector, disconnects and
                // logs out of RongIM, starts clearing conversations with the result ignored, wipes
                // shared preferences, then opens LoginActivity in a new task and finishes this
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
                DataCleanManager.cleanSharedPreference(activity);
                Intent intent = new Intent(activity, LoginActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
            }
        });
        android.app.AlertDialog alertDialog = dialogBuilder.create();
        // Sets the dialog window to the ordinary application window type before it is shown.
        alertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
        alertDialog.show();
    }

    @Override
    protected void initListener() {
        // Tapping the VIN preview opens the same one-photo picker as the camera button, so a new
        // pick goes through REQUEST_CODE_CHOOSE_PHOTO and replaces vinPic.
        ivUploadVin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhotoPickerIntent intent = new PhotoPickerIntent(activity);
                intent.setPhotoCount(1);
                startActivityForResult(intent, REQUEST_CODE_CHOOSE_PHOTO);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Resets the compressed-photo counter, then deletes plain files, but not subfolders, in both
     * compression folders. A folder that is null or not yet created is skipped.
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

    /**
     * Receives every bound click. The two insurance cases and the two violation cases run the same
     * code, so each row and its check icon behave alike.
     */
    @OnClick({R.id.iv_back, R.id.tv_query, R.id.iv_paizhao, R.id.tv_upload, R.id.ll_baoxianchaxun, R.id.iv_check_baoxian, R.id.ll_weizhangchaxun, R.id.iv_check_weizhang})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_query:

                submit();
                break;
            case R.id.iv_paizhao:
                // The camera button asks for one photo under code 3 for the VIN image, while
                // tv_upload below allows up to four under code 1 for the extra photos.
                PhotoPickerIntent intent2 = new PhotoPickerIntent(this);
                intent2.setPhotoCount(1);
                startActivityForResult(intent2, REQUEST_CODE_CHOOSE_PHOTO);
                break;
            case R.id.tv_upload:
                PhotoPickerIntent intent3 = new PhotoPickerIntent(this);
                intent3.setPhotoCount(4);
                startActivityForResult(intent3, REQUEST_CODE_PERMISSION_PHOTO_PICKER);
                break;
            case R.id.ll_baoxianchaxun:
                // Flips num01 and mirrors it in isWithInsurance, the icon's selected state and the
                // row colour: off to on gives "1", selected and hui8, while on to off gives "0",
                // unselected and white.
                if (num01 == 0) {
                    num01 = 1;
                    isWithInsurance = "1";
                    ivCheckBaoXian.setSelected(true);
                    llBaoXianChaXun.setBackgroundColor(getResources().getColor(R.color.hui8));
                } else {
                    num01 = 0;
                    isWithInsurance = "0";
                    ivCheckBaoXian.setSelected(false);
                    llBaoXianChaXun.setBackgroundColor(getResources().getColor(R.color.white));
                }
                break;
            case R.id.iv_check_baoxian:
                if (num01 == 0) {
                    num01 = 1;
                    isWithInsurance = "1";
                    ivCheckBaoXian.setSelected(true);
                    llBaoXianChaXun.setBackgroundColor(getResources().getColor(R.color.hui8));
                } else {
                    num01 = 0;
                    isWithInsurance = "0";
                    ivCheckBaoXian.setSelected(false);
                    llBaoXianChaXun.setBackgroundColor(getResources().getColor(R.color.white));
                }
                break;
            case R.id.ll_weizhangchaxun:
                // The violation option can be toggled only once a VIN photo has uploaded or extra
                // photos are selected. Otherwise a toast refuses it and num02 keeps its value.
                if (TextUtils.isEmpty(vinPic) && selectedPhotos.size() == 0) {
                    ToastUtil.showMessage(activity, "上传图片才能查询违章记录！");
                } else {
                    if (num02 == 0) {
                        num02 = 1;
                        isWithWeizhang = "1";
                        ivCheckWeiZhang.setSelected(true);
                        llWeiZhangChaXun.setBackgroundColor(getResources().getColor(R.color.hui8));
                    } else {
                        num02 = 0;
                        isWithWeizhang = "0";
                        ivCheckWeiZhang.setSelected(false);
                        llWeiZhangChaXun.setBackgroundColor(getResources().getColor(R.color.white));
                    }
                }
                break;
            case R.id.iv_check_weizhang:
                if (TextUtils.isEmpty(vinPic) && selectedPhotos.size() == 0) {
                    ToastUtil.showMessage(activity, "上传图片才能查询违章记录！");
                } else {
                    if (num02 == 0) {
                        num02 = 1;
                        isWithWeizhang = "1";
                        ivCheckWeiZhang.setSelected(true);
                        llWeiZhangChaXun.setBackgroundColor(getResources().getColor(R.color.hui8));
                    } else {
                        num02 = 0;
                        isWithWeizhang = "0";
                        ivCheckWeiZhang.setSelected(false);
                        llWeiZhangChaXun.setBackgroundColor(getResources().getColor(R.color.white));
                    }
                }
                break;
        }
    }

    /**
     * Checks the input before upload. The rules depend on whether tv_upload is visible, which
     * initView set from the isFree flag.
     */
    private void submit() {
        vin = tvChejiahao.getText().toString().trim();
        // Free branch: a typed VIN that passes VinUtil.isLegal, or an uploaded VIN photo when
        // nothing is typed, is enough, and no photo count is checked.
        if (tvUpload.getVisibility() == View.GONE) {
            if (TextUtils.isEmpty(vin)) {
                if (TextUtils.isEmpty(vinPic)) {
                    showToast("请先上传VIN照片或输入VIN");
                } else {
                    upload();
                }
            } else {
                if (!VinUtil.isLegal(vin)) {
                    showToast("VIN格式错误");
                } else {
                    upload();
                }
            }

        } else if (tvUpload.getVisibility() == View.VISIBLE) {
            // Paid branch: a typed but malformed VIN stops here, so every later isLegal check in
            // this branch sees either an empty or a legal VIN.
            if (!TextUtils.isEmpty(vin) && !VinUtil.isLegal(vin)) {
                showToast("VIN格式错误");
                return;
            }
            // Exactly four photos go straight to upload. Any other count asks for confirmation
            // first, so two photos with no VIN show the dialog and upload only after the positive
            // button.
            if (selectedPhotos.size() != 4) {
                // With no extra photos, a typed VIN or an uploaded VIN photo is still required
                // before the confirmation dialog is offered.
                if (selectedPhotos.size() == 0) {
                    if (TextUtils.isEmpty(vin)) {
                        if (TextUtils.isEmpty(vinPic)) {
                            showToast("请先上传VIN照片或输入VIN");
                        } else {
                            AlertDialog.Builder adb = new AlertDialog.Builder(activity);
                            adb.setTitle("您选择的图片数量未达到免费要求,是否继续?");
                            adb.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    upload();
                                }
                            });
                            adb.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            adb.show();
                        }
                    } else {
                        if (!VinUtil.isLegal(vin)) {
                            showToast("VIN格式错误");
                        } else {
                            AlertDialog.Builder adb = new AlertDialog.Builder(activity);
                            adb.setTitle("您选择的图片数量未达到免费要求,是否继续?");
                            adb.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    upload();
                                }
                            });
                            adb.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            adb.show();
                        }
                    }

                } else {
                    AlertDialog.Builder adb = new AlertDialog.Builder(activity);
                    adb.setTitle("您选择的图片数量未达到免费要求,是否继续?");
                    adb.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            if (selectedPhotos.size() == 0) {
                                showToast("请先上传VIN照片或输入VIN");
                            } else {
                                upload();
                            }
                        }
                    });
                    adb.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    adb.show();
                }

            } else {
                upload();
            }
        }

    }

    //多图片上传
    private int num = 0;

    /**
     * Shows the progress dialog and does the rest on a new thread. Whichever callback ends the
     * flow closes the dialog. The number of paths in the upload reply decides whether pic1 to pic4
     * go into value.
     */
    private void upload() {
        // count of compressed photos starts over for every upload attempt
        num = 0;
        dialog.show();
        new Thread() {
            @Override
            public void run() {
                super.run();
                // A new builder for each attempt, so parts added during an earlier try are not
                // sent again.
                pfb = OkHttpUtils.post();
                if (selectedPhotos != null && selectedPhotos.size() > 0) {
                    // Compressed copies go to an imageFile folder under the external cache
                    // directory, which is created if missing.
                    onekeynineDir = new File(activity.getExternalCacheDir(), "imageFile");
                    if (!onekeynineDir.exists()) {
                        onekeynineDir.mkdirs();
                    }
                    // Luban compresses each selected path and calls onSuccess once per photo.
                    // Images under its ignoreBy size of 1024 are passed on without compression.
                    Luban.with(activity)
                            .load(selectedPhotos)
                            .ignoreBy(1024)
                            .setTargetDir(onekeynineDir.getAbsolutePath())
                            .setCompressListener(new OnCompressListener() {
                                @Override
                                public void onStart() {
                                }

                                @Override
                                public void onSuccess(File file) {
                                    // Every part uses the form name img and the file name img.png,
                                    // whatever the source format.
                                    pfb.addFile("img", "img.png", file);
                                    num++;
                                    // The request is sent only when the counter reaches the list
                                    // size. For example, with three photos the third onSuccess
                                    // posts all three parts together.
                                    if (num == selectedPhotos.size()) {
                                        pfb.url("http://www.carquery.example/fileUpload/fileUploadVINPIC.do").build()
                                                .connTimeOut(20000)
                                                .readTimeOut(20000)
                                                .writeTimeOut(20000)
                                                .execute(new StringCallback() {
                                                    @Override
                                                    public void onError(Call call, Exception e) {
                                                        // On a network failure the dialog closes and no
                                                        // order is built, and the compressed copies stay in
                                                        // the cache until the next deleteFile.
                                                        log("fileUploadVINPIC", e.toString());
                                                        showToast("联网失败,请检查网络");
                                                        dialog.close();
                                                    }

                                                    @Override
                                                    public void onResponse(String response) {
                                                        log("fileUploadVINPIC", response);
                                                        selectedPhotourls.clear();
                                                        try {
                                                            // The reply is read as a JSON array of path strings.
                                                            // A reply that is not an array throws JSONException,
                                                            // which shows the retry toast instead of building an
                                                            // order.
                                                            JSONArray ja = new JSONArray(response);
                                                            if (ja != null) {
                                                                for (int i = 0; i < ja.length(); i++) {
                                                                    selectedPhotourls.add(ja.get(i).toString());
                                                                }
                                                            }
                                                            // Compressed copies are deleted as soon as the array
                                                            // has been read, however many paths it held.
                                                            deleteFile();
                                                            // Only exactly four returned paths are sent as pic1
                                                            // to pic4. Any other count sends vin, vinPic,
                                                            // appraiserId and the two option flags without
                                                            // picture fields.
                                                            if (selectedPhotourls.size() == 4) {
                                                                value = new JSONObject().put("vin", vin)
                                                                        .put("vinPic", vinPic)
                                                                        .put("appraiserId", SpUtils.getString(activity, "id"))
                                                                        .put("isWithInsurance", isWithInsurance)
                                                                        .put("isWithWeizhang", isWithWeizhang)
                                                                        .put("pic1", selectedPhotourls.get(0))
                                                                        .put("pic2", selectedPhotourls.get(1))
                                                                        .put("pic3", selectedPhotourls.get(2))
                                                                        .put("pic4", selectedPhotourls.get(3))
                                                                        .toString();
                                                            } else {
                                                                value = new JSONObject().put("vin", vin)
                                                                        .put("vinPic", vinPic)
                                                                        .put("appraiserId", SpUtils.getString(activity, "id"))
                                                                        .put("isWithInsurance", isWithInsurance)
                                                                        .put("isWithWeizhang", isWithWeizhang)
                                                                        .toString();
                                                            }
                                                            // From here on value holds the encoded JSON, which
                                                            // pay and the free-prompt confirm send as their
                                                            // value parameter.
                                                            value = BASE64Util.getBase64(value);
                                                            // With neither option on, the stored freetimes
                                                            // decides: "0", "null" or empty goes to pay, while
                                                            // any other value, such as "2", shows the free-use
                                                            // prompt. With either option on, pay always runs.
                                                            if (num01 == 0 && num02 == 0) {
                                                                if ("0".equals(SpUtils.getString(activity, "freetimes")) || "null".equals(SpUtils.getString(activity, "freetimes"))
                                                                        || TextUtils.isEmpty(SpUtils.getString(activity, "freetimes"))) {
                                                                    pay();
                                                                } else {
                                                                    initAlertView();
                                                                }
                                                            } else {
                                                                pay();
                                                            }
                                                        } catch (JSONException e) {
                                                            e.printStackTrace();
                                                            showToast("上传失败,请重试");
                                                        }
                                                        // Closes the progress dialog after both a parsed
                                                        // reply and a failed parse.
                                                        dialog.close();
                                                    }
                                                });
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {
                                    // A compression error closes the dialog. The counter then
                                    // never reaches the list size, so nothing is posted, even for
                                    // photos that already succeeded.
                                    dialog.close();
                                    showToast("图片压缩失败,请重试");
                                }
                            }).launch();
                } else {
                    // Reached when selectedPhotos is empty, so this loop adds no files and the
                    // post carries no img parts. The reply handling matches the compressed path
                    // except that no cache files are deleted.
                    for (String string : selectedPhotos) {
                        pfb.addFile("img", "img.png", ImageFactory.losslessScale(string, 20));
                    }
                    pfb.url("http://www.carquery.example/fileUpload/fileUploadVINPIC.do").build()
                            .connTimeOut(20000)
                            .readTimeOut(20000)
                            .writeTimeOut(20000)
                            .execute(new StringCallback() {
                                @Override
                                public void onError(Call call, Exception e) {
                                    log("fileUploadVINPIC", e.toString());
                                    showToast("联网失败,请检查网络");
                                    dialog.close();
                                }

                                @Override
                                public void onResponse(String response) {
                                    log("fileUploadVINPIC", response);
                                    selectedPhotourls.clear();
                                    try {
                                        JSONArray ja = new JSONArray(response);
                                        if (ja != null) {
                                            for (int i = 0; i < ja.length(); i++) {
                                                selectedPhotourls.add(ja.get(i).toString());
                                            }
                                        }
                                        if (selectedPhotourls.size() == 4) {
                                            value = new JSONObject().put("vin", vin)
                                                    .put("vinPic", vinPic)
                                                    .put("appraiserId", SpUtils.getString(activity, "id"))
                                                    .put("isWithInsurance", isWithInsurance)
                                                    .put("isWithWeizhang", isWithWeizhang)
                                                    .put("pic1", selectedPhotourls.get(0))
                                                    .put("pic2", selectedPhotourls.get(1))
                                                    .put("pic3", selectedPhotourls.get(2))
                                                    .put("pic4", selectedPhotourls.get(3))
                                                    .toString();
                                        } else {
                                            value = new JSONObject().put("vin", vin)
                                                    .put("vinPic", vinPic)
                                                    .put("appraiserId", SpUtils.getString(activity, "id"))
                                                    .put("isWithInsurance", isWithInsurance)
                                                    .put("isWithWeizhang", isWithWeizhang)
                                                    .toString();
                                        }
                                        value = BASE64Util.getBase64(value);
                                        if (num01 == 0 && num02 == 0) {
                                            if ("0".equals(SpUtils.getString(activity, "freetimes")) || "null".equals(SpUtils.getString(activity, "freetimes"))
                                                    || TextUtils.isEmpty(SpUtils.getString(activity, "freetimes"))) {
                                                pay();
                                            } else {
                                                initAlertView();
                                            }
                                        } else {
                                            pay();
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        showToast("上传失败,请重试");
                                    }
                                    dialog.close();
                                }
                            });
                }

            }
        }.start();
    }

    /**
     * Shared by the free-use prompt and the price prompt, so each listener dismisses whichever of
     * the two was assigned last.
     */
    private AlertView mAlterView;

    /**
     * Handles the free-use prompt. Positions follow the button array in initAlertView: 0 is 取消,
     * which only dismisses, and 1 is 确定, which dismisses and starts Pay.
     */
    OnItemClickListener monItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(Object o, int position) {
            switch (position) {
                case 0:
                    mAlterView.dismiss();
                    break;
                case 1:
                    mAlterView.dismiss();
                    Pay();
                    break;
            }

        }

        // Creates the order from value and, on success, pays it from balance at once without
        // showing a price. off_line goes to showTip, and any other reply shows its resultMsg.
        private void Pay() {
            //先创建订单
            OkHttpUtils.post().url("http://www.carquery.example/appHome.do").
                    addParams("serviceName", "chaShopOrderApp").
                    addParams("method", "createChaShopVinOrder").
                    addParams("platform", "Android").
                    addParams("appFlag", "1").
                    addParams("deviceIdentify", SpUtils.getString(activity, "imei")).
                    addParams("userId", SpUtils.getString(activity, "id")).
                    addParams("value", value).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e) {
                    showToast("联网失败,请检查网络");
                }

                @Override
                public void onResponse(String response) {
                    String result2 = BASE64Util.getFromBase64(response);
                    // A substring test on the decoded reply, so success appearing anywhere in it
                    // counts.
                    if (result2.contains("success")) {
                        Gson gson = new Gson();
                        qvbean = gson.fromJson(result2, QueryVINResultBean.class);
                        //再支付
                        PayMoney();
                    } else if (result2.contains("off_line")) {
                        showTip();
                    } else {
                        try {
                            JSONObject jb = new JSONObject(result2);
                            showToast(jb.optString("resultMsg"));

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }

                // Builds a second payload, Base64 of userId and the order id from qvbean, for the
                // balance payment. Success opens QueryRecordActivity and finishes this screen,
                // while failure shows the server's resultMsg.
                private void PayMoney() {
                    String userId = SpUtils.getString(activity, "id");
                    try {
                        // This local value hides the activity field of the same name, so the order
                        // payload in the field is left as it was.
                        String value = new JSONObject().put("userId", userId)
                                .put("orderId", qvbean.getResult().getId()).toString();
                        value = BASE64Util.getBase64(value);
                        OkHttpUtils.post().url("http://www.carquery.example/appHome.do").
                                addParams("serviceName", "balancePayApp").
                                addParams("method", "chaShopOrderBanlancePay").
                                addParams("platform", "Android").
                                addParams("appFlag", "1").
                                addParams("deviceIdentify", SpUtils.getString(activity, "imei")).
                                addParams("userId", SpUtils.getString(activity, "id")).
                                addParams("value", value).build().connTimeOut(5000).execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e) {
                                // A failed payment request is only logged, with no toast, and the
                                // screen stays open.
                                log("getPayStr", e.toString());
                            }

                            @Override
                            public void onResponse(String response) {
                                String result2 = BASE64Util.getFromBase64(response);
                                log("response", result2);
                                Gson gson = new Gson();
                                YuEBean yuEBean = gson.fromJson(result2, YuEBean.class);
                                //                 用余额支付
                                if ("success".equals(yuEBean.getResultCode())) {
                                    ToastUtil.showMessage(QueryVINActivity.this, "vin查询订单创建成功");
                                    startActivity(new Intent(QueryVINActivity.this, QueryRecordActivity.class));
                                    finish();
                                } else {

                                    ToastUtil.showMessage(QueryVINActivity.this, yuEBean.getResultMsg());
                                }
                            }
                        });
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            });
        }
    };

    /**
     * Free-use prompt whose message contains the stored freetimes text, for example "2" as 剩余2次.
     * Its two buttons are handled by monItemClickListener above.
     */
    private void initAlertView() {
        mAlterView = new AlertView("温馨提示", "本次免费(剩余" + SpUtils.getString(activity, "freetimes") + "次)", null, null,
                new String[]{"取消", "确定"},
                activity, AlertView.Style.Alert, monItemClickListener).setCancelable(true);
        mAlterView.show();
    }


    /**
     * Creates the order first. Its reply carries the price, which the callback's own prompt shows
     * before balance payment. Used when no free query is left or an extra option is on.
     */
    public void pay() {
        //先创建订单
        OkHttpUtils.post().url("http://www.carquery.example/appHome.do").
                addParams("serviceName", "chaShopOrderApp").
                addParams("method", "createChaShopVinOrder").
                addParams("platform", "Android").
                addParams("appFlag", "1").
                addParams("deviceIdentify", SpUtils.getString(activity, "imei")).
                addParams("userId", SpUtils.getString(activity, "id")).
                addParams("value", value).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                showToast("联网失败,请检查网络");
            }

            @Override
            public void onResponse(String response) {
                String result2 = BASE64Util.getFromBase64(response);
                // On success qvbean is assigned before the prompt, because both the price text and
                // PayMoney read it.
                if (result2.contains("success")) {
                    Gson gson = new Gson();
                    qvbean = gson.fromJson(result2, QueryVINResultBean.class);
                    //再支付
                    initAlertView();
                } else if (result2.contains("off_line")) {
                    showTip();
                } else {
                    try {
                        JSONObject jb = new JSONObject(result2);
                        showToast(jb.optString("resultMsg"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }

            // This field and the initAlertView below belong to the callback object and hide the
            // activity's members of the same names. The unqualified initAlertView call above
            // therefore shows the price prompt, not the free-use one.
            OnItemClickListener monItemClickListener = new OnItemClickListener() {
                @Override
                public void onItemClick(Object o, int position) {
                    switch (position) {
                        case 0:
                            mAlterView.dismiss();
                            break;
                        case 1:
                            mAlterView.dismiss();
                            PayMoney();
                            break;
                    }

                }

                private void PayMoney() {
                    String userId = SpUtils.getString(activity, "id");
                    try {
                        String value = new JSONObject().put("userId", userId)
                                .put("orderId", qvbean.getResult().getId()).toString();
                        value = BASE64Util.getBase64(value);
                        OkHttpUtils.post().url("http://www.carquery.example/appHome.do").
                                addParams("serviceName", "balancePayApp").
                                addParams("method", "chaShopOrderBanlancePay").
                                addParams("platform", "Android").
                                addParams("appFlag", "1").
                                addParams("deviceIdentify", SpUtils.getString(activity, "imei")).
                                addParams("userId", SpUtils.getString(activity, "id")).
                                addParams("value", value).build().connTimeOut(5000).execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e) {
                                log("getPayStr", e.toString());
                            }

                            @Override
                            public void onResponse(String response) {
                                String result2 = BASE64Util.getFromBase64(response);
                                log("response", result2);
                                Gson gson = new Gson();
                                YuEBean yuEBean = gson.fromJson(result2, YuEBean.class);
                                //                 用余额支付
                                if ("success".equals(yuEBean.getResultCode())) {
                                    ToastUtil.showMessage(QueryVINActivity.this, "vin查询订单创建成功");
                                    startActivity(new Intent(QueryVINActivity.this, QueryRecordActivity.class));
                                    finish();
                                } else {

                                    // Unlike the free path, a failed payment here shows a fixed
                                    // failure message instead of the server's resultMsg.
                                    ToastUtil.showMessage(QueryVINActivity.this, "vin查询订单创建失败");
                                }
                            }
                        });
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            };

            private void initAlertView() {
                // Price prompt: the message is the yen sign, qvbean's payMoney and 元, so a
                // payMoney of 30 reads "￥ 30元". Position 1 pays and position 0 only dismisses.
                mAlterView = new AlertView("需要缴纳查询费用", "￥ " + qvbean.getResult().getPayMoney() + "元",
                        null, null, new String[]{"取消", "确定"}, activity,
                        AlertView.Style.Alert, monItemClickListener).setCancelable(true);
                mAlterView.show();
            }


        });
    }


    /**
     * Checks each request code in turn. The codes 106, 23, 1, 3 and 24 are all different, so one
     * result runs at most one block.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // OCR result: the saved capture is recognized, and the first recognized line that cleans
        // up to 17 characters becomes the typed VIN.
        if (requestCode == REQUEST_CODE_GENERAL_BASIC && resultCode == RESULT_OK) {
            dialog.show();
            RecognizeService.recGeneralBasic(FileUtil.getSaveFile(activity.getApplicationContext()).getAbsolutePath(),
                    new RecognizeService.ServiceListener() {

                        @Override
                        public void onResult(String result) {
                            dialog.close();
                            Log.e("onActivityResult", "onResult: " + result);
                            Gson gson = new Gson();
                            OCRbean bean = gson.fromJson(result, OCRbean.class);
                            List<OCRbean.WordsResultBean> data = bean.getWords_result();
                            if (data != null) {
                                for (int i = 0; i < data.size(); i++) {
                                    String words = data.get(i).getWords();
                                    // Keeps only ASCII letters and digits and uppercases them, so
                                    // "lsvab 1234-5678901x" becomes "LSVAB12345678901X", 17
                                    // characters, which is set and ends the scan. Any other length
                                    // clears the field and the scan goes on.
                                    String replace = words.replaceAll("[^0-9a-zA-Z]", "").toUpperCase();

                                    if (replace.length() == 17) {
                                        tvChejiahao.setText(replace);
                                        break;
                                    } else {
                                        tvChejiahao.setText("");
                                    }

                                }
                            }
                        }
                    });
        }
        if (requestCode == 23 && resultCode == RESULT_OK) {
            // Stores the item from the city extra in responseBean.
            responseBean = (CarBrandBean.ResultBean.ResponseBean) data.getSerializableExtra("city");
            if ("0".equals(responseBean.getIs_need_engine_number())) {
            }
        }
        // A multi-photo pick replaces selectedPhotos entirely. A result without a list still
        // clears it, and the shared adapter then redraws.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_PERMISSION_PHOTO_PICKER) {
            List<String> photos = null;
            if (data != null) {
                photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
            }
            selectedPhotos.clear();
            if (photos != null) {
                selectedPhotos.addAll(photos);
            }
            photoAdapter.notifyDataSetChanged();
        }
        // VIN photo pick: the preview is shown, the first path is compressed into imageFile1 and
        // uploaded on its own, and vinPic is set from the reply.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_CHOOSE_PHOTO) {
            List<String> photos = null;
            if (data != null) {
                ivUploadVin.setVisibility(View.VISIBLE);
                photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
            }
            dialog.show();
            // Final copy, so the upload callback can load the original picked file into the
            // preview.
            final List<String> finalPhotos = photos;
            creatOneFile = new File(activity.getExternalCacheDir(), "imageFile1");
            if (!creatOneFile.exists()) {
                creatOneFile.mkdirs();
            }
            Luban.with(activity)
                    .setTargetDir(creatOneFile.getAbsolutePath())
                    .ignoreBy(1024)
                    .load(photos.get(0))
                    .setCompressListener(new OnCompressListener() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onSuccess(File file) {
                            OkHttpUtils.post().url("http://www.carquery.example/fileUpload/fileUploadVIN.do")
                                    .addFile("img", "img.png", file).build().connTimeOut(20000)
                                    .readTimeOut(20000)
                                    .writeTimeOut(20000)
                                    .execute(new StringCallback() {
                                        @Override
                                        public void onError(Call call, Exception e) {

                                            showToast("联网失败,请检查网络");
                                            Log.e("Exception", "onError: " + e.toString());
                                            dialog.close();
                                        }

                                        @Override
                                        public void onResponse(String response) {
                                            // The preview shows the picked original, not the
                                            // compressed copy that deleteFile removes right after.
                                            Glide.with(activity).load(new File(finalPhotos.get(0)))
                                                    .into(ivUploadVin);
                                            Log.e("fileUploadVIN", "onResponse: " + response);
                                            dialog.close();
                                            deleteFile();
                                            // Removes square brackets and double quotes from the
                                            // raw reply, so ["img/a.png"] becomes img/a.png and
                                            // ["a","b"] would become a,b.
                                            vinPic = (response.replaceAll("[\\[\\]\"\"]", ""));
                                            log("vinPic", vinPic);
                                        }
                                    });

                        }

                        @Override
                        public void onError(Throwable e) {
                            // A compression failure only closes the dialog, and vinPic keeps its
                            // earlier value.
                            dialog.close();
                        }
                    }).launch();
        }
        // Result code 24 with RESULT_OK closes this screen as well.
        if (resultCode == RESULT_OK && requestCode == 24) {
            finish();
        }
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

}
