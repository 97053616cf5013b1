// Stand-in for Luban (top.zibin.luban), which no registry serves: compresses images for upload.
// Each image larger than ignoreBy KB is decoded (scaled down so that its longer side is at most
// MAX_SIDE pixels) and written as a JPEG into the target folder; smaller ones are handed on as they
// are. The work runs on a background thread and each file is reported on the main thread, in order.
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Compresses each loaded image on one background thread, in load order; for each file it posts
 * onStart and then either onSuccess or onError to the main thread, but only when a listener is
 * set. Files at or below the size threshold are returned unchanged. Larger ones are scaled so
 * their longer side is at most 1280 pixels and written as quality-60 JPEGs, named by time and
 * index.
 */
public class Luban {
    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 60;

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;
        private final List<String> paths = new ArrayList<>();
        private int ignoreByKb = 100;
        private String targetDir;
        private OnCompressListener listener;

        Builder(Context context) {
            this.context = context;
        }

        public Builder load(String path) {
            paths.add(path);
            return this;
        }

        public Builder load(List<String> list) {
            paths.addAll(list);
            return this;
        }

        public Builder ignoreBy(int kb) {
            this.ignoreByKb = kb;
            return this;
        }

        public Builder setTargetDir(String dir) {
            this.targetDir = dir;
            return this;
        }

        public Builder setCompressListener(OnCompressListener listener) {
            this.listener = listener;
            return this;
        }

        public void launch() {
            final Handler main = new Handler(Looper.getMainLooper());
            final List<String> files = new ArrayList<>(paths);
            final File dir = targetDir != null ? new File(targetDir) : context.getCacheDir();
            final long ignoreBytes = ignoreByKb * 1024L;
            final OnCompressListener l = listener;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    for (int i = 0; i < files.size(); i++) {
                        post(main, l, null, null, true);
                        try {
                            post(main, l, compress(new File(files.get(i)), dir, ignoreBytes, i), null, false);
                        } catch (Exception e) {
                            post(main, l, null, e, false);
                        }
                    }
                }
            }, "luban").start();
        }
    }

    private static void post(Handler main, final OnCompressListener l, final File file,
                             final Throwable error, final boolean start) {
        if (l == null) {
            return;
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                if (start) {
                    l.onStart();
                } else if (error != null) {
                    l.onError(error);
                } else {
                    l.onSuccess(file);
                }
            }
        });
    }

    private static File compress(File source, File dir, long ignoreBytes, int index) throws IOException {
        if (!source.isFile()) {
            throw new IOException("no image at " + source);
        }
        if (source.length() <= ignoreBytes) {
            return source;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(source.getAbsolutePath(), bounds);
        int longer = Math.max(bounds.outWidth, bounds.outHeight);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (longer / (options.inSampleSize * 2) >= MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(source.getAbsolutePath(), options);
        if (bitmap == null) {
            throw new IOException("not an image: " + source);
        }
        int side = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (side > MAX_SIDE) {
            float scale = (float) MAX_SIDE / side;
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                    Math.round(bitmap.getHeight() * scale), true);
            if (scaled != bitmap) {
                bitmap.recycle();
                bitmap = scaled;
            }
        }
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot make " + dir);
        }
        File out = new File(dir, System.currentTimeMillis() + "_" + index + ".jpg");
        OutputStream os = new FileOutputStream(out);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, os);
        } finally {
            os.close();
            bitmap.recycle();
        }
        return out;
    }
}
