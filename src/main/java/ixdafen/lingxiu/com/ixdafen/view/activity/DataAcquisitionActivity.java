/*
 * Collects a vehicle's VIN, brand, description and four photos, then uploads them in two requests.
 * The camera button reads a VIN by OCR, the brand row opens a brand list, and the upload button
 * opens a photo picker. Each of these screens reports back through onActivityResult, told apart by
 * request code. submit checks the form and hands off to upload, which posts the photos, takes the
 * returned URLs and posts them with the form fields as Base64-encoded JSON. A decoded reply
 * containing "off_line" calls showTip, which signs the user out.
 */
package ixdafen.lingxiu.com.ixdafen.view.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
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

import com.baidu.ocr.ui.camera.CameraActivity;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ixdafen.lingxiu.com.ixdafen.R;
import ixdafen.lingxiu.com.ixdafen.adapter.PhotoAdapter;
import ixdafen.lingxiu.com.ixdafen.bean.CarBrandBean;
import ixdafen.lingxiu.com.ixdafen.bean.OCRbean;
import ixdafen.lingxiu.com.ixdafen.service.RecognizeService;
import ixdafen.lingxiu.com.ixdafen.utils.BASE64Util;
import ixdafen.lingxiu.com.ixdafen.utils.DataCleanManager;
import ixdafen.lingxiu.com.ixdafen.utils.FileUtil;
import ixdafen.lingxiu.com.ixdafen.utils.ImageFactory;
import ixdafen.lingxiu.com.ixdafen.utils.SpUtils;
import ixdafen.lingxiu.com.ixdafen.view.ActivityCollector;
import ixdafen.lingxiu.com.ixdafen.view.BaseActivity;

import me.iwf.photopicker.utils.PhotoPickerIntent;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataAcquisitionActivity extends BaseActivity {


    @InjectView(R.id.iv_back)
    ImageView ivBack;
    @InjectView(R.id.tv_title)
    TextView tvTitle;
    @InjectView(R.id.tv_chejiahao)
    EditText tvChejiahao;
    @InjectView(R.id.iv_paizhao)
    ImageView ivPaizhao;
    @InjectView(R.id.tv_model)
    TextView tvModel;
    @InjectView(R.id.ll_model)
    LinearLayout llModel;
    @InjectView(R.id.recyclerview)
    RecyclerView recyclerView;
    @InjectView(R.id.et_content)
    EditText etContent;
    @InjectView(R.id.tv_submit)
    TextView tvSubmit;
    @InjectView(R.id.tv_upload)
    TextView tvUpload;

    /**
     * Request code for the camera/OCR screen; the brand list uses 23 and the photo picker uses 1,
     * and onActivityResult relies on all three being distinct.
     */
    private static final int REQUEST_CODE_GENERAL_BASIC = 106;


    PhotoAdapter photoAdapter;

    /**
     * Local paths from the picker. PhotoAdapter is given this same list, so it is changed in place
     * (clear, addAll) and never reassigned, followed by notifyDataSetChanged.
     */
    ArrayList<String> selectedPhotos = new ArrayList<>();
    /**
     * Server URLs from the photo upload in array order; the second request reads indexes 0 to 3 as
     * pic1 to pic4.
     */
    ArrayList<String> selectedPhotourls = new ArrayList<>();


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Views are bound before super.onCreate runs, so anything the base class does there with
        // these fields finds them set.
        setContentView(R.layout.activity_data_acquisition);
        ButterKnife.inject(this);
        super.onCreate(savedInstanceState);
    }


    @Override
    protected void initView() {
        tvTitle.setText("数据采集");
        // The adapter shares selectedPhotos, shown in a vertical grid of four columns.
        photoAdapter = new PhotoAdapter(this, selectedPhotos);
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));
        recyclerView.setAdapter(photoAdapter);
        // setFilters replaces the EditText's whole filter array, so the emoji filter is the only
        // one left on the description.
        InputFilter[] emojiFilters = {emojiFilter};
        etContent.setFilters(emojiFilters);

    }

    @Override
    protected void initdata() {

    }

    @Override
    protected void initListener() {

    }

    /**
     * Brand picked in SelectCarBrandActivity. It stays null until a request-23 result arrives,
     * submit blocks while it is null, and upload reads its brand name.
     */
    private CarBrandBean.ResultBean.ResponseBean responseBean;


    @OnClick({R.id.iv_back, R.id.iv_paizhao, R.id.ll_model, R.id.tv_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_paizhao:
                // The camera writes to the file from FileUtil.getSaveFile, and onActivityResult
                // hands that same path to OCR, so both places must resolve the same file.
                Intent intent = new Intent(activity, CameraActivity.class);
                intent.putExtra(CameraActivity.KEY_OUTPUT_FILE_PATH,
                        FileUtil.getSaveFile(activity.getApplication()).getAbsolutePath());
                intent.putExtra(CameraActivity.KEY_CONTENT_TYPE,
                        CameraActivity.CONTENT_TYPE_GENERAL);
                startActivityForResult(intent, REQUEST_CODE_GENERAL_BASIC);
                break;
            case R.id.ll_model:
                // 23 must match the brand check in onActivityResult.
                startActivityForResult(new Intent(activity, SelectCarBrandActivity.class), 23);
                break;
            case R.id.tv_submit:
                submit();
                break;
        }
    }

    /**
     * The checks run in order and the first failure shows a toast and stops. The order is: fewer
     * than four photos, a VIN that is empty or not exactly 17 characters, an empty description,
     * then no brand. Example: four photos and a 16-character VIN give the VIN toast, and upload is
     * not called.
     */
    private void submit() {
        // The picker caps the selection at four, so this passes only with exactly four photos,
        // matching the four URLs that upload reads.
        if (selectedPhotos.size() < 4) {
            showToast("您选择的图片数量不够,请重新选择");
        } else if (TextUtils.isEmpty(tvChejiahao.getText()) || tvChejiahao.getText().length() != 17) {
            showToast("请输入正确的VIN");
        } else if (TextUtils.isEmpty(etContent.getText())) {
            showToast("请添加描述");
        } else if (responseBean == null) {
            showToast("请选择品牌");
        } else {
            upload();
        }

    }

    private void upload() {
        // The progress dialog opened here is closed on every error and reply path of both
        // requests.
        dialog.show();

        //上传图片
        new Thread() {
            @Override
            public void run() {
                super.run();
                PostFormBuilder pfb = OkHttpUtils.post();
                for (String url : selectedPhotos) {
                    // Every photo goes under the same form field "img" with the same file name, so
                    // only their order tells them apart.
                    pfb.addFile("img", "img.png", ImageFactory.losslessScale(url, 20));
                }
                // Connect, read and write timeouts are 20000 ms each for this request only.
                pfb.url("http://www.usedcars.example/fileUpload/fileUploadVINPIC.do")
                        .build()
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
                                // Cleared first so URLs from an earlier attempt never mix with
                                // this reply.
                                selectedPhotourls.clear();
                                JSONArray ja = null;
                                try {
                                    // The reply must be a JSON array; anything else throws and
                                    // lands in the outer catch with the upload-failed toast.
                                    ja = new JSONArray(response);
                                    if (null != ja) {
                                        for (int i = 0; i < ja.length(); i++) {
                                            selectedPhotourls.add(ja.get(i).toString());
                                        }
                                    }

                                    // If the server returned fewer than four URLs, get(3) throws
                                    // IndexOutOfBoundsException. The outer catch then closes the
                                    // dialog and shows the upload-failed toast.
                                    String value = new JSONObject()
                                            .put("vin", tvChejiahao.getText().toString().trim())
                                            .put("depict", etContent.getText().toString().trim())    //图片描述
                                            .put("appraiserId", SpUtils.getString(activity, "id"))
                                            .put("brandName", responseBean.getBrand_name())
                                            .put("pic1", selectedPhotourls.get(0))
                                            .put("pic2", selectedPhotourls.get(1))
                                            .put("pic3", selectedPhotourls.get(2))
                                            .put("pic4", selectedPhotourls.get(3))
                                            .toString();

                                    // The JSON is sent Base64-encoded in "value", with serviceName
                                    // and method selecting the server operation. This request does
                                    // not set the 20000 ms timeouts used for the photo upload.
                                    OkHttpUtils.post()
                                            .url("http://www.usedcars.example/appHome.do")
                                            .addParams("serviceName", "vinPicApp")
                                            .addParams("method", "insertVinPic")
                                            .addParams("platform", "Android")
                                            .addParams("appFlag", "1")
                                            .addParams("deviceIdentify", SpUtils.getString(activity, "imei"))
                                            .addParams("userId", SpUtils.getString(activity,"id"))
                                            .addParams("value", BASE64Util.getBase64(value))
                                            .build()
                                            .execute(new StringCallback() {
                                                @Override
                                                public void onError(Call call, Exception e) {
                                                    dialog.close();
                                                    showToast("联网失败,请检查网络");
                                                }

                                                @Override
                                                public void onResponse(String response) {
                                                    dialog.close();
                                                    // The reply is Base64 text and is tested by
                                                    // substring matching on the decoded string, not by
                                                    // parsed fields.
                                                    String fromBase64 = BASE64Util.getFromBase64(response);
                                                    // "off_line" triggers the sign-out dialog, but
                                                    // execution continues and still shows resultMsg.
                                                    if (fromBase64.contains("off_line")) {
                                                        showTip();
                                                    }
                                                    try {
                                                        showToast(new JSONObject(fromBase64).optString("resultMsg"));
                                                        // "success" anywhere in the decoded reply, in any
                                                        // field, finishes the screen.
                                                        if (fromBase64.contains("success")) {
                                                            finish();
                                                        }
                                                    } catch (JSONException e) {
                                                        dialog.close();
                                                        e.printStackTrace();
                                                    }
                                                }
                                            });

                                } catch (Exception e) {
                                    dialog.close();
                                    showToast("上传失败,请重试");
                                    e.printStackTrace();
                                }
                            }
                        });

            }
        }.start();


    }

    /**
     * Bound to tv_upload on its own; it opens the picker capped at four photos under request code
     * 1.
     */
    @OnClick(R.id.tv_upload)
    public void onViewClicked() {
        PhotoPickerIntent intent = new PhotoPickerIntent(DataAcquisitionActivity.this);
        intent.setPhotoCount(4);
        startActivityForResult(intent, 1);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Three separate checks follow, each matching its request code and RESULT_OK; any other
        // result changes nothing.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_GENERAL_BASIC && resultCode == Activity.RESULT_OK) {
            dialog.show();
            RecognizeService.recGeneralBasic(FileUtil.getSaveFile(activity.getApplicationContext()).getAbsolutePath(), new RecognizeService.ServiceListener() {
                @Override
                public void onResult(String result) {
                    dialog.close();
                    Log.e("onActivityResult", "onResult: " + result);
                    // OCR text is parsed with Gson; a missing words list skips the scan and leads
                    // straight to the failure toast.
                    OCRbean ocRbean = new Gson().fromJson(result, OCRbean.class);
                    List<OCRbean.WordsResultBean> list = ocRbean.getWords_result();
                    if (null != list) {
                        for (int i = 0; i < list.size(); i++) {
                            // Non-alphanumerics are stripped and letters upper-cased. Example:
                            // "lsv ab12c3-4d567890" becomes "LSVAB12C34D567890", which is 17
                            // characters and is accepted.
                            String words = list.get(i).getWords().replaceAll("[^0-9a-zA-Z]", "").toUpperCase();
                            if (words.length() == 17) {
                                tvChejiahao.setText(words);
                                // stop at the first VIN-like line so later lines don't clear it
                                break;
                            } else {
                                // A line that is not 17 characters empties the field, so if no
                                // line qualifies, any VIN already typed is lost.
                                tvChejiahao.setText("");
                            }
                        }
                    }

                    if (TextUtils.isEmpty(tvChejiahao.getText().toString().trim())) {
                        showToast("识别失败，请重试或手动输入");
                    }
                }
            });
        }


        if (requestCode == 23 && resultCode == Activity.RESULT_OK) {
            // The chosen brand arrives in the extra named "city".
            responseBean = (CarBrandBean.ResultBean.ResponseBean) data.getSerializableExtra("city");
            tvModel.setText(responseBean.getBrand_name());
        }

        List<String> photos = null;

        // Without data, photos stays null, so an OK result with no extras clears the selection.
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            if (data != null) {
                photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
            }
            // A picker result replaces the whole selection instead of adding to it.
            selectedPhotos.clear();

            if (photos != null) {
                selectedPhotos.addAll(photos);
            }
            photoAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Matches UTF-16 pairs whose high surrogate is D83C or D83D, or single chars from U+2600 to
     * U+27FF. One match rejects the whole inserted chunk by returning "" and shows a toast, while
     * null keeps the input as typed. Example: pasting "ok☀" (U+2600) drops all three characters.
     * The pattern is compiled again on every call.
     */
    InputFilter emojiFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            Pattern emoji = Pattern.compile(
                    "[\\uD83C\\uDC00-\\uD83C\\uDFFF]|"
                            + "[\\uD83D\\uDC00-\\uD83D\\uDFFF]|[\\u2600-\\u27FF]",
                    Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

            Matcher emojiMatcher = emoji.matcher(source);
            if (emojiMatcher.find()) {
                Toast.makeText(activity, "不支持输入表情", Toast.LENGTH_SHORT).show();
                return "";
            }
            return null;
        }

    };


    /**
     * Stored credentials and the login flag are wiped before the dialog appears. The dialog cannot
     * be cancelled, so its single button is the only way out.
     */
    @Override
    public void showTip() {
        SpUtils.saveString(activity, "username", null);
        SpUtils.saveString(activity, "id", null);
        SpUtils.saveString(activity, "pwd", null);
        SpUtils.saveBoolean(activity, "islogin", false);
        final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
        dialogBuilder.setTitle("下线通知");
        dialogBuilder.setMessage("您的账户在另一个设备登录,如非本人操作，则密码可能已泄露，为了您的账号安全，请尽快修改密码");
        dialogBuilder.setCancelable(false);
        dialogBuilder.setPositiveButton("重新登录", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                // Closes every tracked activity and ends the IM session, ignoring the result of
                // clearing conversations. It then clears shared preferences and starts
                // LoginActivity in a new task.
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
        // The dialog window type is set to TYPE_APPLICATION before showing.
        alertDialog.getWindow().setType((WindowManager.LayoutParams.TYPE_APPLICATION));
        alertDialog.show();
    }
}
