/*
 * Shows the user's chat contacts and one group entry, and opens chats through RongIM. Views are
 * injected by xUtils in onCreateView, and onViewCreated then sets the list adapter and runs
 * initView, initData and initListener in that order. initData builds Base64-encoded JSON from
 * values saved in SharedPreferences and sends two POST requests. The appraiserList reply fills
 * list for the adapter, and the getGroupMsg reply sets groupId, groupName and the group title. If
 * either reply contains "off_line", showTip clears the saved login and shows a dialog that leads
 * back to LoginActivity.
 */
package ixdafen.lingxiu.com.ixdafen.view.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import ixdafen.lingxiu.com.ixdafen.R;
import ixdafen.lingxiu.com.ixdafen.bean.Friends;
import ixdafen.lingxiu.com.ixdafen.utils.BASE64Util;
import ixdafen.lingxiu.com.ixdafen.utils.DataCleanManager;
import ixdafen.lingxiu.com.ixdafen.utils.SpUtils;
import ixdafen.lingxiu.com.ixdafen.utils.ToastUtil;
import ixdafen.lingxiu.com.ixdafen.view.ActivityCollector;
import ixdafen.lingxiu.com.ixdafen.view.activity.LoginActivity;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.fragment_hudong)
public class Fragment03 extends Fragment {


    @ViewInject(R.id.lv_hudong)
    private ListView lv_hudong;
    private ArrayList<String> al;
    private MyAdapter adapter;
    private Activity activty;
    private String type;
    private String value;
    /**
     * Stays null until the first successful appraiserList reply; the adapter and the row click
     * handler both index into it.
     */
    private List<Friends.ResultBean> list;
    private String value1;
    private String groupId;
    private String groupName;
    @ViewInject(R.id.iv_icon)
    ImageView ivIcon;
    @ViewInject(R.id.tv_name)
    TextView tvName;
    @ViewInject(R.id.ll_qun)
    LinearLayout llQun;
    @ViewInject(R.id.et_seach)
    private EditText et_seach;
    private AlertDialog tipDialog;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        al = new ArrayList<>();
        activty = getActivity();

        for (int i = 0; i < 20; i++) {
            al.add("用户" + i);
        }
        return x.view().inject(this, inflater, container);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        adapter = new MyAdapter();
        lv_hudong.setAdapter(adapter);
        initView();
        initData();
        initListener();
    }

    /**
     * Sets the round group icon and a default title that the getGroupMsg reply may later replace.
     */
    private void initView() {
        Glide.with(this)
                .load(R.mipmap.qun)
                .skipMemoryCache(true)
                .bitmapTransform(new CropCircleTransformation(getActivity()))
                .into(ivIcon);
        tvName.setText(getActivity().getString(R.string.app_name)+"全员交流群");
    }

    private void initListener() {
        lv_hudong.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked position indexes list in the same order getView used, so the chat
                // opens with that row's id and name.
                RongIM.getInstance().startPrivateChat(getActivity(),
                        list.get(position).getId(), list.get(position).
                                getName());
            }
        });
        llQun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses whatever groupId and groupName the last successful getGroupMsg reply
                // stored.
                RongIM.getInstance().startGroupChat(getActivity(), groupId,groupName);
            }
        });
    }


    private void initData() {
        type = SpUtils.getString(activty, "type");
        // Type "1" adds appraiserType "1" to both payloads, and type "0" sends only id or cityId.
        // Any other type leaves value and value1 as the previous call set them, which is null on
        // the first call. For example, type "1" with id "7" encodes an object holding id "7" and
        // appraiserType "1".
        if ("1".equals(type)) {//鉴定师
            try {
                value = BASE64Util.getBase64(
                        new JSONObject().put("id",
                                SpUtils.getString(activty, "id"))
                                .put("appraiserType", "1")
                                .toString());
                value1 = BASE64Util.getBase64(
                        new JSONObject().put("cityId",
                                SpUtils.getString(activty, "cityId"))
                                .put("appraiserType", "1")
                                .toString());

            } catch (JSONException e) {
                e.printStackTrace();
            }


        } else if ("0".equals(type)) {
            try {
                value = BASE64Util.getBase64(
                        new JSONObject().put("id",
                                SpUtils.getString(activty, "id"))
                                .toString());
                value1 = BASE64Util.getBase64(
                        new JSONObject().put("cityId",
                                SpUtils.getString(activty, "cityId"))
                                .toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The first request asks for appraiserList with the id payload in value, with a 5000 ms
        // connect timeout; both requests are sent without waiting for each other.
        OkHttpUtils
                .post()
                .url("https://www.carapp.example/appHome.do")
                .addParams("serviceName", "appraiserApp")
                .addParams("method", "appraiserList")
                .addParams("platform", "Android")
                .addParams("appFlag", "1")
                .addParams("deviceIdentify", SpUtils.getString(activty, "imei"))
                .addParams("userId", SpUtils.getString(activty, "id"))
                .addParams("value", value)
                .build()
                .connTimeOut(5000)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtil.showMessage(getActivity(), "联网失败,请检查网络");
                    }

                    @Override
                    public void onResponse(String response) {
                        // The reply body is Base64 text and is decoded before any check. The
                        // checks are plain substring matches on the decoded text, and "success" is
                        // tested first, so text containing both words counts as success.
                        String fromBase64 = BASE64Util.getFromBase64(response);
                        Log.e("appraiserList", "onResponse: " + fromBase64);
                        if (fromBase64.contains("success")) {
                            Gson g=new Gson();
                            Friends friends=g.fromJson(fromBase64,Friends.class);
                            // The whole list is replaced, and the notify makes getCount and
                            // getView read the new entries.
                            list = friends.getResult();
                            adapter.notifyDataSetChanged();
                        }else if(fromBase64.contains("off_line")){
                            showTip();
                        }
                    }
                });
        // The second request asks for getGroupMsg with the cityId payload in value1.
        OkHttpUtils
                .post()
                .url("https://www.carapp.example/appHome.do")
                .addParams("serviceName", "appraiserApp")
                .addParams("method", "getGroupMsg")
                .addParams("platform", "Android")
                .addParams("appFlag", "1")
                .addParams("deviceIdentify", SpUtils.getString(activty, "imei"))
                .addParams("userId", SpUtils.getString(activty, "id"))
                .addParams("value", value1)
                .build()
                .connTimeOut(5000)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtil.showMessage(getActivity(), "联网失败,请检查网络");
                    }

                    @Override
                    public void onResponse(String response) {
                        String fromBase64 = BASE64Util.getFromBase64(response);
                        Log.e("getGroupMsg", "onResponse: " + fromBase64);
                        if (fromBase64.contains("success")) {
                            try {
                                JSONObject jo=new JSONObject(fromBase64);
                                JSONObject result=jo.optJSONObject("result");
                                // optString returns an empty string when a key is absent, so a
                                // reply missing a field stores "" rather than failing.
                                groupId=result.optString("groupId");
                                groupName=result.optString("groupName");
                                tvName.setText(groupName);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }else if(fromBase64.contains("off_line")){
                            showTip();
                        }
                    }
                });
    }

    /**
     * Cached on each row's tag so that recycled rows skip the findViewById lookups.
     */
    class ViewHolder {
        public ImageView iv_icon;
        public TextView tv_name;
    }

    public class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Before the first successful reply the list is null, and the ListView shows no rows.
            return null == list ? 0 : list.size();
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
            // getCount is nonzero only once list is set, so this lookup runs only with a filled
            // list.
            Friends.ResultBean friend = list.get(position);
            if (convertView == null) {
                //加载布局
                convertView = View.inflate(activty, R.layout.item_hudong, null);
                ViewHolder vh = new ViewHolder();

                vh.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
                vh.tv_name  = (TextView) convertView.findViewById(R.id.tv_name);

                convertView.setTag(vh);
            }
            ViewHolder vh = (ViewHolder) convertView.getTag();
            // The stored headimg path is appended to the server base address, the image is cropped
            // to a circle, and ic_big_image is shown if loading fails.
            Glide.with(Fragment03.this)
                    .load("https://www.carapp.example/" + friend.getHeadimg())
                    .skipMemoryCache(true)
                    .bitmapTransform(new CropCircleTransformation(getActivity()))
                    .error(R.mipmap.ic_big_image)
                    .into(vh.iv_icon);
            vh.tv_name.setText(friend.getName());

            return convertView;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each time the fragment is shown again, both requests are repeated; click listeners are
        // not set again, since initListener runs only from onViewCreated.
        if (!hidden) {
            initView();
            initData();
        }
    }
    /**
     * The early return stops a second dialog when both replies report "off_line".
     */
    public void showTip() {
        if (tipDialog != null && tipDialog.isShowing()) {
            return;
        }
        // The saved login is wiped before the dialog appears, so it is gone even if the user never
        // taps the button.
        SpUtils.saveString(activty, "username",null);
        SpUtils.saveString(activty, "id",null);
        SpUtils.saveString(activty, "pwd", null);
        SpUtils.saveBoolean(activty, "islogin", false);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activty);
        dialogBuilder.setTitle("下线通知");
        dialogBuilder.setMessage("您的账户在另一个设备登录,如非本人操作，则密码可能已泄露，为了您的账号安全，请尽快修改密码");
        dialogBuilder.setCancelable(false);//按返回键,提示框不消失
        dialogBuilder.setPositiveButton("重新登录", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                // Closes every tracked activity, ends the RongIM session and clears its
                // conversations, wipes shared preferences, then starts LoginActivity in a new task
                // and finishes the host activity. The clearConversations result is ignored.
                ActivityCollector.finishAll();
                RongIM.getInstance().disconnect();//断开融云链接
                RongIM.getInstance().logout();
                RongIM.getInstance().clearConversations(new RongIMClient.ResultCallback() {
                    @Override
                    public void onSuccess(Object o) {
                    }
                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                    }
                });
                DataCleanManager.cleanSharedPreference(activty);
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                getActivity().finish();
            }

        });
        // Keeping the dialog in tipDialog lets the guard above see whether it is still showing.
        AlertDialog alertDialog = tipDialog = dialogBuilder.create();
        alertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
        alertDialog.show();
    }
}
