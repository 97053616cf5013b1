/*
 * Exercises the payment screens against the test server: recharge, paying an insurance query
 * order, release bonds and service packages. Balances are set and read under the server store's
 * lock through balance(), and each test checks the server-side balance after every attempt. Online
 * payment is driven to failure. Alipay must end in 支付失败. For WeChat, once the app has sent a
 * register broadcast, WXPayEntryActivity is built and given a cancelled PayResp. Pay screens are
 * opened from intents built like the app's own, with their orders created straight through the
 * server's services.
 */
package ixdafen.lingxiu.com.ixdafen;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;
import java.time.LocalDate;

import ixdafen.lingxiu.com.ixdafen.view.activity.InsurancceListHaHaActivity;
import ixdafen.lingxiu.com.ixdafen.view.activity.MainActivity;
import ixdafen.lingxiu.com.ixdafen.view.activity.MarginExplanationActivity;
import ixdafen.lingxiu.com.ixdafen.view.activity.MarginPayActivity;
import ixdafen.lingxiu.com.ixdafen.view.activity.PayActivity;
import ixdafen.lingxiu.com.ixdafen.view.activity.RechargeActivity;
import ixdafen.lingxiu.com.ixdafen.view.activity.TaoCanActivity;
import ixdafen.lingxiu.com.ixdafen.view.activity.TaoCanPayActivity;
import ixdafen.lingxiu.com.ixdafen.view.activity.TaoCanXiangQingActivity;
import ixdafen.lingxiu.com.ixdafen.view.activity.WoDeTaoCanActivity;
import ixdafen.lingxiu.com.ixdafen.wxapi.WXPayEntryActivity;
import server.Account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Recharge and pay, bond payment, service packages: paying from the balance lowers it on
 * the server and is refused when it is too low; Alipay and WeChat end unpaid.
 */
public class PayTest extends JobTest {

    @Test
    public void rechargeFromTheMineTabEndsUnpaidOnline() {
        Account a = account("2", "pay-pw");
        MainActivity main = mine(a, "pay-pw");
        click(main, R.id.bt_chongzhi);
        // next() yields the intent the main screen started, which is then opened as a real
        // activity.
        RechargeActivity recharge = open(RechargeActivity.class, next(main, RechargeActivity.class), Duration.ZERO);
        click(recharge, R.id.tv_chongzhi);
        assertEquals("请输入充值金额", ShadowToast.getTextOfLatestToast());
        type(recharge, R.id.et_money, "100");
        click(recharge, R.id.tv_chongzhi);
        // Built through an ActivityController rather than open(), so the test can later pause and
        // resume it as when returning from WeChat.
        ActivityController<PayActivity> controller = Robolectric.buildActivity(PayActivity.class, next(recharge, PayActivity.class)).setup();
        PayActivity pay = controller.get();
        assertEquals("￥100", text(pay, R.id.tv_account));
        // A recharge cannot be paid from the balance, so the balance option ll_yue is hidden.
        assertEquals(View.GONE, pay.findViewById(R.id.ll_yue).getVisibility());
        click(pay, R.id.ll_zhifubao);
        click(pay, R.id.tv_pay);
        waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));

        weChatPayEndsUnpaid(pay, R.id.ll_weixin, R.id.tv_pay);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        // Pausing and resuming replays the return from WeChat; with the payment cancelled the
        // screen must stay open and the balance stay 0.00.
        controller.pause().resume();
        assertFalse(pay.isFinishing());
        assertEquals("0.00", balance(a, null));
    }

    @Test
    public void balancePaymentLowersTheBalanceAndIsRefusedWhenTooLow() throws IOException {
        Account a = account("2", "pay-pw");
        // 25.00 pays one insurance order and leaves 5.00, so the order costs 20.00 and a second
        // one must be refused.
        balance(a, "25.00");
        MainActivity main = mine(a, "pay-pw");
        // the VIN insurance list's pay button (InsuranceItem3) opens the pay screen so
        PayActivity pay = open(PayActivity.class, insurancePay(a), Duration.ZERO);
        assertEquals(View.VISIBLE, pay.findViewById(R.id.ll_yue).getVisibility());
        click(pay, R.id.tv_pay);
        // Paying with no method chosen is refused at once with a toast.
        assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());
        click(pay, R.id.ll_yue);
        click(pay, R.id.tv_pay);
        waitFor(pay::isFinishing);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
        // A paid order finishes the screen with RESULT_OK and starts the insurance list with flag
        // "0".
        assertEquals("0", next(pay, InsurancceListHaHaActivity.class).getStringExtra("flag"));
        assertEquals("5.00", balance(a, null));

        PayActivity second = open(PayActivity.class, insurancePay(a), Duration.ZERO);
        click(second, R.id.ll_yue);
        click(second, R.id.tv_pay);
        // The second 20.00 order against 5.00 fails; the screen stays open and the balance is
        // unchanged.
        waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(second.isFinishing());
        assertEquals("5.00", balance(a, null));
        // The balance shown on the tab is loaded only when the tab is shown again, so switching
        // away and back is required before checking 5.00元.
        tab(main, "首页"); // leaving the "mine" tab and coming back to it loads the balance again
        tab(main, "我的");
        waitFor(() -> "5.00元".equals(text(main, R.id.tv_balance)));
    }

    @Test
    public void bondPaidFromTheBalanceAfterOnlinePaymentsEndUnpaid() throws IOException {
        Account a = account("2", "bond-pw");
        // 600.00 less the 500.0 bond shown on the pay screen leaves the 100.00 checked at the end.
        balance(a, "600.00");
        mine(a, "bond-pw");
        ActivityController<MarginPayActivity> controller = Robolectric.buildActivity(MarginPayActivity.class, bondPay(a)).setup();
        MarginPayActivity pay = controller.get();
        assertEquals("缴纳保证金", text(pay, R.id.tv_title));
        assertEquals("500.0", text(pay, R.id.tv_account));
        click(pay, R.id.tv_shuoming);
        MarginExplanationActivity explanation = open(MarginExplanationActivity.class, next(pay, MarginExplanationActivity.class), Duration.ZERO);
        assertEquals(explanation.getString(R.string.app_name) + "保证金说明", text(explanation, R.id.tv_title));
        // The explanation screen loads a page ending in /toGivingtimesPageH5.do, and its HTML must
        // hold the 信用保证金说明 heading.
        assertTrue(shadowOf((WebView) explanation.findViewById(R.id.webv)).getLastLoadedUrl().endsWith("/toGivingtimesPageH5.do"));
        assertTrue(webPage(explanation.findViewById(R.id.webv)).contains("<h3>信用保证金说明</h3>"));

        click(pay, R.id.ll_zhifubao);
        click(pay, R.id.tv_pay);
        waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        // Runs five seconds of simulated time on the main looper, including delayed tasks, before
        // the next payment attempt.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        WXPayEntryActivity entry = weChatPayEndsUnpaid(pay, R.id.ll_weixin, R.id.tv_pay);
        // isSuccess defaults to true when absent, so this passes only if the entry explicitly
        // reports false.
        assertFalse(shadowOf(entry).getResultIntent().getBooleanExtra("isSuccess", true));
        controller.pause().resume();
        assertFalse(pay.isFinishing());
        assertEquals("600.00", balance(a, null));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        click(pay, R.id.ll_yue);
        click(pay, R.id.tv_pay);
        waitFor(pay::isFinishing);
        assertEquals("保证金支付成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
        assertEquals("100.00", balance(a, null));
    }

    @Test
    public void bondIsRefusedWhenTheBalanceIsTooLow() throws IOException {
        Account a = account("2", "bond-pw");
        // One cent less than the 500.0 bond, so balance payment must be refused.
        balance(a, "499.99");
        mine(a, "bond-pw");
        MarginPayActivity pay = open(MarginPayActivity.class, bondPay(a), Duration.ZERO);
        click(pay, R.id.tv_pay);
        assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        click(pay, R.id.ll_yue);
        click(pay, R.id.tv_pay);
        // The refusal is shown only as a toast; the screen stays open and the server balance is
        // untouched.
        waitFor(() -> "余额不足，请先充值".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(pay.isFinishing());
        assertEquals("499.99", balance(a, null));
    }

    @Test
    public void packageBoughtFromTheMineTabShowsInMyPackageAndRenews() {
        Account a = account("2", "pkg-pw");
        balance(a, "1000.00");
        // details() finds the 季度套餐 row by name and checks its 30次/月 label before opening it.
        TaoCanXiangQingActivity details = details(mine(a, "pkg-pw"), "季度套餐", "30次/月");
        assertEquals("3月", text(details, R.id.tv_taocanzhouqi));
        assertEquals("30次", text(details, R.id.tv_chaxuncishu));
        assertEquals("499.00元", text(details, R.id.tv_shoufei));
        click(details, R.id.tv_pay02);
        TaoCanPayActivity pay = open(TaoCanPayActivity.class, next(details, TaoCanPayActivity.class), Duration.ZERO);
        assertEquals("季度套餐", text(pay, R.id.tv_taocanname04));
        assertEquals("499.00元", text(pay, R.id.tv_taocanprice01));
        assertEquals("1000.00元", text(pay, R.id.tv_yue));
        click(pay, R.id.ll_yue01);
        click(pay, R.id.tv_pay01);
        WoDeTaoCanActivity mine = open(WoDeTaoCanActivity.class, next(pay, WoDeTaoCanActivity.class), Duration.ZERO);
        // 1000.00 less the 499.00 price leaves 501.00 right after paying.
        assertEquals("501.00", balance(a, null));
        waitFor(() -> "季度套餐".equals(text(mine, R.id.tv_taocanname01)));
        assertEquals("30次/月", text(mine, R.id.tv_taocanjine01));
        assertEquals("0次", text(mine, R.id.tv_taocanchaxuncishu));
        assertEquals("30次", text(mine, R.id.tv_taocanshengyucishu));
        // The dates start with yyyy-MM-dd, so their first 10 characters are parsed. The end date
        // must be three months after the purchase, matching the 3月 period.
        LocalDate bought = LocalDate.parse(text(mine, R.id.tv_goumairqi).substring(0, 10));
        assertEquals(bought.plusMonths(3).toString(), text(mine, R.id.tv_taocanjiezhirqi).substring(0, 10));
        // Buying the package again from its details is refused while the current one is unexpired.
        click(details, R.id.tv_pay02);
        waitFor(() -> "您已有未到期的套餐，请在我的套餐中续费".equals(ShadowToast.getTextOfLatestToast()));

        click(mine, R.id.btn_xufei);
        TaoCanPayActivity renew = open(TaoCanPayActivity.class, next(mine, TaoCanPayActivity.class), Duration.ZERO);
        // Renewing creates a new order, announced by toast, at the same 499.00.
        assertEquals("续费订单已生成", ShadowToast.getTextOfLatestToast());
        assertEquals("499.00元", text(renew, R.id.tv_taocanprice01));
        click(renew, R.id.ll_yue01);
        click(renew, R.id.tv_pay01);
        WoDeTaoCanActivity renewed = open(WoDeTaoCanActivity.class, next(renew, WoDeTaoCanActivity.class), Duration.ZERO);
        waitFor(() -> !text(renewed, R.id.tv_taocanjiezhirqi).isEmpty());
        // The renewal adds three more months to the end date, six months from purchase, and 501.00
        // less 499.00 leaves 2.00.
        assertEquals(bought.plusMonths(6).toString(), text(renewed, R.id.tv_taocanjiezhirqi).substring(0, 10));
        assertEquals("2.00", balance(a, null));
    }

    @Test
    public void packageIsNotBoughtWhenTheBalanceIsTooLowOrOnline() {
        Account a = account("2", "pkg-pw");
        // 198.99 is too little for the 基础套餐, so balance payment must fail as Alipay does, with no
        // screen started.
        balance(a, "198.99");
        TaoCanXiangQingActivity details = details(mine(a, "pkg-pw"), "基础套餐", "20次/月");
        click(details, R.id.tv_pay02);
        TaoCanPayActivity pay = open(TaoCanPayActivity.class, next(details, TaoCanPayActivity.class), Duration.ZERO);
        click(pay, R.id.ll_zhifubao01);
        click(pay, R.id.tv_pay01);
        waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        // Clearing the toast from the Alipay attempt makes the next wait see only the balance
        // attempt's own 支付失败.
        ShadowToast.reset();
        click(pay, R.id.ll_yue01);
        click(pay, R.id.tv_pay01);
        waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(pay.isFinishing());
        assertNull(started(pay));
        assertEquals("198.99", balance(a, null));
    }

    /** Opens the packages from the "mine" tab and the details of the named one. */
    private TaoCanXiangQingActivity details(MainActivity main, String name, String times) {
        click(main, R.id.ll_taocan);
        TaoCanActivity list = open(TaoCanActivity.class, next(main, TaoCanActivity.class), Duration.ZERO);
        ViewGroup lv = list.findViewById(R.id.lv_rec);
        // A one-element array lets the lambda keep the row it found. Every poll rescans all
        // children and keeps the last match, since rows may be added after the list loads.
        View[] row = new View[1];
        waitFor(() -> {
            // Each poll runs 100 ms of main-looper time so loading and layout can progress.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            for (int i = 0; i < lv.getChildCount(); i++) {
                TextView tv = lv.getChildAt(i).findViewById(R.id.tv_taocan);
                row[0] = tv != null && name.equals(tv.getText().toString()) ? lv.getChildAt(i) : row[0];
            }
            return row[0] != null;
        });
        assertEquals(times, ((TextView) row[0].findViewById(R.id.tv_taocan02)).getText().toString());
        row[0].findViewById(R.id.ll_taocan).performClick();
        TaoCanXiangQingActivity details = open(TaoCanXiangQingActivity.class, next(list, TaoCanXiangQingActivity.class), Duration.ZERO);
        waitFor(() -> name.equals(text(details, R.id.tv_taocanname05)));
        return details;
    }

    /** The account's balance on the server, after setting it to {@code set} unless that is null. */
    private static String balance(Account a, String set) {
        synchronized (AppTestRunner.SERVER.store()) {
            // With set null the balance is only read; setting and reading both happen under the
            // store's lock, so a server request cannot interleave.
            a.balance = set == null ? a.balance : set;
            return a.balance;
        }
    }

    /** Pays with WeChat: the app asks WeChat (not installed), which answers that the user cancelled. */
    private static WXPayEntryActivity weChatPayEndsUnpaid(Activity pay, int weixin, int submit) {
        // Register broadcasts are counted before the click, so the wait below sees only the one
        // caused by this payment.
        int asked = weChatRegistrations();
        click(pay, weixin);
        click(pay, submit);
        waitFor(() -> weChatRegistrations() > asked);
        // The entry screen is built directly, as WeChat would launch it, and answered with a
        // user-cancel error code.
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        PayResp resp = new PayResp();
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        entry.onResp(resp);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(entry.isFinishing());
        // Neither screen's static wxPaySuccess flag may be set after a cancel.
        assertFalse(PayActivity.wxPaySuccess || MarginPayActivity.wxPaySuccess);
        return entry;
    }

    private static int weChatRegistrations() {
        int n = 0;
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            // Counts broadcasts with the WeChat register action, taken here as the sign that the
            // app started a WeChat payment.
            n += "com.tencent.mm.plugin.openapi.Intent.ACTION_HANDLE_APP_REGISTER".equals(i.getAction()) ? 1 : 0;
        }
        return n;
    }

    /** A VIN insurance query order made as the query screen makes it, and the pay screen its list opens. */
    private static Intent insurancePay(Account a) {
        // The order is created for a fixed VIN, and its id and payMoney go into the pay intent as
        // strings.
        JsonObject order = call(a, "vinInsuranceOrderApp", "createVinInsuranceOrder",
                "{\"userId\":\"" + a.id + "\",\"vin\":\"LSVAU2180N2183294\"}").getAsJsonObject("result");
        return new Intent(RuntimeEnvironment.getApplication(), PayActivity.class).putExtra("flag", "10")
                .putExtra("isBXVIN", true).putExtra("orderId", order.get("id").getAsString())
                .putExtra("payMoney", order.get("payMoney").getAsString());
    }

    /** The release bond order made as releasing a car (OneKeyCarFragment) makes it, and the bond pay screen it opens. */
    private static Intent bondPay(Account a) {
        JsonObject order = call(a, "carResourceApp", "createBondRechargeOrder", "{\"flag\":\"0\",\"userId\":\"" + a.id + "\"}")
                .getAsJsonObject("result").getAsJsonObject("bondRechargeOrder");
        // The bond order is created with flag "0", and its payMoney is passed as a double, which
        // the pay screen shows as 500.0.
        return new Intent(RuntimeEnvironment.getApplication(), MarginPayActivity.class)
                .putExtra("orderId", order.get("id").getAsString()).putExtra("money", order.get("payMoney").getAsDouble())
                .putExtra("flag", "12").putExtra("isBaoZhengJin", true).putExtra("isOneCar", true);
    }
}
