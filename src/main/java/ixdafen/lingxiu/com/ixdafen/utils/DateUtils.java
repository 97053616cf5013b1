package ixdafen.lingxiu.com.ixdafen.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    /** Now, as "yyyy-MM-dd HH:mm:ss" (shown as the list's last refresh time). */
    public static String getCurrentTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    /**
     * A server time stamp as "yyyy-MM-dd HH:mm:ss". time is milliseconds since 1970 (ten digits
     * or fewer are taken as seconds); text that is not a number is handed back unchanged.
     */
    public static String timedate(String time) {
        if (time == null) {
            return null;
        }
        String t = time.trim();
        if (!t.matches("\\d+")) {
            return time;
        }
        long stamp = Long.parseLong(t);
        if (t.length() <= 10) {
            stamp = stamp * 1000L;
        }
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(stamp));
    }
}
