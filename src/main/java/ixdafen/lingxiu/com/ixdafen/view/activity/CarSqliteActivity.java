/*
 * Shows a single button that, when tapped, posts a brand-series query to a remote service and
 * writes the Base64-decoded reply to the log. The request carries the device identifier and user
 * id read through SpUtils, and failures are only logged.
 */
package ixdafen.lingxiu.com.ixdafen.view.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import ixdafen.lingxiu.com.ixdafen.R;
import ixdafen.lingxiu.com.ixdafen.utils.BASE64Util;
import ixdafen.lingxiu.com.ixdafen.utils.SpUtils;
import ixdafen.lingxiu.com.ixdafen.view.BaseActivity;

import okhttp3.Call;

public class CarSqliteActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_car_sqlite);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        Button bt = (Button) findViewById(R.id.bt_getCar);

        bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap starts a new, independent request.
                initGetData();
            }
        });

    }

    private void initGetData() {
        // serviceName and method pick the remote operation, and value sends a fixed Base64
        // payload. The connect timeout is 5000 ms, so an unreachable host reaches onError after
        // about five seconds.
        OkHttpUtils.post()
                .url("http://www.carshop.example/appHome.do")
                .addParams("serviceName", "brandSeriesApp")
                .addParams("method", "queryBrandSeries")
                .addParams("platform", "Android")
                .addParams("appFlag", "1")
                .addParams("deviceIdentify", SpUtils.getString(activity, "imei"))
                .addParams("userId", SpUtils.getString(activity, "id"))
                .addParams("value", "e30=")
                .build()
                .connTimeOut(5000L)
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e) {
                        Log.e("TAG", "onError: ", e);
                    }

                    @Override
                    public void onResponse(String response) {
                        // The reply body is read as Base64 text and decoded before logging.
                        Log.e("TAG", "onResponse: "+ BASE64Util.getFromBase64(response));
                    }
                });
    }

    /**
     * Empty because the only listener is attached in initView.
     */
    @Override
    protected void initdata() {

    }

    @Override
    protected void initListener() {

    }
}
