/*
 * Shows a paged list of employees fetched from the server and lets the user ban or unban each one.
 * When a usable employee is tapped and the choice confirmed, the activity returns that employee's
 * id with the trade id to its caller. initdata posts a Base64-wrapped request for page pageNo and
 * appends the decoded rows to list, which MyAdapter renders. Load-more raises pageNo before
 * fetching, while refresh and every successful ban change first reset to page one and clear list.
 * An off_line reply calls showTip, which wipes the stored login and sends the user back to
 * LoginActivity.
 */
package ixdafen.lingxiu.com.ixdafen.view.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import ixdafen.lingxiu.com.ixdafen.R;
import ixdafen.lingxiu.com.ixdafen.bean.AddUserBean;
import ixdafen.lingxiu.com.ixdafen.utils.BASE64Util;
import ixdafen.lingxiu.com.ixdafen.utils.DataCleanManager;
import ixdafen.lingxiu.com.ixdafen.utils.MyCallBack;
import ixdafen.lingxiu.com.ixdafen.utils.MyOkHttps;
import ixdafen.lingxiu.com.ixdafen.utils.SpUtils;
import ixdafen.lingxiu.com.ixdafen.utils.ToastUtil;
import ixdafen.lingxiu.com.ixdafen.view.ActivityCollector;
import ixdafen.lingxiu.com.ixdafen.view.BaseActivity;
import ixdafen.lingxiu.com.ixdafen.widgets.XListView;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class UserListActivity extends BaseActivity {
    @InjectView(R.id.iv_back)
    ImageView ivBack;
    @InjectView(R.id.tv_title)
    TextView tvTitle;
    @InjectView(R.id.lv)
    XListView lv;


    /**
     * Rows of all pages loaded so far, in arrival order; initdata appends and refresh clears, and
     * each change is followed by notifyDataSetChanged so the adapter sees it.
     */
    private List<AddUserBean.ResultBean.ResultsBean> list;
    private String appoint;
    private String carTradeId;
    /**
     * Id of the last usable employee tapped, kept until the dialog's second button returns it.
     */
    private String chargerId;


    private MyAdapter adapter;
    /**
     * One-based page number sent with each request; it never drops below 1, because failures only
     * step it back while it is above 1.
     */
    private int pageNo=1;
    private AlertView mAlterView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Views are injected and extras read before super.onCreate runs, so whatever that call
        // triggers already finds lv, tvTitle, list and carTradeId set.
        setContentView(R.layout.activity_xlistview);
        ButterKnife.inject(this);
        list = new ArrayList<>();
        appoint = getIntent().getStringExtra("appoint");
        carTradeId = getIntent().getStringExtra("carTradeId");
        // TextUtils.isEmpty treats a missing extra and an empty one alike, and either case
        // disables lv.
        if (TextUtils.isEmpty(appoint)){
            lv.setEnabled(false);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        tvTitle.setText("员工列表");
        adapter = new MyAdapter(this);
        lv.setAdapter(adapter);
        lv.setDividerHeight(0);
    }

    @Override
    protected void initdata() {
        // Building the JSON payload can throw JSONException; the catch undoes the page step the
        // same way the network-error path does.
        try {
            OkHttpUtils.post()
                    .url("http://www.carapp.example/appHome.do")
                    .addParams("serviceName", "carTradeFlowApp")
                    .addParams("method", "employeeList")
                    .addParams("platform", "Android")
                    .addParams("appFlag", "1")
                    .addParams("deviceIdentify", SpUtils.getString(activity, "imei"))
                    .addParams("userId", SpUtils.getString(activity, "id"))
                    .addParams("value", BASE64Util.getBase64(new JSONObject().put("pageNo", String.valueOf(pageNo))
                            .put("userId", SpUtils.getString(activity, "id")).toString()))
                    .build()
                    .connTimeOut(5000)
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            // Undoes the load-more increment so a retry asks for the same page:
                            // failing on page 3 leaves pageNo at 2, and the next load-more
                            // requests 3 again.
                            if (pageNo > 1) pageNo--;
                            lv.stopLoadMore();
                            lv.stopRefresh();
                            showToast("联网失败,请检查网络");
                        }

                        @Override
                        public void onResponse(String response) {
                            lv.stopLoadMore();
                            lv.stopRefresh();
                            // Replies are Base64 text, and the status is found by a substring
                            // search on the decoded body rather than by reading a field.
                            String result = BASE64Util.getFromBase64(response);
                            log("queryShop", result);
                            if (result.contains("success")) {
                                AddUserBean inviteResult = new Gson().fromJson(result, AddUserBean.class);
                                list.addAll(inviteResult.getResult().getResults());
                                // A page of fewer than 10 rows is taken as the last one: 7 rows
                                // turn load-more off and 10 keep it on. A final page of exactly 10
                                // therefore costs one more request, which returns fewer rows and
                                // then turns load-more off.
                                if (inviteResult.getResult().getResults().size()<10) {
                                    lv.setPullLoadEnable(false);
                                }else {
                                    lv.setPullLoadEnable(true);
                                }
                                adapter.notifyDataSetChanged();
                            } else if (result.contains("off_line")) {
                                // Any reply containing neither marker only stops the spinners.
                                showTip();
                            }
                        }
                    });
        } catch (JSONException e) {
            if (pageNo > 1) pageNo--;
            lv.stopLoadMore();
            lv.stopRefresh();
            e.printStackTrace();
        }

    }

    @Override
    protected void initListener() {
        lv.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                refresh();
            }

            @Override
            public void onLoadMore() {
                // Incremented before fetching so initdata sends the next page; onError and the
                // catch undo it if the fetch fails.
                ++pageNo;
                initdata();
            }
        });
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // list positions are shifted by the list header
                int i = position - 1;
                // isBan is compared as text: "0" lets the employee be chosen, "1" only shows a
                // toast, and any other value does nothing.
                String ban = list.get(i).getIsBan();
                if ("0".equals(ban)) {
                    chargerId = list.get(i).getId();
                    initAlertView();
                } else if ("1".equals(ban)) {
                    ToastUtil.showMessage(activity,"该员工已被禁用，无法指派");
                }
            }
        });
    }

    private void refresh() {
        // Starting again at page one needs the old rows cleared, since initdata only appends; the
        // notify empties the view before the reload arrives.
        pageNo =1;
        list.clear();
        adapter.notifyDataSetChanged();
        initdata();
    }

    private void initAlertView() {
        // The order of the button labels fixes the positions monItemClickListener receives: 0 for
        // the first label and 1 for the second.
        mAlterView = new AlertView("温馨提示", "确定指派该负责人吗?", null, null,
                new String[]{"取消", "确定"}, activity,
                AlertView.Style.Alert, monItemClickListener).setCancelable(true);
        mAlterView.show();
    }

    OnItemClickListener monItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(Object o, int position) {
            switch (position) {
                case 0:
                    mAlterView.dismiss();
                    break;
                case 1:
                    // Hands chargerId and the carTradeId extra back with RESULT_OK, then closes;
                    // chargerId was set by the item click that opened this dialog.
                    setResult(RESULT_OK,new Intent()
                            .putExtra("chargerId", chargerId).putExtra("carTradeId", carTradeId));
                    mAlterView.dismiss();
                    finish();
                    break;
            }
        }
    };

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }


    int myPosition;
    MyAdapter.ViewHolder vh;

    class MyAdapter extends BaseAdapter {
        Context context;

        public MyAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            // A null list counts as zero rows.
            return list!=null?list.size():0;
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so ids shift whenever list is reloaded.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A recycled row carries its ViewHolder in its tag, so the id lookups run only when a
            // row is first inflated.
            if (convertView == null) {
                convertView = View.inflate(activity, R.layout.item_userlist, null);
                vh = new ViewHolder(convertView);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }
            vh.tvName.setText(list.get(position).getName());
            vh.tvTel.setText(list.get(position).getTel());
            // The avatar path is appended to the server base URL, and both memory and disk caching
            // are off, so every bind reloads the image. A failed load shows ic_big_image, and
            // successful images are circle-cropped with a 1000 ms cross-fade.
            Glide.with(activity)
                    .load("http://www.carapp.example/" + list.get(position).getHeadImg())
                    .error(R.mipmap.ic_big_image)
                    .fallback(R.mipmap.ic_big_image)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .bitmapTransform(new CropCircleTransformation(activity))
                    .crossFade(1000)
                    .into(vh.ivTouxiang);
            // "0" shows the un_forbidden icon with only tvClose visible and "1" shows the
            // forbidden icon with only tvOpen; for any other value a recycled row keeps the icon
            // and buttons it last showed.
            String isBan = list.get(position).getIsBan();
            if ("0".equals(isBan)) {
                Glide.with(activity)
                        .load(R.mipmap.un_forbidden)
                        .into(vh.ivLogo);
                vh.tvOpen.setVisibility(View.GONE);
                vh.tvClose.setVisibility(View.VISIBLE);
            } else if ("1".equals(isBan)) {
                Glide.with(activity)
                        .load(R.mipmap.forbidden)
                        .into(vh.ivLogo);
                vh.tvOpen.setVisibility(View.VISIBLE);
                vh.tvClose.setVisibility(View.GONE);
            }
            // Listeners are set again on every bind so a recycled row acts on its current
            // position; tvOpen sends state "0" and tvClose sends "1", the same codes isBan uses.
            vh.tvOpen.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    open("0", list.get(position).getId());
                }
            });
            vh.tvClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    open("1", list.get(position).getId());
                }
            });
            return convertView;
        }

        /**
         * Sends a state change for one employee, tagged with the signed-in user's id; on success
         * refresh reloads from page one so the row shows the new state.
         */
        private void open(String state, String id) {
            com.alibaba.fastjson.JSONObject json = new com.alibaba.fastjson.JSONObject();
            json.put("userId", SpUtils.getString(activity, "id"));
            json.put("employeeId", id);
            json.put("state", state);
            MyOkHttps.getInstance("carTradeFlowApp", "changeEmployeeState", json,
                    new MyCallBack(activity, dialog, null) {
                @Override
                public void isSuccess(String obj) {
                    refresh();
                }
            });
        }

        class ViewHolder {
            @InjectView(R.id.iv_touxiang)
            ImageView ivTouxiang;
            @InjectView(R.id.tv_name)
            TextView tvName;
            @InjectView(R.id.tv_tel)
            TextView tvTel;
            @InjectView(R.id.tv_open)
            TextView tvOpen;
            @InjectView(R.id.tv_close)
            TextView tvClose;
            @InjectView(R.id.iv_logo)
            ImageView ivLogo;

            ViewHolder(View view) {
                ButterKnife.inject(this, view);
            }
        }
    }

    @Override
    public void showTip() {
        // The saved credentials and the login flag are cleared at once, before the user answers
        // the dialog.
        SpUtils.saveString(activity,"username",null);
        SpUtils.saveString(activity,"id",null);
        SpUtils.saveString(activity,"pwd",null);
        SpUtils.saveBoolean(activity,"islogin",false);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("下线通知");
        builder.setMessage("您的账户在另一个设备登录,如非本人操作，则密码可能已泄露，为了您的账号安全，请尽快修改密码");
        // The dialog cannot be cancelled, so its only way out is the relogin button.
        builder.setCancelable(false);
        builder.setPositiveButton("重新登录", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Closes every activity ActivityCollector tracks, ends the RongIM session and
                // clears its conversations, ignoring the result of that clear, then wipes shared
                // preferences before starting login.
                ActivityCollector.finishAll();
                //断开连接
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
                // NEW_TASK starts the login screen in a new task, because finishAll has already
                // closed the other activities.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
            }
        });
        AlertDialog alertDialog = builder.create();
        // The dialog window is set to the plain application window type before it is shown.
        alertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
        alertDialog.show();
    }


}
