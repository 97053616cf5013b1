// Stands in for the app's backend server: the buy requests (求购), the cars recommended for them and their collectors.
package server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Handlers of buyCarApp.* and carCollectionApp's buy request collections (addCarCollection,
 * cancelCollection, getMyCarCollectionList). A buy request wants a brand (series, model), a car
 * age (years), an emission standard, a price range (万元) and the cities it collects cars in ("" for
 * the whole country); other users recommend their own listed cars for it. All handlers hold the
 * store's lock.
 */
final class Buys {
    /** A buy request. */
    private static final class Buy {
        String id;
        String appraiserId;
        String modelName;
        String series;
        String models;
        String minAge;
        String maxAge;
        String emissionStandard;
        double minPrice;
        double maxPrice;
        String province;
        String city;
        String addTime = Pages.now();
        /** The recommended cars: car id and when. */
        final List<String[]> replies = new ArrayList<>();
    }

    /** A buy request someone collected. */
    private static final class Collected {
        String id;
        String appraiserId;
        String buyId;
        String addTime = Pages.now();
    }

    private final Store store;
    private final Cars cars;
    private final List<Buy> buys = new ArrayList<>();
    private final List<Collected> collected = new ArrayList<>();

    Buys(Store store, Cars cars) {
        this.store = store;
        this.cars = cars;
    }

    private Buy buy(String id) {
        for (Buy b : buys) {
            if (b.id.equals(id)) {
                return b;
            }
        }
        return null;
    }

    private Collected collection(String appraiserId, String buyId) {
        for (Collected k : collected) {
            if (k.appraiserId.equals(appraiserId) && k.buyId.equals(buyId)) {
                return k;
            }
        }
        return null;
    }

    /** "-1" (any series / model) and "" are kept as "". */
    private static String choice(String s) {
        return "-1".equals(s.trim()) ? "" : s.trim();
    }

    /** The fields a buy request shows with, under these keys for brand, series and id. */
    private static JsonObject view(Buy b, String brandKey, String seriesKey, String idKey) {
        JsonObject o = new JsonObject();
        o.addProperty(idKey, b.id);
        o.addProperty(brandKey, b.modelName);
        o.addProperty(seriesKey, b.series);
        o.addProperty("models", b.models);
        o.addProperty("minAge", b.minAge);
        o.addProperty("maxAge", b.maxAge);
        o.addProperty("emissionStandard", b.emissionStandard);
        o.addProperty("minPrice", b.minPrice);
        o.addProperty("maxPrice", b.maxPrice);
        o.addProperty("province", b.province);
        o.addProperty("city", b.city);
        o.addProperty("addTime", b.addTime);
        return o;
    }

    /**
     * buyCarApp.addBuyCar: appraiserId, modelName (the brand), series, models ("-1" or absent: any),
     * province and city (absent: the whole country; city may list several, split by ","),
     * emissionStandard, minAge, maxAge, minPrice, maxPrice (万元); shoucheArea, appraiserName and
     * tel are the city list and the user's again.
     */
    Answer addBuyCar(Request r) {
        synchronized (store) {
            Account a = store.accountById(r.idOrUser("appraiserId"));
            if (a == null) {
                return Answer.error("用户不存在");
            }
            if (r.str("modelName").trim().isEmpty()) {
                return Answer.error("请选择品牌");
            }
            Buy b = new Buy();
            try {
                b.minPrice = Double.parseDouble(r.str("minPrice"));
                b.maxPrice = Double.parseDouble(r.str("maxPrice"));
            } catch (NumberFormatException e) {
                return Answer.error("请输入价格区间");
            }
            if (b.minPrice < 0 || b.minPrice > b.maxPrice) {
                return Answer.error("价格区间有误");
            }
            if (!r.str("minAge").matches("\\d+") || !r.str("maxAge").matches("\\d+")) {
                return Answer.error("请选择车龄");
            }
            b.id = cars.newId();
            b.appraiserId = a.id;
            b.modelName = r.str("modelName").trim();
            b.series = choice(r.str("series"));
            b.models = b.series.isEmpty() ? "" : choice(r.str("models"));
            b.minAge = r.str("minAge");
            b.maxAge = r.str("maxAge");
            b.emissionStandard = r.str("emissionStandard");
            b.city = r.str("city").trim();
            b.province = b.city.isEmpty() ? "" : r.str("province").trim();
            buys.add(b);
            return Answer.ok("发布成功", null);
        }
    }

    /**
     * buyCarApp.getMyBuyCarList: pageNo; appraiserId: that user's requests, else everyone's; the
     * filters modelName, series, models ("buxian": any), city (a request for the whole country
     * matches any city), emissionStandard; order isPriceOrderBy "1" lowest price first, "0"
     * highest, else isTimeOrderBy "1" oldest first, newest by default. {results: [{id,
     * modelName, series, models, minAge, maxAge, emissionStandard, minPrice, maxPrice, province,
     * city, addTime}]}.
     */
    Answer getMyBuyCarList(Request r) {
        synchronized (store) {
            List<Buy> found = new ArrayList<>();
            for (int i = buys.size() - 1; i >= 0; i--) {
                Buy b = buys.get(i);
                if ((r.str("appraiserId").isEmpty() || r.str("appraiserId").equals(b.appraiserId))
                        && (r.str("modelName").isEmpty() || r.str("modelName").equals(b.modelName))
                        && (r.str("series").isEmpty() || r.str("series").equals(b.series))
                        && (r.str("models").isEmpty() || "buxian".equals(r.str("models")) || r.str("models").equals(b.models))
                        && (r.str("city").isEmpty() || b.city.isEmpty() || b.city.contains(r.str("city")))
                        && (r.str("emissionStandard").isEmpty() || b.emissionStandard.contains(r.str("emissionStandard")))) {
                    found.add(b);
                }
            }
            if (r.str("isPriceOrderBy").matches("[01]")) {
                found.sort(Comparator.comparingDouble(b -> b.minPrice));
                if ("0".equals(r.str("isPriceOrderBy"))) {
                    Collections.reverse(found);
                }
            } else if ("1".equals(r.str("isTimeOrderBy"))) {
                Collections.reverse(found);
            }
            List<JsonObject> rows = new ArrayList<>();
            for (Buy b : found) {
                rows.add(view(b, "modelName", "series", "id"));
            }
            return Answer.ok(found.isEmpty() ? "暂无求购信息" : "查询成功", Pages.page(rows, r));
        }
    }

    /**
     * buyCarApp.replyList: buyCarId, appraiserId (the viewer), pageNo; {isCollect ("0" collected,
     * "1" not), collectionId, bucar: the request, carList: {results}: a page of the cars
     * recommended for it, newest first}.
     */
    Answer replyList(Request r) {
        synchronized (store) {
            cars.sync();
            Buy b = buy(r.str("buyCarId"));
            if (b == null) {
                return Answer.error("求购信息不存在");
            }
            Collected k = collection(r.idOrUser("appraiserId"), b.id);
            List<JsonObject> rows = new ArrayList<>();
            for (int i = b.replies.size() - 1; i >= 0; i--) {
                rows.add(cars.recommendedItem(cars.car(b.replies.get(i)[0]), b.replies.get(i)[1]));
            }
            JsonObject bucar = view(b, "modelName", "series", "id");
            bucar.addProperty("appraiserId", b.appraiserId);
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("isCollect", k == null ? "1" : "0");
            result.put("collectionId", k == null ? "" : k.id);
            result.put("bucar", bucar);
            result.put("carList", Pages.page(rows, r));
            return Answer.ok(result);
        }
    }

    /** buyCarApp.replyBuyCar: buyCarId + carResourceId: the user (userId) recommends one of his listed cars. */
    Answer replyBuyCar(Request r) {
        synchronized (store) {
            cars.sync();
            Buy b = buy(r.str("buyCarId"));
            Cars.Car c = cars.car(r.str("carResourceId"));
            if (b == null) {
                return Answer.error("求购信息不存在");
            }
            if (c == null || !c.appraiserId.equals(r.userId) || !"1".equals(c.state)) {
                return Answer.error("只能推荐自己在售的车源");
            }
            if (b.appraiserId.equals(r.userId)) {
                return Answer.error("不能为自己的求购推荐车源");
            }
            for (String[] reply : b.replies) {
                if (reply[0].equals(c.id)) {
                    return Answer.error("该车源已推荐过");
                }
            }
            b.replies.add(new String[]{c.id, Pages.now()});
            return Answer.ok("推荐成功", null);
        }
    }

    /** carCollectionApp.addCarCollection: buyCarId + appraiserId; collects the buy request. */
    Answer addCarCollection(Request r) {
        synchronized (store) {
            String who = r.idOrUser("appraiserId");
            Buy b = buy(r.str("buyCarId"));
            if (b == null || store.accountById(who) == null) {
                return Answer.error("求购信息不存在");
            }
            if (collection(who, b.id) != null) {
                return Answer.error("您已收藏过该求购信息");
            }
            Collected k = new Collected();
            k.id = cars.newId();
            k.appraiserId = who;
            k.buyId = b.id;
            collected.add(k);
            return Answer.ok("收藏成功", null);
        }
    }

    /** carCollectionApp.cancelCollection: collectionId + appraiserId (its collector). */
    Answer cancelCollection(Request r) {
        synchronized (store) {
            for (Collected k : collected) {
                if (k.id.equals(r.str("collectionId")) && k.appraiserId.equals(r.idOrUser("appraiserId"))) {
                    collected.remove(k);
                    return Answer.ok("已取消收藏", null);
                }
            }
            return Answer.error("收藏不存在");
        }
    }

    /**
     * carCollectionApp.getMyCarCollectionList: appraiserId + pageNo; the collected buy requests,
     * last collected first: {results: [{carId (the request's id), carModel (brand), carSeries,
     * models, minAge, maxAge, emissionStandard, minPrice, maxPrice, province, city, addTime}]}.
     */
    Answer getMyCarCollectionList(Request r) {
        synchronized (store) {
            List<JsonObject> rows = new ArrayList<>();
            for (int i = collected.size() - 1; i >= 0; i--) {
                Collected k = collected.get(i);
                if (k.appraiserId.equals(r.idOrUser("appraiserId"))) {
                    rows.add(view(buy(k.buyId), "carModel", "carSeries", "carId"));
                }
            }
            return Answer.ok(Pages.page(rows, r));
        }
    }
}
