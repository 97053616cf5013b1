// Stand-in for the OCR SDK's camera screen (com.baidu.ocr.ui.camera), which no registry serves. There
// is no camera here: the shutter button writes a small placeholder JPEG to the output path it was
// given and returns RESULT_OK.
package com.baidu.ocr.ui.camera;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Shows one shutter button that saves a 64×64 light grey JPEG, never reading the contentType
 * extra, unlike the SDK's camera screen, which uses that extra to choose its framing and saves the
 * real photo.
 */
public class CameraActivity extends Activity {
    public static final String KEY_OUTPUT_FILE_PATH = "outputFilePath";
    public static final String KEY_CONTENT_TYPE = "contentType";
    public static final String CONTENT_TYPE_GENERAL = "general";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Button shutter = new Button(this);
        shutter.setText("拍照");
        shutter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePicture();
            }
        });
        setContentView(shutter);
    }

    private void takePicture() {
        File out = new File(getIntent().getStringExtra(KEY_OUTPUT_FILE_PATH));
        Bitmap picture = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.LTGRAY);
        try {
            File dir = out.getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            OutputStream os = new FileOutputStream(out);
            try {
                picture.compress(Bitmap.CompressFormat.JPEG, 80, os);
            } finally {
                os.close();
            }
        } catch (IOException e) {
            Toast.makeText(this, "保存照片失败", Toast.LENGTH_SHORT).show();
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        setResult(RESULT_OK);
        finish();
    }
}
