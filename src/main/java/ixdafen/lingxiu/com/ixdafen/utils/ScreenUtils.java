/*
 * Gives the screen width and height in pixels from the context's display metrics, and turns dp
 * values into whole pixels.
 */
package ixdafen.lingxiu.com.ixdafen.utils;

import android.content.Context;
import android.util.DisplayMetrics;

public class ScreenUtils {

    /** The screen's width in pixels. */
    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    /** The screen's height in pixels. */
    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    /** dp to pixels, rounded. */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest pixel: 3 dp at density 1.5 is 4.5, plus
        // 0.5 is 5.0, which casts to 5.
        return (int) (dpValue * scale + 0.5f);
    }
}
