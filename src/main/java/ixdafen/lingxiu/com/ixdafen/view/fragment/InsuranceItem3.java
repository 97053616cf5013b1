/*
 * Shows the user's paged list of VIN insurance query orders in a pull-to-refresh list, where each
 * row can start payment, request a refund or open a detail page. initData posts the current pageNo
 * to the appHome.do endpoint with a Base64-encoded JSON value. It then decodes the Base64 reply
 * and, on success, replaces or appends rows in the list that the fragment and its adapter share.
 * refresh and loadMore set isRefresh and pageNo before calling initData, because the response
 * handler reads both. A reply containing off_line wipes the saved login and sends the user to the
 * login screen through showTip.
 */
package ixdafen.lingxiu.com.ixdafen.view.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.util.ArrayList;
import java.util.List;

import ixdafen.lingxiu.com.ixdafen.R;
import ixdafen.lingxiu.com.ixdafen.bean.VinJiLuBean;
import ixdafen.lingxiu.com.ixdafen.utils.BASE64Util;
import ixdafen.lingxiu.com.ixdafen.utils.DataCleanManager;
import ixdafen.lingxiu.com.ixdafen.utils.MyUtils;
import ixdafen.lingxiu.com.ixdafen.utils.SpUtils;
import ixdafen.lingxiu.com.ixdafen.utils.ToastUtil;
import ixdafen.lingxiu.com.ixdafen.view.ActivityCollector;
import ixdafen.lingxiu.com.ixdafen.view.activity.LoginActivity;
import ixdafen.lingxiu.com.ixdafen.view.activity.PayActivity;
import ixdafen.lingxiu.com.ixdafen.view.activity.WebViewActivity;
import ixdafen.lingxiu.com.ixdafen.widgets.LoadingDialog;
import ixdafen.lingxiu.com.ixdafen.widgets.XListView;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ButterKnife fills the view fields in onCreateView and clears them in onDestroyView, so request
 * callbacks test lvInsurance01 for null to detect a torn-down view.
 */
public class InsuranceItem3 extends Fragment {
    @InjectView(R.id.iv_zwjl)
    ImageView iv_zwjl;
    /**
     * True while the pending request is a pull-to-refresh, so the reply replaces the rows instead
     * of appending. It is false for load-more and for the first load, which starts from an empty
     * list anyway.
     */
    private boolean isRefresh;
    /**
     * Spinner shown at the start of each initData call and closed in both network callbacks.
     */
    public LoadingDialog dialog;
    /**
     * Backing rows, passed by reference to InsuranceAdapter, so changing this list and calling
     * notifyDataSetChanged updates what is shown.
     */
    private List<VinJiLuBean.ResultBean.ResultsBean> list;
    private InsuranceAdapter adapter;
    @InjectView(R.id.lv_insurance01)
    XListView lvInsurance01;
    /**
     * 1-based page index sent to the server. refresh resets it to 1, loadMore increments it, and a
     * failed load-more rolls it back.
     */
    private int pageNo=1;
    /**
     * Amount of the last row whose pay button was tapped, turned into a string for PayActivity.
     */
    private String payMoney;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = View.inflate(getActivity(), R.layout.fragment_insurancelist, null);
        // Created before onViewCreated builds the adapter around it, so both sides hold one
        // instance.
        list = new ArrayList<>();
            // Must run before any use of iv_zwjl or lvInsurance01.
            ButterKnife.inject(this, view);
            // The dialog has to exist here because onViewCreated calls initData, which shows it at
            // once.
            dialog = new LoadingDialog(getActivity(), "玩命加载中...");
            return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The request goes out before the adapter exists. The success handler calls
        // adapter.notifyDataSetChanged, so it relies on the reply arriving after the adapter is
        // set below.
        initData();
        adapter = new InsuranceAdapter(list);
        lvInsurance01.setAdapter(adapter);

        // Only pull-to-refresh is enabled at first. Pull-to-load is switched on by a response that
        // returns a full page.
        lvInsurance01.setPullRefreshEnable(true);
        initListener();
    }

    private void initListener() {
        lvInsurance01.setXListViewListener(new XListView.IXListViewListener() {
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
     * Goes back to page 1 and hides the empty-state image while reloading. With isRefresh true,
     * the reply clears the old rows before adding new ones.
     */
    private void refresh() {
        isRefresh=true;
        pageNo=1;
        if (iv_zwjl.getVisibility()==View.VISIBLE){
            iv_zwjl.setVisibility(View.GONE);
        }
        initData();
    }

    /**
     * Fetches the next page, for example pageNo 2 becomes 3. If the request fails, onError lowers
     * it back to 2, so the same page is asked for again next time.
     */
    private void loadMore() {
        isRefresh=false;
        pageNo++;
        initData();
    }
    /**
     * Posts the order-list request for the current pageNo. The result is handled only in the
     * callbacks, which stop both pull indicators and merge the rows.
     */
    private void initData() {
        dialog.show();
        try {
            // The value parameter is the Base64 form of a JSON object holding pageNo as a string
            // and the stored userId. deviceIdentify and userId also travel as plain parameters
            // read from SpUtils.
            OkHttpUtils
                    .post()
                    .url("http://www.carshop.example/appHome.do")
                    .addParams("serviceName", "vinInsuranceOrderApp")
                    .addParams("method", "getVinInsuranceOrderList")
                    .addParams("platform", "Android")
                    .addParams("appFlag", "1")
                    .addParams("deviceIdentify", SpUtils.getString(getContext(),"imei"))
                    .addParams("userId", SpUtils.getString(getContext(),"id"))
                    .addParams("value", BASE64Util.getBase64(new JSONObject()
                            .put("pageNo",String.valueOf(pageNo))
                            .put("userId", SpUtils.getString(getContext(),"id")).toString()))
                    .build()
                    .connTimeOut(5000)
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            dialog.close();
                            // Only the increment made by loadMore is undone. A failed refresh
                            // keeps pageNo at 1, and a failed first load (isRefresh false, pageNo
                            // 1) is left alone.
                            if (!isRefresh && pageNo > 1) {
                                pageNo--;
                            }
                            // A null list view means ButterKnife.reset already ran in
                            // onDestroyView, so there is nothing to update or toast into.
                            if (lvInsurance01 == null) {
                                return;
                            }
                            ToastUtil.showMessage(getContext(), "联网失败,请检查网络");
                            lvInsurance01.stopLoadMore();
                            lvInsurance01.stopRefresh();

                        }
                        @Override
                        public void onResponse(String response) {
                            dialog.close();
                            if (lvInsurance01 == null) {
                                return;
                            }
                            lvInsurance01.stopLoadMore();
                            lvInsurance01.stopRefresh();
                            // The reply body is Base64 text. After decoding, the outcome is judged
                            // by a substring match on the whole text rather than by a parsed
                            // field.
                            String fromBase64 = BASE64Util.getFromBase64(response);

                            MyUtils.log("response",fromBase64);
                            if(fromBase64.contains("success")) {
                                Gson gson = new Gson();
                                VinJiLuBean vinJiLuBean = gson.fromJson(fromBase64, VinJiLuBean.class);
                                // On refresh the old rows are dropped. On load-more and on the
                                // first load, the new page is appended.
                                if (isRefresh){
                                    list.clear();
                                }
                                list.addAll(vinJiLuBean.getResult().getResults());
                                // The empty-state image depends on the merged total, so an empty
                                // later page does not show it while earlier rows remain.
                                if (list.size()==0){
                                    iv_zwjl.setVisibility(View.VISIBLE);
                                }else {
                                    iv_zwjl.setVisibility(View.GONE);
                                }
                                // A page shorter than 10 rows is treated as the last one. For
                                // example, 7 rows turn pull-to-load off and 10 rows keep it on. A
                                // final page of exactly 10 leaves it on, and the next load-more
                                // returns 0 rows and turns it off.
                                if (vinJiLuBean.getResult().getResults().size() < 10) {
                                    lvInsurance01.setPullLoadEnable(false);
                                } else {
                                    lvInsurance01.setPullLoadEnable(true);
                                }
                                adapter.notifyDataSetChanged();
                            } else if (fromBase64.contains("off_line")) {
                                showTip();
                            }
                        }
                    });
        } catch (JSONException e) {
            // Reached only if building the JSON value fails. No request was sent, so the pull
            // indicators are stopped here.
            e.printStackTrace();
            lvInsurance01.stopLoadMore();
            lvInsurance01.stopRefresh();

        }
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
        // Nulls the bound views, which the request callbacks check before touching the list.
        ButterKnife.reset(InsuranceItem3.this);
    }
    /**
     * 账号被挤掉下线处理
     */
    public void showTip(){
        //清除全局变量中的内容
        SpUtils.saveString(getActivity(), "username", null);
        // Login data and the islogin flag are wiped before the dialog appears, so the session is
        // already cleared even if the user never taps the button.
        SpUtils.saveString(getActivity(), "id", null);
        SpUtils.saveString(getActivity(), "pwd",null);
        SpUtils.saveBoolean(getActivity(), "islogin" ,false);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("下线通知");
        builder.setMessage("您的账户在另一个设备登录,如非本人操作，则密码可能已泄露，为了您的账号安全，请尽快修改密码");
        // Not cancelable, so the re-login button is the only way to close the dialog.
        builder.setCancelable(false);
        builder.setPositiveButton("重新登录", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Finishes every collected activity, disconnects and logs out of the RongIM
                // client, and clears its conversations without acting on the result. It then wipes
                // shared preferences and opens LoginActivity.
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
                Intent intent=new Intent(getActivity(), LoginActivity.class);
                // NEW_TASK lets the login screen start even though all other activities are being
                // finished.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                getActivity().finish();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
        dialog.show();
    }

    /**
     * Renders each order row. getItem and getItemId return placeholders, so rows are reached only
     * by position into list.
     */
    class InsuranceAdapter extends BaseAdapter{
        List<VinJiLuBean.ResultBean.ResultsBean> list;

        public InsuranceAdapter(List<VinJiLuBean.ResultBean.ResultsBean> list){
            this.list = list;
        }

        @Override
        public int getCount() {
            // Returns 0 for a null list, otherwise the size of the shared list.
            return list==null?0:list.size();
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
            // A fresh row is inflated on every call and convertView is ignored. Each row therefore
            // starts from the layout's default visibilities.
            View itemView = View.inflate(getActivity(), R.layout.item_lv_insurancelist,null);
            ViewHolder vh = new ViewHolder(itemView);
            vh.tvCheXing.setText(list.get(position).getBrandName());
            // State codes 0 to 5 map to status labels and button visibility. States 1 and 4 leave
            // some buttons at the layout defaults, which works only because the row is freshly
            // inflated. An unknown code leaves the label and every button at those defaults.
            if ("0".equals(list.get(position).getState())){
                vh.tvChaXunState.setText("未支付");
                vh.tvPay03.setVisibility(View.VISIBLE);
                vh.tvTuiKuan.setVisibility(View.GONE);
                vh.tvLookDetil.setVisibility(View.GONE);
            }else if ("1".equals(list.get(position).getState())){
                vh.tvChaXunState.setText("待查询");
                vh.tvLookDetil.setVisibility(View.GONE);
            }else if ("2".equals(list.get(position).getState())){
                vh.tvChaXunState.setText("查询成功");
                vh.tvLookDetil.setVisibility(View.VISIBLE);
                vh.tvPay03.setVisibility(View.GONE);
                vh.tvTuiKuan.setVisibility(View.GONE);
            }else if ("3".equals(list.get(position).getState())){
                vh.tvChaXunState.setText("查询失败");
                vh.tvPay03.setVisibility(View.GONE);
                vh.tvLookDetil.setVisibility(View.GONE);
                vh.tvTuiKuan.setVisibility(View.VISIBLE);
            }else if ("4".equals(list.get(position).getState())){
                vh.tvChaXunState.setText("支付失败");
                vh.tvLookDetil.setVisibility(View.GONE);
                vh.tvPay03.setVisibility(View.VISIBLE);
            }else if ("5".equals(list.get(position).getState())){
                vh.tvChaXunState.setText("已退款");
                vh.tvLookDetil.setVisibility(View.GONE);
                vh.tvPay03.setVisibility(View.GONE);
                vh.tvTuiKuan.setVisibility(View.GONE);
            }
            vh.tvVin.setText(list.get(position).getVin());
            // Joining with an empty string turns the amount into a String whatever its type, so
            // the CharSequence overload of setText is used.
            vh.tvPrice01.setText(""+list.get(position).getPayMoney());
            vh.tvTime01.setText(list.get(position).getAddTime());
            // Refund flow: posts reimburseVinInsuranceOrder for this row's order id. On success it
            // shows the server's resultMsg and chains to saveBalance.
            vh.tvTuiKuan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        OkHttpUtils
                                .post()
                                .url("http://www.carshop.example/appHome.do")
                                .addParams("serviceName", "vinInsuranceOrderApp")
                                .addParams("method", "reimburseVinInsuranceOrder")
                                .addParams("platform", "Android")
                                .addParams("appFlag", "1")
                                .addParams("deviceIdentify", SpUtils.getString(getContext(),"imei"))
                                .addParams("userId", SpUtils.getString(getContext(),"id"))
                                .addParams("value", BASE64Util.getBase64(new JSONObject()
                                        .put("orderId", list.get(position).getId()).toString()))
                                .build()
                                .connTimeOut(5000)
                                .execute(new StringCallback() {
                                    @Override
                                    public void onError(Call call, Exception e) {
                                        ToastUtil.showMessage(getContext(), "联网失败,请检查网络");
                                    }

                                    @Override
                                    public void onResponse(String response) {
                                        String fromBase64 = BASE64Util.getFromBase64(response);
                                        try {
                                            // Parsed before branching so that resultMsg can be
                                            // shown on both success and failure. An unparsable
                                            // body lands in the catch, and the user sees nothing.
                                            JSONObject jo = new JSONObject(fromBase64);
                                            MyUtils.log("response", fromBase64);
                                            if (fromBase64.contains("success")){
                                                ToastUtil.showMessage(getContext(),jo.getString("resultMsg"));
                                                saveBalance();
                                            } else if (fromBase64.contains("off_line")) {
                                                showTip();
                                            } else {
                                                ToastUtil.showMessage(getContext(),jo.getString("resultMsg"));
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    // Fetches the balance with flag 1 and caches it under balance
                                    // with 元 appended. Both a network error and a success reply
                                    // call refresh, so the refunded order's new state gets
                                    // reloaded.
                                    private void saveBalance() {
                                        try {
                                            OkHttpUtils
                                                    .post()
                                                    .url("http://www.carshop.example/appHome.do")
                                                    .addParams("serviceName", "userApp")
                                                    .addParams("method", "getBalance")
                                                    .addParams("platform", "Android")
                                                    .addParams("appFlag", "1")
                                                    .addParams("deviceIdentify", SpUtils.getString(getContext(),"imei"))
                                                    .addParams("userId", SpUtils.getString(getContext(),"id"))
                                                    .addParams("value", BASE64Util.getBase64(new JSONObject()
                                                            .put("id",SpUtils.getString(getActivity(),"id"))
                                                            .put("flag","1").toString()))

                                                    .build()
                                                    .execute(new StringCallback() {
                                                        @Override
                                                        public void onError(Call call, Exception e) {
                                                            ToastUtil.showMessage(getContext(), "联网失败,请检查网络");
                                                            refresh();
                                                        }

                                                        @Override
                                                        public void onResponse(String response) {
                                                            String fromBase64 = BASE64Util.getFromBase64(response);
                                                            MyUtils.log("moneyDetail",fromBase64);
                                                            if (fromBase64.contains("success")) {
                                                                try {
                                                                    JSONObject object = new JSONObject(fromBase64);
                                                                    // Example: a result balance of 12.50 is stored as
                                                                    // "12.50元". A reply with no balance key stores just
                                                                    // the suffix, since optString yields an empty
                                                                    // string.
                                                                    SpUtils.saveString(getActivity(),"balance",object.optJSONObject("result").optString("balance")+"元");
                                                                    refresh();
                                                                } catch (JSONException e) {
                                                                    e.printStackTrace();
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
                                });
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
            vh.tvPay03.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends the order id and amount to PayActivity with flag "10" and isBXVIN
                    // true. It then finishes the host activity, so this list is no longer on the
                    // back stack.
                    payMoney=""+list.get(position).getPayMoney();
                    startActivity(new Intent(getActivity(), PayActivity.class).putExtra("flag","10").putExtra("isBXVIN",true).putExtra("orderId",list.get(position).getId()).putExtra("payMoney",payMoney));
                    getActivity().finish();
                }
            });
            vh.tvLookDetil.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The detail page opens in WebViewActivity, keyed only by the order id.
                    startActivity(new Intent(getActivity(), WebViewActivity.class).putExtra("orderId",list.get(position).getId()));
                }
            });
            return itemView;
        }

        /**
         * Holds one row's views. The constructor binds them at once through ButterKnife, so the
         * fields can be used right after construction.
         */
        class ViewHolder  {
            @InjectView(R.id.tv_chexing)
            TextView tvCheXing;
            @InjectView(R.id.tv_chaxunstate)
            TextView tvChaXunState;
            @InjectView(R.id.tv_vin)
            TextView tvVin;
            @InjectView(R.id.tv_price01)
            TextView tvPrice01;
            @InjectView(R.id.tv_time01)
            TextView tvTime01;
            @InjectView(R.id.tv_pay03)
            TextView tvPay03;
            @InjectView(R.id.tv_tuikuan01)
            TextView tvTuiKuan;
            @InjectView(R.id.tv_lookdetil)
            TextView tvLookDetil;
            ViewHolder(View view) {
                ButterKnife.inject(this, view);
            }
        }
    }
}
