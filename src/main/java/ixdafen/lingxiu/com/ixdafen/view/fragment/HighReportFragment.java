/*
 * Shows one order's evaluation report inside HighReportActivity: vehicle details, prices, a
 * rating, the appraiser, a fee note, a list of check categories and a list of maintenance records.
 * onCreateView inflates and binds the views, and onViewCreated attaches the adapters and click
 * listeners. Every onResume sends four POST requests, three of them carrying the activity's id
 * field as the order id. Each reply is Base64-decoded, parsed as JSON, and written into the views
 * or into the list fields read by the two inner adapters, which are then told to redraw. Taps open
 * the check-up screen with the downloaded categories, or the explanation screen with the
 * downloaded fee text.
 */
package ixdafen.lingxiu.com.ixdafen.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import ixdafen.lingxiu.com.ixdafen.R;
import ixdafen.lingxiu.com.ixdafen.bean.CheckResult;
import ixdafen.lingxiu.com.ixdafen.bean.MaintainBean;
import ixdafen.lingxiu.com.ixdafen.bean.OrderResult;
import ixdafen.lingxiu.com.ixdafen.utils.BASE64Util;
import ixdafen.lingxiu.com.ixdafen.utils.MyUtils;
import ixdafen.lingxiu.com.ixdafen.utils.SpUtils;
import ixdafen.lingxiu.com.ixdafen.utils.ToastUtil;
import ixdafen.lingxiu.com.ixdafen.view.activity.AppraiseExplainActivity;
import ixdafen.lingxiu.com.ixdafen.view.activity.CheckUpActivity;
import ixdafen.lingxiu.com.ixdafen.view.activity.HighReportActivity;
import ixdafen.lingxiu.com.ixdafen.widgets.NotScrollListView;

import okhttp3.Call;

import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;

/**
 * onCreateView inflates this same layout itself with View.inflate and returns that view.
 */
@ContentView(R.layout.item_high_report)
public class HighReportFragment extends Fragment {

    /**
     * Adapter for lv_jiance. It reads list, so it must be notified every time list is replaced.
     */
    private MyAdapter adapter;
    /**
     * The host activity, captured in onCreateView. Its id field is the order id sent to the server
     * and passed on to CheckUpActivity. The cast there throws if any other activity hosts this
     * fragment.
     */
    private HighReportActivity activity;
    /**
     * Check categories from the getTestItems reply. It stays null until that reply succeeds, and
     * MyAdapter.getCount treats null as zero rows. It is typed as ArrayList so the whole list can
     * go into an Intent extra.
     */
    private ArrayList<CheckResult.ResultBean> list;
    /**
     * The auth part of the latest order reply, and the source of every vehicle and price text.
     */
    private OrderResult.ResultBean.AuthBean resultBean;
    /**
     * Content text from the fee reply, forwarded to AppraiseExplainActivity. It is still null if
     * tvShuoming is tapped before that reply arrives.
     */
    private String shuoming;
    private int[] ids = {R.mipmap.shigu2, R.mipmap.hexin, R.mipmap.mosun, R.mipmap.changyong, R.mipmap.qidongjiance};
    private String[] types = {"事故排查", "核心部件", "磨损程度", "常用功能", "启动检测"};
    /**
     * Besides showing the car type, this view gets setFocusable(true) after each reply. The later
     * callbacks test it for null, because ButterKnife.reset clears it in onDestroyView.
     */
    @InjectView(R.id.tv_detil)
    TextView tvDetil;
    @InjectView(R.id.tv_location)
    TextView tvLocation;
    @InjectView(R.id.tv_time)
    TextView tvTime;
    @InjectView(R.id.tv_distance)
    TextView tvDistance;
    @InjectView(R.id.tv_standard)
    TextView tvStandard;
    @InjectView(R.id.aa)
    TextView aa;
    @InjectView(R.id.tv_guide_price)
    TextView tvGuidePrice;
    @InjectView(R.id.tv_price)
    TextView tvPrice;
    @InjectView(R.id.ll_price)
    LinearLayout llPrice;
    @InjectView(R.id.report_price)
    TextView reportPrice;
    @InjectView(R.id.imageView)
    ImageView imageView;
    @InjectView(R.id.tv_zhiwei)
    TextView tvZhiwei;
    @InjectView(R.id.tv_name)
    TextView tvName;
    @InjectView(R.id.tv_checkup_report)
    TextView tvCheckupReport;
    @InjectView(R.id.tv_shouxufei)
    TextView tvShouxufei;
    @InjectView(R.id.tv_shuoming)
    TextView tvShuoming;
    @InjectView(R.id.tv_qujian1)
    TextView tvQujian1;
    @InjectView(R.id.tv_qujian1_price)
    TextView tvQujian1Price;
    @InjectView(R.id.tv_qujian2)
    TextView tvQujian2;
    /**
     * A RatingBar despite its name. It is rated from the report's pgdj value.
     */
    @InjectView(R.id.tv_state)
    RatingBar tv_state;
    /**
     * Its layout text serves as a template: the order reply replaces each %s in it with a label
     * chosen by the report type.
     */
    @InjectView(R.id.tv_report_title)
    TextView tv_report_title;
    @InjectView(R.id.tv_qujian2_price)
    TextView tvQujian2Price;
    @InjectView(R.id.tv_qujian3)
    TextView tvQujian3;
    @InjectView(R.id.tv_qujian3_price)
    TextView tvQujian3Price;
    @InjectView(R.id.lv_jiance)
    NotScrollListView lv_jiance;
    @InjectView(R.id.lv_baoyang)
    NotScrollListView lv_baoyang;
    @InjectView(R.id.tv_qujian4)
    TextView tvQujian4;
    @InjectView(R.id.tv_qujian4_price)
    TextView tvQujian4Price;
    @InjectView(R.id.tv_sell)
    TextView tv_sell;
    /**
     * May be missing from a reply; the photo and name are filled only when it is not null.
     */
    private OrderResult.ResultBean.AppraiserBean appraiserBean;
    /**
     * Maintenance records from the getMaintenanceByOrderId reply. baoyanglist is the list
     * MyBaoyangAdapter reads, and it is null until the first successful reply.
     */
    private MaintainBean maintainBean;
    private MyBaoyangAdapter baoyangAdapter;
    private List<MaintainBean.ResultBean> baoyanglist;


    /**
     * Inflates the layout without a parent, binds its views into the annotated fields, and caches
     * the host as HighReportActivity. Neither container nor savedInstanceState is used.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = View.inflate(getActivity(), R.layout.item_high_report, null);
        ButterKnife.inject(this, inflate);
        activity = (HighReportActivity) getActivity();
        return inflate;
    }

    /**
     * Runs after the binding in onCreateView, so initView and initListener can use the view
     * fields. The data itself arrives later, from onResume.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        initListener();
    }

    /**
     * Wires the three tap targets. setOnItemClickListener replaces the lv_jiance listener that
     * initView installed just before, and both behave the same.
     */
    private void initListener() {
        lv_jiance.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Any row opens CheckUpActivity with the whole category list and the order id,
                // whatever position was tapped. list may still be null if getTestItems has not
                // answered yet.
                startActivity(new Intent(activity,CheckUpActivity.class).putExtra("list",list).putExtra("orderId",activity.id));
            }
        });
        tv_sell.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                sell();
            }
        });
        tvShuoming.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(activity, AppraiseExplainActivity.class).putExtra("shuoming", shuoming));
            }
        });
    }

    private void sell() {


    }

    /**
     * Reloads everything on each resume. Returning from CheckUpActivity or AppraiseExplainActivity
     * therefore repeats all four requests and overwrites the fields.
     */
    @Override
    public void onResume() {
        super.onResume();
        inintData();
    }

    /**
     * Creates both adapters while their lists are still null, so both lists start with zero rows
     * until the replies arrive.
     */
    private void initView() {
        adapter = new MyAdapter();
        lv_jiance.setAdapter(adapter);
        baoyangAdapter = new MyBaoyangAdapter();
        lv_baoyang.setAdapter(baoyangAdapter);
        lv_jiance.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                startActivity(new Intent(activity,CheckUpActivity.class).putExtra("list",list).putExtra("orderId",activity.id));
            }
        });
    }

    /**
     * Fires four independent asynchronous POSTs to the same endpoint. Replies can arrive in any
     * order, and each callback touches only its own views or fields. Every request sends the same
     * platform, device id and user id read from SpUtils, and puts its payload in the
     * Base64-encoded value parameter. The outer catch covers the JSONException that building a
     * payload can throw; reply parsing errors are caught inside each callback.
     */
    private void inintData() {
        try {


            // Request 1 fetches the order's report result. Its payload is a JSON object holding
            // only orderId, and the connection timeout is 5000 ms.
            OkHttpUtils.post().url("http://www.carreport.example/appHome.do")
                    .addParams("serviceName", "authenticApp").addParams("method", "getResultByOrderId")
                    .addParams("platform", "Android").addParams("appFlag", "1")
                    .addParams("deviceIdentify", SpUtils.getString(activity, "imei"))
                    .addParams("userId", SpUtils.getString(activity, "id"))
                    .addParams("value", BASE64Util.getBase64(new JSONObject().put("orderId", activity.id).toString()))
                    .build().connTimeOut(5000L)
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            // A failure only shows a toast, and the views keep whatever they
                            // showed before.
                            ToastUtil.showMessage(getActivity(), "联网失败");
                        }

                        @Override
                        public void onResponse(String response) {
                            // The response body is itself Base64 text, so it is decoded before
                            // JSON parsing; the decoded JSON is what gets logged.
                            String json = BASE64Util.getFromBase64(response);
                            Log.e("response", "onResponse: " + json);
                            Log.e("response", "orderId: " + activity.id);
                            try {
                                JSONObject jsonObject = new JSONObject(json);
                                // Only a resultCode of success fills the views. Any other code
                                // leaves them unchanged but still reaches the focus call below.
                                if ("success".equals(jsonObject.optString("resultCode"))) {
                                    Gson gson = new Gson();

                                    final OrderResult orderResult = gson.fromJson(json, OrderResult.class);
                                    resultBean = orderResult.getResult().getAuth();
                                    appraiserBean = orderResult.getResult().getAppraiser();
                                    //赋值
                                    tvDetil.setText(resultBean.getCarType());
                                    tvLocation.setText(resultBean.getCity());
                                    // Cuts the last eight characters off the license time: a
                                    // 19-character value keeps its first 11. A value shorter than
                                    // eight characters makes substring throw. The catch below
                                    // swallows that, so the remaining fields stay unset.
                                    tvTime.setText(resultBean.getLicenseTime().substring(0, resultBean.getLicenseTime().length() - 8));
                                    tvDistance.setText(resultBean.getMileage() + "公里");
                                    tvStandard.setText(resultBean.getDischargeLevel());
                                    tvGuidePrice.setText("新车指导价：" + MyUtils.subStringPrice(resultBean.getXczdPrice()) + "万元");
                                    tvPrice.setText(MyUtils.subStringPrice(resultBean.getJkxcPrice()) + "万元");
                                    reportPrice.setText(MyUtils.subStringPrice(resultBean.getPgPrice()) + "万元");
                                    // An empty or null grade becomes a rating of 0. A non-numeric
                                    // grade makes parseFloat throw, which skips every update after
                                    // this line.
                                    tv_state.setRating(Float.parseFloat(TextUtils.isEmpty(resultBean.getPgdj()) ? "0" : resultBean.getPgdj()));
                                    if (appraiserBean != null) {
                                        // Loads the appraiser's head image from the server path
                                        // into imageView, cropped to a circle and skipping Glide's
                                        // memory cache. If the load fails, ic_big_image is shown
                                        // instead.
                                        Glide.with(activity).load("http://www.carreport.example/" + appraiserBean.getHeadImg()).skipMemoryCache(true).error((R.mipmap.ic_big_image)).bitmapTransform(new CropCircleTransformation(activity)).into(imageView);
                                        tvName.setText(appraiserBean.getName());
                                    }
                                    tvCheckupReport.setText(resultBean.getContent());

                                    // Type "0" selects 'VIN查询', type "1" selects '初级评测', and any
                                    // other value, null included, selects '高级评测'. The template is
                                    // read back from the view, so after the first replacement no
                                    // %s is left, and later reloads leave the title as it is.
                                    tv_report_title.setText(tv_report_title.getText().toString().trim().replace("%s", "0".equals(resultBean.getType()) ? "VIN查询" : ("1".equals(resultBean.getType()) ? "初级评测" : "高级评测")));

                                }
                                // Runs whether or not the result code was success, but is skipped
                                // if anything above threw.
                                tvDetil.setFocusable(true);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    });

            // Request 2 fetches fee information and is not tied to the order; its value parameter
            // is a fixed literal.
            OkHttpUtils.post().url("http://www.carreport.example/appHome.do")
                    .addParams("serviceName", "chargeApp").addParams("method", "getChargeDealare")
                    .addParams("platform", "Android").addParams("appFlag", "1")
                    .addParams("deviceIdentify", SpUtils.getString(activity, "imei"))
                    .addParams("userId", SpUtils.getString(activity, "id"))
                    .addParams("value", "e30=")
                    .build().connTimeOut(5000L)
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            ToastUtil.showMessage(getActivity(), "联网失败");
                        }

                        @Override
                        public void onResponse(String response) {
                            String json = BASE64Util.getFromBase64(response);
                            try {
                                JSONObject jsonObject = new JSONObject(json);
                                // This reply has no resultCode check. If it has no result object,
                                // optJSONObject returns null and the call throws. The exception is
                                // caught, and both the fee text and shuoming keep their old
                                // values.
                                tvShouxufei.setText(jsonObject.optJSONObject("result").optString("description"));
                                shuoming = jsonObject.optJSONObject("result").optString("content");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (tvDetil != null)
                                tvDetil.setFocusable(true);

                        }
                    });

            // Request 3 fetches the check categories for the order; its payload carries orderId
            // and an id key.
            OkHttpUtils.post().url("http://www.carreport.example/appHome.do")
                    .addParams("serviceName", "authenticApp").addParams("method", "getTestItems")
                    .addParams("platform", "Android").addParams("appFlag", "1")
                    .addParams("deviceIdentify", SpUtils.getString(activity, "imei"))
                    .addParams("userId", SpUtils.getString(activity, "id"))
                    .addParams("value", BASE64Util.getBase64(new JSONObject().put("orderId", activity.id).put("id", "").toString()))
                    .build().connTimeOut(5000L)
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            ToastUtil.showMessage(getActivity(), "联网失败");
                        }

                        @Override
                        public void onResponse(String response) {
                            String json = BASE64Util.getFromBase64(response);
                            try {
                                JSONObject jsonObject = new JSONObject(json);
                                if ("success".equals(jsonObject.optString("resultCode"))) {
                                    Gson gson = new Gson();
                                    CheckResult checkResult = gson.fromJson(json, CheckResult.class);
                                    // Replaces the whole list and redraws lv_jiance. The cast
                                    // requires getResult to return an ArrayList; otherwise it
                                    // throws, the exception is caught below, and the old list
                                    // stays.
                                    list = (ArrayList<CheckResult.ResultBean>) checkResult.getResult();
                                    adapter.notifyDataSetChanged();
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (tvDetil != null)
                                tvDetil.setFocusable(true);

                        }
                    });


            // Request 4 fetches the maintenance and repair records for the order.
            OkHttpUtils.post().url("http://www.carreport.example/appHome.do")
                    .addParams("serviceName", "authenticApp").addParams("method", "getMaintenanceByOrderId")
                    .addParams("platform", "Android").addParams("appFlag", "1")
                    .addParams("deviceIdentify", SpUtils.getString(activity, "imei"))
                    .addParams("userId", SpUtils.getString(activity, "id"))
                    .addParams("value", BASE64Util.getBase64(new JSONObject().put("orderId", activity.id).toString()))
                    .build().connTimeOut(5000L)
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            ToastUtil.showMessage(activity, "联网失败");
                        }

                        @Override
                        public void onResponse(String response) {
                            String json = BASE64Util.getFromBase64(response);
                            try {
                                JSONObject jsonObject = new JSONObject(json);
                                if ("success".equals(jsonObject.optString("resultCode"))) {
                                    Gson gson = new Gson();
                                    // On success this replaces maintainBean and baoyanglist
                                    // together and then redraws lv_baoyang.
                                    maintainBean = gson.fromJson(json, MaintainBean.class);
                                    baoyanglist = maintainBean.getResult();
                                    baoyangAdapter.notifyDataSetChanged();
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (tvDetil != null)
                                tvDetil.setFocusable(true);

                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Renders one row per check category, reading list by position.
     */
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

        /**
         * Reuses convertView when one is given, keeping a ViewHolder in its tag so each inflated
         * row is bound only once. The normal count is childNum minus errorNum, shown beside the
         * error count, and a pair whose count is not positive is hidden. Example: childNum 10 and
         * errorNum 3 show 7 and 3, while childNum 4 and errorNum 0 hide the error pair.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(getActivity(), R.layout.item_lv_checkup, null);
                ViewHolder viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            }
            ViewHolder holder = (ViewHolder) convertView.getTag();
            // Each call resets the image, the text, both counts and both visibility pairs, so a
            // recycled row carries nothing over from its previous position.
            Glide.with(activity).load("http://www.carreport.example/" + list.get(position).getThumnail()).skipMemoryCache(true).into(holder.ivType);
            holder.tvType.setText(list.get(position).getItem());
            int count = list.get(position).getChildNum();
            int errorNum = list.get(position).getErrorNum();
            int count_normal = count - errorNum;
            holder.tvCount1.setText(String.valueOf(count_normal));
            holder.tvCount2.setText(String.valueOf(errorNum));
            if (count_normal > 0) {
                holder.ivState1.setVisibility(View.VISIBLE);
                holder.tvCount1.setVisibility(View.VISIBLE);
            } else {
                holder.ivState1.setVisibility(View.GONE);
                holder.tvCount1.setVisibility(View.GONE);
            }
            if (errorNum > 0) {
                holder.ivState2.setVisibility(View.VISIBLE);
                holder.tvCount2.setVisibility(View.VISIBLE);
            } else {
                holder.ivState2.setVisibility(View.GONE);
                holder.tvCount2.setVisibility(View.GONE);
            }
            return convertView;
        }

        /**
         * Holds one row's views. Its constructor binds them through ButterKnife, which uses
         * HighReportFragment$MyAdapter$ViewHolder$$ViewInjector.
         */
        class ViewHolder {
            @InjectView(R.id.iv_type)
            ImageView ivType;
            @InjectView(R.id.tv_type)
            TextView tvType;
            @InjectView(R.id.tv_count1)
            TextView tvCount1;
            @InjectView(R.id.iv_state1)
            ImageView ivState1;
            @InjectView(R.id.tv_count2)
            TextView tvCount2;
            @InjectView(R.id.iv_state2)
            ImageView ivState2;
            @InjectView(R.id.jiantou)
            ImageView jiantou;

            ViewHolder(View view) {
                ButterKnife.inject(this, view);
            }
        }
    }

    /**
     * Renders one row per maintenance record, reading baoyanglist by position.
     */
    class MyBaoyangAdapter extends BaseAdapter {

        @Override
        public int getCount() {

            return baoyanglist == null ? 0 : baoyanglist.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Reuses convertView through the ViewHolder tag, the same way MyAdapter does. Status "0"
         * selects the first label; any other status, null included, selects the second.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(activity, R.layout.item_lv_baoyang, null);
                ViewHolder viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            }
            ViewHolder holder = (ViewHolder) convertView.getTag();
            holder.tvType.setText("0".equals(baoyanglist.get(position).getStatus()) ? "保养" : "维修");
            holder.tvLicheng.setText(baoyanglist.get(position).getKilometers()+"公里");
            // Trimmed like the license time: the date's last eight characters are cut, and a date
            // shorter than eight characters makes substring throw.
            holder.tvTime.setText(baoyanglist.get(position).getDate().substring(0, baoyanglist.get(position).getDate().length()-8));
            holder.xiangmu.setText(baoyanglist.get(position).getContent());
            return convertView;
        }

        /**
         * Holds one maintenance row's views. Its constructor binds them through
         * HighReportFragment$MyBaoyangAdapter$ViewHolder$$ViewInjector.
         */
        class ViewHolder {

            @InjectView(R.id.tv_type)
            TextView tvType;
            @InjectView(R.id.tv_time)
            TextView tvTime;
            @InjectView(R.id.xiangmu)
            TextView xiangmu;
            @InjectView(R.id.cailiao)
            TextView cailiao;
            @InjectView(R.id.tv_licheng)
            TextView tvLicheng;

            ViewHolder(View view) {
                ButterKnife.inject(this, view);
            }
        }
    }

    /**
     * Clears every injected view field. Reply callbacks that arrive after this see null fields,
     * which is why the later ones test tvDetil before touching it.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
    }
}
