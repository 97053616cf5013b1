/*
 * Shows a paged, pull-to-refresh list of car listings tied to the logged-in user's id, fetched
 * from a remote service. onCreateView inflates and binds the view and creates the shared list and
 * loading dialog. onViewCreated starts the first page, attaches the adapter and wires refresh and
 * load-more. initData sends a Base64-encoded request and decodes the Base64 reply. The callbacks
 * rely on pageNo and isRefresh to decide whether to replace the list, append to it, or roll the
 * page back. An "off_line" reply wipes the saved login and forces the user back to login.
 */
package ixdafen.lingxiu.com.ixdafen.view.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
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
import ixdafen.lingxiu.com.ixdafen.bean.CarResouceBean;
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

public class ReleaseItem1 extends Fragment {
    @InjectView(R.id.lv)
    XListView lv;
    @InjectView(R.id.iv_bg)
    ImageView ivBg;
    /**
     * Decides whether a successful reply clears the list before appending, and whether a failed
     * request rolls pageNo back. It starts false, so the first load appends to the empty list.
     */
    private boolean isRefresh;
    private Myadapter adapter;
    /**
     * Shared with the adapter; holds the rows of every page loaded since the last refresh.
     */
    private List<CarResouceBean.ResultBean.ResultsBean> list;
    /**
     * The 1-based page sent as pageNum. refresh resets it to 1, loadMore raises it before sending,
     * and a failed load-more lowers it again.
     */
    private int pageNo=1;
    /**
     * Shown at the start of every request and closed on each callback path.
     */
    public LoadingDialog dialog;
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // list and dialog are created here because initData, called from onViewCreated, needs
        // both.
        View view = View.inflate(getActivity(), R.layout.fra_orderdetil, null);
        list = new ArrayList<>();
        ButterKnife.inject(this, view);
        dialog= new LoadingDialog(getActivity(), "玩命加载中...");
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The request is asynchronous, so its reply callback, which uses adapter, runs after
        // adapter is assigned below.
        initData();
        adapter = new Myadapter();
        lv.setAdapter(adapter);
        // Only pull-to-refresh is enabled here; load-more is switched on by a reply that brings a
        // full page.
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
     * Restarts from page 1 and marks the request so its reply replaces the list.
     */
    private void refresh() {
        isRefresh=true;
        pageNo=1;
        initData();
    }

    /**
     * Asks for the next page, whose reply is appended.
     */
    private void loadMore() {
        isRefresh=false;
        pageNo++;
        initData();
    }

    /**
     * Sends pageNo for the current user. The value parameter is Base64 of a JSON object holding
     * the user id as appraiserId and pageNum. For example, a second load-more sends pageNum 3.
     */
    private void initData() {
        dialog.show();
        try {
            OkHttpUtils
                    .post()
                    .url("http://www.carsource.example/appHome.do")
                    .addParams("serviceName", "carResourceApp")
                    .addParams("method","queryCarResourceByPage")
                    .addParams("platform","Android")
                    .addParams("appFlag","1")
                    .addParams("deviceIdentify", SpUtils.getString(getContext(),"imei"))
                    .addParams("userId",SpUtils.getString(getContext(),"id"))
                    .addParams("value", BASE64Util.getBase64(new JSONObject()
                            .put("appraiserId",SpUtils.getString(getContext(),"id"))
                            .put("pageNum",pageNo).toString()))
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            e.printStackTrace();
                            if(!isRefresh&&pageNo>1){
                                pageNo--;
                            }
                            // lv is null once onDestroyView has reset the bindings, so only the
                            // dialog is closed.
                            if(lv==null){
                                dialog.close();
                                return;
                            }
                            lv.stopLoadMore();
                            lv.stopRefresh();
                            dialog.close();
                        }
                        @Override
                        public void onResponse(String response) {
                            // Closed before the view check so the dialog never stays open after
                            // the view is gone.
                            dialog.close();
                            if(lv==null){
                                return;
                            }
                            lv.stopLoadMore();
                            lv.stopRefresh();
                            // The reply body is Base64; it is decoded before any JSON handling.
                            String fromBase64 = BASE64Util.getFromBase64(response);
                            try {
                                // throws JSONException when the decoded response is not valid JSON
                                new JSONObject(fromBase64);
                                // Success and off-line are detected by substring search in the
                                // decoded text, not by a parsed field. A reply containing neither
                                // leaves the list untouched.
                                if(fromBase64.contains("success")){
                                   CarResouceBean bean = new Gson().fromJson(fromBase64, CarResouceBean.class);
                                    if(isRefresh){
                                        list.clear();
                                    }
                                    list.addAll(bean.getResult().getResults());
                                    // Fewer than 10 rows is taken as the last page. For example, 7
                                    // rows disables load-more, while exactly 10 keeps it on, and a
                                    // following empty page then turns it off.
                                    if(bean.getResult().getResults().size()<10){
                                        lv.setPullLoadEnable(false);
                                    }else{
                                        lv.setPullLoadEnable(true);
                                    }
                                    adapter.notifyDataSetChanged();
                                }else if(fromBase64.contains("off_line")){
                                    // The account is reported off-line, so the saved session is
                                    // cleared and re-login is forced.
                                    showTip();
                                }
                            }  catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    });
        }catch (Exception e){
            // Handles a failure while building the request, such as a JSONObject.put error, with
            // the same page rollback and UI reset as onError.
            if(!isRefresh&&pageNo>1){
                pageNo--;
            }
            dialog.close();
            lv.stopLoadMore();
            lv.stopRefresh();
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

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
        // Nulls lv and ivBg; the null checks on lv in the reply callbacks depend on this.
        butterknife.ButterKnife.reset(this);
    }
    /**
     * Renders list by position. getCount also toggles the empty-state background.
     */
    class Myadapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Runs on every count query, so ivBg shows exactly when no rows are loaded.
            if(list.size()==0){
                ivBg.setVisibility(View.VISIBLE);
            }else{
                ivBg.setVisibility(View.GONE);
            }
            return list != null ? list.size() : 0;
        }

        /**
         * getView reads rows straight from list by position, so getItem and getItemId are not used
         * by it.
         */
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
            // Each call inflates a fresh row and binds a new holder to it.
            View view= View.inflate(getActivity(),R.layout.item_item_car_sourc,null);
            ViewHolder vh=new ViewHolder(view);
            // The listing number is set unless it is the empty string.
            if(!"".equals(list.get(position).getCarResourceNum())){
                vh.tvNum.setText(list.get(position).getCarResourceNum());
            }
            // An isEnterprise of "0" shows the dealer certification label in the main color; any
            // other value hides the whole block.
            if("0".equals(list.get(position).getIsEnterprise())){
                vh.tvRenZheng.setText("车行认证");
                vh.tvRenZheng.setTextColor(getResources().getColor(R.color.main));
            }else{
                vh.llRenZheng.setVisibility(View.GONE);
            }
            // State codes "0" to "8" each map to a label and color. Any other value leaves tvState
            // as the layout defines it.
            String state = list.get(position).getState();
            if("0".equals(state)){
                vh.tvState.setText("待审核");
                vh.tvState.setTextColor(getResources().getColor(R.color.orange1));
            }else if("1".equals(state)){
                vh.tvState.setText("待交易");
                vh.tvState.setTextColor(getResources().getColor(R.color.orange1));
            }
            else if("2".equals(state)){
                vh.tvState.setText("买家已缴纳保证金");
                vh.tvState.setTextColor(getResources().getColor(R.color.green));
            }
            else if("3".equals(state)){
                vh.tvState.setText("卖家已缴纳保证金");
                vh.tvState.setTextColor(getResources().getColor(R.color.green));
            }
            else if("4".equals(state)){
                vh.tvState.setText("已成交");
                vh.tvState.setTextColor(getResources().getColor(R.color.main));
            }
            else if("5".equals(state)){
                vh.tvState.setText("冻结中");
                vh.tvState.setTextColor(getResources().getColor(R.color.gray));
            }
            else if("6".equals(state)){
                vh.tvState.setText("已下架");
                vh.tvState.setTextColor(getResources().getColor(R.color.gray));
            }
            else if("7".equals(state)){
                vh.tvState.setText("审批未通过");
                vh.tvState.setTextColor(Color.RED);
            }
            else if("8".equals(state)){
                vh.tvState.setText("等待缴纳保证金");
                vh.tvState.setTextColor(getResources().getColor(R.color.orange1));
            }
            // picPath is relative and is appended to the site root before Glide loads it into the
            // row image.
            Glide.with(getActivity()).load("http://www.carsource.example/"+list.get(position).getPicPath()).into(vh.iv);
            // Joins brand, series and models with hyphens when all are set. Brand plus series is
            // used when models is empty, and brand alone only when series and models are both
            // empty. Any other mix shows "暂无"; for example, brand and models set but series empty
            // falls through to it.
            if(!TextUtils.isEmpty(list.get(position).getBrand())&&!TextUtils.isEmpty(list.get(position).getSeries())&&!TextUtils.isEmpty(list.get(position).getModels())){
                vh.tvCheXing.setText(list.get(position).getBrand()+"-"+list.get(position).getSeries()+"-"+list.get(position).getModels());
            }else if(!TextUtils.isEmpty(list.get(position).getBrand())&&!TextUtils.isEmpty(list.get(position).getSeries())&&TextUtils.isEmpty(list.get(position).getModels())){
                vh.tvCheXing.setText(list.get(position).getBrand()+"-"+list.get(position).getSeries() );
            }else if(!TextUtils.isEmpty(list.get(position).getBrand())&&TextUtils.isEmpty(list.get(position).getSeries())&&TextUtils.isEmpty(list.get(position).getModels())){
                vh.tvCheXing.setText(list.get(position).getBrand());
            }else{
                vh.tvCheXing.setText("暂无" );
            }
            // Mileage and price are shown in units of ten thousand kilometres and ten thousand
            // yuan.
            vh.tvMileage.setText(list.get(position).getMileage()+"万公里");
            vh.tvPrice.setText(list.get(position).getPrice()+"万元");
            // Keeps the first four characters of the manufacture date, e.g. "2015-06-01" becomes
            // "2015年". A shorter string throws StringIndexOutOfBoundsException.
            vh.tvYear.setText(list.get(position).getChuChangTime().toString().substring(0,4)+"年");
            // Keeps the first ten characters of the add time, e.g. the date part of "2016-03-05
            // 10:20:00".
            vh.tvTime.setText( list.get(position).getAddTime().toString().substring(0,10));
            // Appending "" lets a number or string be compared as text. "0" shows the deposit
            // icon.
            String isPayBond=list.get(position).getIsPayBond()+"";
            if("0".equals(isPayBond)){//未缴费
                vh.ivJin.setVisibility(View.VISIBLE);
            }else{//已缴费
                vh.ivJin.setVisibility(View.GONE);
            }
            vh.rel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the entry at the captured position when tapped and opens its details
                    // with type "1".
                    startActivity(new Intent(getActivity(), CarDetailsActivity.class).putExtra("id",list.get(position).getId()).putExtra("type","1"));
                }
            });
            return view;
        }

        /**
         * Holds one row's views, bound by ButterKnife in the constructor.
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
            @InjectView(R.id.tv_num)
            TextView tvNum;
            @InjectView(R.id.tv_renzheng)
            TextView tvRenZheng;
            @InjectView(R.id.ll_renzheng)
            LinearLayout llRenZheng;
            @InjectView(R.id.tv_state)
            TextView tvState;

            ViewHolder(View view) {
                ButterKnife.inject(this, view);
            }
        }
    }
    /**
     * Clears the stored login, then shows a dialog whose only button ends all activities,
     * disconnects and logs out of RongIM, clears its conversations, wipes shared preferences and
     * starts LoginActivity.
     */
    public void showTip() {
        // The session fields are cleared before the dialog appears, so the login is gone even if
        // the button is never tapped.
        SpUtils.saveString(getActivity(), "username", null);
        SpUtils.saveString(getActivity(), "id", null);
        SpUtils.saveString(getActivity(), "pwd", null);
        SpUtils.saveBoolean(getActivity(), "islogin", false);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        dialogBuilder.setTitle("下线通知");
        dialogBuilder.setMessage("您的账户在另一个设备登录,如非本人操作，则密码可能已泄露，为了您的账号安全，请尽快修改密码");
        // Not cancellable, so the re-login button is the only way to dismiss it.
        dialogBuilder.setCancelable(false);
        dialogBuilder.setPositiveButton("重新登录", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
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
                // Finishes the host activity after login is started, so back does not return to
                // this screen.
                getActivity().finish();
            }
        });
        AlertDialog alertDialog = dialogBuilder.create();
        alertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
        alertDialog.show();
    }
}
