/*
 * Lets a user type or photograph a vehicle VIN, optionally attach up to four extra photos and opt
 * into insurance and violation checks, then creates a VIN query order on the server and pays it.
 * initdata fetches an explanation text and a free-upload flag that hides or shows tvUpload. submit
 * reads that visibility to choose between VIN-only validation and the four-photo rules. upload
 * sends the picked photos, then sends the order as a Base64-encoded JSON value, then either pays
 * from balance at once or opens PayActivity with request code 24. Camera and crop results handled
 * in onActivityResult end in upload(name), which stores the returned picture address in vinPic and
 * url for the later order, and any answer containing off_line calls showTip to log the user out.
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
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.util.Log;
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
import ixdafen.lingxiu.com.ixdafen.bean.YuEBean;
import ixdafen.lingxiu.com.ixdafen.service.RecognizeService;
import ixdafen.lingxiu.com.ixdafen.utils.BASE64Util;
import ixdafen.lingxiu.com.ixdafen.utils.DataCleanManager;
import ixdafen.lingxiu.com.ixdafen.utils.FileUtil;
import ixdafen.lingxiu.com.ixdafen.utils.ImageFactory;
import ixdafen.lingxiu.com.ixdafen.utils.MyUtils;
import ixdafen.lingxiu.com.ixdafen.utils.PhotoUtil;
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

/**
 * activity, dialog, showToast and log are not declared here and come from BaseActivity. The
 * annotated fields are filled by the view injector's inject and cleared by its reset.
 */
public class QueryVINActivityHaHa extends BaseActivity {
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
    @InjectView(R.id.tv_shuoming)
    TextView tv_shuoming;
    @InjectView(R.id.iv_upload_vin)
    ImageView ivUploadVin;
    @InjectView(R.id.ll_baoxianchaxun)
    LinearLayout llBaoXianChaXun;
    @InjectView(R.id.iv_check_baoxian)
    ImageView ivCheckBaoXian;
    @InjectView(R.id.ll_weizhangchaxun)
    LinearLayout llWeiZhangChaXun;
    @InjectView(R.id.iv_check_weizhang)
    ImageView ivCheckWeiZhang;
    /**
     * Request code for the photo picker opened from tv_upload; onActivityResult copies its
     * SELECTED_PHOTOS list into selectedPhotos.
     */
    private static final int REQUEST_CODE_PERMISSION_PHOTO_PICKER = 1;
    private static final int REQUEST_CODE_PHOTO_PREVIEW = 2;
    /**
     * Request code whose OK result runs text recognition on the saved file and fills the VIN
     * field.
     */
    private static final int REQUEST_CODE_GENERAL_BASIC = 106;
    /**
     * Local paths of the extra photos. photoAdapter is built on this same list object, so the list
     * is only ever cleared and refilled in place, followed by notifyDataSetChanged, and is never
     * reassigned. Its size (0, 1 to 3, or 4) picks the branch in submit.
     */
    ArrayList<String> selectedPhotos = new ArrayList<>();
    /**
     * Server addresses returned by the multi-photo upload, kept in response order. Exactly four of
     * them switch the order to the pic1 to pic4 form.
     */
    ArrayList<String> selectedPhotourls = new ArrayList<>();
    /**
     * Request code whose result crops tmp.png into photo.png.
     */
    private static final int REQUEST_CODE_CHOOSE_PHOTO = 3;
    PhotoAdapter photoAdapter;
    /**
     * Set together with vinPic by the single-picture upload. The order uses vinPic when four extra
     * photos were uploaded and url otherwise, and both carry the same address.
     */
    private String url;
    private List<String> list;
    private String vinPic = null;
    /**
     * Trimmed VIN text captured by submit and read later by upload when it builds the order, so it
     * reflects the field at the moment of the tap.
     */
    private String vin = null;
    private String isWithInsurance = null;//是否需要进行保险查询(1需要0 不需要)
    private String isWithWeizhang = null;//是否需要违章查询(1.需要0.不需要)
    /**
     * num01 and num02 are 0/1 toggles that track whether the insurance and violation check icons
     * are selected. They start at 0, while the matching isWith strings start null.
     */
    int num01 = 0;
    int num02 = 0;
    /**
     * Parsed answer from order creation; its result supplies the order id for balance payment or
     * PayActivity, and the pay amount.
     */
    private QueryVINResultBean qvbean;
    private AlertView mAlterView;
    private CarBrandBean.ResultBean.ResponseBean responseBean;

    /**
     * Layout and view binding happen before super.onCreate, so the views are already non-null for
     * any view access the base class makes during its own onCreate.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_query_vin);
        ButterKnife.inject(this);
        list = new ArrayList<>();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        tvTitle.setText("记录查询");
        ivUploadVin.setVisibility(View.GONE);
        photoAdapter = new PhotoAdapter(this, selectedPhotos);
        // Four columns match the four-photo limit set on the picker, so a full selection fills
        // exactly one row.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(4,
                StaggeredGridLayoutManager.VERTICAL));
        recyclerView.setAdapter(photoAdapter);
        MyUtils.setEditextWatcher(tvChejiahao);
    }

    @Override
    protected void initdata() {
        try {
            OkHttpUtils.post().url("http://www.carservice.example/appHome.do")
                    .addParams("serviceName", "chargeApp")
                    .addParams("method", "getExplain")
                    .addParams("platform", "Android")
                    .addParams("appFlag", "1")
                    .addParams("deviceIdentify", SpUtils.getString(activity, "imei"))
                    .addParams("userId", SpUtils.getString(activity, "id"))
                    .addParams("value", BASE64Util.getBase64(new JSONObject().put("type", "0").toString()))
                    .build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e) {
                    showToast("联网失败,请检查网络");
                }

                @Override
                public void onResponse(String response) {
                    // The body is Base64 text. After decoding, success and off_line are found by
                    // substring search, so any answer containing the word success is treated as a
                    // success.
                    String resp = BASE64Util.getFromBase64(response);
                    if (resp.contains("success")) {
                        try {
                            JSONObject obj = new JSONObject(resp);
                            // The explanation sits at result.content in the decoded JSON.
                            String msg = obj.optJSONObject("result").optString("content");
                            tv_shuoming.setText(msg);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    } else if (resp.contains("off_line")) {
                        showTip();
                    }
                }
            });
            OkHttpUtils.post().url("http://www.carservice.example/appHome.do")
                    .addParams("serviceName", "tiChengApp")
                    .addParams("method", "getTiCheng")
                    .addParams("platform", "Android")
                    .addParams("appFlag", "1")
                    .addParams("deviceIdentify", SpUtils.getString(activity, "imei"))
                    .addParams("userId", SpUtils.getString(activity, "id"))
                    .addParams("value", "e30=")
                    .build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e) {
                    showToast("联网失败,请检查网络");
                }

                @Override
                public void onResponse(String response) {
                    String resp = BASE64Util.getFromBase64(response);
                    if (resp.contains("success")) {
                        try {
                            JSONObject obj = new JSONObject(resp);
                            // Flag under result.shopOrder_UploadPic_IsFree: "1" hides tvUpload and
                            // any other value shows it. submit uses this visibility as its mode,
                            // so until this answer arrives the visibility set by the layout
                            // decides.
                            String mianfei = obj.optJSONObject("result").optString("shopOrder_UploadPic_IsFree");
                            if ("1".equals(mianfei)) {
                                tvUpload.setVisibility(View.GONE);
                            } else {
                                tvUpload.setVisibility(View.VISIBLE);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    } else if (resp.contains("off_line")) {
                        showTip();
                    }
                }
            });
        } catch (JSONException e) {
        }

    }

    @Override
    protected void initListener() {
    }

    /**
     * Picks a path from tvUpload's visibility. When it is hidden, a non-empty VIN must pass
     * VinUtil.isLegal, otherwise an uploaded vinPic is required, and upload then runs with no
     * prompt. When it is visible, exactly four photos upload at once; zero photos go through the
     * same VIN or vinPic checks but ask for confirmation first; one to three photos ask for
     * confirmation without checking the VIN. For example, 2 photos and an empty field still reach
     * upload once the user confirms.
     */
    private void submit() {
        // Stored in the field because upload reads vin later, from a background thread and from
        // callbacks.
        vin = tvChejiahao.getText().toString().trim();
        if (tvUpload.getVisibility() == View.GONE) {
            // Typed text takes priority: when both text and vinPic exist, the text is validated
            // and the photo is not consulted.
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
            // Four photos meet the free requirement, so no confirmation is shown and the VIN text
            // is not validated.
            if (selectedPhotos.size() == 4) {
                upload();
            } else if (selectedPhotos.size() == 0) {
                if (TextUtils.isEmpty(vin)) {
                    if (TextUtils.isEmpty(vinPic)) {
                        showToast("请先上传VIN照片或输入VIN");
                    } else {
                        // The dialog title asks whether to continue although the photo count is
                        // below the free requirement. Only the positive button leads to upload.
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
                // One to three photos: the dialog appears without any VIN check. The size test
                // inside the positive button only guards against an empty list at the moment of
                // the tap.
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
        }
    }

    /**
     * Shows the progress dialog and builds the multipart request on a new thread, so the per-photo
     * ImageFactory.losslessScale work runs off the calling thread. The request is posted even when
     * selectedPhotos is empty, and the server's JSON array of addresses then decides the order's
     * shape. An answer that is not an array throws JSONException, shows the upload-failed toast
     * and creates no order.
     */
    private void upload() {
        dialog.show();
        new Thread() {
            @Override
            public void run() {
                super.run();
                PostFormBuilder pfb = OkHttpUtils.post();
                for (String s : selectedPhotos) {
                    // Every part uses the same form name img and file name img.png, so the server
                    // receives the photos as repeated img parts in list order.
                    pfb.addFile("img", "img.png", ImageFactory.losslessScale(s, 20));
                }
                // Connect, read and write timeouts are each 20000 ms for this upload.
                pfb.url("http://www.carservice.example/fileUpload/fileUploadVINPIC.do").build().connTimeOut(20000L).readTimeOut(20000L).writeTimeOut(20000L)
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e) {
                                // On failure the network toast is shown and the dialog closed; no
                                // order is created.
                                log("fileUploadVINPIC", e.toString());
                                showToast("联网失败,请检查网络");
                                dialog.close();
                            }

                            @Override
                            public void onResponse(String response) {
                                log("fileUploadVINPIC", response);
                                // Cleared first so that a second submit does not append to the
                                // addresses from the previous upload.
                                selectedPhotourls.clear();
                                try {
                                    JSONArray ja = new JSONArray(response);
                                    if (ja != null) {
                                        for (int i = 0; i < ja.length(); i++) {
                                            selectedPhotourls.add(ja.get(i).toString());
                                        }
                                    }
                                    String value;
                                    // Exactly four addresses give the pic1 to pic4 form with
                                    // vinPic. Any other count, such as the empty array for zero
                                    // photos, sends only the VIN and url. A null isWithInsurance
                                    // or isWithWeizhang removes its key in org.json, so an
                                    // untouched check is left out rather than sent as 0.
                                    if (selectedPhotourls.size() == 4) {
                                        value = new JSONObject().put("vin", vin).put("vinPic", vinPic)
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
                                                .put("vinPic", url)
                                                .put("appraiserId", SpUtils.getString(activity, "id"))
                                                .put("isWithInsurance", isWithInsurance)
                                                .put("isWithWeizhang", isWithWeizhang)
                                                .toString();
                                    }
                                    // The whole order JSON becomes one Base64 string in the value
                                    // parameter, the same encoding the other appHome requests use.
                                    value = BASE64Util.getBase64(value);
                                    OkHttpUtils.post().url("http://www.carservice.example/appHome.do")
                                            .addParams("serviceName", "chaShopOrderApp")
                                            .addParams("method", "createChaShopVinOrder")
                                            .addParams("platform", "Android")
                                            .addParams("appFlag", "1")
                                            .addParams("deviceIdentify", SpUtils.getString(activity, "imei"))
                                            .addParams("userId", SpUtils.getString(activity, "id"))
                                            .addParams("value", value)
                                            .build().execute(new StringCallback() {
                                        @Override
                                        public void onError(Call call, Exception e) {
                                            showToast("联网失败,请检查网络");
                                        }

                                        @Override
                                        public void onResponse(String response) {
                                            String resp = BASE64Util.getFromBase64(response);
                                            try {
                                                JSONObject obj = new JSONObject(resp);
                                                // resultMsg is shown as a toast for every parsable
                                                // answer, success or not, before the success test
                                                // below.
                                                showToast(obj.optString("resultMsg"));
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                            if (resp.contains("success")) {
                                                qvbean = new Gson().fromJson(resp, QueryVINResultBean.class);
                                                if (qvbean != null) {
                                                    // isUpLoad "0" pays the order from balance at once.
                                                    // Any other value opens PayActivity with flag "8",
                                                    // the order id and the pay amount under request code
                                                    // 24, and an OK result there finishes this screen.
                                                    String isupload = qvbean.getResult().getIsUpLoad();
                                                    if ("0".equals(isupload)) {
                                                        try {
                                                            // The balance-pay value is the Base64 form of a JSON
                                                            // object holding only userId and orderId.
                                                            String value = BASE64Util.getBase64(new JSONObject().put("userId", SpUtils.getString(activity, "id"))
                                                                    .put("orderId", qvbean.getResult().getId()).toString());
                                                            log("chaShopOrderBanlancePay", BASE64Util.getFromBase64(value));

                                                            OkHttpUtils.post().url("http://www.carservice.example/appHome.do")
                                                                    .addParams("serviceName", "balancePayApp")
                                                                    .addParams("method", "chaShopOrderBanlancePay")
                                                                    .addParams("platform", "Android")
                                                                    .addParams("appFlag", "1")
                                                                    .addParams("deviceIdentify", SpUtils.getString(activity, "imei"))
                                                                    .addParams("userId", SpUtils.getString(activity, "id"))
                                                                    .addParams("value", value)
                                                                    .build().connTimeOut(5000).execute(new StringCallback() {
                                                                @Override
                                                                public void onError(Call call, Exception e) {
                                                                    log("getPayStr", e.toString());
                                                                }

                                                                @Override
                                                                public void onResponse(String response) {
                                                                    String resp = BASE64Util.getFromBase64(response);
                                                                    log("response", resp);
                                                                    YuEBean yuEBean = new Gson().fromJson(resp, YuEBean.class);
                                                                    // Only a resultCode of success counts as paid; the
                                                                    // record list then opens and this screen finishes.
                                                                    if ("success".equals(yuEBean.getResultCode())) {
                                                                        ToastUtil.showMessage(activity, "支付成功");
                                                                        startActivity(new Intent(activity, QueryRecordActivity.class));
                                                                        finish();
                                                                    } else {
                                                                        ToastUtil.showMessage(activity, "支付失败");
                                                                    }
                                                                }
                                                            });
                                                        } catch (JSONException e) {
                                                            e.printStackTrace();
                                                        }
                                                    } else {
                                                        startActivityForResult(new Intent(activity, PayActivity.class).
                                                                        putExtra("flag", "8").putExtra("orderId", qvbean.getResult().getId()).putExtra("payMoney", qvbean.getResult().getPayMoney())
                                                                , 24);
                                                    }
                                                }
                                            } else if (resp.contains("off_line")) {
                                                showTip();
                                            }
                                        }
                                    });
                                    // Runs right after the order request is dispatched, before its
                                    // answer arrives.
                                    log("fileUploadVINPIC", selectedPhotourls.toString());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    showToast("上传失败");
                                }
                                // The dialog closes once the upload answer is handled, while the
                                // order and payment requests may still be pending.
                                dialog.close();
                            }
                        });
            }
        }.start();
    }

    /**
     * Single handler for the eight views wired by the injector, told apart by id. The insurance
     * row and its icon run identical code, as do the violation row and its icon, so each pair
     * shares one toggle.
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
                initAlertView();
                break;
            case R.id.tv_upload:
                // The picker allows at most four photos, the same count submit treats as complete,
                // and its result returns with request code 1.
                PhotoPickerIntent intent = new PhotoPickerIntent(this);
                intent.setPhotoCount(4);
                startActivityForResult(intent, REQUEST_CODE_PERMISSION_PHOTO_PICKER);
                break;
            case R.id.ll_baoxianchaxun:
                // From 0, this sets num01 to 1, isWithInsurance to "1" and selects the icon; from
                // 1, it reverts all three. So the first tap turns a null flag into "1", and a
                // second tap turns it into "0".
                if (num01 == 0) {
                    num01 = 1;
                    isWithInsurance = "1";
                    ivCheckBaoXian.setSelected(true);
                } else {
                    num01 = 0;
                    isWithInsurance = "0";
                    ivCheckBaoXian.setSelected(false);
                }
                break;
            case R.id.iv_check_baoxian:
                if (num01 == 0) {
                    num01 = 1;
                    isWithInsurance = "1";
                    ivCheckBaoXian.setSelected(true);
                } else {
                    num01 = 0;
                    isWithInsurance = "0";
                    ivCheckBaoXian.setSelected(false);
                }
                break;
            case R.id.ll_weizhangchaxun:
                // Same toggle for the violation check, using num02 and isWithWeizhang.
                if (num02 == 0) {
                    num02 = 1;
                    isWithWeizhang = "1";
                    ivCheckWeiZhang.setSelected(true);
                } else {
                    num02 = 0;
                    isWithWeizhang = "0";
                    ivCheckWeiZhang.setSelected(false);
                }
                break;
            case R.id.iv_check_weizhang:
                if (num02 == 0) {
                    num02 = 1;
                    isWithWeizhang = "1";
                    ivCheckWeiZhang.setSelected(true);
                } else {
                    num02 = 0;
                    isWithWeizhang = "0";
                    ivCheckWeiZhang.setSelected(false);
                }
                break;
        }
    }

    /**
     * Action sheet handler: position 0 starts the camera and position 1 the album through
     * PhotoUtil; other positions do nothing.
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

    private void initAlertView() {
        // The two item labels are given in position order, so the first (take photo) is position 0
        // and the second (pick from album) is position 1.
        mAlterView = new AlertView("请选择", null, "取消", null, new String[]{"拍照", "从相册选取"}, activity, AlertView.Style.ActionSheet, monItemClickListener)
                .setCancelable(true);
        mAlterView.show();
    }

    /**
     * Acts only on RESULT_OK. The three if blocks are independent, so the OCR block, the request
     * 24 check and the switch are each tested in turn for the same call.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Passes the saved file's path to RecognizeService and parses the words_result list.
            // Each line is stripped to letters and digits and upper-cased, and the first line of
            // exactly 17 characters becomes the VIN. For example, "lsvab 1234c-567890 1" becomes
            // LSVAB1234C5678901, which has 17 characters, and is used. A line of any other length
            // clears the field, so if no line matches the field ends empty, while an empty or
            // missing list leaves it untouched.
            if (requestCode == REQUEST_CODE_GENERAL_BASIC && resultCode == RESULT_OK) {
                dialog.show();
                RecognizeService.recGeneralBasic(FileUtil.getSaveFile(activity.getApplicationContext()).getAbsolutePath(),
                        new RecognizeService.ServiceListener() {
                            @Override
                            public void onResult(String result) {
                                dialog.close();
                                Log.e("onActivityResult", "onResult: " + result);
                                OCRbean ocRbean = new Gson().fromJson(result, OCRbean.class);
                                List<OCRbean.WordsResultBean> list = ocRbean.getWords_result();
                                if (list != null) {
                                    for (int i = 0; i < list.size(); i++) {
                                        String words = list.get(i).getWords().replaceAll("[^0-9a-zA-Z]", "").toUpperCase();
                                        if (words.length() == 17) {
                                            tvChejiahao.setText(words);
                                            break;
                                        } else {
                                            tvChejiahao.setText("");
                                        }
                                    }
                                }
                            }
                        });
            }
        }
        // Request 24 is PayActivity; an OK result there closes this screen too.
        if (resultCode == RESULT_OK && requestCode == 24) {
            finish();
        }
        if (resultCode == RESULT_OK) {
            File photoFile;
            File zhangFile;
            File tmpFile;
            switch (requestCode) {
                case REQUEST_CODE_PERMISSION_PHOTO_PICKER:
                    if (data != null) {
                        // The picked list replaces the previous selection in place. A null list
                        // leaves selectedPhotos empty, and the grid refreshes either way.
                        ArrayList<String> photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
                        selectedPhotos.clear();
                        if (photos != null) {
                            selectedPhotos.addAll(photos);
                        }
                        photoAdapter.notifyDataSetChanged();
                    }
                    break;
                case REQUEST_CODE_CHOOSE_PHOTO:
                    // Request 3 crops tmp.png into photo.png. The old photo.png is deleted first,
                    // so the crop result is a fresh file.
                    tmpFile = new File("/sdcard/mcwypgs/photo/tmp.png");
                    photoFile = new File("/sdcard/mcwypgs/photo/", "photo.png");
                    if (photoFile != null && photoFile.exists()) {
                        photoFile.delete();
                    }
                    PhotoUtil.cropPhoto(Uri.fromFile(tmpFile), activity, "photo.png");
                    break;
                case 4:
                    // Request 4 crops the picked Uri into photo.png, after deleting the old one.
                    Uri originalUri = data.getData();
                    photoFile = new File("/sdcard/mcwypgs/photo/", "photo.png");
                    if (photoFile != null && photoFile.exists()) {
                        photoFile.delete();
                    }
                    PhotoUtil.cropPhoto(originalUri, activity, "photo.png");
                    log("originalUri.getPath()", originalUri.getPath());
                    break;
                case 5:
                    // Request 5, the crop result, shows photo.png, scales it with
                    // ImageFactory.ratio at 800 by 800, writes it as zhang.png and uploads that
                    // file, then deletes tmp.png. The old zhang.png is deleted before it is
                    // rewritten.
                    photoFile = new File("/sdcard/mcwypgs/photo/photo.png");
                    zhangFile = new File("/sdcard/mcwypgs/photo/", "zhang.png");
                    if (zhangFile != null && zhangFile.exists()) {
                        zhangFile.delete();
                    }
                    // Both Glide caches are skipped because photo.png keeps the same path for
                    // every crop, so a cached copy would show the previous picture.
                    Glide.with(this).load(photoFile).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).crossFade(1000).into(ivUploadVin);
                    ivUploadVin.setVisibility(View.VISIBLE);
                    Bitmap bitmap = BitmapFactory.decodeFile(photoFile.toString());
                    bitmap = ImageFactory.ratio(bitmap, 800.0f, 800.0f);
                    PhotoUtil.setPicToSD(activity, bitmap, "zhang.png");
                    upload("zhang.png");
                    tmpFile = new File("/sdcard/mcwypgs/photo/", "tmp.png");
                    if (tmpFile != null && tmpFile.exists()) {
                        tmpFile.delete();
                    }
                    break;
            }
        }
    }

    /**
     * Uploads one file from the photo folder, scaled by ImageFactory.losslessScale, with 20000 ms
     * timeouts. The quoted address in the answer, for example "pic/a.png" with its quotes, is
     * stored without quotes as pic/a.png in both vinPic and url. vinPic stays null until the first
     * answer arrives, so until then the VIN-or-photo checks in submit refuse an empty VIN.
     */
    private void upload(String name) {
        dialog.show();
        OkHttpUtils.post().url("http://www.carservice.example/fileUpload/fileUploadVINPIC.do")
                .addFile("img", "tmp.png", ImageFactory.losslessScale("/sdcard/mcwypgs/photo/" + name, 20))
                .build().connTimeOut(20000L).readTimeOut(20000L).writeTimeOut(20000L)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // Failure is only logged and the dialog closed, and vinPic keeps its
                        // previous value.
                        log("responsesss", e.toString());
                        dialog.close();
                    }

                    @Override
                    public void onResponse(String response) {
                        dialog.close();
                        log("fileUploadWeizhangPIC", response);
                        vinPic = url = response.replaceAll("\"", "");//vin
                    }
                });
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Handles an off_line answer. The stored username, id and pwd are cleared and islogin is set
     * false before the dialog appears, so the session is dropped even before the user responds.
     * The dialog cannot be cancelled, which leaves the relogin button as the only way out.
     */
    @Override
    public void showTip() {
        SpUtils.saveString(activity, "username", null);
        SpUtils.saveString(activity, "id", null);
        SpUtils.saveString(activity, "pwd", null);
        SpUtils.saveBoolean(activity, "islogin", false);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
        dialogBuilder.setTitle("下线通知");
        dialogBuilder.setMessage("您的账户在另一个设备登录,如非本人操作，则密码可能已泄露，为了您的账号安全，请尽快修改密码");
        dialogBuilder.setCancelable(false);
        dialogBuilder.setPositiveButton(
                "重新登录",
                new DialogInterface.OnClickListener() {
                    // Finishes every collected activity, disconnects and logs out of RongIM,
                    // clears its conversations while ignoring the result, wipes the shared
                    // preferences and opens LoginActivity in a new task.
                    public void onClick(DialogInterface dialogInterface, int i) {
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
                        Intent intent1 = new Intent(activity, LoginActivity.class);
                        intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent1);
                        finish();
                    }
                });
        AlertDialog alertDialog = dialogBuilder.create();
        alertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
        alertDialog.show();
    }
}
