/*
 * Drives the login screen against the test server. Each test creates an account and opens
 * LoginActivity. It then either types a phone and password or relies on credentials saved in
 * preferences beforehand. It checks the next started activity, the latest toast, whether the
 * screen is finishing, and what SpUtils holds. A good login must start MainActivity and save id,
 * type and islogin; a wrong password or a non-JSON reply must leave the screen open with islogin
 * false.
 */
package ixdafen.lingxiu.com.ixdafen;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import ixdafen.lingxiu.com.ixdafen.utils.SpUtils;
import ixdafen.lingxiu.com.ixdafen.view.activity.LoginActivity;
import ixdafen.lingxiu.com.ixdafen.view.activity.MainActivity;
import server.Account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Start, password login, auto-login with the saved account. */
public class LoginTest extends JobTest {

    @Test
    public void passwordLoginOpensMainAndSavesTheAccount() {
        // The account is made with type "1", which the saved "type" preference is later expected
        // to equal.
        Account account = account("1", "pw123456");
        LoginActivity login = open(LoginActivity.class, null, Duration.ofSeconds(3));
        type(login, R.id.et_phone, account.tel);
        type(login, R.id.et_pwd, "pw123456");
        click(login, R.id.tv_login);
        // The login answer arrives asynchronously, so the test polls until an activity start is
        // recorded instead of asserting right after the click.
        waitFor(() -> started(login) != null);

        Intent next = started(login);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(account.id, SpUtils.getString(login, "id"));
        assertEquals("1", SpUtils.getString(login, "type"));
        assertTrue(SpUtils.getBoolean(login, "islogin"));
        assertTrue(login.isFinishing());

        // MainActivity is opened with the exact intent the login screen started, so whatever that
        // intent carries is what the home screen gets; its tab row's child at index 1 must read
        // 订单.
        MainActivity main = open(MainActivity.class, next, Duration.ofSeconds(1));
        LinearLayout tabs = main.findViewById(R.id.ll_tabs);
        assertEquals("订单", ((TextView) tabs.getChildAt(1)).getText().toString());
    }

    @Test
    public void wrongPasswordStaysAndShowsTheServersMessage() {
        Account account = account("1", "right-one");
        LoginActivity login = open(LoginActivity.class, null, Duration.ofSeconds(3));
        type(login, R.id.et_phone, account.tel);
        type(login, R.id.et_pwd, "wrong-one");
        click(login, R.id.tv_login);
        // A failed login shows only a toast, so the wait is on any toast appearing; no activity
        // may have been started afterwards.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        assertNull(started(login));
        assertFalse(login.isFinishing());
        assertFalse(SpUtils.getBoolean(login, "islogin"));
    }

    @Test
    public void aPageInsteadOfTheLoginAnswerStaysOnTheLoginScreen() {
        Account account = account("1", "pw123456");
        LoginActivity login = open(LoginActivity.class, null, Duration.ofSeconds(3));
        // Called after the screen opens and before the click, so that the login request is
        // answered with a page in place of JSON; the app must report 系统错误 and save nothing.
        answerWithAPageInstead("login");
        type(login, R.id.et_phone, account.tel);
        type(login, R.id.et_pwd, "pw123456");
        click(login, R.id.tv_login);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("系统错误", ShadowToast.getTextOfLatestToast());
        assertNull(started(login));
        assertFalse(login.isFinishing());
        assertFalse(SpUtils.getBoolean(login, "islogin"));
    }

    @Test
    public void savedAccountLogsInAfterTheSplash() {
        Account account = account("0", "saved-pw");
        // Nothing is typed in this test: username and pwd are stored in preferences before the
        // screen opens, and the screen must then log in by itself after the splash, within the
        // three-second wait, and save the account's id.
        SpUtils.saveString(RuntimeEnvironment.getApplication(), "username", account.tel);
        SpUtils.saveString(RuntimeEnvironment.getApplication(), "pwd", "saved-pw");
        LoginActivity login = open(LoginActivity.class, null, Duration.ofSeconds(3));
        waitFor(() -> started(login) != null);

        assertEquals(MainActivity.class.getName(), started(login).getComponent().getClassName());
        assertEquals(account.id, SpUtils.getString(login, "id"));
    }
}
