/*
 * Checks the lists behind the "mine" tab against data created straight through the server's
 * services. Each test makes two accounts. One releases cars and buy requests, and the other
 * collects them and, in the first test, pays a buyer's bond. Then it logs in and reads the first
 * rows of the release, collection and appointment screens. The second page of each two-tab screen
 * is reached by clicking the indicator's second child and draining the main looper. The helpers
 * send the JSON bodies the app's screens send and assert that every call answers resultCode
 * "success".
 */
package ixdafen.lingxiu.com.ixdafen;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import ixdafen.lingxiu.com.ixdafen.view.activity.BuyingDetailsActivity;
import ixdafen.lingxiu.com.ixdafen.view.activity.MyAppointmentActivity;
import ixdafen.lingxiu.com.ixdafen.view.activity.MyCollectionActivity;
import ixdafen.lingxiu.com.ixdafen.view.activity.MyReleaseActivity;
import ixdafen.lingxiu.com.ixdafen.view.fragment.CollectionItem1;
import ixdafen.lingxiu.com.ixdafen.view.fragment.CollectionItem2;
import ixdafen.lingxiu.com.ixdafen.view.fragment.ReleaseItem1;
import ixdafen.lingxiu.com.ixdafen.view.fragment.ReleaseItem2;
import ixdafen.lingxiu.com.ixdafen.widgets.SimpleViewPagerIndicator;
import server.Account;

import static ixdafen.lingxiu.com.ixdafen.BuyRequestTest.car;
import static ixdafen.lingxiu.com.ixdafen.BuyRequestTest.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * My releases, my collections and my appointments (我采购的). The "mine" tab (Fragment10) opens
 * these screens; the tests open them directly after a login.
 */
public class MyListsTest extends JobTest {

    @Test
    public void listsShowWhatTheUserReleasedCollectedAndBought() {
        Account me = account("2", "pw123456");
        Account other = account("2", "pw123456");
        // The account is changed while holding the lock on the server's store, so no server
        // request reads it half-changed; the balance must be set before payBuyersBond, which pays
        // from it.
        synchronized (AppTestRunner.SERVER.store()) {
            me.balance = "5000.00";
        }
        // The car released at "6.6" is expected to show as 6.6万元 and 待交易 on my releases; the other
        // account's car and request are kept by id.
        car(me, "6.6");
        buy(me, "宝马");
        String theirs = car(other, "9.9");
        String theirRequest = buy(other, "奔驰");
        // Collections and the bond are made by me on the other account's car and request, so each
        // of my screens lists exactly the other's entry.
        collectCar(me, theirs);
        collectRequest(me, theirRequest);
        payBuyersBond(me, theirs);
        loginWithoutHome(me, "pw123456");

        MyReleaseActivity releases = open(MyReleaseActivity.class, null, Duration.ZERO);
        View cars = page(releases, ReleaseItem1.class);
        assertEquals("6.6万元", text(firstOf(cars), R.id.tv_price));
        assertEquals("待交易", text(firstOf(cars), R.id.tv_state));
        View requests = second(releases, ReleaseItem2.class);
        assertEquals("宝马", text(firstOf(requests), R.id.tv_pinpai));
        // The request's minAge 3 and maxAge 5 from buy() are shown joined as 3-5年.
        assertEquals("3-5年", text(firstOf(requests), R.id.tv_cheling));

        MyCollectionActivity collections = open(MyCollectionActivity.class, null, Duration.ZERO);
        View collectedCar = firstOf(page(collections, CollectionItem1.class));
        // Only the start of the model text is checked, so the rest of the model name can vary.
        assertTrue(text(collectedCar, R.id.tv_chexing).startsWith("奥迪-奥迪A4L-款"));
        assertEquals("9.9万元", text(collectedCar, R.id.tv_price));
        View collectedRequest = firstOf(second(collections, CollectionItem2.class));
        assertEquals("奔驰", text(collectedRequest, R.id.tv_pinpai));
        // minPrice 8 and maxPrice 20 from buy() show as 8-20万元.
        assertEquals("8-20万元", text(collectedRequest, R.id.tv_price));

        MyAppointmentActivity bought = open(MyAppointmentActivity.class, null, Duration.ZERO);
        ListView lv = bought.findViewById(R.id.lv);
        // Only the car whose buyer's bond was paid belongs among my appointments, so the count is
        // awaited at exactly one, with state 买家已缴纳保证金.
        waitFor(() -> rows(lv) == 1);
        assertEquals("9.9万元", text(row(lv, 0), R.id.tv_price));
        assertEquals("买家已缴纳保证金", text(row(lv, 0), R.id.tv_state));
    }

    @Test
    public void uncollectingARequestFromItsDetailsTakesItOffMyCollections() {
        Account me = account("2", "pw123456");
        Account other = account("2", "pw123456");
        // Only one collected request of the other account is set up here, so my second collections
        // page has one row.
        collectRequest(me, buy(other, "奔驰"));
        loginWithoutHome(me, "pw123456");

        MyCollectionActivity collections = open(MyCollectionActivity.class, null, Duration.ZERO);
        View list = second(collections, CollectionItem2.class);
        // The row's ll view carries the click that opens the details; performClick returns true
        // only when a listener handled the click.
        assertTrue(firstOf(list).findViewById(R.id.ll).performClick());
        // The details screen is opened from the intent the collections screen recorded as started.
        BuyingDetailsActivity details = open(BuyingDetailsActivity.class, shadowOf(collections).getNextStartedActivity(), Duration.ZERO);
        ListView lv = details.findViewById(R.id.lv);
        // The details list loads asynchronously, so the wait is for its single row already marked
        // 已收藏.
        waitFor(() -> rows(lv) == 1 && "已收藏".equals(text(row(lv, 0), R.id.tv_collect)));
        assertTrue(row(lv, 0).findViewById(R.id.tv_collect).performClick());
        waitFor(() -> "未收藏".equals(text(row(lv, 0), R.id.tv_collect)));
        assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast());
        click(details, R.id.iv_back);

        // Robolectric does not pass results between activities by itself. The details' result code
        // and intent are therefore handed to the collections screen by hand, with the request
        // intent it was started with. The list is then expected to reload without the request.
        shadowOf(collections).receiveResult(shadowOf(collections).getNextStartedActivityForResult().intent,
                shadowOf(details).getResultCode(), shadowOf(details).getResultIntent());
        ListView rows = list.findViewById(R.id.lv);
        waitFor(() -> rows(rows) == 0);
        // With no rows left, the page's iv_bg placeholder must show.
        assertEquals(View.VISIBLE, list.findViewById(R.id.iv_bg).getVisibility());
    }

    // ---- shared steps

    /** The screen's second page, shown as its tab is clicked. */
    private static View second(FragmentActivity screen, Class<? extends android.support.v4.app.Fragment> cls) {
        // Child 1 of the indicator is the second tab; idling the main looper lets the pager switch
        // and the fragment create its view before page() looks it up.
        assertTrue(((SimpleViewPagerIndicator) screen.findViewById(R.id.svpi)).getChildAt(1).performClick());
        shadowOf(Looper.getMainLooper()).idle();
        return page(screen, cls);
    }

    /** The first row of the page's list, once it has one. */
    private static View firstOf(View page) {
        ListView lv = page.findViewById(R.id.lv);
        // Rows come from the server asynchronously, so the row count is polled before row 0 is
        // read.
        waitFor(() -> rows(lv) > 0);
        return row(lv, 0);
    }

    /** A buy request of that user's for the brand, 3-5 years, 国五, 8-20 万元, in 广州市: its id. */
    private static String buy(Account a, String brand) {
        JsonObject v = new JsonObject();
        v.addProperty("appraiserId", a.id);
        v.addProperty("modelName", brand);
        v.addProperty("minAge", "3");
        v.addProperty("maxAge", "5");
        v.addProperty("emissionStandard", "国五");
        v.addProperty("minPrice", "8");
        v.addProperty("maxPrice", "20");
        v.addProperty("province", "广东");
        v.addProperty("city", "广州市");
        // The request is added, then read back as the first result of page 1 of the user's own
        // requests. The returned id depends on the new request being first there. That holds in
        // these tests, since no account makes more than one request.
        assertEquals("success", call(a, "buyCarApp", "addBuyCar", v).get("resultCode").getAsString());
        JsonObject mine = new JsonObject();
        mine.addProperty("appraiserId", a.id);
        mine.addProperty("pageNo", "1");
        return call(a, "buyCarApp", "getMyBuyCarList", mine).getAsJsonObject("result").getAsJsonArray("results")
                .get(0).getAsJsonObject().get("id").getAsString();
    }

    /** As the car's details screen collects it. */
    private static void collectCar(Account a, String carId) {
        JsonObject v = new JsonObject();
        v.addProperty("appraiserId", a.id);
        v.addProperty("carResourceId", carId);
        assertEquals("success", call(a, "carCollectionApp", "addCarResourceCollection", v).get("resultCode").getAsString());
    }

    /** As the buy request's details screen collects it. */
    private static void collectRequest(Account a, String buyCarId) {
        JsonObject v = new JsonObject();
        v.addProperty("appraiserId", a.id);
        v.addProperty("buyCarId", buyCarId);
        assertEquals("success", call(a, "carCollectionApp", "addCarCollection", v).get("resultCode").getAsString());
    }

    /** As the car's details screen and the bond payment screen do: a guaranteed trade, the buyer's bond paid from the balance. */
    private static void payBuyersBond(Account a, String carId) {
        JsonObject type = new JsonObject();
        type.addProperty("carResourceId", carId);
        type.addProperty("type", "0");
        // Type "0" sets the car's trade type before any bond order is created for it.
        assertEquals("success", call(a, "carResourceApp", "transactionType", type).get("resultCode").getAsString());
        JsonObject order = new JsonObject();
        order.addProperty("flag", "2");
        order.addProperty("userId", a.id);
        order.addProperty("carResourceId", carId);
        order.addProperty("isJianCe", "1");
        // The bond order's id is read from result.bondRechargeOrder and is then paid through the
        // balance service, so the balance must already cover the bond.
        String orderId = call(a, "carResourceApp", "createBondRechargeOrder", order).getAsJsonObject("result")
                .getAsJsonObject("bondRechargeOrder").get("id").getAsString();
        JsonObject pay = new JsonObject();
        pay.addProperty("orderId", orderId);
        pay.addProperty("userId", a.id);
        assertEquals("success", call(a, "balancePayApp", "bondRechargeOrderBanlancePay", pay).get("resultCode").getAsString());
    }
}
