/*
 * Lists the logged-in user's money records page by page and shows the balance and the pending
 * withdrawal amount. initdata posts a Base64-encoded JSON body holding the user id and pageNo,
 * decodes the Base64 reply and parses it with Gson. It then either fills the shared list and
 * refreshes the adapter, or calls showTip to log the user out when the reply is off_line. refresh
 * and loadMore set pageNo and isRefresh before each request, and the callbacks read them when the
 * reply arrives to decide whether to replace or append rows and whether to roll back a failed
 * page.
 */
package ixdafen.lingxiu.com.ixdafen.view.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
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
import ixdafen.lingxiu.com.ixdafen.bean.MyWallet;
import ixdafen.lingxiu.com.ixdafen.utils.BASE64Util;
import ixdafen.lingxiu.com.ixdafen.utils.DataCleanManager;
import ixdafen.lingxiu.com.ixdafen.utils.SpUtils;
import ixdafen.lingxiu.com.ixdafen.view.ActivityCollector;
import ixdafen.lingxiu.com.ixdafen.view.BaseActivity;
import ixdafen.lingxiu.com.ixdafen.widgets.LoadingDialog;
import ixdafen.lingxiu.com.ixdafen.widgets.XListView;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的钱包
 * 账单明细   list
 */
public class MyWalletActivity extends BaseActivity {

    @InjectView(R.id.iv_back)
    ImageView ivBack;
    @InjectView(R.id.tv_title)
    TextView tvTitle;
    @InjectView(R.id.tv_top)
    TextView tvTop;
    @InjectView(R.id.tv_money)
    TextView tvMoney;
    @InjectView(R.id.tv_tixian)
    TextView tvTixian;
    @InjectView(R.id.tv_right)
    TextView tvRight;
    @InjectView(R.id.lv_mymoney)
    XListView lvMyMoney;
    @InjectView(R.id.tv_tixianmoney)
    TextView tvTiXianMoney;
    @InjectView(R.id.ll_tixian)
    LinearLayout llTiXian;
    /**
     * Page to request next: starts at 1, is set back to 1 by refresh, is raised by loadMore and is
     * lowered again when a later page fails.
     */
    private int pageNo = 1;
    private MyWallet.ResultBean.PageResultsBean pageResultsBean;
    /**
     * Account type read from SharedPreferences; only "4" gets the wallet title, and any other
     * value, null included, gets the bill-detail title.
     */
    String type;
     public LoadingDialog dialog;  //加载样式
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_wallet);
        ButterKnife.inject(this);
        // The list and the dialog are created before the base onCreate is called; initView gives
        // this list to the adapter, and initdata shows the dialog.
        list = new ArrayList<>();
        dialog = new LoadingDialog(this, "玩命加载中...");
        // Pull-to-refresh is off; load-more is switched on or off by each response below.
        lvMyMoney.setPullRefreshEnable(false);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        type = SpUtils.getString(activity, "type");
        if ("4".equals(type)) {
            tvTitle.setText("我的钱包");
        } else tvTitle.setText("账单明细");

        myadapter = new Myadapter(list);
        lvMyMoney.setAdapter(myadapter);

    }

    @Override
    protected void initdata() {
        dialog.show(); //显示加载
        JSONObject object = new JSONObject();
        try {
            object.put("appraiserId", SpUtils.getString(activity, "id"));
            object.put("pageNo", pageNo);
            // The JSON body, for example {"appraiserId":"42","pageNo":2}, is sent Base64-encoded
            // in the value field, and userId repeats the same stored id.
            String value = BASE64Util.getBase64(object.toString());
            OkHttpUtils.post().url("http://www.shop.example/appHome.do")
                    .addParams("serviceName", "appraiserApp")
                    .addParams("method", "moneyDetail")
                    .addParams("platform", "Android")
                    .addParams("appFlag", "1")
                    .addParams("deviceIdentify", SpUtils.getString(activity, "imei"))
                    .addParams("userId", SpUtils.getString(activity, "id"))
                    .addParams("value", value)
                    .build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e) {
                    dialog.close();  //关闭加载
                    // Rolls back a failed load-more so the next try asks for the same page: a
                    // failed pageNo 3 returns to 2, and the next loadMore asks for 3 again; a
                    // refresh or the first page keeps its number.
                    if (!isRefresh && pageNo > 1) pageNo--;
                    lvMyMoney.stopLoadMore();
                    lvMyMoney.stopRefresh();
                }

                @Override
                public void onResponse(String response) {
                    dialog.close();  //关闭加载
                    // The reply is also Base64 and is decoded before the null check and the
                    // parsing.
                    response = BASE64Util.getFromBase64(response);
                    log("moneyDetail",response);
                    lvMyMoney.stopLoadMore();
                    lvMyMoney.stopRefresh();

                    if (response != null) {
                        Gson gson = new Gson();
                        MyWallet myWallet = gson.fromJson(response, MyWallet.class);
                        // Success and off_line are detected by substring in the decoded text, and
                        // Gson parsing runs before either check.
                        if (response.contains("success")) {
                            pageResultsBean = myWallet.getResult().getPageResults();
                            if (myWallet != null) {
                                tvMoney.setText(myWallet.getResult().getAppraiser().getBalance() + "元");
                                tvTiXianMoney.setText(myWallet.getResult().getAppraiser().getApplyMoney() + "元");
                                // The balance is also saved to SharedPreferences under "balance",
                                // with the 元 suffix included.
                                SpUtils.saveString(activity,"balance",myWallet.getResult().getAppraiser().getBalance()+"元");
                            }
                            // A refresh replaces the rows; the first load and each load-more
                            // append to them.
                            if (isRefresh)
                                list.clear();
                            list.addAll(myWallet.getResult().getPageResults().getResults());
                            // Fewer than 10 rows is taken as the last page: 7 rows turns load-more
                            // off and 10 rows keeps it on, so a final page of exactly 10 still
                            // allows one more request.
                            if (myWallet.getResult().getPageResults().getResults().size() < 10) {
                                lvMyMoney.setPullLoadEnable(false);
                            } else {
                                lvMyMoney.setPullLoadEnable(true);
                            }
                            // The adapter holds this same list instance, so a notify is enough to
                            // show the new rows.
                            myadapter.notifyDataSetChanged();
                        }else if (response.contains("off_line")) {
                            showTip();
                        }
                    } else showToast("系统错误");
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            lvMyMoney.stopLoadMore();
            lvMyMoney.stopRefresh();
        }
    }

    @Override
    protected void initListener() {
        lvMyMoney.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                refresh();
            }

            @Override
            public void onLoadMore() {
                loadMore();
            }
        });
    }

    /**
     * Shared by refresh, loadMore and the request callbacks; it holds the mode of the latest
     * request and is read when that request's reply arrives.
     */
    private boolean isRefresh;

    private void refresh() {
        isRefresh = true;
        pageNo = 1;
        initdata();
    }

    private void loadMore() {
        isRefresh = false;
        pageNo++;
        initdata();
    }


    @OnClick({R.id.iv_back, R.id.tv_tixian, R.id.tv_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_tixian:
                // Opening the withdraw screen also finishes this one, so going back from it does
                // not return to the wallet.
                startActivity(new Intent(activity, TiXianTestActivity.class));
                finish();
                break;
        }
    }

    private List<MyWallet.ResultBean.PageResultsBean.ResultsBean> list;
    private Myadapter myadapter;

    /**
     * Shows the bill rows from the list it is given, reusing row views through a ViewHolder kept
     * in each view's tag.
     */
    class Myadapter extends BaseAdapter {
        List<MyWallet.ResultBean.PageResultsBean.ResultsBean> list;

        public Myadapter(List<MyWallet.ResultBean.PageResultsBean.ResultsBean> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder vh;
            if (view == null) {
                view = View.inflate(activity, R.layout.item_lv_jilu, null);
                vh = new ViewHolder(view);
                view.setTag(vh);
            } else {
                vh = (ViewHolder) view.getTag();
            }
            MyWallet.ResultBean.PageResultsBean.ResultsBean resultsBean = list.get(i);
            vh.tvTitle.setText(resultsBean.getDetail());
            vh.tvTime.setText(resultsBean.getTime());
            // Types "1", "2" and "5" are shown as outgoing, in red with a minus sign, and every
            // other type as incoming, in blue with a plus; type "3" with money 20 shows "+20".
            if (resultsBean.getType().equals("2")||resultsBean.getType().equals("1")||resultsBean.getType().equals("5")) {
                vh.tvNumber.setTextColor(Color.RED);
                vh.tvNumber.setText("-" + resultsBean.getMoney());
            } else {
                vh.tvNumber.setTextColor(Color.BLUE);
                vh.tvNumber.setText("+" + resultsBean.getMoney());
            }

            return view;
        }

        class ViewHolder {
            @InjectView(R.id.tv_title)
            TextView tvTitle;
            @InjectView(R.id.tv_number)
            TextView tvNumber;
            @InjectView(R.id.tv_time)
            TextView tvTime;

            ViewHolder(View view) {
                ButterKnife.inject(this, view);
            }
        }
    }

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
                // The button finishes every tracked activity, disconnects and logs out of RongIM,
                // clears its conversations with an empty callback, wipes SharedPreferences, and
                // starts LoginActivity in a new task before finishing this one.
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
                // 清空SharedPreferences数据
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
}
