/*
 * Base class for server callbacks used with MyOkHttps. On network failure it stops XListView
 * refresh and load-more, closes the loading dialog and shows a toast. On a reply it decodes the
 * Base64 body into JSON and routes it: a body containing "off_line" clears the stored login and
 * shows a forced-logout dialog; a resultCode of "success" goes to the subclass's isSuccess;
 * anything else shows resultMsg as a toast. The dialog and the list view are optional and are
 * checked for null before each use.
 */
package ixdafen.lingxiu.com.ixdafen.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.WindowManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.orhanobut.logger.Logger;
import com.zhy.http.okhttp.callback.StringCallback;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import ixdafen.lingxiu.com.ixdafen.view.ActivityCollector;
import ixdafen.lingxiu.com.ixdafen.view.activity.LoginActivity;
import ixdafen.lingxiu.com.ixdafen.widgets.LoadingDialog;
import ixdafen.lingxiu.com.ixdafen.widgets.XListView;

import okhttp3.Call;

public  abstract class MyCallBack extends StringCallback {
    private Activity activity;
    private LoadingDialog dialog;
    private XListView lv;
    /**
     * The activity hosts the toasts and the offline dialog; dialog and lv may be null.
     */
    public MyCallBack(@NonNull Activity activity,LoadingDialog dialog,XListView lv) {
        this.activity=activity;
        this.dialog=dialog;
        this.lv=lv;
    }

    @Override
    public void onError(Call call, Exception e) {
        if (dialog!=null){
            dialog.close();

        }
        if (lv!=null){
            lv.stopLoadMore();
            lv.stopRefresh();
        }
        ToastUtil.showMessage(activity, "联网失败,请重新检查网络");
    }

    @Override
    public void onResponse(String response) {
        if (lv!=null){
            lv.stopLoadMore();
            lv.stopRefresh();
        }
        // Server bodies are Base64-encoded, so decoding must come before JSON parsing and the text
        // checks.
        String fromBase64 = BASE64Util.getFromBase64(response);
        final JSONObject json = JSON.parseObject(fromBase64);
        Logger.json(fromBase64);
        // This check runs before resultCode is read, so an off_line body never reaches isSuccess,
        // whatever its resultCode.
        if (fromBase64.contains("off_line")) {
            if (dialog!=null){
                dialog.close();
            }
            showTip();
            return;
        }
        if (json.getString("resultCode").equals("success")) {
            // The loading dialog stays open on this path, so isSuccess implementations must close
            // it themselves.
            isSuccess(fromBase64);
        } else {
            if (dialog!=null){
                dialog.close();
            }
            ToastUtil.showMessage(activity, json.getString("resultMsg"));
        }
    }
    /**
     * Receives the decoded JSON text, not the raw Base64 body.
     */
    public abstract void isSuccess(String response);

    /**
     * Clears the stored credentials before the dialog appears, so the user is logged out locally
     * even before the button is tapped.
     */
    public  void showTip(){
        SpUtils.saveString(activity, "username", null);
        SpUtils.saveString(activity, "id", null);
        SpUtils.saveString(activity, "pwd", null);
        SpUtils.saveBoolean(activity, "islogin",false);
        AlertDialog.Builder dialogBuilder=new AlertDialog.Builder(activity);
        dialogBuilder.setTitle("下线通知");
        dialogBuilder.setMessage("您的账户在另一个设备登录,如非本人操作，则密码可能已泄露，为了您的账号安全，请尽快修改密码");
        dialogBuilder.setCancelable(false);
        dialogBuilder.setPositiveButton("重新登录", new DialogInterface.OnClickListener() {
            @Override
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
                Intent intent = new Intent(activity, LoginActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
                // Finishes the hosting activity as well as everything ActivityCollector tracks.
                activity.finish();
            }
        });
        AlertDialog alertDialog=dialogBuilder.create();
        alertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
        alertDialog.show();
    }
}
