/*
 * Shows the vehicle report for the order whose id arrives in the "orderId" intent extra, and lets
 * the user share it. The report page loads into a WebView. initdata requests the same order in
 * Base64-encoded form and, on success, stores brandName and carName in pp and cx. The share dialog
 * and share() later read pp and cx to build their title and text. An "off_line" reply instead
 * calls showTip, which clears the stored login and leads back to LoginActivity. Photos returned to
 * onActivityResult are passed on as an image stream to another app's activity.
 */
package ixdafen.lingxiu.com.ixdafen.view.activity;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.mob.MobSDK;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import ixdafen.lingxiu.com.ixdafen.R;
import ixdafen.lingxiu.com.ixdafen.utils.BASE64Util;
import ixdafen.lingxiu.com.ixdafen.utils.DataCleanManager;
import ixdafen.lingxiu.com.ixdafen.utils.SpUtils;
import ixdafen.lingxiu.com.ixdafen.view.ActivityCollector;
import ixdafen.lingxiu.com.ixdafen.view.BaseActivity;

import me.iwf.photopicker.utils.PhotoPickerIntent;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class VINDetileActivity  extends BaseActivity {
    @InjectView(R.id.webview01)
    WebView webView01;
    @InjectView(R.id.iv_back)
    ImageView ivBack;
    @InjectView(R.id.tv_title)
    TextView tvTitle;
    @InjectView(R.id.tv_right)
    TextView tvRight;
    /**
     * Holds the paths from the latest photo-picker result. onActivityResult replaces its contents
     * each time rather than appending.
     */
    List<String> selectedPhotos = new ArrayList<>();
    /**
     * A single listener instance, created in onCreate, receives the outcome of every share started
     * by share().
     */
    private MyPlatformActionListener mPlatformActionListener;

    /**
     * Read once in onCreate and reused for the page URL, the request body and the shared link. If
     * the extra is absent it is null, and the URLs end in "id=null".
     */
    private String orderId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The layout must be set before ButterKnife.inject, because injection looks the ids up in
        // it. webView01 stays null until then.
        setContentView(R.layout.activity_vin_query3);
        ButterKnife.inject(this);

        orderId = getIntent().getStringExtra("orderId");

        mPlatformActionListener = new MyPlatformActionListener();

        // JavaScript is enabled so the report page's scripts run. LOAD_DEFAULT uses cached content
        // only while it has not expired.
        WebSettings settings=webView01.getSettings();
        settings.setAppCacheEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setJavaScriptEnabled(true);
        webView01.loadUrl("http://www.carreport.example/chaResultAction/toResultPage.do?id="+orderId);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        tvTitle.setText("报告详情");
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText("分享");
    }

    @Override
    public void initdata() {
        try {
            // Parameters are sent as a form post. Only value carries the order, as Base64 of a
            // JSON object such as {"orderId":"42"}. Device and user ids come from SpUtils storage.
            // After the 5000 ms connect timeout, onError shows the network-failure toast.
            OkHttpUtils.post().url("http://www.carreport.example/appHome.do")
                    .addParams("serviceName","chaShopOrderApp")
                    .addParams("method","getChaShopVinOrderById")
                    .addParams("platform","Android")
                    .addParams("appFlag","1")
                    .addParams("deviceIdentify",SpUtils.getString(activity,"imei"))
                    .addParams("userId",SpUtils.getString(activity,"id"))
                    .addParams("value",BASE64Util.getBase64(new JSONObject().put("orderId",orderId).toString()))
                    .build().connTimeOut(5000L).execute(
                    new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            showToast("联网失败");
                        }

                        @Override
                        public void onResponse(String response) {
                            // The reply body is itself Base64 and is decoded before parsing. pp
                            // and cx stay null until a successful reply arrives.
                            String corr = BASE64Util.getFromBase64(response);
                            try {
                                // A "success" reply must contain a result object holding brandName
                                // and carName. getString throws if either is missing, so pp may be
                                // set while cx is not, and the exception is only printed.
                                if ("success".equals(new JSONObject(corr).optString("resultCode"))) {
                                    JSONObject object = new JSONObject(corr).getJSONObject("result");
                                    pp =object.getString("brandName");
                                    cx= object.getString("carName");
                                }else if(corr.contains("off_line")){
                                    showTip();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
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
    /**
     * pp and cx are concatenated into titles even while null, which gives "null-null". str keeps
     * the last text entered in the share dialog.
     */
    String title,str,pp,cx;
    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }
    @OnClick(R.id.tv_right)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_right://分享
                // Builds the share dialog from the custom layout. Its edit box starts disabled and
                // shows a default title as a hint. For example, pp "A" and cx "B" give "A-B |
                // 维修保养报告 |" followed by the app name.
                final AlertDialog.Builder adb = new AlertDialog.Builder(activity);
                final AlertDialog dialog = adb.create();
                View alertView = View.inflate(activity,R.layout.dialog_fenxiang,null);
                dialog.setView(alertView);
                TextView bianJi = (TextView) alertView.findViewById(R.id.bianji);
                TextView tvGo = (TextView) alertView.findViewById(R.id.tv_go);
                final EditText tv= (EditText) alertView.findViewById(R.id.tv);
                tv.setHint((pp+"-"+cx)+" | 维修保养报告 |"+activity.getString(R.string.app_name));
                tv.setEnabled(false);
                // Tapping bianji unlocks the edit box and whitens its background so a custom title
                // can be typed.
                bianJi.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        tv.setBackgroundColor(Color.WHITE);
                        tv.setEnabled(true);
                    }
                });
                tvGo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The trimmed text goes to share. If it is empty, share builds its default
                        // title, which differs from the hint only by the space before the app
                        // name.
                        str = tv.getText().toString().trim();
                        dialog.dismiss();
                        share(str);
                    }
                });
                // Only IME_ACTION_NEXT shares, just like tvGo. The other listed actions return
                // true, so the event is consumed with no effect. Unlisted actions return false so
                // the system handles them.
                tv.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                        boolean isOK=true;
                        switch (i) {
                            case EditorInfo.IME_ACTION_NEXT:
                                str = tv.getText().toString().trim();
                                dialog.dismiss();
                                share(str);
                                break;
                            case EditorInfo.IME_ACTION_NONE:
                                break;
                            case EditorInfo.IME_ACTION_SEARCH:
                                break;
                            case EditorInfo.IME_ACTION_SEND:
                                break;
                            case EditorInfo.IME_ACTION_GO:
                                break;
                            case EditorInfo.IME_ACTION_DONE:
                                break;
                            default:
                                isOK=false;
                                break;
                        }



                        return isOK ;
                    }
                });
                dialog.show();
                break;
        }
    }

    /**
     * Opens the OnekeyShare panel for the report link. The title is shareText unless it is null or
     * empty, in which case it becomes e.g. "A-B | 维修保养报告 | AppName". The text lists the car model
     * as pp-cx.
     */
    private void share( String shareText) {
        OnekeyShare oks = new OnekeyShare();

        // 关闭sso授权
        oks.disableSSOWhenAuthorize();


        if(TextUtils.isEmpty(shareText)){
            title=pp+"-"+cx+" | 维修保养报告 | "+activity.getString(R.string.app_name);
        }else{
            title=shareText;
        }
        oks.setTitle(title);
        oks.setImageUrl("http://www.carreport.example/download/120-2.png");
        oks.setText("车型:"+pp+"-"+cx);
        oks.setUrl("http://www.carreport.example/chaResultAction/toResultPage.do?id="+orderId);
        log("url","http://www.carreport.example/chaResultAction/toResultPage.do?id="+orderId);
        // Success, failure and cancel are reported to mPlatformActionListener.
        oks.setCallback(mPlatformActionListener);
        oks.show(this);
        log("url","http://www.carreport.example/chaResultAction/toResultPage.do?id="+orderId);
    }

    @Override
    public void showTip() {
        // The credentials and login flag are cleared immediately, before the user answers the
        // dialog.
        SpUtils.saveString(activity, "username", null);
        SpUtils.saveString(activity, "id", null);
        SpUtils.saveString(activity, "pwd", null);
        SpUtils.saveBoolean(activity, "islogin", false);
        android.app.AlertDialog.Builder dialogBuilder = new android.app.AlertDialog.Builder(activity);
        dialogBuilder.setTitle("下线通知");
        dialogBuilder.setMessage("您的账户在另一个设备登录,如非本人操作，则密码可能已泄露，为了您的账号安全，请尽快修改密码");
        // The dialog cannot be dismissed by back or an outside touch, so the relogin button is the
        // only way out.
        dialogBuilder.setCancelable(false);
        dialogBuilder.setPositiveButton("重新登录", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                // Finishes every activity tracked by ActivityCollector, then disconnects and logs
                // out of RongIM. The result of clearing conversations is ignored in both
                // callbacks.
                ActivityCollector.finishAll();

                RongIM.getInstance().disconnect();//断开与融云的连接
                RongIM.getInstance().logout();//断开与融云的连接，并不再接收 Push 消息。
                RongIM.getInstance().clearConversations(new RongIMClient.ResultCallback() {
                    @Override
                    public void onSuccess(Object o) {

                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {

                    }
                });
                // Wipes the shared preferences entirely, starts LoginActivity in a new task, then
                // finishes this activity as well.
                DataCleanManager.cleanSharedPreference(activity);
                Intent i = new Intent(activity, LoginActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
                finish();
            }
        });
        android.app.AlertDialog alertDialog = dialogBuilder.create();
        // The window type is set before show() so the dialog opens as an ordinary application
        // window.
        alertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
        alertDialog.show();
    }


    /**
     * Each callback posts its toast through runOnUiThread, so the Toast shows on the UI thread
     * whichever thread delivers the callback. Every toast uses the MobSDK context.
     */
    class MyPlatformActionListener implements PlatformActionListener {

        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {

            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(MobSDK.getContext(), "分享成功", Toast.LENGTH_SHORT).show();
                }
            });
        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {

            // Prints and logs the platform type code and the throwable. Its text is then appended
            // to the failure toast.
            throwable.printStackTrace();
            Log.d(platform.getName(), "platform===type:" + i + "throwable:" + throwable);
            final String error = throwable.toString();
            System.out.println("=======分享失败=======" + (platform != null ? platform.getName() : " ") + ":" + throwable.toString());
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(MobSDK.getContext(), "分享失败"+error, Toast.LENGTH_SHORT).show();
                }
            });
        }

        @Override
        public void onCancel(Platform platform, int i) {

            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(MobSDK.getContext(), "取消分享", Toast.LENGTH_SHORT).show();
                }
            });

        }
    }
    PhotoPickerIntent intent;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                List<String> photos = null;
                if (data != null) {
                    photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
                }
                selectedPhotos.clear();

                if (photos != null) {
                    selectedPhotos.addAll(photos);
                }
                List<File> files=new ArrayList<>();
                for (int i=0;i<selectedPhotos.size();i++){
                    File file=new File(selectedPhotos.get(i));
                   files.add(file);

                }
                shareMultiplePictureToTimeLine(files);

            }
        }
    }

    /**
     * Sends the images straight to one fixed component of another app package with
     * ACTION_SEND_MULTIPLE, putting one file Uri per path in EXTRA_STREAM. startActivity throws
     * ActivityNotFoundException if that component is not present on the device.
     */
    private void shareMultiplePictureToTimeLine(
            List<File> files
    ) {
        Intent intent = new Intent();
            ComponentName comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI");
            intent.setComponent(comp);
            intent.setAction(Intent.ACTION_SEND_MULTIPLE);
            intent.setType("image/*");
            ArrayList<Uri> imageUris = new ArrayList<Uri>();
            for (File f : files) {
                imageUris.add(Uri.fromFile(f));
            }
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
            startActivity(intent);
    }
}
