/*
 * Lets the user edit the inspection report for one order, whose id arrives in the launching intent
 * as orderId. On load it posts that id to the getSecondTestItems service method and shows the
 * returned categories and their test items in an always-expanded list. Tapping a test item opens a
 * dialog that fetches its abnormal items with getTestItems and lets the user tick them, collecting
 * their ids in list. Submit validates the emission standard, price and comment, joins the ticked
 * ids and posts everything with the star rating to authResultsEditor. Replies containing off_line
 * lead to showTip, which logs the user out.
 */
package ixdafen.lingxiu.com.ixdafen.view.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.util.ArrayList;
import java.util.List;

import ixdafen.lingxiu.com.ixdafen.R;
import ixdafen.lingxiu.com.ixdafen.bean.CheckUpResult;
import ixdafen.lingxiu.com.ixdafen.bean.checkThreeResult;
import ixdafen.lingxiu.com.ixdafen.utils.BASE64Util;
import ixdafen.lingxiu.com.ixdafen.utils.DataCleanManager;
import ixdafen.lingxiu.com.ixdafen.utils.ListViewItemUtils;
import ixdafen.lingxiu.com.ixdafen.utils.SpUtils;
import ixdafen.lingxiu.com.ixdafen.view.ActivityCollector;
import ixdafen.lingxiu.com.ixdafen.view.BaseActivity;
import ixdafen.lingxiu.com.ixdafen.widgets.NotScrollExpandableListView;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class EditReportHaHaActivity extends BaseActivity {
    @InjectView(R.id.iv_back)
    ImageView ivBack;
    @InjectView(R.id.scrollview)
    ScrollView scrollview;
    @InjectView(R.id.tv_title)
    TextView tvTitle;
    @InjectView(R.id.tv_country)
    TextView tvCountry;
    @InjectView(R.id.tv_standard)
    EditText tvStandard;
    @InjectView(R.id.ll_standard)
    LinearLayout llStandard;
    @InjectView(R.id.et_price)
    EditText etPrice;
    @InjectView(R.id.ratingbar)
    RatingBar ratingbar;
    @InjectView(R.id.textView)
    TextView textView;
    @InjectView(R.id.et_pingyu)
    EditText etPingyu;
    @InjectView(R.id.lv)
    NotScrollExpandableListView lv;
    @InjectView(R.id.tv_commit)
    TextView tvCommit;

    private final int COUNTRY = 10;
    private final int UP_TIME = 11;
    private final int STANDARD = 12;
    /**
     * Top-level categories from getSecondTestItems; it stays null until that reply arrives, which
     * MyAdapter treats as zero groups.
     */
    private List<CheckUpResult.ResultBean> resultList;

    /**
     * Ids of the abnormal items ticked in the dialog, kept free of duplicates; submit joins them
     * with commas as itemsIds. It is never cleared, so ticks made in dialogs for different test
     * items add up.
     */
    private List<String> list;
    private String orderId;
    private MyAdapter adapter;
    private Dialog dialog1;
    /**
     * Abnormal items for the test item whose dialog was opened last; each getTestItems reply
     * replaces it, and MyListAdapter reads it.
     */
    private List<checkThreeResult.ResultBean> list1;
    /**
     * Created in MyAdapter.getChildView. showMyDialog sets it on the grid and the getTestItems
     * reply refreshes it, so it must exist before a child row is tapped; that holds because a row
     * must be bound before it can be tapped.
     */
    private MyListAdapter myListAdapter;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_report_commit);
        // If the extra is missing, orderId is null, and JSONObject.put with a null value leaves
        // the orderId key out of every request body.
        orderId = getIntent().getStringExtra("orderId");
        list = new ArrayList<String>();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        /*星级评价数*/
        ratingbar.setStepSize(1);
        adapter = new MyAdapter();
        lv.setAdapter(adapter);
        /*去掉 group 指示图标*/
        lv.setGroupIndicator(null);
        // Returning true consumes group clicks, so tapping a group cannot collapse it and the
        // groups stay expanded as notifyDataSetChanged leaves them.
        lv.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });
        tvTitle.setText("编辑评测报告");

    }

    @Override
    protected void initdata() {

        // dialog is the base class's progress dialog. Every path below closes it, including a
        // failure to build the request JSON.
        dialog.show();
        //根据订单号获取对应的车辆检测项、异常发现项
        try {
            // The body is a JSON object holding orderId, passed through BASE64Util.getBase64 into
            // the value parameter. It is sent next to fixed service, method and platform fields
            // and the stored imei and user id.
            OkHttpUtils.post().url("http://www.app-service.example/appHome.do")
                    .addParams("serviceName","authenticApp")
                    .addParams("method","getSecondTestItems")
                    .addParams("platform","Android")
                    .addParams("appFlag","1")
                    .addParams("deviceIdentify", SpUtils.getString(activity,"imei"))
                    .addParams("userId",SpUtils.getString(activity,"id"))
                    .addParams("value",BASE64Util.getBase64(new JSONObject()
                            .put("orderId",orderId)
                            .toString()))
                    .build()
                    .connTimeOut(5000)
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            log("e",e.toString());
                            dialog.close();
                        }

                        @Override
                        public void onResponse(String response) {
                            // The reply goes through BASE64Util.getFromBase64 before parsing. The
                            // progress dialog is closed before parsing, so a malformed reply still
                            // dismisses it.
                            response = BASE64Util.getFromBase64(response);
                            dialog.close();
                            log("getResultbyOrderId",response);
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                // Only a resultCode of success refreshes the list; any other code
                                // is ignored unless the text contains off_line.
                                if ("success".equals(jsonObject.optString("resultCode"))){
                                    CheckUpResult checkUpResult = new Gson().fromJson(response, CheckUpResult.class);
                                    resultList = checkUpResult.getResult();
                                    // The overridden notifyDataSetChanged expands every group
                                    // first, so setListViewHeightBasedOnChildren then runs on the
                                    // expanded rows.
                                    adapter.notifyDataSetChanged();
                                    ListViewItemUtils.setListViewHeightBasedOnChildren(lv);
                                }else {
                                    if (response.contains("off_line")){
                                        showTip();
                                    }
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                                showToast("数据解析失败");
                            }

                        }
                    });
        } catch (JSONException e) {
            dialog.close();
            e.printStackTrace();
        }
    }

    @Override
    protected void initListener() {

    }

    //提交评估报告
    private void submit() {
        // The button is disabled first so repeated taps cannot post twice. Each early return and
        // each network outcome below turns it back on.
        tvCommit.setEnabled(false);
        //根据订单号修改该订单的检测结果
        String standard = tvStandard.getText().toString().trim();
        // Fields are checked in the order standard, price, comment, and only the first empty one
        // is reported. Trimming makes whitespace-only input count as empty.
        if (TextUtils.isEmpty(standard)){

            Toast.makeText(this,"请输入排放标准",Toast.LENGTH_SHORT).show();
            tvCommit.setEnabled(true);
            return;
        }
        String price = etPrice.getText().toString().trim();
        if (TextUtils.isEmpty(price)){
            Toast.makeText(this,"请输入评估价格",Toast.LENGTH_SHORT).show();
            tvCommit.setEnabled(true);
            return;
        }
        String pingyu = etPingyu.getText().toString().trim();
        if (TextUtils.isEmpty(pingyu)){
            Toast.makeText(this,"输入对该车的评测评语",Toast.LENGTH_SHORT).show();
            tvCommit.setEnabled(true);
            return;
        }
        // Joins the ticked ids and drops the trailing comma. For ids 3 and 7 the loop builds
        // "3,7," and deleting the last char gives "3,7". With nothing ticked the buffer stays
        // empty and itemsIds is sent as an empty string.
        StringBuffer sb = new StringBuffer();
        for (String str : list) {
            sb.append(str).append(",");
        }
        if (sb.length()>1){
            sb.deleteCharAt(sb.length()-1);
        }
        log("string",sb.toString());
        dialog.show();
            try {
                // pgdj is the star rating cast to int, so 4.0 stars becomes 4. The price, standard
                // and comment are sent as the trimmed text, without parsing.
                OkHttpUtils.post().url("http://www.app-service.example/appHome.do")
                        .addParams("serviceName","authenticApp")
                        .addParams("method","authResultsEditor")
                        .addParams("platform","Android")
                        .addParams("appFlag","1")
                        .addParams("deviceIdentify", SpUtils.getString(activity,"imei"))
                        .addParams("userId",SpUtils.getString(activity,"id"))
                        .addParams("value",BASE64Util.getBase64(new JSONObject()
                                .put("orderId",orderId)
                                .put("dischargeLevel",standard)
                                .put("pgPrice",price)
                                .put("pgdj",String.valueOf((int)ratingbar.getRating()))
                                .put("content",pingyu)
                                .put("itemsIds",sb.toString())
                                .toString()))
                        .build()
                        .connTimeOut(5000)
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e) {
                                dialog.close();
                                showToast("联网失败,请检查网络");
                                tvCommit.setEnabled(true);
                            }

                            @Override
                            public void onResponse(String response) {
                                // Progress and button state are restored before parsing, so they
                                // recover even when the reply is not JSON.
                                dialog.close();
                                tvCommit.setEnabled(true);
                                response = BASE64Util.getFromBase64(response);
                                try {
                                    JSONObject jsonObject = new JSONObject(response);
                                    // resultMsg is shown whatever the outcome; optString gives an
                                    // empty string when the key is absent.
                                    showToast(jsonObject.optString("resultMsg"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // Success is judged by the decoded text containing success
                                // anywhere, not by resultCode; on success the screen closes.
                                if (response.contains("success")){
                                    finish();

                                }else {
                                    if (response.contains("off_line")){
                                        showTip();
                                    }
                                }
                            }
                        });
            } catch (JSONException e) {
                // A JSON build failure happens before any request is sent, so the dialog and the
                // button are restored here instead of in a callback.
                dialog.close();
                tvCommit.setEnabled(true);
                e.printStackTrace();
            }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
    }


    @OnClick({R.id.iv_back, R.id.tv_commit})
    public void onViewClicked(View view) {
        // Both ids are wired by the view injector; any other id falls through with no effect.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_commit:
                submit();
                break;
        }
    }


    /*异常项选择对话框*/
    private void showMyDialog(final String id) {
        // Builds a new dialog on each call and keeps it in dialog1 so the OK and Cancel listeners
        // can dismiss it. id is the id of the tapped test item.
        AlertDialog.Builder adb = new AlertDialog.Builder(activity);
        dialog1 = adb.create();
        log("showdialog    id",id);
        log("showdialog    orderId",orderId);
        dialog1.setCanceledOnTouchOutside(true);

        View view1 = View.inflate(activity, R.layout.dialog_fault_find, null);

        LinearLayout ll_btn = (LinearLayout) view1.findViewById(R.id.ll_btn);
        ll_btn.setVisibility(View.VISIBLE);
        TextView tv_location = (TextView) view1.findViewById(R.id.tv_location);
        TextView tv_ok = (TextView) view1.findViewById(R.id.tv_ok);
        TextView tv_cancel = (TextView) view1.findViewById(R.id.tv_cancel);
        GridView gv_result = (GridView) view1.findViewById(R.id.gv_result);
        tv_location.setText("请选择异常项");
        // list1 is not cleared first, so until the reply arrives the grid shows the previous
        // dialog's items, or nothing on the first open.
        gv_result.setAdapter(myListAdapter);

        dialog1.show();
        // OK and Cancel both only dismiss. Ticks are written into list as they are made, so
        // neither button keeps or discards them.
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog1.dismiss();
            }
        });

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog1.dismiss();
            }
        });
        // setContentView comes after show() because an AlertDialog installs its own layout when
        // first shown, which would replace a view set earlier.
        dialog1.setContentView(view1);
        try {
            // Unlike the other requests, this body carries the test item id as well as orderId.
            String value = new JSONObject().put("orderId", orderId).put("id", id).toString();
            log("list","value"+value);
            OkHttpUtils
                    .post()
                    .url("http://www.app-service.example/appHome.do")
                    .addParams("serviceName", "authenticApp")
                    .addParams("method", "getTestItems")
                    .addParams("platform", "Android")
                    .addParams("appFlag", "1")
                    .addParams("deviceIdentify", SpUtils.getString(activity, "imei"))
                    .addParams("userId", SpUtils.getString(activity, "id"))
                    .addParams("value", BASE64Util.getBase64(value))
                    .build()
                    .connTimeOut(5000)
                    .execute(new StringCallback() {

                        @Override
                        public void onError(Call call, Exception e) {
                            showToast("联网失败,请检查网络");
                        }

                        @Override
                        public void onResponse(String response) {
                            response = BASE64Util.getFromBase64(response);

                            // An off_line reply shows the logout dialog, and the reply is still
                            // parsed into list1 afterwards.
                            if (response.contains("off_line")) {
                                showTip();
                            }
                            Gson gson = new Gson();
                            checkThreeResult checkThreeResult = gson.fromJson(response, checkThreeResult.class);
                            list1 = checkThreeResult.getResult();
                            // Refreshes the grid; each row's checkbox is then set from whether its
                            // id is already in list.
                            myListAdapter.notifyDataSetChanged();
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showTip() {
        // The stored user name, id and password are cleared and the user is marked logged out
        // before the dialog appears, so the session is dropped even if the button is never
        // pressed.
        SpUtils.saveString(activity, "username", null);
        SpUtils.saveString(activity, "id", null);
        SpUtils.saveString(activity, "pwd", null);
        SpUtils.saveBoolean(activity, "islogin", false);
        android.app.AlertDialog.Builder dialogBuilder = new android.app.AlertDialog.Builder(activity);
        dialogBuilder.setTitle("下线通知");
        dialogBuilder.setMessage("您的账户在另一个设备登录,如非本人操作，则密码可能已泄露，为了您的账号安全，请尽快修改密码");
        // The dialog cannot be cancelled and has a single button, so leaving it always means
        // logging in again.
        dialogBuilder.setCancelable(false);
        dialogBuilder.setPositiveButton("重新登录", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {

                //关闭所有Act
                ActivityCollector.finishAll();
                //退出登录融云断开连接
                RongIM.getInstance().disconnect();
                RongIM.getInstance().logout();
                // Both callbacks are empty, so the result of clearing conversations has no effect.
                RongIM.getInstance().clearConversations(new RongIMClient.ResultCallback() {
                    @Override
                    public void onSuccess(Object o) {

                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {

                    }
                });
                // After the messaging session ends, all shared preferences are wiped and the login
                // screen starts in a new task, and this activity finishes as well.
                DataCleanManager.cleanSharedPreference(activity);
                Intent intent = new Intent(activity, LoginActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
            }
        });
        android.app.AlertDialog alertDialog = dialogBuilder.create();
        alertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
        alertDialog.show();
    }

    /*二级目录的Adapter*/
    class MyAdapter extends BaseExpandableListAdapter {
        @Override
        public int getGroupCount() {
            // A null resultList gives zero groups, so the list stays empty until the first
            // successful reply.
            return resultList == null ? 0 : resultList.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // A category whose item list is null shows no children.
            return resultList.get(groupPosition).getTestItemsList() == null ? 0 : resultList.get(groupPosition).getTestItemsList().size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            // Rows read resultList by position directly, so these lookups return placeholders.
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
            // Group rows reuse convertView without a holder and look up tv_bank_name on every
            // bind.
            if (convertView == null) {
                convertView = View.inflate(activity, R.layout.check_item, null);
            }
            TextView tv = (TextView) convertView.findViewById(R.id.tv_bank_name);

            tv.setText(resultList.get(groupPosition).getItem());
            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            ViewHolder vh;
            if (convertView == null) {
                convertView = View.inflate(activity, R.layout.item_textview, null);
                vh = new ViewHolder(convertView);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }
            final CheckUpResult.ResultBean.TestItemsListBean bean = resultList.get(groupPosition).getTestItemsList().get(childPosition);
            vh.tvBankName.setText(bean.getItem());
            // A new MyListAdapter is made each time a child row is bound, so myListAdapter refers
            // to the one from the row bound last.
            myListAdapter = new MyListAdapter();
            // bean is captured per row, so a tap opens the dialog for that row's own test item id.
            vh.tvBankName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showMyDialog(bean.getId());
                }
            });
            return convertView;
        }


        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        @Override
        public void notifyDataSetChanged() {
            // super runs first so the list sees the new data before the groups are expanded.
            super.notifyDataSetChanged();
            /*group列表(一级目录)数据源有改变时，遍历所有的group展开显示*/
            int groupCount = lv.getCount();
            Log.i("-------", "groupCount=" + groupCount);
            for (int i1 = 0; i1 < groupCount; i1++) {
                lv.expandGroup(i1);
            }
        }

        class ViewHolder {
            @InjectView(R.id.tv_bank_name)
            TextView tvBankName;

            ViewHolder(View view) {
                ButterKnife.inject(this, view);
            }
        }
    }

    class MyListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Zero rows until the first getTestItems reply sets list1.
            return list1==null?0:list1.size();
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder vh;
            if (convertView == null) {
                convertView = View.inflate(activity, R.layout.item_report_commit, null);
                vh = new ViewHolder(convertView);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }
            vh.tvName.setText(list1.get(position).getItem());
            final ViewHolder finalVh = vh;

            // The checkbox is reset from list on every bind, so a reused row never keeps another
            // item's tick.
            if (list.contains(list1.get(position).getId())){
                finalVh.cb.setChecked(true);
            }else {
                finalVh.cb.setChecked(false);
            }
            // Tapping anywhere on the row flips the box, then adds the id only if absent or
            // removes it. Tapping item 5 twice adds its id and then removes it, so list never
            // holds duplicates.
            vh.ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finalVh.cb.setChecked(!finalVh.cb.isChecked());
                    if (finalVh.cb.isChecked()){
                        if (!list.contains(list1.get(position).getId())){
                            list.add(list1.get(position).getId());
                        }
                    }else {
                        list.remove(list1.get(position).getId());
                    }
                }
            });
            return convertView;
        }

        class ViewHolder {
            @InjectView(R.id.tv_name)
            TextView tvName;
            @InjectView(R.id.ll)
            LinearLayout ll;
            @InjectView(R.id.cb)
            CheckBox cb;
            ViewHolder(View view) {
                ButterKnife.inject(this, view);
            }
        }
    }

}
