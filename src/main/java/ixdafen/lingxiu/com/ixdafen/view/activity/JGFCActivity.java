/*
 * Lets a user fill in a vehicle listing form, checks it and posts it with optional photos to a
 * remote endpoint. Setup binds the views, fetches the car level list and installs input filters.
 * onViewClick then routes each tap to a dialog, another activity started for a result, or
 * submission. onActivityResult stores the picked brand, series, models, province, city and photo
 * paths. Submission runs initSumbit's ordered checks, then submitData compresses the photos before
 * submitData2 builds the form post, and a reply whose result is true clears the form through
 * clearData.
 */
package ixdafen.lingxiu.com.ixdafen.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.orhanobut.logger.Logger;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ixdafen.lingxiu.com.ixdafen.R;
import ixdafen.lingxiu.com.ixdafen.adapter.PhotoAdapter;
import ixdafen.lingxiu.com.ixdafen.bean.CarLevelBean;
import ixdafen.lingxiu.com.ixdafen.utils.BASE64Util;
import ixdafen.lingxiu.com.ixdafen.utils.CashiersInputFilter;
import ixdafen.lingxiu.com.ixdafen.utils.CashierssInputFilter;
import ixdafen.lingxiu.com.ixdafen.utils.MyTimeDialog;
import ixdafen.lingxiu.com.ixdafen.utils.MyUtils;
import ixdafen.lingxiu.com.ixdafen.utils.SpUtils;
import ixdafen.lingxiu.com.ixdafen.utils.ToastUtil;
import ixdafen.lingxiu.com.ixdafen.view.BaseActivity;

import me.iwf.photopicker.utils.PhotoPickerIntent;

import okhttp3.Call;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * 交广发车
 */

public class JGFCActivity extends BaseActivity {

    @InjectView(R.id.tv_title)
    TextView tv_title;
    @InjectView(R.id.iv_back)
    ImageView iv_back;
    @InjectView(R.id.et_price)
    EditText et_price;
    @InjectView(R.id.ll_carmodel)
    LinearLayout ll_carmodel;
    @InjectView(R.id.tv_carmodle)
    TextView tv_carmodle;
    @InjectView(R.id.ll_carlevel)
    LinearLayout ll_carlevel;
    @InjectView(R.id.tv_carlevel)
    TextView tv_carLevel;
    @InjectView(R.id.ll_carlocation)
    LinearLayout ll_carlocation;
    @InjectView(R.id.tv_carlocation)
    TextView tv_carlocation;
    @InjectView(R.id.ll_paifan)
    LinearLayout ll_paifan;
    @InjectView(R.id.tv_paifan)
    TextView tv_paifan;
    @InjectView(R.id.et_pailiang)
    EditText et_pailiang;
    @InjectView(R.id.et_mileage)
    EditText et_mileage;
    @InjectView(R.id.et_cishu)
    EditText et_guohu;
    @InjectView(R.id.ll_licensedate)
    LinearLayout ll_licensedate;
    @InjectView(R.id.tv_licensedate)
    TextView tv_licensedate;
    @InjectView(R.id.et_describe)
    EditText et_describe;
    @InjectView(R.id.iv_add_car)
    ImageView tv_add_car;
    @InjectView(R.id.rc_carphoto)
    RecyclerView rv;
    @InjectView(R.id.tv_regist)
    TextView tv_regist;
    @InjectView(R.id.et_zdprice)
    TextView et_zdprice;
    @InjectView(R.id.et_config)
    EditText et_config;
    /**
     * activity is simply this, used as the Context for toasts, dialogs, intents and the network
     * callbacks.
     */
    private Activity activity = this;
    /**
     * CARMODLE, CARLOCATION and PHOTO are the request codes passed to startActivityForResult and
     * matched in onActivityResult, so they must stay distinct.
     */
    private static final int CARMODLE = 1;
    private static final int CARLOCATION = 2;
    private static final int PHOTO = 3;
    /**
     * carLevelList holds only the level names shown in the picker, while carLevel_result keeps the
     * parsed beans they came from.
     */
    private List<String> carLevelList = new ArrayList<>();
    private List<CarLevelBean.ResultBean> carLevel_result;
    private PhotoAdapter photoAdapter;
    /**
     * selectedPhotos holds local paths of the chosen images and is the list given to photoAdapter.
     * It is changed in place and the adapter notified, not replaced.
     */
    private ArrayList<String> selectedPhotos = new ArrayList<>();
    /**
     * These five values are set only from activity results and are sent as separate form fields.
     * The TextViews show them joined with dashes.
     */
    private String brand, series, models;
    private String province, city;
    /**
     * fileDir is assigned in submitData and read in clearData. clearData runs only from a submit
     * reply, so the field is set by then.
     */
    private File fileDir;
    private String baseId = "http://cs.carshop.example:8080";
    private String baseUrl = "/carResource/saveCarResourceFromMcwy.html";
    private String jiance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set and the fields bound before super.onCreate runs, so the fields are
        // already injected when base class setup runs.
        setContentView(R.layout.activity_jgfc);
        ButterKnife.inject(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        tv_title.setText("交广发车");
        MyUtils.setEditextWatcher(et_pailiang);
    }

    @Override
    protected void initdata() {
        // The level list is fetched up front so the level picker normally has data on the first
        // tap. showCarLevelWindow refetches if the list is still empty.
        getCarLevel();
        // setFilters replaces any earlier filters, so each box ends up with exactly the filters
        // given here. Both price boxes share CashiersInputFilter's rules.
        et_price.setFilters(new InputFilter[]{new CashiersInputFilter()});
        et_zdprice.setFilters(new InputFilter[]{new CashiersInputFilter()});
        InputFilter emojiFilter = new InputFilter() {

            Pattern emoji = Pattern.compile(
                    "[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]",
                    Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

            // Per the InputFilter contract, returning an empty string drops the whole inserted
            // chunk and returning null keeps it unchanged. The matcher scans all of source, not
            // just start to end, so a paste that holds one emoji is dropped entirely and a toast
            // is shown.
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                Matcher emojiMatcher = emoji.matcher(source);

                if (emojiMatcher.find()) {
                    Toast.makeText(activity, "不支持输入表情", Toast.LENGTH_SHORT).show();
                    return "";
                }
                return null;
            }
        };
        // One filter instance serves both the description and configuration boxes. It holds only
        // the compiled pattern.
        et_describe.setFilters(new InputFilter[]{emojiFilter});
        et_config.setFilters(new InputFilter[]{emojiFilter});
        et_mileage.setFilters(new InputFilter[]{new CashierssInputFilter()});
        photoAdapter = new PhotoAdapter(activity, selectedPhotos);
        // Photos are laid out four per row.
        rv.setLayoutManager(new GridLayoutManager(activity, 4));
        rv.setAdapter(photoAdapter);

    }

    @Override
    protected void initListener() {
    }


    /**
     * 查询用户是否开通了交广业务
     */
    private void isJiaoGuang() {
        String url1 = "http://zc.carshop.example/carBusiness/getBusinessListDataByPid.html";
        PostFormBuilder post = OkHttpUtils.post();
        // The stored user id is the only parameter. The boolean result in the reply decides
        // whether the form can be used.
        post.addParams("userId", SpUtils.getString(activity, "id"));
        // All three timeouts are 20000 ms. On a network error only a toast appears, and the
        // widgets keep their current enabled state.
        post.url(url1).build().readTimeOut(20000).writeTimeOut(20000).connTimeOut(20000).execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                ToastUtil.showMessage(activity, "联网失败,请检查网络");
            }

            @Override
            public void onResponse(String response) {

                // The dialog is closed before branching, so it goes away either way. The reply
                // must be JSON with a result field, or getBoolean cannot be unboxed into the
                // condition.
                dialog.close();
                Logger.d(response);
                JSONObject json = JSON.parseObject(response);
                // True enables every input and the submit button. False disables the same fourteen
                // widgets and shows the server's msg text.
                if (json.getBoolean("result")) {

                    et_price.setEnabled(true);
                    et_zdprice.setEnabled(true);
                    ll_carmodel.setEnabled(true);
                    ll_carlevel.setEnabled(true);
                    ll_carlocation.setEnabled(true);
                    ll_paifan.setEnabled(true);
                    et_pailiang.setEnabled(true);
                    et_mileage.setEnabled(true);
                    ll_licensedate.setEnabled(true);
                    et_guohu.setEnabled(true);
                    et_describe.setEnabled(true);
                    tv_add_car.setEnabled(true);
                    et_config.setEnabled(true);
                    tv_regist.setEnabled(true);
                } else {
                    et_price.setEnabled(false);
                    et_zdprice.setEnabled(false);
                    ll_carmodel.setEnabled(false);
                    ll_carlevel.setEnabled(false);
                    ll_carlocation.setEnabled(false);
                    ll_paifan.setEnabled(false);
                    et_pailiang.setEnabled(false);
                    et_mileage.setEnabled(false);
                    ll_licensedate.setEnabled(false);
                    et_guohu.setEnabled(false);
                    et_describe.setEnabled(false);
                    tv_add_car.setEnabled(false);
                    et_config.setEnabled(false);
                    tv_regist.setEnabled(false);
                    ToastUtil.showMessage(activity, json.getString("msg"));
                }
            }
        });
    }

    @OnClick({R.id.tv_regist, R.id.iv_back, R.id.ll_carmodel, R.id.ll_licensedate, R.id.ll_carlocation, R.id.iv_add_car, R.id.ll_paifan, R.id.ll_carlevel})
    public void onViewClick(View view) {
        // Each case is one of the eight ids in the OnClick list. Any other id does nothing.
        switch (view.getId()) {
            case R.id.ll_carlevel://车辆等级
                showCarLevelWindow();
                break;
            case R.id.ll_paifan://排放标准
                showPaiFanWindow();
                break;
            case R.id.tv_regist://提交信息
                initSumbit();
                break;
            case R.id.iv_back://返回
                finish();
                break;
            case R.id.ll_carmodel://车辆款式
                // The model picker's reply is handled under CARMODLE in onActivityResult.
                startActivityForResult(new Intent(activity, SelectCarModelActivity.class).putExtra("isNoHeader", true), CARMODLE);
                break;
            case R.id.iv_add_car://车辆照片
                PhotoPickerIntent intent = new PhotoPickerIntent(activity);
                //这里可以设置能上传几张图片
                intent.setPhotoCount(8);
                startActivityForResult(intent, PHOTO);
                break;
            case R.id.ll_licensedate://上牌时间
                // tv_licensedate is handed to the time dialog. Whatever text it then holds is what
                // initSumbit checks and submitData2 splits.
                MyTimeDialog.getInstance(activity).getTimeData(tv_licensedate);
                break;
            case R.id.ll_carlocation://所在地
                // The location picker's reply is read under CARLOCATION for province and city.
                startActivityForResult(new Intent(activity, SelectCityActivity.class).putExtra("isShowMyLocation", true), CARLOCATION);

                break;
        }
    }

    /**
     * 判断所有的输入信息不为空以及一些规则
     */
    private void initSumbit() {
        // Each field is read once and trimmed, then checked in a fixed order. Only the first
        // failing check shows a toast, and submitData runs only when every check passes. The
        // configuration text is not checked and may be sent empty.
        String price = et_price.getText().toString().trim();
        String carModle = tv_carmodle.getText().toString().trim();
        String carLevel = tv_carLevel.getText().toString().trim();
        String location = tv_carlocation.getText().toString().trim();
        String paiFan = tv_paifan.getText().toString().trim();
        String paiLiang = et_pailiang.getText().toString().trim();
        String mileage = et_mileage.getText().toString().trim();
        String data = tv_licensedate.getText().toString().trim();
        String guohu = et_guohu.getText().toString().trim();
        String describe = et_describe.getText().toString().trim();
        String zdprice = et_zdprice.getText().toString().trim();
        //对交广发车所有信息进行判断
        if (TextUtils.isEmpty(price)) {
            ToastUtil.showMessage(activity, "请输入价格");
        } else if (TextUtils.isEmpty(zdprice)) {
            ToastUtil.showMessage(activity, "请输入新车指导价");
        } else if (TextUtils.isEmpty(carModle)) {
            ToastUtil.showMessage(activity, "请选择车辆款型");
        } else if (TextUtils.isEmpty(carLevel)) {
            ToastUtil.showMessage(activity, "请选择车辆级别");
        } else if (TextUtils.isEmpty(location)) {
            ToastUtil.showMessage(activity, "请输入所在地");
        } else if (TextUtils.isEmpty(paiFan)) {
            ToastUtil.showMessage(activity, "请选择汽车排放标准");
        } else if (TextUtils.isEmpty(paiLiang)) {
            ToastUtil.showMessage(activity, "请输入汽车排量");
        } else if (paiLiang.length() != 4) {
            ToastUtil.showMessage(activity, "请输入正确的汽车排量，如1.5T或1.5L");
        } else if (paiLiang.length() - paiLiang.replace(".", "").length() != 1) {
            ToastUtil.showMessage(activity, "请输入正确的汽车排量，如1.5T或1.5L");

        } else if (!String.valueOf(paiLiang.charAt(1)).equals(".")) {
            ToastUtil.showMessage(activity, "请输入正确的汽车排量，如1.5T或1.5L");
        } else if (!paiLiang.contains("T") && !paiLiang.contains("L")) {
            ToastUtil.showMessage(activity, "请输入正确的汽车排量，如1.5T或1.5L");
        } else if (!Character.isDigit(paiLiang.charAt(2)) || !Character.isDigit(paiLiang.charAt(0))) {
            ToastUtil.showMessage(activity, "请输入正确的汽车排量，如1.5T或1.5L");
        } else if (TextUtils.isEmpty(mileage)) {
            ToastUtil.showMessage(activity, "请输入里程数");
        } else if (TextUtils.isEmpty(data)) {
            ToastUtil.showMessage(activity, "请选择上牌日期");
        } else if (MyTimeDialog.getInstance(activity).isAfterToday(data)) {

            ToastUtil.showMessage(activity, "上牌日期不得晚于当前日期");
        } else if (TextUtils.isEmpty(guohu)) {
            ToastUtil.showMessage(activity, "请输入过户次数");
        } else if (TextUtils.isEmpty(describe)) {
            ToastUtil.showMessage(activity, "请输入车况描述");
        } else {
            submitData();
        }
    }

    /**
     * 第一步压缩图片，
     * 第二步上传数据
     */
    private void submitData() {

        // The dialog is shown and submit is disabled first, so a second tap cannot start another
        // upload. The compression error, network error and reply paths below re-enable the button.
        dialog.show();
        tv_regist.setEnabled(false);
        final List<File> fileList = new ArrayList<>();
        // Compressed copies go to a jgfc folder under the app's external pictures directory. mkdir
        // creates only that last level, and getExternalFilesDir supplies its parent.
        fileDir = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "/jgfc/");
        if (!fileDir.exists()) {
            fileDir.mkdir();
        }
        // With no photos selected, compression is skipped and submitData2 gets null, which it
        // treats as no files.
        if (selectedPhotos.size() != 0) {
            // Luban compresses each selected path into fileDir, using 1024 as the ignoreBy size
            // threshold, and reports through the listener.
            Luban.with(activity)
                    .ignoreBy(1024)
                    .load(selectedPhotos)
                    .setTargetDir(fileDir.getAbsolutePath())
                    .setCompressListener(new OnCompressListener() {
                        @Override
                        public void onStart() {
                            // TODO 压缩开始前调用，可以在方法内启动 loading UI
                        }

                        @Override
                        public void onSuccess(File file) {
                            // fileList collects compressed files as they arrive. submitData2
                            // starts only when the list's size equals the number of selected
                            // photos; with three photos, the third success triggers the upload. If
                            // one file fails, that count is never reached and onError resets the
                            // screen instead.
                            fileList.add(file);
                            // TODO 压缩成功后调用，返回压缩后的图片文件
                            if (selectedPhotos != null && fileList.size() == selectedPhotos.size()) {
                                submitData2(fileList);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // TODO 当压缩过程出现问题时调用
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    dialog.close();
                                    tv_regist.setEnabled(true);
                                    ToastUtil.showMessage(activity, "图片压缩失败，请重新提交");
                                }
                            });


                        }
                    }).launch();
        } else {
            submitData2(null);
        }

    }

    /**
     * 收集所有数据并提交服务端
     *
     * @param fileList 所有图片的源文件
     */
    private void submitData2(List<File> fileList) {

        PostFormBuilder post = OkHttpUtils.post();
        // Every file is added under the same normalPic field with the same img.png name, so the
        // server receives one repeated field.
        if (fileList != null && fileList.size() != 0) {

            for (File f : fileList) {
                post.addFile("normalPic", "img.png", f);
            }
        }
        // Only year and month are sent. The date text is split on dashes and its first two parts
        // rejoined, so year-month-day becomes year-month. The text needs at least one dash, or
        // split[1] is out of range.
        String[] split = tv_licensedate.getText().toString().split("-");
        String data = split[0] + "-" + split[1];
        post.addParams("price", et_price.getText().toString().trim());
        post.addParams("newPrice", et_zdprice.getText().toString().trim());
        // These values come from onActivityResult, not from the TextViews, so they hold whatever
        // the last picker returned.
        post.addParams("brand", brand);
        post.addParams("series", series);
        post.addParams("models", models);
        post.addParams("carLevel", tv_carLevel.getText().toString().trim());
        post.addParams("province", province);
        post.addParams("city", city);
        post.addParams("licenseTime", data);
        post.addParams("mileage", et_mileage.getText().toString().trim());
        // The emission standard is sent as the exact label chosen in showPaiFanWindow.
        post.addParams("emissionStandard", tv_paifan.getText().toString());
        post.addParams("displacement", et_pailiang.getText().toString().trim());
        post.addParams("transferTimes", et_guohu.getText().toString().trim());
        post.addParams("configure", et_config.getText().toString().trim());
        post.addParams("carCondition", et_describe.getText().toString().trim());
        post.addParams("userId", SpUtils.getString(activity, "id"));
        String url1 = "http://zc.carshop.example/carResource/saveCarResourceFromMcwy.html";
        // Same 20000 ms timeouts as the business check. Both callbacks close the dialog and
        // re-enable submit.
        post.url(url1).build().readTimeOut(20000).writeTimeOut(20000).connTimeOut(20000).execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                ToastUtil.showMessage(activity, "联网失败,请检测网络");
                dialog.close();
                tv_regist.setEnabled(true);

            }

            @Override
            public void onResponse(String response) {
                Logger.d(response);
                dialog.close();
                tv_regist.setEnabled(true);
                // showTip fires on an off_line marker in the raw text, but the reply is still
                // parsed and its msg shown afterwards.
                if (response.contains("off_line")) {
                    showTip();
                }
                JSONObject json = JSON.parseObject(response);
                ToastUtil.showMessage(activity, json.getString("msg"));
                // The form is cleared only when result is true.
                if (json.getBoolean("result") && selectedPhotos != null) {
                    clearData();

                }
            }

        });
    }

    /**
     * 清空数据
     */
    private void clearData() {
        // Every input and every picked value held in fields is reset, so a later submission cannot
        // resend them. Nulling carLevelList makes the next tap on the level row fetch the list
        // again.
        et_price.setText(null);
        et_zdprice.setText(null);
        tv_carmodle.setText(null);
        brand = null;
        series = null;
        models = null;
        tv_carLevel.setText(null);
        carLevelList = null;
        tv_carlocation.setText(null);
        province = null;
        city = null;
        tv_paifan.setText(null);
        et_pailiang.setText(null);
        et_mileage.setText(null);
        tv_licensedate.setText(null);
        et_guohu.setText(null);
        et_describe.setText(null);
        et_config.setText(null);
        // The photo list is emptied in place and the grid refreshed. Then the plain files in
        // fileDir, which are the compressed copies from submitData, are deleted; subfolders are
        // left alone.
        selectedPhotos.clear();
        photoAdapter.notifyDataSetChanged();
        if (fileDir.exists()) {
            File[] files = fileDir.listFiles();
            if (files.length != 0) {
                for (int i = 0; i < files.length; i++) {
                    if (files[i].isFile()) {
                        files[i].delete();
                    }
                }
            }
        }
    }

    /**
     * 显示汽车的排放标准
     */
    private void showPaiFanWindow() {
        // Builds a picker with three choices, each writing its label into tv_paifan and closing
        // the dialog. The layout's fourth option is hidden.
        AlertDialog.Builder adb = new AlertDialog.Builder(activity);
        final AlertDialog dialog = adb.create();
        View alertView = View.inflate(activity, R.layout.dialog_paifang, null);
        dialog.setView(alertView);
        final TextView tv01 = (TextView) alertView.findViewById(R.id.tv_01);
        final TextView tv02 = (TextView) alertView.findViewById(R.id.tv_02);
        final TextView tv03 = (TextView) alertView.findViewById(R.id.tv_03);
        final TextView tv04 = (TextView) alertView.findViewById(R.id.tv_04);
        tv04.setVisibility(View.GONE);

        //点击国三
        tv01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_paifan.setText("国三");
                dialog.dismiss();
            }
        });
        //点击国四
        tv02.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_paifan.setText("国四");
                dialog.dismiss();
            }
        });
        //点击国五
        tv03.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_paifan.setText("国五");
                dialog.dismiss();
            }
        });

        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * 显示车辆级别，若是没有请求成功就再次请求
     */
    private void showCarLevelWindow() {
        // A null or empty list means the fetch failed or the form was cleared. This tap then only
        // starts a new fetch, and the picker can appear on a later tap.
        if (carLevelList == null || carLevelList.size() == 0) {
            getCarLevel();
        } else {
            final AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
            View view = LayoutInflater.from(activity).inflate(R.layout.activity_car_level, null);
            ListView listView = (ListView) view.findViewById(R.id.lv_cl);
            // The adapter is built on carLevelList itself, so a clicked position indexes the same
            // name that is shown.
            ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, carLevelList);
            alertDialog.setView(view);
            listView.setAdapter(arrayAdapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    String carLevelName = carLevelList.get(position);
                    tv_carLevel.setText(carLevelName);
                    alertDialog.dismiss();
                }
            });
            alertDialog.setCanceledOnTouchOutside(true);
            alertDialog.show();
        }


    }

    /**
     * 获取汽车的等级
     */
    private void getCarLevel() {
        // The form parameters name the service, the method, the platform and the device. The
        // response body is Base64 text that is decoded before any check.
        String s = "http://www.carshop.example/appHome.do";
        OkHttpUtils.post()
                .url(s)
                .addParams("serviceName", "carLevelApp")
                .addParams("method", "queryCarLevel")
                .addParams("platform", "Android")
                .addParams("appFlag", "1")
                .addParams("deviceIdentify", SpUtils.getString(activity, "imei"))
                .addParams("userId", SpUtils.getString(activity, "id"))
                .addParams("value", "e30=")
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtil.showMessage(activity, "联网失败，请检查网络");
                    }

                    @Override
                    public void onResponse(String response) {
                        String fromBase64 = BASE64Util.getFromBase64(response);
                        // off_line triggers showTip, but processing continues.
                        if (fromBase64.contains("off_line")) {
                            showTip();
                        }
                        // The decoded text is parsed before the success check, so it must be valid
                        // JSON even for a failed reply. The list is rebuilt only when the text
                        // contains success.
                        CarLevelBean carLevelBean = JSON.parseObject(fromBase64, CarLevelBean.class);
                        if (fromBase64.contains("success")) {
                            // the list is dropped after a successful submit
                            if (carLevelList == null) {
                                carLevelList = new ArrayList<>();
                            } else if (carLevelList.size() != 0) {
                                carLevelList.clear();
                            }
                            // Names are copied in the server's order, which is the order the
                            // picker lists them.
                            carLevel_result = carLevelBean.getResult();
                            for (CarLevelBean.ResultBean resultBean : carLevel_result) {
                                carLevelList.add(resultBean.getName());
                            }

                        }
                    }
                });


    }

    //获取回复数据
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK replies are used. A cancelled picker leaves the previous values and text
        // in place.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CARMODLE:
                    if (data != null) {
                        brand = data.getStringExtra("brand");
                        series = data.getStringExtra("series");
                        models = data.getStringExtra("models");
                        // The values are shown as brand-series-models. A missing extra appears as
                        // the word null in the text.
                        tv_carmodle.setText(brand + "-" + series + "-" + models);
                    }

                    break;
                case CARLOCATION:

                    if (data != null) {
                        province = data.getStringExtra("province");
                        city = data.getStringExtra("city");
                        tv_carlocation.setText(province + "-" + city);
                    }
                    break;
                case PHOTO:
                    if (data != null) {
                        ArrayList<String> photoList = data.getStringArrayListExtra("SELECTED_PHOTOS");
                        // A new pick replaces the previous selection instead of adding to it, and
                        // the grid is then refreshed.
                        if (selectedPhotos.size() != 0) {
                            selectedPhotos.clear();
                        }
                        selectedPhotos.addAll(photoList);
                        photoAdapter.notifyDataSetChanged();
                    }


                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {

        // After this, selectedPhotos is null, which the compression and upload callbacks test
        // before using it.
        if (carLevelList != null) {
            carLevelList = null;
        }
        if (selectedPhotos != null) {
            selectedPhotos = null;
        }
        super.onDestroy();
    }


}
