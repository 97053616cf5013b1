// Stands in for the app's backend server: each account's memos (备忘录) on its VIN query orders.
package server;

import java.util.ArrayList;
import java.util.List;

/** Handlers of memorandumApp.*: a memo is written for one VIN query order, marked done, or deleted (gone). */
final class Memos {
    /** A memo as memorandumApp.getMemorandumList lists it. */
    static final class Memo {
        String id;
        String shopOrderId;
        String name;
        String tel;
        String price;
        String content;
        /** "0" open (待收购), "1" done. */
        String state = "0";
        String createTime = Pages.now();
        transient String userId;
    }

    private final Store store;
    private final Queries queries;
    private final List<Memo> memos = new ArrayList<>();
    private int lastId;

    Memos(Store store, Queries queries) {
        this.store = store;
        this.queries = queries;
    }

    /** memorandumApp.createMemorandum: userId, shopOrderId (one of the user's VIN query orders), name, tel, price, content. */
    synchronized Answer createMemorandum(Request r) {
        String userId = r.idOrUser("userId");
        Queries.VinOrder order = queries.vinOrder(r.str("shopOrderId"));
        if (store.accountById(userId) == null) {
            return Answer.error("用户不存在");
        }
        if (order == null || !order.userId.equals(userId)) {
            return Answer.error("订单不存在");
        }
        if (!order.memoId.isEmpty()) {
            return Answer.error("该订单已添加备忘录");
        }
        if (r.str("name").isEmpty() || r.str("content").isEmpty()) {
            return Answer.error("请输入姓名和备忘录描述");
        }
        if (!Accounts.isMobile(r.str("tel"))) {
            return Answer.error("手机号格式不正确");
        }
        if (Pages.amount(r.str("price")) == null) {
            return Answer.error("请输入正确的价格");
        }
        Memo m = new Memo();
        m.id = String.valueOf(++lastId);
        m.userId = userId;
        m.shopOrderId = order.id;
        m.name = r.str("name");
        m.tel = r.str("tel");
        m.price = r.str("price");
        m.content = r.str("content");
        memos.add(0, m);
        queries.setMemo(order, m.id);
        return Answer.ok("添加成功", null);
    }

    /** memorandumApp.getMemorandumList: userId, state ("0" open, "1" done), pageNo; {results: [{id, shopOrderId, name, tel, price, content, state, createTime}]}. */
    synchronized Answer getMemorandumList(Request r) {
        String userId = r.idOrUser("userId");
        List<Memo> found = new ArrayList<>();
        for (Memo m : memos) {
            if (m.userId.equals(userId) && m.state.equals(r.str("state"))) {
                found.add(m);
            }
        }
        return Answer.ok(Pages.page(found, r));
    }

    /** The calling user's memo of that memorandumId, or null. */
    private Memo own(Request r) {
        for (Memo m : memos) {
            if (m.id.equals(r.str("memorandumId")) && m.userId.equals(r.userId)) {
                return m;
            }
        }
        return null;
    }

    /** memorandumApp.changeMemorandumState: memorandumId; the memo is done. */
    synchronized Answer changeMemorandumState(Request r) {
        Memo m = own(r);
        if (m == null) {
            return Answer.error("备忘录不存在");
        }
        m.state = "1";
        return Answer.ok("已标记为完成", null);
    }

    /** memorandumApp.delMemorandum: memorandumId; the memo is gone and its order may have a new one. */
    synchronized Answer delMemorandum(Request r) {
        Memo m = own(r);
        if (m == null) {
            return Answer.error("备忘录不存在");
        }
        memos.remove(m);
        Queries.VinOrder order = queries.vinOrder(m.shopOrderId);
        if (order != null) {
            queries.setMemo(order, "");
        }
        return Answer.ok("删除成功", null);
    }
}
