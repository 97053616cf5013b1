/*
 * Help centre screen: shows a list of help topic titles and opens a topic's HTML content on tap.
 * initdata requests page 1 with an empty title and appends the results to list. submit requests
 * page 1 with the search box text as the title and replaces list only when results come back. list
 * is the single store read by MyAdapter, by the item-click listener and by both responses. The
 * search box rejects any input containing characters matched by emojiFilter. An "off_line" reply
 * from either request runs showTip, which logs the user out and returns to login.
 */
package ixdafen.lingxiu.com.ixdafen.view.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ixdafen.lingxiu.com.ixdafen.R;
import ixdafen.lingxiu.com.ixdafen.bean.HelpListBean;
import ixdafen.lingxiu.com.ixdafen.utils.BASE64Util;
import ixdafen.lingxiu.com.ixdafen.utils.DataCleanManager;
import ixdafen.lingxiu.com.ixdafen.utils.SpUtils;
import ixdafen.lingxiu.com.ixdafen.view.ActivityCollector;
import ixdafen.lingxiu.com.ixdafen.view.BaseActivity;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 帮助中心
 */

public class HelpActivity extends BaseActivity implements View.OnClickListener {


    private EditText et_seach;
    private ListView lv_hudong;
    private ImageView iv_search;
    private ImageView iv_back;
    private TextView tv_title;
    private RelativeLayout rl_title;
    private MyAdapter adapter;
    /**
     * Shared backing list. Adapter position i, list index i and the item clicked at position i
     * always refer to the same entry.
     */
    private ArrayList<HelpListBean.ResultBean.ResultsBean> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_help);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        // The adapter is created before the ListView so it can be attached to it below.
        adapter = new MyAdapter();
        et_seach = (EditText) findViewById(R.id.et_seach);
        et_seach.setOnClickListener(this);
        lv_hudong = (ListView) findViewById(R.id.lv_hudong);
        iv_search = (ImageView) findViewById(R.id.iv_search);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        rl_title = (RelativeLayout) findViewById(R.id.rl_title);
        iv_search.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        lv_hudong.setAdapter(adapter);
        tv_title.setText("帮助中心");
        //过滤特殊字符的filter
        InputFilter[] emojiFilters = {emojiFilter };
        et_seach.setFilters(emojiFilters);
    }

    @Override
    protected void initdata() {
        try {
            // The initial load sends pageNo "1" and an empty "tittle" key, Base64-encoding the
            // JSON. userId comes from the stored "id".
            OkHttpUtils.post().url("http://www.carapp.example/appHome.do")
                    .addParams("serviceName", "helpCenterApp")
                    .addParams("method", "getHelpInfoList")
                    .addParams("platform", "Android")
                    .addParams("appFlag", "1")
                    .addParams("deviceIdentify", SpUtils.getString(activity,"imei"))
                    .addParams("userId", SpUtils.getString(activity, "id"))
                    .addParams("value",BASE64Util.getBase64(new JSONObject()
                            .put("pageNo", "1")
                            .put("tittle", "")
                            .toString()))
                    .build().connTimeOut(5000).execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e) {
                    showToast("联网失败,请检查网络");
                }

                @Override
                public void onResponse(String response) {
                    String fromBase64 = BASE64Util.getFromBase64(response);
                    log("response", fromBase64);
                    if (fromBase64.contains("success")) {
                        HelpListBean helpListBean = new Gson().fromJson(fromBase64, HelpListBean.class);
                        // The initial load appends without clearing, and, unlike submit, does not
                        // check that getResults is non-null.
                        list.addAll(helpListBean.getResult().getResults());
                        adapter.notifyDataSetChanged();

                    } else if (fromBase64.contains("off_line")) {
                        showTip();
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initListener() {
        lv_hudong.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped row's content is passed as the "html" extra for HelpDetilActivity to
                // render.
                startActivity(new Intent(activity, HelpDetilActivity.class).putExtra("html", list.get(position).getContent()));
            }
        });
    }
    //特殊字符过滤
    InputFilter emojiFilter = new InputFilter() {

        /**
         * 特殊字符
         */
        Pattern emoji = Pattern.compile(
                "[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]",
                Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);
        @Override
        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {
            Matcher emojiMatcher = emoji.matcher(source);
            String filtered = null;
            if (emojiMatcher.find()) {
                filtered = "";
                Toast.makeText(activity, "不支持输入表情", Toast.LENGTH_SHORT).show();
                return filtered;
            }

            return filtered;
        }
    };
    //网络请求
    private void submit() {
        String seach = et_seach.getText().toString().trim();
        log("seach",seach);
        // An empty or whitespace-only query shows a prompt and sends nothing.
        if (TextUtils.isEmpty(seach)) {
            Toast.makeText(this, "输入你想查找的问题", Toast.LENGTH_SHORT).show();
            return;
        }else {
            dialog.show();
            try {
                OkHttpUtils.post().url("http://www.carapp.example/appHome.do")
                        .addParams("serviceName", "helpCenterApp")
                        .addParams("method", "getHelpInfoList")
                        .addParams("platform", "Android")
                        .addParams("appFlag", "1")
                        .addParams("deviceIdentify", SpUtils.getString(activity,"imei"))
                        .addParams("userId", SpUtils.getString(activity, "id"))
                        .addParams("value",BASE64Util.getBase64(new JSONObject()
                                .put("pageNo", "1")
                                .put("tittle", seach)
                                .toString()))
                        .build().connTimeOut(5000).execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        showToast("联网失败,请检查网络");
                        dialog.close();
                    }

                    @Override
                    public void onResponse(String response) {
                        dialog.close();
                        String fromBase64 = BASE64Util.getFromBase64(response);
                        log("response", fromBase64);
                        try {
                            // resultMsg is shown for any JSON reply, including failures and empty
                            // searches.
                            showToast(new JSONObject(fromBase64).optString("resultMsg"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (fromBase64.contains("success")) {
                            HelpListBean helpListBean = new Gson().fromJson(fromBase64, HelpListBean.class);
                            // The list is cleared and refilled only when results are non-null and
                            // non-empty. A search with no hits leaves the previous list on screen.
                            if (helpListBean.getResult().getResults()!=null&&helpListBean.getResult().getResults().size()!=0){
                                list.clear();
                                list.addAll(helpListBean.getResult().getResults());
                                adapter.notifyDataSetChanged();
                            }

                        } else if (fromBase64.contains("off_line")) {
                            showTip();
                        }
                    }
                });
            } catch (JSONException e) {
                // The dialog is closed here because no callback will run if the payload cannot be
                // built.
                dialog.close();
                e.printStackTrace();
            }
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_search:
                log("iv_search","iv_search");
                submit();
                break;
            default:
        }

    }

    @Override
    public void showTip() {
        // Same logout flow as in other screens: login keys are cleared at once, and the
        // non-cancellable dialog's only button tears down all activities, RongIM and preferences
        // before starting LoginActivity in a new task.
        SpUtils.saveString(activity, "username", null);
        SpUtils.saveString(activity, "id", null);
        SpUtils.saveString(activity, "pwd", null);
        SpUtils.saveBoolean(activity,"islogin",false);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
        dialogBuilder.setTitle("下线通知");//设置标题
        dialogBuilder.setMessage("您的账户在另一个设备登录,如非本人操作，则密码可能已泄露，为了您的账号安全，请尽快修改密码");
        dialogBuilder.setCancelable(false);
        dialogBuilder.setPositiveButton("重新登录", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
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
                DataCleanManager.cleanSharedPreference(activity);//清空缓存
                Intent intent = new Intent(activity, LoginActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                startActivity(intent);
                finish();
            }
        });
        AlertDialog alertDialog = dialogBuilder.create();
        alertDialog.show();

    }

    /**
     * Row adapter over list. It shows each entry's title; getItem and getItemId return fixed
     * placeholders, so callers look entries up in list by position instead.
     */
    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Reports 0 for a null list, so the ListView can ask before any data arrives.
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

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Inflates help_list_item only when there is no recycled row; recycled rows are
                // rebound below.
                convertView = View.inflate(activity, R.layout.help_list_item, null);
            }
            TextView tv = (TextView) convertView.findViewById(R.id.tv_question);
            tv.setText(list.get(position).getTittle());
            return convertView;
        }
    }

}
