// Stands in for the app's backend server: staff, sales managers' applications and invited users.
package server;

import java.util.ArrayList;
import java.util.List;

/**
 * Handlers of carTradeFlowApp.addEmployee, userApp.applyUser / queryApplyUser /
 * getListByFkCode and shopApp.queryShop. An employee is a staff account (type 3) whose orgId is
 * the account that added it; an invited account is one whose fkcode is the inviter's code.
 */
final class Staff {
    /** An application for a sales account, as userApp.queryApplyUser lists it. */
    static final class Application {
        String name;
        String tel;
        /** "1" waits for the city, "2" for the province, "3" approved, "4" refused. */
        String applyState = "1";
        /** "1" end user, "2" sales manager, "3" salesperson. */
        String userType;
        String createTime = Pages.now();
        String headImg = "";
        transient String fkCode;
    }

    private final Store store;
    private final List<Application> applications = new ArrayList<>();

    Staff(Store store) {
        this.store = store;
    }

    /** carTradeFlowApp.addEmployee: userId (the employer), name, tel; a staff account that signs in with the last six digits of tel. */
    Answer addEmployee(Request r) {
        Account boss = store.accountById(r.idOrUser("userId"));
        String tel = r.str("tel");
        if (boss == null) {
            return Answer.error("用户不存在");
        }
        if (r.str("name").isEmpty()) {
            return Answer.error("请输入员工的姓名");
        }
        if (!Accounts.isMobile(tel)) {
            return Answer.error("请输入正确的手机号");
        }
        Account a = new Account("3", r.str("name"), tel, Accounts.firstPassword(tel));
        synchronized (store) {
            a.orgId = boss.id;
            a.chehangId = boss.chehangId;
            a.cityId = boss.cityId;
            a.cityAdress = boss.cityAdress;
        }
        if (store.addAccount(a) == null) {
            return Answer.error("该手机号已注册");
        }
        return Answer.ok("添加成功，初始密码为手机号后六位", null);
    }

    /** userApp.applyUser: name, tel + code (sent to tel), fkCode (the applying user's invite code), userType. */
    synchronized Answer applyUser(Request r) {
        String tel = r.str("tel");
        if (r.str("name").isEmpty()) {
            return Answer.error("请输入姓名");
        }
        if (!Accounts.isMobile(tel)) {
            return Answer.error("请输入正确的手机号");
        }
        if (!r.str("userType").matches("[123]")) {
            return Answer.error("申请类型有误");
        }
        for (Application a : applications) {
            if (a.tel.equals(tel)) {
                return Answer.error("该手机号已提交过申请");
            }
        }
        if (store.accountByTel(tel) != null) {
            return Answer.error("该手机号已注册");
        }
        if (!store.useCode(tel, r.str("code"))) {
            return Answer.error("验证码错误");
        }
        Application a = new Application();
        a.name = r.str("name");
        a.tel = tel;
        a.userType = r.str("userType");
        a.fkCode = r.str("fkCode");
        applications.add(0, a);
        return Answer.ok("申请已提交，等待审核", null);
    }

    /** userApp.queryApplyUser: fkCode, userType, pageNo; {results: [{name, tel, applyState, userType, createTime, headImg}]}. */
    synchronized Answer queryApplyUser(Request r) {
        List<Application> found = new ArrayList<>();
        for (Application a : applications) {
            if (!a.fkCode.isEmpty() && a.fkCode.equals(r.str("fkCode"))
                    && (r.str("userType").isEmpty() || a.userType.equals(r.str("userType")))) {
                found.add(a);
            }
        }
        return Answer.ok(Pages.page(found, r));
    }

    /** The accounts made with that invite code, newest first. */
    private List<Account> invited(String fkCode) {
        List<Account> found = new ArrayList<>();
        for (Account a : store.accounts()) {
            if (!fkCode.isEmpty() && fkCode.equals(a.fkcode)) {
                found.add(0, a);
            }
        }
        return found;
    }

    /** userApp.getListByFkCode: fkCode + pageNo; {results: [{nicheng, createTime, headImg}]}. */
    Answer getListByFkCode(Request r) {
        List<java.util.Map<String, String>> rows = new ArrayList<>();
        synchronized (store) {
            for (Account a : invited(r.str("fkCode"))) {
                java.util.Map<String, String> row = new java.util.HashMap<>();
                row.put("nicheng", a.name);
                row.put("createTime", a.createTime);
                row.put("headImg", a.headImg);
                rows.add(row);
            }
        }
        return Answer.ok(Pages.page(rows, r));
    }

    /** GET inviteRegister/toYaoqingPage.do?id=: the invite page of that account (HTML), which its QR code and shared link open. */
    Answer invitePage(Request r) {
        Account a = r.str("id").isEmpty() ? null : store.accountById(r.str("id"));
        if (a == null) {
            return Answer.error("用户不存在");
        }
        return Answer.ok(Pages.html("邀请注册", "<p>" + Pages.escape(a.name) + "邀请您注册</p><p>邀请码：" + a.code
                + "</p><p>注册时填写此邀请码即可。</p>"));
    }

    /**
     * shopApp.queryShop: fkCode, pageNo, shopType ("0" a salesman's merchants, "1" a merchant's
     * people): the accounts added with that invite code; {results: [{id, name, tel, headImg,
     * carName (their dealer), createTime, isAllow, isBan}]}.
     */
    Answer queryShop(Request r) {
        List<java.util.Map<String, String>> rows = new ArrayList<>();
        synchronized (store) {
            for (Account a : invited(r.str("fkCode"))) {
                Store.Chehang dealer = a.chehangId.isEmpty() ? null : store.chehangById(a.chehangId);
                java.util.Map<String, String> row = new java.util.HashMap<>();
                row.put("id", a.id);
                row.put("name", a.name);
                row.put("tel", a.tel);
                row.put("headImg", a.headImg);
                row.put("carName", dealer == null ? "个人商户" : dealer.name);
                row.put("createTime", a.createTime);
                row.put("isAllow", a.flag);
                row.put("isBan", a.isBan);
                rows.add(row);
            }
        }
        return Answer.ok(Pages.page(rows, r));
    }
}
