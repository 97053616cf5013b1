// Stand-in for the share SDK's chat-app message (cn.sharesdk.wechat.utils), which no registry
// serves: an app-extension object with its extra info text.
package cn.sharesdk.wechat.utils;

public class WXAppExtendObject implements WXMediaMessage.IMediaObject {
    public String extInfo;
}
