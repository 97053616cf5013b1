package ixdafen.lingxiu.com.ixdafen.utils;

import android.os.Environment;

import java.io.File;

public class Constants {

    /** Switches the app's debug logging (BaseActivity.log, MyUtils.log) on. */
    public static final boolean SHOW_LOG = true;

    /**
     * The car owner's move-car QR code: MyUtils.saveFile(bitmap, "nuoche.jpg") writes it here,
     * into the public DCIM folder where the gallery finds it.
     */
    public static final File nuoche = new File(
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "nuoche.jpg");
}
