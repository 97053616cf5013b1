/*
 * Shows the signed-in user's insurance records as a paged list with pull-to-refresh. initdata
 * posts a request whose Base64-encoded JSON value carries the user id and pageNo. The reply is
 * Base64-decoded, parsed with Gson and added to list, which a single CommonAdapter renders. The
 * XListView listeners set pageNo and isRefrash before calling initdata, and both callbacks read
 * those fields, so they are state shared between a request and its reply. An "off_line" reply
 * leads to showTip, which clears the stored login and returns the user to the login screen.
 */
package ixdafen.lingxiu.com.ixdafen.view.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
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
import ixdafen.lingxiu.com.ixdafen.bean.InsuranceListBean;
import ixdafen.lingxiu.com.ixdafen.utils.BASE64Util;
import ixdafen.lingxiu.com.ixdafen.utils.DataCleanManager;
import ixdafen.lingxiu.com.ixdafen.utils.SpUtils;
import ixdafen.lingxiu.com.ixdafen.view.ActivityCollector;
import ixdafen.lingxiu.com.ixdafen.view.BaseActivity;
import ixdafen.lingxiu.com.ixdafen.widgets.XListView;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class InsurancceListActivity extends BaseActivity {
    @InjectView(R.id.iv_back)
    ImageView ivBack;
    @InjectView(R.id.tv_title)
    TextView tvTitle;
    @InjectView(R.id.lv_insurance)
    XListView lvInsurance;
    /**
     * Page to request next, where 1 is the first page. Load-more raises it before the request, and
     * a failed load-more lowers it again.
     */
    private int pageNo = 1;
    private List<InsuranceListBean.ResultBean.ResultsBean> list;
    /**
     * True when the pending request is a refresh, so the reply replaces the rows in list instead
     * of being appended.
     */
    private boolean isRefrash = false;
    /**
     * Built on the first successful reply and reused afterwards. It wraps list itself, so later
     * changes to list appear after notifyDataSetChanged.
     */
    private CommonAdapter<InsuranceListBean.ResultBean.ResultsBean> adapter;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_insurance_list);
        ButterKnife.inject(this);
        // The list must exist before any reply arrives, because both refresh and load-more write
        // into it and the adapter is built over it.
        list = new ArrayList<>();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        tvTitle.setText("保险列表");
    }

    @Override
    protected void initdata() {
        try {
            // The progress dialog is closed on every path: error, response, and the JSON exception
            // below.
            dialog.show();
            // The value param is the Base64 of a JSON object with userId and pageNo, with pageNo
            // sent as a string. The same stored id is also sent as a plain userId param.
            OkHttpUtils.post().url("http://www.carapp.example/appHome.do").addParams("serviceName", "insurancePictrueApp").addParams("method"
                    , "getInsurancePicList").addParams("platform", "Android").addParams("appFlag", "1").addParams
                    ("deviceIdentify", SpUtils.getString(activity, "imei")).addParams("userId",
                    SpUtils.getString(activity, "id")).addParams("value", BASE64Util.getBase64(new JSONObject()
                    .put("userId", SpUtils.getString(activity, "id")).put("pageNo", String.valueOf
                            (pageNo)).toString())).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e) {
                    // Undoes the onLoadMore increment so the failed page is requested again. For
                    // example, a failure while fetching page 3 leaves pageNo at 2, and the next
                    // load-more asks for 3 again. A refresh or the first page is left unchanged.
                    if (!isRefrash && pageNo > 1) {
                        pageNo--;
                    }
                    showToast("联网失败,请检查网络");
                    dialog.close();
                    lvInsurance.stopLoadMore();
                    lvInsurance.stopRefresh();
                }

                @Override
                public void onResponse(String response) {
                    dialog.close();
                    // Both the refresh and load-more indicators are stopped whatever the outcome,
                    // since either kind of request may be the one ending.
                    lvInsurance.stopLoadMore();
                    lvInsurance.stopRefresh();
                    String json = BASE64Util.getFromBase64(response);
                    log("getInsurancePicList", json);
                    // The decoded reply is matched by substring before any parsing. A reply
                    // containing neither marker is ignored after the indicators stop.
                    if (json.contains("success")) {
                        InsuranceListBean insuranceListBean = new Gson().fromJson(json, InsuranceListBean.class);
                        // A refresh has reset pageNo to 1, so the old rows are dropped before page
                        // 1 is added.
                        if (isRefrash) {
                            list.clear();
                        }
                        list.addAll(insuranceListBean.getResult().getResults());
                        // A page with fewer than 10 results is treated as the last one. With 7
                        // results load-more is turned off; with 10 it stays on.
                        if (insuranceListBean.getResult().getResults().size() < 10) {
                            lvInsurance.setPullLoadEnable(false);
                        } else {
                            lvInsurance.setPullLoadEnable(true);
                        }
                        // Later replies only notify the existing adapter, so setAdapter runs just
                        // once.
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                            return;
                        }
                        adapter = new CommonAdapter<InsuranceListBean.ResultBean.ResultsBean>(activity,
                                R.layout.item_lv_insurance, list) {

                            @Override
                            protected void convert(ViewHolder holder, InsuranceListBean.ResultBean.ResultsBean
                                    resultsBean, int
                                                           position) {
                                // Picture paths from the server are relative, so the fixed host
                                // prefix is prepended before Glide loads them into the two image
                                // views.
                                Glide.with(activity).load("http://www.carapp.example/" + resultsBean.getXingShiPicture())
                                        .into(((ImageView) holder.getView(R.id.iv_xingshizheng)));
                                Glide.with(activity).load("http://www.carapp.example/" + resultsBean.getBaoDanPicture())
                                        .into(((ImageView) holder.getView(R.id.iv_baodan)));
                                holder.setText(R.id.pay_money, "应支付金额：¥" + resultsBean.getPayMoney());
                                // State codes "0" to "4" map to labels. Any other code, or null,
                                // produces an empty label.
                                holder.setText(R.id.tv_state, "支付状态：" + (
                                        "0".equals(resultsBean.getState()) ? "未支付" :
                                        "1".equals(resultsBean.getState()) ? "待查询" :
                                        "2".equals(resultsBean.getState()) ? "查询成功" :
                                        "3".equals(resultsBean.getState()) ? "查询失败" :
                                        "4".equals(resultsBean.getState()) ? "支付失败" : ""));
                                holder.setText(R.id.tv_reason, TextUtils.isEmpty(resultsBean.getReason()) ? "" :
                                        resultsBean.getReason());
                                // Pay type codes "0" to "2" map to labels in the same way, with an
                                // empty label otherwise.
                                holder.setText(R.id.tv_paytime, "支付类型：" + (
                                        "0".equals(resultsBean.getPayType()) ? "支付宝" :
                                        "1".equals(resultsBean.getPayType()) ? "微信" :
                                        "2".equals(resultsBean.getPayType()) ? "余额" : ""));
                                // Shows only the text of addTime before its first space, which is
                                // the date part of a date-time string.
                                holder.setText(R.id.tv_time, resultsBean.getAddTime().split(" ")[0]);
                            }
                        };
                        lvInsurance.setAdapter(adapter);

                    } else if (json.contains("off_line")) {
                        showTip();
                    }
                }
            });
        } catch (JSONException e) {
            // Only building the JSON request body can throw here. No request was sent, so the
            // dialog and indicators are reset directly.
            dialog.close();
            lvInsurance.stopLoadMore();
            lvInsurance.stopRefresh();
            e.printStackTrace();
        }
    }

    @Override
    protected void initListener() {
        lvInsurance.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // A refresh restarts from page 1 and marks the reply to replace the existing rows.
                pageNo = 1;
                isRefrash = true;
                initdata();
            }

            @Override
            public void onLoadMore() {
                // Load-more asks for the next page and appends it; onError lowers pageNo again if
                // the request fails.
                pageNo++;
                isRefrash = false;
                initdata();
            }
        });
        lvInsurance.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions include one leading row before the data, so position 1 maps to list
                // index 0. A position past the data, such as the footer, starts load-more instead
                // of opening details.
                if (position - 1 < list.size()) {
                    int postion = position - 1;
                    // Opens the detail screen with the record's id as the "id" extra.
                    startActivity(new Intent(activity, InsuranceDetilActivity.class).putExtra("id", list.get(postion)
                            .getId()));
                } else {
                    lvInsurance.startLoadMore();
                }
            }
        });
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }

    @Override
    public void showTip() {
        // The stored name, id and password are cleared and the login flag is set to false before
        // the dialog shows, so the session ends even if the user never taps.
        SpUtils.saveString(activity, "username", null);
        SpUtils.saveString(activity, "id", null);
        SpUtils.saveString(activity, "pwd", null);
        SpUtils.saveBoolean(activity, "islogin", false);

        AlertDialog.Builder dialogBuilder = new
                AlertDialog.Builder(activity);
        dialogBuilder.setTitle("下线通知");
        dialogBuilder.setMessage("您的账户在另一个设备登录,如非本人操作，则密码可能已泄露，为了您的账号安全，请尽快修改密码");
        // The dialog cannot be cancelled, so its only exit is the re-login button.
        dialogBuilder.setCancelable(false);
        dialogBuilder.setPositiveButton("重新登录", new
                DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {

                        // Finishes every collected activity, disconnects and logs out of the
                        // messaging client, and clears its conversations with callbacks that do
                        // nothing. It then wipes shared preferences and starts LoginActivity in a
                        // new task.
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
                        Intent registerIntent = new Intent(activity, LoginActivity.class);
                        registerIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(registerIntent);
                        finish();

                    }
                });
        AlertDialog alertDialog = dialogBuilder.create();
        // Sets the dialog window type to a normal application window before showing it.
        alertDialog.getWindow().setType((WindowManager.LayoutParams.TYPE_APPLICATION));
        alertDialog.show();
    }

}
