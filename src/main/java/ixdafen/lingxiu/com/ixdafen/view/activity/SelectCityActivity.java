/*
 * Lets the user pick a province and then a city, and hands the choice back to the calling screen
 * as the result extras city, province, jiance and poundage. initdata posts one request, decodes
 * the Base64 reply into the province list list_rb and refreshes the province list. Tapping a
 * province copies its cities into cityList, reveals the fg_city1 frame with a slide-in and
 * refreshes the city list; tapping a city sets the result and finishes. When the isShowMyLocation
 * extra is true, a row showing the stored location offers a shortcut that returns the stored city
 * and province instead.
 */
package ixdafen.lingxiu.com.ixdafen.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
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
import ixdafen.lingxiu.com.ixdafen.widgets.LoadingDialog;

import okhttp3.Call;

/**
 * 选择省份和城市
 */
public class SelectCityActivity extends BaseActivity{
    @InjectView(R.id.iv_back)
    ImageView iv_back;
    @InjectView(R.id.tv_title)
    TextView tv_title;
    @InjectView(R.id.lv_city)
    ListView lv_province;
    @InjectView(R.id.fg_city)
    FrameLayout fg_city1;
    @InjectView(R.id.tv_mylocation)
    TextView tv_mylocation;
    @InjectView(R.id.ll_myLocation)
    LinearLayout llMyLocation;

    /**
     * Province records from the server reply; null until a parsed reply arrives and again after
     * onDestroy, and MyAdapter shows no rows while it is null.
     */
    private List<CityBean.ResultBean> list_rb;
    private List<String> list_province = new ArrayList<>();
    private List<String> list_city = new ArrayList<>();
    private List<String> list_All = new ArrayList<>();
    /**
     * Cities of the province tapped last. The province handler clears and refills this same list
     * object, which is what MyAdapter1 reads, so notifying cityAdapter is enough to redraw.
     */
    private List<CityBean.ResultBean.CityListBean> cityList = new ArrayList<>();
    private MyAdapter adapter;
    private MyAdapter1 cityAdapter;
    /**
     * Not injected: initView looks it up by fg_lv_city and gives it cityAdapter.
     */
    private ListView lv_city;
    private String province;
    private String cityName;
    private String id;
    /**
     * Assigned only in the city click handler; the current-location shortcut passes whatever this
     * holds.
     */
    private String poundage;

    private Activity activity = this;
    /**
     * Read from the launching intent; decides whether the location row is shown.
     */
    private boolean isShowMyLocation = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_select_city);
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            isShowMyLocation = bundle.getBoolean("isShowMyLocation", false);
        }
        // Built here because initdata shows it and the request callbacks close it.
        dialog = new LoadingDialog(activity,"正在加载中...");
        // Injection searches the content view, so it must follow setContentView, and it precedes
        // super.onCreate so the fields are set before the base class code runs.
        ButterKnife.inject(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        tv_title.setText("请选择城市");
        adapter = new MyAdapter();
        lv_province.setAdapter(adapter);

        getSupportFragmentManager();
        lv_city = (ListView) findViewById(R.id.fg_lv_city);
        cityAdapter = new MyAdapter1();
        lv_city.setAdapter(cityAdapter);
        if (isShowMyLocation) {
            llMyLocation.setVisibility(View.VISIBLE);
            // Read once when the view is set up; the click handler uses this captured value, not a
            // fresh read.
            final String location = SpUtils.getString(activity, "myLocation");
            if (TextUtils.isEmpty(location)) {
                tv_mylocation.setText("未定位");
            } else {
                tv_mylocation.setText(location);
            }
            tv_mylocation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The placeholder means no location was stored, so the shortcut is refused.
                    if ("未定位".equals(tv_mylocation.getText())) {
                        ToastUtil.showMessage(activity, "获取当前位置失败,请手动选择城市！");
                    } else {
                        String province = SpUtils.getString(activity, "myProvince");
                        // Both stored values must be present before a result is returned; either
                        // one empty gives the same failure toast.
                        if (TextUtils.isEmpty(province) || TextUtils.isEmpty(location)) {
                            ToastUtil.showMessage(activity, "获取当前位置失败,请手动选择城市！");
                        } else {
                            setResult(RESULT_OK, new Intent().putExtra("city", location).putExtra("province", province).putExtra("jiance", "-1").putExtra("poundage", poundage));  //-1表示我的当前位置
                            finish();
                        }
                    }
                }
            });
        } else {
            llMyLocation.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initdata() {
        // The dialog is closed on every outcome: network error, empty body, and any decoded reply.
        dialog.show();
        OkHttpUtils.post()
                .url("http://www.carshop.example/appHome.do")
                .addParams("serviceName", "cityApp")
                .addParams("method", "getAllCity")
                .addParams("platform", "Android")
                .addParams("appFlag", "1")
                .addParams("deviceIdentify", SpUtils.getString(activity,"imei"))
                .addParams("userId", "")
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
                        // The body is Base64 text; it is decoded first and then tested for the
                        // marker strings.
                        if (!TextUtils.isEmpty(response)) {
                            String decode = BASE64Util.getFromBase64(response);
                            Logger.json(decode);
                            dialog.close();
                            // An off_line reply shows the tip but does not stop handling, so a
                            // reply that also carries success is still parsed.
                            if (decode.contains("off_line")){
                                showTip();
                            }
                            if (decode.contains("success")) {
                                // Any exception while parsing, including a missing result list, is
                                // swallowed here, so the province list simply stays empty.
                                try {
                                    Gson gson = new Gson();
                                    CityBean bean = gson.fromJson(decode, CityBean.class);
                                    list_rb = bean.getResult();
                                    // An empty result leaves the list untouched; otherwise the
                                    // redraw is posted to the UI thread.
                                    if (list_rb.size() != 0) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                adapter.notifyDataSetChanged();
                                            }
                                        });
                                    }
                                } catch (Exception e) {
                                    dialog.close();
                                }
                            }
                        } else {
                            dialog.close();
                        }

                    }
                });
    }

    private void showToast1(String str) {
        ToastUtil.showMessage(activity, str);
    }

    @Override
    protected void initListener() {
        // Each tap replaces the city list with the tapped province's cities, makes the frame
        // visible on the first tap, remembers the province name for the result, and replays the
        // slide-in.
        lv_province.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (cityList != null)
                    cityList.clear();
                if (fg_city1.getVisibility()==View.GONE)
                    fg_city1.setVisibility(View.VISIBLE);
                // Rows follow list_rb in order, so the row position is the list index: tapping the
                // third row reads list_rb.get(2).
                CityBean.ResultBean resultBean = list_rb.get(position);
                province = resultBean.getName();
                cityList.addAll(resultBean.getCityList());
                cityAdapter.notifyDataSetChanged();
                inAnim();
            }
        });
        // The city's jiance and poundage travel with the names; poundage is also kept in the
        // field.
        lv_city.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CityBean.ResultBean.CityListBean cityListBean = cityList.get(position);
                cityName = cityListBean.getName();
                String jiance = cityListBean.getJiance();
                poundage = cityListBean.getPoundage();
                setResult(RESULT_OK, new Intent().putExtra("city", cityName).putExtra("province", province).putExtra("jiance", jiance).putExtra("poundage", poundage));
                finish();
            }
        });
    }

    /**
     * Moves the frame from one full width of itself to the right back to its resting place over
     * 400 ms, with no vertical motion.
     */
    private void inAnim() {
        TranslateAnimation ta = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f,Animation.RELATIVE_TO_SELF, 0,Animation.RELATIVE_TO_SELF, 0);
        ta.setDuration(400);  //时间
        ta.setFillAfter(true);     //设置保持动画最后的状态
        fg_city1.setAnimation(ta);
        ta.start();
    }

    /**
     * Reached through the click listener set in the injector; only the back arrow closes the
     * screen.
     */
    @OnClick({R.id.iv_back})
    public void onClickView(View w) {
        switch (w.getId()) {
            case R.id.iv_back://返回
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Drops both data lists; both adapters check for null in getCount, so a later redraw shows
     * zero rows.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        cityList = null;
        list_rb = null;
    }

    /**
     * Row holder for the city list, bound to the row's tv_city.
     */
    class ViewHolder1 {
        @InjectView(R.id.tv_city)
        TextView tv_city;

        public ViewHolder1(View view) {
            ButterKnife.inject(this, view);
        }
    }

    class MyAdapter1 extends BaseAdapter {

        @Override
        public int getCount() {
            return cityList == null ? 0 : cityList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the city name, not the bean.
            return cityList.get(position).getName();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A row is inflated and given its holder only when no recycled view is passed in;
            // recycled rows reuse the holder stored as the tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.item_city, parent, false);
                ViewHolder1 holder1 = new ViewHolder1(convertView);
                convertView.setTag(holder1);
            }
            ViewHolder1 holder1 = (ViewHolder1) convertView.getTag();
            holder1.tv_city.setText(cityList.get(position).getName());
            return convertView;
        }
    }


    /**
     * Row holder for the province list; it uses the same row layout as the city list.
     */
    class ViewHolder {
        @InjectView(R.id.tv_city)
        TextView tv_city;

        public ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }

    /**
     * Lists province names from list_rb in server order.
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
            // Same recycling scheme as the city adapter.
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.item_city, parent, false);
                ViewHolder holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            }
            ViewHolder holder = (ViewHolder) convertView.getTag();
            holder.tv_city.setText(list_rb.get(position).getName());
            return convertView;
        }
    }

}
