/*
 * Builds a screen where the user marks test items, gives a star rating and writes a result, then
 * submits them. initdata posts a Base64-wrapped request and decodes the reply into a JuLuBean.
 * initData then adds one ExpandableListView per result to ll, each with a title header, one group
 * per second-level item and a single grid child holding that group's leaves. Tapping a grid cell
 * cycles the leaf's state and moves its id between itemsIdlist and nonExistentIdlist, which upload
 * later sends. An off_line reply to either request clears the login through showTip.
 */
package ixdafen.lingxiu.com.ixdafen.view.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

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
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ixdafen.lingxiu.com.ixdafen.R;
import ixdafen.lingxiu.com.ixdafen.bean.JuLuBean;
import ixdafen.lingxiu.com.ixdafen.utils.BASE64Util;
import ixdafen.lingxiu.com.ixdafen.utils.DataCleanManager;
import ixdafen.lingxiu.com.ixdafen.utils.SpUtils;
import ixdafen.lingxiu.com.ixdafen.utils.ToastUtil;
import ixdafen.lingxiu.com.ixdafen.view.ActivityCollector;
import ixdafen.lingxiu.com.ixdafen.view.BaseActivity;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 高级报告页面
 */

public class HighReportHaActivity extends BaseActivity {
    @InjectView(R.id.iv_back)
    ImageView ivBack;
    @InjectView(R.id.tv_title)
    TextView tvTitle;
    @InjectView(R.id.ll)
    LinearLayout ll;
    @InjectView(R.id.tv1)
    TextView tv;
    @InjectView(R.id.et)
    EditText et;
    @InjectView(R.id.rbar)
    RatingBar rbar;
    private int list2num=0;
    /**
     * Parsed reply from initdata. initData resets leaf states through it and hands its group lists
     * to MyParentAdapter, so grid taps change these same leaf objects.
     */
    JuLuBean bean;
    /**
     * Holds the ids of leaves now in state 1. An id is added on the 0→1 tap and removed on the 1→2
     * tap, and upload sends the list as a JSON array string.
     */
    List<String> itemsIdlist = new ArrayList<>();
    /**
     * Holds the ids of leaves now in state 2. An id is added on the 1→2 tap and removed on the 2→0
     * tap.
     */
    List<String> nonExistentIdlist = new ArrayList<>();
    public List<JuLuBean.ResultBean> list=new ArrayList<>();
    /**
     * initData overwrites list1 and list2 while it walks the tree. When it ends they hold the last
     * result's groups and the last group's leaves.
     */
    public List<JuLuBean.ResultBean.TestItemsListBeanX> list1=new ArrayList<>();
    public List<JuLuBean.ResultBean.TestItemsListBeanX.TestItemsListBean> list2=new ArrayList<>();
    /**
     * Read from the launching intent's "orderId" extra, and null if that extra is absent.
     */
    private String orderId;
    private String itemsIds;
    private String nonExistentIds;
    public int num;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.act_editreport);




        // Runs after setContentView, because the ids are looked up in the content view that call
        // just installed.
        ButterKnife.inject(this);
        super.onCreate(savedInstanceState);
        orderId = getIntent().getStringExtra("orderId");

    }

    @Override
    protected void initView() {
        tvTitle.setText("编辑评测报告");
        // Every insertion into et passes through emojiFilter. setFilters replaces any filters et
        // already had.
        InputFilter[] emojiFilters = {emojiFilter};
        et.setFilters(emojiFilters);

    }

    @Override
    protected void initdata() {
        try {
            // Requests the test item tree. The payload is an empty JSON object, Base64-encoded,
            // and the device and user ids come from saved preferences.
            OkHttpUtils
                    .post()
                    .url("http://www.app-host.example/appHome.do")
                    .addParams("serviceName", "chaUserOrderApp")
                    .addParams("method", "getThirdTestItems")
                    .addParams("platform", "Android")
                    .addParams("appFlag", "1")
                    .addParams("deviceIdentify", SpUtils.getString(activity, "imei"))
                    .addParams("userId", SpUtils.getString(activity, "id"))
                    .addParams("value", BASE64Util.getBase64(new JSONObject().toString()))
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            e.printStackTrace();
                            ToastUtil.showMessage(activity, "网络错误，加载失败，请稍后重试");
                        }

                        @Override
                        public void onResponse(String response) {
                            // Replies arrive Base64-encoded. If the decoded text is not valid
                            // JSON, the catch only logs it. Otherwise the outcome is chosen by
                            // substring search, so "success" anywhere in the text counts as
                            // success.
                            String result = BASE64Util.getFromBase64(response);
                            try {
                                // validates the response as JSON before parsing it
                                new JSONObject(result);
                                if (result.contains("success")) {
                                    bean = new Gson().fromJson(result, JuLuBean.class);
                                    list=bean.getResult();
                                   // The list views are built only after bean and list have been
                                   // set from this reply.
                                   initData();
                                } else if (result.contains("off_line")) {
                                    showTip();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initListener() {

    }

    /**
     * Bound to the back icon and the submit view, and the view id picks the action.
     */
    @OnClick({R.id.iv_back, R.id.tv1})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv1:
                submit();
                break;
        }
    }

    private void submit() {
        // The text is trimmed first, so input made only of spaces also counts as empty and blocks
        // the upload.
        if ("".equals(et.getText().toString().trim())) {
            ToastUtil.showMessage(activity, "检测结果不能为空");
        } else {
            upload();
        }
    }

    private void upload() {
        try {
            // starNum truncates the rating, so 3.5 stars is sent as "3". itemsIds and
            // nonExistentIds are JSON array strings such as ["12","15"], stored as plain string
            // values inside the outer object before it is Base64-encoded.
            OkHttpUtils
                    .post()
                    .url("http://www.app-host.example/appHome.do")
                    .addParams("serviceName", "chaUserOrderApp")
                    .addParams("method", "editAuthResult")
                    .addParams("platform", "Android")
                    .addParams("appFlag", "1")
                    .addParams("deviceIdentify", SpUtils.getString(activity, "imei"))
                    .addParams("userId", SpUtils.getString(activity, "id"))
                    .addParams("value", BASE64Util.getBase64(new JSONObject()
                            .put("starNum", String.valueOf((int) rbar.getRating()))
                            .put("content", et.getText().toString().trim())
                            .put("orderId", orderId)
                            .put("itemsIds", new Gson().toJson(itemsIdlist))
                            .put("nonExistentIds", new Gson().toJson(nonExistentIdlist))
                            .toString()))
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            e.printStackTrace();
                            ToastUtil.showMessage(activity, "提交失败，请检查网络后重试");
                        }

                        @Override
                        public void onResponse(String response) {
                            String result = BASE64Util.getFromBase64(response);
                            try {
                                // resultMsg is shown for every parsable reply, before success
                                // closes the screen or off_line opens the logout dialog.
                                JSONObject jo = new JSONObject(result);
                                ToastUtil.showMessage(activity, jo.optString("resultMsg"));
                                if (result.contains("success")) {
                                    finish();
                                } else if (result.contains("off_line")) {
                                    showTip();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * The whole source is scanned. If any character in it matches, returning "" drops the entire
     * insertion, plain characters included. Returning null keeps the insertion as typed.
     */
    InputFilter emojiFilter = new InputFilter() {
        Pattern emoji = Pattern.compile("[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]", Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            Matcher emojiMatcher = emoji.matcher(source);
            if (emojiMatcher.find()) {
                Toast.makeText(activity, "不支持输入表情", Toast.LENGTH_SHORT).show();
                return "";
            }
            return null;
        }
    };
    /**
     * The saved login is cleared before the dialog appears, so the session is gone even if the
     * button is never pressed. The dialog is not cancelable, so relogin is the only way forward.
     */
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
            public void onClick(DialogInterface dialog, int which) {
                // Finishes every collected activity and ends the RongIM session. Its local
                // conversations are cleared, with both result callbacks ignored. Then shared
                // preferences are wiped and LoginActivity opens in a new task while this screen
                // finishes.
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
    /**
     * Handles each top-level result in turn. parent1 collects the group titles in order, and
     * parentMap maps each title to its leaf names.
     */
    private void initData() {

        int totleNum = list.size();
        for (int i = 0; i < totleNum; i++) {
              final ExpandableListView eplv = new ExpandableListView(this);
              eplv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                ViewGroup.LayoutParams params = eplv.getLayoutParams();
                // Margin params replace the plain ones so that initGetHight can cast the list's
                // params to MarginLayoutParams.
                ViewGroup.MarginLayoutParams params1 = new ViewGroup.MarginLayoutParams(params);
                params1.setMargins(0, 0, 0, 0);
                eplv.setLayoutParams(params1);
              List<String> parent1 = new ArrayList<>();
              final Map<String,List<String>> parentMap=new HashMap<String,List<String>>();

              ll.addView(eplv);
               list1 = list.get(i).getTestItemsList();
                 int num1=list1.size();
               for (int j = 0; j<num1; j++) {
                  String title = list1.get(j).getItem();
                  parent1.add(title);

                    List<String>childList1=new ArrayList<>();
                    list2= list1.get(j).getTestItemsList();
                   int num2=list2.size();
                   for (int k = 0; k < num2; k++) {
                       childList1.add(list2.get(k).getItem());
                       // Every leaf starts at state 0 whatever the reply carried, so both id
                       // lists, which start empty, match the icons.
                       bean.getResult().get(i).getTestItemsList().get(j).getTestItemsList().get(k).setState(0);
                   }
                   list2 = bean.getResult().get(i).getTestItemsList().get(j).getTestItemsList();

                   // Entries are keyed by title. If two groups in one result share a title, the
                   // later leaf list replaces the earlier, and getGroupCount, which uses the map
                   // size, becomes smaller than parent1.
                   parentMap.put(parent1.get(j),childList1);
               }
                    // The adapter reads titles and leaf names from parentMap and parent1, but leaf
                    // states and ids from the bean group list. Both are indexed by the same group
                    // position.
                    final MyParentAdapter adapter = new MyParentAdapter(parentMap,parent1,bean.getResult().get(i).getTestItemsList());
            View view = LayoutInflater.from(activity).inflate(R.layout.item_layout, null, false);
            TextView tv = (TextView) view.findViewById(R.id.tv01);
            tv.setText(list.get(i).getItem());
              // The header is added before setAdapter. getAdapter then returns a wrapper that
              // counts the header as a row, so initGetHight measures it too.
              eplv.addHeaderView(view);
              eplv.setAdapter(adapter);
              // Order matters here. The collapsed height is fixed first, and the expand and
              // collapse listeners then grow and shrink it from that value.
              initGetHight( eplv);
            initzhankaiHight( eplv, parentMap,parent1);
              initHeBingHight( eplv, parentMap,parent1);
        }

    }

    /**
     * On collapse, subtracts the measured height of the group's children from the list height.
     * With one grid child per group, this undoes what expand added as long as the grid measures
     * the same both times.
     */
    private void initHeBingHight(final ExpandableListView eplv, Map<String, List<String>> parentMap, List<String> parent1) {

        eplv.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int groupPosition) {
                ExpandableListAdapter adapter = eplv.getExpandableListAdapter();
                int childrenCount = adapter.getChildrenCount(groupPosition);
                int totleHight = 0;
                for (int i = 0; i < childrenCount; i++) {
                    View itemView = adapter.getChildView(groupPosition,i,true,null,eplv);
                    // measure(0,0) leaves width and height unspecified, so the result is the
                    // freshly built child's natural height, not the size it gets inside the list.
                    itemView.measure(0,0);
                    totleHight+=itemView.getMeasuredHeight();
                }


                ViewGroup.LayoutParams params = eplv.getLayoutParams();
                params.height-=totleHight;
                eplv.setLayoutParams(params);

            }
        });
    }

    /**
     * On expand, adds the measured child height. For example, a 144-pixel list whose grid measures
     * 120 grows to 264, and collapsing that group returns it to 144.
     */
    private void initzhankaiHight(final ExpandableListView eplv, Map<String, List<String>> parentMap, List<String> parent1) {
        eplv.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                ExpandableListAdapter adapter = eplv.getExpandableListAdapter();
                int childrenCount = adapter.getChildrenCount(groupPosition);
                int totleHight = 0;
                for (int i = 0; i < childrenCount; i++) {
                    View itemView = adapter.getChildView(groupPosition,i,true,null,eplv);
                    itemView.measure(0,0);
                    totleHight+=itemView.getMeasuredHeight();
                }

                ViewGroup.LayoutParams params = eplv.getLayoutParams();
                params.height+=totleHight;
                eplv.setLayoutParams(params);

            }
        });
    }

    /**
     * Sizes the list to show all its collapsed rows at once by measuring the header and group
     * rows, summing them and adding the divider gaps. Example: a 40 header plus two 50 groups with
     * a 2 divider over 3 rows gives 140 + 2×2 = 144.
     */
    private void initGetHight(ExpandableListView eplv) {
        ViewGroup.LayoutParams params = eplv.getLayoutParams();
        ListAdapter adapter = eplv.getAdapter();
        int totleHight = 0;

        // Without an adapter, the height stays as initData set it.
        if(adapter!=null){
            for (int i = 0; i < adapter.getCount(); i++) {
                View group = adapter.getView(i,null,eplv);
                group.measure(0,0);
                totleHight+=group.getMeasuredHeight();
            }

            params.height = totleHight+eplv.getDividerHeight()*(eplv.getCount()-1);
            ((ViewGroup.MarginLayoutParams) params).setMargins(0, 0, 0, 0);
            eplv.setLayoutParams(params);
        }

    }
    /**
     * Serves one ExpandableListView. Groups are the titles in parent1, and each group has exactly
     * one child: a grid of that group's leaves whose taps update leaf states and the activity's id
     * lists.
     */
    private class MyParentAdapter extends BaseExpandableListAdapter {
        private GridView gridView;

        public MyParentAdapter(Map<String,List<String>> parentMap,List<String>list,List<JuLuBean.ResultBean.TestItemsListBeanX>list5){
            this.parentMap=parentMap;
            this.parent1=list;
            this.bean=bean;
            this.list5=list5;
        }

        Map<String,List<String>> parentMap;
        //大标题tiem的数据
            List<String> parent1;
            JuLuBean bean;
            List<JuLuBean.ResultBean.TestItemsListBeanX>list5;

            @Override
            public int getGroupCount() {
                // Counts map entries, not parent1 entries. The two match unless titles repeat.
                return parentMap.size();
            }

            @Override
            public int getChildrenCount(int groupPosition) {

                // Always one child per group: the grid holding every leaf, not one row per leaf.
                return 1;//要显示条目的个数
            }

            @Override
            public Object getGroup(int groupPosition) {
                // Returns the group's list of leaf names, not its title.
                return parentMap.get(parent1.get(groupPosition));
            }

            @Override
            public Object getChild(int groupPosition, int childPosition) {
                // Since getChildrenCount is fixed at 1, childPosition is 0 here, and this returns
                // the first leaf name.
                return parentMap.get(parent1.get(groupPosition)).get(childPosition);
            }

            @Override
            public long getGroupId(int groupPosition) {
                return groupPosition;
            }

            @Override
            public long getChildId(int groupPosition, int childPosition) {
                return childPosition;
            }

            @Override
            public boolean hasStableIds() {
                return false;
            }
        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            // Inflates a new row on every call. The count shows the number of leaves followed by a
            // unit suffix, so three leaves show "3项".
            View view = LayoutInflater.from(activity).inflate(R.layout.item_content, parent, false);
            ParentViewHolder pvh = new ParentViewHolder(view);
            pvh.tvtitle.setText(parent1.get(groupPosition));
            pvh.tvNum.setText(parentMap.get(parent1.get(groupPosition)).size() + "项");
            return view;
        }

        @Override
        public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

                View view1 = LayoutInflater.from(activity).inflate(R.layout.item_child, parent, false);
                gridView = (GridView) view1.findViewById(R.id.mg);
               // Cell names come from parentMap, while states and ids come from list5. Both must
               // list the same leaves in the same order for a tap to toggle the item that cell
               // shows.
               final MyGridViewAdapter gridViewAdapter = new MyGridViewAdapter(activity, parentMap.get(parent1.get(groupPosition)),list5.get(groupPosition).getTestItemsList());
                gridView.setAdapter(gridViewAdapter);
                gridViewAdapter.notifyDataSetChanged();


                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

                        final ImageView iv = (ImageView) view.findViewById(R.id.iv_state);
                        // Each tap cycles the stored state 0→1→2→0 and keeps the id lists in step.
                        // For example, two taps on a leaf leave its id only in nonExistentIdlist,
                        // and a third tap leaves it in neither list.
                        int num = list5.get(groupPosition).getTestItemsList().get(position).getState();
                        int resouce;
                        // num is incremented before the comparison. Any stored value of 2 or more
                        // falls to the last branch and resets to 0.
                        if (++num == 1) {
                            resouce = R.mipmap.fanchang;
                            list5.get(groupPosition).getTestItemsList().get(position).setState(num);
                            // Only this cell's icon is redrawn here. The stored state makes a
                            // later getView show the same icon.
                            Glide.with(activity).load(resouce).into(iv);
                            itemsIdlist.add(list5.get(groupPosition).getTestItemsList().get(position).getId());
                        } else if (num == 2) {
                            resouce = R.mipmap.mark;
                            Glide.with(activity).load(resouce).into(iv);
                            list5.get(groupPosition).getTestItemsList().get(position).setState(num);
                            // String ids use remove(Object), which drops the first equal entry and
                            // does nothing if there is none.
                            itemsIdlist.remove(list5.get(groupPosition).getTestItemsList().get(position).getId());
                            nonExistentIdlist.add(list5.get(groupPosition).getTestItemsList().get(position).getId());

                        } else {
                            num = 0;
                            resouce = R.mipmap.zhengchang;
                            Glide.with(activity).load(resouce).into(iv);
                            list5.get(groupPosition).getTestItemsList().get(position).setState(num);
                            nonExistentIdlist.remove(list5.get(groupPosition).getTestItemsList().get(position).getId());
                        }
                    }
                });
                return view1;
            }
            @Override
            public boolean isChildSelectable(int groupPosition, int childPosition) {
                return true;
            }
            private class ParentViewHolder {
            TextView tvtitle;
            TextView tvNum;
            public ParentViewHolder(View v) {
                tvtitle = (TextView) v.findViewById(R.id.content1);
                tvNum = (TextView) v.findViewById(R.id.num1);
            }
        }
        /**
         * Lists one group's leaves, taking each name from itemGridList and each icon from the bean
         * entry at the same position.
         */
        public class MyGridViewAdapter extends BaseAdapter {

            private Context mContext;
            private List<String> itemGridList;
            List<JuLuBean.ResultBean.TestItemsListBeanX.TestItemsListBean> bean;
              private int num=0;

            public MyGridViewAdapter(Context mContext, List<String> itemGridList,List<JuLuBean.ResultBean.TestItemsListBeanX.TestItemsListBean> bean) {
                this.mContext = mContext;
                this.itemGridList = itemGridList;
                this.bean=bean;
            }

            @Override
            public int getCount() {
                return itemGridList.size();
            }

            @Override
            public Object getItem(int position) {
                return itemGridList.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                int state;
                int resouce;

                // A fresh cell is inflated on every call, without reusing convertView.
                View view = View.inflate(mContext, R.layout.item_editreport, null);
                TextView tvGridView = (TextView) view.findViewById(R.id.tv_content);
                ImageView iv = (ImageView) view.findViewById(R.id.iv_state);
                tvGridView.setText(itemGridList.get(position));
                // State 0 shows zhengchang and 1 shows fanchang. Any other value shows mark, which
                // matches the cycle in the click handler.
                state=bean.get(position).getState();
                num=state;
                if(state==0) {
                    resouce = R.mipmap.zhengchang;
                    Glide.with(mContext).load(resouce).into(iv);

                }else if(state==1){
                    resouce=R.mipmap.fanchang;
                    Glide.with(mContext).load(resouce).into(iv);
                }else
                {
                    resouce=R.mipmap.mark;
                    Glide.with(mContext).load(resouce).into(iv);
                }
                return view;
            }


        }

    }

}
