/*
 * Checks memos on VIN query orders through the UI. A paid VIN query is created for the user, and a
 * memo is added from that order's row in the query records. The memo is then found on the memo
 * screen's open tab, marked done, found again on the done tab and deleted. A second test checks
 * that loading an empty next page keeps the rows already shown. list() looks up each tab's
 * ListView by fragment class name and returns null until that fragment has a view.
 */
package ixdafen.lingxiu.com.ixdafen;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;

import ixdafen.lingxiu.com.ixdafen.view.activity.EditMemoActivity;
import ixdafen.lingxiu.com.ixdafen.view.activity.MainActivity;
import ixdafen.lingxiu.com.ixdafen.view.activity.MemoActivity;
import ixdafen.lingxiu.com.ixdafen.view.activity.QueryRecordActivity;
import server.Account;

import static org.junit.Assert.assertEquals;

/** Memos on VIN query orders, kept per account: added, marked done, deleted. */
public class MemoTest extends JobTest {
    /**
     * The 17-character vehicle identification number used for every paid query these tests make.
     */
    private static final String VIN = "1HGCM82633A004352";

    @Test
    public void memoIsAddedMarkedDoneAndDeleted() throws IOException {
        Account user = account("0", "pw");
        vinQuery(user);
        MainActivity main = login(user, "pw");
        click(main, R.id.wodejiedan);
        QueryRecordActivity records = opened(main, QueryRecordActivity.class);
        ListView orders = records.findViewById(R.id.lv);
        waitFor(() -> row(orders, 0) != null);
        row(orders, 0).findViewById(R.id.add_memo).performClick();
        EditMemoActivity edit = opened(records, EditMemoActivity.class);
        // Confirming an empty form must be refused with 请输入姓名 before any field is filled.
        click(edit, R.id.tv_ok);
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
        type(edit, R.id.et_name, "张先生");
        type(edit, R.id.et_phone, "13912345678");
        type(edit, R.id.et_price, "8.5");
        type(edit, R.id.et_content, "白色，明天看车");
        click(edit, R.id.tv_ok);
        // Saving is asynchronous; the edit screen finishing is the sign that the server accepted
        // the memo.
        waitFor(edit::isFinishing);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());

        click(main, R.id.iv_memo);
        MemoActivity memo = opened(main, MemoActivity.class);
        ListView open = list(memo, 0);
        waitFor(() -> row(open, 0) != null);
        assertEquals("张先生", text(row(open, 0), R.id.tv_name));
        // The price typed as "8.5" must come back with a ¥ prefix and no other formatting.
        assertEquals("¥8.5", text(row(open, 0), R.id.tv_price));
        assertEquals("待收购", text(row(open, 0), R.id.tv_state));
        row(open, 0).findViewById(R.id.tv_yishougou).performClick();
        // Marking a memo done removes it from the open tab, so the wait is for index 0 to become
        // empty.
        waitFor(() -> row(open, 0) == null);
        assertEquals("已标记为完成", ShadowToast.getTextOfLatestToast());

        ((ViewGroup) memo.findViewById(R.id.svpi)).getChildAt(1).performClick();
        // The click just above switches to the done tab, whose fragment may not exist yet, so
        // list() is polled for non-null before its first row is read.
        waitFor(() -> list(memo, 1) != null && row(list(memo, 1), 0) != null);
        ListView done = list(memo, 1);
        assertEquals("13912345678", text(row(done, 0), R.id.tv_tel));
        assertEquals("已收购", text(row(done, 0), R.id.tv_state));
        row(done, 0).findViewById(R.id.tv_delete).performClick();
        waitFor(() -> row(done, 0) == null);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // Once the only row is deleted, the no-record image iv_wjl, found through the list's
        // parent, must be visible.
        assertEquals(View.VISIBLE, ((View) done.getParent()).findViewById(R.id.iv_wjl).getVisibility());
    }

    @Test
    public void anEmptyNextPageKeepsTheRowsWithoutTheNoRecordImage() throws IOException {
        Account user = account("0", "pw");
        // Ten memos are created straight through the memorandumApp service, each on a new paid
        // order, so the list shows rows 0 to 9 and a request for the next page has nothing more to
        // return.
        for (int i = 0; i < 10; i++) {
            String order = vinQuery(user);
            call(user, "memorandumApp", "createMemorandum", String.format("{userId:'%s', shopOrderId:'%s', name:'客户%d',"
                    + " tel:'13912345678', price:'9', content:'看车'}", user.id, order, i));
        }
        login(user, "pw");
        // Opened directly with no intent once the login has stored the account.
        MemoActivity memo = open(MemoActivity.class, null, Duration.ZERO);
        ListView open = list(memo, 0);
        waitFor(() -> row(open, 9) != null);
        HeaderViewListAdapter adapter = (HeaderViewListAdapter) open.getAdapter();
        // The footer is the last item of the HeaderViewListAdapter wrapping the list, and clicking
        // it requests the next page; its hint shows 正在加载... while loading and 加载更多 again once the
        // empty page has arrived.
        View footer = adapter.getView(adapter.getCount() - 1, null, open);
        footer.performClick();
        assertEquals("正在加载...", text(footer, R.id.core_xlistview_footer_hint));
        waitFor(() -> "加载更多".equals(text(footer, R.id.core_xlistview_footer_hint)));
        // The empty page must neither drop the ten rows nor show the iv_wjl image.
        assertEquals(10, ((HeaderViewListAdapter) open.getAdapter()).getWrappedAdapter().getCount());
        assertEquals(View.GONE, ((View) open.getParent()).findViewById(R.id.iv_wjl).getVisibility());
    }

    /** A VIN query of the user's, paid from the balance and answered (set-up of the VIN query's screens); its order id. */
    private static String vinQuery(Account user) {
        // The balance is raised so that VinQueryTest.paidQuery can pay for the query from it.
        user.balance = "1000.00";
        return VinQueryTest.paidQuery(user, VIN);
    }

    /** The list of the memo screen's tab (0 open, 1 done), or null before that tab was opened. */
    private static ListView list(MemoActivity memo, int tab) {
        for (Fragment f : memo.getSupportFragmentManager().getFragments()) {
            // Tab 0 maps to MemoItem1 and any other number to MemoItem2; a matching fragment whose
            // view is null is skipped, so null means the tab was not opened yet.
            if (f.getClass().getSimpleName().equals(tab == 0 ? "MemoItem1" : "MemoItem2") && f.getView() != null) {
                return f.getView().findViewById(R.id.lv_memo);
            }
        }
        return null;
    }
}
