/*
 * Shows the signed-in user's saved car listings as a paged, pull-to-refresh list. onViewCreated
 * fetches page one, and the list's refresh and load-more callbacks reset or advance pageNo before
 * calling initData again. initData posts a Base64-encoded request, and its callback then replaces
 * or extends the shared list and notifies the adapter. isRefresh and pageNo are set before each
 * request and read inside its callback. Tapping a row opens a detail screen, and a returned change
 * flag triggers a refresh; an off-line reply wipes stored login data and forces a re-login.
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
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.util.ArrayList;
import java.util.List;

import ixdafen.lingxiu.com.ixdafen.R;
import ixdafen.lingxiu.com.ixdafen.bean.MyCollectMessage;
import ixdafen.lingxiu.com.ixdafen.utils.BASE64Util;
import ixdafen.lingxiu.com.ixdafen.utils.DataCleanManager;
import ixdafen.lingxiu.com.ixdafen.utils.MyUtils;
import ixdafen.lingxiu.com.ixdafen.utils.SpUtils;
import ixdafen.lingxiu.com.ixdafen.utils.ToastUtil;
import ixdafen.lingxiu.com.ixdafen.view.ActivityCollector;
import ixdafen.lingxiu.com.ixdafen.view.activity.BuyingDetailsActivity;
import ixdafen.lingxiu.com.ixdafen.view.activity.LoginActivity;
import ixdafen.lingxiu.com.ixdafen.widgets.LoadingDialog;
import ixdafen.lingxiu.com.ixdafen.widgets.XListView;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class CollectionItem2 extends Fragment {
	
	@InjectView(R.id.lv)
	XListView lvInsurance01;
	@InjectView(R.id.iv_bg)
	ImageView ivBg;
	/**
	 * Backing rows for the adapter; created in onCreateView, cleared only on refresh, and appended
	 * to on every successful page.
	 */
	private List<MyCollectMessage.ResultBean.ResultsBean> list;
	private MyAdapter adapter;
	
	/**
	 * One-based page index sent to the server; loadMore advances it and a failed load-more rolls
	 * it back.
	 */
	private int pageNo = 1;
	/**
	 * Shown at the start of every request and closed in each outcome, including the payload error
	 * path.
	 */
	public LoadingDialog dialog;
	
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		
		View view = View.inflate(getActivity(), R.layout.fra_orderdetil, null);
		
		list = new ArrayList<>();
		// Binds lvInsurance01 and ivBg, which onViewCreated and the adapter use straight away.
		ButterKnife.inject(this, view);
		
		
		dialog = new LoadingDialog(getActivity(), "玩命加载中...");
		return view;
	}
	
	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// This first request runs with isRefresh false and pageNo 1, so its results append to the
		// still-empty list.
		initData();
		adapter = new MyAdapter();
		lvInsurance01.setAdapter(adapter);
		lvInsurance01.setPullRefreshEnable(true);
		initListener();
	}
	
	private void initListener() {
		lvInsurance01.setXListViewListener(new XListView.IXListViewListener() {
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
	 * Tells the response callback whether to clear the list first and whether a failed page number
	 * must be undone.
	 */
	private boolean isRefresh;
	/**
	 * Last successful response, kept so onActivityResult can remove that page's rows.
	 */
	private MyCollectMessage bean;
	
	private void refresh() {
		isRefresh=true;
		pageNo = 1;
		initData();
	}
	
	private void loadMore() {
		isRefresh=false;
		pageNo++;
		initData();
	}
	
	/**
	 * Sends the request for the current pageNo, with the user id reused as the appraiser id inside
	 * the encoded payload; the call is asynchronous, so results arrive through the callback below.
	 */
	private void initData() {
		dialog.show();
		try {
			OkHttpUtils
					.post()
					.url("http://www.carapp.example/appHome.do")
					.addParams("serviceName", "carCollectionApp")
					.addParams("method", "getMyCarCollectionList")
					.addParams("platform", "Android")
					.addParams("appFlag", "1")
					.addParams("deviceIdentify", SpUtils.getString(getContext(), "imei"))
					.addParams("userId", SpUtils.getString(getContext(), "id"))
					.addParams("value", BASE64Util.getBase64(new JSONObject()
									.put("pageNo", String.valueOf(pageNo))
									.put("appraiserId",SpUtils.getString(getContext(), "id"))
									.toString()
					)).build()
					.connTimeOut(5000)
					.execute(new StringCallback() {
						@Override
						public void onError(Call call, Exception e) {
							// Undoes the increment from loadMore so the next attempt asks for the
							// same page again, e.g. a failed page 3 leaves pageNo at 2.
							if (!isRefresh && pageNo > 1) {
								pageNo--;
							}
							dialog.close();
							// ButterKnife.reset in onDestroyView nulls this field, so a reply
							// arriving after the view is gone stops here.
							if (lvInsurance01 == null) {
								return;
							}
							ToastUtil.showMessage(getContext(), "联网失败,请检查网络");
							lvInsurance01.stopLoadMore();
							lvInsurance01.stopRefresh();
						}
						
						@Override
						public void onResponse(String response) {
							dialog.close();
							if (lvInsurance01 == null) {
								return;
							}
							lvInsurance01.stopLoadMore();
							lvInsurance01.stopRefresh();
							// The body arrives Base64 encoded; the decoded text is checked by
							// substring for its status instead of being parsed first.
							response = BASE64Util.getFromBase64(response);
							MyUtils.log("response", response);
							if (!isRefresh && pageNo > 1 && !response.contains("success")) {
								pageNo--;
							}
							if (response.contains("success")) {
								bean = new Gson().fromJson(response, MyCollectMessage.class);
								if (isRefresh){
									list.clear();
								}
								list.addAll(bean.getResult().getResults());
								// A page shorter than ten rows is treated as the last one, e.g. 7
								// results disable load-more while exactly 10 keep it on.
								if (bean.getResult().getResults().size()<10){
									lvInsurance01.setPullLoadEnable(false);
								}else {
									lvInsurance01.setPullLoadEnable(true);
								}
								adapter.notifyDataSetChanged();
								
							}else if (response.contains("off_line")){
								// An off-line reply clears the stored credentials and shows the
								// re-login dialog.
								showTip();
							}
						}
					});
		} catch (JSONException e) {
			// If building the JSON payload throws, no request goes out, so the dialog and the
			// list's indicators are stopped here.
			dialog.close();
			e.printStackTrace();
			lvInsurance01.stopLoadMore();
			lvInsurance01.stopRefresh();
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// -1 is Activity.RESULT_OK; request code 1 comes from the row click in getView.
		if (resultCode == -1) {
			switch (requestCode) {
				case 1:
					if (data != null) {
						boolean isChange = data.getExtras().getBoolean("isChange", false);
						if (isChange){
							if (list.size()==0||bean==null){
								return;
							}
							// Drops the rows of the most recent page before refresh reloads the
							// list from page one.
							list.removeAll(bean.getResult().getResults());
							adapter.notifyDataSetChanged();
							refresh();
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
		// Nulls the injected views; the request callbacks check lvInsurance01 for this.
		ButterKnife.reset(this);
	}
	
	class MyAdapter extends BaseAdapter {
		
		@Override
		public int getCount() {
			// Shows or hides the empty-state image as a side effect each time the list asks for
			// its row count.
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
			// A fresh row view is inflated and bound on every call; convertView is not reused.
			View view = View.inflate(getActivity(), R.layout.item_item_buy01, null);
			ViewHolder vh = new ViewHolder(view);
			
			String carModles=list.get(position).getCarModel();
			String carSeries=list.get(position).getCarSeries();
			String models=list.get(position).getModels();
			// Joins model, series and models with dashes; models is added only when series is
			// present, e.g. model A, empty series, models C yields just A.
			if (!TextUtils.isEmpty(carSeries)) {
				carModles+="-"+carSeries;
				if (!TextUtils.isEmpty(models)) {
					carModles+="-"+models;
				}
			}
			
			vh.tvPinPai.setText(carModles);
			// A minimum age of 0 shows only the upper bound with a within-that-many-years suffix;
			// otherwise a min-max range is shown.
			if ("0".equals((list.get(position).getMinAge()+""))){
				vh.tvCheLing.setText(list.get(position).getMaxAge() + "年以内");
			}else {
				vh.tvCheLing.setText(list.get(position).getMinAge() + "-" + list.get(position).getMaxAge() + "年");
			}
			vh.tvPaiFang.setText(list.get(position).getEmissionStandard());
			
			String minPrice = list.get(position).getMinPrice()+"";
			String maxPrice = list.get(position).getMaxPrice()+"";
			// Drops the last two characters of each price's string form, e.g. a value printed as
			// 12.0 becomes 12, before the unit suffix is appended.
			String min = minPrice.substring(0, minPrice.length() - 2);
			String max = maxPrice.substring(0, maxPrice.length() - 2);
			vh.tvPrice.setText(min + "-" + max + "万元");
			
			String city = list.get(position).getCity();
			String province = list.get(position).getProvince();
			// Falls back from city to province, then to a nationwide label when both are empty.
			if (!TextUtils.isEmpty(city)) {
				vh.tvQuYu.setText(city);
			}else if (!TextUtils.isEmpty(province)) {
				vh.tvQuYu.setText(province);
			}else {
				vh.tvQuYu.setText("全国");
			}
			
			vh.tvTime.setText(list.get(position).getAddTime());
			
			
			vh.ll.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					
					// Request code 1 routes the detail screen's result back to onActivityResult.
					startActivityForResult(new Intent(getActivity(), BuyingDetailsActivity.class).putExtra("id", list.get(position).getCarId()), 1);
				}
			});

			return view;
		}
		
		class ViewHolder {
			@InjectView(R.id.tv_pinpai)
			TextView tvPinPai;
			@InjectView(R.id.tv_cheling)
			TextView tvCheLing;
			@InjectView(R.id.tv_paifang)
			TextView tvPaiFang;
			@InjectView(R.id.tv_price)
			TextView tvPrice;
			@InjectView(R.id.tv_quyu)
			TextView tvQuYu;
			@InjectView(R.id.tv_time)
			TextView tvTime;
			@InjectView(R.id.ll)
			LinearLayout ll;
			
			ViewHolder(View view) {
				ButterKnife.inject(this, view);
			}
		}
	}
	
	
	public void showTip() {
		// Clears the stored credentials and login flag before the dialog appears.
		SpUtils.saveString(getActivity(), "username", null);
		SpUtils.saveString(getActivity(), "id", null);
		SpUtils.saveString(getActivity(), "pwd", null);
		SpUtils.saveBoolean(getActivity(), "islogin", false);
		
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
		dialogBuilder.setTitle("下线通知");
		dialogBuilder.setMessage("您的账户在另一个设备登录,如非本人操作，则密码可能已泄露，为了您的账号安全，请尽快修改密码");
		// Not cancelable, so the re-login button is the only way to dismiss it.
		dialogBuilder.setCancelable(false);
		
		dialogBuilder.setPositiveButton("重新登录", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				
				// Closes every tracked activity, signs out of the messaging client and clears its
				// conversations without acting on the result, wipes shared preferences, then opens
				// the login screen in a new task.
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
