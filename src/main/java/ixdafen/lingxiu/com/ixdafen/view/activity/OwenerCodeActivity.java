/*
 * Shows the owner's QR code image, read from the file at Constants.nuoche. If the file is missing
 * or can't be decoded, a toast asks the user to make the code again. Views are bound through
 * ButterKnife in onCreate, and the back arrow closes the screen.
 */
package ixdafen.lingxiu.com.ixdafen.view.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import ixdafen.lingxiu.com.ixdafen.R;
import ixdafen.lingxiu.com.ixdafen.utils.Constants;
import ixdafen.lingxiu.com.ixdafen.view.BaseActivity;

/**
 * 车主码: shows the QR code that OwenerActivity has just made from the owner's form and saved
 * to Constants.nuoche.
 */
public class OwenerCodeActivity extends BaseActivity {

    @InjectView(R.id.iv_back)
    ImageView ivBack;
    @InjectView(R.id.tv_title)
    TextView tvTitle;
    @InjectView(R.id.iv_code)
    ImageView ivCode;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.act_owner_code);
        // Binding right after the layout is set means the injected fields exist before
        // BaseActivity's onCreate runs.
        ButterKnife.inject(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        tvTitle.setText("我的车主码");
    }

    @Override
    protected void initdata() {
        // decodeFile returns null for a file that is not a readable image, so both a missing file
        // and a broken file reach the toast.
        Bitmap bitmap = Constants.nuoche.exists() ? BitmapFactory.decodeFile(Constants.nuoche.getPath()) : null;
        if (bitmap != null) {
            ivCode.setImageBitmap(bitmap);
        } else {
            showToast("车主码生成失败,请重新生成");
        }
    }

    @Override
    protected void initListener() {

    }

    @OnClick(R.id.iv_back)
    public void onViewClicked(View view) {
        finish();
    }
}
