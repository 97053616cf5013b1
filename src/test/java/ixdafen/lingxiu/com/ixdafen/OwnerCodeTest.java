package ixdafen.lingxiu.com.ixdafen;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.xys.libzxing.zxing.activity.CaptureActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import ixdafen.lingxiu.com.ixdafen.view.activity.MainActivity;
import ixdafen.lingxiu.com.ixdafen.view.activity.NuoCheActivity;
import ixdafen.lingxiu.com.ixdafen.view.activity.OwenerActivity;
import ixdafen.lingxiu.com.ixdafen.view.activity.OwenerCodeActivity;
import server.Account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J32: the car owner's form makes a QR code; scanning it in the "mine" tab opens the move-car page. */
public class OwnerCodeTest extends JobTest {

    @Test
    public void ownerCodeScannedOpensTheMoveCarPage() throws Exception {
        // nothing in the app opens the owner's form
        OwenerActivity form = open(OwenerActivity.class, null, Duration.ZERO);
        click(form, R.id.tv_query);
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        type(form, R.id.et_tel, "13900001111");
        type(form, R.id.et_number, "a12345");
        type(form, R.id.et, "临时停车，请来电");
        click(form, R.id.tv_query);
        assertTrue(form.isFinishing());
        OwenerCodeActivity code = opened(form, OwenerCodeActivity.class);
        Bitmap image = ((BitmapDrawable) ((ImageView) code.findViewById(R.id.iv_code)).getDrawable()).getBitmap();
        String content = decode(image);
        assertTrue(content, content.startsWith("http://www.appsite.example/inviteRegister/toDownLoadPage.do?value="));

        Account appraiser = account("1", "pw");
        MainActivity main = login(appraiser, "pw");
        tab(main, "我的");
        click(main, R.id.tv_pgs_saoyisao);
        Intent scan = started(main);
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
        shadowOf(main).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result", content));
        NuoCheActivity page = opened(main, NuoCheActivity.class);
        assertEquals("京A12345", ((TextView) page.findViewById(R.id.tv_carNum)).getText().toString());
        assertEquals("临时停车，请来电", ((TextView) page.findViewById(R.id.tv_content)).getText().toString());
    }

    /** The text of the QR code in the image, as a scanner reads it. */
    private static String decode(Bitmap image) throws Exception {
        int[] pixels = new int[image.getWidth() * image.getHeight()];
        image.getPixels(pixels, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(image.getWidth(), image.getHeight(), pixels);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }
}
