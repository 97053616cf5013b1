/*
 * Checks the wallet screens against the test server's Account fields. Each test creates an account
 * and sets its balance, and for one test the applyMoney amount waiting for payout. It signs in
 * without the home screen and opens each screen from the intent the previous one started. The main
 * test walks wallet → withdrawal → card binding → card choice → confirmation → wallet again. It
 * checks the server balance, the balance saved in SpUtils and the new money-detail row.
 */
package ixdafen.lingxiu.com.ixdafen;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import ixdafen.lingxiu.com.ixdafen.utils.SpUtils;
import ixdafen.lingxiu.com.ixdafen.view.activity.AddBankCardActvity;
import ixdafen.lingxiu.com.ixdafen.view.activity.BankTianXianActivity;
import ixdafen.lingxiu.com.ixdafen.view.activity.MyWalletActivity;
import ixdafen.lingxiu.com.ixdafen.view.activity.SelectBankCardActivity;
import ixdafen.lingxiu.com.ixdafen.view.activity.TiXianActivity;
import ixdafen.lingxiu.com.ixdafen.view.activity.TiXianTestActivity;
import server.Account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/** Wallet: balance and money detail; withdrawal to a bank card (and to WeChat/Alipay). */
public class WalletTest extends JobTest {

    @Test
    public void walletShowsTheBalanceAndWithdrawalsWaitingForPayout() {
        Account account = account("1", "pw123456");
        account.balance = "88.50";
        account.applyMoney = "12.00";
        // The amounts are set on the server-side Account before signing in, so the wallet loads
        // them from the server.
        loginWithoutHome(account, "pw123456");
        // the "mine" tab's 我的钱包 opens this screen: opened directly after the login
        MyWalletActivity wallet = open(MyWalletActivity.class, null, Duration.ZERO);
        // The balance arrives asynchronously; a non-empty text marks that the data has loaded.
        waitFor(() -> text(wallet, R.id.tv_money).length() > 0);

        assertEquals("账单明细", text(wallet, R.id.tv_title));
        // Both amounts are shown with the 元 suffix: 88.50 → "88.50元" and the pending 12.00 →
        // "12.00元".
        assertEquals("88.50元", text(wallet, R.id.tv_money));
        assertEquals("12.00元", text(wallet, R.id.tv_tixianmoney));
        // The account has no transactions yet, so the detail list is empty.
        assertEquals(0, rows(wallet.findViewById(R.id.lv_mymoney)));
    }

    @Test
    public void withdrawalToANewCardLowersTheBalanceAndShowsInTheWallet() {
        Account account = account("1", "pw123456");
        account.balance = "100.00";
        loginWithoutHome(account, "pw123456");
        MyWalletActivity wallet = open(MyWalletActivity.class, null, Duration.ZERO);
        waitFor(() -> text(wallet, R.id.tv_money).length() > 0);
        click(wallet, R.id.tv_tixian);

        // no card yet: the screen offers to bind one
        TiXianTestActivity tixian = open(TiXianTestActivity.class, next(wallet, TiXianTestActivity.class), Duration.ZERO);
        assertEquals("100.00元", text(tixian, R.id.tv_money));
        // With no card bound, the withdrawal screen offers a dialog to bind one, which opens the
        // add-card screen.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof android.app.AlertDialog);
        clickText(ShadowDialog.getLatestDialog(), "确定");
        AddBankCardActvity add = open(AddBankCardActvity.class, next(tixian, AddBankCardActvity.class), Duration.ZERO);
        // BankCardTest.addCard fills in and submits the card for this account; the add screen
        // finishing means the card is saved.
        BankCardTest.addCard(add, account);
        waitFor(add::isFinishing);

        type(tixian, R.id.et_money, "30");
        click(tixian, R.id.tv_withdraw);
        SelectBankCardActivity cards = open(SelectBankCardActivity.class, next(tixian, SelectBankCardActivity.class), Duration.ZERO);
        // Exactly one card is listed: the one just bound.
        waitFor(() -> rows(cards.findViewById(R.id.lv)) == 1);
        row(cards.findViewById(R.id.lv), 0).findViewById(R.id.rel_bank).performClick();

        BankTianXianActivity confirm = open(BankTianXianActivity.class, next(cards, BankTianXianActivity.class), Duration.ZERO);
        assertEquals("中国工商银行", text(confirm, R.id.tv_bank));
        // The confirmation masks the card number to its first and last four digits and repeats the
        // amount as typed, "30".
        assertEquals("6222 **** **** 7894", text(confirm, R.id.tv_cardnum));
        assertEquals("30", text(confirm, R.id.tv_money));
        click(confirm, R.id.tv);
        waitFor(confirm::isFinishing);
        assertEquals("提现申请已提交", ShadowToast.getTextOfLatestToast());
        // 100.00 - 30.00 = 70.00 on the server.
        assertEquals("70.00", account.balance);
        // The new balance is also saved locally under "balance", in the same 元 form the wallet
        // shows.
        assertEquals("70.00元", SpUtils.getString(confirm, "balance"));

        MyWalletActivity after = open(MyWalletActivity.class, null, Duration.ZERO);
        waitFor(() -> rows(after.findViewById(R.id.lv_mymoney)) == 1);
        assertEquals("70.00元", text(after, R.id.tv_money));
        // The 30.00 now waits for payout, and a single detail row shows it as -30.00.
        assertEquals("30.00元", text(after, R.id.tv_tixianmoney));
        View row = row(after.findViewById(R.id.lv_mymoney), 0);
        assertEquals("提现到中国工商银行(尾号7894)", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("-30.00", ((TextView) row.findViewById(R.id.tv_number)).getText().toString());
    }

    @Test
    public void withdrawingMoreThanTheBalanceIsRefusedBeforeChoosingACard() {
        Account account = account("0", "pw123456");
        account.balance = "20.00";
        loginWithoutHome(account, "pw123456");
        TiXianTestActivity tixian = open(TiXianTestActivity.class, null, Duration.ZERO);
        // 20.01 is one cent over the 20.00 balance.
        type(tixian, R.id.et_money, "20.01");
        click(tixian, R.id.tv_withdraw);

        assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
        // The refusal happens before the card choice, so no screen is started.
        assertNull(started(tixian));
    }

    @Test
    public void withdrawingToWeChatMoreThanTheBalanceIsRefusedOnTheScreen() {
        Account account = account("1", "pw123456");
        account.balance = "20.00";
        loginWithoutHome(account, "pw123456");
        // nothing in the app opens this screen: opened directly
        TiXianActivity tixian = open(TiXianActivity.class, null, Duration.ZERO);
        // The screen reads the balance as soon as it opens, with no wait needed.
        assertEquals("可提金额 20.00元", text(tixian, R.id.tv_money));
        click(tixian, R.id.ll_weixin);
        type(tixian, R.id.et_jine, "50");
        // 50 is more than the 20.00 balance, so the WeChat withdrawal is refused and the screen
        // stays open.
        click(tixian, R.id.tv_tixian);

        assertEquals("余额不足，请重新输入", ShadowToast.getTextOfLatestToast());
        assertFalse(tixian.isFinishing());
    }
}
