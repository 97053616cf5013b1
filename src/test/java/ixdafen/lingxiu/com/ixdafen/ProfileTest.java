/*
 * Exercises the profile screen end to end. Each edit opens a child screen through choose, and its
 * result updates the profile's fields. The profile's save (tv_right) then writes name, nickname
 * and phone to the server account and to SpUtils, and a fresh login screen signs in with the new
 * number. The second test walks the validation messages of the name and phone screens.
 */
package ixdafen.lingxiu.com.ixdafen;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import ixdafen.lingxiu.com.ixdafen.utils.SpUtils;
import ixdafen.lingxiu.com.ixdafen.view.activity.LoginActivity;
import ixdafen.lingxiu.com.ixdafen.view.activity.MainActivity;
import ixdafen.lingxiu.com.ixdafen.view.activity.ModifyNameActivity;
import ixdafen.lingxiu.com.ixdafen.view.activity.ModifyTelActivity;
import ixdafen.lingxiu.com.ixdafen.view.activity.UserCenterActivity;
import server.Account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The profile, opened from the "mine" tab's head image: a new name and a new phone number. */
public class ProfileTest extends JobTest {

    @Test
    public void newNameAndPhoneAreSavedOnTheServer() {
        Account account = account("2", "pf-pass1");
        // The new number keeps the account's digits after the first three and swaps in the prefix
        // 137, e.g. 13812345678 becomes 13712345678, so the length stays the same.
        String newTel = "137" + account.tel.substring(3);
        UserCenterActivity center = profile(account, "pf-pass1");
        assertEquals(account.name, text(center, R.id.tv_name));
        assertEquals(account.tel, text(center, R.id.tv_phone));

        choose(center, R.id.ll_name, ModifyNameActivity.class, name -> {
            assertEquals("修改姓名", text(name, R.id.tv_title));
            // Spaces around the name are typed on purpose; the check below expects them trimmed.
            type(name, R.id.et_name, "  周新名 ");
            click(name, R.id.tv_submit);
        });
        assertEquals("周新名", text(center, R.id.tv_name));
        // The nickname edit reuses ModifyNameActivity, opened from a different row.
        choose(center, R.id.ll_nickname, ModifyNameActivity.class, name -> {
            type(name, R.id.et_name, "小周");
            click(name, R.id.tv_submit);
        });
        assertEquals("小周", text(center, R.id.tv_nickname));

        choose(center, R.id.ll_phone, ModifyTelActivity.class, tel -> {
            // The hint masks the middle five digits of the old number: 13812345678 shows as
            // 138*****678.
            assertEquals("验证原手机号" + account.tel.substring(0, 3) + "*****" + account.tel.substring(8), text(tel, R.id.tv_tishi));
            type(tel, R.id.et_1, account.tel);
            // Verifying the old number with its SMS code switches the same screen to its second
            // step, binding the new number.
            type(tel, R.id.et_2, smsCode(tel));
            click(tel, R.id.tv_next);
            assertEquals("绑定新手机号", text(tel, R.id.tv_tishi));
            type(tel, R.id.et_1, newTel);
            type(tel, R.id.et_2, smsCode(tel));
            click(tel, R.id.tv_next);
        });
        assertEquals(newTel, text(center, R.id.tv_phone));

        click(center, R.id.tv_right);
        waitFor(center::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertEquals("周新名", account.name);
        assertEquals(newTel, account.tel);
        assertEquals(newTel, SpUtils.getString(center, "tel"));
        assertEquals("周新名", SpUtils.getString(center, "name"));
        assertEquals("小周", SpUtils.getString(center, "nickname"));
        // the next start signs in with the new number and the saved password
        LoginActivity start = open(LoginActivity.class, null, Duration.ofSeconds(3));
        next(start, MainActivity.class);
    }

    @Test
    public void mistakesShowTheScreensMessages() {
        Account account = account("2", "pf-pass2");
        UserCenterActivity center = profile(account, "pf-pass2");

        click(center, R.id.ll_nickname);
        // started(center) is the intent that the row click just began.
        ModifyNameActivity name = open(ModifyNameActivity.class, started(center), Duration.ZERO);
        click(name, R.id.tv_submit);
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
        // An empty nickname keeps the screen open.
        assertFalse(name.isFinishing());

        click(center, R.id.ll_phone);
        ModifyTelActivity tel = open(ModifyTelActivity.class, started(center), Duration.ZERO);
        // A number other than the account's own is refused with the format message when asking for
        // a code.
        type(tel, R.id.et_1, "137" + account.tel.substring(3));
        click(tel, R.id.tv_getcode);
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        type(tel, R.id.et_1, account.tel);
        String code = smsCode(tel);
        // Appending a digit makes the code wrong while keeping its real digits in front.
        type(tel, R.id.et_2, code + "1");
        click(tel, R.id.tv_next);
        assertEquals("验证码不正确", ShadowToast.getTextOfLatestToast());
        type(tel, R.id.et_2, code);
        // This click passes the first step, so the number typed next is treated as the new one.
        click(tel, R.id.tv_next);

        // a mistyped new number leaves the get-code button usable for the corrected one
        type(tel, R.id.et_1, "1390000");
        click(tel, R.id.tv_getcode);
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        assertTrue(tel.findViewById(R.id.tv_getcode).isClickable());
    }

    /** Logs in, opens the "mine" tab and its head image, which opens the profile. */
    private UserCenterActivity profile(Account account, String password) {
        MainActivity main = mine(account, password);
        click(main, R.id.sdv_image);
        return opened(main, UserCenterActivity.class);
    }
}
