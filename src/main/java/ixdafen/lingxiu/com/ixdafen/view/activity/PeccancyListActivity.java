/*
 * Shows the user's violation query records page by page and opens the entries of a record that has
 * been queried. initdata posts the current pageNo with the stored user id. Each successful reply
 * appends its results to the shared list, which one adapter, built on the first non-empty reply,
 * displays. Pull-to-refresh resets pageNo to 1 and clears list before requesting; load more
 * increments pageNo, and a failed request steps it back. Tapping a queried row opens
 * PeccancyDetilListActivity with the row's id, and an "off_line" reply calls showTip, which clears
 * the login and returns to LoginActivity.
 */
package ixdafen.lingxiu.com.ixdafen.view.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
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

import java.util.ArrayList;
import java.util.List;

import ixdafen.lingxiu.com.ixdafen.R;
import ixdafen.lingxiu.com.ixdafen.bean.PeccancyListBean;
import ixdafen.lingxiu.com.ixdafen.utils.BASE64Util;
import ixdafen.lingxiu.com.ixdafen.utils.DataCleanManager;
import ixdafen.lingxiu.com.ixdafen.utils.SpUtils;
import ixdafen.lingxiu.com.ixdafen.view.ActivityCollector;
import ixdafen.lingxiu.com.ixdafen.view.BaseActivity;
import ixdafen.lingxiu.com.ixdafen.widgets.XListView;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class PeccancyListActivity extends BaseActivity {
    @InjectView(R.id.iv_back)
    ImageView ivBack;
    @InjectView(R.id.lv_weizhang)
    XListView lvWeizhang;
    @InjectView(R.id.zanwu)
    ImageView zanwu;
    @InjectView(R.id.tv_title)
    TextView tvTitle;

    /**
     * Holds every loaded page in order. It is created empty in onCreate, so the callbacks and the
     * click handler never see null, and only a refresh clears it.
     */
    private List<PeccancyListBean.ResultBean.ResultsBean> list;
    /**
     * Raw-typed adapter built once over list. Later pages only call notifyDataSetChanged because
     * the adapter holds this same list object.
     */
    private CommonAdapter commonAdapter;
    /**
     * 1-based page number sent by initdata. onLoadMore moves it forward and onError moves it back.
     */
    private int pageNo = 1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_weizhang_list);
        ButterKnife.inject(this);
        // list exists before super.onCreate runs, so anything the base class starts from there
        // finds it ready.
        list = new ArrayList<>();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        tvTitle.setText("违章查询列表");
    }

    @Override
    protected void initdata() {
        dialog.show();
        try {
            // The value parameter is the JSON {"pageNo": pageNo as a string, "userId": stored id}
            // encoded with BASE64Util; userId is also sent as a plain parameter.
            OkHttpUtils.post()
                    .url("http://www.app-server.example/appHome.do")
                    .addParams("serviceName", "weizhangApp")
                    .addParams("method", "getWeizhangList")
                    .addParams("platform", "Android")
                    .addParams("appFlag", "1")
                    .addParams("deviceIdentify", SpUtils.getString(activity, "imei"))
                    .addParams("userId", SpUtils.getString(activity, "id"))
                    .addParams("value",
                            BASE64Util.getBase64(
                                    new JSONObject()
                                            .put("pageNo", String.valueOf(pageNo))
                                            .put("userId", SpUtils.getString(activity, "id"))
                                            .toString()))
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            // Undoes the increment from onLoadMore, so the failed page is
                            // requested again next time. For example, a failed load of page 3
                            // leaves pageNo at 2, and the next load more asks for 3 again. Page 1
                            // is never decremented.
                            if (pageNo > 1) pageNo--;
                            showToast("联网失败,请检查网络");
                            dialog.close();
                            lvWeizhang.stopLoadMore();
                            lvWeizhang.stopRefresh();
                        }

                        @Override
                        public void onResponse(String response) {
                            dialog.close();
                            // Both the load-more and refresh indicators are stopped, since either
                            // one may have started this request.
                            lvWeizhang.stopLoadMore();
                            lvWeizhang.stopRefresh();
                            setRefreshTime(lvWeizhang);
                            String fromBase64 = BASE64Util.getFromBase64(response);
                            // The check is a substring match on the decoded text. "off_line" is
                            // tested only when "success" is absent, and any other reply changes
                            // nothing but the indicators.
                            if (fromBase64.contains("success")) {
                                Gson gson = new Gson();
                                PeccancyListBean peccancyListBean = gson.fromJson(fromBase64, PeccancyListBean.class);
                                if (peccancyListBean != null) {
                                    // Results are appended, so a refresh has to clear list first,
                                    // as onRefresh does.
                                    list.addAll(peccancyListBean.getResult().getResults());
                                    // A page of fewer than 10 results is taken as the last one and
                                    // turns load more off. A page of 10 or more keeps it on, so a
                                    // final page of exactly 10 still leaves load more enabled.
                                    if (peccancyListBean.getResult().getResults().size() < 10) {
                                        lvWeizhang.setPullLoadEnable(false);
                                    } else {
                                        lvWeizhang.setPullLoadEnable(true);
                                    }
                                    // list is never null here. The placeholder image shows only
                                    // when no page so far has returned any results.
                                    if (list != null && list.size() != 0) {
                                        if (commonAdapter != null) {
                                            commonAdapter.notifyDataSetChanged();
                                        } else {
                                        commonAdapter = new CommonAdapter<PeccancyListBean.ResultBean.ResultsBean>(activity, R.layout.item_lv_weizhang, list) {
                                            @Override
                                            protected void convert(ViewHolder viewHolder, PeccancyListBean.ResultBean.ResultsBean item, int position) {
                                                // Only the text before the first space of applyTime
                                                // is shown; for example, "d t" appears as "d".
                                                viewHolder.setText(R.id.tv_time, "查询时间:" + item.getApplyTime().split(" ")[0]);
                                                viewHolder.setText(R.id.tv_location, "查询城市:" + item.getCityName());
                                                // State "0" is labelled as not queried and drawn in
                                                // red; every other value, including null, counts as
                                                // queried and uses the main color.
                                                viewHolder.setText(R.id.tv_state, "0".equals(item.getState()) ? "未查询" : "已查询");
                                                viewHolder.setTextColor(R.id.tv_state, "0".equals(item.getState()) ?
                                                        getResources().getColor(R.color.red) :
                                                        getResources().getColor(R.color.main)
                                                );
                                                viewHolder.setText(R.id.tv_chepaihao, "车牌号:" + item.getHphm());
                                            }
                                        };
                                        lvWeizhang.setAdapter(commonAdapter);
                                        }
                                        zanwu.setVisibility(View.GONE);
                                    } else {
                                        zanwu.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    // A reply containing "success" that Gson parses to null also
                                    // shows the placeholder.
                                    zanwu.setVisibility(View.VISIBLE);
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
                // A refresh restarts at page 1 and empties list, then notifies the adapter right
                // away, so the old rows disappear before the new reply arrives.
                pageNo = 1;
                list.clear();
                if (commonAdapter != null) commonAdapter.notifyDataSetChanged();
                initdata();
            }

            @Override
            public void onLoadMore() {
                // The page is advanced before the request is sent; onError steps it back if the
                // request fails.
                pageNo++;
                initdata();
            }
        });

        lvWeizhang.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                log("position", position + "");
                // Shifts the clicked position down by one before it indexes list; for example,
                // position 1 reads list element 0, and positions at or past list.size() start load
                // more.
                position = position - 1;
                if (position < list.size()) {
                    // A record in state "0" only shows a toast. Any other record opens
                    // PeccancyDetilListActivity, which reads the "id" extra and sends it as picId.
                    if ("0".equals(list.get(position).getState())) {
                        showToast("该订单尚未查询");
                    } else {
                        startActivity(new Intent(activity, PeccancyDetilListActivity.class).putExtra("id", list.get(position).getId()));
                    }
                } else {
                    lvWeizhang.startLoadMore();
                }

            }
        });

    }

    /**
     * This is reached through the click listener the injector sets on the back image; it only
     * finishes this screen.
     */
    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }

    /**
     * Runs when a reply contains "off_line". The stored username, id, pwd and login flag are
     * cleared at once, and the dialog can't be cancelled, leaving only re-login.
     */
    @Override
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
            public void onClick(DialogInterface dialogInterface, int i) {
                // Re-login closes every activity tracked by ActivityCollector and disconnects and
                // logs out of RongIM. It then clears RongIM conversations with both results
                // ignored, wipes shared preferences, and starts LoginActivity in a new task before
                // finishing this screen.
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

        AlertDialog alertDialog = dialogBuilder.create();
        alertDialog.getWindow().setType((WindowManager.LayoutParams.TYPE_APPLICATION));
        alertDialog.show();

    }
}
