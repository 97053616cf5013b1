/*
 * Covers releasing car sources from the 发布 tab, from ReleaseCarActivity on a member's behalf, and
 * through the 交广 partner screen, checking both the screens and the server store. Every chooser a
 * form starts (model, photos, city) is answered by answer. answer takes the host's next started
 * intent and feeds a result back, so each click that starts a chooser must be followed by its own
 * answer before the next. fillCar builds a unique model name per call, so list lookups find the
 * car just released. Store fields are changed and read while holding the store's monitor; the last
 * test holds it to delay the server's answer.
 */
package ixdafen.lingxiu.com.ixdafen;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.List;

import ixdafen.lingxiu.com.ixdafen.bean.CarResouce4Bean;
import ixdafen.lingxiu.com.ixdafen.view.activity.JGFCActivity;
import ixdafen.lingxiu.com.ixdafen.view.activity.MainActivity;
import ixdafen.lingxiu.com.ixdafen.view.activity.MarginPayActivity;
import ixdafen.lingxiu.com.ixdafen.view.activity.MyReleaseActivity;
import ixdafen.lingxiu.com.ixdafen.view.activity.ReleaseCarActivity;
import ixdafen.lingxiu.com.ixdafen.view.activity.SelectCarModelActivity;
import ixdafen.lingxiu.com.ixdafen.view.activity.SelectCityActivity;
import ixdafen.lingxiu.com.ixdafen.view.fragment.Fragment01;
import ixdafen.lingxiu.com.ixdafen.view.fragment.Fragment05;
import ixdafen.lingxiu.com.ixdafen.view.fragment.Fragment08;
import ixdafen.lingxiu.com.ixdafen.view.fragment.Fragment09;
import ixdafen.lingxiu.com.ixdafen.view.fragment.OneKeyCarFragment;
import ixdafen.lingxiu.com.ixdafen.view.fragment.ReleaseItem1;
import me.iwf.photopicker.PhotoPickerActivity;
import server.Account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Releasing a car source, with its photos, brand/model, city, level and the release bond. */
public class ReleaseCarTest extends JobTest {

    @Test
    public void dealerReleasesACarFromTheReleaseTabAndSeesItListed() throws IOException {
        MainActivity main = login(account("2", "pw123456"), "pw123456");
        OneKeyCarFragment page = releasePage(main);
        // fillCar answers its choosers through main, because the fragment starts them through its
        // host activity.
        String models = fillCar(main, page, "广州市", "广东");
        click(page, R.id.tv_regist);
        // no release bond paid yet: the screen offers to pay it
        clickText(dialogWith("不缴纳发布"), "不缴纳发布");
        waitFor(() -> started(main) != null);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        Intent mine = shadowOf(main).getNextStartedActivity();
        assertEquals(MyReleaseActivity.class.getName(), mine.getComponent().getClassName());
        // The empty price field shows the form was cleared after the release.
        assertEquals("", ((TextView) page.getView().findViewById(R.id.et_price)).getText().toString());

        MyReleaseActivity releases = open(MyReleaseActivity.class, mine, Duration.ZERO);
        ListView lv = BuyRequestTest.page(releases, ReleaseItem1.class).findViewById(R.id.lv);
        waitFor(() -> rows(lv) == 1);
        View row = row(lv, 0);
        // The listed model joins brand, series and the unique model name with hyphens, e.g.
        // 奥迪-奥迪A4L-2019款 123456.
        assertEquals("奥迪-奥迪A4L-" + models, text(row, R.id.tv_chexing));
        // Price 8.5 and mileage 3.2 from fillCar show in 万元 and 万公里, and the licence date
        // 2019-05-20 shows only its year.
        assertEquals("8.5万元", text(row, R.id.tv_price));
        assertEquals("3.2万公里", text(row, R.id.tv_mileage));
        assertEquals("2019年", text(row, R.id.tv_year));
        assertEquals("待交易", text(row, R.id.tv_state));

        // the car source tab lists it, with the first photo as the server stored it
        tab(main, "车源");
        CarResouce4Bean.ResultBean.ResultsBean listed = waitForListed(main, models);
        assertEquals("8.5", listed.getPrice());
        // The picPath must name an upload that the store holds; the path itself is the failure
        // message.
        assertTrue(listed.getPicPath(), AppTestRunner.SERVER.store().upload(listed.getPicPath()) != null);
    }

    @Test
    public void payingTheReleaseBondFromTheBalanceThenReleases() throws IOException {
        Account dealer = account("2", "pw123456");
        synchronized (AppTestRunner.SERVER.store()) {
            // A balance of 800.00 covers the 500 bond and leaves 300.00, which is checked after
            // payment.
            dealer.balance = "800.00";
        }
        MainActivity main = login(dealer, "pw123456");
        OneKeyCarFragment page = releasePage(main);
        fillCar(main, page, "南京市", "江苏");
        click(page, R.id.tv_regist);
        clickText(dialogWith("缴纳并发布"), "缴纳并发布");
        waitFor(() -> started(main) != null);
        Intent pay = shadowOf(main).getNextStartedActivity();
        assertEquals(MarginPayActivity.class.getName(), pay.getComponent().getClassName());
        // The bond reaches the pay screen as a double extra of 500.0.
        assertEquals(500.0, pay.getDoubleExtra("money", 0), 0);

        MarginPayActivity margin = open(MarginPayActivity.class, pay, Duration.ZERO);
        click(margin, R.id.ll_yue);
        click(margin, R.id.tv_pay);
        waitFor(margin::isFinishing);
        // The pay screen's result code and intent are delivered back by hand, and the release then
        // completes.
        shadowOf(main).receiveResult(pay, shadowOf(margin).getResultCode(), shadowOf(margin).getResultIntent());
        waitFor(() -> started(main) != null);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        assertEquals(MyReleaseActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        synchronized (AppTestRunner.SERVER.store()) {
            assertEquals("300.00", dealer.balance);
        }

        // the bond is paid once: the next release goes out without asking
        fillCar(main, page, "南京市", "江苏");
        click(page, R.id.tv_regist);
        waitFor(() -> started(main) != null);
        assertEquals(MyReleaseActivity.class.getName(), started(main).getComponent().getClassName());
        synchronized (AppTestRunner.SERVER.store()) {
            assertEquals("300.00", dealer.balance);
            assertEquals("500.00", dealer.releaseBond);
        }
    }

    @Test
    public void mistakesShowTheMessagesOfTheScreenAndTheServer() throws IOException {
        MainActivity main = login(account("2", "pw123456"), "pw123456");
        OneKeyCarFragment page = releasePage(main);
        click(page, R.id.tv_regist);
        // On an empty form the price is checked first.
        assertEquals("一口价不能为空", ShadowToast.getTextOfLatestToast());

        // a city where releasing is not open yet: the server refuses before any photo goes up
        fillCar(main, page, "拉萨市", "西藏");
        click(page, R.id.tv_regist);
        clickText(dialogWith("不缴纳发布"), "不缴纳发布");
        waitFor(() -> "该城市暂未开通车源发布".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(started(main));
        // The screen's waiting dialog is closed after the refusal.
        assertFalse(page.dialog.isShowing());
    }

    @Test
    public void afterAPhotoThatCannotBeReadAReleaseSendsEveryPhoto() throws IOException {
        Account dealer = account("2", "pw123456");
        MainActivity main = login(dealer, "pw123456");
        OneKeyCarFragment page = releasePage(main);
        fillCar(main, page, "广州市", "广东");
        click(page, R.id.iv_add_car);
        // The second path gets a .deleted suffix, so it names a file that picture never wrote.
        answer(main, PhotoPickerActivity.class, photos(picture("left.png"), new File(picture("gone.png").getPath() + ".deleted")));
        click(page, R.id.tv_regist);
        clickText(dialogWith("不缴纳发布"), "不缴纳发布");
        // the unreadable photo stops the upload: the user leaves the waiting dialog and picks again
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(started(main));
        // Backing out closes the waiting dialog, so the form can take a new pick.
        page.dialog.onBackPressed();
        click(page, R.id.iv_add_car);
        answer(main, PhotoPickerActivity.class, photos(picture("left.png"), picture("right.png")));
        click(page, R.id.tv_regist);
        clickText(dialogWith("不缴纳发布"), "不缴纳发布");
        waitFor(() -> started(main) != null);

        JsonObject mine = new JsonObject();
        mine.addProperty("appraiserId", dealer.id);
        JsonObject id = new JsonObject();
        // The dealer's first release is looked up through the server API by appraiserId, then
        // fetched by its id.
        id.addProperty("id", call(dealer, "carResourceApp", "queryCarResourceByPage", mine)
                .getAsJsonObject("result").getAsJsonArray("results").get(0).getAsJsonObject().get("id").getAsString());
        // picList has exactly two entries, matching the second pick.
        assertEquals(2, call(dealer, "carResourceApp", "getCarResourceById", id)
                .getAsJsonObject("result").getAsJsonArray("picList").size());
    }

    @Test
    public void salesmanReleasesForAMemberOfADealerHeBroughtIn() throws IOException {
        Account salesman = account("0", "pw123456");
        Account member = account("2", "pw123456");
        synchronized (AppTestRunner.SERVER.store()) {
            // The member's fkcode equals the salesman's code; the member is then found under
            // 南京恒通车业 in the chooser.
            salesman.code = "S" + salesman.tel;
            member.fkcode = salesman.code;
            member.chehangId = "3";
        }
        MainActivity main = login(salesman, "pw123456");
        Fragment01 first = BuyRequestTest.fragment(main, Fragment01.class);
        click(first, R.id.xianqian);
        ReleaseCarActivity release = open(ReleaseCarActivity.class, shadowOf(main).getNextStartedActivity(), Duration.ZERO);
        click(release, R.id.ll_releasename);
        // Two list dialogs follow each other: first the dealer, then the member in it.
        pick("南京恒通车业");
        pick(member.name);
        assertEquals(member.name, ((TextView) release.findViewById(R.id.tv_releasename)).getText().toString());

        // nanoTime keeps the model unique, so the member's list shows this car.
        String models = "2018款 " + System.nanoTime();
        type(release, R.id.et_price, "12");
        click(release, R.id.ll_carmodel);
        answer(release, SelectCarModelActivity.class, new Intent().putExtra("brand", "宝马").putExtra("series", "宝马X3").putExtra("models", models));
        date(release, R.id.ll_licensedate, 2018, 9, 1);
        date(release, R.id.ll_ccdate, 2018, 6, 1);
        type(release, R.id.et_mileage, "5");
        type(release, R.id.et_describe, "车况良好");
        type(release, R.id.et_carcolor, "黑色");
        click(release, R.id.iv_add_car);
        answer(release, PhotoPickerActivity.class, photos(picture("side.png")));
        click(release, R.id.iv_add_mingpai);
        answer(release, PhotoPickerActivity.class, photos(picture("plate2.png")));
        waitFor(() -> !release.dialog.isShowing());
        click(release, R.id.ll_carlocation);
        answer(release, SelectCityActivity.class, new Intent().putExtra("city", "南京市").putExtra("province", "江苏"));
        click(release, R.id.ll_carlevel);
        pick("SUV");
        type(release, R.id.et_detectlocation, "建邺区");
        click(release, R.id.tv_regist);
        waitFor(release::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());

        // the car is the member's: his releases list it
        login(member, "pw123456");
        MyReleaseActivity releases = open(MyReleaseActivity.class, null, Duration.ZERO);
        ListView lv = BuyRequestTest.page(releases, ReleaseItem1.class).findViewById(R.id.lv);
        waitFor(() -> rows(lv) == 1);
        assertEquals("宝马-宝马X3-" + models, text(row(lv, 0), R.id.tv_chexing));
    }

    @Test
    public void jiaoGuangReleaseGoesToThePartnerWithItsPhotos() throws IOException {
        Account dealer = account("2", "pw123456");
        synchronized (AppTestRunner.SERVER.store()) {
            dealer.jiaoGuang = true;
        }
        MainActivity main = login(dealer, "pw123456");
        JGFCActivity jgfc = open(JGFCActivity.class, openJiaoGuang(main), Duration.ZERO);
        type(jgfc, R.id.et_price, "6");
        type(jgfc, R.id.et_zdprice, "12.5");
        click(jgfc, R.id.ll_carmodel);
        answer(jgfc, SelectCarModelActivity.class, new Intent().putExtra("brand", "大众").putExtra("series", "帕萨特").putExtra("models", "2020款 330TSI"));
        // the levels arrive as the screen opens; a tap before then only asks for them again
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                || !jgfc.findViewById(R.id.ll_carlevel).performClick());
        pick("中型车");
        click(jgfc, R.id.ll_carlocation);
        answer(jgfc, SelectCityActivity.class, new Intent().putExtra("city", "苏州市").putExtra("province", "江苏"));
        click(jgfc, R.id.ll_paifan);
        clickText(dialogWith("国五"), "国五");
        // The lower-case 1.8t is stored as 1.8T, as checked below.
        type(jgfc, R.id.et_pailiang, "1.8t");
        type(jgfc, R.id.et_mileage, "4");
        // Only the year and month reach the server: 2020-03-15 is stored as 2020-03.
        date(jgfc, R.id.ll_licensedate, 2020, 3, 15);
        type(jgfc, R.id.et_cishu, "1");
        type(jgfc, R.id.et_describe, "原版原漆");
        type(jgfc, R.id.et_config, "全景天窗");
        click(jgfc, R.id.iv_add_car);
        answer(jgfc, PhotoPickerActivity.class, photos(picture("jg1.png"), picture("jg2.png")));
        click(jgfc, R.id.tv_regist);
        waitFor(() -> "发布成功".equals(ShadowToast.getTextOfLatestToast())
                && String.valueOf(AppTestRunner.SERVER.store().jiaoGuangCars()).contains("\"userId\":\"" + dealer.id + "\""));

        List<?> cars = AppTestRunner.SERVER.store().jiaoGuangCars();
        // the server's Gson classes are not the test's: read the car from its JSON text
        JsonObject car = JsonParser.parseString(String.valueOf(cars.get(cars.size() - 1))).getAsJsonObject();
        assertEquals(dealer.id, car.get("userId").getAsString());
        assertEquals("2020-03", car.get("licenseTime").getAsString());
        assertEquals("1.8T", car.get("displacement").getAsString());
        assertEquals("全景天窗", car.get("configure").getAsString());
        assertEquals("原版原漆", car.get("carCondition").getAsString());
        assertEquals(2, car.getAsJsonArray("pics").size());
        assertTrue(AppTestRunner.SERVER.store().upload(car.getAsJsonArray("pics").get(0).getAsString()) != null);
        // the form is cleared for the next car, which can be sent again
        assertEquals("", ((TextView) jgfc.findViewById(R.id.tv_carmodle)).getText().toString());
        // The send button is enabled again after a success.
        assertTrue(jgfc.findViewById(R.id.tv_regist).isEnabled());
    }

    @Test
    public void jiaoGuangIsClosedToADealerWithoutThatBusiness() {
        MainActivity main = login(account("2", "pw123456"), "pw123456");
        tapJiaoGuang(main);
        waitFor(() -> "您尚未开通交广业务".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(started(main));
    }

    @Test
    public void jiaoGuangAnswerAfterTheHomeScreenClosedOpensNothing() throws InterruptedException {
        Account dealer = account("2", "pw123456");
        synchronized (AppTestRunner.SERVER.store()) {
            dealer.jiaoGuang = true;
        }
        loginWithoutHome(dealer, "pw123456");
        // A second MainActivity is built directly, so the test can destroy it while the request is
        // pending.
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        // the partner's server answers only after the user has left
        synchronized (AppTestRunner.SERVER.store()) {
            // Holding the store's monitor keeps the server from answering until the screen has
            // been destroyed.
            tapJiaoGuang(home.get());
            home.pause().stop().destroy();
        }
        // Once the delayed answer arrives, nothing is started from the destroyed screen.
        letAnswersArrive();
        assertNull(started(home.get()));
    }

    // ---- shared steps

    /** The 发布 tab's first page (发布车源). */
    private OneKeyCarFragment releasePage(MainActivity main) {
        tab(main, "发布");
        // The 发布 tab is Fragment08, whose child fragment manager holds the pages; the first
        // OneKeyCarFragment found is returned.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof Fragment08) {
                for (Fragment page : f.getChildFragmentManager().getFragments()) {
                    if (page instanceof OneKeyCarFragment) {
                        return (OneKeyCarFragment) page;
                    }
                }
            }
        }
        // A missing page fails the test here instead of returning null.
        throw new AssertionError("no release page");
    }

    /** Taps 交广发车 on the 查询 tab. */
    private static void tapJiaoGuang(MainActivity main) {
        tab(main, "查询");
        click(BuyRequestTest.fragment(main, Fragment05.class), R.id.jgfc);
    }

    /** The screen that 交广发车 opens once the partner says the business is open. */
    private static Intent openJiaoGuang(MainActivity main) {
        tapJiaoGuang(main);
        // The partner's answer arrives later, and only then does the screen start.
        waitFor(() -> started(main) != null);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(JGFCActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Fills every field that the release page requires, as a user does; the model's name (unique). */
    private String fillCar(MainActivity main, OneKeyCarFragment page, String city, String province) throws IOException {
        // nanoTime makes the model unique, so lookups by model find this car and not one from an
        // earlier call.
        String models = "2019款 " + System.nanoTime();
        type(page, R.id.et_price, "8.5");
        click(page, R.id.ll_carmodel);
        answer(main, SelectCarModelActivity.class, new Intent().putExtra("brand", "奥迪").putExtra("series", "奥迪A4L").putExtra("models", models));
        date(page, R.id.ll_licensedate, 2019, 5, 20);
        date(page, R.id.ll_ccdate, 2019, 1, 10);
        click(page, R.id.tg_td_yes);
        click(page, R.id.rb_yes);
        type(page, R.id.et_mileage, "3.2");
        type(page, R.id.et_describe, "一手车，无事故");
        type(page, R.id.et_carcolor, "白色");
        click(page, R.id.iv_add_car);
        answer(main, PhotoPickerActivity.class, photos(picture("front.png"), picture("back.png")));
        click(page, R.id.iv_add_mingpai);
        answer(main, PhotoPickerActivity.class, photos(picture("plate.png")));
        // The photos put a dialog on screen, and it must close before the city chooser is opened.
        waitFor(() -> !page.dialog.isShowing());
        click(page, R.id.ll_carlocation);
        answer(main, SelectCityActivity.class, new Intent().putExtra("city", city).putExtra("province", province)
                .putExtra("jiance", "1").putExtra("poundage", "200"));
        click(page, R.id.ll_carlevel);
        pick("中型车");
        type(page, R.id.et_detectlocation, "天河区车检站");
        return models;
    }

    /** The car of that model once the 车源 tab's list shows it. */
    private static CarResouce4Bean.ResultBean.ResultsBean waitForListed(MainActivity main, String models) {
        Fragment09 tab = BuyRequestTest.fragment(main, Fragment09.class);
        // A one-element array lets the lambda keep the match; the lambda reruns until a row
        // matches, and the last matching row wins.
        CarResouce4Bean.ResultBean.ResultsBean[] found = new CarResouce4Bean.ResultBean.ResultsBean[1];
        waitFor(() -> {
            // The list is looked up again on each poll.
            ListView lv = tab.fragments.get(0).getView().findViewById(R.id.lv);
            for (int i = 0; i < lv.getAdapter().getCount(); i++) {
                Object item = lv.getAdapter().getItem(i);
                if (item instanceof CarResouce4Bean.ResultBean.ResultsBean
                        && models.equals(((CarResouce4Bean.ResultBean.ResultsBean) item).getModels())) {
                    found[0] = (CarResouce4Bean.ResultBean.ResultsBean) item;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Picks that row of the list dialog that shows now (once it shows it). */
    private static void pick(String label) {
        // Waits until the latest dialog shows an lv_cl list with rows, since the rows can arrive
        // after the dialog opens.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.lv_cl) != null
                && ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_cl)).getAdapter().getCount() > 0);
        ListView lv = ShadowDialog.getLatestDialog().findViewById(R.id.lv_cl);
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            if (label.equals(lv.getAdapter().getItem(i))) {
                // A null view is passed, and the item listener gets both position and id as i.
                lv.performItemClick(null, i, i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // A label with no matching row fails the test and names the label.
        throw new AssertionError("no " + label);
    }

    private static void date(Fragment page, int row, int year, int month, int day) {
        date(page.getView().findViewById(row), year, month, day);
    }

    static void date(Activity screen, int row, int year, int month, int day) {
        date(screen.findViewById(row), year, month, day);
    }

    /** Picks the date (month 1 to 12) in the date dialog that the row opens. */
    private static void date(View row, int year, int month, int day) {
        assertTrue(row.performClick());
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        ((DatePicker) dialog.findViewById(R.id.datepicker1)).updateDate(year, month - 1, day);
        assertTrue(dialog.getButton(Dialog.BUTTON_POSITIVE).performClick());
    }

    /** The chooser that the screen started answers as the system delivers it. */
    static void answer(Activity host, Class<?> chooser, Intent data) {
        Intent started = shadowOf(host).getNextStartedActivity();
        // The next started intent must be this chooser; any other means the clicks and answers are
        // out of step.
        assertEquals(chooser.getName(), started.getComponent().getClassName());
        shadowOf(host).receiveResult(started, Activity.RESULT_OK, data);
        // Idling runs the host's result handling before the caller goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
