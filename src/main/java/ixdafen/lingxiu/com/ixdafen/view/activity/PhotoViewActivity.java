/*
 * Shows one report image in a zoomable PhotoView, loaded with Glide from the fixed server root
 * plus the relative path passed in the "pic" intent extra. onCreate binds the views and reads that
 * extra, and initView sets the title and starts the image load from pic. initdata posts an aboutUs
 * request to appHome.do in the app's base64-wrapped form. An off_line reply leads to showTip. The
 * back button finishes the activity.
 */
package ixdafen.lingxiu.com.ixdafen.view.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import ixdafen.lingxiu.com.ixdafen.R;
import ixdafen.lingxiu.com.ixdafen.bean.AboutUs;
import ixdafen.lingxiu.com.ixdafen.utils.BASE64Util;
import ixdafen.lingxiu.com.ixdafen.utils.SpUtils;
import ixdafen.lingxiu.com.ixdafen.view.BaseActivity;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: 报告详情
 */

public class PhotoViewActivity extends BaseActivity {

    @InjectView(R.id.iv_back)
    ImageView ivBack;
    @InjectView(R.id.tv_title)
    TextView tvTitle;
    @InjectView(R.id.pv)
    PhotoView pv;

    /**
     * Relative image path from the "pic" extra. If the extra is absent it is null, and the
     * concatenated address then ends in the text "null".
     */
    String pic;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The layout is set and views are bound before super.onCreate, so the bound fields are
        // already set for whatever the base class runs.
        setContentView(R.layout.act_photo_view);
        ButterKnife.inject(this);
        pic = getIntent().getStringExtra("pic");
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        tvTitle.setText("报告详情");
        // The path is appended directly to the server root. For example, pic "a/b.png" loads the
        // root followed by "a/b.png", so pic must not carry its own host.
        Glide.with(activity).load("http://www.carservice.example/" + pic).into(pv);
    }

    @Override
    protected void initdata() {
        try {
            // The request carries service and method names, platform, app flag, the stored imei
            // and user id, and a base64-encoded JSON payload as value. Here that payload is an
            // empty object.
            OkHttpUtils
                    .post()
                    .url("http://www.carservice.example/appHome.do")
                    .addParams("serviceName", "sysinfoApp")
                    .addParams("method", "aboutUs")
                    .addParams("platform", "Android")
                    .addParams("appFlag", "1")
                    .addParams("deviceIdentify", SpUtils.getString(activity, "imei"))
                    .addParams("userId", SpUtils.getString(activity, "id"))
                    .addParams("value", BASE64Util.getBase64(new JSONObject().toString()))
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            e.printStackTrace();
                        }

                        @Override
                        public void onResponse(String response) {
                            // The reply body is base64 text and is decoded before any of the
                            // checks below.
                            String result = BASE64Util.getFromBase64(response);

                            try {
                                // This parse only validates the decoded text: a non-JSON reply
                                // throws JSONException and skips both branches.
                                new JSONObject(result);

                                if (result.contains("success")) {
                                    AboutUs about = new Gson().fromJson(result, AboutUs.class);

                                } else if (result.contains("off_line")) {
                                    showTip();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initListener() {

    }

    /**
     * Only the back button is bound to this handler, so the switch has a single case.
     */
    @OnClick(R.id.iv_back)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }
}
