/*
 * Drives the account screens under Robolectric against the test runner's server. Each test sets up
 * an account, fills fields and clicks on the screens, then checks the next started screen, toast
 * texts, the values saved through SpUtils, and the server's stored account. fromLogin, newPassword
 * and weChat bundle steps that several tests repeat: opening a screen from the login screen,
 * typing a new password twice, and handing a sign-in answer to the WeChat entry screen.
 */
package ixdafen.lingxiu.com.ixdafen;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import ixdafen.lingxiu.com.ixdafen.utils.SpUtils;
import ixdafen.lingxiu.com.ixdafen.view.activity.BindPhoneActivity;
import ixdafen.lingxiu.com.ixdafen.view.activity.GetCodeActivity;
import ixdafen.lingxiu.com.ixdafen.view.activity.LoginActivity;
import ixdafen.lingxiu.com.ixdafen.view.activity.MainActivity;
import ixdafen.lingxiu.com.ixdafen.view.activity.ModifyPwdActivity;
import ixdafen.lingxiu.com.ixdafen.view.activity.MoreSettingsActivity;
import ixdafen.lingxiu.com.ixdafen.view.activity.SmsLoginActivity;
import ixdafen.lingxiu.com.ixdafen.wxapi.WXEntryActivity;
import server.Account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** SMS-code login, WeChat login and binding a phone, forgotten / changed password. */
public class AccountLoginTest extends JobTest {

    @Test
    public void smsCodeLoginOpensMainOnceAndSavesTheAccount() {
        // The first argument comes back as the saved "type" value: "1" here, "2" for the WeChat
        // account below.
        Account account = account("1", "sms-pw");
        SmsLoginActivity sms = fromLogin(R.id.tv_sms_login, SmsLoginActivity.class);
        type(sms, R.id.et_1, account.tel);
        // The code is fetched after the phone is typed, so it belongs to that phone.
        type(sms, R.id.et_2, smsCode(sms));
        click(sms, R.id.tv_next);

        assertEquals(MainActivity.class.getName(), next(sms).getComponent().getClassName());
        assertNull(started(sms));
        assertEquals(account.id, SpUtils.getString(sms, "id"));
        assertEquals("1", SpUtils.getString(sms, "type"));
        assertTrue(SpUtils.getBoolean(sms, "islogin"));
        // Only this value is checked through waitFor, so it may be saved after Main has already
        // been started.
        waitFor(() -> "400-800-6688".equals(SpUtils.getString(sms, "kefuphone")));
    }

    @Test
    public void smsCodeLoginRefusesAMissingOrWrongCode() {
        Account account = account("1", "sms-pw");
        SmsLoginActivity sms = fromLogin(R.id.tv_sms_login, SmsLoginActivity.class);
        type(sms, R.id.et_1, account.tel);
        // With the code field empty, the toast is asserted right after the click, without waiting.
        click(sms, R.id.tv_next);
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());

        String code = smsCode(sms);
        // This always types a wrong code: if the sent code is 000000, then 111111 is typed,
        // otherwise 000000.
        type(sms, R.id.et_2, code.equals("000000") ? "111111" : "000000");
        // Clearing the toast makes waitFor wait for a new answer rather than stop at the earlier
        // message.
        ShadowToast.reset();
        click(sms, R.id.tv_next);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertNull(started(sms));
        assertFalse(sms.isFinishing());
        assertFalse(SpUtils.getBoolean(sms, "islogin"));
    }

    @Test
    public void aSharesAnswerOnWeChatsEntryScreenStartsNoSignIn() {
        WXEntryActivity wx = open(WXEntryActivity.class, null, Duration.ZERO);
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = 0;
        // A share result arrives as SendMessageToWX.Resp with no sign-in code; even with errCode
        // 0, no screen may be started.
        wx.onResp(resp);
        assertNull(started(wx));
    }

    @Test
    public void newWeChatUserBindsAPhoneThenSignsInToMain() {
        LoginActivity login = open(LoginActivity.class, null, Duration.ofSeconds(3));
        assertEquals("微信登录", text(login, R.id.tv_wx_login));
        click(login, R.id.tv_wx_login);
        Intent toWeChat = next(login);
        assertEquals("com.tencent.mm", toWeChat.getComponent().getPackageName());
        assertEquals("snsapi_userinfo", toWeChat.getStringExtra("_wxapi_sendauth_req_scope"));

        Account account = account("2", "wx-pw");
        account.balance = "50.00";
        account.chehangId = "1";
        // nanoTime makes a code not used before in this run; the same code is handed in again at
        // the end for the second sign-in.
        String wxCode = "wx" + System.nanoTime();
        // A sign-in code whose user has no phone yet leads to the bind screen, not to Main.
        Intent toBind = weChat(wxCode);
        assertEquals(BindPhoneActivity.class.getName(), toBind.getComponent().getClassName());

        BindPhoneActivity bind = open(BindPhoneActivity.class, toBind, Duration.ZERO);
        type(bind, R.id.et_1, account.tel);
        type(bind, R.id.et_2, smsCode(bind));
        type(bind, R.id.et_1, newTel()); // the phone changed after the code was sent
        ShadowToast.reset();
        click(bind, R.id.tv_next);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertNull(started(bind));
        // The bind screen must still be open, and no login may have been saved.
        assertFalse(bind.isFinishing() || SpUtils.getBoolean(bind, "islogin"));

        // The first code is still used after the refused attempt, so it stays valid for its own
        // phone.
        type(bind, R.id.et_1, account.tel);
        click(bind, R.id.tv_next);
        assertEquals(MainActivity.class.getName(), next(bind).getComponent().getClassName());
        // A successful bind leaves a WeChat openId on the server's account for that phone.
        assertFalse(AppTestRunner.SERVER.store().accountByTel(account.tel).openId.isEmpty());
        assertEquals(account.id, SpUtils.getString(bind, "id"));
        assertEquals("2", SpUtils.getString(bind, "type"));
        assertTrue(SpUtils.getBoolean(bind, "islogin"));
        // what the withdrawal and the "mine" tab read, saved as the password login saves them
        assertEquals("50.00", SpUtils.getString(bind, "balance01"));
        assertEquals("1", SpUtils.getString(bind, "chehangId"));

        // The server account is changed, then the same code signs in again: it goes straight to
        // Main and overwrites both saved values, so an empty chehangId replaces "1".
        account.balance = "60.00";
        account.chehangId = "";
        assertEquals(MainActivity.class.getName(), weChat(wxCode).getComponent().getClassName());
        assertEquals("60.00", SpUtils.getString(bind, "balance01"));
        assertEquals("", SpUtils.getString(bind, "chehangId"));
    }

    @Test
    public void forgottenPasswordIsResetByCodeAndTheNewOneLogsIn() {
        Account account = account("0", "old-pw");
        GetCodeActivity get = fromLogin(R.id.tv_forget, GetCodeActivity.class);
        // This screen is shared with the settings path; the title shows it was opened for a
        // forgotten password.
        assertEquals("忘记密码", ((TextView) get.findViewById(R.id.tv_title)).getText().toString());
        type(get, R.id.et_1, account.tel);
        type(get, R.id.et_2, smsCode(get));
        click(get, R.id.tv_next);
        ModifyPwdActivity modify = newPassword(get, "new-pw");

        assertEquals(MainActivity.class.getName(), next(modify).getComponent().getClassName());
        assertEquals(account.id, SpUtils.getString(modify, "id"));
        // The new password is kept locally under "pwd", and this is what the start screen checks
        // next.
        assertEquals("new-pw", SpUtils.getString(modify, "pwd"));
        // a phone that still has the old password saved is refused at the start
        SpUtils.saveString(modify, "pwd", "old-pw");
        ShadowToast.reset();
        // With the stale password saved, opening the start screen gives the error toast and starts
        // nothing.
        LoginActivity start = open(LoginActivity.class, null, Duration.ofSeconds(3));
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        assertNull(started(start));
    }

    @Test
    public void aPageInsteadOfTheLoginAnswerAfterAResetStaysOnTheScreen() {
        Account account = account("0", "old-pw");
        GetCodeActivity get = fromLogin(R.id.tv_forget, GetCodeActivity.class);
        type(get, R.id.et_1, account.tel);
        type(get, R.id.et_2, smsCode(get));
        click(get, R.id.tv_next);
        // Set before newPassword, so it affects the login request made after the reset.
        answerWithAPageInstead("login");
        ModifyPwdActivity modify = newPassword(get, "new-pw");
        waitFor(() -> "系统错误".equals(ShadowToast.getTextOfLatestToast()));

        assertNull(started(modify));
        assertFalse(modify.isFinishing());
        // The server has already stored the new password, even though the screen stays open with
        // the error.
        assertEquals("new-pw", AppTestRunner.SERVER.store().accountByTel(account.tel).passWord);
    }

    @Test
    public void passwordIsChangedFromTheSettingsForTheSignedInPhone() {
        Account account = account("2", "old-pw");
        loginWithoutHome(account, "old-pw");

        MoreSettingsActivity settings = open(MoreSettingsActivity.class, null, Duration.ZERO);
        click(settings, R.id.modify_pwd);
        GetCodeActivity get = open(GetCodeActivity.class, next(settings), Duration.ZERO);
        TextView tel = get.findViewById(R.id.et_1);
        assertEquals(account.tel, tel.getText().toString());
        // In the settings path the phone is filled in from the signed-in account and locked.
        assertFalse(tel.isEnabled());
        type(get, R.id.et_2, smsCode(get));
        click(get, R.id.tv_next);
        ModifyPwdActivity modify = newPassword(get, "changed-pw");

        assertEquals(MainActivity.class.getName(), next(modify).getComponent().getClassName());
        assertEquals("changed-pw", AppTestRunner.SERVER.store().accountByTel(account.tel).passWord);
    }

    @Test
    public void aWrongCodeOrUnequalPasswordsStayWithTheScreensMessage() {
        Account account = account("1", "old-pw");
        GetCodeActivity get = fromLogin(R.id.tv_forget, GetCodeActivity.class);
        type(get, R.id.et_1, account.tel);
        String code = smsCode(get);
        // Same wrong-code choice as above; this screen answers with its own message and without
        // waiting.
        type(get, R.id.et_2, code.equals("000000") ? "111111" : "000000");
        click(get, R.id.tv_next);
        assertEquals("请输入正确的验证码", ShadowToast.getTextOfLatestToast());
        assertNull(started(get));

        type(get, R.id.et_2, code);
        click(get, R.id.tv_next);
        // Opened directly instead of through newPassword, so the two fields can be given different
        // passwords.
        ModifyPwdActivity modify = open(ModifyPwdActivity.class, next(get), Duration.ZERO);
        type(modify, R.id.et_2, "new-pw");
        type(modify, R.id.et_1, "new-pw2");
        click(modify, R.id.tv_next);
        assertEquals("两次输入不一致，请重新输入", ShadowToast.getTextOfLatestToast());
        assertFalse(modify.isFinishing());
        // The mismatch never reaches the server: the old password is still stored.
        assertEquals("old-pw", AppTestRunner.SERVER.store().accountByTel(account.tel).passWord);
    }

    /** The screen that a click on the login screen opens (no account saved, so it stays after the splash). */
    private <T extends Activity> T fromLogin(int viewId, Class<T> cls) {
        // Three seconds are given to the login screen; the result comes from the intent that the
        // click started for cls.
        LoginActivity login = open(LoginActivity.class, null, Duration.ofSeconds(3));
        click(login, viewId);
        return open(cls, next(login, cls), Duration.ZERO);
    }

    /** Types a new password twice on the screen that GetCodeActivity opened, and confirms it. */
    private ModifyPwdActivity newPassword(GetCodeActivity get, String pwd) {
        ModifyPwdActivity modify = open(ModifyPwdActivity.class, next(get), Duration.ZERO);
        // Same order as the mismatch test: et_2 first, then et_1, the confirmation.
        type(modify, R.id.et_2, pwd);
        type(modify, R.id.et_1, pwd);
        click(modify, R.id.tv_next);
        return modify;
    }

    /** WeChat's entry screen, given the sign-in answer as the SDK delivers it; the screen it then opens. */
    private Intent weChat(String wxCode) {
        WXEntryActivity wx = open(WXEntryActivity.class, null, Duration.ZERO);
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = 0;
        resp.code = wxCode;
        wx.onResp(resp);
        // The intent that the entry screen started after the answer: Main for a known user, the
        // bind screen for a new one.
        return next(wx);
    }
}
