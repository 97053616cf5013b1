package ixdafen.lingxiu.com.ixdafen.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Environment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.widget.EditText;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;

public class MyUtils {

    /** Debug log, on while Constants.SHOW_LOG is. */
    public static void log(String tag, String msg) {
        if (Constants.SHOW_LOG) {
            Log.e(tag, String.valueOf(msg));
        }
    }

    /**
     * Saves bitmap as fileName in the public DCIM folder (where the gallery and
     * Constants.nuoche look), as PNG when the name ends in ".png", else as JPEG. An existing file
     * of that name is replaced.
     */
    public static void saveFile(Bitmap bitmap, String fileName) throws IOException {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        File file = new File(dir, fileName);
        Bitmap.CompressFormat format = fileName.toLowerCase(Locale.US).endsWith(".png")
                ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        FileOutputStream out = new FileOutputStream(file);
        try {
            if (!bitmap.compress(format, 100, out)) {
                throw new IOException("cannot write " + file);
            }
            out.flush();
        } finally {
            out.close();
        }
    }

    /**
     * Turns lower-case letters typed into editText into capitals as they are typed (a VIN, a
     * displacement such as "1.5T"), keeping the cursor where it was.
     */
    public static void setEditextWatcher(final EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                String upper = text.toUpperCase(Locale.US);
                if (!text.equals(upper)) {
                    int selection = editText.getSelectionEnd();
                    // replacing all of it calls this again, and then the text is already upper case
                    s.replace(0, s.length(), upper);
                    if (selection >= 0 && selection <= s.length()) {
                        editText.setSelection(selection);
                    }
                }
            }
        });
    }

    /**
     * A price from the server cut to at most two decimals (not rounded): "12.3456" gives "12.34",
     * "12" stays "12". A missing price (null, "" or "null") gives "--".
     */
    public static String subStringPrice(String price) {
        if (TextUtils.isEmpty(price) || "null".equals(price.trim())) {
            return "--";
        }
        String p = price.trim();
        int dot = p.indexOf('.');
        if (dot >= 0 && p.length() > dot + 3) {
            p = p.substring(0, dot + 3);
        }
        return p;
    }

    /** The installed app's versionCode; 0 when it cannot be read. */
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
