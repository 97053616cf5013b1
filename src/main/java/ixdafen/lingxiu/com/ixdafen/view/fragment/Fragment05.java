/*
 * A menu screen of twelve image buttons: xUtils inflates the layout and fills the view fields,
 * onViewCreated asks for the camera permission and attaches onClick to each button, and onClick
 * opens a query activity, shows a placeholder dialog or asks the server through isJiaoGuang before
 * opening one of two activities. onActivityResult toasts a returned string for request code 22,
 * and for code 106 runs general text recognition on the saved image file. It then sends the
 * recognized text to an activity chosen by the "type" preference that onCreate reads. The host
 * activity, that type and the shared dialog builder are set once in onCreate and used by the later
 * callbacks.
 */
package ixdafen.lingxiu.com.ixdafen.view.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.orhanobut.logger.Logger;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import ixdafen.lingxiu.com.ixdafen.R;
import ixdafen.lingxiu.com.ixdafen.bean.AboutUs;
import ixdafen.lingxiu.com.ixdafen.service.RecognizeService;
import ixdafen.lingxiu.com.ixdafen.utils.FileUtil;
import ixdafen.lingxiu.com.ixdafen.utils.SpUtils;
import ixdafen.lingxiu.com.ixdafen.utils.ToastUtil;
import ixdafen.lingxiu.com.ixdafen.view.activity.BusinessActivity;
import ixdafen.lingxiu.com.ixdafen.view.activity.DataAcquisitionActivity;
import ixdafen.lingxiu.com.ixdafen.view.activity.JGFCActivity;
import ixdafen.lingxiu.com.ixdafen.view.activity.MainActivity;
import ixdafen.lingxiu.com.ixdafen.view.activity.MemoActivity;
import ixdafen.lingxiu.com.ixdafen.view.activity.QueryInsuranceHaHaActivity;
import ixdafen.lingxiu.com.ixdafen.view.activity.QueryPeccancyActivity;
import ixdafen.lingxiu.com.ixdafen.view.activity.QueryRecordActivity;
import ixdafen.lingxiu.com.ixdafen.view.activity.QueryVINActivity;
import ixdafen.lingxiu.com.ixdafen.widgets.LoadingDialog;

import okhttp3.Call;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.fragment_shanghu_sort)
public class Fragment05 extends Fragment implements View.OnClickListener {


    /**
     * Each injected button's id is also a case label in onClick, so a button added here needs both
     * a listener in initListener and a case there.
     */
    @ViewInject(R.id.chehecha)
    private ImageView chehecha;
    @ViewInject(R.id.wodejiedan)
    private ImageView wodejiedan;
    @ViewInject(R.id.interaction)
    private ImageView interaction;
    @ViewInject(R.id.assess)
    private ImageView assess;
    @ViewInject(R.id.vin_scanner)
    private ImageView vin_scanner;
    @ViewInject(R.id.zhixingren)
    private ImageView zhixingren;
    @ViewInject(R.id.jgfc)
    private ImageView jgfc;
    @ViewInject(R.id.jgsj)
    private ImageView jgsj;
    @ViewInject(R.id.xianqian)
    private ImageView xianqian;
    @ViewInject(R.id.iv_dsf)
    private ImageView iv_dsf;
    @ViewInject(R.id.iv_guohu)
    private ImageView iv_guohu;
    @ViewInject(R.id.iv_memo)
    private ImageView iv_memo;
    /**
     * Built once in onCreate and reused by alertText, so each alert sets its title and message
     * again on this same builder.
     */
    private AlertDialog.Builder alertDialog;
    /**
     * Shown before recognition starts and closed in the recognition callback.
     */
    public LoadingDialog dialog;
    private ArrayList<Integer> imageUrls;
    private List<AboutUs.ResultBean.SylistBean> list;
    private MainActivity activity;
    /**
     * Only a result carrying this request code together with RESULT_OK starts text recognition in
     * onActivityResult.
     */
    private static final int REQUEST_CODE_GENERAL_BASIC = 106;
    /**
     * Both "1" and "0" send recognized text to DataAcquisitionActivity, and any other value,
     * including the empty default, sends it to QueryVINActivity.
     */
    private String type = "";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be a MainActivity, or this cast throws ClassCastException.
        activity = (MainActivity) this.getActivity();
        // Read only once per fragment instance, so a later change to the stored type is not seen
        // until the fragment is created again.
        type = SpUtils.getString(activity, "type");
        alertDialog = new AlertDialog.Builder(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returns the inflated root view after assigning the annotated fields.
        return x.view().inject(this, inflater, container);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        imageUrls = new ArrayList<>();

        // The request goes through the host activity, so the answer for request code 1 is
        // delivered to the activity's onRequestPermissionsResult, not to this fragment.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, 1);
        }

        // Runs after onCreateView, so the injected buttons exist when listeners are attached.
        initListener();
    }

    private void initListener() {
        vin_scanner.setOnClickListener(this);
        interaction.setOnClickListener(this);
        assess.setOnClickListener(this);
        xianqian.setOnClickListener(this);
        chehecha.setOnClickListener(this);
        zhixingren.setOnClickListener(this);
        iv_guohu.setOnClickListener(this);
        iv_memo.setOnClickListener(this);
        wodejiedan.setOnClickListener(this);
        iv_dsf.setOnClickListener(this);
        jgfc.setOnClickListener(this);
        jgsj.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        boolean isStartActivity = false;
        // Five buttons open an activity directly, five show the same placeholder dialog, and two
        // go through the server check in isJiaoGuang.
        switch (v.getId()) {
            case R.id.vin_scanner:
                intent = new Intent(getActivity(), QueryVINActivity.class);
                startActivity(intent);
                break;
            case R.id.interaction:
                startActivity(new Intent(activity, QueryInsuranceHaHaActivity.class));
                break;
            case R.id.assess:
                intent = new Intent(getActivity(), QueryPeccancyActivity.class);
                startActivity(intent);
                break;
            case R.id.xianqian:
                // A new builder is made on each click and given a "kind reminder" title and a
                // "still in development" message, with no buttons set.
                final AlertDialog.Builder adb01 = new AlertDialog.Builder(activity);
                adb01.setTitle("温馨提示：");
                adb01.setMessage("正在开发，敬请期待！");
                adb01.show();
                break;
            case R.id.chehecha:
                final AlertDialog.Builder adb02 = new AlertDialog.Builder(activity);
                adb02.setTitle("温馨提示：");
                adb02.setMessage("正在开发，敬请期待！");
                adb02.show();
                break;
            case R.id.zhixingren:
                final AlertDialog.Builder adb03 = new AlertDialog.Builder(activity);
                adb03.setTitle("温馨提示：");
                adb03.setMessage("正在开发，敬请期待！");
                adb03.show();
                break;
            case R.id.iv_guohu:
                final AlertDialog.Builder adb04 = new AlertDialog.Builder(activity);
                adb04.setTitle("温馨提示：");
                adb04.setMessage("正在开发，敬请期待！");
                adb04.show();
                break;
            case R.id.iv_memo:
                intent = new Intent(getActivity(), MemoActivity.class);
                startActivity(intent);
                break;
            case R.id.wodejiedan:
                startActivity(new Intent(activity, QueryRecordActivity.class));
                break;
            case R.id.iv_dsf:
                final AlertDialog.Builder adb07 = new AlertDialog.Builder(activity);
                adb07.setTitle("温馨提示：");
                adb07.setMessage("正在开发，敬请期待！");
                adb07.show();
                break;
            case R.id.jgfc:
                // Mode 0 opens JGFCActivity when the server allows it, and mode 1 opens
                // BusinessActivity.
                isJiaoGuang(0);
                break;
            case R.id.jgsj:
                isJiaoGuang(1);
                break;
            default:
                break;
        }
        if (isStartActivity) {
            startActivity(intent);
        }
    }


    /**
     * Posts the stored "id" preference as userId with 20-second read, write and connect timeouts,
     * then lets the server's boolean "result" decide whether the activity for the given mode
     * opens.
     */
    private void isJiaoGuang(final int mode) {
        PostFormBuilder post = OkHttpUtils.post();
        post.addParams("userId", SpUtils.getString(activity, "id"));
        post.url("http://service.example/carBusiness/getBusinessListDataByPid.html").build().readTimeOut(20000).writeTimeOut(20000).connTimeOut(20000).execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                // A network failure shows only a toast and is not retried.
                ToastUtil.showMessage(activity, "联网失败,请检查网络");
            }

            @Override
            public void onResponse(String response) {
                Logger.d(response);
                // The reply can arrive after the fragment has left its activity, and startActivity
                // on a detached fragment throws IllegalStateException, so the reply is dropped
                // then.
                if (!isAdded()) {
                    return;
                }
                JSONObject json = JSON.parseObject(response);
                Boolean result = json.getBoolean("result");
                // When the result is false the server's "msg" text is shown as a toast instead of
                // opening anything.
                if (result) {
                    if (mode == 0) {
                        startActivity(new Intent(activity, JGFCActivity.class));
                    } else {
                        startActivity(new Intent(activity, BusinessActivity.class));
                    }
                } else {
                    ToastUtil.showMessage(activity, json.getString("msg"));
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Logs and toasts the "result" extra for request code 22 whenever data is present,
        // whatever the result code.
        if (requestCode == 22 && data != null) {
            Log.e("ContentValues", data.getStringExtra("result"));
            Toast.makeText(getActivity(), data.getStringExtra("result"), Toast.LENGTH_SHORT).show();
        }
        if (requestCode == REQUEST_CODE_GENERAL_BASIC && resultCode == Activity.RESULT_OK) {
            dialog.show();
            // Recognition reads the image at FileUtil.getSaveFile's path, so the activity that
            // returned code 106 must have written its capture there.
            RecognizeService.recGeneralBasic(FileUtil.getSaveFile(getActivity().getApplicationContext()).getAbsolutePath(), new RecognizeService.ServiceListener() {
                @Override
                public void onResult(String result) {
                    // The loading dialog is closed before the isAdded check, so it is closed even
                    // when the reply comes after the fragment was detached.
                    dialog.close();
                    Log.e("ContentValues", "onResult: " + result);
                    // Same guard as in isJiaoGuang: starting an activity from a detached fragment
                    // would throw.
                    if (!isAdded()) {
                        return;
                    }
                    // For type "1" the text is passed as the "content" extra, for example type "1"
                    // and text "ABC" opens DataAcquisitionActivity with content "ABC".
                    if ("1".equals(type)) {
                        startActivity(new Intent(getActivity(),
                                DataAcquisitionActivity.class).putExtra("content", result));
                    } else if ("0".equals(type)) {
                        startActivity(new Intent(getActivity(), DataAcquisitionActivity.class)
                                .putExtra("content", result));
                    } else {
                        Intent intent = new Intent(getActivity(), QueryVINActivity.class);
                        intent.putExtra("content", result);
                        startActivity(intent);
                    }
                }
            });
        }
    }

    /**
     * 提示框
     */
    private void infoPopText(final String result) {
        // Shows the text under an empty title.
        alertText("", result);
    }


    /**
     * 显示提示框
     */
    private void alertText(final String title, final String message) {
        // Posting to the UI thread lets callers on a background thread show the dialog.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The positive button has a null listener, so pressing it only closes the dialog.
                alertDialog.setTitle(title)
                        .setMessage(message)
                        .setPositiveButton("确定", null)
                        .show();
            }
        });
    }
}
