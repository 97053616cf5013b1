/*
 * Checks the car source lists against the test server. It covers the home tab's newest cars, the
 * 车源 tab opened from a price shortcut, the filter drawer's brand, level, city and own-price
 * filters, the removable filter tags, and the city drop-down. Cars are released through
 * saveCarResource with unique models names. What the list shows (shown) is compared with what the
 * server returns for the same filters (listed), so the screen must send exactly the filters the
 * test names.
 */
package ixdafen.lingxiu.com.ixdafen;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import ixdafen.lingxiu.com.ixdafen.bean.CarResouce4Bean;
import ixdafen.lingxiu.com.ixdafen.view.activity.MainActivity;
import ixdafen.lingxiu.com.ixdafen.view.activity.SelectCityActivity;
import ixdafen.lingxiu.com.ixdafen.view.fragment.Fragment06;
import ixdafen.lingxiu.com.ixdafen.view.fragment.Fragment07;
import ixdafen.lingxiu.com.ixdafen.view.fragment.Fragment09;
import ixdafen.lingxiu.com.ixdafen.view.fragment.NewWholesaleFragment;
import server.Account;

import static ixdafen.lingxiu.com.ixdafen.BuyRequestTest.fragment;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A dealer browses the car sources on the home tab and the 车源 tab, and narrows them with the filters. */
public class CarSourceTest extends JobTest {

    @Test
    public void homeShowsNewestCarsAndFiltersNarrowTheListAsTheServerDoes() {
        // Three cars are priced 8, 30 and 9 (万元), and q5 is saved last.
        Account seller = account("2", "seller-pw");
        String a4 = car(seller, "奥迪", "奥迪A4L", "北京", "北京市", "中型车", "8");
        String x3 = car(seller, "宝马", "宝马X3", "上海", "上海市", "SUV", "30");
        String q5 = car(seller, "奥迪", "奥迪Q5L", "广东", "广州市", "SUV", "9");
        MainActivity main = login(account("2", "dealer-pw"), "dealer-pw");

        Fragment06 home = fragment(main, Fragment06.class);
        ListView newest = home.fragments.get(0).getView().findViewById(R.id.lv);
        // The newest list holds two rows with the latest car first: q5, then x3.
        waitFor(() -> newest.getAdapter().getCount() == 2);
        // Each row reads brand-series-models.
        assertEquals("奥迪-奥迪Q5L-" + q5, rowText(newest, 0, R.id.tv_chexing));
        assertEquals("宝马-宝马X3-" + x3, rowText(newest, 1, R.id.tv_chexing));
        assertEquals("30万元", rowText(newest, 1, R.id.tv_price));

        // a price shortcut of the home tab opens the car source tab on that price
        assertTrue(home.getView().findViewById(R.id.tv_price2).performClick());
        NewWholesaleFragment list = wholesale(main);
        List<String> shown = shown(list);
        // The shortcut filters 5 to 10: a4 at 8 and q5 at 9 are in, and x3 at 30 is out.
        assertEquals(listed("minMoney", 5, "maxMoney", 10), shown);
        assertTrue(shown.contains(a4) && shown.contains(q5));
        assertFalse(shown.contains(x3));

        // the filter drawer: brand, level and city
        click(list, R.id.tv_filter);
        Fragment07 filter = drawer(main);
        GridView brands = filter.getView().findViewById(R.id.gv01);
        GridView levels = filter.getView().findViewById(R.id.gv02);
        waitFor(() -> brands.getAdapter().getCount() > 0 && levels.getAdapter().getCount() > 0);
        clickItem(brands, "奥迪");
        assertTrue(levelView(levels, "SUV").performClick());
        click(filter, R.id.tv_right);
        // Choosing the city opens SelectCityActivity, and its answer is fed back by hand with
        // RESULT_OK (-1).
        Intent toCity = shadowOf(main).getNextStartedActivity();
        assertEquals(SelectCityActivity.class.getName(), toCity.getComponent().getClassName());
        // the city chooser answers as ChooserTest shows it does
        shadowOf(main).receiveResult(toCity, -1, new Intent().putExtra("city", "广州市").putExtra("province", "广东"));
        assertEquals("广州市", ((TextView) filter.getView().findViewById(R.id.tv_right)).getText().toString());
        click(filter, R.id.tv_regist);

        waitFor(() -> shown(list).contains(q5) && !shown(list).contains(a4));
        // Only q5 is an Audi SUV in 广州市, and the list must equal the server's answer for these
        // four filters.
        assertEquals(listed("brand", "奥迪", "carLevel", "SUV", "city", "广州市", "province", "广东"), shown(list));
    }

    @Test
    public void removingTheHomePriceTagListsEveryCarAgain() {
        Account seller = account("2", "seller-pw");
        String cheap = car(seller, "本田", "雅阁", "江苏", "南京市", "中型车", "6");
        String dear = car(seller, "奔驰", "奔驰GLC", "浙江", "杭州市", "SUV", "45");
        MainActivity main = login(account("2", "dealer-pw"), "dealer-pw");
        assertTrue(fragment(main, Fragment06.class).getView().findViewById(R.id.tv_price2).performClick());
        NewWholesaleFragment list = wholesale(main);
        assertTrue(shown(list).contains(cheap) && !shown(list).contains(dear));

        GridView tags = list.getView().findViewById(R.id.gv);
        // The shortcut shows as the tag "5-10万"; clicking it drops the price filter and empties
        // the tags.
        assertEquals("5-10万", tags.getAdapter().getItem(0));
        tags.performItemClick(tags.getAdapter().getView(0, null, tags), 0, 0);
        waitFor(() -> shown(list).contains(dear));
        assertEquals(listed(), shown(list));
        assertEquals(0, tags.getAdapter().getCount());

        // the city menu: 南京市, then 不限 (the last tag gone) lists each car once
        city(list, "南京市");
        waitFor(() -> !shown(list).contains(dear));
        city(list, "不限");
        waitFor(() -> shown(list).contains(dear));
        assertEquals(listed(), shown(list));
    }

    @Test
    public void anEmptyOwnPriceIsNoFilterAndARangeWithoutCarsSaysSo() {
        car(account("2", "seller-pw"), "大众", "帕萨特", "山东", "青岛市", "中型车", "12");
        MainActivity main = login(account("2", "dealer-pw"), "dealer-pw");
        tab(main, "车源");
        NewWholesaleFragment list = wholesale(main);
        GridView tags = list.getView().findViewById(R.id.gv);

        click(list, R.id.tv_filter);
        Fragment07 filter = drawer(main);
        // Applying with both price fields empty sets no price filter and adds no tag.
        click(filter, R.id.price_tv);
        click(filter, R.id.tv_regist);
        waitFor(() -> shown(list).equals(listed()));
        assertEquals(0, tags.getAdapter().getCount());

        click(list, R.id.tv_filter);
        // A range of 9000 to 9999 matches no car. A toast says so, the list is empty, the empty
        // background shows, and the range stays as a tag.
        type(filter, R.id.price_et1, "9000");
        type(filter, R.id.price_et2, "9999");
        click(filter, R.id.price_tv);
        // Resetting lets the wait below see only the toast that answers this filter.
        ShadowToast.reset();
        click(filter, R.id.tv_regist);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("抱歉,目前暂无符合条件车辆。", ShadowToast.getTextOfLatestToast());
        assertEquals(listed("minMoney", 9000, "maxMoney", 9999), shown(list));
        assertTrue(shown(list).isEmpty());
        assertEquals(View.VISIBLE, list.getView().findViewById(R.id.iv_bg).getVisibility());
        assertEquals("9000-9999万", tags.getAdapter().getItem(0));
    }

    // ---- helpers

    /** The car source page of the 车源 tab, once its list has arrived. */
    private static NewWholesaleFragment wholesale(MainActivity main) {
        // The tab's first child fragment has a view only once it is shown, and the list must hold
        // at least one car, so callers need a car on the server.
        waitFor(() -> {
            Fragment09 tab = fragment(main, Fragment09.class);
            return tab.fragments.get(0).getView() != null && !shown((NewWholesaleFragment) tab.fragments.get(0)).isEmpty();
        });
        return (NewWholesaleFragment) fragment(main, Fragment09.class).fragments.get(0);
    }

    /** Picks that city of the menu that the page's 城市 (tv_city) drops down. */
    private static void city(NewWholesaleFragment list, String name) {
        click(list, R.id.tv_city);
        // The drop-down is a popup window; each position is bound into a fresh view holder to read
        // its text, and the matching text view is clicked.
        RecyclerView menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.wd_ry);
        for (int i = 0; i < menu.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder item = menu.getAdapter().createViewHolder(menu, 0);
            menu.getAdapter().bindViewHolder(item, i);
            TextView tv = item.itemView.findViewById(R.id.default_tv);
            if (name.equals(tv.getText().toString())) {
                assertTrue(tv.performClick());
                return;
            }
        }
        // Fails the test when no row has that city name.
        throw new AssertionError("no city " + name);
    }

    private static Fragment07 drawer(MainActivity main) {
        Fragment09 tab = fragment(main, Fragment09.class);
        // Waits for the tab's child fragments, then returns the first Fragment07 among them.
        waitFor(() -> !tab.getChildFragmentManager().getFragments().isEmpty());
        for (Fragment f : tab.getChildFragmentManager().getFragments()) {
            if (f instanceof Fragment07) {
                return (Fragment07) f;
            }
        }
        throw new AssertionError("no filter drawer");
    }

    private static void clickItem(AdapterView<?> list, String text) {
        ListAdapter adapter = (ListAdapter) list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Rows are built fresh from the adapter, and the item click passes the index as both
            // position and id.
            View row = adapter.getView(i, null, list);
            if (text.equals(((TextView) row.findViewById(R.id.tv)).getText().toString())) {
                list.performItemClick(row, i, i);
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    private static View levelView(GridView levels, String name) {
        for (int i = 0; i < levels.getAdapter().getCount(); i++) {
            // The level grid is clicked through its text view, so that view is returned for the
            // caller to click.
            TextView tv = levels.getAdapter().getView(i, null, levels).findViewById(R.id.tv_jibie);
            if (name.equals(tv.getText().toString())) {
                return tv;
            }
        }
        throw new AssertionError("no level " + name);
    }

    private static String rowText(ListView list, int position, int id) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    /** The cars the list shows (their models names). */
    private static List<String> shown(NewWholesaleFragment fragment) {
        List<String> ids = new ArrayList<>();
        ListView lv = fragment.getView().findViewById(R.id.lv);
        // The list carries header or footer views, so the car beans are read from the wrapped
        // adapter.
        ListAdapter adapter = ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            ids.add(((CarResouce4Bean.ResultBean.ResultsBean) adapter.getItem(i)).getModels());
        }
        return ids;
    }

    /** The cars (models names) of the first page the server lists for these filters (key, value, ...). */
    private static List<String> listed(Object... filters) {
        JsonObject value = new JsonObject();
        // The request always asks for page 1 and takes its arguments in key, value pairs. Gson
        // keeps each value's type, so 5 is sent as a number and "奥迪" as a string.
        value.addProperty("pageNum", 1);
        for (int i = 0; i < filters.length; i += 2) {
            value.add((String) filters[i], new com.google.gson.Gson().toJsonTree(filters[i + 1]));
        }
        List<String> ids = new ArrayList<>();
        // The query is made with no account.
        for (JsonElement e : call(null, "carResourceApp", "queryCarResourceByPage", value)
                .getAsJsonObject("result").getAsJsonArray("results")) {
            ids.add(e.getAsJsonObject().get("models").getAsString());
        }
        return ids;
    }

    /** Releases a car of the seller's on the server (a protocol call, as the release screen makes it); returns its unique models name. */
    private static String car(Account seller, String brand, String series, String province, String city,
                              String level, String price) {
        // The nano time makes the models name unique, so it identifies the car in both the
        // screen's list and the server's list.
        String models = "款" + System.nanoTime();
        JsonObject v = new JsonObject();
        v.addProperty("appraiserId", seller.id);
        v.addProperty("brand", brand);
        v.addProperty("series", series);
        v.addProperty("models", models);
        v.addProperty("province", province);
        v.addProperty("city", city);
        v.addProperty("carLevel", level);
        v.addProperty("price", price);
        v.addProperty("mileage", "3.5");
        v.addProperty("licenseTime", "2020-05-01");
        v.addProperty("chuChangTime", "2020-01-01");
        JsonArray pics = new JsonArray();
        pics.add("upload/car.jpg");
        v.add("normalPicArray", pics);
        JsonObject answer = call(seller, "carResourceApp", "saveCarResource", v);
        // If the server does not report success, its whole answer becomes the failure message.
        assertEquals(answer.toString(), "success", answer.get("resultCode").getAsString());
        return models;
    }
}
