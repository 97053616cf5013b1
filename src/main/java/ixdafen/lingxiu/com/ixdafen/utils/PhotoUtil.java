package ixdafen.lingxiu.com.ixdafen.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.StrictMode;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Taking, choosing and cropping a picture, in the folder /sdcard/mcwypgs/photo/ that the screens
 * read. The results come back to the activity's onActivityResult with the request codes
 * CAMERA (the photo is in tmp.png), PHOTO (the chosen picture is data.getData()) and CROP (the
 * crop is in the file named in cropPhoto).
 */
public class PhotoUtil {

    /** The folder of the pictures; the screens read the files here by these paths. */
    private static final String PHOTO_DIR = "/sdcard/mcwypgs/photo/";

    private static final int CAMERA = 3;
    private static final int PHOTO = 4;
    private static final int CROP = 5;

    /** Opens the camera; the photo is written to /sdcard/mcwypgs/photo/tmp.png. */
    public static void camera(Activity activity) {
        File dir = photoDir();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(dir, "tmp.png")));
        start(activity, intent, CAMERA, "无法打开相机");
    }

    /** Opens the gallery to choose one picture. */
    public static void photo(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        start(activity, intent, PHOTO, "无法打开相册");
    }

    /**
     * Opens the system crop screen on the picture at uri, square, 300 x 300 pixels, written as
     * PNG to /sdcard/mcwypgs/photo/&lt;fileName&gt;.
     */
    public static void cropPhoto(Uri uri, Activity activity, String fileName) {
        File dir = photoDir();
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(dir, fileName)));
        intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
        intent.putExtra("noFaceDetection", true);
        start(activity, intent, CROP, "无法裁剪图片");
    }

    /** Saves bitmap as PNG to /sdcard/mcwypgs/photo/&lt;fileName&gt;, replacing that file. */
    public static void setPicToSD(Activity activity, Bitmap bitmap, String fileName) {
        if (bitmap == null) {
            ToastUtil.showMessage(activity, "图片读取失败");
            return;
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(new File(photoDir(), fileName));
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
        } catch (IOException e) {
            ToastUtil.showMessage(activity, "图片保存失败");
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    private static File photoDir() {
        File dir = new File(PHOTO_DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    private static void start(Activity activity, Intent intent, int requestCode, String failure) {
        if (Build.VERSION.SDK_INT >= 24) {
            // the camera and crop screens are handed file:// addresses in the photo folder, which
            // newer systems refuse by default
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        }
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            ToastUtil.showMessage(activity, failure);
        }
    }
}
