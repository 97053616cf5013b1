/*
 * Shows a paged list of memo entries loaded from a server, and lets the user open, delete or
 * change the state of each entry. onViewCreated starts the first load. The list's refresh and
 * load-more callbacks set pageNo and isRefrash and then call initData, which posts a
 * Base64-encoded JSON request; its reply either replaces or extends one shared list that backs a
 * single adapter. A successful delete or state change reloads from page 1. Any reply containing
 * off_line clears the saved login fields and shows a dialog that sends the user back to the login
 * screen.
 */
package ixdafen.lingxiu.com.ixdafen.view.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.google.gson.Gson;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.util.ArrayList;
import java.util.List;

import ixdafen.lingxiu.com.ixdafen.R;
import ixdafen.lingxiu.com.ixdafen.bean.MemoBean;
import ixdafen.lingxiu.com.ixdafen.utils.BASE64Util;
import ixdafen.lingxiu.com.ixdafen.utils.DataCleanManager;
import ixdafen.lingxiu.com.ixdafen.utils.SpUtils;
import ixdafen.lingxiu.com.ixdafen.utils.ToastUtil;
import ixdafen.lingxiu.com.ixdafen.view.ActivityCollector;
import ixdafen.lingxiu.com.ixdafen.view.activity.LoginActivity;
import ixdafen.lingxiu.com.ixdafen.view.activity.VINDetileActivity;
import ixdafen.lingxiu.com.ixdafen.widgets.LoadingDialog;
import ixdafen.lingxiu.com.ixdafen.widgets.XListView;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The views are bound by MemoItem1$$ViewInjector and nulled in onDestroyView, so the list
 * callbacks check them for null before using them.
 */
public class MemoItem1 extends Fragment {
    @InjectView(R.id.lv_memo)
    XListView lvMemo;
    /**
     * Backing list shared with the adapter; cleared only by a refresh reply and appended to by
     * each successful page, so the adapter must keep pointing at this same instance.
     */
    private List<MemoBean.ResultBean.ResultsBean> list;
    @InjectView(R.id.iv_wjl)
    ImageView iv_wjl;
    /**
     * 1-based page number sent with each request; load-more increments it before sending and
     * onError decrements it, so a failed load of page 3 leaves it at 2 and the next load-more asks
     * for page 3 again.
     */
    private int pageNo = 1;
    /**
     * True when the pending reply should replace the list (refresh), false when it should be
     * appended (first load and load-more).
     */
    private boolean isRefrash = false;
    /**
     * Built on the first successful reply; later replies only notify it, as long as the list view
     * still has an adapter attached.
     */
    private CommonAdapter<MemoBean.ResultBean.ResultsBean> adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.fragment_memo,null);
        // Must run before any use of lvMemo or iv_wjl.
        ButterKnife.inject(this,view);
        // A recreated view gets a new list; its new list view has no adapter attached, so
        // onResponse builds a fresh adapter over this list instead of notifying the old one.
        list = new ArrayList<>();
        return view;
    }

    /**
     * Loading indicator shown at the start of each list request and closed in each callback and in
     * the JSON failure path of initData.
     */
    private LoadingDialog dialog;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Created before initData because initData shows it immediately.
        dialog=new LoadingDialog(getActivity(),"正在加载中...");
        // The first page loads with isRefrash still false, so its entries are appended to the
        // empty list.
        initData();
        initListener();
    }

    private void initListener() {
        lvMemo.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                refrash();
            }

            @Override
            public void onLoadMore() {
                // Advance the page before the request so it asks for the next page; onError undoes
                // this if the request fails.
                pageNo++;
                isRefrash = false;
                initData();
            }
        });
    }

    /**
     * Reloads from page 1 and replaces the list; also called after a successful delete or state
     * change.
     */
    public void refrash() {
        pageNo = 1;
        isRefrash = true;
        // Hide the empty-state image while loading; onResponse decides again whether it is shown.
        if (iv_wjl.getVisibility() == View.VISIBLE) {
            iv_wjl.setVisibility(View.GONE);
        }
        initData();

    }

    private void initData() {

        try {
            // Shown before the request is built, so the catch below closes it if building the JSON
            // body throws.
            dialog.show();
            // The form fields name the service and method and carry the saved imei and id; value
            // holds Base64 JSON with state "0", the page number as text and the user id.
            OkHttpUtils.post().url("http://www.app-server.example/appHome.do")
                    .addParams("serviceName", "memorandumApp")
                    .addParams("method", "getMemorandumList")
                    .addParams("platform", "Android")
                    .addParams("appFlag", "1")
                    .addParams("deviceIdentify", SpUtils.getString(getContext(), "imei"))
                    .addParams("userId", SpUtils.getString(getContext(), "id"))
                    .addParams("value", BASE64Util.getBase64(new JSONObject().put("state", "0").put("pageNo", String.valueOf(pageNo)).put("userId", SpUtils.getString(getActivity(), "id")).toString()))
                    .build()
                    .connTimeOut(5000)
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            dialog.close();
                            // Only a failed load-more gives back its page; a refresh has already
                            // set pageNo to 1.
                            if (!isRefrash && pageNo > 1) {
                                pageNo--;
                            }
                            // The view or activity may be gone by the time the reply arrives; the
                            // page rollback above still happens.
                            if (lvMemo == null || getActivity() == null) {
                                return;
                            }
                            // Both stop calls are made so whichever pull indicator is running
                            // ends.
                            lvMemo.stopLoadMore();
                            lvMemo.stopRefresh();
                            ToastUtil.showMessage(getActivity(), "联网失败,请检查网络");
                        }

                        @Override
                        public void onResponse(String response) {
                            dialog.close();
                            // iv_wjl is also checked here because the success path changes its
                            // visibility.
                            if (lvMemo == null || iv_wjl == null || getActivity() == null) {
                                return;
                            }
                            lvMemo.stopLoadMore();
                            lvMemo.stopRefresh();
                            // Success and off_line are detected by substring match on the decoded
                            // text, not by reading a parsed field.
                            String fromBase64 = BASE64Util.getFromBase64(response);
                            if (fromBase64.contains("success")) {

                                MemoBean memoBean = new Gson().fromJson(fromBase64, MemoBean.class);
                                // On refresh the old entries are dropped before the new page is
                                // added.
                                if (isRefrash) {
                                    list.clear();
                                }
                                // This first choice looks only at the returned page; the block
                                // below overrides it using the accumulated list, e.g. an empty
                                // page 2 after 10 stored entries first shows the image, then hides
                                // it again.
                                if(memoBean.getResult().getResults().size()==0){
                                    iv_wjl.setVisibility(View.VISIBLE);
                                }
                                else{
                                    iv_wjl.setVisibility(View.GONE);
                                }
                                if (memoBean != null) {
                                    if (memoBean.getResult().getResults().size() == 0 && list.isEmpty()) {
                                        iv_wjl.setVisibility(View.VISIBLE);
                                    } else {
                                        iv_wjl.setVisibility(View.GONE);
                                        // Only a non-empty result, or any result while the list
                                        // already holds entries, reaches this append.
                                        list.addAll(memoBean.getResult().getResults());
                                    }
                                } else {
                                    iv_wjl.setVisibility(View.VISIBLE);
                                }
                                // A page with fewer than 10 entries is treated as the last one and
                                // disables load-more; 7 results hide it, exactly 10 keep it
                                // enabled.
                                if (memoBean.getResult().getResults().size() < 10) {
                                    lvMemo.setPullLoadEnable(false);
                                } else {
                                    lvMemo.setPullLoadEnable(true);
                                }
                                // Reuse the adapter only while it is still attached to the current
                                // list view; otherwise fall through and build a new one over list.
                                if (adapter != null && lvMemo.getAdapter() != null) {
                                    adapter.notifyDataSetChanged();
                                    return;
                                }
                                // Each row shows a fixed state label, the name, phone and price,
                                // and wires three buttons to the entry's ids.
                                adapter = new CommonAdapter<MemoBean.ResultBean.ResultsBean>(getActivity(), R.layout.item_lv_memo, list) {
                                    @Override
                                    protected void convert(com.zhy.adapter.abslistview.ViewHolder viewHolder, final MemoBean.ResultBean.ResultsBean item, int position) {
                                        // Every row gets the same state text whatever the entry
                                        // holds.
                                        viewHolder.setText(R.id.tv_state, "待收购");
                                        viewHolder.setText(R.id.tv_name, item.getName());
                                        viewHolder.setText(R.id.tv_tel, item.getTel());
                                        viewHolder.setText(R.id.tv_price, "¥" + item.getPrice());
                                        viewHolder.setOnClickListener(R.id.tv_look, new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // Opens the detail screen with the entry's shop
                                                // order id as the orderId extra.
                                                Intent intent = new Intent(getActivity(), VINDetileActivity.class);
                                                String shopOrderId = item.getShopOrderId();
                                                intent.putExtra("orderId", shopOrderId);
                                                startActivity(intent);
                                            }
                                        });
                                        viewHolder.setOnClickListener(R.id.tv_delete, new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // Delete and state change send the memo's own id,
                                                // not its shop order id.
                                                deleteMemo(item.getId());
                                            }
                                        });
                                        viewHolder.setOnClickListener(R.id.tv_yishougou, new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                changeState(item.getId());
                                            }
                                        });
                                    }
                                };
                                lvMemo.setAdapter(adapter);
                            } else if (fromBase64.contains("off_line")) {
                                dialog.close();
                                showTip();
                            }
                        }
                    });
        } catch (JSONException e) {
            // When building the JSON body throws, no request is sent, so the dialog is closed here
            // to keep it from staying up.
            dialog.close();
            e.printStackTrace();
        }
    }

    /**
     * 删除备忘录
     */
    private void deleteMemo(String id) {
        // No loading dialog is shown; the server's resultMsg is shown as a toast whatever the
        // outcome, then a success reloads from page 1.
        try {
            OkHttpUtils.post().url("http://www.app-server.example/appHome.do")
                    .addParams("serviceName", "memorandumApp")
                    .addParams("method", "delMemorandum")
                    .addParams("platform", "Android")
                    .addParams("appFlag", "1")
                    .addParams("deviceIdentify", SpUtils.getString(getContext(), "imei"))
                    .addParams("userId", SpUtils.getString(getContext(), "id"))
                    .addParams("value", BASE64Util.getBase64(new JSONObject().put("memorandumId", id).toString()))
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
                            try {

                                // A reply that is not JSON only logs the exception, and the
                                // substring checks below still run.
                                ToastUtil.showMessage(getActivity(), new JSONObject(fromBase64).optString("resultMsg"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if (fromBase64.contains("success")) {
                                // Reload from page 1 so the list is rebuilt without the removed
                                // entry.
                                refrash();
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
     * 修改备忘录状态
     */
    private void changeState(String id) {
        try {
            // Same request and reply handling as deleteMemo except for the method name; a success
            // reloads the list from page 1.
            OkHttpUtils.post().url("http://www.app-server.example/appHome.do")
                    .addParams("serviceName", "memorandumApp")
                    .addParams("method", "changeMemorandumState")
                    .addParams("platform", "Android")
                    .addParams("appFlag", "1")
                    .addParams("deviceIdentify", SpUtils.getString(getContext(), "imei"))
                    .addParams("userId", SpUtils.getString(getContext(), "id"))
                    .addParams("value", BASE64Util.getBase64(new JSONObject().put("memorandumId", id).toString()))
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
                            try {

                                // The message is shown before the success and off_line checks, so
                                // the user sees the server's text in every case.
                                ToastUtil.showMessage(getActivity(), new JSONObject(fromBase64).optString("resultMsg"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if (fromBase64.contains("success")) {
                                refrash();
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
        // Nulls the injected views; the list callbacks in initData then return early instead of
        // touching a destroyed view.
        ButterKnife.reset(this);
    }

    public void showTip() {
        // Saved login fields are cleared before the dialog appears, so the login state is already
        // reset even if the button is never pressed.
        SpUtils.saveString(getActivity(), "username", null);
        SpUtils.saveString(getActivity(), "id", null);
        SpUtils.saveString(getActivity(), "pwd", null);
        SpUtils.saveBoolean(getActivity(), "islogin", false);

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());

        dialogBuilder.setTitle("下线通知");
        dialogBuilder.setMessage("您的账户在另一个设备登录,如非本人操作，则密码可能已泄露，为了您的账号安全，请尽快修改密码");
        // Not cancelable, so the only way out is the re-login button.
        dialogBuilder.setCancelable(false);
        dialogBuilder.setPositiveButton("重新登录",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface arg0, int arg1) {
                        // Finishes all tracked activities, disconnects and logs out of RongIM,
                        // clears its conversations without acting on the result, and wipes shared
                        // preferences before opening the login screen.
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
                        DataCleanManager.cleanSharedPreference(getActivity());
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        // Starts the login screen in a new task, since the activities that were
                        // tracked have just been finished.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        // The host activity is finished last, after it has been used to start the
                        // login screen.
                        getActivity().finish();
                    }
                });

        AlertDialog alertDialog = dialogBuilder.create();
        // The window type is set to an application window before showing.
        alertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
        alertDialog.show();

    }
}
