package ixdafen.lingxiu.com.ixdafen.view.activity;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import com.bumptech.glide.Glide;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.mob.MobSDK;
import java.util.HashMap;
import java.util.List;

import ixdafen.lingxiu.com.ixdafen.R;
import ixdafen.lingxiu.com.ixdafen.bean.CarDetailsBean;
import ixdafen.lingxiu.com.ixdafen.bean.FailReasonBean;
import ixdafen.lingxiu.com.ixdafen.view.BaseActivity;

// 车源详情
public class CarDetailsActivity extends BaseActivity {
    private String id;

    private List<CarDetailsBean.ResultBean.PicListBean> list;
    private MyFailAdapter failAdapter;
    /**
     * Position of the one checked fail reason, or -1 when none is checked. getView reads it on
     * every redraw, so checking one row unchecks the previously checked row.
     */
    private int failProtion;


    class MyOnSliderClickListener implements BaseSliderView.OnSliderClickListener {
        private int index;

        public MyOnSliderClickListener(int index) {
            this.index = index;
        }

        @Override
        public void onSliderClick(BaseSliderView slider) {
        }
    }

    class MyPlatformActionListener implements PlatformActionListener {

        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
            // Share callbacks may arrive off the UI thread, so the toast is posted to it.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(MobSDK.getContext(), "分享成功", Toast.LENGTH_SHORT).show();
                }
            });


        }

        @Override
        public void onError(Platform platform, int errorCode, Throwable throwable) {
            throwable.printStackTrace();
            Log.d(platform.getName(), "platform===type:" + errorCode + "throwable:" + throwable);
            // Kept in a final local because the Runnable below can only capture final variables.
            final String error = throwable.toString();
            System.out.println("=======分享失败=======" + (platform != null ? platform.getName() : " ") + ":" + throwable.toString());
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(MobSDK.getContext(), "分享失败" + error, Toast.LENGTH_SHORT).show();
                }
            });
        }

        @Override
        public void onCancel(Platform platform, int errorCode) {
            Toast.makeText(MobSDK.getContext(), "取消分享", Toast.LENGTH_SHORT).show();
        }
    }

    // 失败理由的BaseAdapter
    private class MyFailAdapter extends BaseAdapter {

        private List<FailReasonBean.ResultBean> result;
        private EditText editText;

        /**
         * Appends an "其他" entry to the caller's list itself, so that list grows by one, and
         * building a second adapter on the same list adds a second "其他". A null list throws here.
         * The last position is always this entry, and it is the only one that opens the free-text
         * box.
         */
        public MyFailAdapter(List<FailReasonBean.ResultBean> result, EditText editText) {
            FailReasonBean.ResultBean rb = new FailReasonBean.ResultBean();
            rb.setReason("其他");
            result.add(rb);
            this.result = result;
            this.editText = editText;
        }

        @Override
        public int getCount() {
            // A null list counts as empty instead of throwing.
            return result == null ? 0 : result.size();
        }

        @Override
        public Object getItem(int position) {
            return result.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {
            String reason = result.get(position).getReason();
            View view = LayoutInflater.from(activity).inflate(R.layout.fail_lv_item, parent, false);
            final TextView tv = (TextView) view.findViewById(R.id.tv_fail1);
            final LinearLayout ll = (LinearLayout) view.findViewById(R.id.ll);
            // Long reasons get smaller text. For example, 30 characters shows at 10sp, 20
            // characters at 13sp, and 18 or fewer keep the layout's size.
            if (reason.length() > 25) {
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            } else if (reason.length() > 18) {
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            }
            tv.setText(result.get(position).getReason());
            final ImageButton iv = (ImageButton) view.findViewById(R.id.lv_fail_ib);
            // The icon comes from failProtion, not from a stored view state, because each call
            // inflates a new row.
            if (failProtion == position) {
                iv.setSelected(true);
                Glide.with(activity).load(R.mipmap.fail_dui).into(iv);
            } else {
                iv.setSelected(false);
                Glide.with(activity).load(R.mipmap.fail_cuo).into(iv);
            }
            ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (iv.isSelected()) {          // 之前是对勾
                        iv.setSelected(false);
                        failProtion = -1;
                        // Unchecking "其他" clears and hides the text box, so no typed reason is
                        // kept once nothing is checked.
                        if (position == result.size() - 1) {
                            editText.setText(null);
                            editText.setEnabled(false);
                            editText.setVisibility(View.GONE);
                        }
                    } else {           // 之前是叉叉
                        iv.setSelected(true);
                        failProtion = position;
                        // Checking any row other than "其他" also clears and hides the text box.
                        // Only the last row enables it.
                        if (position != result.size() - 1) {
                            editText.setText(null);
                            editText.setEnabled(false);
                            editText.setVisibility(View.GONE);
                        } else {
                            editText.setEnabled(true);
                            editText.setVisibility(View.VISIBLE);
                        }
                    }
                    // Redraws every row so the icons match failProtion again. Without this, the
                    // row checked before would keep its tick.
                    failAdapter.notifyDataSetChanged();
                }
            });

            // The image button handles its own clicks, so the row listener does not fire when the
            // button itself is tapped. Both listeners must stay identical.
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (view.isSelected()) {          // 之前是对勾
                        view.setSelected(false);
                        failProtion = -1;
                        if (position == result.size() - 1) {
                            editText.setText(null);
                            editText.setEnabled(false);
                            editText.setVisibility(View.GONE);
                        }
                    } else {           // 之前是叉叉
                        view.setSelected(true);
                        failProtion = position;
                        if (position != result.size() - 1) {
                            editText.setText(null);
                            editText.setEnabled(false);
                            editText.setVisibility(View.GONE);
                        } else {
                            editText.setEnabled(true);
                            editText.setVisibility(View.VISIBLE);
                        }
                    }
                    failAdapter.notifyDataSetChanged();
                }
            });
            return view;
        }
    }

    public class MyRecAdapter extends RecyclerView.Adapter<MyRecAdapter.ViewHodlder> {
        private List<String> list;

        @Override
        public int getItemCount() {
            // A list that was never set shows no items.
            return list == null ? 0 : list.size();
        }

        public class ViewHodlder extends RecyclerView.ViewHolder {

            ImageView iv_circle;
            TextView tv_flow;
            View view_line;
            TextView tv_1;
            TextView tv_2;
            TextView tv_3;
            ImageView iv_img;
            LinearLayout ll_img;
            ImageView iv_img2;

            /**
             * Looks up the child views once per holder, so binding does not repeat findViewById.
             */
            public ViewHodlder(View itemView) {
                super(itemView);
                iv_circle = (ImageView) itemView.findViewById(R.id.iv_circle);
                tv_flow = (TextView) itemView.findViewById(R.id.tv_flow);
                view_line = itemView.findViewById(R.id.view_line);
                tv_1 = (TextView) itemView.findViewById(R.id.tv_1);
                tv_2 = (TextView) itemView.findViewById(R.id.tv_2);
                tv_3 = (TextView) itemView.findViewById(R.id.tv_3);
                iv_img = (ImageView) itemView.findViewById(R.id.iv_img);
                ll_img = (LinearLayout) itemView.findViewById(R.id.ll_img);
                iv_img2 = (ImageView) itemView.findViewById(R.id.iv_img2);
            }
        }

    }

}
