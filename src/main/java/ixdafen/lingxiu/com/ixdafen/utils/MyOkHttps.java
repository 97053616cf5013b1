/*
 * Sends a POST to the app's single endpoint with fixed common parameters: platform, app flag, and
 * the device id and user id from SpUtils. To these it adds the caller's service name, method and a
 * Base64-encoded JSON value. Connect, write and read timeouts are each 5 seconds. The reply goes
 * to a MyCallBack, which decodes and dispatches it.
 */
package ixdafen.lingxiu.com.ixdafen.utils;

import com.alibaba.fastjson.JSONObject;
import com.zhy.http.okhttp.OkHttpUtils;

import ixdafen.lingxiu.com.ixdafen.view.MyApp;

public class MyOkHttps {
    //提交接口请求
    public static void getInstance(String servicename, String method, JSONObject json, MyCallBack myCallBack) {
        OkHttpUtils
                .post()
                .url("http://www.service-host.example/appHome.do")
                .addParams("serviceName", servicename)
                .addParams("method", method)
                .addParams("platform", "Android")
                .addParams("appFlag", "1")
                .addParams("deviceIdentify", SpUtils.getString(MyApp.getApplication(), "imei"))
                .addParams("userId", SpUtils.getString(MyApp.getApplication(), "id"))
                .addParams("value", BASE64Util.getBase64(json.toString()))
                .build()
                .connTimeOut(5000)
                .writeTimeOut(5000)
                .readTimeOut(5000)
                .execute(myCallBack);
    }
}
