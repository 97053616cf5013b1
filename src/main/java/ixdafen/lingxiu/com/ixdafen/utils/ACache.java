package ixdafen.lingxiu.com.ixdafen.utils;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;

/**
 * A small key-value cache kept as files in the app's cache folder ("ACache"), one file a key, so
 * a half-filled form can be saved and shown again the next time the screen opens. Values outlive
 * the screen and the process; clear() drops them all.
 */
public class ACache {

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private final File dir;

    private ACache(File dir) {
        this.dir = dir;
    }

    /** The cache of this app. */
    public static ACache get(Context context) {
        return new ACache(new File(context.getCacheDir(), "ACache"));
    }

    /** Keeps the value under the key; a null value removes the key. */
    public synchronized void put(String key, String value) {
        File file = fileOf(key);
        if (value == null) {
            file.delete();
            return;
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write(value.getBytes(UTF_8));
        } catch (IOException e) {
            file.delete();
        } finally {
            close(out);
        }
    }

    /** Keeps the array (as its JSON text) under the key; a null array removes the key. */
    public void put(String key, JSONArray value) {
        put(key, value == null ? null : value.toString());
    }

    /** The text kept under the key, or null when there is none. */
    public synchronized String getAsString(String key) {
        File file = fileOf(key);
        if (!file.isFile()) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            byte[] bytes = new byte[(int) file.length()];
            int read = 0;
            while (read < bytes.length) {
                int n = in.read(bytes, read, bytes.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return new String(bytes, 0, read, UTF_8);
        } catch (IOException e) {
            return null;
        } finally {
            close(in);
        }
    }

    /** The array kept under the key, or null when there is none (or it is not a JSON array). */
    public JSONArray getAsJSONArray(String key) {
        String text = getAsString(key);
        if (text == null) {
            return null;
        }
        try {
            return new JSONArray(text);
        } catch (JSONException e) {
            return null;
        }
    }

    /** Removes every key. */
    public synchronized void clear() {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    private File fileOf(String key) {
        return new File(dir, String.valueOf(key.hashCode()));
    }

    private static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
                // nothing left to do
            }
        }
    }
}
