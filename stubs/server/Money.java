// Stands in for the app's backend server: balances, money records, bank cards, withdrawals and payments.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Handlers of appraiserApp.moneyDetail / tixian, userApp.withDrawMoney, bankcardApp.*,
 * orderApp.createShopRechargeOrder, aliPayApp.getPayStr and weiXinPayApp.getPayStr; and the orders
 * that can be paid (the other areas make theirs with {@link #newOrder}), paid from the balance with
 * {@link #payFromBalance}. An online payment (Alipay, WeChat) answers its pay string and never
 * completes here: nothing marks such an order paid.
 */
final class Money {
    /** Money record types: 1 payment, 2 withdrawal, 5 bond take money out; 3 recharge, 4 refund put it in. */
    static final String PAYMENT = "1";
    static final String WITHDRAWAL = "2";
    static final String RECHARGE = "3";
    static final String REFUND = "4";
    static final String BOND = "5";

    /** An order to pay. flag says what for, as the pay screens send it: 5 insurance policy query,
     *  7 recharge, 8 VIN query, 9 service package, 10 VIN insurance query, 12 bond. */
    static final class Payable {
        final String id;
        final String flag;
        final String userId;
        final BigDecimal amount;
        /** "0" unpaid, "1" paid. */
        String payState = "0";

        Payable(String id, String flag, String userId, BigDecimal amount) {
            this.id = id;
            this.flag = flag;
            this.userId = userId;
            this.amount = amount;
        }
    }

    /** One line of the money detail (appraiserApp.moneyDetail). */
    static final class Record {
        final String detail;
        final String time = Pages.now();
        final String type;
        final String money;

        Record(String detail, String type, BigDecimal money) {
            this.detail = detail;
            this.type = type;
            this.money = Pages.text(money);
        }
    }

    /** A bank card as bankcardApp.getBankCardList lists it. */
    static final class Card {
        final String id;
        final String bankImg;
        final String carNum;
        final String bankType;
        final String bankName;
        final String name;
        final String tel;
        final transient String userId;

        Card(String id, String userId, Request r) {
            this.id = id;
            this.userId = userId;
            this.bankImg = r.str("bankImg");
            this.carNum = r.str("carNum");
            this.bankType = r.str("bankType");
            this.bankName = r.str("bankName");
            this.name = r.str("name");
            this.tel = r.str("tel");
        }
    }

    private final Store store;
    private final Map<String, Payable> orders = new HashMap<>();
    private final Map<String, List<Record>> records = new HashMap<>();
    private final List<Card> cards = new ArrayList<>();
    private int lastId;
    private int lastCard;

    Money(Store store) {
        this.store = store;
    }

    /** A new unpaid order of the user for that amount. */
    synchronized Payable newOrder(String flag, String userId, BigDecimal amount) {
        Payable p = new Payable(String.valueOf(++lastId), flag, userId, amount);
        orders.put(p.id, p);
        return p;
    }

    synchronized Payable order(String id) {
        return orders.get(id);
    }

    /**
     * Pays the order of that flag from the payer's balance: the balance goes down by its amount
     * (refused when too low) and a payment record is written. The answer's message when it cannot
     * be paid, else null.
     */
    String payFromBalance(Payable p, String flag, String payerId, String detail) {
        return pay(p, flag, payerId, PAYMENT, detail);
    }

    private String pay(Payable p, String flag, String payerId, String type, String detail) {
        Account a = store.accountById(payerId);
        if (a == null) {
            return "用户不存在";
        }
        synchronized (store) {
            if (p == null || !p.flag.equals(flag) || !p.userId.equals(a.id)) {
                return "订单不存在";
            }
            if (!"0".equals(p.payState)) {
                return "该订单已支付";
            }
            BigDecimal balance = new BigDecimal(a.balance);
            if (balance.compareTo(p.amount) < 0) {
                return "余额不足，请先充值";
            }
            a.balance = Pages.text(balance.subtract(p.amount));
            p.payState = "1";
            if (p.amount.signum() > 0) {
                record(a, type, detail, p.amount);
            }
            return null;
        }
    }

    /** balancePayApp.bondRechargeOrderBanlancePay: orderId + userId; a bond order (flag 12) paid from the balance. */
    Answer bondRechargeOrderBanlancePay(Request r) {
        String error = pay(order(r.str("orderId")), "12", r.idOrUser("userId"), BOND, "缴纳保证金");
        return error == null ? Answer.ok("保证金支付成功", null) : Answer.error(error);
    }

    /** Gives that amount back to the user's balance, with a refund record. */
    void refund(String userId, BigDecimal amount, String detail) {
        Account a = store.accountById(userId);
        synchronized (store) {
            a.balance = Pages.text(new BigDecimal(a.balance).add(amount));
            if (amount.signum() > 0) {
                record(a, REFUND, detail, amount);
            }
        }
    }

    /** Writes a line of the account's money detail. */
    synchronized void record(Account a, String type, String detail, BigDecimal amount) {
        records.computeIfAbsent(a.id, k -> new ArrayList<>()).add(0, new Record(detail, type, amount));
    }

    private synchronized List<Record> recordsOf(Account a) {
        return new ArrayList<>(records.getOrDefault(a.id, new ArrayList<>()));
    }

    /** appraiserApp.moneyDetail: appraiserId + pageNo; {appraiser: {balance, applyMoney}, pageResults: {results: [{detail, time, type, money}]}}. */
    Answer moneyDetail(Request r) {
        Account a = store.accountById(r.idOrUser("appraiserId"));
        if (a == null) {
            return Answer.error("用户不存在");
        }
        JsonObject appraiser = new JsonObject();
        Map<String, Object> result = new HashMap<>();
        synchronized (store) {
            appraiser.addProperty("balance", a.balance);
            appraiser.addProperty("applyMoney", a.applyMoney);
        }
        result.put("appraiser", appraiser);
        result.put("pageResults", Pages.page(recordsOf(a), r));
        return Answer.ok(result);
    }

    // ---- bank cards

    /** Why the card number is no card number (digits, 16 to 19 of them, Luhn check), or null. */
    static String cardError(String number) {
        if (!number.matches("\\d{16,19}")) {
            return "银行卡号应为16至19位数字";
        }
        int sum = 0;
        for (int i = 0; i < number.length(); i++) {
            int d = number.charAt(number.length() - 1 - i) - '0';
            if (i % 2 == 1) {
                d = d * 2 > 9 ? d * 2 - 9 : d * 2;
            }
            sum += d;
        }
        return sum % 10 == 0 ? null : "银行卡号有误，请核对";
    }

    /** bankcardApp.checkIsReal: bankCard; {result: {nature, bank, logo}} of the bank its first digits name. */
    Answer checkIsReal(Request r) {
        String number = r.str("bankCard").replace(" ", "");
        String error = cardError(number);
        if (error != null) {
            return Answer.error(error);
        }
        JsonObject card = null;
        int best = 0;
        for (JsonElement e : store.data().getAsJsonArray("banks")) {
            String bin = e.getAsJsonObject().get("bin").getAsString();
            if (number.startsWith(bin) && bin.length() > best) {
                card = e.getAsJsonObject();
                best = bin.length();
            }
        }
        JsonObject found = new JsonObject();
        found.addProperty("nature", card == null ? "借记卡" : card.get("nature").getAsString());
        found.addProperty("bank", card == null ? "其他银行" : card.get("bank").getAsString());
        found.addProperty("logo", card == null ? "" : card.get("logo").getAsString());
        JsonObject result = new JsonObject();
        result.add("result", found);
        return Answer.ok("银行卡校验通过", result);
    }

    /** bankcardApp.addBankCard: userId, userType, carNum (the number), bankType, bankName, name, tel, bankImg. */
    Answer addBankCard(Request r) {
        Account a = store.accountById(r.idOrUser("userId"));
        if (a == null) {
            return Answer.error("用户不存在");
        }
        String error = cardError(r.str("carNum"));
        if (error != null) {
            return Answer.error(error);
        }
        if (r.str("name").isEmpty() || r.str("bankName").isEmpty()) {
            return Answer.error("请填写持卡人和银行");
        }
        synchronized (this) {
            for (Card c : cards) {
                if (c.userId.equals(a.id) && c.carNum.equals(r.str("carNum"))) {
                    return Answer.error("该银行卡已绑定");
                }
            }
            cards.add(new Card(String.valueOf(++lastCard), a.id, r));
        }
        return Answer.ok("添加成功", null);
    }

    private synchronized List<Card> cardsOf(String userId) {
        List<Card> mine = new ArrayList<>();
        for (Card c : cards) {
            if (c.userId.equals(userId)) {
                mine.add(c);
            }
        }
        return mine;
    }

    /** bankcardApp.getBankCardList: userId + pageNo; {results: [{id, bankImg, carNum, bankType, bankName, name, tel}]}. */
    Answer getBankCardList(Request r) {
        return Answer.ok(Pages.page(cardsOf(r.idOrUser("userId")), r));
    }

    /** bankcardApp.deleteBankCard: bankcardId, a card of the calling user. */
    synchronized Answer deleteBankCard(Request r) {
        for (Card c : cards) {
            if (c.id.equals(r.str("bankcardId")) && c.userId.equals(r.userId)) {
                cards.remove(c);
                return Answer.ok("解绑成功", null);
            }
        }
        return Answer.error("银行卡不存在");
    }

    // ---- withdrawals

    /** bankcardApp.getTixianDescription: {content} (HTML). */
    Answer getTixianDescription(Request r) {
        JsonObject o = new JsonObject();
        o.addProperty("content", store.data().get("tixianDescription").getAsString());
        return Answer.ok(o);
    }

    /**
     * Takes a withdrawal out of the balance: the money waits for the payout (applyMoney) and shows
     * in the money detail. The answer's message when it cannot, else null.
     */
    private String withdraw(Account a, String money, String detail) {
        BigDecimal amount = Pages.amount(money);
        if (amount == null || amount.signum() <= 0) {
            return "请输入正确的提现金额";
        }
        synchronized (store) {
            BigDecimal balance = new BigDecimal(a.balance);
            if (balance.compareTo(amount) < 0) {
                return "余额不足";
            }
            a.balance = Pages.text(balance.subtract(amount));
            a.applyMoney = Pages.text(new BigDecimal(a.applyMoney).add(amount));
        }
        record(a, WITHDRAWAL, detail, amount);
        return null;
    }

    /** appraiserApp.tixian: userId, money, carNum (one of the user's cards), bankName, belongsTo, tel, userName, bankType, userType, cityId. */
    Answer tixian(Request r) {
        Account a = store.accountById(r.idOrUser("userId"));
        if (a == null) {
            return Answer.error("用户不存在");
        }
        Card card = null;
        for (Card c : cardsOf(a.id)) {
            card = c.carNum.equals(r.str("carNum")) ? c : card;
        }
        if (card == null) {
            return Answer.error("请选择已绑定的银行卡");
        }
        String error = withdraw(a, r.str("money"), "提现到" + card.bankName + "(尾号" + card.carNum.substring(card.carNum.length() - 4) + ")");
        return error == null ? Answer.ok("提现申请已提交", null) : Answer.error(error);
    }

    /** userApp.withDrawMoney: userId, money, drawType ("0" WeChat, "1" Alipay), pic (Base64 of the receiving QR code). */
    Answer withDrawMoney(Request r) {
        Account a = store.accountById(r.idOrUser("userId"));
        if (a == null) {
            return Answer.error("用户不存在");
        }
        if (!r.str("drawType").matches("[01]")) {
            return Answer.error("请选择提现方式");
        }
        byte[] pic;
        try {
            pic = Base64.getMimeDecoder().decode(r.str("pic"));
        } catch (IllegalArgumentException e) {
            pic = new byte[0];
        }
        if (pic.length == 0) {
            return Answer.error("请上传收款二维码");
        }
        String error = withdraw(a, r.str("money"), "0".equals(r.str("drawType")) ? "提现到微信" : "提现到支付宝");
        if (error != null) {
            return Answer.error(error);
        }
        store.saveUpload(pic, "png");
        return Answer.ok("提现申请已提交", null);
    }

    // ---- recharge and online payment

    /** orderApp.createShopRechargeOrder: userId + money; result: the new order's id. */
    Answer createShopRechargeOrder(Request r) {
        Account a = store.accountById(r.idOrUser("userId"));
        BigDecimal amount = Pages.amount(r.str("money"));
        if (a == null) {
            return Answer.error("用户不存在");
        }
        if (amount == null || amount.signum() <= 0) {
            return Answer.error("请输入正确的充值金额");
        }
        return Answer.ok("订单已生成", newOrder("7", a.id, amount).id);
    }

    /** The unpaid order an online payment is asked for, or null. */
    private Payable toPay(Request r) {
        Payable p = order(r.str("orderId"));
        return p != null && p.flag.equals(r.str("flag")) && "0".equals(p.payState) ? p : null;
    }

    /** aliPayApp.getPayStr: orderId + flag; {orderStr}, the signed order string for the Alipay SDK. */
    Answer aliPayStr(Request r) {
        Payable p = toPay(r);
        if (p == null) {
            return Answer.error("订单不存在或已支付");
        }
        String content = "out_trade_no=" + p.flag + "_" + p.id + "&total_amount=" + Pages.text(p.amount) + "&subject=order" + p.id;
        JsonObject o = new JsonObject();
        o.addProperty("orderStr", content + "&sign=" + AppServer.digest(content));
        return Answer.ok(o);
    }

    /** weiXinPayApp.getPayStr: orderId + flag; {appid, partnerid, prepayid, packageX, noncestr, timestamp, sign}. */
    Answer weiXinPayStr(Request r) {
        Payable p = toPay(r);
        if (p == null) {
            return Answer.error("订单不存在或已支付");
        }
        JsonObject o = new JsonObject();
        o.addProperty("appid", "wx0000000000000000");
        o.addProperty("partnerid", "1000000000");
        o.addProperty("prepayid", "wx" + AppServer.digest(p.flag + "_" + p.id).substring(0, 30));
        o.addProperty("packageX", "Sign=WXPay");
        o.addProperty("noncestr", UUID.randomUUID().toString().replace("-", ""));
        o.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        o.addProperty("sign", AppServer.digest(o.toString()).substring(0, 32).toUpperCase());
        return Answer.ok(o);
    }
}
