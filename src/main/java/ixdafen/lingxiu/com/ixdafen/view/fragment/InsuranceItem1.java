/*
 * Builds a VIN insurance query screen from two requests to the same app endpoint. initData loads
 * explanatory HTML into the WebView once the view exists. submit normalises the typed VIN, creates
 * an order and opens PayActivity with the order id and amount. Both requests send a Base64-encoded
 * JSON value and decode the Base64 answer before reading it. An answer containing off_line leads
 * to showTip, which drops the stored login and forces a new one, and a payment answered with
 * RESULT_OK closes the hosting activity.
 */
package ixdafen.lingxiu.com.ixdafen.view.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.util.Locale;

import ixdafen.lingxiu.com.ixdafen.R;
import ixdafen.lingxiu.com.ixdafen.bean.InsuranceBean;
import ixdafen.lingxiu.com.ixdafen.utils.BASE64Util;
import ixdafen.lingxiu.com.ixdafen.utils.DataCleanManager;
import ixdafen.lingxiu.com.ixdafen.utils.SpUtils;
import ixdafen.lingxiu.com.ixdafen.utils.ToastUtil;
import ixdafen.lingxiu.com.ixdafen.utils.VinUtil;
import ixdafen.lingxiu.com.ixdafen.view.ActivityCollector;
import ixdafen.lingxiu.com.ixdafen.view.activity.LoginActivity;
import ixdafen.lingxiu.com.ixdafen.view.activity.PayActivity;
import ixdafen.lingxiu.com.ixdafen.widgets.LoadingDialog;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * VIN查询, the first tab of 保险查询: creates a VIN insurance query order for a typed VIN and opens
 * the payment of it. Paid orders are listed under VIN查询记录 (InsuranceItem3).
 */
public class InsuranceItem1 extends Fragment {

    /**
     * Request code that ties the PayActivity result back to onActivityResult.
     */
    private static final int PAY = 1;
    private EditText etVin;
    private TextView tvSubmit;
    private WebView webView;
    /**
     * Created in onCreateView, so it exists only once the view has been inflated; submit shows it,
     * and each way a submit ends closes it again.
     */
    public LoadingDialog dialog;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent; the fragment's container attaches the returned view.
        View v = View.inflate(getActivity(), R.layout.fragment_vin_insurance, null);
        etVin = (EditText) v.findViewById(R.id.et_vin);
        tvSubmit = (TextView) v.findViewById(R.id.tv_submit);
        webView = (WebView) v.findViewById(R.id.webview);
        dialog = new LoadingDialog(getActivity(), "玩命加载中...");
        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView has set the fields, so the WebView and button exist by the time
        // the request and listener use them.
        initData();
        initListener();
    }

    private void initListener() {
        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void initData() {
        try {
            // The explanation is requested with type 1 inside the encoded value; the other fields
            // go as plain form parameters, and only value is Base64-encoded JSON.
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
                            // The test looks for the word anywhere in the decoded text; an answer
                            // containing neither success nor off_line is ignored without a
                            // message.
                            if (string.contains("success")) {
                                try {
                                    String content = new JSONObject(string).optJSONObject("result").optString("content");
                                    webView.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
                                    // result.content is loaded as UTF-8 text/html with no base
                                    // URL.
                                    webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
                                    webView.setWebChromeClient(new WebChromeClient());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else if (string.contains("off_line")) {
                                showTip();
                            }
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //提交: 先生成订单, 再去支付
    private void submit() {
        // Trimmed and upper-cased with Locale.ROOT, so the result does not depend on the device
        // locale (a Turkish locale, for one, maps i differently).
        final String vin = etVin.getText().toString().trim().toUpperCase(Locale.ROOT);
        if (!VinUtil.isLegal(vin)) {
            Toast.makeText(getContext(), "VIN格式错误", Toast.LENGTH_SHORT).show();
            return;
        }
        // The button is disabled and the dialog shown before the request; onError, onResponse and
        // the JSONException branch each undo both.
        tvSubmit.setEnabled(false);
        dialog.show();
        try {
            // The user id is sent twice: as a form parameter and inside the encoded value together
            // with the VIN.
            OkHttpUtils.post()
                    .url("http://www.app-server.example/appHome.do")
                    .addParams("serviceName", "vinInsuranceOrderApp")
                    .addParams("method", "createVinInsuranceOrder")
                    .addParams("platform", "Android")
                    .addParams("appFlag", "1")
                    .addParams("deviceIdentify", SpUtils.getString(getContext(), "imei"))
                    .addParams("userId", SpUtils.getString(getContext(), "id"))
                    .addParams("value", BASE64Util.getBase64(new JSONObject()
                            .put("vin", vin)
                            .put("userId", SpUtils.getString(getActivity(), "id"))
                            .toString()))
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            dialog.close();
                            tvSubmit.setEnabled(true);
                            Toast.makeText(getContext(), "联网失败,请检查网络", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onResponse(String response) {
                            dialog.close();
                            tvSubmit.setEnabled(true);
                            // The raw answer is replaced by its decoded text, so the off_line test
                            // below also searches the decoded JSON.
                            response = BASE64Util.getFromBase64(response);
                            InsuranceBean insuranceBean = new Gson().fromJson(response, InsuranceBean.class);
                            // Gson returns null for an empty answer, and the screen then stays as
                            // it is without a message.
                            if (insuranceBean == null) {
                                return;
                            }
                            if ("success".equals(insuranceBean.getResultCode())) {
                                // Whatever getPayMoney returns is turned into its string form by
                                // appending an empty string before it is put as an extra.
                                Intent intent = new Intent(getActivity(), PayActivity.class)
                                        .putExtra("orderId", insuranceBean.getResult().getId())
                                        .putExtra("isBXVIN", true)
                                        .putExtra("flag", "10")
                                        .putExtra("payMoney", insuranceBean.getResult().getPayMoney() + "");
                                // Started from the fragment so that the result arrives in this
                                // fragment's onActivityResult with request code PAY.
                                startActivityForResult(intent, PAY);
                            } else if (response.contains("off_line")) {
                                showTip();
                            } else {
                                // Any other answer shows the server's resultMsg to the user.
                                ToastUtil.showMessage(getContext(), insuranceBean.getResultMsg());
                            }
                        }
                    });
        } catch (JSONException e) {
            // put declares JSONException while the value is built, before any request goes out, so
            // the button and dialog are restored here as well.
            dialog.close();
            tvSubmit.setEnabled(true);
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a completed payment closes the hosting activity; returning from PayActivity any
        // other way leaves the VIN screen open for another try.
        if (resultCode == Activity.RESULT_OK && requestCode == PAY) {
            getActivity().finish();
        }
    }

    public void showTip() {
        // The stored name, id and password are cleared and islogin set false before the dialog
        // appears, so the login is already dropped while the dialog is open.
        SpUtils.saveString(getActivity(), "username", null);
        SpUtils.saveString(getActivity(), "id", null);
        SpUtils.saveString(getActivity(), "pwd", null);
        SpUtils.saveBoolean(getActivity(), "islogin", false);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        dialogBuilder.setTitle("下线通知");
        dialogBuilder.setMessage("您的账户在另一个设备登录,如非本人操作，则密码可能已泄露，为了您的账号安全，请尽快修改密码");
        // Not cancelable, so the only way out of the dialog is 重新登录.
        dialogBuilder.setCancelable(false);
        dialogBuilder.setPositiveButton("重新登录", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // The order is: finish the other activities, disconnect and log out of RongIM,
                // clear its conversations, run cleanSharedPreference, then start LoginActivity and
                // finish this activity.
                ActivityCollector.finishAll();
                RongIM.getInstance().disconnect();
                RongIM.getInstance().logout();
                // The callbacks are empty, so a failure to clear conversations is ignored and the
                // logout carries on.
                RongIM.getInstance().clearConversations(new RongIMClient.ResultCallback() {
                    @Override
                    public void onSuccess(Object o) {

                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {

                    }
                });
                DataCleanManager.cleanSharedPreference(getActivity());
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                getActivity().finish();
            }
        });
        AlertDialog alertDialog = dialogBuilder.create();
        alertDialog.show();
    }
}
