package ixdafen.lingxiu.com.ixdafen.view.activity;

import android.app.ActivityOptions;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.List;

import ixdafen.lingxiu.com.ixdafen.R;
import ixdafen.lingxiu.com.ixdafen.bean.CarDetailsBean;
import ixdafen.lingxiu.com.ixdafen.utils.MyCallBack;
import ixdafen.lingxiu.com.ixdafen.utils.MyOkHttps;
import ixdafen.lingxiu.com.ixdafen.utils.SpUtils;
import ixdafen.lingxiu.com.ixdafen.utils.ToastUtil;
import ixdafen.lingxiu.com.ixdafen.view.BaseActivity;

import okhttp3.Call;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * 订单详情页
 */
public class CarDetailsActivity extends BaseActivity {

    private CarDetailsBean.ResultBean bean;

    //订单流程的图片们
    private File buyer_buy_proof_file;//压缩图片的临时目录
    private String buyer_buy_proof;//待上传的凭证图片
    private String procedureEvidence;//手续办理凭证
    private String postEvidence;//邮寄凭证
    private String consignEvidence;//托运凭证
    private String finalPaymentEvidence;//买家尾款凭证图
    private String billEvidencePath;//售后服务单据凭证图片
    private String seller_shouxu;
    private String seller_congin;

    /**
     * Set to "1" once the matching image has been accepted while state2 is 14. The state-14
     * pairing checks read these marks.
     */
    private String getSellerCongin;
    private String getSellerShouXun;

    private List<CarDetailsBean.ResultBean.PicListBean> list;
    private MyRecAdapter myRecAdapter;
    //上传后服务器返回的图片地址
    private String vinPic;

    private boolean isgt21;
    private int state2;

    /**
     * @param path 最终将图片上传到哪里
     * @param flag 将图片的标记传给服务器
     */
    private void upDataBuyerBuyProof(final String path, final String flag, final String state) {
        // Each call makes a new directory in the external cache, named with the current time and
        // ".png", and Luban writes the compressed image into it. It is emptied only after the
        // server accepts the evidence, so failed uploads leave their files behind.
        buyer_buy_proof_file = new File(activity.getExternalCacheDir(), System.currentTimeMillis() + ".png");
        if (!buyer_buy_proof_file.exists()) {
            buyer_buy_proof_file.mkdir();
        }
        dialog.show();

        // A pending procedure image (seller_shouxu) wins over a pending consignment image
        // (seller_congin). If both are empty, buyer_buy_proof keeps whatever value it already had.
        if (!TextUtils.isEmpty(seller_shouxu))
            buyer_buy_proof = seller_shouxu;
        else if (!TextUtils.isEmpty(seller_congin))
            buyer_buy_proof = seller_congin;


        // ignoreBy(100) makes Luban skip compressing images under 100 KB. Any failure ends in
        // onError, which only closes the dialog, so no upload is sent.
        Luban.with(activity).ignoreBy(100).setTargetDir(buyer_buy_proof_file.getAbsolutePath()).load(buyer_buy_proof).setCompressListener(new OnCompressListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(File file) {
                dialog.show();
                OkHttpUtils.post()
                        .url("http://www.upload-host.example/fileUpload/" + path + ".do")
                        .addFile("img", "img.png", file)
                        .build()
                        .connTimeOut(8000)
                        .readTimeOut(8000)
                        .writeTimeOut(8000)
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e) {
                                dialog.close();
                                ToastUtil.showMessage(activity, "联网失败,请检查网络");
                            }

                            @Override
                            public void onResponse(String response) {
                                //返回图片上传到服务器的地址
                                vinPic = response.replaceAll("[\\[\\]\"\"]", "");
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        JSONObject json = new JSONObject();
                                        json.put("id", bean.getCarTradeFlowId());
                                        json.put("flag", flag);
                                        json.put("path", vinPic);
                                        // This second request links the uploaded path to the trade
                                        // flow under the given flag. It needs bean to be set,
                                        // because its id comes from there.
                                        MyOkHttps.getInstance("carTradeFlowApp", "uploadEvidencePic", json, new MyCallBack(activity, dialog, null) {
                                            @Override
                                            public void isSuccess(String response) {
                                                dialog.close();
                                                JSONObject json = JSON.parseObject(response);

                                                if (json.getString("resultCode").equals("success")) {

                                                    // Only regular files are deleted. The directory
                                                    // itself stays in the cache.
                                                    if (buyer_buy_proof_file.isDirectory()) {
                                                        File[] files = buyer_buy_proof_file.listFiles();
                                                        for (int i = 0; i < files.length; i++) {
                                                            if (files[i].isFile())
                                                                files[i].delete();
                                                        }
                                                    }

                                                    // Cleared so the next upload has to come from a
                                                    // freshly chosen image.
                                                    buyer_buy_proof = null;
                                                    //上传成功后改变状态

                                                    if (state2 != 14) {
                                                        verifyState(state);
                                                    } else {
                                                        // Exactly one of the pair is already marked "1", so
                                                        // this upload completes the pair.
                                                        if ("1".equals(getSellerCongin) && !"1".equals(getSellerShouXun)) {
                                                            verifyState("15");
                                                        } else if (!"1".equals(getSellerCongin) && "1".equals(getSellerShouXun)) {
                                                            verifyState("15");
                                                        } else {
                                                            // First of the pair: mark it "1", clear its pending
                                                            // path, then either upload the other one at once or
                                                            // ask the user for it. The chained call runs while
                                                            // state2 is still 14, so it lands in the branch
                                                            // above and sends "15".
                                                            if (!TextUtils.isEmpty(seller_shouxu)) {
                                                                getSellerShouXun = "1";
                                                                seller_shouxu = null;
                                                                if (!TextUtils.isEmpty(seller_congin))
                                                                    upDataBuyerBuyProof("consignPic", "5", String.valueOf(state2 + 1));
                                                                else {
                                                                    ToastUtil.showMessage(activity, "上传手续凭证成功,请上传托运凭证");
                                                                    runOnUiThread(new Runnable() {
                                                                        @Override
                                                                        public void run() {
                                                                            // The second argument is a payload for position 14,
                                                                            // not an item count.
                                                                            myRecAdapter.notifyItemChanged(14, 18);
                                                                        }
                                                                    });
                                                                }
                                                            } else if (!TextUtils.isEmpty(seller_congin)) {
                                                                // Mirror of the procedure branch, with the roles of
                                                                // the two images swapped.
                                                                getSellerCongin = "1";
                                                                seller_congin = null;
                                                                if (!TextUtils.isEmpty(seller_shouxu))
                                                                    upDataBuyerBuyProof("procedurePic", "4", String.valueOf(state2 + 1));
                                                                else {
                                                                    ToastUtil.showMessage(activity, "上传托运凭证成功,请上传手续凭证");
                                                                    runOnUiThread(new Runnable() {
                                                                        @Override
                                                                        public void run() {
                                                                            myRecAdapter.notifyItemChanged(14, 18);
                                                                        }
                                                                    });
                                                                }
                                                            }
                                                        }
                                                    }
                                                    showToast(json.getString("resultMsg"));
                                                } else {
                                                    ToastUtil.showMessage(activity, json.getString("resultMsg"));
                                                }
                                            }
                                        });

                                    }
                                });
                            }
                        });


            }

            @Override
            public void onError(Throwable e) {
                dialog.close();
            }
        }).launch();

    }

    /**
     * 点击事件验证状态
     */
    private void verifyState(final String state) {
        // Sends the flow id, the user id saved under "id" in preferences, and the target state. On
        // success the flow is reloaded through getFlowState on the UI thread.
        dialog.show();
        String carTradeFlowId = bean.getCarTradeFlowId();
        String id = SpUtils.getString(activity, "id");
        JSONObject json = new JSONObject();
        json.put("flowId", carTradeFlowId);
        json.put("userId", id);
        json.put("state", state);
        MyOkHttps.getInstance("carTradeFlowApp", "verifyJcReport", json, new MyCallBack(activity, dialog, null) {
            @Override
            public void isSuccess(String response) {
                dialog.close();
                JSONObject json = JSON.parseObject(response);
                if ("success".equals(json.getString("resultCode"))) {
                    showToast(json.getString("resultMsg"));
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            getFlowState();
                        }
                    });


                } else {
                    showToast(json.getString("resultMsg"));
                }

            }
        });
    }

    /**
     * 点击查看凭证
     */
    private void showCarReport(int i) {
        // Index 0 opens the dialog with "1", and 1 fetches the report URL before opening it.
        // Indexes 2 to 6 each show one stored evidence image. An index outside 0 to 6 does
        // nothing.
        switch (i) {
            case 0:
                showDialog("1");
                break;
            case 1://检测报告
                String carTradeFlowId = bean.getCarTradeFlowId();

                JSONObject json = new JSONObject();
                json.put("id", carTradeFlowId);
                MyOkHttps.getInstance("carTradeFlowApp", "getResultUrl", json, new MyCallBack(activity, dialog, null) {
                    @Override
                    public void isSuccess(String response) {
                        dialog.close();
                        JSONObject json = JSON.parseObject(response);
                        if ("success".equals(json.getString("resultCode"))) {
                            startActivity(new Intent(activity, OrderReportActivity.class).putExtra("url", json.getString("result")));
                        } else {
                            showToast(json.getString("resultMsg"));
                        }
                    }
                });
                break;
            case 2:
                Intent intent2 = new Intent(activity, ShowImgActivity.class);
                intent2.putExtra("imgPath", billEvidencePath);
                // makeSceneTransitionAnimation exists only from API 21, so the shared-element
                // transition is used only when isgt21 is set.
                if (isgt21) startActivity(intent2, ActivityOptions.makeSceneTransitionAnimation(this).toBundle());
                else startActivity(intent2);
                break;
            case 3://邮寄凭证
                Intent intent3 = new Intent(activity, ShowImgActivity.class);
                intent3.putExtra("imgPath", postEvidence);
                if (isgt21) startActivity(intent3, ActivityOptions.makeSceneTransitionAnimation(this).toBundle());
                else startActivity(intent3);
                break;
            case 4:
                Intent intent4 = new Intent(activity, ShowImgActivity.class);
                intent4.putExtra("imgPath", finalPaymentEvidence);
                if (isgt21) startActivity(intent4, ActivityOptions.makeSceneTransitionAnimation(this).toBundle());
                else startActivity(intent4);
                break;
            case 5://手续凭证
                Intent intent5 = new Intent(activity, ShowImgActivity.class);
                intent5.putExtra("imgPath", procedureEvidence);
                if (isgt21) startActivity(intent5, ActivityOptions.makeSceneTransitionAnimation(this).toBundle());
                else startActivity(intent5);
                break;
            case 6://托运凭证
                Intent intent6 = new Intent(activity, ShowImgActivity.class);
                intent6.putExtra("imgPath", consignEvidence);
                if (isgt21) startActivity(intent6, ActivityOptions.makeSceneTransitionAnimation(this).toBundle());
                else startActivity(intent6);
                break;
        }
    }

    /**
     * Holds its own list of strings, which is separate from the activity's list of picture beans.
     */
    public class MyRecAdapter extends RecyclerView.Adapter<MyRecAdapter.ViewHodlder> {

        private List<String> list;

        public MyRecAdapter(List<String> list) {
            this.list = list;
        }

        @Override
        public ViewHodlder onCreateViewHolder(ViewGroup parent, int viewType) {
            ViewHodlder vh = new ViewHodlder(LayoutInflater.from(activity).inflate(R.layout.item_details_flow, parent, false));
            return vh;
        }
    }


}
