/*
 * Shows a non-cancelable forced-logout alert and, when the user taps the relogin button, tears
 * down the session. The teardown finishes all tracked activities, clears the stored login fields,
 * disconnects and logs out of RongIM, wipes shared preferences and starts LoginActivity. The
 * constructor's context is used for the dialog, the preferences and the login launch. The dialog
 * window is typed as a system alert so it can appear over whatever is on screen.
 */
package ixdafen.lingxiu.com.ixdafen.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.WindowManager;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import ixdafen.lingxiu.com.ixdafen.view.ActivityCollector;
import ixdafen.lingxiu.com.ixdafen.view.activity.LoginActivity;

public class LogoutUtil {
    Context context;
    public LogoutUtil(Context context){
        this.context=context;
    }
    public  void logout(){
        AlertDialog.Builder dialogBuilder=new AlertDialog.Builder(context);
        dialogBuilder.setTitle("下线通知");
        dialogBuilder.setMessage("您的账户在另一个设备登录,如非本人操作，则密码可能已泄露，为了您的账号安全，请尽快修改密码");
        // Because the dialog cannot be cancelled, the logout button is the only way to close it.
        dialogBuilder.setCancelable(false);
        dialogBuilder.setPositiveButton("重新登录", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                ActivityCollector.finishAll();
                SpUtils.saveString(context, "username", null);
                SpUtils.saveString(context, "id", null);
                SpUtils.saveString(context, "pwd", null);
                SpUtils.saveBoolean(context, "islogin",false);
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
                DataCleanManager.cleanSharedPreference(context);
                Intent intent = new Intent(context, LoginActivity.class);
                // NEW_TASK is required because the context is only typed as Context and may not be
                // an Activity, and all tracked activities were just finished.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
        AlertDialog alertDialog=dialogBuilder.create();
        alertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        alertDialog.show();
    }

}
