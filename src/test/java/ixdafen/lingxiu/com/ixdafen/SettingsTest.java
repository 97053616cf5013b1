/*
 * Tests of the mine tab and the screens behind it, for an account of type "2". Every test logs in
 * through mine(...), then follows clicks from screen to screen, taking each next activity from the
 * intent the previous one started. The cases cover balances and cache clearing, searching the help
 * centre, logging out, and being pushed off by a sign-in on another device. The last two check
 * that the stored id, pwd and islogin keys are cleared and that the login screen is started.
 */
package ixdafen.lingxiu.com.ixdafen;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.time.Duration;

import ixdafen.lingxiu.com.ixdafen.utils.SpUtils;
import ixdafen.lingxiu.com.ixdafen.view.activity.AboutActivity;
import ixdafen.lingxiu.com.ixdafen.view.activity.HelpActivity;
import ixdafen.lingxiu.com.ixdafen.view.activity.HelpDetilActivity;
import ixdafen.lingxiu.com.ixdafen.view.activity.LoginActivity;
import ixdafen.lingxiu.com.ixdafen.view.activity.MainActivity;
import ixdafen.lingxiu.com.ixdafen.view.activity.MoreSettingsActivity;
import server.Account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The "mine" tab, settings, about us, clearing the cache, the help center and logging out. */
public class SettingsTest extends JobTest {

    @Test
    public void mineTabShowsTheBalanceAndSettingsShowAboutUsAndClearTheCache() throws IOException {
        Account account = account("2", "st-pass1");
        // Set on the account before login so the tab reads them; each one is shown with a 元
        // suffix.
        account.balance = "88.50";
        account.releaseBond = "500.00";
        MainActivity main = mine(account, "st-pass1");
        waitFor(() -> "88.50元".equals(text(main, R.id.tv_balance)));
        waitFor(() -> "500.00元".equals(text(main, R.id.tv_bzj_balance)));

        click(main, R.id.tv_shanhu_gengduo);
        MoreSettingsActivity settings = opened(main, MoreSettingsActivity.class);
        // Waits for the update check to show its result before the cache file is made and cleared.
        waitFor(() -> "暂无更新".equals(text(settings, R.id.tv_updata)));
        File cached = new File(settings.getCacheDir(), "glide/old.bin");
        // mkdirs returns false when the folder already exists, so this also needs a fresh cache
        // directory; clear_cache must then delete the file.
        assertTrue(cached.getParentFile().mkdirs() && cached.createNewFile());
        click(settings, R.id.clear_cache);
        assertFalse(cached.exists());

        click(settings, R.id.about);
        AboutActivity about = opened(settings, AboutActivity.class);
        waitFor(() -> "联系电话：400-800-6688".equals(text(about, R.id.tv_phone)));
        click(about, R.id.tv_phone);
        // Tapping the number starts ACTION_DIAL, not a direct call, with a tel: URI of the number
        // shown.
        assertEquals(Intent.ACTION_DIAL, started(about).getAction());
        assertEquals("tel:400-800-6688", started(about).getData().toString());
    }

    @Test
    public void helpCenterListsSearchesAndOpensAnAnswer() {
        Account account = account("2", "st-pass2");
        MainActivity main = mine(account, "st-pass2");
        click(main, R.id.tv_shanhu_gengduo);
        MoreSettingsActivity settings = opened(main, MoreSettingsActivity.class);
        click(settings, R.id.help_center);
        HelpActivity help = opened(settings, HelpActivity.class);
        ListView list = help.findViewById(R.id.lv_hudong);
        waitFor(() -> list.getAdapter().getCount() == 5);

        click(help, R.id.iv_search);
        // An empty query is refused with a toast, and no search runs.
        assertEquals("输入你想查找的问题", ShadowToast.getTextOfLatestToast());
        type(help, R.id.et_seach, "密码");
        click(help, R.id.iv_search);
        waitFor(() -> "查询成功".equals(ShadowToast.getTextOfLatestToast()));
        // Searching 密码 leaves exactly one question in the list, replacing the five.
        assertEquals(1, list.getAdapter().getCount());
        TextView item = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_question);
        assertEquals("忘记密码怎么办？", item.getText().toString());

        assertTrue(list.performItemClick(item, 0, 0));
        Intent next = started(help);
        // The answer is carried to the detail screen as an html extra, which must not be empty.
        assertTrue(next.getStringExtra("html").length() > 0);
        HelpDetilActivity detail = open(HelpDetilActivity.class, next, Duration.ZERO);
        assertEquals("帮助详情", text(detail, R.id.tv_title));
    }

    @Test
    public void logOutClearsTheAccountAndReturnsToLogin() {
        Account account = account("2", "st-pass3");
        MainActivity main = mine(account, "st-pass3");
        click(main, R.id.tv_tuichu);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // On this confirm dialog the negative button is the one that logs out.
        assertTrue(confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick());
        waitFor(main::isFinishing);

        assertEquals(LoginActivity.class.getName(), started(main).getComponent().getClassName());
        assertEquals("", SpUtils.getString(main, "id"));
        assertEquals("", SpUtils.getString(main, "pwd"));
        assertFalse(SpUtils.getBoolean(main, "islogin"));
        // Logging out also clears the device recorded on the account held by the store.
        assertEquals("", account.device);
    }

    @Test
    public void signingInElsewhereShowsTheOffLineNoticeAndClearsTheAccount() {
        Account account = account("2", "st-pass4");
        MainActivity main = mine(account, "st-pass4");
        // Signs the same account in on another device in the store, so the app's next request
        // finds its session replaced.
        AppTestRunner.SERVER.store().signIn(account, "another-phone");
        click(main, R.id.tv_shanhu_gengduo);
        MoreSettingsActivity settings = opened(main, MoreSettingsActivity.class);
        // The notice is a framework AlertDialog, not the support one used for logout, so the
        // instanceof check waits for this dialog.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof android.app.AlertDialog);

        android.app.AlertDialog notice = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        // The login flag is already cleared while the notice is showing, before the user confirms
        // it.
        assertFalse(SpUtils.getBoolean(settings, "islogin"));
        assertTrue(notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick());
        // The positive click's work is posted to the main looper, so it is run before the started
        // intent is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LoginActivity.class.getName(), started(settings).getComponent().getClassName());
        assertEquals("", SpUtils.getString(settings, "id"));
    }
}
