/*
 * Shows an explanation page from the server and lets the user choose two photos, the xingshizheng
 * and baodan images, which become an order sent on to payment. initdata fetches HTML into the web
 * view. Photo picking goes through PhotoPickerIntent and onActivityResult, which stores each local
 * path and previews it. Submit calls upload, which posts both scaled files and gets back their
 * server URLs. It then calls submit, which sends those URLs with the user's id and name to
 * generateInsurancePic and opens PayActivity with the returned order id; this screen finishes when
 * payment returns OK. An off_line reply to initdata or submit triggers showTip, which logs the
 * user out.
 */
package ixdafen.lingxiu.com.ixdafen.view.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.util.List;

import ixdafen.lingxiu.com.ixdafen.R;
import ixdafen.lingxiu.com.ixdafen.bean.InsuranceBean;
import ixdafen.lingxiu.com.ixdafen.utils.BASE64Util;
import ixdafen.lingxiu.com.ixdafen.utils.DataCleanManager;
import ixdafen.lingxiu.com.ixdafen.utils.ImageFactory;
import ixdafen.lingxiu.com.ixdafen.utils.SpUtils;
import ixdafen.lingxiu.com.ixdafen.view.ActivityCollector;
import ixdafen.lingxiu.com.ixdafen.view.BaseActivity;

import me.iwf.photopicker.utils.PhotoPickerIntent;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: 保险查询
 */

public class QueryInsuranceActivity extends BaseActivity {

    @InjectView(R.id.iv_back)
    ImageView ivBack;
    @InjectView(R.id.tv_title)
    TextView tvTitle;
    @InjectView(R.id.tv_xingshizheng)
    TextView tvXingshizheng;
    @InjectView(R.id.iv_xingshizheng)
    ImageView ivXingshizheng;
    @InjectView(R.id.tv_baodan)
    TextView tvBaodan;
    @InjectView(R.id.iv_baodan)
    ImageView ivBaodan;
    @InjectView(R.id.tv_submit)
    TextView tvSubmit;
    @InjectView(R.id.webview)
    WebView webView;


    /**
     * These request codes tell the two picker results apart in onActivityResult. REQUEST_INSURANCE
     * marks the return from PayActivity.
     */
    private final int REQUEST_XINGSHIZHENG = 111;
    private final int REQUEST_BAODAN = 222;
    /**
     * Local file paths of the chosen photos, set in onActivityResult. upload refuses to run while
     * either one is empty.
     */
    private String xingshizhengPath;
    private String baodanPath;
    /**
     * Server URLs of the uploaded photos, read from upload's reply at index 0 and 1 and sent by
     * submit.
     */
    private String xingshizhengUrl;
    private String baodanUrl;

    private int REQUEST_INSURANCE = 11111;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The layout is set and views are bound before super.onCreate, so the bound fields are
        // ready for whatever the base class runs.
        setContentView(R.layout.activity_query_secure);
        ButterKnife.inject(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        tvTitle.setText("保险查询");
    }

    @Override
    protected void initdata() {
        try {
            // The value payload is {"type":"1"}, base64-encoded. On success the HTML to show sits
            // at result.content in the decoded reply.
            OkHttpUtils
                    .post()
                    .url("http://www.carservice.example/appHome.do")
                    .addParams("serviceName", "chargeApp")
                    .addParams("method", "getExplain")
                    .addParams("platform", "Android")
                    .addParams("appFlag", "1")
                    .addParams("deviceIdentify", SpUtils.getString(activity, "imei"))
                    .addParams("userId", SpUtils.getString(activity, "id"))
                    .addParams("value", BASE64Util.getBase64(new JSONObject().put("type", "1").toString()))
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            showToast("联网失败,请检查网络");
                        }

                        @Override
                        public void onResponse(String response) {
                            String result = BASE64Util.getFromBase64(response);

                            if (result.contains("success")) {
                                try {
                                    // optString yields an empty string when content is absent, so
                                    // the web view then loads an empty page.
                                    String data = new JSONObject(result).optJSONObject("result").optString("content");

                                    // JavaScript is enabled before loading so scripts inside the
                                    // returned HTML can run. A null base URL loads the HTML as a
                                    // standalone document.
                                    webView.getSettings().setJavaScriptEnabled(true);
                                    webView.loadDataWithBaseURL(null, data, "text/html", "utf-8", null);
                                    webView.setWebChromeClient(new WebChromeClient());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else if (result.contains("off_line")) {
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
     * One handler serves four views. Each photo image opens a one-photo picker under its own
     * request code, so the result lands in the right slot.
     */
    @OnClick({R.id.iv_back, R.id.iv_xingshizheng, R.id.iv_baodan, R.id.tv_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_xingshizheng:
                PhotoPickerIntent intent = new PhotoPickerIntent(this);
                // The picker is limited to one photo, which is why onActivityResult reads only
                // element 0.
                intent.setPhotoCount(1);
                startActivityForResult(intent, REQUEST_XINGSHIZHENG);
                break;
            case R.id.iv_baodan:
                PhotoPickerIntent intent1 = new PhotoPickerIntent(this);
                intent1.setPhotoCount(1);
                startActivityForResult(intent1, REQUEST_BAODAN);
                break;
            case R.id.tv_submit:
                upload();
                break;
        }
    }

    /**
     * Handles both picker returns and the return from PayActivity. A result other than RESULT_OK,
     * such as a cancelled pick, leaves the stored paths and previews unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        List<String> photos = null;

        if (resultCode == RESULT_OK) {
            if (data != null) {
                // The picker returns the chosen paths as a string list under SELECTED_PHOTOS.
                photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
            }
            log("requestCode", "" + requestCode);
            log("resultCode", "" + resultCode);
            if (photos != null) {
                if (requestCode == REQUEST_XINGSHIZHENG) {
                    xingshizhengPath = photos.get(0);
                    // skipMemoryCache stops Glide from serving this preview from its memory cache,
                    // so a new pick at the same path is read again.
                    Glide.with(activity).load(xingshizhengPath).skipMemoryCache(true).into(ivXingshizheng);
                } else if (requestCode == REQUEST_BAODAN) {
                    baodanPath = photos.get(0);
                    Glide.with(activity).load(baodanPath).skipMemoryCache(true).into(ivBaodan);
                }
            }
        }

        // A successful return from PayActivity, which submit starts with REQUEST_INSURANCE, closes
        // this screen as well.
        if (resultCode == RESULT_OK)
            if (requestCode == REQUEST_INSURANCE)
                finish();

    }

    /**
     * Checks the xingshizheng path first, then baodan, and shows a toast for the first one that is
     * missing. Only when both are set does it show the progress dialog and start the upload.
     */
    private void upload() {
        if (TextUtils.isEmpty(xingshizhengPath))
            showToast("请选择驾驶证照片");
        else if (TextUtils.isEmpty(baodanPath))
            showToast("请选择保单照片");
        else {
            dialog.show();
            // The upload runs on a new thread, where both ImageFactory.losslessScale calls finish
            // before the request is built.
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    OkHttpUtils
                            .post()
                            .addFile("img", "img.png", ImageFactory.losslessScale(xingshizhengPath, 20))
                            .addFile("img", "img.png", ImageFactory.losslessScale(baodanPath, 20))
                            .url("http://www.carservice.example/fileUpload/fileUploadInsurancePIC.do")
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
                                    dialog.close();

                                    log("fileUploadInsurancePIC", response);

                                    try {
                                        // Unlike the appHome.do replies, this reply is a plain
                                        // JSON array and is not base64-decoded. For example,
                                        // ["u1","u2"] sets xingshizhengUrl to u1 and baodanUrl to
                                        // u2. Fewer than two entries makes get throw
                                        // JSONException, which the catch below handles.
                                        JSONArray ja = new JSONArray(response);

                                        if (ja != null) {
                                            xingshizhengUrl = ja.get(0).toString();
                                            baodanUrl = ja.get(1).toString();
                                            // submit runs only after both URLs are stored, so the
                                            // second request is chained onto the first.
                                            submit();
                                        }
                                    } catch (JSONException e) {
                                        dialog.close();
                                        e.printStackTrace();
                                    }
                                }
                            });
                }
            }.start();
        }
    }

    private void submit() {
        // upload's response handler has already closed the dialog, so it is shown again for this
        // request.
        dialog.show();
        try {
            // The value payload holds both uploaded URLs plus the stored user id as applyerId and
            // name as applyer, base64-encoded like the other appHome.do calls.
            OkHttpUtils
                    .post()
                    .url("http://www.carservice.example/appHome.do")
                    .addParams("serviceName", "insurancePictrueApp")
                    .addParams("method", "generateInsurancePic")
                    .addParams("platform", "Android")
                    .addParams("appFlag", "1")
                    .addParams("deviceIdentify", SpUtils.getString(activity, "imei"))
                    .addParams("userId", SpUtils.getString(activity, "id"))
                    .addParams("value", BASE64Util.getBase64(new JSONObject()
                            .put("baoDanPicture", baodanUrl)
                            .put("xingShiPicture", xingshizhengUrl)
                            .put("applyerId", SpUtils.getString(activity, "id"))
                            .put("applyer", SpUtils.getString(activity, "name"))
                            .toString()))
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            showToast("联网失败,请检查网络");
                            dialog.close();
                        }

                        @Override
                        public void onResponse(String response) {
                            dialog.close();

                            String result = BASE64Util.getFromBase64(response);
                            log("generateInsurancePic", result);

                            if (result.contains("success")) {
                                // The id inside the reply's result object becomes the orderId for
                                // PayActivity, sent along with flag "5".
                                InsuranceBean bean = new Gson().fromJson(result, InsuranceBean.class);
                                // It is started for a result so that onActivityResult can finish
                                // this screen after payment returns OK.
                                startActivityForResult(new Intent(activity, PayActivity.class)
                                        .putExtra("orderId", bean.getResult().getId())
                                        .putExtra("flag", "5"), REQUEST_INSURANCE);
                            } else if (result.contains("off_line")) {
                                showTip();
                            }
                        }
                    });
        } catch (JSONException e) {
            // JSONObject.put can throw before any request is sent, so the dialog shown above is
            // closed here.
            e.printStackTrace();
            dialog.close();
        }
    }

    /**
     * Overrides the base showTip. It wipes the stored login first, then shows a dialog that can
     * only be left through its re-login button.
     */
    @Override
    public void showTip() {
        //清除SP
        SpUtils.saveString(activity, "username", null);
        // Blanking username, id and pwd and setting islogin to false ends the saved session before
        // the user taps anything.
        SpUtils.saveString(activity, "id", null);
        SpUtils.saveString(activity, "pwd", null);
        SpUtils.saveBoolean(activity, "islogin", false);


        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("下线通知");
        builder.setMessage("您的账户在另一个设备登录,如非本人操作，则密码可能已泄露，为了您的账号安全，请尽快修改密码");
        builder.setCancelable(false);
        builder.setPositiveButton("重新登录", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Every tracked activity is finished and the RongIM connection is disconnected and
                // logged out. Conversations are cleared with callbacks that ignore the outcome,
                // and then all shared preferences are wiped.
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
                // The login screen is opened with FLAG_ACTIVITY_NEW_TASK, and this activity then
                // finishes too.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
            }
        });
        AlertDialog dialog = builder.create();
        // The window type is set to TYPE_APPLICATION before show, so the dialog appears as an
        // ordinary application window.
        dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
        dialog.show();
    }
}
