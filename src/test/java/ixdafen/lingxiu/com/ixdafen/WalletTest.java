package ixdafen.lingxiu.com.ixdafen;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import ixdafen.lingxiu.com.ixdafen.utils.SpUtils;
import ixdafen.lingxiu.com.ixdafen.view.activity.AddBankCardActvity;
import ixdafen.lingxiu.com.ixdafen.view.activity.BankTianXianActivity;
import ixdafen.lingxiu.com.ixdafen.view.activity.LoginActivity;
import ixdafen.lingxiu.com.ixdafen.view.activity.MyWalletActivity;
import ixdafen.lingxiu.com.ixdafen.view.activity.SelectBankCardActivity;
import ixdafen.lingxiu.com.ixdafen.view.activity.TiXianActivity;
import ixdafen.lingxiu.com.ixdafen.view.activity.TiXianTestActivity;
import server.Account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J22 wallet: balance and money detail; J24 withdrawal to a bank card (and to WeChat/Alipay). */
public class WalletTest extends JobTest {

    @Test
    public void walletShowsTheBalanceAndWithdrawalsWaitingForPayout() {
        Account account = account("1", "pw123456");
        account.balance = "88.50";
        account.applyMoney = "12.00";
        login(account);
        // the "mine" tab's 我的钱包 opens this screen: opened directly after the login
        MyWalletActivity wallet = open(MyWalletActivity.class, null, Duration.ZERO);
        waitFor(() -> text(wallet, R.id.tv_money).length() > 0);

        assertEquals("账单明细", text(wallet, R.id.tv_title));
        assertEquals("88.50元", text(wallet, R.id.tv_money));
        assertEquals("12.00元", text(wallet, R.id.tv_tixianmoney));
        assertEquals(0, BankCardTest.rows(wallet, R.id.lv_mymoney));
    }

    @Test
    public void withdrawalToANewCardLowersTheBalanceAndShowsInTheWallet() {
        Account account = account("1", "pw123456");
        account.balance = "100.00";
        login(account);
        MyWalletActivity wallet = open(MyWalletActivity.class, null, Duration.ZERO);
        waitFor(() -> text(wallet, R.id.tv_money).length() > 0);
        click(wallet, R.id.tv_tixian);

        // no card yet: the screen offers to bind one
        TiXianTestActivity tixian = open(TiXianTestActivity.class, next(wallet, TiXianTestActivity.class), Duration.ZERO);
        assertEquals("100.00元", text(tixian, R.id.tv_money));
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof android.app.AlertDialog);
        clickText(ShadowDialog.getLatestDialog(), "确定");
        AddBankCardActvity add = open(AddBankCardActvity.class, next(tixian, AddBankCardActvity.class), Duration.ZERO);
        BankCardTest.addCard(add, account);
        waitFor(add::isFinishing);

        type(tixian, R.id.et_money, "30");
        click(tixian, R.id.tv_withdraw);
        SelectBankCardActivity cards = open(SelectBankCardActivity.class, next(tixian, SelectBankCardActivity.class), Duration.ZERO);
        waitFor(() -> BankCardTest.rows(cards, R.id.lv) == 1);
        BankCardTest.row(cards, R.id.lv, 0).findViewById(R.id.rel_bank).performClick();

        BankTianXianActivity confirm = open(BankTianXianActivity.class, next(cards, BankTianXianActivity.class), Duration.ZERO);
        assertEquals("中国工商银行", text(confirm, R.id.tv_bank));
        assertEquals("6222 **** **** 7894", text(confirm, R.id.tv_cardnum));
        assertEquals("30", text(confirm, R.id.tv_money));
        click(confirm, R.id.tv);
        waitFor(confirm::isFinishing);
        assertEquals("提现申请已提交", ShadowToast.getTextOfLatestToast());
        assertEquals("70.00", account.balance);
        assertEquals("70.00元", SpUtils.getString(confirm, "balance"));

        MyWalletActivity after = open(MyWalletActivity.class, null, Duration.ZERO);
        waitFor(() -> BankCardTest.rows(after, R.id.lv_mymoney) == 1);
        assertEquals("70.00元", text(after, R.id.tv_money));
        assertEquals("30.00元", text(after, R.id.tv_tixianmoney));
        View row = BankCardTest.row(after, R.id.lv_mymoney, 0);
        assertEquals("提现到中国工商银行(尾号7894)", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("-30.00", ((TextView) row.findViewById(R.id.tv_number)).getText().toString());
    }

    @Test
    public void withdrawingMoreThanTheBalanceIsRefusedBeforeChoosingACard() {
        Account account = account("0", "pw123456");
        account.balance = "20.00";
        login(account);
        TiXianTestActivity tixian = open(TiXianTestActivity.class, null, Duration.ZERO);
        type(tixian, R.id.et_money, "20.01");
        click(tixian, R.id.tv_withdraw);

        assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
        assertNull(started(tixian));
    }

    @Test
    public void withdrawingToWeChatMoreThanTheBalanceIsRefusedOnTheScreen() {
        Account account = account("1", "pw123456");
        account.balance = "20.00";
        login(account);
        // nothing in the app opens this screen: opened directly
        TiXianActivity tixian = open(TiXianActivity.class, null, Duration.ZERO);
        assertEquals("可提金额 20.00元", text(tixian, R.id.tv_money));
        click(tixian, R.id.ll_weixin);
        type(tixian, R.id.et_jine, "50");
        click(tixian, R.id.tv_tixian);

        assertEquals("余额不足，请重新输入", ShadowToast.getTextOfLatestToast());
        assertFalse(tixian.isFinishing());
    }

    private void login(Account account) {
        LoginActivity login = open(LoginActivity.class, null, Duration.ofSeconds(3));
        type(login, R.id.et_phone, account.tel);
        type(login, R.id.et_pwd, "pw123456");
        click(login, R.id.tv_login);
        waitFor(() -> started(login) != null);
        while (shadowOf(login).getNextStartedActivity() != null) {
            // the screens started so far (the home tabs) are not the ones these tests follow
        }
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The screen that was started next, which must be of that class (taken off the list of started ones). */
    private static Intent next(Activity activity, Class<?> cls) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static void clickText(Dialog dialog, String label) {
        View button = find(dialog.getWindow().getDecorView(), label);
        assertTrue(label, button != null && button.performClick());
    }

    private static View find(View view, String label) {
        if (view instanceof TextView && label.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
