/*
 * Checks the owner's move-car code round trip through the real screens. From the "mine" tab, the
 * owner's form is filled and the QR image it produces is decoded with ZXing. The decoded text is
 * then fed back as a scan result, which must open the move-car page with the plate and note, and a
 * button that dials the owner. Two codes with different phones, plates and notes are made before
 * either is scanned, so each page must come from its own scanned text and not from the last form.
 */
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

import ixdafen.lingxiu.com.ixdafen.view.activity.MainActivity;
import ixdafen.lingxiu.com.ixdafen.view.activity.NuoCheActivity;
import ixdafen.lingxiu.com.ixdafen.view.activity.OwenerActivity;
import ixdafen.lingxiu.com.ixdafen.view.activity.OwenerCodeActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The car owner's form (from the "mine" tab) makes a QR code; scanning it there opens the move-car page. */
public class OwnerCodeTest extends JobTest {

    @Test
    public void ownerCodeScannedOpensTheMoveCarPage() throws Exception {
        MainActivity main = login(account("2", "pw"), "pw");
        tab(main, "我的");
        click(main, R.id.tv_chezhuma);
        OwenerActivity form = opened(main, OwenerActivity.class);
        // A form with no phone is refused with 请输入手机号 and stays open; it is not reused, as code()
        // opens a fresh form each time.
        click(form, R.id.tv_query);
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        String first = code(main, "13900001111", "a12345", "临时停车，请来电");
        // The second note contains ? and =, which must survive being put into the code's text and
        // come back unchanged.
        String second = code(main, "13900002222", "b54321", "几点回来?a=b");
        // The first argument is the assertion message, so a failure prints the decoded text.
        assertTrue(first, first.startsWith("http://www.appsite.example/inviteRegister/toDownLoadPage.do?value="));

        // The typed plate a12345 must come back as 京A12345, and the dial intent must be tel: plus
        // the owner's phone.
        scan(main, first, "京A12345", "临时停车，请来电", "tel:13900001111");
        scan(main, second, "京B54321", "几点回来?a=b", "tel:13900002222");
    }

    /** Opens the owner's form from 我的 (车主码), fills it and makes its QR code; the code's text. */
    private String code(MainActivity main, String tel, String plate, String note) throws Exception {
        click(main, R.id.tv_chezhuma);
        OwenerActivity form = opened(main, OwenerActivity.class);
        type(form, R.id.et_tel, tel);
        type(form, R.id.et_number, plate);
        type(form, R.id.et, note);
        click(form, R.id.tv_query);
        // Making the code finishes the form, and the code screen is looked up as opened from it.
        assertTrue(form.isFinishing());
        OwenerCodeActivity code = opened(form, OwenerCodeActivity.class);
        return decode(((BitmapDrawable) ((ImageView) code.findViewById(R.id.iv_code)).getDrawable()).getBitmap());
    }

    /** Scans the code from 我的 (扫一扫): the move-car page shows the plate and note, and 联系车主 dials the owner. */
    private void scan(MainActivity main, String content, String plate, String note, String dial) {
        click(main, R.id.tv_saoyisao);
        Intent scan = started(main);
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
        // The capture screen is never run; the scan is simulated by handing its started intent
        // back with RESULT_OK and the code text under "result".
        shadowOf(main).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result", content));
        NuoCheActivity page = opened(main, NuoCheActivity.class);
        assertEquals(plate, ((TextView) page.findViewById(R.id.tv_carNum)).getText().toString());
        assertEquals(note, ((TextView) page.findViewById(R.id.tv_content)).getText().toString());
        click(page, R.id.tv);
        // Clicking tv on the move-car page must start an intent whose data is the owner's tel:
        // address.
        assertEquals(dial, next(page).getDataString());
    }

    /** The text of the QR code in the image, as a scanner reads it. */
    private static String decode(Bitmap image) throws Exception {
        // The bitmap's ARGB pixels are copied row by row, with the stride equal to the width.
        // RGBLuminanceSource takes them from there, and HybridBinarizer turns them into black and
        // white for QRCodeReader. decode throws if no code is found.
        int[] pixels = new int[image.getWidth() * image.getHeight()];
        image.getPixels(pixels, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(image.getWidth(), image.getHeight(), pixels);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }
}
