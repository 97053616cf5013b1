/*
 * Lets the user pick any number of cities, grouped by province, and returns them to the caller.
 * initdata() fetches every province with its cities into list_rb, which MyAdapter shows. Tapping a
 * province highlights it, copies its cities into cityList for MyAdapter1 and slides that list in.
 * Tapping a city adds it to three accumulating lists, and the confirm button returns them as
 * strings with RESULT_OK. Both adapters read the activity's fields on each call, so changes show
 * only after notifyDataSetChanged().
 */
package ixdafen.lingxiu.com.ixdafen.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import ixdafen.lingxiu.com.ixdafen.R;
import ixdafen.lingxiu.com.ixdafen.bean.CityBean;
import ixdafen.lingxiu.com.ixdafen.utils.BASE64Util;
import ixdafen.lingxiu.com.ixdafen.utils.SpUtils;
import ixdafen.lingxiu.com.ixdafen.utils.ToastUtil;
import ixdafen.lingxiu.com.ixdafen.view.BaseActivity;

import okhttp3.Call;

public class SelectAnyCityActivity extends BaseActivity {

    @InjectView(R.id.tv_title)
    TextView tv_title;
    @InjectView(R.id.iv_back)
    ImageView iv_back;
    @InjectView(R.id.lv_city)
    ListView lv_province;
    @InjectView(R.id.fg_city)
    FrameLayout fg_city1;
    @InjectView(R.id.tv_right)
    TextView tvRight;
    private MyAdapter adapter;
    private List<CityBean.ResultBean> list_rb;
    /**
     * Accumulated picks: list_province holds each province once, list_city holds each added city
     * name, and list_All holds each province+city concatenation once; all three only grow until
     * the screen closes.
     */
    private List<String> list_province = new ArrayList<>();
    private List<String> list_city = new ArrayList<>();
    private List<String> list_All = new ArrayList<>();
    private String province;
    private String cityName;
    /**
     * Cities of the province tapped last; this same list object is cleared and refilled on each
     * tap and read by MyAdapter1.
     */
    private List<CityBean.ResultBean.CityListBean> cityList = new ArrayList<>();
    private ListView lv_city;
    private MyAdapter1 cityAdapter;
    /**
     * Row index of the highlighted province; it stays -1 until a province is tapped, so no row
     * starts highlighted.
     */
    private int selectedProvince = -1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_select_city);
        // Injection happens before super.onCreate, so the annotated fields are filled before any
        // setup that follows.
        ButterKnife.inject(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        tv_title.setText("请选择城市");
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText("确定");
        adapter = new MyAdapter();
        lv_province.setAdapter(adapter);
        getSupportFragmentManager();
        // The city list sits inside fg_city1 and is looked up by hand rather than injected.
        lv_city = (ListView) findViewById(R.id.fg_lv_city);
        cityAdapter = new MyAdapter1();
        lv_city.setAdapter(cityAdapter);
    }

    @Override
    protected void initdata() {
        // dialog comes from the base class, and both onError and onResponse close it.
        dialog.show();
        // The value parameter is a fixed string here rather than encoded JSON built at run time.
        OkHttpUtils
                .post()
                .url("http://api.carapp.example/appHome.do")
                .addParams("serviceName", "cityApp")
                .addParams("method", "getAllCity")
                .addParams("platform", "Android")
                .addParams("appFlag", "1")
                .addParams("deviceIdentify", SpUtils.getString(activity, "imei"))
                .addParams("userId", SpUtils.getString(activity, "id"))
                .addParams("value", "e30=")
                .build()
                .connTimeOut(5000)
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e) {
                        dialog.close();
                        showToast1("联网失败，请重新连接网络");
                    }

                    @Override
                    public void onResponse(String response) {
                        dialog.close();
                        // An empty reply is ignored, which leaves the province list with no rows.
                        if (!TextUtils.isEmpty(response)) {
                            String res = BASE64Util.getFromBase64(response);
                            Log.e("CITY", "onResponse: " + res);
                            dialog.close();
                            // off_line and success are separate substring tests on the decoded
                            // text, so the off_line branch does not stop the success branch from
                            // also running.
                            if (res.contains("off_line")) {
                                showTip();
                            }
                            if (res.contains("success")) {
                                try {
                                    // Any parse failure, including a null result list reaching
                                    // size(), lands in the catch and shows a toast instead of
                                    // crashing.
                                    CityBean ResultBean = new Gson().fromJson(res, CityBean.class);
                                    list_rb = ResultBean.getResult();
                                    if (list_rb.size() != 0) {
                                        // The refresh is posted to the UI thread; an empty list
                                        // skips it because the adapter already shows no rows.
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                adapter.notifyDataSetChanged();
                                            }
                                        });

                                    }
                                } catch (Exception e) {
                                    dialog.close();
                                    showToast1("数据解析失败，请稍后重试");

                                }
                            }
                        }

                    }
                });

    }

    private void showToast1(String str) {
        ToastUtil.showMessage(activity, str);
    }

    @Override
    protected void initListener() {

        lv_province.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // cityList is null only after onDestroy; otherwise it is cleared so the new
                // province's cities replace the previous ones.
                if (cityList != null) {
                    cityList.clear();
                }
                if (fg_city1.getVisibility() == View.GONE) {
                    fg_city1.setVisibility(View.VISIBLE);
                }
                // Storing the index and refreshing moves the highlight to this row through
                // MyAdapter.getView().
                selectedProvince = position;
                adapter.notifyDataSetChanged();
                CityBean.ResultBean rbn = list_rb.get(position);
                province = rbn.getName();
                cityList.addAll(rbn.getCityList());
                cityAdapter.notifyDataSetChanged();
                inAnim();//城市列表从右侧滑入
            }

        });

        lv_city.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // For example, picking city B in province A and then city C in A gives
                // list_province [A], list_city [B, C] and list_All [AB, AC]. Tapping B again
                // changes nothing, because AB is already in list_All.
                CityBean.ResultBean.CityListBean cl = cityList.get(position);
                cityName = cl.getName();
                String allCity = province + cityName;
                view.setBackgroundColor(getResources().getColor(R.color.hui2));
                if (!list_province.contains(province)) {
                    list_province.add(province);
                }
                // Duplicates are judged by the combined name, so two provinces that each have a
                // city of the same name add that name to list_city twice.
                if (!list_All.contains(allCity)) {
                    list_city.add(cityName);
                    list_All.add(allCity);
                }
            }

        });
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each list goes out as List.toString(), for example "[B, C]"; with no picks, all
                // three are "[]".
                setResult(RESULT_OK, new Intent().putExtra("city", list_city.toString())
                        .putExtra("province", list_province.toString()).putExtra("all", list_All.toString()));
                finish();
            }
        });

    }


    private void inAnim() {
        // Slides fg_city1 from one full width right of its place back to its place over 400 ms,
        // and setFillAfter keeps it at the end position.
        TranslateAnimation anim = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f);
        anim.setDuration(400);
        anim.setFillAfter(true);
        fg_city1.setAnimation(anim);
        anim.start();
    }

    @OnClick({R.id.iv_back})
    public void onClickView(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    /**
     * Province rows show names from list_rb; the selectedProvince row is painted hui2 and every
     * other row white, which also resets the colour of recycled rows.
     */
    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return list_rb == null ? 0 : list_rb.size();
        }

        @Override
        public Object getItem(int position) {
            return list_rb.get(position).getName();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A row is inflated once and its holder stored as the tag, so a recycled view skips
            // the view lookup.
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.item_city, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.tv_city.setText(list_rb.get(position).getName());
            if (position == selectedProvince) {
                convertView.setBackgroundColor(getResources().getColor(R.color.hui2));
            } else {
                convertView.setBackgroundColor(getResources().getColor(R.color.white));
            }
            return convertView;
        }
    }

    class ViewHolder {
        @InjectView(R.id.tv_city)
        TextView tv_city;

        public ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }

    /**
     * City rows for the tapped province, read from cityList; row colours are set by the city click
     * handler, not here.
     */
    class MyAdapter1 extends BaseAdapter {

        @Override
        public int getCount() {
            return cityList == null ? 0 : cityList.size();
        }

        @Override
        public Object getItem(int position) {
            return cityList.get(position).getName();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder1 holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.item_city, parent, false);
                holder = new ViewHolder1(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder1) convertView.getTag();
            }

            holder.tv_city.setText(cityList.get(position).getName());
            return convertView;
        }
    }

    class ViewHolder1 {
        @InjectView(R.id.tv_city)
        TextView tv_city;

        public ViewHolder1(View view) {
            ButterKnife.inject(this, view);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both adapters' getCount() treat a null list as zero rows.
        cityList = null;
        list_rb = null;
    }
}
