// Stands in for the app's backend server: merchant registration and the dealers (车行).
package server;

/** Handlers of shopApp.* and chehangApp.*. */
final class Shops {
    private final Store store;

    Shops(Store store) {
        this.store = store;
    }

    /**
     * shopApp.shopRegist: tel + code (sent to tel), name, city, chehangId / chehangName, licenseNo,
     * cityId, companyId. A merchant account (type 2): with chehangId, of that dealer; with a
     * business licence number, of a new dealer named chehangName; else a person. It signs in with
     * the last six digits of its phone number.
     */
    Answer shopRegist(Request r) {
        String tel = r.str("tel");
        String name = r.str("name");
        String chehangId = r.str("chehangId");
        if (name.isEmpty()) {
            return Answer.error("请输入姓名");
        }
        if (!Accounts.isMobile(tel)) {
            return Answer.error("请输入正确的手机号");
        }
        if (!chehangId.isEmpty() && store.chehangById(chehangId) == null) {
            return Answer.error("所选车行不存在");
        }
        boolean newDealer = chehangId.isEmpty() && !r.str("licenseNo").isEmpty();
        if (newDealer && r.str("chehangName").isEmpty()) {
            return Answer.error("请输入车行");
        }
        synchronized (store) {
            if (store.accountByTel(tel) != null) {
                return Answer.error("该手机号已注册");
            }
            if (!store.useCode(tel, r.str("code"))) {
                return Answer.error("验证码错误");
            }
            Account a = new Account("2", name, tel, Accounts.firstPassword(tel));
            if (newDealer) {
                Store.Chehang d = store.addChehang(r.str("chehangName"));
                d.licenseNo = r.str("licenseNo");
                chehangId = d.id;
            }
            a.chehangId = chehangId;
            a.cityAdress = r.str("city");
            a.cityId = r.str("cityId").isEmpty() ? store.cityIdByName(a.cityAdress) : r.str("cityId");
            a.companyId = r.str("companyId");
            store.addAccount(a);
        }
        return Answer.ok("注册成功，初始密码为手机号后六位", null);
    }

    /**
     * shopApp.saveShop: a merchant added by a signed-in user or self-registered: name, tel + code,
     * chehangId (may be absent), fkCode (the inviter's code), city. Signs in as shopRegist's do.
     */
    Answer saveShop(Request r) {
        String tel = r.str("tel");
        String name = r.str("name");
        String chehangId = r.str("chehangId");
        if (name.isEmpty()) {
            return Answer.error("请输入姓名");
        }
        if (!Accounts.isMobile(tel)) {
            return Answer.error("请输入正确的手机号");
        }
        if (!chehangId.isEmpty() && store.chehangById(chehangId) == null) {
            return Answer.error("所选车行不存在");
        }
        synchronized (store) {
            if (store.accountByTel(tel) != null) {
                return Answer.error("该手机号已注册");
            }
            if (!store.useCode(tel, r.str("code"))) {
                return Answer.error("验证码错误");
            }
            Account a = new Account("2", name, tel, Accounts.firstPassword(tel));
            a.chehangId = chehangId;
            a.fkcode = r.str("fkCode");
            a.cityAdress = r.str("city");
            a.cityId = store.cityIdByName(a.cityAdress);
            store.addAccount(a);
        }
        return Answer.ok("提交成功，初始密码为手机号后六位", null);
    }

    /** chehangApp.getCheHangList: every dealer, [{id, name}]. */
    Answer getCheHangList(Request r) {
        return Answer.ok(store.chehangs());
    }
}
