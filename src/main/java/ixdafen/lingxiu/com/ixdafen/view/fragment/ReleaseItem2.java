/*
 * Shows the signed-in user's own buy-wanted posts as a paged, pull-to-refresh list inside
 * MyReleaseActivity. Every load goes through initData: onViewCreated asks for page 1, pull-down
 * resets to page 1 and pull-up advances pageNo, and the callback replaces or extends list
 * depending on isRefresh. MyAdapter renders list and toggles the empty-state image. A response
 * marked off_line calls showTip, which wipes stored login data and sends the user to the login
 * screen.
 */
package ixdafen.lingxiu.com.ixdafen.view.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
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
import android.widget.LinearLayout;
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
import ixdafen.lingxiu.com.ixdafen.bean.MyBuyCar;
import ixdafen.lingxiu.com.ixdafen.utils.BASE64Util;
import ixdafen.lingxiu.com.ixdafen.utils.DataCleanManager;
import ixdafen.lingxiu.com.ixdafen.utils.SpUtils;
import ixdafen.lingxiu.com.ixdafen.utils.ToastUtil;
import ixdafen.lingxiu.com.ixdafen.view.ActivityCollector;
import ixdafen.lingxiu.com.ixdafen.view.activity.BuyingDetailsActivity;
import ixdafen.lingxiu.com.ixdafen.view.activity.LoginActivity;
import ixdafen.lingxiu.com.ixdafen.view.activity.MyReleaseActivity;
import ixdafen.lingxiu.com.ixdafen.widgets.LoadingDialog;
import ixdafen.lingxiu.com.ixdafen.widgets.XListView;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的发布的 item(求购)
 */

public class ReleaseItem2 extends Fragment {
    /**
     * Bound in onCreateView and nulled in onDestroyView; the network callbacks check it for null
     * because they can arrive after the view is gone.
     */
    @InjectView(R.id.lv)
    XListView lv;
    private MyAdapter adapter;
    /**
     * One-based page index sent with each request; loadMore raises it before the call and onError
     * lowers it again.
     */
    private int pageNo = 1;
    /**
     * Tells the next response whether to clear list first; false on the initial load, when list is
     * empty anyway.
     */
    private boolean isRefresh;
    private List<MyBuyCar.ResultBean.ResultsBean> list;
    public LoadingDialog dialog;
    private MyReleaseActivity activity;
    @InjectView(R.id.iv_bg)
    ImageView ivBg;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.fra_orderdetil, null);
        list = new ArrayList<>();
        ButterKnife.inject(this, view);
        dialog=new LoadingDialog(getActivity(),"玩命加载中...");
        return view;
    }



    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        activity = (MyReleaseActivity) getActivity();
        // Requests page 1 with isRefresh still false, so the response is appended to the empty
        // list.
        initData();
        adapter = new MyAdapter();
        lv.setAdapter(adapter);
        // Pull-down is on from the start; pull-up loading is enabled only once a response returns
        // a full page.
        lv.setPullRefreshEnable(true);
        initListener();

    }

    private void initListener() {
        // Pull-down maps to refresh and pull-up to loadMore; both end in initData.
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

    private void refresh() {
        isRefresh = true;
        pageNo = 1;
        initData();
    }

    private void loadMore() {
        // Example: after page 1 has loaded, pageNo becomes 2 and the page 2 rows are appended
        // after the existing ones.
        isRefresh = false;
        pageNo++;
        initData();
    }

    private void initData() {
        dialog.show();
        try {
            // The params carry the platform and the stored device and user ids; value is the
            // Base64 form of a JSON object holding pageNo as a string and the user id as
            // appraiserId.
            OkHttpUtils.post()
                    .url("http://www.carapp.example/appHome.do")
                    .addParams("serviceName", "buyCarApp")
                    .addParams("method", "getMyBuyCarList")
                    .addParams("platform", "Android")
                    .addParams("appFlag", "1")
                    .addParams("deviceIdentify", SpUtils.getString(getContext(), "imei"))
                    .addParams("userId", SpUtils.getString(getContext(), "id"))
                    .addParams("value", BASE64Util.getBase64(new JSONObject().put("pageNo",String.valueOf(pageNo)).put("appraiserId",SpUtils.getString(getContext(), "id")).toString()))
                    .build()
                    .connTimeOut(5000L)
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            dialog.close();
                            // A failed load-more gives its page number back, so the next pull-up
                            // asks for the same page: page 3 failing leaves pageNo at 2 and the
                            // retry requests 3 again. This runs before the lv check so the count
                            // stays right after the view is gone.
                            if (!isRefresh && pageNo > 1) {
                                pageNo--;
                            }
                            // lv is null once onDestroyView has reset the bindings; the toast and
                            // list calls are skipped then.
                            if (lv == null) {
                                return;
                            }
                            ToastUtil.showMessage(getContext(),"联网失败,请检查网络");
                            lv.stopLoadMore();
                            lv.stopRefresh();
                        }

                        @Override
                        public void onResponse(String response) {
                            dialog.close();
                            if (lv == null) {
                                return;
                            }
                            lv.stopLoadMore();
                            lv.stopRefresh();
                            // The body is Base64-decoded first, and the outcome is judged by
                            // substring search on the decoded text rather than by a parsed status
                            // field.
                            String s = BASE64Util.getFromBase64(response);
                            if (s.contains("success")) {
                                MyBuyCar bean = new Gson().fromJson(s, MyBuyCar.class);
                                if (isRefresh) {
                                    list.clear();
                                }
                                list.addAll(bean.getResult().getResults());
                                // Fewer than 10 rows marks the last page: 7 rows turn pull-up off,
                                // 10 keep it on, so a total that is an exact multiple of 10 costs
                                // one extra empty request.
                                if (bean.getResult().getResults().size() < 10) {
                                    lv.setPullLoadEnable(false);
                                } else {
                                    lv.setPullLoadEnable(true);
                                }

                                adapter.notifyDataSetChanged();
                            }else if(s.contains("off_line")){
                                showTip();
                            }
                        }
                    });
        } catch (JSONException e) {
            // Only the JSON building can throw here; the indicators are stopped so the list does
            // not stay in its loading state.
            e.printStackTrace();
            lv.stopLoadMore();
            lv.stopRefresh();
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
        // Nulls lv and ivBg through the generated injector's reset; the pending network callbacks
        // rely on this to detect a destroyed view.
        ButterKnife.reset(this);
    }

    /**
     * Renders list directly by index; getItem and getItemId return placeholders, so callers must
     * not rely on them.
     */
    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // The empty-state image is updated as a side effect each time the list asks for the
            // count, for example after notifyDataSetChanged.
            if (list.size() == 0) {
                ivBg.setVisibility(View.VISIBLE);
            } else {
                ivBg.setVisibility(View.GONE);
            }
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A fresh row is inflated and bound on every call; convertView is not reused.
            View view = View.inflate(getActivity(), R.layout.item_item_buy01, null);
            ViewHolder vh = new ViewHolder(view);
            // 拼接品牌信息
            if (!TextUtils.isEmpty(list.get(position).getModelName()) &&
                    !TextUtils.isEmpty(list.get(position).getSeries()) &&
                    !TextUtils.isEmpty(list.get(position).getModels())) {
                // Joins only leading parts: name-series-models, name-series or name alone; any
                // other mix, such as an empty series with non-empty models, shows the no-data
                // placeholder.
                vh.tvPinPai.setText(list.get(position).getModelName() + "-" + list.get(position).getSeries() + "-" + list.get(position).getModels());
            } else if (!TextUtils.isEmpty(list.get(position).getModelName()) &&
                    !TextUtils.isEmpty(list.get(position).getSeries()) &&
                    TextUtils.isEmpty(list.get(position).getModels())) {
                vh.tvPinPai.setText(list.get(position).getModelName() + "-" + list.get(position).getSeries());
            } else if (!TextUtils.isEmpty(list.get(position).getModelName()) &&
                    TextUtils.isEmpty(list.get(position).getSeries()) && TextUtils.isEmpty(list.get(position).getModels())) {
                vh.tvPinPai.setText(list.get(position).getModelName());
            } else {
                vh.tvPinPai.setText("暂无");
            }

            // 车龄
            if ("0".equals(list.get(position).getMinAge())) {
                // A minimum age of "0" shows "up to maxAge years", e.g. max 3 gives 3年以内;
                // otherwise both bounds are shown, e.g. 1-3年.
                vh.tvCheLing.setText(list.get(position).getMaxAge() + "年以内");
            } else {
                vh.tvCheLing.setText(list.get(position).getMinAge() + "-" + list.get(position).getMaxAge() + "年");
            }
            // 排放
            vh.tvPaiFang.setText(list.get(position).getEmissionStandard());
            // 预算
            String s1 = list.get(position).getMinPrice() + "";
            String s2 = list.get(position).getMaxPrice() + "";
            // The last two characters of each price's string form are cut, so a value printing as
            // "15.0" shows as "15"; a string shorter than two characters would throw.
            s1 = s1.substring(0, s1.length() - 2);
            s2 = s2.substring(0, s2.length() - 2);
            vh.tvPrice.setText( s1+"-"+s2 + "万元");
            // 区域
            String city = list.get(position).getCity();
            String province = list.get(position).getProvince();
            // The nationwide label appears only when city and province are both empty strings;
            // otherwise the city is shown, even when it is empty.
            if (("").equals(city) && ("").equals(province)) {
                vh.tvQuYu.setText("全国");
            } else {
                vh.tvQuYu.setText(city);
            }
            // 时间
            vh.tvTime.setText(list.get(position).getAddTime());
            // 条目点击事件
            vh.ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), BuyingDetailsActivity.class);
                    // position is final, so the listener opens the detail screen for the row it
                    // was created with; the id is read from list at click time.
                    intent.putExtra("id",list.get(position).getId());
                    startActivity(intent);
                }
            });
            return view;
        }

        class ViewHolder {
            @InjectView(R.id.tv_pinpai)
            TextView tvPinPai;
            @InjectView(R.id.tv_cheling)
            TextView tvCheLing;
            @InjectView(R.id.tv_paifang)
            TextView tvPaiFang;
            @InjectView(R.id.tv_price)
            TextView tvPrice;
            @InjectView(R.id.tv_quyu)
            TextView tvQuYu;
            @InjectView(R.id.tv_time)
            TextView tvTime;
            @InjectView(R.id.ll)
            LinearLayout ll;

            ViewHolder(View view) {
                ButterKnife.inject(this, view);
            }
        }
    }
    /**
     * Clears the stored username, id, password and login flag before the user sees anything, then
     * shows a dialog that can only be left through re-login.
     */
    public void showTip() {
        SpUtils
                .saveString(getActivity(), "username", null);
        SpUtils
                .saveString(getActivity(), "id", null);
        SpUtils
                .saveString(getActivity(), "pwd", null);
        SpUtils.saveBoolean(getActivity(), "islogin", false);

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        dialogBuilder.setTitle("下线通知");
        dialogBuilder
                .setMessage("您的账户在另一个设备登录,如非本人操作，则密码可能已泄露，为了您的账号安全，请尽快修改密码");
        dialogBuilder.setCancelable(false);
        dialogBuilder.setPositiveButton("重新登录",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface arg0, int arg1) {
                        // Closes every tracked activity, ends the RongIM session and
                        // conversations, wipes shared preferences, then starts LoginActivity in a
                        // new task; the clear-conversations result is ignored.
                        ActivityCollector.finishAll();
                        RongIM.getInstance().disconnect();
                        RongIM.getInstance().logout();
                        RongIM.getInstance().clearConversations(new RongIMClient.ResultCallback() {
                                                                    @Override
                                                                    public void onSuccess(Object o) {

                                                                    }

                                                                    @Override
                                                                    public void onError(RongIMClient.ErrorCode e) {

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
