// Stands in for the app's backend server: the service packages (套餐) on sale and the ones bought.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Handlers of taocanApp.*, taocanOrderApp.*, myTaocanApp.getMyTaocan and
 * balancePayApp.shopTaoCanBanlancePay. The packages on sale are data.json's "taocans"; a package
 * bought (paid) gives its queries a month until it expires, and each VIN query may use one.
 */
final class Packages {
    /** The package a user holds, as myTaocanApp.getMyTaocan gives it ("mytaocan"). */
    static final class Mine {
        String taocanId;
        String taocanName;
        String remainTimes;
        String buyTime;
        String expireTime;
    }

    private final Store store;
    private final Money money;
    private final Map<String, Mine> mine = new HashMap<>();
    /** The package (id) each unpaid package order buys or renews. */
    private final Map<String, String> orderTaocan = new HashMap<>();

    Packages(Store store, Money money) {
        this.store = store;
        this.money = money;
    }

    private JsonObject taocan(String id) {
        for (JsonElement e : store.data().getAsJsonArray("taocans")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static String field(JsonObject o, String key) {
        return o.get(key).getAsString();
    }

    /** taocanApp.getAppTaocanList: pageNo; {results: [{id, name, times, period, price, introduce}]}. */
    Answer getAppTaocanList(Request r) {
        List<JsonElement> all = new ArrayList<>();
        store.data().getAsJsonArray("taocans").forEach(all::add);
        return Answer.ok(Pages.page(all, r));
    }

    /** taocanApp.getTaocanDetail: taocanId; {id, name, period, times, price, introduce}. */
    Answer getTaocanDetail(Request r) {
        JsonObject t = taocan(r.str("taocanId"));
        return t == null ? Answer.error("套餐不存在") : Answer.ok(t);
    }

    /** True while the user's package has not expired. */
    private boolean active(Mine m) {
        return m != null && m.expireTime.compareTo(Pages.now()) > 0;
    }

    /** taocanOrderApp.buyTaocan: userId + taocanId; the order to pay, {id, price}. */
    synchronized Answer buyTaocan(Request r) {
        String userId = r.idOrUser("userId");
        JsonObject t = taocan(r.str("taocanId"));
        if (store.accountById(userId) == null) {
            return Answer.error("用户不存在");
        }
        if (t == null) {
            return Answer.error("套餐不存在");
        }
        if (active(mine.get(userId))) {
            return Answer.error("您已有未到期的套餐，请在我的套餐中续费");
        }
        return order(userId, t, "订单已生成");
    }

    /** taocanOrderApp.renewTaocan: userId + taocanId (the package held); the order to pay, {id, price}. */
    synchronized Answer renewTaocan(Request r) {
        String userId = r.idOrUser("userId");
        Mine m = mine.get(userId);
        JsonObject t = taocan(r.str("taocanId"));
        if (m == null || !m.taocanId.equals(r.str("taocanId"))) {
            return Answer.error("您还没有购买该套餐");
        }
        if (t == null) {
            return Answer.error("该套餐已下架");
        }
        return order(userId, t, "续费订单已生成");
    }

    private Answer order(String userId, JsonObject t, String msg) {
        Money.Payable p = money.newOrder("9", userId, new BigDecimal(field(t, "price")));
        orderTaocan.put(p.id, field(t, "id"));
        JsonObject o = new JsonObject();
        o.addProperty("id", p.id);
        o.addProperty("price", field(t, "price"));
        return Answer.ok(msg, o);
    }

    /** balancePayApp.shopTaoCanBanlancePay: userId + orderId; the package is bought, or renewed for another period. */
    synchronized Answer shopTaoCanBanlancePay(Request r) {
        String userId = r.idOrUser("userId");
        Money.Payable p = money.order(r.str("orderId"));
        JsonObject t = p == null ? null : taocan(orderTaocan.get(p.id));
        String error = t == null ? "订单不存在" : money.payFromBalance(p, "9", userId, "购买套餐：" + field(t, "name"));
        if (error != null) {
            return Answer.error(error);
        }
        int period = Integer.parseInt(field(t, "period"));
        Mine m = mine.get(userId);
        if (m != null && m.taocanId.equals(field(t, "id")) && active(m)) {
            m.expireTime = Pages.plusMonths(m.expireTime, period);
        } else {
            m = new Mine();
            m.taocanId = field(t, "id");
            m.taocanName = field(t, "name");
            m.buyTime = Pages.now();
            m.expireTime = Pages.plusMonths(m.buyTime, period);
            mine.put(userId, m);
        }
        m.remainTimes = field(t, "times");
        return Answer.ok("支付成功", null);
    }

    /** myTaocanApp.getMyTaocan: userId; {mytaocan: {taocanId, taocanName, remainTimes, buyTime, expireTime}, taocan: the package on sale}. */
    synchronized Answer getMyTaocan(Request r) {
        Mine m = mine.get(r.idOrUser("userId"));
        if (m == null) {
            return Answer.error("您还没有购买套餐");
        }
        Map<String, Object> result = new HashMap<>();
        result.put("mytaocan", m);
        result.put("taocan", taocan(m.taocanId));
        return Answer.ok(result);
    }

    /** The queries left in the user's package (0 without one or when it has expired). */
    synchronized int remaining(String userId) {
        Mine m = mine.get(userId);
        return active(m) ? Integer.parseInt(m.remainTimes) : 0;
    }

    /** Uses one query of the user's package; false when none is left. */
    synchronized boolean useTime(String userId) {
        if (remaining(userId) <= 0) {
            return false;
        }
        Mine m = mine.get(userId);
        m.remainTimes = String.valueOf(Integer.parseInt(m.remainTimes) - 1);
        return true;
    }
}
