/*
 * Collects a finger-drawn signature and turns it into a signed contract in three steps. PadView
 * records touch strokes into one Path, and saveSignature renders that Path onto a white bitmap and
 * writes it as a PNG. upload posts the file and, on a non-empty answer, hands the returned path to
 * sign, which sends it with the contract id, side and user id. The confirm button stays disabled
 * from the start of the upload until the last request answers. Only a successful sign sets
 * RESULT_OK; leaving any other way keeps the default cancel result.
 */
package ixdafen.lingxiu.com.ixdafen.view.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import ixdafen.lingxiu.com.ixdafen.R;
import ixdafen.lingxiu.com.ixdafen.utils.MyCallBack;
import ixdafen.lingxiu.com.ixdafen.utils.MyOkHttps;
import ixdafen.lingxiu.com.ixdafen.utils.SpUtils;
import ixdafen.lingxiu.com.ixdafen.view.BaseActivity;

import okhttp3.Call;

/**
 * 签名板: the user signs the car trade contract with a finger. Opened from the contract dialog of
 * CarDetailsActivity with the extras "contractId" and "type" ("0" the seller, party A; "1" the
 * buyer, party B). Confirming saves the signature as a PNG, uploads it and records it on the
 * contract (contractMsgApp.signContract); the screen then answers RESULT_OK and the caller
 * reloads the car. Leaving without signing answers RESULT_CANCELED.
 */
public class SketchpadActivity extends BaseActivity implements View.OnClickListener {

    private ImageView ivBack;
    private PadView pad;
    private TextView tvClear;
    private TextView tvSure;
    /**
     * Both come from the caller's extras and are used as they are, in the file name and in the
     * sign request.
     */
    private String contractId;
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout and both extras are in place before super.onCreate runs, so they are ready
        // for anything the base class does during its own onCreate.
        setContentView(R.layout.activity_sketchpad);
        contractId = getIntent().getStringExtra("contractId");
        type = getIntent().getStringExtra("type");
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        pad = (PadView) findViewById(R.id.pad);
        tvClear = (TextView) findViewById(R.id.tv_clear);
        tvSure = (TextView) findViewById(R.id.tv_sure);
    }

    @Override
    protected void initdata() {

    }

    @Override
    protected void initListener() {
        ivBack.setOnClickListener(this);
        tvClear.setOnClickListener(this);
        tvSure.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_clear:
                pad.clear();
                break;
            case R.id.tv_sure:
                // isEmpty turns true again after clear(), so confirming right after wiping the pad
                // shows the prompt instead of saving a blank page.
                if (pad.isEmpty()) {
                    showToast("请先签名");
                } else {
                    File file = saveSignature();
                    if (file == null) {
                        showToast("签名保存失败");
                    } else {
                        upload(file);
                    }
                }
                break;
        }
    }

    /**
     * Writes the signature (black on white) to a PNG in the cache folder.
     *
     * @return the file, or null when it could not be written
     */
    private File saveSignature() {
        // getExternalCacheDir returns null when external storage is not available, and the
        // internal cache folder is used instead.
        File dir = getExternalCacheDir();
        if (dir == null) {
            dir = getCacheDir();
        }
        // The name depends only on contract and side, e.g. contract 12 signed by the buyer gives
        // sign_12_1.png, so signing again overwrites the earlier file rather than adding a new
        // one.
        File file = new File(dir, "sign_" + contractId + "_" + type + ".png");
        Bitmap bitmap = pad.toBitmap();
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // compress writes the whole PNG before it returns, which is why the bitmap can be
            // recycled in the finally block right after; PNG is lossless, so the quality value of
            // 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            // A file that cannot be opened (FileNotFoundException is an IOException) ends here,
            // and onClick then shows the save failure toast.
            return null;
        } finally {
            bitmap.recycle();
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Uploads the PNG, then records the uploaded picture as this side's signature of the contract.
     */
    private void upload(File file) {
        // Disabled before the request so that a second tap cannot start a second upload; each
        // failure branch below turns it back on.
        tvSure.setEnabled(false);
        dialog.show();
        // The file goes up as the form field img, and connect, read and write each time out after
        // 20000 ms, i.e. 20 seconds.
        OkHttpUtils.post()
                .url("http://www.carapp.example/fileUpload/contractSignPic.do")
                .addFile("img", "img.png", file)
                .build()
                .connTimeOut(20000)
                .readTimeOut(20000)
                .writeTimeOut(20000)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        dialog.close();
                        tvSure.setEnabled(true);
                        showToast("联网失败,请检查网络");
                    }

                    @Override
                    public void onResponse(String response) {
                        // the answer is the stored path in a JSON array: ["upload/....png"]
                        String signPic = response.replaceAll("[\\[\\]\"]", "");
                        // The regex strips every square bracket and double quote, e.g.
                        // ["upload/a.png"] becomes upload/a.png; an empty array [] leaves an empty
                        // string and takes this failure branch.
                        if (TextUtils.isEmpty(signPic)) {
                            dialog.close();
                            tvSure.setEnabled(true);
                            showToast("签名上传失败");
                            return;
                        }
                        // The dialog stays open and the button stays disabled here, until one of
                        // sign's callbacks re-enables it.
                        sign(signPic);
                    }
                });
    }

    private void sign(String signPic) {
        JSONObject json = new JSONObject();
        json.put("contractId", contractId);
        json.put("type", type);
        // The signer is the logged-in user id from shared preferences, sent alongside the side in
        // type.
        json.put("userId", SpUtils.getString(activity, "id"));
        json.put("signPic", signPic);
        MyOkHttps.getInstance("contractMsgApp", "signContract", json, new MyCallBack(activity, dialog, null) {
            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                tvSure.setEnabled(true);
            }

            @Override
            public void onResponse(String response) {
                // Re-enabled before the answer reaches the base callback, so the button is usable
                // again whatever that answer turns out to be.
                tvSure.setEnabled(true);
                super.onResponse(response);
            }

            @Override
            public void isSuccess(String response) {
                dialog.close();
                showToast("签名成功");
                // Set before finish() so the result travels back with the closing activity.
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    /**
     * The white pad the user signs on with a finger: each stroke is drawn as it is made.
     */
    public static class PadView extends View {

        /**
         * One stroke style serves both the screen and toBitmap, so the saved PNG matches what the
         * user saw; the width is 4 dp, e.g. 12 px at density 3.
         */
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path path = new Path();
        /**
         * The previous touch point, used as the curve's control point on the next move and updated
         * after every handled event.
         */
        private float lastX;
        private float lastY;
        private boolean empty = true;

        public PadView(Context context, AttributeSet attrs) {
            super(context, attrs);
            paint.setColor(Color.BLACK);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            canvas.drawPath(path, paint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            float x = event.getX();
            float y = event.getY();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Keeps a scrolling parent from taking over the gesture, so vertical strokes
                    // draw instead of scrolling.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    path.moveTo(x, y);
                    // a tap leaves a dot
                    path.lineTo(x + 0.1f, y + 0.1f);
                    // Set on the first ACTION_DOWN and cleared only by clear(), so a single tap
                    // already counts as a signature.
                    empty = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Smooths the stroke by curving to the midpoint of the last and current
                    // points, with the last point as control; e.g. last (10,10) and now (20,30)
                    // curve to (15,20). The path therefore trails half a step behind the finger.
                    path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
                    break;
                case MotionEvent.ACTION_UP:
                    // This straight segment closes the gap between the last midpoint and the point
                    // where the finger left the pad.
                    path.lineTo(x, y);
                    break;
                default:
                    // Other actions such as ACTION_CANCEL go to the default handling and leave
                    // lastX and lastY unchanged.
                    return super.onTouchEvent(event);
            }
            lastX = x;
            lastY = y;
            invalidate();
            // Returning true for ACTION_DOWN is what makes the view receive the MOVE and UP events
            // that follow.
            return true;
        }

        /** True while nothing has been drawn since the start or the last clear(). */
        public boolean isEmpty() {
            return empty;
        }

        /** Wipes the pad. */
        public void clear() {
            path.reset();
            empty = true;
            invalidate();
        }

        /** The signature, black on white, at the pad's size. */
        public Bitmap toBitmap() {
            // createBitmap rejects a zero width or height, so a pad not yet laid out still yields
            // a 1 by 1 white image.
            int width = Math.max(getWidth(), 1);
            int height = Math.max(getHeight(), 1);
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // Only the path is drawn onto the bitmap, so white is painted first; without it the
            // ARGB_8888 image would be transparent around the strokes.
            canvas.drawColor(Color.WHITE);
            canvas.drawPath(path, paint);
            return bitmap;
        }
    }
}
