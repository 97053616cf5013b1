/*
 * Lets the user pick a dealership (车行) from the server's list and returns the choice to the
 * calling screen. initdata fetches the list once, fills chehangs with the records and chehanglist
 * with their names in the same order, and shows the names in listViewExpress. Tapping a name sends
 * back that record's id and name with result code 111. Each change to tvSelectArea's text sends a
 * search request and shows the server's message. The city bar toggles the flSelectCity panel.
 */
package ixdafen.lingxiu.com.ixdafen.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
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
import ixdafen.lingxiu.com.ixdafen.bean.CheHangBean;
import ixdafen.lingxiu.com.ixdafen.utils.BASE64Util;
import ixdafen.lingxiu.com.ixdafen.utils.SpUtils;
import ixdafen.lingxiu.com.ixdafen.view.BaseActivity;
import ixdafen.lingxiu.com.ixdafen.widgets.LetterView;
import ixdafen.lingxiu.com.ixdafen.widgets.XListView;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册页选择车行
 */

public class SelectCheHangActivityHa extends BaseActivity {
    @InjectView(R.id.iv_back)
    ImageView ivBack;
    @InjectView(R.id.tv_title)
    TextView tvTitle;
    @InjectView(R.id.tv_select_area)
    TextView tvSelectArea;
    @InjectView(R.id.ll_select_city)
    RelativeLayout llSelectCity;
    @InjectView(R.id.lv_fuwuwangdian)
    XListView lvFuwuwangdian;
    @InjectView(R.id.rl_title)
    RelativeLayout rlTitle;
    @InjectView(R.id.letterView)
    LetterView letterView;
    /**
     * Set to this in onCreate; it serves as the context for stored settings and for the list
     * adapter, including inside callbacks.
     */
    Activity activity;
    @InjectView(R.id.show_now_abc)
    TextView showNowAbc;
    @InjectView(R.id.listView_express)
    ListView listViewExpress;
    @InjectView(R.id.fl_select_city)
    FrameLayout flSelectCity;

    @InjectView(R.id.iv_jiantou)
    ImageView iv_jiantou;
    private int pageNo = 1;
    private List<String> chehanglist = new ArrayList<>();
    /**
     * Holds the records in the server's order; chehanglist holds their names at the same indexes,
     * and the item click relies on that.
     */
    private List<CheHangBean.ResultBean> chehangs;
    private String chehang = "";
    private boolean showjiantou = true;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.act_selectchehang);
        ButterKnife.inject(this);
        activity = this;
        // Created before super.onCreate, so it is not null when the item click clears it.
        list = new ArrayList<>();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        tvTitle.setText("选择车行");
    }

    @Override
    protected void initdata() {
        dialog.show();
        // The body's "value" is an empty JSON object encoded by BASE64Util; the user and device
        // come from the stored "id" and "imei" settings.
        OkHttpUtils.post().url("http://www.dealerhub.example/appHome.do").addParams("serviceName", "chehangApp")
                .addParams("platform", "Android")
                .addParams("appFlag", "1")
                .addParams("deviceIdentify", SpUtils.getString(activity, "imei"))
                .addParams("userId", SpUtils.getString(activity, "id"))
                .addParams("method", "getCheHangList")
                .addParams("value", BASE64Util.getBase64(new JSONObject().toString())).build()
                .connTimeOut(5000L).execute(new StringCallback() {

            @Override
            public void onError(Call call, Exception e) {
                // On either outcome, both the refresh and load-more states of the list are ended
                // and the dialog is closed.
                lvFuwuwangdian.stopRefresh();
                dialog.close();
                lvFuwuwangdian.stopLoadMore();
                showToast("联网失败,请检查网络");
            }

            @Override
            public void onResponse(String response) {
                lvFuwuwangdian.stopRefresh();
                dialog.close();
                lvFuwuwangdian.stopLoadMore();
                response = BASE64Util.getFromBase64(response);
                // The two checks are independent: an answer containing "off_line" calls showTip,
                // and if its text also contains "success" anywhere, it is still parsed.
                if (response.contains("off_line")) {
                    showTip();
                }
                if (response.contains("success")) {
                    CheHangBean fuwuwangdianBean = new Gson().fromJson(response, CheHangBean.class);
                    chehangs = fuwuwangdianBean.getResult();
                    // Appending in record order makes chehanglist's entry i the name of
                    // chehangs.get(i) after the first load.
                    for (CheHangBean.ResultBean bean : chehangs) {
                        chehanglist.add(bean.getName());
                    }
                    // A new ArrayAdapter is set on each success; its rows come from item_chehang,
                    // with the name in R.id.tv.
                    listViewExpress.setAdapter(new ArrayAdapter<>(activity, R.layout.item_chehang, R.id.tv, chehanglist));
                }
            }
        });

    }

    @Override
    protected void initListener() {
        tvSelectArea.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The keyword is the whole current text, and a request goes out on every change,
                // with no delay between keystrokes.
                if (s == null) {
                    return;
                }
                final String keyword = s + "";
                try {
                    // The search asks for page "1" and sends the keyword under the JSON key
                    // "tittle".
                    OkHttpUtils.post().url("http://www.dealerhub.example/appHome.do").addParams("serviceName", "helpCenterApp")
                            .addParams("method", "getHelpInfoList")
                            .addParams("platform", "Android")
                            .addParams("appFlag", "1")
                            .addParams("deviceIdentify", SpUtils.getString(activity, "imei"))
                            .addParams("userId", SpUtils.getString(activity, "id"))
                            .addParams("value", BASE64Util.getBase64(new JSONObject().put("pageNo", "1")
                                    .put("tittle", keyword).toString())).build().connTimeOut(5000L).execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            showToast("联网失败,请检查网络");
                            dialog.close();
                        }

                        @Override
                        public void onResponse(String response) {
                            dialog.close();
                            response = BASE64Util.getFromBase64(response);
                            log("response", response);
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                // Any JSON answer, success or not, shows its resultMsg as a toast;
                                // the search does not change the list.
                                showToast(jsonObject.optString("resultMsg"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }


                            // showTip runs only when the text contains "off_line" and does not
                            // contain "success".
                            if (!response.contains("success") && response.contains("off_line")) {
                                showTip();
                            }
                        }
                    });


                } catch (JSONException e) {
                    dialog.close();
                    e.printStackTrace();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        letterView.setOnLetterChangeListener(new LetterView.OnLetterChangeListener() {
            @Override
            public void onLetterChange(int position) {
                // Scrolling by letter needs listsize, a table from letter position to list row;
                // while listsize is null, a touch on the letter bar does nothing.
                if (listsize != null) {
                    listViewExpress.setSelection(listsize[position]);
                }
            }

            @Override
            public void onClickUp() {

            }
        });

        listViewExpress.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // 如果不是选择的字母或者热门
                chehang = chehanglist.get(position);
                // The tapped position also indexes chehangs, so the record id sent back belongs to
                // the tapped name.
                if (!chehang.matches("[A-Z]") && !chehang.equals("热门")) {
                    list.clear();
                    flSelectCity.setVisibility(View.GONE);
                    // Result code 111 carries the extras "chehangid" and "chehangname"; finish
                    // then closes the screen so the calling screen gets them.
                    setResult(111, new Intent().putExtra("chehangid", chehangs.get(position).getId()).putExtra("chehangname", chehang));
                    finish();
                }

            }
        });
    }

    private List<String> list;
    private int[] listsize;

    @OnClick({R.id.iv_back, R.id.ll_select_city})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_select_city:
                // The same panel is also hidden when a dealership is picked.
                if (flSelectCity.getVisibility() == View.VISIBLE) {
                    flSelectCity.setVisibility(View.GONE);
                } else {
                    flSelectCity.setVisibility(View.VISIBLE);

                }

                break;
        }
    }

}
