/*
 * Displays one traffic-violation record passed in through the Intent extra "bean". onCreate binds
 * the views and reads the record, then initView fills the labels with the action, fine, points,
 * place, date and handling state. When the extra is absent the record is null and only the title
 * is set.
 */
package ixdafen.lingxiu.com.ixdafen.view.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import ixdafen.lingxiu.com.ixdafen.R;
import ixdafen.lingxiu.com.ixdafen.bean.PeccancyDetilBean;
import ixdafen.lingxiu.com.ixdafen.view.BaseActivity;

public class PeccancyDetilActivity extends BaseActivity {
    @InjectView(R.id.iv_back)
    ImageView ivBack;
    @InjectView(R.id.tv_title)
    TextView tvTitle;
    @InjectView(R.id.view)
    View view;
    @InjectView(R.id.tv_time)
    TextView tvTime;
    @InjectView(R.id.ll_1)
    LinearLayout ll1;
    @InjectView(R.id.tv_location)
    TextView tvLocation;
    @InjectView(R.id.tv_action)
    TextView tvAction;
    @InjectView(R.id.koufen)
    TextView koufen;
    @InjectView(R.id.tv_koufen)
    TextView tvKoufen;
    @InjectView(R.id.fakuan)
    TextView fakuan;
    @InjectView(R.id.tv_fakuan)
    TextView tvFakuan;
    @InjectView(R.id.tv_state)
    TextView tvState;


    /**
     * Read from the serialized extra before super.onCreate runs. It is null if the launching
     * Intent carried no "bean".
     */
    PeccancyDetilBean.ResultBean resultBean;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_weizhang_detil);
        ButterKnife.inject(this);
        resultBean = (PeccancyDetilBean.ResultBean) getIntent().getSerializableExtra("bean");
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        tvTitle.setText("违章详情");
        if (resultBean != null) {
            tvAction.setText("违章行为:" + resultBean.getAct());
            tvFakuan.setText("¥" + resultBean.getMoney() + "元");
            tvKoufen.setText(resultBean.getFen() + "分");
            tvLocation.setText("地点:" + resultBean.getArea());
            // Only the text before the first space is shown. For example, a date value "A B"
            // displays as "时间:A".
            tvTime.setText("时间:" + resultBean.getDate().split(" ")[0]);
            // A handled code of "1" gives the handled label, "0" gives the unhandled label, and
            // anything else, including null, gives the unknown label. Only "1" uses R.color.main;
            // both other cases are colored R.color.red.
            tvState.setText("1".equals(resultBean.getHandled()) ? "已处理" : "0".equals(resultBean.getHandled()) ? "未处理" : "未知");
            tvState.setTextColor("1".equals(resultBean.getHandled()) ? getResources().getColor(R.color.main) : getResources().getColor(R.color.red));
        }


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
