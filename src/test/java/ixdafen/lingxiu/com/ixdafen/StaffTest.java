package ixdafen.lingxiu.com.ixdafen;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Base64;

import ixdafen.lingxiu.com.ixdafen.utils.SpUtils;
import ixdafen.lingxiu.com.ixdafen.view.activity.AddEmployeeActivity;
import ixdafen.lingxiu.com.ixdafen.view.activity.AddUserListActivity;
import ixdafen.lingxiu.com.ixdafen.view.activity.AddXiaoShouActivity;
import ixdafen.lingxiu.com.ixdafen.view.activity.InviteActivity;
import ixdafen.lingxiu.com.ixdafen.view.activity.LoginActivity;
import ixdafen.lingxiu.com.ixdafen.view.activity.MainActivity;
import ixdafen.lingxiu.com.ixdafen.view.activity.MyInviteRecordActivity;
import ixdafen.lingxiu.com.ixdafen.view.activity.XiaoShouListActivity;
import server.Account;
import server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J28 staff, salespeople and a dealer's users; J29 invitations: the people an account brings in. */
public class StaffTest extends JobTest {
    private static final Store STORE = AppTestRunner.SERVER.store();

    @Test
    public void franchiseeAddsAnEmployeeWhoSeesTheTradeInHisCharge() throws IOException {
        Account boss = account("4", "boss-pw");
        MainActivity main = login(boss.tel, "boss-pw");
        tab(main, "我的");
        click(main, R.id.tv_jms_addstaff);
        AddEmployeeActivity add = opened(main, AddEmployeeActivity.class);
        String tel = newTel();
        type(add, R.id.et_name, "小王");
        type(add, R.id.et_phone, tel);
        click(add, R.id.tv_regist);
        assertEquals("请同意注册协议", ShadowToast.getTextOfLatestToast());
        click(add, R.id.tv_yiyuedu);
        click(add, R.id.tv_regist);
        waitFor(add::isFinishing);
        assertEquals("添加成功，初始密码为手机号后六位", ShadowToast.getTextOfLatestToast());
        Account staff = STORE.accountByTel(tel);
        assertEquals("3", staff.type);
        assertEquals(boss.id, staff.orgId);

        Account seller = account("2", "s");
        tradeInChargeOf(boss, staff, seller, account("2", "b"));
        MainActivity home = login(tel, tel.substring(5));
        assertEquals("我的接单", ((TextView) ((LinearLayout) home.findViewById(R.id.ll_tabs)).getChildAt(0)).getText().toString());
        ListView jobs = home.findViewById(R.id.lv_receiving);
        waitFor(() -> row(jobs, 0) != null);
        assertEquals(seller.name, text(row(jobs, 0), R.id.tv_name));
        assertEquals(seller.tel, text(row(jobs, 0), R.id.tv_phone));
        assertEquals(View.GONE, home.findViewById(R.id.iv_bg).getVisibility());
    }

    @Test
    public void salesManagerApplicationWaitsForReviewInTheList() {
        Account salesman = account("0", "pw");
        login(salesman.tel, "pw");
        // Fragment04's ll_addxiaoshou and ll_xiaoshoulist open these; no home tab shows Fragment04
        AddXiaoShouActivity apply = open(AddXiaoShouActivity.class, null, Duration.ZERO);
        String tel = newTel();
        type(apply, R.id.et_name, "李经理");
        type(apply, R.id.et_phone, tel);
        click(apply, R.id.tv_regist);
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        click(apply, R.id.tv_getcode);
        waitFor(() -> ShadowToast.getTextOfLatestToast().startsWith("验证码已发送："));
        type(apply, R.id.et_code, ShadowToast.getTextOfLatestToast().substring("验证码已发送：".length()));
        click(apply, R.id.tv_regist);
        waitFor(apply::isFinishing);
        assertEquals("申请已提交，等待审核", ShadowToast.getTextOfLatestToast());

        XiaoShouListActivity list = open(XiaoShouListActivity.class, null, Duration.ZERO);
        ListView lv = list.findViewById(R.id.lv);
        waitFor(() -> row(lv, 0) != null);
        assertEquals("李经理", text(row(lv, 0), R.id.tv_name));
        assertEquals(tel, text(row(lv, 0), R.id.tv_tel));
        assertEquals("待市级审核", text(row(lv, 0), R.id.tv_state));
        assertEquals("销售经理", text(row(lv, 0), R.id.tv_usertype));
        assertNull(row(lv, 1));
    }

    @Test
    public void salesmansInviteesShowInHisInviteRecordsAndMerchantList() {
        Account salesman = account("0", "pw");
        Account merchant = account("2", "m");
        merchant.fkcode = salesman.code;
        merchant.chehangId = "2";
        account("2", "other");
        MainActivity main = login(salesman.tel, "pw");
        tab(main, "我的");
        click(main, R.id.tv_yaoqinjilu);
        MyInviteRecordActivity records = opened(main, MyInviteRecordActivity.class);
        ListView lv = records.findViewById(R.id.lv);
        waitFor(() -> row(lv, 0) != null);
        assertEquals(merchant.name, text(row(lv, 0), R.id.tv_name));
        assertEquals(merchant.createTime.substring(0, 10), text(row(lv, 0), R.id.tv_time));
        assertNull(row(lv, 1));

        // Fragment04's ll_userlist (商户列表) opens it; no home tab shows Fragment04
        AddUserListActivity users = open(AddUserListActivity.class, null, Duration.ZERO);
        assertEquals("商户列表", text(users.getWindow().getDecorView(), R.id.tv_title));
        ListView ulv = users.findViewById(R.id.lv);
        waitFor(() -> row(ulv, 0) != null);
        assertEquals(merchant.tel, text(row(ulv, 0), R.id.tv_tel));
        assertEquals("广州诚信汽车贸易", text(row(ulv, 0), R.id.tv_usertype));
        assertNull(row(ulv, 1));
    }

    @Test
    public void inviteShowsTheUsersPageAndSharesItsLink() {
        Account salesman = account("0", "pw");
        MainActivity main = login(salesman.tel, "pw");
        tab(main, "我的");
        click(main, R.id.tv_erweima2);
        InviteActivity invite = opened(main, InviteActivity.class);
        String page = shadowOf((WebView) invite.findViewById(R.id.webview)).getLastLoadedUrl();
        assertTrue(page, page.endsWith("/inviteRegister/toYaoqingPage.do?id=" + salesman.id + "&flag=2"));
        click(invite, R.id.tv_right);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertFalse(dialog.findViewById(R.id.tv).isEnabled());
        dialog.findViewById(R.id.bianji).performClick();
        ((TextView) dialog.findViewById(R.id.tv)).setText("来看看");
        dialog.findViewById(R.id.tv_go).performClick();
        waitFor(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** The screen that from started last, checked to be cls, opened. */
    private <T extends Activity> T opened(Activity from, Class<T> cls) {
        assertEquals(cls.getName(), started(from).getComponent().getClassName());
        return open(cls, started(from), Duration.ZERO);
    }

    /** Logs in through the launcher as a user types it; the home screen it opens. */
    private MainActivity login(String tel, String passWord) {
        SpUtils.saveString(RuntimeEnvironment.getApplication(), "pwd", null);
        LoginActivity login = open(LoginActivity.class, null, Duration.ofSeconds(3));
        type(login, R.id.et_phone, tel);
        type(login, R.id.et_pwd, passWord);
        click(login, R.id.tv_login);
        waitFor(() -> started(login) != null);
        return open(MainActivity.class, started(login), Duration.ofSeconds(1));
    }

    private static void tab(MainActivity main, String title) {
        LinearLayout tabs = main.findViewById(R.id.ll_tabs);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            if (title.contentEquals(((TextView) tabs.getChildAt(i)).getText())) {
                tabs.getChildAt(i).performClick();
            }
        }
        waitFor(() -> true);
    }

    private static String newTel() {
        return String.format("137%08d", (System.nanoTime() / 1000) % 100000000);
    }

    /** Row i of a list as its adapter draws it, or null when there are fewer rows. */
    private static View row(ListView lv, int i) {
        ListAdapter a = lv.getAdapter();
        a = a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
        return a != null && a.getCount() > i ? a.getView(i, null, lv) : null;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Set-up that other jobs' screens make (J10, J15): a commissioned trade between seller and
     * buyer, both bonds paid, the contract signed, boss the franchisee of both sides, who puts
     * the buyer's side in the charge of staff.
     */
    private static void tradeInChargeOf(Account boss, Account staff, Account seller, Account buyer) throws IOException {
        seller.balance = "5000.00";
        buyer.balance = "5000.00";
        String car = call(buyer, "carResourceApp.carResourceTransaction", "{buyerId:'%s', appraiserId:'%s', type:'1', price:'12',"
                + " brand:'大众', city:'杭州', mileage:'3', licenseTime:'2019-05-01', chuChangTime:'2019-01-01',"
                + " normalPicArray:['upload/car.jpg']}", buyer.id, seller.id).get("id").getAsString();
        for (Account payer : new Account[]{buyer, seller}) {
            String order = call(payer, "carResourceApp.createBondRechargeOrder", "{flag:'%s', userId:'%s', carResourceId:'%s'}",
                    payer == buyer ? "2" : "3", payer.id, car).getAsJsonObject("bondRechargeOrder").get("id").getAsString();
            call(payer, "balancePayApp.bondRechargeOrderBanlancePay", "{orderId:'%s', userId:'%s'}", order, payer.id);
        }
        String flow = call(seller, "carResourceApp.getCarResourceById", "{id:'%s'}", car).get("carTradeFlowId").getAsString();
        for (Account party : new Account[]{seller, buyer}) {
            call(party, "contractMsgApp.signContract", "{contractId:'%s', type:'%s', userId:'%s', signPic:'upload/sign.png'}",
                    flow, party == seller ? "0" : "1", party.id);
        }
        for (Account party : new Account[]{seller, buyer}) {
            call(party, "carTradeFlowApp.chooseAllAlliance", "{userId:'%s', allianceId:'%s', flowId:'%s'}", party.id, boss.id, flow);
        }
        call(boss, "carTradeFlowApp.chooseCharger", "{carTradeId:'%s', chargerId:'%s', userId:'%s'}", flow, staff.id, boss.id);
    }

    /** One protocol call of that user to the server replacement (value: lenient JSON, formatted with args); its result. */
    private static JsonObject call(Account user, String call, String value, Object... args) throws IOException {
        String json = JsonParser.parseString(String.format(value, args)).toString();
        String form = "serviceName=" + call.split("\\.")[0] + "&method=" + call.split("\\.")[1] + "&platform=Android&appFlag=1"
                + "&deviceIdentify=860000000000001&userId=" + user.id + "&value="
                + URLEncoder.encode(Base64.getEncoder().encodeToString(json.getBytes(StandardCharsets.UTF_8)), "UTF-8");
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + AppTestRunner.SERVER.port() + "/appHome.do").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        JsonObject answer = JsonParser.parseString(new String(Base64.getMimeDecoder().decode(c.getInputStream().readAllBytes()),
                StandardCharsets.UTF_8)).getAsJsonObject();
        assertEquals(answer.toString(), "success", answer.get("resultCode").getAsString());
        return answer.has("result") && answer.get("result").isJsonObject() ? answer.getAsJsonObject("result") : new JsonObject();
    }
}
