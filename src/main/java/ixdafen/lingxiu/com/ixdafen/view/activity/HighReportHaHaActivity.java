/*
 * Shows an editable evaluation report as a three-level list: the group list comes from a request
 * made on load, each group row lists its items, and tapping an item fetches its sub-items into a
 * two-column grid whose cells cycle through three state icons on tap. Every request goes to one
 * endpoint with a Base64-encoded JSON value, and each reply is Base64-decoded, checked as JSON,
 * then matched on the words success or off_line. The adapters read and write the activity's list
 * fields, so those lists hold whatever was last fetched or rendered. An off_line reply clears the
 * stored login and sends the user back to login.
 */
package ixdafen.lingxiu.com.ixdafen.view.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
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

import java.util.List;

import ixdafen.lingxiu.com.ixdafen.R;
import ixdafen.lingxiu.com.ixdafen.bean.HighReport;
import ixdafen.lingxiu.com.ixdafen.bean.Highreports;
import ixdafen.lingxiu.com.ixdafen.utils.BASE64Util;
import ixdafen.lingxiu.com.ixdafen.utils.DataCleanManager;
import ixdafen.lingxiu.com.ixdafen.utils.SpUtils;
import ixdafen.lingxiu.com.ixdafen.view.ActivityCollector;
import ixdafen.lingxiu.com.ixdafen.view.BaseActivity;
import ixdafen.lingxiu.com.ixdafen.widgets.NotScrollListView;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class HighReportHaHaActivity extends BaseActivity {

    @InjectView(R.id.iv_back)
    ImageView ivBack;
    @InjectView(R.id.tv_title)
    TextView tvTitle;
    @InjectView(R.id.lv)
    NotScrollListView lv;
    @InjectView(R.id.rbar)
    RatingBar rbar;
    @InjectView(R.id.tv)
    TextView tv;
    @InjectView(R.id.et)
    EditText et;
    /**
     * Groups from getSecondTestItems; null until the first successful reply, which getCount treats
     * as no rows.
     */
    public List<Highreports.ResultBean> list;
    /**
     * Overwritten by MyAdapter01.getView with the items of whichever group row was rendered last.
     */
    public List<Highreports.ResultBean.ResultsBean> list1;
    /**
     * Sub-items from the most recent successful getTestItems reply, whichever row asked for them.
     */
    public List<HighReport.ResultBean> list2;
    MyAdapter01 adapte;
    public String orderId;
    /**
     * Set to 1 when a row's grid is shown and 0 when it is hidden, by the row toggled last.
     */
    private int num01 = 0;
    /**
     * Position of the group row rendered most recently.
     */
    private int num02;
    public int num = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The layout is set and views are injected before super.onCreate, so tvTitle and lv are
        // already bound if the base class's setup reaches initView.
        setContentView(R.layout.act_edit_report);
        ButterKnife.inject(this);
        super.onCreate(savedInstanceState);
        // getStringExtra gives null when the launching Intent carries no orderId.
        orderId=getIntent().getStringExtra("orderId");

    }

    @Override
    protected void initView() {
       tvTitle.setText("编辑评测报告");
        // The adapter starts with list null, so no rows show until initdata's reply arrives.
        adapte=new MyAdapter01();
        lv.setAdapter(adapte);

    }

    @Override
    protected void initdata() {

        try {
            String imei = SpUtils.getString(activity, "imei");
            String userId=SpUtils.getString(activity,"id");
            // The request value is an empty JSON object encoded with BASE64Util; the caller is
            // identified by the imei and id read back through SpUtils.
            JSONObject con = new JSONObject();
            OkHttpUtils.post()
                    .url("http://www.carservice.example/appHome.do")
                    .addParams("serviceName", "chaUserOrderApp")
                    .addParams("method", "getSecondTestItems")
                    .addParams("platform", "Android")
                    .addParams("appFlag", "1")
                    .addParams("deviceIdentify", imei)
                    .addParams("userId", userId)
                    .addParams("value", BASE64Util.getBase64(con.toString()))
                    .build()
                    .execute(new StringCallback() {

                        @Override
                        public void onError(Call call, Exception e) {
                            // A failed request is only logged; the list stays as it was.
                            e.printStackTrace();
                        }

                        @Override
                        public void onResponse(String response) {

                            String json = BASE64Util.getFromBase64(response);
                            try {
                                // Constructing the JSONObject only validates the decoded text; if
                                // it is not a JSON object, the JSONException skips both branches
                                // and nothing changes.
                                new JSONObject(json);
                                // These are substring matches on the whole reply, so success is
                                // tested first and wins if both words appear.
                                if (json.contains("success")) {
                                    Gson gson = new Gson();
                                    Highreports bean = gson.fromJson(json, Highreports.class);
                                    // Replacing list and notifying makes the list redraw every
                                    // group row from the new data.
                                    list=bean.getResult();
                                    adapte.notifyDataSetChanged();

                                } else if (json.contains("off_line")) {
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
     * Adapter for the top-level groups, reading the activity's list field directly.
     */
    public class MyAdapter01 extends BaseAdapter{

        @Override
        public int getCount() {
            return list==null?0:list.size();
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
        public View getView(final int position, View convertView, ViewGroup parent) {
             num02 = position;
            // A fresh row is inflated on every call and convertView is not reused, so each call
            // builds a new ViewHolder01 and a new MyAdapter02 for that group.
            convertView=View.inflate(activity, R.layout.item_item_edit_report,null);
            ViewHolder01 vh=new ViewHolder01(convertView);
            convertView.setTag(vh);
            MyAdapter02 adapter=new MyAdapter02();
           vh.tv01.setText(list.get(position).getItem());
            // The group's items go into the outer list1 and are handed to this row's MyAdapter02,
            // whose own list1 field shadows the outer one.
            list1=list.get(position).getTestItemsList();
            adapter.list1=list1;

            vh.lv2.setAdapter(adapter);
            return convertView;
        }

        class ViewHolder01{
            @InjectView(R.id.tv01)
            TextView tv01;
            @InjectView(R.id.lv2)
            NotScrollListView lv2;
            ViewHolder01(View view){
                ButterKnife.inject(this,view);
            }
        }

        /**
         * Adapter for the items of one group; MyAdapter01 sets its list1 before attaching it, and
         * each item row can expand a grid of sub-items.
         */
        public class MyAdapter02 extends BaseAdapter{
            List<Highreports.ResultBean.ResultsBean> list1;

            @Override
            public int getCount() {
                return list1==null?0:list1.size();
            }

            @Override
            public Object getItem(int position) {
                return list1.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }



            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {

                // Each call builds a new row and ViewHolder02, plus a MyAdapter03 that belongs to
                // this row alone, so a grid's tap counts start again whenever the row is rebuilt.
                convertView=View.inflate(activity, R.layout.item_item_item_editreport,null);
                ViewHolder02 vh=new ViewHolder02(convertView);
                MyAdapter03 myAdapter03 = new MyAdapter03();
                vh.tv02.setText(list1.get(position).getItem());
                // Shows the child count followed by the unit 项; a count of 5 shows as 5项.
                vh.tvNum.setText(list1.get(position).getChildNum()+"项");
                 // Fetches the sub-items of the item at this position, sending its id as itemId
                 // inside the encoded value.
                 final View.OnClickListener loadListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            String imei = SpUtils.getString(activity, "imei");
                            String userId=SpUtils.getString(activity,"id");
                            JSONObject con = new JSONObject().put("itemId",list1.get(position).getId());
                            OkHttpUtils.post()
                                    .url("http://www.carservice.example/appHome.do")
                                    .addParams("serviceName", "chaUserOrderApp")
                                    .addParams("method", "getTestItems")
                                    .addParams("platform", "Android")
                                    .addParams("appFlag", "1")
                                    .addParams("deviceIdentify", imei)
                                    .addParams("userId", userId)
                                    .addParams("value", BASE64Util.getBase64(con.toString()))
                                    .build()
                                    .execute(new StringCallback() {

                                        @Override
                                        public void onError(Call call, Exception e) {
                                            e.printStackTrace();
                                        }

                                        @Override
                                        public void onResponse(String response) {

                                            String json = BASE64Util.getFromBase64(response);
                                            try {
                                                new JSONObject(json);
                                                if (json.contains("success")) {
                                                    Gson gson = new Gson();
                                                    HighReport bean = gson.fromJson(json, HighReport.class);

                                                    // On success the sub-items replace the shared list2
                                                    // and fill this row's MyAdapter03, and the grid gets
                                                    // a two-column GridLayoutManager and that adapter; a
                                                    // new layout manager is set on each successful
                                                    // fetch.
                                                    list2=bean.getResult();
                                                    GridLayoutManager layoutManager = new GridLayoutManager(activity, 2);
                                                    myAdapter03.list2 = list2;
                                                    vh.lv3.setLayoutManager(layoutManager);
                                                    vh.lv3.setAdapter(myAdapter03);




                                                } else if (json.contains("off_line")) {
                                                    showTip();
                                                }

                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });

                        } catch (Exception e) {
                            e.printStackTrace();
                        };
                    }
                };
                 final ViewHolder02 finalVh = vh;
                // Each tap on the header starts a fresh fetch and then flips the grid's visibility
                // at once, without waiting for the reply. Tapping a collapsed row shows the grid
                // and sets num01 to 1; tapping again hides it, sets num01 to 0, and still fetches.
                vh.ll01.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadListener.onClick(v);
                        if(finalVh.lv3.getVisibility()==View.VISIBLE){
                            num01=0;
                            finalVh.lv3.setVisibility(View.GONE);

                        }else {
                            num01=1;
                            finalVh.lv3.setVisibility(View.VISIBLE);

                        }
                    }
                });
                return convertView;
            }

            class ViewHolder02{
                @InjectView(R.id.tv02)
                TextView tv02;
                @InjectView(R.id.tv_num)
                TextView tvNum;
                @InjectView(R.id.gv)
                RecyclerView lv3;
                @InjectView(R.id.ll_01)
                LinearLayout ll01;
                ViewHolder02(View view){
                    ButterKnife.inject(this,view);
                }
            }

            /**
             * Grid adapter for one item's sub-items, where states counts taps per adapter
             * position.
             */
            class MyAdapter03 extends RecyclerView.Adapter<MyAdapter03.ViewHolder03>{
                /**
                 * SparseIntArray.get returns 0 for a position never tapped, so each count starts
                 * at zero.
                 */
                private final SparseIntArray states = new SparseIntArray();
                List<HighReport.ResultBean> list2;

                @Override
                public ViewHolder03 onCreateViewHolder(ViewGroup parent, int viewType) {
                    View hoder = LayoutInflater.from(activity).inflate(R.layout.item_editreport, parent, false);
                    return new ViewHolder03(hoder);
                }

                @Override
                public void onBindViewHolder(ViewHolder03 holder, final int position) {
                    // Only the label is bound here; the state icon changes only in the click
                    // handler.
                    holder.tvContent.setText(list2.get(position).getItem());
                    final ViewHolder03 finalVh = holder;
                    holder.ll.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                               // The tap count picks the icon modulo 3: the first tap gives 1 and
                               // fanchang, the second gives 2 and mark, and the third gives 3,
                               // which is 0 modulo 3, and zhengchang. The cycle then repeats;
                               // position is the one captured at bind time.
                               int num = states.get(position) + 1;
                               states.put(position, num);
                                if(num%3==0){
                                    int resouce = R.mipmap.zhengchang;
                                    Glide.with(activity).load(resouce).into(finalVh.ivState);
                                }else if(num%3==1){
                                    int resouce = R.mipmap.fanchang;
                                    Glide.with(activity).load(resouce).into(finalVh.ivState);
                                }else {
                                    int resouce = R.mipmap.mark;
                                    Glide.with(activity).load(resouce).into(finalVh.ivState);
                                }

                        }
                    });
                }

                @Override
                public int getItemCount() {

                    return list2 == null ? 0 : list2.size();
                }


                class ViewHolder03 extends RecyclerView.ViewHolder{

                    public TextView tvContent;
                    public ImageView ivState;
                    public LinearLayout ll;
                    ViewHolder03(View view) {
                        super(view);
                        // These views are looked up with findViewById rather than through
                        // injection.
                        tvContent = (TextView) view.findViewById(R.id.tv_content);

                        ivState = (ImageView) view.findViewById(R.id.iv_state);
                        ll = (LinearLayout) view.findViewById(R.id.ll);
                    }
                }
            }
        }
    }

    /**
     * One handler serves both bound clicks, chosen by view id: tv goes to submit and the back icon
     * closes the activity.
     */
    @OnClick({R.id.tv, R.id.iv_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv:
                submit();
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }

    private void submit() {

    }
    @Override
    public void showTip() {
        // The saved name, id and password are cleared and islogin set to false before the dialog
        // appears, so the local login is gone even before the user responds.
        SpUtils.saveString(this,"username",null);
        SpUtils.saveString(this,"id",null);
        SpUtils.saveString(this,"pwd",null);
        SpUtils.saveBoolean(this,"islogin",false);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setTitle("下线通知");
        dialogBuilder.setMessage("您的账户在另一个设备登录,如非本人操作，则密码可能已泄露，为了您的账号安全，请尽快修改密码");
        // Not cancelable, so the dialog can only be left through its single button.
        dialogBuilder.setCancelable(false);
        dialogBuilder.setPositiveButton("重新登录", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                //关闭所有的Activity,清除默认sharepreference里存储的变量,回到登录页
                ActivityCollector.finishAll();
                RongIM.getInstance().disconnect();
                RongIM.getInstance().logout();
                // The callback's success and error methods are empty, so the outcome of clearing
                // conversations is not checked.
                RongIM.getInstance().clearConversations(new RongIMClient.ResultCallback() {
                    @Override
                    public void onSuccess(Object o) {

                    }
                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {

                    }
                });
                DataCleanManager.cleanSharedPreference(HighReportHaHaActivity.this);
                Intent intent = new Intent(HighReportHaHaActivity.this, LoginActivity.class);
                // The login screen is started in a new task after every collected activity has
                // been finished, and then this activity finishes too.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();

            }
        });
        AlertDialog alertDialog = dialogBuilder.create();
        // The dialog's window is given the ordinary application window type before it is shown.
        alertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
        alertDialog.show();
    }
}
