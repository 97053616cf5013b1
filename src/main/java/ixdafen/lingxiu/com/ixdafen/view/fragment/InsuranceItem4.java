/*
 * Shows a paged list of insurance records fetched from a server, with pull-to-refresh and
 * load-more. onCreateView inflates and binds the views; onViewCreated then runs the first fetch
 * and installs the listeners. initData posts the current pageNo, Base64-encoded. Its callback
 * decodes the reply, merges the results into list and builds the adapter on first use. pageNo and
 * isRefresh are shared by the listeners and the callback: refresh resets the page and marks the
 * next result to replace the list. An "off_line" reply calls showTip, which wipes the stored login
 * and sends the user back to login.
 */
package ixdafen.lingxiu.com.ixdafen.view.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;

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
import ixdafen.lingxiu.com.ixdafen.utils.MyUtils;
import ixdafen.lingxiu.com.ixdafen.utils.SpUtils;
import ixdafen.lingxiu.com.ixdafen.utils.ToastUtil;
import ixdafen.lingxiu.com.ixdafen.view.ActivityCollector;
import ixdafen.lingxiu.com.ixdafen.view.activity.InsuranceDetilActivity;
import ixdafen.lingxiu.com.ixdafen.view.activity.LoginActivity;
import ixdafen.lingxiu.com.ixdafen.widgets.LoadingDialog;
import ixdafen.lingxiu.com.ixdafen.widgets.XListView;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class InsuranceItem4 extends Fragment {
    @InjectView(R.id.lv_insurance)
    XListView lvInsurance;
    @InjectView(R.id.iv_zwjl)
    ImageView iv_zwjl;
    LoadingDialog dialog;

    /**
     * Backing data for the adapter; the adapter holds this same instance, so it is changed in
     * place and never replaced after onCreateView.
     */
    private List<InsuranceListBean.ResultBean.ResultsBean> list;
    private CommonAdapter<InsuranceListBean.ResultBean.ResultsBean> adapter;
    /**
     * 1-based page sent to the server; load-more increments it, refresh resets it to 1, and a
     * failed load-more rolls it back.
     */
    private int pageNo = 1;
    /**
     * When true, the next successful response replaces the list contents instead of appending. It
     * starts false, so the first load appends to an empty list.
     */
    private boolean isRefresh;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.fragment_insurancelist01, null);
        list = new ArrayList<>();
        // Cleared so that a recreated view gets a new adapter, bound to the new list, on its first
        // successful response.
        adapter = null;
        ButterKnife.inject(this, view);
        dialog = new LoadingDialog(getActivity(), "玩命加载中...");
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initData uses lvInsurance, iv_zwjl and dialog, so it must run after onCreateView has
        // bound them.
        initData();
        initListener();
    }

    protected void initListener() {
        lvInsurance.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                refresh();
            }

            @Override
            public void onLoadMore() {
                // The page is advanced before fetching. onError undoes this on failure, so the
                // next attempt asks for the same page again.
                pageNo++;
                isRefresh = false;
                initData();
            }
        });
        lvInsurance.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click position is reduced by one before indexing list, so position 1 opens
                // item 0. Any position at or past list.size(), such as a row after the data,
                // starts a load-more instead.
                if (--position < list.size()) {
                    startActivity(new Intent(getActivity(),
                            InsuranceDetilActivity.class).putExtra("id",list.get(position).getId()));
                    // The host activity is finished once the detail screen has been started.
                    getActivity().finish();
                } else lvInsurance.startLoadMore();
            }
        });
    }

    /**
     * 刷新
     */
    private void refresh() {
        isRefresh = true;
        // Hides the empty-state image while reloading; onResponse shows it again if the new data
        // is empty.
        if (iv_zwjl.getVisibility() == View.VISIBLE) iv_zwjl.setVisibility(View.GONE);
        pageNo = 1;
        initData();
    }

    private void initData() {
        try {
            // Shown for each request; the error path, the response path and the JSON failure path
            // each close it.
            dialog.show();
            OkHttpUtils
                    .post()
                    .url("http://www.app-host.example/appHome.do")
                    .addParams("serviceName", "insurancePictrueApp")
                    .addParams("method", "getInsurancePicList")
                    .addParams("platform", "Android")
                    .addParams("appFlag", "1")
                    .addParams("deviceIdentify", SpUtils.getString(getContext(), "imei"))
                    .addParams("userId", SpUtils.getString(getContext(), "id"))
                    .addParams("value", BASE64Util.getBase64(new JSONObject()
                            .put("userId", SpUtils.getString(getActivity(), "id"))
                            .put("pageNo", String.valueOf(pageNo))
                            .toString()))
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            ToastUtil.showMessage(getContext(), "联网失败,请检查网络");
                            // Undoes a load-more page bump so the retry requests the same page;
                            // refreshes and page 1 are left unchanged.
                            if (!isRefresh && pageNo > 1) pageNo--;
                            dialog.close();
                            // After onDestroyView, ButterKnife.reset has nulled the views, so a
                            // late callback must stop here.
                            if (lvInsurance == null) return;
                            lvInsurance.stopLoadMore();
                            lvInsurance.stopRefresh();
                        }

                        @Override
                        public void onResponse(String response) {
                            dialog.close();
                            if (lvInsurance == null || getActivity() == null) return;
                            lvInsurance.stopLoadMore();
                            lvInsurance.stopRefresh();
                            // The reply arrives as Base64 text; all checks below work on the
                            // decoded string.
                            response = BASE64Util.getFromBase64(response);
                            MyUtils.log("getInsurancePicList", response);
                            // Success and offline are detected by substring match on the decoded
                            // text. A reply containing neither is ignored once the spinners have
                            // stopped.
                            if (response.contains("success")) {
                                InsuranceListBean insuranceListBean = new Gson().fromJson(response, InsuranceListBean.class);
                                // On refresh the old rows are dropped only here, after new data
                                // has arrived, so a failed refresh keeps the previous list.
                                if (isRefresh) list.clear();
                                list.addAll(insuranceListBean.getResult().getResults());
                                if (list.size() == 0) {
                                    iv_zwjl.setVisibility(View.VISIBLE);
                                } else iv_zwjl.setVisibility(View.GONE);
                                // A page with fewer than 10 results counts as the last one: 7
                                // results turn pull-to-load off, 10 turn it back on.
                                if (insuranceListBean.getResult().getResults().size() < 10)
                                    lvInsurance.setPullLoadEnable(false);
                                else lvInsurance.setPullLoadEnable(true);
                                // The adapter is built once, on the first successful response,
                                // over list itself; later responses only notify it.
                                if (adapter != null) adapter.notifyDataSetChanged();
                                else lvInsurance.setAdapter(adapter = new CommonAdapter<InsuranceListBean.ResultBean.ResultsBean>(getActivity(),
                                        R.layout.item_lv_insurance, list) {
                                    @Override
                                    protected void convert(ViewHolder vh, InsuranceListBean.ResultBean.ResultsBean resultsBean, int position) {
                                        // The picture fields hold paths relative to the server
                                        // root, so the host prefix is prepended.
                                        Glide.with(getActivity()).load("http://www.app-host.example/" + resultsBean.getXingShiPicture()).crossFade(200).into((ImageView) vh.getView(R.id.iv_xingshizheng));
                                        Glide.with(getActivity()).load("http://www.app-host.example/" + resultsBean.getBaoDanPicture()).crossFade(200).into((ImageView) vh.getView(R.id.iv_baodan));
                                        Log.e("TAG", "convert: " + "http://www.app-host.example/" + resultsBean.getXingShiPicture() + "---" + "http://www.app-host.example/" + resultsBean.getBaoDanPicture());
                                        vh.setText(R.id.pay_money, "应支付金额：￥" + resultsBean.getPayMoney());
                                        // State codes "0" to "4" map to fixed labels; any other
                                        // value, null included, leaves only the prefix text.
                                        vh.setText(R.id.tv_state, "支付状态：" + ("0".equals(resultsBean.getState()) ? "未支付" :
                                                ("1".equals(resultsBean.getState()) ? "待查询" :
                                                        ("2".equals(resultsBean.getState()) ? "查询成功" :
                                                                ("3".equals(resultsBean.getState()) ? "查询失败" :
                                                                        ("4".equals(resultsBean.getState()) ? "支付失败" : ""))))));
                                        vh.setText(R.id.tv_reason, !TextUtils.isEmpty(resultsBean.getReason()) ? resultsBean.getReason() : "");
                                        // Pay type codes "0" to "3" map to labels in the same way;
                                        // any other value gives an empty label.
                                        vh.setText(R.id.tv_paytime, "支付类型：" + ("0".equals(resultsBean.getPayType()) ? "支付宝" : ("1".equals(resultsBean.getPayType()) ? "微信" :
                                                ("2".equals(resultsBean.getPayType()) ? "余额" : ("3".equals(resultsBean.getPayType()) ? "分享余额" : "")))));
                                        // Keeps only the text before the first space of addTime:
                                        // "a b" gives "a", and a string with no space is kept
                                        // whole.
                                        vh.setText(R.id.tv_time, resultsBean.getAddTime().split(" ")[0]);
                                    }
                                });
                            } else if (response.contains("off_line")) showTip();
                        }
                    });
        } catch (JSONException e) {
            // Only building the JSON value can throw here, so the request was never sent; the
            // dialog and spinners are stopped by hand.
            dialog.close();
            lvInsurance.stopLoadMore();
            lvInsurance.stopRefresh();
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound views, which is why the response callbacks check lvInsurance for null.
        ButterKnife.reset(this);
    }

    /**
     * Clears the stored username, id, password and login flag before asking the user. The dialog
     * cannot be cancelled, so re-login is the only way out.
     */
    public void showTip() {
        SpUtils.saveString(getActivity(), "username", null);
        SpUtils.saveString(getActivity(), "id", null);
        SpUtils.saveString(getActivity(), "pwd", null);
        SpUtils.saveBoolean(getActivity(), "islogin", false);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        dialogBuilder.setTitle("下线通知");
        dialogBuilder.setMessage("您的账户在另一个设备登录,如非本人操作，则密码可能已泄露，为了您的账号安全，请尽快修改密码");
        dialogBuilder.setCancelable(false);
        dialogBuilder.setPositiveButton("重新登录", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                // Closes every tracked activity, disconnects and logs out of the messaging client,
                // and clears its conversations, ignoring the outcome. It then wipes shared
                // preferences and starts LoginActivity in a new task.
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
                DataCleanManager.cleanSharedPreference(getActivity());
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                getActivity().finish();
            }
        });
        AlertDialog alertDialog = dialogBuilder.create();
        alertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
        alertDialog.show();
    }
}
