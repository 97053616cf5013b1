/*
 * Shows a car's maintenance and repair records for one order. onCreate reads the order id and
 * makes the record list before BaseActivity's onCreate runs, and initView ties the list to
 * MyAdapter. initdata posts the id to the server and refills the list from the answer. The adapter
 * reads the list field directly, and the list is only cleared and refilled, never replaced, so the
 * adapter and the data stay in step.
 */
package ixdafen.lingxiu.com.ixdafen.view.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import ixdafen.lingxiu.com.ixdafen.R;
import ixdafen.lingxiu.com.ixdafen.bean.MaintainBean;
import ixdafen.lingxiu.com.ixdafen.utils.BASE64Util;
import ixdafen.lingxiu.com.ixdafen.utils.SpUtils;
import ixdafen.lingxiu.com.ixdafen.view.BaseActivity;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 历史记录: the maintenance and repair history of the car of an accepted order, opened from the
 * order list with the extra "orderId".
 */
public class HistoryActivity extends BaseActivity {

    private ImageView ivBack;
    private TextView tvTitle;
    private ListView lv;
    private TextView tvEmpty;
    private String orderId;
    private List<MaintainBean.ResultBean> list;
    private MyAdapter adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_history);
        // A missing extra leaves orderId null; JSONObject.put with a null value removes the key,
        // so the request then carries an empty JSON object.
        orderId = getIntent().getStringExtra("orderId");
        list = new ArrayList<>();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        lv = (ListView) findViewById(R.id.lv);
        tvEmpty = (TextView) findViewById(R.id.tv_empty);
        tvTitle.setText("历史记录");
        adapter = new MyAdapter();
        lv.setAdapter(adapter);
    }

    @Override
    protected void initdata() {
        // The loading dialog is closed on every exit: a network error, any answer, or a failure
        // while building the request value.
        dialog.show();
        try {
            // Every parameter goes as a form field. The order id travels inside "value" as a JSON
            // object encoded by BASE64Util. The device and user come from the stored "imei" and
            // "id" settings, which are empty when not saved.
            OkHttpUtils.post()
                    .url("http://www.carservice.example/appHome.do")
                    .addParams("serviceName", "authenticApp")
                    .addParams("method", "getMaintenanceByOrderId")
                    .addParams("platform", "Android")
                    .addParams("appFlag", "1")
                    .addParams("deviceIdentify", SpUtils.getString(activity, "imei"))
                    .addParams("userId", SpUtils.getString(activity, "id"))
                    .addParams("value", BASE64Util.getBase64(new JSONObject()
                            .put("orderId", orderId).toString()))
                    .build()
                    .connTimeOut(5000)
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            dialog.close();
                            showToast("联网失败,请检查网络");
                        }

                        @Override
                        public void onResponse(String response) {
                            dialog.close();
                            // The answer is decoded with BASE64Util before it is read as JSON.
                            String fromBase64 = BASE64Util.getFromBase64(response);
                            log("getMaintenanceByOrderId", fromBase64);
                            try {
                                JSONObject jsonObject = new JSONObject(fromBase64);
                                // There are three outcomes: resultCode "success" fills the list,
                                // any other answer whose text contains "off_line" calls showTip,
                                // and the rest show the server's resultMsg as a toast.
                                if ("success".equals(jsonObject.optString("resultCode"))) {
                                    MaintainBean maintainBean = new Gson().fromJson(fromBase64, MaintainBean.class);
                                    // The list is cleared before adding, so a repeated load
                                    // doesn't double the records; a null result leaves the list
                                    // empty and shows tvEmpty.
                                    list.clear();
                                    if (maintainBean.getResult() != null) {
                                        list.addAll(maintainBean.getResult());
                                    }
                                    adapter.notifyDataSetChanged();
                                    tvEmpty.setVisibility(list.size() == 0 ? View.VISIBLE : View.GONE);
                                } else if (fromBase64.contains("off_line")) {
                                    showTip();
                                } else {
                                    showToast(jsonObject.optString("resultMsg"));
                                }
                            } catch (JSONException e) {
                                // An answer that isn't JSON is only printed; the list and the
                                // empty view stay as they were.
                                e.printStackTrace();
                            }
                        }
                    });
        } catch (JSONException e) {
            dialog.close();
            e.printStackTrace();
        }
    }

    @Override
    protected void initListener() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Rows are reused: a view is inflated and given a ViewHolder only once, and later
                // calls just rebind the held TextViews.
                convertView = View.inflate(activity, R.layout.item_lv_baoyang, null);
                convertView.setTag(new ViewHolder(convertView));
            }
            ViewHolder vh = (ViewHolder) convertView.getTag();
            MaintainBean.ResultBean bean = list.get(position);
            // Status "0" shows as 保养; every other value, null included, shows as 维修.
            vh.tvType.setText("0".equals(bean.getStatus()) ? "保养" : "维修");
            vh.tvLicheng.setText(bean.getKilometers() + "公里");
            // Keeps the text before the first space, so a date followed by a time shows only the
            // date; a value with no space is shown whole.
            vh.tvTime.setText(bean.getDate() == null ? "" : bean.getDate().split(" ")[0]);
            vh.xiangmu.setText(bean.getContent());
            return convertView;
        }

        class ViewHolder {
            TextView tvType;
            TextView tvTime;
            TextView xiangmu;
            TextView tvLicheng;

            ViewHolder(View view) {
                tvType = (TextView) view.findViewById(R.id.tv_type);
                tvTime = (TextView) view.findViewById(R.id.tv_time);
                xiangmu = (TextView) view.findViewById(R.id.xiangmu);
                tvLicheng = (TextView) view.findViewById(R.id.tv_licheng);
            }
        }
    }
}
