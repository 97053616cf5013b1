/*
 * Drives the insurance screens against the server replacement: each test signs in a new account
 * with a set balance, creates an order on a query screen, pays or leaves it unpaid, and checks the
 * list, detail or report screen that follows. The helpers chain in that order: loggedIn seeds the
 * balance and logs in, createVinOrder returns the payment screen's intent, and payFromBalance
 * opens it and returns the list intent that the next screen is opened with. Balances are kept as
 * two-decimal strings and are set and read while holding the server store's monitor.
 */
package ixdafen.lingxiu.com.ixdafen;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.time.Duration;

import ixdafen.lingxiu.com.ixdafen.utils.SpUtils;
import ixdafen.lingxiu.com.ixdafen.view.activity.InsurancceListActivity;
import ixdafen.lingxiu.com.ixdafen.view.activity.InsurancceListHaHaActivity;
import ixdafen.lingxiu.com.ixdafen.view.activity.InsuranceDetilActivity;
import ixdafen.lingxiu.com.ixdafen.view.activity.PayActivity;
import ixdafen.lingxiu.com.ixdafen.view.activity.QueryInsuranceActivity;
import ixdafen.lingxiu.com.ixdafen.view.activity.QueryInsuranceHaHaActivity;
import ixdafen.lingxiu.com.ixdafen.view.activity.WebViewActivity;
import ixdafen.lingxiu.com.ixdafen.view.fragment.InsuranceItem2;
import ixdafen.lingxiu.com.ixdafen.widgets.SimpleViewPagerIndicator;
import server.Account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Insurance queries: a VIN insurance query and a policy query (pictures of the driving licence and
 * the policy), paid from the balance, listed, detailed and refunded. A dealer (type "2") reaches
 * QueryInsuranceHaHaActivity from the "查询" tab (Fragment05's interaction) and the lists from "我的"
 * (Fragment10's tv_baoxian); other users reach InsurancceListActivity from Fragment10's tv_baoxian.
 */
public class InsuranceTest extends JobTest {
    /** Its check digit (9th character) is right: the server finds the car. */
    private static final String VIN = "LSVAU218XN2183294";
    /** Its check digit is wrong: the query fails and can be refunded. */
    private static final String BAD_VIN = "LFV2A21K5E4123456";

    @Test
    public void vinQueryPaidFromTheBalanceIsListedWithItsReport() {
        // A dealer (type "2") with 100.00, so the 20.00 VIN price leaves 80.00.
        Account dealer = loggedIn("2", "100.00");
        Intent pay = createVinOrder(VIN);
        // A VIN order reaches the payment screen with flag "10"; the policy orders in the picture
        // tests carry "5".
        assertEquals("10", pay.getStringExtra("flag"));
        assertEquals("20.00", pay.getStringExtra("payMoney"));

        // The list intent carries flag "0" after a VIN payment and "1" after a policy payment, and
        // the rows are read from lv_insurance01 and lv_insurance respectively.
        Intent list = payFromBalance(pay);
        assertEquals("0", list.getStringExtra("flag"));
        assertEquals("80.00", balance(dealer));

        InsurancceListHaHaActivity records = open(InsurancceListHaHaActivity.class, list, Duration.ofSeconds(1));
        View row = firstRow(records, R.id.lv_insurance01);
        assertEquals("上汽大众", text(row, R.id.tv_chexing));
        assertEquals(VIN, text(row, R.id.tv_vin));
        assertEquals("查询成功", text(row, R.id.tv_chaxunstate));
        // The detail link starts a web view screen; webPage fetches its last loaded URL through
        // the app's HTTP client, and the page must name the order id that the intent carried.
        assertTrue(row.findViewById(R.id.tv_lookdetil).performClick());
        Intent report = next(records);
        assertEquals(WebViewActivity.class.getName(), report.getComponent().getClassName());
        WebViewActivity web = open(WebViewActivity.class, report, Duration.ofMillis(100));
        assertEquals("VIN保险查询详情", ((TextView) web.findViewById(R.id.tv_title)).getText().toString());
        String page = webPage(web.findViewById(R.id.webview));
        assertTrue(page, page.contains("订单号：" + report.getStringExtra("orderId")) && page.contains("VIN：" + VIN) && page.contains("出险记录"));
    }

    @Test
    public void failedVinQueryIsRefundedToTheBalance() {
        // 20.00 covers exactly one VIN query, so the balance drops to 0.00 and the refund must
        // bring back the full 20.00.
        Account dealer = loggedIn("2", "20.00");
        payFromBalance(createVinOrder(BAD_VIN));
        assertEquals("0.00", balance(dealer));

        // A null intent makes open build a plain intent for the class, without the flag that a
        // payment passes on.
        InsurancceListHaHaActivity records = open(InsurancceListHaHaActivity.class, null, Duration.ofSeconds(1));
        View row = firstRow(records, R.id.lv_insurance01);
        assertEquals("查询失败", text(row, R.id.tv_chaxunstate));
        assertTrue(row.findViewById(R.id.tv_tuikuan01).performClick());
        // The refund answer arrives on another thread, so the first row is fetched again on every
        // poll rather than kept from before the click.
        waitFor(() -> "已退款".equals(text(firstRow(records, R.id.lv_insurance01), R.id.tv_chaxunstate)));
        assertEquals("退款成功", ShadowToast.getTextOfLatestToast());
        assertEquals("20.00", balance(dealer));
        // The refund also rewrites the balance kept in preferences, with the 元 suffix.
        assertEquals("20.00元", SpUtils.getString(records, "balance"));
    }

    @Test
    public void tooLowBalanceLeavesTheOrderUnpaid() {
        // 5.00 is below the 20.00 VIN price, so the balance payment must fail.
        Account dealer = loggedIn("2", "5.00");
        Intent pay = createVinOrder(VIN);
        PayActivity payment = open(PayActivity.class, pay, Duration.ofMillis(100));
        click(payment, R.id.ll_yue);
        click(payment, R.id.tv_pay);
        waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        // started only peeks; null shows that the failed payment started no list screen.
        assertNull(started(payment));
        assertEquals("5.00", balance(dealer));
        InsurancceListHaHaActivity records = open(InsurancceListHaHaActivity.class, null, Duration.ofSeconds(1));
        View row = firstRow(records, R.id.lv_insurance01);
        assertEquals("未支付", text(row, R.id.tv_chaxunstate));
        // An unpaid row keeps its pay button visible.
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_pay03).getVisibility());
    }

    @Test
    public void policyQueryFromTwoPicturesIsPaidAndDetailed() throws IOException {
        // 100.00 minus the 15.00 policy price gives 85.00.
        Account dealer = loggedIn("2", "100.00");
        QueryInsuranceHaHaActivity query = open(QueryInsuranceHaHaActivity.class, null, Duration.ofSeconds(1));
        // The indicator's second child switches to the policy tab; idling the main looper lets the
        // switch finish before tab() looks for InsuranceItem2's view.
        assertTrue(((SimpleViewPagerIndicator) query.findViewById(R.id.svpi)).getChildAt(1).performClick());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        pick(query, R.id.iv_xingshizheng, picture("licence.png"));
        pick(query, R.id.iv_baodan, picture("policy.png"));
        assertTrue(tab(query, InsuranceItem2.class).findViewById(R.id.tv_submit).performClick());
        Intent pay = next(query);
        assertEquals("5", pay.getStringExtra("flag"));
        assertEquals("15.00", pay.getStringExtra("payMoney"));
        Intent list = payFromBalance(pay);
        assertEquals("1", list.getStringExtra("flag"));
        assertEquals("85.00", balance(dealer));

        InsurancceListHaHaActivity records = open(InsurancceListHaHaActivity.class, list, Duration.ofSeconds(1));
        View row = firstRow(records, R.id.lv_insurance);
        assertEquals("支付状态：查询成功", text(row, R.id.tv_state));
        assertEquals("支付类型：余额", text(row, R.id.tv_paytime));
        ListView lv = records.findViewById(R.id.lv_insurance);
        // Position 1 because the list's adapter holds a header before the rows, so the wrapped
        // adapter's row 0 sits at list position 1.
        lv.performItemClick(row, 1, 0);
        Intent detail = next(records);
        assertEquals(InsuranceDetilActivity.class.getName(), detail.getComponent().getClassName());

        InsuranceDetilActivity details = open(InsuranceDetilActivity.class, detail, Duration.ofMillis(100));
        // The detail texts are filled from a server answer, so the test waits until the pay state
        // is no longer empty.
        waitFor(() -> ((TextView) details.findViewById(R.id.tv_paystate)).getText().length() > 0);
        assertEquals("支付状态：查询成功", ((TextView) details.findViewById(R.id.tv_paystate)).getText().toString());
        assertEquals("支付类型: 余额", ((TextView) details.findViewById(R.id.tv_paytype)).getText().toString());
        assertEquals(View.GONE, details.findViewById(R.id.tv_pay).getVisibility());
        ListView progress = details.findViewById(R.id.lv_baodan);
        assertEquals(3, progress.getAdapter().getCount());
    }

    @Test
    public void olderPolicyScreenQueriesAndTheUsersListShowsIt() throws IOException {
        // A type "0" user goes through the older QueryInsuranceActivity; the zero balance does not
        // matter, as the order is only created, never paid.
        loggedIn("0", "0.00");
        QueryInsuranceActivity query = open(QueryInsuranceActivity.class, null, Duration.ofMillis(100));
        pick(query, R.id.iv_xingshizheng, picture("licence.png"));
        pick(query, R.id.iv_baodan, picture("policy.png"));
        click(query, R.id.tv_submit);
        Intent pay = next(query);
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("5", pay.getStringExtra("flag"));

        InsurancceListActivity list = open(InsurancceListActivity.class, null, Duration.ofMillis(100));
        View row = firstRow(list, R.id.lv_insurance);
        assertEquals("支付状态：未支付", text(row, R.id.tv_state));
        // The order created just above shows up unpaid with the 15.00 policy price.
        assertEquals("应支付金额：¥15.00", text(row, R.id.pay_money));
    }

    @Test
    public void missingInputShowsTheScreensMessage() {
        loggedIn("2", "0.00");
        QueryInsuranceHaHaActivity query = open(QueryInsuranceHaHaActivity.class, null, Duration.ofSeconds(1));
        // An eight-character VIN is rejected on the phone with a toast; the VINs that pass have 17
        // characters.
        type(query, R.id.et_vin, "LSVAU218");
        click(query, R.id.tv_submit);
        assertEquals("VIN格式错误", ShadowToast.getTextOfLatestToast());

        assertTrue(((SimpleViewPagerIndicator) query.findViewById(R.id.svpi)).getChildAt(1).performClick());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The policy tab submitted without pictures asks for the licence picture first.
        assertTrue(tab(query, InsuranceItem2.class).findViewById(R.id.tv_submit).performClick());
        assertEquals("请选择驾驶证照片", ShadowToast.getTextOfLatestToast());
        // Neither rejected submission started a screen.
        assertNull(started(query));
    }

    // ---- shared steps

    /** A new account of that type and balance, signed in through the login screen. */
    private Account loggedIn(String type, String balance) {
        // The password given here is the one loginWithoutHome types back in.
        Account a = account(type, "pw123456");
        synchronized (AppTestRunner.SERVER.store()) {
            a.balance = balance;
        }
        // Drops the home screen and every other screen started by the login, so later next calls
        // see only what the test itself triggers.
        loginWithoutHome(a, "pw123456");
        return a;
    }

    private static String balance(Account a) {
        synchronized (AppTestRunner.SERVER.store()) {
            return a.balance;
        }
    }

    /** Types the VIN into the VIN查询 tab and submits it: the payment screen it opens. */
    private Intent createVinOrder(String vin) {
        // One second lets the query screen's tabs and timers settle before the VIN is typed.
        QueryInsuranceHaHaActivity query = open(QueryInsuranceHaHaActivity.class, null, Duration.ofSeconds(1));
        type(query, R.id.et_vin, vin);
        click(query, R.id.tv_submit);
        // next waits for the started screen and takes it off the list, so a later next on this
        // screen sees only newer starts.
        Intent pay = next(query);
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        return pay;
    }

    /** Pays on the payment screen from the balance: the list it opens. */
    private Intent payFromBalance(Intent pay) {
        PayActivity payment = open(PayActivity.class, pay, Duration.ofMillis(100));
        // The balance option must be offered before it is chosen; ll_yue selects it and tv_pay
        // submits.
        assertEquals(View.VISIBLE, payment.findViewById(R.id.ll_yue).getVisibility());
        click(payment, R.id.ll_yue);
        click(payment, R.id.tv_pay);
        Intent list = next(payment);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        // A successful payment finishes the payment screen as it starts the list.
        assertTrue(payment.isFinishing());
        assertEquals(InsurancceListHaHaActivity.class.getName(), list.getComponent().getClassName());
        return list;
    }

    /** The view of the query screen's tab (its fragment) of that class. */
    private static View tab(QueryInsuranceHaHaActivity query, Class<?> cls) {
        // The first attached fragment that is an instance of cls wins; with none, the test fails.
        for (android.support.v4.app.Fragment f : query.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError("no tab " + cls);
    }

    /** Clicks the picture view and hands the chosen file back as the picker does. */
    private static void pick(Activity activity, int view, File file) {
        click(activity, view);
        Intent picker = next(activity);
        // The picker intent is answered with RESULT_OK and the file's absolute path under
        // SELECTED_PHOTOS, as photos builds it.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, photos(file));
    }
}
