/*
 * Shows a paged list of car listings from a remote service, above a filter bar whose picks (sort
 * order, city, brand or series, car levels) collect as removable chips in list1. Each request
 * posts fixed form fields plus a Base64-encoded value, and each reply is Base64-decoded, checked
 * for the substrings "success" and "off_line" and parsed into a bean; "off_line" calls showTip,
 * which clears the saved login and sends the user to the login screen. A filter tab refills the
 * shared typelist from a cached or freshly fetched list and shows it in a PopupWindow through
 * MyRecAdapter, whose taps update list1 and the pick fields. The filter tab builds a Fragment07 in
 * the right drawer from those fields, and getUpData takes a JSON filter, clears all picks and
 * replaces the listing with the filtered result.
 */
package ixdafen.lingxiu.com.ixdafen.view.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.util.ArrayList;
import java.util.List;

import ixdafen.lingxiu.com.ixdafen.R;
import ixdafen.lingxiu.com.ixdafen.bean.CarLevelBean;
import ixdafen.lingxiu.com.ixdafen.bean.CarResouceBean;
import ixdafen.lingxiu.com.ixdafen.bean.CityBean;
import ixdafen.lingxiu.com.ixdafen.bean.HotBrandBean;
import ixdafen.lingxiu.com.ixdafen.utils.BASE64Util;
import ixdafen.lingxiu.com.ixdafen.utils.DataCleanManager;
import ixdafen.lingxiu.com.ixdafen.utils.DateUtils;
import ixdafen.lingxiu.com.ixdafen.utils.SpUtils;
import ixdafen.lingxiu.com.ixdafen.utils.ToastUtil;
import ixdafen.lingxiu.com.ixdafen.view.ActivityCollector;
import ixdafen.lingxiu.com.ixdafen.view.activity.LoginActivity;
import ixdafen.lingxiu.com.ixdafen.view.activity.SelectCarModelActivity;
import ixdafen.lingxiu.com.ixdafen.view.activity.SelectCityActivity;
import ixdafen.lingxiu.com.ixdafen.widgets.LoadingDialog;
import ixdafen.lingxiu.com.ixdafen.widgets.XListView;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/*
car resource
 */

public class WholesaleResouce extends Fragment {
    /**
     * Kept across onCreateView calls; if it is still attached to a parent it is removed from that
     * parent before a new view is inflated.
     */
    private View view;
    private static final int MORE = 1;
    private static final int NORMAL = 2;
    /**
     * Message codes posted to handler after a filter list has been filled from the network; each
     * of the three only makes myrecAdapter redraw.
     */
    private static final int CARLEVEL = 10;
    private static final int HOTBRAND = 11;
    private static final int CITY = 12;
    /**
     * Captured in onCreateView and used as the Context for preferences, toasts, inflation and
     * intents, including inside network callbacks.
     */
    private Activity activity;

    /**
     * type and str go into the arguments, where onCreateView reads them back and str becomes a
     * preset chip. With type "2" a brand tap removes that chip, and with type "3" a brand result
     * from the picker takes str as the current pick.
     */
    public static WholesaleResouce getInstance(String type, String string) {
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        bundle.putString("str",string);
        WholesaleResouce w = new WholesaleResouce();
        w.setArguments(bundle);
        return w;
    }

    /**
     * Backs the popup's RecyclerView. getTypeDate empties it at each tab click and one of
     * initDefault, getCityData, getHotBrand or getCarLevelData refills it, so a popup position is
     * also an index into the source list it was copied from.
     */
    public List<String> typelist = new ArrayList<>();
    private MyAdapter adapter;
    private MAdapter mAdapter;
    /**
     * Rows of MyAdapter; recreated in onCreateView, cleared by a refreshing reply and appended to
     * by a load-more reply.
     */
    private List<CarResouceBean.ResultBean.ResultsBean> list;//车辆数据
    @InjectView(R.id.lv)
    XListView lv;
    private String type;
    private String str;
    /**
     * Chip texts shown by MAdapter in gv. It holds plain strings only, so the pick fields below
     * are compared against it to tell which picks are still active.
     */
    private List<String> list1 =new ArrayList<>();
    private MyRecAdapter myrecAdapter;
    private PopupWindow pw;
    public LoadingDialog dialog;//加载进度
    /**
     * Starts at 1. refresh resets it, loadMore increments it, and a failed load-more decrements it
     * again.
     */
    private int pageNo = 1;//页码
    @InjectView(R.id.tv_default)
    TextView tvDeFault;
    @InjectView(R.id.tv_city)
    TextView tvCity;
    @InjectView(R.id.tv_pinpai)
    TextView tvPinPai;
    @InjectView(R.id.tv_type)
    TextView tvType;
    @InjectView(R.id.tv_filter)
    TextView tvFilter;
    @InjectView(R.id.gv)
    GridView gv;
    /**
     * true makes a successful reply replace list; false makes it append to list.
     */
    private boolean isRefresh;//上拉加载更多还是下拉刷新
    @InjectView(R.id.ll_type)
    LinearLayout ll_type;//排序的父容器
    @InjectView(R.id.activity_dra)
    DrawerLayout dra;
    List<String> hotBrandList = new ArrayList<>();//存入品牌数据集合
    List<String> carLevelList = new ArrayList<>();//存入车型数据集合
    List<String> cityList = new ArrayList<>();//存入城市数据集合

    /**
     * Car levels toggled in the level popup. The popup's confirm text copies them into list1, and
     * getFragment intersects them with list1 to build the carLevel argument.
     */
    private List<String> chooseCarLevel = new ArrayList<>();

    private Fragment07 fragment07;
    private FragmentManager cfm;//另一个Fragment的管理者
    /**
     * Built with no looper argument, so it uses the looper of the thread that creates the
     * fragment; every handled code just calls notifyDataSetChanged on the current myrecAdapter.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case HOTBRAND:
                    myrecAdapter.notifyDataSetChanged();
                    break;
                case CARLEVEL:
                    myrecAdapter.notifyDataSetChanged();
                    break;
                case CITY:
                    myrecAdapter.notifyDataSetChanged();
                    break;
            }
        }
    };
    /**
     * Sort labels built by initDefault; a label's index here becomes the sortFlag argument.
     */
    private List<String> defaultList;
    /**
     * defultName is the chosen sort label and defultNum its index in defaultList, with -1 meaning
     * none. Clearing sets -2, but getFragment recomputes the index from the name, so that value is
     * overwritten before it is sent.
     */
    private String defultName = "-1";
    private int defultNum = -1;
    @InjectView(R.id.tv_delete_all)
    TextView tvDeleteAll;
    @InjectView(R.id.ll_tiaojian)
    LinearLayout ll_tiaojian;//类型，车名，城市的父容器
    /**
     * carName holds the chip text of the brand-or-series pick and cityName the city chip.
     * getFragment keeps each only while list1 still contains that exact string.
     */
    private String carName;//车型
    private String cityName;//城市
    private String banrdName;//品牌
    /**
     * Which popup is open: 0 sort, 1 city, 2 brand, 3 car level. MyRecAdapter reads it to pick the
     * row layout and the click behaviour.
     */
    private int type1;
    private WindowManager wm;
    /**
     * Sent as "brand" to Fragment07 while carName is set. A brand-only pick from the picker sets
     * it equal to carName, a series pick sets it to the parent brand, and a hot-brand tap clears
     * it.
     */
    private String pinPaiCarMame;
    /**
     * Province returned by the city picker; tapping a city in the popup grid clears it.
     */
    private String prvinceName;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Arguments are expected to come from getInstance; without them getArguments returns null
        // and the getString call below throws.
        activity = getActivity();
        Bundle bundle = getArguments();//接收Bundle对象
        String type1 = bundle.getString("type");//判断哪个fragment
        // An empty value leaves the previous type in place, so a recreated view keeps what it had.
        if (!TextUtils.isEmpty(type1)) {
            type = type1;
        }
        String str1 = bundle.getString("str");//判断哪个fragment
        // A non-empty str becomes the first chip right away.
        if (!TextUtils.isEmpty(str1)) {
            str = str1;
            list1.add(str1);
        }

        // If this fragment still holds a view from an earlier pass, it is detached from its old
        // parent first.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }
        try {
            view = inflater.inflate(R.layout.fra_car_resouce, container, false);
        } catch (InflateException e) {
            Log.e("GGTAG", "onCreateView" + e);
        }

        ButterKnife.inject(this, view);
        // A new list on every view creation, so rows appear only after initData's reply fills it.
        list = new ArrayList<>();
        // The add above already put a non-empty str into list1, so this contains check stops it
        // from being added a second time.
        if (!"0".equals(type) && !list1.contains(str)) {
            list1.add(str);

        }
        // Created here, before onViewCreated, because initData shows it straight away.
        dialog = new LoadingDialog(getActivity(), "玩命加载中...");
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        // initData only starts an asynchronous request; its callback uses adapter, which is
        // assigned just below.
        initData();
        initListener();
        adapter = new MyAdapter();
        mAdapter = new MAdapter();
        lv.setAdapter(adapter);
        gv.setAdapter(mAdapter);
        // Both pull gestures start off. A first page of at least 10 rows turns load-more on, and a
        // non-empty getUpData result turns both on.
        lv.setPullRefreshEnable(false);
        lv.setPullLoadEnable(false);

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

        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping a chip removes it by position. The pick fields are left as they are;
                // getFragment later drops any field whose text is no longer in list1.
                list1.remove(position);
                mAdapter.notifyDataSetChanged();
            }
        });

        dra.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
            }

            @Override
            public void onDrawerOpened(View drawerView) {
            }

            @Override//关闭
            public void onDrawerClosed(View drawerView) {
                // Marks the sort bar selected again, undoing the setSelected(false) done when the
                // filter tab opened the drawer.
                ll_type.setSelected(true);
            }

            @Override
            public void onDrawerStateChanged(int newState) {
            }
        });
    }

    /**
     * 下拉刷新
     */
    private void refresh() {
        // Page 1 with isRefresh true makes the reply replace list instead of appending to it.
        isRefresh = true;//刷新
        pageNo = 1;
        initData();
        lv.setRefreshTime(DateUtils.getCurrentTime());//设置刷新时间
    }

    /**
     * 上拉加载更多
     */
    private void loadMore() {
        isRefresh = false;//不刷新
        // The page is advanced before the request is sent, and onError steps it back, so a retry
        // asks for the same page.
        pageNo++;
        initData();
    }

    /**
     * 加载车辆数据
     */
    private void initData() {
        // The request value is the Base64 of a JSON object that holds only pageNum, e.g.
        // {"pageNum":2} on the second page, so this call never applies the chosen filters.
        dialog.show();

        try {
            // The try covers JSONObject.put, which declares JSONException; that path closes the
            // dialog as well.
            OkHttpUtils
                    .post()
                    .url("http://www.carsource.example/appHome.do")
                    .addParams("serviceName", "carResourceApp")
                    .addParams("method", "queryCarResourceByPage")
                    .addParams("platform", "Android")
                    .addParams("appFlag", "1")
                    .addParams("deviceIdentify", SpUtils.getString(getContext(), "imei"))
                    .addParams("userId", SpUtils.getString(getContext(), "id"))
                    .addParams("value", BASE64Util.getBase64(new JSONObject()
                            .put("pageNum", pageNo).toString()))
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            dialog.close();
                            // Only a failed load-more rolls pageNo back; a failed refresh stays on
                            // page 1.
                            if (!isRefresh && pageNo > 1) {
                                pageNo--;
                            }
                            Toast.makeText(getContext(), "联网失败,请检查网络", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onResponse(String response) {
                            dialog.close();
                            // lv is null once the bindings are reset, so a reply that arrives
                            // after the view is gone is dropped here.
                            if (lv == null) {
                                return;
                            }
                            lv.stopRefresh();//取消刷新状态
                            lv.stopLoadMore();//取消加载状态
                            String fromBase64 = BASE64Util.getFromBase64(response);
                            try {
                                JSONObject jo = new JSONObject(fromBase64);
                                if (jo != null) {
                                    // Success is detected by a substring of the decoded text, not
                                    // by a parsed field, so any reply containing "success" is
                                    // parsed as CarResouceBean.
                                    if (fromBase64.contains("success")) {
                                        CarResouceBean bean = new Gson().fromJson(fromBase64, CarResouceBean.class);
                                        if (isRefresh) {
                                            list.clear();
                                        }
                                        list.addAll(bean.getResult().getResults());
                                        // A page shorter than 10 rows counts as the last one: 7
                                        // rows turn load-more off, while 10 rows keep it on.
                                        if (bean.getResult().getResults().size() < 10) {
                                            lv.setPullLoadEnable(false);
                                        } else {
                                            lv.setPullLoadEnable(true);
                                        }
                                        adapter.notifyDataSetChanged();

                                    }
                                    // Checked separately from success, so an off-line reply shows
                                    // the logout dialog even when nothing was parsed.
                                    if (fromBase64.contains("off_line")) {
                                        showTip();
                                    }
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
        } catch (JSONException e1) {
            dialog.close();
            e1.printStackTrace();
        }

    }

    /**
     * Every tab click first empties typelist and shows the chip row; each popup case then refills
     * typelist and opens the popup, the filter case opens the drawer, and the delete case clears
     * every pick.
     */
    @OnClick({R.id.tv_delete_all, R.id.tv_city, R.id.tv_pinpai, R.id.tv_type, R.id.tv_filter, R.id.tv_default})
    public void onViewClicked(View view) {
        getTypeDate();
        if (ll_tiaojian.getVisibility() == View.GONE) {
            ll_tiaojian.setVisibility(View.VISIBLE);
        }
        switch (view.getId()) {

            //默认
            case R.id.tv_default:
                // type1 controls MyRecAdapter, and chooseType only decides the outside-touch
                // setting in showTypeWindow.
                chooseType = 0;
                type1 = 0;
                // initDefault fills typelist synchronously, so the popup opens already filled.
                initDefault();
                showTypeWindow(0);
                break;
            //城市
            case R.id.tv_city:
                chooseType = 1;
                type1 = 1;
                // The first city click only starts a request, so the popup opens empty and handler
                // redraws it when the names arrive. Later clicks copy the cached list into
                // typelist before showTypeWindow builds the new adapter.
                getCityData();
                showTypeWindow(1);
                break;
            //品牌
            case R.id.tv_pinpai:
                chooseType = 2;
                type1 = 2;
                getHotBrand();
                showTypeWindow(2);
                break;
            //车型
            case R.id.tv_type:
                chooseType = 3;
                type1 = 3;
                // Level toggles start empty each time the level popup opens; confirming then
                // replaces the earlier level chips.
                if (chooseCarLevel.size() != 0) {
                    chooseCarLevel.clear();
                }
                getCarLevelData();
                showTypeWindow(3);
                break;
            //筛选
            case R.id.tv_filter:
                ll_type.setSelected(false);//选中false
                // Builds or refreshes the drawer content from the current picks before the drawer
                // opens.
                getFragment();
                //打开右侧侧滑菜单
                dra.openDrawer(Gravity.RIGHT, true);
                dra.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, Gravity.RIGHT);//解锁右侧菜单
                break;
            // Matches the reset in getUpData. pinPaiCarMame and prvinceName are left set, but
            // getFragment only sends them while carName or cityName is set.
            case R.id.tv_delete_all://清除已选条件
                list1.clear();
                carName=null;
                cityName=null;
                chooseCarLevel.clear();
                defultName = null;
                defultNum = -2;
                mAdapter.notifyDataSetChanged();
                ll_tiaojian.setVisibility(View.GONE);
                break;
        }
    }

    private ArrayList<String> fragmentList = new ArrayList<>();

    /**
     * Builds Fragment07's arguments from the current picks, keeping each pick field only if its
     * text is still a chip in list1. The first call adds the fragment to id_right_menu. Later
     * calls rebuild and replace it only when list1 differs from fragmentList, the snapshot taken
     * at the last build, so reopening the drawer without changes keeps the existing instance.
     */
    public void getFragment() {
        if (fragment07 == null) {
            fragmentList.clear();
            fragmentList.addAll(list1);

            // Recovers the sort index from its label, e.g. a chip holding the third sort label
            // gives defultNum 2. If the label is no longer a chip, the sort is dropped.
            if (list1.contains(defultName)) {
                for (int i = 0; i < defaultList.size(); i++) {
                    if (defultName.equals(defaultList.get(i))) {
                        defultNum = i;
                        break;
                    }
                }
            } else {
                defultName = null;
                defultNum = -1;
            }

            if (!list1.contains(carName)) {
                carName = null;
            }
            if (!list1.contains(cityName)) {
                cityName = null;
            }

            // Keeps only the car levels that are both toggled and still chips. An empty
            // intersection is sent as a null carLevel list rather than an empty one.
            ArrayList<String> list2 = new ArrayList<>();
            list2.addAll(list1);
            list2.retainAll(chooseCarLevel);
            ArrayList<String> list3 = new ArrayList<>();

            if (list2 != null && list2.size() != 0) {
                for (int i = 0; i < list2.size(); i++) {
                    list3.add(list2.get(i));
                }
            } else {
                list3 = null;

            }
            Bundle bundle = new Bundle();
            // sortFlag is the sort index as a string, or null when no sort is picked.
            if (TextUtils.isEmpty(defultName)) {
                bundle.putString("sortFlag", null);//排序方式
            } else {
                bundle.putString("sortFlag", String.valueOf(defultNum));
            }
            // Province and brand are sent only alongside their city or series; each falls back to
            // null once its chip is gone.
            if (TextUtils.isEmpty(cityName)) {
                bundle.putString("prvinceName", null);
            } else {
                bundle.putString("prvinceName", prvinceName);
            }

            bundle.putString("cityName", cityName);//城市
            if (TextUtils.isEmpty(carName)) {
                bundle.putString("brand", null);//品牌
            } else {
                bundle.putString("brand", pinPaiCarMame);//品牌
            }
            bundle.putString("series", carName);//车系
            // Sends the listing's current page number with the filter arguments.
            bundle.putString("pageNum", String.valueOf(pageNo));//页码
            bundle.putStringArrayList("carLevel", list3);//车型
            fragment07 = Fragment07.getInstance1(bundle);//将上下数据传递到下面的fragment
            cfm = getChildFragmentManager();
            cfm.beginTransaction().add(R.id.id_right_menu, fragment07).commit();
        } else {//如果不是第一次显示并且list里面的品牌车系发生变化
            // A size mismatch or a missing chip means the picks changed: snapshot [A, B] against
            // list1 [A, C] fails containsAll. A reorder of the same chips counts as no change.
            if (!(fragmentList.size() == list1.size()) || !fragmentList.containsAll(list1)) {
                fragment07 = null;

                fragmentList.clear();
                fragmentList.addAll(list1);

                if (list1.contains(defultName)) {
                    for (int i = 0; i < defaultList.size(); i++) {
                        if (defultName.equals(defaultList.get(i))) {
                            defultNum = i;
                            break;
                        }
                    }
                } else {
                    defultName = null;
                    defultNum = -1;
                }

                if (!list1.contains(carName)) {
                    carName = null;
                }
                if (!list1.contains(cityName)) {
                    cityName = null;
                }


                ArrayList<String> list2 = new ArrayList<>();
                list2.addAll(list1);
                list2.retainAll(chooseCarLevel);
                ArrayList<String> list3 = new ArrayList<>();

                if (list2 != null && list2.size() != 0) {
                    for (int i = 0; i < list2.size(); i++) {
                        list3.add(list2.get(i));
                    }
                } else {
                    list3 = null;
                }
                Bundle bundle = new Bundle();
                if (TextUtils.isEmpty(defultName)) {
                    bundle.putString("sortFlag", null);//排序方式
                } else {
                    bundle.putString("sortFlag", String.valueOf(defultNum));
                }
                if (TextUtils.isEmpty(cityName)) {
                    bundle.putString("prvinceName", null);
                } else {
                    bundle.putString("prvinceName", prvinceName);
                }

                bundle.putString("cityName", cityName);//城市
                if (TextUtils.isEmpty(carName)){
                    bundle.putString("brand", null);//品牌
                }else {
                    bundle.putString("brand", pinPaiCarMame);//品牌

                }
                bundle.putString("series", carName);//车系
                bundle.putString("pageNum", String.valueOf(pageNo));//页码
                bundle.putStringArrayList("carLevel", list3);//车型
                fragment07 = Fragment07.getInstance1(bundle);//将上下数据传递到下面的fragment
                // Reuses the child manager from the first build; replace swaps the old Fragment07
                // out of the same container.
                cfm.beginTransaction().replace(R.id.id_right_menu, fragment07).commit();

            }
        }
    }

    /**
     * Closes the drawer, clears every pick and chip, then posts the given JSON, Base64-encoded, as
     * the query. It touches dra, mAdapter and ll_tiaojian directly, so it needs the view to exist.
     */
    public void getUpData(com.alibaba.fastjson.JSONObject jsonObject) {
        dra.closeDrawer(Gravity.RIGHT);
        list1.clear();
        carName=null;
        cityName=null;
        chooseCarLevel.clear();
        defultName = null;
        defultNum = -2;
        mAdapter.notifyDataSetChanged();
        ll_tiaojian.setVisibility(View.GONE);
        Log.e("TTT", "getUpData: " + jsonObject.toJSONString());
        OkHttpUtils
                .post()
                .url("http://www.carsource.example/appHome.do")
                .addParams("serviceName", "carResourceApp")//车辆列表
                .addParams("method", "queryCarResourceByPage")//queryCarResourceByPage:根据多条件查询车辆
                .addParams("platform", "Android")
                .addParams("appFlag", "1")
                .addParams("deviceIdentify", SpUtils.getString(activity, "imei"))
                .addParams("userId", SpUtils.getString(activity, "id"))
                .addParams("value", BASE64Util.getBase64(jsonObject.toString()))
                .build()
                .connTimeOut(5000)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtil.showMessage(activity, "联网失败，请检测网络");
                    }

                    @Override
                    public void onResponse(String response) {
                        String s = BASE64Util.getFromBase64(response);
                        Log.e("BBB", "onResponse: " + s);
                        if (s.contains("off_line")) {
                            showTip();
                        }
                        // Parsed with fastjson before the success check, and the server's
                        // resultMsg is toasted for every reply.
                        CarResouceBean car = JSON.parseObject(s, CarResouceBean.class);
                        ToastUtil.showMessage(activity, car.getResultMsg());
                        if (s.contains("success")) {
                            // An empty or missing result keeps the current listing and only shows
                            // a toast.
                            if (car.getResult().getResults() == null || car.getResult().getResults().size() == 0) {
                                ToastUtil.showMessage(activity, "暂无符合筛选条件车辆");
                            } else {
                                list.clear();
                                list.addAll(car.getResult().getResults());
                                // A filtered result turns both pull gestures on; a later refresh
                                // goes through initData, which reloads the unfiltered page 1.
                                lv.setPullLoadEnable(true);
                                lv.setPullRefreshEnable(true);
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }
                });
    }

    /**
     * Emptying the snapshot makes the next getFragment see a change and rebuild Fragment07, unless
     * list1 is also empty: then both sizes are 0, containsAll is true, and the old instance stays.
     */
    public void chongzhi() {
        fragmentList.clear();
    }

    /**
     * 初始化默认筛选数据
     */
    private void initDefault() {
        // A new list on every call, so the three sort labels always sit at indices 0, 1 and 2;
        // they are appended to typelist, which the click handler has just emptied.
        defaultList = new ArrayList<>();
        defaultList.add("最新发布");
        defaultList.add("价格低到高");
        defaultList.add("价格高到低");
        typelist.addAll(defaultList);
    }

    /**
     * 车辆品牌数据
     */
    private void getHotBrand() {
        // Fetches only while the cache is empty; otherwise the cached names go straight into
        // typelist and the adapter is told to redraw.
        if (hotBrandList.size() == 0) {
            dialog.show();
            OkHttpUtils
                    .post()
                    .url("http://www.carsource.example/appHome.do")
                    .addParams("serviceName", "brandSeriesApp")
                    .addParams("method", "queryHotBrand")
                    .addParams("platform", "Android")
                    .addParams("appFlag", "1")
                    .addParams("deviceIdentify", SpUtils.getString(getContext(), "imei"))
                    .addParams("userId", SpUtils.getString(getContext(), "id"))
                    .addParams("value", "e30=")
                    .build()
                    .connTimeOut(5000)
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            Toast.makeText(getContext(), "联网失败,请检查网络", Toast.LENGTH_SHORT).show();
                            dialog.close();
                        }

                        @Override
                        public void onResponse(String response) {
                            dialog.close();
                            String s = BASE64Util.getFromBase64(response);
                            Log.e("TAG", "onResponse: " + s);
                            if (s.contains("off_line")) {
                                showTip();
                            }
                            HotBrandBean hb = JSON.parseObject(s, HotBrandBean.class);
                            //遍历集合存入数据
                            if (hb.getResultCode().equals("success")) {
                                List<HotBrandBean.ResultBean> result = hb.getResult();
                                for (int i = 0; i < result.size(); i++) {
                                    // Keeps at most 9 names: e.g. 20 results give 9, and
                                    // MyRecAdapter turns the ninth one (position 8) into the
                                    // "more" entry.
                                    if (i < 9) {
                                        String name = result.get(i).getName();
                                        hotBrandList.add(name);
                                    } else {
                                        break;
                                    }
                                }
                                // Going through handler refreshes whichever myrecAdapter is
                                // current when the message is handled.
                                if (hotBrandList.size() != 0) {
                                    typelist.addAll(hotBrandList);
                                    handler.sendEmptyMessage(HOTBRAND);

                                }
                            } else {
                                dialog.close();
                                ToastUtil.showMessage(activity, hb.getResultMsg());
                            }
                        }
                    });
        } else {
            typelist.addAll(hotBrandList);
            myrecAdapter.notifyDataSetChanged();
        }

    }

    /**
     * 车辆车型数据
     */

    public void getCarLevelData() {
        // Same cache rule as getHotBrand, but every returned level is kept, with no limit and no
        // "more" entry.
        if (carLevelList.size() == 0) {
            dialog.show();
            OkHttpUtils
                    .post()
                    .url("http://www.carsource.example/appHome.do")
                    .addParams("serviceName", "carLevelApp")
                    .addParams("method", "queryCarLevel")//获取车型
                    .addParams("platform", "Android")
                    .addParams("appFlag", "1")
                    .addParams("deviceIdentify", SpUtils.getString(activity, "imei"))
                    .addParams("userId", SpUtils.getString(activity, "id"))
                    .addParams("value", "e30=")
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            ToastUtil.showMessage(activity, "联网失败，请检查网络");
                            dialog.close();
                        }

                        @Override
                        public void onResponse(String response) {
                            String s = BASE64Util.getFromBase64(response);
                            // This callback does not close the dialog up front, so the off-line
                            // path closes it here; the later else-if keeps the failure toast from
                            // also showing for an off-line reply.
                            if (s.contains("off_line")) {
                                dialog.close();
                                showTip();
                            }
                            CarLevelBean cl = JSON.parseObject(s, CarLevelBean.class);
                            if (s.contains("success")) {
                                dialog.close();
                                List<CarLevelBean.ResultBean> result = cl.getResult();
                                for (CarLevelBean.ResultBean rb : result) {
                                    carLevelList.add(rb.getName());
                                }
                                if (carLevelList.size() != 0) {
                                    typelist.addAll(carLevelList);
                                    Message message = handler.obtainMessage();
                                    message.what = CARLEVEL;
                                    handler.sendMessage(message);
                                } else {
                                    dialog.close();
                                    ToastUtil.showMessage(activity, cl.getResultMsg());
                                }
                            } else if (!s.contains("off_line")) {
                                dialog.close();
                                ToastUtil.showMessage(activity, cl.getResultMsg());
                            }
                        }
                    });
        } else {
            typelist.addAll(carLevelList);
            myrecAdapter.notifyDataSetChanged();

        }
    }

    /**
     * 根据城市
     */
    private void getCityData() {
        // Same cache rule as getHotBrand, with a 5 second connect timeout.
        if (cityList.size() == 0) {
            dialog.show();
            OkHttpUtils
                    .post()
                    .url("http://www.carsource.example/appHome.do")
                    .addParams("serviceName", "cityApp")//获取所有城市
                    .addParams("method", "getAllCity")//getAllCity   获取所有城市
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
                            ToastUtil.showMessage(activity, "联网失败，请重新连接网络");

                        }

                        @Override
                        public void onResponse(String response) {
                            dialog.close();
                            // An empty body is ignored; the dialog is already closed by then.
                            if (!TextUtils.isEmpty(response)) {
                                String s = BASE64Util.getFromBase64(response);
                                if (s.contains("off_line")) {
                                    showTip();
                                }
                                if (s.contains("success")) {
                                    try {
                                        CityBean cityBean = new Gson().fromJson(s, CityBean.class);
                                        List<CityBean.ResultBean> result = cityBean.getResult();
                                        for (int i = 0; i < result.size(); i++) {
                                            // Collects up to 9 names and skips any longer than 3
                                            // characters, e.g. if the second result has 4
                                            // characters, the tenth result can still be taken.
                                            if (cityList.size() < 9) {
                                                String name = result.get(i).getName();
                                                if (name.length() <= 3) {
                                                    cityList.add(name);
                                                }
                                            } else {
                                                break;
                                            }
                                        }
                                        if (cityList.size() != 0) {
                                            typelist.addAll(cityList);
                                            handler.sendEmptyMessage(CITY);
                                        }
                                    } catch (Exception e) {
                                        dialog.close();
                                    }
                                }
                            }
                        }
                    });
        } else {
            typelist.addAll(cityList);
            myrecAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 筛选条件
     */

    private void getTypeDate() {
        // Empties typelist so each popup shows only the list its tab is about to add.
        if (typelist == null || typelist.size() == 0) {

        } else {
            typelist.clear();//list集合清空
        }
    }

    /**
     * Set by onViewClicked; only the car-level value 3 changes the popup's outside-touch setting.
     */
    private int chooseType = -1;

    /**
     * Builds a new full-width popup with a fresh MyRecAdapter over typelist on every call: one
     * column for the sort list, three for the others. It is anchored below the sort bar.
     */
    private void showTypeWindow(int type) {
        int num;
        if (type == 0) {//默认
            num = 1;
        } else {
            num = 3;
        }
        int width;
        width = activity.getResources().getDisplayMetrics().widthPixels;
        View view = LayoutInflater.from(activity).inflate(R.layout.typewindowview, null);
        pw = new PopupWindow(view, width, ViewGroup.LayoutParams.WRAP_CONTENT);
        RecyclerView rv = (RecyclerView) view.findViewById(R.id.wd_ry);//类型
        myrecAdapter = new MyRecAdapter(type);
        rv.setAdapter(myrecAdapter);

        rv.setLayoutManager(new GridLayoutManager(activity, num));
        TextView tv = (TextView) view.findViewById(R.id.wd_tv);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removing before adding keeps each level from appearing twice: chips [City, SUV]
                // with toggles [SUV, MPV] become [City, SUV, MPV]. The same swap runs when another
                // popup's confirm text is tapped, using the last toggled set.
                list1.removeAll(carLevelList);
                list1.addAll(chooseCarLevel);
                mAdapter.notifyDataSetChanged();
                pw.dismiss();
            }
        });
        pw.setTouchable(true);//可触摸
        pw.setFocusable(true);//可以聚焦
        pw.showAsDropDown(ll_type);//显示在排序容器下方
        // Outside touch is turned off only for the car-level popup, where several items are
        // toggled before confirming.
        if (chooseType == 3) {
            pw.setOutsideTouchable(false);
        } else {
            pw.setOutsideTouchable(true);
        }
    }

    /**
     * Draws typelist as tappable labels. Every layout and click decision reads the fragment's
     * type1, and the click handlers write picks into list1 and the pick fields.
     */
    public class MyRecAdapter extends RecyclerView.Adapter<MyRecAdapter.ViewHolder> {
        public MyRecAdapter(int type) {
        }

        @Override
        public MyRecAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = null;
            // Sort rows use type_long_item and all other popups use type_rcy_item; both layouts
            // must contain item_tv.
            if (type1 != 0) {
                view = LayoutInflater.from(activity).inflate(R.layout.type_rcy_item, null);
            } else {
                view = LayoutInflater.from(activity).inflate(R.layout.type_long_item, null);
            }
            ViewHolder holder = new ViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(MyRecAdapter.ViewHolder holder, final int position) {
            holder.tv.setText(typelist.get(position));
            final TextView tv = holder.tv;
            //默认
            if (type1 == 0) {
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String s = String.valueOf(position);
                        defultName = defaultList.get(position);
                        if (!list1.contains(defultName)) {
                            list1.removeAll(defaultList);
                            list1.add(defultName);
                            mAdapter.notifyDataSetChanged();
                        }
                        pw.dismiss();
                    }
                });
            }
            //车型
            else if (type1 != 1 && type1 != 2) {
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (v.isSelected()) {
                            v.setSelected(false);
                            TextView tv = (TextView) v;
                            tv.setTextColor(ContextCompat.getColor(activity, R.color.black));
                            chooseCarLevel.remove(typelist.get(position));
                        } else {
                            v.setSelected(true);
                            TextView tv = (TextView) v;
                            tv.setTextColor(ContextCompat.getColor(activity, R.color.red));
                            chooseCarLevel.add(typelist.get(position));
                        }
                    }
                });
            } else if (type1 == 1 || type1 == 2) {//城市或品牌
                // With 9 or more items, position 8 becomes a "more" link that opens the full city
                // or brand picker with request code 12 or 11, which onActivityResult handles.
                if (getItemCount() >= 8) {
                    if (position == 8) {
                        tv.setText("更多");
                        tv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (type1 == 1) {//城市
                                    pw.dismiss();
                                    Intent intent = new Intent(activity, SelectCityActivity.class);
                                    startActivityForResult(intent, 12);
                                } else {//品牌
                                    pw.dismiss();
                                    Intent intent = new Intent(activity, SelectCarModelActivity.class);
                                    startActivityForResult(intent, 11);
                                }

                            }
                        });
                    }else {
                        if (type1 == 1){
                            tv.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // cityList is read at the tapped position, which matches
                                    // typelist because the city popup copied cityList in
                                    // unchanged. The old city chip is removed before the new name
                                    // replaces it.
                                    String s = cityList.get(position);
                                    if (!TextUtils.isEmpty(cityName)) {
                                        list1.remove(cityName);
                                    }
                                    cityName = s;
                                    if (!TextUtils.isEmpty(prvinceName)) {
                                        prvinceName = null;
                                    }
                                    if (!list1.contains(cityName)) {
                                        list1.removeAll(cityList);
                                        list1.add(cityName);
                                        mAdapter.notifyDataSetChanged();
                                    }
                                    pw.dismiss();
                                }
                            });
                        }else {
                            tv.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // When the fragment was opened with type "2", a brand tap also
                                    // removes the preset str chip.
                                    if ("2".equals(type)&&list1.contains(str)) {
                                        list1.remove(str);
                                    }

                                    if (!TextUtils.isEmpty(carName)) {
                                        list1.remove(carName);
                                    }

                                    if (!TextUtils.isEmpty(pinPaiCarMame)) {
                                        pinPaiCarMame =null;
                                    }
                                    // hotBrandList is indexed by the tapped position for the same
                                    // reason as cityList above.
                                    String s = hotBrandList.get(position);
                                    carName = s;
                                    if (!list1.contains(carName)) {
                                        list1.removeAll(hotBrandList);
                                        list1.add(s);
                                        mAdapter.notifyDataSetChanged();
                                    }
                                    pw.dismiss();
                                }
                            });
                        }
                    }
                } else {
                    // Below 9 items no "more" entry is made. These taps pick a city or brand as
                    // above, but they do not remove the previous cityName or carName chip first.
                    if (type1 == 1){
                        tv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String s = cityList.get(position);
                                cityName = s;
                                if (!TextUtils.isEmpty(prvinceName)) {
                                    prvinceName = null;
                                }
                                if (!list1.contains(cityName)) {
                                    list1.removeAll(cityList);
                                    list1.add(cityName);
                                    mAdapter.notifyDataSetChanged();
                                }
                                pw.dismiss();
                            }
                        });
                    }else {
                        tv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if ("2".equals(type)&&list1.contains(str)) {
                                    list1.remove(str);
                                }

                                if (!TextUtils.isEmpty(pinPaiCarMame)) {
                                    pinPaiCarMame =null;
                                }
                                String s = hotBrandList.get(position);
                                carName = s;
                                if (!list1.contains(carName)) {
                                    list1.removeAll(hotBrandList);
                                    list1.add(s);
                                    mAdapter.notifyDataSetChanged();
                                }
                                pw.dismiss();
                            }
                        });
                    }
                }
            }
        }

        @Override
        public int getItemCount() {
            // A null typelist counts as zero items.
            return typelist == null ? 0 : typelist.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView tv;

            public ViewHolder(View itemView) {
                super(itemView);
                tv = (TextView) itemView.findViewById(R.id.item_tv);
            }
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
        // Nulls the injected views; a late initData reply then sees lv as null and returns early.
        ButterKnife.reset(this);
    }

    /**
     * 已选条件的适配器
     */
    class MAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return list1 == null ? 0 : list1.size();
        }

        @Override
        public Object getItem(int position) {
            return list1.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder vh;
            // Rows are reused through the holder stored in the view's tag.
            if (convertView == null) {
                convertView = View.inflate(getActivity(), R.layout.item_gv, null);
                vh = new ViewHolder(convertView);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }
            vh.tv.setText(list1.get(position));
            vh.iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removing by index shifts every later chip down one, so the adapter is
                    // notified at once and the rows rebind with their new positions.
                    list1.remove(position);//删除该条件
                    mAdapter.notifyDataSetChanged();
                }
            });
            return convertView;
        }

        class ViewHolder {
            @InjectView(R.id.iv)
            ImageView iv;
            @InjectView(R.id.tv)
            TextView tv;

            ViewHolder(View view) {
                ButterKnife.inject(this, view);
            }
        }
    }

    /**
     * 初始化list里面的数据到筛选页面
     */
    private void getChooseType() {

    }


    /**
     * Renders list as car rows: the brand and series joined as one text, mileage and price with
     * unit suffixes, and a year and time cut from the date values.
     */
    class MyAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return list == null ? 0 : list.size();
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
            ViewHolder vh;
            if (convertView == null) {
                convertView = View.inflate(getActivity(), R.layout.item_item_car_source, null);
                vh = new ViewHolder(convertView);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }
            vh.tvCheXing.setText(list.get(position).getBrand() + list.get(position).getSeries());
            vh.tvMileage.setText(list.get(position).getMileage() + "万公里");
            vh.tvPrice.setText(list.get(position).getPrice() + "万元");
            // Takes characters 0-3 of the factory date as the year and characters 0-9 of the add
            // time, so both values must start with the year; shorter strings throw
            // StringIndexOutOfBoundsException.
            vh.tvYear.setText(list.get(position).getChuChangTime().toString().substring(0, 4) + "年");
            vh.tvTime.setText(list.get(position).getAddTime().toString().substring(0, 10));
            String isPayBond = "" + list.get(position).getIsPayBond();
            // The iv_jin image shows only when isPayBond prints as "0"; the "" + conversion turns
            // a null into "null", which hides it.
            if ("0".equals(isPayBond)) {
                vh.ivJin.setVisibility(View.VISIBLE);
            } else {
                vh.ivJin.setVisibility(View.GONE);

            }
            return convertView;
        }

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
            @InjectView(R.id.tv_price)
            TextView tvPrice;
            @InjectView(R.id.tv_time)
            TextView tvTime;

            ViewHolder(View view) {
                ButterKnife.inject(this, view);
            }
        }
    }

    /**
     * Handles the full pickers opened from the "more" entry, with 11 for brand or series and 12
     * for city; cancelled results and other codes are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 11://选择品牌
                    if (!TextUtils.isEmpty(type)) {
                        // With type "3" the preset str counts as the current pick, so a new choice
                        // replaces its chip.
                        if ("3".equals(type)) {
                            carName=str;
                        }
                    }
                    // A series of "-1" means only a brand was chosen, so carName and pinPaiCarMame
                    // both take the brand. Otherwise carName is the series and pinPaiCarMame its
                    // brand, e.g. brand B with series S gives chip S and sends B as the brand.
                    // Picking the same name again changes nothing.
                    if ("-1".equals(data.getStringExtra("series"))) {
                        if (TextUtils.isEmpty(carName)) {//还没有选择车系
                            carName = data.getStringExtra("brand");
                            pinPaiCarMame = carName;
                            list1.add(carName);
                            mAdapter.notifyDataSetChanged();
                        } else {
                            if (!carName.equals(data.getStringExtra("brand"))) {
                                list1.remove(carName);
                                carName = data.getStringExtra("brand");
                                pinPaiCarMame = carName;
                                list1.add(carName);
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                    } else {
                        if (TextUtils.isEmpty(carName)) {//还没有选择车系
                            carName = data.getStringExtra("series");
                            pinPaiCarMame = data.getStringExtra("brand");
                            list1.add(carName);
                            mAdapter.notifyDataSetChanged();
                        } else {
                            if (!carName.equals(data.getStringExtra("series"))) {
                                list1.remove(carName);
                                pinPaiCarMame = data.getStringExtra("brand");
                                carName = data.getStringExtra("series");
                                list1.add(carName);
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                    break;
                case 12://选择城市
                    // With no city chip the returned city is added; otherwise a different city
                    // replaces the old chip and the province is updated. Returning the same city
                    // again changes nothing.
                    if (TextUtils.isEmpty(cityName)) {
                        cityName = data.getStringExtra("city");
                        list1.add(cityName);
                        prvinceName = data.getStringExtra("province");
                        mAdapter.notifyDataSetChanged();
                    } else {
                        if (!cityName.equals(data.getStringExtra("city"))) {
                            list1.remove(cityName);
                            cityName = data.getStringExtra("city");
                            prvinceName = data.getStringExtra("province");
                            list1.add(cityName);
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                    break;
            }
        }
    }
    /**
     * 下线通知弹出框提示用户下线
     */
    public void showTip() {
        // Clears the stored login before the dialog appears, so the account is logged out even if
        // the dialog is never answered.
        SpUtils.saveString(getActivity(), "username", null);
        SpUtils.saveString(getActivity(), "id", null);
        SpUtils.saveString(getActivity(), "pwd", null);
        SpUtils.saveBoolean(getActivity(), "islogin", false);
        android.app.AlertDialog.Builder dialogBuilder = new android.app.AlertDialog.Builder(getActivity());
        dialogBuilder.setTitle("下线通知");
        dialogBuilder.setMessage("您的账户在另一个设备登录,如非本人操作，则密码可能已泄露，为了您的账号安全，请尽快修改密码");
        // Not cancelable, so the button is the only way to dismiss it.
        dialogBuilder.setCancelable(false);
        dialogBuilder.setPositiveButton("重新登录", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Finishes all tracked activities, disconnects and logs out of RongIM, clears its
                // conversations and the shared preferences, then starts LoginActivity in a new
                // task and finishes the host activity.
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
                //清除SharedPreference中的数据
                DataCleanManager.cleanSharedPreference(getActivity());
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                getActivity().finish();
            }
        });
        android.app.AlertDialog alertDialog = dialogBuilder.create();
        alertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
        alertDialog.show();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        ButterKnife.reset(this);
    }

}
