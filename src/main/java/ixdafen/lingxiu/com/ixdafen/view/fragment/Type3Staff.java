/*
 * Shows a paged list of flow jobs for the stored user, fetched through the carTradeFlowApp
 * getMyFlowJob call, and opens car details when a row is tapped. onViewCreated reads the stored
 * id, starts the first request, wires the refresh and load-more listeners and sets the adapter.
 * refresh and loadMore only set pageNo and isRefresh, then call initData. Its callback either
 * replaces or appends to the shared list and turns load-more on or off by page size. MyAdpter
 * draws each row by comparing the stored id with the buyer and seller charger ids. showTip wipes
 * the login state and sends the user back to login.
 */
package ixdafen.lingxiu.com.ixdafen.view.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.util.ArrayList;
import java.util.List;

import ixdafen.lingxiu.com.ixdafen.R;
import ixdafen.lingxiu.com.ixdafen.bean.MyJieDanBean;
import ixdafen.lingxiu.com.ixdafen.utils.DataCleanManager;
import ixdafen.lingxiu.com.ixdafen.utils.MyCallBack;
import ixdafen.lingxiu.com.ixdafen.utils.MyOkHttps;
import ixdafen.lingxiu.com.ixdafen.utils.SpUtils;
import ixdafen.lingxiu.com.ixdafen.view.ActivityCollector;
import ixdafen.lingxiu.com.ixdafen.view.activity.CarDetailsActivity;
import ixdafen.lingxiu.com.ixdafen.view.activity.LoginActivity;
import ixdafen.lingxiu.com.ixdafen.view.activity.MainActivity;
import ixdafen.lingxiu.com.ixdafen.widgets.LoadingDialog;
import ixdafen.lingxiu.com.ixdafen.widgets.XListView;

import okhttp3.Call;

public class Type3Staff extends Fragment {

    @InjectView(R.id.lv_receiving)
    XListView lv;
    @InjectView(R.id.iv_bg)
    ImageView ivBg;
    /**
     * Set by casting the host in onCreateView, so this fragment only works inside MainActivity. It
     * is also handed to the request callback and used to inflate rows.
     */
    private MainActivity activity;
    private MyAdpter adapter;
    public LoadingDialog dialog;
    /**
     * One-based page to request next. loadMore raises it before the request, and a failed
     * load-more lowers it again.
     */
    private int pageNo = 1;

    /**
     * Shared by the request callback, which fills it, and by the adapter and click listener, which
     * read it. It is created in onCreateView, so both rely on that having run first.
     */
    private List<MyJieDanBean.ResultBean.ResultsBean> list;
    /**
     * Stored user id, sent as userId and compared against the buyer and seller ids of each row.
     */
    private String id;
    /**
     * True makes the next successful response replace the list; false makes it append.
     */
    private boolean isRefresh = true;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.activity_type3_staff, null);
        activity = (MainActivity) getActivity();
        // Must follow inflation so lv and ivBg exist before onViewCreated uses them.
        ButterKnife.inject(this, view);
        //准备数据
        list = new ArrayList<MyJieDanBean.ResultBean.ResultsBean>();
        return view;

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The dialog is built before initData, which shows it straight away.
        super.onViewCreated(view, savedInstanceState);
        //准备加载框
        dialog = new LoadingDialog(getActivity(), "玩命加载中...");
        //取出配置文件中的id
        id = SpUtils.getString(activity, "id");
        //请求接单列表
        initData();
        iniListener();
        //设置适配器
        adapter = new MyAdpter();
        lv.setAdapter(adapter);
    }

    //加载监听
    private void iniListener() {
        lv.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                refresh();
            }

            @Override
            public void onLoadMore() {
                loadMore();
            }
        });

        // The tapped position is shifted down by one before indexing list, e.g. position 1 opens
        // list.get(0). The car resource id of that row is passed as the "id" extra.
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                startActivity(new Intent(activity, CarDetailsActivity.class)
                        .putExtra("id", list.get(position - 1).getCarResourceId()));
            }
        });
    }

    //刷新
    private void refresh() {
        // Starting again from page 1 with isRefresh set makes the response clear the old rows
        // first.
        isRefresh = true;
        pageNo = 1;
        initData();
    }

    //加载更多
    private void loadMore() {
        // Example: after pages 1 and 2 have loaded, pageNo becomes 3 and the rows are appended.
        isRefresh = false;
        pageNo = pageNo + 1;
        initData();
    }

    //请求接单列表
    private void initData() {
        // Shown before every request. isSuccess closes it; the dialog and lv are also passed to
        // MyCallBack.
        dialog.show();
        JSONObject json = new JSONObject();
        // Body sent: {"userId": id, "pageNo": n}.
        json.put("userId", id);
        json.put("pageNo", pageNo);
        MyOkHttps.getInstance("carTradeFlowApp", "getMyFlowJob", json, new MyCallBack(activity, dialog, lv) {
            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                // Rolls back a failed load-more so the same page is asked for next time: 3 drops
                // back to 2, and the next loadMore requests 3 again. A failed refresh leaves
                // pageNo at 1.
                if (!isRefresh && pageNo > 1) {
                    pageNo--;
                }
            }

            // The response is parsed with Gson into MyJieDanBean. On a refresh the list is cleared
            // first, so page 1 replaces what was shown, and otherwise the new rows follow the old
            // ones.
            @Override
            public void isSuccess(String response) {
                // The view may already be gone when the response arrives.
                if (lv == null) {
                    dialog.close();
                    return;
                }
                //解析json
                MyJieDanBean bean = new Gson().fromJson(response, MyJieDanBean.class);
                //list添加数据
                if(isRefresh) list.clear();
                // Load-more stays enabled only while the page just fetched holds 10 or more rows.
                list.addAll(bean.getResult().getResults());
                //判断是否可以加载更多
                if (bean.getResult().getResults().size() < 10) {
                    lv.setPullLoadEnable(false);
                } else {
                    lv.setPullLoadEnable(true);
                }
                // Makes the list ask getCount again, which also updates ivBg for the new size.
                adapter.notifyDataSetChanged();
                dialog.close();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls lv and ivBg; a response that arrives after this finds lv null in isSuccess and
        // only closes the dialog.
        ButterKnife.reset(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs each time the fragment is shown again. It reloads from page 1 and replaces the
        // list.
        if (!hidden) {
            refresh();
        }
    }

    /**
     * Wipes the stored username, id and password and clears the login flag before anything is
     * shown, so the login state is gone even while the dialog is still up. The dialog cannot be
     * cancelled, so its single button is the only way out.
     */
    public void showTip() {
        SpUtils.saveString(getActivity(), "username", null);
        SpUtils.saveString(getActivity(), "id", null);
        SpUtils.saveString(getActivity(), "pwd", null);
        //改变登陆状态
        SpUtils.saveBoolean(getActivity(), "islogin", false);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        dialogBuilder.setTitle("下线通知");
        dialogBuilder.setMessage("您的账户在另一个设备登录,如非本人操作，则密码可能已泄露，为了您的账号安全，请尽快修改密码");
        dialogBuilder.setCancelable(false);
        dialogBuilder.setPositiveButton("重新登录", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Finishes every tracked activity, disconnects and logs out of RongIM, and clears
                // its conversations. The results of the clear callback are ignored.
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
                // Clears the shared preferences and then starts LoginActivity. NEW_TASK lets it
                // start even though the host activity is finished right after.
                DataCleanManager.cleanSharedPreference(getActivity());
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                getActivity().finish();

            }
        });
        AlertDialog alertDialog = dialogBuilder.create();
        // TYPE_APPLICATION shows the notice over the activity and needs no overlay permission.
        alertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
        alertDialog.show();
    }

    /**
     * Reads the fragment's list, id and ivBg directly. getItem and getItemId return placeholders,
     * so callers index list themselves, as the click listener does.
     */
    public class MyAdpter extends BaseAdapter {

        @Override
        public int getCount() {
            // Besides returning list.size(), this also shows the ivBg background when the list is
            // empty and hides it otherwise, each time the list asks for the count.
            int count = 0;
            if (list.size() == 0) {
                ivBg.setVisibility(View.VISIBLE);
            } else {
                ivBg.setVisibility(View.GONE);
            }
            if (list.size() != 0) count = list.size();
            return count;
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
            // A fresh row is inflated on every call and convertView is ignored, so no state from
            // an earlier row carries over. ViewHolder binds all fifteen fields from it.
            View itemView = LayoutInflater.from(activity).inflate(R.layout.item_type3_myreceiving, parent, false);
            ViewHolder vh = new ViewHolder(itemView);

            //显示买方信息
            if (id.equals(list.get(position).getBuyer_chagerId()) && !id.equals(list.get(position).getSeller_chagerId())) {
                vh.tv_name.setText(list.get(position).getSellerName());
                vh.tv_phone.setText(list.get(position).getSellerTel());
                vh.llSellerName.setVisibility(View.GONE);
                vh.llSellerTel.setVisibility(View.GONE);
                vh.ivOne.setBackground(getResources().getDrawable(R.mipmap.type3_buyer));
                vh.ivOne.setVisibility(View.VISIBLE);
                //显示卖方信息
            } else if (id.equals(list.get(position).getSeller_chagerId()) && !id.equals(list.get(position).getBuyer_chagerId())) {
                vh.tv_name02.setText(list.get(position).getBuyerName());
                vh.tv_phone02.setText(list.get(position).getBuyerTel());
                if (TextUtils.isEmpty(list.get(position).getSellerAdress())) {
                    vh.tv_address.setText("暂无数据");
                } else {
                    vh.tv_address.setText(list.get(position).getSellerAdress());
                }
                vh.ivOne.setBackground(getResources().getDrawable(R.mipmap.type3_seller));
                vh.ivOne.setVisibility(View.VISIBLE);
                vh.llBuyName.setVisibility(View.GONE);
                vh.llBuyerTel.setVisibility(View.GONE);
                vh.llAdress.setVisibility(View.VISIBLE);
                //显示买卖双方信息
            } else if (id.equals(list.get(position).getBuyer_chagerId()) && id.equals(list.get(position).getSeller_chagerId())) {
                vh.tv_name.setText(list.get(position).getSellerName());
                vh.tv_phone.setText(list.get(position).getSellerTel());
                vh.tv_name02.setText(list.get(position).getBuyerName());
                vh.tv_phone02.setText(list.get(position).getBuyerTel());
                if (TextUtils.isEmpty(list.get(position).getSellerAdress())) {
                    vh.tv_address.setText("暂无数据");
                } else {
                    vh.tv_address.setText(list.get(position).getSellerAdress());
                }
                vh.ivOne.setBackground(getResources().getDrawable(R.mipmap.type3_seller));
                vh.ivTwo.setBackground(getResources().getDrawable(R.mipmap.type3_buyer));
                vh.ivOne.setVisibility(View.VISIBLE);
                vh.ivTwo.setVisibility(View.VISIBLE);
                vh.llAdress.setVisibility(View.VISIBLE);
            } else {
                // The id matches neither side, so placeholders are shown and the icons keep their
                // layout state.
                vh.tv_name.setText("未知");
                vh.tv_phone.setText("未知");
                vh.tv_address.setText("未知");
            }
            vh.tv_time.setText(list.get(position).getCreatTime());

            // An effectively final copy so the click listeners below can read the row's phone
            // fields.
            ViewHolder finalVh = vh;
            // Hides the first dial icon when tv_phone ended up empty. In the seller-only branch
            // tv_phone is not set here, so its layout text decides.
            if (TextUtils.isEmpty(finalVh.tv_phone.getText().toString())) {
                vh.ivtel.setVisibility(View.GONE);
            }
            vh.ivtel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    // Hyphens are stripped, so "138-0000-0000" becomes "tel:13800000000".
                    // ACTION_DIAL opens the dialer with the number filled in and does not place
                    // the call.
                    Uri uri = Uri.parse("tel:" + finalVh.tv_phone.getText().toString().replace("-", ""));
                    intent.setAction(Intent.ACTION_DIAL);
                    intent.setData(uri);
                    startActivity(intent);
                }
            });
            vh.ivtel02.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    // Same as above, but dials the number shown in tv_phone02.
                    Uri uri = Uri.parse("tel:" + finalVh.tv_phone02.getText().toString().replace("-", ""));
                    intent.setAction(Intent.ACTION_DIAL);
                    intent.setData(uri);
                    startActivity(intent);
                }
            });
            return itemView;
        }

        /**
         * Holds one row's views; the constructor binds all fifteen required ids from the freshly
         * inflated row.
         */
        public class ViewHolder {
            @InjectView(R.id.tv_name)
            TextView tv_name;
            @InjectView(R.id.tv_phone)
            TextView tv_phone;
            @InjectView(R.id.tv_name02)
            TextView tv_name02;
            @InjectView(R.id.tv_phone02)
            TextView tv_phone02;
            @InjectView(R.id.tv_time)
            TextView tv_time;
            @InjectView(R.id.tv_address)
            TextView tv_address;
            @InjectView(R.id.iv_01)
            ImageView ivOne;
            @InjectView(R.id.iv_02)
            ImageView ivTwo;
            @InjectView(R.id.iv_tel)
            ImageView ivtel;
            @InjectView(R.id.iv_tel02)
            ImageView ivtel02;
            @InjectView(R.id.ll_adress)
            LinearLayout llAdress;
            @InjectView(R.id.ll_buy_name)
            LinearLayout llBuyName;
            @InjectView(R.id.ll_buyer_tel)
            LinearLayout llBuyerTel;
            @InjectView(R.id.ll_seller_tel)
            LinearLayout llSellerTel;
            @InjectView(R.id.ll_seller_name)
            LinearLayout llSellerName;

            public ViewHolder(View view) {
                ButterKnife.inject(this, view);
            }
        }
    }
}
