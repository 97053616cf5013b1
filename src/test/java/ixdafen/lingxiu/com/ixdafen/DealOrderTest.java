/*
 * Covers a franchisee's dealer orders and staff list, a dealer's commissioned-trade form with its
 * bond payment, the list of a city's dealers, and access to business leads. Accounts come from
 * account and are changed through their fields (city, balance, ban flag, orgId, partner flag);
 * then the tests log in and open each started screen from the intent its caller recorded. row
 * finds a laid-out list row by the text of one of its views, and pick clicks that row at the
 * position the list reports. answer replies to a screen started by a click without opening it.
 * What a screen changed is checked through call or through the Account fields.
 */
package ixdafen.lingxiu.com.ixdafen;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.time.Duration;

import ixdafen.lingxiu.com.ixdafen.view.activity.BusinessActivity;
import ixdafen.lingxiu.com.ixdafen.view.activity.CarDetailsActivity;
import ixdafen.lingxiu.com.ixdafen.view.activity.CommissTransactActivity;
import ixdafen.lingxiu.com.ixdafen.view.activity.DealOrderActivity;
import ixdafen.lingxiu.com.ixdafen.view.activity.MainActivity;
import ixdafen.lingxiu.com.ixdafen.view.activity.MarginPayActivity;
import ixdafen.lingxiu.com.ixdafen.view.activity.ShowFranchiseeActivity;
import ixdafen.lingxiu.com.ixdafen.view.activity.UserListActivity;
import ixdafen.lingxiu.com.ixdafen.view.fragment.DealOrderItem1;
import ixdafen.lingxiu.com.ixdafen.view.fragment.DealOrderItem2;
import server.Account;

import static ixdafen.lingxiu.com.ixdafen.BuyRequestTest.fragment;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The franchisee's dealer orders, person in charge and staff list; commissioned trades; franchisees' dealers; business leads. */
public class DealOrderTest extends JobTest {

    @Test
    public void franchiseeAppointsAStaffMemberToTakeChargeOfItsSideOfATrade() {
        Account seller = account("2", "pw123456");
        Account buyer = account("2", "pw123456");
        Account franchisee = account("4", "pw123456");
        franchisee.cityAdress = "北京市";
        // The staff member with isBan "1" must be refused when appointed; the one with "0" can be
        // appointed.
        Account banned = staff(franchisee, "1");
        Account staff = staff(franchisee, "0");
        // The trade flow's id comes back as flowId, and the appointment screen must carry it.
        String carId = CarDetailsTest.trade(seller, buyer, "1", true);
        String flowId = CarDetailsTest.franchisees(seller, buyer, carId, account("4", "pw123456"), franchisee);
        // A second trade with a different buyer has to show up later under the 担保交易 page, with
        // that buyer's name.
        Account other = account("2", "pw123456");
        CarDetailsTest.trade(seller, other, "0", false);

        MainActivity main = login(franchisee, "pw123456");
        click(main, R.id.vin_scanner);
        DealOrderActivity orders = open(DealOrderActivity.class, next(main, DealOrderActivity.class), Duration.ZERO);
        ListView trades = fragment(orders, DealOrderItem1.class).getView().findViewById(R.id.lv);
        // The row exists only after the list has loaded, so the test waits before reading it.
        waitFor(() -> row(trades, R.id.tv_chexing, "大众-朗逸-2018款 1.5L 自动舒适版") != null);
        View trade = row(trades, R.id.tv_chexing, "大众-朗逸-2018款 1.5L 自动舒适版");
        assertEquals("卖家已缴纳保证金", text(trade, R.id.tv_state));
        // The button bar is visible before the appointment and must be gone after it.
        assertEquals(View.VISIBLE, trade.findViewById(R.id.ll_btn).getVisibility());
        assertTrue(trade.findViewById(R.id.tv_appoint).performClick());

        Intent appoint = next(orders, UserListActivity.class);
        // The appointment screen gets the trade flow id under "carTradeId".
        assertEquals(flowId, appoint.getStringExtra("carTradeId"));
        UserListActivity users = open(UserListActivity.class, appoint, Duration.ZERO);
        ListView lv = users.findViewById(R.id.lv);
        waitFor(() -> row(lv, R.id.tv_name, staff.name) != null);
        // Clicking the banned member only shows a toast, and the screen stays open for another
        // pick.
        pick(lv, row(lv, R.id.tv_name, banned.name));
        assertEquals("该员工已被禁用，无法指派", ShadowToast.getTextOfLatestToast());
        pick(lv, row(lv, R.id.tv_name, staff.name));
        // The appointment happens only after the confirm dialog is accepted.
        clickText(dialogWith("确定指派该负责人吗?"), "确定");
        assertTrue(users.isFinishing());
        // The result is handed back by hand with RESULT_OK, because the list screen's finish does
        // not reach the orders screen here.
        shadowOf(orders).receiveResult(appoint, Activity.RESULT_OK, shadowOf(users).getResultIntent());
        waitFor(() -> "指派成功".equals(ShadowToast.getTextOfLatestToast()));
        // The row is looked up again, because the list rebuilds its rows after the refresh.
        waitFor(() -> row(trades, R.id.tv_chexing, "大众-朗逸-2018款 1.5L 自动舒适版") != null
                && row(trades, R.id.tv_chexing, "大众-朗逸-2018款 1.5L 自动舒适版").findViewById(R.id.ll_btn).getVisibility() == View.GONE);
        JsonObject flow = new JsonObject();
        flow.addProperty("id", flowId);
        // The server's copy of the flow must name the appointed staff member in buyer_chagerName.
        assertEquals(staff.name, call(franchisee, "carTradeFlowApp", "getCarTradeFlow", flow)
                .getAsJsonObject("result").get("buyer_chagerName").getAsString());

        // the guaranteed trades of the franchisee's city, under way
        assertTrue(find(orders.findViewById(R.id.svpi), "担保交易").performClick());
        // Runs the posted page switch so that the DealOrderItem2 fragment has a view to read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ListView guaranteedTrades = fragment(orders, DealOrderItem2.class).getView().findViewById(R.id.lv);
        waitFor(() -> row(guaranteedTrades, R.id.tv_buy, other.name) != null);
        assertEquals("买家已缴纳保证金", text(row(guaranteedTrades, R.id.tv_buy, other.name), R.id.tv_state));
    }

    @Test
    public void franchiseeBansAndAllowsAnEmployeeOnItsStaffList() {
        Account franchisee = account("4", "pw123456");
        Account staff = staff(franchisee, "0");
        MainActivity main = login(franchisee, "pw123456");
        tab(main, "我的");
        // On the 我的 tab, tv_jms_addUser opens the staff list.
        click(main, R.id.tv_jms_addUser);
        UserListActivity users = open(UserListActivity.class, next(main, UserListActivity.class), Duration.ZERO);
        ListView lv = users.findViewById(R.id.lv);
        waitFor(() -> row(lv, R.id.tv_name, staff.name) != null);
        assertEquals(staff.tel, text(row(lv, R.id.tv_name, staff.name), R.id.tv_tel));
        // tv_close bans the member; the row then shows tv_open and the account's isBan becomes
        // "1".
        assertTrue(row(lv, R.id.tv_name, staff.name).findViewById(R.id.tv_close).performClick());
        waitFor(() -> row(lv, R.id.tv_name, staff.name) != null
                && row(lv, R.id.tv_name, staff.name).findViewById(R.id.tv_open).getVisibility() == View.VISIBLE);
        assertEquals("1", staff.isBan);
        assertTrue(row(lv, R.id.tv_name, staff.name).findViewById(R.id.tv_open).performClick());
        // tv_open sets isBan back to "0" on the account.
        waitFor(() -> "0".equals(staff.isBan));
    }

    @Test
    public void dealerAppliesForACommissionedTradeFromItsHomeTabAndPaysTheBuyersBond() throws IOException {
        Account dealer = account("2", "pw123456");
        // The buyer's bond takes the balance from 5000.00 down to the 3000.00 checked after
        // payment, a 2000.00 deduction.
        dealer.balance = "5000.00";
        Account seller = account("2", "pw123456");
        MainActivity main = login(dealer, "pw123456");
        click(main, R.id.tv_danBao);
        CommissTransactActivity form = open(CommissTransactActivity.class, next(main, CommissTransactActivity.class), Duration.ZERO);
        click(form, R.id.tv_regist);
        // An empty form fails first on the price check.
        assertEquals("交易价格不能为空", ShadowToast.getTextOfLatestToast());

        type(form, R.id.et_price, "12.5");
        // Answers the model chooser with the brand, series and models extras that
        // SelectCarModelActivity returns.
        answer(form, R.id.ll_carmodel, Activity.RESULT_OK, new Intent().putExtra("brand", "大众")
                .putExtra("series", "朗逸").putExtra("models", "2018款 1.5L 自动舒适版"));
        click(form, R.id.ll_carlevel);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.lv_cl) != null);
        ListView levels = ShadowDialog.getLatestDialog().findViewById(R.id.lv_cl);
        // Picks the first car level in the dialog's lv_cl list.
        shadowOf(levels).performItemClick(0);
        ReleaseCarTest.date(form, R.id.ll_licensedate, 2018, 5, 1);
        ReleaseCarTest.date(form, R.id.ll_ccdate, 2018, 1, 1);
        type(form, R.id.et_mileage, "4.2");
        answer(form, R.id.ll_carlocation, Activity.RESULT_OK, new Intent().putExtra("city", "北京市")
                .putExtra("province", "北京市").putExtra("jiance", "1").putExtra("poundage", "0"));
        type(form, R.id.et_detectlocation, "朝阳区");
        pictures(form, R.id.iv_01, "vin.png");
        // The form shows its dialog while the VIN picture is handled, and the next picker is
        // opened only after it closes.
        waitFor(() -> !form.dialog.isShowing());
        pictures(form, R.id.iv_add_car, "car1.png", "car2.png");
        type(form, R.id.et_carcolor, "白色");
        click(form, R.id.tg_td_yes);
        // the seller chosen first is the dealer himself
        answer(form, R.id.ll_sellerCar, 111, seller(dealer));
        click(form, R.id.tv_regist);
        // The description check runs only after the 委托交易 confirm dialog is accepted.
        clickText(dialogWith("委托交易"), "委托交易");
        assertEquals("委托交易车况描述不能为空", ShadowToast.getTextOfLatestToast());
        type(form, R.id.et_describe, "车况良好");
        click(form, R.id.tv_regist);
        clickText(dialogWith("委托交易"), "委托交易");
        // The self-seller refusal comes back asynchronously, so the test waits for the toast.
        waitFor(() -> "卖方不能是自己".equals(ShadowToast.getTextOfLatestToast()));

        answer(form, R.id.ll_sellerCar, 111, seller(seller));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        click(form, R.id.tv_regist);
        clickText(dialogWith("委托交易"), "委托交易");
        // Waits until the form has started the payment screen.
        waitFor(() -> started(form) != null);
        Intent pay = next(form, MarginPayActivity.class);
        MarginPayActivity margin = open(MarginPayActivity.class, pay, Duration.ZERO);
        // Pays the bond from the account balance.
        click(margin, R.id.ll_yue);
        click(margin, R.id.tv_pay);
        waitFor(margin::isFinishing);
        assertEquals("3000.00", dealer.balance);
        // Returning RESULT_OK with no data makes the form start CarDetailsActivity and finish
        // itself.
        shadowOf(form).receiveResult(pay, Activity.RESULT_OK, null);
        Intent details = next(form, CarDetailsActivity.class);
        assertTrue(form.isFinishing());

        CarDetailsActivity car = open(CarDetailsActivity.class, details, Duration.ZERO);
        waitFor(() -> text(car, R.id.tv_state).length() > 0);
        assertEquals("买家已缴纳保证金", text(car, R.id.tv_state));
        assertEquals("大众-朗逸-2018款 1.5L 自动舒适版", text(car, R.id.tv_brand));
        JsonObject id = new JsonObject();
        id.addProperty("id", details.getStringExtra("id"));
        // The stored car resource names the seller as appraiserId, has type "1", and lists the two
        // car pictures; vin.png is not counted in picList.
        JsonObject held = call(dealer, "carResourceApp", "getCarResourceById", id).getAsJsonObject("result");
        assertEquals(seller.id, held.get("appraiserId").getAsString());
        assertEquals("1", held.get("type").getAsString());
        assertEquals(2, held.getAsJsonArray("picList").size());
    }

    @Test
    public void franchiseeSeesTheDealersOfItsCityWithTheirPersonInCharge() {
        Account salesman = account("0", "pw123456");
        String tel = newTel();
        JsonObject regist = new JsonObject();
        regist.addProperty("tel", tel);
        // Registers a dealer shop under a fresh phone number, using a verification code taken from
        // the server store.
        regist.addProperty("code", AppTestRunner.SERVER.store().newCode(tel));
        regist.addProperty("name", "王经理");
        regist.addProperty("city", "南京市");
        regist.addProperty("chehangName", "金陵车行" + tel);
        // The licence number ends with the phone number's digits from index 5 onward, so each run
        // gets its own number.
        regist.addProperty("licenseNo", "91320100MA0" + tel.substring(5));
        call(salesman, "shopApp", "shopRegist", regist);
        // fkcode links the new shop to the salesman, who then shows as its person in charge.
        AppTestRunner.SERVER.store().accountByTel(tel).fkcode = salesman.code;
        Account franchisee = account("4", "pw123456");
        franchisee.cityAdress = "南京市";

        MainActivity main = login(franchisee, "pw123456");
        click(main, R.id.interaction);
        ShowFranchiseeActivity dealers = open(ShowFranchiseeActivity.class, next(main, ShowFranchiseeActivity.class), Duration.ZERO);
        ListView lv = dealers.findViewById(R.id.lv);
        waitFor(() -> row(lv, R.id.tv_name, "金陵车行" + tel) != null);
        View dealer = row(lv, R.id.tv_name, "金陵车行" + tel);
        assertEquals(salesman.name, text(dealer, R.id.tv_principal));
        // tv_phone shows the licence number, not a phone number.
        assertEquals("91320100MA0" + tel.substring(5), text(dealer, R.id.tv_phone));
        assertEquals("南京市", text(dealer, R.id.tv_address));
    }

    @Test
    public void businessLeadsOpenOnlyForADealerWithThePartnersBusiness() {
        Account closed = account("2", "pw123456");
        MainActivity main = login(closed, "pw123456");
        tab(main, "查询");
        click(main, R.id.jgsj);
        // Without jiaoGuang the click only shows a toast and starts nothing.
        waitFor(() -> "您尚未开通交广业务".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, started(main));

        Account dealer = account("2", "pw123456");
        // With jiaoGuang set, the same click opens BusinessActivity.
        dealer.jiaoGuang = true;
        MainActivity home = login(dealer, "pw123456");
        tab(home, "查询");
        click(home, R.id.jgsj);
        waitFor(() -> started(home) != null);
        BusinessActivity leads = open(BusinessActivity.class, next(home, BusinessActivity.class), Duration.ZERO);
        ListView lv = leads.findViewById(R.id.lv);
        waitFor(() -> row(lv, R.id.tv_pinpai, "丰田") != null);
        View lead = row(lv, R.id.tv_pinpai, "丰田");
        assertEquals("卡罗拉", text(lead, R.id.tv_chexi));
        assertEquals("否", text(lead, R.id.tv_isfenqi));
        assertEquals("13800001002", text(lead, R.id.tv_phone));
    }

    /** What the dealer and staff choice answers for that seller. */
    private static Intent seller(Account who) {
        // Builds the extras the seller chooser returns: a fixed dealer name plus the chosen
        // person's name, phone number and id.
        return new Intent().putExtra("chehangname", "测试车行").putExtra("yuangongname", who.name)
                .putExtra("yuangongtel", who.tel).putExtra("yuangongid", who.id);
    }

    /** Clicks the view and answers the screen it opened as that screen does. */
    private static void answer(Activity activity, int id, int resultCode, Intent data) {
        click(activity, id);
        // The started intent is taken from the queue and passed back, so receiveResult matches the
        // request code the click used.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        shadowOf(activity).receiveResult(intent, resultCode, data);
    }

    /** Picks pictures (small files written here) in the picker that the view opens, as the picker answers. */
    private static void pictures(Activity activity, int id, String... names) throws IOException {
        // Writes one small file per name and answers the picker with all of them in order.
        File[] files = new File[names.length];
        for (int i = 0; i < names.length; i++) {
            files[i] = picture(names[i]);
        }
        answer(activity, id, Activity.RESULT_OK, photos(files));
    }

    /** A staff member of the franchisee (isBan "1" banned). */
    private static Account staff(Account franchisee, String isBan) {
        // A type "3" account becomes the franchisee's staff through orgId.
        Account staff = account("3", "pw123456");
        staff.orgId = franchisee.id;
        staff.isBan = isBan;
        return staff;
    }

    /** Clicks a row of the list as a finger does (the list's header counts as a row). */
    private static void pick(ListView lv, View row) {
        int position = lv.getPositionForView(row);
        // performItemClick returns true only when the list has an item-click listener.
        assertTrue(lv.performItemClick(row, position, lv.getItemIdAtPosition(position)));
    }

    /** The list's row whose view of that id shows that text, or null. */
    private static View row(ListView lv, int id, String shown) {
        // Walks only the child views that are laid out, not the adapter, so a row that is not
        // drawn yet gives null; callers wait on this.
        for (int i = 0; i < lv.getChildCount(); i++) {
            View v = lv.getChildAt(i).findViewById(id);
            if (v instanceof TextView && shown.equals(((TextView) v).getText().toString())) {
                return lv.getChildAt(i);
            }
        }
        return null;
    }
}
