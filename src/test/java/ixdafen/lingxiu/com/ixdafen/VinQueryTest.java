/*
 * Drives the VIN query screens against the test server. Each test signs in a fresh account with a
 * chosen type, balance and free-query count, walks a flow through dialogs, toasts and started
 * intents, then checks the screens and the server-side Account fields. Robolectric only records
 * the intent a screen starts, so each test opens the next activity itself from that captured
 * intent. paidQuery creates a paid order through server calls alone, so later screens have a
 * record to show without going through the query screen.
 */
package ixdafen.lingxiu.com.ixdafen;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.xys.libzxing.zxing.activity.CaptureActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.URI;
import java.time.Duration;

import ixdafen.lingxiu.com.ixdafen.view.activity.MainActivity;
import ixdafen.lingxiu.com.ixdafen.view.activity.PayActivity;
import ixdafen.lingxiu.com.ixdafen.view.activity.QueryListActivity;
import ixdafen.lingxiu.com.ixdafen.view.activity.QueryRecordActivity;
import ixdafen.lingxiu.com.ixdafen.view.activity.QueryVINActivity;
import ixdafen.lingxiu.com.ixdafen.view.activity.QueryVINActivityHaHa;
import ixdafen.lingxiu.com.ixdafen.view.activity.VINDetileActivity;
import ixdafen.lingxiu.com.ixdafen.view.activity.VINMessageDetilActivity;
import server.Account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** VIN query, its payment from the balance, the records, refunds, the salesman's list, the reports. */
public class VinQueryTest extends JobTest {
    /**
     * A 17-character VIN the server resolves to a car; the tests expect its record to show the
     * 上汽通用2017款 brand and a maintenance report.
     */
    private static final String FOUND = "LSGPC54U2HF123456";
    /** Its 9th character is not the check digit: the server finds no car. */
    private static final String NOT_FOUND = "LFV2A21K0G3055555";

    @Test
    public void dealerQueriesAVinPaysFromTheBalanceAndSeesTheRecordAndReport() {
        // Type "2" is the account type every dealer test here uses; the 100.00 balance must cover
        // the 30.00 fee.
        Account dealer = loggedIn("2", "100.00", 0);
        QueryVINActivity query = queryVin(FOUND);
        waitFor(() -> dialogShows("需要缴纳查询费用"));
        assertNotNull(dialogView("￥ 30.00元"));
        clickInDialog("确定");
        // The record screen is started only after the payment succeeds, so a non-null started
        // intent marks the end of the payment.
        waitFor(() -> started(query) != null);

        assertEquals("vin查询订单创建成功", ShadowToast.getTextOfLatestToast());
        // The 30.00 fee is taken from the 100.00 balance: 100.00 - 30.00 = 70.00.
        assertEquals("70.00", dealer.balance);
        // The records screen is opened with the intent the query screen started, so it receives
        // the same extras.
        View row = firstRow(open(QueryRecordActivity.class, started(query), Duration.ZERO), R.id.lv);
        assertEquals("VIN: " + FOUND, text(row, R.id.tv_location));
        assertEquals("上汽通用2017款", text(row, R.id.tv_brand));
        assertEquals("订单状态: 支付成功", text(row, R.id.tv_paymoney));
        assertEquals("查询成功", text(row, R.id.tv_weibao_state));

        // The row's context is the records activity that hosts the list; it is needed to read the
        // intent that look_detil starts.
        QueryRecordActivity records = (QueryRecordActivity) row.getContext();
        row.findViewById(R.id.look_detil).performClick();
        Intent detail = started(records);
        assertEquals(VINDetileActivity.class.getName(), detail.getComponent().getClassName());
        VINDetileActivity report = open(VINDetileActivity.class, detail, Duration.ZERO);
        URI page = URI.create(shadowOf((WebView) report.findViewById(R.id.webview01)).getLastLoadedUrl());
        // Only the path and query are compared, so the test server's host and port don't matter;
        // the id must equal the orderId extra.
        assertEquals("/chaResultAction/toResultPage.do?id=" + detail.getStringExtra("orderId"), page.getRawPath() + "?" + page.getRawQuery());
        String html = webPage(report.findViewById(R.id.webview01));
        assertTrue(html.contains("VIN：" + FOUND) && html.contains("<td>保养</td>"));
    }

    @Test
    public void anEmptyOrMalformedVinShowsTheCodesMessage() throws IOException {
        loggedIn("2", "100.00", 0);
        // A dealer's tab 查询 (Fragment05): vin_scanner opens QueryVINActivity.
        QueryVINActivity query = open(QueryVINActivity.class, null, Duration.ofSeconds(1));
        click(query, R.id.tv_query);
        assertEquals("请先上传VIN照片或输入VIN", ShadowToast.getTextOfLatestToast());
        // Sixteen characters, one short of a full VIN: it passes the empty check but fails the
        // format check.
        type(query, R.id.tv_chejiahao, "LSGPC54U2HF12345");
        click(query, R.id.tv_query);
        assertEquals("VIN格式错误", ShadowToast.getTextOfLatestToast());
        click(query, R.id.tv_upload);
        pickPictures(query, 4);
        // Clearing the toasts makes the next assertion prove that a fresh message appeared after
        // the pictures were picked, not the earlier one.
        ShadowToast.reset();
        click(query, R.id.tv_query);
        assertEquals("VIN格式错误", ShadowToast.getTextOfLatestToast());
        // None of the three refused taps may start another screen.
        assertNull(started(query));
    }

    @Test
    public void aFreeTimeMakesTheQueryFree() {
        // Balance 0.00 with one free time: the query can only go through as free.
        Account dealer = loggedIn("2", "0.00", 1);
        QueryVINActivity query = queryVin(FOUND);
        waitFor(() -> dialogShows("温馨提示"));
        assertNotNull(dialogView("本次免费(剩余1次)"));
        clickInDialog("确定");
        waitFor(() -> started(query) != null);

        // The free time is used up (1 → 0) and the balance stays untouched.
        assertEquals(0, dealer.freeTimes);
        assertEquals("0.00", dealer.balance);
        View row = firstRow(open(QueryRecordActivity.class, started(query), Duration.ZERO), R.id.lv);
        assertEquals("订单状态: 无需支付", text(row, R.id.tv_paymoney));
    }

    @Test
    public void aVinPhotoAndFourPicturesLeaveOnlyTheViolationQueryToPay() throws IOException {
        Account dealer = loggedIn("2", "100.00", 0);
        // A dealer's tab 查询 (Fragment05): vin_scanner opens QueryVINActivity.
        QueryVINActivity query = open(QueryVINActivity.class, null, Duration.ofSeconds(1));
        // Tapping the violation option before any picture is refused with a toast.
        click(query, R.id.ll_weizhangchaxun);
        assertEquals("上传图片才能查询违章记录！", ShadowToast.getTextOfLatestToast());
        click(query, R.id.iv_paizhao);
        pickPictures(query, 1);
        // The screen's own dialog field is read directly; it hides once the VIN photo upload
        // finishes.
        waitFor(() -> !query.dialog.isShowing()); // the VIN photo is uploaded
        assertEquals(View.VISIBLE, query.findViewById(R.id.iv_upload_vin).getVisibility());
        click(query, R.id.tv_upload);
        pickPictures(query, 4);
        click(query, R.id.ll_weizhangchaxun);
        click(query, R.id.tv_query);
        waitFor(() -> dialogShows("需要缴纳查询费用"));
        // With the VIN photo and four pictures, only 10.00 is charged: 100.00 - 10.00 = 90.00.
        assertNotNull(dialogView("￥ 10.00元"));
        clickInDialog("确定");
        waitFor(() -> started(query) != null);

        assertEquals("90.00", dealer.balance);
        View row = firstRow(open(QueryRecordActivity.class, started(query), Duration.ZERO), R.id.lv);
        assertEquals("VIN: 暂未查询", text(row, R.id.tv_location));
        assertEquals("查询失败", text(row, R.id.tv_weizhang_state));
    }

    @Test
    public void aTooLowBalanceRefusesThePaymentUntilTheRecordIsPaidLater() {
        // A balance of 10.00 is below the 30.00 fee, so the order creation is refused.
        Account dealer = loggedIn("2", "10.00", 0);
        QueryVINActivity query = queryVin(FOUND);
        waitFor(() -> dialogShows("需要缴纳查询费用"));
        clickInDialog("确定");
        waitFor(() -> "vin查询订单创建失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("10.00", dealer.balance);
        assertNull(started(query));

        // A dealer's tab 查询 (Fragment05): wodejiedan opens QueryRecordActivity.
        View row = firstRow(open(QueryRecordActivity.class, null, Duration.ZERO), R.id.lv);
        assertEquals("订单状态: 未支付", text(row, R.id.tv_paymoney));
        // The server reads accounts from its own thread, so the balance is written under the
        // store's lock.
        synchronized (AppTestRunner.SERVER.store()) {
            dealer.balance = "50.00"; // recharged meanwhile
        }
        row.findViewById(R.id.tv_jixupay).performClick();
        clickInDialog("确定");
        waitFor(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
        // The continued payment takes the fee from the new balance: 50.00 - 30.00 = 20.00.
        assertEquals("20.00", dealer.balance);
        ListView lv = ((Activity) row.getContext()).findViewById(R.id.lv);
        // Row 0 is looked up again on each poll because the list may rebuild its row views after
        // the refresh.
        waitFor(() -> text(row(lv, 0), R.id.tv_paymoney).equals("订单状态: 支付成功"));
    }

    @Test
    public void aFailedQueryShowsItsReasonAndIsRefundedOnce() {
        Account dealer = loggedIn("2", "100.00", 0);
        // The server finds no car for this VIN, yet the fee is still charged.
        QueryVINActivity query = queryVin(NOT_FOUND);
        waitFor(() -> dialogShows("需要缴纳查询费用"));
        clickInDialog("确定");
        waitFor(() -> started(query) != null);
        assertEquals("70.00", dealer.balance);

        View row = firstRow(open(QueryRecordActivity.class, started(query), Duration.ZERO), R.id.lv);
        assertEquals("查询失败", text(row, R.id.tv_weibao_state));
        // A failed query offers no report link.
        assertEquals(View.GONE, row.findViewById(R.id.look_detil).getVisibility());
        // Tapping the row shows the failure reason in a dialog that is closed with 关闭.
        row.findViewById(R.id.ll).performClick();
        assertNotNull(dialogView("维保查询：车架号校验位不符，未查询到该车辆"));
        clickInDialog("关闭");

        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_tuikuan).getVisibility());
        row.findViewById(R.id.tv_tuikuan).performClick();
        clickInDialog("确定");
        // The refund returns the whole fee: 70.00 + 30.00 = 100.00.
        waitFor(() -> "退款成功，退回30.00元".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("100.00", dealer.balance);
        assertTrue(((Activity) row.getContext()).isFinishing());
        // Reopened, the record is marked refunded and the refund button is gone, so a second
        // refund is not offered.
        View again = firstRow(open(QueryRecordActivity.class, null, Duration.ZERO), R.id.lv);
        assertEquals("订单状态: 已退款", text(again, R.id.tv_paymoney));
        assertEquals(View.GONE, again.findViewById(R.id.tv_tuikuan).getVisibility());
    }

    @Test
    public void salesmanMakesTheQrCodeOfAPaidQueryAndDeletesItFromTheList() {
        // Type "0" is used for the salesman; paidQuery gives the list one paid order to show.
        Account salesman = loggedIn("0", "100.00", 0);
        paidQuery(salesman, FOUND);
        // A salesman's tab 首页 (Fragment01): assess opens QueryListActivity.
        QueryListActivity list = open(QueryListActivity.class, null, Duration.ZERO);
        ListView lv = list.findViewById(R.id.lv);
        // The adapter counts 2 when it holds no order, so a count above 2 means the paid order has
        // loaded. A count of 2 after the delete means it is gone.
        waitFor(() -> lv.getAdapter().getCount() > 2);
        View row = row(lv, 0);
        assertEquals(FOUND, text(row, R.id.tv_vin));
        assertEquals("未生成", text(row, R.id.tv_erweima));

        row.findViewById(R.id.tv_creat).performClick();
        waitFor(() -> "已生成".equals(text(row(lv, 0), R.id.tv_erweima)));
        // showedToast looks through every toast shown, while the latest one is the save message,
        // so the generated message came first.
        assertTrue(ShadowToast.showedToast("二维码已生成"));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("二维码已保存至"));

        // The row is looked up again because the list was refreshed after the code was made.
        row(lv, 0).findViewById(R.id.iv_delete).performClick();
        clickInDialog("确定");
        waitFor(() -> lv.getAdapter().getCount() == 2);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // iv_bg shows once the list holds no order.
        assertEquals(View.VISIBLE, list.findViewById(R.id.iv_bg).getVisibility());
    }

    @Test
    public void scanningAReportsQrCodeOpensTheReport() {
        Account dealer = loggedIn("2", "100.00", 0);
        String orderId = paidQuery(dealer, FOUND);
        MainActivity main = open(MainActivity.class, null, Duration.ofSeconds(1));
        tab(main, "我的"); // Fragment10
        // The tab's content is attached only after switching tabs, so the test waits until the
        // scan button exists.
        waitFor(() -> main.findViewById(R.id.tv_saoyisao) != null);
        click(main, R.id.tv_saoyisao);
        Intent scan = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());

        // The code that QueryRecordActivity and QueryListActivity draw, read by the scanner stand-in.
        CaptureActivity capture = open(CaptureActivity.class, scan, Duration.ZERO);
        // The capture screen's content holds a form whose child 0 is the text field and child 1
        // the button that returns the result.
        ViewGroup form = (ViewGroup) ((ViewGroup) capture.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) form.getChildAt(0)).setText("http://www.app-service.example/inviteRegister/toDownLoadPage.do?value="
                + "{\"id\":\"" + orderId + "\",\"flag\":\"1\"}");
        form.getChildAt(1).performClick();
        // The result is handed back to the main screen by hand, which then starts the report for
        // the order id in the code.
        shadowOf(main).receiveResult(scan, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());

        Intent report = shadowOf(main).getNextStartedActivity();
        assertEquals(VINDetileActivity.class.getName(), report.getComponent().getClassName());
        assertEquals(orderId, report.getStringExtra("orderId"));
    }

    @Test
    public void theMaintenanceReportListsTheCarsRecords() {
        Account dealer = loggedIn("2", "100.00", 0);
        String orderId = paidQuery(dealer, FOUND);
        // Nothing in the app opens VINMessageDetilActivity: it is opened here with the order it reads.
        VINMessageDetilActivity report = open(VINMessageDetilActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), VINMessageDetilActivity.class).putExtra("shopOrderId", orderId), Duration.ZERO);
        // The data loads asynchronously; the VIN appearing in the header marks that it has
        // arrived.
        waitFor(() -> FOUND.equals(((TextView) report.findViewById(R.id.tv_chejiahao)).getText().toString()));
        assertEquals("车型：上汽通用 2017款", ((TextView) report.findViewById(R.id.tv_detile)).getText().toString());
        ListView lv = report.findViewById(R.id.lv_baoyang);
        assertTrue(lv.getAdapter().getCount() > 0);
        // The adapter builds the first row directly, without laying out the list.
        View first = lv.getAdapter().getView(0, null, lv);
        assertTrue(text(first, R.id.tv_licheng).endsWith("公里"));
    }

    @Test
    public void theRecordQueryScreenPaysOnThePayScreenAndCloses() {
        Account dealer = loggedIn("2", "100.00", 0);
        // Nothing in the app opens QueryVINActivityHaHa (记录查询): it is opened here on its own.
        QueryVINActivityHaHa query = open(QueryVINActivityHaHa.class, null, Duration.ofSeconds(1));
        TextView explain = query.findViewById(R.id.tv_shuoming);
        // The explanation arrives from the server and is shown as raw markup starting with <p>,
        // which marks that it has loaded.
        waitFor(() -> explain.getText().toString().startsWith("<p>维保查询"));
        assertEquals(View.VISIBLE, query.findViewById(R.id.tv_upload).getVisibility());
        type(query, R.id.tv_chejiahao, FOUND);
        click(query, R.id.tv_query);
        clickInDialog("确定");
        // Confirming the dialog opens the pay screen for a result; the test waits until that
        // intent is recorded.
        waitFor(() -> shadowOf(query).peekNextStartedActivityForResult() != null);

        Intent pay = shadowOf(query).getNextStartedActivityForResult().intent;
        PayActivity payScreen = open(PayActivity.class, pay, Duration.ZERO);
        assertEquals("￥30.00", ((TextView) payScreen.findViewById(R.id.tv_account)).getText().toString());
        click(payScreen, R.id.ll_yue);
        click(payScreen, R.id.tv_pay);
        waitFor(payScreen::isFinishing);
        // Paying from the balance takes 30.00: 100.00 - 30.00 = 70.00.
        assertEquals("70.00", dealer.balance);
        // Handing the pay screen's result back makes the query screen finish.
        shadowOf(query).receiveResult(pay, shadowOf(payScreen).getResultCode(), shadowOf(payScreen).getResultIntent());
        assertTrue(query.isFinishing());
    }

    /** A new account of that type, balance and free times, signed in through the login screen. */
    private Account loggedIn(String type, String balance, int freeTimes) {
        // The same password is used to create the account and to sign in with it.
        Account account = account(type, "pw123456");
        account.balance = balance;
        account.freeTimes = freeTimes;
        // The balance and free times are set on the server-side Account before signing in.
        loginWithoutHome(account, "pw123456"); // the entry screens are opened directly
        return account;
    }

    /** The VIN typed and queried without pictures, as a dealer does from tab 查询 (Fragment05: vin_scanner). */
    private QueryVINActivity queryVin(String vin) {
        // The screen is given one second to settle before the VIN is typed.
        QueryVINActivity query = open(QueryVINActivity.class, null, Duration.ofSeconds(1));
        type(query, R.id.tv_chejiahao, vin);
        click(query, R.id.tv_query);
        // Confirming continues without pictures; the fee or free dialog comes next, and each
        // caller waits for it.
        clickInDialog("确定"); // 您选择的图片数量未达到免费要求,是否继续?
        return query;
    }

    /** A VIN query of that user, paid from the balance, made through the server's own calls. */
    static String paidQuery(Account a, String vin) {
        // Creates the order and reads its id from result.id, then pays it from the balance with
        // that id.
        String id = call(a, "chaShopOrderApp", "createChaShopVinOrder", "{\"vin\":\"" + vin + "\",\"appraiserId\":\"" + a.id + "\"}")
                .getAsJsonObject("result").get("id").getAsString();
        // The payment's reply is not checked, so the balance must cover the fee; every caller here
        // starts with 100.00.
        call(a, "balancePayApp", "chaShopOrderBanlancePay", "{\"orderId\":\"" + id + "\",\"userId\":\"" + a.id + "\"}");
        return id;
    }


    private static boolean dialogShows(String title) {
        Dialog d = ShadowDialog.getLatestDialog();
        // It is false when there is no dialog or the latest one is hidden, so an earlier dialog
        // with the same text that has since closed doesn't count.
        return d != null && d.isShowing() && find(d.getWindow().getDecorView(), title) != null;
    }

    private static View dialogView(String text) {
        // Call it only after a dialog has been shown, because it reads the latest dialog's decor
        // view directly.
        return find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
    }
}
