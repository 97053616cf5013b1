/*
 * Runs the account screen inside a MainActivity host. After the layout is inflated and bound, the
 * user type saved in SpUtils decides which rows and role sections are visible, and two POST
 * requests wrapped with BASE64Util refresh balances and profile data into SpUtils and onto the
 * screen. Nearly every tappable row leads to onViewClick, which acts only while the saved login
 * flag is true and opens activities, opens the dialer, scans a QR code, shares or logs out. Scan
 * results come back through onActivityResult under request code 22 and are parsed into a JSON
 * payload. A server answer containing off_line triggers showTip, which clears the login keys and
 * forces a fresh login.
 */
package ixdafen.lingxiu.com.ixdafen.view.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.mob.MobSDK;
import com.xys.libzxing.zxing.activity.CaptureActivity;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.util.HashMap;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import ixdafen.lingxiu.com.ixdafen.R;
import ixdafen.lingxiu.com.ixdafen.bean.UserBean;
import ixdafen.lingxiu.com.ixdafen.utils.BASE64Util;
import ixdafen.lingxiu.com.ixdafen.utils.DataCleanManager;
import ixdafen.lingxiu.com.ixdafen.utils.MyUtils;
import ixdafen.lingxiu.com.ixdafen.utils.SpUtils;
import ixdafen.lingxiu.com.ixdafen.utils.ToastUtil;
import ixdafen.lingxiu.com.ixdafen.view.ActivityCollector;
import ixdafen.lingxiu.com.ixdafen.view.activity.AddEmployeeActivity;
import ixdafen.lingxiu.com.ixdafen.view.activity.CarRegistActivity;
import ixdafen.lingxiu.com.ixdafen.view.activity.InsurancceListActivity;
import ixdafen.lingxiu.com.ixdafen.view.activity.InsurancceListHaHaActivity;
import ixdafen.lingxiu.com.ixdafen.view.activity.InviteActivity;
import ixdafen.lingxiu.com.ixdafen.view.activity.LoginActivity;
import ixdafen.lingxiu.com.ixdafen.view.activity.MainActivity;
import ixdafen.lingxiu.com.ixdafen.view.activity.MoreSettingsActivity;
import ixdafen.lingxiu.com.ixdafen.view.activity.MyAppointmentActivity;
import ixdafen.lingxiu.com.ixdafen.view.activity.MyCollectionActivity;
import ixdafen.lingxiu.com.ixdafen.view.activity.MyInviteRecordActivity;
import ixdafen.lingxiu.com.ixdafen.view.activity.MyReleaseActivity;
import ixdafen.lingxiu.com.ixdafen.view.activity.MyWalletActivity;
import ixdafen.lingxiu.com.ixdafen.view.activity.NuoCheActivity;
import ixdafen.lingxiu.com.ixdafen.view.activity.OwenerActivity;
import ixdafen.lingxiu.com.ixdafen.view.activity.PeccancyListActivity;
import ixdafen.lingxiu.com.ixdafen.view.activity.RechargeActivity;
import ixdafen.lingxiu.com.ixdafen.view.activity.SelectBankCardActivity;
import ixdafen.lingxiu.com.ixdafen.view.activity.ShopRctActivity;
import ixdafen.lingxiu.com.ixdafen.view.activity.TaoCanActivity;
import ixdafen.lingxiu.com.ixdafen.view.activity.TiXianTestActivity;
import ixdafen.lingxiu.com.ixdafen.view.activity.UserCenterActivity;
import ixdafen.lingxiu.com.ixdafen.view.activity.UserListActivity;
import ixdafen.lingxiu.com.ixdafen.view.activity.VINDetileActivity;
import ixdafen.lingxiu.com.ixdafen.widgets.LoadingDialog;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的
 */
public class Fragment10 extends Fragment {

    /**
     * Keys under which newInstance stores its two strings in the arguments Bundle and onCreate
     * reads them back; both sides must use these same constants.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    @InjectView(R.id.tv_title)
    TextView tv_title;
    @InjectView(R.id.iv_back)
    ImageView iv_back;
    /**
     * Bound to id sdv_image; it shows the circle-cropped avatar that getUserImg and
     * onActivityResult load with Glide.
     */
    @InjectView(R.id.sdv_image)
    ImageView iv_handImg;
    @InjectView(R.id.tv_name)
    TextView tv_name;//姓名
    @InjectView(R.id.tv_level)
    TextView tv_level;//等级
    @InjectView(R.id.tv_number)
    TextView tv_number;//编号
    /**
     * The label, visibility and click target all depend on type: initView gives it one label for
     * "2" and another otherwise, and hides it for "3".
     */
    @InjectView(R.id.bt_chongzhi)
    Button bt_chongzhi;
    @InjectView(R.id.tv_balance)
    TextView tv_balance;//账户余额
    @InjectView(R.id.ll_taocan)
    LinearLayout ll_taocan;//套餐
    @InjectView(R.id.tv_tc_balance)
    TextView tv_tc_balance;//套餐余额
    @InjectView(R.id.ll_baozhengjin)
    LinearLayout ll_baozhengjin;//保证金
    @InjectView(R.id.tv_bzj_balance)
    TextView tv_bzj_balance;//保证金余额
    @InjectView(R.id.ll_bill)
    LinearLayout ll_bill;//账单
    @InjectView(R.id.tv_fabu)
    TextView tv_fabu;//发布
    @InjectView(R.id.tv_pifa)
    TextView tv_pifa;//批发
    @InjectView(R.id.tv_shoucan)
    TextView tv_shoucan;//收藏
    @InjectView(R.id.tv_weizhang)
    TextView tv_weizhang;//违章
    @InjectView(R.id.tv_baoxian)
    TextView tv_baoxian;//保险
    @InjectView(R.id.tv_saoyisao)
    TextView tv_saoyisao;
    //扫一扫
    @InjectView(R.id.tv_rexian)
    TextView tv_rexian;
    //热线
    @InjectView(R.id.tv_shezhi)
    TextView tv_shezhi;
    //设置
    @InjectView(R.id.rl_login)
    RelativeLayout rl_login;
    /**
     * getUserImg shows its container rl_login only when the login flag is false; its listener
     * comes from initListener, not onViewClick.
     */
    @InjectView(R.id.bt_login)
    Button bt_login;//登录按钮
    /**
     * Shown only for type "2"; initView hides it in every other case.
     */
    @InjectView(R.id.ll_tc_bzj)
    LinearLayout ll_tc_bzj;//套餐和保证金
    @InjectView(R.id.tv_tuichu)
    TextView tv_tuichu;//退出
    @InjectView(R.id.tv_yinhangka)
    TextView tv_yinhangka;//银行卡
    //评估师的接单
    @InjectView(R.id.tv_jiedan)
    TextView tv_jiedan;
    //评估师的扫一扫
    @InjectView(R.id.tv_pgs_saoyisao)
    TextView tv_pgs_saoyisao;
    //业务员邀请记录
    @InjectView(R.id.tv_yaoqinjilu)
    TextView tv_yaoqinjilu;

    //业务员的热线
    @InjectView(R.id.tv_ywy_rexian)
    TextView tv_ywy_rexian;
    @InjectView(R.id.tv_ywy_shezhi)
    TextView tv_ywy_shezhi;
    /**
     * Divider hidden for types "0", "3" and "4".
     */
    @InjectView(R.id.view_xian)
    View view_xian;
    /**
     * Bound to id tv_pgs_saoyisao2, and onViewClick handles it under that id.
     */
    @InjectView(R.id.tv_pgs_saoyisao2)
    TextView tv_saoyisao2;
    @InjectView(R.id.tv_erweima2)
    TextView getTv_erweima2;
    /**
     * Request code for UserCenterActivity. onActivityResult compares against the literal 1, so the
     * two must stay equal.
     */
    private static final int USER_CENTER = 1;

    /**
     * Hidden for types "1", "0", "3" and "4"; tvFreeTimes gets its text only in the type "2"
     * branch of getTaoCan.
     */
    @InjectView(R.id.ll_freetimes)
    LinearLayout llFreeTimes;
    @InjectView(R.id.tv_freetimes)
    TextView tvFreeTimes;
    @InjectView(R.id.tv_jms_tuichu)
    TextView tv_jms_tuichu;

    /**
     * view, view2 and view3 are bound as plain Views and are hidden together with ll_type2 for
     * types "3" and "4".
     */
    @InjectView(R.id.view_id)
    View view;
    @InjectView(R.id.view_id2)
    View view2;
    @InjectView(R.id.ll_type2)
    LinearLayout ll_type2;
    @InjectView(R.id.view_id3)
    View view3;
    @InjectView(R.id.ll_yuer)
    LinearLayout ll_yuer;
    @InjectView(R.id.tv_mywallet)
    TextView tv_mywallet;
    @InjectView(R.id.tv_yinhangka2)
    TextView tv_yinhangka2;
    @InjectView(R.id.tv_shezhi2)
    TextView tv_shezhi2;

    /**
     * Assigned by initAlertView under showRegWindow's company option; holds the last two-choice
     * dialog shown.
     */
    private AlertView mAlterView;

    @InjectView(R.id.tv_shanhu_gengduo)
    TextView tv_shanhu_gengduo;
    @InjectView(R.id.tv_shanhu_share)
    TextView tv_shanhu_share;

    //    jms_
    @InjectView(R.id.tv_jms_addUser)
    TextView tv_jms_addUser;
    @InjectView(R.id.tv_jms_addstaff)
    TextView tv_jms_addstaff;
    @InjectView(R.id.tv_jms_rexian)
    TextView tv_jms_rexian;
    /**
     * Shown only for type "3", in place of the rows that type hides.
     */
    @InjectView(R.id.tv_empty_type3)
    TextView tv_empty_type3;
    @InjectView(R.id.tv_yuangong_tuichu)
    TextView tv_yuangong_tuichu;

    /**
     * Role sections: initView makes the one that matches type visible and leaves the others as the
     * layout declares them.
     */
    @InjectView(R.id.my_shanhu_layout)
    LinearLayout ll_my_shanhu;
    @InjectView(R.id.my_pinggushi_layout)
    LinearLayout ll_my_pinggushi;
    @InjectView(R.id.my_yewuyuan_layout)
    LinearLayout ll_my_yewuyuan;
    @InjectView(R.id.my_yuangong_layout)
    LinearLayout ll_my_yuangong;
    @InjectView(R.id.my_jms_layout)
    LinearLayout ll_my_jms;
    @InjectView(R.id.tv_yewuyuan_yinhangka)
    TextView tv_yewuyuan_yinhangka;
    @InjectView(R.id.tv_pinggushi_yinhangka)
    TextView tv_pinggushi_yinhangka;
    @InjectView(R.id.tv_pinggushi_rexian)
    TextView tv_pinggushi_rexian;
    @InjectView(R.id.tv_yuangong_saoyisao)
    TextView tv_yuangong_saoyisao;
    @InjectView(R.id.tv_yuangong_rexian)
    TextView tv_yuangong_rexian;
    @InjectView(R.id.tv_yuangong_shezhi2)
    TextView tv_yuangong_shezhi2;

    //    type :0业务员，1评估师，2售后服务，3员工，4加盟商
//    level：0经理1业务员,
    private String level;
    /**
     * A string code from SpUtils compared with "0" to "4" throughout; any other value, null
     * included, matches no role branch.
     */
    private String type;
    /**
     * Set in onAttach. It is the Context for SpUtils, dialogs and intents, and the MainActivity
     * whose jump2Fragment02 serves the tv_jiedan case.
     */
    private MainActivity activity;

    /**
     * Reads type and level once per view creation and sets text and visibility from them.
     * onHiddenChanged does not call this, so a type change saved while the fragment is only hidden
     * shows after the view is rebuilt.
     */
    private void initView() {
        type = SpUtils.getString(activity, "type");
        level = SpUtils.getString(activity, "level");

        LoadingDialog loadingDialog = new LoadingDialog(activity, "正在加载中...");
        iv_back.setVisibility(View.GONE);
        tv_title.setText("我的");
        tv_name.setText(SpUtils.getString(activity, "name"));
        // First pass: only type "2" gets its label and the package and bond row. Every other
        // value, unknown ones included, gets the other label with that row hidden.
        if ("2".equals(type)) {//售后服务
            bt_chongzhi.setText("充 值");
            ll_tc_bzj.setVisibility(View.VISIBLE);
        } else {//其他
            bt_chongzhi.setText("提 现");
            ll_tc_bzj.setVisibility(View.GONE);
        }

        // Second pass switches visibility per role. An unknown type matches none of these branches
        // and keeps the first pass's result.
        if ("2".equals(type)) {// 售后服务
            ll_tc_bzj.setVisibility(View.VISIBLE);
            ll_my_shanhu.setVisibility(View.VISIBLE);
        } else if ("1".equals(type)) {// 评估师
            ll_my_pinggushi.setVisibility(View.VISIBLE);
            llFreeTimes.setVisibility(View.GONE);
        } else if (("0").equals(type)) {// 0:业务员
            view_xian.setVisibility(View.GONE);
            ll_my_yewuyuan.setVisibility(View.VISIBLE);
            llFreeTimes.setVisibility(View.GONE);
        } else if ("3".equals(type)) {// 3 员工
            bt_chongzhi.setVisibility(View.GONE);
            ll_tc_bzj.setVisibility(View.GONE);
            llFreeTimes.setVisibility(View.GONE);

            ll_bill.setVisibility(View.GONE);
            view.setVisibility(View.GONE);
            view2.setVisibility(View.GONE);
            ll_type2.setVisibility(View.GONE);
            tv_tuichu.setVisibility(View.GONE);
            view3.setVisibility(View.GONE);
            view_xian.setVisibility(View.GONE);
            ll_yuer.setVisibility(View.GONE);
            tv_empty_type3.setVisibility(View.VISIBLE);

            ll_my_yuangong.setVisibility(View.VISIBLE);
        } else if ("4".equals(type)) {// 加盟商
            ll_tc_bzj.setVisibility(View.GONE);
            llFreeTimes.setVisibility(View.GONE);
            ll_bill.setVisibility(View.GONE);
            view.setVisibility(View.GONE);
            view2.setVisibility(View.GONE);
            ll_type2.setVisibility(View.GONE);
            tv_tuichu.setVisibility(View.GONE);
            view3.setVisibility(View.GONE);
            view_xian.setVisibility(View.GONE);
            tv_shezhi.setVisibility(View.GONE);
            ll_yuer.setVisibility(View.VISIBLE);
            ll_my_jms.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Stores the two strings as arguments, which survive when the system recreates the fragment
     * through the empty constructor.
     */
    public static Fragment10 newInstance(String param1, String param2) {
        Fragment10 fragment = new Fragment10();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * A fragment needs a public no-argument constructor; any input travels through the arguments
     * Bundle instead.
     */
    public Fragment10() {
        // Required empty public constructor
    }

    /**
     * Casting to MainActivity means any other host throws ClassCastException here.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (MainActivity) context;
    }

    /**
     * Filled from the arguments in onCreate.
     */
    private String mParam1;
    private String mParam2;

    /**
     * Creates the share listener before any view exists, so share() has a callback to hand to
     * OnekeyShare by the time a tap can call it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPlatformActionListener = new MyPlatformActionListener();
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        return inflater.inflate(R.layout.fragment_fragment10, container, false);
    }


    /**
     * The order matters. inject binds the fields that initView writes. initView sets type and
     * level, which initData and getUserImg read. initListener needs bt_login and ll_taocan already
     * bound.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.inject(this, view);
        initView();
        initData();
        initListener();
    }

    /**
     * Type "3" skips both balance requests and only refreshes the avatar and labels from
     * preferences. Also called from onHiddenChanged each time the fragment is shown again.
     */
    private void initData() {
        if (!"3".equals(type)) {
            getBalance();
            getTaoCan();
        }
        getUserImg();
    }

    //拿到基础的余额
    private void getBalance() {
        // The value parameter is BASE64Util's encoding of a JSON object holding id and flag "1".
        // This try only catches the JSONException that JSONObject.put declares.
        try {
            OkHttpUtils.post().url("http://www.carapp.example/appHome.do")
                    .addParams("serviceName", "userApp")
                    .addParams("method", "getBalance")
                    .addParams("platform", "Android")
                    .addParams("appFlag", "1")
                    .addParams("deviceIdentify", SpUtils.getString(activity, "imei"))
                    .addParams("userId", SpUtils.getString(activity, "id"))
                    .addParams("value", BASE64Util.getBase64(new JSONObject()
                            .put("id", SpUtils.getString(activity, "id"))
                            .put("flag", "1")
                            .toString()))

                    .build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e) {
                }

                @Override
                public void onResponse(String response) {
                    // The response body goes through BASE64Util.getFromBase64 before any check.
                    String result = BASE64Util.getFromBase64(response);
                    MyUtils.log("moneyDetail", result);
                    // A plain substring test on the decoded text, so "success" anywhere in it
                    // counts. An answer containing off_line leads to showTip. Any other answer,
                    // and the empty onError, leave the screen as it was.
                    if (result.contains("success")) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            JSONObject developerInfo = jsonObject.optJSONObject("result");
                            String balance = developerInfo.optString("balance");
                            // The response can arrive after onDestroy has nulled the views;
                            // returning here also skips saving the balance.
                            if (tv_balance == null) {
                                return;
                            }
                            tv_balance.setText(balance + "元");

                            // Saved with the currency unit appended, exactly as shown. For
                            // example, a balance of 12.5 is both displayed and stored as 12.5
                            // followed by the unit.
                            SpUtils.saveString(activity, "balance", balance + "元");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else if (result.contains("off_line")) {
                        showTip();
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Loads the avatar and labels only when the login flag is set; otherwise it just shows
     * rl_login. It reads the type and level fields, so initView must have run first.
     */
    public void getUserImg() {


        if (SpUtils.getBoolean(activity, "islogin")) {
            // Memory and disk caching are both turned off, so a new avatar saved under the same
            // headImg path shows on the next load. A failed load falls back to ic_big_image.
            Glide.with(activity).load("http://www.carapp.example/" + SpUtils.getString(activity, "headImg")).
                    skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE).bitmapTransform(new CropCircleTransformation(getActivity()))
                    .crossFade(500)
                    .error(R.mipmap.ic_big_image)
                    .into(iv_handImg);
            tv_name.setText(SpUtils.getString(activity, "name"));

            // For types "0" and "1", level "0" picks the higher title and any other level the
            // lower one. Type "2" picks by whether chehangId is empty, and an unknown type gets a
            // fallback label.
            if (("0").equals(type)) {
                //0是业务经理，1是业务员
                if ("0".equals(level)) {
                    tv_level.setText("业务经理");
                } else {
                    tv_level.setText("业务员");
                }
            } else if (("1").equals(type)) {
                //0是高级检测师，1是初级检测师
                if ("0".equals(level)) {
                    tv_level.setText("高级检测师");
                } else {
                    tv_level.setText("初级检测师");
                }
            } else if (("2").equals(type)) {
                // Read fresh from preferences on each call; both null and "" count as having no
                // chehangId.
                chehangId = SpUtils.getString(activity, "chehangId");
                if (chehangId == null || ("").equals(chehangId)) {
                    tv_level.setText("个人认证");
                } else {
                    tv_level.setText("企业认证");
                }
            } else if (("3").equals(type)) {
                tv_level.setText("员工");
            } else if (("4").equals(type)) {
                tv_level.setText("加盟商");
            } else {
                tv_level.setText("未知");
            }
            // Shows a fixed prefix followed by the saved serialNum.
            tv_number.setText("编号 : " + SpUtils.getString(activity, "serialNum"));
            // Hides the login prompt once the login flag is true.
            rl_login.setVisibility(View.GONE);
        } else {
            rl_login.setVisibility(View.VISIBLE);
        }

    }

    private String chehangId;

    /**
     * Refreshes the profile, saves it to SpUtils and updates the package and bond balances.
     * connTimeOut(5000) sets a 5-second connect limit, and a failure only shows a toast.
     */
    public void getTaoCan() {
        try {
            OkHttpUtils.post().url("http://www.carapp.example/appHome.do").addParams("serviceName", "appraiserApp")
                    .addParams("method", "refreshApprasier")
                    .addParams("platform", "Android")
                    .addParams("appFlag", "1")
                    .addParams("deviceIdentify", SpUtils.getString(activity, "imei"))
                    .addParams("userId", SpUtils.getString(activity, "id"))
                    .addParams("value", BASE64Util.getBase64(new JSONObject()
                            .put("id", SpUtils.getString(activity, "id"))
                            .toString()))
                    .build().connTimeOut(5000).execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e) {
                    showToast("联网失败,请检测网络");
                }

                @Override
                public void onResponse(String response) {
                    // Gson maps the decoded JSON onto UserBean. Only a resultCode equal to success
                    // saves anything, unlike getBalance's substring test.
                    String result = BASE64Util.getFromBase64(response);
                    Gson gson = new Gson();
                    UserBean userBean = gson.fromJson(result, UserBean.class);
                    if (userBean.getResultCode().equals("success")) {
                        // Concatenating a null freeTimes with "" yields the text null, which is
                        // why the type "2" branch treats "null" like an empty value.
                        SpUtils.saveString(activity, "freetimes", userBean.getResult().getFreeTimes() + "");
                        //保存用户信息

                        SpUtils.saveString(activity, "name", userBean.getResult().getName());
                        SpUtils.saveString(activity, "id", userBean.getResult().getId());
                        SpUtils.saveString(activity, "headImg", userBean.getResult().getHeadImg());
                        // Money values are saved with the unit suffix for display (balance,
                        // releaseBond, setMealBalance, applyMoney); balance01 keeps the bare
                        // number.
                        SpUtils.saveString(activity, "balance", userBean.getResult().getBalance() + "元");
                        SpUtils.saveString(activity, "releaseBond", userBean.getResult().getReleaseBond() + "元");
                        SpUtils.saveString(activity, "setMealBalance", userBean.getResult().getSetMealBalance() + "元");
                        SpUtils.saveString(activity, "balance01", userBean.getResult().getBalance() + "");
                        SpUtils.saveString(activity, "applyMoney", userBean.getResult().getApplyMoney() + "元");
                        // cityId and companyId saved here are what showRegWindow later puts into
                        // its intents.
                        SpUtils.saveString(activity, "cityId", userBean.getResult().getCityId());
                        SpUtils.saveString(activity, "tel", userBean.getResult().getTel());
                        SpUtils.saveString(activity, "companyId", userBean.getResult().getCompanyId());
                        SpUtils.saveString(activity, "cityId", userBean.getResult().getCityId());
                        // After onDestroy the preferences are still saved above, but the screen
                        // update is skipped.
                        if (tv_bzj_balance == null) {
                            return;
                        }
                        tv_bzj_balance.setText(userBean.getResult().getReleaseBond() + "元");
                        tv_tc_balance.setText(userBean.getResult().getSetMealBalance() + "元");


//                     type==2
                        if ("2".equals(type)) {
                            // For type "2" the labels are set again from the suffixed values just
                            // saved, so they match the stored text.
                            tv_tc_balance.setText(SpUtils.getString(activity, "setMealBalance"));
                            tv_bzj_balance.setText(SpUtils.getString(activity, "releaseBond"));

                            String freetimes = SpUtils.getString(activity, "freetimes");
                            // For example, a null freeTimes is saved as "null" and shown as a zero
                            // count, while 3 is shown as 3 followed by the count unit.
                            if ("null".equals(freetimes) || TextUtils.isEmpty(freetimes)) {
                                tvFreeTimes.setText("0次");
                            } else {
                                tvFreeTimes.setText(freetimes + "次");
                            }
                        }
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the message through ToastUtil on the host activity.
     */
    private void showToast(String string) {
        ToastUtil.showMessage(activity, string);
    }

    private void initListener() {
        bt_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, LoginActivity.class);
                startActivity(intent);
                // Finishes the host, so pressing Back from the login screen does not return to
                // this one.
                getActivity().finish();
            }
        });
        ll_taocan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(activity, TaoCanActivity.class));
            }
        });

    }

    /**
     * Runs when a show() or hide() call toggles the fragment. On show it re-fetches balances and
     * profile, but initView is not run again.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            initData();
        }
    }

    /**
     * Taps on the ids listed here reach onViewClick; an id listed without a matching case below
     * does nothing.
     */
    @OnClick({R.id.sdv_image, R.id.bt_chongzhi, R.id.tv_tuichu, R.id.tv_yinhangka, R.id.tv_jiedan, R.id.tv_rexian, R.id.tv_weizhang, R.id.tv_mywallet, R.id.tv_yinhangka2, R.id.ll_bill, R.id.tv_shezhi2,
            R.id.tv_fabu, R.id.tv_pifa, R.id.tv_shoucan, R.id.tv_baoxian, R.id.tv_shezhi, R.id.tv_yaoqinjilu, R.id.tv_erweima2,
            R.id.tv_saoyisao, R.id.tv_chezhuma, R.id.tv_pgs_saoyisao, R.id.tv_pinggushi_yinhangka, R.id.tv_pinggushi_rexian, R.id.tv_pgs_saoyisao2,
            R.id.tv_ywy_rexian, R.id.tv_ywy_shezhi, R.id.tv_jms_tuichu, R.id.tv_shanhu_gengduo, R.id.tv_yewuyuan_yinhangka, R.id.tv_shanhu_share,
            R.id.tv_jms_addUser, R.id.tv_jms_addstaff, R.id.tv_jms_rexian,//加盟商
            R.id.tv_yuangong_saoyisao, R.id.tv_yuangong_rexian, R.id.tv_yuangong_shezhi2, R.id.tv_yuangong_tuichu,//员工
    })
    public void onViewClick(View view) {
        // The whole switch depends on the saved login flag, so taps are ignored silently while
        // logged out.
        if (SpUtils.getBoolean(activity, "islogin")) {
            switch (view.getId()) {
                case R.id.tv_pifa:
                    startActivity(new Intent(activity, MyAppointmentActivity.class));
                    break;
                case R.id.sdv_image://跳转完善个人信息界面
                    // The result comes back to onActivityResult under request code 1.
                    startActivityForResult(new Intent(activity, UserCenterActivity.class), USER_CENTER);
                    break;
                case R.id.bt_chongzhi:
                    // Uses the type cached by initView.
                    if ("2".equals(type)) {//售后服务
                        startActivity(new Intent(activity, RechargeActivity.class));
                    } else {//其他
                        startActivity(new Intent(getActivity(), TiXianTestActivity.class));
                    }
                    break;
                case R.id.ll_bill:
                    //跳转我的钱包
                    startActivity(new Intent(getActivity(), MyWalletActivity.class)
                    );
                    break;
                case R.id.tv_tuichu:
                    initTuichu();
                    break;
                case R.id.tv_weizhang:
                    startActivity(new Intent(activity, PeccancyListActivity.class));
                    break;
                case R.id.tv_mywallet:
                    startActivity(new Intent(activity, MyWalletActivity.class));
                    break;
                case R.id.tv_yinhangka2:
                    startActivity(new Intent(activity, SelectBankCardActivity.class));
                    break;
                case R.id.tv_jms_addUser://添加用户
                    startActivity(new Intent(activity, UserListActivity.class));
                    break;
                case R.id.tv_jms_addstaff://添加员工
                    startActivity(new Intent(activity, AddEmployeeActivity.class));
                    break;
                case R.id.tv_jms_rexian:
                    // Removes hyphens from the saved number, so a kefuphone of 12-345 becomes
                    // tel:12345. ACTION_DIAL opens the dialer with the number filled in but places
                    // no call. Four other cases repeat this pattern.
                    Intent intent4 = new Intent();
                    Uri data4 = Uri.parse("tel:" + SpUtils.getString(activity, "kefuphone").replace
                            ("-", ""));
                    intent4.setAction("android.intent.action.DIAL");
                    intent4.setData(data4);
                    startActivity(intent4);
                    break;
                case R.id.tv_shezhi2:
                    startActivity(new Intent(activity, MoreSettingsActivity.class));
                    break;
                case R.id.tv_jms_tuichu:
                    initTuichu();
                    break;
                case R.id.tv_jiedan:
                    // Hands the tap to the host, which switches its own fragment.
                    activity.jump2Fragment02();
                    break;
                case R.id.tv_pinggushi_yinhangka:
                    startActivity(new Intent(activity, SelectBankCardActivity.class));
                    break;
                case R.id.tv_pgs_saoyisao://扫码
                    // The scanner uses request code 22, shared with tv_saoyisao, tv_pgs_saoyisao2
                    // and tv_yuangong_saoyisao; onActivityResult answers all of them.
                    startActivityForResult(new Intent(getActivity(), CaptureActivity.class), 22);
                    break;
                case R.id.tv_pinggushi_rexian:
                    Intent intent1 = new Intent();
                    Uri data1 = Uri.parse("tel:" + SpUtils.getString(activity, "kefuphone").replace
                            ("-", ""));
                    intent1.setAction("android.intent.action.DIAL");
                    intent1.setData(data1);
                    startActivity(intent1);
                    break;
                case R.id.tv_shezhi:
                    startActivity(new Intent(activity, MoreSettingsActivity.class));
                    break;
                case R.id.tv_fabu:
                    startActivity(new Intent(activity, MyReleaseActivity.class));
                    break;
                case R.id.tv_shoucan:
                    startActivity(new Intent(activity, MyCollectionActivity.class));
                    break;
                case R.id.tv_yinhangka:
                    startActivity(new Intent(activity, SelectBankCardActivity.class));
                    break;
                case R.id.tv_baoxian:
                    // Re-reads type from preferences instead of using the type field set in
                    // initView.
                    if ("2".equals(SpUtils.getString(activity, "type"))) {
                        startActivity(new Intent(activity, InsurancceListHaHaActivity.class));

                    } else {
                        startActivity(new Intent(activity, InsurancceListActivity.class));
                    }
                    break;
                case R.id.tv_saoyisao:
                    startActivityForResult(new Intent(getActivity(), CaptureActivity.class), 22);
                    break;
                case R.id.tv_chezhuma://车主码
                    startActivity(new Intent(activity, OwenerActivity.class));
                    break;
                case R.id.tv_rexian:
                    Intent intent = new Intent();
                    Uri data = Uri.parse("tel:" + SpUtils.getString(activity, "kefuphone").replace
                            ("-", ""));
                    intent.setAction("android.intent.action.DIAL");
                    intent.setData(data);
                    startActivity(intent);
                    break;
                case R.id.tv_shanhu_share:
                    share();
                    break;
                case R.id.tv_shanhu_gengduo://更多
                    startActivity(new Intent(activity, MoreSettingsActivity.class));
                    break;
                case R.id.tv_yewuyuan_yinhangka://银行卡
                    startActivity(new Intent(activity, SelectBankCardActivity.class));
                    break;
                case R.id.tv_yaoqinjilu:
                    startActivity(new Intent(activity, MyInviteRecordActivity.class));
                    break;
                case R.id.tv_erweima2:
                    startActivity(new Intent(getActivity(), InviteActivity.class));
                    break;
                case R.id.tv_pgs_saoyisao2:
                    startActivityForResult(new Intent(getActivity(), CaptureActivity.class), 22);
                    break;
                case R.id.tv_ywy_rexian:
                    Intent intent2 = new Intent();
                    Uri data2 = Uri.parse("tel:" + SpUtils.getString(activity, "kefuphone").replace
                            ("-", ""));
                    intent2.setAction("android.intent.action.DIAL");
                    intent2.setData(data2);
                    startActivity(intent2);
                    break;
                case R.id.tv_ywy_shezhi:
                    startActivity(new Intent(activity, MoreSettingsActivity.class));
                    break;
                case R.id.tv_yuangong_saoyisao://扫码
                    startActivityForResult(new Intent(getActivity(), CaptureActivity.class), 22);
                    break;
                case R.id.tv_yuangong_rexian:
                    Intent intent3 = new Intent();
                    Uri data3 = Uri.parse("tel:" + SpUtils.getString(activity, "kefuphone").replace
                            ("-", ""));
                    intent3.setAction("android.intent.action.DIAL");
                    intent3.setData(data3);
                    startActivity(intent3);
                    break;
                case R.id.tv_yuangong_shezhi2:
                    startActivity(new Intent(activity, MoreSettingsActivity.class));
                    break;
                case R.id.tv_yuangong_tuichu:
                    initTuichu();
                    break;
            }
        }
    }

    /**
     * Builds a OnekeyShare with a fixed title, text, link and image; success, failure and cancel
     * are reported to mPlatformActionListener.
     */
    private void share() {
        OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();
        oks.setTitle("车托付交易担保--帮助二手车商避免定金损失");
        oks.setText("帮助车商规避定金和车况风险，快速处理争议，节约成本提高采购效率。");
        oks.setUrl("http://share.carapp.example/h5/laad.html");
        oks.setImageUrl("http://www.carapp.example/download/120-2.png");
        oks.setCallback(mPlatformActionListener);
        oks.show(getActivity());
    }

    /**
     * 注册窗口
     */
    private void showRegWindow() {
        // cityId and companyId are read when the dialog is built and captured as finals by the
        // listeners, so later changes in preferences do not reach a dialog already open.
        final String cityId = SpUtils.getString(activity, "cityId");
        final String companyId = SpUtils.getString(activity, "companyId");
        android.support.v7.app.AlertDialog.Builder adb = new android.support.v7.app.AlertDialog.Builder(activity);
        final android.support.v7.app.AlertDialog dialog = adb.create();
        View alertView = View.inflate(activity, R.layout.dialog_select, null);
        dialog.setView(alertView);
        TextView tv01 = (TextView) alertView.findViewById(R.id.tv_personal);
        TextView tv02 = (TextView) alertView.findViewById(R.id.tv_company);
        TextView tv03 = (TextView) alertView.findViewById(R.id.tv_cancel);
        tv01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The first option opens ShopRctActivity with type "1" and isYaoQin true.
                startActivity(new Intent(activity, ShopRctActivity.class)
                        .putExtra("type", "1")
                        .putExtra("cityId", cityId)
                        .putExtra("companyId", companyId)
                        .putExtra("isYaoQin", true));
            }
        });
        tv02.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                initAlertView();
            }

            // Defined on the anonymous listener. Position 0 opens CarRegistActivity and position 1
            // opens ShopRctActivity with type "0"; both call dismiss on the first dialog, which
            // tv02 has already closed.
            OnItemClickListener monItemClickListener = new OnItemClickListener() {
                @Override
                public void onItemClick(Object o, int position) {
                    switch (position) {
                        case 0://尚未注册
                            dialog.dismiss();
                            startActivity(new Intent(activity, CarRegistActivity.class)
                                    .putExtra("cityId", cityId)
                                    .putExtra("companyId", companyId)
                                    .putExtra("isYaoQin", true));
                            break;
                        case 1://已经注册
                            dialog.dismiss();
                            startActivity(new Intent(activity, ShopRctActivity.class)
                                    .putExtra("type", "0")
                                    .putExtra("cityId", cityId)
                                    .putExtra("companyId", companyId)
                                    .putExtra("isYaoQin", true));
                            break;
                    }
                }
            };

            // Builds a cancelable two-choice AlertView answered by monItemClickListener and keeps
            // it in the fragment's mAlterView.
            private void initAlertView() {
                mAlterView = new AlertView("企业车行", "是否注册?", null, null,
                        new String[]{"尚未注册", "已经注册"}, activity, AlertView.Style.Alert, monItemClickListener)
                        .setCancelable(true);
                mAlterView.show();
            }
        });
        tv03.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 退出登录对话框
     */
    private void initTuichu() {
        // Asks for confirmation and sends the logout request only after the user confirms.
        android.support.v7.app.AlertDialog.Builder adb = new android.support.v7.app.AlertDialog.Builder(activity);
        adb.setTitle("确定要退出吗?");
        // The logout action sits on setNegativeButton, while setPositiveButton only cancels and
        // shows a toast.
        adb.setNegativeButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();

                try {
                    // logOut POST carrying the user id in JSON, with a 5-second connect limit.
                    OkHttpUtils.post().url("http://www.carapp.example/appHome.do")
                            .addParams("serviceName", "appraiserApp")
                            .addParams("method", "logOut")
                            .addParams("platform", "Android")
                            .addParams("appFlag", "1")
                            .addParams("deviceIdentify", SpUtils.getString(activity, "imei"))
                            .addParams("userId", SpUtils.getString(activity, "id"))
                            .addParams("value", BASE64Util.getBase64(new JSONObject()
                                    .put("userId", SpUtils.getString(activity, "id"))
                                    .toString()))
                            .build().connTimeOut(5000).execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            ToastUtil.showMessage(activity, "联网失败,请检查网络");
                        }

                        @Override
                        public void onResponse(String response) {
                            String result = BASE64Util.getFromBase64(response);
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                // getString throws JSONException when resultMsg is missing, which
                                // skips everything below, so no local logout happens then.
                                Toast.makeText(activity, jsonObject.getString("resultMsg"), Toast.LENGTH_SHORT).show();
                                // On success it clears username, id and pwd, turns the login flag
                                // off, disconnects and logs out of RongIM, clears conversations
                                // without acting on the outcome, then opens LoginActivity and
                                // finishes the host.
                                if (result.contains("success")) {
                                    SpUtils.saveString(activity, "username", null);
                                    SpUtils.saveString(activity, "id", null);
                                    SpUtils.saveString(activity, "pwd", null);
                                    SpUtils.saveBoolean(activity, "islogin", false);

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
                                    startActivity(new Intent(activity, LoginActivity.class));
                                    getActivity().finish();
                                } else if (result.contains("off_line")) {
                                    // An off_line answer starts the same forced-logout dialog that
                                    // getBalance uses.
                                    Fragment10.this.showTip();
                                }
                            } catch (JSONException e1) {
                                e1.printStackTrace();
                            }
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        // Only dismisses and reports that the logout was cancelled.
        adb.setPositiveButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
                ToastUtil.showMessage(activity, "您取消了退出登录。");
            }
        });
        adb.show();
    }


    // 账号在其他设备登录时的下线通知
    public void showTip() {
        // Clears the login keys at once, before the dialog is answered, so any code that reads
        // islogin already sees false.
        SpUtils.saveString(activity, "username", null);
        SpUtils.saveString(activity, "id", null);
        SpUtils.saveString(activity, "pwd", null);
        SpUtils.saveBoolean(activity, "islogin", false);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
        dialogBuilder.setTitle("下线通知");

        dialogBuilder.setMessage("您的账户在另一个设备登录,如非本人操作，则密码可能已泄露，为了您的账号安全，请尽快修改密码");

        // The dialog cannot be cancelled, so its single button is the only way out.
        dialogBuilder.setCancelable(false);
        dialogBuilder.setPositiveButton("重新登录", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // Closes the activities tracked by ActivityCollector first, then leaves RongIM and
                // calls DataCleanManager.cleanSharedPreference before opening LoginActivity.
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
        final AlertDialog alertDialog = dialogBuilder.create();
        alertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
        alertDialog.show();
    }

    //分享

    private MyPlatformActionListener mPlatformActionListener;

    /**
     * Receives share outcomes. Each callback posts its toast with runOnUiThread, so the toast is
     * shown on the main thread whichever thread calls back, and it uses MobSDK.getContext rather
     * than the fragment's host.
     */
    class MyPlatformActionListener implements PlatformActionListener {

        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> stringObjectHashMap) {


            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(MobSDK.getContext(), "分享成功", Toast.LENGTH_SHORT).show();
                }
            });

        }


        @Override
        public void onError(Platform platform, int i, final Throwable throwable) {

            // Prints the stack trace and logs the platform name, action code and throwable; the
            // toast text also carries throwable.toString().
            throwable.printStackTrace();

            Log.d(platform.getName(), "platform===type:" + i + "throwable:" + throwable);

            final String error = throwable.toString();

            System.out.println("=======分享失败=======" + (platform != null ? platform.getName() : " ") + ":" + throwable.toString());

            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(MobSDK.getContext(), "分享失败" + error, Toast.LENGTH_SHORT).show();
                }
            });


        }

        @Override
        public void onCancel(Platform platform, int i) {
            // Shows a toast when the user cancels sharing.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(MobSDK.getContext(), "取消分享", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Handles the scanner result (code 22) and the return from the user center (code 1).
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The scanner branch needs resultCode OK and non-null data; any other request code that
        // passes this test is ignored.
        if (resultCode == Activity.RESULT_OK && (null != data)) {
            if (requestCode == 22) {
                // Reads the text that CaptureActivity returns under the result key.
                String content = data.getExtras().getString("result");
                Log.e("content", "onActivityResult: " + content);
                // Only links containing this path are parsed; any other scan is ignored without a
                // message.
                if (content.contains("inviteRegister/toDownLoadPage.do")) {
                    // 二维码链接最后一个参数的值是 JSON
                    try {
                        String[] split = content.split("\\?");
                        String[] split1 = split[split.length - 1].split("=");
                        String s = split1[split1.length - 1];
                        JSONObject jsonObject = new JSONObject(s);
                        // This local type shadows the field and refers to the scanned payload, not
                        // the user role.
                        String type = jsonObject.optString("type");
                        String flag = jsonObject.optString("flag");
                        String id = jsonObject.optString("id");
                        Log.e("content", "orderId: " + id);
                        Log.e("content", "flag: " + flag);

                        // A nuoche payload opens NuoCheActivity with the plate, message and phone
                        // taken from the JSON.
                        if ("nuoche".equals(type)) {//车主码: 挪车
                            startActivity(new Intent(activity, NuoCheActivity.class)
                                    .putExtra("carNum", jsonObject.optString("licenseplate"))
                                    .putExtra("content", jsonObject.optString("content"))
                                    .putExtra("tel", jsonObject.optString("tel")));
                        } else {
                            // Any other payload type goes to jump2Detil with the scanned id.
                            jump2Detil(flag, id);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        showToast("无法识别该二维码");
                    }
                }
            }
        } else if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            Glide.with(activity).load("http://www.carapp.example/" + SpUtils.getString(activity, "headImg")).
                    skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE).bitmapTransform(new CropCircleTransformation(getActivity()))
                    .crossFade(500)
                    .error(R.mipmap.ic_big_image)
                    .into(iv_handImg);
            tv_name.setText(SpUtils.getString(activity, "name"));
        }
    }


    /**
     * Opens VINDetileActivity with id passed as the orderId extra.
     */
    private void jump2Detil(String flag, String id) {
        startActivity(new Intent(activity, VINDetileActivity.class)
                .putExtra("orderId", id)
        );
    }

    /**
     * ButterKnife.reset nulls every injected field; network callbacks that arrive later depend on
     * their null checks.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        ButterKnife.reset(this);
    }

}
