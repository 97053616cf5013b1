/*
 * Walks the three registration paths that start from the login screen's 注册 dialog, and checks the
 * results in the server's store. Person and staff registrations share ShopRctActivity, filled by
 * fillShop; the dealer uses CarRegistActivity. The staff test depends on the dealer it has just
 * created appearing in SelectCheHangActivityHa. Chooser screens are answered through choose with
 * firstCity and firstPhoto, and the @Before step puts idcard.png on the phone so firstPhoto has a
 * file to find. Clicks are followed by a main-looper idle so the next assertion sees what they
 * posted.
 */
package ixdafen.lingxiu.com.ixdafen;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;

import ixdafen.lingxiu.com.ixdafen.utils.SpUtils;
import ixdafen.lingxiu.com.ixdafen.view.activity.CarRegistActivity;
import ixdafen.lingxiu.com.ixdafen.view.activity.LoginActivity;
import ixdafen.lingxiu.com.ixdafen.view.activity.MainActivity;
import ixdafen.lingxiu.com.ixdafen.view.activity.RegistProtocolActivity;
import ixdafen.lingxiu.com.ixdafen.view.activity.SelectCheHangActivityHa;
import ixdafen.lingxiu.com.ixdafen.view.activity.SelectCityActivity;
import ixdafen.lingxiu.com.ixdafen.view.activity.ShopRctActivity;
import me.iwf.photopicker.PhotoPickerActivity;
import server.Account;
import server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Registering a person, a dealer (车行) and a dealer's staff from the login screen. */
public class RegisterTest extends JobTest {
    @Before
    public void aPhotoOnThePhone() throws IOException {
        // The photo pickers find this file by name; without it firstPhoto would pass -1 to
        // itemClick.
        picture("idcard.png");
    }

    @Test
    public void personRegistersAndLogsInWithTheLastSixDigitsOfThePhone() {
        String tel = newTel();
        LoginActivity login = open(LoginActivity.class, null, Duration.ofSeconds(3));
        ShopRctActivity shop = register(login);
        // The person form shows the free-text dealer name (ll_chehang); the staff form below hides
        // it.
        assertEquals(View.VISIBLE, shop.findViewById(R.id.ll_chehang).getVisibility());
        click(shop, R.id.tv_xieyi);
        RegistProtocolActivity protocol = opened(shop, RegistProtocolActivity.class);
        assertEquals("注册协议", ((TextView) protocol.findViewById(R.id.tv_title)).getText().toString());
        // The agreement is loaded into a WebView as HTML, and only its heading is checked.
        assertTrue(webPage(protocol.findViewById(R.id.webview)).contains("<h3>用户注册协议</h3>"));

        fillShop(shop, "王小明", tel);
        type(shop, R.id.et_chehang, "小明车行");
        click(shop, R.id.tv_regist);
        waitFor(shop::isFinishing);

        assertEquals("注册成功，初始密码为手机号后六位", ShadowToast.getTextOfLatestToast());
        Account account = AppTestRunner.SERVER.store().accountByTel(tel);
        assertEquals("王小明", account.name);
        assertEquals("北京市", account.cityAdress);
        // Even with a dealer name typed, the person is not linked to a dealer: chehangId stays
        // empty.
        assertEquals("", account.chehangId);

        LoginActivity again = open(LoginActivity.class, null, Duration.ofSeconds(3));
        type(again, R.id.et_phone, tel);
        // substring(5) of an 11-digit number is its last six digits, e.g. 13812345678 gives
        // 345678.
        type(again, R.id.et_pwd, tel.substring(5));
        click(again, R.id.tv_login);
        // Login answers later, so the wait polls until the started intent targets MainActivity.
        waitFor(() -> started(again) != null && MainActivity.class.getName().equals(started(again).getComponent().getClassName()));
        assertEquals(account.id, SpUtils.getString(again, "id"));
    }

    @Test
    public void registeredDealerShowsInTheChooserAndItsStaffJoinsIt() {
        String boss = newTel();
        LoginActivity login = open(LoginActivity.class, null, Duration.ofSeconds(3));
        click(login, R.id.tv_regist);
        // tv_company followed by 尚未注册 leads to the dealer's own registration; the same path with
        // 已经注册 later leads to staff registration.
        clickIn(ShadowDialog.getLatestDialog(), R.id.tv_company);
        clickInDialog("尚未注册");
        CarRegistActivity car = opened(login, CarRegistActivity.class);
        type(car, R.id.et_name, "李老板");
        type(car, R.id.et_phone, boss);
        type(car, R.id.et_code, smsCode(car));
        type(car, R.id.et_chehang, "西湖好车行");
        type(car, R.id.et, "91330100MA2AAAAA1X");
        choose(car, R.id.tv_city, SelectCityActivity.class, RegisterTest::firstCity);
        // the picker closed with nothing ticked leaves the form as it was
        choose(car, R.id.tv_zheng, PhotoPickerActivity.class,
                picker -> assertTrue(find(picker.findViewById(android.R.id.content), "完成").performClick()));
        assertEquals("西湖好车行", text(car, R.id.et_chehang));
        // Each of the three rows gets the same photo, and the screen's dialog must close before
        // the next row is chosen.
        for (int view : new int[]{R.id.tv, R.id.tv_zheng, R.id.tv_fan}) {
            choose(car, view, PhotoPickerActivity.class, RegisterTest::firstPhoto);
            waitFor(() -> !car.dialog.isShowing());
        }
        click(car, R.id.tv_yiyuedu);
        click(car, R.id.tv_regist);
        waitFor(car::isFinishing);
        Store store = AppTestRunner.SERVER.store();
        // The dealer is found through its owner's account, whose chehangId points at the new
        // dealer record.
        String dealerId = store.accountByTel(boss).chehangId;
        assertEquals("西湖好车行", store.chehangById(dealerId).name);

        String staff = newTel();
        click(login, R.id.tv_regist);
        clickIn(ShadowDialog.getLatestDialog(), R.id.tv_company);
        clickInDialog("已经注册");
        ShopRctActivity shop = opened(login, ShopRctActivity.class);
        // The staff form hides the free-text dealer name; the dealer is picked from a list
        // instead.
        assertEquals(View.GONE, shop.findViewById(R.id.ll_chehang).getVisibility());
        choose(shop, R.id.ll_chehang1, SelectCheHangActivityHa.class, chooser -> {
            click(chooser, R.id.ll_select_city);
            ListView list = chooser.findViewById(R.id.listView_express);
            // The wait is on the adapter being set, not on its row count.
            waitFor(() -> list.getAdapter() != null);
            int at = -1;
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                // The loop keeps the last matching index, so a duplicate name picks the last one;
                // -1 means no match.
                at = "西湖好车行".equals(list.getAdapter().getItem(i)) ? i : at;
            }
            assertTrue("the new dealer is in the list", at >= 0);
            itemClick(list, at);
        });
        assertEquals("西湖好车行", ((TextView) shop.findViewById(R.id.et_chehang1)).getText().toString());
        fillShop(shop, "赵员工", staff);
        click(shop, R.id.tv_regist);
        waitFor(shop::isFinishing);
        // The staff account carries the owner's chehangId, which links it to the new dealer.
        assertEquals(dealerId, store.accountByTel(staff).chehangId);
    }

    @Test
    public void missingFieldsAndAWrongCodeAreRefused() {
        String tel = newTel();
        LoginActivity login = open(LoginActivity.class, null, Duration.ofSeconds(3));
        ShopRctActivity shop = register(login);
        click(shop, R.id.tv_regist);
        // On an empty form the name is checked first.
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
        type(shop, R.id.et_name, "钱多多");
        // A 7-digit number fails the format check when a code is asked for.
        type(shop, R.id.et_phone, "1380000");
        click(shop, R.id.tv_getcode);
        assertEquals("请输入正确手机号", ShadowToast.getTextOfLatestToast());

        String code = fillShop(shop, "钱多多", tel);
        type(shop, R.id.et_chehang, "多多车行");
        // Appending 0 turns the real code into a wrong one.
        type(shop, R.id.et_fkcode, code + "0");
        click(shop, R.id.tv_regist);
        // The wrong-code message arrives only after a wait, and no account is created for the
        // number.
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(shop.isFinishing());
        assertNull(AppTestRunner.SERVER.store().accountByTel(tel));
    }

    /** From the login screen's 注册: the choice dialog's 个人注册 opens the person's registration. */
    private ShopRctActivity register(LoginActivity login) {
        click(login, R.id.tv_regist);
        clickIn(ShadowDialog.getLatestDialog(), R.id.tv_personal);
        return opened(login, ShopRctActivity.class);
    }

    /** Name, phone with the SMS code, city, both sides of the ID card, the agreement; the code. */
    private String fillShop(ShopRctActivity shop, String name, String tel) {
        type(shop, R.id.et_name, name);
        type(shop, R.id.et_phone, tel);
        String code = smsCode(shop);
        type(shop, R.id.et_fkcode, code);
        choose(shop, R.id.ll_city, SelectCityActivity.class, RegisterTest::firstCity);
        for (int view : new int[]{R.id.tv_zhengmian, R.id.tv_fanmian}) {
            choose(shop, view, PhotoPickerActivity.class, RegisterTest::firstPhoto);
            waitFor(() -> !shop.dialog.isShowing());
        }
        click(shop, R.id.tv_yiyuedu);
        // The code is returned so that a caller can type a wrong variant of it, as the refusal
        // test does.
        return code;
    }

    private static void firstCity(SelectCityActivity city) {
        ListView provinces = city.findViewById(R.id.lv_city);
        waitFor(() -> provinces.getAdapter().getCount() > 0);
        // First province, then the first row of fg_lv_city; which city that is comes from the
        // data, and the person test expects 北京市.
        itemClick(provinces, 0);
        itemClick(city.findViewById(R.id.fg_lv_city), 0);
    }

    private static void firstPhoto(PhotoPickerActivity picker) {
        View root = picker.findViewById(android.R.id.content);
        ListView photos = firstOfType(root, ListView.class);
        int at = -1;
        for (int i = 0; i < photos.getCount(); i++) {
            // A photo matches when its item's text ends in idcard.png; the last match wins, and -1
            // means none.
            at = String.valueOf(photos.getItemAtPosition(i)).endsWith("idcard.png") ? i : at;
        }
        itemClick(photos, at);
        // 完成 confirms the ticked photo and returns it to the form.
        assertTrue(find(root, "完成").performClick());
    }

    private static void itemClick(ListView list, int position) {
        // performItemClick returns true only when an item click listener is set, so the assert
        // catches a list with no handler; the position doubles as the row id.
        assertTrue(list.performItemClick(list.getAdapter().getView(position, null, list), position, position));
        // Idling the main looper runs whatever the click posted before the caller goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void clickIn(Dialog dialog, int id) {
        assertTrue(dialog.findViewById(id).performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The first view of the type under root. */
    private static <V extends View> V firstOfType(View root, Class<V> cls) {
        // Depth-first in pre-order: the root itself counts, then children from first to last; null
        // when no view matches.
        if (cls.isInstance(root)) {
            return cls.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                V found = firstOfType(((ViewGroup) root).getChildAt(i), cls);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
