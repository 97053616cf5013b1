package ixdafen.lingxiu.com.ixdafen.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Makes photos small enough to upload. The upload copies are JPEG files in the temp folder
 * (the app's cache folder on a device), which "clear cache" empties.
 */
public class ImageFactory {

    /** The longer side of an upload copy made by losslessScale, in pixels. */
    private static final int MAX_SIDE = 1280;

    /**
     * A copy of the picture at imgPath, scaled down (keeping its proportions) so that its longer
     * side is at most 1280 pixels, saved as JPEG of the given quality (0-100). When the picture
     * can't be read or written, the original file is handed back, so the upload still has it.
     */
    public static File losslessScale(String imgPath, int quality) {
        return compress(imgPath, MAX_SIDE, quality);
    }

    /**
     * A copy of the picture at imgPath at its full size, saved as JPEG of the given quality
     * (0-100), for papers whose detail must stay readable. When the picture can't be read or
     * written, the original file is handed back.
     */
    public static File losslessScale1(String imgPath, int quality) {
        return compress(imgPath, 0, quality);
    }

    /**
     * image scaled down, keeping its proportions, to fit in pixelW x pixelH; an image that fits
     * already (or null) is handed back as it is.
     */
    public static Bitmap ratio(Bitmap image, float pixelW, float pixelH) {
        if (image == null) {
            return null;
        }
        int w = image.getWidth();
        int h = image.getHeight();
        float scale = Math.min(pixelW / w, pixelH / h);
        if (scale >= 1f) {
            return image;
        }
        int newW = Math.max(1, Math.round(w * scale));
        int newH = Math.max(1, Math.round(h * scale));
        return Bitmap.createScaledBitmap(image, newW, newH, true);
    }

    /** maxSide 0: keep the size. */
    private static File compress(String imgPath, int maxSide, int quality) {
        File source = new File(imgPath);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imgPath, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return source;
        }
        // decode at a power-of-two reduction that still is at least maxSide, to save memory
        int sample = 1;
        if (maxSide > 0) {
            int longer = Math.max(options.outWidth, options.outHeight);
            while (longer / (sample * 2) >= maxSide) {
                sample *= 2;
            }
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(imgPath, options);
        if (bitmap == null) {
            return source;
        }
        if (maxSide > 0) {
            bitmap = ratio(bitmap, maxSide, maxSide);
        }
        int q = Math.max(0, Math.min(100, quality));
        FileOutputStream out = null;
        try {
            File target = File.createTempFile("upload", ".jpg");
            out = new FileOutputStream(target);
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, q, out)) {
                target.delete();
                return source;
            }
            return target;
        } catch (IOException e) {
            return source;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
