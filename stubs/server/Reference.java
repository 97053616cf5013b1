// Stands in for the app's backend server: the reference data it keeps in its database (data.json).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** Handlers of cityApp.*, helpCenterApp.* and sysinfoApp.*, answered from data.json. */
final class Reference {
    private static final int PAGE_SIZE = 10;
    private final Store store;

    Reference(Store store) {
        this.store = store;
    }

    /** cityApp.getAllCity: provinces by first letter, [{id, name, firstLetter, cityList: [{id, name, jiance, poundage}]}]. */
    Answer getAllCity(Request r) {
        return Answer.ok(store.data().getAsJsonArray("cities"));
    }

    /** helpCenterApp.getHelpInfoList: pageNo + tittle (a search word, may be empty); {results: [{id, tittle, content}]}. */
    Answer getHelpInfoList(Request r) {
        String word = r.str("tittle").trim();
        int pageNo = r.str("pageNo").matches("\\d+") ? Math.max(1, Integer.parseInt(r.str("pageNo"))) : 1;
        JsonArray found = new JsonArray();
        for (JsonElement e : store.data().getAsJsonArray("help")) {
            if (e.getAsJsonObject().get("tittle").getAsString().contains(word)) {
                found.add(e);
            }
        }
        JsonArray page = new JsonArray();
        for (int i = (pageNo - 1) * PAGE_SIZE; i < found.size() && i < pageNo * PAGE_SIZE; i++) {
            page.add(found.get(i));
        }
        JsonObject result = new JsonObject();
        result.add("results", page);
        return Answer.ok(page.size() == 0 ? "暂无相关问题" : "查询成功", result);
    }

    /** sysinfoApp.aboutUs: {tel, adress, mail, fax, intro, banben, sylist}. */
    Answer aboutUs(Request r) {
        return Answer.ok(store.data().getAsJsonObject("aboutUs"));
    }
}
