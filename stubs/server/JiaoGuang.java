// Stands in for the app's backend server: the 交广 partner system (its own paths, plain JSON answers).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.YearMonth;
import java.time.format.DateTimeParseException;

/**
 * The 交广 partner system that JGFCActivity (交广发车) and the business leads screen post to, outside
 * the appHome.do protocol: form fields in, a plain JSON object out, {"result": true | false, "msg":
 * ..., "obj": ...}. Only an account the partner has opened the business for may use it
 * ({@link Account#jiaoGuang}); nothing in the app opens it. Cars released here stay in the partner's
 * list ({@link Store#jiaoGuangCars}), apart from the app's car sources.
 */
final class JiaoGuang {
    private final Store store;

    JiaoGuang(Store store) {
        this.store = store;
    }

    private static final String BUSINESS = "/carBusiness/getBusinessListDataByPid.html";
    private static final String SAVE = "/carResource/saveCarResourceFromMcwy.html";

    /** Whether the path is one of the partner's. */
    static boolean serves(String path) {
        return path.endsWith(BUSINESS) || path.endsWith(SAVE);
    }

    /** The answer to a POST of one of the partner's paths. */
    JsonObject serve(String path, Form form) {
        return path.endsWith(BUSINESS) ? business(form) : save(form);
    }

    private static JsonObject answer(boolean result, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("result", result);
        o.addProperty("msg", msg);
        return o;
    }

    /** The account of the form's userId when the business is open for it; else null. */
    private Account opened(Form form) {
        Account a = store.accountById(form.field("userId"));
        synchronized (store) {
            return a != null && a.jiaoGuang ? a : null;
        }
    }

    /**
     * carBusiness/getBusinessListDataByPid.html: userId (and pageNo); whether the business is open,
     * with that page of its buy leads, data.json's "businessLeads": obj {results: [{brand, series,
     * models, byStages, tel}]}.
     */
    private JsonObject business(Form form) {
        if (opened(form) == null) {
            return answer(false, "您尚未开通交广业务");
        }
        String n = form.field("pageNo");
        int page = n.matches("\\d{1,6}") ? Math.max(1, Integer.parseInt(n)) : 1;
        JsonArray all = store.data().getAsJsonArray("businessLeads");
        JsonArray results = new JsonArray();
        for (int i = (page - 1) * Pages.SIZE; i < all.size() && i < page * Pages.SIZE; i++) {
            results.add(all.get(i).deepCopy());
        }
        JsonObject o = answer(true, "查询成功");
        JsonObject obj = new JsonObject();
        obj.add("results", results);
        o.add("obj", obj);
        return o;
    }

    /**
     * carResource/saveCarResourceFromMcwy.html: userId, price, newPrice (万元), brand, series, models,
     * carLevel, province, city, licenseTime (yyyy-MM), mileage, emissionStandard, displacement,
     * transferTimes, configure, carCondition, and the photos as files "normalPic".
     */
    private JsonObject save(Form form) {
        Account a = opened(form);
        if (a == null) {
            return answer(false, "您尚未开通交广业务");
        }
        if (Cars.number(form.field("price")) == null || Cars.number(form.field("price")) <= 0) {
            return answer(false, "请输入正确的价格");
        }
        if (form.field("brand").isEmpty() || form.field("city").isEmpty()) {
            return answer(false, "请选择车辆款型和所在地");
        }
        try {
            YearMonth.parse(form.field("licenseTime"));
        } catch (DateTimeParseException e) {
            return answer(false, "请选择上牌日期");
        }
        JsonObject car = new JsonObject();
        car.addProperty("userId", a.id);
        for (String key : new String[]{"price", "newPrice", "brand", "series", "models", "carLevel", "province",
                "city", "licenseTime", "mileage", "emissionStandard", "displacement", "transferTimes",
                "configure", "carCondition"}) {
            car.addProperty(key, form.field(key).trim());
        }
        JsonArray pics = new JsonArray();
        for (Form.Upload u : form.uploads) {
            pics.add(store.saveUpload(u.bytes, "jpg"));
        }
        car.add("pics", pics);
        car.addProperty("addTime", Pages.now());
        store.addJiaoGuangCar(car);
        return answer(true, "发布成功");
    }
}
