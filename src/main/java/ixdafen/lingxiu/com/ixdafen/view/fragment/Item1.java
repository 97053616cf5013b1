/*
 * Shows at most two car listings fetched from the server in a non-scrolling list, plus a label
 * whose click is forwarded to the host MainActivity. onCreateView inflates the layout, injects the
 * views and creates the shared list. onViewCreated then starts the request in initData and
 * attaches MyAdapter over that same list. The POST callback Base64-decodes the reply and then
 * either appends the parsed results and refreshes the adapter, or, when the reply reports the
 * account as off line, wipes the saved login through showTip and returns to the login screen.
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
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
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
import ixdafen.lingxiu.com.ixdafen.view.activity.CarDetailsActivity;
import ixdafen.lingxiu.com.ixdafen.view.activity.LoginActivity;
import ixdafen.lingxiu.com.ixdafen.view.activity.MainActivity;
import ixdafen.lingxiu.com.ixdafen.widgets.CustomViewpager;
import ixdafen.lingxiu.com.ixdafen.widgets.LoadingDialog;
import ixdafen.lingxiu.com.ixdafen.widgets.NotScrollListView;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class Item1 extends Fragment {

    @InjectView(R.id.lv)
    NotScrollListView lv;
    @InjectView(R.id.iv_bg)
    ImageView ivBg;
    /**
     * Created in onCreateView and shown when initData starts. It is closed in the error path, the
     * response path and the parameter-building failure path.
     */
    public LoadingDialog dialog;
    @InjectView(R.id.tv_all)
    TextView tvAll;
    private CustomViewpager vp;
    private MyAdapter adapter;
    /**
     * The same instance is handed to MyAdapter, so rows appended in onResponse appear after
     * notifyDataSetChanged without rebinding the adapter.
     */
    private List<CarResouceBean.ResultBean.ResultsBean> list;
    /**
     * Cast from getActivity, so hosting this fragment in any other activity throws
     * ClassCastException. Used for the tvAll navigation and for reading the saved user id in rows.
     */
    private MainActivity activity;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.item_car_source, null);
        activity = (MainActivity) getActivity();
        // Must exist before onViewCreated, which wraps it in the adapter and whose request
        // callback appends to it.
        list = new ArrayList<>();
        ButterKnife.inject(this, view);
        dialog = new LoadingDialog(getActivity(), "玩命加载中...");
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Only starts the request. The reply arrives later through the callback, and by then the
        // adapter below has been assigned, which onResponse's notifyDataSetChanged needs.
        initData();
        adapter = new MyAdapter(list);
        lv.setAdapter(adapter);
        lv.setFocusable(false);
    }

    private void iniListener() {
    }

    /**
     * Requests the first page: the page number is wrapped in a JSON object, Base64-encoded into
     * the value parameter, and sent with the service and method names plus the device identifier
     * and user id saved under imei and id.
     */
    private void initData() {
        dialog.show();
        try {
            //创建参数对象
            org.json.JSONObject object = new JSONObject();
            object.put("pageNum", "1");
            OkHttpUtils.post()
                    .url("http://www.app-host.example/appHome.do")
                    .addParams("serviceName", "carResourceApp")
                    .addParams("method", "queryCarResourceByPage")
                    .addParams("platform", "Android")
                    .addParams("appFlag", "1")
                    .addParams("deviceIdentify", SpUtils.getString(getContext(), "imei"))
                    .addParams("userId", SpUtils.getString(getContext(), "id"))
                    .addParams("value", BASE64Util.getBase64(object.toString()))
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
                            // The reply is Base64 text and is decoded before any check.
                            String result = BASE64Util.getFromBase64(response);
                            Log.e("TAG", "onResponse: " + result);
                            try {
                                // throws if the decoded response is not valid JSON
                                new JSONObject(result);
                                // The status is found by substring search over the whole decoded
                                // text, with success tested first. A reply containing neither word
                                // changes nothing and shows no message.
                                if (result.contains("success")) {
                                    CarResouceBean carSourceBean = JSON.parseObject(result, CarResouceBean.class);
                                    // Appends rather than replaces; getCount still shows at most
                                    // two rows.
                                    list.addAll(carSourceBean.getResult().getResults());
                                    adapter.notifyDataSetChanged();
                                } else if (result.contains("off_line")) {
                                    // Handled by showTip, which signs the user out.
                                    showTip();
                                }
                            } catch (JSONException e) {
                                // Reached when the decoded text is not valid JSON, before any
                                // mapping to CarResouceBean.
                                e.printStackTrace();
                                Toast.makeText(getContext(), "数据解析失败,请稍后重试", Toast.LENGTH_SHORT).show();
                            }

                        }
                    });
        } catch (JSONException e) {
            // Only object.put can throw here. The dialog is already showing, so it is closed
            // before returning.
            dialog.close();
            e.printStackTrace();
        }

    }


    @OnClick(R.id.tv_all)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_all:
                // Hands navigation to the host activity with the arguments -1, an empty string and
                // 0.
                activity.jump2Fragment09("-1", "", 0);
                break;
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
        // Nulls lv, tvAll and ivBg through the generated reset. MyAdapter.getCount touches ivBg,
        // so the adapter must not be queried after this.
        ButterKnife.reset(this);

    }

    public void showTip() {
        // The saved username, id, password and login flag are cleared before the dialog appears,
        // so the session is gone even if the button is never pressed.
        SpUtils.saveString(getActivity(), "username", null);
        SpUtils.saveString(getActivity(), "id", null);
        SpUtils.saveString(getActivity(), "pwd", null);
        SpUtils.saveBoolean(getActivity(), "islogin", false);

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        dialogBuilder.setTitle("下线通知");
        dialogBuilder.setMessage("您的账户在另一个设备登录,如非本人操作，则密码可能已泄露，为了您的账号安全，请尽快修改密码");
        // Back and outside touches cannot dismiss the dialog; its single button is the only way
        // out.
        dialogBuilder.setCancelable(false);
        dialogBuilder.setPositiveButton("重新登录", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {

                // Finishes every tracked activity, logs out of RongIM and clears its
                // conversations, ignoring both callback outcomes. It then wipes shared preferences
                // and starts LoginActivity in a new task before finishing the host.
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

    /**
     * Renders each car as its own row. Row clicks are wired in getView on the rel container, not
     * through the ListView.
     */
    class MyAdapter extends BaseAdapter {
        List<CarResouceBean.ResultBean.ResultsBean> list;

        public MyAdapter(List<CarResouceBean.ResultBean.ResultsBean> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            // Also toggles the empty-state background: shown with no results, hidden otherwise.
            // The count is capped at two, e.g. 5 results give 2 rows, 1 gives 1, and 0 gives 0
            // with ivBg shown.
            if (list.size() == 0) {
                ivBg.setVisibility(View.VISIBLE);
            } else {
                ivBg.setVisibility(View.GONE);
            }
            return list.size() > 1 ? 2 : list.size();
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
            // A new row and holder are built on every call; convertView is not reused.
            View itemView = View.inflate(getActivity(), R.layout.item_item_car_source, null);
            ViewHolder vh = new ViewHolder(itemView);
            // isEnterprise "0" shows the certification text in the main colour. Any other value,
            // null included, hides the whole badge container.
            if ("0".equals(list.get(position).getIsEnterprise())) {//是否为行认证
                vh.tvRenZheng.setText("车行认证");
                vh.tvRenZheng.setTextColor(getResources().getColor(R.color.main));
            } else {
                vh.llRenZheng.setVisibility(View.GONE);
            }

            // The marker shows when the row's appraiserId equals the user id saved under id.
            if (SpUtils.getString(activity, "id").equals(list.get(position).getAppraiserId())){
                vh.ivMy.setVisibility(View.VISIBLE);
            }else {
                vh.ivMy.setVisibility(View.GONE);
            }

            // The image address is the server prefix plus the relative picPath, loaded
            // asynchronously by Glide.
            Glide.with(getActivity()).load("http://www.app-host.example/" + list.get(position).getPicPath()).into(vh.iv);
            //品牌-车系-配置
            if (!TextUtils.isEmpty(list.get(position).getBrand())
                    && !TextUtils.isEmpty(list.get(position).getSeries())
                    && !TextUtils.isEmpty(list.get(position).getModels())) {
                vh.tvCheXing.setText(list.get(position).getBrand() + "-" + list.get(position).getSeries() + "-" + list.get(position).getModels());
            } else if (!TextUtils.isEmpty(list.get(position).getBrand())
                    && !TextUtils.isEmpty(list.get(position).getSeries())
                    && TextUtils.isEmpty(list.get(position).getModels())) {
                vh.tvCheXing.setText(list.get(position).getBrand() + "-" + list.get(position).getSeries());
            } else if (!TextUtils.isEmpty(list.get(position).getBrand())
                    && TextUtils.isEmpty(list.get(position).getSeries())
                    && TextUtils.isEmpty(list.get(position).getModels())) {
                vh.tvCheXing.setText(list.get(position).getBrand());
            } else {
                // Reached for any other mix, e.g. brand and models present but series empty, or no
                // brand at all.
                vh.tvCheXing.setText("暂无");
            }
            // Mileage and price get their ten-thousand-unit suffix appended to the raw value.
            vh.tvMileage.setText(list.get(position).getMileage() + "万公里");
            vh.tvPrice.setText(list.get(position).getPrice() + "万元");
            // The year is the first four characters of the factory date, and the time is the first
            // ten characters of addTime. Both need strings at least that long.
            vh.tvYear.setText(list.get(position).getChuChangTime().toString().substring(0, 4) + "年");
            vh.tvTime.setText(list.get(position).getAddTime().toString().substring(0, 10));

            // Prefixing an empty string turns any value, null included, into text. "0" shows the
            // bond icon; anything else, e.g. "1" or "null", hides it.
            String isPayBond = "" + list.get(position).getIsPayBond();
            if ("0".equals(isPayBond)) {
                vh.ivJin.setVisibility(View.VISIBLE);
            } else {
                vh.ivJin.setVisibility(View.GONE);
            }
            vh.rel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // position is captured per row, so each row opens CarDetailsActivity with its
                    // own car id.
                    startActivity(new Intent(activity, CarDetailsActivity.class).putExtra("id", list.get(position).getId()));
                }
            });
            return itemView;
        }

        /**
         * Holds one row's views; the constructor's inject fills every field from the inflated row.
         */
        class ViewHolder {
            @InjectView(R.id.iv)
            ImageView iv;
            @InjectView(R.id.iv_jin)
            ImageView ivJin;
            @InjectView(R.id.tv_chexing)
            TextView tvCheXing;
            @InjectView(R.id.tv_mileage)
            TextView tvMileage;
            @InjectView(R.id.tv_year)
            TextView tvYear;
            @InjectView(R.id.tv_time)
            TextView tvTime;
            @InjectView(R.id.tv_price)
            TextView tvPrice;
            @InjectView(R.id.rel)
            RelativeLayout rel;
            @InjectView(R.id.tv_renzheng)
            TextView tvRenZheng;
            @InjectView(R.id.ll_renzheng)
            LinearLayout llRenZheng;
            @InjectView(R.id.iv_my)
            ImageView ivMy;

            ViewHolder(View view) {
                ButterKnife.inject(this, view);
            }
        }
    }
}
