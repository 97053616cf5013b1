/*
 * Walks a buy request from posting to being collected, using two accounts on the one test server.
 * A buyer fills in and posts the request on the 发布 tab. A seller, whose car is saved straight
 * through the server API, finds the request on two lists, recommends that car and collects the
 * request. Screens the app would start are either answered with ReleaseCarTest.answer or opened
 * from the intent the shadow recorded. The static helpers at the end find fragments by class after
 * idling the main looper, so pages attached by pending transactions are counted.
 */
package ixdafen.lingxiu.com.ixdafen;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ixdafen.lingxiu.com.ixdafen.view.activity.BuyingDetailsActivity;
import ixdafen.lingxiu.com.ixdafen.view.activity.ChooseCityActivity;
import ixdafen.lingxiu.com.ixdafen.view.activity.MainActivity;
import ixdafen.lingxiu.com.ixdafen.view.activity.MyReleaseActivity;
import ixdafen.lingxiu.com.ixdafen.view.activity.RecommendListActivity;
import ixdafen.lingxiu.com.ixdafen.view.activity.SelectCarModelActivity;
import ixdafen.lingxiu.com.ixdafen.view.fragment.Fragment06;
import ixdafen.lingxiu.com.ixdafen.view.fragment.Fragment08;
import ixdafen.lingxiu.com.ixdafen.view.fragment.Fragment09;
import ixdafen.lingxiu.com.ixdafen.view.fragment.OneKeyBuy;
import ixdafen.lingxiu.com.ixdafen.view.fragment.ReleaseItem2;
import ixdafen.lingxiu.com.ixdafen.widgets.SimpleViewPagerIndicator;
import server.Account;

import static ixdafen.lingxiu.com.ixdafen.ReleaseCarTest.answer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Buy requests: post one, see it in one's own and in others' lists, recommend a car for it, collect it. */
public class BuyRequestTest extends JobTest {

    @Test
    public void postedRequestGetsARecommendedCarAndIsCollected() {
        Account buyer = account("2", "pw123456");
        Account seller = account("2", "pw123456");
        // The seller's car at 8.8; it is the one the recommendation list offers and later shows as
        // "8.8万元".
        car(seller, "8.8");

        MainActivity main = login(buyer, "pw123456");
        OneKeyBuy page = buyPage(main);
        // nanoTime makes the model name unique, so rows left by other tests on the shared server
        // cannot match.
        String models = "款" + System.nanoTime();
        click(page, R.id.tv_pinpai01);
        // The model chooser is answered with a result instead of being driven; brand, series and
        // models are joined with "-" in the lists.
        answer(main, SelectCarModelActivity.class, new Intent().putExtra("brand", "奥迪").putExtra("series", "奥迪A4L").putExtra("models", models));
        click(page, R.id.tv_cheling01);
        // dialogWith finds the shown dialog holding that choice, and clickText taps it.
        clickText(dialogWith("1-3年"), "1-3年");
        click(page, R.id.tv_paifang01);
        clickText(dialogWith("国五"), "国五");
        type(page, R.id.et_xiao, "5");
        // A low of 5 and a high of 10 appear on every list as "5-10万元".
        type(page, R.id.et_da, "10");
        click(page, R.id.tv_quyu01);
        // Two cities chosen in one province; tv_quyu later shows them joined as "广州市, 深圳市".
        answer(main, ChooseCityActivity.class, new Intent().putExtra("all", "1").putExtra("province", "广东")
                .putStringArrayListExtra("cityList", new ArrayList<>(Arrays.asList("广州市", "深圳市"))));
        click(page, R.id.tv_regist);
        // The screen started after posting is the sign the post went through, and it is the one
        // opened next.
        waitFor(() -> started(main) != null);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());

        // my releases open on the buy requests
        MyReleaseActivity mine = open(MyReleaseActivity.class, shadowOf(main).getNextStartedActivity(), Duration.ZERO);
        // The buy-request page of the user's own releases; the fresh buyer has exactly this one
        // request.
        ListView myList = page(mine, ReleaseItem2.class).findViewById(R.id.lv);
        waitFor(() -> rows(myList) == 1);
        assertEquals("奥迪-奥迪A4L-" + models, text(row(myList, 0), R.id.tv_pinpai));
        assertEquals("1-3年", text(row(myList, 0), R.id.tv_cheling));
        assertEquals("5-10万元", text(row(myList, 0), R.id.tv_price));

        // the seller sees it first on his home tab, opens it and recommends his car
        MainActivity other = login(seller, "pw123456");
        Fragment06 first = fragment(other, Fragment06.class);
        // The second title of the home tab's indicator; idling lets its page attach before its
        // list is read.
        assertTrue(((SimpleViewPagerIndicator) first.getView().findViewById(R.id.svpi)).getChildAt(1).performClick());
        shadowOf(Looper.getMainLooper()).idle();
        // The page fragments are read from the tab's public fragments list, by index.
        ListView newest = first.fragments.get(1).getView().findViewById(R.id.lv);
        waitFor(() -> newest.getAdapter().getCount() == 1);
        View request = newest.getAdapter().getView(0, null, newest);
        assertEquals("奥迪-奥迪A4L-" + models, text(request, R.id.tv_pinpai));
        // and on the 车源 tab's 求购信息 page, newest first
        tab(other, "车源");
        Fragment09 sources = fragment(other, Fragment09.class);
        assertTrue(((SimpleViewPagerIndicator) sources.getView().findViewById(R.id.svpi)).getChildAt(1).performClick());
        shadowOf(Looper.getMainLooper()).idle();
        ListView all = sources.fragments.get(1).getView().findViewById(R.id.lv);
        waitFor(() -> rows(all) > 0);
        assertEquals("奥迪-奥迪A4L-" + models, text(row(all, 0), R.id.tv_pinpai));
        // Both chosen cities in the order they were picked.
        assertEquals("广州市, 深圳市", text(row(all, 0), R.id.tv_quyu));
        assertEquals("5-10万元", text(row(all, 0), R.id.tv_price));
        // The row taken from the home list earlier still starts the details screen from the
        // seller's main screen.
        assertTrue(request.findViewById(R.id.ll).performClick());
        BuyingDetailsActivity details = open(BuyingDetailsActivity.class, shadowOf(other).getNextStartedActivity(), Duration.ZERO);
        ListView lv = details.findViewById(R.id.lv);
        waitFor(() -> rows(lv) == 1);
        View head = row(lv, 0);
        assertEquals("奥迪-奥迪A4L-" + models, text(head, R.id.tv_brand));
        // The region text is split into tags at the comma alone, so the second city keeps its
        // leading space.
        assertEquals(Arrays.asList("1-3年", "国五", "5-10万元", "广州市", " 深圳市"), tags(head.findViewById(R.id.gv)));
        // The first row is the request itself, with its collect state.
        assertEquals("未收藏", text(head, R.id.tv_collect));

        // The recommend button must start the recommendation list; its class is checked before the
        // screen is opened.
        click(details, R.id.tv_tuijian);
        Intent toList = shadowOf(details).getNextStartedActivity();
        assertEquals(RecommendListActivity.class.getName(), toList.getComponent().getClassName());
        RecommendListActivity recommend = open(RecommendListActivity.class, toList, Duration.ZERO);
        ListView cars = recommend.findViewById(R.id.lv);
        waitFor(() -> rows(cars) == 1);
        // Brand and series run together with no separator on this list.
        assertEquals("奥迪奥迪A4L", text(row(cars, 0), R.id.tv_chexing));
        assertTrue(row(cars, 0).findViewById(R.id.rel).performClick());
        // A confirm dialog stands between tapping the car and sending the recommendation.
        clickText(dialogWith("确定"), "确定");
        waitFor(recommend::isFinishing);
        assertEquals("推荐成功", ShadowToast.getTextOfLatestToast());
        // The recommendation screen's result is passed back by hand, and the details list then
        // grows to two rows.
        shadowOf(details).receiveResult(toList, shadowOf(recommend).getResultCode(), shadowOf(recommend).getResultIntent());
        waitFor(() -> rows(lv) == 2);
        assertEquals("奥迪--奥迪A4L", text(row(lv, 1), R.id.tv_chexing));
        // The second row is the recommended car, with the price it was saved at.
        assertEquals("8.8万元", text(row(lv, 1), R.id.tv_price));

        // opened again and collected, the page reloads: the recommended car still shows once
        BuyingDetailsActivity again = open(BuyingDetailsActivity.class, details.getIntent(), Duration.ZERO);
        ListView lv2 = again.findViewById(R.id.lv);
        waitFor(() -> rows(lv2) == 2);
        assertTrue(row(lv2, 0).findViewById(R.id.tv_collect).performClick());
        waitFor(() -> "已收藏".equals(text(row(lv2, 0), R.id.tv_collect)));
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        // Counted after the label has changed to collected, so the reload that collecting triggers
        // has already run.
        assertEquals(2, rows(lv2));
    }

    @Test
    public void incompleteRequestShowsTheScreensMessage() {
        MainActivity main = login(account("2", "pw123456"), "pw123456");
        OneKeyBuy page = buyPage(main);
        click(page, R.id.tv_regist);
        // The brand is the first field checked, so an empty form stops there.
        assertEquals("请选择品牌", ShadowToast.getTextOfLatestToast());

        click(page, R.id.tv_pinpai01);
        // Brand only: the series and models extras are "-1".
        answer(main, SelectCarModelActivity.class, new Intent().putExtra("brand", "宝马").putExtra("series", "-1").putExtra("models", "-1"));
        click(page, R.id.tv_cheling01);
        clickText(dialogWith("1年以内"), "1年以内");
        click(page, R.id.tv_paifang01);
        clickText(dialogWith("国四"), "国四");
        type(page, R.id.et_xiao, "20");
        // A low of 20 above a high of 10 is refused as a wrong price range.
        type(page, R.id.et_da, "10");
        click(page, R.id.tv_regist);
        assertEquals("价格区间有误", ShadowToast.getTextOfLatestToast());
        // 8 is not above 10, so the next check reached is the missing region.
        type(page, R.id.et_xiao, "8");
        click(page, R.id.tv_regist);
        assertEquals("请添加收车区域", ShadowToast.getTextOfLatestToast());
        // No screen was started, so none of the refused submits went through.
        assertNull(started(main));
    }

    // ---- shared steps

    /** The 发布 tab's second page (发布求购). */
    private static OneKeyBuy buyPage(MainActivity main) {
        tab(main, "发布");
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof Fragment08) {
                assertTrue(((SimpleViewPagerIndicator) f.getView().findViewById(R.id.svpi)).getChildAt(1).performClick());
                shadowOf(Looper.getMainLooper()).idle();
                for (Fragment page : f.getChildFragmentManager().getFragments()) {
                    if (page instanceof OneKeyBuy) {
                        return (OneKeyBuy) page;
                    }
                }
            }
        }
        // Reached when the tab's fragment or its OneKeyBuy page is not attached.
        throw new AssertionError("no buy request page");
    }

    /** The view of the screen's page (fragment) of that class. */
    static View page(FragmentActivity screen, Class<? extends Fragment> cls) {
        // getView() is null until the fragment has its view, so callers use this only on shown
        // pages.
        return fragment(screen, cls).getView();
    }

    /**
     * The first fragment of that class in the screen's own fragment manager; child fragments are
     * not searched.
     */
    static <T extends Fragment> T fragment(FragmentActivity screen, Class<T> cls) {
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return cls.cast(f);
            }
        }
        throw new AssertionError("no page " + cls.getSimpleName());
    }

    /**
     * The text of every grid cell in adapter order, each built fresh through getView.
     */
    private static List<String> tags(GridView gv) {
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < gv.getAdapter().getCount(); i++) {
            shown.add(text(gv.getAdapter().getView(i, null, gv), R.id.tv));
        }
        return shown;
    }

    /** A car of the seller's listed on the server (as the release screens save it): its id. */
    static String car(Account seller, String price) {
        String models = "款" + System.nanoTime();
        JsonObject v = new JsonObject();
        v.addProperty("appraiserId", seller.id);
        v.addProperty("brand", "奥迪");
        v.addProperty("series", "奥迪A4L");
        v.addProperty("models", models);
        v.addProperty("province", "广东");
        v.addProperty("city", "广州市");
        v.addProperty("carLevel", "中型车");
        v.addProperty("price", price);
        v.addProperty("mileage", "2.5");
        v.addProperty("licenseTime", "2020-05-01");
        v.addProperty("chuChangTime", "2020-01-01");
        JsonArray pics = new JsonArray();
        pics.add("upload/car.jpg");
        v.add("normalPicArray", pics);
        assertEquals("success", call(seller, "carResourceApp", "saveCarResource", v).get("resultCode").getAsString());
        JsonObject mine = new JsonObject();
        mine.addProperty("appraiserId", seller.id);
        return call(seller, "carResourceApp", "queryCarResourceByPage", mine).getAsJsonObject("result").getAsJsonArray("results")
                .get(0).getAsJsonObject().get("id").getAsString();
    }
}
