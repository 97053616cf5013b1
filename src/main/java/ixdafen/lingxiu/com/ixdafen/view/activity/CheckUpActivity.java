/*
 * Shows an order's check-up results as a two-level list that is always expanded, and on a tap
 * shows a dialog with the sub-items of one test item. loadTwo posts the order ID as Base64-encoded
 * JSON to the service method getSecondTestItems and puts the decoded groups in resultList, which
 * Myadapter reads. A group named 事故排查 is drawn as one child holding a single-row grid of its
 * items. showdialog requests getTestItems for one item ID and fills checkUpResultList, which
 * MyGvAdapter shows in the dialog grid. When a reply mentions off_line, showTip clears the saved
 * login and offers a button that returns to the login screen.
 */
package ixdafen.lingxiu.com.ixdafen.view.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import ixdafen.lingxiu.com.ixdafen.bean.CheckResult;
import ixdafen.lingxiu.com.ixdafen.bean.CheckUpResult;
import ixdafen.lingxiu.com.ixdafen.utils.BASE64Util;
import ixdafen.lingxiu.com.ixdafen.utils.DataCleanManager;
import ixdafen.lingxiu.com.ixdafen.utils.ScreenUtils;
import ixdafen.lingxiu.com.ixdafen.utils.SpUtils;
import ixdafen.lingxiu.com.ixdafen.view.ActivityCollector;
import ixdafen.lingxiu.com.ixdafen.view.BaseActivity;
import ixdafen.lingxiu.com.ixdafen.widgets.NotScrollExpandableListView;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckUpActivity extends BaseActivity {
    @InjectView(R.id.iv_back)
    ImageView ivBack;
    @InjectView(R.id.tv_title)
    TextView tvTitle;
    @InjectView(R.id.listView)
    NotScrollExpandableListView listView;
    private Myadapter myadapter;
    /**
     * Holds the groups from the getSecondTestItems reply. It starts empty and each successful load
     * replaces it. Myadapter and the child click listener index into it by group position.
     */
    private List<CheckUpResult.ResultBean> resultList;
    /**
     * Read from the starting intent and sent inside the value payload of both requests.
     */
    private String orderId;
    /**
     * Items for the dialog grid. A failed request sets it to null, and MyGvAdapter counts that as
     * zero items.
     */
    private List<CheckUpResult.ResultBean> checkUpResultList;
    private ArrayList<CheckResult.ResultBean> list;
    /**
     * One instance shared by every dialog. Each showdialog call attaches it to the new grid, and
     * the reply overwrites its data.
     */
    private MyGvAdapter mGvAdapter;

    /**
     * Views are injected and the intent extras are read before super.onCreate runs, so these
     * fields are already set during any base-class work.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_fault_seek);
        ButterKnife.inject(this);
        resultList = new ArrayList<>();
        list = (ArrayList<CheckResult.ResultBean>) getIntent().getSerializableExtra("list");
        log("list", list.toString());
        orderId = getIntent().getStringExtra("orderId");
        log("orderId", orderId);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        tvTitle.setText("事故排查");
        myadapter = new Myadapter();
        mGvAdapter = new MyGvAdapter();
        listView.setAdapter(myadapter);
        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });
    }

    @Override
    protected void initdata() {
        loadTwo();
    }

    /**
     * Posts to getSecondTestItems with {"orderId": ...} Base64-encoded as the value, and the reply
     * arrives Base64-encoded too. On success, the parsed result replaces resultList, and
     * Myadapter's notifyDataSetChanged expands the groups again.
     */
    private void loadTwo() {
        try {
            OkHttpUtils.post().url("http://www.carservice.example/appHome.do")
                    .addParams("serviceName", "authenticApp")
                    .addParams("method", "getSecondTestItems")
                    .addParams("platform", "Android")
                    .addParams("appFlag", "1")
                    .addParams("deviceIdentify", SpUtils.getString(activity, "imei"))
                    .addParams("userId", SpUtils.getString(activity, "id"))
                    .addParams("value", BASE64Util.getBase64(new JSONObject().put("orderId", orderId).toString()))
                    .build().connTimeOut(5000).execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e) {
                    log("e", e.toString());
                }

                @Override
                public void onResponse(String response) {
                    String result = BASE64Util.getFromBase64(response);
                    log("getResultbyOrderId", result);
                    log("getResultbyOrderId", list.get(0).getId());
                    try {
                        JSONObject object = new JSONObject(result);
                        // The list changes only when resultCode is success. Any other reply is
                        // checked for off_line, and if found, showTip shows the forced-logout
                        // notice.
                        if ("success".equals(object.optString("resultCode"))) {
                            CheckUpResult upResult = new Gson().fromJson(result, CheckUpResult.class);
                            resultList = upResult.getResult();
                            myadapter.notifyDataSetChanged();
                        } else {
                            if (result.contains("off_line")) {
                                showTip();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initListener() {
        // In a normal group, a child tap opens the detail dialog for that test item. In the 事故排查
        // group it returns false and leaves the tap unhandled, because that group's single child
        // is a grid with its own item listener.
        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                                        int groupPosition, int childPosition, long id) {
                if ("事故排查".equals(resultList.get(groupPosition).getItem())) {
                    return false;
                }
                log("groupPosition", groupPosition + "");
                log("childPosition", childPosition + "");
                log("id", resultList.get(groupPosition).getTestItemsList().get(childPosition).getId());
                showdialog(resultList.get(groupPosition).getTestItemsList().get(childPosition).getItem(),
                        resultList.get(groupPosition).getTestItemsList().get(childPosition).getChildNum(),
                        resultList.get(groupPosition).getTestItemsList().get(childPosition).getId(),
                        resultList.get(groupPosition).getTestItemsList().get(childPosition).getState());
                return true;
            }
        });

    }

    /**
     * Shows the dialog at once, fills its header from the arguments, and fills its grid from a
     * getTestItems request keyed by order ID and item ID. Until the reply arrives, the grid shows
     * whatever checkUpResultList held from the previous dialog.
     */
    public void showdialog(String item, int childNum, String id, String state) {
        AlertDialog.Builder adb = new AlertDialog.Builder(activity);
        final Dialog dialog = adb.create();
        dialog.setCanceledOnTouchOutside(true);
        log("showdialog    id", id);
        log("showdialog    orderId", orderId);
        // setContentView is called at the end, after show. An AlertDialog installs the builder's
        // own layout when it is first shown, so content set earlier would be replaced.
        dialog.show();
        View dialogView = View.inflate(activity, R.layout.dialog_fault_find, null);
        TextView tv_location = (TextView) dialogView.findViewById(R.id.tv_location);
        TextView tv_yichang_count = (TextView) dialogView.findViewById(R.id.tv_yichang_count);
        GridView gv_result = (GridView) dialogView.findViewById(R.id.gv_result);
        gv_result.setAdapter(mGvAdapter);
        try {
            OkHttpUtils.post().url("http://www.carservice.example/appHome.do")
                    .addParams("serviceName", "authenticApp")
                    .addParams("method", "getTestItems")
                    .addParams("platform", "Android")
                    .addParams("appFlag", "1")
                    .addParams("deviceIdentify", SpUtils.getString(activity, "imei"))
                    .addParams("userId", SpUtils.getString(activity, "id"))
                    .addParams("value", BASE64Util.getBase64(new JSONObject().put("orderId", orderId).put("id", id).toString()))
                    .build().connTimeOut(5000).execute(new StringCallback() {

                @Override
                public void onError(Call call, Exception e) {
                    // A failed request empties the grid, so it does not keep showing the previous
                    // item's results.
                    showToast("联网失败,请检查网络");
                    checkUpResultList = null;
                    mGvAdapter.notifyDataSetChanged();
                }

                @Override
                public void onResponse(String response) {
                    String json = BASE64Util.getFromBase64(response);
                    // An off_line reply shows the re-login prompt, but parsing still continues
                    // below.
                    if (json.contains("off_line")) {
                        showTip();
                    }
                    CheckUpResult checkUpResult = new Gson().fromJson(json, CheckUpResult.class);
                    checkUpResultList = checkUpResult.getResult();
                    mGvAdapter.notifyDataSetChanged();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // childNum gets a 项 suffix, so 3 becomes 3项. A state of "0" uses the main colour; any
        // other value, including null, turns the count red.
        tv_yichang_count.setText(childNum + "项");
        tv_location.setText(item);
        if ("0".equals(state)) {
            tv_yichang_count.setTextColor(getResources().getColor(R.color.main));
        } else {
            tv_yichang_count.setTextColor(Color.RED);
        }

        dialog.setContentView(dialogView);
    }

    /**
     * Only the back button is routed here, and it closes the activity.
     */
    @OnClick(R.id.iv_back)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    /**
     * Renders resultList with one group per ResultBean and children from its testItemsList. The
     * 事故排查 group is the exception: it always reports exactly one child, which holds a grid of all
     * its items. getGroup, getChild and the ID methods return placeholders, so callers index
     * resultList directly.
     */
    class Myadapter extends BaseExpandableListAdapter {

        @Override
        public int getGroupCount() {
            return resultList == null ? 0 : resultList.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // A 事故排查 group with five items reports 1 child. Any other group with five items
            // reports 5, and one with a null list reports 0.
            return "事故排查".equals(resultList.get(groupPosition).getItem()) ?
                    1 : resultList.get(groupPosition).getTestItemsList() == null ? 0 : resultList.get(groupPosition).getTestItemsList().size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return null;
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return null;
        }

        @Override
        public long getGroupId(int groupPosition) {
            return 0;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return 0;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(activity, R.layout.check_item, null);
            }
            TextView tv = (TextView) convertView.findViewById(R.id.tv_bank_name);
            tv.setText(resultList.get(groupPosition).getItem());
            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                                 ViewGroup parent) {
            // convertView is ignored, and a new view is built on every call for both kinds of
            // child.
            View v = null;
            CheckUpResult.ResultBean resultBean = resultList.get(groupPosition);
            if ("事故排查".equals(resultBean.getItem())) {
                final List<CheckUpResult.ResultBean.TestItemsListBean> list = resultBean.getTestItemsList();
                // If the 事故排查 group has a missing or empty item list, a plain 未查询到结果 text row with
                // 15px left padding is shown instead of a grid.
                if (list == null || list.size() == 0) {
                    v = new TextView(activity);
                    ((TextView) v).setText("未查询到结果");
                    ((TextView) v).setPadding(15, 0, 0, 0);
                    return v;
                }
                v = View.inflate(activity, R.layout.item_shigupaicha, null);
                GridView gv_check = (GridView) v.findViewById(R.id.gv_check);
                int width = ScreenUtils.getScreenWidth(activity);
                int width1 = ScreenUtils.dip2px(activity, 20f);
                // Column width is one third of the screen width minus 20dp, so three columns fit
                // across the screen. On a 1080px screen where 20dp is 60px, that gives (1080 - 60)
                // / 3 = 340px.
                int numColumnWidth = (width - width1) / 3;
                gv_check.setColumnWidth(numColumnWidth);
                // The grid is made wide enough for every item in one row: (1dp + column width) per
                // item, plus 20dp. With 5 items, 1dp = 3px, 20dp = 60px and 340px columns, that is
                // 343 * 5 + 60 = 1775px.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((ScreenUtils.dip2px(activity, 1) + numColumnWidth) * list.size() + ScreenUtils.dip2px(activity, 20), LinearLayout.LayoutParams.WRAP_CONTENT);
                gv_check.setLayoutParams(params);
                gv_check.setHorizontalSpacing(ScreenUtils.dip2px(activity, 1));
                // NO_STRETCH keeps each column at the width set above, and setting numColumns to
                // the item count puts all items in a single row.
                gv_check.setStretchMode(GridView.NO_STRETCH);
                gv_check.setNumColumns(list.size());
                // Each cell loads the item thumbnail with Glide, falling back to the shigu image
                // if loading fails, and shows the item name and its child count followed by 项.
                gv_check.setAdapter(new ArrayAdapter<CheckUpResult.ResultBean.TestItemsListBean>(activity, R.layout.item_check_gride_view, list) {
                    @NonNull
                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {
                        if (convertView == null) {
                            convertView = View.inflate(activity, R.layout.item_check_gride_view, null);
                        }
                        ImageView iv = (ImageView) convertView.findViewById(R.id.iv_check);
                        TextView tv_shigu = (TextView) convertView.findViewById(R.id.tv_shigu);
                        TextView tv_shigu_count = (TextView) convertView.findViewById(R.id.tv_shigu_count);
                        Glide.with(activity).load(list.get(position).getThumnail()).error(R.mipmap.shigu).into(iv);
                        tv_shigu.setText(list.get(position).getItem());
                        tv_shigu_count.setText(list.get(position).getChildNum() + "项");
                        return convertView;
                    }
                });

                // Grid taps open the same detail dialog that child rows open in other groups,
                // since the list's child listener does not handle this group.
                gv_check.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        showdialog(list.get(position).getItem(), list.get(position).getChildNum(), list.get(position).getId(), list.get(position).getState());
                    }
                });
            } else {
                // Other groups use item_fault_seek rows. A state of "0" reads 正常 in the main
                // colour; anything else reads 异常 in red.
                v = View.inflate(activity, R.layout.item_fault_seek, null);
                // A new holder is bound on each call and is not stored as a view tag.
                ViewHolder holder = new ViewHolder(v);
                CheckUpResult.ResultBean.TestItemsListBean testItemsListBean = resultBean.getTestItemsList().get(childPosition);
                holder.tvFaultLocation.setText(testItemsListBean.getItem());
                holder.tvFaultCount.setText(String.valueOf(testItemsListBean.getChildNum()));
                if ("0".equals(testItemsListBean.getState())) {
                    holder.tvState.setText("正常");
                    holder.tvState.setTextColor(getResources().getColor(R.color.main));
                } else {
                    holder.tvState.setText("异常");
                    holder.tvState.setTextColor(Color.RED);
                }
            }
            return v;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
            int groupCount = listView.getCount();
            Log.i("-------", "groupCount=" + groupCount);
            // keep every group expanded
            for (int i = 0; i < groupCount; i++) {
                listView.expandGroup(i);
            }
        }

        /**
         * Holds the three text views of a normal child row, injected from that row's view.
         */
        class ViewHolder {
            @InjectView(R.id.tv_fault_location)
            TextView tvFaultLocation;
            @InjectView(R.id.tv_fault_count)
            TextView tvFaultCount;
            @InjectView(R.id.tv_state)
            TextView tvState;

            ViewHolder(View view) {
                ButterKnife.inject(this, view);
            }

        }
    }

    /**
     * Feeds the dialog grid from checkUpResultList, and a null list gives an empty grid. Cells
     * reuse convertView and keep their ViewHolder in the view's tag, so the views are looked up
     * only when a cell is first inflated.
     */
    class MyGvAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return checkUpResultList == null ? 0 : checkUpResultList.size();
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
            ViewHolder vh = null;
            if (convertView == null) {
                convertView = View.inflate(activity, R.layout.item_gv_fault_seek, null);
                vh = new ViewHolder(convertView);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }
            vh.tvWeizhi.setText(checkUpResultList.get(position).getItem());
            String state = checkUpResultList.get(position).getState();
            // A state of "1" shows the yichang icon; any other value, including null, shows
            // zhengchang.
            if ("1".equals(state)) {
                vh.ivState.setImageResource(R.mipmap.yichang);
            } else {
                vh.ivState.setImageResource(R.mipmap.zhengchang);
            }
            return convertView;
        }

        /**
         * Holds one grid cell's state icon and location text.
         */
        class ViewHolder {
            @InjectView(R.id.iv_state)
            ImageView ivState;
            @InjectView(R.id.tv_weizhi)
            TextView tvWeizhi;

            ViewHolder(View view) {
                ButterKnife.inject(this, view);
            }
        }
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
        // The button finishes every activity in ActivityCollector and disconnects and logs out of
        // RongIM. It then clears RongIM conversations, ignoring whether that works, wipes the
        // shared preferences, starts LoginActivity in a new task and closes this screen.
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
