/*
 * Shows a paged list in an XListView for the user id kept in SpUtils. onCreate binds the layout,
 * initView hangs an empty-state view next to the list, and initdata shows the progress dialog and
 * posts the user id and page number to the carTradeFlowApp service, method getMyFlowJob. MyAdpter
 * inflates item rows and keeps one ViewHolder per row in the row's tag.
 */
package ixdafen.lingxiu.com.ixdafen.view.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSONObject;

import ixdafen.lingxiu.com.ixdafen.R;
import ixdafen.lingxiu.com.ixdafen.utils.MyCallBack;
import ixdafen.lingxiu.com.ixdafen.utils.MyOkHttps;
import ixdafen.lingxiu.com.ixdafen.utils.SpUtils;
import ixdafen.lingxiu.com.ixdafen.view.BaseActivity;
import ixdafen.lingxiu.com.ixdafen.widgets.XListView;

public class Type3StaffActivity extends BaseActivity {

    @InjectView(R.id.lv_receiving)
    XListView lv;
    /**
     * Page number sent with each request; it starts at 0 and this class never changes it.
     */
    private int pageNo=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_type3_staff);
        // Layout and injection run before super.onCreate, so lv is already bound by the time
        // super.onCreate runs.
        ButterKnife.inject(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        // setEmptyView only switches visibility between the list and the empty view and does not
        // attach it, so the view is first added to the list's own parent.
        ViewGroup parent = (ViewGroup) lv.getParent();
        View emptyView = LayoutInflater.from(activity).inflate(R.layout.bg_nocecord, parent, false);
        parent.addView(emptyView);
        lv.setEmptyView(emptyView);
    }

    @Override
    protected void initdata() {
        dialog.show();
        com.alibaba.fastjson.JSONObject jo = new com.alibaba.fastjson.JSONObject();
        jo.put("userId",SpUtils.getString(activity,"id"));
        jo.put("pageNo",pageNo);
        // MyCallBack gets the activity, the dialog and the list; this override of isSuccess only
        // closes the dialog.
        MyOkHttps.getInstance("carTradeFlowApp", "getMyFlowJob", jo,new MyCallBack(activity,dialog,lv){

            @Override
            public void isSuccess(String response) {
                dialog.close();
            }
        });
    }

    @Override
    protected void initListener() {

    }

    public class MyAdpter extends BaseAdapter {

        @Override
        public int getCount() {
            return 0;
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
            // Rows are recycled: a row is inflated only when convertView is null, and its holder
            // goes into the tag, so a reused row returns the same holder from getTag.
            ViewHolder vh = null;
            if (convertView==null){
                convertView = LayoutInflater.from(activity).inflate(R.layout.item_type3_myreceiving,parent,false);
                vh = new ViewHolder(convertView);
                convertView.setTag(vh);
            }
            vh = (ViewHolder) convertView.getTag();
            return convertView;
        }

        public class ViewHolder {
            @InjectView(R.id.tv_name)
            android.widget.TextView tv_name;
            @InjectView(R.id.tv_phone)
            android.widget.TextView tv_phone;
            @InjectView(R.id.tv_time)
            android.widget.TextView tv_time;
            @InjectView(R.id.tv_address)
            android.widget.TextView tv_address;

            /**
             * Binds the four text fields from the given row view, which must contain all four ids.
             */
            public ViewHolder(View view) {
                ButterKnife.inject(this, view);
            }
        }
    }
}
