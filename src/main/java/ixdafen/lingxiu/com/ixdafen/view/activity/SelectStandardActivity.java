/*
 * Offers four fixed emission standards in a list and, on a tap, returns the chosen label under the
 * extra standard with result code 30, then closes.
 */
package ixdafen.lingxiu.com.ixdafen.view.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ixdafen.lingxiu.com.ixdafen.R;
import ixdafen.lingxiu.com.ixdafen.view.BaseActivity;

/**
 * 选择排放标准
 */
public class SelectStandardActivity extends BaseActivity implements View.OnClickListener {
    private String[] standards = new String[]{"国2", "国3", "国4", "国5"};
    private ImageView iv_back;
    private TextView tv_title;
    private RelativeLayout rl_title;
    private ListView lv_jiedan;

    /**
     * Returns the layout this screen uses.
     */
    @Override
    public int setLayout() {
        return R.layout.activity_jiedan;
    }

    @Override
    protected void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setVisibility(View.GONE);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setOnClickListener(this);
        rl_title = (RelativeLayout) findViewById(R.id.rl_title);
        rl_title.setOnClickListener(this);
        lv_jiedan = (ListView) findViewById(R.id.lv_jiedan);
    }

    @Override
    protected void initdata() {
        // ArrayAdapter given only a layout id expects item_time's root to be a TextView, which it
        // fills with each label.
        lv_jiedan.setAdapter(new ArrayAdapter(activity, R.layout.item_time, standards));
    }

    @Override
    protected void initListener() {
        lv_jiedan.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // The row position indexes the array directly: the third row returns 国4.
                intent.putExtra("standard", standards[position]);
                // The code is 30 rather than RESULT_OK, so callers must test for 30.
                setResult(30, intent);
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }
}
