/*
 * Lists orders of one state, picked by the type Intent extra, in a ListView whose rows show
 * different action buttons per state. Rows carry no order data: the adapter's count starts at 2,
 * and only the delete button lowers it. onCreate installs the layout from setLayout before the
 * base class runs. initView reads the extras and finds the views, and initdata attaches the
 * adapter and sets the title.
 */
package ixdafen.lingxiu.com.ixdafen.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import ixdafen.lingxiu.com.ixdafen.R;
import ixdafen.lingxiu.com.ixdafen.view.BaseActivity;

/**
 * 订单操作逻辑
 */

public class OrdersDetilActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_back;
    private TextView tv_title;
    private ListView lv_jiedan;
    private MyAdapter adapter;
    private RelativeLayout rl_title;
    private int type;
    private String title;

    @Override
    public int setLayout() {
        return R.layout.activity_jiedan;
    }

    @Override
    protected void initView() {
        title = getIntent().getStringExtra("title");
        // A missing type defaults to 0, which matches no case in getView, so rows keep the
        // layout's own button visibility.
        type = getIntent().getIntExtra("type", 0);


        lv_jiedan = (ListView) findViewById(R.id.lv_jiedan);

        tv_title = (TextView) findViewById(R.id.tv_title);
        iv_back = (ImageView) findViewById(R.id.iv_back);

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initdata() {
        adapter = new MyAdapter();
        lv_jiedan.setAdapter(adapter);
        // An empty or missing title falls back to 我的订单; for types 1 to 4, getView later replaces
        // this text when rows are drawn.
        tv_title.setText(TextUtils.isEmpty(title) ? "我的订单" : title);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so findViewById in initView works if the base
        // class calls it from there.
        setContentView(setLayout());
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * The row count is the field i rather than a list size; getItem and getItemId return fixed
     * values because rows have no items behind them.
     */
    class MyAdapter extends BaseAdapter implements View.OnClickListener {
        /**
         * Starts at two rows, and delete lowers it without ever going below zero.
         */
        int i = 2;

        @Override
        public int getCount() {
            return i;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Rows are inflated once and then reused by the ListView; the ViewHolder stored as the
            // tag saves later findViewById calls.
            if (convertView == null) {
                convertView = View.inflate(activity, R.layout.item_jiedan, null);
                ViewHolder vh = new ViewHolder(convertView);
                convertView.setTag(vh);
            }

            ViewHolder vh = (ViewHolder) convertView.getTag();
            // Every case sets all five buttons, because a reused row could otherwise keep another
            // state's visibility; type is the same for every row, so all rows look alike.
            switch (type) {
                // Type 1: only accept and reject show.
                case 1://未接受
                    vh.delete.setVisibility(View.GONE);
                    vh.edit_report.setVisibility(View.GONE);
                    vh.look_detil.setVisibility(View.GONE);

                    vh.accept.setVisibility(View.VISIBLE);
                    vh.reject.setVisibility(View.VISIBLE);
                    // This title is set again for every row drawn and replaces the one set in
                    // initdata.
                    tv_title.setText("未接受");
                    break;
                // Type 2: only edit_report shows.
                case 2:
                    vh.delete.setVisibility(View.GONE);
                    vh.edit_report.setVisibility(View.VISIBLE);
                    vh.look_detil.setVisibility(View.GONE);

                    vh.accept.setVisibility(View.GONE);
                    vh.reject.setVisibility(View.GONE);
                    tv_title.setText("已接受");
                    break;
                // Type 3: only delete shows.
                case 3:
                    vh.delete.setVisibility(View.VISIBLE);
                    vh.edit_report.setVisibility(View.GONE);
                    vh.look_detil.setVisibility(View.GONE);

                    vh.accept.setVisibility(View.GONE);
                    vh.reject.setVisibility(View.GONE);
                    tv_title.setText("已拒绝");
                    break;
                // Type 4: delete and look_detil show.
                case 4:
                    vh.delete.setVisibility(View.VISIBLE);
                    vh.edit_report.setVisibility(View.GONE);
                    vh.look_detil.setVisibility(View.VISIBLE);

                    vh.accept.setVisibility(View.GONE);
                    vh.reject.setVisibility(View.GONE);
                    tv_title.setText("已完成");
                    break;
            }
            // Listeners are set again on every bind, with the adapter handling them and telling
            // the buttons apart by id in onClick.
            vh.delete.setOnClickListener(this);
            vh.look_detil.setOnClickListener(this);
            vh.accept.setOnClickListener(this);
            vh.reject.setOnClickListener(this);
            vh.edit_report.setOnClickListener(this);
            return convertView;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.edit_report:
                    Intent intent1 = new Intent(activity, EditReportActivity.class);
                    startActivity(intent1);
                    break;
                case R.id.look_detil:
                    Intent intent = new Intent(activity, HighReportActivity.class);
                    startActivity(intent);
                    break;
                case R.id.delete:
                    // With i at 2, deletes give 1 and then 0, and any further delete stays at 0;
                    // the row tapped does not matter, because rows have no identity.
                    i = i > 0 ? i - 1 : 0;
                    // notifyDataSetChanged makes the ListView call getCount again and redraw with
                    // one row fewer.
                    notifyDataSetChanged();
                    break;
                case R.id.accept:
                    // Only a short message appears, and the row count and the screen stay
                    // unchanged.
                    Toast.makeText(OrdersDetilActivity.this.activity, "已接受", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    }

    /**
     * Holds a row's subviews, found once per inflated row; a field is null if the row layout lacks
     * that id, since findViewById returns null then.
     */
    public class ViewHolder {
        public View rootView;
        public TextView tv_state;
        public TextView tv_brand;
        public TextView tv_kuanshi;
        public TextView detil;
        public TextView tv_name;
        public TextView tv_phone;
        public TextView tv_city;
        public TextView reject, edit_report, delete, look_detil, accept;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.tv_state = (TextView) rootView.findViewById(R.id.tv_state);
            this.tv_brand = (TextView) rootView.findViewById(R.id.tv_brand);
            this.tv_kuanshi = (TextView) rootView.findViewById(R.id.tv_kuanshi);
            this.detil = (TextView) rootView.findViewById(R.id.detil);
            this.tv_name = (TextView) rootView.findViewById(R.id.tv_name);
            this.tv_phone = (TextView) rootView.findViewById(R.id.tv_phone);
            this.tv_city = (TextView) rootView.findViewById(R.id.tv_city);
            this.reject = (TextView) rootView.findViewById(R.id.reject);
            this.edit_report = (TextView) rootView.findViewById(R.id.edit_report);
            this.delete = (TextView) rootView.findViewById(R.id.delete);
            this.look_detil = (TextView) rootView.findViewById(R.id.look_detil);
            this.accept = (TextView) rootView.findViewById(R.id.accept);
        }

    }

}
