package ixdafen.lingxiu.com.ixdafen;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.concurrent.atomic.AtomicInteger;

import ixdafen.lingxiu.com.ixdafen.view.activity.MainActivity;
import ixdafen.lingxiu.com.ixdafen.view.fragment.Fragment02;
import server.Account;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the appraiser's order and report tests share: the order tab, its pages and their rows. */
public abstract class Appraisers extends JobTest {
    /** The pages of the order tab. */
    static final int OPEN = 0, WAITING = 1, RECEIVED = 2, REFUSED = 3, DONE = 4;
    private static final AtomicInteger CARS = new AtomicInteger((int) (System.nanoTime() % 100000));

    /**
     * A customer's inspection order in that city, as the server gets it, with the keys of the JSON
     * object {@code more} besides; its car has one maintenance record.
     */
    static JsonObject order(String brand, String city, String more) {
        JsonObject o = new JsonObject();
        o.addProperty("brandname", brand);
        o.addProperty("username", "王先生");
        o.addProperty("usertel", "13700000000");
        o.addProperty("cityaddress", city);
        o.addProperty("detailaddress", city + "文一路1号");
        o.addProperty("endtime", "");
        o.addProperty("licenseTime", "2016-03-01 00:00:00");
        o.addProperty("mileage", "5.2");
        o.addProperty("dischargeLevel", "国五");
        o.addProperty("type", "2");
        JsonObject record = new JsonObject();
        record.addProperty("id", "1");
        record.addProperty("status", "0");
        record.addProperty("kilometers", "12000");
        record.addProperty("date", "2019-05-01 10:00:00");
        record.addProperty("content", "更换机油");
        JsonArray records = new JsonArray();
        records.add(record);
        o.add("maintenance", records);
        JsonParser.parseString(more).getAsJsonObject().entrySet().forEach(e -> o.add(e.getKey(), e.getValue()));
        int n = CARS.incrementAndGet();
        o.addProperty("carname", brand + " " + n + "款");
        o.addProperty("chaauthenticateid", "auth" + n);
        o.addProperty("id", AppTestRunner.SERVER.store().addOrder(o.toString()));
        return o;
    }

    /** The order as the server now holds it. */
    static JsonObject held(JsonObject order) {
        return JsonParser.parseString(AppTestRunner.SERVER.store().orderJson(order.get("id").getAsString())).getAsJsonObject();
    }

    /** Logs the appraiser in and opens the order tab of the home screen. */
    MainActivity orders(Account account, String password) {
        MainActivity main = login(account, password);
        tab(main, "订单");
        return main;
    }

    /** Taps the title of that page of the order tab; its list. */
    static ListView page(MainActivity main, int position) {
        Fragment02 tab = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            tab = f instanceof Fragment02 ? (Fragment02) f : tab;
        }
        LinearLayout titles = tab.getView().findViewById(R.id.svpi);
        assertTrue(titles.getChildAt(position).performClick());
        shadowOf(Looper.getMainLooper()).idle();
        Fragment page = tab.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_order + ":" + position);
        return page.getView().findViewById(R.id.lv);
    }

    /** The row of the order in the list, or null. */
    static View row(ListView list, JsonObject order) {
        ListAdapter a = list.getAdapter();
        for (int i = 0; i < a.getCount(); i++) {
            View v = a.getView(i, null, list);
            View name = v.findViewById(R.id.tv_kuanshi);
            if (name != null && text(name).equals(order.get("carname").getAsString())) {
                return v;
            }
        }
        return null;
    }

    /** The row of the order once the list has it. */
    static View waitForRow(ListView list, JsonObject order) {
        waitFor(() -> row(list, order) != null);
        return row(list, order);
    }

    static String text(View v) {
        return ((TextView) v).getText().toString();
    }
}
