/*
 * Logs in as each user type and checks the bottom tab labels MainActivity builds, the home
 * shortcuts that switch tabs or start screens, the chat tab backed by RongIM, and the sign-out
 * notice after another device signs in. tabs reads the labels from ll_tabs, shown idles the main
 * looper and returns the visible fragment, and child finds a nested fragment by class. Tab
 * switches and clicks post work to the main looper, so shown and shadowIdle run that work before
 * any view is read.
 */
package ixdafen.lingxiu.com.ixdafen;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.ConversationActivity;
import io.rong.imkit.RongIM;
import ixdafen.lingxiu.com.ixdafen.bean.HotBrandBean;
import ixdafen.lingxiu.com.ixdafen.utils.SpUtils;
import ixdafen.lingxiu.com.ixdafen.view.activity.DealOrderActivity;
import ixdafen.lingxiu.com.ixdafen.view.activity.LoginActivity;
import ixdafen.lingxiu.com.ixdafen.view.activity.MainActivity;
import ixdafen.lingxiu.com.ixdafen.view.fragment.Fragment01;
import ixdafen.lingxiu.com.ixdafen.view.fragment.Fragment02;
import ixdafen.lingxiu.com.ixdafen.view.fragment.Fragment03;
import ixdafen.lingxiu.com.ixdafen.view.fragment.Fragment06;
import ixdafen.lingxiu.com.ixdafen.view.fragment.Fragment07;
import ixdafen.lingxiu.com.ixdafen.view.fragment.Fragment08;
import ixdafen.lingxiu.com.ixdafen.view.fragment.Fragment10;
import ixdafen.lingxiu.com.ixdafen.view.fragment.Item1;
import ixdafen.lingxiu.com.ixdafen.view.fragment.Item2;
import ixdafen.lingxiu.com.ixdafen.view.fragment.Type3Staff;
import server.Account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home tabs by user type, the chat tab (IM stand-in), and the off_line notice on a tab's refresh. */
public class HomeTabsTest extends JobTest {

    @Test
    public void appraiserHomeOpensOrdersAndChatAndMineShowsTheAccount() {
        Account account = account("1", "pw1");
        account.balance = "88.50";
        MainActivity main = login(account, "pw1");
        // An appraiser, type "1", gets four tabs.
        assertEquals(List.of("首页", "订单", "互动", "我的"), tabs(main));
        Fragment home = shown(main);
        assertTrue(home instanceof Fragment01);
        waitForSlider(home.getView());

        // assess switches to the Fragment02 tab; after going back home, xianqian switches to
        // Fragment03.
        home.getView().findViewById(R.id.assess).performClick();
        assertTrue(shown(main) instanceof Fragment02);
        tab(main, "首页");
        home.getView().findViewById(R.id.xianqian).performClick();
        assertTrue(shown(main) instanceof Fragment03);

        tab(main, "我的");
        Fragment10 mine = (Fragment10) shown(main);
        TextView balance = mine.getView().findViewById(R.id.tv_balance);
        // The balance is shown with a 元 suffix, so "88.50" appears as "88.50元".
        waitFor(() -> "88.50元".equals(balance.getText().toString()));
        assertEquals(account.name, text(mine.getView(), R.id.tv_name));
        assertEquals("初级检测师", text(mine.getView(), R.id.tv_level));
        assertEquals("编号 : " + account.serialNum, text(mine.getView(), R.id.tv_number));
    }

    @Test
    public void salesmanAndFranchiseeGetTheirOwnTabs() {
        MainActivity salesman = login(account("0", "pw0"), "pw0");
        assertEquals(List.of("首页", "互动", "我的"), tabs(salesman));
        shown(salesman).getView().findViewById(R.id.interaction).performClick();
        assertTrue(shown(salesman) instanceof Fragment03);

        // Saving type "4" lets a new MainActivity build the franchisee's tabs without a new login.
        SpUtils.saveString(salesman, "type", "4"); // as a franchisee's login saves it
        MainActivity franchisee = open(MainActivity.class, null, Duration.ofSeconds(1));
        assertEquals(List.of("首页", "我的"), tabs(franchisee));
        shown(franchisee).getView().findViewById(R.id.vin_scanner).performClick();
        // On the franchisee home, vin_scanner starts DealOrderActivity.
        assertEquals(DealOrderActivity.class.getName(), started(franchisee).getComponent().getClassName());
    }

    @Test
    public void dealerHomeLeadsToReleaseAndCarSourcesWithTheServersBrandsAndLevels() {
        Account dealer = account("2", "pw2");
        MainActivity main = login(dealer, "pw2");
        // A dealer, type "2", gets five tabs.
        assertEquals(List.of("首页", "查询", "车源", "发布", "我的"), tabs(main));
        Fragment06 home = (Fragment06) shown(main);
        waitForSlider(home.getView());

        home.getView().findViewById(R.id.tv_weiTuo).performClick();
        Fragment08 release = (Fragment08) shown(main);
        // tv_weiTuo opens the 发布 tab on page 0.
        assertEquals(0, ((ViewPager) release.getView().findViewById(R.id.vp_memo)).getCurrentItem());

        tab(main, "首页");
        ((LinearLayout) home.getView().findViewById(R.id.svpi)).getChildAt(1).performClick();
        // Item2's tv_all opens the release tab on page 1, and Item1's opens it on page 0.
        shadowIdle();
        child(home, Item2.class).getView().findViewById(R.id.tv_all).performClick();
        assertEquals(1, ((ViewPager) shown(main).getView().findViewById(R.id.vp_memo)).getCurrentItem());
        tab(main, "首页");
        child(home, Item1.class).getView().findViewById(R.id.tv_all).performClick();
        assertEquals(0, ((ViewPager) shown(main).getView().findViewById(R.id.vp_memo)).getCurrentItem());

        tab(main, "首页");
        home.getView().findViewById(R.id.tv_filter).performClick();
        shadowIdle();
        Fragment07 filter = child(shown(main), Fragment07.class);
        GridView brands = filter.getView().findViewById(R.id.gv01);
        GridView levels = filter.getView().findViewById(R.id.gv02);
        JsonArray hot = call(dealer, "brandSeriesApp", "queryHotBrand", "{}").getAsJsonArray("result");
        JsonArray carLevels = call(dealer, "carLevelApp", "queryCarLevel", "{}").getAsJsonArray("result");
        // The brand grid holds one cell per hot brand, while the level grid holds one extra cell
        // beyond the server's levels (5 levels give 6 cells).
        waitFor(() -> brands.getAdapter().getCount() == hot.size() && levels.getAdapter().getCount() == carLevels.size() + 1);
        assertEquals(hot.get(0).getAsJsonObject().get("name").getAsString(), ((HotBrandBean.ResultBean) brands.getAdapter().getItem(0)).getName());
    }

    @Test
    public void staffListsTheTradeFlowsInHisCharge() {
        Account seller = account("2", "pw");
        Account buyer = account("2", "pw");
        Account boss = account("4", "pw");
        Account staff = account("3", "pw3");
        staff.orgId = boss.id;
        // The staff member belongs to boss through orgId, and the trade set up here is in that
        // member's charge.
        String carId = StaffTest.tradeInChargeOf(boss, staff, seller, buyer);

        MainActivity main = login(staff, "pw3");
        // A staff member, type "3", gets only two tabs.
        assertEquals(List.of("我的接单", "我的"), tabs(main));
        Type3Staff jobs = (Type3Staff) shown(main);
        ListView list = jobs.getView().findViewById(R.id.lv_receiving);
        // More than two rows must be present, and row 1 is the one that carries the seller's name
        // and phone number.
        waitFor(() -> list.getAdapter().getCount() > 2);
        View row = list.getAdapter().getView(1, null, list);
        assertEquals(seller.name, text(row, R.id.tv_name));
        assertEquals(seller.tel, text(row, R.id.tv_phone));
        assertEquals(View.GONE, row.findViewById(R.id.ll_seller_name).getVisibility());
        list.performItemClick(row, 1, 0);
        // Clicking the row starts a screen whose "id" extra is the car id.
        assertEquals(carId, started(main).getStringExtra("id"));
    }

    @Test
    public void chatTabListsTheCitysAppraisersAndOpensTheirChatsAndTheGroup() {
        Account me = inCity(account("1", "pw1"));
        Account colleague = inCity(account("1", "x"));
        Account salesman = inCity(account("0", "x"));
        MainActivity main = login(me, "pw1");
        tab(main, "互动");
        View chat = shown(main).getView();
        ListView list = chat.findViewById(R.id.lv_hudong);
        // Waits for both the list and the group header, which load separately.
        waitFor(() -> list.getAdapter().getCount() > 0 && text(chat, R.id.tv_name).equals("北京市鉴定师交流群"));
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(text(list.getAdapter().getView(i, null, list), R.id.tv_name));
        }
        assertTrue(names.contains(colleague.name));
        // The list holds the city's other appraisers, but not salesmen and not the signed-in user.
        assertFalse(names.contains(salesman.name) || names.contains(me.name));

        int row = names.indexOf(colleague.name);
        list.performItemClick(list.getAdapter().getView(row, null, list), row, 0);
        // The chat title is the colleague's name.
        ConversationActivity talk = open(ConversationActivity.class, shadowOf(main).getNextStartedActivity(), Duration.ZERO);
        assertEquals(colleague.name, talk.getTitle().toString());

        chat.findViewById(R.id.ll_qun).performClick();
        Intent group = shadowOf(main).getNextStartedActivity();
        assertEquals("北京市鉴定师交流群", open(ConversationActivity.class, group, Duration.ZERO).getTitle().toString());
        String groupId = group.getStringExtra("targetId");
        // The first getGroupInfo call can return null, so the test polls until the group is known.
        RongIM.getInstance().getGroupInfo(groupId);
        waitFor(() -> RongIM.getInstance().getGroupInfo(groupId) != null);
        assertEquals("北京市鉴定师交流群", RongIM.getInstance().getGroupInfo(groupId).getName());
    }

    @Test
    public void offLineAnswerShowsTheNoticeAndReloginClearsTheAccount() {
        Account staff = account("3", "pw3");
        MainActivity main = login(staff, "pw3");
        // A sign-in on another device makes the next refresh of this session answer off_line.
        AppTestRunner.SERVER.store().signIn(staff, "another-device");
        tab(main, "我的");
        // Switching away and back refreshes the 我的接单 tab, and that refresh brings the notice.
        tab(main, "我的接单");
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);

        AlertDialog notice = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("下线通知", shadowOf(notice).getTitle().toString());
        // islogin is already cleared before the notice is confirmed.
        assertFalse(SpUtils.getBoolean(main, "islogin"));
        notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowIdle();
        // Confirming clears the saved type to "" and starts LoginActivity.
        assertEquals("", SpUtils.getString(main, "type"));
        Intent next = started(main);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    private static List<String> tabs(MainActivity main) {
        LinearLayout ll = main.findViewById(R.id.ll_tabs);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < ll.getChildCount(); i++) {
            // Every child of ll_tabs is cast to TextView, so a child of any other kind throws
            // here.
            out.add(((TextView) ll.getChildAt(i)).getText().toString());
        }
        return out;
    }

    private static void shadowIdle() {
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** The tab fragment on screen. */
    private static Fragment shown(MainActivity main) {
        // Runs pending main-looper work first, so a tab switch that was just posted is applied
        // before visibility is checked.
        shadowIdle();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) {
                return f;
            }
        }
        // Returns the first visible fragment in the manager's order, or null when none is visible.
        return null;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T child(Fragment parent, Class<T> cls) {
        for (Fragment f : parent.getChildFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return (T) f;
            }
        }
        // A missing nested fragment fails the test and names the class that was looked for.
        throw new AssertionError("no " + cls.getSimpleName() + " in " + parent);
    }

    private static Account inCity(Account a) {
        // Changes and returns the same account, so it can wrap a call to account directly.
        a.cityId = "110100";
        a.cityAdress = "北京市";
        return a;
    }
}
