/*
 * Lists car dealers fetched from the server, filters them by the text typed into etCheHang, and
 * opens RegistActivity with the tapped dealer's id and name. initdata shows the loading dialog and
 * posts the request. Both callbacks stop the list's refresh and load-more states and close the
 * dialog, and a "success" reply replaces list. The text watcher rebuilds newlist from list on each
 * change. MyAdapter reads newlist or list depending on what the edit text holds and what newlist
 * contains.
 */
package ixdafen.lingxiu.com.ixdafen.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ixdafen.lingxiu.com.ixdafen.R;
import ixdafen.lingxiu.com.ixdafen.bean.CheHangBean;
import ixdafen.lingxiu.com.ixdafen.utils.BASE64Util;
import ixdafen.lingxiu.com.ixdafen.utils.SpUtils;
import ixdafen.lingxiu.com.ixdafen.view.BaseActivity;
import ixdafen.lingxiu.com.ixdafen.widgets.XListView;

import okhttp3.Call;

import org.json.JSONObject;

public class SelectCheHangActivity extends BaseActivity {

    @InjectView(R.id.iv_back)
    ImageView ivBack;
    @InjectView(R.id.tv_title)
    TextView tvTitle;
    @InjectView(R.id.et_chehang)
    EditText etCheHang;
    @InjectView(R.id.iv_sousuo)
    ImageView ivSouSuo;
    @InjectView(R.id.lv)
    XListView lv;
    Map<String, List<String>> map = new HashMap<>();
    /**
     * The full dealer list from the last successful response. getNewData filters from it.
     */
    List<CheHangBean.ResultBean> list;
    /**
     * The current filter matches. MyAdapter counts these instead of list while the search text is
     * non-empty.
     */
    List<CheHangBean.ResultBean> newlist;
    private String chehang = "";

    /**
     * Set to this in onCreate and used as the context for preferences, row inflation and intents.
     */
    Activity activity;

    MyAdapter adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The views, the context field and both lists are ready before super.onCreate runs.
        setContentView(R.layout.activity_selectchehang);
        ButterKnife.inject(this);
        activity = this;

        list = new ArrayList<>();
        newlist = new ArrayList<>();

        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        tvTitle.setText("选择车行");
        // Pull-to-refresh and load-more are both off, so the list changes only through initdata
        // and the filter.
        lv.setPullRefreshEnable(false);
        lv.setPullLoadEnable(false);
        adapter = new MyAdapter();
        lv.setAdapter(adapter);

    }

    @Override
    protected void initdata() {
        dialog.show();

        OkHttpUtils
                .post()
                .url("http://www.service.example/appHome.do")
                .addParams("serviceName", "chehangApp")
                .addParams("platform", "Android")
                .addParams("appFlag", "1")
                .addParams("deviceIdentify", SpUtils.getString(activity, "imei"))
                .addParams("userId", SpUtils.getString(activity, "id"))
                .addParams("method", "getCheHangList")
                .addParams("value", BASE64Util.getBase64(new JSONObject().toString()))
                .build()
                .connTimeOut(5000)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        lv.stopRefresh();
                        dialog.close();
                        lv.stopLoadMore();
                    }

                    @Override
                    public void onResponse(String response) {
                        lv.stopRefresh();
                        dialog.close();
                        lv.stopLoadMore();
                        String result = BASE64Util.getFromBase64(response);

                        // The two checks are independent, so a reply containing both strings shows
                        // the logout dialog and is also parsed.
                        if (result.contains("off_line")) {
                            showTip();
                        }
                        if (result.contains("success")) {
                            Gson gson = new Gson();
                            CheHangBean bean = gson.fromJson(result, CheHangBean.class);
                            list = bean.getResult();
                            adapter.notifyDataSetChanged();

                        }
                    }
                });
    }

    @Override
    protected void initListener() {
        etCheHang.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // newlist is cleared first, so deleting all the text leaves it empty and rows fall
                // back to list. Non-empty text replaces newlist with a fresh case-sensitive
                // substring match, so typing "auto" keeps only names containing "auto". Setting
                // the adapter again redraws the rows.
                newlist.clear();
                if (!TextUtils.isEmpty(s)) {
                    String chehang = etCheHang.getText().toString();
                    newlist = getNewData(chehang);
                    lv.setAdapter(adapter);

                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Walks list in order and keeps each entry whose name contains the text, so the original order
     * is kept and no match gives an empty list.
     */
    private List<CheHangBean.ResultBean> getNewData(String chehang) {

        List<CheHangBean.ResultBean> matches = new ArrayList<>();

        for (int i = 0; i < list.size(); i++) {

            String name = list.get(i).getName();
            boolean matche = name.contains(chehang);
            if (matche) {
                matches.add(list.get(i));
            }
        }
        return matches;
    }

    @OnClick({R.id.iv_back, R.id.iv_sousuo})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_sousuo:
                // Non-empty trimmed text only re-attaches the adapter, which redraws the current
                // filter. Blank text refetches the full list from the server.
                if (!TextUtils.isEmpty(etCheHang.getText().toString().trim())) {

                    lv.setAdapter(adapter);
                } else {
                    initdata();
                    lv.setAdapter(adapter);
                }
                break;
        }
    }

    private void submit() {


    }

    public class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {

                // The count follows the untrimmed edit text, so text made only of spaces still
                // counts newlist.
                return TextUtils.isEmpty(etCheHang.getText().toString()) ? list.size() : newlist.size();
        }

        @Override
        public Object getItem(int position) {
            // There is no item lookup and no stable ids, because getView builds each row straight
            // from the lists.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // Reuses the recycled row when one is supplied and inflates item_chehang only
            // otherwise.
            if (convertView == null) {
                convertView = View.inflate(activity, R.layout.item_chehang, null);
            }

            TextView tv = (TextView) convertView.findViewById(R.id.tv);

            // Rows read newlist whenever it has entries, and list otherwise. Each bind sets a new
            // click listener that passes the dealer's id and name as the extras chehangid and
            // chehangname.
            if (newlist.size() != 0) {
                tv.setText(newlist.get(position).getName());
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String chehangid = newlist.get(position).getId();
                        String chehang = newlist.get(position).getName();
                        startActivity(new Intent(activity, RegistActivity.class).putExtra("chehangid", chehangid).putExtra("chehangname",chehang));
                    }
                });
            } else {
                tv.setText(list.get(position).getName());
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String chehangid = list.get(position).getId();
                        String chehang = list.get(position).getName();
                        startActivity(new Intent(activity, RegistActivity.class).putExtra("chehangid", chehangid).putExtra("chehangname",chehang));
                    }
                });
            }

            return convertView;
        }
    }
}
