package ixdafen.lingxiu.com.ixdafen.utils;

import android.util.Base64;

import java.nio.charset.Charset;
import java.util.regex.Pattern;

/**
 * The server protocol's encoding: the "value" form field and every answer are Base64 of UTF-8
 * JSON. Encoding gives one line without line breaks, so it fits a form field.
 */
public class BASE64Util {

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    /** Base64 text (padding optional) once white space is taken out. */
    private static final Pattern BASE64 = Pattern.compile("[A-Za-z0-9+/]*={0,2}");

    /** Base64 (one line) of the UTF-8 bytes of str; null gives null. */
    public static String getBase64(String str) {
        if (str == null) {
            return null;
        }
        return Base64.encodeToString(str.getBytes(UTF_8), Base64.NO_WRAP);
    }

    /**
     * The UTF-8 text that s encodes (line breaks and spaces in s are skipped). Null when s is null
     * or is not Base64 (an error page, say), as the callers that test the result for null expect.
     */
    public static String getFromBase64(String s) {
        if (s == null) {
            return null;
        }
        String text = s.replaceAll("\\s", "");
        // android.util.Base64 would skip foreign characters instead of refusing them
        if (!BASE64.matcher(text).matches() || text.length() % 4 == 1) {
            return null;
        }
        try {
            return new String(Base64.decode(text, Base64.DEFAULT), UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
