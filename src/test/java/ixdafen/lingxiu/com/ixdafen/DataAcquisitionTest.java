/*
 * Drives DataAcquisitionActivity after an appraiser login: a VIN read from a photo, a brand from
 * SelectCarBrandActivity, pictures, a description, and then submission. Each screen started for a
 * result is opened from the intent its caller recorded, and returnResult passes that screen's
 * result code and intent back with receiveResult. photographVin writes the given words to a .txt
 * file next to the photo path before the camera screen is clicked. The tests then check either the
 * VIN field or the failure toast.
 */
package ixdafen.lingxiu.com.ixdafen;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;

import com.baidu.ocr.ui.camera.CameraActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import ixdafen.lingxiu.com.ixdafen.bean.CarBrandBean;
import ixdafen.lingxiu.com.ixdafen.view.activity.DataAcquisitionActivity;
import ixdafen.lingxiu.com.ixdafen.view.activity.SelectCarBrandActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Data acquisition: the VIN read from a photo, the brand, four pictures, the description. */
public class DataAcquisitionTest extends JobTest {

    @Test
    public void appraiserPhotographsTheVinAndSubmitsFourPicturesWithBrandAndDescription() throws IOException {
        DataAcquisitionActivity data = openAfterLogin();
        photographVin(data, "车架号：LSGPC54U2HF123456\n发动机号：123456");
        // Only the 17-character value after 车架号： may end up in tv_chejiahao; the engine-number
        // line must be left out.
        waitFor(() -> "LSGPC54U2HF123456".equals(text(data, R.id.tv_chejiahao)));

        click(data, R.id.ll_model);
        SelectCarBrandActivity brands = open(SelectCarBrandActivity.class, shadowOf(data).peekNextStartedActivityForResult().intent, Duration.ZERO);
        ListView lv = brands.findViewById(R.id.listView_express);
        waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 0);
        // The first brand row is clicked, and the expected name is read from the chooser's own
        // result instead of being fixed.
        lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
        String brand = ((CarBrandBean.ResultBean.ResponseBean) shadowOf(brands).getResultIntent().getSerializableExtra("city")).getBrand_name();
        returnResult(data, brands);
        assertEquals(brand, text(data, R.id.tv_model));

        click(data, R.id.tv_upload);
        // Four pictures are enough to submit; the second test shows that submitting with none
        // gives the count message.
        pickPictures(data, 4);
        type(data, R.id.et_content, "左前、右后、仪表盘、铭牌");
        click(data, R.id.tv_submit);
        waitFor(data::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPhotoWithoutAVinOrTooFewPicturesShowTheCodesMessages() throws IOException {
        DataAcquisitionActivity data = openAfterLogin();
        photographVin(data, "");
        waitFor(() -> "识别失败，请重试或手动输入".equals(ShadowToast.getTextOfLatestToast()));
        // A failed read leaves the VIN field empty.
        assertEquals("", text(data, R.id.tv_chejiahao));

        // The VIN is typed by hand and no pictures are picked, so the picture-count check is the
        // one that fails.
        type(data, R.id.tv_chejiahao, "LSGPC54U2HF123456");
        click(data, R.id.tv_submit);
        assertEquals("您选择的图片数量不够,请重新选择", ShadowToast.getTextOfLatestToast());
    }

    /** An appraiser signed in; tab 首页 (Fragment01): vin_scanner opens DataAcquisitionActivity. */
    private DataAcquisitionActivity openAfterLogin() {
        loginWithoutHome(account("1", "pw123456"), "pw123456"); // the entry screen is opened directly
        return open(DataAcquisitionActivity.class, null, Duration.ZERO);
    }

    /** The camera stand-in takes the photo; the words the OCR stand-in finds on it stand in its ".txt". */
    private void photographVin(DataAcquisitionActivity data, String words) throws IOException {
        click(data, R.id.iv_paizhao);
        Intent intent = shadowOf(data).peekNextStartedActivityForResult().intent;
        String photo = intent.getStringExtra(CameraActivity.KEY_OUTPUT_FILE_PATH);
        // The text file sits at the photo path plus ".txt" and is written before the camera screen
        // opens.
        Files.write(new File(photo + ".txt").toPath(), words.getBytes(StandardCharsets.UTF_8));
        CameraActivity camera = open(CameraActivity.class, intent, Duration.ZERO);
        ((ViewGroup) camera.findViewById(android.R.id.content)).getChildAt(0).performClick();
        // The camera's result reaches DataAcquisitionActivity only through this hand-off.
        returnResult(data, camera);
    }

    /** Hands what the started screen set as its result back to the screen that started it. */
    private static void returnResult(Activity caller, Activity started) {
        // getNextStartedActivityForResult removes the recorded start, so each call pairs with
        // exactly one started screen.
        Intent request = shadowOf(caller).getNextStartedActivityForResult().intent;
        // Passes the caller's own request intent so that receiveResult finds the matching request
        // code.
        shadowOf(caller).receiveResult(request, shadowOf(started).getResultCode(), shadowOf(started).getResultIntent());
    }
}
