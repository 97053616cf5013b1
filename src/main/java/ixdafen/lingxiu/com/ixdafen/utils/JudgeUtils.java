package ixdafen.lingxiu.com.ixdafen.utils;

import java.util.regex.Pattern;

/**
 * Checks of phone numbers typed by the user.
 */
public class JudgeUtils {

    /** A mainland mobile number: 11 digits, "1" then 3-9. */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    /** A fixed-line number: optional area code 0xx/0xxx (with or without "-"), 7 or 8 digits. */
    private static final Pattern FIXED_LINE = Pattern.compile("^(0\\d{2,3}-?)?[1-9]\\d{6,7}$");

    /** True for a mobile number. */
    public static boolean isMobile(String str) {
        return str != null && MOBILE.matcher(str.trim()).matches();
    }

    /** True for any phone number: a mobile number or a fixed-line number. */
    public static boolean isPhone(String str) {
        return isMobile(str) || (str != null && FIXED_LINE.matcher(str.trim()).matches());
    }
}
