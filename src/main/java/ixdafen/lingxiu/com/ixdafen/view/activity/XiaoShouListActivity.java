/*
 * Shows a paged list of users of type 2 fetched from the server, with pull-to-refresh and
 * load-more driven by XListView. initdata posts a Base64-encoded JSON query for the current
 * pageNo. Its callback appends the decoded results to the shared list and notifies MyAdapter,
 * which draws rows straight from that list. The listener set in initListener moves pageNo and
 * re-runs initdata, and requestSeq lets only the newest request change state. An off_line reply
 * calls showTip, which clears the saved login and returns the user to the login screen.
 */
package ixdafen.lingxiu.com.ixdafen.view.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.util.ArrayList;
import java.util.List;

import ixdafen.lingxiu.com.ixdafen.R;
import ixdafen.lingxiu.com.ixdafen.bean.XiaoShouBean;
import ixdafen.lingxiu.com.ixdafen.utils.BASE64Util;
import ixdafen.lingxiu.com.ixdafen.utils.DataCleanManager;
import ixdafen.lingxiu.com.ixdafen.utils.SpUtils;
import ixdafen.lingxiu.com.ixdafen.view.ActivityCollector;
import ixdafen.lingxiu.com.ixdafen.view.BaseActivity;
import ixdafen.lingxiu.com.ixdafen.widgets.XListView;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class XiaoShouListActivity extends BaseActivity {
    @InjectView(R.id.iv_back)
    ImageView ivBack;
    @InjectView(R.id.tv_title)
    TextView tvTitle;
    @InjectView(R.id.lv)
    XListView lv;
    private List<XiaoShouBean.ResultBean.ResultsBean> list;
    private MyAdapter adapter;
    /**
     * The 1-based page fetched next; refresh resets it to 1, and load-more raises it before
     * calling initdata.
     */
    private int pageNo = 1;
    /**
     * Raised by each initdata call. A callback whose captured seq no longer matches has been
     * superseded and returns early, so a slow older reply cannot append stale rows or move pageNo.
     */
    private int requestSeq;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The layout is set, the views are bound and list is created before super.onCreate runs,
        // so all of them already exist when the base class continues.
        setContentView(R.layout.activity_xlistview);
        ButterKnife.inject(this);
        list = new ArrayList<>();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        tvTitle.setText("销售经理列表");
        adapter = new MyAdapter();
        lv.setAdapter(adapter);
        lv.setDividerHeight(0);
    }

    @Override
    protected synchronized void initdata() {
        try {
            final int seq = ++requestSeq;
            // The query carries the stored code, the page as a string and a fixed userType of 2.
            // It is Base64-encoded into the value parameter, and the reply is decoded the same
            // way.
            JSONObject jsonObject = new JSONObject()
                    .put("fkCode", SpUtils.getString(activity, "code"))
                    .put("pageNo", String.valueOf(pageNo))
                    .put("userType", "2");
            String jsonString = jsonObject.toString();
            log("queryApplyUser", jsonString);
            OkHttpUtils
                    .post()
                    .url("http://www.app-host.example/appHome.do")
                    .addParams("serviceName", "userApp")
                    .addParams("method", "queryApplyUser")
                    .addParams("platform", "Android")
                    .addParams("appFlag", "1")
                    .addParams("deviceIdentify", SpUtils.getString(activity, "imei"))
                    .addParams("userId", SpUtils.getString(activity, "id"))
                    .addParams("value", BASE64Util.getBase64(jsonString))
                    .build()
                    .connTimeOut(5000)
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            if (seq != requestSeq) {
                                return;
                            }
                            // Undoes the load-more increment so the failed page is asked for
                            // again. For example, a failed load of page 3 leaves pageNo at 2, and
                            // the next load-more requests page 3 again; page 1 is never lowered.
                            if (pageNo > 1) {
                                pageNo--;
                            }
                            lv.stopLoadMore();
                            lv.stopRefresh();
                            showToast("联网失败,请检查网络");
                        }

                        @Override
                        public void onResponse(String response) {
                            if (seq != requestSeq) {
                                return;
                            }
                            lv.stopLoadMore();
                            lv.stopRefresh();
                            String content = BASE64Util.getFromBase64(response);
                            log("queryApplyUser", content);
                            // The status is found by a substring search on the decoded text, not
                            // by a parsed field; any other reply leaves the list unchanged.
                            if (content.contains("success")) {
                                Gson gson = new Gson();
                                XiaoShouBean xiaoShouBean = gson.fromJson(content, XiaoShouBean.class);
                                list.addAll(xiaoShouBean.getResult().getResults());
                                // A page shorter than 10 rows is treated as the last one. A page
                                // of 7 rows disables load-more, while exactly 10 rows keeps it on,
                                // and the next page may then come back empty and switch it off.
                                if (xiaoShouBean.getResult().getResults().size() < 10) {
                                    lv.setPullLoadEnable(false);
                                } else {
                                    lv.setPullLoadEnable(true);
                                }
                                adapter.notifyDataSetChanged();
                            } else if (content.contains("off_line")) {
                                showTip();
                            }
                        }
                    });
        } catch (JSONException e) {
            // When the JSON cannot be built, no request is sent, so the spinners are stopped here
            // instead of in a callback.
            e.printStackTrace();
            lv.stopLoadMore();
            lv.stopRefresh();
        }
    }

    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // The row count follows list directly, so every change to list must be followed by
            // notifyDataSetChanged.
            return list != null ? list.size() : 0;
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
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder vh;
            // A new row is inflated and bound only when no recycled view is offered; otherwise the
            // holder stored in its tag is reused.
            if (convertView == null) {
                convertView = View.inflate(activity, R.layout.item_adduserlist, null);
                vh = new ViewHolder(convertView);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }

            // This is reset on every bind because recycled rows keep their earlier visibility.
            vh.iv.setVisibility(View.GONE);

            vh.tvName.setText(list.get(position).getName());

            vh.tvTel.setText(list.get(position).getTel());

            // 1待市级审核 2待省级审核 3审核通过 4审核不通过
            String applyState = list.get(position).getApplyState();
            // States 1 to 4 map to the labels listed in the comment above, and any other value,
            // including null, shows the unknown-state label.
            vh.tvState.setText("1".equals(applyState) ? "待市级审核" : ("2".equals(applyState) ? "待省级审核" : ("3".equals(applyState) ? "审核通过" : ("4".equals(applyState) ? "审核不通过" : "未知状态"))));

            // 1终端用户 2销售经理 3销售
            String userType = list.get(position).getUserType();
            vh.tvUsertype.setText("1".equals(userType) ? "终端用户" : ("2".equals(userType) ? "销售经理" : ("3".equals(userType) ? "销售" : "")));

            // Keeps the text before the first space, so "A B" becomes "A", and a value with no
            // space is shown whole.
            vh.tvDate.setText(list.get(position).getCreateTime().split(" ")[0]);

            // The head image path is appended to the server root. The memory cache is skipped, and
            // a failed load shows the ic_big_image placeholder.
            Glide.with(activity)
                    .load("http://www.app-host.example/" + list.get(position).getHeadImg())
                    .error(R.mipmap.ic_big_image)
                    .skipMemoryCache(true)
                    .into(vh.ivTouxiang);
            return convertView;
        }

        class ViewHolder {
            @InjectView(R.id.iv_touxiang)
            ImageView ivTouxiang;
            @InjectView(R.id.tv_name)
            TextView tvName;
            @InjectView(R.id.tv_carName)
            TextView tvCarName;
            @InjectView(R.id.tv_address)
            TextView tvAddress;
            @InjectView(R.id.tv_tel)
            TextView tvTel;
            @InjectView(R.id.tv_state)
            TextView tvState;
            @InjectView(R.id.tv_usertype)
            TextView tvUsertype;
            @InjectView(R.id.tv_date)
            TextView tvDate;
            @InjectView(R.id.iv)
            ImageView iv;

            ViewHolder(View view) {
                ButterKnife.inject(this, view);
            }
        }
    }

    @Override
    protected void initListener() {
        lv.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // Refresh empties the list and redraws it before fetching page 1, so the new first
                // page is not appended after old rows.
                pageNo = 1;
                list.clear();
                adapter.notifyDataSetChanged();
                initdata();
            }

            @Override
            public void onLoadMore() {
                pageNo++;
                initdata();
            }
        });
    }


    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }

    @Override
    public void showTip() {
        // The saved credentials are cleared as soon as the offline reply arrives, before the user
        // answers the dialog.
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
            public void onClick(DialogInterface dialog, int which) {
                // Closes every collected activity, ends the IM session and clears its
                // conversations with an empty callback, wipes shared preferences, and then starts
                // the login screen in a new task.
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
        AlertDialog alertDialog = dialogBuilder.create();
        alertDialog.getWindow().setType(2003);
        alertDialog.show();
    }
}
