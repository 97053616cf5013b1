// Stands in for the app's backend server: the car reference data it keeps in its database (data.json).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Handlers of brandSeriesApp.*, carLevelApp.queryCarLevel, daShenApp.getAvailableCarBrandsList,
 * failureReasonApp.queryFailureReason, cityApp.getIsAllow and chargeApp.getChargeDealare, answered
 * from data.json: "brands" (each with its series, each series with its models), "carLevels",
 * "failureReasons" (by side: "0" seller, "1" buyer), "chargeDealare" and "cities".
 */
final class Catalog {
    private final Store store;

    Catalog(Store store) {
        this.store = store;
    }

    private JsonArray brands() {
        return store.data().getAsJsonArray("brands");
    }

    /** The brand, series or model of that id, or null. */
    private JsonObject node(String id) {
        for (JsonElement b : brands()) {
            if (id.equals(str(b, "id"))) {
                return b.getAsJsonObject();
            }
            for (JsonElement s : b.getAsJsonObject().getAsJsonArray("series")) {
                if (id.equals(str(s, "id"))) {
                    return s.getAsJsonObject();
                }
                for (JsonElement m : s.getAsJsonObject().getAsJsonArray("models")) {
                    if (id.equals(str(m, "id"))) {
                        return m.getAsJsonObject();
                    }
                }
            }
        }
        return null;
    }

    /** The series of a brand or the models of a series; empty for a model or an unknown id. */
    private JsonArray children(JsonObject node) {
        if (node == null) {
            return new JsonArray();
        }
        JsonArray a = node.has("series") ? node.getAsJsonArray("series") : node.getAsJsonArray("models");
        return a == null ? new JsonArray() : a;
    }

    static String str(JsonElement o, String key) {
        JsonElement e = o.getAsJsonObject().get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** One row of queryBrandSeries: level "0" brand, "1" series, "2" model; fkid its parent's id. */
    private static JsonObject row(JsonObject node, String level, String fkid, String initials, int sort) {
        JsonObject o = new JsonObject();
        o.addProperty("id", str(node, "id"));
        o.addProperty("fkid", fkid);
        o.addProperty("name", str(node, "name"));
        o.addProperty("level", level);
        o.addProperty("initials", initials);
        o.addProperty("logo", str(node, "logo"));
        o.addProperty("isHot", "0".equals(level) ? str(node, "isHot") : "0");
        o.addProperty("isParent", "2".equals(level) ? "0" : "1");
        o.addProperty("sort", sort);
        o.addProperty("addTime", "2018-01-01 00:00:00");
        o.addProperty("brandSeriesList", "");
        return o;
    }

    /**
     * brandSeriesApp.queryBrandSeries: {} for the brands, or id (a brand's or a series') for its
     * series or models; [{id, fkid, name, level, initials, logo, isHot, isParent, sort, addTime,
     * brandSeriesList}].
     */
    Answer queryBrandSeries(Request r) {
        String id = r.str("id");
        JsonArray out = new JsonArray();
        if (id.isEmpty()) {
            int sort = 0;
            for (JsonElement b : brands()) {
                out.add(row(b.getAsJsonObject(), "0", "0", str(b, "initials"), ++sort));
            }
            return Answer.ok(out);
        }
        JsonObject parent = node(id);
        String level = parent != null && parent.has("series") ? "1" : "2";
        int sort = 0;
        for (JsonElement c : children(parent)) {
            out.add(row(c.getAsJsonObject(), level, id, "", ++sort));
        }
        return Answer.ok(out);
    }

    /** brandSeriesApp.queryBrandSeriesNum: flag "0", the number of brands; flag "1", [{id, num}]: each brand's number of series. */
    Answer queryBrandSeriesNum(Request r) {
        if (!"1".equals(r.str("flag"))) {
            return Answer.ok(brands().size());
        }
        JsonArray out = new JsonArray();
        for (JsonElement b : brands()) {
            JsonObject o = new JsonObject();
            o.addProperty("id", str(b, "id"));
            o.addProperty("num", children(b.getAsJsonObject()).size());
            out.add(o);
        }
        return Answer.ok(out);
    }

    /** brandSeriesApp.queryBrandSeriesNumById: id; the number of its series or models. */
    Answer queryBrandSeriesNumById(Request r) {
        return Answer.ok(children(node(r.str("id"))).size());
    }

    /** brandSeriesApp.queryHotBrand: [{name, logo}] of the hot brands. */
    Answer queryHotBrand(Request r) {
        JsonArray out = new JsonArray();
        for (JsonElement b : brands()) {
            if ("1".equals(str(b, "isHot"))) {
                JsonObject o = new JsonObject();
                o.addProperty("name", str(b, "name"));
                o.addProperty("logo", str(b, "logo"));
                out.add(o);
            }
        }
        return Answer.ok(out);
    }

    /** daShenApp.getAvailableCarBrandsList: {response: [{brand_name, brand_letter, is_need_engine_number}]} by letter. */
    Answer getAvailableCarBrandsList(Request r) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement b : brands()) {
            JsonObject o = new JsonObject();
            o.addProperty("brand_name", str(b, "name"));
            o.addProperty("brand_letter", str(b, "initials").toUpperCase());
            o.addProperty("is_need_engine_number", str(b, "engineNumber"));
            rows.add(o);
        }
        rows.sort(Comparator.comparing(o -> str(o, "brand_letter")));
        JsonArray response = new JsonArray();
        rows.forEach(response::add);
        JsonObject result = new JsonObject();
        result.add("response", response);
        return Answer.ok(result);
    }

    /** carLevelApp.queryCarLevel: [{name}]. */
    Answer queryCarLevel(Request r) {
        return Answer.ok(store.data().getAsJsonArray("carLevels"));
    }

    /** failureReasonApp.queryFailureReason: type ("0" seller, "1" buyer; absent: both); [{reason}]. */
    Answer queryFailureReason(Request r) {
        JsonObject all = store.data().getAsJsonObject("failureReasons");
        JsonArray out = new JsonArray();
        for (String side : all.keySet()) {
            if (r.str("type").isEmpty() || r.str("type").equals(side)) {
                for (JsonElement e : all.getAsJsonArray(side)) {
                    JsonObject o = new JsonObject();
                    o.addProperty("reason", e.getAsString());
                    out.add(o);
                }
            }
        }
        return Answer.ok(out);
    }

    /** The city of that name in data.json's "cities", with its province's name as "province"; or null. */
    JsonObject city(String name) {
        for (JsonElement p : store.data().getAsJsonArray("cities")) {
            for (JsonElement c : p.getAsJsonObject().getAsJsonArray("cityList")) {
                if (!name.isEmpty() && name.equals(str(c, "name"))) {
                    JsonObject o = c.getAsJsonObject().deepCopy();
                    o.addProperty("province", str(p, "name"));
                    return o;
                }
            }
        }
        return null;
    }

    /**
     * cityApp.getIsAllow: cityName; {name, jiance, poundage}: whether cars there can be inspected
     * and the inspection fee. Refused for a city the service has not opened.
     */
    Answer getIsAllow(Request r) {
        JsonObject city = city(r.str("cityName"));
        if (city == null) {
            return Answer.error("该城市暂未开通车源发布");
        }
        JsonObject o = new JsonObject();
        o.addProperty("name", str(city, "name"));
        o.addProperty("jiance", str(city, "jiance"));
        o.addProperty("poundage", str(city, "poundage"));
        return Answer.ok(o);
    }

    /** chargeApp.getChargeDealare: {description, content}: the inspection fee and its explanation. */
    Answer getChargeDealare(Request r) {
        return Answer.ok(store.data().getAsJsonObject("chargeDealare"));
    }

    /** The bond (yuan) of that kind in data.json's "bondMoney": "0" to release cars, "2" a buyer's, "3" a seller's. */
    int bond(String flag) {
        JsonElement e = store.data().getAsJsonObject("bondMoney").get(flag);
        return e == null ? 0 : e.getAsInt();
    }
}
