// Stand-in for the IM cloud SDK (io.rong.imkit), which no registry serves. There is no IM service
// here: connect answers through its callback on the main thread (onSuccess with the user id that the
// token carries, the text before its first ':', or onTokenIncorrect for an empty token); the user and
// group info providers are kept and fill caches that the chat screen reads; starting a chat opens
// ConversationActivity, a plain screen with the chat's title and target id.
package io.rong.imkit;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.RongIMClient.ConnectionStatusListener.ConnectionStatus;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.UserInfo;

public class RongIM {

    public interface UserInfoProvider {
        /** The user's info, or null when it will come later through refreshUserInfoCache. */
        UserInfo getUserInfo(String userId);
    }

    public interface GroupInfoProvider {
        /** The group's info, or null when it will come later through refreshGroupInfoCache. */
        Group getGroupInfo(String groupId);
    }

    private static final RongIM INSTANCE = new RongIM();
    private static UserInfoProvider userInfoProvider;
    private static GroupInfoProvider groupInfoProvider;

    private final Map<String, UserInfo> userCache = new HashMap<>();
    private final Map<String, Group> groupCache = new HashMap<>();
    private ConnectionStatus status = ConnectionStatus.DISCONNECTED;

    public static RongIM getInstance() {
        return INSTANCE;
    }

    public static void connect(final String token, final RongIMClient.ConnectCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(token)) {
                    INSTANCE.status = ConnectionStatus.DISCONNECTED;
                    callback.onTokenIncorrect();
                    return;
                }
                INSTANCE.status = ConnectionStatus.CONNECTED;
                int colon = token.indexOf(':');
                callback.onSuccess(colon > 0 ? token.substring(0, colon) : token);
            }
        });
    }

    public static void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
        userInfoProvider = provider;
    }

    public static void setGroupInfoProvider(GroupInfoProvider provider, boolean isCacheGroupInfo) {
        groupInfoProvider = provider;
    }

    public ConnectionStatus getCurrentConnectionStatus() {
        return status;
    }

    public void disconnect() {
        status = ConnectionStatus.DISCONNECTED;
    }

    public void logout() {
        status = ConnectionStatus.DISCONNECTED;
        synchronized (this) {
            userCache.clear();
            groupCache.clear();
        }
    }

    /** There are no stored conversations here, so this only reports success. */
    public void clearConversations(final RongIMClient.ResultCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            @SuppressWarnings("unchecked")
            public void run() {
                callback.onSuccess(Boolean.TRUE);
            }
        });
    }

    public void setCurrentUserInfo(UserInfo userInfo) {
        refreshUserInfoCache(userInfo);
    }

    public synchronized void refreshUserInfoCache(UserInfo userInfo) {
        if (userInfo != null) {
            userCache.put(userInfo.getUserId(), userInfo);
        }
    }

    public synchronized void refreshGroupInfoCache(Group group) {
        if (group != null) {
            groupCache.put(group.getId(), group);
        }
    }

    /** The cached user, else what the provider gives now (it may fill the cache later). */
    public UserInfo getUserInfo(String userId) {
        synchronized (this) {
            if (userCache.containsKey(userId)) {
                return userCache.get(userId);
            }
        }
        UserInfo info = userInfoProvider != null ? userInfoProvider.getUserInfo(userId) : null;
        refreshUserInfoCache(info);
        return info;
    }

    /** The cached group, else what the provider gives now (it may fill the cache later). */
    public Group getGroupInfo(String groupId) {
        synchronized (this) {
            if (groupCache.containsKey(groupId)) {
                return groupCache.get(groupId);
            }
        }
        Group group = groupInfoProvider != null ? groupInfoProvider.getGroupInfo(groupId) : null;
        refreshGroupInfoCache(group);
        return group;
    }

    public void startPrivateChat(Context context, String targetId, String title) {
        ConversationActivity.start(context, ConversationActivity.TYPE_PRIVATE, targetId, title);
    }

    public void startGroupChat(Context context, String groupId, String title) {
        ConversationActivity.start(context, ConversationActivity.TYPE_GROUP, groupId, title);
    }
}
