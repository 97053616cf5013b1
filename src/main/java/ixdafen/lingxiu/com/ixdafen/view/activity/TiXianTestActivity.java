/*
 * Withdrawal entry screen: it checks that the user has a bank card and validates an amount, then
 * hands off to card selection. initdata posts a "getBankCardList" request for page 1. If the
 * decoded reply reports success with an empty card list, an alert offers to open
 * AddBankCardActvity or to leave. The withdraw click checks the entered amount against the stored
 * "balance01" value. When the amount passes, it starts SelectBankCardActivity with the amount text
 * under "tixianjine" and closes this screen.
 */
package ixdafen.lingxiu.com.ixdafen.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import ixdafen.lingxiu.com.ixdafen.R;
import ixdafen.lingxiu.com.ixdafen.bean.BankListBean;
import ixdafen.lingxiu.com.ixdafen.utils.BASE64Util;
import ixdafen.lingxiu.com.ixdafen.utils.CashierInputFilter;
import ixdafen.lingxiu.com.ixdafen.utils.SpUtils;
import ixdafen.lingxiu.com.ixdafen.utils.ToastUtil;
import ixdafen.lingxiu.com.ixdafen.view.BaseActivity;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description  提现（选择银行卡）
 */
public class TiXianTestActivity extends BaseActivity {
    @InjectView(R.id.tv_money)
    TextView tvMoney;
    @InjectView(R.id.tv_title)
    TextView tvTitle;
    @InjectView(R.id.iv_back)
    ImageView ivBack;
    @InjectView(R.id.tv_withdraw)
    TextView tvWithDraw;
    @InjectView(R.id.et_money)
    EditText etMoney;
    private AlertView mAlterView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The layout and view binding come before super.onCreate, so the injected fields are set
        // before the base class's setup runs.
        setContentView(R.layout.act_tixian);
        ButterKnife.inject(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        tvTitle.setText("提现");
        // Shows the raw "balance" preference, while the withdraw check compares against
        // "balance01".
        tvMoney.setText(SpUtils.getString(activity, "balance"));
        //设置可输入的小数位数
        InputFilter[] filters = {new CashierInputFilter()};
        etMoney.setFilters(filters);
    }

    @Override
    protected void initdata() {
        //   获取银行卡列表
        try {
            // The payload JSON carries pageNo 1 and the user id and is sent Base64-encoded in
            // "value". The outer catch covers a JSONException thrown while building it.
            OkHttpUtils.post()
                    .url("http://api.carshop.example/appHome.do")
                    .addParams("serviceName", "bankcardApp")
                    .addParams("method", "getBankCardList")
                    .addParams("platform", "Android")
                    .addParams("appFlag", "1")
                    .addParams("deviceIdentify", SpUtils.getString(activity, "imei"))
                    .addParams("userId", SpUtils.getString(activity, "id"))
                    .addParams("value", BASE64Util.getBase64(new JSONObject()
                            .put("pageNo", 1)
                            .put("userId", SpUtils.getString(activity, "id"))
                            .toString()))
                    .build()
                    .execute(new StringCallback() {

                        @Override
                        public void onError(Call call, Exception e) {
                            showToast("联网失败,请检查网络");
                        }

                        @Override
                        public void onResponse(String response) {
                            // The reply is Base64 and is decoded before the JSON check.
                            String fromBase64 = BASE64Util.getFromBase64(response);
                            try {
                                // 校验返回内容是否为合法JSON
                                new JSONObject(fromBase64);
                                // The success and "off_line" tests are substring searches over the
                                // whole decoded text, not reads of a specific field.
                                if (fromBase64.contains("success")) {
                                    BankListBean bankListBean = new Gson().fromJson(fromBase64, BankListBean.class);
                                    //  对银行卡不存在的情况处理
                                    if (bankListBean.getResult().getResults().size() == 0) {
                                        initAlertView();
                                    }
                                } else if (fromBase64.contains("off_line")) {
                                    //    异地登录弹出框提示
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

    private void initAlertView() {
        // With a null cancel argument, both buttons sit in the item array: "取消" at position 0 and
        // "确定" at position 1, matching monItemClickListener.
        mAlterView = new AlertView("温馨提示", "您还未绑定银行卡，请前往绑定", null, null, new String[]{"取消", "确定"}, activity, AlertView.Style.Alert, monItemClickListener).setCancelable(true);
        mAlterView.show();
    }

    OnItemClickListener monItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(Object o, int position) {
            // Cancel dismisses the alert and finishes this screen. Confirm opens
            // AddBankCardActvity and leaves this screen on the back stack beneath it.
            switch (position) {
                case 0://点击取消
                    mAlterView.dismiss();
                    finish();
                    break;
                case 1://点击确定
                    mAlterView.dismiss();
                    startActivity(new Intent(activity, AddBankCardActvity.class));
                    break;
            }
        }
    };

    @Override
    protected void initListener() {

    }

    @OnClick({R.id.iv_back, R.id.tv_withdraw})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:  //返回
                finish();
                break;
            case R.id.tv_withdraw:  //跳转到选择银行卡提现界面
                String money = etMoney.getText().toString().trim();
                if (TextUtils.isEmpty(money)) {
                    ToastUtil.showMessage(activity, "提现金额不能为空");
                    return;
                }
                // The balance check runs before the zero check. Example: with balance01 "50",
                // input "80" gives 80 > 50 and the "余额不足" toast. Input "0" passes the balance
                // check (0 > 50 is false) and is then stopped by the zero check.
                double money01 = Double.parseDouble(etMoney.getText().toString().trim());
                double money02 = Double.parseDouble(SpUtils.getString(activity, "balance01"));
                if (money01 > money02) {
                    ToastUtil.showMessage(activity, "余额不足");
                    return;
                }
                if (money01 == 0) {
                    ToastUtil.showMessage(activity, "提现金额必须大于0");
                    return;
                }
                // The extra carries the trimmed text, not the parsed double, so "5.50" arrives as
                // "5.50". finish removes this screen, so going back from card selection does not
                // return here.
                startActivity(new Intent(activity, SelectBankCardActivity.class).putExtra("tixianjine", etMoney.getText().toString().trim()));
                finish();
                break;
            default:
                break;
        }
    }
}
