/*
 * A fragment where the user picks two photos and submits them to the server, which answers with an
 * order that is then paid. On view creation it fetches explanatory HTML into the web view. Tapping
 * either image opens a one-photo picker, and onActivityResult stores the chosen path and shows a
 * preview. Submit runs a chain: upload checks both paths and compresses both images with Luban on
 * a worker thread. upData posts the two files and reads back two URLs, submit sends those URLs
 * with the stored user id and name, and a success reply opens PayActivity. A reply containing
 * "off_line" triggers showTip, which forces a fresh login.
 */
package ixdafen.lingxiu.com.ixdafen.view.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.bigkoo.alertview.AlertView;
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
import ixdafen.lingxiu.com.ixdafen.bean.InsuranceBean;
import ixdafen.lingxiu.com.ixdafen.utils.BASE64Util;
import ixdafen.lingxiu.com.ixdafen.utils.DataCleanManager;
import ixdafen.lingxiu.com.ixdafen.utils.MyUtils;
import ixdafen.lingxiu.com.ixdafen.utils.SpUtils;
import ixdafen.lingxiu.com.ixdafen.utils.ToastUtil;
import ixdafen.lingxiu.com.ixdafen.view.ActivityCollector;
import ixdafen.lingxiu.com.ixdafen.view.activity.LoginActivity;
import ixdafen.lingxiu.com.ixdafen.view.activity.PayActivity;
import ixdafen.lingxiu.com.ixdafen.view.activity.QueryInsuranceHaHaActivity;
import ixdafen.lingxiu.com.ixdafen.widgets.LoadingDialog;

import me.iwf.photopicker.utils.PhotoPickerIntent;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class InsuranceItem2 extends Fragment {

    @InjectView(R.id.tv_xingshizheng)
    TextView tvXingshizheng;
    @InjectView(R.id.iv_xingshizheng)
    ImageView ivXingshizheng;
    @InjectView(R.id.tv_baodan)
    TextView tvBaodan;
    @InjectView(R.id.iv_baodan)
    ImageView ivBaodan;
    @InjectView(R.id.webview)
    WebView webView;
    @InjectView(R.id.tv_submit)
    TextView tvSubmit;
    /**
     * Local paths of the picked photos, set in onActivityResult. upload will not proceed while
     * either is empty.
     */
    private String baodanPath;
    private String xingshizhengPath;
    /**
     * Server URLs of the uploaded photos, taken from positions 0 and 1 of the upload reply and
     * sent by submit.
     */
    private String baodanUrl;
    private String xingshizhengUrl;
    /**
     * Request codes that tell the two picker results apart in onActivityResult. PAY marks the
     * return from PayActivity.
     */
    private final int REQUEST_XINGSHIZHENG = 111;
    private final int REQUEST_BAODAN = 222;
    private PostFormBuilder postFormBuilder;
    private int REQUEST_INSURANCE = 11111;
    private File creatOneFile;
    /**
     * The imageFile folder under the activity's external cache, where Luban writes the compressed
     * copies. It is set by upload's worker thread and emptied by deleteFile once the upload reply
     * arrives.
     */
    private File onekeynineDir;
    private int num = 0;
    private static final int PAY = 1;
    /**
     * Host activity, cast in onCreateView. Attaching this fragment to any other activity makes
     * that cast throw ClassCastException.
     */
    private QueryInsuranceHaHaActivity activity;
    private AlertView mAlterView;
    /**
     * Loading dialog opened by upload and submit and closed in each of their callbacks.
     */
    public LoadingDialog dialog;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates with a null root; ButterKnife.inject then fills the annotated fields and click
        // bindings through the generated injector.
        View v = View.inflate(getActivity(), R.layout.fragment_query_secure, null);
        ButterKnife.inject(this, v);
        activity = (QueryInsuranceHaHaActivity) getActivity();
        dialog = new LoadingDialog(getActivity(), "玩命加载中...");
        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
        initListener();
    }

    private void initListener() {
    }

    /**
     * Requests the explanation text. The value parameter carries the JSON {"type":"1"} in Base64,
     * and the reply is Base64 as well, so it is decoded before any check.
     */
    private void initData() {
        try {
            OkHttpUtils.post()
                    .url("http://www.app-server.example/appHome.do")
                    .addParams("serviceName", "chargeApp")
                    .addParams("method", "getExplain")
                    .addParams("platform", "Android")
                    .addParams("appFlag", "1")
                    .addParams("deviceIdentify", SpUtils.getString(getContext(), "imei"))
                    .addParams("userId", SpUtils.getString(getContext(), "id"))
                    .addParams("value", BASE64Util.getBase64(new JSONObject().put("type", "1").toString()))
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            Toast.makeText(getContext(), "联网失败,请检查网络", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onResponse(String response) {
                            String string = BASE64Util.getFromBase64(response);
                            // The decoded text is tested by substring, not by a parsed result
                            // code. Only when it contains "success" is result.content loaded as
                            // HTML.
                            if (string.contains("success")) {
                                try {
                                    JSONObject json = new JSONObject(string);
                                    JSONObject result = json.optJSONObject("result");
                                    String content = result.optString("content");
                                    // The reply can arrive after onDestroyView has reset the bound
                                    // fields; the content is then dropped.
                                    if (webView == null) {
                                        return;
                                    }
                                    webView.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
                                    // With a null base URL, the HTML string is rendered directly
                                    // as utf-8 text/html.
                                    webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
                                    webView.setWebChromeClient(new WebChromeClient());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                // A reply without "success" that contains "off_line" means the
                                // session was ended elsewhere. Any other failure is ignored
                                // silently.
                                if (string.contains("off_line")) {
                                    showTip();
                                }
                            }
                        }
                    });
        } catch (JSONException e) {

        }
    }

    /**
     * 删除所有文件
     */
    private void deleteFile() {
        // Deletes only plain files directly inside each directory; subfolders and the directories
        // themselves remain. A null, missing or non-directory folder is skipped.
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

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with any other result code, such as backing out of the picker, are ignored, so
        // the previous path and preview stay.
        if (resultCode == Activity.RESULT_OK) {
            ArrayList<String> photos;
            if (requestCode == REQUEST_XINGSHIZHENG) {
                if (data != null) {
                    // The picker returns its selection in the SELECTED_PHOTOS extra. Only the
                    // first entry is used, because the picker was limited to one photo.
                    photos = data.getStringArrayListExtra("SELECTED_PHOTOS");

                    if (photos != null) {
                        xingshizhengPath = photos.get(0);
                        // With memory and disk caching off, each pick is decoded fresh from its
                        // path, not served from a cached earlier image.
                        Glide.with(getActivity()).load(xingshizhengPath).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(ivXingshizheng);
                    }
                }

            } else if (requestCode == REQUEST_BAODAN) {
                if (data != null) {
                    photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
                    if (photos != null) {
                        baodanPath = photos.get(0);
                        Glide.with(getActivity()).load(baodanPath).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(ivBaodan);
                    }
                }

            } else if (requestCode == PAY) {
                getActivity().finish();
            }
        }
    }

    @OnClick({R.id.tv_submit, R.id.iv_xingshizheng, R.id.iv_baodan})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_submit:
                // The button stays disabled for the whole upload and submit chain, so repeated
                // taps cannot start a second one. Each failure path re-enables it.
                tvSubmit.setEnabled(false);
                upload();
                break;
            case R.id.iv_xingshizheng:
                PhotoPickerIntent xingshizhengIntent = new PhotoPickerIntent(getContext());
                // Limits the picker to one photo per image slot.
                xingshizhengIntent.setPhotoCount(1);
                startActivityForResult(xingshizhengIntent, REQUEST_XINGSHIZHENG);
                break;
            case R.id.iv_baodan:
                PhotoPickerIntent baodanIntent = new PhotoPickerIntent(getContext());
                baodanIntent.setPhotoCount(1);
                startActivityForResult(baodanIntent, REQUEST_BAODAN);
                break;
        }
    }

    //提交按钮    先上传图片 再调用提交接口
    private void upload() {
        // The checks run in order, so with both photos missing only the first message is shown.
        if (TextUtils.isEmpty(xingshizhengPath)) {
            tvSubmit.setEnabled(true);
            Toast.makeText(getContext(), "请选择驾驶证照片", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(baodanPath)) {
            tvSubmit.setEnabled(true);
            Toast.makeText(getContext(), "请选择保单照片", Toast.LENGTH_SHORT).show();
            return;
        }
        dialog.show();
        new Thread() {
            @Override
            public void run() {
                super.run();
                // Runs off the main thread. The folder is created on demand and reused on later
                // submits.
                onekeynineDir = new File(activity.getExternalCacheDir(), "imageFile");
                if (!onekeynineDir.exists()) {
                    onekeynineDir.mkdirs();
                }
                final List<String> photoUrl = new ArrayList<>();
                final List<File> fileList = new ArrayList<>();
                photoUrl.add(xingshizhengPath);
                photoUrl.add(baodanPath);
                // Both paths go to Luban in one call, with output written to the cache folder.
                // ignoreBy sets Luban's size threshold below which an image is left uncompressed.
                Luban.with(activity)
                        .load(photoUrl)
                        .ignoreBy(1024)
                        .setTargetDir(onekeynineDir.getAbsolutePath())
                        .setCompressListener(new OnCompressListener() {
                            @Override
                            public void onStart() {
                            }

                            @Override
                            public void onSuccess(File file) {
                                // onSuccess fires once per image, and the list doubles as a
                                // counter. Example: the first result leaves the size at 1 and
                                // waits; the second makes it 2 and calls upData once with both
                                // files.
                                fileList.add(file);
                                if (fileList.size() == 2) {
                                    // 两张图片都压缩完成后上传
                                    photoUrl.clear();
                                    upData(fileList);
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                dialog.close();
                                Toast.makeText(getContext(), "图片处理失败,请重试", Toast.LENGTH_SHORT).show();
                                tvSubmit.setEnabled(true);
                            }
                        }).launch();
            }
        }.start();

    }

    /**
     * Posts both files under the same form field img and filename img.png, with 20-second connect,
     * read and write timeouts. The reply is parsed as a JSON array whose first two entries are the
     * stored URLs.
     */
    private void upData(final List<File> fileList) {

        OkHttpUtils.post()
                .addFile("img", "img.png", fileList.get(0))
                .addFile("img", "img.png", fileList.get(1))
                .url("http://www.app-server.example/fileUpload/fileUploadInsurancePIC.do")
                .build()
                .connTimeOut(20000)
                .readTimeOut(20000)
                .writeTimeOut(20000)
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e) {
                        dialog.close();
                        if (tvSubmit == null) {
                            return;
                        }
                        Toast.makeText(getContext(), "联网失败,请检查网络", Toast.LENGTH_SHORT).show();
                        tvSubmit.setEnabled(true);
                    }

                    @Override
                    public void onResponse(String response) {
                        dialog.close();
                        // The compressed copies are deleted as soon as any reply arrives, before
                        // the view check, so a retry compresses again from the original paths.
                        deleteFile();
                        fileList.clear();
                        // If the views were reset meanwhile, the reply is dropped and submit is
                        // never called.
                        if (tvSubmit == null) {
                            return;
                        }
                        MyUtils.log("fileUploadInsurancePIC", response);
                        try {
                            // A reply that is not a JSON array throws JSONException and takes the
                            // catch branch, which re-enables submit.
                            JSONArray ja = new JSONArray(response);
                            if (ja != null) {
                                xingshizhengUrl = ja.get(0).toString();
                                baodanUrl = ja.get(1).toString();
                                // submit reopens the dialog that was closed above and sends the
                                // two URLs.
                                submit();
                            } else {
                                Toast.makeText(getContext(), "未知错误", Toast.LENGTH_SHORT).show();
                                tvSubmit.setEnabled(true);
                            }
                        } catch (JSONException e) {
                            dialog.close();
                            e.printStackTrace();
                            Toast.makeText(getContext(), "未知错误", Toast.LENGTH_SHORT).show();
                            tvSubmit.setEnabled(true);
                        }
                    }
                });
    }

    /**
     * Sends both URLs plus the stored id and name as Base64-encoded JSON in value, alongside the
     * same fixed parameters initData uses.
     */
    private void submit() {
        dialog.show();
        try {
            OkHttpUtils.post()
                    .url("http://www.app-server.example/appHome.do")
                    .addParams("serviceName", "insurancePictrueApp")
                    .addParams("method", "generateInsurancePic")
                    .addParams("platform", "Android")
                    .addParams("appFlag", "1")
                    .addParams("deviceIdentify", SpUtils.getString(getContext(), "imei"))
                    .addParams("userId", SpUtils.getString(getContext(), "id"))
                    .addParams("value", BASE64Util.getBase64(new JSONObject()
                            .put("baoDanPicture", baodanUrl)
                            .put("xingShiPicture", xingshizhengUrl)
                            .put("applyerId", SpUtils.getString(getActivity(), "id"))
                            .put("applyer", SpUtils.getString(getActivity(), "name"))
                            .toString()
                    ))
                    .build()
                    .execute(new StringCallback() {

                        @Override
                        public void onError(Call call, Exception e) {
                            if (tvSubmit == null) {
                                dialog.close();
                                return;
                            }
                            Toast.makeText(getContext(), "联网失败,请检查网络", Toast.LENGTH_SHORT).show();
                            dialog.close();
                            tvSubmit.setEnabled(true);
                        }

                        @Override
                        public void onResponse(String response) {
                            dialog.close();
                            if (tvSubmit == null) {
                                return;
                            }
                            // The reply is decoded from Base64 and logged, then parsed with Gson
                            // into InsuranceBean.
                            response = BASE64Util.getFromBase64(response);
                            MyUtils.log("generateInsurancePic", response);
                            if (response != null) {
                                InsuranceBean insuranceBean = new Gson().fromJson(response, InsuranceBean.class);
                                // On success the result's order id and payment amount go to
                                // PayActivity, with the amount turned into a string by
                                // concatenation and flag "5" and isBaoDan true as given. Starting
                                // it with PAY lets onActivityResult close the activity after
                                // payment.
                                if ("success".equals(insuranceBean.getResultCode())) {
                                    tvSubmit.setEnabled(true);
                                    Intent intent = new Intent(getActivity(), PayActivity.class).putExtra("orderId", insuranceBean.getResult().getId())
                                            .putExtra("isBaoDan", true)
                                            .putExtra("flag", "5")
                                            .putExtra("payMoney", insuranceBean.getResult().getPayMoney() + "");
                                    startActivityForResult(intent, PAY);
                                    return;
                                }
                                tvSubmit.setEnabled(true);
                                // For a failed result the off_line marker chooses between forced
                                // logout and showing the server's resultMsg.
                                if (response.contains("off_line")) {
                                    showTip();
                                } else {
                                    ToastUtil.showMessage(getContext(), insuranceBean.getResultMsg());
                                }
                            }
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
            dialog.close();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound views through the generated reset. The tvSubmit and webView null checks
        // in pending callbacks rely on this.
        ButterKnife.reset(this);
    }
    public void showTip() {
        // Clears the stored username, id and password and marks the user logged out before the
        // dialog appears. The session is gone even if the dialog is never answered.
        SpUtils.saveString(getActivity(), "username", null);
        SpUtils.saveString(getActivity(), "id", null);
        SpUtils.saveString(getActivity(), "pwd", null);
        SpUtils.saveBoolean(getActivity(), "islogin", false);

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());

        dialogBuilder.setTitle("下线通知");
        dialogBuilder.setMessage("您的账户在另一个设备登录,如非本人操作，则密码可能已泄露，为了您的账号安全，请尽快修改密码");

        // The dialog cannot be cancelled, so re-login is the only way out.
        dialogBuilder.setCancelable(false);

        dialogBuilder.setPositiveButton("重新登录", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Closes every activity tracked by ActivityCollector, then disconnects and logs
                // out the messaging client and clears its conversations; both result callbacks are
                // empty.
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
                // Wipes shared preferences and starts LoginActivity in a new task before finishing
                // the host activity.
                DataCleanManager.cleanSharedPreference(getActivity());
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                getActivity().finish();
            }
        });

        AlertDialog alertDialog = dialogBuilder.create();
        // Sets the window type to TYPE_APPLICATION so the dialog shows inside the app's own
        // window.
        alertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
        alertDialog.show();
    }
}
