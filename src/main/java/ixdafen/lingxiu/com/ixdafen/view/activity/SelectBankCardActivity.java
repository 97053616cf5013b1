/*
 * Shows the signed-in user's bank cards as a paged, pull-to-refresh list loaded from the server.
 * It lets the user add a card, unbind one or, when opened with a withdrawal amount, pick one to
 * continue a withdrawal. Requests and responses are Base64-wrapped JSON; initdata fetches page
 * pageNo and either replaces or extends the shared list depending on isRefresh, and the adapter
 * then redraws from that list. Refresh, load-more, a successful add and a successful delete all
 * lead back into initdata. A response containing "off_line" clears the stored login and sends the
 * user to the login screen through showTip.
 */
package ixdafen.lingxiu.com.ixdafen.view.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
import ixdafen.lingxiu.com.ixdafen.bean.BankListBean;
import ixdafen.lingxiu.com.ixdafen.utils.BASE64Util;
import ixdafen.lingxiu.com.ixdafen.utils.DataCleanManager;
import ixdafen.lingxiu.com.ixdafen.utils.SpUtils;
import ixdafen.lingxiu.com.ixdafen.utils.ToastUtil;
import ixdafen.lingxiu.com.ixdafen.view.ActivityCollector;
import ixdafen.lingxiu.com.ixdafen.view.BaseActivity;
import ixdafen.lingxiu.com.ixdafen.widgets.XListView;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class SelectBankCardActivity extends BaseActivity {
    @InjectView(R.id.tv_title)
    TextView tvTitle;
    @InjectView(R.id.iv_back)
    ImageView ivBack;
    @InjectView(R.id.lv)
    XListView lv;
    @InjectView(R.id.iv_right)
    ImageView ivRight;
    @InjectView(R.id.iv_zwjl)
    ImageView iv_zwjl;
    /**
     * True while the current load should replace the list rather than append to it. Refresh sets
     * it and load-more clears it, so it keeps its last value between loads.
     */
    private boolean isRefresh;
    /**
     * Request code that identifies the result coming back from the add-card screen.
     */
    private static final int ADD_BANK_CARD = 1;
    /**
     * One-based page number sent with the next list request; load-more advances it and refresh
     * resets it to 1.
     */
    private int pageNo = 1;
    Bitmap bitmap;
    List<BankListBean.ResultBean.ResultsBean> list;
    MyAdapter adapter;
    /**
     * Withdrawal amount passed in by the caller; it is forwarded unchanged when a card is picked.
     */
    String money;
    private boolean isClick;//来自提现页面，可以点击

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Layout, view binding and the list are set up before super.onCreate, so they already
        // exist for anything the base class runs during its own onCreate.
        setContentView(R.layout.act_select_bank);
        ButterKnife.inject(this);
        if (getIntent() != null) {
            money = getIntent().getStringExtra("tixianjine");
            // Only whether the amount extra is present decides the mode; any non-null value
            // enables picking a card.
            if (money != null) {//提现的时候
                isClick = true;
            } else {
                isClick = false;//银行卡管理那里点的
            }
        } else {
            isClick = false;//银行卡管理那里点的
        }
        list = new ArrayList<>();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        tvTitle.setText("我的银行卡");
        ivRight.setVisibility(View.VISIBLE);
        // The adapter reads the activity's list directly, so changes to list only appear after
        // notifyDataSetChanged.
        adapter = new MyAdapter();
        lv.setAdapter(adapter);
    }

    @Override
    protected void initdata() {
        try {
            // The page number and user id are put into a JSON object and Base64-encoded into the
            // value parameter; a JSONException while building it lands in the outer catch.
            OkHttpUtils.post().url("http://www.autotrade.example/appHome.do").addParams("serviceName", "bankcardApp").addParams("method", "getBankCardList")
                    .addParams("platform", "Android").addParams("appFlag", "1").addParams("deviceIdentify", SpUtils.getString(activity, "imei"))
                    .addParams("userId", SpUtils.getString(activity, "id")).addParams("value", BASE64Util.getBase64(new JSONObject().put("pageNo", pageNo).put("userId", SpUtils.getString(activity, "id")).toString()))
                    .build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e) {
                    // A failed load-more rolls the page back so the next pull asks for the same
                    // page again. For example, a failure while fetching page 3 leaves pageNo at 2,
                    // and the next load-more requests 3. A failed refresh keeps pageNo at 1.
                    if (!isRefresh && pageNo > 1) {
                        pageNo -= 1;
                    }
                    lv.stopLoadMore();
                    lv.stopRefresh();
                    showToast("联网失败,请检查网络");
                }

                @Override
                public void onResponse(String response) {
                    // Both spinners are stopped first so the list leaves its loading state
                    // whatever the body contains.
                    lv.stopLoadMore();
                    lv.stopRefresh();
                    String res = BASE64Util.getFromBase64(response);
                    try {
                        JSONObject jo = new JSONObject(res);
                        // Success and forced logout are detected by searching the decoded text for
                        // these substrings, not by reading a status field; any other reply changes
                        // nothing on screen.
                        if (res.contains("success")) {
                            BankListBean bean = new Gson().fromJson(res, BankListBean.class);
                            // A refresh clears the old rows only once new data has arrived, so a
                            // failed refresh leaves the previous list visible.
                            if (isRefresh) {
                                list.clear();
                            }
                            list.addAll(bean.getResult().getResults());
                            // A page shorter than 10 rows is treated as the last one. For example,
                            // 7 rows turns pull-up loading off, while exactly 10 keeps it on, and
                            // the next pull may then return an empty page.
                            if (bean.getResult().getResults().size() < 10) {
                                lv.setPullLoadEnable(false);
                            } else {
                                lv.setPullLoadEnable(true);
                            }
                            // The empty-state image depends on the whole accumulated list, not on
                            // the page just received.
                            if (list.size() == 0) {
                                iv_zwjl.setVisibility(View.VISIBLE);
                            } else {
                                if (iv_zwjl.getVisibility() == View.VISIBLE) {
                                    iv_zwjl.setVisibility(View.GONE);
                                }
                            }
                            adapter.notifyDataSetChanged();
                        } else if (res.contains("off_line")) {
                            showTip();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            // Only failures while building the request reach here; the spinners are stopped
            // because no callback was registered.
            e.printStackTrace();
            lv.stopLoadMore();
            lv.stopRefresh();
        }
    }

    @Override
    protected void initListener() {
        lv.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // The empty-state image is hidden first and shown again by the response if the
                // refreshed list is still empty.
                if (iv_zwjl.getVisibility() == View.VISIBLE) {//如果显示了暂无记录，先隐藏
                    iv_zwjl.setVisibility(View.GONE);
                }
                refresh();
            }

            @Override
            public void onLoadMore() {
                // Load-more asks for the next page and appends it; onError undoes the increment if
                // the request fails.
                pageNo += 1;
                isRefresh = false;
                initdata();
            }
        });
    }

    /**
     * Restarts from page 1 in replace mode; used by pull-to-refresh, after a card is added and
     * after a card is deleted.
     */
    private void refresh() {
        isRefresh = true;
        pageNo = 1;
        initdata();
    }

    /**
     * Both header buttons share this handler and are told apart by view id.
     */
    @OnClick({R.id.iv_back, R.id.iv_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_right:
                startActivityForResult(new Intent(activity, AddBankCardActvity.class), ADD_BANK_CARD);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK from the add-card request reloads the list; cancelling that screen leaves
        // the list as it is.
        if (resultCode == RESULT_OK && requestCode == ADD_BANK_CARD) {//添加银行卡成功
            refresh();
        }
    }

    /**
     * Stored name, id and password are cleared and the login flag set to false before the dialog
     * appears, so the session is dropped even if the user never presses the button.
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
        // The dialog cannot be dismissed with back or an outside tap, so the re-login button is
        // the only way on.
        dialogBuilder.setCancelable(false);
        dialogBuilder.setPositiveButton("重新登录", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Finishes every collected activity, logs out of the IM client and clears its
                // conversations, wipes shared preferences, then starts the login screen in a new
                // task.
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
                Intent i = new Intent(activity, LoginActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
                finish();
            }
        });
        AlertDialog alertDialog = dialogBuilder.create();
        alertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
        alertDialog.show();
    }

    class MyAdapter extends BaseAdapter {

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
            // Rows are recycled: a new row view gets its ViewHolder stored as its tag, and a
            // reused row view gets its holder back from the tag.
            if (convertView == null) {
                convertView = View.inflate(activity, R.layout.item_select_bank, null);
                vh = new ViewHolder(convertView);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }
            String url = list.get(position).getBankImg();
            Glide.with(activity).load(url).into(vh.ivLogo);
            // Shows only the last four characters of the card number; for a 16-character number
            // this is substring(12, 16).
            vh.tvNum.setText(list.get(position).getCarNum().substring(list.get(position).getCarNum().length() - 4, list.get(position).getCarNum().length()));
            vh.tv.setText(list.get(position).getBankType());
            // Listeners are set again on every bind, so a recycled row acts on its current
            // position rather than the position it was first built for.
            vh.relBank.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rows are selectable only when the screen was opened with a withdrawal
                    // amount; when opened from card management, a tap does nothing.
                    if (isClick) {
                        startActivity(new Intent(activity, BankTianXianActivity.class)
                                .putExtra("kaihuhang", list.get(position).getBankName())
                                .putExtra("kaihuren", list.get(position).getName())
                                .putExtra("cardnum", list.get(position).getCarNum())
                                .putExtra("banktype", list.get(position).getBankType())
                                .putExtra("tel", list.get(position).getTel())
                                .putExtra("money", money));
                        // The list screen closes after handing the card over, so going back from
                        // the next screen does not return here.
                        finish();
                    }
                }
            });
            vh.tvDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    android.support.v7.app.AlertDialog.Builder adb = new android.support.v7.app.AlertDialog.Builder(activity);
                    adb.setTitle("温馨提示");
                    adb.setMessage("确定要解绑银行卡吗?");
                    // The button set with setNegativeButton is the one that unbinds the card; the
                    // positive button only cancels.
                    adb.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            try {
                                // Only the card's id is sent, as Base64-encoded JSON in the value
                                // parameter.
                                OkHttpUtils.post().url("http://www.autotrade.example/appHome.do").addParams("serviceName", "bankcardApp").addParams("method", "deleteBankCard")
                                        .addParams("platform", "Android").addParams("appFlag", "1").addParams("deviceIdentify", SpUtils.getString(activity, "imei"))
                                        .addParams("userId", SpUtils.getString(activity, "id")).addParams("value", BASE64Util.getBase64(new JSONObject().put("bankcardId", list.get(position).getId()).toString()))
                                        .build().execute(new StringCallback() {
                                    @Override
                                    public void onError(Call call, Exception e) {
                                        showToast("联网失败,请检查网络");
                                    }

                                    @Override
                                    public void onResponse(String response) {
                                        String res = BASE64Util.getFromBase64(response);
                                        try {
                                            JSONObject jo = new JSONObject(res);
                                            // On success the server's message is shown and the
                                            // list reloads from page 1 so the removed card
                                            // disappears. Other replies show the server's message,
                                            // unless the account was logged out elsewhere.
                                            if (res.contains("success")) {
                                                ToastUtil.showMessage(activity, jo.getString("resultMsg"));
                                                refresh();
                                            } else if (res.contains("off_line")) {
                                                showTip();
                                            } else {
                                                ToastUtil.showMessage(activity, jo.getString("resultMsg"));
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    adb.setPositiveButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            ToastUtil.showMessage(activity, "已取消");
                        }
                    });
                    adb.show();
                }
            });
            return convertView;
        }

        /**
         * Holds one row's views; the constructor binds them from the row view.
         */
        class ViewHolder {
            @InjectView(R.id.iv_logo)
            ImageView ivLogo;
            @InjectView(R.id.tv)
            TextView tv;
            @InjectView(R.id.tv_num)
            TextView tvNum;
            @InjectView(R.id.rel_bank)
            RelativeLayout relBank;
            @InjectView(R.id.tv_delete)
            TextView tvDelete;

            ViewHolder(View view) {
                ButterKnife.inject(this, view);
            }
        }
    }


}
