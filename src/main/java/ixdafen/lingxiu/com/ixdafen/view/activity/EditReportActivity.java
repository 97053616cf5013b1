/*
 * Lets the user fill in an evaluation report for the order whose id arrives in the intent:
 * contract number, three parties, a comment, a star rating, one contract photo and at least six
 * car-condition photos. Car photos come from a picker started with request code 1, and the
 * contract photo from one started with REQUEST_CODE_CHOOSE_PHOTO. onActivityResult keeps the car
 * photos locally but uploads the contract photo at once, storing the returned path in heTongPic.
 * submit validates the inputs in a fixed order. upload then sends the car photos, builds a
 * Base64-encoded JSON report using their returned addresses and posts it. A reply marked off_line
 * leads to showTip, which wipes the session and returns to the login screen.
 */
package ixdafen.lingxiu.com.ixdafen.view.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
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

public class EditReportActivity extends BaseActivity {

    @InjectView(R.id.iv_back)
    ImageView ivBack;
    @InjectView(R.id.tv_right)
    TextView tvRight;
    @InjectView(R.id.scrollview)
    ScrollView scrollview;
    @InjectView(R.id.tv_title)
    TextView tvTitle;

    @InjectView(R.id.iv_hetong)
    ImageView ivHeTong;
    @InjectView(R.id.tv_chekuang)
    TextView ivCheKuang;
    @InjectView(R.id.ll_chekuang)
    LinearLayout llCheKuang;
    @InjectView(R.id.rec)
    RecyclerView rec;
    @InjectView(R.id.ratingbar)
    RatingBar ratingbar;
    @InjectView(R.id.tv_commit)
    TextView tvCommit;
    @InjectView(R.id.et_hetong)
    EditText etHeTong;
    @InjectView(R.id.et_jia)
    EditText etJia;
    @InjectView(R.id.et_yi)
    EditText etYi;
    @InjectView(R.id.et_bing)
    EditText etBing;
    @InjectView(R.id.et_pingyu)
    EditText etPingyu;
    /**
     * 选择合同照片的请求码
     **/
    private static final int REQUEST_CODE_CHOOSE_PHOTO = 3;
    private List<String> list;
    private Dialog dialog1;
    PhotoAdapter photoAdapter;
    private String orderId;
    String hetong;
    String jia;
    String yi;
    String bing;

    /**
     * Stays null until the contract photo upload answers. submit refuses to continue while it is
     * empty, so the report can only carry a server-side contract path.
     */
    private String heTongPic = null;

    /**
     * The same list object is handed to PhotoAdapter in initView, so it must be mutated in place
     * (clear/addAll) rather than replaced, or the grid would stop reflecting it.
     */
    ArrayList<String> selectedPhotos = new ArrayList<> (); //车况图
    /**
     * Filled from the upload reply in the order the server lists them. It is cleared before each
     * parse so a repeated submit does not append to earlier addresses.
     */
    ArrayList<String> selectedPhotourls = new ArrayList<> ();
    String pingyu;

    /**
     * The layout, orderId and list are set before super.onCreate, so anything BaseActivity runs
     * during its own onCreate already finds them.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.act_report_commit);
        orderId = getIntent().getStringExtra("orderId");
        list = new ArrayList<> ();

        super.onCreate(savedInstanceState);

    }


    /**
     * Car photos appear in a vertical three-column staggered grid. The rating moves in whole stars
     * and starts at 1, matching the lower bound that upload enforces again before sending.
     */
    protected void initView() {
        photoAdapter = new PhotoAdapter(this, selectedPhotos);
        rec.setLayoutManager(new StaggeredGridLayoutManager(3, OrientationHelper.VERTICAL));
        rec.setAdapter(photoAdapter);
        ratingbar.setStepSize(1);
        ratingbar.setRating(1);
        tvTitle.setText("编辑评测报告");
        tvRight.setText("提交");
    }

    protected void initdata() {
    }

    protected void initListener() {
        ivHeTong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only one contract photo is picked. Its result comes back in onActivityResult
                // under REQUEST_CODE_CHOOSE_PHOTO.
                PhotoPickerIntent intent = new PhotoPickerIntent(activity);
                intent.setPhotoCount(1);
                startActivityForResult(intent, REQUEST_CODE_CHOOSE_PHOTO);
            }
        });
    }


    /**
     * Checks run in a fixed order: contract number, party A, B and C, comment, contract photo
     * path, then the car photo count. The first failure shows its own toast and stops. Text fields
     * are trimmed first, so input of only spaces counts as empty. For example, five picked car
     * photos pass every text check but stop at the count test, since 5 < 6. The text values are
     * kept in fields because upload's callbacks read them later.
     */
    private void submit() {
        hetong = etHeTong.getText().toString().trim();
        if (TextUtils.isEmpty(hetong)) {
            Toast.makeText(this, "请输入合同编号", Toast.LENGTH_SHORT).show();
        } else {
            jia = etJia.getText().toString().trim();
            if (TextUtils.isEmpty(jia)) {
                Toast.makeText(this, "请输入甲方信息", Toast.LENGTH_SHORT).show();
            } else {
                yi = etYi.getText().toString().trim();
                if (TextUtils.isEmpty(yi)) {
                    Toast.makeText(this, "请输入乙方信息", Toast.LENGTH_SHORT).show();
                } else {
                    bing = etBing.getText().toString().trim();
                    if (TextUtils.isEmpty(bing)) {
                        Toast.makeText(this, "请输入丙方信息", Toast.LENGTH_SHORT).show();
                    } else {
                        pingyu = etPingyu.getText().toString().trim();
                        if (TextUtils.isEmpty(pingyu)) {
                            Toast.makeText(this, "请输入对该车的评测评语", Toast.LENGTH_SHORT).show();
                        } else {
                            if (TextUtils.isEmpty(heTongPic)) {
                                Toast.makeText(this, "请上传合同照片", Toast.LENGTH_SHORT).show();
                            } else {
                                if (selectedPhotos.size() < 6) {
                                    Toast.makeText(this, "上传的车况图片数量不足", Toast.LENGTH_SHORT).show();
                                } else {
                                    // 上传期间禁止重复提交
                                    tvCommit.setEnabled(false);
                                    // Only after every check passes is the button disabled and
                                    // upload started. Each failure path in upload turns it back
                                    // on.
                                    llCheKuang.setVisibility(View.GONE);
                                    upload();
                                }
                            }
                        }
                    }
                }
            }

        }
    }

    /**
     * Works in two network steps. First all car photos go in one multipart post, each scaled by
     * ImageFactory.losslessScale with 20 and sent under the field name img. The reply is a JSON
     * array of addresses. Second, those addresses fill pic1 to pic6 of a JSON report, which is
     * Base64-encoded and posted as the value parameter together with service, method, platform,
     * device and user fields read from SpUtils. The inherited dialog stays open until one of the
     * callbacks closes it.
     */
    private void upload() {
        dialog.show();
        new Thread() {
            @Override
            public void run() {
                super.run();
                com.zhy.http.okhttp.builder.PostFormBuilder poststring = OkHttpUtils.post();

                // Photos are added in selection order, which is the order pic1..pic6 later take
                // from the reply.
                for (String first : selectedPhotos) {
                    poststring.addFile("img", "img.png", ImageFactory.
                            losslessScale(first, 20));
                }

                poststring.url("http://www.carservice.example/fileUpload/fileUploadEvaluationPic.do").build().connTimeOut(20000).readTimeOut(20000).writeTimeOut(20000).execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        log("fileUploadEvaluationPic", e.toString());
                        showToast("联网失败,请检查网络");
                        dialog.close();
                        tvCommit.setEnabled(true);
                    }

                    @Override
                    public void onResponse(String response) {
                        log("fileUploadEvaluationPic", response);
                        selectedPhotourls.clear();
                        try {
                            JSONArray ja = new JSONArray(response);
                            if (ja != null) {
                                for (int i = 0; i < ja.length(); i++) {

                                    selectedPhotourls.add(ja.get(i).toString());
                                }
                            }
                            // The rating is raised to at least 1 and sent as a whole-number
                            // string, e.g. 3.0 stars becomes "3".
                            if (((int) ratingbar.getRating()) < 1) {
                                ratingbar.setRating(1);
                            }
                            JSONObject fob = new JSONObject()
                                    .put("starNum", String.valueOf((int) ratingbar.getRating()))
                                    .put("content", pingyu)
                                    .put("contractNum", hetong)
                                    .put("partyA", jia)
                                    .put("partyB", yi)
                                    .put("partyC", bing)
                                    .put("contractPic", heTongPic)
                                    .put("orderId", orderId)
                                    .put("pic1", selectedPhotourls.get(0))
                                    .put("pic2", selectedPhotourls.get(1))
                                    .put("pic3", selectedPhotourls.get(2))
                                    .put("pic4", selectedPhotourls.get(3))
                                    .put("pic5", selectedPhotourls.get(4))
                                    .put("pic6", selectedPhotourls.get(5));
                            // The report text is Base64-encoded before sending, and the reply is
                            // decoded the same way in onResponse below.
                            String value = fob.toString();

                            value = BASE64Util.getBase64(value);


                            try {
                                OkHttpUtils.post().url("http://www.carservice.example/appHome.do")
                                        .addParams("serviceName", "chaUserOrderApp")
                                        .addParams("method", "editEvaluationResult")
                                        .addParams("platform", "Android")
                                        .addParams("appFlag", "1")
                                        .addParams("deviceIdentify", SpUtils.getString(activity, "imei"))
                                        .addParams("userId", SpUtils.getString(activity, "id"))
                                        .addParams("value", value)//base64编码
                                        .build().execute(new StringCallback() {
                                    @Override
                                    public void onError(Call call, Exception e) {
                                        dialog.close();
                                        showToast("联网失败,请检查网络");
                                        tvCommit.setEnabled(true);
                                    }

                                    @Override
                                    public void onResponse(String response) {
                                        dialog.close();
                                        tvCommit.setEnabled(true);
                                        // The toast shows the server's resultMsg. The outcome is
                                        // then taken by substring search of the whole decoded
                                        // reply: "success" closes this screen, "off_line" shows
                                        // the forced-logout dialog, and any other reply leaves the
                                        // form open for another try.
                                        String fromBase64 = BASE64Util.getFromBase64(response);
                                        try {
                                            JSONObject jo = new JSONObject(fromBase64);
                                            showToast(jo.getString("resultMsg"));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                        if (fromBase64.contains("success")) {
                                            finish();

                                        } else if (fromBase64.contains("off_line")) {
                                            showTip();
                                        }
                                    }
                                });
                            } catch (Exception e) {
                                dialog.close();
                                tvCommit.setEnabled(true);
                                e.printStackTrace();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            dialog.close();
                            tvCommit.setEnabled(true);
                        }
                    }
                });
            }
        }.start();
    }


    /**
     * Replaces the car photo list with the picker's SELECTED_PHOTOS extra. If data or the extra is
     * null the list ends up empty. The adapter is refreshed because it shares selectedPhotos.
     * Returns the raw extra, which may be null.
     */
    private List<String> getPhots(Intent data) {
        List<String> photos = null;
        if (data != null) {
            photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
        }
        selectedPhotos.clear();

        if (photos != null) {
            selectedPhotos.addAll(photos);
        }
        photoAdapter.notifyDataSetChanged();

        return photos;
    }

    @Override
    protected void onActivityResult(int requestCode, final int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the car-condition picker started from onViewClicked, limited to six
        // photos there.
        if (resultCode == RESULT_OK && requestCode == 1) {
            getPhots(data);
        }


        // The contract photo is uploaded as soon as it is picked rather than at submit time, so
        // heTongPic is ready before validation.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_CHOOSE_PHOTO) {


            List<String> photos = null;

            if (data != null) {
                ivHeTong.setVisibility(View.VISIBLE);
                photos = data.getStringArrayListExtra("SELECTED_PHOTOS");

            }
            // A final copy is needed because the anonymous callback below reads the picked path.
            final List<String> finalPhotos = photos;

            dialog.show();
            OkHttpUtils.post().url("http://www.carservice.example/fileUpload/fileUploadContractPic.do")
                    .addFile("img", "img.png", ImageFactory.
                            losslessScale(photos.get(0), 20))
                    .build().connTimeOut(20000).readTimeOut(20000).writeTimeOut(20000).execute(
                    new StringCallback() {
                        @Override

                        public void onError(Call call, Exception e) {
                            showToast("联网失败,请检查网络");
                            Log.e("Exception", "onError: " + e.toString());
                            dialog.close();
                        }

                        @Override
                        public void onResponse(String response) {


                            Glide.with(activity)
                                    .load(new File(finalPhotos.get(0)))
                                    .into(ivHeTong);
                            Log.e("fileUploadVIN", "onResponse: " + response);
                            dialog.close();
                            // Strips every square bracket and double quote from the reply, e.g.
                            // ["x.png"] becomes x.png, leaving the bare path that submit requires
                            // and that the report sends as contractPic.
                            heTongPic = response.replaceAll("[\\[\\]\"\"]", "");
                            log("vinPic", heTongPic);
                        }
                    });
        }
    }


    /**
     * tv_right and tv_commit both lead to submit. tv_chekuang opens the picker for up to six car
     * photos with request code 1, which onActivityResult matches.
     */
    @OnClick({R.id.iv_back, R.id.tv_right, R.id.tv_chekuang, R.id.tv_commit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_right:
                submit();
                break;
            case R.id.tv_chekuang:
                PhotoPickerIntent intent1 = new PhotoPickerIntent(this);
                intent1.setPhotoCount(6);
                startActivityForResult(intent1, 1);
                break;
            case R.id.tv_commit:
                submit();


                break;
            default:
                break;
        }
    }

    /**
     * First clears the saved username, id and password and marks the user logged out. Then it
     * shows a dialog that cannot be cancelled, so its only button is the way on. That button
     * finishes all tracked activities, disconnects and logs out of RongIM, and clears its
     * conversations with the result ignored. It then wipes shared preferences and starts
     * LoginActivity in a new task before finishing this screen.
     */
    public void showTip() {
        SpUtils.saveString(activity, "username", null);
        SpUtils.saveString(activity, "id", null);
        SpUtils.saveString(activity, "pwd", null);
        SpUtils.saveBoolean(activity, "islogin", false);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
        dialogBuilder.setTitle("下线通知");
        dialogBuilder.setMessage("您的账户在另一个设备登录,如非本人操作，则密码可能已泄露，为了您的账号安全，请尽快修改密码");
        dialogBuilder.setCancelable(false);
        dialogBuilder.setPositiveButton("重新登录", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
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
        // The dialog is shown with the ordinary application window type, tied to this activity's
        // window.
        alertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
        alertDialog.show();
    }

}
