// Stands in for the app's backend server: the traffic radio partner's business (交广) and its buy leads.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * The partner business's pages: plain form POSTs outside the protocol, answered with plain JSON
 * {result (true / false), msg, obj}. carBusiness/getBusinessListDataByPid.html: userId (+ pageNo):
 * whether the account has the business opened ({@link Account#jiaoGuang}), and that page of its buy
 * leads, data.json's "businessLeads": obj {results: [{brand, series, models, byStages, tel}]}.
 */
final class Business {
    private final Store store;

    Business(Store store) {
        this.store = store;
    }

    JsonObject getBusinessListDataByPid(Form form) {
        Account a = store.accountById(form.field("userId"));
        JsonObject o = new JsonObject();
        if (a == null || !a.jiaoGuang) {
            o.addProperty("result", false);
            o.addProperty("msg", "您尚未开通交广业务");
            return o;
        }
        String n = form.field("pageNo");
        int page = n.matches("\\d{1,6}") ? Math.max(1, Integer.parseInt(n)) : 1;
        JsonArray all = store.data().getAsJsonArray("businessLeads");
        JsonArray results = new JsonArray();
        for (int i = (page - 1) * Pages.SIZE; i < all.size() && i < page * Pages.SIZE; i++) {
            results.add(all.get(i).deepCopy());
        }
        JsonObject obj = new JsonObject();
        obj.add("results", results);
        o.addProperty("result", true);
        o.addProperty("msg", "查询成功");
        o.add("obj", obj);
        return o;
    }
}
