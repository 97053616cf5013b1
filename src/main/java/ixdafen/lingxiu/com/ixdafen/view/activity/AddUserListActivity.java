/*
 * Shows a paged list of account records, picking the title and the request's shopType from the
 * saved "type" preference. initdata posts a Base64-wrapped JSON query for the current pageNo and
 * appends the decoded results to the shared list that MyAdapter renders. Pull-to-refresh resets
 * pageNo to 1 and clears the list, while load-more advances pageNo before fetching. An "off_line"
 * reply triggers showTip, which wipes stored credentials and sends the user back to LoginActivity.
 */
package ixdafen.lingxiu.com.ixdafen.view.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import ixdafen.lingxiu.com.ixdafen.R;
import ixdafen.lingxiu.com.ixdafen.bean.AddUserBean;
import ixdafen.lingxiu.com.ixdafen.utils.BASE64Util;
import ixdafen.lingxiu.com.ixdafen.utils.DataCleanManager;
import ixdafen.lingxiu.com.ixdafen.utils.SpUtils;
import ixdafen.lingxiu.com.ixdafen.view.ActivityCollector;
import ixdafen.lingxiu.com.ixdafen.view.BaseActivity;
import ixdafen.lingxiu.com.ixdafen.widgets.XListView;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class AddUserListActivity extends BaseActivity {

    private List<AddUserBean.ResultBean.ResultsBean> list;
    private MyAdapter adapter;
    @InjectView(R.id.iv_back)
    ImageView ivBack;
    @InjectView(R.id.tv_title)
    TextView tvTitle;
    @InjectView(R.id.lv)
    XListView lv;
    /**
     * One-based page requested by the next initdata call; refresh resets it, load-more raises it
     * and a failed load lowers it again.
     */
    private int pageNo = 1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The layout, view binding and list are all prepared before super.onCreate, so they
        // already exist if the base class uses them from there.
        setContentView(R.layout.activity_xlistview);
        ButterKnife.inject(this);
        list = new ArrayList<>();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        // Type "0" and type "2" each get their own title; any other type keeps the title from the
        // layout.
        if ("0".equals(SpUtils.getString(activity, "type"))) {
            tvTitle.setText("商户列表");
        } else if ("2".equals(SpUtils.getString(activity, "type"))) {
            tvTitle.setText("员工列表");
        }
        adapter = new MyAdapter(this);
        lv.setAdapter(adapter);
        lv.setDividerHeight(0);
    }


    @Override
    protected void initdata() {
        try {
            // The value parameter is the Base64 of a JSON object holding fkCode, pageNo as a
            // string and shopType, which is "0" only for type "0" and "1" for every other type.
            OkHttpUtils.post()
                    .url("http://www.carshop.example/appHome.do")
                    .addParams("serviceName", "shopApp")
                    .addParams("method", "queryShop")
                    .addParams("platform", "Android")
                    .addParams("appFlag", "1")
                    .addParams("deviceIdentify", SpUtils.getString(activity, "imei"))
                    .addParams("userId", SpUtils.getString(activity, "id"))
                    .addParams("value", BASE64Util.getBase64(new JSONObject().put("fkCode", SpUtils.getString(activity, "code")).put("pageNo", String.valueOf(pageNo)).put("shopType", ("0".equals(SpUtils.getString(activity, "type")) ? "0" : "1")).toString()))
                    .build()
                    .connTimeOut(5000L)
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            // Undoes the load-more increment so the same page is asked for again:
                            // a failed fetch of page 3 leaves pageNo at 2, and the next load-more
                            // asks for 3. Page 1 is never lowered.
                            if (pageNo > 1) {
                                pageNo--;
                            }
                            lv.stopLoadMore();
                            lv.stopRefresh();
                            showToast("联网失败,请检查网络");
                        }

                        @Override
                        public void onResponse(String response) {
                            // Both spinners stop on every reply, whatever the reply contains.
                            lv.stopLoadMore();
                            lv.stopRefresh();

                            String fromBase64 = BASE64Util.getFromBase64(response);
                            log("queryShop", fromBase64);
                            // Success is detected by a substring match on the decoded text; a
                            // reply with neither "success" nor "off_line" changes nothing.
                            if (fromBase64.contains("success")) {
                                AddUserBean inviteResult = new Gson().fromJson(fromBase64, AddUserBean.class);
                                list.addAll(inviteResult.getResult().getResults());
                                // A page shorter than 10 rows is taken as the last page, so 7 rows
                                // turn load-more off, while 10 rows keep it on.
                                if (inviteResult.getResult().getResults().size() < 10) {
                                    lv.setPullLoadEnable(false);
                                } else {
                                    lv.setPullLoadEnable(true);
                                }
                                adapter.notifyDataSetChanged();
                            } else if (fromBase64.contains("off_line")) {
                                showTip();
                            }
                        }
                    });
        } catch (JSONException e) {
            // Only the JSON building can throw here; the request is then never sent, so the
            // spinners must be stopped by hand.
            lv.stopLoadMore();
            lv.stopRefresh();
            e.printStackTrace();
        }
    }


    @Override
    protected void initListener() {
        lv.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // The list is cleared and the adapter notified before the request, so old rows
                // disappear at once and the new page 1 is not appended after them.
                pageNo = 1;
                list.clear();
                adapter.notifyDataSetChanged();
                initdata();
            }

            @Override
            public void onLoadMore() {
                // Raised before fetching, so the reply is appended as the next page.
                pageNo++;
                initdata();
            }
        });
    }

    class MyAdapter extends BaseAdapter {
        Context context;

        public MyAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            // Reports zero rows while list is null.
            return list != null ? list.size() : 0;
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
            // Recycled rows reuse the holder stored in their tag; only fresh rows are inflated and
            // bound.
            if (convertView == null) {
                convertView = View.inflate(activity, R.layout.item_adduserlist, null);
                vh = new ViewHolder(convertView);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }
            vh.tvName.setText(list.get(position).getName());
            vh.tvTel.setText(list.get(position).getTel());
            vh.tvState.setVisibility(View.GONE);
            vh.tvUsertype.setText(list.get(position).getCarName());
            // Shows only the text before the first space of createTime, for example the date part
            // of a "date time" value.
            vh.tvDate.setText(list.get(position).getCreateTime().split(" ")[0]);
            list.get(position).getIsAllow();
            // For type 0 or type 2 the iv image is hidden; any other type leaves its visibility as
            // it is.
            if ("0".equals(SpUtils.getString(activity, "type"))) {
                vh.iv.setVisibility(View.GONE);
            } else if ("2".equals(SpUtils.getString(activity, "type"))) {
                vh.iv.setVisibility(View.GONE);
            }
            // The avatar URL is the server base plus the row's headImg path, loaded with no memory
            // or disk caching, cropped to a circle, and replaced by ic_big_image if the load
            // fails.
            Glide.with(activity)
                    .load("http://www.carshop.example/" + list.get(position).getHeadImg())
                    .error(R.mipmap.ic_big_image)
                    .fallback(R.mipmap.ic_big_image)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .bitmapTransform(new CropCircleTransformation(activity))
                    .crossFade(1000)
                    .into(vh.ivTouxiang);
            return convertView;
        }

        class ViewHolder {
            @InjectView(R.id.iv_touxiang)
            ImageView ivTouxiang;
            @InjectView(R.id.tv_name)
            TextView tvName;
            @InjectView(R.id.tv_carName)
            TextView tvCarName;
            @InjectView(R.id.tv_address)
            TextView tvAddress;
            @InjectView(R.id.tv_tel)
            TextView tvTel;
            @InjectView(R.id.tv_state)
            TextView tvState;
            @InjectView(R.id.tv_usertype)
            TextView tvUsertype;
            @InjectView(R.id.tv_date)
            TextView tvDate;
            @InjectView(R.id.iv)
            ImageView iv;

            ViewHolder(View view) {
                ButterKnife.inject(this, view);
            }
        }
    }


    /**
     * Holder of the row most recently bound by getView; each call overwrites it.
     */
    MyAdapter.ViewHolder vh;

    int myPosition;


    @OnClick({R.id.iv_back})
    public void onViewClicked() {
        finish();
    }

    /**
     * Credentials are cleared before the dialog appears, so the account is already logged out even
     * before the user answers.
     */
    @Override
    public void showTip() {
        //清空相关账户信息
        SpUtils.saveString(activity, "username", null);
        SpUtils.saveString(activity, "id", null);
        SpUtils.saveString(activity, "pwd", null);
        SpUtils.saveBoolean(activity, "islogin", false);

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
        dialogBuilder.setTitle("下线通知");
        dialogBuilder.setMessage("您的账户在另一个设备登录,如非本人操作，则密码可能已泄露，为了您的账号安全，请尽快修改密码");
        // The dialog cannot be dismissed, so the only way out is the re-login button.
        dialogBuilder.setCancelable(false);
        // 确定按钮
        dialogBuilder.setPositiveButton("重新登录", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Closes every tracked activity, drops the RongIM session and its conversations,
                // and wipes shared preferences. It then starts LoginActivity in a new task and
                // finishes this screen.
                ActivityCollector.finishAll();
                //断开融云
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
                //清除数据
                DataCleanManager.cleanSharedPreference(activity);
                //重启
                Intent intent = new Intent(activity, LoginActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
            }
        });
        // 构建并显示对话框
        AlertDialog alertDialog = dialogBuilder.create();
        alertDialog.show();
    }
}
