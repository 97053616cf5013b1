/*
 * Robolectric tests that take an appraiser through the report screens, each with its own account
 * and seeded order. A screen is reached either by clicking in the app and rebuilding the activity
 * from the recorded intent, or by building by hand the intent a list would send. Each test then
 * drives the views directly and checks toasts, the order as the store holds it, or the rendered
 * page. The first test runs the whole round trip: received list, edit screen, result handed back
 * to the main screen, done list and web report. The private helpers seed a received order and open
 * one part's check grid.
 */
package ixdafen.lingxiu.com.ixdafen;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import ixdafen.lingxiu.com.ixdafen.view.activity.AppraiseExplainActivity;
import ixdafen.lingxiu.com.ixdafen.view.activity.CheckUpActivity;
import ixdafen.lingxiu.com.ixdafen.view.activity.EditReportHaHaActivity;
import ixdafen.lingxiu.com.ixdafen.view.activity.HighReportActivity;
import ixdafen.lingxiu.com.ixdafen.view.activity.HighReportHaActivity;
import ixdafen.lingxiu.com.ixdafen.view.activity.HighReportHaHaActivity;
import ixdafen.lingxiu.com.ixdafen.view.activity.MainActivity;
import ixdafen.lingxiu.com.ixdafen.view.activity.WebView;
import server.Account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The appraiser marks the test items of a received order, rates it, and the report shows it. */
public class ReportTest extends Appraisers {

    @Test
    public void editedReportIsSubmittedAndShowsInTheReport() {
        Account me = account("1", "rp-pass1");
        // Seeded with this appraiser's id and state '1', which is what puts it on the RECEIVED
        // page.
        JsonObject order = received(me, "大众");
        MainActivity main = orders(me, "rp-pass1");

        ListView received = page(main, RECEIVED);
        View row = waitForRow(received, order);
        assertTrue(row.findViewById(R.id.edit_report).performClick());
        // The click only records the started intent, so the edit screen is built from it by hand;
        // the same intent is later used to hand RESULT_OK back to main.
        Intent next = started(main);
        assertEquals(HighReportHaActivity.class.getName(), next.getComponent().getClassName());
        HighReportHaActivity edit = open(HighReportHaActivity.class, next, Duration.ZERO);
        LinearLayout categories = edit.findViewById(R.id.ll);
        // The category views fill in after the screen opens, so the test waits for all five before
        // reading child 0 as an ExpandableListView.
        waitFor(() -> categories.getChildCount() == 5);

        // 事故排查 > 左前纵梁: 变形 abnormal (one tap), 焊接 not present (two taps)
        GridView checks = checks((ExpandableListView) categories.getChildAt(0), 0);
        tap(checks, 0);
        tap(checks, 1);
        tap(checks, 1);
        ((RatingBar) edit.findViewById(R.id.rbar)).setRating(4);
        // This first submit comes before any result text is typed, so it must be refused with a
        // toast and leave the screen open; typing first would skip that check.
        click(edit, R.id.tv1);
        assertEquals("检测结果不能为空", ShadowToast.getTextOfLatestToast());
        type(edit, R.id.et, "车况良好，左前纵梁有变形");
        click(edit, R.id.tv1);
        // Finishing is the sign that the submit went through; the success toast is only checked
        // after it.
        waitFor(edit::isFinishing);
        assertEquals("报告已提交", ShadowToast.getTextOfLatestToast());
        // Robolectric does not route a finished activity's result back by itself, so main receives
        // RESULT_OK here; the order leaving the received list depends on it.
        shadowOf(main).receiveResult(next, Activity.RESULT_OK, null);
        waitFor(() -> row(received, order) == null);
        JsonObject held = held(order);
        // The check tapped once is stored under abnormalIds and the one tapped twice under
        // nonExistentIds; the rating of 4 comes back in pgdj as the string "4".
        assertEquals("[\"401\"]", held.get("abnormalIds").toString());
        assertEquals("[\"402\"]", held.get("nonExistentIds").toString());
        assertEquals("4", held.get("pgdj").getAsString());

        ListView done = page(main, DONE);
        View report = waitForRow(done, order);
        assertTrue(report.findViewById(R.id.look_report).performClick());
        WebView web = opened(main, WebView.class);
        String page = webPage(web.findViewById(R.id.webview));
        // The report lists each marked check under its heading as the part name, a colon, then the
        // check's label.
        assertTrue(page, page.contains("检测结果：车况良好，左前纵梁有变形"));
        assertTrue(page, page.contains("<h2>异常项</h2><ul><li>左前纵梁：左前纵梁变形</li></ul>"));
        assertTrue(page, page.contains("<h2>不存在项</h2><ul><li>左前纵梁：左前纵梁焊接</li></ul>"));
    }

    @Test
    public void reportScreenShowsTheResultTheChecksByPartAndTheFeeExplanation() {
        Account me = account("1", "rp-pass2");
        // The order is seeded straight away with pgdj, content, one abnormal id and three prices,
        // so every value asserted below is known in advance.
        JsonObject order = order("丰田", "杭州", "{appraiserId: '" + me.id + "', state: '0', pgdj: '3',"
                + " content: '发动机漏油', abnormalIds: ['424'], xczdPrice: '20.58', jkxcPrice: '12', pgPrice: '10.5'}");
        orders(me, "rp-pass2");
        // opened by nothing in the app: the intent that a report list would send
        HighReportActivity report = open(HighReportActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                HighReportActivity.class).putExtra("orderId", order.get("id").getAsString()), Duration.ZERO);
        // The report is drawn by the activity's first fragment, so all views are looked up in that
        // fragment's view, not in the activity.
        View page = report.getSupportFragmentManager().getFragments().get(0).getView();
        // The content text arriving marks the load as done, and the plain assertions below rely on
        // it.
        waitFor(() -> "发动机漏油".equals(text(page.findViewById(R.id.tv_checkup_report))));
        assertEquals("高级评测报告", text(page.findViewById(R.id.tv_report_title)));
        // The detail line is the brand, a space, then the carname that the seeded order was given.
        assertEquals("丰田 " + order.get("carname").getAsString(), text(page.findViewById(R.id.tv_detil)));
        // xczdPrice '20.58' is shown after the label with the 万元 suffix.
        assertEquals("新车指导价：20.58万元", text(page.findViewById(R.id.tv_guide_price)));
        assertEquals(3f, ((RatingBar) page.findViewById(R.id.tv_state)).getRating(), 0f);
        ListView categories = page.findViewById(R.id.lv_jiance);
        waitFor(() -> categories.getAdapter().getCount() == 5);
        // getView is called on the adapter with no recycled view, so the row is built without any
        // layout pass; index 3 is the engine bay, and its count is "1" with one abnormal id
        // seeded.
        View engine = categories.getAdapter().getView(3, null, categories);
        assertEquals("发动机舱", text(engine.findViewById(R.id.tv_type)));
        assertEquals("1", text(engine.findViewById(R.id.tv_count2)));
        // The fee note fills in separately from the report, so the test waits for it to be
        // non-empty before comparing.
        waitFor(() -> !text(page.findViewById(R.id.tv_shouxufei)).isEmpty());
        assertEquals("检测手续费以车辆所在城市的标准收取", text(page.findViewById(R.id.tv_shouxufei)));

        assertTrue(categories.performItemClick(engine, 3, 0));
        CheckUpActivity checkUp = opened(report, CheckUpActivity.class);
        ExpandableListView parts = checkUp.findViewById(R.id.listView);
        waitFor(() -> parts.getExpandableListAdapter().getGroupCount() == 5);
        // Child views are built straight from the adapter; in group 3, child 0 is the engine and
        // is expected abnormal, and child 1 is the gearbox and is expected normal.
        View motor = parts.getExpandableListAdapter().getChildView(3, 0, false, null, parts);
        assertEquals("发动机", text(motor.findViewById(R.id.tv_fault_location)));
        assertEquals("异常", text(motor.findViewById(R.id.tv_state)));
        View gearbox = parts.getExpandableListAdapter().getChildView(3, 1, true, null, parts);
        assertEquals("正常", text(gearbox.findViewById(R.id.tv_state)));

        assertTrue(page.findViewById(R.id.tv_shuoming).performClick());
        AppraiseExplainActivity explain = opened(report, AppraiseExplainActivity.class);
        assertTrue(text(explain.findViewById(R.id.tv_shuoming)).contains("交易完成后从保证金中扣除"));
    }

    @Test
    public void reportEditedWithItsStandardAndPriceKeepsThem() {
        Account me = account("1", "rp-pass3");
        JsonObject order = received(me, "本田");
        // Only logs in, without opening the order lists, because the editor is opened below from a
        // hand-built intent.
        login(me, "rp-pass3");
        // opened by nothing in the app: the intent that an order list would send
        EditReportHaHaActivity edit = open(EditReportHaHaActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                EditReportHaHaActivity.class).putExtra("orderId", order.get("id").getAsString()), Duration.ZERO);
        type(edit, R.id.tv_standard, "国五");
        type(edit, R.id.et_price, "8.8");
        type(edit, R.id.et_pingyu, "车况良好");
        click(edit, R.id.tv_commit);
        waitFor(edit::isFinishing);
        // The standard and the price come back as the typed strings under dischargeLevel and
        // pgPrice.
        JsonObject held = held(order);
        assertEquals("国五", held.get("dischargeLevel").getAsString());
        assertEquals("8.8", held.get("pgPrice").getAsString());
    }

    @Test
    public void partTappedOnTheSecondReportEditorShowsItsChecks() {
        Account me = account("1", "rp-pass4");
        JsonObject order = received(me, "日产");
        login(me, "rp-pass4");
        // opened by nothing in the app: the intent that an order list would send
        HighReportHaHaActivity edit = open(HighReportHaHaActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                HighReportHaHaActivity.class).putExtra("orderId", order.get("id").getAsString()), Duration.ZERO);
        ListView categories = edit.findViewById(R.id.lv);
        waitFor(() -> categories.getAdapter().getCount() == 5);
        // Each category row holds its own nested list of parts; part 1 of category 0 is the right
        // front rail.
        ListView parts = categories.getAdapter().getView(0, null, categories).findViewById(R.id.lv2);
        View part = parts.getAdapter().getView(1, null, parts);
        assertEquals("右前纵梁", text(part.findViewById(R.id.tv02)));
        // Tapping the part's header is what loads its checks, so the adapter is only waited for
        // after this click.
        assertTrue(part.findViewById(R.id.ll_01).performClick());

        RecyclerView checks = part.findViewById(R.id.gv);
        waitFor(() -> checks.getAdapter() != null);
        assertEquals(View.VISIBLE, checks.getVisibility());
        // A RecyclerView makes no child views until it is measured and laid out, so it gets an
        // exact 480px width and unbounded height; only after that are its three children there.
        checks.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        checks.layout(0, 0, 480, checks.getMeasuredHeight());
        assertEquals(3, checks.getChildCount());
        assertEquals("右前纵梁变形", text(checks.getChildAt(0).findViewById(R.id.tv_content)));
    }

    /** An order that the appraiser has received. */
    private static JsonObject received(Account me, String brand) {
        // State '1' with the appraiser's id makes the order one the appraiser has received; every
        // call uses the same city.
        return order(brand, "杭州", "{appraiserId: '" + me.id + "', state: '1'}");
    }

    /** Opens a part of a category of the edit screen: the grid of its checks. */
    private static GridView checks(ExpandableListView category, int part) {
        // expandGroup returns true only when the group was not already open, so calling this twice
        // for the same part would fail.
        assertTrue(category.expandGroup(part));
        // The part's single child is built with isLastChild true, and the check grid is looked up
        // inside it.
        View child = category.getExpandableListAdapter().getChildView(part, 0, true, null, category);
        return child.findViewById(R.id.mg);
    }

    private static void tap(GridView grid, int position) {
        // The position is passed as the item id too, and the item view is built fresh from the
        // adapter.
        assertTrue(grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position));
    }
}
