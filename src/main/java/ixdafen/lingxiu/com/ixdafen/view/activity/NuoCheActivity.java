/*
 * Shows a car-owner contact card built from three Intent extras, content, carNum and tel. The back
 * icon closes the screen, and the tv view opens the phone dialer with tel filled in. onCreate
 * inflates the layout, binds the views and reads the extras before handing over to the base class.
 * initView then copies carNum and content into the text views.
 */
package ixdafen.lingxiu.com.ixdafen.view.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import ixdafen.lingxiu.com.ixdafen.R;
import ixdafen.lingxiu.com.ixdafen.view.BaseActivity;

//挪车
public class NuoCheActivity extends BaseActivity {

    @InjectView(R.id.iv_back)
    ImageView ivBack;
    @InjectView(R.id.tv_title)
    TextView tvTitle;
    @InjectView(R.id.tv_carNum)
    TextView tvCarNum;
    @InjectView(R.id.tv_content)
    TextView tvContent;
    @InjectView(R.id.tv)
    TextView tv;
    private String content;
    private String carNum;
    private String tel;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.act_nuoche);
        ButterKnife.inject(this);
        content = getIntent().getStringExtra("content");
        carNum = getIntent().getStringExtra("carNum");
        tel = getIntent().getStringExtra("tel");
        // super.onCreate runs last, so the layout, the bound views and the extras already exist if
        // the base class calls initView from it.
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        // The title is fixed text, and a missing carNum or content extra gives null, which a
        // TextView shows as empty.
        tvTitle.setText("车主码");
        tvCarNum.setText(carNum);
        tvContent.setText(content);
    }

    @Override
    protected void initdata() {

    }

    @Override
    protected void initListener() {

    }

    @OnClick({R.id.iv_back, R.id.tv})
    public void onViewClicked(View view) {
        // The ids come only from the two views bound to this handler; any other id falls through
        // with no effect.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv:
                Intent intent = new Intent();
                // ACTION_DIAL only opens the dialer with the number filled in, and the user still
                // places the call, so no call permission is involved.
                Uri data = Uri.parse("tel:" + tel);
                intent.setAction(Intent.ACTION_DIAL);
                intent.setData(data);
                startActivity(intent);
                break;

        }
    }
}
