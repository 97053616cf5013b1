/*
 * Checks the bank-card screens against the test server. One test adds a card on the add screen,
 * hands the result back to the list screen by hand, then unbinds it. The other shows a number
 * failing the check finding no bank and being refused on submit. The bank name in tv_cardtype only
 * arrives after a server round trip, so each step after a click waits instead of asserting at
 * once.
 */
package ixdafen.lingxiu.com.ixdafen;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import ixdafen.lingxiu.com.ixdafen.view.activity.AddBankCardActvity;
import ixdafen.lingxiu.com.ixdafen.view.activity.SelectBankCardActivity;
import server.Account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Bank cards: add (checked by the server), list, delete. */
public class BankCardTest extends JobTest {
    /** A 16-digit number that passes the Luhn check, of the bank whose numbers start with 622202. */
    static final String CARD = "6222021234567894";

    @Test
    public void addedCardIsListedThenDeleted() {
        Account account = loggedIn("0");
        // the "mine" tab's 银行卡 opens this screen: opened directly after the login
        SelectBankCardActivity cards = open(SelectBankCardActivity.class, null, Duration.ZERO);
        // The empty-list image shows once the first load has come back with no cards.
        waitFor(() -> cards.findViewById(R.id.iv_zwjl).getVisibility() == View.VISIBLE);

        click(cards, R.id.iv_right);
        // The list starts the add screen for a result; its intent is taken from the shadow and
        // opened by hand.
        Intent toAdd = shadowOf(cards).getNextStartedActivityForResult().intent;
        AddBankCardActvity add = open(AddBankCardActvity.class, toAdd, Duration.ZERO);
        addCard(add, account);
        waitFor(add::isFinishing);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());

        // Handing the add screen's RESULT_OK back to the list is what makes it load again and show
        // the new card.
        shadowOf(cards).receiveResult(toAdd, Activity.RESULT_OK, null);
        waitFor(() -> rows(cards.findViewById(R.id.lv)) == 1);
        View row = row(cards.findViewById(R.id.lv), 0);
        assertEquals("借记卡", ((TextView) row.findViewById(R.id.tv)).getText().toString());
        // The row shows only the last four digits of CARD.
        assertEquals("7894", ((TextView) row.findViewById(R.id.tv_num)).getText().toString());
        assertEquals(View.GONE, cards.findViewById(R.id.iv_zwjl).getVisibility());

        row.findViewById(R.id.tv_delete).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); // its "确定"
        waitFor(() -> rows(cards.findViewById(R.id.lv)) == 0);
        assertEquals("解绑成功", ShadowToast.getTextOfLatestToast());
        // With no card left, the empty-list image comes back.
        assertEquals(View.VISIBLE, cards.findViewById(R.id.iv_zwjl).getVisibility());
    }

    @Test
    public void numberFailingTheCheckFindsNoBankAndIsNotAdded() {
        Account account = loggedIn("1");
        AddBankCardActvity add = open(AddBankCardActvity.class, null, Duration.ZERO);
        type(add, R.id.et_name, "张三");
        // The digits of CARD with the last one raised by one; the check digit is not doubled in
        // the Luhn sum, so the sum moves by one and is no longer a multiple of 10.
        type(add, R.id.et_cardnum, "6222021234567895");
        click(add, R.id.tv_cardtype);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("银行卡号有误，请核对", ShadowToast.getTextOfLatestToast());
        // The bank field stays empty when the check fails.
        assertEquals("", ((TextView) add.findViewById(R.id.tv_cardtype)).getText().toString());

        type(add, R.id.et_tel, account.tel);
        click(add, R.id.tv);
        // Without a bank name the submit is refused at once, and the screen stays open.
        assertEquals("银行卡类型不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
    }

    /** Types the card's holder and number, has the server check it (which names its bank), then adds it. */
    static void addCard(AddBankCardActvity add, Account account) {
        type(add, R.id.et_name, "张三");
        type(add, R.id.et_cardnum, CARD);
        // Tapping the bank field sends the number off; the name comes back later, hence the wait
        // for non-empty text.
        click(add, R.id.tv_cardtype);
        TextView bank = add.findViewById(R.id.tv_cardtype);
        waitFor(() -> bank.getText().length() > 0);
        assertEquals("中国工商银行", bank.getText().toString());
        type(add, R.id.et_tel, account.tel);
        click(add, R.id.tv);
    }

    /** A new account of that type, logged in through the login screen. */
    private Account loggedIn(String type) {
        // Every account here shares one password, so the login can reuse it.
        Account account = account(type, "pw123456");
        loginWithoutHome(account, "pw123456");
        return account;
    }
}
