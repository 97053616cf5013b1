/*
 * Drives the brand/series/model chooser, the two city choosers and the brand-only chooser through
 * their list views, then reads the result each one sets when it finishes. Each test opens a
 * chooser with the extras its caller would pass, picks rows by their shown text through pick, and
 * checks the extras of the intent returned by result. pick keeps looking until the adapter holds a
 * row with the wanted text, so rows that load later are still found. The model chooser test also
 * counts the CarModelTable rows stored through LitePal.
 */
package ixdafen.lingxiu.com.ixdafen;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.litepal.crud.DataSupport;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

import ixdafen.lingxiu.com.ixdafen.bean.CarBrandBean;
import ixdafen.lingxiu.com.ixdafen.bean.CarModelTable;
import ixdafen.lingxiu.com.ixdafen.view.activity.ChooseCityActivity;
import ixdafen.lingxiu.com.ixdafen.view.activity.SelectCarBrandActivity;
import ixdafen.lingxiu.com.ixdafen.view.activity.SelectCarModelActivity;
import ixdafen.lingxiu.com.ixdafen.view.activity.SelectCityActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The brand / series / model choosers and the city choosers, opened as their callers open them. */
public class ChooserTest extends JobTest {

    /**
     * Opened with a null intent, so no extras are set and the chooser shows its 不限 rows.
     */
    @Test
    public void carModelChooserReturnsThePickedBrandSeriesAndModelAndKeepsThemLocally() {
        // as the filter drawer and the buy request open it: with the 不限 rows
        SelectCarModelActivity chooser = open(SelectCarModelActivity.class, null, Duration.ZERO);
        pick(chooser, R.id.listView_express, "宝马");
        pick(chooser, R.id.lv_model, "宝马X3");
        pick(chooser, R.id.lv_third_model, "2021款 xDrive30i 领先型M运动套装");
        Intent result = result(chooser);
        assertEquals("宝马", result.getStringExtra("brand"));
        assertEquals("宝马X3", result.getStringExtra("series"));
        assertEquals("2021款 xDrive30i 领先型M运动套装", result.getStringExtra("models"));
        // One pass leaves 10 level-0 rows and 2 level-1 rows in the local table, so any change to
        // what the chooser stores must update these counts.
        assertEquals(10, DataSupport.where("level = ?", "0").count(CarModelTable.class));
        assertEquals(2, DataSupport.where("level = ?", "1").count(CarModelTable.class));

        // as the release screens open it: no 不限 rows; the brands now come from the local copy
        chooser = open(SelectCarModelActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                SelectCarModelActivity.class).putExtra("isNoHeader", true), Duration.ZERO);
        pick(chooser, R.id.listView_express, "奥迪");
        pick(chooser, R.id.lv_model, "奥迪A4L");
        pick(chooser, R.id.lv_third_model, "2019款 40 TFSI 时尚型");
        result = result(chooser);
        assertEquals("奥迪", result.getStringExtra("brand"));
        assertEquals("奥迪A4L", result.getStringExtra("series"));
        assertEquals("2019款 40 TFSI 时尚型", result.getStringExtra("models"));
        // The level-0 count is still 10 after the second pass, so reopening the chooser must not
        // store the brands a second time.
        assertEquals(10, DataSupport.where("level = ?", "0").count(CarModelTable.class));
    }

    @Test
    public void cityChooserReturnsTheProvinceAndCityAndRefusesAnUnknownLocation() {
        // isShowMyLocation is set so that tv_mylocation can be clicked.
        SelectCityActivity chooser = open(SelectCityActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                SelectCityActivity.class).putExtra("isShowMyLocation", true), Duration.ZERO);
        // No location is available here, so the click only shows the failure toast and the chooser
        // stays open.
        click(chooser, R.id.tv_mylocation);
        assertEquals("获取当前位置失败,请手动选择城市！", ShadowToast.getTextOfLatestToast());
        assertFalse(chooser.isFinishing());

        // The province is picked in lv_city and the city in fg_lv_city, and the result carries
        // both.
        pick(chooser, R.id.lv_city, "广东");
        pick(chooser, R.id.fg_lv_city, "深圳市");
        Intent result = result(chooser);
        assertEquals("深圳市", result.getStringExtra("city"));
        assertEquals("广东", result.getStringExtra("province"));
    }

    @Test
    public void buyRequestCityChooserReturnsTheCheckedCitiesOfOneProvince() {
        ChooseCityActivity chooser = open(ChooseCityActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                ChooseCityActivity.class).putExtra("isShowNationwide", true), Duration.ZERO);
        // Confirming before any city is checked shows a toast instead of finishing.
        click(chooser, R.id.tv_right);
        assertEquals("您未选择任何城市！", ShadowToast.getTextOfLatestToast());

        pick(chooser, R.id.lv_province, "江苏");
        ListView cities = chooser.findViewById(R.id.lv_city);
        // performClick returns true only when a click listener is set, so this fails if the check
        // icon on row 1 is not wired up.
        assertTrue(cities.getAdapter().getView(1, null, cities).findViewById(R.id.iv_choose).performClick());
        // After switching to 广东 the result still names 江苏 and only 苏州市, so the checked city stays
        // tied to the province it was checked under.
        pick(chooser, R.id.lv_province, "广东");
        click(chooser, R.id.tv_right);
        Intent result = result(chooser);
        assertEquals("江苏", result.getStringExtra("province"));
        assertEquals(Arrays.asList("苏州市"), result.getStringArrayListExtra("cityList"));
        // "all" is "0" because only one city was checked and the whole country was not chosen.
        assertEquals("0", result.getStringExtra("all"));
    }

    @Test
    public void brandChooserOfTheDataAcquisitionReturnsThePickedBrand() {
        SelectCarBrandActivity chooser = open(SelectCarBrandActivity.class, null, Duration.ZERO);
        pick(chooser, R.id.listView_express, "奔驰");
        CarBrandBean.ResultBean.ResponseBean brand =
                (CarBrandBean.ResultBean.ResponseBean) result(chooser).getSerializableExtra("city");
        assertEquals("奔驰", brand.getBrand_name());
        assertEquals("B", brand.getBrand_letter());
    }

    /** Waits for the row of that text in the list (as its adapter names it), and clicks it. */
    private static void pick(Activity screen, int listId, String text) {
        // Looks the list up once and reads its adapter again on each poll, because the adapter may
        // be set only after the data arrives.
        ListView list = screen.findViewById(listId);
        // A one-element array lets the lambda record the index it found.
        int[] at = {-1};
        waitFor(() -> {
            ListAdapter adapter = list.getAdapter();
            for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
                Object item = adapter.getItem(i);
                // Rows are matched by getName for a CarModelTable, by getBrand_name for a brand
                // bean, and by String.valueOf for anything else, such as plain province names.
                String name = item instanceof CarModelTable ? ((CarModelTable) item).getName()
                        : item instanceof CarBrandBean.ResultBean.ResponseBean
                        ? ((CarBrandBean.ResultBean.ResponseBean) item).getBrand_name() : String.valueOf(item);
                if (text.equals(name)) {
                    at[0] = i;
                    return true;
                }
            }
            return false;
        });
        // A fresh row view is built for the found position and clicked with the position also used
        // as the item id.
        View row = list.getAdapter().getView(at[0], null, list);
        // performItemClick returns true only when an item-click listener is set.
        assertTrue(list.performItemClick(row, at[0], at[0]));
    }

    /** What the chooser handed back to its caller, once it has finished. */
    private static Intent result(Activity chooser) {
        // Waits for finish, because the result is only complete once the chooser closes itself.
        waitFor(chooser::isFinishing);
        // A cancelled or failed chooser fails here before its intent is read.
        assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
        return shadowOf(chooser).getResultIntent();
    }
}
