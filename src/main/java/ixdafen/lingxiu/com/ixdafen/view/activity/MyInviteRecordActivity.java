/*
 * Lists the users invited under the stored invite code, with an empty-state view shown while no
 * rows exist. onCreate makes the shared list, initView attaches the adapter and the empty view,
 * and initdata posts a Base64-encoded request whose decoded success reply is parsed with Gson and
 * appended to the list before the adapter refreshes. An off-line reply instead runs showTip, which
 * wipes the stored login and sends the user to log in again.
 */
package ixdafen.lingxiu.com.ixdafen.view.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.util.ArrayList;
import java.util.List;

import ixdafen.lingxiu.com.ixdafen.R;
import ixdafen.lingxiu.com.ixdafen.bean.InviteResult;
import ixdafen.lingxiu.com.ixdafen.utils.BASE64Util;
import ixdafen.lingxiu.com.ixdafen.utils.DataCleanManager;
import ixdafen.lingxiu.com.ixdafen.utils.SpUtils;
import ixdafen.lingxiu.com.ixdafen.view.ActivityCollector;
import ixdafen.lingxiu.com.ixdafen.view.BaseActivity;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class MyInviteRecordActivity extends BaseActivity {
    @InjectView(R.id.iv_back)
    ImageView ivBack;
    @InjectView(R.id.tv_title)
    TextView tvTitle;
    /**
     * Sent as a string inside the request value; starts at 1.
     */
    private int pageNo = 1;
    @InjectView(R.id.lv)
    ListView lv;
    /**
     * Appended to by the request callback and read by position in MyAdapter.
     */
    private List<InviteResult.ResultBean.ResultsBean> list;
    private MyAdapter adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_yaoqingjilu);
        ButterKnife.inject(this);
        list = new ArrayList<>();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        tvTitle.setText("邀请记录");
        adapter = new MyAdapter();
        lv.setAdapter(adapter);

        // The empty-state view is added to the list's own parent; setEmptyView then hides the
        // ListView and shows that view while getCount() is 0, swapping back once rows arrive.
        ViewGroup parent = (ViewGroup) lv.getParent();
        View view = LayoutInflater.from(activity).inflate(R.layout.bg_nocecord, null);
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        parent.addView(view);
        lv.setEmptyView(view);
    }


    @Override
    protected void initdata() {
        try {
            OkHttpUtils
                    .post()
                    .url("http://www.api-host.example/appHome.do")
                    .addParams("serviceName", "userApp")
                    .addParams("method", "getListByFkCode")
                    .addParams("platform", "Android")
                    .addParams("appFlag", "1")
                    .addParams("deviceIdentify", SpUtils.getString(activity, "imei"))
                    .addParams("userId", SpUtils.getString(activity, "id"))
                    .addParams("value", BASE64Util.getBase64(new JSONObject()
                            .put("fkCode", SpUtils.getString(activity, "code"))
                            .put("pageNo", String.valueOf(pageNo))
                            .toString()))
                    .build()
                    .connTimeOut(5000)
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call arg0, Exception arg1) {
                            showToast("联网失败,请检查网络");
                        }

                        @Override
                        public void onResponse(String arg0) {
                            String from64 = BASE64Util.getFromBase64(arg0);
                            log("getListByFkCode", from64);
                            // Substring checks on the decoded reply: one holding success is parsed
                            // and appended, so rows add up across calls rather than being
                            // replaced; one holding off_line but not success runs showTip;
                            // anything else is ignored.
                            if (from64.contains("success")) {
                                InviteResult inviteResult = new Gson().fromJson(from64, InviteResult.class);
                                // getResults() must return a non-null list, since addAll of null
                                // throws NullPointerException.
                                list.addAll(inviteResult.getResult().getResults());
                                adapter.notifyDataSetChanged();
                            } else if (from64.contains("off_line")) {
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

    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }

    @Override
    public void showTip() {
        SpUtils.saveString(activity, "username", null);
        SpUtils.saveString(activity, "id", null);
        SpUtils.saveString(activity, "pwd", null);
        SpUtils.saveBoolean(activity, "islogin", false);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
        dialogBuilder.setTitle("下线通知");
        dialogBuilder.setMessage("您的账户在另一个设备登录,如非本人操作，则密码可能已泄露，为了您的账号安全，请尽快修改密码");
        dialogBuilder.setCancelable(false);
        dialogBuilder.setPositiveButton("重新登录", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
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
                DataCleanManager.cleanSharedPreference(activity);
                Intent it = new Intent(activity, LoginActivity.class);
                it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(it);
                finish();
            }
        });
        AlertDialog alertDialog = dialogBuilder.create();
        // shown as an application window
        alertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
        alertDialog.show();
    }

    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // A null list counts as 0, which lets setEmptyView show the empty-state view.
            return list == null ? 0 : list.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder vh;
            // A new row is inflated and its holder stored as the tag only when no old view is
            // offered; a recycled view reuses its tagged holder, so each row view's children are
            // looked up once.
            if (view == null) {
                view = View.inflate(activity, R.layout.item_invite_list, null);
                vh = new ViewHolder(view);
                view.setTag(vh);
            } else {
                vh = (ViewHolder) view.getTag();
            }
            vh.tvName.setText(list.get(i).getNicheng());
            // Keeps the first 10 characters of createTime, so a yyyy-MM-dd HH:mm:ss value shows
            // its yyyy-MM-dd part; a value shorter than 10 characters throws
            // StringIndexOutOfBoundsException.
            vh.tvTime.setText(list.get(i).getCreateTime().substring(0, 10));
            // The head image path is appended to the server base address; a failed load shows
            // ic_big_image, and the image is kept out of Glide's memory cache.
            Glide.with(activity).load("http://www.api-host.example/" + list.get(i).getHeadImg()).error(R.mipmap.ic_big_image).skipMemoryCache(true).into(vh.ivTouxiang);
            return view;
        }

        class ViewHolder {
            @InjectView(R.id.iv_touxiang)
            ImageView ivTouxiang;
            @InjectView(R.id.tv_name)
            TextView tvName;
            @InjectView(R.id.tv_time)
            TextView tvTime;

            ViewHolder(View view) {
                ButterKnife.inject(this, view);
            }
        }
    }
}
