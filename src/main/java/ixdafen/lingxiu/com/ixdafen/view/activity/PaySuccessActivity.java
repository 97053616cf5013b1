/*
 * Shows a payment-complete screen. onCreate sets the layout and binds the views, initView puts the
 * title text in place, and the back button's handler closes the activity.
 */
package ixdafen.lingxiu.com.ixdafen.view.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import ixdafen.lingxiu.com.ixdafen.R;
import ixdafen.lingxiu.com.ixdafen.view.BaseActivity;

public class PaySuccessActivity extends BaseActivity {

    @InjectView(R.id.iv_back)
    ImageView ivBack;
    @InjectView(R.id.tv_title)
    TextView tvTitle;
    @InjectView(R.id.tv_pay_success)
    TextView tvPaySuccess;
    @InjectView(R.id.tv_content)
    TextView tvContent;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Binding happens before super.onCreate, so the fields are set by the time the base
        // class's onCreate runs.
        setContentView(R.layout.activity_pay_success);
        ButterKnife.inject(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        tvTitle.setText("支付完成");

    }

    @Override
    protected void initdata() {

    }

    @Override
    protected void initListener() {

    }


    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }
}
