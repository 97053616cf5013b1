// Stands in for the app's backend server: the car sources (车源), their bonds and their collectors.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Handlers of carResourceApp.* (but the trade flow's), carCollectionApp's car collections and
 * appraiserApp.getChargingChehang / getChehangMembers. A released car is approved at once: state
 * "1" (待交易). Its life: a buyer pays the buyer's bond (flag "2", state "2"), the seller the
 * seller's (flag "3", state "3"); then a guaranteed trade (type "0") ends with tradeSuccess
 * ("4" 已成交) or freezeCar ("5" 冻结中), a commissioned one (type "1") runs its trade flow
 * (Trades). "6" 已下架. A bond is a Money order (flag "12"); what its payment does is done here
 * when a handler next looks ({@link #sync}). Yes/no fields are "0" yes, "1" no, as the app reads
 * them. All handlers hold the store's lock.
 */
final class Cars {
    /** A car source. Money and mileage in 万 (10 000 yuan, 10 000 km) as the app sends them. */
    static final class Car {
        String id;
        String carResourceNum;
        String appraiserId;
        String appraiserName;
        String appraiserTel;
        String buyerId = "";
        String brand;
        String series;
        String models;
        String carLevel;
        String province;
        String city;
        String address;
        String licenseTime;
        String chuChangTime;
        String mileage;
        String price;
        String xczdPrice;
        String condition;
        String color;
        String isLicense;
        String configure;
        String displacement;
        String emissionStandard;
        String insuranceTime;
        String transferTimes;
        String keyNum;
        String isTiDang;
        String jiance;
        String poundage;
        String nameplatePic;
        List<String> pics = new ArrayList<>();
        String state = "1";
        String addTime = Pages.now();
        /** The kind of trade: "" not chosen, "0" guaranteed (担保), "1" commissioned (委托). */
        String type = "";
        /** "0" the buyer asked for an inspection. */
        String isJianCe = "1";
        String failReason = "";
        String failside = "";
        BigDecimal buyerBond;
        BigDecimal sellerBond;
        String buyerBondTime = "";
        String sellerBondTime = "";
        /** The trade flow of a commissioned trade, with its contract; "" none. */
        String flowId = "";
        /** Made for one buyer by carResourceTransaction: not in the public lists. */
        boolean commissioned;
    }

    /** An unpaid bond order and what its payment does. */
    private static final class Bond {
        final Money.Payable order;
        final String flag;
        final String carId;
        final String isJianCe;

        Bond(Money.Payable order, String flag, String carId, String isJianCe) {
            this.order = order;
            this.flag = flag;
            this.carId = carId;
            this.isJianCe = isJianCe;
        }
    }

    /** A car source someone collected. */
    private static final class Collected {
        final String appraiserId;
        final String carId;
        final String addTime = Pages.now();

        Collected(String appraiserId, String carId) {
            this.appraiserId = appraiserId;
            this.carId = carId;
        }
    }

    private final Store store;
    private final Money money;
    private final Catalog catalog;
    final Trades trades;
    private final List<Car> cars = new ArrayList<>();
    private final List<Bond> bonds = new ArrayList<>();
    private final List<Collected> collected = new ArrayList<>();
    private int lastId;

    Cars(Store store, Money money, Catalog catalog) {
        this.store = store;
        this.money = money;
        this.catalog = catalog;
        this.trades = new Trades(store, this, catalog);
    }

    /** A new id for a car, trade flow, buy request ... (call with the store's lock held). */
    String newId() {
        return String.valueOf(++lastId);
    }

    Car car(String id) {
        for (Car c : cars) {
            if (c.id.equals(id)) {
                return c;
            }
        }
        return null;
    }

    /** Every car, newest first. */
    List<Car> all() {
        List<Car> list = new ArrayList<>(cars);
        Collections.reverse(list);
        return list;
    }

    /** Does what the bond orders paid since the last look do. Call with the store's lock held. */
    void sync() {
        for (Iterator<Bond> it = bonds.iterator(); it.hasNext(); ) {
            Bond b = it.next();
            if (!"1".equals(b.order.payState)) {
                continue;
            }
            it.remove();
            Account payer = store.accountById(b.order.userId);
            Car c = car(b.carId);
            if ("0".equals(b.flag)) {
                payer.releaseBond = Pages.text(new BigDecimal(payer.releaseBond).add(b.order.amount));
            } else if ("2".equals(b.flag) && c != null && "1".equals(c.state)
                    && (!c.commissioned || c.buyerId.equals(payer.id))) {
                c.state = "2";
                c.buyerId = payer.id;
                c.buyerBond = b.order.amount;
                c.buyerBondTime = Pages.now();
                c.isJianCe = "0".equals(b.isJianCe) ? "0" : "1";
            } else if ("3".equals(b.flag) && c != null && "2".equals(c.state)) {
                c.state = "3";
                c.sellerBond = b.order.amount;
                c.sellerBondTime = Pages.now();
                if ("1".equals(c.type)) {
                    trades.open(c);
                }
            } else {
                money.refund(payer.id, b.order.amount, "保证金退还");
            }
        }
    }

    /** Gives both parties' bonds back (the trade is over). */
    void returnBonds(Car c) {
        if (c.buyerBond != null && !c.buyerId.isEmpty()) {
            money.refund(c.buyerId, c.buyerBond, "保证金退还");
        }
        if (c.sellerBond != null) {
            money.refund(c.appraiserId, c.sellerBond, "保证金退还");
        }
        c.buyerBond = null;
        c.sellerBond = null;
    }

    // ---- the views of a car

    /** "0" when the car's owner is a dealer's (车行认证), else "1". */
    private String isEnterprise(Car c) {
        Account a = store.accountById(c.appraiserId);
        return a != null && !a.chehangId.isEmpty() ? "0" : "1";
    }

    /** "0" when the car's owner has paid the release bond (信用保证金), else "1". */
    private String isPayBond(Car c) {
        Account a = store.accountById(c.appraiserId);
        return a != null && new BigDecimal(a.releaseBond).signum() > 0 ? "0" : "1";
    }

    private static String picPath(Car c) {
        return c.pics.isEmpty() ? "" : c.pics.get(0);
    }

    /** A car in the car source lists. */
    JsonObject item(Car c) {
        JsonObject o = new JsonObject();
        o.addProperty("id", c.id);
        o.addProperty("carResourceNum", c.carResourceNum);
        o.addProperty("appraiserId", c.appraiserId);
        o.addProperty("isEnterprise", isEnterprise(c));
        o.addProperty("brand", c.brand);
        o.addProperty("series", c.series);
        o.addProperty("models", c.models);
        o.addProperty("mileage", c.mileage);
        o.addProperty("price", c.price);
        o.addProperty("chuChangTime", c.chuChangTime);
        o.addProperty("addTime", c.addTime);
        o.addProperty("picPath", picPath(c));
        o.addProperty("isPayBond", isPayBond(c));
        o.addProperty("state", c.state);
        return o;
    }

    /** A car in the collections list (keys in lower case after the first word). */
    private JsonObject collectedItem(Car c, Collected k) {
        JsonObject o = new JsonObject();
        o.addProperty("id", c.id);
        o.addProperty("brand", c.brand);
        o.addProperty("series", c.series);
        o.addProperty("models", c.models);
        o.addProperty("picPath", picPath(c));
        o.addProperty("mileage", c.mileage);
        o.addProperty("price", c.price);
        o.addProperty("chuchangtime", c.chuChangTime);
        o.addProperty("addtime", k.addTime);
        o.addProperty("ispaybond", isPayBond(c));
        o.addProperty("isenterprise", isEnterprise(c));
        return o;
    }

    /** A car recommended for a buy request. */
    JsonObject recommendedItem(Car c, String addTime) {
        JsonObject o = new JsonObject();
        o.addProperty("carResourceId", c.id);
        o.addProperty("carResourceModel", c.brand);
        o.addProperty("carResourceSerie", c.series);
        o.addProperty("picPath", picPath(c));
        o.addProperty("mileage", c.mileage);
        o.addProperty("price", c.price);
        o.addProperty("publishTime", c.chuChangTime);
        o.addProperty("addTime", addTime);
        o.addProperty("isPayBond", isPayBond(c));
        o.addProperty("isEnterprise", isEnterprise(c));
        return o;
    }

    /** The number in the text (a trailing 万 allowed), or null. */
    static Double number(String s) {
        try {
            return s == null || s.trim().isEmpty() ? null : Double.valueOf(s.trim().replace("万", ""));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static Integer whole(String s) {
        Double d = number(s);
        return d == null ? null : d.intValue();
    }

    private static void pics(JsonObject o, String key, Car c, List<String> paths, String flag) {
        JsonArray a = new JsonArray();
        for (int i = 0; i < paths.size(); i++) {
            JsonObject p = new JsonObject();
            p.addProperty("id", c.id + "-" + flag + i);
            p.addProperty("carResourceId", c.id);
            p.addProperty("path", paths.get(i));
            p.addProperty("flag", flag);
            p.addProperty("addTime", c.addTime);
            a.add(p);
        }
        o.add(key, a);
    }

    /** The car as its details screen reads it; isCollect for the viewer. */
    private JsonObject details(Car c, String viewerId) {
        Account owner = store.accountById(c.appraiserId);
        Account buyer = c.buyerId.isEmpty() ? null : store.accountById(c.buyerId);
        Store.Chehang dealer = owner == null || owner.chehangId.isEmpty() ? null : store.chehangById(owner.chehangId);
        JsonObject o = item(c);
        o.addProperty("appraiserName", c.appraiserName);
        o.addProperty("appraiserTel", c.appraiserTel);
        o.addProperty("carName", dealer != null ? dealer.name : c.appraiserName);
        o.addProperty("carAddress", c.address);
        o.addProperty("buyerId", c.buyerId);
        o.addProperty("buyerName", buyer == null ? "" : buyer.name);
        o.addProperty("buyerTel", buyer == null ? "" : buyer.tel);
        o.addProperty("carLevel", c.carLevel);
        o.addProperty("province", c.province);
        o.addProperty("city", c.city);
        o.addProperty("licenseTime", c.licenseTime);
        o.addProperty("mileage", number(c.mileage));
        o.addProperty("xczdPrice", number(c.xczdPrice));
        o.addProperty("carCondition", c.condition);
        o.addProperty("color", c.color);
        o.addProperty("isLicense", c.isLicense);
        o.addProperty("configure", c.configure);
        o.addProperty("displacement", c.displacement);
        o.addProperty("emissionStandard", c.emissionStandard);
        o.addProperty("insuranceTime", c.insuranceTime.length() >= 10 ? c.insuranceTime : null);
        o.addProperty("transferTimes", whole(c.transferTimes));
        o.addProperty("keyNum", whole(c.keyNum));
        o.addProperty("isTiDang", c.isTiDang);
        o.addProperty("jiance", c.jiance);
        o.addProperty("isJianCe", c.isJianCe);
        o.addProperty("type", c.type);
        o.addProperty("vin", "");
        o.addProperty("reportPic", "");
        o.addProperty("failReason", c.failReason);
        o.addProperty("failside", c.failside);
        o.addProperty("buyerBond", c.buyerBond == null ? null : c.buyerBond.doubleValue());
        o.addProperty("buyerBondTime", c.buyerBondTime);
        o.addProperty("sellerBond", c.sellerBond == null ? null : c.sellerBond.doubleValue());
        o.addProperty("sellerBondTime", c.sellerBondTime);
        Trades.Flow f = trades.flow(c.flowId);
        o.addProperty("carTradeFlowId", c.flowId);
        o.addProperty("contractId", f == null ? "" : f.id);
        o.addProperty("partyASign", f == null ? "" : f.partyASign);
        o.addProperty("partyBSign", f == null ? "" : f.partyBSign);
        o.addProperty("isCollect", collection(viewerId, c.id) == null ? "1" : "0");
        pics(o, "picList", c, c.pics, "0");
        pics(o, "nameplatePicList", c, c.nameplatePic.isEmpty() ? Collections.emptyList() : Collections.singletonList(c.nameplatePic), "1");
        return o;
    }

    // ---- filters

    /** The first yyyy-MM-dd of the text, or null. */
    private static LocalDate date(String s) {
        try {
            return s == null || s.length() < 10 ? null : LocalDate.parse(s.substring(0, 10));
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    /** Whether the value (a number) lies in [min, max]; an empty bound is no bound. */
    private static boolean within(String value, String min, String max) {
        Double v = number(value);
        Double lo = number(min);
        Double hi = number(max);
        return (lo == null || v != null && v >= lo) && (hi == null || v != null && v <= hi);
    }

    /** Any of "" / "-1" / "buxian" (不限) means any value. */
    private static boolean any(String filter) {
        return filter.isEmpty() || "-1".equals(filter) || "buxian".equals(filter) || "不限".equals(filter);
    }

    /**
     * The list filters: brand, series, models, province, city, carLevel (names split by ","),
     * minMoney / maxMoney (万元), minMileage / maxMileage (万公里), minYearLife / maxYearLife ("-N":
     * the car was first licensed N years ago; max "-3" is 3 years old or newer, min "-7" 7 or older).
     */
    private static boolean matches(Car c, Request r) {
        if (!any(r.str("brand")) && !r.str("brand").equals(c.brand)
                || !any(r.str("series")) && !r.str("series").equals(c.series)
                || !any(r.str("models")) && !r.str("models").equals(c.models)
                || !any(r.str("city")) && !r.str("city").equals(c.city)
                || any(r.str("city")) && !any(r.str("province")) && !r.str("province").equals(c.province)) {
            return false;
        }
        if (!r.str("carLevel").replace(",", "").isEmpty()
                && !java.util.Arrays.asList(r.str("carLevel").split(",")).contains(c.carLevel)) {
            return false;
        }
        if (!within(c.price, r.str("minMoney"), r.str("maxMoney"))
                || !within(c.mileage, r.str("minMileage"), r.str("maxMileage"))) {
            return false;
        }
        LocalDate born = date(c.licenseTime) != null ? date(c.licenseTime) : date(c.chuChangTime);
        Integer newest = whole(r.str("maxYearLife"));
        Integer oldest = whole(r.str("minYearLife"));
        return (newest == null || born != null && !born.isBefore(LocalDate.now().plusYears(newest)))
                && (oldest == null || born != null && !born.isAfter(LocalDate.now().plusYears(oldest)));
    }

    /** A page of the rows with the number of all rows: {results, totalRecords, totalPages}. */
    static Map<String, Object> page(List<?> rows, Request r) {
        Map<String, Object> result = Pages.page(rows, r);
        result.put("totalRecords", rows.size());
        result.put("totalPages", (rows.size() + Pages.SIZE - 1) / Pages.SIZE);
        return result;
    }

    // ---- handlers

    /** The value's text, trimmed; "" when absent. */
    private static String text(Request r, String key) {
        return r.str(key).trim();
    }

    /** Fills a car from a release form (saveCarResource, carResourceTransaction); an error message or null. */
    private String fill(Car c, Request r) {
        Account owner = store.accountById(r.str("appraiserId"));
        if (owner == null) {
            return "发布人不存在";
        }
        if (number(r.str("price")) == null || number(r.str("price")) <= 0) {
            return "请输入正确的价格";
        }
        if (text(r, "brand").isEmpty()) {
            return "请选择车辆款型";
        }
        if (text(r, "city").isEmpty()) {
            return "请选择车辆所在地";
        }
        if (number(r.str("mileage")) == null) {
            return "请输入正确的里程";
        }
        if (date(r.str("licenseTime")) == null) {
            return "请选择上牌日期";
        }
        if (date(r.str("chuChangTime")) == null) {
            return "请选择出厂日期";
        }
        JsonElement pics = r.value.get("normalPicArray");
        if (pics != null && pics.isJsonArray()) {
            for (JsonElement p : pics.getAsJsonArray()) {
                c.pics.add(p.getAsString());
            }
        }
        if (c.pics.isEmpty()) {
            return "请上传车辆照片";
        }
        c.appraiserId = owner.id;
        c.appraiserName = text(r, "appraiserName").isEmpty() ? owner.name : text(r, "appraiserName");
        c.appraiserTel = text(r, "appraiserTel").isEmpty() ? owner.tel : text(r, "appraiserTel");
        c.brand = text(r, "brand");
        c.series = any(text(r, "series")) ? "" : text(r, "series");
        c.models = any(text(r, "models")) ? "" : text(r, "models");
        c.carLevel = text(r, "carLevel");
        c.province = text(r, "province");
        c.city = text(r, "city");
        c.address = text(r, "address");
        c.licenseTime = text(r, "licenseTime");
        c.chuChangTime = text(r, "chuChangTime");
        c.mileage = text(r, "mileage");
        c.price = text(r, "price");
        c.xczdPrice = text(r, "xczdPrice");
        c.condition = text(r, "condition");
        c.color = text(r, "color");
        c.isLicense = text(r, "isLicense");
        c.configure = text(r, "configure");
        c.displacement = text(r, "displacement");
        c.emissionStandard = text(r, "emissionStandard");
        c.insuranceTime = text(r, "insuranceTime");
        c.transferTimes = text(r, "transferTimes");
        c.keyNum = text(r, "keyNum");
        c.isTiDang = text(r, "isTiDang");
        c.jiance = text(r, "jiance");
        c.poundage = text(r, "poundage");
        c.nameplatePic = text(r, "nameplatePic");
        c.id = newId();
        c.carResourceNum = "CY" + c.addTime.substring(0, 10).replace("-", "") + String.format("%04d", Integer.parseInt(c.id));
        return null;
    }

    /**
     * carResourceApp.saveCarResource: appraiserId (the releaser), appraiserName, appraiserTel,
     * price, brand, series, models, carLevel, province, city, address (where to inspect it),
     * licenseTime, chuChangTime, mileage, condition, color, isLicense, xczdPrice, configure,
     * displacement, emissionStandard, insuranceTime, transferTimes, keyNum, normalPicArray (the
     * uploaded paths), nameplatePic, isTiDang, jiance, poundage. The car is listed at once.
     */
    Answer saveCarResource(Request r) {
        synchronized (store) {
            Car c = new Car();
            String error = fill(c, r);
            if (error != null) {
                return Answer.error(error);
            }
            cars.add(c);
            return Answer.ok("发布成功", null);
        }
    }

    /**
     * carResourceApp.carResourceTransaction: a commissioned trade of a car that is not listed: the
     * buyer (buyerId) gives the seller (appraiserId, a dealer's member) and the car as
     * saveCarResource does, and the kind of trade (type); {id} of the car, waiting for the
     * buyer's bond.
     */
    Answer carResourceTransaction(Request r) {
        synchronized (store) {
            Account buyer = store.accountById(r.idOrUser("buyerId"));
            if (buyer == null) {
                return Answer.error("用户不存在");
            }
            if (buyer.id.equals(r.str("appraiserId"))) {
                return Answer.error("卖方不能是自己");
            }
            if (!r.str("type").matches("[01]")) {
                return Answer.error("请选择交易方式");
            }
            Car c = new Car();
            String error = fill(c, r);
            if (error != null) {
                return Answer.error(error);
            }
            c.commissioned = true;
            c.buyerId = buyer.id;
            c.type = r.str("type");
            cars.add(c);
            JsonObject o = new JsonObject();
            o.addProperty("id", c.id);
            return Answer.ok("提交成功", o);
        }
    }

    /** carResourceApp.isNeedPayReleaseBond: appraiserId; "1" when the release bond is still to pay, else "0". */
    Answer isNeedPayReleaseBond(Request r) {
        synchronized (store) {
            sync();
            Account a = store.accountById(r.idOrUser("appraiserId"));
            if (a == null) {
                return Answer.error("用户不存在");
            }
            return Answer.ok(new BigDecimal(a.releaseBond).signum() > 0 ? "0" : "1");
        }
    }

    /**
     * carResourceApp.createBondRechargeOrder: flag ("0" the release bond, "2" a buyer's bond for
     * carResourceId, "3" its seller's), userId, isJianCe ("0": the buyer wants the car inspected);
     * {bondRechargeOrder: {id, payMoney, flag}}, paid with balancePayApp.bondRechargeOrderBanlancePay.
     */
    Answer createBondRechargeOrder(Request r) {
        synchronized (store) {
            sync();
            Account a = store.accountById(r.idOrUser("userId"));
            String flag = r.str("flag");
            Car c = car(r.str("carResourceId"));
            if (a == null) {
                return Answer.error("用户不存在");
            }
            if ("0".equals(flag)) {
                if (new BigDecimal(a.releaseBond).signum() > 0) {
                    return Answer.error("您已缴纳信用保证金");
                }
            } else if ("2".equals(flag)) {
                if (c == null || !"1".equals(c.state) || c.commissioned && !c.buyerId.equals(a.id)) {
                    return Answer.error("该车源当前不可交易");
                }
                if (c.appraiserId.equals(a.id)) {
                    return Answer.error("不能购买自己发布的车源");
                }
                if (c.type.isEmpty()) {
                    return Answer.error("请先选择交易方式");
                }
            } else if ("3".equals(flag)) {
                if (c == null || !"2".equals(c.state) || !c.appraiserId.equals(a.id)) {
                    return Answer.error("买家尚未缴纳保证金");
                }
            } else {
                return Answer.error("订单类型有误");
            }
            int amount = catalog.bond(flag);
            Money.Payable p = money.newOrder("12", a.id, new BigDecimal(amount));
            bonds.add(new Bond(p, flag, c == null ? "" : c.id, r.str("isJianCe")));
            JsonObject order = new JsonObject();
            order.addProperty("id", p.id);
            order.addProperty("payMoney", amount);
            order.addProperty("flag", flag);
            order.addProperty("payState", p.payState);
            JsonObject result = new JsonObject();
            result.add("bondRechargeOrder", order);
            return Answer.ok("订单已生成", result);
        }
    }

    /** carResourceApp.getCarResourceById: id + appraiserId (the viewer); the car's details. */
    Answer getCarResourceById(Request r) {
        synchronized (store) {
            sync();
            Car c = car(r.str("id"));
            return c == null ? Answer.error("车源不存在") : Answer.ok(details(c, r.idOrUser("appraiserId")));
        }
    }

    /**
     * carResourceApp.queryCarResourceByPage: pageNum (or pageNo); appraiserId: that user's cars,
     * buyerId: the cars that user paid a buyer's bond for, else the listed ones (state "1"); the
     * filters of {@link #matches}; sortFlag "0" newest (the default), "1" price up, "2" price
     * down. {results: [{id, carResourceNum, appraiserId, isEnterprise, brand, series, models,
     * mileage, price, chuChangTime, addTime, picPath, isPayBond, state}], totalRecords, totalPages}.
     */
    Answer queryCarResourceByPage(Request r) {
        synchronized (store) {
            sync();
            List<Car> found = new ArrayList<>();
            for (Car c : all()) {
                boolean mine = !r.str("appraiserId").isEmpty();
                boolean bought = !r.str("buyerId").isEmpty();
                boolean in = mine ? c.appraiserId.equals(r.str("appraiserId"))
                        : bought ? c.buyerId.equals(r.str("buyerId")) && c.buyerBondTime.length() > 0
                        : "1".equals(c.state) && !c.commissioned;
                if (in && matches(c, r)) {
                    found.add(c);
                }
            }
            if ("1".equals(r.str("sortFlag")) || "2".equals(r.str("sortFlag"))) {
                found.sort(Comparator.comparing((Car c) -> number(c.price)));
                if ("2".equals(r.str("sortFlag"))) {
                    Collections.reverse(found);
                }
            }
            List<JsonObject> rows = new ArrayList<>();
            for (Car c : found) {
                rows.add(item(c));
            }
            return Answer.ok(found.isEmpty() ? "暂无车源" : "查询成功", page(rows, r));
        }
    }

    /**
     * carResourceApp.queryCarResourceByPageTemp: a franchisee's trades: allianceId, pageNo, type
     * "1" the commissioned trades it is a party of, "0" the guaranteed trades of its city (city)
     * under way; {results: [{id, brand, series, models, price, state, addtime, picpath,
     * cartradeflowid, buyer_allianceid, buyer_chagerid, buyer_cardealer_name, seller_allianceid,
     * seller_chagerid, seller_cardealer_name}]}.
     */
    Answer queryCarResourceByPageTemp(Request r) {
        synchronized (store) {
            sync();
            String alliance = r.idOrUser("allianceId");
            List<JsonObject> rows = new ArrayList<>();
            for (Car c : all()) {
                Trades.Flow f = trades.flow(c.flowId);
                boolean in = "1".equals(r.str("type"))
                        ? f != null && (alliance.equals(f.buyerAllianceId) || alliance.equals(f.sellerAllianceId))
                        : "0".equals(c.type) && !c.buyerBondTime.isEmpty()
                        && (r.str("city").isEmpty() || r.str("city").equals(c.city));
                if (in) {
                    rows.add(trades.dealItem(c, f));
                }
            }
            return Answer.ok(page(rows, r));
        }
    }

    /** carResourceApp.transactionType: carResourceId + type ("0" guaranteed, "1" commissioned), chosen before the buyer's bond. */
    Answer transactionType(Request r) {
        synchronized (store) {
            sync();
            Car c = car(r.str("carResourceId"));
            if (c == null || !"1".equals(c.state)) {
                return Answer.error("该车源当前不可交易");
            }
            if (!r.str("type").matches("[01]")) {
                return Answer.error("请选择交易方式");
            }
            c.type = r.str("type");
            return Answer.ok("已选择交易方式", null);
        }
    }

    /** carResourceApp.outOfStock: carResourceId; the owner (userId) takes a car not under trade off the lists. */
    Answer outOfStock(Request r) {
        synchronized (store) {
            sync();
            Car c = car(r.str("carResourceId"));
            if (c == null || !c.appraiserId.equals(r.userId)) {
                return Answer.error("只能下架自己发布的车源");
            }
            if (!"0178".contains(c.state)) {
                return Answer.error("该车源交易中，不能下架");
            }
            c.state = "6";
            return Answer.ok("下架成功", null);
        }
    }

    /** carResourceApp.tradeSuccess: appraiserId (seller or buyer) + carResourceId: a guaranteed trade is done; the bonds go back. */
    Answer tradeSuccess(Request r) {
        synchronized (store) {
            sync();
            Car c = car(r.str("carResourceId"));
            String who = r.idOrUser("appraiserId");
            if (c == null || !"3".equals(c.state) || !"0".equals(c.type)) {
                return Answer.error("该车源当前不能确认成交");
            }
            if (!who.equals(c.appraiserId) && !who.equals(c.buyerId)) {
                return Answer.error("您不是该交易的买卖方");
            }
            c.state = "4";
            returnBonds(c);
            return Answer.ok("交易成功", null);
        }
    }

    /**
     * carResourceApp.freezeCar: carResourceId + failReason, from the seller or the buyer (userId;
     * failside, "0" seller / "1" buyer, is the caller's side): the trade failed and the car is
     * frozen (state "5") with its bonds; a commissioned trade's flow ends too (state "19").
     */
    Answer freezeCar(Request r) {
        synchronized (store) {
            sync();
            Car c = car(r.str("carResourceId"));
            if (c == null || !"3".equals(c.state)) {
                return Answer.error("该车源当前不在交易中");
            }
            if (!r.userId.equals(c.appraiserId) && !r.userId.equals(c.buyerId)) {
                return Answer.error("您不是该交易的买卖方");
            }
            if (text(r, "failReason").isEmpty()) {
                return Answer.error("请选择或填写失败原因");
            }
            c.state = "5";
            c.failReason = text(r, "failReason");
            c.failside = r.userId.equals(c.appraiserId) ? "0" : "1";
            trades.fail(c);
            return Answer.ok("已提交交易失败原因", null);
        }
    }

    private Collected collection(String appraiserId, String carId) {
        for (Collected k : collected) {
            if (k.appraiserId.equals(appraiserId) && k.carId.equals(carId)) {
                return k;
            }
        }
        return null;
    }

    /** carCollectionApp.addCarResourceCollection: appraiserId + carResourceId; collects the car, or uncollects a collected one. */
    Answer addCarResourceCollection(Request r) {
        synchronized (store) {
            String who = r.idOrUser("appraiserId");
            Car c = car(r.str("carResourceId"));
            if (store.accountById(who) == null || c == null) {
                return Answer.error("车源不存在");
            }
            Collected k = collection(who, c.id);
            if (k != null) {
                collected.remove(k);
                return Answer.ok("已取消收藏", null);
            }
            collected.add(new Collected(who, c.id));
            return Answer.ok("收藏成功", null);
        }
    }

    /** carCollectionApp.getCarResourceCollectionList: appraiserId + pageNo; the collected cars, last collected first. */
    Answer getCarResourceCollectionList(Request r) {
        synchronized (store) {
            sync();
            String who = r.idOrUser("appraiserId");
            List<JsonObject> rows = new ArrayList<>();
            for (int i = collected.size() - 1; i >= 0; i--) {
                Collected k = collected.get(i);
                if (k.appraiserId.equals(who)) {
                    rows.add(collectedItem(car(k.carId), k));
                }
            }
            return Answer.ok(Pages.page(rows, r));
        }
    }

    /**
     * appraiserApp.getChargingChehang: appraiserId (a salesman); [{id, name}] of the dealers he is
     * in charge of: his own, and those of the merchants he brought in (their fkcode is his code).
     */
    Answer getChargingChehang(Request r) {
        synchronized (store) {
            Account me = store.accountById(r.idOrUser("appraiserId"));
            if (me == null) {
                return Answer.error("用户不存在");
            }
            List<Store.Chehang> found = new ArrayList<>();
            for (Account a : store.accounts()) {
                boolean mine = a == me || !me.code.isEmpty() && me.code.equals(a.fkcode);
                Store.Chehang d = a.chehangId.isEmpty() ? null : store.chehangById(a.chehangId);
                if (mine && d != null && !found.contains(d)) {
                    found.add(d);
                }
            }
            return Answer.ok(found);
        }
    }

    /** appraiserApp.getChehangMembers: chehangId; [{id, name, tel}] of its members. */
    Answer getChehangMembers(Request r) {
        synchronized (store) {
            JsonArray out = new JsonArray();
            for (Account a : store.accounts()) {
                if (!r.str("chehangId").isEmpty() && r.str("chehangId").equals(a.chehangId)) {
                    JsonObject o = new JsonObject();
                    o.addProperty("id", a.id);
                    o.addProperty("name", a.name);
                    o.addProperty("tel", a.tel);
                    out.add(o);
                }
            }
            return Answer.ok(out);
        }
    }
}
