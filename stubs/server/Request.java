// Stands in for the app's backend server: what a handler gets from the app's form POST.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** The decoded form of one protocol call: the JSON of "value", and the form's userId and deviceIdentify. */
public final class Request {
    public final JsonObject value;
    public final String userId;
    public final String deviceIdentify;

    Request(JsonObject value, String userId, String deviceIdentify) {
        this.value = value;
        this.userId = userId == null ? "" : userId;
        this.deviceIdentify = deviceIdentify == null ? "" : deviceIdentify;
    }

    /** The value's key as text ("" when absent or null; numbers and booleans as written). */
    public String str(String key) {
        JsonElement e = value.get(key);
        if (e == null || e.isJsonNull()) {
            return "";
        }
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** The value's key, or the form's userId where the key is absent. */
    public String idOrUser(String key) {
        String id = str(key);
        return id.isEmpty() ? userId : id;
    }

    /** The device of the call: the form's deviceIdentify, else the value's. */
    public String device() {
        return deviceIdentify.isEmpty() ? str("deviceIdentify") : deviceIdentify;
    }
}
