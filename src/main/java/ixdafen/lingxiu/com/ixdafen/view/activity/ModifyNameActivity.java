/*
 * Edits either a name or a nickname, chosen by the int extra "type": 0 selects the name wording
 * and any other value the nickname wording. On submit, the trimmed text is returned to the caller
 * with RESULT_OK under "name", along with the same type, and the screen closes. Empty input keeps
 * the screen open and shows a toast instead.
 */
package ixdafen.lingxiu.com.ixdafen.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import ixdafen.lingxiu.com.ixdafen.R;
import ixdafen.lingxiu.com.ixdafen.view.BaseActivity;

public class ModifyNameActivity extends BaseActivity {
    @InjectView(R.id.iv_back)
    ImageView ivBack;
    @InjectView(R.id.tv_title)
    TextView tvTitle;
    @InjectView(R.id.et_name)
    EditText etName;
    @InjectView(R.id.tv_submit)
    TextView tvSubmit;
    private int type;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_modifyname);
        ButterKnife.inject(this);
        // A missing extra defaults to 0, so the name mode is used.
        type = getIntent().getIntExtra("type", 0);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        if (type == 0) {
            tvTitle.setText("修改姓名");
            etName.setHint("请输入姓名");
        } else {
            tvTitle.setText("修改昵称");
            etName.setHint("请输入昵称");
        }
    }

    @Override
    protected void initdata() {

    }

    @Override
    protected void initListener() {

    }

    @OnClick({R.id.iv_back, R.id.tv_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_submit:
                // Trimming before the check means whitespace-only input such as "  " counts as
                // empty and is rejected.
                if (!TextUtils.isEmpty(etName.getText().toString().trim())) {
                    // Echoing type back lets the receiver tell a name result from a nickname
                    // result.
                    setResult(RESULT_OK, new Intent().putExtra("name", etName.getText().toString().trim()).putExtra("type", type));
                    finish();
                } else {
                    if (type == 0) {
                        showToast("姓名不能为空");
                    } else {
                        showToast("昵称不能为空");
                    }

                }

                break;
        }
    }
}
