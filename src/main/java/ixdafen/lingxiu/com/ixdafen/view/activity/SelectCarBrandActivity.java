/*
 * Shows a list of car brands fetched from the server, lets the user jump through it with a letter
 * sidebar, and returns the tapped brand to the caller. onCreate sets the layout, injects views and
 * creates an empty list before calling super.onCreate. initdata posts a Base64-encoded empty JSON
 * value, decodes the Base64 reply, and on a reply containing "success" replaces list with the
 * parsed brands and builds the adapter. The sidebar listener and the scroll listener map between
 * list positions and one 28-character index string, which keeps the sidebar and the list in step.
 * A reply containing "off_line" clears the stored login and shows a forced-logout dialog.
 */
package ixdafen.lingxiu.com.ixdafen.view.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import ixdafen.lingxiu.com.ixdafen.R;
import ixdafen.lingxiu.com.ixdafen.bean.CarBrandBean;
import ixdafen.lingxiu.com.ixdafen.utils.BASE64Util;
import ixdafen.lingxiu.com.ixdafen.utils.DataCleanManager;
import ixdafen.lingxiu.com.ixdafen.utils.SpUtils;
import ixdafen.lingxiu.com.ixdafen.view.ActivityCollector;
import ixdafen.lingxiu.com.ixdafen.view.BaseActivity;
import ixdafen.lingxiu.com.ixdafen.widgets.BrandLetterView;

import okhttp3.Call;

import org.json.JSONObject;

public class SelectCarBrandActivity extends BaseActivity {


    @InjectView(R.id.iv_back)
    ImageView ivBack;
    @InjectView(R.id.tv_title)
    TextView tvTitle;
    @InjectView(R.id.listView_express)
    ListView listViewExpress;
    @InjectView(R.id.letterView)
    BrandLetterView letterView;

    /**
     * Starts as an empty list, so the listeners can read it before the request returns. onResponse
     * replaces it with the server's brands, and the letter listener, the scroll listener and the
     * item click all index into it by list position.
     */
    private List<CarBrandBean.ResultBean.ResponseBean> list; // 品牌列表
    /**
     * Created only after a successful response, so until then the list view has no adapter.
     */
    private CommonAdapter adapter; // 品牌适配器

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The layout, the view injection and the empty list are all set up before super.onCreate
        // runs, so the views and list already exist at that point.
        setContentView(R.layout.activity_select_car_brand);
        ButterKnife.inject(this);

        list = new ArrayList<>();

        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {

        tvTitle.setText("选择品牌");
    }

    @Override
    protected void initdata() {

        // The parameters name the service and method, the platform and app flag, and the device
        // and user ids read from saved preferences. value carries an empty JSON object encoded in
        // Base64.
        OkHttpUtils
                .post()
                .url("http://www.service.example/appHome.do")
                .addParams("serviceName", "daShenApp")
                .addParams("method", "getAvailableCarBrandsList")
                .addParams("platform", "Android")
                .addParams("appFlag", "1")
                .addParams("deviceIdentify", SpUtils.getString(activity, "imei"))
                .addParams("userId", SpUtils.getString(activity, "id"))
                .addParams("value", BASE64Util.getBase64(new JSONObject().toString()))
                .build()
                .execute(new StringCallback()
                {
                    @Override
                    public void onError(Call call, Exception e)
                    {
                        showToast("联网失败,请检查网络");
                    }

                    @Override
                    public void onResponse(String response)
                    {
                        // The reply body is Base64. The decoded text is tested by substring:
                        // "success" is checked first, then "off_line", and a reply with neither
                        // does nothing.
                        String result = BASE64Util.getFromBase64(response);

                        log("getAvailableCarBrandsList", result);

                        if (result.contains("success"))
                        {
                            Gson gson = new Gson();

                            // Gson maps the whole decoded JSON onto CarBrandBean, and the brands
                            // sit under result.response.
                            CarBrandBean cbb = gson.fromJson(result, CarBrandBean.class);

                            if (cbb != null && cbb.getResult() != null)
                            {
                                // Replaces the placeholder list, so the listeners registered
                                // earlier now read the server data through this same field.
                                list = cbb.getResult().getResponse();

                                log("getAvailableCarBrandsList", (list != null ? list.toString() : "null"));
                                log("getAvailableCarBrandsList", (cbb != null ? cbb.toString() : "null"));


                                // Each row inflates item_textview and shows only the brand name in
                                // its tv_bank_name view.
                                adapter = new CommonAdapter<CarBrandBean.ResultBean.ResponseBean>(activity, R.layout.item_textview, list)
                                {
                                    @Override
                                    protected void convert(ViewHolder viewHolder, CarBrandBean.ResultBean.ResponseBean item, int position)
                                    {
                                        viewHolder.setText(R.id.tv_bank_name, item.getBrand_name());
                                    }
                                };

                                listViewExpress.setAdapter(adapter);
                            }
                        }
                        else if (result.contains("off_line"))
                        {
                            showTip();
                        }
                    }
                });
    }

    @Override
    protected void initListener()
    {
        letterView.setOnLetterChangeListener(new BrandLetterView.OnLetterChangeListener()
        {

            @Override
            public void onLetterChange(int position)
            {

                // position indexes the same string the scroll listener uses, so position 1 gives
                // 'A' and position 27 gives '#'. The scan jumps to the first brand whose
                // brand_letter equals that character, and a letter with no brand leaves the list
                // where it is.
                char charat = "\u2606ABCDEFGHIJKLMNOPQRSTUVWXYZ#".charAt(position); // 取当前选中的字母

                if (list.size() != 0)
                {
                    for (int i = 0; i < list.size(); i++)
                    {
                        if (String.valueOf(charat).equals(list.get(i).getBrand_letter()))
                        {
                            listViewExpress.setSelection(i); // 列表跳转到所在位置

                            return;
                        }
                    }
                }
            }

            @Override
            public void onClickUp()
            {
            }

        });

        listViewExpress.setOnScrollListener(new AbsListView.OnScrollListener()
        {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState)
            {
            }

            /**
             * @param view
             * @param firstVisibleItem 当前第一个可见item的位置
             * @param visibleItemCount 当前一页中可见item的数量
             * @param totalItemCount   总共的item数量
             */
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
            {
                // With an empty list the letter falls back to "A", which gives index 1. Otherwise
                // the first visible brand's letter is looked up, so "C" gives 3. A letter not in
                // the string makes indexOf return -1, and a null list leaves index at 0, the star
                // slot.
                String charAt = "0";

                int index = 0;

                // 判断是否有品牌列表
                if (list != null)
                {
                    if (list.size() == 0)
                    {
                        charAt = "A";
                    }
                    else
                    {
                        charAt = list.get(view.getFirstVisiblePosition()).getBrand_letter(); // 获取第一个可见品牌的首字母
                    }

                    index = "\u2606ABCDEFGHIJKLMNOPQRSTUVWXYZ#".indexOf(charAt); // 拿到当前所选中的
                }

                // 同步字母栏的选中项
                letterView.setSelected(index);
            }
        });

        listViewExpress.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The chosen brand bean goes back with RESULT_OK under the extra key "city". The
                // cast needs the bean type to be Serializable.
                setResult(RESULT_OK, new Intent().putExtra("city", (Serializable) list.get(position)));
                finish();
            }
        });

    }


    /**
     * Closes the screen without setting a result.
     */
    @OnClick(R.id.iv_back)
    public void onViewClicked() {

        finish();
    }


    /**
     * 下线通知弹框
     */
    @Override
    public void showTip()
    {
        // The login fields and the login flag are cleared before the dialog appears, so they are
        // already gone while the dialog waits.
        SpUtils.saveString(activity, "username", null); // 清空数据
        SpUtils.saveString(activity, "id", null);
        SpUtils.saveString(activity, "pwd", null);
        SpUtils.saveBoolean(activity, "islogin", false); // 改变登录状态

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
        dialogBuilder.setTitle("下线通知");
        dialogBuilder.setMessage("您的账户在另一个设备登录,如非本人操作，则密码可能已泄露，为了您的账号安全，请尽快修改密码");
        // Back presses and outside taps don't dismiss the dialog, and relogin is its only button.
        dialogBuilder.setCancelable(false);
        dialogBuilder.setPositiveButton("重新登录", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {

                // Closes every activity tracked by ActivityCollector, then disconnects and logs
                // out of RongIM. It clears the RongIM conversations with an empty callback, wipes
                // shared preferences, and finally starts LoginActivity in a new task and finishes
                // this activity.
                ActivityCollector.finishAll(); // 如果强制下线，关闭所有Activity

                // rongyun注销登录
                RongIM.getInstance().disconnect(); // 断开连接
                RongIM.getInstance().logout(); // 账户注销
                RongIM.getInstance().clearConversations(new RongIMClient.ResultCallback() {
                    @Override
                    public void onSuccess(Object object) {

                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {

                    }
                });//清空所有会话数据

                // 退出登录，清除所有缓存
                DataCleanManager.cleanSharedPreference(activity);

                // 跳转到登录界面，并关闭当前activity
                Intent intent = new Intent(activity, LoginActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();

            }
        });

        AlertDialog alertDialog = dialogBuilder.create();
        // Sets the dialog window type to TYPE_APPLICATION before showing it.
        alertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
        alertDialog.show();

    }




}
