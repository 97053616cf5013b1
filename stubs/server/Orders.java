// Stands in for the app's backend server: inspection orders pushed to appraisers.
package server;

import com.google.gson.JsonObject;

/** Handlers of orderApp.*. */
final class Orders {
    private final Store store;

    Orders(Store store) {
        this.store = store;
    }

    /**
     * orderApp.receiveOrder, chaUserOrderApp.receiveOrder: orderId + appraiserId; the order becomes
     * that appraiser's (state "1", see Reports) unless another took it.
     */
    Answer receiveOrder(Request r) {
        String appraiserId = r.idOrUser("appraiserId");
        if (store.accountById(appraiserId) == null) {
            return Answer.error("用户不存在");
        }
        synchronized (store) {
            JsonObject order = store.order(r.str("orderId"));
            if (order == null) {
                return Answer.error("订单不存在");
            }
            String taker = order.has("appraiserId") ? order.get("appraiserId").getAsString() : "";
            if (!taker.isEmpty() && !taker.equals(appraiserId)) {
                return Answer.error("该订单已被其他检测师接单");
            }
            if (taker.isEmpty()) {
                order.addProperty("appraiserId", appraiserId);
                order.addProperty("state", "1");
            }
        }
        return Answer.ok("接单成功", null);
    }
}
