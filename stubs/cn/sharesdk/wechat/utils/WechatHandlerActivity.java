// Stand-in for the share SDK's chat-app callback screen (cn.sharesdk.wechat.utils), which no registry
// serves: a plain Activity whose two hooks a subclass overrides for messages from the chat app
// (none arrive here).
package cn.sharesdk.wechat.utils;

import android.app.Activity;

public class WechatHandlerActivity extends Activity {

    public void onGetMessageFromWXReq(WXMediaMessage msg) {
    }

    public void onShowMessageFromWXReq(WXMediaMessage msg) {
    }
}
