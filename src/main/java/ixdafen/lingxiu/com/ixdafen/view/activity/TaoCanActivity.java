/*
 * Shows a paged list of server-supplied entries with pull-to-refresh and load-more, and opens a
 * detail screen for a tapped row. initView attaches an adapter over the activity's list, and
 * initListener turns refresh and load-more gestures into changes of pageNo and isRefresh before
 * calling initdata. initdata posts the request, then its callback clears or extends the shared
 * list and notifies the adapter. An off_line reply goes to showTip, which wipes the stored login
 * and sends the user back to LoginActivity.
 */
package ixdafen.lingxiu.com.ixdafen.view.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.util.ArrayList;
import java.util.List;

import ixdafen.lingxiu.com.ixdafen.R;
import ixdafen.lingxiu.com.ixdafen.bean.TaoCanBean;
import ixdafen.lingxiu.com.ixdafen.bean.TaoCanDanBean;
import ixdafen.lingxiu.com.ixdafen.utils.BASE64Util;
import ixdafen.lingxiu.com.ixdafen.utils.DataCleanManager;
import ixdafen.lingxiu.com.ixdafen.utils.SpUtils;
import ixdafen.lingxiu.com.ixdafen.view.ActivityCollector;
import ixdafen.lingxiu.com.ixdafen.view.BaseActivity;
import ixdafen.lingxiu.com.ixdafen.widgets.XListView;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class TaoCanActivity extends BaseActivity {

    @InjectView(R.id.iv_back)
    ImageView ivBack;
    @InjectView(R.id.tv_title)
    TextView tvTitle;
    @InjectView(R.id.lv_rec)
    XListView lvRec;
    private List<TaoCanBean.ResultBean.ResultsBean> list;
    /**
     * True when the pending request came from pull-to-refresh. The response handler then replaces
     * rows instead of appending them, and the error handler leaves pageNo alone.
     */
    private boolean isRefresh;
    /**
     * One-based page to request. Load-more raises it before the request, and a failed load-more
     * lowers it again.
     */
    private int pageNo = 1;
    TaoCanDanBean taoCanDanBean;
    private TaoCanAdapter adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Views are bound and the list is created before super.onCreate, so any code that runs
        // inside it sees non-null fields.
        setContentView(R.layout.activity_taocan);
        ButterKnife.inject(this);
        list = new ArrayList<>();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        tvTitle.setText("套餐");
        lvRec.setPullRefreshEnable(true);
        // The adapter keeps the same list instance that the network callback fills, so
        // notifyDataSetChanged is enough to show new rows.
        adapter = new TaoCanAdapter(list);
        lvRec.setAdapter(adapter);
    }

    class TaoCanAdapter extends BaseAdapter {
        List<TaoCanBean.ResultBean.ResultsBean> list;

        public TaoCanAdapter(List<TaoCanBean.ResultBean.ResultsBean> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            return list == null ? 0 : list.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder vh;
            // A reused row already carries its holder in the tag, so only new rows are inflated
            // and bound.
            if (convertView == null) {
                convertView = View.inflate(activity, R.layout.item_lv_taocan, null);
                vh = new ViewHolder(convertView);
                convertView.setTag(vh);
            }
            vh = (ViewHolder) convertView.getTag();
            vh.tvTaoCan.setText(list.get(position).getName());
            vh.tvTaoCan02.setText(list.get(position).getTimes() + "次/月");
            // The listener is set again on every bind because a recycled row may now show a
            // different position. It opens the detail screen with that row's id as the taocanId
            // extra.
            vh.llTaoCan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(TaoCanActivity.this, TaoCanXiangQingActivity.class).putExtra("taocanId", list.get(position).getId()));
                }
            });
            return convertView;
        }

        class ViewHolder {
            @InjectView(R.id.tv_taocan)
            TextView tvTaoCan;
            @InjectView(R.id.tv_taocan02)
            TextView tvTaoCan02;
            @InjectView(R.id.ll_taocan)
            LinearLayout llTaoCan;

            ViewHolder(View view) {
                ButterKnife.inject(this, view);
            }

        }
    }


    @Override
    protected void initdata() {
        dialog.show();
        try {
            // The page number is sent as a JSON object, for page 2 {"pageNo":"2"}, Base64-encoded
            // into the value parameter along with the stored imei and user id.
            OkHttpUtils.post().url("http://www.carshop.example/appHome.do")
                    .addParams("serviceName", "taocanApp")
                    .addParams("method", "getAppTaocanList")
                    .addParams("platform", "Android")
                    .addParams("appFlag", "1")
                    .addParams("deviceIdentify", SpUtils.getString(activity, "imei"))
                    .addParams("userId", SpUtils.getString(activity, "id"))
                    .addParams("value", BASE64Util.getBase64(new JSONObject().put("pageNo", String.valueOf(pageNo)).toString()))
                    .build()
                    .connTimeOut(5000)
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            dialog.close();
                            lvRec.stopLoadMore();
                            lvRec.stopRefresh();
                            // A failed load-more steps pageNo back so the next attempt asks for
                            // the same page: if it moved from 2 to 3 and failed, it returns to 2.
                            // A failed refresh stays at page 1.
                            if (!isRefresh && pageNo > 1) {
                                pageNo -= 1;
                            }
                            showToast("联网失败,请检查网络");
                        }

                        @Override
                        public void onResponse(String response) {
                            dialog.close();
                            lvRec.stopLoadMore();
                            lvRec.stopRefresh();
                            // The body is Base64 text. The decoded string is matched by substring,
                            // so a reply containing success is handled as success even if it also
                            // contains off_line.
                            String result = BASE64Util.getFromBase64(response);
                            log("response", result);
                            if (result != null) {
                                if (result.contains("success")) {
                                    TaoCanBean tcb = new Gson().fromJson(result, TaoCanBean.class);
                                    // A refresh drops the old rows before the new first page is
                                    // added; a load-more appends.
                                    if (isRefresh) {
                                        list.clear();
                                    }
                                    list.addAll(tcb.getResult().getResults());
                                    // Fewer than 10 rows is taken as the last page, so 7 rows
                                    // turns load-more off. A page of 10 or more leaves it on.
                                    if (tcb.getResult().getResults().size() < 10) {
                                        lvRec.setPullLoadEnable(false);
                                    } else {
                                        lvRec.setPullLoadEnable(true);
                                    }
                                    adapter.notifyDataSetChanged();
                                } else if (result.contains("off_line")) {
                                    showTip();
                                } else {
                                    // Any other reply is read as an error bean whose message is
                                    // shown to the user.
                                    taoCanDanBean = new Gson().fromJson(result, TaoCanDanBean.class);
                                    showToast(taoCanDanBean.getResultMsg());
                                }
                            } else {
                                showToast("系统错误");
                            }
                        }
                    });
        } catch (JSONException e) {
            // If building the JSON fails, no request is sent, so the list's refresh and load-more
            // indicators are stopped here.
            e.printStackTrace();
            lvRec.stopLoadMore();
            lvRec.stopRefresh();
        }
    }

    @Override
    protected void initListener() {
        lvRec.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                refresh();
            }

            @Override
            public void onLoadMore() {
                // Advances to the next page and marks the request as an append before fetching.
                pageNo += 1;
                isRefresh = false;
                initdata();
            }
        });
    }

    @OnClick({R.id.iv_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    /**
     * Restarts from page 1 and marks the request so the response replaces the current rows.
     */
    private void refresh() {
        isRefresh = true;
        pageNo = 1;
        initdata();
    }

    @Override
    public void showTip() {
        // The stored name, id and password are cleared and the login flag set to false as soon as
        // the notice is shown, before the user presses anything.
        SpUtils.saveString(activity, "username", null);
        SpUtils.saveString(activity, "id", null);
        SpUtils.saveString(activity, "pwd", null);
        SpUtils.saveBoolean(activity, "islogin", false);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("下线通知");
        builder.setMessage("您的账户在另一个设备登录,如非本人操作，则密码可能已泄露，为了您的账号安全，请尽快修改密码");
        // The dialog cannot be dismissed, so the button below is the only way out.
        builder.setCancelable(false);
        builder.setPositiveButton("重新登录", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Closes every activity tracked by ActivityCollector, ends the RongIM session and
                // drops its conversations without waiting for the result, wipes shared
                // preferences, then starts the login screen in a new task.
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

        AlertDialog db = builder.create();
        // The dialog window gets the ordinary application window type before it is shown.
        db.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
        db.show();
    }
}
