/*
 * A fragment form that gathers a car purchase request (brand and series, age band, emission
 * standard, price range and collection region) and posts it to the server. Brand and region come
 * back through onActivityResult from picker activities, while age and emission are picked in
 * in-place dialogs. The chosen cities are held twice: list drives the grid through MyAdapter, and
 * citylist is what gets sent. initSumbit checks the fields in a fixed order and then calls upload,
 * which Base64-encodes a JSON payload, posts it with OkHttpUtils and clears the form on success. A
 * reply containing "off_line" calls showTip, which wipes the login state and sends the user to the
 * login screen.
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
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.util.ArrayList;
import java.util.List;

import ixdafen.lingxiu.com.ixdafen.R;
import ixdafen.lingxiu.com.ixdafen.utils.BASE64Util;
import ixdafen.lingxiu.com.ixdafen.utils.DataCleanManager;
import ixdafen.lingxiu.com.ixdafen.utils.MyGridView;
import ixdafen.lingxiu.com.ixdafen.utils.SpUtils;
import ixdafen.lingxiu.com.ixdafen.utils.ToastUtil;
import ixdafen.lingxiu.com.ixdafen.view.ActivityCollector;
import ixdafen.lingxiu.com.ixdafen.view.activity.ChooseCityActivity;
import ixdafen.lingxiu.com.ixdafen.view.activity.LoginActivity;
import ixdafen.lingxiu.com.ixdafen.view.activity.MainActivity;
import ixdafen.lingxiu.com.ixdafen.view.activity.MyReleaseActivity;
import ixdafen.lingxiu.com.ixdafen.view.activity.SelectCarModelActivity;
import ixdafen.lingxiu.com.ixdafen.widgets.LoadingDialog;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一键购车需求
 */
public class OneKeyBuy extends Fragment {
    /**
     * Cast in onCreateView, so a host other than MainActivity throws ClassCastException there.
     */
    private MainActivity activity;
    TextView tvPinPai;
    TextView tvCheLing;
    TextView tvPaiFang;
    EditText etXiao;
    EditText etDa;
    TextView tvQuYu;
    TextView tvRegist;
    private TextView tv_province;
    TextView tvCity;
    MyGridView gv;
    private List<String> list_province = new ArrayList<String>();
    private List<String> list_city = new ArrayList<String>();
    private List<String> list_All = new ArrayList<String>();
    private String[] iconName;
    /**
     * Text of citylist after a grid tap, brackets included, e.g. "[A, C]"; it is only logged.
     */
    private String city;
    private String pinpai;
    private String cheling;
    private String paifang;
    private String quyu;
    private String xiao;
    private String da;
    /**
     * City names joined without brackets, taken from citylist.toString() with the first and last
     * character cut, e.g. [A, B] gives "A, B"; null means no cities are chosen.
     */
    private String strs;
    private String str;
    private static final int CAR_QUYU = 1;
    /**
     * Request code for the brand picker, matched in onActivityResult.
     */
    private static final int CAR_MODEL = 2;// 品牌
    /**
     * Request code for the region picker, matched in onActivityResult.
     */
    private static final int CAR_LOCATION = 3;
    private static final int REQUEST_CODE_EIGHT = 8;

    private MyAdapter adapter;
    /**
     * Display copy of the chosen cities behind MyAdapter, kept at the same indexes as citylist so
     * that one grid position removes the same city from both.
     */
    private List<String> list;
    public LoadingDialog dialog;
    /**
     * Cities that upload sends; filled only from the region picker result.
     */
    private List<String> citylist;// 城市列表
    private String modelName;// 品牌
    private String series;// 车系
    private String models;// 车系车型
    /**
     * Age bounds as strings, written together by the age dialog, e.g. "1-3年" sets "1" and "3";
     * null until an age is picked.
     */
    private String minAge;// 车龄
    private String maxAge;
    /**
     * Province from the region picker; null for nationwide or once the grid has been emptied.
     */
    private String province;
    /**
     * A message with what 1 attaches the adapter to the grid again; any other code is ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    gv.setAdapter(adapter);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = (MainActivity) getActivity();
        View view = inflater.inflate(R.layout.fra_one_key_buy, container, false);
        tvPinPai = (TextView) view.findViewById(R.id.tv_pinpai01);
        tvCheLing = (TextView) view.findViewById(R.id.tv_cheling01);
        tvPaiFang = (TextView) view.findViewById(R.id.tv_paifang01);
        etXiao = (EditText) view.findViewById(R.id.et_xiao);
        etDa = (EditText) view.findViewById(R.id.et_da);
        tvQuYu = (TextView) view.findViewById(R.id.tv_quyu01);
        tvRegist = (TextView) view.findViewById(R.id.tv_regist);
        tv_province = (TextView) view.findViewById(R.id.tv_province);
        tvCity = (TextView) view.findViewById(R.id.tv_city);
        gv = (MyGridView) view.findViewById(R.id.gv);
        dialog = new LoadingDialog(activity, "玩命加载中...");
        // The lists and adapter are built here, before onViewCreated attaches the adapter, so each
        // new view starts with empty selections.
        list = new ArrayList<String>();
        citylist = new ArrayList<>();
        adapter = new MyAdapter();
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Attached before the listeners are set, so a grid tap always finds the adapter.
        gv.setAdapter(adapter);
        initData();
        initView();
        initListener();
    }

    private void initView() {

    }

    private void initListener() {
        tvPinPai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picked brand returns in onActivityResult under CAR_MODEL.
                startActivityForResult(new Intent(activity, SelectCarModelActivity.class), CAR_MODEL);
            }
        });
        tvCheLing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shares the dialog_paifang layout with the emission picker and hides the fourth
                // option, since only three age bands are offered.
                AlertDialog.Builder adb1 = new AlertDialog.Builder(activity);
                final AlertDialog dialog1 = adb1.create();
                View alertView1 = View.inflate(activity, R.layout.dialog_paifang, null);
                dialog1.setView(alertView1);
                TextView tvTitle = (TextView) alertView1.findViewById(R.id.tv_title);
                TextView tv01 = (TextView) alertView1.findViewById(R.id.tv_01);
                TextView tv02 = (TextView) alertView1.findViewById(R.id.tv_02);
                TextView tv03 = (TextView) alertView1.findViewById(R.id.tv_03);
                TextView tv04 = (TextView) alertView1.findViewById(R.id.tv_04);
                tv04.setVisibility(View.GONE);
                tvTitle.setText("请选择车龄");
                tv01.setText("1年以内");
                tv02.setText("1-3年");
                tv03.setText("3-5年");
                tv01.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each age option writes both the shown text and the numeric bounds sent
                        // by upload.
                        tvCheLing.setText("1年以内");
                        minAge = "0";
                        maxAge = "1";
                        dialog1.dismiss();
                    }
                });
                tv02.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tvCheLing.setText("1-3年");
                        minAge = "1";
                        maxAge = "3";
                        dialog1.dismiss();
                    }
                });
                tv03.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tvCheLing.setText("3-5年");
                        minAge = "3";
                        maxAge = "5";
                        dialog1.dismiss();
                    }
                });
                dialog1.show();
            }
        });
        tvPaiFang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the label changes here; initSumbit later reads paifang from this label. The
                // fourth option stands for all three standards at once.
                AlertDialog.Builder adb = new AlertDialog.Builder(activity);
                final AlertDialog dialog = adb.create();
                View alertView = View.inflate(activity, R.layout.dialog_paifang, null);
                dialog.setView(alertView);
                TextView tv4 = (TextView) alertView.findViewById(R.id.tv_04);
                TextView tv1 = (TextView) alertView.findViewById(R.id.tv_01);
                TextView tv2 = (TextView) alertView.findViewById(R.id.tv_02);
                TextView tv3 = (TextView) alertView.findViewById(R.id.tv_03);
                tv4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tvPaiFang.setText("国三，国四，国五");
                        dialog.dismiss();
                    }
                });
                tv1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tvPaiFang.setText("国三");
                        dialog.dismiss();
                    }
                });
                tv2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tvPaiFang.setText("国四");
                        dialog.dismiss();
                    }
                });
                tv3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tvPaiFang.setText("国五");
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
        tvQuYu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // isShowNationwide lets the picker offer a nationwide choice, which comes back as
                // the extra "all" set to "-1".
                startActivityForResult(new Intent(activity, ChooseCityActivity.class).putExtra("isShowNationwide", true), CAR_LOCATION);
            }
        });
        tvRegist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initSumbit();
            }
        });
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Removes the same index from both lists. Trace: [A, B, C] and a tap at 1 leave
                // [A, C], and city becomes "[A, C]".
                list.remove(position);
                citylist.remove(position);
                city = citylist.toString();
                adapter.notifyDataSetChanged();
                // With the last city gone, province and strs are cleared, so initSumbit asks for a
                // region again unless the label reads 全国.
                if (list.size() == 0) {
                    tv_province.setText(null);
                    province = null;
                    strs = null;
                    if (citylist.size() != 0) {
                        citylist.clear();
                    }
                }
                Log.e("TAG", "onClick: " + city.toString());
            }
        });
    }

    private void initData() {

    }

    private void initSumbit() {
        pinpai = tvPinPai.getText().toString().trim();
        // Checks run in order: brand, age, emission, price, region; the first failure shows a
        // toast and returns without calling upload.
        if (TextUtils.isEmpty(pinpai)) {
            ToastUtil.showMessage(activity, "请选择品牌");
            return;
        } else {
            cheling = tvCheLing.getText().toString().trim();
            if (TextUtils.isEmpty(cheling)) {
                ToastUtil.showMessage(activity, "请选择车龄");
                return;
            } else {
                paifang = tvPaiFang.getText().toString().trim();
                if (TextUtils.isEmpty(paifang)) {
                    ToastUtil.showMessage(activity, "请选择排放标准");
                    return;
                } else {
                    xiao = etXiao.getText().toString().trim();
                    da = etDa.getText().toString().trim();
                    // Both prices are required and must parse as doubles.
                    if (TextUtils.isEmpty(xiao) || TextUtils.isEmpty(da)) {
                        ToastUtil.showMessage(activity, "请输入价格区间");
                        return;
                    }
                    if (!TextUtils.isEmpty(xiao) && !TextUtils.isEmpty(da)) {
                        double min;
                        double max;
                        try {
                            min = Double.parseDouble(xiao);
                            max = Double.parseDouble(da);
                        } catch (NumberFormatException e) {
                            ToastUtil.showMessage(activity, "价格区间有误");
                            return;
                        }
                        // Rejects negatives or min above max: 5 and 3 fail, 3 and 3 pass. The raw
                        // strings, not the parsed numbers, are what upload sends.
                        if (min > max || min < 0 || max < 0) {
                            ToastUtil.showMessage(activity, "价格区间有误");
                            return;
                        }
                    }
                    // The region check passes if strs or province is set, or if the nationwide
                    // branch has put 全国 on the province label.
                    if (TextUtils.isEmpty(strs) && TextUtils.isEmpty(province)) {
                        if (!"全国".equals(tv_province.getText().toString().trim())) {
                            ToastUtil.showMessage(activity, "请添加收车区域");
                            return;
                        }
                    }
                    upload();
                }
            }
        }
    }

    private void upload() {
        // Submit stays disabled until a network callback or the JSON catch turns it back on, so
        // one tap cannot send twice.
        tvRegist.setClickable(false);
        String s = citylist.toString();
        // Rebuilt from citylist at send time; for nationwide the list is empty, so "[]" becomes
        // "".
        strs = s.substring(1, s.length() - 1);
        JSONObject json;
        try {
            // Appraiser id, name and tel come from SpUtils; strs fills both city and shoucheArea.
            // The org.json put removes the key for a null value, so a null series or province is
            // left out of the payload.
            json = new JSONObject().put("appraiserId", SpUtils.getString(activity, "id")).put("appraiserName", SpUtils.getString(activity, "name")).put("tel", SpUtils.getString(activity, "tel")).put("modelName", modelName).put("series", series).put("province", province).put("city", strs).put("emissionStandard", paifang).put("minAge", minAge).put("maxAge", maxAge).put("minPrice", xiao).put("maxPrice", da).put("shoucheArea", strs);
            // models is sent only when a full model was picked.
            if (!TextUtils.isEmpty(models)) {
                json.put("models", models);
            }
            OkHttpUtils.post()
                    .url("http://www.service.example/appHome.do")
                    .addParams("serviceName", "buyCarApp")
                    .addParams("method", "addBuyCar")
                    .addParams("platform", "Android")
                    .addParams("appFlag", "1")
                    .addParams("deviceIdentify", SpUtils.getString(activity, "imei"))
                    .addParams("userId", SpUtils.getString(activity, "id"))
                    .addParams("value", BASE64Util.getBase64(json.toString()))
                    .build()
                    .execute(new StringCallback() {

                        @Override
                        public void onError(Call call, Exception e) {
                            // A network error turns submit back on and leaves the form as it is.
                            tvRegist.setClickable(true);
                            ToastUtil.showMessage(activity, "提交失败，请检查网络");
                        }

                        @Override
                        public void onResponse(String response) {
                            tvRegist.setClickable(true);
                            // The reply is Base64 and is decoded before use; if it is not JSON,
                            // only the stack trace is printed, and the checks below still run on
                            // the decoded text.
                            String fromBase64 = BASE64Util.getFromBase64(response);
                            try {
                                JSONObject jo = new JSONObject(fromBase64);
                                ToastUtil.showMessage(activity, jo.getString("resultMsg"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // Plain substring tests: "success" anywhere resets the form and opens
                            // MyReleaseActivity with oneketbuy=1, "off_line" forces a logout, and
                            // anything else only shows the toast.
                            if (fromBase64.contains("success")) {
                                tvPinPai.setText(null);
                                tvPinPai.setHint("选择品牌");
                                tv_province.setText(null);
                                etXiao.setText(null);
                                etDa.setText(null);
                                tvCheLing.setText(null);
                                tvCheLing.setHint("选择车龄");
                                tvPaiFang.setText(null);
                                tvPaiFang.setHint("请选择排放标准");
                                list.clear();
                                citylist.clear();
                                province = null;
                                strs = null;
                                adapter.notifyDataSetChanged();
                                startActivity(new Intent(activity, MyReleaseActivity.class).putExtra("oneketbuy", 1));

                            } else if (fromBase64.contains("off_line")) {
                                showTip();
                            }
                        }
                    });

        } catch (JSONException e) {
            // If the JSON cannot be built, submit is turned back on and nothing is sent.
            tvRegist.setClickable(true);
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ButterKnife.reset(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 收车区域
        if (resultCode == Activity.RESULT_OK && requestCode == CAR_LOCATION && data != null) {
            // A missing "all" extra reads as "-2", so only an explicit "-1" selects nationwide.
            String type = data.getExtras().getString("all", "-2");
            // Nationwide empties both city lists and clears province and strs; the 全国 label alone
            // then passes the region check.
            if ("-1".equals(type)) {
                if (citylist.size() != 0) {
                    citylist.clear();
                }
                if (list.size() != 0) {
                    list.clear();
                    adapter.notifyDataSetChanged();
                }
                tv_province.setText("全国");
                province = null;
                strs = null;
                this.str = null;
                tvRegist.setVisibility(View.VISIBLE);
            } else {
                // Any other reply replaces the whole earlier choice: both lists are cleared, then
                // cityList is copied into citylist and list, e.g. [A, B] sets strs to "A, B".
                if (citylist.size() != 0) {
                    citylist.clear();
                }
                if (list.size() != 0) {
                    list.clear();
                    adapter.notifyDataSetChanged();
                }
                citylist.addAll(data.getStringArrayListExtra("cityList"));
                String str = citylist.toString();
                strs = str.substring(1, str.length() - 1);
                list.addAll(citylist);
                province = data.getStringExtra("province");
                if (list != null && list.size() != 0) {
                    adapter.notifyDataSetChanged();
                }
                // The province label and the submit button change only when a province came back.
                if (!TextUtils.isEmpty(province)) {
                    tv_province.setText(province);
                    tvRegist.setVisibility(View.VISIBLE);
                }
            }
        }
        // 品牌
        if (resultCode == Activity.RESULT_OK && requestCode == CAR_MODEL && data != null) {
            modelName = data.getStringExtra("brand");
            series = data.getStringExtra("series");
            models = data.getStringExtra("models");
            // A series of "-1" means the brand alone, so series and models are nulled and drop out
            // of the JSON; otherwise the label shows brand, series and model joined by spaces.
            if ("-1".equals(series)) {
                tvPinPai.setText(modelName);
                series = null;
                models = null;
            } else {
                tvPinPai.setText(modelName + " " + series + " " + models);
            }
        }
    }

    /**
     * Grid adapter over list, one city name per cell, with the position used as the item id.
     */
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
            ViewHolder vh;
            // A new row is inflated and gets its holder as the tag; a recycled row reuses the
            // holder from its tag.
            if (convertView == null) {
                convertView = View.inflate(getActivity(), R.layout.item_gv, null);
                vh = new ViewHolder(convertView);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }
            vh.tv.setText(list.get(position));
            return convertView;
        }

        /**
         * Both fields are filled by ButterKnife.inject through
         * OneKeyBuy$MyAdapter$ViewHolder$$ViewInjector; only tv is written by getView.
         */
        class ViewHolder {
            @InjectView(R.id.iv)
            ImageButton iv;
            @InjectView(R.id.tv)
            TextView tv;

            ViewHolder(View view) {
                ButterKnife.inject(this, view);
            }
        }
    }

    /**
     * 显示对话框
     */
    public void showTip() {
        // Stored credentials and the login flag are cleared as soon as the tip is shown, before
        // the user answers.
        SpUtils.saveString(activity, "username", null);
        SpUtils.saveString(activity, "id", null);
        SpUtils.saveString(activity, "pwd", null);
        SpUtils.saveBoolean(activity, "islogin", false);
        android.app.AlertDialog.Builder dialogBuilder = new android.app.AlertDialog.Builder(activity);
        dialogBuilder.setTitle("下线通知");
        dialogBuilder.setMessage("您的账户在另一个设备登录,如非本人操作，则密码可能已泄露，为了您的账号安全，请尽快修改密码");
        // 点击对话框以外的区域是否让对话框消失
        dialogBuilder.setCancelable(false);
        // 设置正面按钮
        dialogBuilder.setPositiveButton("重新登录", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Finishes every activity known to ActivityCollector, disconnects and logs out of
                // the IM client, clears conversations with the result ignored, wipes shared
                // preferences, and then opens LoginActivity.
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
                // 退出登录后清空sp
                DataCleanManager.cleanSharedPreference(activity);
                // 重新进入登录页面
                Intent intent = new Intent(activity, LoginActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                getActivity().finish();
            }
        });

        // 显示对话框
        android.app.AlertDialog alertDialog = dialogBuilder.create();
        // Shown as an ordinary application window attached to the host activity; the dialog cannot
        // be cancelled, so the relogin button is the only way out.
        alertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
        alertDialog.show();
    }

}
