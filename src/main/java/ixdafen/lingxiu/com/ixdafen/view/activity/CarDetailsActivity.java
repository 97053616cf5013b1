/*
 * Shows one used-car listing, chosen by the "id" Intent extra, and, once that listing is in a
 * trade, a step timeline with the actions each party may take. initdata posts Base64-encoded JSON,
 * decodes the reply into bean, and sets the views and action bars for the listing state. At state
 * 3 it may open the contract dialog or call getFlowState. getFlowState copies the trade flow into
 * shared fields such as state2, str and the evidence paths, then redraws MyRecAdapter, whose
 * buttons call verifyState, the upload chain or showCarReport. Child screens report back through
 * onActivityResult by request code.
 */
package ixdafen.lingxiu.com.ixdafen.view.activity;
import android.app.ActivityOptions;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.alibaba.fastjson.JSON;
import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.bumptech.glide.Glide;
import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.google.gson.Gson;
import com.mob.MobSDK;
import com.orhanobut.logger.Logger;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import ixdafen.lingxiu.com.ixdafen.R;
import ixdafen.lingxiu.com.ixdafen.bean.CarDetailsBean;
import ixdafen.lingxiu.com.ixdafen.bean.CarTradeBean;
import ixdafen.lingxiu.com.ixdafen.bean.FailReasonBean;
import ixdafen.lingxiu.com.ixdafen.bean.QueryVINResultBean;
import ixdafen.lingxiu.com.ixdafen.bean.UserBean;
import ixdafen.lingxiu.com.ixdafen.bean.YuEBean;
import ixdafen.lingxiu.com.ixdafen.utils.BASE64Util;
import ixdafen.lingxiu.com.ixdafen.utils.DataCleanManager;
import ixdafen.lingxiu.com.ixdafen.utils.MyCallBack;
import ixdafen.lingxiu.com.ixdafen.utils.MyOkHttps;
import ixdafen.lingxiu.com.ixdafen.utils.ScreenUtils;
import ixdafen.lingxiu.com.ixdafen.utils.SpUtils;
import ixdafen.lingxiu.com.ixdafen.utils.TimeCountUtils;
import ixdafen.lingxiu.com.ixdafen.utils.ToastUtil;
import ixdafen.lingxiu.com.ixdafen.view.ActivityCollector;
import ixdafen.lingxiu.com.ixdafen.view.BaseActivity;

import me.iwf.photopicker.utils.PhotoPickerIntent;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * 车源详情的Activity界面
 */
public class CarDetailsActivity extends BaseActivity {
    @InjectView(R.id.iv_back)
    ImageView ivBack;//返回
    /**
     * Its click runs share(), which reads bean without a check, so it needs a listing that has
     * already loaded.
     */
    @InjectView(R.id.tv_right)
    TextView tvRight;//右侧 分享
    @InjectView(R.id.tv_title)
    TextView tvTitle;//标题
    /**
     * initView resizes it to the full screen width and 60% of the screen height. initSlider
     * removes and rebuilds its pages after every listing response.
     */
    @InjectView(R.id.vp_main)
    SliderLayout sliderLayout;//轮播
    @InjectView(R.id.tv_yikoujia)
    TextView tvYiKouJia;//一口价
    @InjectView(R.id.tv_zhidaojia)
    TextView tvZhiDaoJia;//指导价
    /**
     * In listing states 3 and 4, when the viewer created the listing, initdata overwrites its text
     * with the label "买家姓名" above the buyer details.
     */
    @InjectView(R.id.tv_name)
    TextView tvName;//车名称
    /**
     * Insurance expiry. initdata shows the first ten characters of the server value, or "暂无" when
     * the value is null.
     */
    @InjectView(R.id.tv_time)
    TextView tvTime;
    /**
     * Mileage with the suffix "万公里", so a value of 3.5 shows as "3.5万公里". A null value shows "暂无".
     */
    @InjectView(R.id.tv_mileage)
    TextView tvMileage;//表显里程
    @InjectView(R.id.tv_jibie)
    TextView tvJiBie;//车辆级别
    @InjectView(R.id.tv_pailiang)
    TextView tvPaiLiang;//车排量
    /**
     * Transfer count with the suffix "次", so 2 shows as "2次". A null value shows "暂无".
     */
    @InjectView(R.id.tv_guohu)
    TextView tvGuoHu;//过户次数
    @InjectView(R.id.tv_chuchang)
    TextView tvChuChang;//车辆出场
    @InjectView(R.id.tv_location)
    TextView tvLocation;//车辆所在位置
    @InjectView(R.id.tv_isshangpai)
    TextView tvIsShangPai;//是否上牌
    @InjectView(R.id.tv_shangpai)
    TextView tvShangPai;//上牌时间
    /**
     * Key count with the suffix "把", so 2 shows as "2把". A null value shows "暂无".
     */
    @InjectView(R.id.tv_yaoshi)
    TextView tvYaoShi;//钥匙
    @InjectView(R.id.tv_jiaona)
    TextView tvJiaoNa;//交纳税费
    @InjectView(R.id.tv_brand)
    TextView tvBrand;//品牌
    @InjectView(R.id.tv_color)
    TextView tvColor;//颜色
    @InjectView(R.id.tv_peizhi)
    TextView tvPeiZhi;//配置
    /**
     * This icon and tvCollect send the same collection request. Their image and label follow
     * isCollect after each reload, not the reply of that request.
     */
    @InjectView(R.id.iv_collect)
    ImageView ivCollect;//收藏按钮
    @InjectView(R.id.tv_collect)
    TextView tvCollect;//已收藏
    /**
     * Opens the inspection report picture. initdata changes its visibility only when isJianCe is
     * "0" and the listing state is 3 to 6, and shows it then only if a report picture exists.
     */
    @InjectView(R.id.tv_see)
    TextView tvSee;
    @InjectView(R.id.iv_tel)
    ImageView ivTel;//联系卖家按钮
    /**
     * initdata makes it visible in states 3 and 4. For the listing creator it also sets its text
     * to the label "买家电话".
     */
    @InjectView(R.id.tv_tel)
    TextView tvTel;//电话
    /**
     * Counterpart contact block. States 3 and 4 show it to the listing creator or the buyer and
     * hide it from anyone else.
     */
    @InjectView(R.id.ll_meesage)
    LinearLayout llMessage;
    @InjectView(R.id.tv_message)
    TextView tvMessage;
    /**
     * Hidden from the listing creator in states 3 and 4, who sees buyer details instead. The buyer
     * sees the car name here, and the car address in the next row.
     */
    @InjectView(R.id.ll_chehangname)
    LinearLayout llCheHangName;
    @InjectView(R.id.tv_chehangname)
    TextView tvCheHangName;//车行名字
    @InjectView(R.id.ll_chehangadress)
    LinearLayout llCheHangAdress;
    @InjectView(R.id.tv_chehangadress)
    TextView tvCheHangAdress;//车行定位
    @InjectView(R.id.ll_baozhengjin)
    LinearLayout llBaoZhengJin;//保证金
    /**
     * VIN query entry. initdata makes it INVISIBLE, keeping its space, when the listing has no
     * VIN, and visible otherwise.
     */
    @InjectView(R.id.tv_chaxun)
    TextView tvChaXun;
    /**
     * Take-down button. It is disabled while the outOfStock request runs and enabled again on each
     * response and error path of that request.
     */
    @InjectView(R.id.tv_xiajia)
    TextView tvXiaJia;
    /**
     * Shown only at listing state 1, to users other than the listing creator. Its tv_kanche starts
     * the deposit order through kanCheData.
     */
    @InjectView(R.id.ll_kanche)
    LinearLayout llKanChe;
    @InjectView(R.id.tv_kanche)
    TextView tvKanChe;
    @InjectView(R.id.tv_paifang)
    TextView tvPaiFang;
    /**
     * Shown only at listing state 1, to the listing creator.
     */
    @InjectView(R.id.ll_xiajia)
    LinearLayout llXiaJia;
    /**
     * Trade success/fail bar. It is shown only at listing state 3 when the listing type is "0".
     */
    @InjectView(R.id.ll_jiaoyi)
    LinearLayout llJiaoYi;
    @InjectView(R.id.tv_success)
    TextView tvSuccess;
    @InjectView(R.id.tv_fail)
    TextView tvFail;
    /**
     * Text for the listing state. A state outside "0" to "8" leaves it unchanged.
     */
    @InjectView(R.id.tv_state)
    TextView tvState;
    /**
     * Timeline of trade steps. initView binds it to MyRecAdapter with a vertical layout.
     */
    @InjectView(R.id.rec_order_flow)
    RecyclerView rec_flow;
    /**
     * Container of the timeline. getFlowState makes it visible before fetching and hides it when
     * the flow state is "19".
     */
    @InjectView(R.id.ll_flow)
    LinearLayout ll_flow;

    /**
     * Counterpart name: the buyer's for the listing creator, the appraiser's for the buyer.
     */
    @InjectView(R.id.tv_maijianame)
    TextView tvMaiJiaName;
    /**
     * Counterpart phone, chosen the same way as the name above.
     */
    @InjectView(R.id.maijiatel)
    TextView tvMaiJiaTel;
    /**
     * Opens the contract read-only through showCarReport(0), which calls showDialog("1").
     */
    @InjectView(R.id.tv_query_order)
    TextView tv_query_order;
    private ArrayList<Integer> imageUrls;
    /**
     * Picture entries of the listing. They are cleared and refilled on each successful initdata,
     * and initSlider turns them into slider pages.
     */
    private List<CarDetailsBean.ResultBean.PicListBean> list;
    /**
     * The listing from the last successful initdata, null before that. Click handlers, uploads and
     * verifyState read it without a check. getFlowState calls initdata instead when it is null.
     */
    private CarDetailsBean.ResultBean bean;
    /**
     * Must be non-null before binding any row at state 1 with a chosen franchisee, or at any state
     * of 2 or higher, because its getters are called without a check.
     */
    private CarTradeBean.ResultBean ct_rb;
    /**
     * Parsed reply of the VIN query order. The fee dialog and both balance-payment paths read the
     * order id and amount from it.
     */
    private QueryVINResultBean qvbean;

    /**
     * Listing id from the "id" extra. Nearly every request sends it as carResourceId, and the
     * share link carries it too.
     */
    private String id;
    private String type;
    /**
     * Phone number chosen at the moment iv_tel is tapped.
     */
    private String tel;
    /**
     * Share title and text, rebuilt on each share() call from brand and series.
     */
    private String title;
    private String content;
    /**
     * Role of the viewer in the trade. getFlowState sets "0" when the user id equals the flow's
     * seller id and "1" otherwise. initdata at state 3, when a contract exists, sets "0" for the
     * listing creator and "1" for the buyer. The timeline treats "1" as the buyer and "0" as the
     * seller, and the contract dialog passes it on as "type".
     */
    private String str;
    /**
     * Listing state string from bean. initdata branches on "0" to "8", and tv_jiaona checks for
     * "8" to choose a renewal order.
     */
    private String state;
    /**
     * Read once from the saved "type" preference in initView. A value of "3" makes MyRecAdapter
     * draw a view-only timeline whose only actions are franchisee confirm buttons.
     */
    private String identity_type;
    /**
     * Contract id of the listing. showDialog uses it to load the contract page and passes it to
     * the signing screen.
     */
    private String contractId;
    //上传后服务器返回的图片地址
    private String vinPic;
    /**
     * Collection flag at the first successful load. initdata sets it only while it is null, so
     * later reloads keep it. Back navigation reports "isChange" when isCollect no longer equals
     * it.
     */
    private String firstCollect;
    /**
     * Inspection flag. initdata copies it from the listing, showKanCheDialog sets "0" or "1" from
     * the user's answer, and kanCheData sends it unless isShowJianCe is "1".
     */
    private String isJianCe;
    private String isJianChe;
    /**
     * Decides what tv_kanche does. Empty does nothing, "0" asks about inspection first through
     * showKanCheDialog, and any other value goes straight to kanCheData.
     */
    private String isShowJianCe;
    /**
     * Stored payment proof path from the trade flow. When non-empty, row 7 shows a view button
     * that opens it through showCarReport(2) instead of the upload controls.
     */
    private String billEvidencePath;
    /**
     * Local path of the picked image waiting to be sent. Request code 4 fills it, the rows at
     * steps 7, 9 and 12 preview it, and upDataBuyerBuyProof compresses it and clears it after a
     * successful upload.
     */
    private String buyer_buy_proof;
    /**
     * Cache directory created for the current upload. Luban writes into it, and the success path
     * deletes the files inside.
     */
    private File buyer_buy_proof_file;
    /**
     * Consignment image picked with request code 5 and not yet sent. upDataBuyerBuyProof clears it
     * once that image is accepted at step 14.
     */
    private String seller_congin;
    /**
     * Procedure image picked with request code 6 and not yet sent. When both images are picked,
     * this one is uploaded first.
     */
    private String seller_shouxu;
    /**
     * Set to "1" once the matching image has been accepted while state2 is 14. The state-14
     * pairing checks read these marks.
     */
    private String getSellerCongin;
    /**
     * Per the state-14 comments, "1" means that seller proof was uploaded successfully and "0"
     * means it was not. Only these two strings are tested.
     */
    private String getSellerShouXun;
    /**
     * Stored proof paths. A non-empty value switches the matching row from an upload action to a
     * "view" button.
     */
    private String consignEvidence;
    private String postEvidence;
    private String procedureEvidence;
    private String finalPaymentEvidence;
    private android.webkit.WebView webView;
    /**
     * Receives the ShareSDK callbacks for every share() call. It is created in onCreate.
     */
    private MyPlatformActionListener mPlatformActionListener;
    /**
     * Timeline adapter created in initView. getFlowState redraws all of it, and picker results
     * redraw only the row at state2.
     */
    private MyRecAdapter myRecAdapter;
    /**
     * Adapter of the fail-reason dialog now open. Its row listeners call notifyDataSetChanged
     * through this field, so it must be assigned before the list is shown.
     */
    private MyFailAdapter failAdapter;
    /**
     * The AlertView shown last. Every item listener dismisses whatever this field holds, so each
     * new dialog replaces the reference. payMoney's fee dialog uses it too.
     */
    private AlertView mAlterView;
    private AlertView mAlterView1;

    /**
     * Contract dialog built by showDialog. onActivityResult dismisses it for request code 0, which
     * only that dialog's agree button starts.
     */
    private AlertDialog alertDialog;
    //是否已收藏
    private String isCollect;
    /**
     * Reason sent by upDataFailReason. It is the checked preset reason, or the typed text when the
     * last row, "其他", is checked.
     */
    private String failReason;
    /**
     * The values 4, 5 and 6 match the picker request codes that onActivityResult handles for the
     * buyer proof, consignment and procedure images.
     */
    private static final int BUYER_BUY_PROOF = 4;
    private static final int SELLER_CONSIGN = 5;
    private static final int SELLER_SHOUXU = 6;
    /**
     * Matches request code 0, used for the contract signing screen.
     */
    public static final int Agreement = 0;
    /**
     * Matches request code 3, used for the franchisee picker.
     */
    private final int choose_jms = 3;
    /**
     * Position of the one checked fail reason, or -1 when none is checked. getView reads it on
     * every redraw, so checking one row unchecks the previously checked row.
     */
    private int failProtion = -1;

    /**
     * Confirms the free VIN query offered by initAlertView with flag 3. Position 1 calls
     * payMoney(1), which creates the query order and pays it from the balance at once, without the
     * fee dialog.
     */
    OnItemClickListener monItemClickListener3 = new OnItemClickListener() {
        @Override
        public void onItemClick(Object o, int position) {
            switch (position) {
                case 0:
                    mAlterView.dismiss();
                    break;
                case 1:
                    mAlterView.dismiss();
                    payMoney(1);
                    break;
                default:
                    break;
            }
        }
    };
    //系统API级别是否不低于21
    private boolean isgt21 = false;
    /**
     * buyer_jms and seller_jms are true once that side has picked a franchisee, per the state-1
     * branch. isBuyer_Alliance and isSeller_Alliance gate the confirm buttons for identity "3".
     */
    private boolean isBuyer_Alliance = false;
    private boolean isSeller_Alliance = false;
    private boolean buyer_jms = false;
    private boolean seller_jms = false;
    /**
     * Index of the current trade step. It is compared against row positions, and verifyState is
     * sent state2 + 1 to advance or state2 - 1 to go back, as a string.
     */
    private int state2 = 0;
    /**
     * Step labels the timeline shows, filled once from str_Flow by initListFlow. MyRecAdapter
     * holds this same list object, so clearing it in onDestroy also empties the adapter.
     */
    private List<String> list_Flow = new ArrayList<>();
    //交易流程各步骤名称
    private String[] str_Flow = new String[]{"\u9009\u62e9\u52a0\u76df\u5546",
            "\u7b49\u5f85\u53e6\u4e00\u65b9\u9009\u62e9\u52a0\u76df\u5546", "\u6307\u6d3e\u8d1f\u8d23\u4eba",
            "\u7b49\u5f85\u53e6\u4e00\u65b9\u6307\u6d3e\u8d1f\u8d23\u4eba", "\u8f66\u8f86\u68c0\u6d4b",
            "\u7b49\u5f85\u4e70\u65b9\u786e\u8ba4", "\u7b49\u5f85\u5356\u65b9\u786e\u8ba4",
            "\u4e70\u5bb6\u652f\u4ed8\u5b9a\u91d1", "\u5356\u5bb6\u786e\u5b9a", "\u90ae\u5bc4\u8bc1\u4ef6",
            "\u5356\u5bb6\u8d1f\u8d23\u4eba\u786e\u8ba4", "\u5f85\u529e\u624b\u7eed", "\u652f\u4ed8\u5c3e\u6b3e",
            "\u5356\u5bb6\u786e\u8ba4",
            "\u7b49\u5f85\u4e0a\u4f20\u624b\u7eed\u5bc4\u56de\u548c\u6258\u8fd0\u51ed\u8bc1",
            "\u7b49\u5f85\u4e70\u65b9\u786e\u8ba4(\u624b\u7eed\u5bc4\u56de)",
            "\u7b49\u5f85\u4e70\u65b9\u8d1f\u8d23\u4eba\u786e\u8ba4(\u6258\u8fd0)", "\u5f85\u7b7e\u6536",
            "\u5df2\u7b7e\u6536(\u4ea4\u6613\u6210\u529f)"};
    /**
     * Viewer side at listing state 3: "0" for the listing creator, "1" for the buyer. Otherwise it
     * is unchanged, and null at start. It is sent as "type" when fetching fail reasons and as
     * "failside" when freezing the car.
     */
    private String isWho = null;

    /**
     * Listener for initAlertView flag 2. Position 1 opens the fail-reason dialog, which first
     * fetches the reasons from the server.
     */
    OnItemClickListener monItemClickListener2 = new OnItemClickListener() {
        @Override
        public void onItemClick(Object o, int position) {
            switch (position) {
                case 0:
                    mAlterView.dismiss();
                    break;
                case 1:
                    mAlterView.dismiss();
                    fail();
                    break;
                default:
                    break;
            }
        }

        private void fail() {
            showFailDialog();
        }
    };
    /**
     * Trade type chosen in showChooseDialog: "0" for tv_danbao, "1" for tv_weituo, null after
     * cancel. kanCheData opens the chooser while this is empty and creates the order only once it
     * is set.
     */
    private String chooseType = null;

    /**
     * Listener for initAlertView flag 0, the take-down prompt. Position 0 is "取消" and position 1
     * is "确定", matching the button order in initAlertView.
     */
    OnItemClickListener monItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(Object o, int position) {
            switch (position) {
                case 0:
                    mAlterView.dismiss();
                    break;
                case 1:
                    mAlterView.dismiss();
                    xiajia();
                    break;
                default:
                    break;
            }
        }

        //下架
        private void xiajia() {
            // Disabled first so a second tap can't send another take-down while this one runs. The
            // error, response and exception paths each enable it again.
            tvXiaJia.setEnabled(false);
            try {
                // Sends method outOfStock with the listing id, Base64-encoded inside the "value"
                // parameter as every request here does. The device id and user id come from the
                // saved "imei" and "id" preferences.
                OkHttpUtils.post().url("http://api.vehicle-trade.example/appHome.do")
                        .addParams("serviceName", "carResourceApp")
                        .addParams("method", "outOfStock")
                        .addParams("platform", "Android")
                        .addParams("appFlag", "1")
                        .addParams("deviceIdentify", SpUtils.getString(activity, "imei"))
                        .addParams("userId", SpUtils.getString(activity, "id"))
                        .addParams("value", BASE64Util.getBase64(new JSONObject().put("carResourceId", id).toString()))
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e) {
                                tvXiaJia.setEnabled(true);
                                e.printStackTrace();
                            }

                            @Override
                            public void onResponse(String response) {
                                // The reply body is Base64 too, so it is decoded before parsing. A
                                // body that is not JSON throws JSONException, which is caught
                                // below.
                                String fromBase64 = BASE64Util.getFromBase64(response);
                                try {
                                    JSONObject jo = new JSONObject(fromBase64);
                                    ToastUtil.showMessage(activity, jo.getString("resultMsg"));
                                    // Success and forced logout are told apart by searching the
                                    // decoded text for "success" or "off_line", not by reading a
                                    // result field. On success the whole listing is reloaded, so
                                    // the action bars follow the new state.
                                    if (fromBase64.contains("success")) {
                                        initdata();
                                    } else if (fromBase64.contains("off_line")) {
                                        showTip();
                                    }
                                    tvXiaJia.setEnabled(true);
                                } catch (JSONException e) {
                                    tvXiaJia.setEnabled(true);
                                    e.printStackTrace();
                                }
                            }

                        });

            } catch (Exception e) {
                tvXiaJia.setEnabled(true);
                e.printStackTrace();
            }
        }
    };

    /**
     * Listener for initAlertView flag 1, the trade-success prompt. Position 1 runs success().
     */
    OnItemClickListener monItemClickListener1 = new OnItemClickListener() {
        @Override
        public void onItemClick(Object o, int position) {
            switch (position) {
                case 0:
                    mAlterView.dismiss();
                    break;
                case 1:
                    mAlterView.dismiss();
                    success();
                    break;
                default:
                    break;
            }
        }

        //交易成功
        private void success() {
            // Sends method tradeSuccess with the current user as appraiserId. On success initdata
            // reloads the listing and its state label.
            tvSuccess.setEnabled(false);
            try {
                OkHttpUtils.post().url("http://api.vehicle-trade.example/appHome.do")
                        .addParams("serviceName", "carResourceApp")
                        .addParams("method", "tradeSuccess")
                        .addParams("platform", "Android")
                        .addParams("appFlag", "1")
                        .addParams("deviceIdentify", SpUtils.getString(activity, "imei"))
                        .addParams("userId", SpUtils.getString(activity, "id"))
                        .addParams("value", BASE64Util.getBase64(new JSONObject().put("appraiserId", SpUtils.getString(activity, "id")).put("carResourceId", id).toString()))
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e) {
                                tvSuccess.setEnabled(true);
                                e.printStackTrace();
                            }

                            @Override
                            public void onResponse(String response) {
                                String fromBase64 = BASE64Util.getFromBase64(response);
                                try {
                                    JSONObject jo = new JSONObject(fromBase64);
                                    ToastUtil.showMessage(activity, jo.getString("resultMsg"));
                                    if (fromBase64.contains("success")) {
                                        initdata();
                                    } else if (fromBase64.contains("off_line")) {
                                        showTip();
                                    }
                                    tvSuccess.setEnabled(true);
                                } catch (JSONException e) {
                                    tvSuccess.setEnabled(true);
                                    e.printStackTrace();
                                }
                            }

                        });

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Closes the trade from row 17 with method wtTradeSuccess. A successful reply reloads the
     * trade flow through getFlowState, posted to the UI thread, rather than reloading the listing.
     */
    private void Dealsuccess() {
        try {
            OkHttpUtils.post().url("http://api.vehicle-trade.example/appHome.do")
                    .addParams("serviceName", "carResourceApp")
                    .addParams("method", "wtTradeSuccess")
                    .addParams("platform", "Android")
                    .addParams("appFlag", "1")
                    .addParams("deviceIdentify", SpUtils.getString(activity, "imei"))
                    .addParams("userId", SpUtils.getString(activity, "id"))
                    .addParams("value", BASE64Util.getBase64(new JSONObject().put("appraiserId", SpUtils.getString(activity, "id")).put("carResourceId", id).toString()))
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            e.printStackTrace();
                        }

                        @Override
                        public void onResponse(String response) {
                            String fromBase64 = BASE64Util.getFromBase64(response);
                            try {
                                JSONObject jo = new JSONObject(fromBase64);
                                ToastUtil.showMessage(activity, jo.getString("resultMsg"));
                                if (fromBase64.contains("success")) {
                                    // getFlowState touches views and the adapter, so it is posted
                                    // to the UI thread.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            getFlowState();
                                        }
                                    });
                                } else if (fromBase64.contains("off_line")) {
                                    showTip();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                    });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The layout, view injection and the "id" and "type" extras are all set up before
     * super.onCreate, so they are in place whatever the base class runs from it.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.act_car_message);
        ButterKnife.inject(this);
        imageUrls = new ArrayList<>();
        id = getIntent().getStringExtra("id");
        type = getIntent().getStringExtra("type");
        mPlatformActionListener = new MyPlatformActionListener();
        list = new ArrayList<>();
        super.onCreate(savedInstanceState);
    }

    /**
     * Sets up the views that do not depend on data: the title, the slider size and indicator, and
     * the timeline adapter over list_Flow.
     */
    @Override
    protected void initView() {
        identity_type = SpUtils.getString(activity, "type");
        tvTitle.setText("\u8f66\u6e90\u8be6\u60c5");
        // On a screen 1920 px tall, the slider height is (int)(1920 * 0.6) = 1152 px. The width is
        // the full screen width.
        ViewGroup.LayoutParams params = sliderLayout.getLayoutParams();
        params.width = ScreenUtils.getScreenWidth(activity);
        params.height = (int) (ScreenUtils.getScreenHeight(activity) * 0.6);
        sliderLayout.setLayoutParams(params);
        sliderLayout.setPresetTransformer(SliderLayout.Transformer.Default);
        PagerIndicator mIndicator = sliderLayout.getPagerIndicator();
        // The selected and unselected indicator dots use two mipmap images, each 8 dp square,
        // placed at the centre bottom.
        mIndicator.setIndicatorStyleResource(R.mipmap.ic_home_selected, R.mipmap.ic_home_normal);
        mIndicator.setDefaultIndicatorSize(8.0F, 8.0F, PagerIndicator.Unit.DP);
        sliderLayout.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        sliderLayout.setCustomAnimation(new DescriptionAnimation());
        imageUrls.add(Integer.valueOf(R.mipmap.banner));
        initListFlow();
        myRecAdapter = new MyRecAdapter(list_Flow);
        // Orientation 1 is vertical. Nested scrolling is turned off two lines down so the timeline
        // scrolls with the surrounding page instead of on its own.
        rec_flow.setLayoutManager(new LinearLayoutManager(activity, 1, false));
        rec_flow.setHasFixedSize(true);
        rec_flow.setNestedScrollingEnabled(false);
        rec_flow.setAdapter(myRecAdapter);
        // Lollipop is API 21, the first level with ActivityOptions.makeSceneTransitionAnimation.
        // showCarReport uses it only when this flag is true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            isgt21 = true;
        } else {
            isgt21 = false;
        }
    }

    /**
     * Appends rather than replaces, so it must run only once. A second call would show each step
     * twice.
     */
    private void initListFlow() {
        list_Flow.addAll(Arrays.asList(str_Flow));
    }

    /**
     * Loads the listing and redraws everything from it. It runs on start and again after
     * collecting, taking down, paying, signing and freezing.
     */
    @Override
    protected void initdata() {
        // The loading dialog is closed on error, on response, and on an exception while building
        // the request.
        dialog.show();
        try {
            // Method getCarResourceById with the listing id and the current user as appraiserId.
            // The reply includes per-user data such as isCollect.
            OkHttpUtils.post()
                    .url("http://www.usedcars.example/appHome.do")
                    .addParams("serviceName", "carResourceApp")
                    .addParams("method", "getCarResourceById")
                    .addParams("platform", "Android")
                    .addParams("appFlag", "1")
                    .addParams("deviceIdentify", SpUtils.getString(activity, "imei"))
                    .addParams("userId", SpUtils.getString(activity, "id"))
                    .addParams("value", BASE64Util.getBase64(new JSONObject()
                            .put("id", id)
                            .put("appraiserId", SpUtils.getString(activity, "id"))
                            .toString()))
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            dialog.close();
                            e.printStackTrace();
                        }

                        @Override
                        public void onResponse(String response) {
                            dialog.close();
                            // The reply is decoded before parsing, and Logger.json logs the
                            // decoded JSON.
                            response = BASE64Util.getFromBase64(response);
                            Logger.json(response);
                            // The view update runs only when the decoded text contains "success".
                            // Otherwise the old views stay, and only the off_line case reacts.
                            if (response.contains("success")) {
                                CarDetailsBean beans = new Gson().fromJson(response, CarDetailsBean.class);
                                bean = beans.getResult();
                                // INVISIBLE keeps the VIN query link's space in the layout, so the
                                // rows around it don't move when the listing has no VIN.
                                if (TextUtils.isEmpty(bean.getVin())) {
                                    tvChaXun.setVisibility(View.INVISIBLE);
                                } else {
                                    tvChaXun.setVisibility(View.VISIBLE);
                                }
                                contractId = bean.getContractId();

                                //品牌的逻辑判断
                                if (!TextUtils.isEmpty(bean.getBrand()) && !TextUtils.isEmpty(bean.getSeries()) && !TextUtils.isEmpty(bean.getModels())) {
                                    tvBrand.setText(bean.getBrand() + "-" + bean.getSeries() + "-" + bean.getModels());
                                } else if (!TextUtils.isEmpty(bean.getBrand()) && !TextUtils.isEmpty(bean.getSeries()) && TextUtils.isEmpty(bean.getModels())) {
                                    tvBrand.setText(bean.getBrand() + "-" + bean.getSeries());
                                } else if (!TextUtils.isEmpty(bean.getBrand()) && TextUtils.isEmpty(bean.getSeries()) && TextUtils.isEmpty(bean.getModels())) {
                                    tvBrand.setText(bean.getBrand());
                                } else {
                                    tvBrand.setText("暂无");
                                }
                                //添加图片
                                if (list.size() != 0) {
                                    list.clear();
                                }
                                list.addAll(bean.getPicList());
                                isCollect = bean.getIsCollect();
                                // Only the first successful load sets firstCollect, so it keeps
                                // the flag from when the screen opened for the comparison on back.
                                if (firstCollect == null) {
                                    firstCollect = isCollect;
                                }
                                isJianCe = bean.getIsJianCe();
                                //收藏的逻辑判断
                                if ("0".equals(isCollect)) {
                                    tvCollect.setText("已收藏");
                                    int resouce = R.mipmap.collect02;
                                    Glide.with(activity).load(resouce).into(ivCollect);
                                } else {
                                    tvCollect.setText("未收藏");
                                    int resouce = R.mipmap.collect01;
                                    Glide.with(activity).load(resouce).into(ivCollect);
                                }
                                //一口价和指导价的逻辑判断
                                if (bean.getPrice() == null) {
                                    tvYiKouJia.setText("暂无");
                                } else {
                                    tvYiKouJia.setText(bean.getPrice() + "万元");
                                }
                                if (bean.getXczdPrice() == null) {
                                    tvZhiDaoJia.setText("暂无");
                                } else {
                                    tvZhiDaoJia.setText(bean.getXczdPrice() + "万元");
                                }
                                //级别的逻辑判断
                                if (bean.getCarLevel() == null) {
                                    tvJiBie.setText("暂无");
                                } else {
                                    tvJiBie.setText(bean.getCarLevel());
                                }
                                //上牌时间
                                if (TextUtils.isEmpty(bean.getLicenseTime())) {
                                    tvShangPai.setText("暂无");
                                } else {
                                    tvShangPai.setText(bean.getLicenseTime().substring(0, 10));
                                }
                                //出厂时间
                                if (TextUtils.isEmpty(bean.getChuChangTime())) {
                                    tvChuChang.setText("暂无");
                                } else {
                                    tvChuChang.setText(bean.getChuChangTime().substring(0, 10));
                                }
                                //行驶里程
                                if (bean.getMileage() == null) {
                                    tvMileage.setText("暂无");
                                } else {
                                    tvMileage.setText(bean.getMileage() + "万公里");
                                }
                                //车况
                                if (TextUtils.isEmpty(bean.getCarCondition())) {
                                    tvMessage.setText("暂无");
                                } else {
                                    tvMessage.setText(bean.getCarCondition());
                                }
                                //颜色
                                if (TextUtils.isEmpty(bean.getColor())) {
                                    tvColor.setText("暂无");
                                } else {
                                    tvColor.setText(bean.getColor());
                                }
                                //配置
                                if (TextUtils.isEmpty(bean.getConfigure())) {
                                    tvPeiZhi.setText("暂无");
                                } else {
                                    tvPeiZhi.setText(bean.getConfigure());
                                }
                                //排量
                                if (TextUtils.isEmpty(bean.getDisplacement())) {
                                    tvPaiLiang.setText("暂无");
                                } else {
                                    tvPaiLiang.setText(bean.getDisplacement());
                                }
                                //排放
                                if (TextUtils.isEmpty(bean.getEmissionStandard())) {
                                    tvPaiFang.setText("暂无");
                                } else {
                                    tvPaiFang.setText(bean.getEmissionStandard());
                                }
                                //所在地
                                if (TextUtils.isEmpty(bean.getProvince()) && TextUtils.isEmpty(bean.getCity())) {
                                    tvLocation.setText("暂无");
                                } else {
                                    tvLocation.setText(bean.getProvince() + bean.getCity());
                                }
                                //保险到期时间
                                if (bean.getInsuranceTime() == null) {
                                    tvTime.setText("暂无");
                                } else {
                                    tvTime.setText(bean.getInsuranceTime().toString().substring(0, 10));
                                }
                                //过户次数与钥匙
                                if (bean.getTransferTimes() == null) {
                                    tvGuoHu.setText("暂无");
                                } else {
                                    tvGuoHu.setText(bean.getTransferTimes() + "次");
                                }
                                if (bean.getKeyNum() == null) {
                                    tvYaoShi.setText("暂无");
                                } else {
                                    tvYaoShi.setText(bean.getKeyNum() + "把");
                                }
                                //是否有私牌
                                if ("0".equals(bean.getIsLicense())) {
                                    tvIsShangPai.setText("是");
                                } else if ("1".equals(bean.getIsLicense())) {
                                    tvIsShangPai.setText("否");
                                } else {
                                    tvIsShangPai.setText("暂无");
                                }
                                // Kept in the field because tv_jiaona later checks it for "8".
                                state = bean.getState();
                                //已检测且状态为3到6时，有报告图片才显示查看报告
                                if ("0".equals(isJianCe) && ("3".equals(state) || "4".equals(state) || "5".equals(state) || "6".equals(state))) {
                                    if (!TextUtils.isEmpty(bean.getReportPic())) {
                                        tvSee.setVisibility(View.VISIBLE);
                                    } else {
                                        tvSee.setVisibility(View.GONE);
                                    }
                                }

                                //状态的判断
                                if ("0".equals(state)) {//待审核
                                    tvState.setText("待审核");
                                    llXiaJia.setVisibility(View.GONE);
                                    llBaoZhengJin.setVisibility(View.GONE);
                                    llJiaoYi.setVisibility(View.GONE);
                                    llKanChe.setVisibility(View.GONE);
                                } else if ("1".equals(state)) {//待交易
                                    tvState.setText("待交易");
                                    //当前登录的用户是否是创建的评估师
                                    if (SpUtils.getString(activity, "id").equals(bean.getAppraiserId())) {
                                        llKanChe.setVisibility(View.GONE);
                                        llXiaJia.setVisibility(View.VISIBLE);
                                        llBaoZhengJin.setVisibility(View.GONE);
                                        llJiaoYi.setVisibility(View.GONE);
                                    } else {//不是创建的评估师
                                        isShowJianCe = bean.getJiance();
                                        isShowJianCe="1";
                                        llKanChe.setVisibility(View.VISIBLE);
                                        llXiaJia.setVisibility(View.GONE);
                                        llBaoZhengJin.setVisibility(View.GONE);
                                        llJiaoYi.setVisibility(View.GONE);
                                    }
                                } else if ("2".equals(state)) {//买家已缴纳保证金
                                    // At state 2 only the listing creator sees the deposit bar.
                                    // Everyone else sees no action bar.
                                    tvState.setText("买家已缴纳保证金");
                                    if (SpUtils.getString(activity, "id").equals(bean.getAppraiserId())) {
                                        llJiaoYi.setVisibility(View.GONE);
                                        llBaoZhengJin.setVisibility(View.VISIBLE);
                                        llXiaJia.setVisibility(View.GONE);
                                        llKanChe.setVisibility(View.GONE);
                                    } else {
                                        llXiaJia.setVisibility(View.GONE);
                                        llBaoZhengJin.setVisibility(View.GONE);
                                        llJiaoYi.setVisibility(View.GONE);
                                        llKanChe.setVisibility(View.GONE);
                                    }
                                } else if ("3".equals(state)) {//卖家已缴纳保证金
                                    // State 3 shows the counterpart's contact details. The listing
                                    // creator sees the buyer's name and phone. The buyer sees the
                                    // car name and address and the appraiser's name and phone.
                                    // Anyone else gets the block hidden.
                                    llMessage.setVisibility(View.VISIBLE);
                                    tvTel.setVisibility(View.VISIBLE);
                                    tvState.setText("卖家已缴纳保证金");
                                    llXiaJia.setVisibility(View.GONE);
                                    llBaoZhengJin.setVisibility(View.GONE);
                                    llKanChe.setVisibility(View.GONE);
                                    //创建者 －－－ 买家
                                    if (SpUtils.getString(activity, "id").equals(bean.getAppraiserId())) {
                                        isWho = "0";//当前登录的用户是创建的评估师
                                        llCheHangName.setVisibility(View.GONE);
                                        llCheHangAdress.setVisibility(View.GONE);
                                        tvName.setText("买家姓名");
                                        tvTel.setText("买家电话");
                                        tvMaiJiaName.setText(bean.getBuyerName());
                                        tvMaiJiaTel.setText(bean.getBuyerTel());
                                    }//半成交方 －－－ 卖家
                                    else if (SpUtils.getString(activity, "id").equals(bean.getBuyerId())) {
                                        isWho = "1";//当前登录的用户是半成交方
                                        tvCheHangName.setText(bean.getCarName());
                                        tvCheHangAdress.setText(bean.getCarAddress());
                                        tvMaiJiaName.setText(bean.getAppraiserName());
                                        tvMaiJiaTel.setText(bean.getAppraiserTel());

                                    } else {
                                        llMessage.setVisibility(View.GONE);
                                    }
                                    // Type "0" offers the trade success/fail bar. Any other type
                                    // runs the contract path below when a contract id exists.
                                    if ("0".equals(bean.getType())) {
                                        llJiaoYi.setVisibility(View.VISIBLE);
                                    } else {
                                        llJiaoYi.setVisibility(View.GONE);
                                        // A party whose own sign flag is "1" gets a contract
                                        // dialog that can't be dismissed. The timeline loads
                                        // through getFlowState only when both flags are "0". With
                                        // either flag "1", this call does not load the timeline.
                                        if (!TextUtils.isEmpty(beans.getResult().getContractId())) {
                                            if (SpUtils.getString(activity, "id").equals(bean.getAppraiserId())) {
                                                str = "0";//当前为评估师
                                                if ("1".equals(bean.getPartyASign())) {
                                                    showDialog("0");
                                                }
                                            } else if (SpUtils.getString(activity, "id").equals(bean.getBuyerId())) {
                                                str = "1";//当前为半成交
                                                if ("1".equals(bean.getPartyBSign())) {
                                                    showDialog("0");
                                                }
                                            }
                                            if ("0".equals(bean.getPartyBSign()) && "0".equals(bean.getPartyASign())) {
                                                getFlowState();
                                            }
                                        }
                                    }
                                } else if ("4".equals(state)) {//已成交
                                    // State 4 shows the same counterpart details as state 3, but
                                    // it does not set isWho and shows no action bars.
                                    llMessage.setVisibility(View.VISIBLE);
                                    //创建者 －－－ 买家
                                    if (SpUtils.getString(activity, "id").equals(bean.getAppraiserId())) {
                                        //当前登录的用户是创建的评估师
                                        llCheHangName.setVisibility(View.GONE);
                                        llCheHangAdress.setVisibility(View.GONE);
                                        tvName.setText("买家姓名");
                                        tvTel.setText("买家电话");
                                        tvMaiJiaName.setText(bean.getBuyerName());
                                        tvMaiJiaTel.setText(bean.getBuyerTel());
                                    }//半成交方 －－－ 卖家
                                    else if (SpUtils.getString(activity, "id").equals(bean.getBuyerId())) {
                                        tvCheHangName.setText(bean.getCarName());
                                        tvCheHangAdress.setText(bean.getCarAddress());
                                        tvMaiJiaName.setText(bean.getAppraiserName());
                                        tvMaiJiaTel.setText(bean.getAppraiserTel());
                                    } else {
                                        llMessage.setVisibility(View.GONE);
                                    }
                                    tvTel.setVisibility(View.VISIBLE);
                                    llXiaJia.setVisibility(View.GONE);
                                    llBaoZhengJin.setVisibility(View.GONE);
                                    llJiaoYi.setVisibility(View.GONE);
                                    llKanChe.setVisibility(View.GONE);
                                    tvState.setText("已成交");
                                } else if ("5".equals(state)) {//冻结中
                                    tvState.setText("冻结中");
                                    llXiaJia.setVisibility(View.GONE);
                                    llBaoZhengJin.setVisibility(View.GONE);
                                    llJiaoYi.setVisibility(View.GONE);
                                    llKanChe.setVisibility(View.GONE);
                                } else if ("6".equals(state)) {//已下架
                                    tvState.setText("已下架");
                                    llXiaJia.setVisibility(View.GONE);
                                    llBaoZhengJin.setVisibility(View.GONE);
                                    llJiaoYi.setVisibility(View.GONE);
                                    llKanChe.setVisibility(View.GONE);
                                } else if ("7".equals(state)) {//审批未通过
                                    tvState.setText("审批未通过");
                                    llXiaJia.setVisibility(View.GONE);
                                    llBaoZhengJin.setVisibility(View.GONE);
                                    llJiaoYi.setVisibility(View.GONE);
                                    llKanChe.setVisibility(View.GONE);
                                } else if ("8".equals(state)) {//等待缴纳保证金
                                    // State 8 shows only the deposit bar. Tapping tv_jiaona then
                                    // creates a renewal order because state is "8".
                                    tvState.setText("等待缴纳保证金");
                                    llXiaJia.setVisibility(View.GONE);
                                    llBaoZhengJin.setVisibility(View.VISIBLE);
                                    llJiaoYi.setVisibility(View.GONE);
                                    llKanChe.setVisibility(View.GONE);
                                }

                            } else if (response.contains("off_line")) {
                                showTip();
                            }

                            // Runs after every response, failed or not, so on failure the slider
                            // is rebuilt from the pictures of the last good load.
                            initSlider();
                        }
                    });
        } catch (Exception e) {
            dialog.close();
            e.printStackTrace();
        }

    }

    /**
     * Makes firstCollect match the current collection flag, or null when none is known yet, which
     * lets the next initdata record it.
     */
    @Override
    protected void initListener() {
        if (!TextUtils.isEmpty(isCollect)){
            firstCollect = isCollect;
        }else{
            firstCollect = null;
        }
    }

    /**
     * The back key and the back icon follow the same rule. If isCollect differs from firstCollect,
     * the result is RESULT_OK with "isChange" true, so the calling screen can refresh. Returning
     * false after finish() keeps super.onKeyDown from handling the key again.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!TextUtils.isEmpty(isCollect)){
                if (!isCollect.equals(firstCollect)){
                    setResult(RESULT_OK,new Intent().putExtra("isChange",true));
                }
            }
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @OnClick({R.id.iv_collect, R.id.tv_collect, R.id.iv_back,
            R.id.tv_right, R.id.tv_chaxun, R.id.iv_tel,
            R.id.tv_see, R.id.tv_query_order, R.id.tv_kanche, R.id.tv_jiaona, R.id.tv_xiajia,
            R.id.tv_success, R.id.tv_fail})
    public void onViewClicked(View view) {

        switch (view.getId()) {
            case R.id.iv_collect:
                // Both views are disabled until the request ends, so a double tap can't send two
                // collection requests. Each path enables them again.
                tvCollect.setEnabled(false);
                ivCollect.setEnabled(false);
                try {
                    // Method addCarResourceCollection with the current user and listing. The new
                    // label and icon come from isCollect in the reload that follows, not from this
                    // reply.
                    OkHttpUtils.post()
                            .url("http://www.carapp.example/appHome.do")
                            .addParams("serviceName", "carCollectionApp")
                            .addParams("method", "addCarResourceCollection")
                            .addParams("platform", "Android")
                            .addParams("appFlag", "1")
                            .addParams("deviceIdentify", SpUtils.getString(activity, "imei"))
                            .addParams("userId", SpUtils.getString(activity, "id"))
                            .addParams("value",BASE64Util.getBase64(new JSONObject()
                                    .put("appraiserId",SpUtils.getString(activity,"id"))
                                    .put("carResourceId",id).toString()))
                            .build().execute(new StringCallback() {
                                @Override
                                public void onError(Call call, Exception e) {
                                    tvCollect.setEnabled(true);
                                    ivCollect.setEnabled(true);
                                    e.printStackTrace();
                                }

                                @Override
                                public void onResponse(String response) {
                                    tvCollect.setEnabled(true);
                                    ivCollect.setEnabled(true);
                                    String fromBase64 = BASE64Util.getFromBase64(response);
                                    try {
                                        JSONObject jo = new JSONObject(fromBase64);
                                        ToastUtil.showMessage(activity,jo.getString("resultMsg"));
                                        if (fromBase64.contains("success")){
                                            initdata();
                                        }else if (fromBase64.contains("off_line")){
                                            showTip();
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                } catch (Exception e) {
                    tvCollect.setEnabled(true);
                    ivCollect.setEnabled(true);
                    e.printStackTrace();
                }
                break;
            // Same request and handling as the icon above.
            case R.id.tv_collect:
                tvCollect.setEnabled(false);
                ivCollect.setEnabled(false);
                try {
                    OkHttpUtils.post()
                            .url("http://www.carapp.example/appHome.do")
                            .addParams("serviceName", "carCollectionApp")
                            .addParams("method", "addCarResourceCollection")
                            .addParams("platform", "Android")
                            .addParams("appFlag", "1")
                            .addParams("deviceIdentify", SpUtils.getString(activity, "imei"))
                            .addParams("userId", SpUtils.getString(activity, "id"))
                            .addParams("value",BASE64Util.getBase64(new JSONObject()
                                    .put("appraiserId",SpUtils.getString(activity,"id"))
                                    .put("carResourceId",id).toString()))
                            .build().execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            tvCollect.setEnabled(true);
                            ivCollect.setEnabled(true);
                            e.printStackTrace();
                        }

                        @Override
                        public void onResponse(String response) {
                            tvCollect.setEnabled(true);
                            ivCollect.setEnabled(true);
                            String fromBase64 = BASE64Util.getFromBase64(response);
                            try {
                                JSONObject jo = new JSONObject(fromBase64);
                                ToastUtil.showMessage(activity,jo.getString("resultMsg"));
                                if (fromBase64.contains("success")){
                                    initdata();
                                }else if (fromBase64.contains("off_line")){
                                    showTip();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } catch (Exception e) {
                    tvCollect.setEnabled(true);
                    ivCollect.setEnabled(true);
                    e.printStackTrace();
                }
                break;
            // Same result rule as the back key in onKeyDown.
            case R.id.iv_back:
                if (!TextUtils.isEmpty(isCollect)){
                    if (!isCollect.equals(firstCollect)){
                        setResult(RESULT_OK,new Intent().putExtra("isChange",true));
                    }
                }
                finish();
                break;
            case R.id.tv_right:
                share();
                break;
            case R.id.tv_chaxun:
                // With no query order yet, the user record is refreshed to read the free query
                // count. Otherwise the existing order opens in VINDetileActivity by its id.
                if ("".equals(bean.getChaShopOrder())|| bean.getChaShopOrder()==null){
                    try {
                        // Method refreshApprasier with the current user id and a 5000 ms connect
                        // timeout. A failed connection only shows a toast.
                        OkHttpUtils.post()
                                .url("http://www.carapp.example/appHome.do")
                                .addParams("serviceName", "appraiserApp")
                                .addParams("method", "refreshApprasier")
                                .addParams("platform", "Android")
                                .addParams("appFlag", "1")
                                .addParams("deviceIdentify", SpUtils.getString(activity, "imei"))
                                .addParams("userId", SpUtils.getString(activity, "id"))
                                .addParams("value", BASE64Util.getBase64(new JSONObject().put("id",SpUtils.getString(activity,"id")).toString()))
                                .build()
                                .connTimeOut(5000)
                                .execute(new StringCallback() {
                                    @Override
                                    public void onError(Call call, Exception e) {
                                        showToast("联网失败,请检测网络");
                                    }

                                    @Override
                                    public void onResponse(String response) {
                                        String fromBase64 = BASE64Util.getFromBase64(response);
                                        Gson gson = new Gson();
                                        UserBean userBean = gson.fromJson(fromBase64, UserBean.class);
                                        if (userBean.getResultCode().equals("success")){
                                            // getFreeTimes() + "" turns a null count into the text
                                            // "null", which is why that string is tested. A count
                                            // of "0", "null" or empty goes to payMoney(0) and its
                                            // fee dialog. A count of "2" shows "本次免费(剩余2次)", and
                                            // confirming calls payMoney(1).
                                            String freetimes = userBean.getResult().getFreeTimes() + "";
                                            SpUtils.saveString(activity,"freetimes",userBean.getResult().getFreeTimes()+"");//免费次数
                                            String setMealBalance = SpUtils.getString(activity, "setMealBalance");
                                            if ("0".equals(freetimes)||"null".equals(freetimes)||TextUtils.isEmpty(freetimes)) {
                                                payMoney(0);
                                            } else {
                                                initAlertView("本次免费(剩余"+freetimes+"次)", 3);
                                            }
                                        }
                                    }
                                });
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else{
                    startActivity(new Intent(activity, VINDetileActivity.class).putExtra("orderId", bean.getChaShopOrder().getId()));
                }
                break;
            case R.id.iv_tel:
                // The listing creator dials the buyer. Anyone else dials the appraiser.
                if (SpUtils.getString(activity,"id").equals(bean.getAppraiserId())){
                    tel = bean.getBuyerTel();
                }else{
                    tel = bean.getAppraiserTel();
                }
                Intent intent = new Intent();
                // Spaces at the ends and hyphens are removed, so "123-4567" dials "1234567".
                // ACTION_DIAL only opens the dialer with the number filled in, and the user still
                // places the call.
                Uri data = Uri.parse("tel:"+ tel.toString().trim().replace("-",""));
                intent.setAction("android.intent.action.DIAL");
                intent.setData(data);
                startActivity(intent);
                break;
            case R.id.tv_see:
                // Passes the report picture path as "pic" to PhotoViewActivity.
                startActivity(new Intent(activity, PhotoViewActivity.class)
                        .putExtra("pic", bean.getReportPic()));
                break;
            case R.id.tv_query_order:
                showCarReport(0);
                break;
            case R.id.tv_kanche:
                // An empty isShowJianCe makes the tap do nothing.
                if (!TextUtils.isEmpty(isShowJianCe)){
                    if ("0".equals(isShowJianCe)){
                        showKanCheDialog();
                    }else{
                        kanCheData();
                    }
                }
                break;
            case R.id.tv_jiaona:
                TimeCountUtils tcu = new TimeCountUtils(activity, 5000, 1000, tvJiaoNa, "缴纳保证金", "重新缴纳");
                tcu.start();
                // State "8" creates a renewal order (flag "2", isJianCe "1") and returns with
                // request code 2. Any other state creates a flag "3" order and returns with code
                // 1. onActivityResult reloads the listing for both codes.
                if ("8".equals(state)) {
                    //保证金续充订单
                    com.alibaba.fastjson.JSONObject json = new com.alibaba.fastjson.JSONObject();
                    json.put("flag", "2");//1-买车缴纳保证金2-续充保证金
                    json.put("userId", SpUtils.getString(activity, "id"));
                    json.put("carResourceId", id);
                    json.put("isJianCe", "1");
                    OkHttpUtils.post()
                            .url("http://www.carapp.example/appHome.do")
                            .addParams("serviceName", "carResourceApp")
                            .addParams("method", "createBondRechargeOrder")
                            .addParams("platform", "Android")
                            .addParams("appFlag", "1")
                            .addParams("deviceIdentify", SpUtils.getString(activity, "imei"))
                            .addParams("userId", SpUtils.getString(activity, "id"))
                            .addParams("value", BASE64Util.getBase64(JSON.toJSONString(json)))
                            .build()
                            .connTimeOut(5000)
                            .execute(new StringCallback() {
                                         @Override
                                         public void onError(Call call, Exception e) {
                                             ToastUtil.showMessage(activity, "联网失败,请检查网络");
                                         }

                                         @Override
                                         public void onResponse(String response) {
                                             String fromBase64 = BASE64Util.getFromBase64(response);
                                             if (fromBase64.contains("off_line")) {
                                                 showTip();
                                             }
                                             com.alibaba.fastjson.JSONObject json = JSON.parseObject(fromBase64);
                                             String resultCode = json.getString("resultCode");
                                             if ("success".equals(resultCode)) {
                                                 com.alibaba.fastjson.JSONObject result = json.getJSONObject("result");
                                                 com.alibaba.fastjson.JSONObject bondRechargeOrder = result.getJSONObject("bondRechargeOrder");
                                                 String dingDanId = bondRechargeOrder.getString("id");
                                                 // payMoney is read as an integer and widened to
                                                 // double for the "money" extra, so 500 becomes
                                                 // 500.0. The "flag" extra "12" and isBaoZhengJin
                                                 // true are the same for every deposit order in this
                                                 // screen.
                                                 double payMoney = Double.valueOf(bondRechargeOrder.getInteger("payMoney"));
                                                 startActivityForResult(new Intent(activity, MarginPayActivity.class)
                                                         .putExtra("orderId", dingDanId).putExtra("money", payMoney)
                                                         .putExtra("flag", "12").putExtra("isBaoZhengJin",true), 2);
                                             } else {
                                                 ToastUtil.showMessage(activity, json.getString("resultMsg"));
                                             }
                                         }
                                     }

                            );

                } else {
                    // Only this branch disables the button during the request. It is enabled again
                    // on error and after the response.
                    tvJiaoNa.setEnabled(false);
                    com.alibaba.fastjson.JSONObject json = new com.alibaba.fastjson.JSONObject();
                    json.put("flag", "3");
                    json.put("userId", SpUtils.getString(activity, "id"));
                    json.put("carResourceId", id);
                    OkHttpUtils.post()
                            .url("http://www.carapp.example/appHome.do")
                            .addParams("serviceName", "carResourceApp")
                            .addParams("method", "createBondRechargeOrder")
                            .addParams("platform", "Android")
                            .addParams("appFlag", "1")
                            .addParams("deviceIdentify", SpUtils.getString(activity, "imei"))
                            .addParams("userId", SpUtils.getString(activity, "id"))
                            .addParams("value", BASE64Util.getBase64(JSON.toJSONString(json)))
                            .build()
                            .connTimeOut(5000)
                            .execute(new StringCallback() {
                                         @Override
                                         public void onError(Call call, Exception e) {
                                             tvJiaoNa.setEnabled(true);
                                             ToastUtil.showMessage(activity, "联网失败,请检查网络");
                                         }

                                         @Override
                                         public void onResponse(String response) {
                                             String fromBase64 = BASE64Util.getFromBase64(response);
                                             if (fromBase64.contains("off_line")) {
                                                 showTip();
                                             }
                                             com.alibaba.fastjson.JSONObject json = JSON.parseObject(fromBase64);
                                             String resultCode = json.getString("resultCode");
                                             if ("success".equals(resultCode)) {
                                                 com.alibaba.fastjson.JSONObject result = json.getJSONObject("result");
                                                 com.alibaba.fastjson.JSONObject bondRechargeOrder = result.getJSONObject("bondRechargeOrder");
                                                 String dingDanId = bondRechargeOrder.getString("id");
                                                 double payMoney = Double.valueOf(bondRechargeOrder.getInteger("payMoney"));
                                                 String flag = bondRechargeOrder.getString("flag");
                                                 startActivityForResult(new Intent(activity, MarginPayActivity.class)
                                                         .putExtra("orderId", dingDanId).putExtra("money", payMoney)
                                                         .putExtra("flag", "12").putExtra("isBaoZhengJin",true), 1);
                                             } else {
                                                 ToastUtil.showMessage(activity, json.getString("resultMsg"));
                                             }
                                             tvJiaoNa.setEnabled(true);
                                         }
                                     }

                            );

                }
                break;
            case R.id.tv_xiajia:
                //下架
                initAlertView("确定下架该车源吗？", 0);
                break;
            case R.id.tv_success:
                initAlertView("确认交易成功吗？", 1);
                break;
            case R.id.tv_fail:
                showFailDialog();
                break;
        }
    }

    /**
     * The flag picks the listener: 0 take-down, 1 trade success, 2 fail reasons, 3 free VIN query.
     * Any other flag shows nothing. Every dialog has "取消" at position 0 and "确定" at position 1,
     * which the listeners rely on.
     */
    private void initAlertView(String str, final int flag) {
        if (flag == 0) {
            mAlterView = new AlertView("温馨提示", str, null, null,
                    new String[]{"取消", "确定"}, activity, AlertView.Style.Alert,
                    monItemClickListener)
                    .setCancelable(true);
            mAlterView.show();
        } else if (flag == 1) {
            mAlterView = new AlertView("温馨提示", str, null, null,
                    new String[]{ "取消", "确定"}, activity, AlertView.Style.Alert,
                    monItemClickListener1)
                    .setCancelable(true);
            mAlterView.show();
        } else if (flag == 2) {
            mAlterView = new AlertView("温馨提示", str, null, null,
                    new String[]{ "取消", "确定"}, activity, AlertView.Style.Alert,
                    monItemClickListener2)
                    .setCancelable(true);
            mAlterView.show();
        }else if (flag == 3) {
            mAlterView = new AlertView("温馨提示", str, null, null,
                    new String[]{ "取消", "确定"}, activity, AlertView.Style.Alert,
                    monItemClickListener3)
                    .setCancelable(true);
            mAlterView.show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is RESULT_OK. A cancelled or failed child screen changes nothing here.
        if (resultCode != -1){
            return;
        }
        switch (requestCode) {
            // Code 0 comes back from SketchpadActivity after signing. The contract dialog is
            // closed and the listing reloaded, which decides again whether the timeline shows.
            case 0:
                alertDialog.dismiss();
                initdata();
                break;
            // Codes 1 and 2 come back from MarginPayActivity after a deposit payment, and the
            // reload shows the new listing state.
            case 1:
                initdata();
                break;
            case 2:
                //去支付
                initdata();
                break;
            // Code 3 comes back from FranchiseeListActivity. Only the trade flow is reloaded.
            case 3:
                getFlowState();
                break;
            case 4:
                //买方止损单
                ArrayList<String> photo = data.getStringArrayListExtra("SELECTED_PHOTOS");
                buyer_buy_proof = photo.get(0);
                // The payload 18 is not read, because only the two-argument onBindViewHolder is
                // overridden. The current row is fully rebound and shows the new preview.
                myRecAdapter.notifyItemChanged(state2, 18);
                break;
            case 5:
                //卖方保证金
                ArrayList<String> photo1 = data.getStringArrayListExtra("SELECTED_PHOTOS");
                // Consignment and procedure picks happen only on row 14, so redrawing the row at
                // state2 refreshes their previews.
                seller_congin = photo1.get(0);
                myRecAdapter.notifyItemChanged(state2, 18);
                break;
            case 6:
                //卖方手续单
                ArrayList<String> photo2 = data.getStringArrayListExtra("SELECTED_PHOTOS");
                seller_shouxu = photo2.get(0);
                myRecAdapter.notifyItemChanged(state2, 18);
                break;
        }
    }

    /**
     * 弹出选择交易方式的对话框，isUpChoose 为 true 时上传所选方式
     */
    private void showChooseDialog(final boolean isUpChoose) {
        // A new dialog is built on each call, styled by NoBackGroundDialog.
        AlertDialog.Builder abb = new AlertDialog.Builder(activity, R.style.NoBackGroundDialog);
        View view = LayoutInflater.from(activity).inflate(R.layout.cardetail_choose_view, null);
        TextView tv_weituo = (TextView) view.findViewById(R.id.tv_weituo);
        TextView tv_danbao = (TextView) view.findViewById(R.id.tv_danbao);
        TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        final AlertDialog ab = abb.create();
        ab.setView(view);

        tv_danbao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "0" is stored before upChoose, so kanCheData, called again after the upload,
                // sees a chosen type.
                chooseType = "0";
                upChoose("0", isUpChoose);
                ab.dismiss();
            }
        });

        tv_weituo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseType = "1";
                upChoose("1", isUpChoose);
                ab.dismiss();
            }
        });

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling clears the choice, so the next tap on tv_kanche asks again.
                chooseType = null;
                ab.dismiss();
            }
        });


        // requestWindowFeature must be called before show().
        ab.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ab.setCanceledOnTouchOutside(true);// 设置点击屏幕外部关闭对话框
        ab.show();
    }

    /**
     * 请求网络上传交易方式
     */
    private void upChoose(String type, boolean isUpChoose) {
        // With isUpChoose false only chooseType changes. Nothing is sent and kanCheData is not
        // called.
        if (isUpChoose) {
            dialog.show();
            com.alibaba.fastjson.JSONObject json = new com.alibaba.fastjson.JSONObject();
            json.put("type", type);
            json.put("carResourceId", bean.getId());
            MyOkHttps.getInstance("carResourceApp", "transactionType", json, new MyCallBack(activity, dialog, null) {
                @Override
                public void isSuccess(String response) {
                    dialog.close();
                    // After the type is stored, kanCheData runs again. chooseType is set by now,
                    // so it goes on to create the deposit order.
                    kanCheData();
                }
            });
        }
    }

    private void initSlider() {
        // Old pages are removed first so each reload shows the current picture list only once.
        sliderLayout.removeAllSliders();
        sliderLayout.setPresetTransformer(SliderLayout.Transformer.Background2Foreground);
        if (list != null) {
            if (list.size() != 0) {
                for (int i = 0; i < list.size(); i++) {
                    Logger.d("http://www.carapp.example/" + list.get(i).getPath());
                    DefaultSliderView textSliderView = new DefaultSliderView(activity);
                    MyOnSliderClickListener onSliderClickListener = new MyOnSliderClickListener(i);
                    // Each page loads the server base address joined with the picture's relative
                    // path, cropped to fill. Its click listener does nothing.
                    textSliderView.image("http://www.carapp.example/" + list.get(i).getPath())
                            .setScaleType(BaseSliderView.ScaleType.CenterCrop).setOnSliderClickListener(onSliderClickListener);
                    textSliderView.bundle(new Bundle());
                    sliderLayout.addSlider(textSliderView);
                }
                // Auto-cycling every 3000 ms runs only with two or more pictures, and a single
                // picture stops it. An empty list adds no pages and leaves the cycling as it was.
                if (list.size() > 1) {
                    sliderLayout.startAutoCycle(3000, 3000, false);
                } else {
                    sliderLayout.stopAutoCycle();
                }
            }
        }

    }

    /**
     * Runs when a reply contains "off_line". The saved login data is cleared at once, before the
     * user answers the dialog.
     */
    @Override
    public void showTip() {
        SpUtils.saveString(activity, "username", null);
        SpUtils.saveString(activity, "id", null);
        SpUtils.saveString(activity, "pwd", null);
        SpUtils.saveBoolean(activity, "islogin", false);
        android.app.AlertDialog.Builder dialogBuilder = new android.app.AlertDialog.Builder(activity);
        dialogBuilder.setTitle("下线通知");
        dialogBuilder.setMessage("您的账户在另一个设备登录,如非本人操作，则密码可能已泄露，为了您的账号安全，请尽快修改密码");
        // Not cancellable, so the re-login button is the only way out.
        dialogBuilder.setCancelable(false);
        dialogBuilder.setPositiveButton("重新登录", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface arg0, int arg1) {
                // Closes every tracked activity, ends the IM session and its conversations, wipes
                // shared preferences, and starts LoginActivity in a new task before finishing this
                // screen.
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
                finish();
            }
        });
        android.app.AlertDialog alertDialog = dialogBuilder.create();
        // TYPE_APPLICATION keeps the dialog an ordinary window of this app.
        alertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
        alertDialog.show();
    }

    /**
     * Loads the trade flow and refreshes the timeline. It is called from initdata at state 3,
     * after verifyState, Dealsuccess and franchisee selection.
     */
    private void getFlowState() {
        // Without a listing the flow id is unknown, so the listing is loaded instead. initdata
        // calls back here only at state 3 when both sign flags are "0".
        if (bean != null) {
            if (ll_flow.getVisibility() != View.VISIBLE) {
                ll_flow.setVisibility(View.VISIBLE);
            }
            // 获取交易流程详情
            com.alibaba.fastjson.JSONObject json = new com.alibaba.fastjson.JSONObject();
            // The flow is looked up by the listing's carTradeFlowId.
            json.put("id", bean.getCarTradeFlowId());
            MyOkHttps.getInstance("carTradeFlowApp", "getCarTradeFlow", json, new MyCallBack(activity, dialog, null) {
                @Override
                public void isSuccess(String response) {
                    CarTradeBean ct = new Gson().fromJson(response, CarTradeBean.class);
                    ct_rb = ct.getResult();
                    String state = ct.getResult().getState();
                    // State "19" leaves every flow field and the adapter unchanged and only hides
                    // the timeline.
                    if (!"19".equals(state)) {
                        String id = SpUtils.getString(activity, "id");
                        if (id.equals(ct.getResult().getSellerId())) {
                            str = "0";
                        } else {
                            str = "1";
                        }
                        // The server's upload flags are read first, then forced to "1" when a
                        // stored path exists, so a stored consignment or procedure proof counts as
                        // uploaded at step 14.
                        getSellerCongin = ct.getResult().getIsUploadConsign();
                        getSellerShouXun = ct.getResult().getIsUploadProcedure();
                        finalPaymentEvidence = ct.getResult().getFinalPaymentEvidence();//已交尾款
                        consignEvidence = ct.getResult().getConsignEvidence();//委托书
                        procedureEvidence = ct.getResult().getProcedureEvidence();//手续凭证
                        if (!TextUtils.isEmpty(consignEvidence)) {
                            getSellerCongin = "1";
                        }
                        if (!TextUtils.isEmpty(procedureEvidence)) {
                            getSellerShouXun = "1";
                        }
                        billEvidencePath = ct.getResult().getBillEvidencePath();        //过户费文件
                        postEvidence = ct.getResult().getPostEvidence();//买家确认收货
                        // state2 drives every row test in MyRecAdapter. For example, "7" puts the
                        // payment upload controls on row 7.
                        state2 = Integer.valueOf(state);

                        // State 0 resets both franchisee flags. At state 1 each flag is true when
                        // the flow holds that side's alliance id. Both id branches give the same
                        // result, and a user who is neither keeps the old flags.
                        if ("0".equals(state)) {
                            buyer_jms = false;
                            seller_jms = false;
                        } else if ("1".equals(state)) {
                            //判断这单子是否是我征询的
                            if (SpUtils.getString(activity, "id").equals(bean.getAppraiserId())) {
                                if (TextUtils.isEmpty(ct.getResult().getSeller_allianceId())) {
                                    seller_jms = false;
                                } else {
                                    seller_jms = true;
                                }
                                if (TextUtils.isEmpty(ct.getResult().getBuyer_allianceId())) {
                                    buyer_jms = false;
                                } else {
                                    buyer_jms = true;
                                }

                            } else if (SpUtils.getString(activity, "id").equals(bean.getBuyerId())) {

                                if (TextUtils.isEmpty(ct.getResult().getBuyer_allianceId())) {
                                    buyer_jms = false;
                                } else {
                                    buyer_jms = true;
                                }
                                if (TextUtils.isEmpty(ct.getResult().getSeller_allianceId())) {
                                    seller_jms = false;
                                } else {
                                    seller_jms = true;
                                }
                            }
                        } else {
                            // From state 2, the alliance flags mark whether this user is the
                            // buyer's or the seller's person in charge (getBuyer_chagerId,
                            // getSeller_chagerId). A user matching neither has both cleared. A
                            // user matching one keeps the other flag as it was.
                            String id1 = SpUtils.getString(activity, "id");
                            String buyer_allianceId = ct.getResult().getBuyer_chagerId();
                            String seller_allianceId = ct.getResult().getSeller_chagerId();
                            if (id1.equals(buyer_allianceId)) {
                                isBuyer_Alliance = true;
                            }
                            if (id1.equals(seller_allianceId)) {
                                isSeller_Alliance = true;

                            }

                            if (!id1.equals(buyer_allianceId) && !id1.equals(seller_allianceId)) {
                                isSeller_Alliance = false;
                                isBuyer_Alliance = false;
                            }
                        }


                        // A full redraw, because state2 changes which row is current and which
                        // buttons every row shows.
                        myRecAdapter.notifyDataSetChanged();
                    } else {
                        ll_flow.setVisibility(View.GONE);
                    }
                }
            });
        } else {
            initdata();
        }

    }

    /**
     * 显示合同对话框
     *
     * @param string 为 "0" 时对话框不可取消
     */

    public void showDialog(String string) {
        // Each call builds a new dialog and replaces the field, which onActivityResult later
        // dismisses for request code 0.
        alertDialog = new AlertDialog.Builder(activity).create();
        View alertView = View.inflate(activity, R.layout.dialog_car_agreement, null);
        alertDialog.setView(alertView);
        TextView tvAgree = (TextView) alertView.findViewById(R.id.tv_agree);
        LinearLayout ll = (LinearLayout) alertView.findViewById(R.id.ll);
        WebView webView = (WebView) alertView.findViewById(R.id.webview);
        // "0" makes the dialog impossible to dismiss and keeps the agree row ll. Any other value
        // allows cancelling and hides ll, leaving the contract read-only.
        if ("0".equals(string)) {
            alertDialog.setCancelable(false);
        } else {
            alertDialog.setCancelable(true);
            ll.setVisibility(View.GONE);
        }
        //引入webview
        WebSettings settings = webView.getSettings();
        settings.setAppCacheEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setJavaScriptEnabled(true);
        //加载网页
        webView.loadUrl("http://www.carapp.example/contractMsg/toContract.do?id=" + contractId);

        // Agreeing opens SketchpadActivity with contractId and with str as "type". Request code 0
        // brings back the result.
        tvAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(activity, SketchpadActivity.class).putExtra("contractId", contractId).putExtra("type", str), 0);
            }
        });
        alertDialog.show();
    }

    /**
     * 看车点击后弹出的对话框
     */
    private void showKanCheDialog() {
        // Asks whether the deposit order includes inspection. Both answers set isJianCe and go on
        // to kanCheData. Only the close icon leaves without an order.
        AlertDialog.Builder ab = new AlertDialog.Builder(activity);
        final AlertDialog alertDialog = ab.create();
        View view = LayoutInflater.from(activity).inflate(R.layout.kanche_dialog, null);
        TextView tv_suer = (TextView) view.findViewById(R.id.tv_fail_sure);
        TextView tv_no = (TextView) view.findViewById(R.id.tv_fail_cancel);
        ImageView iv_cancel = (ImageView) view.findViewById(R.id.iv_fail);
        tv_suer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isJianCe = "0";
                kanCheData();
                alertDialog.dismiss();
            }
        });
        tv_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isJianCe = "1";
                kanCheData();
                alertDialog.dismiss();
            }
        });
        iv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        alertDialog.setCanceledOnTouchOutside(false);// 设置点击屏幕外部不关闭对话框
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT)); //设置透明背景

        alertDialog.setView(view);
        alertDialog.show();
    }

    /**
     * 数据请求 保证金充值
     */
    private void kanCheData() {
        // Without a chosen trade type, the chooser opens with upload on, and its callback returns
        // here once the type is stored.
        if (TextUtils.isEmpty(chooseType)) {
            showChooseDialog(true);
        } else {
            // Disabled during the request and enabled again on error and after the response.
            tvKanChe.setEnabled(false);
            com.alibaba.fastjson.JSONObject json = new com.alibaba.fastjson.JSONObject();
            json.put("flag", "2");
            json.put("userId", SpUtils.getString(activity, "id"));
            json.put("carResourceId", id);
            // When isShowJianCe is "1", inspection is sent as "1" whatever the dialog set.
            // Otherwise isJianCe is sent as it stands.
            if ("1".equals(isShowJianCe)) {
                json.put("isJianCe", "1");
            } else {
                json.put("isJianCe", isJianCe);
            }
            OkHttpUtils.post().url("http://www.carapp.example/appHome.do").addParams("serviceName", "carResourceApp")
                    .addParams("method", "createBondRechargeOrder")
                    .addParams("platform", "Android")
                    .addParams("appFlag", "1")
                    .addParams("deviceIdentify", SpUtils.getString(activity, "imei"))
                    .addParams("userId", SpUtils.getString(activity, "id"))
                    .addParams("value", BASE64Util.getBase64(com.alibaba.fastjson.JSON.toJSONString(json)))
                    .build().connTimeOut(5000)
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            tvKanChe.setEnabled(true);
                            ToastUtil.showMessage(activity, "联网失败,请检查网络");
                        }

                        @Override
                        public void onResponse(String response) {
                            String fromBase64 = BASE64Util.getFromBase64(response);
                            if (fromBase64.contains("off_line")) {
                                showTip();
                            }
                            com.alibaba.fastjson.JSONObject json = com.alibaba.fastjson.JSONObject.parseObject(fromBase64);
                            // On success the order id and amount go to MarginPayActivity with
                            // request code 2, whose OK result reloads the listing.
                            if ("success".equals(json.getString("resultCode"))) {
                                com.alibaba.fastjson.JSONObject json1 = json.getJSONObject("result");
                                com.alibaba.fastjson.JSONObject json2 = json1.getJSONObject("bondRechargeOrder");
                                String dingDanId = json2.getString("id");
                                double payMoney = Double.valueOf(json2.getInteger("payMoney"));
                                json2.getString("flag");
                                startActivityForResult(new Intent(activity, MarginPayActivity.class).putExtra("orderId", dingDanId).putExtra("money", payMoney).putExtra("flag", "12").putExtra("isBaoZhengJin", true), 2);
                            } else {
                                ToastUtil.showMessage(activity, json.getString("resultMsg"));
                            }
                            tvKanChe.setEnabled(true);
                        }
                    });
        }
    }

    /**
     * Freezes the listing with method freezeCar, sending the chosen reason and isWho as the
     * failing side.
     */
    private void upDataFailReason() {
        // tvFail is disabled during the request. The error and response paths enable it again.
        tvFail.setEnabled(false);
        try {
            OkHttpUtils.post()
                    .url("http://www.carapp.example/appHome.do")
                    .addParams("serviceName", "carResourceApp")
                    .addParams("method", "freezeCar")
                    .addParams("platform", "Android")
                    .addParams("appFlag", "1")
                    .addParams("deviceIdentify", SpUtils.getString(activity,"imei"))
                    .addParams("userId",SpUtils.getString(activity,"id"))
                    .addParams("value", BASE64Util.getBase64(
                            new JSONObject()
                                    .put("carResourceId",id)
                                    .put("failReason",failReason)
                                    .put("failside",isWho)
                                    .toString()))
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            tvFail.setEnabled(true);
                            e.printStackTrace();
                        }
                        @Override
                        public void onResponse(String response) {
                            String fromBase64 = BASE64Util.getFromBase64(response);
                            try {
                                JSONObject jo = new JSONObject(fromBase64);
                                ToastUtil.showMessage(activity,jo.getString("resultMsg"));
                                if(fromBase64.contains("success")){
                                    initdata();
                                    // For type "1" listings the trade flow is also moved to "19",
                                    // which makes getFlowState hide the timeline. bean here still
                                    // holds the listing from before the reload just started.
                                    if("1".equals(bean.getType())){
                                        verifyState("19");
                                    }
                                }else {
                                    if(fromBase64.contains("off_line")){
                                        showTip();
                                    }
                                }
                                tvFail.setEnabled(true);
                            } catch (JSONException e) {
                                tvFail.setEnabled(true);
                                e.printStackTrace();
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only starts fetching reasons. The dialog opens in showFileDialog2 when the reply arrives.
     */
    private void showFailDialog() {
            initgetFailData();
    }

    private void showFileDialog2(FailReasonBean fr) {
        if(fr!=null){
            // The loading dialog opened by initgetFailData is closed here, on both the null and
            // the non-null path.
            final List<FailReasonBean.ResultBean> result = fr.getResult();
            dialog.close();
            AlertDialog.Builder ab = new AlertDialog.Builder(activity);
            final AlertDialog alertDialog = ab.create();
            View view = LayoutInflater.from(activity).inflate(R.layout.fail_dailog, null);
            ImageView iv_cancel = (ImageView) view.findViewById(R.id.iv_fail);
            ListView lv_fail = (ListView) view.findViewById(R.id.lv_fail);
            final EditText et_fail = (EditText) view.findViewById(R.id.et_fail);
            // The adapter appends "其他" to result, so its last index is the free-text entry used
            // below.
            failAdapter = new MyFailAdapter(result, et_fail);
            lv_fail.setAdapter(failAdapter);
            TextView tv_cancel = (TextView) view.findViewById(R.id.tv_fail_cancel);
            TextView tv_sure = (TextView) view.findViewById(R.id.tv_fail_sure);
            iv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    failProtion  = -1;
                    alertDialog.dismiss();
                }
            });
            tv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    failProtion  = -1;
                    alertDialog.dismiss();
                }
            });
            tv_sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With three server reasons the list has four rows. failProtion 3 takes the
                    // typed text, and 0 to 2 take that row's reason.
                    if(failProtion == -1){
                          showToast("请选择或填写失败原因");
                    }else {
                        if(failProtion==(result.size()-1)){
                            failReason = et_fail.getText().toString().trim();
                        }else {
                            failReason = result.get(failProtion).getReason();
                        }
                        // An empty result, such as "其他" with nothing typed, shows a toast and
                        // keeps the dialog open.
                        if(TextUtils.isEmpty(failReason)){
                            showToast("请选择或填写失败原因");
                        }else {
                            upDataFailReason();
                            alertDialog.dismiss();
                        }
                    }

                }
            });
            alertDialog.setView(view);
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            alertDialog.setCancelable(true);
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.show();
        }else {
            dialog.close();
        }
    }

    /**
     * Fetches the fail reasons for the viewer's side with method queryFailureReason, sending isWho
     * as "type".
     */
    private void initgetFailData() {
        dialog.show();
        com.alibaba.fastjson.JSONObject json = new com.alibaba.fastjson.JSONObject();
        json.put("type",isWho);
        OkHttpUtils.post()
                .url("http://www.carapp.example/appHome.do")
                .addParams("serviceName", "failureReasonApp")
                .addParams("method", "queryFailureReason")
                .addParams("platform", "Android")
                .addParams("appFlag", "1")
                .addParams("deviceIdentify", SpUtils.getString(activity, "imei"))
                .addParams("userId", SpUtils.getString(activity,"id"))
                .addParams("value", BASE64Util.getBase64(json.toString()))
                .build()
                .connTimeOut(5000)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        dialog.close();
                        showToast("联网失败，请检查网络");
                    }
                    @Override
                    public void onResponse(String response) {
                        String fromBase64 = BASE64Util.getFromBase64(response);
                        // Parsed with fastjson into FailReasonBean. The off_line check runs after
                        // the result code has been handled.
                        FailReasonBean fr = JSON.parseObject(fromBase64, FailReasonBean.class);
                        if (fr.getResultCode().equals("success")) {
                             showFileDialog2(fr);
                        } else {
                            showToast(fr.getResultMsg());
                        }
                        if(fromBase64.contains("off_line")){
                            showTip();
                        }
                    }
                });
    }

    /**
     * Creates a VIN query order for the listing's VIN (method createChaShopVinOrder), with an
     * empty picture and the insurance and violation options set to "0". With i 0 the fee dialog
     * asks before paying. Any other i pays from the balance at once.
     */
    private void payMoney(final int i) {
        try {
            OkHttpUtils.post().url("http://www.carapp.example/appHome.do")
                    .addParams("serviceName" ,"chaShopOrderApp")
                    .addParams("method","createChaShopVinOrder")
                    .addParams("platform" ,"Android")
                    .addParams("appFlag" ,"1")
                    .addParams("deviceIdentify" ,SpUtils.getString(activity,"imei"))
                    .addParams("userId" ,SpUtils.getString(activity,"id"))
                    .addParams("value" ,BASE64Util.getBase64(new JSONObject()
                            .put("vin" ,bean.getVin())
                            .put("vinPic" ,"")
                            .put("appraiserId" ,SpUtils.getString(activity,"id"))
                            .put("isWithInsurance" ,"0")
                            .put("isWithWeizhang" ,"0")
                            .put("carResourceId" , id).toString()))
                    .build().execute(new StringCallback() {

                // Buttons of the fee dialog: 0 cancels, 1 pays from the balance
                OnItemClickListener monItemClickListener = new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int position) {
                        switch (position) {
                            case 0:
                                mAlterView.dismiss();
                                break;
                            case 1:
                                mAlterView.dismiss();
                                pay();
                                break;
                            default:
                                break;
                        }
                    }

                    // Pays the order just created from the balance (chaShopOrderBanlancePay). On
                    // success it opens QueryRecordActivity and closes this screen.
                    private void pay() {
                        try {
                            String value = BASE64Util.getBase64(new JSONObject()
                                    .put("userId", SpUtils.getString(activity,"id"))
                                    .put("orderId", qvbean.getResult().getId())
                                    .toString());
                            OkHttpUtils.post().url("http://www.carapp.example/appHome.do")
                                    .addParams("serviceName", "balancePayApp")
                                    .addParams("method", "chaShopOrderBanlancePay")
                                    .addParams("platform", "Android")
                                    .addParams("appFlag", "1")
                                    .addParams("deviceIdentify", SpUtils.getString(activity, "imei"))
                                    .addParams("userId", SpUtils.getString(activity,"id"))
                                    .addParams("value", value)
                                    .build()
                                    .connTimeOut(5000)
                                    .execute(new StringCallback() {
                                        @Override
                                        public void onError(Call call, Exception e) {
                                            log("getPayStr", e.toString());
                                        }
                                        @Override
                                        public void onResponse(String response) {
                                            String fromBase64 = BASE64Util.getFromBase64(response);
                                            YuEBean yuEBean = new Gson().fromJson(fromBase64, YuEBean.class);
                                            ToastUtil.showMessage(activity, yuEBean.getResultMsg());
                                            if ("success".equals(yuEBean.getResultCode())) {
                                                startActivity(new Intent(activity, QueryRecordActivity.class));
                                                finish();
                                            } else {
                                                if (fromBase64.contains("off_line")) {
                                                    showTip();
                                                }
                                            }
                                        }
                                    });
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                };

                private void initAlertView() {
                    // Shows the amount of the created order, so a payMoney of 10 reads "￥10元".
                    mAlterView = new AlertView("需要缴纳查询费用", "￥"+qvbean.getResult().getPayMoney()+"元", null, null,
                            new String[]{"取消", "确定"}, activity, AlertView.Style.Alert, monItemClickListener).setCancelable(true);
                    mAlterView.show();
                }

                @Override
                public void onError(Call call, Exception e) {
                    showToast("联网失败,请检查网络");
                }

                @Override
                public void onResponse(String response) {
                    String fromBase64 = BASE64Util.getFromBase64(response);
                    // qvbean is stored before the success check so the fee dialog and pay() can
                    // read the order id and amount later.
                    qvbean = new Gson().fromJson(fromBase64, QueryVINResultBean.class);
                    if (fromBase64.contains("success")) {
                        // The direct payment in the else branch is the same request as pay().
                        if (i == 0) {
                            initAlertView();
                        } else {
                            try {
                                String value = BASE64Util.getBase64(new JSONObject()
                                        .put("userId", SpUtils.getString(activity,"id"))
                                        .put("orderId", qvbean.getResult().getId())
                                        .toString());
                                OkHttpUtils.post().url("http://www.carapp.example/appHome.do")
                                        .addParams("serviceName", "balancePayApp")
                                        .addParams("method", "chaShopOrderBanlancePay")
                                        .addParams("platform", "Android")
                                        .addParams("appFlag", "1")
                                        .addParams("deviceIdentify", SpUtils.getString(activity, "imei"))
                                        .addParams("userId", SpUtils.getString(activity,"id"))
                                        .addParams("value", value)
                                        .build()
                                        .connTimeOut(5000)
                                        .execute(new StringCallback() {
                                            @Override
                                            public void onError(Call call, Exception e) {
                                                log("getPayStr", e.toString());
                                            }
                                            @Override
                                            public void onResponse(String response) {
                                                String fromBase64 = BASE64Util.getFromBase64(response);
                                                YuEBean yuEBean = new Gson().fromJson(fromBase64, YuEBean.class);
                                                ToastUtil.showMessage(activity, yuEBean.getResultMsg());
                                                if ("success".equals(yuEBean.getResultCode())) {
                                                    startActivity(new Intent(activity, QueryRecordActivity.class));
                                                    finish();
                                                } else {
                                                    if (fromBase64.contains("off_line")) {
                                                        showTip();
                                                    }
                                                }
                                            }
                                        });
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        // On failure, a forced logout shows the off-line dialog, and any other
                        // failure shows the server's message.
                        if (fromBase64.contains("off_line")) {
                            showTip();
                        }else {
                            showToast(qvbean.getResultMsg());
                        }
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the share text from brand and series and opens the one-key share panel for the
     * listing's web page.
     */
    private void share() {
        OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();
        // For brand "A" and series "B" the title is "A B | " plus the app name, and the text is
        // "车型: A-B". With only one of them, that part alone is used. With neither, the app name
        // and a fixed slogan are used.
        if(!TextUtils.isEmpty(bean.getBrand())&&!TextUtils.isEmpty(bean.getSeries())){
            title = bean.getBrand()+" "+bean.getSeries()+" | "+activity.getString(R.string.app_name);
            content = "车型: "+bean.getBrand()+"-"+bean.getSeries();
        }else if(!TextUtils.isEmpty(bean.getBrand())&&TextUtils.isEmpty(bean.getSeries())){
            title = bean.getBrand();
            content = "车型: "+bean.getBrand();
        }else if(TextUtils.isEmpty(bean.getBrand())&&!TextUtils.isEmpty(bean.getSeries())){
            title = bean.getSeries();
            content = "车型: "+bean.getSeries();
        }else{
            title = activity.getString(R.string.app_name);
            content = "二手车交易必查！极速甄别调表、火烧、水淹、事故车。";
        }
        oks.setTitle(title);
        oks.setText(content);
        // The shared link carries the listing id, and a fixed picture address is used as the share
        // image.
        oks.setUrl("http://www.carapp.example/carResourceH5/toCarResourceH5.do?id="+id);
        oks.setImageUrl("http://www.carapp.example/download/120-2.png");
        oks.setCallback(mPlatformActionListener);
        oks.show(CarDetailsActivity.this);
    }

    @Override
    protected void onDestroy() {
        // Clearing before dropping the reference also empties the adapter, which holds the same
        // list object, so it reports zero rows.
        if(list_Flow!=null){
            list_Flow.clear();
            list_Flow = null;
        }
        super.onDestroy();
    }

    // Uploads the proof picture that belongs to the current order state
    private void compressAndUpImg(int state2) {
        // Maps the current step to the upload endpoint, the evidence flag and the target state.
        // State 7 sends to paymentPic with flag "1" and target "8". State 9 gives expressPic, "2",
        // "10". State 12 gives finalPaymentPic, "3", "13".
        switch (state2) {
            case 7:
                upDataBuyerBuyProof("paymentPic", "1", String.valueOf(state2 + 1));
                break;
            case 9:
                upDataBuyerBuyProof("expressPic", "2", String.valueOf(state2 + 1));
                break;
            case 12:
                upDataBuyerBuyProof("finalPaymentPic", "3", String.valueOf(state2 + 1));
                break;
            // Row 14 calls this with 14 or 15. 14 uses procedurePic with flag "4". 15 uses
            // consignPic with flag "5" and target "15". upDataBuyerBuyProof decides which picture
            // is sent.
            case 14:
                upDataBuyerBuyProof("procedurePic", "4", String.valueOf(state2 + 1));
                break;
            case 15:
                upDataBuyerBuyProof("consignPic", "5", String.valueOf(state2));
                break;
            default:
                break;
        }
    }

    /**
     * @param path 最终将图片上传到哪里
     * @param flag 将图片的标记传给服务器
     */
    private void upDataBuyerBuyProof(final String path, final String flag, final String state) {
        // Each call makes a new directory in the external cache, named with the current time and
        // ".png", and Luban writes the compressed image into it. It is emptied only after the
        // server accepts the evidence, so failed uploads leave their files behind.
        buyer_buy_proof_file = new File(activity.getExternalCacheDir(), System.currentTimeMillis() + ".png");
        if (!buyer_buy_proof_file.exists()) {
            buyer_buy_proof_file.mkdir();
        }
        // The dialog is shown here and again when compression succeeds. Compression failure,
        // upload failure and the link reply close it.
        dialog.show();

        // A pending procedure image (seller_shouxu) wins over a pending consignment image
        // (seller_congin). If both are empty, buyer_buy_proof keeps whatever value it already had.
        if (!TextUtils.isEmpty(seller_shouxu))
            buyer_buy_proof = seller_shouxu;
        else if (!TextUtils.isEmpty(seller_congin))
            buyer_buy_proof = seller_congin;


        // ignoreBy(100) makes Luban skip compressing images under 100 KB. Any failure ends in
        // onError, which only closes the dialog, so no upload is sent.
        Luban.with(activity).ignoreBy(100).setTargetDir(buyer_buy_proof_file.getAbsolutePath()).load(buyer_buy_proof).setCompressListener(new OnCompressListener() {
            @Override
            public void onStart() {
            }

            // Sends the file as multipart field "img", named "img.png", to the endpoint chosen by
            // path, with 8000 ms connect, read and write timeouts.
            @Override
            public void onSuccess(File file) {
                dialog.show();
                OkHttpUtils.post()
                        .url("http://www.upload-host.example/fileUpload/" + path + ".do")
                        .addFile("img", "img.png", file)
                        .build()
                        .connTimeOut(8000)
                        .readTimeOut(8000)
                        .writeTimeOut(8000)
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e) {
                                dialog.close();
                                ToastUtil.showMessage(activity, "联网失败,请检查网络");
                            }

                            @Override
                            public void onResponse(String response) {
                                //返回图片上传到服务器的地址
                                vinPic = response.replaceAll("[\\[\\]\"\"]", "");
                                // vinPic has every bracket and double quote removed, so a reply of
                                // ["a/b.png"] gives a/b.png. The link request is posted to the UI
                                // thread because it touches the dialog and later the adapter.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // json holds the flow id, the evidence flag from
                                        // compressAndUpImg and the uploaded path.
                                        com.alibaba.fastjson.JSONObject json = new com.alibaba.fastjson.JSONObject();
                                        json.put("id", bean.getCarTradeFlowId());
                                        json.put("flag", flag);
                                        json.put("path", vinPic);
                                        // This second request links the uploaded path to the trade
                                        // flow under the given flag. It needs bean to be set,
                                        // because its id comes from there.
                                        MyOkHttps.getInstance("carTradeFlowApp", "uploadEvidencePic", json, new MyCallBack(activity, dialog, null) {
                                            @Override
                                            public void isSuccess(String response) {
                                                dialog.close();
                                                com.alibaba.fastjson.JSONObject json = JSON.parseObject(response);

                                                // Any other result code shows the server message and
                                                // leaves the picked image, the flags and the state
                                                // as they were, so the user can confirm again.
                                                if (json.getString("resultCode").equals("success")) {

                                                    // Only regular files are deleted. The directory
                                                    // itself stays in the cache.
                                                    if (buyer_buy_proof_file.isDirectory()) {
                                                        File[] files = buyer_buy_proof_file.listFiles();
                                                        for (int i = 0; i < files.length; i++) {
                                                            if (files[i].isFile())
                                                                files[i].delete();
                                                        }
                                                    }

                                                    // Cleared so the next upload has to come from a
                                                    // freshly chosen image.
                                                    buyer_buy_proof = null;
                                                    //上传成功后改变状态

                                                    if (state2 != 14) {
                                                        // Outside step 14 a single upload completes the
                                                        // step. A payment proof at 7 sends verifyState("8").
                                                        verifyState(state);
                                                    } else {
                                                        // Exactly one of the pair is already marked "1", so
                                                        // this upload completes the pair.
                                                        if ("1".equals(getSellerCongin) && !"1".equals(getSellerShouXun)) {
                                                            verifyState("15");
                                                        } else if (!"1".equals(getSellerCongin) && "1".equals(getSellerShouXun)) {
                                                            verifyState("15");
                                                        } else {
                                                            // First of the pair: mark it "1", clear its pending
                                                            // path, then either upload the other one at once or
                                                            // ask the user for it. The chained call runs while
                                                            // state2 is still 14, so it lands in the branch
                                                            // above and sends "15".
                                                            if (!TextUtils.isEmpty(seller_shouxu)) {
                                                                // With both images picked at 14 and both flags "0",
                                                                // the procedure image goes first. This branch marks
                                                                // it and clears seller_shouxu. The chained call then
                                                                // picks seller_congin because seller_shouxu is now
                                                                // empty, and its success finds one flag "1" and
                                                                // sends "15".
                                                                getSellerShouXun = "1";
                                                                seller_shouxu = null;
                                                                if (!TextUtils.isEmpty(seller_congin))
                                                                    upDataBuyerBuyProof("consignPic", "5", String.valueOf(state2 + 1));
                                                                else {
                                                                    ToastUtil.showMessage(activity, "上传手续凭证成功,请上传托运凭证");
                                                                    runOnUiThread(new Runnable() {
                                                                        @Override
                                                                        public void run() {
                                                                            // The second argument is a payload for position 14,
                                                                            // not an item count.
                                                                            myRecAdapter.notifyItemChanged(14, 18);
                                                                        }
                                                                    });
                                                                }
                                                            } else if (!TextUtils.isEmpty(seller_congin)) {
                                                                // Mirror of the procedure branch, with the roles of
                                                                // the two images swapped.
                                                                getSellerCongin = "1";
                                                                seller_congin = null;
                                                                if (!TextUtils.isEmpty(seller_shouxu))
                                                                    upDataBuyerBuyProof("procedurePic", "4", String.valueOf(state2 + 1));
                                                                else {
                                                                    ToastUtil.showMessage(activity, "上传托运凭证成功,请上传手续凭证");
                                                                    runOnUiThread(new Runnable() {
                                                                        @Override
                                                                        public void run() {
                                                                            myRecAdapter.notifyItemChanged(14, 18);
                                                                        }
                                                                    });
                                                                }
                                                            }
                                                        }
                                                    }
                                                    // This toast shows on every accepted upload, on top
                                                    // of any toast from verifyState.
                                                    showToast(json.getString("resultMsg"));
                                                } else {
                                                    ToastUtil.showMessage(activity, json.getString("resultMsg"));
                                                }
                                            }
                                        });

                                    }
                                });
                            }
                        });


            }

            @Override
            public void onError(Throwable e) {
                dialog.close();
            }
        }).launch();

    }

    /**
     * 点击事件验证状态
     */
    private void verifyState(final String state) {
        // Sends the flow id, the user id saved under "id" in preferences, and the target state. On
        // success the flow is reloaded through getFlowState on the UI thread.
        dialog.show();
        // bean must be loaded, because the flow id comes from it.
        String carTradeFlowId = bean.getCarTradeFlowId();
        String id = SpUtils.getString(activity, "id");
        com.alibaba.fastjson.JSONObject json = new com.alibaba.fastjson.JSONObject();
        json.put("flowId", carTradeFlowId);
        json.put("userId", id);
        json.put("state", state);
        // Method verifyJcReport carries every step change in the timeline: forward with state2 +
        // 1, back with state2 - 1, and to "19" after a freeze.
        MyOkHttps.getInstance("carTradeFlowApp", "verifyJcReport", json, new MyCallBack(activity, dialog, null) {
            @Override
            public void isSuccess(String response) {
                dialog.close();
                com.alibaba.fastjson.JSONObject json = JSON.parseObject(response);
                if ("success".equals(json.getString("resultCode"))) {
                    showToast(json.getString("resultMsg"));
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            getFlowState();
                        }
                    });


                } else {
                    showToast(json.getString("resultMsg"));
                }

            }
        });
    }

    /**
     * 点击查看凭证
     */
    private void showCarReport(int i) {
        // Index 0 opens the dialog with "1", and 1 fetches the report URL before opening it.
        // Indexes 2 to 6 each show one stored evidence image. An index outside 0 to 6 does
        // nothing.
        switch (i) {
            case 0:
                showDialog("1");
                break;
            case 1://检测报告
                String carTradeFlowId = bean.getCarTradeFlowId();

                com.alibaba.fastjson.JSONObject json = new com.alibaba.fastjson.JSONObject();
                json.put("id", carTradeFlowId);
                // Fetches the report address with method getResultUrl and opens
                // OrderReportActivity with it as "url".
                MyOkHttps.getInstance("carTradeFlowApp", "getResultUrl", json, new MyCallBack(activity, dialog, null) {
                    @Override
                    public void isSuccess(String response) {
                        dialog.close();
                        com.alibaba.fastjson.JSONObject json = JSON.parseObject(response);
                        if ("success".equals(json.getString("resultCode"))) {
                            startActivity(new Intent(activity, OrderReportActivity.class).putExtra("url", json.getString("result")));
                        } else {
                            showToast(json.getString("resultMsg"));
                        }
                    }
                });
                break;
            case 2:
                // Cases 2 to 6 differ only in the stored path passed as "imgPath": payment,
                // postal, final payment, procedure and consignment.
                Intent intent2 = new Intent(activity, ShowImgActivity.class);
                intent2.putExtra("imgPath", billEvidencePath);
                // makeSceneTransitionAnimation exists only from API 21, so the shared-element
                // transition is used only when isgt21 is set.
                if (isgt21) startActivity(intent2, ActivityOptions.makeSceneTransitionAnimation(this).toBundle());
                else startActivity(intent2);
                break;
            case 3://邮寄凭证
                Intent intent3 = new Intent(activity, ShowImgActivity.class);
                intent3.putExtra("imgPath", postEvidence);
                if (isgt21) startActivity(intent3, ActivityOptions.makeSceneTransitionAnimation(this).toBundle());
                else startActivity(intent3);
                break;
            case 4:
                Intent intent4 = new Intent(activity, ShowImgActivity.class);
                intent4.putExtra("imgPath", finalPaymentEvidence);
                if (isgt21) startActivity(intent4, ActivityOptions.makeSceneTransitionAnimation(this).toBundle());
                else startActivity(intent4);
                break;
            case 5://手续凭证
                Intent intent5 = new Intent(activity, ShowImgActivity.class);
                intent5.putExtra("imgPath", procedureEvidence);
                if (isgt21) startActivity(intent5, ActivityOptions.makeSceneTransitionAnimation(this).toBundle());
                else startActivity(intent5);
                break;
            case 6://托运凭证
                Intent intent6 = new Intent(activity, ShowImgActivity.class);
                intent6.putExtra("imgPath", consignEvidence);
                if (isgt21) startActivity(intent6, ActivityOptions.makeSceneTransitionAnimation(this).toBundle());
                else startActivity(intent6);
                break;
        }
    }

    /**
     * Created with each page's index in initSlider. The click handler is empty, so tapping a page
     * does nothing.
     */
    class MyOnSliderClickListener implements BaseSliderView.OnSliderClickListener {
        private int index;

        public MyOnSliderClickListener(int index) {
            this.index = index;
        }

        @Override
        public void onSliderClick(BaseSliderView slider) {
        }
    }

    /**
     * Each callback only shows a toast on the UI thread, using MobSDK's context.
     */
    class MyPlatformActionListener implements PlatformActionListener {

        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
            // Share callbacks may arrive off the UI thread, so the toast is posted to it.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(MobSDK.getContext(), "分享成功", Toast.LENGTH_SHORT).show();
                }
            });


        }

        @Override
        public void onError(Platform platform, int errorCode, Throwable throwable) {
            // The error is printed, logged with the platform name and code, and included in the
            // toast text.
            throwable.printStackTrace();
            Log.d(platform.getName(), "platform===type:" + errorCode + "throwable:" + throwable);
            // Kept in a final local because the Runnable below can only capture final variables.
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
        public void onCancel(Platform platform, int errorCode) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(MobSDK.getContext(), "取消分享", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    // 失败理由的BaseAdapter
    private class MyFailAdapter extends BaseAdapter {

        /**
         * result is the caller's list with "其他" already appended. editText is the dialog's
         * free-text box, which only the last row enables.
         */
        private List<FailReasonBean.ResultBean> result;
        private EditText editText;

        /**
         * Appends an "其他" entry to the caller's list itself, so that list grows by one, and
         * building a second adapter on the same list adds a second "其他". A null list throws here.
         * The last position is always this entry, and it is the only one that opens the free-text
         * box.
         */
        public MyFailAdapter(List<FailReasonBean.ResultBean> result, EditText editText) {
            FailReasonBean.ResultBean rb = new FailReasonBean.ResultBean();
            rb.setReason("其他");
            result.add(rb);
            this.result = result;
            this.editText = editText;
        }

        @Override
        public int getCount() {
            // A null list counts as empty instead of throwing.
            return result == null ? 0 : result.size();
        }

        @Override
        public Object getItem(int position) {
            // There is no bounds check, so position must be below getCount().
            return result.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are positions, which works because the list does not change while it is
            // shown.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {
            String reason = result.get(position).getReason();
            // A new row is inflated on each call and convertView is ignored, so no state from an
            // old row carries over.
            View view = LayoutInflater.from(activity).inflate(R.layout.fail_lv_item, parent, false);
            final TextView tv = (TextView) view.findViewById(R.id.tv_fail1);
            final LinearLayout ll = (LinearLayout) view.findViewById(R.id.ll);
            // Long reasons get smaller text. For example, 30 characters shows at 10sp, 20
            // characters at 13sp, and 18 or fewer keep the layout's size.
            if (reason.length() > 25) {
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            } else if (reason.length() > 18) {
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            }
            tv.setText(result.get(position).getReason());
            final ImageButton iv = (ImageButton) view.findViewById(R.id.lv_fail_ib);
            // The icon comes from failProtion, not from a stored view state, because each call
            // inflates a new row.
            if (failProtion == position) {
                iv.setSelected(true);
                Glide.with(activity).load(R.mipmap.fail_dui).into(iv);
            } else {
                iv.setSelected(false);
                Glide.with(activity).load(R.mipmap.fail_cuo).into(iv);
            }
            ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (iv.isSelected()) {          // 之前是对勾
                        iv.setSelected(false);
                        failProtion = -1;
                        // Unchecking "其他" clears and hides the text box, so no typed reason is
                        // kept once nothing is checked.
                        if (position == result.size() - 1) {
                            editText.setText(null);
                            editText.setEnabled(false);
                            editText.setVisibility(View.GONE);
                        }
                    } else {           // 之前是叉叉
                        iv.setSelected(true);
                        failProtion = position;
                        // Checking any row other than "其他" also clears and hides the text box.
                        // Only the last row enables it.
                        if (position != result.size() - 1) {
                            editText.setText(null);
                            editText.setEnabled(false);
                            editText.setVisibility(View.GONE);
                        } else {
                            editText.setEnabled(true);
                            editText.setVisibility(View.VISIBLE);
                        }
                    }
                    // Redraws every row so the icons match failProtion again. Without this, the
                    // row checked before would keep its tick.
                    failAdapter.notifyDataSetChanged();
                }
            });

            // The image button handles its own clicks, so the row listener does not fire when the
            // button itself is tapped. Both listeners must stay identical.
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (view.isSelected()) {          // 之前是对勾
                        view.setSelected(false);
                        failProtion = -1;
                        if (position == result.size() - 1) {
                            editText.setText(null);
                            editText.setEnabled(false);
                            editText.setVisibility(View.GONE);
                        }
                    } else {           // 之前是叉叉
                        view.setSelected(true);
                        failProtion = position;
                        if (position != result.size() - 1) {
                            editText.setText(null);
                            editText.setEnabled(false);
                            editText.setVisibility(View.GONE);
                        } else {
                            editText.setEnabled(true);
                            editText.setVisibility(View.VISIBLE);
                        }
                    }
                    failAdapter.notifyDataSetChanged();
                }
            });
            return view;
        }
    }

    /**
     * Adapter for the trade-flow timeline. There is one row per step, and the row position doubles
     * as the step number, so every `position == N` test below relies on the step labels in list
     * being in step order. Because RecyclerView reuses holders, every branch must set the
     * visibility of tv_1, tv_2, tv_3 and ll_img itself. Otherwise a button left visible on a
     * recycled row shows up on the wrong step.
     */
    public class MyRecAdapter extends RecyclerView.Adapter<MyRecAdapter.ViewHodlder> {

        /**
         * The step labels. This shadows the activity's list field, and its size decides which row
         * is last.
         */
        private List<String> list;

        /**
         * Keeps the caller's list object itself, not a copy.
         */
        public MyRecAdapter(List<String> list) {
            this.list = list;
        }

        /**
         * One holder per row, inflated from item_details_flow.
         */
        @Override
        public ViewHodlder onCreateViewHolder(ViewGroup parent, int viewType) {
            ViewHodlder vh = new ViewHodlder(LayoutInflater.from(activity).inflate(R.layout.item_details_flow, parent, false));
            return vh;
        }

        /**
         * Draws one row from the activity's flow fields: label and colours first, then the
         * state-specific buttons by identity and role, then labels that apply to everyone.
         */
        @Override
        public void onBindViewHolder(final ViewHodlder holder, final int position) {

            // The label is reset on every bind, so the "please choose franchisee" text written
            // into row 1 at state 1 does not stay on a recycled holder.
            holder.tv_flow.setText(list.get(position));
            // Worked example: with state2 = 7, rows 0–6 are drawn as done in the main color, row 7
            // in green as the current step, and rows 8 onward in grey.
            if (position < state2) {// 颜色深,选中状态   已经过了的
                holder.tv_flow.setTextColor(ActivityCompat.getColor(activity, R.color.main));
                holder.iv_circle.setImageResource(R.mipmap.order_choose);
                holder.view_line.setBackgroundColor(ActivityCompat.getColor(activity, R.color.main));
            } else if (position == state2) {// 颜色深   未过的中前一个
                holder.tv_flow.setTextColor(ActivityCompat.getColor(activity, R.color.green));
                holder.iv_circle.setImageResource(R.mipmap.green2_celcer);
            } else {    // 颜色浅
                holder.tv_flow.setTextColor(ActivityCompat.getColor(activity, R.color.hui6));
                holder.iv_circle.setImageResource(R.mipmap.order_unchoose);
            }

            // The last row has no connector line below it. Because this is reset on every bind, a
            // recycled holder never keeps a hidden line.
            if (position == list.size() - 1) {
                holder.view_line.setVisibility(View.GONE);
            } else {
                holder.view_line.setVisibility(View.VISIBLE);
            }

            // identity_type "3" gets a view-only timeline. All action views are hidden first, and
            // only "view proof" buttons for steps already reached are turned back on. The
            // franchisee, person-in-charge and report labels at the end of the method still apply
            // to this identity.
            if ("3".equals(identity_type)) {
                holder.tv_1.setVisibility(View.GONE);
                holder.tv_2.setVisibility(View.GONE);
                holder.tv_3.setVisibility(View.GONE);
                holder.ll_img.setVisibility(View.GONE);
                // MyRecAdapter has no state2 of its own, so the qualified and unqualified forms
                // both read the activity's field. The step checks inside this branch therefore
                // compare the same value.
                if (CarDetailsActivity.this.state2 == 10) {
                    // At state 10, rows 7 and 9 get view buttons for the payment and postal proofs
                    // when those paths are stored.
                    if (state2 >= 7 && !TextUtils.isEmpty(billEvidencePath) && position == 7) {
                        holder.tv_1.setText("查看支付凭证");
                        holder.tv_1.setVisibility(View.VISIBLE);
                        holder.tv_2.setVisibility(View.GONE);
                        holder.tv_1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showCarReport(2);
                            }
                        });
                    }

                    if (state2 >= 9 && !TextUtils.isEmpty(postEvidence) && position == 9) {
                        holder.tv_1.setVisibility(View.VISIBLE);
                        holder.tv_1.setText("查看邮寄凭证");
                        holder.tv_1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showCarReport(3);
                            }
                        });
                    }


                    // At state 10 the confirm on row 10 is offered only to the seller-side
                    // franchisee, and it advances to 11.
                    if (position == 10 && isSeller_Alliance) {
                        holder.tv_1.setVisibility(View.VISIBLE);
                        holder.tv_2.setVisibility(View.GONE);
                        holder.tv_1.setText("  确定  ");
                        holder.tv_2.setText("否");
                        holder.tv_1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                verifyState(String.valueOf(state2 + 1));
                            }
                        });

                        holder.tv_2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                verifyState(String.valueOf(state2 - 1));
                            }
                        });

                    }

                } else if (state2 == 11) {
                    // At state 11, rows 7 and 9 get the same view buttons as at state 10.
                    if (state2 >= 7 && !TextUtils.isEmpty(billEvidencePath) && position == 7) {
                        holder.tv_1.setText("查看支付凭证");
                        holder.tv_1.setVisibility(View.VISIBLE);
                        holder.tv_2.setVisibility(View.GONE);
                        holder.tv_1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showCarReport(2);
                            }
                        });
                    }

                    if (state2 >= 9 && !TextUtils.isEmpty(postEvidence) && position == 9) {
                        holder.tv_1.setVisibility(View.VISIBLE);
                        holder.tv_1.setText("查看邮寄凭证");
                        holder.tv_1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showCarReport(3);
                            }
                        });
                    }

                    // At state 11 the seller-side franchisee confirms on row 11, which advances to
                    // 12.
                    if (state2 >= 10 && position == 11 && isSeller_Alliance) {
                        holder.tv_1.setVisibility(View.VISIBLE);
                        holder.tv_1.setText("  确定  ");
                        holder.tv_1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                verifyState(String.valueOf(state2 + 1));
                            }
                        });
                    }

                }

                // This check is separate from the 10/11 chain above. For every state but 16,
                // including 10 and 11, the else branch below also runs, adding view buttons and
                // hiding tv_3 and ll_img.
                if (state2 == 16) {
                    if (state2 >= 7 && !TextUtils.isEmpty(billEvidencePath) && position == 7) {
                        holder.tv_1.setText("查看支付凭证");
                        holder.tv_1.setVisibility(View.VISIBLE);
                        holder.tv_2.setVisibility(View.GONE);
                        holder.tv_1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showCarReport(2);
                            }
                        });
                    }

                    if (state2 >= 9 && !TextUtils.isEmpty(postEvidence) && position == 9) {
                        holder.tv_1.setVisibility(View.VISIBLE);
                        holder.tv_1.setText("查看邮寄凭证");
                        holder.tv_1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showCarReport(3);
                            }
                        });
                    }

                    // Row 12 shows the final payment proof whenever a path is stored. It has no
                    // state2 guard because this block runs only at 16.
                    if (!TextUtils.isEmpty(finalPaymentEvidence) && position == 12) {
                        holder.tv_1.setText("查看尾款支付凭证");
                        holder.tv_1.setVisibility(View.VISIBLE);
                        holder.tv_1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showCarReport(4);
                            }
                        });
                    }

                    // Row 14 can show two view buttons at once, with procedure proof on tv_1 and
                    // consignment proof on tv_2. Each is hidden when its path is empty.
                    if (state2 >= 14 && position == 14) {
                        if (!TextUtils.isEmpty(procedureEvidence)) {
                            holder.tv_1.setVisibility(View.VISIBLE);
                            holder.tv_1.setText("查看手续凭证");
                            holder.tv_1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    showCarReport(5);
                                }
                            });
                        } else {
                            holder.tv_1.setVisibility(View.GONE);
                        }

                        if (!TextUtils.isEmpty(consignEvidence)) {
                            holder.tv_2.setVisibility(View.VISIBLE);
                            holder.tv_2.setText("查看托运凭证");
                            holder.tv_2.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    showCarReport(6);
                                }
                            });
                        } else {
                            holder.tv_2.setVisibility(View.GONE);
                        }
                    }

                    // At state 16 the buyer-side franchisee confirms on row 16, which advances to
                    // 17.
                    if (position == 16 && isBuyer_Alliance) {
                        holder.tv_1.setVisibility(View.VISIBLE);
                        holder.tv_2.setVisibility(View.GONE);
                        holder.tv_1.setText("  确定  ");
                        holder.tv_2.setText("  取消  ");
                        holder.tv_1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                verifyState(String.valueOf(state2 + 1));
                            }
                        });

                        holder.tv_2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                verifyState(String.valueOf(state2 - 1));
                            }
                        });
                    }
                } else {
                    // For any state but 16, view buttons appear only for steps already reached
                    // that have a stored path, and the upload controls stay hidden.
                    if (state2 >= 7 && !TextUtils.isEmpty(billEvidencePath) && position == 7) {
                        holder.tv_1.setText("查看支付凭证");
                        holder.tv_2.setVisibility(View.GONE);
                        holder.tv_1.setVisibility(View.VISIBLE);
                        holder.tv_1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showCarReport(2);
                            }
                        });
                    }

                    if (state2 >= 9 && !TextUtils.isEmpty(postEvidence) && position == 9) {
                        holder.tv_1.setVisibility(View.VISIBLE);
                        holder.tv_1.setText("查看邮寄凭证");
                        holder.tv_2.setVisibility(View.GONE);
                        holder.tv_1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showCarReport(3);
                            }
                        });
                    }

                    if (state2 >= 12 && !TextUtils.isEmpty(finalPaymentEvidence) && position == 12) {
                        holder.tv_1.setText("查看尾款支付凭证");
                        holder.tv_1.setVisibility(View.VISIBLE);
                        holder.tv_2.setVisibility(View.GONE);
                        holder.tv_1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showCarReport(4);
                            }
                        });
                    }

                    if (state2 >= 14 && position == 14) {
                        if (!TextUtils.isEmpty(procedureEvidence)) {
                            holder.tv_1.setVisibility(View.VISIBLE);
                            holder.tv_1.setText("查看手续凭证");
                            holder.tv_1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    showCarReport(5);
                                }
                            });
                        } else {
                            holder.tv_1.setVisibility(View.GONE);
                        }

                        if (!TextUtils.isEmpty(consignEvidence)) {
                            holder.tv_2.setVisibility(View.VISIBLE);
                            holder.tv_2.setText("查看托运凭证");
                            holder.tv_2.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    showCarReport(6);
                                }
                            });
                        } else {
                            holder.tv_2.setVisibility(View.GONE);
                        }
                    }

                    holder.tv_3.setVisibility(View.GONE);
                    holder.ll_img.setVisibility(View.GONE);
                }
            } else {
                // State 0: anyone viewing gets the "choose franchisee" button on row 0.
                if (CarDetailsActivity.this.state2 == 0) {
                    if (position == 0) {
                        holder.tv_1.setVisibility(View.VISIBLE);
                        holder.tv_1.setText("选择加盟商");
                        holder.tv_1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Request code 3 picks a franchisee for this trade flow. Its
                                // result is handled in onActivityResult with that code.
                                Intent intent = new Intent(activity, FranchiseeListActivity.class);
                                intent.putExtra("flowId", bean.getCarTradeFlowId());
                                startActivityForResult(intent, 3);
                            }
                        });
                    }
                } else if (CarDetailsActivity.this.state2 == 1) {
                    // str "1" is the buyer's view and any other value is treated as the seller's.
                    // The user id saved in SpUtils must also match the buyer id or the appraiser
                    // id, or nothing is changed on any row.
                    if ("1".equals(str)) {    // 买方查看
                        if (SpUtils.getString(activity, "id").equals(bean.getBuyerId())) {   //买方id
                            if (!buyer_jms) {   // 买家之前未选择过加盟商,需要选择加盟商

                                // At state 1, a buyer without a franchisee gets the picker on row
                                // 0 and a reminder label on row 1. Once one is chosen, row 0 shows
                                // its name instead.
                                if (position == 0) {
                                    holder.tv_1.setVisibility(View.VISIBLE);
                                    holder.tv_1.setText("选择加盟商");
                                    holder.tv_1.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent intent = new Intent(activity, FranchiseeListActivity.class);
                                            intent.putExtra("flowId", bean.getCarTradeFlowId());
                                            startActivityForResult(intent, 3);
                                        }
                                    });
                                }

                                if (position == 1) {
                                    // Overrides the step label on row 1 while the franchisee is
                                    // still missing.
                                    holder.tv_flow.setText("请选择加盟商");
                                }

                            } else {    // 买家之前已经选择过加盟商

                                // With a franchisee already chosen, row 0 shows its name as plain
                                // text instead of a button. The translucent background and black
                                // text make it read as a label.
                                if (position == 0) {
                                    holder.tv_1.setVisibility(View.VISIBLE);
                                    holder.tv_1.setText("买家加盟商 : " + ct_rb.getBuyer_alliance());
                                    holder.tv_1.setBackgroundColor(ActivityCompat.getColor(activity, R.color.translucent));
                                    holder.tv_1.setTextColor(ActivityCompat.getColor(activity, R.color.black));
                                } else {
                                    holder.tv_1.setVisibility(View.GONE);
                                }

                            }


                        }
                    } else {   // 卖方查看
                        // The seller side is matched against the appraiser id of the car.
                        if (SpUtils.getString(activity, "id").equals(bean.getAppraiserId())) {

                            if (!seller_jms) {   // 卖家之前未选择过加盟商,需要选择加盟商

                                if (position == 0) {
                                    holder.tv_1.setVisibility(View.VISIBLE);
                                    holder.tv_1.setText("选择加盟商");
                                    holder.tv_1.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent intent = new Intent(activity, FranchiseeListActivity.class);
                                            intent.putExtra("flowId", bean.getCarTradeFlowId());
                                            startActivityForResult(intent, 3);
                                        }
                                    });
                                }

                                if (position == 1) {
                                    holder.tv_flow.setText("请选择加盟商");
                                }

                            } else {    // 卖家之前已经选择过加盟商

                                if (position == 0) {
                                    holder.tv_1.setVisibility(View.VISIBLE);
                                    holder.tv_1.setText("卖家加盟商 : " + ct_rb.getSeller_alliance());
                                    holder.tv_1.setBackgroundColor(ActivityCompat.getColor(activity, R.color.translucent));
                                    holder.tv_1.setTextColor(ActivityCompat.getColor(activity, R.color.black));
                                } else {
                                    holder.tv_1.setVisibility(View.GONE);
                                }

                            }


                        }
                    }

                } else if (CarDetailsActivity.this.state2 == 5) {
                    // State 5: only the buyer gets actions, on row 5. They are to give up the
                    // purchase, behind a confirmation dialog, or confirm it, which advances to
                    // step 6.
                    if (position == 5) {
                        // Only the buyer (str "1") gets buttons. Nothing is set on row 5 for the
                        // seller.
                        if ("1".equals(str)) {    // 买方查看
                            holder.tv_1.setVisibility(View.GONE);
                            holder.tv_2.setVisibility(View.VISIBLE);
                            holder.tv_3.setVisibility(View.VISIBLE);
                            holder.tv_2.setText("放弃购买");
                            holder.tv_3.setText("确认购买");

                            holder.tv_2.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    // A local dialog that shadows the alertDialog field. It has to
                                    // be final so the button listeners can dismiss it.
                                    AlertDialog.Builder ab = new AlertDialog.Builder(activity);
                                    final AlertDialog alertDialog = ab.create();
                                    alertDialog.setTitle("提示 :");
                                    alertDialog.setMessage("  是否确定放弃购买该车辆？");
                                    // -1 and -2 are DialogInterface.BUTTON_POSITIVE and
                                    // BUTTON_NEGATIVE. Giving up opens the failure dialog before
                                    // this prompt is dismissed.
                                    alertDialog.setButton(-1, "确定", new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // showFailDialog fetches the reasons, and the freeze
                                            // request takes the failing side from isWho.
                                            showFailDialog();
                                            alertDialog.dismiss();
                                        }
                                    });
                                    alertDialog.setButton(-2, "取消", new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            alertDialog.dismiss();
                                        }
                                    });

                                    alertDialog.show();
                                }
                            });

                            holder.tv_3.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    verifyState(String.valueOf(state2 + 1));
                                }
                            });
                        }
                    } else {
                        // At state 5, every row but 5 has its three buttons hidden.
                        holder.tv_1.setVisibility(View.GONE);
                        holder.tv_2.setVisibility(View.GONE);
                        holder.tv_3.setVisibility(View.GONE);
                    }
                } else if (CarDetailsActivity.this.state2 == 6) {
                    // State 6: only the seller (str "0") gets the "confirm sale" button on row 6,
                    // which advances to step 7.
                    if ("0".equals(str)) {    // 卖方用
                        if (position == 6) {
                            holder.tv_1.setVisibility(View.GONE);
                            holder.tv_2.setVisibility(View.GONE);
                            holder.tv_3.setVisibility(View.VISIBLE);
                            holder.tv_3.setText("确认出售");
                            holder.tv_3.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    verifyState(String.valueOf(state2 + 1));
                                }
                            });
                        } else {
                            holder.tv_1.setVisibility(View.GONE);
                            holder.tv_2.setVisibility(View.GONE);
                            holder.tv_3.setVisibility(View.GONE);
                        }
                    } else {
                        holder.tv_1.setVisibility(View.GONE);
                        holder.tv_2.setVisibility(View.GONE);
                        holder.tv_3.setVisibility(View.GONE);
                    }
                } else if (CarDetailsActivity.this.state2 == 7) {
                    if (position == 7) {   //支付凭证上传
                        // The upload action appears only for the buyer and only while no payment
                        // proof is stored. Everyone else sees at most a "view payment proof"
                        // button.
                        if ("1".equals(str) && TextUtils.isEmpty(billEvidencePath)) {    // 买方用
                            holder.tv_1.setVisibility(View.VISIBLE);
                            holder.tv_2.setVisibility(View.VISIBLE);
                            holder.tv_1.setText("上传支付凭证");
                            holder.tv_2.setText("确认");
                            holder.tv_1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Request code 4 is shared by the payment, postal and
                                    // final-payment uploads. All three preview and send the same
                                    // buyer_buy_proof, and only the current state2 tells the
                                    // upload which proof it is.
                                    PhotoPickerIntent intent = new PhotoPickerIntent(activity);
                                    intent.setPhotoCount(1);
                                    startActivityForResult(intent, 4);
                                }
                            });

                            // Shows the picked but not yet sent image under the row. The row is
                            // hidden when nothing is picked, so a recycled holder shows no stale
                            // preview.
                            if (!TextUtils.isEmpty(buyer_buy_proof)) {
                                holder.ll_img.setVisibility(View.VISIBLE);
                                Glide.with(activity).load(buyer_buy_proof).into(holder.iv_img);
                            } else {
                                holder.ll_img.setVisibility(View.GONE);
                            }

                            holder.tv_2.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (!TextUtils.isEmpty(buyer_buy_proof)) {
                                        // The confirm button needs a picked image. The upload
                                        // carries the current state2, so the receiving side
                                        // decides what the step becomes.
                                        compressAndUpImg(state2);
                                    } else {
                                        showToast("请上传支付凭证");
                                    }
                                }
                            });

                        } else {

                            // A viewer who cannot upload sees the view button once a payment proof
                            // is stored. With no proof stored, the row is not changed.
                            if (!TextUtils.isEmpty(billEvidencePath) && position == 7) {
                                holder.tv_1.setText("查看支付凭证");
                                holder.tv_1.setVisibility(View.VISIBLE);
                                holder.tv_2.setVisibility(View.GONE);
                                holder.tv_1.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        showCarReport(2);
                                    }
                                });
                            }

                        }
                    } else {
                        // At state 7, every row but 7 has its three buttons hidden.
                        holder.tv_1.setVisibility(View.GONE);
                        holder.tv_2.setVisibility(View.GONE);
                        holder.tv_3.setVisibility(View.GONE);
                    }
                } else if (CarDetailsActivity.this.state2 == 8) {
                    // From state 8 on, each state-specific branch is an else-if chain keyed by
                    // position. An earlier step whose proof path is empty falls through to the
                    // final else and has its actions hidden.
                    if (!TextUtils.isEmpty(billEvidencePath) && position == 7) {
                        holder.tv_1.setText("查看支付凭证");
                        holder.tv_1.setVisibility(View.VISIBLE);
                        holder.tv_2.setVisibility(View.GONE);
                        holder.tv_1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showCarReport(2);
                            }
                        });
                    } else if (position == 8) {
                        // State 8: the seller confirms on row 8, which advances to 9. tv_2 gets a
                        // label and a back listener but stays hidden.
                        if ("0".equals(str)) {
                            holder.tv_1.setVisibility(View.VISIBLE);
                            holder.tv_2.setVisibility(View.GONE);
                            holder.tv_1.setText("  确定  ");
                            holder.tv_2.setText("  取消  ");

                            holder.tv_1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    verifyState(String.valueOf(state2 + 1));
                                }
                            });

                            holder.tv_2.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    verifyState(String.valueOf(state2 - 1));
                                }
                            });
                        }
                    } else {
                        holder.tv_1.setVisibility(View.GONE);
                        holder.tv_2.setVisibility(View.GONE);
                        holder.tv_3.setVisibility(View.GONE);
                    }
                } else if (CarDetailsActivity.this.state2 == 9) {

                    // Row 7 gets the same view button as at state 8. Row 9 carries the postal
                    // upload.
                    if (!TextUtils.isEmpty(billEvidencePath) && position == 7) {
                        holder.tv_1.setText("查看支付凭证");
                        holder.tv_1.setVisibility(View.VISIBLE);
                        holder.tv_2.setVisibility(View.GONE);
                        holder.tv_1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showCarReport(2);
                            }
                        });
                    } else if (position == 9) {
                        // State 9: the buyer uploads the postal proof on row 9 until a stored path
                        // exists. It uses the same picker code and preview field as the payment
                        // proof.
                        if ("1".equals(str) && TextUtils.isEmpty(postEvidence)) {   //买家没有上传邮寄凭证  权限-可以上传邮寄凭证
                            holder.tv_1.setVisibility(View.VISIBLE);
                            holder.tv_2.setVisibility(View.VISIBLE);
                            holder.tv_1.setText("上传邮寄凭证");
                            holder.tv_2.setText("  确定  ");
                            holder.tv_1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    PhotoPickerIntent intent = new PhotoPickerIntent(activity);
                                    intent.setPhotoCount(1);
                                    startActivityForResult(intent, 4);
                                }
                            });

                            // Preview of the picked postal proof, hidden when nothing is picked.
                            if (!TextUtils.isEmpty(buyer_buy_proof)) {
                                holder.ll_img.setVisibility(View.VISIBLE);
                                Glide.with(activity).load(buyer_buy_proof).into(holder.iv_img);
                            } else {
                                holder.ll_img.setVisibility(View.GONE);
                            }

                            holder.tv_2.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (!TextUtils.isEmpty(buyer_buy_proof)) {
                                        compressAndUpImg(state2);
                                    } else {
                                        showToast("请上传邮寄凭证");
                                    }
                                }
                            });

                        } else {    //查看邮寄凭证

                            // Shown to the seller, or to the buyer once a postal proof is stored.
                            if (!TextUtils.isEmpty(postEvidence)) {
                                holder.tv_1.setVisibility(View.VISIBLE);
                                holder.tv_1.setText("查看邮寄凭证");
                                holder.tv_2.setVisibility(View.GONE);
                                holder.tv_1.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        showCarReport(3);
                                    }
                                });
                            }

                        }
                    } else {
                        holder.tv_1.setVisibility(View.GONE);
                        holder.tv_2.setVisibility(View.GONE);
                        holder.tv_3.setVisibility(View.GONE);
                    }

                } else if (CarDetailsActivity.this.state2 == 12) {
                    // At state 12, rows 7 and 9 show view buttons for stored proofs, row 12
                    // carries the final-payment upload, and every other row has its buttons
                    // hidden.
                    if (!TextUtils.isEmpty(billEvidencePath) && position == 7) {
                        holder.tv_1.setText("查看支付凭证");
                        holder.tv_1.setVisibility(View.VISIBLE);
                        holder.tv_2.setVisibility(View.GONE);
                        holder.tv_1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showCarReport(2);
                            }
                        });
                    } else if (!TextUtils.isEmpty(postEvidence) && position == 9) {
                        holder.tv_1.setVisibility(View.VISIBLE);
                        holder.tv_1.setText("查看邮寄凭证");
                        holder.tv_2.setVisibility(View.GONE);
                        holder.tv_1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showCarReport(3);
                            }
                        });
                    } else if (position == 12) {
                        // State 12: the buyer uploads the final-payment proof on row 12 until a
                        // stored path exists.
                        if ("1".equals(str) && TextUtils.isEmpty(finalPaymentEvidence)) {   //买家没有上传尾款凭证  权限-可以上传尾款凭证
                            holder.tv_1.setVisibility(View.VISIBLE);
                            holder.tv_2.setVisibility(View.VISIBLE);
                            holder.tv_1.setText("上传尾款支付凭证");
                            holder.tv_2.setText("  确定  ");
                            holder.tv_1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    PhotoPickerIntent intent = new PhotoPickerIntent(activity);
                                    intent.setPhotoCount(1);
                                    startActivityForResult(intent, 4);
                                }
                            });

                            if (!TextUtils.isEmpty(buyer_buy_proof)) {
                                holder.ll_img.setVisibility(View.VISIBLE);
                                Glide.with(activity).load(buyer_buy_proof).into(holder.iv_img);
                            } else {
                                holder.ll_img.setVisibility(View.GONE);
                            }

                            holder.tv_2.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (!TextUtils.isEmpty(buyer_buy_proof)) {
                                        compressAndUpImg(state2);
                                    } else {
                                        showToast("请上传尾款支付凭证");
                                    }
                                }
                            });

                        } else {    //查看尾款支付凭证

                            // The seller sees this view button once the final payment proof is
                            // stored.
                            if (!TextUtils.isEmpty(finalPaymentEvidence)) {
                                holder.tv_1.setText("查看尾款支付凭证");
                                holder.tv_1.setVisibility(View.VISIBLE);
                                holder.tv_1.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        showCarReport(4);
                                    }
                                });
                            }

                        }
                    } else {
                        holder.tv_1.setVisibility(View.GONE);
                        holder.tv_2.setVisibility(View.GONE);
                        holder.tv_3.setVisibility(View.GONE);
                    }
                } else if (CarDetailsActivity.this.state2 == 13) {
                    // At state 13, rows 7, 9 and 12 offer view buttons for stored proofs.
                    if (!TextUtils.isEmpty(billEvidencePath) && position == 7) {
                        holder.tv_1.setText("查看支付凭证");
                        holder.tv_1.setVisibility(View.VISIBLE);
                        holder.tv_2.setVisibility(View.GONE);
                        holder.tv_1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showCarReport(2);
                            }
                        });
                    } else if (!TextUtils.isEmpty(postEvidence) && position == 9) {
                        holder.tv_1.setVisibility(View.VISIBLE);
                        holder.tv_1.setText("查看邮寄凭证");
                        holder.tv_2.setVisibility(View.GONE);
                        holder.tv_1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showCarReport(3);
                            }
                        });
                    } else if (!TextUtils.isEmpty(finalPaymentEvidence) && position == 12) {
                        holder.tv_1.setText("查看尾款支付凭证");
                        holder.tv_1.setVisibility(View.VISIBLE);
                        holder.tv_1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showCarReport(4);
                            }
                        });
                    } else if (position == 13) {
                        // State 13: the seller confirms receipt of the final payment on row 13,
                        // which advances to 14.
                        if ("0".equals(str)) { //卖方确定收款
                            holder.tv_1.setVisibility(View.VISIBLE);
                            holder.tv_1.setText("  确定  ");
                            holder.tv_1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    verifyState(String.valueOf(state2 + 1));
                                }
                            });
                        }
                    } else {
                        holder.tv_1.setVisibility(View.GONE);
                        holder.tv_2.setVisibility(View.GONE);
                        holder.tv_3.setVisibility(View.GONE);
                    }
                } else if (CarDetailsActivity.this.state2 == 14) {     //托运凭证上传，手续凭证上传
                    // Row 14 holds two uploads at once. Consignment uses tv_1 and code 5,
                    // procedure uses tv_2 and code 6, the previews go in iv_img and iv_img2, and
                    // tv_3 is the shared confirm.
                    if (!TextUtils.isEmpty(billEvidencePath) && position == 7) {
                        holder.tv_1.setText("查看支付凭证");
                        holder.tv_1.setVisibility(View.VISIBLE);
                        holder.tv_2.setVisibility(View.GONE);
                        holder.tv_1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showCarReport(2);
                            }
                        });
                    } else if (!TextUtils.isEmpty(postEvidence) && position == 9) {
                        holder.tv_1.setVisibility(View.VISIBLE);
                        holder.tv_1.setText("查看邮寄凭证");
                        holder.tv_2.setVisibility(View.GONE);
                        holder.tv_1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showCarReport(3);
                            }
                        });
                    } else if (!TextUtils.isEmpty(finalPaymentEvidence) && position == 12) {
                        holder.tv_1.setText("查看尾款支付凭证");
                        holder.tv_1.setVisibility(View.VISIBLE);
                        holder.tv_1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showCarReport(4);
                            }
                        });
                    } else if (position == 14) {
                        // Only the seller (str "0") gets the upload controls. Nothing is set on
                        // row 14 for the buyer.
                        if ("0".equals(str)) {
                            // The consignment upload is offered only while no path is stored and
                            // its flag is still "0".
                            if (TextUtils.isEmpty(consignEvidence) && "0".equals(getSellerCongin)) {
                                holder.tv_1.setVisibility(View.VISIBLE);
                                holder.tv_1.setText("上传托运凭证");
                                holder.tv_1.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        PhotoPickerIntent intent = new PhotoPickerIntent(activity);
                                        intent.setPhotoCount(1);
                                        startActivityForResult(intent, 5);
                                    }
                                });
                            } else {
                                holder.tv_1.setVisibility(View.GONE);
                                // INVISIBLE keeps this image's space in the preview row. The
                                // procedure image is set GONE instead.
                                holder.iv_img.setVisibility(View.INVISIBLE);
                            }

                            // The procedure upload follows the same rule with its own path and
                            // flag.
                            if (TextUtils.isEmpty(procedureEvidence) && "0".equals(getSellerShouXun)) {
                                holder.tv_2.setVisibility(View.VISIBLE);
                                holder.tv_2.setText("上传手续凭证");
                                holder.tv_2.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        PhotoPickerIntent intent = new PhotoPickerIntent(activity);
                                        intent.setPhotoCount(1);
                                        startActivityForResult(intent, 6);
                                    }
                                });
                            } else {
                                // With a procedure proof stored or already marked, its upload
                                // button and preview are removed.
                                holder.tv_2.setVisibility(View.GONE);
                                holder.iv_img2.setVisibility(View.GONE);
                            }


                            // Compares the picked-image fields with "1" to decide whether the
                            // confirm button is dropped.
                            if ("1".equals(seller_congin) && "1".equals(seller_shouxu)) {  //不再显示确定按钮
                                holder.tv_3.setVisibility(View.GONE);
                            } else {
                                holder.tv_3.setVisibility(View.VISIBLE);
                                holder.tv_3.setText("  确定  ");

                                holder.tv_3.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        if (seller_congin != null && seller_shouxu != null) { //手续凭证和托运凭证都上传了,并且获得路径

                                            // Neither proof is stored yet. Both picked images go
                                            // up and the step stays 14.
                                            if ("0".equals(getSellerShouXun) && "0".equals(getSellerCongin)) {    //都没上传成功

                                                compressAndUpImg(state2);   //状态仍是14状态

                                            } else if ("1".equals(getSellerShouXun) && "0".equals(getSellerCongin)) {    //手续凭证上传成功,但是托运凭证没成功

                                                // Procedure proof already stored and consignment
                                                // not. Sending the consignment image moves the step
                                                // to 15.
                                                compressAndUpImg(state2 + 1);   //这里需要把状态变为15
                                            } else if ("0".equals(getSellerShouXun) && "1".equals(getSellerCongin)) {    //手续凭证上传失败,但是托运凭证成功

                                                // Consignment already stored and procedure not. The
                                                // step stays 14 after this upload.
                                                compressAndUpImg(state2);   //仍为14状态
                                            }

                                        } else if (TextUtils.isEmpty(seller_congin) && seller_shouxu != null) { //托运凭证为空,手续已有值

                                            // Only the procedure image is picked. If it is already
                                            // marked uploaded, the user is told to add the
                                            // consignment proof. Otherwise it is sent and the step
                                            // stays 14.
                                            if ("1".equals(getSellerShouXun)) { //手续已成功
                                                ToastUtil.showMessage(activity, "您已上传过手续凭证,请上传托运凭证");   //提示只有托运凭证
                                            } else {
                                                compressAndUpImg(state2);   //状态仍是14状态
                                            }

                                        } else if (seller_congin != null && TextUtils.isEmpty(seller_shouxu)) { //托运凭证已有值,手续值为空

                                            // Only the consignment image is picked. If it is
                                            // already marked, the user is told to add the
                                            // procedure proof. Otherwise it is sent through
                                            // compressAndUpImg(15).
                                            if ("1".equals(getSellerCongin)) { //托运已成功
                                                ToastUtil.showMessage(activity, "您已上传过托运凭证,请上传手续凭证");   //提示只有手续凭证
                                            } else {
                                                compressAndUpImg(state2 + 1);
                                            }

                                        } else {    //什么都没有有值
                                            // Neither image is picked.
                                            ToastUtil.showMessage(activity, "请至少上传一张图片");
                                        }

                                    }
                                });
                            }


                            //托运凭证
                            if (seller_congin != null && "0".equals(getSellerCongin)) {

                                // The preview row is shown if either picked image still needs
                                // uploading. Each image is then turned on separately.
                                if (holder.ll_img.getVisibility() != View.VISIBLE) {
                                    holder.ll_img.setVisibility(View.VISIBLE);
                                }

                                holder.iv_img.setVisibility(View.VISIBLE);
                                Glide.with(activity).load(seller_congin).into(holder.iv_img);
                            } else if ("1".equals(getSellerCongin)) {
                                // Once marked uploaded, the consignment preview keeps its space
                                // but shows nothing, and its upload button is hidden.
                                holder.iv_img.setVisibility(View.INVISIBLE);
                                holder.tv_1.setVisibility(View.GONE);
                            }


                            //手续凭证
                            if (seller_shouxu != null && "0".equals(getSellerShouXun)) {

                                if (holder.ll_img.getVisibility() != View.VISIBLE) {
                                    holder.ll_img.setVisibility(View.VISIBLE);
                                }

                                holder.iv_img2.setVisibility(View.VISIBLE);
                                Glide.with(activity).load(seller_shouxu).into(holder.iv_img2);
                            } else if ("1".equals(getSellerShouXun)) {
                                // A marked procedure proof removes its preview entirely, along
                                // with its upload button.
                                holder.iv_img2.setVisibility(View.GONE);
                                holder.tv_2.setVisibility(View.GONE);
                            }

                            // Both proofs are stored and nothing new is picked, so the confirm
                            // button and the preview row are removed.
                            if (seller_shouxu == null && seller_congin == null && "1".equals(getSellerShouXun) && "1".equals(getSellerCongin)) {
                                holder.tv_3.setVisibility(View.GONE);
                                holder.ll_img.setVisibility(View.GONE);
                            }


                            //托运凭证
                            if (!TextUtils.isEmpty(consignEvidence)) {
                                // A stored consignment path replaces the upload button with a view
                                // button and hides the preview. These checks run last, so they
                                // take precedence over the preview logic above.
                                holder.iv_img.setVisibility(View.GONE);
                                holder.tv_1.setVisibility(View.VISIBLE);
                                holder.tv_1.setText("查看托运凭证");
                                holder.tv_1.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        showCarReport(6);
                                    }
                                });
                            }

                            //手续凭证
                            if (!TextUtils.isEmpty(procedureEvidence)) {
                                // The stored procedure path does the same on tv_2 and iv_img2.
                                holder.tv_2.setVisibility(View.VISIBLE);
                                holder.iv_img2.setVisibility(View.GONE);
                                holder.tv_2.setText("查看手续凭证");
                                holder.tv_2.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        showCarReport(5);
                                    }
                                });
                            }
                        }
                    } else {
                        holder.tv_1.setVisibility(View.GONE);
                        holder.tv_2.setVisibility(View.GONE);
                        holder.tv_3.setVisibility(View.GONE);
                    }
                } else if (CarDetailsActivity.this.state2 == 15) {
                    // At state 15, rows 7, 9 and 12 offer view buttons, and row 14 shows view
                    // buttons for the stored procedure and consignment proofs.
                    if (!TextUtils.isEmpty(billEvidencePath) && position == 7) {
                        holder.tv_1.setText("查看支付凭证");
                        holder.tv_1.setVisibility(View.VISIBLE);
                        holder.tv_2.setVisibility(View.GONE);
                        holder.tv_1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showCarReport(2);
                            }
                        });
                    } else if (!TextUtils.isEmpty(postEvidence) && position == 9) {
                        holder.tv_1.setVisibility(View.VISIBLE);
                        holder.tv_1.setText("查看邮寄凭证");
                        holder.tv_2.setVisibility(View.GONE);
                        holder.tv_1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showCarReport(3);
                            }
                        });
                    } else if (!TextUtils.isEmpty(finalPaymentEvidence) && position == 12) {
                        holder.tv_1.setText("查看尾款支付凭证");
                        holder.tv_1.setVisibility(View.VISIBLE);
                        holder.tv_1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showCarReport(4);
                            }
                        });
                    } else if (position == 14) {
                        if (!TextUtils.isEmpty(procedureEvidence)) {
                            holder.tv_1.setVisibility(View.VISIBLE);
                            holder.tv_1.setText("查看手续凭证");
                            holder.tv_1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    showCarReport(5);
                                }
                            });
                        } else {
                            holder.tv_1.setVisibility(View.GONE);
                        }

                        if (!TextUtils.isEmpty(consignEvidence)) {
                            holder.tv_2.setVisibility(View.VISIBLE);
                            holder.tv_2.setText("查看托运凭证");
                            holder.tv_2.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    showCarReport(6);
                                }
                            });
                        } else {
                            holder.tv_2.setVisibility(View.GONE);
                        }
                    } else if (position == 15) {
                        // State 15: the buyer confirms on row 15 that the procedures arrived,
                        // which advances to 16.
                        if ("1".equals(str)) { //买方收到手续
                            holder.tv_1.setVisibility(View.VISIBLE);
                            holder.tv_1.setText("  确定  ");
                            holder.tv_1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    verifyState(String.valueOf(state2 + 1));
                                }
                            });
                        }
                        // The "没有收到凭证" button is wired to step back to 14 but stays hidden.
                        holder.tv_2.setVisibility(View.GONE);
                        holder.tv_2.setText("没有收到凭证");
                        holder.tv_2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                verifyState(String.valueOf(state2 - 1));
                            }
                        });
                    } else {
                        holder.tv_1.setVisibility(View.GONE);
                        holder.tv_2.setVisibility(View.GONE);
                        holder.tv_3.setVisibility(View.GONE);
                    }
                } else if (CarDetailsActivity.this.state2 == 17) {     //买家确认收货
                    // State 17 repeats the view buttons of state 15 on rows 7, 9, 12 and 14.
                    if (!TextUtils.isEmpty(billEvidencePath) && position == 7) {
                        holder.tv_1.setText("查看支付凭证");
                        holder.tv_1.setVisibility(View.VISIBLE);
                        holder.tv_2.setVisibility(View.GONE);
                        holder.tv_1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showCarReport(2);
                            }
                        });
                    } else if (!TextUtils.isEmpty(postEvidence) && position == 9) {
                        holder.tv_1.setVisibility(View.VISIBLE);
                        holder.tv_1.setText("查看邮寄凭证");
                        holder.tv_2.setVisibility(View.GONE);
                        holder.tv_1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showCarReport(3);
                            }
                        });
                    } else if (!TextUtils.isEmpty(finalPaymentEvidence) && position == 12) {
                        holder.tv_1.setText("查看尾款支付凭证");
                        holder.tv_1.setVisibility(View.VISIBLE);
                        holder.tv_1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showCarReport(4);
                            }
                        });
                    } else if (position == 14) {
                        if (!TextUtils.isEmpty(procedureEvidence)) {
                            holder.tv_1.setVisibility(View.VISIBLE);
                            holder.tv_1.setText("查看手续凭证");
                            holder.tv_1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    showCarReport(5);
                                }
                            });
                        } else {
                            holder.tv_1.setVisibility(View.GONE);
                        }

                        if (!TextUtils.isEmpty(consignEvidence)) {
                            holder.tv_2.setVisibility(View.VISIBLE);
                            holder.tv_2.setText("查看托运凭证");
                            holder.tv_2.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    showCarReport(6);
                                }
                            });
                        } else {
                            holder.tv_2.setVisibility(View.GONE);
                        }
                    } else if (position == 17) {
                        // State 17: the buyer confirms receipt through Dealsuccess instead of
                        // verifyState, which closes the trade rather than moving one step.
                        if ("1".equals(str)) {
                            holder.tv_1.setVisibility(View.VISIBLE);
                            holder.tv_1.setText("确认收货");
                            holder.tv_1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Only this button ends the flow. The hidden tv_2 would step
                                    // back to 16.
                                    Dealsuccess();
                                }
                            });
                        }
                        holder.tv_2.setVisibility(View.GONE);
                        holder.tv_2.setText("未收到货");
                        holder.tv_2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                verifyState(String.valueOf(state2 - 1));
                            }
                        });
                    } else {
                        holder.tv_1.setVisibility(View.GONE);
                        holder.tv_2.setVisibility(View.GONE);
                        holder.tv_3.setVisibility(View.GONE);
                    }
                } else {
                    // Any state not handled above (2, 3, 4, 10, 11, 16 and anything past 17): no
                    // actions are offered, only "view" buttons for proofs whose step has been
                    // reached.
                    holder.tv_1.setVisibility(View.GONE);
                    holder.tv_2.setVisibility(View.GONE);

                    // The state2 >= N guards show a proof only once its step has been reached: 7
                    // for payment, 9 for postal, 12 for final payment and 14 for procedure and
                    // consignment.
                    if (state2 >= 7 && !TextUtils.isEmpty(billEvidencePath) && position == 7) {
                        holder.tv_1.setText("查看支付凭证");
                        holder.tv_1.setVisibility(View.VISIBLE);
                        holder.tv_2.setVisibility(View.GONE);
                        holder.tv_1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showCarReport(2);
                            }
                        });
                    }

                    if (state2 >= 9 && !TextUtils.isEmpty(postEvidence) && position == 9) {
                        holder.tv_1.setVisibility(View.VISIBLE);
                        holder.tv_1.setText("查看邮寄凭证");
                        holder.tv_2.setVisibility(View.GONE);
                        holder.tv_1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showCarReport(3);
                            }
                        });
                    }

                    if (state2 >= 12 && !TextUtils.isEmpty(finalPaymentEvidence) && position == 12) {
                        holder.tv_1.setText("查看尾款支付凭证");
                        holder.tv_2.setVisibility(View.GONE);
                        holder.tv_1.setVisibility(View.VISIBLE);
                        holder.tv_1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showCarReport(4);
                            }
                        });
                    }

                    if (state2 >= 14 && position == 14) {
                        // Row 14 shows the procedure proof on tv_1 and the consignment proof on
                        // tv_2, each only when stored.
                        if (!TextUtils.isEmpty(procedureEvidence)) {
                            holder.tv_1.setVisibility(View.VISIBLE);
                            holder.tv_1.setText("查看手续凭证");
                            holder.tv_1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    showCarReport(5);
                                }
                            });
                        } else {
                            holder.tv_1.setVisibility(View.GONE);
                        }

                        if (!TextUtils.isEmpty(consignEvidence)) {
                            holder.tv_2.setVisibility(View.VISIBLE);
                            holder.tv_2.setText("查看托运凭证");
                            holder.tv_2.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    showCarReport(6);
                                }
                            });
                        } else {
                            // With no consignment proof, tv_1's visibility is set again from the
                            // procedure path, which gives the same result as the check above.
                            holder.tv_1.setVisibility(TextUtils.isEmpty(procedureEvidence) ? View.GONE : View.VISIBLE);
                            holder.tv_2.setVisibility(View.GONE);
                        }
                    }

                    // No upload action or preview is offered in these states.
                    holder.tv_3.setVisibility(View.GONE);
                    holder.ll_img.setVisibility(View.GONE);

                }
            }

            // This runs after all state-specific branches, whatever identity_type or str is. From
            // state 2 on it overwrites tv_1 on rows 0 and 1 with the two franchisee names, but
            // only when both names are non-empty. Moving it above the branches would let their
            // resets hide these labels. ct_rb must be non-null here whenever state2 >= 2.
            if (CarDetailsActivity.this.state2 >= 2) {  //买卖方加盟商
                // Both names must be present. If either is empty, rows 0 and 1 keep what the
                // branches above drew.
                String buyer_alliance = ct_rb.getBuyer_alliance();
                String seller_alliance = ct_rb.getSeller_alliance();

                if (!TextUtils.isEmpty(buyer_alliance) && !TextUtils.isEmpty(seller_alliance)) {
                    if (position == 0) {
                        holder.tv_1.setVisibility(View.VISIBLE);
                        holder.tv_1.setText("买方加盟商 : " + buyer_alliance);
                        holder.tv_1.setBackgroundColor(ActivityCompat.getColor(activity, R.color.translucent));
                        holder.tv_1.setTextColor(ActivityCompat.getColor(activity, R.color.black));
                    } else if (position == 1) {
                        holder.tv_1.setVisibility(View.VISIBLE);
                        holder.tv_1.setText("卖方加盟商 : " + seller_alliance);
                        holder.tv_1.setBackgroundColor(ActivityCompat.getColor(activity, R.color.translucent));
                        holder.tv_1.setTextColor(ActivityCompat.getColor(activity, R.color.black));
                    }
                }
            }

            // At state 3, row 2 shows the seller's person in charge if one is set. Otherwise it
            // shows the buyer's.
            if (CarDetailsActivity.this.state2 == 3) {
                String seller_chagerName = ct_rb.getSeller_chagerName();
                String buyer_chagerName = ct_rb.getBuyer_chagerName();

                if (position == 2) {
                    if (!TextUtils.isEmpty(seller_chagerName)) {
                        holder.tv_1.setVisibility(View.VISIBLE);
                        holder.tv_1.setText("卖方负责人 : " + seller_chagerName);
                        holder.tv_1.setBackgroundColor(ActivityCompat.getColor(activity, R.color.translucent));
                        holder.tv_1.setTextColor(ActivityCompat.getColor(activity, R.color.black));

                    } else if (!TextUtils.isEmpty(buyer_chagerName)) {
                        holder.tv_1.setVisibility(View.VISIBLE);
                        holder.tv_1.setText("买方负责人 : " + buyer_chagerName);
                        holder.tv_1.setBackgroundColor(ActivityCompat.getColor(activity, R.color.translucent));
                        holder.tv_1.setTextColor(ActivityCompat.getColor(activity, R.color.black));
                    }
                }
            }

            //买方负责人
            if (CarDetailsActivity.this.state2 > 3) {
                // Above state 3, row 2 shows the buyer's person in charge and row 3 the seller's,
                // with no emptiness check.
                String seller_chagerName = ct_rb.getSeller_chagerName();
                String buyer_chagerName = ct_rb.getBuyer_chagerName();

                if (position == 2) {
                    holder.tv_1.setVisibility(View.VISIBLE);
                    holder.tv_1.setText("买方负责人 : " + buyer_chagerName);
                    holder.tv_1.setBackgroundColor(ActivityCompat.getColor(activity, R.color.translucent));
                    holder.tv_1.setTextColor(ActivityCompat.getColor(activity, R.color.black));
                }

                //卖方负责人
                if (position == 3) {
                    holder.tv_1.setVisibility(View.VISIBLE);
                    holder.tv_1.setText("卖方负责人 : " + seller_chagerName);
                    holder.tv_1.setBackgroundColor(ActivityCompat.getColor(activity, R.color.translucent));
                    holder.tv_1.setTextColor(ActivityCompat.getColor(activity, R.color.black));
                }
            }

            // 查看检测报告
            if (CarDetailsActivity.this.state2 >= 5 && position == 4) {
                // From state 5 on, row 4 gets a report button. showCarReport(1) fetches the report
                // address first.
                holder.tv_1.setVisibility(View.VISIBLE);
                holder.tv_1.setText("查看报告");
                holder.tv_1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showCarReport(1);
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            // A list that was never set shows no items.
            return list == null ? 0 : list.size();
        }

        public class ViewHodlder extends RecyclerView.ViewHolder {

            /**
             * Views of one timeline row: the status circle, the label, the connector line, three
             * action buttons, and a preview row with two images that step 14 uses.
             */
            ImageView iv_circle;
            TextView tv_flow;
            View view_line;
            TextView tv_1;
            TextView tv_2;
            TextView tv_3;
            ImageView iv_img;
            LinearLayout ll_img;
            ImageView iv_img2;

            /**
             * Looks up the child views once per holder, so binding does not repeat findViewById.
             */
            public ViewHodlder(View itemView) {
                super(itemView);
                iv_circle = (ImageView) itemView.findViewById(R.id.iv_circle);
                tv_flow = (TextView) itemView.findViewById(R.id.tv_flow);
                view_line = itemView.findViewById(R.id.view_line);
                tv_1 = (TextView) itemView.findViewById(R.id.tv_1);
                tv_2 = (TextView) itemView.findViewById(R.id.tv_2);
                tv_3 = (TextView) itemView.findViewById(R.id.tv_3);
                iv_img = (ImageView) itemView.findViewById(R.id.iv_img);
                ll_img = (LinearLayout) itemView.findViewById(R.id.ll_img);
                iv_img2 = (ImageView) itemView.findViewById(R.id.iv_img2);
            }
        }
    }

}
