/*
 * Shows a push notification's alert text, read from the launching intent's extras under JPush's
 * alert key, both in the content view and in a one-button dialog. onCreate sets the layout and
 * binds the views before calling the base onCreate, and initView then sets the title and reads the
 * extras. The back arrow finishes the activity.
 */
package ixdafen.lingxiu.com.ixdafen.view.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import ixdafen.lingxiu.com.ixdafen.R;
import ixdafen.lingxiu.com.ixdafen.view.BaseActivity;

/**
 * 通知页面
 */
public class NoticeActivity extends BaseActivity {

    Bundle extras;
    String result;
    @InjectView(R.id.iv_back)
    ImageView ivBack;
    @InjectView(R.id.tv_title)
    TextView tvTitle;
    @InjectView(R.id.tv_content)
    TextView tvContent;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Reuses the about-page layout for its tv_content view.
        setContentView(R.layout.activity_about);
        ButterKnife.inject(this);
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initView() {
        tvTitle.setText("通知");
        if (getIntent() != null) {
            Intent i = getIntent();
            if (i != null) {
                extras = i.getExtras();
                if (extras != null) {
                    // If the extras exist but carry no alert key, getString gives null, and the
                    // content view and the dialog message stay empty.
                    result = extras.getString(JPushInterface.EXTRA_ALERT);
                    tvContent.setText(result);
                    AlertDialog.Builder adb = new AlertDialog.Builder(this);
                    adb.setTitle("温馨提示：");
                    adb.setMessage(result);
                    adb.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    adb.show();

                }


            }
        }
    }

    @Override
    protected void initdata() {

    }

    @Override
    protected void initListener() {

    }


    @OnClick(R.id.iv_back)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }
}
