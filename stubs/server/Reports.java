// Stands in for the app's backend server: the appraisers' inspection orders and their reports.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Handlers of chaUserOrderApp.* (but receiveOrder: Orders'), refusedApp.refusedOrder,
 * authenticApp.* and chaShopOrderApp.editShoporderDescription. An inspection order is a Store
 * order ({@link Store#addOrder}; a trade flow makes one too) with the keys the order list shows:
 * brandname, carname, username, usertel, cityaddress, detailaddress, endtime ("" at once); and
 * licenseTime ("yyyy-MM-dd HH:mm:ss"), mileage, dischargeLevel, xczdPrice, jkxcPrice, pgPrice, type
 * ("0" VIN, "1" junior, else senior), chaauthenticateid, maintenance ([{id, status, kilometers,
 * date, content}]) for its report; state "3" open to the appraisers of its city, "1" received by
 * its appraiserId, "4" waiting for the customer, "0" reported. The appraiser marks the test items
 * of data.json's "testItems" (categories, their parts, the parts' checks) that are abnormal
 * ("abnormalIds") or not present ("nonExistentIds"), rates the car and comments on it.
 */
final class Reports {
    /** An appraiser's refusal of an order. */
    private static final class Refusal {
        String id;
        String orderId;
        String appraiserId;
        String excuse;
        boolean deleted;
    }

    private final Store store;
    private final Trades trades;
    private final List<Refusal> refusals = new ArrayList<>();
    /** The descriptions of VIN query orders (front, back, left, right) by order id. */
    private final Map<String, JsonObject> descriptions = new HashMap<>();
    private int lastId;

    Reports(Store store, Trades trades) {
        this.store = store;
        this.trades = trades;
    }

    private static String str(JsonObject o, String key) {
        return Catalog.str(o, key);
    }

    /** The order's state; an order made without one is open until an appraiser received it. */
    static String state(JsonObject order) {
        String s = str(order, "state");
        return !s.isEmpty() ? s : str(order, "appraiserId").isEmpty() ? "3" : "1";
    }

    private JsonObject order(String id) {
        return id.isEmpty() ? null : store.order(id);
    }

    /** An order in the appraiser's order list. */
    private static JsonObject item(JsonObject o, Refusal refusal) {
        JsonObject v = new JsonObject();
        v.addProperty("id", str(o, "id"));
        v.addProperty("refusedId", refusal == null ? "" : refusal.id);
        v.addProperty("excuse", refusal == null ? "" : refusal.excuse);
        for (String key : new String[]{"chaauthenticateid", "brandname", "carname", "username", "usertel",
                "endtime", "cityaddress", "detailaddress"}) {
            v.addProperty(key, str(o, key));
        }
        return v;
    }

    private Refusal refusal(String orderId, String appraiserId) {
        for (Refusal f : refusals) {
            if (f.orderId.equals(orderId) && f.appraiserId.equals(appraiserId)) {
                return f;
            }
        }
        return null;
    }

    /**
     * chaUserOrderApp.appraiserOrderList: appraiserId, state, cityAddress (where the appraiser is),
     * pageNo: "3" the open orders of that city he has not refused, "2" the ones he refused, "1"
     * / "4" / "0" his own in that state; newest first. {results: [{id, refusedId, excuse,
     * chaauthenticateid, brandname, carname, username, usertel, endtime, cityaddress, detailaddress}]}.
     */
    Answer appraiserOrderList(Request r) {
        synchronized (store) {
            String me = r.idOrUser("appraiserId");
            String want = r.str("state");
            String city = r.str("cityAddress").trim();
            List<JsonObject> rows = new ArrayList<>();
            List<JsonObject> orders = store.orders();
            for (int i = orders.size() - 1; i >= 0; i--) {
                JsonObject o = orders.get(i);
                Refusal refused = refusal(str(o, "id"), me);
                String s = state(o);
                boolean in;
                if ("2".equals(want)) {
                    in = refused != null && !refused.deleted;
                } else if ("3".equals(want)) {
                    String at = str(o, "cityaddress");
                    in = "3".equals(s) && refused == null
                            && (city.isEmpty() || at.contains(city) || !at.isEmpty() && city.contains(at));
                } else {
                    in = want.equals(s) && me.equals(str(o, "appraiserId")) && !"1".equals(str(o, "appraiserDeleted"));
                }
                if (in) {
                    rows.add(item(o, "2".equals(want) ? refused : null));
                }
            }
            return Answer.ok(Pages.page(rows, r));
        }
    }

    /** refusedApp.refusedOrder: orderid, appraiserid, excuse: the appraiser refuses an open order; it stays open to the others. */
    Answer refusedOrder(Request r) {
        synchronized (store) {
            JsonObject o = order(r.str("orderid"));
            String me = r.str("appraiserid").isEmpty() ? r.userId : r.str("appraiserid");
            if (o == null || store.accountById(me) == null) {
                return Answer.error("订单不存在");
            }
            if (r.str("excuse").trim().isEmpty()) {
                return Answer.error("请输入您拒绝的理由");
            }
            if (!"3".equals(state(o))) {
                return Answer.error("该订单已被接单");
            }
            if (refusal(str(o, "id"), me) != null) {
                return Answer.error("您已拒绝过该订单");
            }
            Refusal f = new Refusal();
            f.id = String.valueOf(++lastId);
            f.orderId = str(o, "id");
            f.appraiserId = me;
            f.excuse = r.str("excuse").trim();
            refusals.add(f);
            return Answer.ok("已拒绝该订单", null);
        }
    }

    /** chaUserOrderApp.delRefusedOrder: refusedId; the refused order leaves its appraiser's list. */
    Answer delRefusedOrder(Request r) {
        synchronized (store) {
            for (Refusal f : refusals) {
                if (f.id.equals(r.str("refusedId")) && f.appraiserId.equals(r.userId) && !f.deleted) {
                    f.deleted = true;
                    return Answer.ok("删除成功", null);
                }
            }
            return Answer.error("订单不存在");
        }
    }

    /** chaUserOrderApp.delChaUserOrder: userId (the appraiser), orderId, flag "1": a reported order leaves his list. */
    Answer delChaUserOrder(Request r) {
        synchronized (store) {
            JsonObject o = order(r.str("orderId"));
            if (o == null || !r.idOrUser("userId").equals(str(o, "appraiserId"))) {
                return Answer.error("订单不存在");
            }
            if (!"0".equals(state(o))) {
                return Answer.error("未完成的订单不能删除");
            }
            o.addProperty("appraiserDeleted", "1");
            return Answer.ok("删除成功", null);
        }
    }

    // ---- the report

    private JsonArray categories() {
        return store.data().getAsJsonArray("testItems");
    }

    private static JsonArray items(JsonElement node) {
        JsonArray a = node.getAsJsonObject().getAsJsonArray("items");
        return a == null ? new JsonArray() : a;
    }

    private static boolean marked(JsonObject order, String key, String itemId) {
        JsonElement a = order == null ? null : order.get(key);
        return a != null && a.isJsonArray() && a.getAsJsonArray().contains(new com.google.gson.JsonPrimitive(itemId));
    }

    /** A check's state in the order's report: "1" abnormal, "2" not present, "0" normal. */
    private static String checkState(JsonObject order, String itemId) {
        return marked(order, "abnormalIds", itemId) ? "1" : marked(order, "nonExistentIds", itemId) ? "2" : "0";
    }

    /** The number of checks under a category or a part, and of those abnormal. */
    private static int[] count(JsonObject order, JsonElement node) {
        int[] n = new int[2];
        for (JsonElement c : items(node)) {
            if (c.getAsJsonObject().has("items")) {
                int[] m = count(order, c);
                n[0] += m[0];
                n[1] += m[1];
            } else {
                n[0]++;
                n[1] += "1".equals(checkState(order, str(c.getAsJsonObject(), "id"))) ? 1 : 0;
            }
        }
        return n;
    }

    /** The category, part or check of that id, or null. */
    private JsonObject testItem(String id) {
        List<JsonElement> todo = new ArrayList<>();
        categories().forEach(todo::add);
        while (!todo.isEmpty()) {
            JsonObject o = todo.remove(0).getAsJsonObject();
            if (id.equals(str(o, "id"))) {
                return o;
            }
            items(o).forEach(todo::add);
        }
        return null;
    }

    /** A part of a category with its number of abnormal checks (childNum) and state ("1" any abnormal). */
    private static JsonObject part(JsonObject order, JsonElement p) {
        int[] n = count(order, p);
        JsonObject o = new JsonObject();
        o.addProperty("id", str(p.getAsJsonObject(), "id"));
        o.addProperty("item", str(p.getAsJsonObject(), "item"));
        o.addProperty("thumnail", str(p.getAsJsonObject(), "thumnail"));
        o.addProperty("childNum", n[1]);
        o.addProperty("state", n[1] > 0 ? "1" : "0");
        return o;
    }

    /**
     * authenticApp.getTestItems: orderId + id: "" the categories [{id, item, thumnail, childNum
     * (checks), errorNum (abnormal ones)}]; a category's id, its parts as getSecondTestItems
     * gives them; a part's id, its checks [{id, item, state ("1" abnormal, "2" not present, "0" normal)}].
     */
    Answer getTestItems(Request r) {
        synchronized (store) {
            JsonObject order = order(r.str("orderId"));
            JsonArray out = new JsonArray();
            if (r.str("id").isEmpty()) {
                for (JsonElement c : categories()) {
                    int[] n = count(order, c);
                    JsonObject o = part(order, c);
                    o.addProperty("childNum", n[0]);
                    o.addProperty("errorNum", n[1]);
                    out.add(o);
                }
                return Answer.ok(out);
            }
            JsonObject node = testItem(r.str("id"));
            if (node == null) {
                return Answer.error("检测项不存在");
            }
            for (JsonElement c : items(node)) {
                if (c.getAsJsonObject().has("items")) {
                    out.add(part(order, c));
                } else {
                    JsonObject o = new JsonObject();
                    o.addProperty("id", str(c.getAsJsonObject(), "id"));
                    o.addProperty("item", str(c.getAsJsonObject(), "item"));
                    o.addProperty("state", checkState(order, str(c.getAsJsonObject(), "id")));
                    out.add(o);
                }
            }
            return Answer.ok(out);
        }
    }

    /** authenticApp.getSecondTestItems: orderId; [{item (a category), state, testItemsList: its parts [{id, item, thumnail, childNum, state}]}]. */
    Answer getSecondTestItems(Request r) {
        synchronized (store) {
            JsonObject order = order(r.str("orderId"));
            JsonArray out = new JsonArray();
            for (JsonElement c : categories()) {
                JsonArray parts = new JsonArray();
                items(c).forEach(p -> parts.add(part(order, p)));
                JsonObject o = new JsonObject();
                o.addProperty("item", str(c.getAsJsonObject(), "item"));
                o.addProperty("state", count(order, c)[1] > 0 ? "1" : "0");
                o.add("testItemsList", parts);
                out.add(o);
            }
            return Answer.ok(out);
        }
    }

    /** chaUserOrderApp.getSecondTestItems: [{item (a category), testItemsList: [{id, item, childNum (its checks)}]}]. */
    Answer getSecondTestItemsList(Request r) {
        JsonArray out = new JsonArray();
        for (JsonElement c : categories()) {
            JsonArray parts = new JsonArray();
            for (JsonElement p : items(c)) {
                JsonObject o = new JsonObject();
                o.addProperty("id", str(p.getAsJsonObject(), "id"));
                o.addProperty("item", str(p.getAsJsonObject(), "item"));
                o.addProperty("childNum", items(p).size());
                parts.add(o);
            }
            JsonObject o = new JsonObject();
            o.addProperty("item", str(c.getAsJsonObject(), "item"));
            o.add("testItemsList", parts);
            out.add(o);
        }
        return Answer.ok(out);
    }

    /** chaUserOrderApp.getTestItems: itemId (a part); [{id, item}] of its checks. */
    Answer getChecks(Request r) {
        JsonObject part = testItem(r.str("itemId"));
        if (part == null) {
            return Answer.error("检测项不存在");
        }
        JsonArray out = new JsonArray();
        for (JsonElement c : items(part)) {
            JsonObject o = new JsonObject();
            o.addProperty("id", str(c.getAsJsonObject(), "id"));
            o.addProperty("item", str(c.getAsJsonObject(), "item"));
            out.add(o);
        }
        return Answer.ok(out);
    }

    /** chaUserOrderApp.getThirdTestItems: the whole tree, [{item, testItemsList: [{item, testItemsList: [{id, item, state: 0}]}]}]. */
    Answer getThirdTestItems(Request r) {
        JsonArray out = new JsonArray();
        for (JsonElement c : categories()) {
            JsonArray parts = new JsonArray();
            for (JsonElement p : items(c)) {
                JsonArray checks = new JsonArray();
                for (JsonElement k : items(p)) {
                    JsonObject o = new JsonObject();
                    o.addProperty("id", str(k.getAsJsonObject(), "id"));
                    o.addProperty("item", str(k.getAsJsonObject(), "item"));
                    o.addProperty("state", 0);
                    checks.add(o);
                }
                JsonObject o = new JsonObject();
                o.addProperty("item", str(p.getAsJsonObject(), "item"));
                o.add("testItemsList", checks);
                parts.add(o);
            }
            JsonObject o = new JsonObject();
            o.addProperty("item", str(c.getAsJsonObject(), "item"));
            o.add("testItemsList", parts);
            out.add(o);
        }
        return Answer.ok(out);
    }

    /** The ids of checks in a list ("a,b" or a JSON array); null when one is no check. */
    private JsonArray checkIds(String list) {
        JsonArray ids = new JsonArray();
        List<String> parts = new ArrayList<>();
        if (list.trim().startsWith("[")) {
            try {
                JsonParser.parseString(list).getAsJsonArray().forEach(e -> parts.add(e.getAsString()));
            } catch (JsonParseException | IllegalStateException e) {
                return null;
            }
        } else if (!list.trim().isEmpty()) {
            parts.addAll(java.util.Arrays.asList(list.split(",")));
        }
        for (String id : parts) {
            JsonObject item = testItem(id.trim());
            if (item == null || item.has("items")) {
                return null;
            }
            ids.add(id.trim());
        }
        return ids;
    }

    /**
     * Writes the appraiser's report on his received order: the marked checks, the rating and the
     * comment; the order is then reported ("0") and its trade flow, if any, goes on.
     */
    private Answer report(Request r, String rating, JsonArray abnormal, JsonArray absent) {
        JsonObject o = order(r.str("orderId"));
        if (o == null || !r.userId.equals(str(o, "appraiserId"))) {
            return Answer.error("订单不存在");
        }
        if (!"1".equals(state(o)) && !"0".equals(state(o))) {
            return Answer.error("该订单当前不能编辑报告");
        }
        if (abnormal == null || absent == null) {
            return Answer.error("检测项有误");
        }
        if (r.str("content").trim().isEmpty()) {
            return Answer.error("请输入检测结果");
        }
        o.add("abnormalIds", abnormal);
        o.add("nonExistentIds", absent);
        o.addProperty("pgdj", rating);
        o.addProperty("content", r.str("content").trim());
        o.addProperty("state", "0");
        trades.inspected(o);
        return Answer.ok("报告已提交", null);
    }

    /**
     * authenticApp.authResultsEditor: orderId, pgdj (the rating), content, itemsIds (the abnormal
     * checks, "a,b"); dischargeLevel and pgPrice (the emission standard and the price) replace the
     * order's when given.
     */
    Answer authResultsEditor(Request r) {
        synchronized (store) {
            Answer a = report(r, r.str("pgdj"), checkIds(r.str("itemsIds")), new JsonArray());
            for (String key : new String[]{"dischargeLevel", "pgPrice"}) {
                if ("success".equals(a.resultCode) && !r.str(key).isEmpty()) {
                    order(r.str("orderId")).addProperty(key, r.str(key));
                }
            }
            return a;
        }
    }

    /** chaUserOrderApp.editAuthResult: orderId, starNum, content, itemsIds (abnormal) and nonExistentIds (JSON arrays of check ids). */
    Answer editAuthResult(Request r) {
        synchronized (store) {
            return report(r, r.str("starNum"), checkIds(r.str("itemsIds")), checkIds(r.str("nonExistentIds")));
        }
    }

    /** The order's marked checks of that kind (a copy), none for an unknown order. */
    private JsonArray marks(String orderId, String key) {
        JsonObject o = order(orderId);
        JsonElement a = o == null ? null : o.get(key);
        return a != null && a.isJsonArray() ? a.getAsJsonArray().deepCopy() : new JsonArray();
    }

    /**
     * chaUserOrderApp.editEvaluationResult: orderId, starNum, content, contractNum, partyA,
     * partyB, partyC, contractPic, pic1 ... pic6 (uploaded paths): an evaluation report with its
     * contract; the checks stay as marked.
     */
    Answer editEvaluationResult(Request r) {
        synchronized (store) {
            String id = r.str("orderId");
            Answer a = report(r, r.str("starNum"), marks(id, "abnormalIds"), marks(id, "nonExistentIds"));
            if ("success".equals(a.resultCode)) {
                JsonObject o = store.order(r.str("orderId"));
                for (String key : new String[]{"contractNum", "partyA", "partyB", "partyC", "contractPic",
                        "pic1", "pic2", "pic3", "pic4", "pic5", "pic6"}) {
                    o.addProperty(key, r.str(key));
                }
            }
            return a;
        }
    }

    /**
     * authenticApp.getResultByOrderId: orderId; {auth: {carType, city, licenseTime, mileage,
     * dischargeLevel, xczdPrice, jkxcPrice, pgPrice, pgdj, content, type}, appraiser: {headImg,
     * name}} of a reported order.
     */
    Answer getResultByOrderId(Request r) {
        synchronized (store) {
            JsonObject o = order(r.str("orderId"));
            if (o == null || !"0".equals(state(o))) {
                return Answer.error("报告尚未生成");
            }
            JsonObject auth = new JsonObject();
            auth.addProperty("carType", (str(o, "brandname") + " " + str(o, "carname")).trim());
            auth.addProperty("city", str(o, "cityaddress"));
            for (String key : new String[]{"licenseTime", "mileage", "dischargeLevel", "xczdPrice", "jkxcPrice",
                    "pgPrice", "pgdj", "content"}) {
                auth.addProperty(key, str(o, key));
            }
            auth.addProperty("type", str(o, "type").isEmpty() ? "2" : str(o, "type"));
            Account a = store.accountById(str(o, "appraiserId"));
            JsonObject appraiser = new JsonObject();
            appraiser.addProperty("headImg", a == null ? "" : a.headImg);
            appraiser.addProperty("name", a == null ? "" : a.name);
            JsonObject result = new JsonObject();
            result.add("auth", auth);
            result.add("appraiser", appraiser);
            return Answer.ok(result);
        }
    }

    /**
     * The report page that the app's web views open (GET
     * /chaUserOrderResultAction/toChaUserOrderResult.do?id=ORDER): the car, the rating, the
     * comment and the checks marked abnormal or not present, as HTML; null while the order is not
     * reported.
     */
    static String reportPage(Store store, String orderId) {
        synchronized (store) {
            JsonObject o = orderId.isEmpty() ? null : store.order(orderId);
            if (o == null || !"0".equals(state(o))) {
                return null;
            }
            StringBuilder abnormal = new StringBuilder();
            StringBuilder absent = new StringBuilder();
            for (JsonElement c : store.data().getAsJsonArray("testItems")) {
                for (JsonElement p : items(c)) {
                    for (JsonElement k : items(p)) {
                        String id = str(k.getAsJsonObject(), "id");
                        String li = "<li>" + Pages.escape(str(p.getAsJsonObject(), "item")) + "：" + Pages.escape(str(k.getAsJsonObject(), "item")) + "</li>";
                        if (marked(o, "abnormalIds", id)) {
                            abnormal.append(li);
                        } else if (marked(o, "nonExistentIds", id)) {
                            absent.append(li);
                        }
                    }
                }
            }
            return "<html><head><meta charset=\"utf-8\"><title>车况检测报告</title></head><body>"
                    + "<h1>" + Pages.escape((str(o, "brandname") + " " + str(o, "carname")).trim()) + "</h1>"
                    + "<p>所在城市：" + Pages.escape(str(o, "cityaddress")) + "</p>"
                    + "<p>评级：" + Pages.escape(str(o, "pgdj")) + "星</p>"
                    + "<p>检测结果：" + Pages.escape(str(o, "content")) + "</p>"
                    + "<h2>异常项</h2><ul>" + (abnormal.length() == 0 ? "<li>无</li>" : abnormal) + "</ul>"
                    + "<h2>不存在项</h2><ul>" + (absent.length() == 0 ? "<li>无</li>" : absent) + "</ul>"
                    + "</body></html>";
        }
    }

    /** authenticApp.getMaintenanceByOrderId: orderId; the maintenance records of its car, [{id, status, kilometers, date, content}]. */
    Answer getMaintenanceByOrderId(Request r) {
        synchronized (store) {
            JsonObject o = order(r.str("orderId"));
            if (o == null) {
                return Answer.error("订单不存在");
            }
            JsonElement m = o.get("maintenance");
            return Answer.ok(m != null && m.isJsonArray() ? m : new JsonArray());
        }
    }

    /** chaShopOrderApp.editShoporderDescription: orderId (a VIN query order), front, back, left, right: the car's sides as described. */
    Answer editShoporderDescription(Request r) {
        synchronized (store) {
            if (r.str("orderId").isEmpty()) {
                return Answer.error("订单不存在");
            }
            JsonObject d = new JsonObject();
            for (String key : new String[]{"front", "back", "left", "right"}) {
                d.addProperty(key, r.str(key));
            }
            descriptions.put(r.str("orderId"), d);
            return Answer.ok("保存成功", null);
        }
    }
}
