// Stands in for the app's backend server: the HTTP server the app's requests are redirected to.
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The replacement of the app's backend, on 127.0.0.1. The app's OkHttpClient sends every request
 * here (system property ixdafen.server), path and query kept, so this answers the app's own paths:
 * <ul>
 * <li>POST .../appHome.do: form fields serviceName, method, platform, appFlag, deviceIdentify,
 * userId and value (Base64 of a UTF-8 JSON object). The answer is Base64 of
 * {"resultCode": "success" | "error" | "off_line", "resultMsg": ..., "result": ...}.
 * "off_line" answers a call whose userId last signed in on another device.</li>
 * <li>POST /fileUpload/*.do: multipart files; each is kept under a new path "upload/UUID.ext" and
 * the answer is the JSON array of those paths (not Base64), e.g. ["upload/....png"]; [] when the
 * post holds no file (the VIN query posts its optional pictures even when there are none).</li>
 * <li>GET .../a/b.do?id=X: the page of the handler "page a/b.do" (its result, HTML) that a web view of
 * the app loads, e.g. the VIN report chaResultAction/toResultPage.do, an inspection report
 * chaUserOrderResultAction/toChaUserOrderResult.do, a VIN insurance result, an invite page, a trade's
 * contract, and the fixed pages of data.json's "pages" (agreements).</li>
 * <li>GET /upload/...: a kept file (and data.json's "files": the home banners); any other unknown GET is 404.</li>
 * <li>GET /sns/oauth2/access_token?code=C: the WeChat sign-in stand-in, an openid derived from C.</li>
 * <li>POST .../carBusiness/getBusinessListDataByPid.html and .../carResource/saveCarResourceFromMcwy.html:
 * the 交广 partner system ({@link JiaoGuang}), plain JSON answers.</li>
 * </ul>
 * <p>
 * How to add a handler: write a method {@code Answer name(Request r)} in the area class it belongs
 * to (Accounts, Shops, Reference, Orders, or a new one taking the Store), reading the call's value
 * with {@code r.str("key")} and answering {@code Answer.ok(result)}, {@code Answer.ok(msg, result)}
 * or {@code Answer.error(msg)}; then add one line to {@link #handlers}:
 * {@code h.put("serviceName.method", area::name)}. The result is written with Gson, so each field
 * name (or JsonObject key) is the key the app reads. State lives in {@link Store}; reference data
 * in stubs/server/data.json.
 */
public final class AppServer {
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Store store;
    private final Map<String, Handler> handlers;
    private final JiaoGuang jiaoGuang;
    private final HttpServer http;
    private final ExecutorService executor;

    private AppServer(int port, Store store) throws IOException {
        this.store = store;
        this.handlers = handlers(store);
        this.jiaoGuang = new JiaoGuang(store);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "app-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::serve);
        http.start();
    }

    /** The dispatch table: "serviceName.method" to its handler. */
    private static Map<String, Handler> handlers(Store store) {
        Accounts accounts = new Accounts(store);
        Shops shops = new Shops(store);
        Reference reference = new Reference(store);
        Orders orders = new Orders(store);
        Money money = new Money(store);
        Packages packages = new Packages(store, money);
        Queries queries = new Queries(store, money, packages);
        Staff staff = new Staff(store);
        Memos memos = new Memos(store, queries);
        Catalog catalog = new Catalog(store);
        Cars cars = new Cars(store, money, catalog);
        Trades trades = cars.trades;
        Buys buys = new Buys(store, cars);
        Reports reports = new Reports(store, trades);
        Chat chat = new Chat(store);
        Map<String, Handler> h = new HashMap<>();
        // accounts
        h.put("appraiserApp.login", accounts::login);
        h.put("appraiserApp.loginByVerifyCode", accounts::loginByVerifyCode);
        h.put("appraiserApp.thirdPartyLogin", accounts::thirdPartyLogin);
        h.put("appraiserApp.generateAccount", accounts::generateAccount);
        h.put("appraiserApp.getVerifyCode", accounts::sendCode);
        h.put("appraiserApp.sendSms", accounts::sendCode);
        h.put("userApp.sendSms", accounts::sendCode);
        h.put("appraiserApp.appraiserById", accounts::appraiserById);
        h.put("appraiserApp.logOut", accounts::logOut);
        h.put("appraiserApp.uptPassWord", accounts::uptPassWord);
        h.put("appraiserApp.updateUserInfo", accounts::updateUserInfo);
        h.put("appraiserApp.refreshApprasier", accounts::refreshApprasier);
        h.put("userApp.getBalance", accounts::getBalance);
        // merchants and dealers
        h.put("shopApp.shopRegist", shops::shopRegist);
        h.put("shopApp.saveShop", shops::saveShop);
        h.put("chehangApp.getCheHangList", shops::getCheHangList);
        // reference data
        h.put("cityApp.getAllCity", reference::getAllCity);
        h.put("helpCenterApp.getHelpInfoList", reference::getHelpInfoList);
        h.put("sysinfoApp.aboutUs", reference::aboutUs);
        for (Map.Entry<String, JsonElement> p : store.data().getAsJsonObject("pages").entrySet()) {
            JsonObject page = p.getValue().getAsJsonObject();
            String html = Pages.html(page.get("title").getAsString(), page.get("content").getAsString());
            h.put("page " + p.getKey(), r -> Answer.ok(html)); // the agreements of data.json's "pages"
        }
        // orders
        h.put("orderApp.receiveOrder", orders::receiveOrder);
        // queries: VIN, insurance, violations
        h.put("chargeApp.getExplain", queries::getExplain);
        h.put("tiChengApp.getTiCheng", queries::getTiCheng);
        h.put("vinPicApp.insertVinPic", queries::insertVinPic);
        h.put("chaShopOrderApp.createChaShopVinOrder", queries::createChaShopVinOrder);
        h.put("balancePayApp.chaShopOrderBanlancePay", queries::chaShopOrderBanlancePay);
        h.put("chaShopOrderApp.queryChaShopOrderPageByAppraiserId", queries::queryChaShopOrderPageByAppraiserId);
        h.put("chaShopOrderApp.getYeWuYuanOrderList", queries::getYeWuYuanOrderList);
        h.put("chaShopOrderApp.yeWuYuanDelOrder", queries::yeWuYuanDelOrder);
        h.put("chaShopOrderApp.GeneratePictrue", queries::generatePictrue);
        h.put("chaShopOrderApp.getChaShopVinOrderById", queries::getChaShopVinOrderById);
        h.put("chaShopOrderApp.reimburseChaShopVinOrder", queries::reimburseChaShopVinOrder);
        h.put("daShenApp.merchantGetBrandInfo", queries::merchantGetBrandInfo);
        h.put("page chaResultAction/toResultPage.do", queries::resultPage); // a report page: GET, HTML
        h.put("page chaUserOrderResultAction/toChaUserOrderResult.do", r -> {
            String page = Reports.reportPage(store, r.str("id"));
            return page == null ? Answer.error("报告尚未生成") : Answer.ok(page);
        });
        h.put("page chaResultAction/toVinInsuranceOrderResult.do", queries::vinInsuranceResultPage);
        h.put("vinInsuranceOrderApp.createVinInsuranceOrder", queries::createVinInsuranceOrder);
        h.put("balancePayApp.vinInsuranceOrderBanlancePay", queries::vinInsuranceOrderBanlancePay);
        h.put("vinInsuranceOrderApp.getVinInsuranceOrderList", queries::getVinInsuranceOrderList);
        h.put("vinInsuranceOrderApp.reimburseVinInsuranceOrder", queries::reimburseVinInsuranceOrder);
        h.put("insurancePictrueApp.generateInsurancePic", queries::generateInsurancePic);
        h.put("balancePayApp.shopinsuranceBanlancePay", queries::shopinsuranceBanlancePay);
        h.put("insurancePictrueApp.getInsurancePicList", queries::getInsurancePicList);
        h.put("insurancePictrueApp.getInsurancePicDetail", queries::getInsurancePicDetail);
        h.put("juHeApp.quertCity", queries::quertCity);
        h.put("weizhangApp.generateWeizhangPicInfo", queries::generateWeizhangPicInfo);
        h.put("weizhangApp.getWeizhangList", queries::getWeizhangList);
        h.put("weizhangApp.getWeizhangDetail", queries::getWeizhangDetail);
        // money: wallet, bank cards, withdrawal, recharge, online payment
        h.put("appraiserApp.moneyDetail", money::moneyDetail);
        h.put("bankcardApp.checkIsReal", money::checkIsReal);
        h.put("bankcardApp.addBankCard", money::addBankCard);
        h.put("bankcardApp.getBankCardList", money::getBankCardList);
        h.put("bankcardApp.deleteBankCard", money::deleteBankCard);
        h.put("bankcardApp.getTixianDescription", money::getTixianDescription);
        h.put("appraiserApp.tixian", money::tixian);
        h.put("userApp.withDrawMoney", money::withDrawMoney);
        h.put("orderApp.createShopRechargeOrder", money::createShopRechargeOrder);
        h.put("aliPayApp.getPayStr", money::aliPayStr);
        h.put("weiXinPayApp.getPayStr", money::weiXinPayStr);
        h.put("balancePayApp.bondRechargeOrderBanlancePay", money::bondRechargeOrderBanlancePay);
        // packages
        h.put("taocanApp.getAppTaocanList", packages::getAppTaocanList);
        h.put("taocanApp.getTaocanDetail", packages::getTaocanDetail);
        h.put("taocanOrderApp.buyTaocan", packages::buyTaocan);
        h.put("taocanOrderApp.renewTaocan", packages::renewTaocan);
        h.put("balancePayApp.shopTaoCanBanlancePay", packages::shopTaoCanBanlancePay);
        h.put("myTaocanApp.getMyTaocan", packages::getMyTaocan);
        // staff, invites, memos
        h.put("carTradeFlowApp.addEmployee", staff::addEmployee);
        h.put("userApp.applyUser", staff::applyUser);
        h.put("userApp.queryApplyUser", staff::queryApplyUser);
        h.put("shopApp.queryShop", staff::queryShop);
        h.put("userApp.getListByFkCode", staff::getListByFkCode);
        h.put("page inviteRegister/toYaoqingPage.do", staff::invitePage);
        h.put("memorandumApp.createMemorandum", memos::createMemorandum);
        h.put("memorandumApp.getMemorandumList", memos::getMemorandumList);
        h.put("memorandumApp.changeMemorandumState", memos::changeMemorandumState);
        h.put("memorandumApp.delMemorandum", memos::delMemorandum);
        // cars: brands, levels and the other car reference data
        h.put("brandSeriesApp.queryBrandSeries", catalog::queryBrandSeries);
        h.put("brandSeriesApp.queryBrandSeriesNum", catalog::queryBrandSeriesNum);
        h.put("brandSeriesApp.queryBrandSeriesNumById", catalog::queryBrandSeriesNumById);
        h.put("brandSeriesApp.queryHotBrand", catalog::queryHotBrand);
        h.put("daShenApp.getAvailableCarBrandsList", catalog::getAvailableCarBrandsList);
        h.put("carLevelApp.queryCarLevel", catalog::queryCarLevel);
        h.put("failureReasonApp.queryFailureReason", catalog::queryFailureReason);
        h.put("cityApp.getIsAllow", catalog::getIsAllow);
        h.put("chargeApp.getChargeDealare", catalog::getChargeDealare);
        // cars: car sources, bonds, collections
        h.put("carResourceApp.saveCarResource", cars::saveCarResource);
        h.put("carResourceApp.carResourceTransaction", cars::carResourceTransaction);
        h.put("carResourceApp.isNeedPayReleaseBond", cars::isNeedPayReleaseBond);
        h.put("carResourceApp.createBondRechargeOrder", cars::createBondRechargeOrder);
        h.put("carResourceApp.getCarResourceById", cars::getCarResourceById);
        h.put("carResourceApp.queryCarResourceByPage", cars::queryCarResourceByPage);
        h.put("carResourceApp.queryCarResourceByPageTemp", cars::queryCarResourceByPageTemp);
        h.put("carResourceApp.transactionType", cars::transactionType);
        h.put("carResourceApp.outOfStock", cars::outOfStock);
        h.put("carResourceApp.tradeSuccess", cars::tradeSuccess);
        h.put("carResourceApp.freezeCar", cars::freezeCar);
        h.put("carCollectionApp.addCarResourceCollection", cars::addCarResourceCollection);
        h.put("carCollectionApp.getCarResourceCollectionList", cars::getCarResourceCollectionList);
        h.put("appraiserApp.getChargingChehang", cars::getChargingChehang);
        h.put("appraiserApp.getChehangMembers", cars::getChehangMembers);
        // cars: the trade flow, franchisees and their staff
        h.put("carTradeFlowApp.getCarTradeFlow", trades::getCarTradeFlow);
        h.put("carTradeFlowApp.verifyJcReport", trades::verifyJcReport);
        h.put("carTradeFlowApp.uploadEvidencePic", trades::uploadEvidencePic);
        h.put("carTradeFlowApp.getResultUrl", trades::getResultUrl);
        h.put("carResourceApp.wtTradeSuccess", trades::wtTradeSuccess);
        h.put("contractMsgApp.signContract", trades::signContract);
        h.put("page contractMsg/toContract.do", trades::contractPage);
        h.put("carTradeFlowApp.getAllAlliance", trades::getAllAlliance);
        h.put("carTradeFlowApp.chooseAllAlliance", trades::chooseAllAlliance);
        h.put("carTradeFlowApp.chooseCharger", trades::chooseCharger);
        h.put("carTradeFlowApp.employeeList", trades::employeeList);
        h.put("carTradeFlowApp.changeEmployeeState", trades::changeEmployeeState);
        h.put("carTradeFlowApp.getMyFlowJob", trades::getMyFlowJob);
        h.put("chehangApp.getCheHangByTemp", trades::getCheHangByTemp);
        // cars: buy requests
        h.put("buyCarApp.addBuyCar", buys::addBuyCar);
        h.put("buyCarApp.getMyBuyCarList", buys::getMyBuyCarList);
        h.put("buyCarApp.replyList", buys::replyList);
        h.put("buyCarApp.replyBuyCar", buys::replyBuyCar);
        h.put("carCollectionApp.addCarCollection", buys::addCarCollection);
        h.put("carCollectionApp.cancelCollection", buys::cancelCollection);
        h.put("carCollectionApp.getMyCarCollectionList", buys::getMyCarCollectionList);
        // reports: appraisers' inspection orders and reports
        h.put("chaUserOrderApp.appraiserOrderList", reports::appraiserOrderList);
        h.put("chaUserOrderApp.receiveOrder", orders::receiveOrder);
        h.put("refusedApp.refusedOrder", reports::refusedOrder);
        h.put("chaUserOrderApp.delRefusedOrder", reports::delRefusedOrder);
        h.put("chaUserOrderApp.delChaUserOrder", reports::delChaUserOrder);
        h.put("authenticApp.getTestItems", reports::getTestItems);
        h.put("authenticApp.getSecondTestItems", reports::getSecondTestItems);
        h.put("chaUserOrderApp.getSecondTestItems", reports::getSecondTestItemsList);
        h.put("chaUserOrderApp.getTestItems", reports::getChecks);
        h.put("chaUserOrderApp.getThirdTestItems", reports::getThirdTestItems);
        h.put("authenticApp.authResultsEditor", reports::authResultsEditor);
        h.put("chaUserOrderApp.editAuthResult", reports::editAuthResult);
        h.put("chaUserOrderApp.editEvaluationResult", reports::editEvaluationResult);
        h.put("authenticApp.getResultByOrderId", reports::getResultByOrderId);
        h.put("authenticApp.getMaintenanceByOrderId", reports::getMaintenanceByOrderId);
        h.put("chaShopOrderApp.editShoporderDescription", reports::editShoporderDescription);
        // chat: contacts and the city group of the interaction tab
        h.put("appraiserApp.appraiserList", chat::appraiserList);
        h.put("appraiserApp.getGroupMsg", chat::getGroupMsg);
        return h;
    }

    /** Starts a server on that port of 127.0.0.1 (0: a free one), with the reference data of data.json. */
    public static AppServer start(int port) {
        try {
            return new AppServer(port, Store.load());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** What the server holds. */
    public Store store() {
        return store;
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** Starts the server on the port of the first argument (default 0, a free one) and prints the port. */
    public static void main(String[] args) {
        AppServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(server.port());
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            byte[] body = ex.getRequestBody().readAllBytes();
            String path = ex.getRequestURI().getPath();
            if (path.endsWith("/appHome.do")) {
                Form form = new Form(ex.getRequestURI().getRawQuery(), ex.getRequestHeaders().getFirst("Content-Type"), body);
                String answer = gson.toJson(call(form));
                send(ex, 200, "text/plain;charset=utf-8",
                        Base64.getEncoder().encodeToString(answer.getBytes(StandardCharsets.UTF_8)).getBytes(StandardCharsets.US_ASCII));
            } else if (path.startsWith("/fileUpload/") && path.endsWith(".do")) {
                upload(ex, new Form(ex.getRequestURI().getRawQuery(), ex.getRequestHeaders().getFirst("Content-Type"), body));
            } else if ("GET".equals(ex.getRequestMethod()) && handlers.containsKey(pageName(path))) {
                page(ex, handlers.get(pageName(path)), new Form(ex.getRequestURI().getRawQuery(), null, new byte[0]));
            } else if (JiaoGuang.serves(path)) {
                Form form = new Form(ex.getRequestURI().getRawQuery(), ex.getRequestHeaders().getFirst("Content-Type"), body);
                send(ex, 200, "application/json;charset=utf-8", gson.toJson(jiaoGuang.serve(path, form)).getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/sns/oauth2/access_token")) {
                weChatToken(ex, new Form(ex.getRequestURI().getRawQuery(), null, new byte[0]).field("code"));
            } else {
                byte[] file = "GET".equals(ex.getRequestMethod()) ? store.upload(path.substring(1)) : null;
                if (file == null) {
                    send(ex, 404, "text/plain;charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, contentType(path), file);
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain;charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    /** One protocol call: dispatch on serviceName.method; the answer's JSON. */
    private JsonObject call(Form form) {
        String name = form.field("serviceName") + "." + form.field("method");
        Request request = new Request(value(form.field("value")), form.field("userId"), form.field("deviceIdentify"));
        Handler handler = handlers.get(name);
        Answer answer;
        if (handler == null) {
            answer = Answer.error("未知的接口：" + name);
        } else if (store.signedInElsewhere(request.userId, request.deviceIdentify)) {
            answer = Answer.offLine();
        } else {
            try {
                answer = handler.handle(request);
            } catch (RuntimeException e) {
                e.printStackTrace();
                answer = Answer.error("服务器错误");
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("resultCode", answer.resultCode);
        o.addProperty("resultMsg", answer.resultMsg);
        if (answer.result != null) {
            o.add("result", gson.toJsonTree(answer.result));
        }
        return o;
    }

    /** The JSON object of a "value" field; {} when it is empty or not Base64 of a JSON object. */
    private static JsonObject value(String base64) {
        try {
            JsonElement e = JsonParser.parseString(new String(Base64.getMimeDecoder().decode(base64), StandardCharsets.UTF_8));
            return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        } catch (IllegalArgumentException | JsonParseException e) {
            return new JsonObject();
        }
    }

    private void upload(HttpExchange ex, Form form) throws IOException {
        List<String> paths = new ArrayList<>();
        for (Form.Upload u : form.uploads) {
            int dot = u.fileName.lastIndexOf('.');
            String ext = dot < 0 ? "" : u.fileName.substring(dot + 1).toLowerCase();
            paths.add(store.saveUpload(u.bytes, ext.matches("[a-z0-9]{1,5}") ? ext : "jpg"));
        }
        send(ex, 200, "application/json;charset=utf-8", gson.toJson(paths).getBytes(StandardCharsets.UTF_8));
    }

    /** The handler key of a report page's path ".../a/b.do": "page a/b.do". */
    private static String pageName(String path) {
        String[] parts = path.split("/");
        return parts.length > 2 ? "page " + parts[parts.length - 2] + "/" + parts[parts.length - 1] : "";
    }

    /** A report page that a web view of the app loads: its handler gets the query's id and answers the HTML as its result. */
    private void page(HttpExchange ex, Handler handler, Form form) throws IOException {
        JsonObject value = new JsonObject();
        value.addProperty("id", form.field("id"));
        Answer answer = handler.handle(new Request(value, "", ""));
        send(ex, answer.result == null ? 404 : 200, "text/html;charset=utf-8",
                String.valueOf(answer.result == null ? answer.resultMsg : answer.result).getBytes(StandardCharsets.UTF_8));
    }

    /** The WeChat token answer: openid and unionid derived from the code. */
    private void weChatToken(HttpExchange ex, String code) throws IOException {
        JsonObject o = new JsonObject();
        if (code.isEmpty()) {
            o.addProperty("errcode", 40029);
            o.addProperty("errmsg", "invalid code");
        } else {
            o.addProperty("access_token", digest("access_token:" + code));
            o.addProperty("expires_in", 7200);
            o.addProperty("refresh_token", digest("refresh_token:" + code));
            o.addProperty("openid", "o" + digest("openid:" + code).substring(0, 27));
            o.addProperty("scope", "snsapi_userinfo");
            o.addProperty("unionid", "u" + digest("unionid:" + code).substring(0, 27));
        }
        send(ex, 200, "application/json;charset=utf-8", gson.toJson(o).getBytes(StandardCharsets.UTF_8));
    }

    /** The SHA-256 of s, in hex. */
    static String digest(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String contentType(String path) {
        String p = path.toLowerCase();
        if (p.endsWith(".png")) {
            return "image/png";
        }
        if (p.endsWith(".jpg") || p.endsWith(".jpeg")) {
            return "image/jpeg";
        }
        return "application/octet-stream";
    }

    private static void send(HttpExchange ex, int status, String contentType, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
