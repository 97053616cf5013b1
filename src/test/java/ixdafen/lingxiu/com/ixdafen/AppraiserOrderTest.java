/*
 * Drives an appraiser's order screens under Robolectric. Each test seeds orders straight into the
 * shared server's store with order(...), logs a fresh appraiser in, then taps through the order
 * tab's pages. It checks both the rows the app shows and the order as the server now holds it,
 * through held(...). Server effects arrive asynchronously, so every check after a network action
 * goes through waitFor or waitForRow rather than asserting at once. Tests that use the open page
 * save a phone location whose name ends in the account's phone tail, which keeps other tests'
 * orders off that page.
 */
package ixdafen.lingxiu.com.ixdafen;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import ixdafen.lingxiu.com.ixdafen.utils.SpUtils;
import ixdafen.lingxiu.com.ixdafen.view.BaseActivity;
import ixdafen.lingxiu.com.ixdafen.view.activity.HistoryActivity;
import ixdafen.lingxiu.com.ixdafen.view.activity.MainActivity;
import ixdafen.lingxiu.com.ixdafen.view.activity.MyDialogActivity;
import ixdafen.lingxiu.com.ixdafen.view.activity.RejectActivity;
import server.Account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** An appraiser's orders: a pushed order, accept, refuse, delete, the car's history. */
public class AppraiserOrderTest extends Appraisers {

    @Test
    public void pushedOrderIsAcceptedFromTheDialogAndShowsItsCarsHistory() {
        Account me = account("1", "ao-pass1");
        // Empty extra JSON, so the order gets no appraiserId or state and is still unassigned.
        JsonObject order = order("宝马", "杭州", "{}");
        MainActivity main = orders(me, "ao-pass1");

        // Only orderId ties the push to the seeded order; the car type, city and name are what the
        // dialog must echo back.
        JsonObject push = new JsonObject();
        push.addProperty("orderId", order.get("id").getAsString());
        push.addProperty("carType", "宝马 3系");
        push.addProperty("city", "杭州");
        push.addProperty("userName", "王先生");
        // Sent by local broadcast on the action the base activity listens for, with the whole JSON
        // as a string extra.
        LocalBroadcastManager.getInstance(main).sendBroadcast(new Intent(BaseActivity.MESSAGE_RECEIVED_ACTION)
                .putExtra(BaseActivity.KEY_MESSAGE, push.toString()));
        // Runs the posted main-looper work so the receiver fires and shows its dialog before
        // getLatestDialog is read.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("宝马 3系", text(dialog.findViewById(R.id.cartype)));
        assertEquals("杭州", text(dialog.findViewById(R.id.location)));
        assertEquals("王先生", text(dialog.findViewById(R.id.tv_name)));
        assertTrue(dialog.findViewById(R.id.jieshou).performClick());
        // Acceptance reaches the server off the main thread, so the store is read only after the
        // toast appears.
        waitFor(() -> "接单成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(me.id, held(order).get("appraiserId").getAsString());

        // page(...) taps the title and idles; the list may still be loading, hence waitForRow.
        ListView list = page(main, RECEIVED);
        View row = waitForRow(list, order);
        assertEquals("已接受", text(row.findViewById(R.id.tv_state)));
        assertEquals(View.VISIBLE, row.findViewById(R.id.edit_report).getVisibility());
        // The history screen is started by the row, so opened(...) picks it up from the main
        // screen.
        assertTrue(row.findViewById(R.id.history).performClick());
        HistoryActivity history = opened(main, HistoryActivity.class);
        ListView records = history.findViewById(R.id.lv);
        // Every order(...) car carries exactly one maintenance record, so a count of 1 means it
        // has loaded.
        waitFor(() -> records.getAdapter().getCount() == 1);
        View record = records.getAdapter().getView(0, null, records);
        assertEquals("保养", text(record.findViewById(R.id.tv_type)));
        // The record's kilometers 12000 come back with the unit, and its date "2019-05-01
        // 10:00:00" is cut to the day.
        assertEquals("12000公里", text(record.findViewById(R.id.tv_licheng)));
        assertEquals("2019-05-01", text(record.findViewById(R.id.tv_time)));
    }

    @Test
    public void openOrderOfMyCityIsRefusedWithAReasonThenDeleted() {
        Account me = account("1", "ao-pass2");
        // With a tel of 13812345678, substring(7) gives "5678", so the city name is tied to this
        // account and no other test seeds orders there.
        String city = "拒单城" + me.tel.substring(7);
        JsonObject mine = order("奥迪", city, "{}");
        // Same tail but a different city name, so this order must not appear on this appraiser's
        // open page.
        JsonObject elsewhere = order("奔驰", "别的城" + me.tel.substring(7), "{}");
        // where the phone is: nothing in the app saves it (the positioning is not in this tree)
        SpUtils.saveString(RuntimeEnvironment.getApplication(), "location", city);
        MainActivity main = orders(me, "ao-pass2");

        ListView open = page(main, OPEN);
        View row = waitForRow(open, mine);
        // No wait needed here: once this order's row is in the list, the other order would already
        // be there too if it belonged.
        assertNull(row(open, elsewhere));
        assertTrue(row.findViewById(R.id.reject).performClick());
        RejectActivity reject = opened(main, RejectActivity.class);
        click(reject, R.id.tv_commit);
        // Checked straight after the click, so an empty reason is turned away synchronously, with
        // a toast.
        assertEquals("请输入您拒绝的理由", ShadowToast.getTextOfLatestToast());
        type(reject, R.id.et_content, "时间冲突");
        click(reject, R.id.tv_commit);
        // Waiting for the screen to finish rather than for a fixed time, because the refusal is
        // sent asynchronously.
        waitFor(reject::isFinishing);
        assertEquals("已拒绝该订单", ShadowToast.getTextOfLatestToast());

        ListView refused = page(main, REFUSED);
        View gone = waitForRow(refused, mine);
        // The refused page shows the reason typed on the refusal screen.
        assertEquals("时间冲突", text(gone.findViewById(R.id.tv_jujue)));
        assertTrue(gone.findViewById(R.id.delete).performClick());
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // The confirm dialog's positive button carries out the delete.
        assertTrue(confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick());
        waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        // The row disappears only once the list reloads from the server.
        waitFor(() -> row(refused, mine) == null);
    }

    @Test
    public void openOrderAcceptedFromTheListMovesToReceived() {
        Account me = account("1", "ao-pass3");
        String city = "接单城" + me.tel.substring(7);
        JsonObject order = order("本田", city, "{}");
        SpUtils.saveString(RuntimeEnvironment.getApplication(), "location", city);
        MainActivity main = orders(me, "ao-pass3");

        ListView open = page(main, OPEN);
        // Accepting straight from the open list, without the push dialog.
        assertTrue(waitForRow(open, order).findViewById(R.id.accept).performClick());
        waitFor(() -> "接单成功".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> row(open, order) == null);
        // The server now records state "1" for the order, the same state the received orders are
        // seeded with in the recreation test.
        assertEquals("1", held(order).get("state").getAsString());
        assertEquals("已接受", text(waitForRow(page(main, RECEIVED), order).findViewById(R.id.tv_state)));
    }

    @Test
    public void completedOrderIsDeletedFromItsList() {
        Account me = account("1", "ao-pass4");
        // Seeded already assigned to this appraiser with state "0", which puts it on the DONE
        // page.
        JsonObject order = order("日产", "杭州", "{appraiserId: '" + me.id + "', state: '0'}");
        MainActivity main = orders(me, "ao-pass4");

        ListView done = page(main, DONE);
        View row = waitForRow(done, order);
        assertEquals("已完成", text(row.findViewById(R.id.tv_state)));
        assertTrue(row.findViewById(R.id.delete).performClick());
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick());
        waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> row(done, order) == null);
        // held(...) still finds the order, so the delete only flags appraiserDeleted on the server
        // and does not remove it from the store.
        assertEquals("1", held(order).get("appraiserDeleted").getAsString());
    }

    @Test
    public void orderPagesRecreatedByTheSystemKeepTheirOwnOrders() {
        Account me = account("1", "ao-pass5");
        // One order for each of two pages, so a page rebuilt with the wrong contents would show.
        JsonObject received = order("马自达", "杭州", "{appraiserId: '" + me.id + "', state: '1'}");
        JsonObject done = order("雪佛兰", "杭州", "{appraiserId: '" + me.id + "', state: '0'}");
        loginWithoutHome(me, "ao-pass5");
        // Built through a controller rather than login(...) so that recreate() can be called on
        // the same screen.
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        tab(home.get(), "订单");
        waitForRow(page(home.get(), RECEIVED), received);

        // turned, say: the system builds the screen again and gives its pages back
        ListView again = page(home.recreate().get(), RECEIVED);
        // Waits for either row, so the asserts below cannot pass just because nothing has loaded
        // yet.
        waitFor(() -> row(again, received) != null || row(again, done) != null);
        assertNull(row(again, done));
        assertNotNull(row(again, received));
    }

    @Test
    public void pushDialogScreenOpensTheRefusalOfItsOrder() {
        JsonObject order = order("福特", "杭州", "{}");
        // opened by nothing in the app: the extras of a pushed order
        Intent push = new Intent(RuntimeEnvironment.getApplication(), MyDialogActivity.class)
                .putExtra("orderId", order.get("id").getAsString()).putExtra("carType", "福特 福克斯").putExtra("city", "杭州");
        // Duration.ZERO is passed to open(...); the dialog screen is built from the push extras
        // alone.
        MyDialogActivity dialog = open(MyDialogActivity.class, push, Duration.ZERO);
        assertEquals("福特 福克斯", text(dialog.findViewById(R.id.cartype)));
        assertEquals("杭州", text(dialog.findViewById(R.id.location)));
        // The cancel button finishes the dialog and starts the refusal screen for the same order.
        click(dialog, R.id.cancel);
        assertTrue(dialog.isFinishing());
        assertEquals(RejectActivity.class.getName(), started(dialog).getComponent().getClassName());
        assertEquals(order.get("id").getAsString(), started(dialog).getStringExtra("orderId"));
    }
}
