/*
 * Shows a screen with a fixed title, whose body is the shuoming string extra of the starting
 * intent, and closes it when the back icon is tapped.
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

public class AppraiseExplainActivity extends BaseActivity {
    @InjectView(R.id.tv_title)
    TextView tvTitle;
    @InjectView(R.id.tv_shuoming)
    TextView tvShuoming;
    @InjectView(R.id.iv_back)
    ImageView ivBack;
    String shuoming;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_shuoming);
        ButterKnife.inject(this);
        // initView copies this into tvShuoming, so it has to be set before initView runs. An
        // intent without the extra leaves it null, which setText shows as empty text.
        shuoming = getIntent().getStringExtra("shuoming");
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        tvTitle.setText("评测手续费说明");
        tvShuoming.setText(shuoming);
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
