// Stands in for the app's backend server: the trade flow of a commissioned car trade, franchisees and their staff.
package server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Handlers of carTradeFlowApp.* (but addEmployee), contractMsgApp.signContract,
 * carResourceApp.wtTradeSuccess and chehangApp.getCheHangByTemp. A commissioned trade (type "1")
 * gets its flow and contract when the seller's bond is paid; once both parties signed, the flow
 * runs its steps 0 to 18 as the car's details screen names them: each party chooses a franchisee
 * (0-1), each franchisee names a person in charge from its staff (2-3), an appraiser inspects the
 * car (4: an inspection order is made for the car's city), then the parties and persons in charge
 * confirm and upload their proofs step by step (5-17) until the buyer signs for the car (18);
 * "19" the trade failed. A franchisee is an account of type 4, its staff the type 3 accounts
 * whose orgId is its id. Called with the store's lock held (Cars' handlers) or taking it.
 */
final class Trades {
    /** The report address of an inspection order, as the app's report screen loads it. */
    static final String REPORT_URL = "http://www.carreport.example/chaUserOrderResultAction/toChaUserOrderResult.do?id=";
    /** Who acts at each step (index): b buyer, s seller, B buyer's person in charge, S seller's; - the server. */
    private static final String ACTORS = "-----bsbsbSSbssbBb";

    /** The trade flow of a car; its id is also its contract's. */
    static final class Flow {
        String id;
        String carId;
        String state = "0";
        String createTime = Pages.now();
        /** "1" the party has yet to sign the contract, "0" signed; A the seller, B the buyer. */
        String partyASign = "1";
        String partyBSign = "1";
        String signPicA = "";
        String signPicB = "";
        String sellerAllianceId = "";
        String buyerAllianceId = "";
        String sellerChagerId = "";
        String buyerChagerId = "";
        String billEvidencePath = "";
        String postEvidence = "";
        String finalPaymentEvidence = "";
        String procedureEvidence = "";
        String consignEvidence = "";
        /** The inspection order of step 4 ("" none yet). */
        String orderId = "";
    }

    private final Store store;
    private final Cars cars;
    private final Catalog catalog;
    private final List<Flow> flows = new ArrayList<>();

    Trades(Store store, Cars cars, Catalog catalog) {
        this.store = store;
        this.cars = cars;
        this.catalog = catalog;
    }

    Flow flow(String id) {
        for (Flow f : flows) {
            if (f.id.equals(id)) {
                return f;
            }
        }
        return null;
    }

    /** Opens the flow and the contract of a commissioned car whose seller has paid the bond. */
    void open(Cars.Car c) {
        Flow f = new Flow();
        f.id = cars.newId();
        f.carId = c.id;
        flows.add(f);
        c.flowId = f.id;
    }

    /** The car's trade failed: its flow ends. */
    void fail(Cars.Car c) {
        Flow f = flow(c.flowId);
        if (f != null) {
            f.state = "19";
        }
    }

    /** The inspection order of a flow has its report: the flow goes on to the parties' confirmation. */
    void inspected(JsonObject order) {
        Flow f = flow(Catalog.str(order, "flowId"));
        if (f != null && "4".equals(f.state) && f.orderId.equals(Catalog.str(order, "id"))) {
            f.state = "5";
        }
    }

    private String name(String accountId) {
        Account a = accountId.isEmpty() ? null : store.accountById(accountId);
        return a == null ? "" : a.name;
    }

    /** The name of the account's dealer, else the account's own name. */
    private String dealerName(String accountId) {
        Account a = accountId.isEmpty() ? null : store.accountById(accountId);
        Store.Chehang d = a == null || a.chehangId.isEmpty() ? null : store.chehangById(a.chehangId);
        return d != null ? d.name : a == null ? "" : a.name;
    }

    /** A car in a franchisee's trade lists (queryCarResourceByPageTemp); f may be null. */
    JsonObject dealItem(Cars.Car c, Flow f) {
        JsonObject o = new JsonObject();
        o.addProperty("id", c.id);
        o.addProperty("brand", c.brand);
        o.addProperty("series", c.series);
        o.addProperty("models", c.models);
        o.addProperty("price", c.price);
        o.addProperty("state", c.state);
        o.addProperty("addtime", c.addTime);
        o.addProperty("picpath", c.pics.isEmpty() ? "" : c.pics.get(0));
        o.addProperty("cartradeflowid", f == null ? "" : f.id);
        o.addProperty("buyer_allianceid", f == null ? "" : f.buyerAllianceId);
        o.addProperty("buyer_chagerid", f == null ? "" : f.buyerChagerId);
        o.addProperty("buyer_cardealer_name", dealerName(c.buyerId));
        o.addProperty("seller_allianceid", f == null ? "" : f.sellerAllianceId);
        o.addProperty("seller_chagerid", f == null ? "" : f.sellerChagerId);
        o.addProperty("seller_cardealer_name", dealerName(c.appraiserId));
        return o;
    }

    /** The id of whoever acts at the flow's step ("" for the server's steps). */
    private String actor(Flow f, Cars.Car c, int step) {
        switch (step < ACTORS.length() ? ACTORS.charAt(step) : '-') {
            case 'b':
                return c.buyerId;
            case 's':
                return c.appraiserId;
            case 'B':
                return f.buyerChagerId;
            case 'S':
                return f.sellerChagerId;
            default:
                return "";
        }
    }

    private boolean isParty(Flow f, Cars.Car c, String userId) {
        return !userId.isEmpty() && (userId.equals(c.buyerId) || userId.equals(c.appraiserId)
                || userId.equals(f.buyerChagerId) || userId.equals(f.sellerChagerId)
                || userId.equals(f.buyerAllianceId) || userId.equals(f.sellerAllianceId));
    }

    /**
     * carTradeFlowApp.getCarTradeFlow: id; {state, sellerId, seller_allianceId, seller_alliance,
     * seller_chagerId, seller_chagerName, buyer_... the same, isUploadConsign, isUploadProcedure
     * ("1" uploaded, "0" not), billEvidencePath, postEvidence, finalPaymentEvidence,
     * procedureEvidence, consignEvidence}.
     */
    Answer getCarTradeFlow(Request r) {
        synchronized (store) {
            cars.sync();
            Flow f = flow(r.str("id"));
            if (f == null) {
                return Answer.error("交易流程不存在");
            }
            Cars.Car c = cars.car(f.carId);
            JsonObject o = new JsonObject();
            o.addProperty("id", f.id);
            o.addProperty("state", f.state);
            o.addProperty("sellerId", c.appraiserId);
            o.addProperty("seller_allianceId", f.sellerAllianceId);
            o.addProperty("seller_alliance", name(f.sellerAllianceId));
            o.addProperty("seller_chagerId", f.sellerChagerId);
            o.addProperty("seller_chagerName", name(f.sellerChagerId));
            o.addProperty("buyer_allianceId", f.buyerAllianceId);
            o.addProperty("buyer_alliance", name(f.buyerAllianceId));
            o.addProperty("buyer_chagerId", f.buyerChagerId);
            o.addProperty("buyer_chagerName", name(f.buyerChagerId));
            o.addProperty("isUploadConsign", f.consignEvidence.isEmpty() ? "0" : "1");
            o.addProperty("isUploadProcedure", f.procedureEvidence.isEmpty() ? "0" : "1");
            o.addProperty("billEvidencePath", f.billEvidencePath);
            o.addProperty("postEvidence", f.postEvidence);
            o.addProperty("finalPaymentEvidence", f.finalPaymentEvidence);
            o.addProperty("procedureEvidence", f.procedureEvidence);
            o.addProperty("consignEvidence", f.consignEvidence);
            return Answer.ok(o);
        }
    }

    /**
     * carTradeFlowApp.verifyJcReport: flowId, userId, state: the party of the current step (5 to
     * 17) moves the flow one step on (its proof uploaded where the step asks for one) or back
     * (a proof refused: the step's proof is to upload again); "19" ends it once the trade was
     * declared failed (freezeCar).
     */
    Answer verifyJcReport(Request r) {
        synchronized (store) {
            cars.sync();
            Flow f = flow(r.str("flowId"));
            String user = r.idOrUser("userId");
            Cars.Car c = f == null ? null : cars.car(f.carId);
            if (f == null || !isParty(f, c, user)) {
                return Answer.error("您不是该交易的参与方");
            }
            if ("19".equals(r.str("state"))) {
                if (!"5".equals(c.state)) {
                    return Answer.error("请先提交交易失败原因");
                }
                f.state = "19";
                return Answer.ok("交易已终止", null);
            }
            int step = Integer.parseInt(f.state);
            int to = r.str("state").matches("\\d{1,2}") ? Integer.parseInt(r.str("state")) : -1;
            if (step < 5 || step > 17 || to < 5 || to > 17 || Math.abs(to - step) != 1) {
                return Answer.error("交易状态已变化，请刷新后重试");
            }
            if (!user.equals(actor(f, c, step))) {
                return Answer.error("当前步骤需由对方操作");
            }
            if (to > step && (step == 7 && f.billEvidencePath.isEmpty() || step == 9 && f.postEvidence.isEmpty()
                    || step == 12 && f.finalPaymentEvidence.isEmpty()
                    || step == 14 && (f.procedureEvidence.isEmpty() || f.consignEvidence.isEmpty()))) {
                return Answer.error("请先上传凭证");
            }
            f.state = String.valueOf(to);
            if (to == 7) {
                f.billEvidencePath = "";
            } else if (to == 9) {
                f.postEvidence = "";
            } else if (to == 12) {
                f.finalPaymentEvidence = "";
            } else if (to == 14) {
                f.procedureEvidence = "";
                f.consignEvidence = "";
            }
            return Answer.ok("操作成功", null);
        }
    }

    /**
     * carTradeFlowApp.uploadEvidencePic: id (the flow), flag, path (an uploaded picture): the
     * proof of its step: 1 the buyer's payment (step 7), 2 the papers mailed (9), 3 the final
     * payment (12), 4 the seller's papers returned (14), 5 the consignment (14).
     */
    Answer uploadEvidencePic(Request r) {
        synchronized (store) {
            cars.sync();
            Flow f = flow(r.str("id"));
            String flag = r.str("flag");
            int step = "1".equals(flag) ? 7 : "2".equals(flag) ? 9 : "3".equals(flag) ? 12 : flag.matches("[45]") ? 14 : -1;
            if (f == null || step < 0) {
                return Answer.error("交易流程不存在");
            }
            if (!String.valueOf(step).equals(f.state) || !r.userId.equals(actor(f, cars.car(f.carId), step))) {
                return Answer.error("当前步骤不能上传该凭证");
            }
            if (r.str("path").isEmpty()) {
                return Answer.error("请先上传图片");
            }
            switch (flag) {
                case "1":
                    f.billEvidencePath = r.str("path");
                    break;
                case "2":
                    f.postEvidence = r.str("path");
                    break;
                case "3":
                    f.finalPaymentEvidence = r.str("path");
                    break;
                case "4":
                    f.procedureEvidence = r.str("path");
                    break;
                default:
                    f.consignEvidence = r.str("path");
                    break;
            }
            return Answer.ok("上传成功", null);
        }
    }

    /** carTradeFlowApp.getResultUrl: id (the flow); the address of its inspection report once the appraiser wrote it. */
    Answer getResultUrl(Request r) {
        synchronized (store) {
            Flow f = flow(r.str("id"));
            JsonObject order = f == null || f.orderId.isEmpty() ? null : store.order(f.orderId);
            if (order == null || !"0".equals(Catalog.str(order, "state"))) {
                return Answer.error("检测报告尚未生成");
            }
            return Answer.ok(REPORT_URL + f.orderId);
        }
    }

    /** carResourceApp.wtTradeSuccess: appraiserId (the buyer) + carResourceId: the buyer signs for the car (step 17); the bonds go back. */
    Answer wtTradeSuccess(Request r) {
        synchronized (store) {
            cars.sync();
            Cars.Car c = cars.car(r.str("carResourceId"));
            Flow f = c == null ? null : flow(c.flowId);
            if (f == null || !"17".equals(f.state)) {
                return Answer.error("当前步骤不能确认收货");
            }
            if (!r.idOrUser("appraiserId").equals(c.buyerId)) {
                return Answer.error("请由买方确认收货");
            }
            f.state = "18";
            c.state = "4";
            cars.returnBonds(c);
            return Answer.ok("交易成功", null);
        }
    }

    /** contractMsgApp.signContract: contractId, type ("0" the seller, "1" the buyer), userId, signPic (the uploaded signature). */
    Answer signContract(Request r) {
        synchronized (store) {
            Flow f = flow(r.str("contractId"));
            Cars.Car c = f == null ? null : cars.car(f.carId);
            String user = r.idOrUser("userId");
            if (c == null) {
                return Answer.error("合同不存在");
            }
            if (r.str("signPic").isEmpty()) {
                return Answer.error("请先签名");
            }
            if ("0".equals(r.str("type")) && user.equals(c.appraiserId)) {
                f.partyASign = "0";
                f.signPicA = r.str("signPic");
            } else if ("1".equals(r.str("type")) && user.equals(c.buyerId)) {
                f.partyBSign = "0";
                f.signPicB = r.str("signPic");
            } else {
                return Answer.error("您不是该合同的签约方");
            }
            return Answer.ok("签名成功", null);
        }
    }

    /** GET contractMsg/toContract.do?id=: the contract of a commissioned trade (HTML): its car, price, both parties and their signatures. */
    Answer contractPage(Request r) {
        synchronized (store) {
            Flow f = flow(r.str("id"));
            Cars.Car c = f == null ? null : cars.car(f.carId);
            if (c == null) {
                return Answer.error("合同不存在");
            }
            return Answer.ok(Pages.html("二手车委托交易合同", "<p>合同编号：" + f.id + "</p>"
                    + "<p>甲方（卖方）：" + Pages.escape(dealerName(c.appraiserId)) + "</p>"
                    + "<p>乙方（买方）：" + Pages.escape(dealerName(c.buyerId)) + "</p>"
                    + "<p>车辆：" + Pages.escape(c.brand + " " + c.series + " " + c.models) + "，车源编号" + c.carResourceNum + "</p>"
                    + "<p>成交价格：" + c.price + "万元</p>"
                    + "<p>甲乙双方委托平台交易上述车辆，并已各自缴纳交易保证金；车辆经平台检测后，双方按交易流程付款、过户、交车。</p>"
                    + "<p>甲方：" + ("0".equals(f.partyASign) ? "已签字" : "未签字") + "；乙方：" + ("0".equals(f.partyBSign) ? "已签字" : "未签字") + "</p>"));
        }
    }

    /** The franchisee (type 4 account) of that id, or null. */
    private Account alliance(String id) {
        Account a = id.isEmpty() ? null : store.accountById(id);
        return a != null && "4".equals(a.type) ? a : null;
    }

    /**
     * carTradeFlowApp.chooseAllAlliance: userId (the seller or the buyer), allianceId, flowId: the
     * party's franchisee, once both signed the contract; with both chosen the flow goes to 2.
     */
    Answer chooseAllAlliance(Request r) {
        synchronized (store) {
            cars.sync();
            Flow f = flow(r.str("flowId"));
            Cars.Car c = f == null ? null : cars.car(f.carId);
            String user = r.idOrUser("userId");
            if (c == null || !"0".equals(f.partyASign) || !"0".equals(f.partyBSign)) {
                return Answer.error("请先签订交易合同");
            }
            if (alliance(r.str("allianceId")) == null) {
                return Answer.error("加盟商不存在");
            }
            if (!"0".equals(f.state) && !"1".equals(f.state)) {
                return Answer.error("已完成加盟商选择");
            }
            if (user.equals(c.appraiserId) && f.sellerAllianceId.isEmpty()) {
                f.sellerAllianceId = r.str("allianceId");
            } else if (user.equals(c.buyerId) && f.buyerAllianceId.isEmpty()) {
                f.buyerAllianceId = r.str("allianceId");
            } else {
                return Answer.error("您已选择过加盟商");
            }
            f.state = f.sellerAllianceId.isEmpty() || f.buyerAllianceId.isEmpty() ? "1" : "2";
            return Answer.ok("选择加盟商成功", null);
        }
    }

    /** carTradeFlowApp.getAllAlliance: pageNo, province (may be absent); [{id, name, phone, province, city, createDate}] of the franchisees. */
    Answer getAllAlliance(Request r) {
        synchronized (store) {
            List<JsonObject> rows = new ArrayList<>();
            String want = r.str("province").replace("省", "").replace("市", "");
            for (Account a : store.accounts()) {
                JsonObject city = "4".equals(a.type) ? catalog.city(a.cityAdress) : null;
                String province = city == null ? "" : Catalog.str(city, "province");
                if ("4".equals(a.type) && (want.isEmpty() || province.startsWith(want))) {
                    JsonObject o = new JsonObject();
                    o.addProperty("id", a.id);
                    o.addProperty("name", a.name);
                    o.addProperty("phone", a.tel);
                    o.addProperty("province", province);
                    o.addProperty("city", a.cityAdress);
                    o.addProperty("createDate", a.createTime.substring(0, 10));
                    rows.add(o);
                }
            }
            return Answer.ok(Pages.page(rows, r).get("results"));
        }
    }

    /**
     * carTradeFlowApp.chooseCharger: carTradeId (the flow), chargerId (one of its staff), userId
     * (a franchisee of the flow): the person in charge of that franchisee's side; with both
     * named the car goes to inspection (step 4) and an inspection order is made for its city.
     */
    Answer chooseCharger(Request r) {
        synchronized (store) {
            cars.sync();
            Flow f = flow(r.str("carTradeId"));
            String boss = r.idOrUser("userId");
            Account charger = store.accountById(r.str("chargerId"));
            if (f == null || !"2".equals(f.state) && !"3".equals(f.state)) {
                return Answer.error("当前不能指派负责人");
            }
            if (charger == null || !"3".equals(charger.type) || !boss.equals(charger.orgId)) {
                return Answer.error("负责人须是您的员工");
            }
            if ("1".equals(charger.isBan)) {
                return Answer.error("该员工已被禁用，无法指派");
            }
            if (boss.equals(f.buyerAllianceId) && f.buyerChagerId.isEmpty()) {
                f.buyerChagerId = charger.id;
            } else if (boss.equals(f.sellerAllianceId) && f.sellerChagerId.isEmpty()) {
                f.sellerChagerId = charger.id;
            } else {
                return Answer.error("您已指派过负责人");
            }
            if (f.buyerChagerId.isEmpty() || f.sellerChagerId.isEmpty()) {
                f.state = "3";
            } else {
                f.state = "4";
                f.orderId = inspectionOrder(f, cars.car(f.carId));
            }
            return Answer.ok("指派成功", null);
        }
    }

    /** Makes the inspection order of the flow's car (see Reports for its keys); its id. */
    private String inspectionOrder(Flow f, Cars.Car c) {
        Account buyer = store.accountById(c.buyerId);
        JsonObject o = new JsonObject();
        o.addProperty("orderType", "appraise");
        o.addProperty("state", "3");
        o.addProperty("appraiserId", "");
        o.addProperty("brandname", c.brand);
        o.addProperty("carname", (c.series + " " + c.models).trim());
        o.addProperty("username", buyer.name);
        o.addProperty("usertel", buyer.tel);
        o.addProperty("cityaddress", c.city);
        o.addProperty("detailaddress", c.address.isEmpty() ? c.province + c.city : c.address);
        o.addProperty("endtime", "");
        o.addProperty("licenseTime", c.licenseTime.isEmpty() ? "" : c.licenseTime.substring(0, 10) + " 00:00:00");
        o.addProperty("mileage", String.valueOf(Math.round(Cars.number(c.mileage) * 10000)));
        o.addProperty("dischargeLevel", c.emissionStandard);
        o.addProperty("xczdPrice", c.xczdPrice);
        o.addProperty("flowId", f.id);
        o.addProperty("carResourceId", c.id);
        return store.addOrder(o).get("id").getAsString();
    }

    /** The staff (type 3) of a franchisee, oldest first. */
    private List<Account> staff(String bossId) {
        List<Account> found = new ArrayList<>();
        for (Account a : store.accounts()) {
            if ("3".equals(a.type) && !bossId.isEmpty() && bossId.equals(a.orgId)) {
                found.add(a);
            }
        }
        return found;
    }

    /** carTradeFlowApp.employeeList: userId (a franchisee) + pageNo; {results: [{id, name, tel, headImg, carName, createTime, isAllow, isBan}]}. */
    Answer employeeList(Request r) {
        synchronized (store) {
            List<JsonObject> rows = new ArrayList<>();
            for (Account a : staff(r.idOrUser("userId"))) {
                JsonObject o = new JsonObject();
                o.addProperty("id", a.id);
                o.addProperty("name", a.name);
                o.addProperty("tel", a.tel);
                o.addProperty("headImg", a.headImg);
                o.addProperty("carName", dealerName(a.orgId));
                o.addProperty("createTime", a.createTime);
                o.addProperty("isAllow", a.flag);
                o.addProperty("isBan", a.isBan);
                rows.add(o);
            }
            return Answer.ok(Pages.page(rows, r));
        }
    }

    /** carTradeFlowApp.changeEmployeeState: userId (the franchisee), employeeId, state ("1" ban, "0" allow). */
    Answer changeEmployeeState(Request r) {
        synchronized (store) {
            Account a = store.accountById(r.str("employeeId"));
            if (a == null || !staff(r.idOrUser("userId")).contains(a)) {
                return Answer.error("员工不存在");
            }
            if (!r.str("state").matches("[01]")) {
                return Answer.error("状态有误");
            }
            a.isBan = r.str("state");
            return Answer.ok("1".equals(a.isBan) ? "已禁用" : "已启用", null);
        }
    }

    /**
     * carTradeFlowApp.getMyFlowJob: userId (a staff member) + pageNo; the flows he is in charge
     * of, newest first: {results: [{carResourceId, buyer_chagerId, seller_chagerId, buyerName,
     * buyerTel, sellerName, sellerTel, sellerAdress, creatTime}]}.
     */
    Answer getMyFlowJob(Request r) {
        synchronized (store) {
            String me = r.idOrUser("userId");
            List<JsonObject> rows = new ArrayList<>();
            for (int i = flows.size() - 1; i >= 0; i--) {
                Flow f = flows.get(i);
                if (me.equals(f.buyerChagerId) || me.equals(f.sellerChagerId)) {
                    Cars.Car c = cars.car(f.carId);
                    Account buyer = store.accountById(c.buyerId);
                    JsonObject o = new JsonObject();
                    o.addProperty("carResourceId", c.id);
                    o.addProperty("buyer_chagerId", f.buyerChagerId);
                    o.addProperty("seller_chagerId", f.sellerChagerId);
                    o.addProperty("buyerName", buyer.name);
                    o.addProperty("buyerTel", buyer.tel);
                    o.addProperty("sellerName", c.appraiserName);
                    o.addProperty("sellerTel", c.appraiserTel);
                    o.addProperty("sellerAdress", c.address);
                    o.addProperty("creatTime", f.createTime);
                    rows.add(o);
                }
            }
            return Answer.ok(Pages.page(rows, r));
        }
    }

    /**
     * chehangApp.getCheHangByTemp: city (may be empty) + pageNo; the dealers with members there:
     * {totalPages, results: [{id, name, address, licenseNo, chagerId, chagerName, state}]}; the
     * person in charge is the salesman who brought a member in, state "0" while a member may sign in.
     */
    Answer getCheHangByTemp(Request r) {
        synchronized (store) {
            List<JsonObject> rows = new ArrayList<>();
            for (Store.Chehang d : store.chehangs()) {
                Account member = null;
                Account salesman = null;
                boolean open = false;
                for (Account a : store.accounts()) {
                    if (d.id.equals(a.chehangId) && (r.str("city").isEmpty() || r.str("city").equals(a.cityAdress))) {
                        member = member == null ? a : member;
                        open |= !"1".equals(a.isBan);
                        for (Account s : store.accounts()) {
                            if ("0".equals(s.type) && salesman == null && !a.fkcode.isEmpty() && a.fkcode.equals(s.code)) {
                                salesman = s;
                            }
                        }
                    }
                }
                if (member != null) {
                    JsonObject o = new JsonObject();
                    o.addProperty("id", d.id);
                    o.addProperty("name", d.name);
                    o.addProperty("address", member.address.isEmpty() ? member.cityAdress : member.address);
                    o.addProperty("licenseNo", d.licenseNo);
                    o.addProperty("chagerId", salesman == null ? "" : salesman.id);
                    o.addProperty("chagerName", salesman == null ? "" : salesman.name);
                    o.addProperty("state", open ? "0" : "1");
                    rows.add(o);
                }
            }
            return Answer.ok(Cars.page(rows, r));
        }
    }
}
