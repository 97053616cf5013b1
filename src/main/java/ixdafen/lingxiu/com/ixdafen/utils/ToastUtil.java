package ixdafen.lingxiu.com.ixdafen.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Short messages for the user. One Toast is reused, so quick messages replace each other
 * instead of queueing up.
 */
public class ToastUtil {

    private static Toast toast;

    /** Shows msg briefly; an empty or null msg shows nothing. Call on the main thread. */
    public static void showMessage(Context context, String msg) {
        if (context == null || TextUtils.isEmpty(msg)) {
            return;
        }
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
        toast.show();
    }
}
