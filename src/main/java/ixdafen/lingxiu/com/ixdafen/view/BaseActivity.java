/*
 * An abstract base activity for the app's screens: onCreate binds views, creates a loading dialog,
 * registers the activity with ActivityCollector and then runs the subclass hooks. While an
 * activity is resumed, a local broadcast receiver parses incoming order messages into the order
 * fields. It shows an order dialog whose accept button posts a Base64-encoded request, and whose
 * reject button opens RejectActivity. A home-key receiver sends a logout request and then either
 * exits the process or shows a forced-offline tip. That tip clears the login data, shuts down
 * RongIM and returns to LoginActivity. Shared helpers cover toasts, gated logging, slide
 * animations and list refresh labels.
 */
package ixdafen.lingxiu.com.ixdafen.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.text.SimpleDateFormat;
import java.util.Date;

import ixdafen.lingxiu.com.ixdafen.R;
import ixdafen.lingxiu.com.ixdafen.utils.BASE64Util;
import ixdafen.lingxiu.com.ixdafen.utils.Constants;
import ixdafen.lingxiu.com.ixdafen.utils.DataCleanManager;
import ixdafen.lingxiu.com.ixdafen.utils.DateUtils;
import ixdafen.lingxiu.com.ixdafen.utils.ScreenUtils;
import ixdafen.lingxiu.com.ixdafen.utils.SpUtils;
import ixdafen.lingxiu.com.ixdafen.utils.ToastUtil;
import ixdafen.lingxiu.com.ixdafen.view.activity.LoginActivity;
import ixdafen.lingxiu.com.ixdafen.view.activity.MainActivity;
import ixdafen.lingxiu.com.ixdafen.view.activity.RejectActivity;
import ixdafen.lingxiu.com.ixdafen.widgets.LoadingDialog;
import ixdafen.lingxiu.com.ixdafen.widgets.XListView;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclasses implement the three init hooks, and onCreate calls them in the order initView,
 * initdata, initListener, so a hook may rely on work done by the one before it.
 */
public abstract class BaseActivity extends AppCompatActivity{

    /**
     * Set to this in onCreate and used as the Context by the helpers, dialogs and inner receivers;
     * it is null until onCreate runs.
     */
    public Activity activity;
    public static final int REQUEST_CODE = 1;
    /**
     * This field and the seven below are overwritten by each order broadcast, and showDialog and
     * its click handlers read them, so the buttons act on the most recent message.
     */
    private String orderId;
    private String carType;
    private String city;
    private long licenseTime;
    private String mileage;
    private String name;
    private String telephone;
    private String time;
    protected abstract void initView();

    protected abstract void initdata();

    protected abstract void initListener();

    /**
     * Created in onCreate with the activity as its owner, and closed in onBackPressed.
     */
    public LoadingDialog dialog;
    public static final String KEY_TITLE = "title";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_EXTRAS = "extras";

    /**
     * Static, so one value is shared by every instance of every subclass.
     */
    public static boolean isshowdialog = true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigned before the loading dialog is built because LoadingDialog receives this
        // reference.
        activity = this;
        ButterKnife.inject(this);
        dialog = new LoadingDialog(activity, "玩命加载中...");
        // Paired with removeActivity in onDestroy; this tracking lets showTip finish all open
        // screens at once.
        ActivityCollector.addActivity(this);
        initView();
        initdata();
        initListener();
        GestureDetector mGetureDetector = new GestureDetector(this,
                new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onSingleTapUp(MotionEvent e) {
                        return super.onSingleTapUp(e);
                    }
                });

    }

    /**
     * Uses the short duration, and the activity field as context.
     */
    public void showToast(String msg) {
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Logs at error level, but only when Constants.SHOW_LOG is true, so release logging can be
     * switched off in one place.
     */
    public void log(String filter, String msg) {
        if (Constants.SHOW_LOG) {
            Log.e(filter, msg);
        }
    }

    public void openActivty(Class<? extends Activity> cls) {
        Intent intent = new Intent(activity, cls);
        startActivity(intent);
    }

    /**
     * Moves the view from one full width of itself to the right back to its own position over 500
     * ms; for a 300 px wide view, it starts 300 px right.
     */
    public void inAnimation(View view) {

        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
        animation.setDuration(500);
        view.setAnimation(animation);
        animation.start();

    }

    /**
     * The reverse slide, ending one width to the right. Since fillAfter is not set, the view jumps
     * back to its original place when the animation ends.
     */
    public void outAnimation(View view) {

        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
        animation.setDuration(500);
        view.setAnimation(animation);
        animation.start();

    }

    /**
     * Expects a JSON response and toasts its resultMsg; a missing key gives an empty toast, and
     * malformed JSON only prints a stack trace with no toast.
     */
    public void showMsg(String response) {
        try {
            showToast(new JSONObject(response).optString("resultMsg"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    @Override
    public void onBackPressed() {
        // Closes the loading dialog before the default back handling finishes the activity.
        dialog.close();
        super.onBackPressed();
    }

    /**
     * 监听之Home键
     */
    private HomeWatcherReceiver mHomeWatcherReceiver = null;

    /**
     * Listens globally for ACTION_CLOSE_SYSTEM_DIALOGS, which carries the home-key reason;
     * onDestroy unregisters it only when the field is non-null.
     */
    private void registerReceiver() {
        mHomeWatcherReceiver = new HomeWatcherReceiver();
        IntentFilter mHomeFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        registerReceiver(mHomeWatcherReceiver, mHomeFilter);
    }

    private MessageReceiver mMessageReceiver;

    /**
     * Action name that senders must use on the LocalBroadcastManager for MessageReceiver to react.
     */
    public static final String MESSAGE_RECEIVED_ACTION = "ixdafen.lingxiu.com.ixdafen.MESSAGE_RECEIVED_ACTION";

    /**
     * Creates a new receiver on each call. onResume calls this and onPause unregisters the same
     * instance, so the receiver is live only while the activity is in the foreground.
     */
    public void registerMessageReceiver() {
        mMessageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        filter.setPriority(1000);
        filter.addAction(MESSAGE_RECEIVED_ACTION);
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, filter);
    }

    /**
     * Uses REQUEST_CODE 1, so a subclass's onActivityResult can match the result against that
     * constant.
     */
    public void previewPhoto(Intent intent) {
        activity.startActivityForResult(intent, REQUEST_CODE);

    }

    public class MessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // The message extra must be a JSON string. A null or malformed message throws, the
                // empty catch swallows it, and no dialog appears.
                if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
                    String messge = intent.getStringExtra(KEY_MESSAGE);
                    Log.e("onReceive", "messge: " + messge);
                    JSONObject jo = new JSONObject(messge);
                    // optString returns an empty string for absent keys, and licenseTime becomes
                    // 0. The keys userName, tel and endTime map to name, telephone and time.
                    carType = jo.optString("carType");
                    city = jo.optString("city");
                    licenseTime = jo.optLong("licenseTime");
                    mileage = jo.optString("mileage");
                    orderId = jo.optString("orderId");
                    name = jo.optString("userName");
                    telephone = jo.optString("tel");
                    time = jo.optString("endTime");
                    String offline = jo.optString("off_line");
                    // The dialog appears only when an order id is present and the stored
                    // preference "type" equals "1".
                    if (!TextUtils.isEmpty(orderId) && "1".equals(SpUtils.getString(activity, "type"))) {
                        showDialog();
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Holds the current order dialog, so a new message can replace one that is already open.
     */
    private Dialog dialog1;

    private void showDialog() {
        // Dismisses an open order dialog first, so at most one order dialog is ever shown.
        if (dialog1 != null && dialog1.isShowing()) {
            dialog1.dismiss();
            dialog1 = null;
        }
        android.app.AlertDialog.Builder adb2 = new android.app.AlertDialog.Builder(activity, R.style.Theme_Light_Dialog);
        dialog1 = adb2.create();
        // The dialog is shown before its window is sized and its content set. The width is 5/6 of
        // the screen using integer math with multiplication first: for 1000 px this gives 5000/6 =
        // 833, whereas 1000/6*5 = 830.
        dialog1.show();
        log("orderid", orderId + "aaaa");
        Window window = dialog1.getWindow();

        int width = ScreenUtils.getScreenWidth(activity);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = width * 5 / 6;
        window.setAttributes(params);
        View view = View.inflate(activity, R.layout.dialog_missions, null);
        dialog1.setContentView(view);
        TextView tv_accept = (TextView) view.findViewById(R.id.jieshou);
        TextView tv_cancel = (TextView) view.findViewById(R.id.cancel);
        TextView cartype = (TextView) view.findViewById(R.id.cartype);
        TextView location = (TextView) view.findViewById(R.id.location);
        TextView tvName = (TextView) view.findViewById(R.id.tv_name);
        TextView tvTel = (TextView) view.findViewById(R.id.tv_tel);
        TextView tvTime = (TextView) view.findViewById(R.id.tv_time);
        ImageView iv_close = (ImageView) view.findViewById(R.id.iv_close);
        // Each text falls back to the placeholder when its value is empty. The null checks only
        // matter before the first message, because optString never returns null.
        if (carType != null && !"".equals(carType)) {
            cartype.setText(carType);
        } else {
            cartype.setText("暂无");
        }
        if (city != null && !"".equals(city)) {
            location.setText(city);
        } else {
            location.setText("暂无");
        }

        if (name != null && !"".equals(name)) {
            tvName.setText(name);
        } else {
            tvName.setText("暂无");
        }

        if (telephone != null && !"".equals(telephone)) {
            tvTel.setText(telephone);
        } else {
            tvTel.setText("暂无");
        }

        if (time != null && !"".equals(time)) {
            // Formats the end time through DateUtils.timedate and keeps its first 16 characters.
            tvTime.setText(DateUtils.timedate(time).substring(0, 16));
        } else {
            tvTime.setText("暂无");
        }

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog1.dismiss();
            }
        });

        // Dismisses the dialog, then sends the accept request for whatever orderId the field holds
        // at click time.
        tv_accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog1.dismiss();
                accept(orderId);
            }
        });

        // Passes the order id to RejectActivity under the key "orderId" and then closes the
        // dialog.
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BaseActivity.this, RejectActivity.class);
                intent.putExtra("orderId", orderId);
                startActivity(intent);
                dialog1.dismiss();
            }
        });
    }

    /**
     * 接受订单
     */
    private void accept(String orderId) {
        try {
            // The body is JSON holding the order id and the stored user id as appraiserId, and it
            // travels Base64-encoded in the value parameter. The other parameters name the
            // service, the method, the platform, the device's stored imei and the user id.
            String value = new JSONObject().put("orderId", orderId).put("appraiserId", SpUtils.getString(activity, "id")).toString();
            Log.e("value", "initData: " + value);
            OkHttpUtils
                    .post()
                    .url("http://www.carservice.example/appHome.do")
                    .addParams("serviceName", "orderApp")
                    .addParams("method", "receiveOrder")
                    .addParams("platform", "Android")
                    .addParams("appFlag", "1")
                    .addParams("deviceIdentify", SpUtils.getString(this, "imei"))
                    .addParams("userId", SpUtils.getString(this, "id"))
                    .addParams("value", BASE64Util.getBase64(value))
                    .build()
                    .connTimeOut(5000)
                    .execute(new StringCallback() {

                        // Any network failure, including the 5000 ms connect timeout, produces
                        // only a toast.
                        @Override
                        public void onError(Call call, Exception e) {
                            ToastUtil.showMessage(activity, "联网失败,请检查网络");
                        }

                        @Override
                        public void onResponse(String response) {
                            // The server replies in Base64; the decoded JSON's resultMsg is
                            // toasted, and a parse failure is only printed.
                            String baseData = BASE64Util.getFromBase64(response);
                            try {
                                ToastUtil.showMessage(activity, new JSONObject(baseData).optString("resultMsg"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Clears the stored username, id and password and sets islogin to false before the dialog
     * appears, so the session is gone even if the user never taps the button. The dialog cannot be
     * cancelled, which leaves re-login as its only exit.
     */
    public void showTip() {
        SpUtils.saveString(activity, "username", null);
        SpUtils.saveString(activity, "id", null);
        SpUtils.saveString(activity, "pwd", null);
        SpUtils.saveBoolean(activity, "islogin", false);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setTitle("下线通知");
        dialogBuilder.setMessage("您的账户在另一个设备登录,如非本人操作，则密码可能已泄露，为了您的账号安全，请尽快修改密码");
        dialogBuilder.setCancelable(false);
        dialogBuilder.setPositiveButton("重新登录", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {

                // Finishes all tracked activities, then disconnects and logs out of RongIM. It
                // clears conversations with callbacks that ignore the outcome, wipes the shared
                // preferences, and starts LoginActivity in a new task before finishing this
                // activity.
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

                //清除缓存
                DataCleanManager.cleanSharedPreference(activity);

                Intent intent = new Intent(activity, LoginActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
            }
        });
        AlertDialog alertDialog = dialogBuilder.create();
        // Sets the dialog window to the ordinary application window type before showing it.
        alertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
        alertDialog.show();
    }

    @Override
    public void onResume() {

        // A static flag on MainActivity that is shared by all subclasses; it is true while any of
        // them is resumed and false after a pause.
        MainActivity.isForeground = true;
        super.onResume();
        registerMessageReceiver();
    }

    @Override
    public void onPause() {
        MainActivity.isForeground = false;
        super.onPause();
        // Balances the registration in onResume, so a paused activity never receives order
        // broadcasts.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check and try guard against a receiver that was never registered, because
        // unregisterReceiver throws for an unknown receiver.
        if (mHomeWatcherReceiver != null) {
            try {
                unregisterReceiver(mHomeWatcherReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Removes this activity from the collector, so finishAll skips it.
        ActivityCollector.removeActivity(this);

        log("ondestroy", "baseactivity");
    }

    public class HomeWatcherReceiver extends BroadcastReceiver {
        /**
         * Extra key and value that the system uses to mark that a close-system-dialogs broadcast
         * came from pressing home.
         */
        private static final String SYSTEM_DIALOG_REASON_KEY = "reason";
        private static final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (TextUtils.equals(action, Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
                // Acts only on a home press, and only when a user id is stored; otherwise the
                // broadcast is ignored.
                if (TextUtils.equals(SYSTEM_DIALOG_REASON_HOME_KEY, reason)) {
                    if (!TextUtils.isEmpty(SpUtils.getString(activity, "id"))) {
                        try {
                            OkHttpUtils
                                    .post()
                                    .url("http://www.carservice.example/appHome.do")
                                    .addParams("serviceName", "appraiserApp")
                                    .addParams("method", "logOut")
                                    .addParams("platform", "Android")
                                    .addParams("appFlag", "1")
                                    .addParams("deviceIdentify", SpUtils.getString(activity, "imei"))
                                    .addParams("userId", SpUtils.getString(activity, "id"))
                                    .addParams("value", BASE64Util.getBase64(new JSONObject().put("userId", SpUtils.getString(activity, "id")).toString()))
                                    .build()
                                    .connTimeOut(5000)
                                    .execute(new StringCallback() {
                                        @Override
                                        public void onError(Call call, Exception e) {
                                            ToastUtil.showMessage(activity, "联网失败,请检查网络");
                                        }

                                        @Override
                                        public void onResponse(String response) {
                                            String data = BASE64Util.getFromBase64(response);

                                            // Substring checks on the decoded reply. "success" is
                                            // tested first, finishing the activity and ending the
                                            // process with System.exit(0), while "off_line" shows
                                            // the forced-offline tip instead.
                                            if (data.contains("success")) {
                                                BaseActivity.this.finish();
                                                System.exit(0);
                                            } else if (data.contains("off_line")) {
                                                showTip();
                                            }
                                        }
                                    });
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                }
            }
        }
    }

    /**
     * 设置listview刷新时间
     *
     * @param lvShoucang
     */
    public void setRefreshTime(ixdafen.lingxiu.com.ixdafen.widgets.XListView lvShoucang) {
        // Formats the current time with full-width colons, for example 14：05：09, and passes it
        // with its label to the XListView's refresh-time text.
        long time = System.currentTimeMillis();
        SimpleDateFormat format = new SimpleDateFormat("HH：mm：ss");
        String dateStr = format.format(new Date(time));
        lvShoucang.setRefreshTime("上次刷新时间：" + dateStr);
    }

    /**
     * 状态bar的展示方式
     */
    public int setLayout() {
        // Returns 1 by default, and subclasses may override it.
        return 1;
    }
}
