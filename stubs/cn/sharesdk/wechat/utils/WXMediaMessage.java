// Stand-in for the share SDK's chat-app message (cn.sharesdk.wechat.utils), which no registry
// serves: a message with its attached media object.
package cn.sharesdk.wechat.utils;

public class WXMediaMessage {

    /** What a message can carry. */
    public interface IMediaObject {
    }

    public IMediaObject mediaObject;
}
