/*
 * Turns a WeChat authorization callback into a login for this app. onCreate and onActivityResult
 * pass intents to the WeChat API, which calls onResp; an OK SendAuth response yields a code that
 * getAccessOpenId exchanges over HTTP for an openid. That network callback hands the openid to
 * mHandler as message 0, and the handler calls sendOpenId, which posts it Base64-encoded to the
 * app server's thirdPartyLogin method. The server reply does one of three things: it saves the
 * user's fields and opens MainActivity, it shows a pending-review toast, or, when it has no
 * result, it sends message 1 so the handler opens BindPhoneActivity. The fields openId and id
 * carry the identifier between these asynchronous steps.
 */
package ixdafen.lingxiu.com.ixdafen.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;
import cn.sharesdk.wechat.utils.WechatHandlerActivity;

import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import ixdafen.lingxiu.com.ixdafen.bean.UserBean;
import ixdafen.lingxiu.com.ixdafen.utils.BASE64Util;
import ixdafen.lingxiu.com.ixdafen.utils.MyUtils;
import ixdafen.lingxiu.com.ixdafen.utils.SpUtils;
import ixdafen.lingxiu.com.ixdafen.utils.ToastUtil;
import ixdafen.lingxiu.com.ixdafen.view.activity.BindPhoneActivity;
import ixdafen.lingxiu.com.ixdafen.view.activity.MainActivity;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class WXEntryActivity extends WechatHandlerActivity implements IWXAPIEventHandler {

    /**
     * Created and registered in onCreate; onActivityResult reuses it to dispatch result intents
     * back to this handler.
     */
    private IWXAPI api;

    //您从微信开发平台获取的AppID
    String WXAPP_ID = "YOUR_WX_APP_ID";
    String code;
    /**
     * Filled from the access_token response in getAccessOpenId before being passed on through
     * message 0.
     */
    String openId;
    /**
     * Set by sendOpenId and read in its response callback, so the bind-phone screen gets the same
     * openid that was sent to the server.
     */
    String id;
    /**
     * The no-argument Handler binds to the looper of the thread that creates the activity. Code 0
     * carries an openid to forward to the server, and code 1 carries an openid with no linked
     * account, which opens the bind-phone screen.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                openId = (String) msg.obj;
                sendOpenId(openId);
            } else if (msg.what == 1) {
                id = (String) msg.obj;
                Intent intent = new Intent(WXEntryActivity.this, BindPhoneActivity.class);
                // The extra is keyed "openId", but its value comes from id, which sendOpenId set
                // to that same openid.
                intent.putExtra("openId", id);
                startActivity(intent);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The false argument turns off the SDK's signature check for the calling app.
        api = WXAPIFactory.createWXAPI(this, WXAPP_ID, false);
        // 将应用的appId注册到微信

        api.registerApp(WXAPP_ID);
        // Parses the launching intent and calls back onReq or onResp on this activity, which
        // starts the login chain.
        api.handleIntent(getIntent(), this);
    }

    @Override
    public void onGetMessageFromWXReq(WXMediaMessage msg) {
        if (msg != null) {
            // Brings up the app's own launcher activity whenever WeChat sends any non-null
            // message.
            Intent iLaunchMyself = getPackageManager().getLaunchIntentForPackage(getPackageName());
            startActivity(iLaunchMyself);
        }

    }

    @Override
    public void onShowMessageFromWXReq(WXMediaMessage msg) {
        // Only app-extension payloads are shown, and their extInfo text is displayed as a short
        // toast.
        if (msg != null && msg.mediaObject != null && (msg.mediaObject instanceof WXAppExtendObject)) {
            WXAppExtendObject obj = (WXAppExtendObject) msg.mediaObject;
            Toast.makeText(this, obj.extInfo, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Lets a result intent returned to this activity go through the same onReq/onResp
        // dispatch.
        api.handleIntent(data, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {

        // Only ERR_OK is acted on; cancelled, denied or failed responses fall to default and are
        // silently dropped.
        int errorCode = baseResp.errCode;
        switch (errorCode) {
            //用户成功
            case BaseResp.ErrCode.ERR_OK:
                // Successful responses that are not authorizations, such as shares, end here
                // without a login attempt.
                if (!(baseResp instanceof SendAuth.Resp)) {
                    break;
                }
                String wxCode = ((SendAuth.Resp)baseResp).code;
                // If the response object carries no code, the code is read from the launch
                // intent's sendauth extra instead.
                if (TextUtils.isEmpty(wxCode)) {
                    //code为空时从Intent中读取
                    wxCode = getIntent().getStringExtra("_wxapi_sendauth_resp_token");
                }
                // 获取openId
                getAccessOpenId(wxCode);
                break;
            default:

                break;
        }
    }


    public void getAccessOpenId(String wxCode) {

        // Exchanges the one-time code at WeChat's OAuth access_token endpoint, with a 5000 ms
        // connect timeout.
        String url = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=YOUR_WX_APP_ID&secret=YOUR_WX_APP_SECRET&code=" + wxCode + "&grant_type=authorization_code";
        OkHttpUtils
                .get()
                .url(url)
                .build()
                .connTimeOut(5000)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtil.showMessage(WXEntryActivity.this, "获取失败");
                    }

                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject object = new JSONObject(response);
                            // getString throws JSONException when the reply has no "openid" key,
                            // such as an error reply; the catch below then shows the failure
                            // toast.
                            openId = object.getString("openid");
                            // Message 0 makes the handler call sendOpenId with this openid.
                            Message msg = new Message();
                            msg.obj = openId;
                            msg.what = 0;
                            mHandler.sendMessage(msg);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtil.showMessage(WXEntryActivity.this, "获取失败");
                        }

                    }
                });
    }

    public void sendOpenId(String openId) {
        // Keeps the openid so the response callback below can forward it to the bind-phone screen.
        id = openId;
        JSONObject mydata = new JSONObject();
        try {
            mydata.put("openId", openId);
            // The JSON {"openId": value} is Base64-encoded and sent as the "value" parameter;
            // serviceName and method choose the server operation.
            String value = BASE64Util.getBase64(mydata.toString());
            // Logs the decoded payload, confirming the encode and decode round trip.
            MyUtils.log("thirdPartyLogin", BASE64Util.getFromBase64(value));

            OkHttpUtils
                    .post()

                    .url("http://www.app-server.example/appHome.do")
                    .addParams("serviceName", "appraiserApp")
                    .addParams("method", "thirdPartyLogin")

                    .addParams("value", value)
                    .build()
                    .connTimeOut(5000)
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            MyUtils.log("thirdPartyLogin", e.toString());
                            ToastUtil.showMessage(WXEntryActivity.this, "获取失败");
                        }

                        @Override
                        public void onResponse(String response) {
                            // The server replies in Base64, so the body is decoded before Gson
                            // maps it onto UserBean.
                            String fromBase64 = BASE64Util.getFromBase64(response);
                            UserBean userBean = new Gson().fromJson(fromBase64, UserBean.class);
                            Message msg = new Message();
                            // A null result means no account is linked to this openid, so message
                            // 1 routes the user to phone binding.
                            if (userBean.getResult() == null) {
                                msg.what = 1;
                                msg.obj = id;
                                mHandler.sendMessage(msg);
                            } else if ("0".equals(userBean.getResult().getFlag())) {
                                // A flag of "0" means the account is awaiting review; the user
                                // stays on this screen and nothing is stored.
                                ToastUtil.showMessage(WXEntryActivity.this, "正在后台审核，请耐心等待");
                            } else {
                                // Saves the profile to preferences so later screens read the
                                // logged-in user from there.
                                SpUtils.saveString(WXEntryActivity.this, "name", userBean.getResult().getName());
                                SpUtils.saveString(WXEntryActivity.this, "id", userBean.getResult().getId());
                                SpUtils.saveString(WXEntryActivity.this, "gender", userBean.getResult().getGender());
                                SpUtils.saveString(WXEntryActivity.this, "headImg", userBean.getResult().getHeadImg());
                                SpUtils.saveString(WXEntryActivity.this, "code", userBean.getResult().getCode());
                                // Balance is saved twice: once with the yuan suffix for display,
                                // and once raw, e.g. 12.5 becomes "12.5元" and "12.5".
                                SpUtils.saveString(WXEntryActivity.this, "balance", userBean.getResult().getBalance() + "元");
                                SpUtils.saveString(WXEntryActivity.this, "balance01", userBean.getResult().getBalance() + "");
                                SpUtils.saveString(WXEntryActivity.this, "applyMoney", userBean.getResult().getApplyMoney() + "元");
                                SpUtils.saveString(WXEntryActivity.this, "level", userBean.getResult().getLevel());
                                SpUtils.saveString(WXEntryActivity.this, "type", userBean.getResult().getType());
                                SpUtils.saveString(WXEntryActivity.this, "address", userBean.getResult().getAddress());
                                SpUtils.saveString(WXEntryActivity.this, "serialNum", userBean.getResult().getSerialNum());
                                SpUtils.saveString(WXEntryActivity.this, "cityId", userBean.getResult().getCityId());
                                SpUtils.saveString(WXEntryActivity.this, "orgId", userBean.getResult().getOrgId());
                                SpUtils.saveString(WXEntryActivity.this, "fkCode", userBean.getResult().getFkcode());
                                SpUtils.saveString(WXEntryActivity.this, "tel", userBean.getResult().getTel());
                                SpUtils.saveString(WXEntryActivity.this, "chehangId", userBean.getResult().getChehangId());
                                SpUtils.saveString(WXEntryActivity.this, "token", userBean.getResult().getToken());
                                // This flag marks the session as logged in for the rest of the
                                // app.
                                SpUtils.saveBoolean(WXEntryActivity.this, "islogin", true);
                                SpUtils.saveString(WXEntryActivity.this, "companyId", userBean.getResult().getCompanyId());
                                SpUtils.saveString(WXEntryActivity.this, "cityId", userBean.getResult().getCityId());
                                Intent i = new Intent(WXEntryActivity.this, MainActivity.class);
                                startActivity(
                                        i
                                );
                                // Finishing removes this activity, so Back from MainActivity does
                                // not come back here.
                                finish();
                            }
                        }
                    });
        } catch (JSONException e) {
            // If building the JSON fails, nothing is sent and the user sees no message.
            e.printStackTrace();
        }
    }

}
