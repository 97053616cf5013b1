/*
 * Shows a two-pane picker where the user checks cities from one province, then returns the choice
 * to the caller through setResult. getAllData posts a request, Base64-decodes the reply and parses
 * it into list_rb. initRankList then inserts letter header rows so the left list reads as A–Z
 * sections, which the BrandLetterView jumps between. Tapping a province fills cityList and slides
 * in the right panel. The checkbox handlers in both adapters share prolocation, clicklocation and
 * chooseCityList so that checked indices stay tied to one province, and the confirm button turns
 * those indices into city names and finishes.
 */
package ixdafen.lingxiu.com.ixdafen.view.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ixdafen.lingxiu.com.ixdafen.R;
import ixdafen.lingxiu.com.ixdafen.bean.CityBean;
import ixdafen.lingxiu.com.ixdafen.utils.BASE64Util;
import ixdafen.lingxiu.com.ixdafen.utils.SpUtils;
import ixdafen.lingxiu.com.ixdafen.view.BaseActivity;
import ixdafen.lingxiu.com.ixdafen.widgets.BrandLetterView;

import okhttp3.Call;

public class ChooseCityActivity extends BaseActivity {
    @InjectView(R.id.lv_province)
    ListView lv_province;
    @InjectView(R.id.fl_city)
    LinearLayout fl_city;
    @InjectView(R.id.lv_city)
    ListView lv_city;
    @InjectView(R.id.tv_title)
    TextView tv_title;
    @InjectView(R.id.iv_back)
    ImageView iv_back;
    @InjectView(R.id.tv_secend_close)
    TextView tv;
    @InjectView(R.id.tv_right)
    TextView tv_verify;//确定按钮
    @InjectView(R.id.tv_zifu)
    TextView tv_zifu;//字幕放大
    @InjectView(R.id.letterView)
    BrandLetterView blv;

    private MyProvinceAdapter proAdapter;
    private MyCityAdapter cityAdapter;
    /**
     * Province rows from the server, with letter header rows mixed in by initRankList; header rows
     * carry id "-1" and no city list, and every list position used by the adapters and listeners
     * indexes this list.
     */
    private List<CityBean.ResultBean> list_rb = new ArrayList<>();
    /**
     * Cities of the province currently shown on the right (clicklocation), cleared and refilled in
     * place so cityAdapter keeps reading the same list object.
     */
    private List<CityBean.ResultBean.CityListBean> cityList = new ArrayList<>();
    private int prolocation = -1;//选择的省份位置
    private int clicklocation = -1;//最后点击的省份位置
    /**
     * View types returned by MyProvinceAdapter.getItemViewType: LETTER for header rows, OBJECT for
     * province rows.
     */
    private static final int LETTER = 0;
    private static final int OBJECT = 1;
    /**
     * Indices into the city list of the province at prolocation, not names; they become names only
     * when the confirm button is pressed.
     */
    private List<Integer> chooseCityList = new ArrayList<>();
    /**
     * Read from the launching Intent; when true, a nationwide header row is added above the
     * province list, which shifts every ListView position by one relative to list_rb.
     */
    private boolean isShowNationwide;
    /**
     * Filled in initRankList with each present letter after the first, in the same order as
     * newIndexlist from its second entry on.
     */
    private List<String> zmList;//存放所得城市首写字母 即放右侧字母导航栏


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Views are bound and isShowNationwide is read before super.onCreate, so anything the base
        // class runs during its own onCreate already sees bound fields and the flag.
        setContentView(R.layout.activity_choose_city);

        ButterKnife.inject(this);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            isShowNationwide = bundle.getBoolean("isShowNationwide", false);
        }
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initView() {
        // The right-hand title bar text is turned into the confirm button.
        tv_verify.setVisibility(View.VISIBLE);
        tv_verify.setText("确定");
        tv_title.setText("城市选择");
        proAdapter = new MyProvinceAdapter();
        lv_province.setAdapter(proAdapter);
        cityAdapter = new MyCityAdapter();
        lv_city.setAdapter(cityAdapter);


        // The header becomes ListView position 0, which is why the province item click listener
        // subtracts one to reach list_rb.
        if (isShowNationwide) {
            View head = LayoutInflater.from(activity).inflate(R.layout.carmodel_header, null);
            TextView header = (TextView) head.findViewById(R.id.lv_header);
            header.setText("全国");
            header.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Choosing the header returns province and all both as "-1" with a null city
                    // list, instead of any province data.
                    setResult(RESULT_OK, new Intent()
                                    .putExtra("province", "-1")
                                    .putStringArrayListExtra("cityList", null)
                                    .putExtra("all", "-1")
                    );
                    finish();
                }
            });
            lv_province.addHeaderView(head);
        }
    }

    @Override
    protected void initdata() {
        getAllData();

    }

    /**
     * Loads every province with its cities in one request; on success the decoded JSON replaces
     * list_rb and initRankList rebuilds the sections from it.
     */
    private void getAllData() {
        // The dialog is closed on a network error, on an empty or unsuccessful reply, after a
        // successful parse, and when parsing fails.
        dialog.show();
        // The connect timeout is 5000 ms, and the reply arrives in onResponse as Base64 text.
        OkHttpUtils
                .post()
                .url("http://www.car-app.example/appHome.do")
                .addParams("serviceName", "cityApp")
                .addParams("method", "getAllCity")
                .addParams("platform", "Android")
                .addParams("appFlag", "1")
                .addParams("deviceIdentify", SpUtils.getString(activity, "imei"))
                .addParams("userId", SpUtils.getString(activity, "id"))
                .addParams("value", "e30=")//{}转换成base64编码
                .build()
                .connTimeOut(5000)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        dialog.close();
                        showToast("联网失败，请重新连接网络");
                    }

                    @Override
                    public void onResponse(String response) {
                        if (TextUtils.isEmpty(response)) {
                            dialog.close();
                            return;
                        }

                        // The checks below are plain substring tests on the decoded JSON, so
                        // "off_line" and "success" are tested independently and both can fire for
                        // one reply.
                        String jsonstr = BASE64Util.getFromBase64(response);
                        Log.e("CITY", "onResponse: " + jsonstr);
                        if (jsonstr.contains("off_line")) {
                            showTip();//下线提醒
                        }
                        if (jsonstr.contains("success")) {
                            try {
                                // Any exception from parsing or from initRankList lands in the
                                // catch, which still closes the dialog and shows a load-failure
                                // toast.
                                CityBean object = new Gson().fromJson(jsonstr, CityBean.class);

                                list_rb = object.getResult();//解析出list集合
                                // list_rb is replaced first because initRankList inserts its
                                // headers into this list.
                                initRankList();
                                dialog.close();
                            } catch (Exception e) {
                                dialog.close();
                                showToast("数据加载失败，请稍后重试");

                            }
                        } else {
                            dialog.close();
                        }

                    }
                });
    }

    private List<String> letterList;
    private List<Integer> newIndexlist;

    /**
     * Turns list_rb into lettered sections by inserting a header row (id "-1", name set to the
     * letter) in front of each letter's provinces, and records where each header lands for the
     * letter bar. The index arithmetic puts each header right after the previous letter's block,
     * which lines up only when the provinces arrive grouped by first letter in A–Z order.
     */
    private void initRankList() {
        letterList = new ArrayList<>();
        for (int i = 0; i < list_rb.size(); i++) {
            letterList.add(list_rb.get(i).getFirstLetter().toUpperCase());
        }
        // countList[i] is how many provinces start with Pin[i]; frequency compares whole strings,
        // so only single uppercase letters from A to Z are counted.
        List<Integer> countList = new ArrayList<>();
        for (int i = 0; i < Pin.length; i++) {

            countList.add(Collections.frequency(letterList, Pin[i]));

        }
        int fristIndex = -1;
        //返回集合中第一个大于0的指针
        for (int i = 0; i < countList.size(); i++) {
            if (countList.get(i) > 0) {
                fristIndex = i;
                break;
            }
        }
        // index holds the list position of the previous header and noZero the Pin index of the
        // previous present letter; together they give the next header's position.
        int index = 0;
        int noZero = fristIndex;
        CityBean.ResultBean crb = new CityBean.ResultBean();
        crb.setName(Pin[fristIndex]);
        crb.setId("-1");
        list_rb.add(0, crb);
        //存放需要右侧导航栏的字母字符角标
        newIndexlist = new ArrayList<>();
        newIndexlist.add(0);
        //存放所得字母对应的 城市首字母
        zmList = new ArrayList<>();
        // Example with first letters A, B, B, G: the A header goes to 0, giving [A, a1, b1, b2,
        // g1]; for B, index = 1 + 0 + 1 = 2, giving [A, a1, B, b1, b2, g1]; for G, index = 2 + 2 +
        // 1 = 5. newIndexlist ends as [0, 2, 5] and zmList as [B, G]; the +1 steps over the header
        // inserted for the previous letter.
        for (int i = fristIndex + 1; i < Pin.length; i++) {
            if (countList.get(i) > 0) {
                index = countList.get(noZero) + index + 1;
                noZero = i;
                CityBean.ResultBean crb1 = new CityBean.ResultBean();
                crb1.setName(Pin[i]);
                crb1.setId("-1");
                list_rb.add(index, crb1);
                newIndexlist.add(index);
                zmList.add(Pin[i]);
            }

        }
        countList.clear();
        if (list_rb.size() != 0) {
            // The refresh is posted with runOnUiThread so the adapter change reaches the ListView
            // on the UI thread, whichever thread called this.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    proAdapter.notifyDataSetChanged();
                }
            });
        }

    }

    @Override
    protected void initListener() {
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The close control slides the city panel out to the right by its own width over 300 ms,
        // and does nothing when the panel is already hidden.
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (fl_city.getVisibility() == View.VISIBLE) {
                    fl_city.setVisibility(View.GONE);
                    TranslateAnimation ta = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
                    ta.setDuration(300);
                    fl_city.setAnimation(ta);
                    ta.start();
                }
            }
        });
        lv_province.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int position, long l) {
                int location = position;
                // Item taps are handled only when the nationwide header is present, and in that
                // case position - 1 maps the tapped row to list_rb.
                if (isShowNationwide) {
                    //切换省份时先清空右侧城市列表
                    if ("-1".equals(list_rb.get(position - 1).getId())) {
                        if (!"-1".equals(list_rb.get(position).getId())) {
                            if (cityList.size() != 0) {
                                cityList.clear();
                                cityAdapter.notifyDataSetChanged();

                            }
                        }
                    } else {
                        if (cityList.size() != 0) {
                            cityList.clear();
                            cityAdapter.notifyDataSetChanged();

                        }
                    }
                    // clicklocation records whose cities are now on the right; it can differ from
                    // prolocation, the province whose cities are checked.
                    if (isShowNationwide) {
                        clicklocation = position - 1;
                    } else {
                        clicklocation = position;
                    }

                    if (isShowNationwide) {
                        // Header rows have no city list, so this null check leaves the right list
                        // empty for them.
                        if (list_rb != null && list_rb.size() != 0 && cityList != null
                                && list_rb.get(location - 1).getCityList() != null) {
                            cityList.addAll(list_rb.get(location - 1).getCityList());
                            cityAdapter.notifyDataSetChanged();
                        }
                    } else if (list_rb != null) {
                        cityList.addAll(list_rb.get(location).getCityList());
                        cityAdapter.notifyDataSetChanged();
                    }
                    initAnim();//做动画
                    proAdapter.notifyDataSetChanged();
                }


            }
        });

        lv_city.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {

                // Checks are toggled directly only while the shown province is the checked one;
                // for example, with prolocation and clicklocation both 3, tapping city 2 twice
                // adds 2 and then removes it.
                if (prolocation != -1 && prolocation == clicklocation) {//与当前选择的省份索引相同
                    // Boxing makes remove(Object) drop the value 2 rather than the element at
                    // index 2.
                    Integer cityPosition = Integer.valueOf(position);
                    if (chooseCityList.contains(cityPosition)) {
                        chooseCityList.remove(cityPosition);
                    } else {
                        chooseCityList.add(cityPosition);
                    }
                    cityAdapter.notifyDataSetChanged();

                } else {//于当前选择的省份不同时
                    // Another province already has checked cities, so the tap is refused with a
                    // dialog naming that province rather than mixing cities from two provinces.
                    if (chooseCityList.size() != 0) {//此时省索引省份城市已经有了选择城市
                        final AlertDialog builder = new AlertDialog.Builder(activity).create();
                        builder.setTitle("温馨提示 :");
                        builder.setMessage("您目前选择了" + list_rb.get(prolocation).getName() + "中的城市，如需选择其他省份城市，请勾选对应省份前的选择框或者去除非本省城市进行重新选择。");
                        builder.setButton(AlertDialog.BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                builder.dismiss();
                            }
                        });

                        builder.setCanceledOnTouchOutside(true);
                        builder.show();
                    } else {//当前选择的省份不同
                        // Nothing is checked yet, so the shown province becomes the checked one
                        // and this city its first entry; the province list is refreshed so its
                        // checkbox moves.
                        prolocation = clicklocation;
                        Integer cityPosition = Integer.valueOf(position);


                        chooseCityList.add(cityPosition);
                        cityAdapter.notifyDataSetChanged();
                        proAdapter.notifyDataSetChanged();
                    }


                }

            }
        });
        tv_verify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                /*
                   未选择省份或城市时提示，否则返回所选省份及其城市集合
                 */
                if (prolocation == -1) {
                    showToast("您未选择任何城市！");
                } else {
                    if (chooseCityList.size() == 0) {
                        showToast("您未选择任何城市！");
                    } else {
                        // Names are looked up by index in prolocation's own city list, so they
                        // match the checked indices whichever province is open on the right.
                        ArrayList<String> list_city = new ArrayList<>();
                        // For example, with checked indices [0, 2] the names of cities 0 and 2 of
                        // that province are collected, in the order they were checked.
                        for (int i = 0; i < chooseCityList.size(); i++) {
                            list_city.add(list_rb.get(prolocation).getCityList().get(chooseCityList.get(i)).getName());
                        }
                        // Both branches put the same extras: all is "1" when the count of names
                        // equals the province's city count and "0" otherwise, so 5 of 5 gives "1"
                        // and 3 of 5 gives "0".
                        if (isShowNationwide) {
                            if (list_rb.get(prolocation).getCityList().size() == list_city.size()) {

                                setResult(RESULT_OK, new Intent()
                                                .putExtra("province", list_rb.get(prolocation).getName())
                                                .putStringArrayListExtra("cityList", list_city)
                                                .putExtra("all", "1")
                                );
                            } else {
                                setResult(RESULT_OK, new Intent()
                                                .putExtra("province", list_rb.get(prolocation).getName())
                                                .putStringArrayListExtra("cityList", list_city)
                                                .putExtra("all", "0")
                                );
                            }
                        } else {
                            if (list_rb.get(prolocation).getCityList().size() == list_city.size()) {

                                setResult(RESULT_OK, new Intent()
                                                .putExtra("province", list_rb.get(prolocation).getName())
                                                .putStringArrayListExtra("cityList", list_city)
                                                .putExtra("all", "1")
                                );
                            } else {
                                setResult(RESULT_OK, new Intent()
                                                .putExtra("province", list_rb.get(prolocation).getName())
                                                .putStringArrayListExtra("cityList", list_city)
                                                .putExtra("all", "0")
                                );
                            }
                        }

                        finish();
                    }

                }
            }
        });


        blv.setOnLetterChangeListener(new BrandLetterView.OnLetterChangeListener() {
            @Override
            public void onLetterChange(int selectedIndex) {
                // The size check also stops letterList, which is null until initRankList runs,
                // from being read before data has arrived.
                if (list_rb.size() != 0) {
                    // selectedIndex picks from a 28-character string whose first and last entries
                    // are a symbol and '#', with A–Z between; only letters found in letterList
                    // scroll the list.
                    char choose = "\u2606ABCDEFGHIJKLMNOPQRSTUVWXYZ#".charAt(selectedIndex);
                    tv_zifu.setVisibility(View.VISIBLE);
                    tv_zifu.setText(String.valueOf(choose));
                    if (letterList.contains(String.valueOf(choose))) {
                        //zmList 不含第一个字母，第一个字母的位置在 newIndexlist 的第0项
                        int index = zmList.indexOf(String.valueOf(choose)) + 1;
                        lv_province.setSelection(newIndexlist.get(index));
                    }
                }

            }

            @Override
            public void onClickUp() {
                // Lifting the finger hides the enlarged letter again.
                tv_zifu.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Shows the city panel and slides it in from one own width to the right over 300 ms; it is
     * called on every province tap, so the slide replays even when the panel is already open.
     */
    private void initAnim() {
        if (fl_city.getVisibility() == View.GONE) {
            fl_city.setVisibility(View.VISIBLE);
        }
        TranslateAnimation ta = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
        ta.setDuration(300);
        fl_city.setAnimation(ta);
        ta.start();
    }


    /**
     * Renders list_rb with two row types, header rows with just a letter and province rows with a
     * checkbox that checks the whole province at once.
     */
    class MyProvinceAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return list_rb == null ? 0 : list_rb.size();
        }

        @Override
        public Object getItem(int i) {
            return list_rb.get(i).getName();
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public int getViewTypeCount() {
            // Two types let ListView recycle header and province rows separately, so a recycled
            // view's tag holds the holder class expected for its row.
            return 2;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {//在位置position 填充一个item
            if (OBJECT == getItemViewType(position)) {
                if (view == null) {
                    view = LayoutInflater.from(activity).inflate(R.layout.city_choose_item, viewGroup, false);
                    ViewHolder viewHolder = new ViewHolder(view);
                    view.setTag(viewHolder);
                }
                ViewHolder hv = (ViewHolder) view.getTag();
                hv.tv_city.setText(list_rb.get(position).getName());
                // The checkbox is drawn checked only for the province at prolocation; setSelected
                // mirrors the image so the click handler can read the state back.
                if (prolocation == position) {
                    Glide.with(activity).load(R.mipmap.xuanze_03).into(hv.iv);
                    hv.iv.setSelected(true);
                } else {
                    hv.iv.setSelected(false);
                    Glide.with(activity).load(R.mipmap.xuanze_04).into(hv.iv);

                }
                // A new listener is set on every bind so that it captures the current position of
                // a recycled row.
                hv.iv.setOnClickListener(new View.OnClickListener() {//给左侧省份添加单选框功能
                    @Override
                    public void onClick(View view) {
                        // Earlier checks are dropped first, since checked indices refer to a
                        // single province.
                        if (prolocation != -1) {
                            if (prolocation == position) {


                            }
                            if (chooseCityList.size() != 0) {
                                chooseCityList.clear();
                            }
                        }
                        // Unchecking clears the province choice; checking makes this row both the
                        // checked and the shown province, opens its cities and adds every index,
                        // so a province with 4 cities gives [0, 1, 2, 3], which MyCityAdapter
                        // draws as all checked because the counts match.
                        if (view.isSelected()) {

                            view.setSelected(false);
                            if (chooseCityList.size() != 0) {
                                chooseCityList.clear();
                            }
                            prolocation = -1;

                            proAdapter.notifyDataSetChanged();
                            cityAdapter.notifyDataSetChanged();

                        } else {
                            view.setSelected(true);

                            prolocation = position;
                            clicklocation = position;

                            proAdapter.notifyDataSetChanged();

                            //右侧城市显示

                            initAnim();
                            if (cityList.size() != 0) {
                                cityList.clear();
                            }
                            cityList.addAll(list_rb.get(position).getCityList());
                            for (int i = 0; i < cityList.size(); i++) {
                                chooseCityList.add(i);
                            }
                            cityAdapter.notifyDataSetChanged();
                        }

                    }
                });
            }
            // Header rows only show their letter.
            if (getItemViewType(position) == LETTER) {
                if (view == null) {
                    view = LayoutInflater.from(activity).inflate(R.layout.city_choose_item2, null);
                    ViewHolder2 viewHolder1 = new ViewHolder2(view);
                    view.setTag(viewHolder1);
                }
                ViewHolder2 holder1 = (ViewHolder2) view.getTag();
                holder1.tv_city.setText(list_rb.get(position).getName());

            }
            return view;

        }

        @Override
        public int getItemViewType(int position) {
            // Rows are told apart only by id "-1", the marker that initRankList gives to header
            // rows.
            return "-1".equals(list_rb.get(position).getId()) ? LETTER : OBJECT;
        }
    }

    /**
     * Renders cityList; check marks appear only when the shown province is the checked one, so a
     * different province shown on the right has every box empty.
     */
    class MyCityAdapter extends BaseAdapter {


        @Override
        public int getCount() {
            return cityList == null ? 0 : cityList.size();
        }

        @Override
        public Object getItem(int i) {
            return cityList.get(i).getName();
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {//在位置position 填充一个item
            if (view == null) {
                view = LayoutInflater.from(activity).inflate(R.layout.city_choose_item3, viewGroup, false);
                ViewHolder1 viewHolder = new ViewHolder1(view);
                view.setTag(viewHolder);
            }
            ViewHolder1 hv = (ViewHolder1) view.getTag();
            hv.tv_city.setText(cityList.get(position).getName());
            // Kept in a final local so the click handler loads the new image into this row's
            // button.
            final ImageView iv = hv.iv;
            if (prolocation == clicklocation && prolocation != -1) {//当前选择的省份城市的位置与最后一次点击的不同，则其右侧的城市列表都是默认不点状态
                // Equal counts mean the whole province is checked, as the province checkbox leaves
                // it, so the row is drawn checked without looking up its index.
                if (cityList.size() == chooseCityList.size()) {
                    hv.iv.setSelected(true);
                    Glide.with(activity).load(R.mipmap.xuanze_03).into(hv.iv);
                } else {
                    if (chooseCityList.contains(position)) {
                        hv.iv.setSelected(true);
                        Glide.with(activity).load(R.mipmap.xuanze_03).into(hv.iv);
                    } else {
                        hv.iv.setSelected(false);
                        Glide.with(activity).load(R.mipmap.xuanze_04).into(hv.iv);
                    }
                }
            } else {
                hv.iv.setSelected(false);
                Glide.with(activity).load(R.mipmap.xuanze_04).into(hv.iv);
            }
            // The handler covers three cases: no checked province yet (prolocation -1), the shown
            // province is the checked one, or a different province is shown.
            hv.iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {//给右侧的城市添加单选框点击事件
                    // With no checked province, the shown one is adopted and this row is toggled
                    // by its selected state.
                    if (prolocation == -1) {
                        prolocation = clicklocation;//prolocation 是最后选择的省份
                        if (view.isSelected()) {
                            view.setSelected(false);
                            Glide.with(activity).load(R.mipmap.xuanze_04).into(iv);
                            Integer cityPosition = Integer.valueOf(position);
                            chooseCityList.remove(cityPosition);

                        } else {
                            view.setSelected(true);
                            Glide.with(activity).load(R.mipmap.xuanze_03).into(iv);
                            // On the first check, the province list is refreshed so its checkbox
                            // reflects the new prolocation.
                            if (chooseCityList.size() == 0) {
                                proAdapter.notifyDataSetChanged();
                            }
                            chooseCityList.add(Integer.valueOf(position));
                        }
                    } else {
                        if (prolocation == clicklocation) {
                            if (view.isSelected()) {
                                view.setSelected(false);
                                Glide.with(activity).load(R.mipmap.xuanze_04).into(iv);
                                Integer cityPosition = Integer.valueOf(position);
                                chooseCityList.remove(cityPosition);
                            } else {
                                view.setSelected(true);
                                Glide.with(activity).load(R.mipmap.xuanze_03).into(iv);

                                chooseCityList.add(Integer.valueOf(position));
                            }

                        } else {
                            // Switching provinces is allowed only when the old one has no checked
                            // cities left; otherwise the dialog below refuses the tap.
                            if (chooseCityList.size() == 0) {
                                prolocation = clicklocation;
                                if (view.isSelected()) {
                                    view.setSelected(false);
                                    Glide.with(activity).load(R.mipmap.xuanze_04).into(iv);
                                    Integer cityPosition = Integer.valueOf(position);
                                    chooseCityList.remove(cityPosition);

                                } else {
                                    view.setSelected(true);
                                    Glide.with(activity).load(R.mipmap.xuanze_03).into(iv);


                                    chooseCityList.add(Integer.valueOf(position));
                                    proAdapter.notifyDataSetChanged();
                                }
                            } else {

                                final AlertDialog builder = new AlertDialog.Builder(activity).create();
                                builder.setTitle("温馨提示 :");
                                builder.setMessage("您目前选择了" + list_rb.get(prolocation).getName() + "中的城市，如需选择其他省份城市，请勾选对应省份前的选择框或者去除非本省城市进行重新选择。");
                                builder.setButton(AlertDialog.BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        builder.dismiss();
                                    }
                                });

                                builder.setCanceledOnTouchOutside(true);
                                builder.show();
                            }
                        }


                    }
                }
            });


            return view;
        }

        /**
         * Holds a city row's name and check button, bound through ButterKnife.inject from the
         * inflated row.
         */
        class ViewHolder1 {
            @InjectView(R.id.tv_city)
            TextView tv_city;
            @InjectView(R.id.iv_choose)
            ImageButton iv;

            public ViewHolder1(View view) {
                ButterKnife.inject(this, view);
            }
        }
    }

    /**
     * Province row holder, using the same ids as ViewHolder1 but within the city_choose_item
     * layout.
     */
    class ViewHolder {
        @InjectView(R.id.tv_city)
        TextView tv_city;
        @InjectView(R.id.iv_choose)
        ImageButton iv;

        public ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }

    /**
     * Header row holder, with only the letter text.
     */
    class ViewHolder2 {
        @InjectView(R.id.tv_city)
        TextView tv_city;

        public ViewHolder2(View view) {
            ButterKnife.inject(this, view);
        }
    }

    /**
     * Returns the on-screen row when pos is visible, otherwise a fresh, detached view from the
     * adapter. Example: first visible position 10 with 5 children gives the range 10–14, so pos 12
     * returns child 2 and pos 20 builds a new view.
     */
    public View getViewByPosition(int pos, ListView listView) {
        final int firstListItemPosition = listView.getFirstVisiblePosition();
        final int lastListItemPosition = firstListItemPosition + listView.getChildCount() - 1;
        if (pos < firstListItemPosition || pos > lastListItemPosition) {
            return listView.getAdapter().getView(pos, null, listView);
        } else {
            final int childIndex = pos - firstListItemPosition;
            return listView.getChildAt(childIndex);
        }
    }

    /**
     * The 26 letters counted in initRankList; their order fixes the order of the sections and of
     * newIndexlist.
     */
    private String Pin[] = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q",
            "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    @Override
    protected void onDestroy() {
        // Both adapters' getCount treat a null list as empty.
        list_rb = null;
        cityList = null;

        super.onDestroy();
    }
}
