/*
 * Shows the user's profile page inside MainActivity and sends each menu row to its screen.
 * initView shows or hides rows by the stored role "type". initData fills in the avatar, name, role
 * label, serial number and support phone from SpUtils and asks the server for the balance;
 * onResume repeats initData each time the page comes back. onViewClicked sends users who are not
 * logged in to LoginActivity and otherwise switches on the clicked id. The logout request and an
 * "off_line" server answer both clear stored login state, and showTip then forces a fresh login.
 */
package ixdafen.lingxiu.com.ixdafen.view.fragment;

import android.app.Activity;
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

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.xys.libzxing.zxing.activity.CaptureActivity;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import ixdafen.lingxiu.com.ixdafen.R;
import ixdafen.lingxiu.com.ixdafen.utils.BASE64Util;
import ixdafen.lingxiu.com.ixdafen.utils.DataCleanManager;
import ixdafen.lingxiu.com.ixdafen.utils.MyUtils;
import ixdafen.lingxiu.com.ixdafen.utils.SpUtils;
import ixdafen.lingxiu.com.ixdafen.utils.ToastUtil;
import ixdafen.lingxiu.com.ixdafen.view.ActivityCollector;
import ixdafen.lingxiu.com.ixdafen.view.activity.AddUserActivity;
import ixdafen.lingxiu.com.ixdafen.view.activity.AddUserListActivity;
import ixdafen.lingxiu.com.ixdafen.view.activity.AddXiaoShouActivity;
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
import ixdafen.lingxiu.com.ixdafen.view.activity.PeccancyListActivity;
import ixdafen.lingxiu.com.ixdafen.view.activity.RechargeActivity;
import ixdafen.lingxiu.com.ixdafen.view.activity.SelectBankCardActivity;
import ixdafen.lingxiu.com.ixdafen.view.activity.ShopRctActivity;
import ixdafen.lingxiu.com.ixdafen.view.activity.TiXianTestActivity;
import ixdafen.lingxiu.com.ixdafen.view.activity.UserCenterActivity;
import ixdafen.lingxiu.com.ixdafen.view.activity.VINDetileActivity;
import ixdafen.lingxiu.com.ixdafen.view.activity.XiaoShouListActivity;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class Fragment04 extends Fragment implements View.OnClickListener {

    @InjectView(R.id.sdv_imagebg)
    ImageView sdvImagebg;
    @InjectView(R.id.sdv_image)
    ImageView sdvImage;
    @InjectView(R.id.tv_name)
    TextView tvName;
    @InjectView(R.id.tv_level)
    TextView tvLevel;
    @InjectView(R.id.tv_number)
    TextView tvNumber;
    @InjectView(R.id.ll_name)
    LinearLayout llName;
    @InjectView(R.id.iv_type)
    ImageView ivType;
    @InjectView(R.id.rl_personal)
    RelativeLayout rlPersonal;

    @InjectView(R.id.ll_yaoqingjilu)
    LinearLayout llYaoqingjilu;
    @InjectView(R.id.ll_wodeerweima)
    LinearLayout llWodeerweima;
    @InjectView(R.id.tv_weijieshou)
    TextView tvWeijieshou;
    @InjectView(R.id.tv_yijieshou)
    TextView tvYijieshou;
    @InjectView(R.id.yijujue)
    TextView yijujue;
    @InjectView(R.id.yiwancheng)
    TextView yiwancheng;
    @InjectView(R.id.tv_phone)
    TextView tv_phone;
    @InjectView(R.id.ll_pinggushi)
    LinearLayout llPinggushi;
    @InjectView(R.id.ll_vin)
    LinearLayout ll_vin;
    @InjectView(R.id.gengduoshezhi)
    LinearLayout gengduoshezhi;
    @InjectView(R.id.ll_weizhangjilu)
    LinearLayout ll_weizhangjilu;
    @InjectView(R.id.kefurexian)
    LinearLayout kefurexian;
    @InjectView(R.id.wodeqianbao)
    LinearLayout wodeqianbao;
    @InjectView(R.id.tuichu)
    LinearLayout tuichu;
    @InjectView(R.id.btn_login)
    Button btnLogin;
    @InjectView(R.id.ll_no_login)
    LinearLayout llNoLogin;
    @InjectView(R.id.ll_adduser)
    LinearLayout ll_adduser;
    @InjectView(R.id.ll_baoxianjilu)
    LinearLayout ll_baoxianjilu;
    @InjectView(R.id.tv_weijieshou_count)
    TextView tvWeijieshouCount;
    @InjectView(R.id.tv_adduser)
    TextView tv_adduser;
    @InjectView(R.id.tv_tixian)
    TextView tv_tixian;
    @InjectView(R.id.tv_yijieshou_count)
    TextView tvYijieshouCount;
    @InjectView(R.id.yijujue_count)
    TextView yijujueCount;
    @InjectView(R.id.yiwancheng_count)
    TextView yiwanchengCount;
    @InjectView(R.id.ll_wodejiedan)
    LinearLayout llWodejiedan;
    @InjectView(R.id.tv_userlist)
    TextView tvUserlist;
    @InjectView(R.id.ll_userlist)
    LinearLayout llUserlist;
    @InjectView(R.id.ll_addxiaoshou)
    LinearLayout llAddxiaoshou;
    @InjectView(R.id.ll_xiaoshoulist)
    LinearLayout llXiaoshoulist;
    @InjectView(R.id.wodeyinhangka)
    LinearLayout llWoDeYinHangKa;
    @InjectView(R.id.tv_daiqueding)
    TextView tvDaiQueDing;
    @InjectView(R.id.wodefabu)
    LinearLayout llWoDeFaBu;
    @InjectView(R.id.wodeshoucang)
    LinearLayout llWoDeShouCang;
    @InjectView(R.id.wodeyuyue)
    LinearLayout llWoDeYuYue;

    /**
     * Assigned in onViewCreated before initView and initData run; the network callbacks and the
     * dialogs later use it as their Context.
     */
    private MainActivity activity;
    /**
     * Holds the most recent company-registration prompt built in showRegWindow; it is replaced
     * each time that prompt opens.
     */
    private AlertView mAlterView;
    /**
     * Set only in initView and read by onViewClicked; onResume does not refresh it, so a changed
     * stored role takes effect only when the view is created again.
     */
    private String type;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating with a null parent means the container argument is never used and the layout
        // root's own layout params are dropped.
        View view = View.inflate(getActivity(), R.layout.fragment_wode, null);
        // Must run before onViewCreated calls initView, because initView dereferences the injected
        // fields right away.
        ButterKnife.inject(this, view);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The cast throws ClassCastException if the host activity is not a MainActivity; it comes
        // first because both init methods use activity.
        activity = (MainActivity) getActivity();
        initView();
        initData();

    }

    private void initView() {
        // Role codes handled below: "1" and "0" each get their own branch, and every other value
        // falls to the else branch.
        type = SpUtils.getString(getActivity(), "type");
        if ("1".equals(type)) {
            //检测师
            llWodejiedan.setVisibility(View.VISIBLE);
            llPinggushi.setVisibility(View.VISIBLE);
            llWodeerweima.setVisibility(View.GONE);
            llYaoqingjilu.setVisibility(View.GONE);
            ll_weizhangjilu.setVisibility(View.GONE);
            ll_baoxianjilu.setVisibility(View.GONE);
            ll_adduser.setVisibility(View.GONE);
            llUserlist.setVisibility(View.GONE);
            llAddxiaoshou.setVisibility(View.GONE);
            llXiaoshoulist.setVisibility(View.GONE);

        } else if ("0".equals(type)) {
            //业务员
            llWodejiedan.setVisibility(View.GONE);
            llPinggushi.setVisibility(View.GONE);
            llWodeerweima.setVisibility(View.VISIBLE);
            llYaoqingjilu.setVisibility(View.VISIBLE);
            ll_weizhangjilu.setVisibility(View.GONE);
            ll_baoxianjilu.setVisibility(View.GONE);
            ll_adduser.setVisibility(View.VISIBLE);
            tv_adduser.setText("添加商户");
            tvUserlist.setText("商户列表");
            llUserlist.setVisibility(View.VISIBLE);
            llAddxiaoshou.setVisibility(View.GONE);
            llXiaoshoulist.setVisibility(View.GONE);

        } else {

            ll_weizhangjilu.setVisibility(View.VISIBLE);
            ll_baoxianjilu.setVisibility(View.VISIBLE);

            // These three rows are set visible only in this branch; the other two branches leave
            // them at whatever the layout declares.
            llWoDeFaBu.setVisibility(View.VISIBLE);
            llWoDeShouCang.setVisibility(View.VISIBLE);
            llWoDeYuYue.setVisibility(View.VISIBLE);

            llWodejiedan.setVisibility(View.GONE);
            llPinggushi.setVisibility(View.GONE);
            llWodeerweima.setVisibility(View.GONE);
            llYaoqingjilu.setVisibility(View.GONE);
            tv_adduser.setText("添加员工");
            tvUserlist.setText("员工列表");
            tv_tixian.setText("充值");
            // Both conditions must hold: a non-empty fkCode and level "0". For example, fkCode
            // "A1" with level "1" hides the add and list rows.
            if (!TextUtils.isEmpty(SpUtils.getString(activity, "fkCode")) && "0".equals(SpUtils.getString(activity, "level"))) {
                ll_adduser.setVisibility(View.VISIBLE);
                llUserlist.setVisibility(View.VISIBLE);
            } else {
                ll_adduser.setVisibility(View.GONE);
                llUserlist.setVisibility(View.GONE);
            }
            llAddxiaoshou.setVisibility(View.GONE);
            llXiaoshoulist.setVisibility(View.GONE);
        }
    }

    /**
     * Requests the balance and refreshes the header from stored preferences; it is called from
     * onViewCreated and again from onResume.
     */
    private void initData() {
        try {
            // The request body carries a plain serviceName/method pair, plus a value field holding
            // the Base64 of a JSON object, e.g. id "42" gives {"id":"42","flag":"1"} before
            // encoding.
            String url = "http://www.carapp.example/appHome.do";
            OkHttpUtils
                    .post()
                    .url(url)
                    .addParams("serviceName", "userApp")
                    .addParams("method", "getBalance")
                    .addParams("platform", "Android")
                    .addParams("appFlag", "1")
                    .addParams("deviceIdentify", SpUtils.getString(activity, "imei"))
                    .addParams("userId", SpUtils.getString(activity, "id"))
                    .addParams("value", BASE64Util.getBase64(new JSONObject().put("id", SpUtils.getString(activity, "id")).put("flag", "1").toString()))
                    .build()
                    .execute(new StringCallback() {
                        // A failed request leaves the stored balance as it was, and the user is
                        // not told.
                        @Override
                        public void onError(Call call, Exception e) {
                        }

                        @Override
                        public void onResponse(String response) {
                            // The server answers in Base64, so the text is decoded before any
                            // check; the checks below match substrings anywhere in the decoded
                            // text.
                            String result = BASE64Util.getFromBase64(response);
                            MyUtils.log("moneyDetail", result);
                            if (result.contains("success")) {
                                try {
                                    // The balance is only saved here, with the currency suffix
                                    // appended, e.g. "12.50" is stored as "12.50元"; other screens
                                    // read the "balance" key.
                                    SpUtils.saveString(activity, "balance", new JSONObject(result).optJSONObject("result").optString("balance") + "元");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            } else if (result.contains("off_line")) {
                                // An "off_line" answer means the session is no longer valid;
                                // showTip clears the credentials and blocks the page with its
                                // dialog.
                                showTip();
                            }
                        }
                    });
        } catch (JSONException e) {
            // Only the JSONObject.put calls that build the value field can throw here, and when
            // one does, the request is skipped.
            e.printStackTrace();
        }


        // The profile header is filled only for logged-in users; otherwise just the not-logged-in
        // panel is switched on.
        if (SpUtils.getBoolean(activity, "islogin")) {
            // Memory and disk caching are both turned off, so the avatar is downloaded again on
            // every initData call and a changed headImg shows at once; it is cropped to a circle,
            // with a fallback image if loading fails.
            Glide.with(activity)
                    .load("http://www.carapp.example/" + SpUtils.getString(activity, "headImg"))
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .bitmapTransform(new CropCircleTransformation(getActivity()))
                    .crossFade(1000)
                    .error(R.mipmap.ic_big_image)
                    .into(sdvImage);

            tvName.setText(SpUtils.getString(activity, "name"));

            // This local type hides the field of the same name; both come from the same stored
            // key, but the field was read earlier in initView.
            String level = SpUtils.getString(activity, "level");
            String type = SpUtils.getString(activity, "type");
            Log.e("level", "initData: " + level);
            Log.e("type", "initData: " + type);
            // Any level other than "0" picks the second label of its role. For example, type "1"
            // with level "2" gives the second inspector label.
            if ("0".equals(type)) {
                //业务经理，业务员
                if ("0".equals(level)) {
                    tvLevel.setText(activity.getString(R.string.app_name) + "业务经理");
                } else {
                    tvLevel.setText(activity.getString(R.string.app_name) + "业务员");
                }
            } else if ("1".equals(type)) {
                //检测员：初级，高级检测员
                if ("0".equals(level)) {
                    tvLevel.setText("高级检测师");
                } else {
                    tvLevel.setText("初级检测师");
                }
            } else if ("2".equals(type)) {
                //商户 ：
                //员工，签约商户
                if ("0".equals(level)) {
                    tvLevel.setText("签约商户");
                } else {
                    tvLevel.setText("员工");
                }
            } else {
                // Covers a missing role as well as codes other than "0", "1" and "2".
                tvLevel.setText("未知");
            }
            tvNumber.setText("编号" + SpUtils.getString(activity, "serialNum"));
            llNoLogin.setVisibility(View.GONE);
        } else {
            // When logged out, the name, level and avatar views keep their previous contents; the
            // panel is shown over them.
            llNoLogin.setVisibility(View.VISIBLE);
        }
        // The trailing space is removed again by trim() when the number is dialed from the
        // kefurexian row.
        tv_phone.setText(SpUtils.getString(activity, "kefuphone") + " ");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Because onViewCreated also calls initData, a newly created view runs it twice once the
        // fragment resumes, which sends two balance requests.
        initData();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Nothing shown registers the fragment itself as a click listener; clicks arrive through the
     * two onViewClicked methods.
     */
    @Override
    public void onClick(View v) {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the injected view fields after the view is torn down; the fragment instance
        // itself can outlive its view.
        ButterKnife.reset(this);
    }


    /**
     * btn_login is left out of this list on purpose: it is bound to the no-argument overload
     * below.
     */
    @OnClick({R.id.tv_tixian, R.id.sdv_image, R.id.wodeqianbao, R.id.wodefabu, R.id.wodeshoucang, R.id.wodeyuyue, R.id.wodeyinhangka,
            R.id.ll_yaoqingjilu, R.id.ll_weizhangjilu, R.id.ll_baoxianjilu, R.id.ll_adduser, R.id.ll_userlist,
            R.id.ll_addxiaoshou, R.id.ll_xiaoshoulist, R.id.ll_wodeerweima, R.id.ll_vin, R.id.gengduoshezhi,
            R.id.kefurexian, R.id.tuichu, R.id.tv_weijieshou, R.id.tv_yijieshou, R.id.yijujue, R.id.yiwancheng,
            R.id.ll_wodejiedan, R.id.tv_daiqueding})
    public void onViewClicked(View view) {
        // The login check comes first, so every listed row sends a logged-out user to
        // LoginActivity, whatever the row is.
        if (SpUtils.getBoolean(activity, "islogin")) {
            switch (view.getId()) {
                case R.id.tv_tixian:
                    // Compares the type field read in initView, not a fresh preference value.
                    if ("2".equals(type)) {
                        startActivity(new Intent(getActivity(), RechargeActivity.class));
                    } else {
                        startActivity(new Intent(getActivity(), TiXianTestActivity.class));
                    }
                    break;
                case R.id.sdv_image:
                    startActivity(new Intent(activity, UserCenterActivity.class));
                    break;
                case R.id.wodeqianbao:
                    startActivity(new Intent(getActivity(), MyWalletActivity.class));
                    break;
                case R.id.wodefabu:
                    startActivity(new Intent(activity, MyReleaseActivity.class));
                    break;
                case R.id.wodeshoucang:
                    startActivity(new Intent(activity, MyCollectionActivity.class));
                    break;
                case R.id.wodeyuyue:
                    startActivity(new Intent(activity, MyAppointmentActivity.class));
                    break;
                case R.id.wodeyinhangka:
                    startActivity(new Intent(activity, SelectBankCardActivity.class));
                    break;
                case R.id.ll_yaoqingjilu:
                    startActivity(new Intent(activity, MyInviteRecordActivity.class));
                    break;
                case R.id.ll_weizhangjilu:
                    startActivity(new Intent(activity, PeccancyListActivity.class));
                    break;
                case R.id.ll_baoxianjilu:
                    // Unlike tv_tixian, this case reads the role fresh from preferences rather
                    // than from the type field.
                    if ("2".equals(SpUtils.getString(activity, "type"))) {
                        startActivity(new Intent(activity, InsurancceListHaHaActivity.class));
                    } else {
                        startActivity(new Intent(activity, InsurancceListActivity.class));
                    }
                    break;
                case R.id.ll_adduser:
                    // Role "0" gets the registration choice dialog; every other role goes straight
                    // to AddUserActivity.
                    if ("0".equals(type)) {
                        showRegWindow();
                    } else {
                        startActivity(new Intent(activity, AddUserActivity.class));
                    }
                    break;
                case R.id.ll_userlist:
                    startActivity(new Intent(activity, AddUserListActivity.class));
                    break;
                case R.id.ll_addxiaoshou:
                    startActivity(new Intent(activity, AddXiaoShouActivity.class));
                    break;
                case R.id.ll_xiaoshoulist:
                    startActivity(new Intent(activity, XiaoShouListActivity.class));
                    break;
                case R.id.ll_wodeerweima:
                    startActivity(new Intent(getActivity(), InviteActivity.class));
                    break;
                case R.id.ll_vin:
                    // Request code 22 is the only code onActivityResult acts on.
                    startActivityForResult(new Intent(getActivity(), CaptureActivity.class), 22);
                    break;
                case R.id.gengduoshezhi:
                    startActivity(new Intent(activity, MoreSettingsActivity.class));
                    break;
                case R.id.kefurexian:
                    Intent intent = new Intent();
                    // Strips hyphens and the trailing space added in initData, e.g. "010-1234 "
                    // becomes tel:0101234.
                    Uri uri = Uri.parse("tel:" + tv_phone.getText().toString().trim().replace("-", ""));
                    // ACTION_DIAL only opens the dialer with the number filled in; the user still
                    // places the call.
                    intent.setAction(Intent.ACTION_DIAL);
                    intent.setData(uri);
                    startActivity(intent);
                    break;
                case R.id.tuichu:
                    final android.support.v7.app.AlertDialog.Builder adb = new android.support.v7.app.AlertDialog.Builder(activity);
                    adb.setTitle("确定要退出吗?");
                    // The negative button sends the logout request and the positive one only
                    // dismisses with a toast; the labels were chosen to match that placement.
                    adb.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            try {
                                String url = "http://www.carapp.example/appHome.do";
                                // Uses a 5000 ms connect timeout, so a dead network reaches
                                // onError quickly and shows the network-failure toast.
                                OkHttpUtils
                                        .post()
                                        .url(url)
                                        .addParams("serviceName", "appraiserApp")
                                        .addParams("method", "logOut")
                                        .addParams("platform", "Android")
                                        .addParams("appFlag", "1")
                                        .addParams("deviceIdentify", SpUtils.getString(activity, "imei"))
                                        .addParams("userId", SpUtils.getString(activity, "id"))
                                        .addParams("value", BASE64Util.getBase64(new JSONObject().put("userId", SpUtils.getString(activity, "id")).toString()))
                                        .build()
                                        .connTimeOut(5000)
                                        .execute(new StringCallback() {
                                            @Override
                                            public void onError(Call call, Exception e) {
                                                ToastUtil.showMessage(activity, "联网失败,请检查网络");
                                            }

                                            @Override
                                            public void onResponse(String response) {
                                                String result = BASE64Util.getFromBase64(response);
                                                try {
                                                    // getString throws if resultMsg is absent; the catch
                                                    // then skips both the success and off_line handling,
                                                    // and the login state stays as it was.
                                                    JSONObject jo = new JSONObject(result);
                                                    Toast.makeText(activity, jo.getString("resultMsg"), Toast.LENGTH_SHORT).show();
                                                    if (result.contains("success")) {
                                                        // Clears the saved credentials and the login flag
                                                        // before leaving, so the login gate in onViewClicked
                                                        // sends the user to LoginActivity from then on.
                                                        SpUtils.saveString(activity, "username", null);
                                                        SpUtils.saveString(activity, "id", null);
                                                        SpUtils.saveString(activity, "pwd", null);
                                                        SpUtils.saveBoolean(activity, "islogin", false);
                                                        // Disconnects, logs out and clears conversations on
                                                        // the RongIM instance; the clear callback ignores
                                                        // both outcomes.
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
                                                        // Opens LoginActivity and then finishes the host, so
                                                        // Back does not return to the logged-out profile
                                                        // page.
                                                        activity.startActivity(new Intent(activity, LoginActivity.class));
                                                        activity.finish();
                                                    } else if (result.contains("off_line")) {
                                                        showTip();
                                                    }
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        });
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    adb.setPositiveButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            ToastUtil.showMessage(activity, "您取消了退出登录。");
                        }
                    });
                    adb.show();
                    break;
            }
        } else {
            startActivity(new Intent(activity, LoginActivity.class));
        }
    }

    /**
     * Reads cityId and companyId once, when the dialog opens; every branch below passes those
     * captured values on as extras.
     */
    private void showRegWindow() {
        final String cityId = SpUtils.getString(activity, "cityId");
        final String companyId = SpUtils.getString(activity, "companyId");
        android.support.v7.app.AlertDialog.Builder adb = new android.support.v7.app.AlertDialog.Builder(activity);
        // The dialog is created from the builder and then given the custom layout, so the three
        // text views below act as its buttons.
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
                // Personal registration opens ShopRctActivity with type "1"; the company path uses
                // type "0".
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
                // Dismisses the choice dialog first, then asks whether the company is already
                // registered.
                initAlertView();
            }

            private void initAlertView() {
                // monItemClickListener is a field of this anonymous listener and was set when the
                // listener was built, so it is already non-null by the time this runs.
                mAlterView = new AlertView("企业车行", "是否注册?", null, null, new String[]{"尚未注册", "已经注册"}, activity, AlertView.Style.Alert, monItemClickListener).setCancelable(true);
                mAlterView.show();
            }

            OnItemClickListener monItemClickListener = new OnItemClickListener() {
                @Override
                public void onItemClick(Object o, int position) {
                    // Position 0 goes to new registration and position 1 to the existing-company
                    // flow; any other position does nothing.
                    switch (position) {
                        case 0:
                            dialog.dismiss();
                            startActivity(new Intent(activity, CarRegistActivity.class)
                                    .putExtra("cityId", cityId)
                                    .putExtra("companyId", companyId)
                                    .putExtra("isYaoQin", true));
                            break;
                        case 1:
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
        });
        tv03.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes the dialog; no activity is started.
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Handles btn_login on the logged-out panel; unlike the rows above it skips the login check,
     * since its purpose is to open the login screen.
     */
    @OnClick(R.id.btn_login)
    public void onViewClicked() {
        startActivity(new Intent(activity, LoginActivity.class));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that were cancelled, or that came back without data, are ignored before any
        // request code is checked.
        if (resultCode == Activity.RESULT_OK && data != null) {
            if (requestCode == 22) {
                String content = data.getExtras().getString("result");
                Log.e("content", "onActivityResult: " + content);
                // Only scans whose text contains this path are handled; any other scanned content
                // is dropped without feedback.
                if (content.contains("inviteRegister/toDownLoadPage.do")) {
                    try {
                        //取链接最后一个参数的值，其内容为订单 JSON
                        String[] arr = content.split("\\?")[content.split("\\?").length - 1].split("=");
                        content = arr[arr.length - 1];
                        JSONObject jo = new JSONObject(content);
                        String flag = jo.optString("flag");
                        String orderId = jo.optString("id");
                        Log.e("content", "orderId: " + orderId);
                        Log.e("content", "flag: " + flag);
                        jump2Detil(flag, orderId);
                    } catch (Exception e) {
                    }

                }
            }
        }
    }


    /**
     * 跳转到订单详情界面
     *
     * @param flag
     * @param id
     */
    private void jump2Detil(String flag, String id) {
        // Passes only id, under the extra name "orderId", to VINDetileActivity.
        startActivity(new Intent(activity, VINDetileActivity.class).putExtra("orderId", id));
    }

    /**
     * Clears the stored credentials first, so the user is logged out locally even before touching
     * the dialog; it is public and is called from both response callbacks.
     */
    public void showTip() {
        SpUtils.saveString(activity, "username", null);
        SpUtils.saveString(activity, "id", null);
        SpUtils.saveString(activity, "pwd", null);
        SpUtils.saveBoolean(activity, "islogin", false);//退出登录后改变保存的字段值及登录状态
        android.app.AlertDialog.Builder dialogBuilder = new android.app.AlertDialog.Builder(activity);
        dialogBuilder.setTitle("下线通知");
        dialogBuilder.setMessage("您的账户在另一个设备登录,如非本人操作，则密码可能已泄露，为了您的账号安全，请尽快修改密码");
        // Not cancelable, so the only way out is the re-login button.
        dialogBuilder.setCancelable(false);
        dialogBuilder.setPositiveButton("重新登录", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                // Finishes every tracked activity, then starts LoginActivity with
                // FLAG_ACTIVITY_NEW_TASK so it can open as the old stack goes away.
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
                // Wipes all shared preferences, not just the four keys cleared above, so stored
                // role, balance and phone are lost as well.
                DataCleanManager.cleanSharedPreference(activity);
                Intent intent = new Intent(activity, LoginActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                getActivity().finish();
            }
        });
        android.app.AlertDialog alertDialog = dialogBuilder.create();
        // Sets the window type explicitly to an ordinary application window before show.
        alertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
        alertDialog.show();
    }
}
