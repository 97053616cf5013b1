/*
 * Shows the violation entries for one query record and opens a single entry when its row is
 * tapped. The record id arrives as the "id" intent extra and is sent to the server as picId.
 * initdata posts the request, and its callback either builds the list adapter, shows a
 * no-violations dialog, or calls showTip on an "off_line" reply. Pull-to-refresh reruns initdata,
 * tapping a row opens PeccancyDetilActivity with that entry, and the back image finishes the
 * activity. The list field is shared between the response callback and the row click handler.
 */
package ixdafen.lingxiu.com.ixdafen.view.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.io.Serializable;
import java.util.List;

import ixdafen.lingxiu.com.ixdafen.R;
import ixdafen.lingxiu.com.ixdafen.bean.PeccancyDetilBean;
import ixdafen.lingxiu.com.ixdafen.utils.BASE64Util;
import ixdafen.lingxiu.com.ixdafen.utils.DataCleanManager;
import ixdafen.lingxiu.com.ixdafen.utils.SpUtils;
import ixdafen.lingxiu.com.ixdafen.view.ActivityCollector;
import ixdafen.lingxiu.com.ixdafen.view.BaseActivity;
import ixdafen.lingxiu.com.ixdafen.widgets.XListView;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class PeccancyDetilListActivity extends BaseActivity {

    @InjectView(R.id.iv_back)
    ImageView ivBack;
    @InjectView(R.id.tv_title)
    TextView tvTitle;
    @InjectView(R.id.lv_weizhang)
    XListView lvWeizhang;
    @InjectView(R.id.zanwu)
    ImageView zanwu;
    /**
     * Record id from the launching intent, sent as picId. PeccancyListActivity supplies it from
     * the getId() of a list row.
     */
    private String id;
    /**
     * Entries from the latest successful response. It stays null until one arrives and is
     * replaced, not appended to, on each refresh.
     */
    private List<PeccancyDetilBean.ResultBean> list;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The layout, the bound views and the id are all set before super.onCreate, so they are
        // already in place while the base class's onCreate runs.
        setContentView(R.layout.activity_weizhang_list);
        ButterKnife.inject(this);
        id = getIntent().getStringExtra("id");
        zanwu.setVisibility(View.GONE);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        tvTitle.setText("违章记录");
        // The request carries no page number, so the load-more footer is turned off; onLoadMore
        // below does nothing.
        lvWeizhang.setPullLoadEnable(false);
    }

    @Override
    protected void initdata() {
        // Both callbacks close this progress dialog.
        dialog.show();
        try {
            // The query is sent as the JSON {"picId": id} encoded with BASE64Util in the value
            // parameter. The reply is decoded with getFromBase64 before it is parsed.
            OkHttpUtils.post()
                    .url("http://www.app-server.example/appHome.do")
                    .addParams("serviceName", "weizhangApp")
                    .addParams("method", "getWeizhangDetail")
                    .addParams("platform", "Android")
                    .addParams("appFlag", "1")
                    .addParams("deviceIdentify", SpUtils.getString(activity, "imei"))
                    .addParams("userId", SpUtils.getString(activity, "id"))
                    .addParams("value",
                            BASE64Util.getBase64(
                                    new JSONObject()
                                            .put("picId", id)
                                            .toString()))
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            // On a network failure only the toast, the dialog and the refresh
                            // indicator are handled; list and the current adapter keep their
                            // previous contents.
                            showToast("联网失败,请检查网络");
                            dialog.close();
                            lvWeizhang.stopRefresh();
                        }

                        @Override
                        public void onResponse(String response) {
                            dialog.close();
                            lvWeizhang.stopRefresh();
                            setRefreshTime(lvWeizhang);
                            String fromBase64 = BASE64Util.getFromBase64(response);
                            log("getWeizhangDetail", fromBase64);
                            // The decoded text is checked by substring, so "success" anywhere in
                            // it selects the parse path. "off_line" is checked only when "success"
                            // is absent, and any other reply leaves the list unchanged.
                            if (fromBase64.contains("success")) {
                                Gson gson = new Gson();
                                PeccancyDetilBean peccancyDetilBean = gson.fromJson(fromBase64, PeccancyDetilBean.class);
                                if (peccancyDetilBean != null) {
                                    list = peccancyDetilBean.getResult();
                                    if (list != null && list.size() != 0) {
                                        // A new adapter is built on every non-empty response, so a
                                        // refresh replaces the whole list rather than updating it.
                                        lvWeizhang.setAdapter(new CommonAdapter<PeccancyDetilBean.ResultBean>(activity, R.layout.item_lv_weizhang, list) {

                                            @Override
                                            protected void convert(ViewHolder viewHolder, PeccancyDetilBean.ResultBean item, int position) {
                                                // Only the text before the first space of the date
                                                // is shown; for example, "d t" appears as "d".
                                                viewHolder.setText(R.id.tv_time, "查询时间:" + item.getDate().split(" ")[0]);
                                                viewHolder.setText(R.id.tv_location, "事发地点:" + item.getArea());
                                                // "1" and "0" each get their own label, and any
                                                // other handled value, including null, gets the
                                                // third label.
                                                viewHolder.setText(R.id.tv_state, "1".equals(item.getHandled()) ? "已处理" :
                                                        "0".equals(item.getHandled()) ?
                                                                "未处理" : "未知");
                                                // Only "1" gets the main color; "0" and unknown
                                                // values are both shown in red.
                                                viewHolder.setTextColor(R.id.tv_state, "1".equals(item.getHandled()) ?
                                                        getResources().getColor(R.color.main) :
                                                        getResources().getColor(R.color.red));
                                                // The vin text in the shared row layout is hidden on
                                                // this screen.
                                                viewHolder.setVisible(R.id.tv_vin, false);
                                            }
                                        });
                                        zanwu.setVisibility(View.GONE);
                                    } else {
                                        // When the result is null or empty, an alert dialog is
                                        // shown instead of the placeholder image. Its button has
                                        // no listener, so it only dismisses the dialog.
                                        zanwu.setVisibility(View.GONE);
                                        AlertDialog.Builder adb = new AlertDialog.Builder(activity);
                                        adb.setTitle("截止到当前时间，数据信息反馈此车无违章行为");
                                        adb.setNegativeButton("确定", null);
                                        adb.show();
                                    }
                                }
                            } else if (fromBase64.contains("off_line")) {
                                showTip();
                            }
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void initListener() {

        lvWeizhang.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // A refresh simply repeats the request, and the response callback replaces the
                // adapter.
                initdata();
            }

            @Override
            public void onLoadMore() {

            }
        });

        lvWeizhang.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked position is shifted down by one before it indexes list; for example,
                // position 1 reads list element 0. A position at or past list.size() starts load
                // more instead.
                position = position - 1;
                if (position < list.size()) {
                    // The whole entry is passed as the "bean" extra, cast to Serializable.
                    startActivity(new Intent(activity, PeccancyDetilActivity.class).putExtra("bean", (Serializable) list.get(position)));
                } else {
                    lvWeizhang.startLoadMore();
                }
            }
        });

    }

    /**
     * Runs when a reply contains "off_line". The stored username, id, pwd and login flag are
     * cleared at once, before the user answers. The dialog can't be cancelled and offers only the
     * re-login button.
     */
    @Override
    public void showTip() {
        SpUtils.saveString(activity, "username", null);
        SpUtils.saveString(activity, "id", null);
        SpUtils.saveString(activity, "pwd", null);
        SpUtils.saveBoolean(activity, "islogin", false);
        android.app.AlertDialog.Builder dialogBuilder = new android.app.AlertDialog.Builder(activity);
        dialogBuilder.setTitle("下线通知");
        dialogBuilder.setMessage("您的账户在另一个设备登录,如非本人操作，则密码可能已泄露，为了您的账号安全，请尽快修改密码");
        dialogBuilder.setCancelable(false);
        dialogBuilder.setPositiveButton("重新登录", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Re-login closes every activity tracked by ActivityCollector and disconnects and
                // logs out of RongIM. It then clears RongIM conversations with both results
                // ignored, wipes shared preferences, and starts LoginActivity in a new task.
                ActivityCollector.finishAll();
                //断开融云连接
                RongIM.getInstance().disconnect();
                //退出融云账号
                RongIM.getInstance().logout();
                //删除融云列表消息和聊天记录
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

        android.app.AlertDialog alertDialog = dialogBuilder.create();
        alertDialog.getWindow().setType((WindowManager.LayoutParams.TYPE_APPLICATION));
        alertDialog.show();

    }

    /**
     * This is reached through the click listener the injector sets on the back image; it only
     * finishes this screen.
     */
    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }
}
