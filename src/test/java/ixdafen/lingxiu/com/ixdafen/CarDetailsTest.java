/*
 * Drives the car details screen end to end against the test server (AppTestRunner.SERVER). The
 * flows covered are: a buyer collects a car and pays a bond, a short balance is refused, a seller
 * confirms a guaranteed trade, both sides sign the contract and choose franchisees, a buyer
 * reports a failed trade, and a buyer uploads payment proof. Server state is set up with protocol
 * calls (saveCar, trade, franchisees, stepSeven, payBond) made in the other parties' names. The
 * screen under test is opened with details and driven by clicks. Balances are read from the
 * Account objects after each step, and server records are checked with call.
 */
package ixdafen.lingxiu.com.ixdafen;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import ixdafen.lingxiu.com.ixdafen.view.activity.CarDetailsActivity;
import ixdafen.lingxiu.com.ixdafen.view.activity.FranchiseeListActivity;
import ixdafen.lingxiu.com.ixdafen.view.activity.MainActivity;
import ixdafen.lingxiu.com.ixdafen.view.activity.MarginPayActivity;
import ixdafen.lingxiu.com.ixdafen.view.activity.OrderReportActivity;
import ixdafen.lingxiu.com.ixdafen.view.activity.ShowImgActivity;
import ixdafen.lingxiu.com.ixdafen.view.activity.SketchpadActivity;
import ixdafen.lingxiu.com.ixdafen.view.fragment.Fragment06;
import ixdafen.lingxiu.com.ixdafen.view.fragment.Item1;
import me.iwf.photopicker.PhotoPickerActivity;
import server.Account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Car details: collect, bond from the balance, the contract signed on the pad, a trade flow step, fail reasons. */
public class CarDetailsTest extends JobTest {

    @Test
    public void buyerOpensACarFromTheListCollectsItAndPaysTheBondFromTheBalance() {
        // Both accounts are made with kind "2"; only their later use makes one the seller and the
        // other the buyer.
        Account seller = account("2", "pw123456");
        Account buyer = account("2", "pw123456");
        // The bond below takes 2000.00 of this balance: it falls from 5000.00 to 3000.00 once the
        // bond is paid.
        buyer.balance = "5000.00";
        String carId = saveCar(seller);
        MainActivity main = login(buyer, "pw123456");
        Fragment06 home = (Fragment06) main.getSupportFragmentManager().getFragments().get(0);
        // The car list lives in the Item1 child of the home fragment, so it is found by type
        // rather than by index.
        Fragment list = home.getChildFragmentManager().getFragments().stream().filter(f -> f instanceof Item1).findFirst().get();
        ListView rows = list.getView().findViewById(R.id.lv);
        // Rows arrive only after the server answers, so the click waits for at least one laid-out
        // row; row 0 must be the car just saved, as the id check below asserts.
        waitFor(() -> rows.getChildCount() > 0);
        assertTrue(rows.getChildAt(0).findViewById(R.id.rel).performClick());
        Intent open = next(main, CarDetailsActivity.class);
        assertEquals(carId, open.getStringExtra("id"));

        CarDetailsActivity details = details(open);
        waitForSlider(details.getWindow().getDecorView());
        // saveCar's price "12.5" is shown with the 万元 unit, and brand, series and models are
        // joined with hyphens.
        assertEquals("待交易", text(details, R.id.tv_state));
        assertEquals("12.5万元", text(details, R.id.tv_yikoujia));
        assertEquals("大众-朗逸-2018款 1.5L 自动舒适版", text(details, R.id.tv_brand));
        assertEquals("未收藏", text(details, R.id.tv_collect));
        // Collecting is answered by the server, so the label change is awaited, and then the
        // buyer's collection list must start with this car.
        click(details, R.id.tv_collect);
        waitFor(() -> "已收藏".equals(text(details, R.id.tv_collect)));
        JsonObject mine = new JsonObject();
        mine.addProperty("appraiserId", buyer.id);
        assertEquals(carId, call(buyer, "carCollectionApp", "getCarResourceCollectionList", mine)
                .getAsJsonObject("result").getAsJsonArray("results").get(0).getAsJsonObject().get("id").getAsString());

        // tv_right shares the car, and only the toast confirms it.
        click(details, R.id.tv_right);
        waitFor(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));

        // 看车: the kind of trade, then the buyer's bond, paid from the balance
        click(details, R.id.tv_kanche);
        // The first dialog asks for the kind of trade; choosing 委托交易 goes on to the bond payment
        // screen.
        clickText(dialogWith("委托交易"), "委托交易");
        Intent pay = pay(details, true);
        assertEquals("3000.00", buyer.balance);
        // The pay screen's result is delivered to the details by hand, and only then does the
        // state turn to the buyer having paid.
        shadowOf(details).receiveResult(pay, Activity.RESULT_OK, null);
        waitFor(() -> "买家已缴纳保证金".equals(text(details, R.id.tv_state)));
    }

    @Test
    public void aBondLargerThanTheBalanceIsRefused() {
        Account seller = account("2", "pw123456");
        Account buyer = account("2", "pw123456");
        // 100.00 is below the 2000.00 bond, so the payment must fail, keep the balance and leave
        // the car's state untouched.
        buyer.balance = "100.00";
        String carId = saveCar(seller);
        login(buyer, "pw123456");
        CarDetailsActivity details = details(carId);
        click(details, R.id.tv_kanche);
        clickText(dialogWith("担保交易"), "担保交易");
        // Passing false asserts that the payment screen stays open.
        pay(details, false);

        assertEquals("余额不足，请先充值", ShadowToast.getTextOfLatestToast());
        assertEquals("100.00", buyer.balance);
        // A fresh details screen reloads from the server, which shows that the stored state did
        // not move.
        assertEquals("待交易", text(details(carId), R.id.tv_state));
    }

    @Test
    public void theSellerConfirmsAGuaranteedTradeDoneAndBothBondsGoBack() {
        Account seller = account("2", "pw123456");
        Account buyer = account("2", "pw123456");
        // trade leaves both bonds paid, each taking 2000.00 of a 5000.00 balance.
        String carId = trade(seller, buyer, "0", true);
        assertEquals("3000.00", seller.balance);
        login(seller, "pw123456");
        CarDetailsActivity details = details(carId);
        assertEquals(buyer.name, text(details, R.id.tv_maijianame));
        click(details, R.id.tv_success);
        clickText(dialogWith("确认交易成功吗？"), "确定");
        waitFor(() -> "已成交".equals(text(details, R.id.tv_state)));
        // Confirming success gives both bonds back: 3000.00 + 2000.00 = 5000.00 for each side.
        assertEquals("5000.00", seller.balance);
        assertEquals("5000.00", buyer.balance);
    }

    @Test
    public void bothSignTheContractOnThePadAndTheChosenFranchiseeShowsWhenTheCarIsOpenedAgain() {
        Account seller = account("2", "pw123456");
        Account buyer = account("2", "pw123456");
        // A kind "4" account is made so that the franchisee list has an entry to pick.
        account("4", "pw123456");
        seller.balance = "5000.00";
        // Only the buyer's bond is paid here, so the seller pays from the screen below.
        String carId = trade(seller, buyer, "1", false);

        // the seller pays the seller's bond from the details, then signs the contract it shows
        login(seller, "pw123456");
        CarDetailsActivity details = details(carId);
        assertEquals("买家已缴纳保证金", text(details, R.id.tv_state));
        click(details, R.id.tv_jiaona);
        Intent pay = pay(details, true);
        assertEquals("3000.00", seller.balance);
        shadowOf(details).receiveResult(pay, Activity.RESULT_OK, null);
        waitFor(() -> "卖家已缴纳保证金".equals(text(details, R.id.tv_state)));
        // The contract dialog follows the seller's payment. Its web page names the car with spaces
        // between brand, series and models, gives the price, and shows both sides unsigned.
        String contract = webPage(dialogWith("同意并签名").findViewById(R.id.webview));
        assertTrue(contract, contract.contains("大众 朗逸 2018款 1.5L 自动舒适版") && contract.contains("成交价格：12.5万元")
                && contract.contains("甲方：未签字；乙方：未签字"));
        // Side "0" is the seller's pad type and "1" the buyer's, matching the types franchisees
        // sends to signContract.
        sign(details, "0");
        // After signing, no dialog still showing may hold 同意并签名, so the contract is not offered
        // again.
        assertTrue(ShadowDialog.getShownDialogs().stream()
                .noneMatch(d -> d.isShowing() && find(d.getWindow().getDecorView(), "同意并签名") != null));

        login(buyer, "pw123456");
        CarDetailsActivity buyers = details(carId);
        sign(buyers, "1");
        RecyclerView flow = buyers.findViewById(R.id.rec_order_flow);
        // The flow rows appear only after both signatures; the first row then offers the
        // franchisee choice.
        waitFor(() -> buyers.findViewById(R.id.ll_flow).getVisibility() == View.VISIBLE && flow.getChildCount() > 0
                && "选择加盟商".equals(text(flow.getChildAt(0), R.id.tv_1)));
        assertTrue(flow.getChildAt(0).findViewById(R.id.tv_1).performClick());
        Intent choose = next(buyers, FranchiseeListActivity.class);
        FranchiseeListActivity franchisees = open(FranchiseeListActivity.class, choose, Duration.ZERO);
        ListView lv = franchisees.findViewById(R.id.lv);
        // Row 1 is taken once its name view exists, and its name is kept to check the details
        // later.
        waitFor(() -> lv.getChildCount() > 1 && lv.getChildAt(1).findViewById(R.id.tv_name) != null);
        String name = text(lv.getChildAt(1), R.id.tv_name);
        lv.performItemClick(lv.getChildAt(1), 1, 0);
        clickText(dialogWith("确定选择该加盟商吗？"), "确定");
        waitFor(franchisees::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(franchisees).getResultCode());

        // Reopening the details reloads the flow. The first row now names the buyer's franchisee
        // and shows its flow text in the main colour, while the second row says the other side is
        // still pending.
        RecyclerView again = details(carId).findViewById(R.id.rec_order_flow);
        waitFor(() -> again.getChildCount() > 0 && text(again.getChildAt(0), R.id.tv_1).startsWith("买家加盟商"));
        assertEquals("买家加盟商 : " + name, text(again.getChildAt(0), R.id.tv_1));
        assertEquals("等待另一方选择加盟商", text(again.getChildAt(1), R.id.tv_flow));
        assertEquals(RuntimeEnvironment.getApplication().getColor(R.color.main),
                ((TextView) again.getChildAt(0).findViewById(R.id.tv_flow)).getCurrentTextColor());
    }

    @Test
    public void aFailedGuaranteedTradeNeedsAReasonAndFreezesTheCar() {
        Account seller = account("2", "pw123456");
        Account buyer = account("2", "pw123456");
        // Type "0" with both bonds paid puts the car in a guaranteed trade that can be failed.
        String carId = trade(seller, buyer, "0", true);
        login(buyer, "pw123456");
        CarDetailsActivity details = details(carId);
        assertEquals("卖家已缴纳保证金", text(details, R.id.tv_state));
        click(details, R.id.tv_fail);
        Dialog reasons = dialogWith("请选择交易失败的原因");
        // Confirming with no reason chosen is refused with a toast, and the dialog stays usable.
        clickText(reasons, "确定");
        assertEquals("请选择或填写失败原因", ShadowToast.getTextOfLatestToast());

        ListView lv = reasons.findViewById(R.id.lv_fail);
        // populateItems lays out the reason rows so that row 0 can be read and clicked.
        shadowOf(lv).populateItems();
        String reason = text(lv.getChildAt(0), R.id.tv_fail1);
        assertTrue(lv.getChildAt(0).findViewById(R.id.ll).performClick());
        clickText(reasons, "确定");
        // A failed trade with a reason freezes the car. The server keeps the chosen reason text
        // and, with the buyer reporting, records failside "1".
        waitFor(() -> "冻结中".equals(text(details, R.id.tv_state)));
        JsonObject car = new JsonObject();
        car.addProperty("id", carId);
        JsonObject held = call(buyer, "carResourceApp", "getCarResourceById", car).getAsJsonObject("result");
        assertEquals(reason, held.get("failReason").getAsString());
        assertEquals("1", held.get("failside").getAsString());
    }

    @Test
    public void theBuyersPaymentProofIsCompressedUploadedAndShownOnceItsStepIsDone() throws IOException {
        Account seller = account("2", "pw123456");
        Account buyer = account("2", "pw123456");
        String carId = trade(seller, buyer, "1", true);
        // stepSeven brings the commissioned flow to the buyer's payment, the row at adapter
        // position 7.
        String flowId = stepSeven(seller, buyer, carId);
        login(buyer, "pw123456");
        CarDetailsActivity details = details(carId);
        RecyclerView flow = details.findViewById(R.id.rec_order_flow);
        waitFor(() -> flow.findViewHolderForAdapterPosition(7) != null
                && "上传支付凭证".equals(text(flow.findViewHolderForAdapterPosition(7).itemView, R.id.tv_1)));
        // The first action of row 4 opens the report page, identified by its url.
        click(flow.findViewHolderForAdapterPosition(4).itemView, R.id.tv_1);
        waitFor(() -> started(details) != null);
        assertTrue(next(details, OrderReportActivity.class).getStringExtra("url").contains("toChaUserOrderResult.do?id="));
        View row = flow.findViewHolderForAdapterPosition(7).itemView;
        // Submitting before any picture is picked is refused with a toast.
        click(row, R.id.tv_2);
        assertEquals("请上传支付凭证", ShadowToast.getTextOfLatestToast());

        click(row, R.id.tv_1);
        Intent picker = shadowOf(details).getNextStartedActivity();
        // The picker is asked for at most one photo.
        assertEquals(1, picker.getIntExtra(PhotoPickerActivity.EXTRA_MAX_COUNT, 0));
        shadowOf(details).receiveResult(picker, Activity.RESULT_OK, photos(picture("proof.png")));
        // The picked photo shows in the row's image area before it is submitted.
        waitFor(() -> flow.findViewHolderForAdapterPosition(7).itemView.findViewById(R.id.ll_img).getVisibility() == View.VISIBLE);
        click(flow.findViewHolderForAdapterPosition(7).itemView, R.id.tv_2);

        // After the upload the same row turns into a view action. On the server the flow's state
        // is "8", and billEvidencePath points to a stored, non-empty file.
        waitFor(() -> flow.findViewHolderForAdapterPosition(7) != null
                && "查看支付凭证".equals(text(flow.findViewHolderForAdapterPosition(7).itemView, R.id.tv_1)));
        JsonObject id = new JsonObject();
        id.addProperty("id", flowId);
        JsonObject held = call(buyer, "carTradeFlowApp", "getCarTradeFlow", id).getAsJsonObject("result");
        assertEquals("8", held.get("state").getAsString());
        String path = held.get("billEvidencePath").getAsString();
        assertTrue(AppTestRunner.SERVER.store().upload(path).length > 0);
        click(flow.findViewHolderForAdapterPosition(7).itemView, R.id.tv_1);
        // Viewing the proof opens ShowImgActivity on the very path the server stored.
        Intent show = next(details, ShowImgActivity.class);
        assertEquals(path, show.getStringExtra("imgPath"));
        open(ShowImgActivity.class, show, Duration.ZERO);
    }

    /**
     * Takes the commissioned trade of the car on to step 7 (the buyer's payment) as the other
     * parties' phones do: franchisees chosen, whose staff take charge; an appraiser reports on the
     * car; buyer and seller confirm. The flow's id.
     */
    private static String stepSeven(Account seller, Account buyer, String carId) {
        Account[] franchisees = {account("4", "pw123456"), account("4", "pw123456")};
        // The contract is signed and both franchisees chosen first, which gives the flow id the
        // later calls use.
        String flowId = franchisees(seller, buyer, carId, franchisees[0], franchisees[1]);
        // Each franchisee assigns a new kind "3" staff account, tied to it through orgId, as the
        // one in charge of the trade.
        for (Account franchisee : franchisees) {
            Account staff = account("3", "pw123456");
            staff.orgId = franchisee.id;
            JsonObject charge = new JsonObject();
            charge.addProperty("carTradeId", flowId);
            charge.addProperty("chargerId", staff.id);
            call(franchisee, "carTradeFlowApp", "chooseCharger", charge);
        }
        Account appraiser = account("1", "pw123456");
        JsonObject order = new JsonObject();
        List<?> orders = AppTestRunner.SERVER.store().orders();
        // The order is found by the car's id among all orders in the store; if several match, the
        // last one wins.
        for (Object o : orders) {
            JsonObject each = JsonParser.parseString(o.toString()).getAsJsonObject();
            if (each.has("carResourceId") && carId.equals(each.get("carResourceId").getAsString())) {
                order.addProperty("orderId", each.get("id").getAsString());
            }
        }
        call(appraiser, "orderApp", "receiveOrder", order);
        // The same object, now carrying a grade and a text, reports the appraisal for that order.
        order.addProperty("pgdj", "A");
        order.addProperty("content", "车况良好");
        call(appraiser, "authenticApp", "authResultsEditor", order);
        Account[] parties = {buyer, seller};
        // The buyer confirms with state "6", then the seller with state "7".
        for (int i = 0; i < 2; i++) {
            JsonObject confirm = new JsonObject();
            confirm.addProperty("flowId", flowId);
            confirm.addProperty("state", String.valueOf(6 + i));
            call(parties[i], "carTradeFlowApp", "verifyJcReport", confirm);
        }
        return flowId;
    }

    /** Both parties of the commissioned trade of the car (both bonds paid) sign and choose their franchisees; the flow's id. */
    static String franchisees(Account seller, Account buyer, String carId, Account sellers, Account buyers) {
        JsonObject car = new JsonObject();
        car.addProperty("id", carId);
        // The flow id is read from the car record, and the same id also serves as the contract id.
        String flowId = call(buyer, "carResourceApp", "getCarResourceById", car).getAsJsonObject("result")
                .get("carTradeFlowId").getAsString();
        Account[] parties = {seller, buyer};
        Account[] chosen = {sellers, buyers};
        // Each party signs with its type, "0" for the seller and "1" for the buyer, using a fixed
        // picture path.
        for (int i = 0; i < 2; i++) {
            JsonObject sign = new JsonObject();
            sign.addProperty("contractId", flowId);
            sign.addProperty("type", String.valueOf(i));
            sign.addProperty("signPic", "upload/sign.png");
            call(parties[i], "contractMsgApp", "signContract", sign);
        }
        // After both signatures, each party chooses its own franchisee: sellers for the seller and
        // buyers for the buyer.
        for (int i = 0; i < 2; i++) {
            JsonObject choose = new JsonObject();
            choose.addProperty("allianceId", chosen[i].id);
            choose.addProperty("flowId", flowId);
            call(parties[i], "carTradeFlowApp", "chooseAllAlliance", choose);
        }
        return flowId;
    }

    /** A car of the seller's whose buyer chose the kind of trade and paid the bond (the seller too, if sellerPays). */
    static String trade(Account seller, Account buyer, String type, boolean sellerPays) {
        String carId = saveCar(seller);
        // The buyer's balance is reset to 5000.00 so that the bond fits.
        buyer.balance = "5000.00";
        JsonObject kind = new JsonObject();
        kind.addProperty("carResourceId", carId);
        kind.addProperty("type", type);
        call(buyer, "carResourceApp", "transactionType", kind);
        // Flag "2" pays the buyer's bond and flag "3" the seller's.
        payBond(buyer, carId, "2");
        if (sellerPays) {
            seller.balance = "5000.00";
            payBond(seller, carId, "3");
        }
        return carId;
    }

    /** Signs the contract that the details show: the pad, drawn on and confirmed, answers RESULT_OK. */
    private void sign(CarDetailsActivity details, String side) {
        clickText(dialogWith("同意并签名"), "同意并签名");
        Intent intent = next(details, SketchpadActivity.class);
        assertEquals(side, intent.getStringExtra("type"));
        SketchpadActivity pad = open(SketchpadActivity.class, intent, Duration.ZERO);
        // Confirming an empty pad is refused, which shows that the stroke below is what makes the
        // signature.
        click(pad, R.id.tv_sure);
        assertEquals("请先签名", ShadowToast.getTextOfLatestToast());
        View v = pad.findViewById(R.id.pad);
        // A single stroke runs from (10,10) through (60,40) to (90,60), with event times of 0, 10
        // and 20 ms.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 60, 40, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 90, 60, 0));
        click(pad, R.id.tv_sure);
        waitFor(pad::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(pad).getResultCode());
        // The pad's result is handed back to the details by hand so that the screen goes on.
        shadowOf(details).receiveResult(intent, Activity.RESULT_OK, null);
    }

    /** The bond payment screen that the details opened: pays from the balance; its intent. */
    private Intent pay(CarDetailsActivity details, boolean paid) {
        // The payment screen starts asynchronously, so its intent is awaited first.
        waitFor(() -> started(details) != null);
        Intent pay = next(details, MarginPayActivity.class);
        MarginPayActivity margin = open(MarginPayActivity.class, pay, Duration.ZERO);
        // ll_yue picks the balance as the way to pay.
        click(margin, R.id.ll_yue);
        // Clearing the last toast makes the wait below see only the answer to this payment.
        ShadowToast.reset();
        click(margin, R.id.tv_pay);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // A successful payment closes the screen; a refused one leaves it open.
        assertEquals(paid, margin.isFinishing());
        return pay;
    }

    /** The seller's phone saves a car source on the server, as the release screen sends it; its id. */
    static String saveCar(Account seller) {
        JsonObject v = new JsonObject();
        v.addProperty("appraiserId", seller.id);
        v.addProperty("price", "12.5");
        v.addProperty("brand", "大众");
        v.addProperty("series", "朗逸");
        v.addProperty("models", "2018款 1.5L 自动舒适版");
        v.addProperty("carLevel", "紧凑型车");
        v.addProperty("province", "北京市");
        v.addProperty("city", "北京市");
        v.addProperty("licenseTime", "2018-05-01");
        v.addProperty("chuChangTime", "2018-01-01");
        v.addProperty("mileage", "4.2");
        JsonArray pics = new JsonArray();
        try {
            // The picture is stored first, and its returned path is sent as the car's only
            // picture; a read failure fails the test.
            pics.add(AppTestRunner.SERVER.store().saveUpload(Files.readAllBytes(picture("car.png").toPath()), "png"));
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        v.add("normalPicArray", pics);
        call(seller, "carResourceApp", "saveCarResource", v);
        JsonObject mine = new JsonObject();
        mine.addProperty("appraiserId", seller.id);
        // The first car listed for the seller is taken as the one just saved, which holds as long
        // as the seller has no other.
        return call(seller, "carResourceApp", "queryCarResourceByPage", mine).getAsJsonObject("result")
                .getAsJsonArray("results").get(0).getAsJsonObject().get("id").getAsString();
    }

    /**
     * Creates a bond recharge order for the party, then pays that order from the balance; both
     * calls are made as the party.
     */
    private static void payBond(Account who, String carId, String flag) {
        JsonObject o = new JsonObject();
        o.addProperty("flag", flag);
        o.addProperty("userId", who.id);
        o.addProperty("carResourceId", carId);
        o.addProperty("isJianCe", "1");
        JsonObject p = new JsonObject();
        p.addProperty("orderId", call(who, "carResourceApp", "createBondRechargeOrder", o).getAsJsonObject("result")
                .getAsJsonObject("bondRechargeOrder").get("id").getAsString());
        p.addProperty("userId", who.id);
        call(who, "balancePayApp", "bondRechargeOrderBanlancePay", p);
    }

    private CarDetailsActivity details(String carId) {
        return details(new Intent(RuntimeEnvironment.getApplication(), CarDetailsActivity.class).putExtra("id", carId));
    }

    private CarDetailsActivity details(Intent intent) {
        CarDetailsActivity details = open(CarDetailsActivity.class, intent, Duration.ZERO);
        // A non-empty state label shows that the car has loaded from the server.
        waitFor(() -> text(details, R.id.tv_state).length() > 0);
        return details;
    }

    /**
     * Fails the test when the view does not handle the click, since performClick then returns
     * false.
     */
    private static void click(View row, int id) {
        assertTrue(row.findViewById(id).performClick());
    }
}
