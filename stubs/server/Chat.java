// Stands in for the app's backend server: the chat contacts and the city chat group of the interaction tab.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Handlers of appraiserApp.appraiserList and appraiserApp.getGroupMsg. Appraisers (appraiserType
 * "1") chat with the appraisers of their city, salesmen with the salesmen; each city has one chat
 * group of each.
 */
final class Chat {
    private final Store store;

    Chat(Store store) {
        this.store = store;
    }

    /**
     * The account type the call is about: appraiserType "1" appraisers, else salesmen ("0"); without
     * appraiserType (the IM group info lookup sends only cityId), the caller's own type.
     */
    private String type(Request r) {
        Account caller = r.value.has("appraiserType") ? null : store.accountById(r.userId);
        return "1".equals(caller == null ? r.str("appraiserType") : caller.type) ? "1" : "0";
    }

    /** appraiserApp.appraiserList: id (the user), appraiserType; [{id, name, headimg}] of the others of his kind in his city. */
    Answer appraiserList(Request r) {
        Account me = store.accountById(r.idOrUser("id"));
        if (me == null) {
            return Answer.error("用户不存在");
        }
        JsonArray out = new JsonArray();
        synchronized (store) {
            for (Account a : store.accounts()) {
                if (a != me && type(r).equals(a.type) && me.cityId.equals(a.cityId)) {
                    JsonObject o = new JsonObject();
                    o.addProperty("id", a.id);
                    o.addProperty("name", a.name);
                    o.addProperty("headimg", a.headImg);
                    out.add(o);
                }
            }
        }
        return Answer.ok(out);
    }

    /** appraiserApp.getGroupMsg: cityId, appraiserType; {groupId, groupName} of that city's group of that kind. */
    Answer getGroupMsg(Request r) {
        String cityId = r.str("cityId");
        for (JsonElement p : store.data().getAsJsonArray("cities")) {
            for (JsonElement c : p.getAsJsonObject().getAsJsonArray("cityList")) {
                if (!cityId.isEmpty() && cityId.equals(Catalog.str(c, "id"))) {
                    JsonObject o = new JsonObject();
                    o.addProperty("groupId", "city" + cityId + "_" + type(r));
                    o.addProperty("groupName", Catalog.str(c, "name") + ("1".equals(type(r)) ? "鉴定师交流群" : "业务员交流群"));
                    return Answer.ok(o);
                }
            }
        }
        return Answer.error("所在城市暂无交流群");
    }
}
