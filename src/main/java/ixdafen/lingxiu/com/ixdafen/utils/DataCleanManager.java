package ixdafen.lingxiu.com.ixdafen.utils;

import android.content.Context;

import java.io.File;

/**
 * Clears what the app keeps on the device.
 */
public class DataCleanManager {

    /**
     * Deletes everything in the app's internal cache folder (/data/data/&lt;package&gt;/cache); the
     * folder itself stays.
     */
    public static void cleanInternalCache(Context context) {
        deleteFilesIn(context.getCacheDir());
    }

    /**
     * Empties every SharedPreferences file of the app (the saved account included) and deletes
     * the files (/data/data/&lt;package&gt;/shared_prefs). Each file is cleared through its
     * SharedPreferences first, so that values already read into memory are gone as well.
     */
    public static void cleanSharedPreference(Context context) {
        File dir = new File(context.getApplicationInfo().dataDir, "shared_prefs");
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            String name = file.getName();
            if (file.isFile() && name.endsWith(".xml")) {
                context.getSharedPreferences(name.substring(0, name.length() - 4), Context.MODE_PRIVATE)
                        .edit().clear().commit();
                file.delete();
            }
        }
    }

    /** Deletes the files and folders inside dir, not dir itself. */
    private static void deleteFilesIn(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                deleteFilesIn(file);
            }
            file.delete();
        }
    }
}
