/*
 * Lets the user pick a car in three steps from cached CarModelTable rows and hands the picks back
 * through setResult. The first list shows level 0 rows grouped under letter headers, the second
 * shows level 1 rows whose fkid is the chosen first-list ids, and the third shows level 2 rows
 * under the chosen second-list ids. For each level a count is fetched from the server and compared
 * with the local count; only on a mismatch is the full list downloaded and the table reconciled by
 * ids through LitePal before the list is reloaded. intRankList inserts the letter headers into
 * carList and records their positions, which the letter bar uses to scroll. One loading dialog is
 * shown around the requests and closed in their callbacks.
 */
package ixdafen.lingxiu.com.ixdafen.view.activity;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import ixdafen.lingxiu.com.ixdafen.R;
import ixdafen.lingxiu.com.ixdafen.bean.CarModelTable;
import ixdafen.lingxiu.com.ixdafen.bean.CarNumBean;
import ixdafen.lingxiu.com.ixdafen.bean.SelectCarBrandBean;
import ixdafen.lingxiu.com.ixdafen.utils.BASE64Util;
import ixdafen.lingxiu.com.ixdafen.utils.SpUtils;
import ixdafen.lingxiu.com.ixdafen.view.BaseActivity;
import ixdafen.lingxiu.com.ixdafen.widgets.BrandLetterView;
import ixdafen.lingxiu.com.ixdafen.widgets.LoadingDialog;

import okhttp3.Call;

import org.json.JSONException;
import org.litepal.crud.DataSupport;
import org.litepal.crud.callback.SaveCallback;
import org.litepal.tablemanager.Connector;

/**
 * 选择汽车品牌
 */
public class SelectCarModelActivity extends BaseActivity {

    /**
     * These fields are filled by SelectCarModelActivity$$ViewInjector when onCreate calls
     * ButterKnife.inject. listView_express is the first list, lvModel the second inside llSecend,
     * and lv_third_model the third inside ll_third.
     */
    @InjectView(R.id.iv_back)
    ImageView ivBack;
    @InjectView(R.id.tv_title)
    TextView tvTitle;
    @InjectView(R.id.tv_secend_close)
    TextView tv_secend_close;
    @InjectView(R.id.listView_express)
    ListView listView_express;
    @InjectView(R.id.letterView)
    BrandLetterView letterView;
    @InjectView(R.id.lv_model)
    ListView lvModel;
    @InjectView(R.id.ll_secend)
    LinearLayout llSecend;
    @InjectView(R.id.fl_brand)
    FrameLayout flBrand;
    /**
     * Large letter overlay shown while letterView is touched; onClickUp hides it again.
     */
    @InjectView(R.id.tv_zifu)
    TextView tv_zifu;
    @InjectView(R.id.ll_third)
    LinearLayout ll_third;
    @InjectView(R.id.tv_third_close)
    TextView tv_third_close;
    @InjectView(R.id.lv_third_model)
    ListView lv_third_model;
    /**
     * Adapter of listView_express over carList. cxAdapter and thirdAdapter do the same for
     * zhiCarList and thirdList, and each is notified after its list changes.
     */
    private MyPinpaiAdapter pingPaiAdapter;
    /**
     * The 26 letters A to Z in order; intRankList relies on index i here matching index i of
     * countList.
     */
    private String[] Pin = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
    private List<String> PinList;
    private List<Integer> IndexList;
    private List<String> allPinpaiList;
    private List<String> allCXlist;
    /**
     * Level 0 rows sorted by initials, plus one header row per letter in use (ids "-1", name the
     * letter) inserted by intRankList. listView_express has no header view, so click positions
     * index this list directly.
     */
    private List<CarModelTable> carList = new ArrayList<>();
    /**
     * Scratch id lists for the second-level diff in initGetCheXi; they are created in initdata and
     * cleared before each diff.
     */
    private List<String> dataList, resultList;
    /**
     * Level 1 rows whose fkid equals the ids of the last clicked first-list row.
     */
    private List<CarModelTable> zhiCarList = new ArrayList<>();
    /**
     * Level 2 rows whose fkid equals zcId, the ids of the chosen second-list row.
     */
    private List<CarModelTable> thirdList = new ArrayList<>();
    private MyCXAdapter cxAdapter;
    /**
     * One dialog shared by all requests of the screen. It is shown before a request and closed in
     * its callbacks, so overlapping requests share it.
     */
    private LoadingDialog ppdialog;
    private MyCXAdapter mCXAdapter;
    private MyPinpaiAdapter mPinpaiAdapter;
    private MyThirdAdapter thirdAdapter;
    /**
     * Name of the clicked first-list row, returned as the "brand" extra when a third-list row is
     * picked.
     */
    private String brand;
    private String kuanshi;
    /**
     * Server count of level 1 rows for the clicked first-list row. It is taken from carNumBean and
     * compared with the local count to set NotChange.
     */
    private int zhiCarCount = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_select_car_model);
        ButterKnife.inject(this);
        PinList = new ArrayList<>();
        IndexList = new ArrayList<>();
        // Without extras, isNoHeader keeps its default false, so both lower lists get a header
        // row.
        if (getIntent().getExtras() != null) {
            isNoHeader = getIntent().getBooleanExtra("isNoHeader", false);
        }
        ppdialog = new LoadingDialog(this, "正在加载中...");
        // The base onCreate runs last, after the layout is injected, isNoHeader is read and
        // ppdialog is built. initView reads isNoHeader and initdata shows ppdialog.
        super.onCreate(savedInstanceState);
    }


    /**
     * Titles the screen, hides the second panel and attaches the three adapters. Unless
     * isNoHeader, each lower list gets a tappable header that ends the screen with a partial pick,
     * which moves every item of those lists one position down.
     */
    @Override
    protected void initView() {
        tvTitle.setText("选择品牌");
        llSecend.setVisibility(View.GONE);
        pingPaiAdapter = new MyPinpaiAdapter();
        listView_express.setAdapter(pingPaiAdapter);
        cxAdapter = new MyCXAdapter();
        lvModel.setAdapter(cxAdapter);
        if (!isNoHeader) {
            // Each header inflates carmodel_header without a parent, and its lv_header text view
            // receives the click listener.
            View view = LayoutInflater.from(activity).inflate(R.layout.carmodel_header, null);
            lvModel.addHeaderView(view);
            TextView tv = (TextView) view.findViewById(R.id.lv_header);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Second-list header: returns the name at PingPaiLocation, set by the
                    // first-list click that opened this panel, with "-1" for series and models so
                    // no lower level is chosen.
                    SelectCarModelActivity.this.setResult(RESULT_OK, new Intent().putExtra("brand", carList.get(PingPaiLocation).getName()).
                            putExtra("series", "-1").putExtra("models", "-1"));
                    finish();
                }
            });
            View view1 = LayoutInflater.from(activity).inflate(R.layout.carmodel_header, null);
            TextView tv1 = (TextView) view1.findViewById(R.id.lv_header);
            // Third-list header, labelled as any model: returns the chosen first-list name and the
            // current series, with models "-1".
            tv1.setText("不限车型");
            tv1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SelectCarModelActivity.this.setResult(RESULT_OK, new Intent().putExtra("brand", carList.get(PingPaiLocation).getName()).
                            putExtra("series", series).putExtra("models", "-1"));
                    finish();
                }
            });
            lv_third_model.addHeaderView(view1);
        }
        thirdAdapter = new MyThirdAdapter();
        lv_third_model.setAdapter(thirdAdapter);
    }

    /**
     * Asks the server for the count of level 0 rows (flag "0") and picks a load path. If the
     * CarModelTable table exists, initQueryData compares the counts; otherwise initCreatData
     * downloads everything. The JSONException catch covers only building the request value.
     */
    @Override
    protected void initdata() {
        // dataList and resultList must exist before initGetCheXi runs a diff; onDestroy clears
        // them as well.
        dataList = new ArrayList<>();
        resultList = new ArrayList<>();
        try {
            // Shown here and closed either in the callbacks or in the load path the reply chooses.
            ppdialog.show();
            // The value parameter is the Base64 of a small JSON object. deviceIdentify and userId
            // come from values stored under "imei" and "id" through SpUtils, and the connection
            // timeout is 5000 ms.
            OkHttpUtils
                    .post()
                    .url("http://api.carapp.example/appHome.do")
                    .addParams("serviceName", "brandSeriesApp")
                    .addParams("method", "queryBrandSeriesNum")
                    .addParams("platform", "Android")
                    .addParams("appFlag", "1")
                    .addParams("deviceIdentify", SpUtils.getString(activity, "imei"))
                    .addParams("userId", SpUtils.getString(activity, "id"))
                    .addParams("value", BASE64Util.getBase64(new org.json.JSONObject().put("flag", "0").toString()))
                    .build().connTimeOut(5000)
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            ppdialog.close();
                            showToast("联网失败，请检查网络");
                        }

                        @Override
                        public void onResponse(String response) {
                            // Replies are Base64 text, so success and off_line are searched for in
                            // the decoded JSON string rather than read from fields.
                            String fromBase64 = BASE64Util.getFromBase64(response);
                            com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(fromBase64);
                            // This check does not return, so the success test below still runs on
                            // the same text.
                            if (fromBase64.contains("off_line")) {
                                ppdialog.close();
                                showTip();
                            }
                            if (fromBase64.contains("success")) {
                                // result is the server's count of level 0 rows, compared later
                                // with the cached count.
                                int carNum = jsonObject.getIntValue("result");
                                SQLiteDatabase database = Connector.getDatabase();
                                try {
                                    // Counts tables named CarModelTable in sqlite_master; 0 means
                                    // nothing is cached yet and leads to a full download.
                                    Cursor cursor = database.rawQuery("SELECT COUNT(*) FROM sqlite_master where type='table' and name='CarModelTable'", null);
                                    int tableCount = cursor.moveToFirst() ? cursor.getInt(0) : 0;
                                    cursor.close();
                                    if (tableCount > 0) {
                                        initQueryData(carNum);
                                    } else {
                                        initCreatData();
                                    }
                                } catch (SQLiteException e) {
                                    initCreatData();
                                }
                            } else {
                                // Any reply without the success marker shows the server's
                                // resultMsg.
                                showToast(jsonObject.getString("resultMsg"));
                                ppdialog.close();
                            }
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 第一次已经添加的处理方式
     */
    private void initQueryData(final int num) {
        // Reads only name, fkid and ids of level 0 rows, sorted by initials. If their number
        // equals num, the cache is shown; otherwise initUpDatePingpai reconciles it. Example:
        // server 120 and local 118 take the update path.
        List<CarModelTable> list = DataSupport.select("name", "fkid", "ids").where("level = ?", "0").order("initials").find(CarModelTable.class);
        if (list.size() == num) {
            carList.addAll(list);
            // intRankList and the adapter refresh are posted with runOnUiThread because adapters
            // must be notified on the UI thread and this method runs inside a network callback.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    intRankList();
                    ppdialog.close();
                    pingPaiAdapter.notifyDataSetChanged();
                }
            });
        } else {
            initUpDatePingpai(num);
        }

    }

    /**
     * Downloads the full level 0 list and reconciles the table by ids. Local ids absent from the
     * reply are deleted, reply ids absent locally are saved, and then carList is reloaded from the
     * table.
     */
    private void initUpDatePingpai(int num) {
        OkHttpUtils.post()
                .url("http://api.carapp.example/appHome.do")
                .addParams("serviceName", "brandSeriesApp")
                .addParams("method", "queryBrandSeries")
                .addParams("platform", "Android")
                .addParams("appFlag", "1")
                .addParams("deviceIdentify", SpUtils.getString(activity, "imei"))
                .addParams("userId", SpUtils.getString(activity, "id"))
                .addParams("value", "e30=")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        showToast("联网失败，请检查网络");
                        ppdialog.close();
                    }

                    @Override
                    public void onResponse(String response) {
                        String fromBase64 = BASE64Util.getFromBase64(response);
                        SelectCarBrandBean scb = JSON.parseObject(fromBase64, SelectCarBrandBean.class);
                        if (fromBase64.contains("off_line")) {
                            ppdialog.close();
                            showTip();
                        }
                        if (fromBase64.contains("success")) {
                            List<SelectCarBrandBean.ResultBean> result = scb.getResult();
                            // carList is emptied first so that it ends up holding only rows
                            // reloaded from the table.
                            carList.clear();
                            List<CarModelTable> carlist = DataSupport.where("level = ?", "0").find(CarModelTable.class);
                            List<String> resultList = new ArrayList<>();
                            List<String> carIdList = new ArrayList<>();
                            // Empty ids are left out on both sides, so such rows take no part in
                            // the diff.
                            for (int i = 0; i < result.size(); i++) {
                                String ids = result.get(i).getId();
                                if (!TextUtils.isEmpty(ids)) {
                                    resultList.add(ids);
                                }
                            }

                            for (int i = 0; i < carlist.size(); i++) {
                                String ids = carlist.get(i).getIds();
                                if (!TextUtils.isEmpty(ids)) {
                                    carIdList.add(ids);
                                }
                            }
                            // Stale ids are local minus server. Example: local {1,2,3} and reply
                            // {2,3,4} give {1}, which is deleted with ids = ?.
                            List<String> staleIdList = new ArrayList<>(carIdList);
                            staleIdList.removeAll(resultList);
                            if (!staleIdList.isEmpty()) {
                                int num = staleIdList.size();
                                for (int i = 0; i < num; i++) {
                                    DataSupport.deleteAll(CarModelTable.class, "ids = ?", staleIdList.get(i));
                                }
                            }
                            // containsAll is false only when the reply has ids not stored locally.
                            // removeAll then keeps just those, so the example leaves {4}.
                            if (!carIdList.containsAll(resultList)) {
                                resultList.removeAll(carIdList);
                                int num = resultList.size();
                                int num1 = result.size();
                                for (int i = 0; i < num; i++) {
                                    String ids = resultList.get(i);
                                    // For each new id the reply is scanned for its entry, whose
                                    // fields are copied into a new row and saved; break stops at
                                    // the first entry with that id.
                                    for (int j = 0; j < num1; j++) {
                                        if (ids.equals(result.get(j).getId())) {
                                            SelectCarBrandBean.ResultBean sb = result.get(j);
                                            CarModelTable ct = new CarModelTable();
                                            ct.setAddTime(sb.getAddTime());
                                            ct.setFkid(sb.getFkid());
                                            ct.setIds(sb.getId());
                                            ct.setInitials(sb.getInitials());
                                            ct.setIsHot(sb.getIsHot());
                                            ct.setIsParent(sb.getIsParent());
                                            ct.setLevel(sb.getLevel());
                                            ct.setLogo(sb.getLogo());
                                            ct.setName(sb.getName());
                                            ct.setSort(sb.getSort());
                                            ct.setBrandSeriesList(sb.getBrandSeriesList());
                                            ct.save();
                                            break;
                                        }
                                    }
                                }

                            }
                            carList.clear();
                            // Reloaded with all columns and sorted by initials, as intRankList
                            // requires for placing the letter headers.
                            List<CarModelTable> list = DataSupport.where("level = ?", "0").order("initials").find(CarModelTable.class);
                            carList.addAll(list);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    intRankList();
                                    ppdialog.close();
                                    pingPaiAdapter.notifyDataSetChanged();
                                }
                            });

                        } else {
                            showToast(scb.getResultMsg());
                            ppdialog.close();
                        }
                    }
                });

    }

    /**
     * 第一次加载数据处理方式
     */
    private void initCreatData() {
        // Downloads every level 0 row and builds carList from it. This path is also reached when
        // the table lookup in initdata fails.
        ppdialog.show();
        OkHttpUtils.post()
                .url("http://api.carapp.example/appHome.do")
                .addParams("serviceName", "brandSeriesApp")
                .addParams("method", "queryBrandSeries")
                .addParams("platform", "Android")
                .addParams("appFlag", "1")
                .addParams("deviceIdentify", SpUtils.getString(activity, "imei"))
                .addParams("userId", SpUtils.getString(activity, "id"))
                .addParams("value", "e30=")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        ppdialog.close();
                        showToast("联网失败，请检查网络");
                    }

                    @Override
                    public void onResponse(String response) {
                        // The dialog is closed as soon as a reply arrives, before the batch save
                        // below finishes.
                        ppdialog.close();
                        String fromBase64 = BASE64Util.getFromBase64(response);
                        SelectCarBrandBean scb = JSON.parseObject(fromBase64, SelectCarBrandBean.class);
                        if (fromBase64.contains("off_line")) {
                            ppdialog.close();
                            showTip();
                        }
                        if (fromBase64.contains("success")) {
                            List<SelectCarBrandBean.ResultBean> result = scb.getResult();
                            // Each reply entry becomes one CarModelTable with every field copied,
                            // appended to carList in reply order.
                            for (SelectCarBrandBean.ResultBean sb : result) {
                                CarModelTable ct = new CarModelTable();
                                ct.setAddTime(sb.getAddTime());
                                ct.setFkid(sb.getFkid());
                                ct.setIds(sb.getId());
                                ct.setInitials(sb.getInitials());
                                ct.setIsHot(sb.getIsHot());
                                ct.setIsParent(sb.getIsParent());
                                ct.setLevel(sb.getLevel());
                                ct.setLogo(sb.getLogo());
                                ct.setName(sb.getName());
                                ct.setSort(sb.getSort());
                                ct.setBrandSeriesList(sb.getBrandSeriesList());
                                carList.add(ct);
                            }
                            // Saved as one asynchronous batch. intRankList counts rows per letter
                            // from the table, so it waits for onFinish; the success flag is not
                            // checked.
                            DataSupport.saveAllAsync(carList).listen(new SaveCallback() {
                                @Override
                                public void onFinish(boolean success) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            intRankList();
                                            ppdialog.close();
                                            pingPaiAdapter.notifyDataSetChanged();
                                        }
                                    });
                                }
                            });
                        } else {
                            ppdialog.close();
                            showToast(scb.getResultMsg());
                        }
                    }
                });

    }

    /**
     * Rows per letter counted from the table, with index i for Pin[i]; built by intRankList.
     */
    private List<Integer> countList;
    /**
     * Parallel to indexList: entry k is a letter, and indexList entry k is the carList position of
     * its header row.
     */
    private List<String> locationList;
    /**
     * Letters with at least one level 0 row; the letter bar scrolls only for these.
     */
    private List<String> letterList;
    private List<Integer> indexList;

    /**
     * Inserts a header row (ids "-1", name the letter) before each letter group of carList, which
     * must already be sorted by initials and agree with the table counts. The A header goes to
     * position 0 whether or not A has rows. Each later header goes one past the previous group:
     * index += rows of the previous letter with rows + 1. Example: A 3, B 0, C 2 puts C at 0 + 3 +
     * 1 = 4, giving A a1 a2 a3 C c1 c2.
     */
    private void intRankList() {
        indexList = new ArrayList<>();
        CarModelTable ct1 = new CarModelTable();
        locationList = new ArrayList<>();
        ct1.setName(Pin[0]);
        ct1.setIds("-1");
        carList.add(0, ct1);
        int index = 0;
        indexList.add(index);
        int zore = 0;
        locationList.add(Pin[0]);
        countList = new ArrayList<>();
        letterList = new ArrayList<>();
        for (int i = 0; i < Pin.length; i++) {
            String qian = Pin[i];
            // Counts only level 0 rows whose initials equal the lowercase letter, the same rows
            // carList holds.
            int qian_count = DataSupport.where("level = ? and initials = ? ", "0", qian.toLowerCase()).count(CarModelTable.class);
            countList.add(qian_count);
            if (qian_count > 0) {
                letterList.add(Pin[i]);
            }
        }
        for (int i = 1; i < Pin.length; i++) {
            if (countList.get(i) > 0) {
                CarModelTable ct = new CarModelTable();
                ct.setName(Pin[i]);
                ct.setIds("-1");
                // zore is the last letter placed, starting at A, so a letter with no rows neither
                // gets a header nor shifts index.
                index = index + countList.get(zore) + 1;
                zore = i;
                carList.add(index, ct);
                indexList.add(index);
                locationList.add(Pin[i]);
            }
        }
    }

    /**
     * True when the local level 1 count for the clicked row equals zhiCarCount; initGetCheXi then
     * reads the table without a request.
     */
    private boolean NotChange = false;
    /**
     * True until a level 1 count request succeeds; after that, clicks reuse carNumBean.
     */
    private boolean isFrist = true;

    @Override
    protected void initListener() {
        listView_express.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Header rows carry ids "-1" and do nothing. Other rows store their position for
                // the second-list header, open the second panel, close the third and start loading
                // level 1 rows for ids.
                final String ids = carList.get(position).getIds();
                if (!"-1".equals(ids)) {
                    PingPaiLocation = position;
                    llSecend.setVisibility(View.VISIBLE);
                    inAnimation(llSecend);
                    if (ll_third.getVisibility() == View.VISIBLE) {
                        ll_third.setVisibility(View.GONE);
                    }
                    initCheXiNum(ids);
                    brand = carList.get(position).getName();
                }
            }
        });
        lvModel.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With header rows present, position 0 is the header, so item k of zhiCarList sits
                // at position k + 1; with isNoHeader the position is used as is.
                zcId = null;
                if (isNoHeader) {
                    series = zhiCarList.get(position).getName();
                    zcId = zhiCarList.get(position).getIds();
                } else {
                    series = zhiCarList.get(position - 1).getName();
                    zcId = zhiCarList.get(position - 1).getIds();
                }
                // series and zcId stay set for the third-list click and header. The third panel is
                // shown and animated even before its rows arrive.
                getThridCarNum(zcId);
                if (ll_third.getVisibility() == View.GONE) {
                    ll_third.setVisibility(View.VISIBLE);
                }
                inAnimation(ll_third);
            }
        });
        lv_third_model.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Returns brand, series, the second-list ids as carId and the picked model name,
                // using the same header offset as the second list.
                if (isNoHeader) {
                    setResult(RESULT_OK, new Intent().putExtra("brand", brand).putExtra("series", series).
                            putExtra("carId", zcId).putExtra("models", thirdList.get(position).getName()));
                } else {
                    setResult(RESULT_OK, new Intent().putExtra("brand", brand).putExtra("series", series).
                            putExtra("carId", zcId).putExtra("models", thirdList.get(position - 1).getName()));
                }
                finish();
            }
        });
        letterView.setOnLetterChangeListener(new BrandLetterView.OnLetterChangeListener() {
            @Override
            public void onLetterChange(int selectedIndex) {
                // The string holds one symbol before A to Z and '#' after, so selectedIndex 1 is A
                // and 26 is Z.
                char zhimu = "\u2606ABCDEFGHIJKLMNOPQRSTUVWXYZ#".charAt(selectedIndex);
                tv_zifu.setVisibility(View.VISIBLE);
                tv_zifu.setText(String.valueOf(zhimu));
                // Before any rows are loaded, the overlay still shows the letter, but no scrolling
                // is attempted.
                if (carList == null || carList.size() == 0) {
                    return;
                }
                String zhimu1 = String.valueOf(zhimu);
                // locationList.indexOf finds the letter's slot, and indexList gives its header
                // position. Example: with headers A at 0 and C at 4, touching C calls
                // setSelection(4).
                if (letterList.contains(zhimu1)) {
                    int index = locationList.indexOf(zhimu1);
                    if(index == -1){
                        index = 1;
                    }
                    listView_express.setSelection(indexList.get(index));
                }
            }

            @Override
            public void onClickUp() {
                tv_zifu.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Asks for the number of level 2 rows under id and passes it to showThirdCarModel. Unlike the
     * other replies, success is read from the exact resultCode field rather than searched for in
     * the text.
     */
    private void getThridCarNum(final String id) {
        ppdialog.show();
        try {
            OkHttpUtils
                    .post()
                    .url("http://api.carapp.example/appHome.do")
                    .addParams("serviceName", "brandSeriesApp")
                    .addParams("method", "queryBrandSeriesNumById")
                    .addParams("platform", "Android")
                    .addParams("appFlag", "1")
                    .addParams("deviceIdentify", SpUtils.getString(activity, "imei"))
                    .addParams("userId", SpUtils.getString(activity, "id"))
                    .addParams("value", BASE64Util.getBase64(new org.json.JSONObject().put("id", id).toString()))
                    .build().connTimeOut(5000)
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            ppdialog.close();
                            showToast("联网失败，请检测网络");
                        }

                        @Override
                        public void onResponse(String response) {
                            ppdialog.close();
                            String fromBase64 = BASE64Util.getFromBase64(response);
                            if (fromBase64.contains("off_line")) {
                                showTip();
                            }
                            com.alibaba.fastjson.JSONObject json = JSON.parseObject(fromBase64);
                            if ("success".equals(json.getString("resultCode"))) {
                                int thirdNum = json.getInteger("result");
                                showThirdCarModel(thirdNum, id);
                            } else {
                                showToast(json.getString("resultMsg"));
                            }
                        }
                    });
        } catch (JSONException e) {
            ppdialog.close();
            e.printStackTrace();
        }
    }

    /**
     * Shows level 2 rows whose fkid is id. If the local count equals thirdNum, the table is used.
     * Otherwise the full list for id is fetched, and the table is corrected in the direction of
     * the difference before thirdList is reloaded.
     */
    private void showThirdCarModel(final int thirdNum, final String id) {
        // Local level 2 rows under id are counted before any request is made.
        final int num = DataSupport.where("level =? and fkid=?", "2", id).count(CarModelTable.class);
        if (num == thirdNum) {
            if (thirdList.size() != 0) {
                thirdList.clear();
            }
            thirdList.addAll(DataSupport.where("level = ?and fkid = ?", "2", id).find(CarModelTable.class));
            thirdAdapter.notifyDataSetChanged();
        } else {
            try {
                OkHttpUtils
                        .post()
                        .url("http://api.carapp.example/appHome.do")
                        .addParams("serviceName", "brandSeriesApp")
                        .addParams("method", "queryBrandSeries")
                        .addParams("platform", "Android")
                        .addParams("appFlag", "1")
                        .addParams("deviceIdentify", SpUtils.getString(activity, "imei"))
                        .addParams("userId", SpUtils.getString(activity, "id"))
                        .addParams("value", BASE64Util.getBase64(new org.json.JSONObject().put("id", id).toString()))
                        .build().connTimeOut(5000)
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e) {
                                ppdialog.close();
                                showToast("联网失败，请检测网络");
                            }

                            @Override
                            public void onResponse(String response) {
                                ppdialog.close();
                                String fromBase64 = BASE64Util.getFromBase64(response);
                                SelectCarBrandBean scb = JSON.parseObject(fromBase64, SelectCarBrandBean.class);
                                if (fromBase64.contains("off_line")) {
                                    showTip();
                                }
                                if (fromBase64.contains("success")) {
                                    if (thirdList.size() != 0) {
                                        thirdList.clear();
                                    }
                                    // thirdList first holds the current local rows, which serve as
                                    // the local side of the diff.
                                    thirdList.addAll(DataSupport.where("level =? and fkid=?", "2", id).find(CarModelTable.class));
                                    List<SelectCarBrandBean.ResultBean> result = scb.getResult();
                                    List<CarModelTable> resultList = new ArrayList<>();
                                    // Reply entries become unsaved rows so they can be compared
                                    // with the local rows.
                                    for (int i = 0; i < result.size(); i++) {
                                        SelectCarBrandBean.ResultBean sb = result.get(i);
                                        CarModelTable ct = new CarModelTable();
                                        ct.setAddTime(sb.getAddTime());
                                        ct.setFkid(sb.getFkid());
                                        ct.setIds(sb.getId());
                                        ct.setInitials(sb.getInitials());
                                        ct.setIsHot(sb.getIsHot());
                                        ct.setIsParent(sb.getIsParent());
                                        ct.setLevel(sb.getLevel());
                                        ct.setLogo(sb.getLogo());
                                        ct.setName(sb.getName());
                                        ct.setSort(sb.getSort());
                                        ct.setBrandSeriesList(sb.getBrandSeriesList());
                                        resultList.add(ct);
                                    }
                                    // More local rows than reply rows: removeAll drops the local
                                    // rows equal to a reply row under CarModelTable.equals, and
                                    // the rest are deleted by ids. Example: local 5, reply 3.
                                    if (num > thirdNum) {
                                        thirdList.removeAll(resultList);
                                        for (int i = 0; i < thirdList.size(); i++) {
                                            DataSupport.deleteAll(CarModelTable.class, "ids =?", thirdList.get(i).getIds());
                                        }
                                        thirdList.clear();
                                        thirdList.addAll(DataSupport.where("level =? and fkid=?", "2", id).find(CarModelTable.class));
                                        thirdAdapter.notifyDataSetChanged();
                                    } else if (num < thirdNum) {
                                        // Fewer local rows than reply rows: the reply rows left
                                        // after removing those equal to local rows are saved, and
                                        // then the list is reloaded.
                                        resultList.removeAll(thirdList);
                                        for (int i = 0; i < resultList.size(); i++) {
                                            CarModelTable sb = resultList.get(i);
                                            sb.save();
                                        }
                                        if (thirdList.size() != 0) {
                                            thirdList.clear();
                                        }
                                        thirdList.addAll(DataSupport.where("level =? and fkid=?", "2", id).find(CarModelTable.class));
                                        thirdAdapter.notifyDataSetChanged();
                                    }

                                } else {
                                    showToast(scb.getResultMsg());
                                }
                            }
                        });
            } catch (JSONException e) {
                ppdialog.close();
                e.printStackTrace();
            }
        }
    }

    /**
     * Per-row level 1 counts from the flag "1" request, searched by id on each first-list click.
     */
    private CarNumBean carNumBean;

    /**
     * Decides whether the cached level 1 rows for ids are current, then calls initGetCheXi.
     * zhiCarCount is looked up in carNumBean and compared with the local count to set NotChange;
     * carNumBean is fetched only while isFrist is set.
     */
    private void initCheXiNum(final String ids) {
        ppdialog.show();
        // After the first successful fetch, the stored counts are reused with no request.
        if (!isFrist) {
            for (int i = 0; i < carNumBean.getResult().size(); i++) {
                if (carNumBean.getResult().get(i).getId().equals(ids)) {
                    zhiCarCount = carNumBean.getResult().get(i).getNum();
                    break;
                }
            }
            int count = DataSupport.where("level = ? and fkid  =  ?", "1", ids).count(CarModelTable.class);
            NotChange = (count == zhiCarCount ? true : false);
            initGetCheXi(ids);
        } else {
            try {
                // flag "1" asks for level 1 counts per row, which are matched by id in carNumBean.
                OkHttpUtils.post()
                        .url("http://api.carapp.example/appHome.do")
                        .addParams("serviceName", "brandSeriesApp")
                        .addParams("method", "queryBrandSeriesNum")
                        .addParams("platform", "Android")
                        .addParams("appFlag", "1")
                        .addParams("deviceIdentify", SpUtils.getString(activity, "imei"))
                        .addParams("userId", SpUtils.getString(activity, "id"))
                        .addParams("value", BASE64Util.getBase64(new org.json.JSONObject().put("flag", "1").toString()))
                        .build().connTimeOut(5000)
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e) {
                                ppdialog.close();
                                showToast("联网失败，请检查网络");
                                isFrist = true;

                            }

                            @Override
                            public void onResponse(String response) {
                                ppdialog.close();
                                String fromBase64 = BASE64Util.getFromBase64(response);
                                if (fromBase64.contains("off_line")) {
                                    showTip();
                                }
                                if (fromBase64.contains("success")) {
                                    // Cleared only on success, so a failed fetch is retried on the
                                    // next click.
                                    isFrist = false;
                                    carNumBean = JSON.parseObject(fromBase64, CarNumBean.class);
                                    // Runs on the UI thread because initGetCheXi notifies
                                    // cxAdapter.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            for (int i = 0; i < carNumBean.getResult().size(); i++) {
                                                if (carNumBean.getResult().get(i).getId().equals(ids)) {
                                                    zhiCarCount = carNumBean.getResult().get(i).getNum();
                                                    break;
                                                }
                                            }
                                            int count = DataSupport.where("level = ? and fkid  =  ?", "1", ids).count(CarModelTable.class);
                                            NotChange = (count == zhiCarCount ? true : false);
                                            initGetCheXi(ids);
                                        }
                                    });
                                } else {
                                    // On a failed reply, the second list is emptied so rows from
                                    // an earlier click do not remain.
                                    zhiCarList.clear();
                                    cxAdapter.notifyDataSetChanged();
                                    showToast(JSON.parseObject(fromBase64).getString("resultMsg"));
                                }


                            }
                        });
            } catch (JSONException e) {
                ppdialog.close();
                e.printStackTrace();
            }
        }
    }

    /**
     * Fills zhiCarList with level 1 rows whose fkid is ids. With NotChange the table is read
     * directly. Otherwise the full list is fetched, and only the sizes of the reply and the local
     * list decide between keeping, deleting local-only ids and saving reply-only ids; after that
     * the list is reloaded from the table.
     */
    private void initGetCheXi(final String ids) {
        // Emptied first so that rows of the previous entry disappear while a request is pending.
        zhiCarList.clear();
        cxAdapter.notifyDataSetChanged();
        if (NotChange) {
            ppdialog.close();
            zhiCarList.addAll(DataSupport.where("level =? and fkid = ?", "1", ids).find(CarModelTable.class));
            cxAdapter.notifyDataSetChanged();
        } else {
            try {
                OkHttpUtils.post()
                        .url("http://api.carapp.example/appHome.do")
                        .addParams("serviceName", "brandSeriesApp")
                        .addParams("method", "queryBrandSeries")
                        .addParams("platform", "Android")
                        .addParams("appFlag", "1")
                        .addParams("deviceIdentify", SpUtils.getString(activity, "imei"))
                        .addParams("userId", SpUtils.getString(activity, "id"))
                        .addParams("value", BASE64Util.getBase64(new org.json.JSONObject().put("id", ids).toString()))
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e) {
                                ppdialog.close();
                                showToast("联网失败，请检查网络");
                            }

                            @Override
                            public void onResponse(String response) {
                                ppdialog.close();
                                String fromBase64 = BASE64Util.getFromBase64(response);
                                if (fromBase64.contains("off_line")) {
                                    ppdialog.close();
                                    showTip();
                                }
                                SelectCarBrandBean scb = JSON.parseObject(fromBase64, SelectCarBrandBean.class);
                                if (fromBase64.contains("success")) {
                                    List<SelectCarBrandBean.ResultBean> result = scb.getResult();
                                    // Local rows sorted by sort; only their count is compared with
                                    // the reply.
                                    List<CarModelTable> list = DataSupport.where("level =? and fkid = ?", "1", ids).order("sort").find(CarModelTable.class);
                                    if (result.size() == list.size()) {
                                        zhiCarList.addAll(list);
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                cxAdapter.notifyDataSetChanged();
                                            }
                                        });
                                    } else if (result.size() < list.size()) {
                                        // Reply has fewer rows: local ids minus reply ids are
                                        // deleted. Example: local {7,8,9} and reply {7,9} delete
                                        // 8.
                                        if (dataList != null) {
                                            dataList.clear();
                                        }
                                        if (resultList != null) {
                                            resultList.clear();
                                        }
                                        for (int i = 0; i < list.size(); i++) {
                                            String ids = list.get(i).getIds();
                                            if (!TextUtils.isEmpty(ids)) {
                                                dataList.add(ids);
                                            }
                                        }
                                        for (int i = 0; i < result.size(); i++) {
                                            String ids = result.get(i).getId();
                                            if (!TextUtils.isEmpty(ids)) {
                                                resultList.add(ids);
                                            }
                                        }
                                        dataList.removeAll(resultList);
                                        int num = dataList.size();
                                        for (int i = 0; i < num; i++) {
                                            DataSupport.deleteAll(CarModelTable.class, "ids = ?", dataList.get(i));
                                        }
                                    } else {

                                        // Reply has more rows: reply ids minus local ids are
                                        // copied from the reply and saved. Example: local {7,9}
                                        // and reply {7,8,9} save 8.
                                        if (dataList != null) {
                                            dataList.clear();
                                        }
                                        if (resultList != null) {
                                            resultList.clear();
                                        }
                                        for (int i = 0; i < list.size(); i++) {
                                            String ids = list.get(i).getIds();
                                            if (!TextUtils.isEmpty(ids)) {
                                                dataList.add(ids);
                                            }
                                        }
                                        for (int i = 0; i < result.size(); i++) {
                                            String ids = result.get(i).getId();
                                            if (!TextUtils.isEmpty(ids)) {
                                                resultList.add(ids);
                                            }
                                        }
                                        resultList.removeAll(dataList);
                                        int num = resultList.size();
                                        int num1 = result.size();
                                        for (int i = 0; i < num; i++) {
                                            String ids = resultList.get(i);
                                            for (int j = 0; j < num1; j++) {
                                                if (ids.equals(result.get(j).getId())) {
                                                    SelectCarBrandBean.ResultBean sb = result.get(j);
                                                    CarModelTable ct = new CarModelTable();
                                                    ct.setAddTime(sb.getAddTime());
                                                    ct.setFkid(sb.getFkid());
                                                    ct.setIds(sb.getId());
                                                    ct.setInitials(sb.getInitials());
                                                    ct.setIsHot(sb.getIsHot());
                                                    ct.setIsParent(sb.getIsParent());
                                                    ct.setLevel(sb.getLevel());
                                                    ct.setLogo(sb.getLogo());
                                                    ct.setName(sb.getName());
                                                    ct.setSort(sb.getSort());
                                                    ct.setBrandSeriesList(sb.getBrandSeriesList());
                                                    ct.save();
                                                    break;
                                                }
                                            }
                                        }

                                    }
                                    // After any branch, the list is reloaded from the table
                                    // without the sort order, replacing what the equal-size branch
                                    // added.
                                    zhiCarList.clear();
                                    zhiCarList.addAll(DataSupport.where("level = ? and fkid = ?", "1", ids).find(CarModelTable.class));
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            cxAdapter.notifyDataSetChanged();
                                        }
                                    });

                                } else {
                                    ppdialog.close();
                                    showToast(scb.getResultMsg());
                                }
                            }
                        });
            } catch (JSONException e) {
                ppdialog.close();
                e.printStackTrace();
            }
        }

    }

    /**
     * carList position of the last clicked first-list row, read by the second-list header; -1
     * until a row is clicked.
     */
    private int PingPaiLocation = -1;
    /**
     * Name of the clicked second-list row, returned as series; zcId holds its ids and becomes the
     * carId extra.
     */
    private String series;
    private String zcId;
    /**
     * Set from the "isNoHeader" intent extra. When true, no header rows are added and click
     * positions need no shift.
     */
    private boolean isNoHeader = false;

    /**
     * Shows carList names, letter headers included, in ite_textview rows.
     */
    class MyPinpaiAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return carList == null ? 0 : carList.size();
        }

        @Override
        public Object getItem(int position) {
            return carList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder vh ;
            // A new row view gets a ViewHolder stored as its tag, and a recycled one returns it,
            // so ButterKnife binds each row view once.
            if (convertView == null) {
                convertView = View.inflate(activity, R.layout.ite_textview, null);
                vh = new ViewHolder(convertView);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }
            // Every row needs a name, including the letter headers whose name intRankList sets.
            vh.tvBankName.setText(carList.get(position).getName().toString().trim());
            return convertView;
        }

        /**
         * Bound by SelectCarModelActivity$MyPinpaiAdapter$ViewHolder$$ViewInjector through
         * ButterKnife.inject(this, view).
         */
        class ViewHolder {
            @InjectView(R.id.tv_bank_name)
            TextView tvBankName;

            ViewHolder(View view) {
                ButterKnife.inject(this, view);
            }
        }
    }

    /**
     * Back ends the screen. Closing the second panel also hides the third, so the third never
     * stays visible without it; the third close hides only the third.
     */
    @OnClick({R.id.iv_back, R.id.tv_secend_close, R.id.tv_third_close})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_secend_close:
                if (ll_third.getVisibility() == View.VISIBLE) {
                    ll_third.setVisibility(View.GONE);
                }
                if (llSecend.getVisibility() == View.VISIBLE) {
                    llSecend.setVisibility(View.GONE);
                }
                break;
            case R.id.tv_third_close:
                if (ll_third.getVisibility() == View.VISIBLE) {
                    ll_third.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * Same recycling scheme over zhiCarList with ite_textview2 rows. When lvModel has a header,
     * ListView hands this adapter positions without the header, so no offset is needed here.
     */
    class MyCXAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return zhiCarList == null ? 0 : zhiCarList.size();
        }

        @Override
        public Object getItem(int position) {
            return zhiCarList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder vh ;
            if (convertView == null) {
                convertView = View.inflate(activity, R.layout.ite_textview2, null);
                vh = new ViewHolder(convertView);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }
            vh.tvBankName.setText(zhiCarList.get(position).getName().toString().trim());
            return convertView;
        }

        class ViewHolder {
            @InjectView(R.id.tv_bank_name)
            TextView tvBankName;

            ViewHolder(View view) {
                ButterKnife.inject(this, view);
            }
        }
    }

    /**
     * Empties the shared lists before the base teardown; resultList and dataList are created in
     * initdata.
     */
    @Override
    protected void onDestroy() {
        PinList = null;
        carList.clear();
        zhiCarList.clear();
        resultList.clear();
        dataList.clear();
        super.onDestroy();
    }

    /**
     * Same scheme over thirdList, the level 2 rows reloaded by showThirdCarModel.
     */
    class MyThirdAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return thirdList == null ? 0 : thirdList.size();
        }

        @Override
        public Object getItem(int position) {
            return thirdList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder vh ;
            if (convertView == null) {
                convertView = View.inflate(activity, R.layout.ite_textview2, null);
                vh = new ViewHolder(convertView);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }
            vh.tvBankName.setText(thirdList.get(position).getName().toString().trim());
            return convertView;
        }

        class ViewHolder {
            @InjectView(R.id.tv_bank_name)
            TextView tvBankName;

            ViewHolder(View view) {
                ButterKnife.inject(this, view);
            }
        }
    }
}
