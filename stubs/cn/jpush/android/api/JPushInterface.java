// Stand-in for the push SDK (cn.jpush.android.api), which no registry serves: the extra key of a
// notification's text.
package cn.jpush.android.api;

public class JPushInterface {
    public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";
}
