// Stands in for the app's backend server: the paid queries (VIN maintenance, insurance, violations).
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Handlers of chaShopOrderApp.*, vinInsuranceOrderApp.*, insurancePictrueApp.*, weizhangApp.*,
 * juHeApp.quertCity, chargeApp.getExplain, tiChengApp.getTiCheng, daShenApp.merchantGetBrandInfo, vinPicApp.insertVinPic
 * and the balance payments of these queries, and the VIN report page. A query is an order; paid, it is answered at once
 * with details generated from what the query sent (the VIN, the city, the pictures). A VIN whose
 * check digit (9th character) is wrong, or a query with only a VIN picture, finds nothing: its
 * parts fail and can be refunded. Prices and texts are data.json's "queryPrices", "explains",
 * "wmi", "weizhangCities" ...
 */
final class Queries {
    /** A VIN query order (维保查询), with the insurance and violation parts it may include. */
    static final class VinOrder {
        String id;
        String chaOrderNum;
        String brandName;
        String carName;
        String vin;
        String createTime = Pages.now();
        /** 0 unpaid, 1 paid, 2 payment failed, 3 free, 4 refunded. */
        String payState = "0";
        String payMoney;
        String memoId = "";
        String isWithInsurance;
        String isWithWeizhang;
        /** 0 waiting, 1 querying, 2 found, 3 failed. */
        String chaAuthenticateQueryState = "0";
        String vinInsuranceQueryState = "0";
        String vinWeizhangQueryState = "0";
        String chaAuthenticateFailureReson;
        String vinInsuranceFailureReson;
        String vinWeizhangFailureReson;
        transient String userId;
        transient String payTime = "";
        transient String vinPic;
        transient List<String> pics = new ArrayList<>();
        transient String carResourceId;
        /** What makes the query itself free: "pics" (four pictures), "times" (free times), "taocan" (a package query), or "". */
        transient String freeBy;
        transient BigDecimal base;
        transient BigDecimal insurance;
        transient BigDecimal weizhang;
        /** Id of the user who made its QR picture ("" none); hidden: deleted from the salesman's list. */
        transient String isgeneratepic = "";
        transient boolean hidden;
    }

    /** A VIN insurance query order (VIN查询 of 保险查询). State: 0 unpaid, 1 waiting, 2 found, 3 failed, 4 payment failed, 5 refunded. */
    static final class VinInsurance {
        String id;
        String brandName;
        String vin;
        String payMoney;
        String state = "0";
        String addTime = Pages.now();
        transient String userId;
    }

    /** An insurance policy query from the pictures of the driving licence and the policy. */
    static final class InsurancePic {
        String id;
        String xingShiPicture;
        String baoDanPicture;
        String addTime = Pages.now();
        String applyer;
        String payMoney;
        /** 0 unpaid, 1 waiting, 2 found, 3 failed, 4 payment failed. */
        String state = "0";
        String reason = "";
        /** 0 Alipay, 1 WeChat, 2 balance. */
        String payType = "";
        transient String userId;
        transient List<Map<String, String>> claimList = new ArrayList<>();
        transient List<Map<String, String>> msgList = new ArrayList<>();
    }

    /** A traffic violation query from a picture of the driving licence, in one city. */
    static final class Weizhang {
        String id;
        String applyTime = Pages.now();
        String cityName;
        /** "0" not queried yet, "1" queried. */
        String state = "1";
        String hphm;
        transient String userId;
        transient String path;
        transient List<Map<String, String>> violations = new ArrayList<>();
    }

    private final Store store;
    private final Money money;
    private final Packages packages;
    private final List<VinOrder> vinOrders = new ArrayList<>();
    private final List<VinInsurance> vinInsurances = new ArrayList<>();
    private final List<InsurancePic> insurancePics = new ArrayList<>();
    private final List<Weizhang> weizhangs = new ArrayList<>();
    private final List<JsonObject> vinPics = new ArrayList<>();
    private int lastId;

    Queries(Store store, Money money, Packages packages) {
        this.store = store;
        this.money = money;
        this.packages = packages;
    }

    private BigDecimal price(String key) {
        return new BigDecimal(store.data().getAsJsonObject("queryPrices").get(key).getAsString());
    }

    private static <T> T byId(List<T> list, String id, java.util.function.Function<T, String> idOf) {
        for (T t : list) {
            if (idOf.apply(t).equals(id)) {
                return t;
            }
        }
        return null;
    }

    // ---- what a VIN says

    private static final String YEAR_CODES = "ABCDEFGHJKLMNPRSTVWXY123456789";
    private static final String LETTERS = "ABCDEFGHJKLMNPRSTUVWXYZ";
    private static final String LETTER_VALUES = "12345678123457923456789";
    private static final int[] WEIGHTS = {8, 7, 6, 5, 4, 3, 2, 10, 0, 9, 8, 7, 6, 5, 4, 3, 2};

    /** 17 characters, digits and letters other than I, O and Q. */
    static boolean isVin(String vin) {
        return vin.matches("[0-9A-HJ-NPR-Z]{17}");
    }

    /** True when the 9th character is the check digit of the other sixteen. */
    static boolean checkDigitOk(String vin) {
        if (!isVin(vin)) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            char c = vin.charAt(i);
            int v = Character.isDigit(c) ? c - '0' : LETTER_VALUES.charAt(LETTERS.indexOf(c)) - '0';
            sum += v * WEIGHTS[i];
        }
        int check = sum % 11;
        return vin.charAt(8) == (check == 10 ? 'X' : (char) ('0' + check));
    }

    /** The model year the 10th character names (the latest such year not after this one), or 0. */
    static int modelYear(String vin) {
        int i = vin.length() == 17 ? YEAR_CODES.indexOf(vin.charAt(9)) : -1;
        if (i < 0) {
            return 0;
        }
        return 2010 + i <= Calendar.getInstance().get(Calendar.YEAR) ? 2010 + i : 1980 + i;
    }

    /** The brand the maker code (first three characters) names, or "暂无". */
    private String brandOf(String vin) {
        JsonObject wmi = store.data().getAsJsonObject("wmi");
        return vin.length() == 17 && wmi.has(vin.substring(0, 3)) ? wmi.get(vin.substring(0, 3)).getAsString() : "暂无";
    }

    private static String carOf(String vin) {
        int year = modelYear(vin);
        return year == 0 ? "暂无" : year + "款";
    }

    /** The reason a query of this VIN finds nothing, or null when it finds the car. */
    private static String failure(String vin) {
        if (vin.isEmpty()) {
            return "未能从VIN照片中识别出车架号";
        }
        return checkDigitOk(vin) ? null : "车架号校验位不符，未查询到该车辆";
    }

    // ---- explanations and reference data

    /** chargeApp.getExplain: type ("0" VIN, "1" insurance, "2" violations); {content} (HTML). */
    Answer getExplain(Request r) {
        JsonObject explains = store.data().getAsJsonObject("explains");
        if (!explains.has(r.str("type"))) {
            return Answer.error("暂无说明");
        }
        JsonObject o = new JsonObject();
        o.addProperty("content", explains.get(r.str("type")).getAsString());
        return Answer.ok(o);
    }

    /** tiChengApp.getTiCheng: {shopOrder_UploadPic_IsFree}: "1" hides the four free pictures of a VIN query. */
    Answer getTiCheng(Request r) {
        return Answer.ok(store.data().getAsJsonObject("tiCheng"));
    }

    /** vinPicApp.insertVinPic: appraiserId, vin (may be empty), brandName, depict, pic1..pic4. */
    synchronized Answer insertVinPic(Request r) {
        String vin = r.str("vin").toUpperCase();
        if (store.accountById(r.idOrUser("appraiserId")) == null) {
            return Answer.error("用户不存在");
        }
        if (r.str("brandName").isEmpty()) {
            return Answer.error("请选择品牌");
        }
        if (!vin.isEmpty() && !isVin(vin)) {
            return Answer.error("VIN格式错误");
        }
        JsonObject o = new JsonObject();
        for (String key : new String[]{"brandName", "depict", "pic1", "pic2", "pic3", "pic4"}) {
            if (key.startsWith("pic") && r.str(key).isEmpty()) {
                return Answer.error("请上传四张照片");
            }
            o.addProperty(key, r.str(key));
        }
        o.addProperty("vin", vin);
        o.addProperty("appraiserId", r.idOrUser("appraiserId"));
        o.addProperty("addTime", Pages.now());
        vinPics.add(0, o);
        return Answer.ok("提交成功", null);
    }

    // ---- VIN query orders

    /**
     * chaShopOrderApp.createChaShopVinOrder: appraiserId, vin and/or vinPic, isWithInsurance,
     * isWithWeizhang ("1" adds that part), pic1..pic4 (four pictures make the query itself free),
     * carResourceId; {id, payMoney, isUpLoad}: isUpLoad "0" when nothing is to be paid.
     */
    synchronized Answer createChaShopVinOrder(Request r) {
        Account a = store.accountById(r.idOrUser("appraiserId"));
        String vin = r.str("vin").trim().toUpperCase();
        if (a == null) {
            return Answer.error("用户不存在");
        }
        if (vin.isEmpty() && r.str("vinPic").isEmpty()) {
            return Answer.error("请先上传VIN照片或输入VIN");
        }
        if (!vin.isEmpty() && !isVin(vin)) {
            return Answer.error("VIN格式错误");
        }
        VinOrder o = new VinOrder();
        o.userId = a.id;
        o.vin = vin;
        o.vinPic = r.str("vinPic");
        o.carResourceId = r.str("carResourceId");
        for (String key : new String[]{"pic1", "pic2", "pic3", "pic4"}) {
            if (!r.str(key).isEmpty()) {
                o.pics.add(r.str(key));
            }
        }
        o.isWithInsurance = "1".equals(r.str("isWithInsurance")) ? "1" : "0";
        o.isWithWeizhang = "1".equals(r.str("isWithWeizhang")) ? "1" : "0";
        int freeTimes;
        synchronized (store) {
            freeTimes = a.freeTimes;
        }
        o.freeBy = o.pics.size() == 4 ? "pics" : freeTimes > 0 ? "times" : packages.remaining(a.id) > 0 ? "taocan" : "";
        o.base = o.freeBy.isEmpty() ? price("vin") : BigDecimal.ZERO;
        o.insurance = "1".equals(o.isWithInsurance) ? price("insurance") : BigDecimal.ZERO;
        o.weizhang = "1".equals(o.isWithWeizhang) ? price("weizhang") : BigDecimal.ZERO;
        BigDecimal total = o.base.add(o.insurance).add(o.weizhang);
        o.payMoney = Pages.text(total);
        o.id = money.newOrder("8", a.id, total).id;
        o.chaOrderNum = "VIN" + new java.text.SimpleDateFormat("yyyyMMdd").format(new java.util.Date()) + String.format("%06d", ++lastId);
        o.brandName = brandOf(vin);
        o.carName = carOf(vin);
        vinOrders.add(0, o);
        JsonObject result = new JsonObject();
        result.addProperty("id", o.id);
        result.addProperty("payMoney", o.payMoney);
        result.addProperty("isUpLoad", total.signum() == 0 ? "0" : "1");
        return Answer.ok("订单创建成功", result);
    }

    /**
     * balancePayApp.chaShopOrderBanlancePay: userId + orderId. Pays the VIN query from the balance
     * (a free query uses its free time or package query) and answers it at once.
     */
    synchronized Answer chaShopOrderBanlancePay(Request r) {
        String userId = r.idOrUser("userId");
        VinOrder o = byId(vinOrders, r.str("orderId"), v -> v.id);
        Account a = store.accountById(userId);
        if (o == null || a == null || !o.userId.equals(userId)) {
            return Answer.error("订单不存在");
        }
        if ("times".equals(o.freeBy) && "0".equals(o.payState)) {
            synchronized (store) {
                if (a.freeTimes <= 0) {
                    return Answer.error("免费次数已用完");
                }
            }
        }
        if ("taocan".equals(o.freeBy) && "0".equals(o.payState) && packages.remaining(userId) <= 0) {
            return Answer.error("套餐查询次数已用完");
        }
        String error = money.payFromBalance(money.order(o.id), "8", userId, "VIN查询：" + (o.vin.isEmpty() ? o.chaOrderNum : o.vin));
        if (error != null) {
            return Answer.error(error);
        }
        if ("times".equals(o.freeBy)) {
            synchronized (store) {
                a.freeTimes--;
            }
        } else if ("taocan".equals(o.freeBy)) {
            packages.useTime(userId);
        }
        o.payState = new BigDecimal(o.payMoney).signum() == 0 ? "3" : "1";
        o.payTime = Pages.now();
        String reason = failure(o.vin);
        o.chaAuthenticateQueryState = reason == null ? "2" : "3";
        o.chaAuthenticateFailureReson = reason;
        if ("1".equals(o.isWithInsurance)) {
            o.vinInsuranceQueryState = reason == null ? "2" : "3";
            o.vinInsuranceFailureReson = reason;
        }
        if ("1".equals(o.isWithWeizhang)) {
            o.vinWeizhangQueryState = reason == null ? "2" : "3";
            o.vinWeizhangFailureReson = reason;
        }
        return Answer.ok("支付成功", null);
    }

    /** chaShopOrderApp.queryChaShopOrderPageByAppraiserId: appraiserId + pageNum; {results: [VIN query orders]}. */
    synchronized Answer queryChaShopOrderPageByAppraiserId(Request r) {
        String userId = r.idOrUser("appraiserId");
        List<VinOrder> mine = new ArrayList<>();
        for (VinOrder o : vinOrders) {
            if (o.userId.equals(userId)) {
                mine.add(o);
            }
        }
        return Answer.ok(Pages.page(mine, r));
    }

    /** chaShopOrderApp.getYeWuYuanOrderList: appraiserId + pageNo; the paid orders not deleted, {results: [{id, brandname, carname, vin, isgeneratepic, paytime}]}. */
    synchronized Answer getYeWuYuanOrderList(Request r) {
        String userId = r.idOrUser("appraiserId");
        List<JsonObject> rows = new ArrayList<>();
        for (VinOrder o : vinOrders) {
            if (o.userId.equals(userId) && !o.hidden && !o.payTime.isEmpty()) {
                JsonObject row = new JsonObject();
                row.addProperty("id", o.id);
                row.addProperty("brandname", "暂无".equals(o.brandName) ? "" : o.brandName);
                row.addProperty("carname", "暂无".equals(o.carName) ? "" : o.carName);
                row.addProperty("vin", o.vin);
                row.addProperty("isgeneratepic", o.isgeneratepic);
                row.addProperty("paytime", o.payTime);
                rows.add(row);
            }
        }
        return Answer.ok(Pages.page(rows, r));
    }

    private VinOrder own(Request r) {
        VinOrder o = byId(vinOrders, r.str("orderId"), v -> v.id);
        return o != null && o.userId.equals(r.idOrUser("appraiserId")) ? o : null;
    }

    /** chaShopOrderApp.yeWuYuanDelOrder: appraiserId + orderId; gone from the salesman's list (the record stays). */
    synchronized Answer yeWuYuanDelOrder(Request r) {
        VinOrder o = own(r);
        if (o == null) {
            return Answer.error("订单不存在");
        }
        o.hidden = true;
        return Answer.ok("删除成功", null);
    }

    /** chaShopOrderApp.GeneratePictrue: appraiserId + orderId; the order's QR picture is now made by that user. */
    synchronized Answer generatePictrue(Request r) {
        VinOrder o = own(r);
        if (o == null) {
            return Answer.error("订单不存在");
        }
        o.isgeneratepic = o.userId;
        return Answer.ok("二维码已生成", null);
    }

    /** chaShopOrderApp.getChaShopVinOrderById: orderId; the VIN query order. */
    synchronized Answer getChaShopVinOrderById(Request r) {
        VinOrder o = byId(vinOrders, r.str("orderId"), v -> v.id);
        return o == null ? Answer.error("订单不存在") : Answer.ok(o);
    }

    /** chaShopOrderApp.reimburseChaShopVinOrder: orderId; the paid price of the failed parts goes back to the balance, once. */
    synchronized Answer reimburseChaShopVinOrder(Request r) {
        VinOrder o = byId(vinOrders, r.str("orderId"), v -> v.id);
        if (o == null || !r.userId.isEmpty() && !o.userId.equals(r.userId)) {
            return Answer.error("订单不存在");
        }
        if (!"1".equals(o.payState)) {
            return Answer.error("该订单不能退款");
        }
        BigDecimal back = BigDecimal.ZERO;
        back = "3".equals(o.chaAuthenticateQueryState) ? back.add(o.base) : back;
        back = "3".equals(o.vinInsuranceQueryState) ? back.add(o.insurance) : back;
        back = "3".equals(o.vinWeizhangQueryState) ? back.add(o.weizhang) : back;
        if (back.signum() == 0) {
            return Answer.error("没有查询失败的项目，不能退款");
        }
        money.refund(o.userId, back, "VIN查询退款：" + o.chaOrderNum);
        o.payState = "4";
        return Answer.ok("退款成功，退回" + Pages.text(back) + "元", null);
    }

    /** The VIN query order of that id, or null (for the memos). */
    synchronized VinOrder vinOrder(String id) {
        return byId(vinOrders, id, v -> v.id);
    }

    /** Notes the memo written for the order ("" when it was deleted). */
    synchronized void setMemo(VinOrder o, String memoId) {
        o.memoId = memoId;
    }

    /**
     * daShenApp.merchantGetBrandInfo: shopOrderId, a VIN query order that found its car;
     * {flag: "0", authenticate: {vin, carType, mileage (万公里), maintenanceList: [{status, kilometers, date, content}]}}.
     */
    synchronized Answer merchantGetBrandInfo(Request r) {
        VinOrder o = byId(vinOrders, r.str("shopOrderId"), v -> v.id);
        if (o == null) {
            return Answer.error("订单不存在");
        }
        if (!"2".equals(o.chaAuthenticateQueryState)) {
            return Answer.error("暂无维保记录");
        }
        List<Map<String, String>> list = maintenance(o);
        JsonObject authenticate = new JsonObject();
        authenticate.addProperty("vin", o.vin);
        authenticate.addProperty("carType", o.brandName + " " + o.carName);
        authenticate.addProperty("mileage", list.isEmpty() ? "0" : String.format(java.util.Locale.ROOT, "%.1f", Integer.parseInt(list.get(0).get("kilometers")) / 10000.0));
        authenticate.add("maintenanceList", new com.google.gson.Gson().toJsonTree(list));
        JsonObject result = new JsonObject();
        result.addProperty("flag", "0");
        result.add("authenticate", authenticate);
        return Answer.ok(result);
    }

    /** The car's maintenance and repair records, newest first, the same on every call: [{status ("0" maintenance, "1" repair), kilometers, date, content}]. */
    private List<Map<String, String>> maintenance(VinOrder o) {
        Random random = new Random(o.vin.hashCode());
        List<String> items = strings("maintenanceItems");
        List<String> repairs = strings("repairItems");
        Calendar date = Calendar.getInstance();
        date.set(Math.max(modelYear(o.vin), 2005), Calendar.JUNE, 1 + random.nextInt(28), 10, 0, 0);
        int km = 3000 + random.nextInt(3000);
        List<Map<String, String>> list = new ArrayList<>();
        for (int i = 0; i < 24 && date.getTime().before(new java.util.Date()); i++) {
            boolean repair = i % 4 == 3;
            Map<String, String> m = new HashMap<>();
            m.put("status", repair ? "1" : "0");
            m.put("kilometers", String.valueOf(km));
            m.put("date", Pages.format(date.getTime()));
            m.put("content", repair ? repairs.get(random.nextInt(repairs.size()))
                    : items.get(random.nextInt(items.size())) + "、" + items.get(random.nextInt(items.size())));
            list.add(0, m);
            km += 5000 + random.nextInt(3000);
            date.add(Calendar.MONTH, 5 + random.nextInt(3));
        }
        return list;
    }

    /** GET chaResultAction/toResultPage.do?id=: the report page of a VIN query order (HTML), which the report screen shows and shares. */
    synchronized Answer resultPage(Request r) {
        VinOrder o = byId(vinOrders, r.str("id"), v -> v.id);
        if (o == null) {
            return Answer.error("订单不存在");
        }
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>维修保养报告</title></head><body>")
                .append("<h3>维修保养报告</h3><p>订单号：").append(o.chaOrderNum).append("</p><p>VIN：").append(o.vin)
                .append("</p><p>车型：").append(o.brandName).append(' ').append(o.carName).append("</p>");
        if ("2".equals(o.chaAuthenticateQueryState)) {
            html.append("<table border=\"1\"><tr><th>日期</th><th>类型</th><th>里程(公里)</th><th>项目</th></tr>");
            for (Map<String, String> m : maintenance(o)) {
                html.append("<tr><td>").append(m.get("date"), 0, 10).append("</td><td>").append("0".equals(m.get("status")) ? "保养" : "维修")
                        .append("</td><td>").append(m.get("kilometers")).append("</td><td>").append(m.get("content")).append("</td></tr>");
            }
            html.append("</table>");
        } else {
            html.append("<p>").append("3".equals(o.chaAuthenticateQueryState) ? o.chaAuthenticateFailureReson : "查询中，请稍后查看").append("</p>");
        }
        return Answer.ok(html.append("</body></html>").toString());
    }

    private List<String> strings(String key) {
        List<String> list = new ArrayList<>();
        for (JsonElement e : store.data().getAsJsonArray(key)) {
            list.add(e.getAsString());
        }
        return list;
    }

    // ---- VIN insurance queries

    /** vinInsuranceOrderApp.createVinInsuranceOrder: vin + userId; {id, payMoney}. */
    synchronized Answer createVinInsuranceOrder(Request r) {
        String vin = r.str("vin").trim().toUpperCase();
        Account a = store.accountById(r.idOrUser("userId"));
        if (a == null) {
            return Answer.error("用户不存在");
        }
        if (!isVin(vin)) {
            return Answer.error("VIN格式错误");
        }
        VinInsurance o = new VinInsurance();
        o.userId = a.id;
        o.vin = vin;
        o.brandName = brandOf(vin);
        o.payMoney = Pages.text(price("insurance"));
        o.id = money.newOrder("10", a.id, price("insurance")).id;
        vinInsurances.add(0, o);
        JsonObject result = new JsonObject();
        result.addProperty("id", o.id);
        result.addProperty("payMoney", o.payMoney);
        return Answer.ok("订单创建成功", result);
    }

    /** balancePayApp.vinInsuranceOrderBanlancePay: userId + orderId; paid, the query is answered at once. */
    synchronized Answer vinInsuranceOrderBanlancePay(Request r) {
        VinInsurance o = byId(vinInsurances, r.str("orderId"), v -> v.id);
        String error = money.payFromBalance(o == null ? null : money.order(o.id), "10", r.idOrUser("userId"), "VIN保险查询：" + (o == null ? "" : o.vin));
        if (error != null) {
            return Answer.error(error);
        }
        o.state = failure(o.vin) == null ? "2" : "3";
        return Answer.ok("支付成功", null);
    }

    /** vinInsuranceOrderApp.getVinInsuranceOrderList: userId + pageNo; {results: [{id, brandName, vin, payMoney, state, addTime}]}. */
    synchronized Answer getVinInsuranceOrderList(Request r) {
        String userId = r.idOrUser("userId");
        List<VinInsurance> mine = new ArrayList<>();
        for (VinInsurance o : vinInsurances) {
            if (o.userId.equals(userId)) {
                mine.add(o);
            }
        }
        return Answer.ok(Pages.page(mine, r));
    }

    /** vinInsuranceOrderApp.reimburseVinInsuranceOrder: orderId of a failed query; its price goes back to the balance. */
    synchronized Answer reimburseVinInsuranceOrder(Request r) {
        VinInsurance o = byId(vinInsurances, r.str("orderId"), v -> v.id);
        if (o == null || !r.userId.isEmpty() && !o.userId.equals(r.userId)) {
            return Answer.error("订单不存在");
        }
        if (!"3".equals(o.state)) {
            return Answer.error("只有查询失败的订单可以退款");
        }
        money.refund(o.userId, new BigDecimal(o.payMoney), "VIN保险查询退款：" + o.vin);
        o.state = "5";
        return Answer.ok("退款成功", null);
    }

    /**
     * GET chaResultAction/toVinInsuranceOrderResult.do?id=: the result of a VIN insurance query (HTML), which the
     * records' 查看详情 shows: the car's claims, or why the query found nothing.
     */
    synchronized Answer vinInsuranceResultPage(Request r) {
        VinInsurance o = byId(vinInsurances, r.str("id"), v -> v.id);
        if (o == null) {
            return Answer.error("订单不存在");
        }
        StringBuilder body = new StringBuilder("<p>订单号：").append(o.id).append("</p><p>VIN：").append(o.vin)
                .append("</p><p>品牌：").append(o.brandName).append("</p>");
        if ("2".equals(o.state)) {
            List<Map<String, String>> claims = claims(o.vin);
            body.append(claims.isEmpty() ? "<p>该车无出险记录</p>" : "<p>共查到" + claims.size() + "条出险记录</p>");
            for (Map<String, String> c : claims) {
                body.append("<p>").append(c.get("title")).append("：").append(c.get("content")).append("</p>");
            }
        } else if ("3".equals(o.state) || "5".equals(o.state)) {
            body.append("<p>查询失败：").append(failure(o.vin)).append("</p>");
        } else {
            body.append("<p>订单尚未支付</p>");
        }
        return Answer.ok(Pages.html("VIN保险查询结果", body.toString()));
    }

    // ---- insurance policy queries

    /** insurancePictrueApp.generateInsurancePic: xingShiPicture, baoDanPicture, applyerId, applyer; {id, payMoney}. */
    synchronized Answer generateInsurancePic(Request r) {
        Account a = store.accountById(r.idOrUser("applyerId"));
        if (a == null) {
            return Answer.error("用户不存在");
        }
        if (r.str("xingShiPicture").isEmpty() || r.str("baoDanPicture").isEmpty()) {
            return Answer.error("请上传行驶证和保单照片");
        }
        InsurancePic o = new InsurancePic();
        o.userId = a.id;
        o.xingShiPicture = r.str("xingShiPicture");
        o.baoDanPicture = r.str("baoDanPicture");
        o.applyer = r.str("applyer").isEmpty() ? a.name : r.str("applyer");
        o.payMoney = Pages.text(price("insurancePic"));
        o.id = money.newOrder("5", a.id, price("insurancePic")).id;
        o.msgList.add(line("提交成功", o.addTime + " 行驶证和保单照片已提交，待支付查询费用"));
        insurancePics.add(0, o);
        JsonObject result = new JsonObject();
        result.addProperty("id", o.id);
        result.addProperty("payMoney", o.payMoney);
        return Answer.ok("提交成功", result);
    }

    private static Map<String, String> line(String title, String content) {
        Map<String, String> m = new HashMap<>();
        m.put("title", title);
        m.put("content", content);
        return m;
    }

    /** balancePayApp.shopinsuranceBanlancePay: userId + orderId; paid, the policy's claims are answered at once. */
    synchronized Answer shopinsuranceBanlancePay(Request r) {
        InsurancePic o = byId(insurancePics, r.str("orderId"), v -> v.id);
        String error = money.payFromBalance(o == null ? null : money.order(o.id), "5", r.idOrUser("userId"), "保单查询：订单" + (o == null ? "" : o.id));
        if (error != null) {
            return Answer.error(error);
        }
        o.state = "2";
        o.payType = "2";
        o.claimList.addAll(claims(o.baoDanPicture));
        o.msgList.add(line("支付成功", Pages.now() + " 已用余额支付" + o.payMoney + "元"));
        o.msgList.add(line("查询完成", Pages.now() + (o.claimList.isEmpty() ? " 该保单无出险记录" : " 共查到" + o.claimList.size() + "条出险记录")));
        return Answer.ok("支付成功", null);
    }

    /** The claims of a policy or a car, the same for the same key (its policy picture, its VIN): [{title, content}], newest first. */
    private List<Map<String, String>> claims(String key) {
        Random random = new Random(key.hashCode());
        List<String> items = strings("claimItems");
        Calendar date = Calendar.getInstance();
        List<Map<String, String>> claims = new ArrayList<>();
        for (int i = random.nextInt(3); i > 0; i--) {
            date.add(Calendar.MONTH, -(3 + random.nextInt(9)));
            claims.add(line(new java.text.SimpleDateFormat("yyyy-MM-dd").format(date.getTime()) + " 出险",
                    items.get(random.nextInt(items.size())) + "，赔付金额" + (500 + random.nextInt(40) * 100) + "元"));
        }
        return claims;
    }

    /** insurancePictrueApp.getInsurancePicList: userId + pageNo; {results: [{id, xingShiPicture, baoDanPicture, payMoney, state, reason, payType, addTime}]}. */
    synchronized Answer getInsurancePicList(Request r) {
        String userId = r.idOrUser("userId");
        List<InsurancePic> mine = new ArrayList<>();
        for (InsurancePic o : insurancePics) {
            if (o.userId.equals(userId)) {
                mine.add(o);
            }
        }
        return Answer.ok(Pages.page(mine, r));
    }

    /** insurancePictrueApp.getInsurancePicDetail: id; {insurancepicture, claimList: [{title, content}], msgList: [{title, content}]}. */
    synchronized Answer getInsurancePicDetail(Request r) {
        InsurancePic o = byId(insurancePics, r.str("id"), v -> v.id);
        if (o == null) {
            return Answer.error("查询记录不存在");
        }
        Map<String, Object> result = new HashMap<>();
        result.put("insurancepicture", o);
        result.put("claimList", o.claimList);
        result.put("msgList", o.msgList);
        return Answer.ok(result);
    }

    // ---- traffic violations

    /** juHeApp.quertCity: {result: {PROVINCE_CODE: {province, citys: [{city_code, city_name}]}}}. */
    Answer quertCity(Request r) {
        JsonObject o = new JsonObject();
        o.add("result", store.data().getAsJsonObject("weizhangCities"));
        return Answer.ok(o);
    }

    /**
     * weizhangApp.generateWeizhangPicInfo: path (the uploaded licence picture), city (city_code),
     * cityName, province, provinceName, applyer, applyerId. The plate is read as the city's prefix
     * and five characters from the picture (the same picture gives the same plate and violations);
     * its violations are found at once.
     */
    synchronized Answer generateWeizhangPicInfo(Request r) {
        Account a = store.accountById(r.idOrUser("applyerId"));
        String path = r.str("path").replaceAll("[\\[\\]\"]", "");
        JsonObject province = store.data().getAsJsonObject("weizhangCities").getAsJsonObject(r.str("province"));
        JsonObject city = null;
        for (JsonElement e : province == null ? new com.google.gson.JsonArray() : province.getAsJsonArray("citys")) {
            city = e.getAsJsonObject().get("city_code").getAsString().equals(r.str("city")) ? e.getAsJsonObject() : city;
        }
        if (a == null) {
            return Answer.error("用户不存在");
        }
        if (city == null) {
            return Answer.error("请选择城市");
        }
        if (path.isEmpty()) {
            return Answer.error("请先选择照片");
        }
        Weizhang w = new Weizhang();
        w.id = String.valueOf(++lastId);
        w.userId = a.id;
        w.path = path;
        w.cityName = city.get("city_name").getAsString();
        byte[] picture = store.upload(path);
        Random random = new Random(picture == null ? path.hashCode() : java.util.Arrays.hashCode(picture));
        StringBuilder plate = new StringBuilder(province.get("abbr").getAsString() + city.get("letter").getAsString());
        for (int i = 0; i < 5; i++) {
            plate.append(i == 0 ? LETTERS.charAt(random.nextInt(LETTERS.length())) : (char) ('0' + random.nextInt(10)));
        }
        w.hphm = plate.toString();
        List<String> roads = strings("weizhangRoads");
        com.google.gson.JsonArray acts = store.data().getAsJsonArray("weizhangActs");
        Calendar date = Calendar.getInstance();
        for (int i = random.nextInt(4); i > 0; i--) {
            date.add(Calendar.DAY_OF_MONTH, -(7 + random.nextInt(60)));
            JsonObject act = acts.get(random.nextInt(acts.size())).getAsJsonObject();
            Map<String, String> v = new HashMap<>();
            v.put("date", Pages.format(date.getTime()));
            v.put("area", w.cityName + roads.get(random.nextInt(roads.size())));
            v.put("act", act.get("act").getAsString());
            v.put("money", act.get("money").getAsString());
            v.put("fen", act.get("fen").getAsString());
            v.put("handled", i % 2 == 0 ? "1" : "0");
            w.violations.add(v);
        }
        weizhangs.add(0, w);
        return Answer.ok("查询成功", null);
    }

    /** weizhangApp.getWeizhangList: userId + pageNo; {results: [{id, applyTime, cityName, state, hphm}]}. */
    synchronized Answer getWeizhangList(Request r) {
        String userId = r.idOrUser("userId");
        List<Weizhang> mine = new ArrayList<>();
        for (Weizhang w : weizhangs) {
            if (w.userId.equals(userId)) {
                mine.add(w);
            }
        }
        return Answer.ok(Pages.page(mine, r));
    }

    /** weizhangApp.getWeizhangDetail: picId; [{date, area, act, money, fen, handled}]. */
    synchronized Answer getWeizhangDetail(Request r) {
        Weizhang w = byId(weizhangs, r.str("picId"), v -> v.id);
        return w == null ? Answer.error("查询记录不存在") : Answer.ok(w.violations);
    }
}
