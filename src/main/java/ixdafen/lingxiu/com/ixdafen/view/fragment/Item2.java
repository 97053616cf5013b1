/*
 * Shows the signed-in user's car-buying requests. onCreateView inflates the layout, binds the
 * views and creates the loading dialog; onViewCreated then posts a request and attaches an adapter
 * backed by the same list that the response callback fills. The response is Base64 text that is
 * decoded and parsed as JSON; if it contains success, it is mapped with Gson and appended to the
 * shared list before the adapter is notified. If it contains off_line instead, showTip clears the
 * stored login and sends the user back to the login screen. The tv_all view hands navigation over
 * to the host MainActivity.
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
import android.widget.Toast;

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
import ixdafen.lingxiu.com.ixdafen.bean.MyBuyCar;
import ixdafen.lingxiu.com.ixdafen.utils.BASE64Util;
import ixdafen.lingxiu.com.ixdafen.utils.DataCleanManager;
import ixdafen.lingxiu.com.ixdafen.utils.SpUtils;
import ixdafen.lingxiu.com.ixdafen.view.ActivityCollector;
import ixdafen.lingxiu.com.ixdafen.view.activity.BuyingDetailsActivity;
import ixdafen.lingxiu.com.ixdafen.view.activity.LoginActivity;
import ixdafen.lingxiu.com.ixdafen.view.activity.MainActivity;
import ixdafen.lingxiu.com.ixdafen.widgets.CustomViewpager;
import ixdafen.lingxiu.com.ixdafen.widgets.LoadingDialog;
import ixdafen.lingxiu.com.ixdafen.widgets.NotScrollListView;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class Item2 extends Fragment {
    @InjectView(R.id.lv)
    NotScrollListView lv;
    @InjectView(R.id.tv_all)
    TextView tvAll;
    /**
     * Shared with MyAdapter by reference, so results appended in the response callback become
     * visible to the adapter without passing a new list.
     */
    private List<MyBuyCar.ResultBean.ResultsBean> list;
    private MyAdapter adapter;
    public LoadingDialog dialog;
    private MainActivity activity;
    @InjectView(R.id.iv_bg)
    ImageView ivBg;
    private CustomViewpager vp;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.item_buy, null);
        list = new ArrayList<>();
        // The cast requires this fragment to be hosted by MainActivity; any other host throws
        // ClassCastException here.
        activity = (MainActivity) getActivity();
        ButterKnife.inject(this, view);
        // Created here because initData shows it as soon as the view exists.
        dialog = new LoadingDialog(getActivity(), "玩命加载中...");
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The request starts before the adapter is assigned, so the callback's
        // notifyDataSetChanged depends on the adapter existing by the time the response is
        // delivered.
        initData();
        adapter = new MyAdapter(list);
        lv.setAdapter(adapter);
        lv.setFocusable(false);
    }

    private void initData() {
        dialog.show();
        try {
            // The outer try only catches the JSONException that JSONObject.put can throw while
            // building the value parameter. The value parameter is Base64 of a JSON object holding
            // pageNo "1", so only the first page is ever requested.
            OkHttpUtils.post()
                    .url("http://www.app-service.example/appHome.do")
                    .addParams("serviceName", "buyCarApp")
                    .addParams("method", "getMyBuyCarList")
                    .addParams("platform", "Android")
                    .addParams("appFlag", "1")
                    .addParams("deviceIdentify", SpUtils.getString(getContext(), "imei"))
                    .addParams("userId", SpUtils.getString(getContext(), "id"))
                    .addParams("value", BASE64Util.getBase64(
                            new JSONObject()
                                    .put("pageNo", "1").toString()))
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            dialog.close();
                            Toast.makeText(getContext(), "联网失败,请检查网络", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onResponse(String response) {
                            dialog.close();
                            // The server answers in Base64, so the body is decoded before anything
                            // else; a body that is not valid JSON after decoding ends up in the
                            // catch below and shows the parse-failure toast.
                            String data = BASE64Util.getFromBase64(response);
                            try {
                                JSONObject jo = new JSONObject(data);
                                if (jo != null) {
                                    // Success is detected by a substring match on the whole
                                    // decoded text, not by reading a field.
                                    if (data.contains("success")) {
                                        MyBuyCar bean = new Gson().fromJson(data, MyBuyCar.class);
                                        list.addAll(bean.getResult().getResults());
                                        adapter.notifyDataSetChanged();
                                    } else {
                                        // Failures that mention neither success nor off_line are
                                        // dropped without any message.
                                        if (data.contains("off_line"))
                                            showTip();
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Toast.makeText(getContext(), "数据解析失败,请稍后重试", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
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
        // Nulls the bound view fields when the view is torn down.
        ButterKnife.reset(this);
    }

    @OnClick(R.id.tv_all)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_all:
                // Delegates to MainActivity, which decides which fragment to show from these three
                // arguments.
                activity.jump2Fragment09("-1", "", 1);
                break;
        }
    }

    /**
     * Renders rows from the fragment's list and also toggles the empty-state image ivBg.
     */
    class MyAdapter extends BaseAdapter {
        List<MyBuyCar.ResultBean.ResultsBean> list;

        public MyAdapter(List<MyBuyCar.ResultBean.ResultsBean> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            // Runs on every count query, so the empty-state image follows the list each time the
            // adapter is refreshed.
            if (list.size() == 0) {
                ivBg.setVisibility(View.VISIBLE);
            } else {
                ivBg.setVisibility(View.GONE);
            }
            // Caps the row count at one: with 5 results this returns 1 and only list.get(0) is
            // displayed; with none it returns 0.
            return list.size() > 0 ? 1 : list.size();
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
            // A new row is inflated and bound on every call; convertView is not reused.
            View view = View.inflate(getActivity(), R.layout.item_item_buy01, null);
            ViewHolder vh = new ViewHolder(view);
            // Concatenating with "" turns a null city into the text "null", so the empty-area
            // check below matches only a city that is actually empty.
            String s = "" + list.get(position).getCity();
            String q = list.get(position).getProvince();
            //设置品牌
            if (!TextUtils.isEmpty(list.get(position).getModelName()) && !TextUtils.isEmpty(list.get(position).getSeries()) && !TextUtils.isEmpty(list.get(position).getModels())) {
                vh.tvPinPai.setText(list.get(position).getModelName() + "-" + list.get(position).getSeries() + "-" + list.get(position).getModels());
            } else if (!TextUtils.isEmpty(list.get(position).getModelName()) && !TextUtils.isEmpty(list.get(position).getSeries()) && TextUtils.isEmpty(list.get(position).getModels())) {
                vh.tvPinPai.setText(list.get(position).getModelName() + "-" + list.get(position).getSeries());
            } else if (!TextUtils.isEmpty(list.get(position).getModelName()) && TextUtils.isEmpty(list.get(position).getSeries()) && TextUtils.isEmpty(list.get(position).getModels())) {
                vh.tvPinPai.setText(list.get(position).getModelName());
            } else {
                vh.tvPinPai.setText("暂无");
            }


            // A minimum age of "0" is shown as an upper bound only, for example max "5" gives
            // "5年以内"; otherwise min "2" and max "5" give "2-5年".
            if ("0".equals(list.get(position).getMinAge())) {
                vh.tvCheLing.setText(list.get(position).getMaxAge() + "年以内");
            } else {
                vh.tvCheLing.setText(list.get(position).getMinAge() + "-" + list.get(position).getMaxAge() + "年");
            }
            vh.tvPaiFang.setText("" + list.get(position).getEmissionStandard());
            // Prints the price range with the 万元 suffix, for example 10 and 20 give "10-20万元".
            vh.tvPrice.setText(list.get(position).getMinPrice() + "-" + list.get(position).getMaxPrice() + "万元");
            // Shows the nationwide label only when both city and province are empty. A city longer
            // than 11 characters is cut to its first 11 plus "...", so a 14-character city keeps
            // 11. Province text is never displayed.
            if ("".equals(s) && "".equals(q)) {
                vh.tvQuYu.setText("全国");
            } else if (s.length() > 11) {
                vh.tvQuYu.setText(s.substring(0, 11) + "...");
            } else {
                vh.tvQuYu.setText("" + list.get(position).getCity());
            }
            vh.tvTime.setText(list.get(position).getAddTime().toString());
            vh.ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the detail screen with the clicked item's id passed as the "id" extra.
                    startActivity(new Intent(getActivity(), BuyingDetailsActivity.class).putExtra("id", list.get(position).getId()));
                }
            });
            return view;
        }

        /**
         * Holds one row's views, bound by ButterKnife when the holder is constructed.
         */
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
     * Clears the stored username, id and password and the login flag before the dialog appears, so
     * the user is already signed out even before tapping the button.
     */
    public void showTip() {
        SpUtils.saveString(getActivity(), "username", null);
        SpUtils.saveString(getActivity(), "id", null);
        SpUtils.saveString(getActivity(), "pwd", null);
        SpUtils.saveBoolean(getActivity(), "islogin", false);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        dialogBuilder.setTitle("下线通知");
        dialogBuilder.setMessage("您的账户在另一个设备登录,如非本人操作，则密码可能已泄露，为了您的账号安全，请尽快修改密码");
        dialogBuilder.setCancelable(false); //设置点击dialog外部区域dialog不消失
        dialogBuilder.setPositiveButton(
                "重新登录",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Closes every tracked activity, disconnects and logs out of RongIM,
                        // clears its conversations without checking the result, wipes the shared
                        // preferences and then starts the login screen in a new task.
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
                }
        );
        AlertDialog alertDialog = dialogBuilder.create();
        // The window type is set before show so the dialog appears as an ordinary application
        // window.
        alertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
        alertDialog.show();
    }
}
