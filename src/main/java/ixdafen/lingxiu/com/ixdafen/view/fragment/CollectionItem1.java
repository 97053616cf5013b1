/*
 * Shows a paged list of the user's collected cars in a fragment, with pull-to-refresh and
 * load-more on an XListView. initData posts a Base64-encoded JSON request carrying the current
 * page number; the reply is Base64-decoded, parsed with Gson and added to the shared list, which
 * Myadapter renders row by row. refresh and loadMore only set isRefresh and pageNo before calling
 * initData, and the callbacks read those fields to decide whether to clear the list or roll the
 * page back. A change reported by the car detail screen triggers a reload, and an off_line reply
 * logs the user out through showTip.
 */
package ixdafen.lingxiu.com.ixdafen.view.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.util.ArrayList;
import java.util.List;

import ixdafen.lingxiu.com.ixdafen.R;
import ixdafen.lingxiu.com.ixdafen.bean.CollectCarBean;
import ixdafen.lingxiu.com.ixdafen.utils.BASE64Util;
import ixdafen.lingxiu.com.ixdafen.utils.DataCleanManager;
import ixdafen.lingxiu.com.ixdafen.utils.SpUtils;
import ixdafen.lingxiu.com.ixdafen.view.ActivityCollector;
import ixdafen.lingxiu.com.ixdafen.view.activity.CarDetailsActivity;
import ixdafen.lingxiu.com.ixdafen.view.activity.LoginActivity;
import ixdafen.lingxiu.com.ixdafen.widgets.LoadingDialog;
import ixdafen.lingxiu.com.ixdafen.widgets.XListView;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class CollectionItem1  extends Fragment{
    /**
     * Rows shown by the adapter; a successful refresh reply clears it, and every other successful
     * page is appended.
     */
    private  List<CollectCarBean.ResultBean.ResultsBean> list;
    @InjectView(R.id.lv)
    XListView lv;
    public LoadingDialog dialog;
    /**
     * One-based page number sent to the server; loadMore raises it before requesting and the
     * callbacks lower it again when that page fails.
     */
    private int pageNo=1;
    /**
     * Holds only the most recently parsed successful response, which onActivityResult uses to drop
     * that page's rows.
     */
    private CollectCarBean bean;
    @InjectView(R.id.iv_bg)
    ImageView ivBg;
    private Myadapter adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The list must exist before onViewCreated issues the first request, because the reply
        // appends to it.
        View view = View.inflate(getActivity(), R.layout.fra_orderdetil, null);
        list = new ArrayList<>();
        ButterKnife.inject(this, view);
        dialog = new LoadingDialog(getActivity(), "玩命加载中...");
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The first load runs with pageNo 1 and isRefresh false; since the list is still empty,
        // appending gives the same rows as a refresh would.
        initData();
        lv.setAdapter(adapter = new Myadapter());
        lv.setPullRefreshEnable(true);
        initListener();
    }

    private void initListener() {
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
    }
    /**
     * True while the pending request is a pull-to-refresh; the callbacks use it to clear the list
     * and to skip the page rollback.
     */
    private  boolean isRefresh;
    private void refresh() {
        isRefresh = true;
        pageNo = 1;
        initData();
    }
    private void loadMore() {
        isRefresh = false;
        // For example, with pages 1 and 2 shown, pageNo becomes 3; if that request fails it
        // returns to 2, so the next pull asks for page 3 again.
        pageNo++;
        initData();
    }
    private void initData() {
        // The loading dialog is closed on each path out: onError, onResponse and the JSONException
        // catch below.
        dialog.show();
        try {
            // The body pairs fixed service and method names with the stored device and user ids;
            // the query itself is a JSON object of appraiserId and pageNo, Base64-encoded into the
            // value parameter.
            OkHttpUtils
                    .post()
                    .addParams("serviceName", "carCollectionApp")
                    .addParams("method", "getCarResourceCollectionList")
                    .addParams("platform", "Android")
                    .addParams("appFlag", "1")
                    .addParams("deviceIdentify", SpUtils.getString(getContext(), "imei"))
                    .addParams("userId", SpUtils.getString(getContext(), "id"))
                    //添加对应需要传递的参数
                    .addParams("value", BASE64Util.getBase64(new JSONObject()
                                    .put("appraiserId",SpUtils.getString(getActivity(), "id"))
                                    .put("pageNo", pageNo)
                                    .toString()
                    ))
                    .url("http://www.carapp.example/appHome.do")
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            dialog.close();
                            // A failed load-more rolls back its page increment before the view
                            // checks, so the counter stays right even if the view is already gone.
                            if (!isRefresh && pageNo > 1) {
                                pageNo--;
                            }
                            // lv becomes null once onDestroyView resets the bindings, and
                            // getContext is null once the fragment is detached; in either case
                            // there is no view left to update.
                            if (lv == null || getContext() == null) {
                                return;
                            }
                            // Both spinners are stopped because the same callback serves refresh
                            // and load-more.
                            lv.stopLoadMore();
                            lv.stopRefresh();
                            Toast.makeText(getContext(), "联网失败,请检查网络", Toast.LENGTH_SHORT).show();
                        }
                        @Override
                        public void onResponse(String response) {
                            dialog.close();
                            if (lv == null || getContext() == null) {
                                return;
                            }
                            lv.stopLoadMore();
                            lv.stopRefresh();
                            // The reply is Base64 text; the decoded JSON is searched as a plain
                            // string for the success and off_line markers rather than read field
                            // by field.
                            String value = BASE64Util.getFromBase64(response);
                            try {
                                JSONObject jo = new JSONObject(value);
                                if (jo != null) {
                                    if (value.contains("success")) {
                                        bean = new Gson().fromJson(value, CollectCarBean.class);
                                        // A refresh replaces the rows; a load-more appends to
                                        // them.
                                        if (isRefresh){
                                            list.clear();
                                        }
                                        list.addAll(bean.getResult().getResults());
                                        // A page of fewer than ten rows is treated as the last
                                        // one: 7 results turn pull-to-load off, while exactly 10
                                        // keep it on.
                                        if (bean.getResult().getResults().size() < 10) {//最后一页
                                            lv.setPullLoadEnable(false);
                                        } else {
                                            lv.setPullLoadEnable(true);
                                        }
                                        adapter.notifyDataSetChanged();
                                    }else if(value.contains("off_line")){
                                        // showTip clears the saved login and blocks the screen
                                        // with a re-login dialog.
                                        showTip();
                                    }
                                    // Any reply without success, off_line included, undoes the
                                    // load-more increment just as onError does.
                                    if (!value.contains("success") && !isRefresh && pageNo > 1) {
                                        pageNo--;
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
        } catch (JSONException e1) {
            // Only building the request JSON throws JSONException here, and that happens before
            // the request is sent, so the dialog and spinners are reset directly.
            dialog.close();
            lv.stopLoadMore();
            lv.stopRefresh();
            e1.printStackTrace();
        }
    }

    /**
     * Renders the list rows; getCount also toggles ivBg, so the background image updates whenever
     * the list view recounts after notifyDataSetChanged.
     */
    class Myadapter extends BaseAdapter {
        @Override
        public int getCount() {
            // ivBg is visible only while the list has no rows.
            if (list.size()==0){
                ivBg.setVisibility(View.VISIBLE);
            }else {
                ivBg.setVisibility(View.GONE);
            }
            return list != null ? list.size() : 0;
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
            // A fresh row view and holder are built on every call, so no view state carries over
            // between rows.
            View view = View.inflate(getActivity(), R.layout.item_item_car_source, null);
            ViewHolder vh = new ViewHolder(view);
            String isenterprise = list.get(position).getIsenterprise();
            // An isenterprise of "0" shows the certification label in the main color; any other
            // value hides its whole container.
            if ("0".equals(isenterprise)){
                vh.tvRenZheng.setText("车行认证");
                vh.tvRenZheng.setTextColor(getResources().getColor(R.color.main));
            }else {
                vh.llRenZheng.setVisibility(View.GONE);
            }
            Glide.with(CollectionItem1.this.getActivity()).load("http://www.carapp.example/"+list.get(position).getPicPath()).into(vh.iv);
            // The title falls back by parts: brand A, series B and empty models gives "A-B"; brand
            // A alone gives "A"; any other mix, such as an empty brand, shows the placeholder.
            if (!TextUtils.isEmpty(list.get(position).getBrand())&&!TextUtils.isEmpty(list.get(position).getSeries())&&!TextUtils.isEmpty(list.get(position).getModels())) {
                vh.tvCheXing.setText(list.get(position).getBrand() + "-" + list.get(position).getSeries() + "-" + list.get(position).getModels());
            }else if (!TextUtils.isEmpty(list.get(position).getBrand())&&!TextUtils.isEmpty(list.get(position).getSeries())&&TextUtils.isEmpty(list.get(position).getModels())){
                vh.tvCheXing.setText(list.get(position).getBrand() + "-" + list.get(position).getSeries());
            }else if (!TextUtils.isEmpty(list.get(position).getBrand())&&TextUtils.isEmpty(list.get(position).getSeries())&&TextUtils.isEmpty(list.get(position).getModels())){
                vh.tvCheXing.setText(list.get(position).getBrand());
            }else {
                vh.tvCheXing.setText("暂无");
            }
            // Mileage and price get their unit suffix appended; the placeholder is used only when
            // the value's text form is empty.
            if (!TextUtils.isEmpty(list.get(position).getMileage()+"")&&!"".equals(list.get(position).getMileage())){
                vh.tvMileage.setText(list.get(position).getMileage() + "万公里");
            }else {
                vh.tvMileage.setText("暂无");
            }
            if (!TextUtils.isEmpty(list.get(position).getPrice()+"")&&!"".equals(list.get(position).getPrice())){
                vh.tvPrice.setText(list.get(position).getPrice()+"万元");
            }else {
                vh.tvPrice.setText("暂无");
            }
            if (!TextUtils.isEmpty(list.get(position).getChuchangtime())&&list.get(position).getChuchangtime()!=null){
                // The year is the first four characters of the factory date, e.g. "2015-06-01"
                // gives "2015", so the value needs at least four characters.
                vh.tvYear.setText(list.get(position).getChuchangtime().toString().substring(0,4)+ "年");
            }else {
                vh.tvYear.setText( "暂无");
            }
            if (!TextUtils.isEmpty(list.get(position).getAddtime()+"")&&list.get(position).getAddtime()!=null){
                // The added time is cut to its first ten characters, e.g. "2016-03-05 12:30:00"
                // gives "2016-03-05".
                vh.tvTime.setText(list.get(position).getAddtime().toString().substring(0,10));
            }else {
                vh.tvTime.setText( "暂无");
            }
            String ispaybond = list.get(position).getIspaybond()+"";
            // ivJin is shown only when ispaybond reads "0".
            if ("0".equals(ispaybond)){
                vh.ivJin.setVisibility(View.VISIBLE);
            }else {
                vh.ivJin.setVisibility(View.GONE);
            }
            vh.rel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Request code 1 ties the detail screen's result to the case handled in
                    // onActivityResult.
                    startActivityForResult(new Intent(getActivity(), CarDetailsActivity.class)
                            .putExtra("id", list.get(position).getId())
                            ,1);
                }
            });
            return view;
        }

        /**
         * Holds one row's child views, bound by ButterKnife from the row view passed to the
         * constructor.
         */
        class ViewHolder {
            @InjectView(R.id.iv)
            ImageView iv;
            @InjectView(R.id.tv_chexing)
            TextView tvCheXing;
            @InjectView(R.id.tv_mileage)
            TextView tvMileage;
            @InjectView(R.id.tv_year)
            TextView tvYear;
            @InjectView(R.id.tv_price)
            TextView tvPrice;
            @InjectView(R.id.iv_jin)
            ImageView ivJin;
            @InjectView(R.id.tv_time)
            TextView tvTime;
            @InjectView(R.id.rel)
            RelativeLayout rel;
            @InjectView(R.id.tv_renzheng)
            TextView tvRenZheng;
            @InjectView(R.id.ll_renzheng)
            LinearLayout llRenZheng;

            ViewHolder(View view) {
                ButterKnife.inject(this, view);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK; only an OK result from request 1 with isChange true leads to a
        // reload.
        if (resultCode==-1){
            switch (requestCode){
                case 1:
                    if (data!=null){
                        boolean isChange = data.getBooleanExtra("isChange", false);
                        if (isChange){
                            if (bean!=null){
                                // Rows matching the last parsed page are removed and the list
                                // redrawn, then refresh reloads from page 1 and clears the list
                                // again on success.
                                list.removeAll(bean.getResult().getResults());
                                adapter.notifyDataSetChanged();
                                refresh();
                            }
                        }
                    }
                    break;
            }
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
        // Nulls lv and ivBg, which the network callbacks check so they leave a destroyed view
        // alone.
        ButterKnife.reset(this);
    }
    /**
     * Clears the stored login and shows a non-cancelable dialog whose only way out is its re-login
     * button.
     */
    public void showTip(){
        //将保存的登陆标志值修改此时应该是保存在SP中
        SpUtils.saveString(getActivity(), "username",null);
        SpUtils.saveString(getActivity(), "id",null);
        SpUtils.saveString(getActivity(), "pwd",null);
        SpUtils.saveBoolean(getActivity(), "islogin",false);
        //弹出dialog提示用户
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        dialogBuilder.setTitle("下线通知");
        dialogBuilder.setMessage("您的账户在另一个设备登录,如非本人操作，则密码可能已泄露，为了您的账号安全，请尽快修改密码");
        dialogBuilder.setCancelable(false);
        //重新登陆
        dialogBuilder.setPositiveButton("重新登录", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface arg0, int arg1) {
                // Every open activity is finished and the RongIM session is disconnected, logged
                // out and cleared of conversations, with the clear callback's results ignored,
                // before preferences are wiped and the login screen starts in a new task.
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
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                getActivity().finish();
            }
        });
        AlertDialog alertDialog = dialogBuilder.create();
        alertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
        alertDialog.show();
    }

}
