/*
 * Builds the home screen of MainActivity: a grid of image tiles and a banner slider whose content
 * depends on the stored account type. onCreate caches the host activity, the type and the dialogs.
 * onViewCreated then asks for camera permission and runs initView, which sets tile images,
 * visibility and slider layout, and initData, which fetches the banner list and hands it to
 * initSlider. onClick routes each tile by view id and type to an activity, a MainActivity method
 * or a notice dialog. onActivityResult runs image recognition for request code 106, and a server
 * reply containing "off_line" triggers the forced-logout dialog in showTip.
 */
package ixdafen.lingxiu.com.ixdafen.view.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.util.ArrayList;
import java.util.List;

import ixdafen.lingxiu.com.ixdafen.R;
import ixdafen.lingxiu.com.ixdafen.bean.AboutUs;
import ixdafen.lingxiu.com.ixdafen.service.RecognizeService;
import ixdafen.lingxiu.com.ixdafen.utils.BASE64Util;
import ixdafen.lingxiu.com.ixdafen.utils.DataCleanManager;
import ixdafen.lingxiu.com.ixdafen.utils.FileUtil;
import ixdafen.lingxiu.com.ixdafen.utils.ScreenUtils;
import ixdafen.lingxiu.com.ixdafen.utils.SpUtils;
import ixdafen.lingxiu.com.ixdafen.view.ActivityCollector;
import ixdafen.lingxiu.com.ixdafen.view.activity.DataAcquisitionActivity;
import ixdafen.lingxiu.com.ixdafen.view.activity.DealOrderActivity;
import ixdafen.lingxiu.com.ixdafen.view.activity.LoginActivity;
import ixdafen.lingxiu.com.ixdafen.view.activity.MainActivity;
import ixdafen.lingxiu.com.ixdafen.view.activity.MemoActivity;
import ixdafen.lingxiu.com.ixdafen.view.activity.QueryInsuranceHaHaActivity;
import ixdafen.lingxiu.com.ixdafen.view.activity.QueryListActivity;
import ixdafen.lingxiu.com.ixdafen.view.activity.QueryPeccancyActivity;
import ixdafen.lingxiu.com.ixdafen.view.activity.QueryRecordActivity;
import ixdafen.lingxiu.com.ixdafen.view.activity.QueryVINActivity;
import ixdafen.lingxiu.com.ixdafen.view.activity.ReleaseCarActivity;
import ixdafen.lingxiu.com.ixdafen.view.activity.ShowFranchiseeActivity;
import ixdafen.lingxiu.com.ixdafen.widgets.LoadingDialog;

import okhttp3.Call;

import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import static android.content.ContentValues.TAG;

@ContentView(R.layout.fragment_main)
public class Fragment01 extends Fragment implements View.OnClickListener {


    /**
     * Each ImageView below is one home tile, filled by xUtils from its id inside onCreateView;
     * initView swaps its image or hides it per type, and onClick dispatches on these ids.
     */
    @ViewInject(R.id.vin_scanner)
    private ImageView vin_scanner;//数据采集
    @ViewInject(R.id.interaction)
    private ImageView interaction;    //交流互动
    @ViewInject(R.id.assess)
    private ImageView assess;  //违章查询
    @ViewInject(R.id.xianqian)
    private ImageView xianqian;  //预约发布
    @ViewInject(R.id.chehecha)
    private ImageView chehecha;  //车核查
    @ViewInject(R.id.zhixingren)
    private ImageView zhixingren;  //执行人查询
    @ViewInject(R.id.iv_guohu)
    private ImageView iv_guohu;  //过户费用
    @ViewInject(R.id.iv_memo)
    private ImageView iv_memo;  //备忘录
    @ViewInject(R.id.wodejiedan)
    private ImageView wodejiedan;  //我的接单
    /**
     * Banner carousel; initView fixes its size and indicator style, and initSlider replaces its
     * slides whenever the banner request answers.
     */
    @ViewInject(R.id.vp_main)
    private SliderLayout sliderLayout;
    /**
     * Support-library builder reused by alertText, so each call overwrites the title, message and
     * button set by the previous one.
     */
    private AlertDialog.Builder alertDialog;
    /**
     * Request code checked in onActivityResult to start recognition of the saved image.
     */
    private static final int REQUEST_CODE_GENERAL_BASIC = 106;
    /**
     * Banner entries from the server; stays null until a "success" response arrives, which
     * initSlider treats as "no slides".
     */
    private List<AboutUs.ResultBean.SylistBean> list;
    private ArrayList<Integer> imageUrls;
    /**
     * Host cast once in onCreate; calls such as interaction() and jump2Fragment02() depend on the
     * host really being MainActivity.
     */
    private MainActivity activity;
    /**
     * Account type read once in onCreate; "0", "1" and "4" get their own layouts in initView, and
     * any other value keeps the layout's defaults.
     */
    private String type = "";
    public LoadingDialog dialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast throws ClassCastException if this fragment is attached to any other activity.
        activity = (MainActivity) getActivity();
        type = SpUtils.getString(activity, "type");
        alertDialog = new AlertDialog.Builder(getActivity());
        // Created here so onActivityResult can show it before recognition and close it in the
        // result callback.
        dialog = new LoadingDialog(activity, "VIN识别中...请稍后");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // xUtils inflates the layout named in @ContentView and fills every @ViewInject field;
        // those fields are null until this returns, so all view setup waits for onViewCreated.
        return x.view().inject(this, inflater, container);
    }

    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must exist before initView, which adds the banner resource id to it.
        imageUrls = new ArrayList<>();
        // 摄像头权限申请
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            // Asked through the host activity, so the outcome goes to the activity's permission
            // callback; setup below continues at once without waiting for the user's answer.
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, 1);
        }

        // initView runs before initData so the slider is sized and styled before the asynchronous
        // response calls initSlider.
        initView();
        initData();

        initListener();

    }

    private void initData() {
        // The value parameter is the Base64 of an empty JSON object, i.e. "{}"; device id and user
        // id come from stored preferences.
        OkHttpUtils.post().url("http://www.carapp.example/appHome.do").addParams("serviceName", "sysinfoApp").
                addParams("method", "aboutUs").addParams("platform", "Android").addParams("appFlag", "1").
                addParams("deviceIdentify", SpUtils.getString(activity, "imei")).addParams("userId", SpUtils.getString(activity, "id")).
                addParams("value", BASE64Util.getBase64(new JSONObject().toString()))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {

            }

            @Override
            public void onResponse(String response) {
                // The reply body is Base64; it is decoded before any check.
                String fromBase64 = BASE64Util.getFromBase64(response);
                // Status is found by substring, not by a parsed field, and "success" is tested
                // first, so a reply containing both words takes the success path.
                if (fromBase64.contains("success")) {
                    AboutUs aboutUs = new Gson().fromJson(fromBase64, AboutUs.class);
                    list = aboutUs.getResult().getSylist();
                } else if (fromBase64.contains("off_line")) {
                    showTip();
                }
                // Runs on every parsed reply, including failure and off-line ones, where list
                // keeps its previous value and the slider is cleared or refilled from it.
                initSlider();
            }


        });


    }


    /**
     * Per type, chosen tiles get new images stretched with FIT_XY; INVISIBLE keeps a tile's grid
     * space while GONE collapses it. Type "1" never touches interaction, so that tile keeps the
     * image from the layout.
     */
    private void initView() {

        if ("1".equals(type)) {
            Glide.with(activity).load(R.mipmap.shujucaiji).into(vin_scanner);
            Glide.with(activity).load(R.mipmap.wodejiedan).into(assess);
            Glide.with(activity).load(R.mipmap.jiaoliuhudong).into(xianqian);
            vin_scanner.setScaleType(ImageView.ScaleType.FIT_XY);
            assess.setScaleType(ImageView.ScaleType.FIT_XY);
            xianqian.setScaleType(ImageView.ScaleType.FIT_XY);
            // 隐藏掉图片
            chehecha.setVisibility(View.INVISIBLE);
            zhixingren.setVisibility(View.INVISIBLE);
            iv_guohu.setVisibility(View.GONE);
            iv_memo.setVisibility(View.GONE);
            wodejiedan.setVisibility(View.GONE);
        } else if ("0".equals(type)) {
            Glide.with(activity).load(R.mipmap.shujucaiji).into(vin_scanner);
            Glide.with(activity).load(R.mipmap.jiaoliuhudong).into(interaction);
            Glide.with(activity).load(R.mipmap.chaxunliebiao).into(assess);
            Glide.with(activity).load(R.mipmap.fabucheyuan).into(xianqian);
            vin_scanner.setScaleType(ImageView.ScaleType.FIT_XY);
            interaction.setScaleType(ImageView.ScaleType.FIT_XY);
            assess.setScaleType(ImageView.ScaleType.FIT_XY);
            xianqian.setScaleType(ImageView.ScaleType.FIT_XY);
            // 隐藏掉图片
            chehecha.setVisibility(View.INVISIBLE);
            zhixingren.setVisibility(View.INVISIBLE);
            iv_guohu.setVisibility(View.GONE);
            iv_memo.setVisibility(View.GONE);
            wodejiedan.setVisibility(View.GONE);

        } else if ("4".equals(type)) {//车行端

            Glide.with(activity).load(R.mipmap.chehangdingdan).into(vin_scanner);
            Glide.with(activity).load(R.mipmap.chehangguanli).into(interaction);
            vin_scanner.setScaleType(ImageView.ScaleType.FIT_XY);
            interaction.setScaleType(ImageView.ScaleType.FIT_XY);
            // 隐藏掉图片
            assess.setVisibility(View.INVISIBLE);
            xianqian.setVisibility(View.GONE);

            chehecha.setVisibility(View.GONE);
            zhixingren.setVisibility(View.GONE);
            iv_guohu.setVisibility(View.GONE);
            iv_memo.setVisibility(View.GONE);
            wodejiedan.setVisibility(View.GONE);



        }

        // Slider fills the screen width and 45% of the height; on a 1920 px tall screen the height
        // becomes (int)(1920 × 0.45) = 864 px.
        ViewGroup.LayoutParams params = sliderLayout.getLayoutParams();
        params.width = ScreenUtils.getScreenWidth(activity);
        params.height = (int) (ScreenUtils.getScreenHeight(activity) * 0.45);


        sliderLayout.setLayoutParams(params);

        sliderLayout.setPresetTransformer(SliderLayout.Transformer.Default);
//显示指示器

        PagerIndicator mIndicator = sliderLayout.getPagerIndicator();
        // Selected and normal indicator dots use these two images, each drawn at 8 × 8 dp.
        mIndicator.setIndicatorStyleResource(R.mipmap.ic_home_selected, R.mipmap.ic_home_normal);
        mIndicator.setDefaultIndicatorSize(8, 8, PagerIndicator.Unit.DP);

        sliderLayout.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        sliderLayout.setCustomAnimation(new DescriptionAnimation());
        imageUrls.add(R.mipmap.banner);
    }


    private void initListener() {
        vin_scanner.setOnClickListener(this);
        interaction.setOnClickListener(this);
        assess.setOnClickListener(this);
        xianqian.setOnClickListener(this);
        chehecha.setOnClickListener(this);
        zhixingren.setOnClickListener(this);
        iv_guohu.setOnClickListener(this);
        iv_memo.setOnClickListener(this);
        wodejiedan.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatch is by view id first and the cached type second, so the same tile opens
        // different screens for different accounts.
        boolean isClick = false;
        Intent intent = null;
        switch (v.getId()) {
            // Types "0" and "1" open data collection, "4" opens the order screen, and every other
            // type falls through to VIN query.
            case R.id.vin_scanner:
                //数据采集
                if ("1".equals(type)) {
                    startActivity(new Intent(getActivity(), DataAcquisitionActivity.class));

                } else if ("0".equals(type)) {
                    startActivity(new Intent(getActivity(), DataAcquisitionActivity.class));

                } else if ("4".equals(type)) {
                    //车行端
                    startActivity(new Intent(activity, DealOrderActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), QueryVINActivity.class));

                }

                break;
            case R.id.interaction:
                //交流互动

                if ("2".equals(SpUtils.getString(activity, "type"))) {

                    startActivity(new Intent(activity, QueryInsuranceHaHaActivity.class));
                } else if ("0".equals(SpUtils.getString(activity, "type"))) {
                    activity.interaction();

                } else if ("4".equals(type)) {
                    //车行端
                    startActivity(new Intent(activity, ShowFranchiseeActivity.class));

                } else {
                    AlertDialog.Builder adb01 = new AlertDialog.Builder(activity);
                    adb01.setTitle("温馨提示：");
                    adb01.setMessage("正在开发，敬请期待！");
                    adb01.show();
                }


                break;
            case R.id.assess:
                // Type "1" switches MainActivity to its second fragment instead of starting an
                // activity; types other than "0" and "1" open the violation query.
                if ("1".equals(type)) {

                    activity.jump2Fragment02();

                } else if ("0".equals(type)) {

                    startActivity(new Intent(getActivity(), QueryListActivity.class));

                } else {

                    startActivity(new Intent(getActivity(), QueryPeccancyActivity.class));

                }

                break;
            case R.id.xianqian:
                //预约发布
                if ("1".equals(type)) {

                    activity.interaction();

                } else if ("0".equals(type)) {

                    startActivity(new Intent(activity, ReleaseCarActivity.class));
                } else {

                    AlertDialog.Builder adb01 = new AlertDialog.Builder(activity);
                    adb01.setTitle("温馨提示：");
                    adb01.setMessage("正在开发，敬请期待！");
                    adb01.show();
                }

                break;
            case R.id.chehecha:
                //车核查
                AlertDialog.Builder adb02 = new AlertDialog.Builder(activity);
                adb02.setTitle("温馨提示：");
                adb02.setMessage("正在开发，敬请期待！");
                adb02.show();
                break;
            case R.id.zhixingren:
                //执行人查询
                AlertDialog.Builder adb03 = new AlertDialog.Builder(activity);
                adb03.setTitle("温馨提示：");
                adb03.setMessage("正在开发，敬请期待！");
                adb03.show();
                break;
            case R.id.iv_guohu:
                //过户费
                AlertDialog.Builder adb04 = new AlertDialog.Builder(activity);
                adb04.setTitle("温馨提示：");
                adb04.setMessage("正在开发，敬请期待！");
                adb04.show();
                break;
            case R.id.iv_memo:
                //备忘录

                startActivity(new Intent(getActivity(), MemoActivity.class));


                break;
            case R.id.wodejiedan:
                // Opens the record screen for every type except "1", where a tap does nothing.
                if (!"1".equals(type)) {

                    startActivity(new Intent(activity, QueryRecordActivity.class));
                }

                break;
        }

        if (isClick) {
            startActivity(intent);
        }


    }


    /**
     * Slides are removed first so repeated responses never stack duplicates; with a null or empty
     * list the method returns before touching auto-cycling.
     */
    private void initSlider() {
        sliderLayout.removeAllSliders();

        if (list == null || list.size() == 0) {
            return;
        }

        for (int i = 0; i < list.size(); i++) {
            // One slide per entry; each image URL is the server base joined with the entry's
            // relative path, scaled with Fit.
            DefaultSliderView textSliderView = new DefaultSliderView(activity);
            MyOnSliderClickListener onSliderClickListener = new MyOnSliderClickListener(i);
            textSliderView
                    .image("http://www.carapp.example/" + list.get(i).getPath())
                    .setScaleType(BaseSliderView.ScaleType.Fit)
                    .setOnSliderClickListener(onSliderClickListener);

            textSliderView.bundle(new Bundle());

            sliderLayout.addSlider(textSliderView);
        }

        // Auto-cycling with a 3000 ms delay and 3000 ms step only makes sense with several slides;
        // with three entries it cycles, with one it is stopped.
        if (list.size() > 1) {
            sliderLayout.startAutoCycle(3000, 3000, false);
        } else {
            sliderLayout.stopAutoCycle();
        }
    }

    /**
     * Keeps the position in list of the slide it was created for in initSlider.
     */
    class MyOnSliderClickListener implements BaseSliderView.OnSliderClickListener {
        private int index;

        public MyOnSliderClickListener(int i) {
            this.index = i;
        }

        @Override
        public void onSliderClick(BaseSliderView slider) {

        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 22 carries a "result" string extra, which is logged and shown as a short
        // toast when data is present.
        if (requestCode == 22) {
            if (data != null) {
                Log.e(TAG, data.getStringExtra("result"));
                Toast.makeText(getActivity(), data.getStringExtra("result"), Toast.LENGTH_SHORT).show();
            }
        }       // 识别成功回调
        // Only a successful return counts; recognition reads the file FileUtil.getSaveFile points
        // to, and the loading dialog stays up until onResult closes it.
        if (requestCode == REQUEST_CODE_GENERAL_BASIC && resultCode == Activity.RESULT_OK) {
            dialog.show();
            RecognizeService.recGeneralBasic(FileUtil.getSaveFile(getActivity().getApplicationContext()).getAbsolutePath(),
                    new RecognizeService.ServiceListener() {
                        @Override
                        public void onResult(String result) {
                            dialog.close();
                            Log.e(TAG, "onResult: " + result);
                            // Types "0" and "1" send the recognized text to data collection and
                            // all other types, "4" included, to VIN query, always under the
                            // "content" extra.
                            if ("1".equals(type)) {

                                startActivity(new Intent(getActivity(), DataAcquisitionActivity.class).putExtra("content", result));

                            } else if ("0".equals(type)) {

                                startActivity(new Intent(getActivity(), DataAcquisitionActivity.class).putExtra("content", result));

                            } else {
                                startActivity(new Intent(getActivity(), QueryVINActivity.class).putExtra("content", result));

                            }

                        }
                    });

        }
    }


    /**
     * Shows result in a message dialog with an empty title.
     */
    private void infoPopText(String result) {
        alertText("", result);
    }

    /**
     * Posts to the UI thread so it can be called from background callbacks; uses the shared
     * builder from onCreate with a single confirm button.
     */
    private void alertText(final String title, final String message) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                alertDialog.setTitle(title)
                        .setMessage(message)
                        .setPositiveButton("确定", null)
                        .show();
            }
        });
    }

    /**
     * Stored username, id, password and login flag are cleared as soon as the notice appears,
     * before the user responds; setCancelable(false) leaves the button as the only way out.
     */
    public void showTip() {
        SpUtils.saveString(activity, "username", null);
        SpUtils.saveString(activity, "id", null);
        SpUtils.saveString(activity, "pwd", null);
        SpUtils.saveBoolean(activity, "islogin", false);
        // Uses the framework AlertDialog rather than the support one, and its local alertDialog
        // below hides the field of the same name.
        android.app.AlertDialog.Builder dialogBuilder = new android.app.AlertDialog.Builder(activity);
        dialogBuilder.setTitle("下线通知");
        dialogBuilder.setMessage("您的账户在另一个设备登录,如非本人操作，则密码可能已泄露，为了您的账号安全，请尽快修改密码");
        dialogBuilder.setCancelable(false);
        dialogBuilder.setPositiveButton("重新登录", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                // Order on confirm: finish tracked activities, disconnect and log out of the IM
                // session, clear its conversations with results ignored, wipe all shared
                // preferences, then start login in a new task and finish the host.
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
                getActivity().finish();
            }
        });

        android.app.AlertDialog alertDialog = dialogBuilder.create();
        alertDialog.show();
    }
}
