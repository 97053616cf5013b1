/*
 * Supplies group info to RongIM asynchronously. initListener registers the instance as RongIM's
 * group-info provider. Each getGroupInfo call posts a getGroupMsg request carrying the stored
 * cityId, then pushes the returned group id and name, with a fixed icon, into RongIM's cache
 * through refreshGroupInfoCache. Requests also carry the device id and user id from SpUtils, and
 * bodies are Base64-encoded in both directions.
 */
package ixdafen.lingxiu.com.ixdafen.utils;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Group;

import ixdafen.lingxiu.com.ixdafen.view.MyApp;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class MyGroupInfoProvider implements RongIM.GroupInfoProvider {

    public Context act;

    public MyGroupInfoProvider(Context act) {
        this.act = act;
    }

    /**
     * 异步请求群组信息，获取后刷新到融云的群组缓存中
     *
     * @return 始终返回 null
     */
    @Override
    public Group getGroupInfo(String groupId) {
        // JSONObject.put can throw JSONException while the value parameter is built, which is why
        // the whole request sits in this try.
        try {
            OkHttpUtils
                    .post()
                    .url("http://www.service-host.example/appHome.do")
                    .addParams("serviceName", "appraiserApp")
                    .addParams("method", "getGroupMsg")
                    .addParams("platform", "Android")
                    .addParams("appFlag", "1")
                    .addParams("deviceIdentify", SpUtils.getString(act, "imei"))
                    .addParams("userId", SpUtils.getString(act, "id"))
                    .addParams("value", BASE64Util.getBase64(new JSONObject().put("cityId", SpUtils.getString(MyApp.getInstance(), "cityId")).toString()))
                    .build()
                    .connTimeOut(5000)
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                        }

                        @Override
                        public void onResponse(String origin) {
                            String response = BASE64Util.getFromBase64(origin);
                            Log.e("getGroupMsg", "onResponse: " + response);
                            // This is a plain substring test on the decoded text, so a body
                            // containing "success" anywhere counts as a hit.
                            if (response.contains("success")) {
                                try {
                                    // The id written to the cache comes from the response, not
                                    // from the groupId argument.
                                    JSONObject jo=new JSONObject(response).optJSONObject("result");
                                    String groupId=jo.optString("groupId");
                                    String groupName=jo.optString("groupName");
                                    RongIM.getInstance().refreshGroupInfoCache(new Group(groupId, groupName, Uri.parse("http://www.service-host.example:8080/images/qun.png")));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // RongIM gets null here; the real answer arrives later through refreshGroupInfoCache.
        return null;
    }

    /**
     * 注册群组信息提供者，并缓存群组信息
     */
    public void initListener() {
        // Passing true asks RongIM to cache the group info it receives.
        RongIM.setGroupInfoProvider(this, true);
    }
}
