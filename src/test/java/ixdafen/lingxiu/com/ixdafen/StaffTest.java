/*
 * Tests of how accounts bring in others: a franchisee adding an employee, a salesman applying for
 * a sales manager, a salesman's invited merchants, and sharing the invite page. The tests seed
 * accounts, act through the screens, then read the result back from the shared STORE or from the
 * lists the app shows. tradeInChargeOf builds a whole trade through server calls in a fixed order:
 * create, pay both bonds, sign, choose the franchisee, assign the charger. This gives the new
 * employee a job in his charge.
 */
package ixdafen.lingxiu.com.ixdafen;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;

import ixdafen.lingxiu.com.ixdafen.view.activity.AddEmployeeActivity;
import ixdafen.lingxiu.com.ixdafen.view.activity.AddUserListActivity;
import ixdafen.lingxiu.com.ixdafen.view.activity.AddXiaoShouActivity;
import ixdafen.lingxiu.com.ixdafen.view.activity.InviteActivity;
import ixdafen.lingxiu.com.ixdafen.view.activity.MainActivity;
import ixdafen.lingxiu.com.ixdafen.view.activity.MyInviteRecordActivity;
import ixdafen.lingxiu.com.ixdafen.view.activity.ShopRctActivity;
import ixdafen.lingxiu.com.ixdafen.view.activity.XiaoShouListActivity;
import server.Account;
import server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Staff, salespeople and a dealer's users; invitations: the people an account brings in. */
public class StaffTest extends JobTest {
    /**
     * The store behind the runner's server, shared by every test, used to read accounts back and
     * to act as another device.
     */
    private static final Store STORE = AppTestRunner.SERVER.store();

    @Test
    public void franchiseeAddsAnEmployeeWhoSeesTheTradeInHisCharge() throws IOException {
        Account boss = account("4", "boss-pw");
        MainActivity main = login(boss, "boss-pw");
        tab(main, "我的");
        click(main, R.id.tv_jms_addstaff);
        AddEmployeeActivity add = opened(main, AddEmployeeActivity.class);
        // A fresh number, so this registration cannot clash with an account made earlier.
        String tel = newTel();
        type(add, R.id.et_name, "小王");
        type(add, R.id.et_phone, tel);
        click(add, R.id.tv_regist);
        // Registration is refused until the agreement is tapped, so the order of these clicks
        // matters.
        assertEquals("请同意注册协议", ShadowToast.getTextOfLatestToast());
        click(add, R.id.tv_yiyuedu);
        click(add, R.id.tv_regist);
        waitFor(add::isFinishing);
        assertEquals("添加成功，初始密码为手机号后六位", ShadowToast.getTextOfLatestToast());
        Account staff = STORE.accountByTel(tel);
        // The added staff gets type "3" and the franchisee's id as orgId.
        assertEquals("3", staff.type);
        assertEquals(boss.id, staff.orgId);

        Account seller = account("2", "s");
        tradeInChargeOf(boss, staff, seller, account("2", "b"));
        // The toast says the first password is the last six digits; substring(5) gives exactly
        // those six only when the number has eleven digits.
        MainActivity home = login(staff, tel.substring(5));
        assertEquals("我的接单", ((TextView) ((LinearLayout) home.findViewById(R.id.ll_tabs)).getChildAt(0)).getText().toString());
        ListView jobs = home.findViewById(R.id.lv_receiving);
        waitFor(() -> row(jobs, 0) != null);
        // The first job row shows the seller's name and phone.
        assertEquals(seller.name, text(row(jobs, 0), R.id.tv_name));
        assertEquals(seller.tel, text(row(jobs, 0), R.id.tv_phone));
        assertEquals(View.GONE, home.findViewById(R.id.iv_bg).getVisibility());
    }

    @Test
    public void salesManagerApplicationWaitsForReviewInTheList() {
        Account salesman = account("0", "pw");
        login(salesman, "pw");
        // Fragment04's ll_addxiaoshou and ll_xiaoshoulist open these; Fragment04 hides them for every type
        AddXiaoShouActivity apply = open(AddXiaoShouActivity.class, null, Duration.ZERO);
        String tel = newTel();
        type(apply, R.id.et_name, "李经理");
        type(apply, R.id.et_phone, tel);
        click(apply, R.id.tv_yiyuedu);
        click(apply, R.id.tv_regist);
        // The first submit has no code typed, so it must be refused before smsCode is read.
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        type(apply, R.id.et_code, smsCode(apply));
        click(apply, R.id.tv_regist);
        waitFor(apply::isFinishing);
        assertEquals("申请已提交，等待审核", ShadowToast.getTextOfLatestToast());

        XiaoShouListActivity list = open(XiaoShouListActivity.class, null, Duration.ZERO);
        ListView lv = list.findViewById(R.id.lv);
        waitFor(() -> row(lv, 0) != null);
        assertEquals("李经理", text(row(lv, 0), R.id.tv_name));
        assertEquals(tel, text(row(lv, 0), R.id.tv_tel));
        // The application stays in the list as a single sales manager row awaiting city-level
        // review.
        assertEquals("待市级审核", text(row(lv, 0), R.id.tv_state));
        assertEquals("销售经理", text(row(lv, 0), R.id.tv_usertype));
        assertNull(row(lv, 1));
    }

    @Test
    public void salesmansInviteesShowInHisInviteRecordsAndMerchantList() {
        Account salesman = account("0", "pw");
        Account merchant = account("2", "m");
        // Setting fkcode to the salesman's code is what links the merchant to him; the extra
        // account "other" is not linked, so each list must hold just one row.
        merchant.fkcode = salesman.code;
        merchant.chehangId = "2";
        account("2", "other");
        MainActivity main = login(salesman, "pw");
        tab(main, "我的");
        assertEquals("添加商户", text(main, R.id.tv_adduser));
        click(main, R.id.ll_adduser);
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.tv_personal).performClick());
        // Choosing the personal option in the dialog opens the shop screen with isYaoQin set to
        // true.
        assertTrue(opened(main, ShopRctActivity.class).getIntent().getBooleanExtra("isYaoQin", false));
        click(main, R.id.ll_yaoqingjilu);
        MyInviteRecordActivity records = opened(main, MyInviteRecordActivity.class);
        ListView lv = records.findViewById(R.id.lv);
        waitFor(() -> row(lv, 0) != null);
        assertEquals(merchant.name, text(row(lv, 0), R.id.tv_name));
        // The record shows only the first ten characters of createTime.
        assertEquals(merchant.createTime.substring(0, 10), text(row(lv, 0), R.id.tv_time));
        assertNull(row(lv, 1));

        click(main, R.id.ll_userlist);
        AddUserListActivity users = opened(main, AddUserListActivity.class);
        assertEquals("商户列表", text(users.getWindow().getDecorView(), R.id.tv_title));
        ListView ulv = users.findViewById(R.id.lv);
        waitFor(() -> row(ulv, 0) != null);
        assertEquals(merchant.tel, text(row(ulv, 0), R.id.tv_tel));
        // The user type column shows the name of the dealer picked by chehangId "2".
        assertEquals("广州诚信汽车贸易", text(row(ulv, 0), R.id.tv_usertype));
        assertNull(row(ulv, 1));
    }

    @Test
    public void inviteShowsTheUsersPageAndSharesItsLink() {
        Account salesman = account("0", "pw");
        MainActivity main = login(salesman, "pw");
        tab(main, "我的");
        click(main, R.id.ll_wodeerweima);
        InviteActivity invite = opened(main, InviteActivity.class);
        // This WebView is the framework one, so its shadow reports the URL it last loaded: the
        // invite page with the salesman's id and flag=2.
        String page = shadowOf((WebView) invite.findViewById(R.id.webview)).getLastLoadedUrl();
        assertTrue(page, page.endsWith("/inviteRegister/toYaoqingPage.do?id=" + salesman.id + "&flag=2"));
        assertTrue(webPage(invite.findViewById(R.id.webview)).contains(salesman.name + "邀请您注册</p><p>邀请码：" + salesman.code));
        click(invite, R.id.tv_right);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The share text is disabled until bianji is tapped, after which it is edited and shared
        // with tv_go.
        assertFalse(dialog.findViewById(R.id.tv).isEnabled());
        dialog.findViewById(R.id.bianji).performClick();
        ((TextView) dialog.findViewById(R.id.tv)).setText("来看看");
        dialog.findViewById(R.id.tv_go).performClick();
        waitFor(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
        // A successful share closes the dialog.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Set-up that the car details' and dealer orders' screens make: a commissioned trade between seller and
     * buyer, both bonds paid, the contract signed, boss the franchisee of both sides, who puts
     * the buyer's side in the charge of staff. The car's id.
     */
    static String tradeInChargeOf(Account boss, Account staff, Account seller, Account buyer) {
        // Both balances are topped up first, because each side pays its bond from its balance
        // below.
        seller.balance = "5000.00";
        buyer.balance = "5000.00";
        // The buyer creates the commissioned trade with the seller as appraiserId, and the car's
        // id is read from the result.
        String car = call(buyer, "carResourceApp", "carResourceTransaction", String.format("{buyerId:'%s', appraiserId:'%s',"
                + " type:'1', price:'12', brand:'大众', city:'杭州', mileage:'3', licenseTime:'2019-05-01',"
                + " chuChangTime:'2019-01-01', normalPicArray:['upload/car.jpg']}", buyer.id, seller.id))
                .getAsJsonObject("result").get("id").getAsString();
        for (Account payer : new Account[]{buyer, seller}) {
            // Each side first creates its bond order, with flag "2" for the buyer and "3" for the
            // seller, then pays that order from its balance.
            String order = call(payer, "carResourceApp", "createBondRechargeOrder", String.format("{flag:'%s', userId:'%s',"
                    + " carResourceId:'%s'}", payer == buyer ? "2" : "3", payer.id, car))
                    .getAsJsonObject("result").getAsJsonObject("bondRechargeOrder").get("id").getAsString();
            call(payer, "balancePayApp", "bondRechargeOrderBanlancePay", String.format("{orderId:'%s', userId:'%s'}", order, payer.id));
        }
        // The trade flow id is read from the car and is then used as both the contract id and the
        // flow id.
        String flow = call(seller, "carResourceApp", "getCarResourceById", String.format("{id:'%s'}", car))
                .getAsJsonObject("result").get("carTradeFlowId").getAsString();
        for (Account party : new Account[]{seller, buyer}) {
            // Type "0" signs for the seller and "1" for the buyer.
            call(party, "contractMsgApp", "signContract", String.format("{contractId:'%s', type:'%s', userId:'%s',"
                    + " signPic:'upload/sign.png'}", flow, party == seller ? "0" : "1", party.id));
        }
        for (Account party : new Account[]{seller, buyer}) {
            call(party, "carTradeFlowApp", "chooseAllAlliance", String.format("{userId:'%s', allianceId:'%s', flowId:'%s'}",
                    party.id, boss.id, flow));
        }
        // Run after both sides have chosen boss, so he then puts staff in charge of the flow.
        call(boss, "carTradeFlowApp", "chooseCharger", String.format("{carTradeId:'%s', chargerId:'%s', userId:'%s'}",
                flow, staff.id, boss.id));
        return car;
    }
}
