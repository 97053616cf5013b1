package ixdafen.lingxiu.com.ixdafen.utils;

import android.content.Context;

import java.io.File;

/**
 * Where the camera puts the photo that is then sent for text recognition.
 */
public class FileUtil {

    /**
     * The one photo file in the app's own files folder; each new photo replaces the last.
     */
    public static File getSaveFile(Context context) {
        return new File(context.getFilesDir(), "pic.jpg");
    }
}
