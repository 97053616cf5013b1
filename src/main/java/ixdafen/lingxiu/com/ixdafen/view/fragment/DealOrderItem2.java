/*
 * Shows a paged, pull-to-refresh list of car-resource deal orders fetched with an asynchronous
 * POST. onCreateView inflates the layout and binds lv and ivBg. onViewCreated requests page 1 and
 * attaches MyAdapter, and the XListView listener then drives refresh and loadMore, which set
 * pageNo and isRefresh before calling initData. The request carries a Base64-encoded JSON body.
 * The Base64-decoded response is parsed with Gson into the shared list that MyAdapter renders. A
 * response containing "off_line" instead clears the stored login and offers a dialog that leads
 * back to LoginActivity.
 */
package ixdafen.lingxiu.com.ixdafen.view.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.util.ArrayList;
import java.util.List;

import ixdafen.lingxiu.com.ixdafen.R;
import ixdafen.lingxiu.com.ixdafen.bean.CarResouceBean;
import ixdafen.lingxiu.com.ixdafen.utils.BASE64Util;
import ixdafen.lingxiu.com.ixdafen.utils.DataCleanManager;
import ixdafen.lingxiu.com.ixdafen.utils.SpUtils;
import ixdafen.lingxiu.com.ixdafen.view.ActivityCollector;
import ixdafen.lingxiu.com.ixdafen.view.activity.LoginActivity;
import ixdafen.lingxiu.com.ixdafen.widgets.LoadingDialog;
import ixdafen.lingxiu.com.ixdafen.widgets.XListView;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class DealOrderItem2 extends Fragment {

    private LoadingDialog dialog;
    /**
     * This is the one-based page sent to the server. refresh resets it to 1, loadMore increments
     * it before the request, and a failed load-more request steps it back.
     */
    private int pageNo = 1;
    private MyAdapter adapter;
    /**
     * Chooses between replacing and appending: when it is true, a successful response clears list
     * first. It starts false, so the first load from onViewCreated appends to the still-empty
     * list.
     */
    private boolean isRefresh;
    /**
     * Rows filled by the response callback and read by position in MyAdapter.
     */
    private List<CarResouceBean.ResultBean.ResultsBean> list;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The layout is inflated without a parent, and binding happens at once, so lv and ivBg are
        // set before onViewCreated uses them.
        View view = View.inflate(getActivity(), R.layout.item_deal_order, null);
        ButterKnife.inject(this, view);
        list = new ArrayList<>();
        adapter = new MyAdapter();
        // Created here because initData calls dialog.show(), and initData first runs from
        // onViewCreated, after this method.
        dialog = new LoadingDialog(getActivity(), "玩命加载中...");
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The request is asynchronous, and its callback notifies whichever instance the adapter
        // field holds; after the next line, that is the one attached to lv.
        initData();
        adapter = new MyAdapter();
        lv.setAdapter(adapter);
        // Pull-to-load stays under the callback's control, which turns it on or off according to
        // the size of each returned page.
        lv.setPullRefreshEnable(true);
        initListener();
    }

    private void initListener() {
        lv.setXListViewListener(new XListView.IXListViewListener() {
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
     * The next successful response replaces the whole list with page 1.
     */
    private void refresh() {
        isRefresh = true;
        pageNo = 1;
        initData();
    }

    /**
     * pageNo is incremented before the request, so the server receives the next page; onError
     * undoes this if the request fails.
     */
    private void loadMore() {
        isRefresh = false;
        pageNo++;
        initData();
    }

    /**
     * Each call shows the loading dialog and sends one request. The dialog closes in every path:
     * error, response, or an exception while building the request. userId and allianceId both come
     * from the stored "id". The encoded value is JSON such as
     * {"city":…,"pageNo":2,"allianceId":…,"type":"0"}, using the current pageNo.
     */
    private void initData() {
        dialog.show();
        try {
            OkHttpUtils.post()
                    .url("http://www.app-host.example/appHome.do")
                    .addParams("serviceName", "carResourceApp")
                    .addParams("method", "queryCarResourceByPageTemp")
                    .addParams("platform", "Android")
                    .addParams("appFlag", "1")
                    .addParams("deviceIdentify", SpUtils.getString(getActivity(), "imei"))
                    .addParams("userId", SpUtils.getString(getActivity(), "id"))
                    .addParams("value", BASE64Util.getBase64(new JSONObject()
                            .put("city", SpUtils.getString(getActivity(), "city"))
                            .put("pageNo", pageNo)
                            .put("allianceId", SpUtils.getString(getActivity(), "id"))
                            .put("type", "0")
                            .toString()))
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            e.printStackTrace();
                            // Undoes loadMore's increment. If page 3 fails, pageNo returns to 2,
                            // so the next load-more asks for page 3 again. Refreshes never change
                            // it here, since they are already at 1.
                            if (!isRefresh && pageNo > 1) pageNo--;
                            dialog.close();
                            // lv is null once onDestroyView has reset the bindings, so a reply
                            // that arrives after the view is gone stops here.
                            if (lv == null) return;
                            lv.stopLoadMore();
                            lv.stopRefresh();
                        }

                        @Override
                        public void onResponse(String response) {
                            dialog.close();
                            if (lv == null) return;
                            lv.stopLoadMore();
                            // Both loading indicators stop before parsing, so they also stop when
                            // the body turns out to be invalid.
                            lv.stopRefresh();
                            String fromBase64 = BASE64Util.getFromBase64(response);
                            try {
                                // only checks that the response is valid JSON
                                new JSONObject(fromBase64);
                                // The check matches a substring anywhere in the decoded text, not
                                // a specific field. A body containing both words takes the success
                                // branch.
                                if (fromBase64.contains("success")) {
                                    CarResouceBean bean = new Gson().fromJson(fromBase64, CarResouceBean.class);
                                    if (isRefresh) list.clear();
                                    list.addAll(bean.getResult().getResults());
                                    // A page with fewer than 10 rows counts as the last one. For
                                    // example, 7 results turn load-more off, while exactly 10 keep
                                    // it on.
                                    if (bean.getResult().getResults().size() < 10)
                                        lv.setPullLoadEnable(false);
                                    else
                                        lv.setPullLoadEnable(true);
                                    adapter.notifyDataSetChanged();
                                } else if (fromBase64.contains("off_line")) {
                                    showTip();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
        } catch (Exception e) {
            dialog.close();
            lv.stopLoadMore();
            lv.stopRefresh();
            e.printStackTrace();
        }
    }

    @InjectView(R.id.lv)
    XListView lv;

    @InjectView(R.id.iv_bg)
    ImageView ivBg;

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
        // Sets lv and ivBg to null, which the callbacks in initData rely on to detect a destroyed
        // view.
        ButterKnife.reset(this);
    }

    /**
     * Clears username, id and pwd, and sets islogin to false before showing the dialog. So the
     * stored login is already gone even if the user never presses the button.
     */
    public void showTip() {
        SpUtils.saveString(getActivity(), "username", null);
        SpUtils.saveString(getActivity(), "id", null);
        SpUtils.saveString(getActivity(), "pwd", null);
        SpUtils.saveBoolean(getActivity(), "islogin", false);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        dialogBuilder.setTitle("下线通知");
        dialogBuilder.setMessage("您的账户在另一个设备登录,如非本人操作，则密码可能已泄露，为了您的账号安全，请尽快修改密码");
        // The dialog cannot be cancelled, so the re-login button is the only way to dismiss it.
        dialogBuilder.setCancelable(false);
        dialogBuilder.setPositiveButton("重新登录", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                //关闭其他所有Activity
                ActivityCollector.finishAll();
                RongIM.getInstance().disconnect();
                RongIM.getInstance().logout();
                // Both callbacks are empty, so the steps that follow run whether or not clearing
                // the conversations succeeds.
                RongIM.getInstance().clearConversations(new RongIMClient.ResultCallback() {
                    @Override
                    public void onSuccess(Object o) {

                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {

                    }
                });
                //清除本地数据
                DataCleanManager.cleanSharedPreference(getActivity());
                //跳转到登录页面
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                //关闭当前页面
                getActivity().finish();
            }
        });
        AlertDialog alertDialog = dialogBuilder.create();
        alertDialog.getWindow().setType((WindowManager.LayoutParams.TYPE_APPLICATION));
        alertDialog.show();
    }


    /**
     * Rows are read directly from list by position. getItem and getItemId return null and 0 for
     * every position.
     */
    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Counting also toggles the empty-state image: ivBg shows when list is empty, for
            // example after a refresh that returns no rows, and hides otherwise.
            if (list.size() == 0) {
                ivBg.setVisibility(View.VISIBLE);
            } else {
                ivBg.setVisibility(View.GONE);
            }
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
            // Every call inflates a new row and binds a new holder; the view passed in is not
            // reused.
            view = View.inflate(getActivity(), R.layout.item_item_car_sourcs, null);
            final ViewHolder01 vh = new ViewHolder01(view);

            // State codes are strings from "0" to "8", each mapped to a label and colour. The
            // comparison runs on the literal, so a null state falls through to the final unknown
            // branch in gray.
            String cars_state = list.get(i).getState();
            if ("0".equals(cars_state)) {
                vh.tvState.setText("待审核");
                vh.tvState.setTextColor(getResources().getColor(R.color.orange1));
            } else if ("1".equals(cars_state)) {
                vh.tvState.setText("待交易");
                vh.tvState.setTextColor(getResources().getColor(R.color.orange1));
            } else if ("2".equals(cars_state)) {
                vh.tvState.setText("买家已缴纳保证金");
                vh.tvState.setTextColor(getResources().getColor(R.color.green));
            } else if ("3".equals(cars_state)) {
                vh.tvState.setText("卖家已缴纳保证金");
                vh.tvState.setTextColor(getResources().getColor(R.color.green));
            } else if ("4".equals(cars_state)) {
                vh.tvState.setText("已成交");
                vh.tvState.setTextColor(getResources().getColor(R.color.main));
            } else if ("5".equals(cars_state)) {
                vh.tvState.setText("冻结中");
                vh.tvState.setTextColor(getResources().getColor(R.color.gray));
            } else if ("6".equals(cars_state)) {
                vh.tvState.setText("已下架");
                vh.tvState.setTextColor(getResources().getColor(R.color.gray));
            } else if ("7".equals(cars_state)) {
                vh.tvState.setText("审批未通过");
                vh.tvState.setTextColor(Color.RED);
            } else if ("8".equals(cars_state)) {
                vh.tvState.setText("等待缴纳保证金");
                vh.tvState.setTextColor(getResources().getColor(R.color.orange1));
            } else {
                vh.tvState.setText("未知");
                vh.tvState.setTextColor(getResources().getColor(R.color.gray));
            }

            // The picture path is appended to the host root to form the image URL.
            Glide.with(getActivity()).load("http://www.app-host.example/" + list.get(i).getPicpath()).into(vh.iv);
            // With brand, series and model all present, the text is "brand-series-model", and
            // dropping the model gives "brand-series". Brand alone shows the brand. Any other
            // combination, such as a missing brand or a brand and model without a series, shows
            // the placeholder.
            if (!TextUtils.isEmpty(list.get(i).getBrand()) && !TextUtils.isEmpty(list.get(i).getSeries()) && !TextUtils.isEmpty(list.get(i).getModels()))
                vh.tvCheXing.setText(list.get(i).getBrand() + "-" + list.get(i).getSeries() + "-" + list.get(i).getModels());
            else if (!TextUtils.isEmpty(list.get(i).getBrand()) && !TextUtils.isEmpty(list.get(i).getSeries()) && TextUtils.isEmpty(list.get(i).getModels()))
                vh.tvCheXing.setText(list.get(i).getBrand() + "-" + list.get(i).getSeries());
            else if (!TextUtils.isEmpty(list.get(i).getBrand()) && TextUtils.isEmpty(list.get(i).getSeries()) && TextUtils.isEmpty(list.get(i).getModels()))
                vh.tvCheXing.setText(list.get(i).getBrand());
            else
                vh.tvCheXing.setText("暂无");

            // An empty or null buyer name shows a placeholder instead; the seller below follows
            // the same rule.
            String buy = list.get(i).getBuyer_cardealer_name();
            if (TextUtils.isEmpty(buy))
                vh.tvBuy.setText("暂无数据");
            else
                vh.tvBuy.setText(buy);

            String seller = list.get(i).getSeller_cardealer_name();
            if (TextUtils.isEmpty(seller))
                vh.tvSeller.setText("暂无数据");
            else
                vh.tvSeller.setText(seller);
            // The price is shown with a unit suffix in units of ten thousand yuan.
            vh.tvPrice.setText(list.get(i).getPrice() + "万元");
            // Only the first ten characters of addtime's string form are kept, so that string must
            // have at least ten characters for substring to succeed.
            vh.tvTime.setText(list.get(i).getAddtime().toString().substring(0, 10));
            return view;
        }

        /**
         * Holds the views of one row; its constructor binds them through ButterKnife from the
         * freshly inflated row view.
         */
        class ViewHolder01 {
            @InjectView(R.id.iv)
            ImageView iv;
            @InjectView(R.id.tv_state)
            TextView tvState;
            @InjectView(R.id.tv_buy)
            TextView tvBuy;
            @InjectView(R.id.tv_seller)
            TextView tvSeller;
            @InjectView(R.id.tv_chexing)
            TextView tvCheXing;
            @InjectView(R.id.tv_time)
            TextView tvTime;
            @InjectView(R.id.tv_price)
            TextView tvPrice;

            ViewHolder01(View view) {
                ButterKnife.inject(this, view);
            }
        }
    }

}
