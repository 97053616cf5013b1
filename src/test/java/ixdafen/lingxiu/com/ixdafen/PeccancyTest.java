/*
 * Drives the traffic-violation flow through its screens under Robolectric, opening each screen
 * from the intent the previous one started, so login, query, list, violations and detail must come
 * in that order. The two shared steps fill the query screen as a user would. chooseCity
 * round-trips through the city screen and feeds its result intent back by hand.
 * chooseLicencePicture plays the gallery and crop apps by writing real PNG files and returning
 * them. The second test checks that the screen's own checks stop the query before any screen
 * starts.
 */
package ixdafen.lingxiu.com.ixdafen;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.time.Duration;

import javax.imageio.ImageIO;

import ixdafen.lingxiu.com.ixdafen.view.activity.PeccancyDetilActivity;
import ixdafen.lingxiu.com.ixdafen.view.activity.PeccancyDetilListActivity;
import ixdafen.lingxiu.com.ixdafen.view.activity.PeccancyListActivity;
import ixdafen.lingxiu.com.ixdafen.view.activity.QueryPeccancyActivity;
import ixdafen.lingxiu.com.ixdafen.view.activity.SelectWeiZhangCityActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Traffic-violation queries: a city and a picture of the driving licence give a query whose
 * plate and violations the server reads from the picture; the list, the violations and one violation.
 * A dealer (type "2") reaches QueryPeccancyActivity from the "查询" tab (Fragment05's assess) and
 * PeccancyListActivity from "我的" (Fragment10's tv_weizhang).
 */
public class PeccancyTest extends JobTest {

    @Test
    public void cityAndLicencePictureGiveAListedQueryWithItsViolations() throws IOException {
        // Type "2" is the dealer role that the class comment says reaches these screens.
        loginWithoutHome(account("2", "pw123456"), "pw123456");
        QueryPeccancyActivity query = open(QueryPeccancyActivity.class, null, Duration.ofMillis(100));
        chooseCity(query, "北京");
        chooseLicencePicture(query);
        // With both a city and a picture set, the query gets past the screen's own checks, which
        // the second test exercises.
        click(query, R.id.tv_query);
        Intent next = next(query);
        assertEquals("查询成功", ShadowToast.getTextOfLatestToast());
        // A successful query hands over to the list and finishes itself, so Back does not return
        // to the query form.
        assertEquals(PeccancyListActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(query.isFinishing());

        // The list opens from the exact intent the query screen started, so whatever extras it
        // passed reach the list as in the app.
        PeccancyListActivity list = open(PeccancyListActivity.class, next, Duration.ofMillis(100));
        View row = firstRow(list, R.id.lv_weizhang);
        assertEquals("查询城市:北京", text(row, R.id.tv_location));
        assertEquals("已查询", text(row, R.id.tv_state));
        // The plate is read from the picture on the server, so only its shape is checked: 京A, one
        // capital letter, then four digits, e.g. 京AB1234.
        assertTrue(text(row, R.id.tv_chepaihao).matches("车牌号:京A[A-Z][0-9]{4}"));
        ((ListView) list.findViewById(R.id.lv_weizhang)).performItemClick(row, 1, 0);

        // next(list) takes the intent that the row click above started.
        PeccancyDetilListActivity violations = open(PeccancyDetilListActivity.class, next(list), Duration.ofMillis(100));
        View violation = firstRow(violations, R.id.lv_weizhang);
        assertTrue(text(violation, R.id.tv_location).startsWith("事发地点:北京"));
        ((ListView) violations.findViewById(R.id.lv_weizhang)).performItemClick(violation, 1, 0);

        PeccancyDetilActivity detail = open(PeccancyDetilActivity.class, next(violations), Duration.ofMillis(100));
        assertEquals("违章详情", text(detail.getWindow().getDecorView(), R.id.tv_title));
        assertTrue(text(detail.getWindow().getDecorView(), R.id.tv_action).startsWith("违章行为:"));
        // The fine must be whole yuan, e.g. "¥200元"; a decimal amount would fail this pattern.
        assertTrue(text(detail.getWindow().getDecorView(), R.id.tv_fakuan).matches("¥\\d+元"));
    }

    @Test
    public void queryWithoutCityOrPictureShowsTheScreensMessage() {
        loginWithoutHome(account("2", "pw123456"), "pw123456");
        QueryPeccancyActivity query = open(QueryPeccancyActivity.class, null, Duration.ofMillis(100));
        click(query, R.id.tv_query);
        // The city is checked first: with neither a city nor a picture set, the city message
        // shows.
        assertEquals("请选择城市", ShadowToast.getTextOfLatestToast());

        chooseCity(query, "北京");
        click(query, R.id.tv_query);
        assertEquals("请先选择照片", ShadowToast.getTextOfLatestToast());
        // Neither refused tap starts another screen.
        assertNull(started(query));
    }

    // ---- shared steps

    /** Opens the city screen from the query screen, taps the first province and the city, and hands the choice back. */
    private void chooseCity(QueryPeccancyActivity query, String city) {
        click(query, R.id.ll_city);
        Intent request = next(query);
        SelectWeiZhangCityActivity select = open(SelectWeiZhangCityActivity.class, request, Duration.ofMillis(100));
        // Provinces sit in lv_year and cities in lv_month, whatever the ids suggest.
        ListView provinces = select.findViewById(R.id.lv_year);
        // The province list fills later, and getView(0) on an empty adapter would fail, so the
        // test waits for rows first.
        waitFor(() -> provinces.getAdapter().getCount() > 0);
        provinces.performItemClick(provinces.getAdapter().getView(0, null, provinces), 0, 0);
        ListView cities = select.findViewById(R.id.lv_month);
        View first = cities.getAdapter().getView(0, null, cities);
        // This relies on the first province's first city being the one asked for; any other city
        // argument fails this assert.
        assertEquals(city, text(first, R.id.tv_bank_name));
        cities.performItemClick(first, 0, 0);
        assertTrue(select.isFinishing());
        // Robolectric does not pass results between activities, so the city screen's result intent
        // is delivered to the query screen by hand.
        shadowOf(query).receiveResult(request, Activity.RESULT_OK, shadowOf(select).getResultIntent());
        assertEquals(city, ((TextView) query.findViewById(R.id.tv_city)).getText().toString());
    }

    /**
     * Taps the picture, picks "从相册选取", hands back a picture as the gallery does, then writes the
     * crop where the crop screen is told to and hands that back; the screen uploads it.
     */
    private void chooseLicencePicture(QueryPeccancyActivity query) throws IOException {
        click(query, R.id.up_pic);
        AlertDialog sheet = ShadowAlertDialog.getLatestAlertDialog();
        // The sheet's option is found by its text, and performClick must report a click listener.
        assertTrue(find(sheet.getWindow().getDecorView(), "从相册选取").performClick());
        Intent gallery = next(query);
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // mkdirs returns false when the directory already exists, hence the isDirectory check
        // first.
        assertTrue(dir.isDirectory() || dir.mkdirs());
        File picked = new File(dir, "licence.png");
        // The gallery pick is a real 60×40 PNG on disk, handed back as a file Uri in the result's
        // data, as a gallery app does.
        ImageIO.write(new BufferedImage(60, 40, BufferedImage.TYPE_INT_RGB), "png", picked);
        shadowOf(query).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        Intent crop = next(query);
        // After the gallery result the screen starts the system crop action, naming an output Uri;
        // the test writes the cropped image to that Uri's path itself.
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        Uri out = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        ImageIO.write(new BufferedImage(30, 30, BufferedImage.TYPE_INT_RGB), "png", new File(out.getPath()));
        // An empty result intent is enough, because the crop already sits at the EXTRA_OUTPUT
        // path.
        shadowOf(query).receiveResult(crop, Activity.RESULT_OK, new Intent());
        // Waiting for the screen's dialog to close keeps the query tap that follows from running
        // before the picture is handled.
        waitFor(() -> !query.dialog.isShowing());
    }
}
