/*
 * Shows a paged list of appraiser orders for one numeric state held in type, such as completed,
 * accepted, rejected or pending, and lets the user act on each row. Pull-down and load-more both
 * go through initData, which posts a Base64-encoded JSON query and either replaces or appends to
 * the shared list, depending on isRefrash and pageNo. The adapter reads that list and picks each
 * row's label and buttons by type. Row buttons call accept, delete, reject, editReport or
 * lookReport; successful server actions call refresh. Any response containing off_line runs
 * showTip, which logs the user out. onCreateView must run before onViewCreated, because it binds
 * views, creates the list and resolves type.
 */
package ixdafen.lingxiu.com.ixdafen.view.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.util.ArrayList;

import ixdafen.lingxiu.com.ixdafen.R;
import ixdafen.lingxiu.com.ixdafen.bean.OrderBean;
import ixdafen.lingxiu.com.ixdafen.utils.BASE64Util;
import ixdafen.lingxiu.com.ixdafen.utils.DataCleanManager;
import ixdafen.lingxiu.com.ixdafen.utils.SpUtils;
import ixdafen.lingxiu.com.ixdafen.utils.ToastUtil;
import ixdafen.lingxiu.com.ixdafen.view.ActivityCollector;
import ixdafen.lingxiu.com.ixdafen.view.activity.HighReportHaActivity;
import ixdafen.lingxiu.com.ixdafen.view.activity.HistoryActivity;
import ixdafen.lingxiu.com.ixdafen.view.activity.LoginActivity;
import ixdafen.lingxiu.com.ixdafen.view.activity.RejectActivity;
import ixdafen.lingxiu.com.ixdafen.view.activity.WebView;
import ixdafen.lingxiu.com.ixdafen.widgets.LoadingDialog;
import ixdafen.lingxiu.com.ixdafen.widgets.XListView;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单页面
 */
@SuppressLint("ValidFragment")
public class FragmentOrderDetil extends Fragment {

    /**
     * Null until ButterKnife.inject runs in onCreateView; its pull-to-refresh and load-more
     * callbacks drive all paging.
     */
    @InjectView(R.id.lv)
    XListView lv;
    /**
     * Made visible by the adapter's getCount while the list is empty, and hidden otherwise.
     */
    @InjectView(R.id.iv_bg)
    ImageView iv_bg;
    /**
     * Host activity captured in onCreateView. It is the Context for preferences, toasts, dialogs
     * and intents.
     */
    private Context activity;
    //type:判断是哪个fragment;
    private int type;
    private View view;
    private MyAdapter adapter;
    /**
     * 1-based page number sent with each list request. refresh resets it to 1, load-more adds one,
     * and a failed load-more subtracts one again.
     */
    private int pageNo = 1;
    /**
     * Rows behind the adapter. A successful refresh response clears it before adding rows; a
     * load-more response only appends.
     */
    private ArrayList<OrderBean.ResultBean.ResultsBean> list;
    /**
     * Decimal text of type, or the empty string when type is -1; set in onCreateView.
     */
    private String typestr;
    /**
     * A message whose what is 666 triggers refresh; 666 is the same number editReport uses as its
     * request code.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 666) {
                refresh();
            }

        }
    };
    /**
     * If set, it is closed when a list response cannot be parsed.
     */
    private LoadingDialog dialog;

    /**
     * No-argument constructor used when the framework re-creates the fragment. type is then read
     * back from the saved arguments in onCreateView.
     */
    public FragmentOrderDetil() {

    }

    /**
     * Stores type both in the field and in the arguments Bundle. A copy re-created through the
     * no-argument constructor therefore recovers the same type in onCreateView.
     */
    public FragmentOrderDetil(int type) {
        this.type = type;
        Bundle args = new Bundle();
        args.putInt("type", type);
        setArguments(args);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Binding must follow inflation, because lv and iv_bg stay null until inject runs. The
        // list is created here, before any request or adapter exists, so responses and getCount
        // always find it.
        view = View.inflate(getActivity(), R.layout.fragment_order_detil, null);
        ButterKnife.inject(this, view);
        activity = getActivity();
        lv.setPullLoadEnable(true);
        list = new ArrayList<>();
        lv.setPullRefreshEnable(true);
        // Arguments take precedence over the field. For example, new FragmentOrderDetil(3) yields
        // type 3 here even after the fragment is re-created.
        if (getArguments() != null) {
            type = getArguments().getInt("type");
        }
        typestr = "";
        if (type != -1) {
            typestr = String.valueOf(type);
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The pull listener is attached in every case. The adapter and the first load happen only
        // when a stored location is non-null. Without one, adapter stays null, and later responses
        // fill list without notifying anything.
        initListener();
        String location = SpUtils.getString(activity, "location");
        if (location != null) {
            initView();
            initData();
        }

    }

    private void initView() {
        adapter = new MyAdapter();
        lv.setAdapter(adapter);
    }


    private void initListener() {
        // Pull-down restarts from page 1; pull-up requests the next page and appends the result.
        lv.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                refresh();
            }

            @Override
            public void onLoadMore() {
                // The page advances before the request is sent, and isRefrash false makes the
                // response append. For example, from page 1 a load-more asks for page 2; if that
                // request fails, onError puts pageNo back to 1.
                pageNo++;
                isRefrash = false;
                initData();
            }
        });
    }

    /**
     * Requests page 1 and marks the next response as a full replacement. It is called from
     * pull-down, from the handler, from onActivityResult, and after successful accept or delete
     * responses.
     */
    private void refresh() {
        pageNo = 1;
        isRefrash = true;
        Log.e("ok", "refresh: 1");
        initData();

    }

    /**
     * Read by onResponse to choose clear-and-add over append, and by onError to decide whether to
     * roll back pageNo. It is one field shared by all requests, so the most recent call to refresh
     * or load-more sets it.
     */
    private boolean isRefrash = false;

    /**
     * Builds the query JSON, Base64-encodes it into the value parameter, and posts it with device
     * and user identity and a 5000 ms connect timeout. Both callbacks stop the list's pull
     * animations.
     */
    private void initData() {
        try {
            // All values are strings. state carries the numeric type, so type 3 is sent as "3",
            // and pageNo is sent as its decimal text.
            String value = new JSONObject()
                    .put("state", String.valueOf(type))
                    .put("appraiserId", SpUtils.getString(activity, "id"))
                    .put("cityAddress", SpUtils.getString(activity, "location"))
                    .put("pageNo", String.valueOf(pageNo))
                    .toString();
            Log.e("value", "initData: " + value);
            // Every request in this class posts to the same endpoint with the same serviceName,
            // platform and identity fields. The requests differ only in method and in the encoded
            // value.
            OkHttpUtils.post()
                    .url("http://api.example/appHome.do")
                    .addParams("serviceName", "chaUserOrderApp")
                    .addParams("method", "appraiserOrderList")
                    .addParams("platform", "Android")
                    .addParams("appFlag", "1")
                    .addParams("deviceIdentify", SpUtils.getString(activity, "imei"))
                    .addParams("userId", SpUtils.getString(activity, "id"))
                    .addParams("value", BASE64Util.getBase64(value))
                    .build()
                    .connTimeOut(5000L)
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            // Undoes the load-more increment so the same page is asked for next
                            // time. A refresh, or a failure while already on page 1, leaves pageNo
                            // unchanged.
                            if (!isRefrash && pageNo > 1) {
                                pageNo--;
                            }
                            ToastUtil.showMessage(activity, "联网失败,请检查网络");
                            lv.stopRefresh();
                            lv.stopLoadMore();
                        }

                        @Override
                        public void onResponse(String response) {
                            // The response body is Base64 and is decoded before any JSON parsing.
                            String fromBase64 = BASE64Util.getFromBase64(response);
                            // Animations stop before parsing, so a malformed body still ends the
                            // pull spinner.
                            lv.stopRefresh();
                            lv.stopLoadMore();
                            Log.e("response", "onResponse: " + fromBase64);
                            try {
                                JSONObject jsonObject = new JSONObject(fromBase64);
                                String resultCode = jsonObject.optString("resultCode");
                                // Data changes only when the resultCode field is exactly
                                // "success". Otherwise, an off_line substring anywhere in the body
                                // forces logout, and any other answer leaves the list as it was.
                                if ("success".equals(resultCode)) {
                                    OrderBean orderBean = new Gson().fromJson(fromBase64, OrderBean.class);
                                    // Rows are cleared only after a successful response, so a
                                    // failed refresh keeps the old rows on screen.
                                    if (isRefrash) {
                                        list.clear();
                                    }
                                    list.addAll(orderBean.getResult().getResults());
                                    // adapter is null when no location was stored at start, so the
                                    // list fills without redrawing.
                                    if (adapter != null) {
                                        adapter.notifyDataSetChanged();
                                    }
                                } else if (fromBase64.contains("off_line")) {
                                    showTip();
                                }
                            } catch (JSONException e) {
                                // Parse failure: closes the dialog if one is set and stops both
                                // pull animations.
                                if (dialog != null) {
                                    dialog.close();
                                }

                                lv.stopRefresh();
                                lv.stopLoadMore();
                                e.printStackTrace();
                            }
                        }
                    });
        } catch (JSONException e) {

            // Reached only when building the query JSON fails; no request is sent.
            lv.stopRefresh();
            lv.stopLoadMore();
            e.printStackTrace();
        }
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Refreshes after any returning activity, whatever requestCode or resultCode it carries.
        // The edit-report screen started with code 666 returns here.
        refresh();
    }

    /**
     * 删除订单
     */
    private void delete(String Id) {
        // Refused orders (type 2) are removed by their refusal ID through delRefusedOrder. Every
        // other type sends the user ID, the order ID and flag "1" to delChaUserOrder.
        if (type == 2) {
            try {
                String value = new JSONObject()
                        .put("refusedId", Id)
                        .toString();
                Log.e("value", "initData: " + value);
                OkHttpUtils.post()
                        .url("http://api.example/appHome.do")
                        .addParams("serviceName", "chaUserOrderApp")
                        .addParams("method", "delRefusedOrder")
                        .addParams("platform", "Android")
                        .addParams("appFlag", "1")
                        .addParams("deviceIdentify", SpUtils.getString(activity, "imei"))
                        .addParams("userId", SpUtils.getString(activity, "id"))
                        .addParams("value", BASE64Util.getBase64(value))
                        .build()
                        .connTimeOut(5000L)
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e) {
                                ToastUtil.showMessage(getActivity(), "联网失败,请检查网络");
                            }

                            @Override
                            public void onResponse(String response) {
                                String fromBase64 = BASE64Util.getFromBase64(response);
                                try {
                                    // Toasts the server's resultMsg. A body that is not JSON skips
                                    // the toast, but the success and off_line checks below still
                                    // run.
                                    ToastUtil.showMessage(getActivity(), new JSONObject(fromBase64).optString("resultMsg"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // This is a substring test on the whole decoded body, so any
                                // occurrence of "success" triggers a refresh, not only a
                                // resultCode field.
                                if (fromBase64.contains("success")) {
                                    refresh();
                                } else if (fromBase64.contains("off_line")) {
                                    showTip();
                                }
                            }
                        });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            try {
                String value = new JSONObject()
                        .put("userId", SpUtils.getString(activity, "id"))
                        .put("orderId", Id)
                        .put("flag", "1")
                        .toString();
                Log.e("value", "initData: " + value);
                OkHttpUtils.post()
                        .url("http://api.example/appHome.do")
                        .addParams("serviceName", "chaUserOrderApp")
                        .addParams("method", "delChaUserOrder")
                        .addParams("platform", "Android")
                        .addParams("appFlag", "1")
                        .addParams("deviceIdentify", SpUtils.getString(activity, "imei"))
                        .addParams("userId", SpUtils.getString(activity, "id"))
                        .addParams("value", BASE64Util.getBase64(value))
                        .build()
                        .connTimeOut(5000L)
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e) {
                                ToastUtil.showMessage(getActivity(), "联网失败,请检查网络");
                            }

                            @Override
                            public void onResponse(String response) {
                                String fromBase64 = BASE64Util.getFromBase64(response);
                                try {
                                    ToastUtil.showMessage(getActivity(), new JSONObject(fromBase64).optString("resultMsg"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                if (fromBase64.contains("success")) {
                                    refresh();
                                } else if (fromBase64.contains("off_line")) {
                                    showTip();
                                }
                            }
                        });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 查看报告
     */
    private void lookReport(String orderId) {
        // Opens the report page without waiting for a result, so the list does not refresh on
        // return.
        startActivity(new Intent(activity, WebView.class).putExtra("orderId", orderId));

    }

    /**
     * 编辑报告
     */
    private void editReport(String orderId) {

        // Request code 666 routes the return through onActivityResult, which reloads page 1 after
        // editing.
        startActivityForResult(new Intent(getActivity(), HighReportHaActivity.class)
                .putExtra("orderId", orderId), 666);

    }

    /**
     * 接受订单
     */
    private void accept(String orderId) {

        try {
            // Sends the order ID and the stored appraiser ID to receiveOrder. The response is
            // handled like delete's: toast resultMsg, refresh on "success", log out on off_line.
            String value = new JSONObject()
                    .put("orderId", orderId)
                    .put("appraiserId", SpUtils.getString(activity, "id"))
                    .toString();
            Log.e("value", "initData: " + value);
            OkHttpUtils.post()
                    .url("http://api.example/appHome.do")
                    .addParams("serviceName", "chaUserOrderApp")
                    .addParams("method", "receiveOrder")
                    .addParams("platform", "Android")
                    .addParams("appFlag", "1")
                    .addParams("deviceIdentify", SpUtils.getString(activity, "imei"))
                    .addParams("userId", SpUtils.getString(activity, "id"))
                    .addParams("value", BASE64Util.getBase64(value))
                    .build()
                    .connTimeOut(5000L)
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            ToastUtil.showMessage(getActivity(), "联网失败,请检查网络");
                        }

                        @Override
                        public void onResponse(String response) {
                            String fromBase64 = BASE64Util.getFromBase64(response);
                            try {
                                ToastUtil.showMessage(getActivity(), new JSONObject(fromBase64).optString("resultMsg"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if (fromBase64.contains("success")) {
                                refresh();
                            } else if (fromBase64.contains("off_line")) {
                                showTip();
                            }
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 拒绝订单
     */
    private void reject(String orderId) {
        // Rejection happens on a separate screen, started without a result, so this list does not
        // refresh on return.
        startActivity(new Intent(getActivity(), RejectActivity.class).putExtra("orderId", orderId));

    }

    //账号下线提示
    public void showTip() {
        // Stored credentials and the login flag are cleared before the dialog appears, so the
        // local session ends even if the button is never pressed.
        SpUtils.saveString(activity, "username", null);
        SpUtils.saveString(activity, "id", null);
        SpUtils.saveString(activity, "pwd", null);
        SpUtils.saveBoolean(activity, "islogin", false);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
        dialogBuilder.setTitle("下线通知");
        dialogBuilder.setMessage("您的账户在另一个设备登录,如非本人操作，则密码可能已泄露，为了您的账号安全，请尽快修改密码");
        // Not cancelable: the re-login button is the only way to dismiss it.
        dialogBuilder.setCancelable(false);
        dialogBuilder.setPositiveButton("重新登录", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Order of teardown: close every tracked activity, end the Rong IM session and
                // clear its conversations (both callbacks ignore the outcome), wipe shared
                // preferences, start the login screen in a new task, and finish the host activity.
                ActivityCollector.finishAll();
                //断开融云连接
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
                getActivity().finish();
            }
        });
        AlertDialog alertDialog = dialogBuilder.create();
        // Sets the dialog window type explicitly to an application window before showing it.
        alertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
        alertDialog.show();
    }

    /**
     * Reads the fragment's list directly. Each row's state label, address and action buttons
     * depend on the fragment's type, not on the row data.
     */
    class MyAdapter extends BaseAdapter {


        @Override
        public int getCount() {
            // The list calls getCount whenever it lays out, so the empty-state image and the
            // load-more toggle track the row count. For example, 0 rows shows the image and
            // disables load-more; 1 row hides the image and still disables load-more; 2 or more
            // rows enable it.
            if (list.size() == 0) {
                iv_bg.setVisibility(View.VISIBLE);
            } else {
                iv_bg.setVisibility(View.GONE);
            }
            if (list.size() < 2) {
                lv.setPullLoadEnable(false);
            } else {
                lv.setPullLoadEnable(true);
            }
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            // getItem and getItemId return fixed values; getView reads rows from list by position
            // instead.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A holder is inflated and bound only for a new row view; recycled views reuse the
            // holder stored in their tag. Any view whose visibility a case below leaves unset
            // keeps the value from the view's earlier use.
            if (convertView == null) {
                convertView = View.inflate(activity, R.layout.item_jiedan, null);
                ViewHolder vh = new ViewHolder(convertView);
                convertView.setTag(vh);
            }
            final ViewHolder vh = (ViewHolder) convertView.getTag();
            final OrderBean.ResultBean.ResultsBean resultsBean = list.get(position);
            // String form of the authentication id. Case 1 shows the history button when this
            // string is non-empty.
            final String chaauthenticateid = resultsBean.getChaauthenticateid() + "";
            vh.tvBrand.setText(resultsBean.getBrandname());
            vh.tvKuanshi.setText(resultsBean.getCarname());
            vh.tvName.setText(resultsBean.getUsername());
            vh.tvPhone.setText(resultsBean.getUsertel());
            // A null or empty excuse is shown as a fixed no-data placeholder.
            if (resultsBean.getExcuse()==null||"".equals(resultsBean.getExcuse())){
                vh.tvJujue.setText("暂无数据");

            }else {
                vh.tvJujue.setText(resultsBean.getExcuse());
            }
            // An empty end time shows a fixed real-time label. Otherwise only the first 16
            // characters are shown, which requires the value to be at least 16 characters long.
            if (resultsBean.getEndtime()==null||"".equals(resultsBean.getEndtime())){
                vh.tvTime.setText("实时");
            }else {
                String time = resultsBean.getEndtime().substring(0, 16);
                vh.tvTime.setText(time);
            }

            // By type: 0 completed, with delete and view-report; 1 accepted, with edit-report and
            // history when an id exists; 2 rejected, with the reason row and delete; 3 not
            // accepted, with accept and reject; 4 pending, with no action buttons. Any other type
            // shows the city address and no actions.
            switch (type) {
                case 0:
                    vh.tvState.setText("已完成");
                    vh.tvCity.setText(resultsBean.getCityaddress());
                    vh.tvState.setTextColor(getResources().getColor(R.color.main));
                    vh.reject.setVisibility(View.GONE);
                    vh.accept.setVisibility(View.GONE);
                    vh.editReport.setVisibility(View.GONE);
                    vh.lookDetil.setVisibility(View.GONE);
                    vh.delete.setVisibility(View.VISIBLE);
                    vh.lookReport.setVisibility(View.VISIBLE);
                    vh.llJujue.setVisibility(View.GONE);
                    vh.llTime.setVisibility(View.GONE);

                    break;
                case 1:
                    vh.tvState.setText("已接受");
                    vh.tvState.setTextColor(getResources().getColor(R.color.main));
                    // Cases 1, 3 and 4 relabel the address row and show the detailed appointment
                    // address instead of the city.
                    vh.city.setText("预约地址");
                    vh.tvCity.setText(resultsBean.getDetailaddress());
                    if (chaauthenticateid != null && !"".equals(chaauthenticateid)) {
                        vh.history.setVisibility(View.VISIBLE);
                    } else {
                        vh.history.setVisibility(View.GONE);
                    }
                    vh.reject.setVisibility(View.GONE);
                    vh.accept.setVisibility(View.GONE);
                    vh.editReport.setVisibility(View.VISIBLE);
                    vh.llJujue.setVisibility(View.GONE);
                    vh.lookDetil.setVisibility(View.GONE);
                    vh.delete.setVisibility(View.GONE);
                    vh.lookReport.setVisibility(View.GONE);

                    break;
                case 2:
                    vh.tvState.setText("已拒绝");
                    vh.tvCity.setText(resultsBean.getCityaddress());
                    vh.tvState.setTextColor(getResources().getColor(R.color.red));
                    vh.reject.setVisibility(View.GONE);
                    vh.accept.setVisibility(View.GONE);
                    vh.llJujue.setVisibility(View.VISIBLE);
                    vh.editReport.setVisibility(View.GONE);
                    vh.lookDetil.setVisibility(View.GONE);
                    vh.delete.setVisibility(View.VISIBLE);
                    vh.lookReport.setVisibility(View.GONE);
                    vh.llTime.setVisibility(View.GONE);
                    break;
                case 3:
                    vh.tvState.setText("未接受");
                    vh.tvState.setTextColor(getResources().getColor(R.color.main));
                    vh.city.setText("预约地址");
                    vh.tvCity.setText(resultsBean.getDetailaddress());
                    vh.reject.setVisibility(View.VISIBLE);
                    vh.llJujue.setVisibility(View.GONE);
                    vh.accept.setVisibility(View.VISIBLE);
                    vh.editReport.setVisibility(View.GONE);
                    vh.lookDetil.setVisibility(View.GONE);
                    vh.delete.setVisibility(View.GONE);
                    vh.lookReport.setVisibility(View.GONE);

                    break;
                case 4:
                    vh.tvState.setText("待确定");
                    vh.tvState.setTextColor(getResources().getColor(R.color.main));
                    vh.city.setText("预约地址");
                    vh.tvCity.setText(resultsBean.getDetailaddress());
                    vh.reject.setVisibility(View.GONE);
                    vh.llJujue.setVisibility(View.GONE);
                    vh.accept.setVisibility(View.GONE);
                    vh.editReport.setVisibility(View.GONE);
                    vh.lookDetil.setVisibility(View.GONE);
                    vh.delete.setVisibility(View.GONE);
                    vh.lookReport.setVisibility(View.GONE);

                    break;
                default:
                    vh.tvCity.setText(resultsBean.getCityaddress());
                    vh.reject.setVisibility(View.GONE);
                    vh.accept.setVisibility(View.GONE);
                    vh.editReport.setVisibility(View.GONE);
                    vh.lookDetil.setVisibility(View.GONE);
                    vh.delete.setVisibility(View.GONE);
                    vh.lookReport.setVisibility(View.GONE);
                    vh.llTime.setVisibility(View.GONE);

                    break;
            }
            // Listeners are reassigned on every bind, so a recycled row's buttons act on the
            // current resultsBean rather than the row it showed before.
            vh.reject.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    reject(resultsBean.getId());

                }
            });
            vh.accept.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    accept(resultsBean.getId());

                }
            });
            vh.editReport.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    editReport(resultsBean.getId());

                }
            });
            vh.lookReport.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    lookReport(resultsBean.getId());

                }
            });
            vh.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Deletion waits for confirmation. Only the positive button calls delete, and
                    // both buttons dismiss the dialog.
                    android.support.v7.app.AlertDialog.Builder adb = new android.support.v7.app.AlertDialog.Builder(activity);
                    adb.setTitle("确定要删除该订单吗?");
                    adb.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    adb.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Picks the ID that matches the endpoint delete will use: the refusal
                            // ID for type 2, the order ID for every other type.
                            if (type == 2) {
                                delete(resultsBean.getRefusedId());
                            } else {
                                delete(resultsBean.getId());
                            }
                            dialog.dismiss();
                        }
                    });

                    adb.show();
                }
            });
            vh.history.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The history screen receives the order ID and is started without a result.
                    startActivity(new Intent(activity, HistoryActivity.class).putExtra("orderId", resultsBean.getId()));
                }
            });


            return convertView;
        }

        /**
         * Filled by the generated injector in its constructor and stored as the row view's tag, so
         * binding runs once per inflated row.
         */
        class ViewHolder {
            @InjectView(R.id.tv_state)
            TextView tvState;
            @InjectView(R.id.tv_brand)
            TextView tvBrand;
            @InjectView(R.id.tv_kuanshi)
            TextView tvKuanshi;
            @InjectView(R.id.detil)
            TextView detil;
            @InjectView(R.id.tv_name)
            TextView tvName;
            @InjectView(R.id.tv_phone)
            TextView tvPhone;
            @InjectView(R.id.tv_city)
            TextView tvCity;
            @InjectView(R.id.tv_jujue)
            TextView tvJujue;
            @InjectView(R.id.ll_jujue)
            LinearLayout llJujue;
            @InjectView(R.id.delete)
            TextView delete;
            @InjectView(R.id.edit_report)
            TextView editReport;
            @InjectView(R.id.reject)
            TextView reject;
            @InjectView(R.id.look_detil)
            TextView lookDetil;
            @InjectView(R.id.look_report)
            TextView lookReport;
            @InjectView(R.id.accept)
            TextView accept;
            @InjectView(R.id.city)
            TextView city;
            @InjectView(R.id.ll_time)
            LinearLayout llTime;
            @InjectView(R.id.tv_time)
            TextView tvTime;
            @InjectView(R.id.history)
            TextView history;

            ViewHolder(View view) {

                ButterKnife.inject(this, view);
            }

        }
    }

}
