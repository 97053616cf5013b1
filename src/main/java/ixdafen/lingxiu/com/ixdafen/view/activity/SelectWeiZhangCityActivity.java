/*
 * Lets the user pick an entry from one list and then a city from a second list, and returns that
 * choice to the calling activity. initdata posts a request whose reply is Base64-decoded and
 * parsed into three parallel lists, which back the left list (lvYear). Tapping a row stores its
 * index in postion, which the right list's adapter (lvMonth) reads to show that row's cities.
 * Tapping a city puts it, with the stored key and name, into the result and finishes. onDestroy
 * nulls the lists, which the response callback checks, and an off_line reply triggers showTip
 * instead.
 */
package ixdafen.lingxiu.com.ixdafen.view.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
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

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import ixdafen.lingxiu.com.ixdafen.R;
import ixdafen.lingxiu.com.ixdafen.bean.WeiZhangCitysBean;
import ixdafen.lingxiu.com.ixdafen.utils.BASE64Util;
import ixdafen.lingxiu.com.ixdafen.utils.DataCleanManager;
import ixdafen.lingxiu.com.ixdafen.utils.SpUtils;
import ixdafen.lingxiu.com.ixdafen.view.ActivityCollector;
import ixdafen.lingxiu.com.ixdafen.view.BaseActivity;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择违章城市
 */
public class SelectWeiZhangCityActivity extends BaseActivity {
    /**
     * Keys read from the reply's inner result object, in this order. The order fixes the row order
     * of the first list, and any key missing from the reply is skipped.
     */
    private String[] suoxie = {"AH", "BJ", "CQ", "FB", "FJ", "GD", "HAN", "HB", "HN", "JL", "JS", "LN", "NMG", "NX", "QH", "SC", "SD", "SH", "SX", "TJ", "XZ", "ZJ"};
    @InjectView(R.id.iv_back)
    ImageView ivBack;
    @InjectView(R.id.tv_title)
    TextView tvTitle;
    @InjectView(R.id.lv_year)
    ListView lvYear;
    @InjectView(R.id.lv_month)
    ListView lvMonth;
    @InjectView(R.id.fl_up)
    FrameLayout flUp;
    private MyAdapter adapter;
    /**
     * shengfen, shengfensuoxie and list stay parallel: index i in each refers to the same reply
     * entry, which the click listeners and both adapters rely on.
     */
    private List<String> shengfen;
    private List<String> shengfensuoxie;
    private List<ArrayList<WeiZhangCitysBean>> list;
    private Gson gson;
    private MyCityAdapter myCityAdapter;
    /**
     * Row last tapped in the first list. MyCityAdapter shows list.get(postion), so this stays 0
     * until a tap.
     */
    private int postion = 0;
    private String sfsx, sfname;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The layout is set and the views injected before super.onCreate, so the fields are
        // already bound when the base class's onCreate runs.
        setContentView(R.layout.activity_up_card_time);
        ButterKnife.inject(this);
        list = new ArrayList<>();
        gson = new Gson();
        shengfen = new ArrayList<>();
        shengfensuoxie = new ArrayList<>();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        tvTitle.setText("选择城市");
        adapter = new MyAdapter();
        myCityAdapter = new MyCityAdapter();
        lvYear.setAdapter(adapter);
        lvMonth.setAdapter(myCityAdapter);
    }

    @Override
    protected void initdata() {
        // All three lists are emptied together so that a repeated load starts them in step. The
        // loading dialog opened here is closed in both callbacks.
        shengfen.clear();
        shengfensuoxie.clear();
        list.clear();
        dialog.show();
        OkHttpUtils
                .post()
                .url("http://www.service.example/appHome.do")
                .addParams("serviceName", "juHeApp")
                .addParams("method", "quertCity")
                .addParams("platform", "Android")
                .addParams("appFlag", "1")
                .addParams("deviceIdentify", SpUtils.getString(activity, "imei"))
                .addParams("userId", SpUtils.getString(activity, "id"))
                .addParams("value", BASE64Util.getBase64("{}"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        log("error", e.toString());
                        dialog.close();
                    }

                    @Override
                    public void onResponse(String response) {
                        dialog.close();
                        // The reply body is Base64 text and is decoded before any check. The
                        // success and off_line tests are plain substring matches on the decoded
                        // text.
                        response = BASE64Util.getFromBase64(response);
                        log("response", response);
                        if (response.contains("success")) {
                            try {
                                JSONObject jo = new JSONObject(response);
                                JSONObject joa = jo.optJSONObject("result").optJSONObject("result");
                                // onDestroy sets these lists to null, so a reply that arrives
                                // after the activity is destroyed is dropped here.
                                if (list == null || shengfen == null || shengfensuoxie == null) {
                                    return;
                                }
                                // Worked example: if the inner result holds only BJ and SH,
                                // shengfensuoxie becomes [BJ, SH] and shengfen gets each entry's
                                // province field. list gets two city lists, with each city parsed
                                // by Gson into a WeiZhangCitysBean.
                                for (int i = 0; i < suoxie.length; i++) {
                                    JSONObject jo2 = joa.optJSONObject(suoxie[i]);
                                    if (jo2 != null) {
                                        shengfensuoxie.add(suoxie[i]);
                                        JSONArray citys = jo2.optJSONArray("citys");
                                        ArrayList<WeiZhangCitysBean> list_item = new ArrayList<WeiZhangCitysBean>();
                                        list.add(list_item);
                                        shengfen.add(jo2.optString("province"));
                                        for (int j = 0; j < citys.length(); j++) {
                                            JSONObject obj = citys.optJSONObject(j);
                                            WeiZhangCitysBean bean = gson.fromJson(obj.toString(), WeiZhangCitysBean.class);
                                            list_item.add(bean);
                                        }
                                    }
                                }
                                // Only the first list is refreshed here; the city list is
                                // refreshed when a row is tapped.
                                adapter.notifyDataSetChanged();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }else if (response.contains("off_line")) {
                            showTip();
                        }
                    }
                });
    }

    @Override
    protected void initListener() {
        lvYear.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // postion is set before notifyDataSetChanged so that MyCityAdapter draws the
                // tapped row's cities. The key and name saved next go into the result, and a
                // failed lookup keeps the earlier values.
                postion = position;
                flUp.setVisibility(View.VISIBLE);
                inAnimation(flUp);
                myCityAdapter.notifyDataSetChanged();
                try {
                    sfsx = shengfensuoxie.get(position);
                    sfname=shengfen.get(position);
                } catch (Exception e) {

                }
            }
        });
        // The city is put in the result through a Serializable cast, so WeiZhangCitysBean must
        // implement Serializable or the cast throws. sfsx and sfname come from the last tapped row
        // and are null if no row was tapped.
        lvMonth.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                //反馈结果
                setResult(RESULT_OK, new Intent().putExtra("city", (Serializable) list.get(postion).get(position)).putExtra("sfsx",sfsx).putExtra("sfname",sfname));
                finish();
            }
        });
    }


    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }

    /**
     * Backs the first list from shengfen. getItem and getItemId return placeholders, so rows are
     * read by position only.
     */
    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return shengfen == null ? 0 : shengfen.size();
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
            // A recycled row already carries its holder in its tag, so the layout is inflated and
            // bound only for new rows.
            if (convertView == null) {
                convertView = View.inflate(activity, R.layout.item_textview, null);
                ViewHolder vh = new ViewHolder(convertView);
                convertView.setTag(vh);
            }
            ViewHolder vh = (ViewHolder) convertView.getTag();
            vh.tvBankName.setText(shengfen.get(position));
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
     * Backs the city list from the city list at index postion in list.
     */
    class MyCityAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Returns 0 while list is null or empty, as before the reply arrives, so
            // list.get(postion) is never reached on an empty list. Otherwise it returns the tapped
            // entry's city count.
            return list == null || list.size() == 0 || list.get(postion) == null ? 0 : list.get(postion).size();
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
            if (convertView == null) {
                convertView = View.inflate(activity, R.layout.item_textview, null);
                ViewHolder vh = new ViewHolder(convertView);
                convertView.setTag(vh);
            }
            ViewHolder vh = (ViewHolder) convertView.getTag();
            vh.tvBankName.setText(list.get(postion).get(position).getCity_name());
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

    @Override
    protected void onDestroy() {
        // Nulling the lists after super.onDestroy lets the pending request's callback see them as
        // gone and return.
        super.onDestroy();
        shengfen = null;
        shengfensuoxie = null;
        list = null;
    }



    @Override
    public void showTip() {
        // Stored login values are cleared before the dialog appears, so the user is already logged
        // out before the button is pressed.
        SpUtils.saveString(activity,"username",null);
        SpUtils.saveString(activity,"id",null);
        SpUtils.saveString(activity,"pwd",null);
        SpUtils.saveBoolean(activity,"islogin",false);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
        dialogBuilder.setTitle("下线通知");

        dialogBuilder.setMessage("您的账户在另一个设备登录,如非本人操作，则密码可能已泄露，为了您的账号安全，" +
                "请尽快修改密码");
        // The dialog is not cancelable, so the only way out is the button. It ends the activities
        // tracked by ActivityCollector, logs out of RongIM, wipes shared preferences and opens
        // LoginActivity in a new task.
        dialogBuilder.setCancelable(false);
        dialogBuilder.setPositiveButton("重新登录", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                ActivityCollector.finishAll();
                RongIM.getInstance().disconnect();
                RongIM.getInstance().logout();
                // The outcome of clearing conversations is ignored, and the flow continues without
                // waiting for it.
                RongIM.getInstance().clearConversations(new RongIMClient.ResultCallback() {
                    @Override
                    public void onSuccess(Object o) {

                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {

                    }
                });
                DataCleanManager.cleanSharedPreference(activity);
                Intent intent = new Intent(activity, LoginActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
            }
        });
        AlertDialog alertDialog = dialogBuilder.create();
        alertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
        alertDialog.show();
    }


}
