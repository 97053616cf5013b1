// Stands in for the app's backend server: sign-in, verification codes and the account itself.
package server;

import com.google.gson.JsonObject;

import java.util.Base64;

/** Handlers of appraiserApp.* and the account parts of userApp.*. */
final class Accounts {
    private final Store store;

    Accounts(Store store) {
        this.store = store;
    }

    /** A valid mainland mobile number. */
    static boolean isMobile(String tel) {
        return tel.matches("1\\d{10}");
    }

    /** The first password of an account made without one: the last six digits of its phone number. */
    static String firstPassword(String tel) {
        return tel.substring(tel.length() - 6);
    }

    /** appraiserApp.login: tel + passWord; the account, now signed in on this device. */
    Answer login(Request r) {
        Account a = store.accountByTel(r.str("tel"));
        if (a == null || !a.passWord.equals(r.str("passWord"))) {
            return Answer.error("账号或密码错误");
        }
        store.signIn(a, r.device());
        return Answer.ok("登录成功", a);
    }

    /** appraiserApp.getVerifyCode, appraiserApp.sendSms, userApp.sendSms: a new code for tel, in result. */
    Answer sendCode(Request r) {
        String tel = r.str("tel");
        if (!isMobile(tel)) {
            return Answer.error("请输入正确的手机号");
        }
        String code = store.newCode(tel);
        return Answer.ok("验证码已发送：" + code, code);
    }

    /** appraiserApp.loginByVerifyCode: tel + verifyCode. */
    Answer loginByVerifyCode(Request r) {
        String tel = r.str("tel");
        Account a = store.accountByTel(tel);
        if (a == null) {
            return Answer.error("该手机号未注册");
        }
        if (!store.useCode(tel, r.str("verifyCode"))) {
            return Answer.error("验证码错误");
        }
        store.signIn(a, r.device());
        return Answer.ok("登录成功", a);
    }

    /** appraiserApp.thirdPartyLogin: openId; no result when no account is bound to it. */
    Answer thirdPartyLogin(Request r) {
        Account a = store.accountByOpenId(r.str("openId"));
        if (a == null) {
            return Answer.error("该微信尚未绑定手机号");
        }
        store.signIn(a, r.device());
        return Answer.ok("登录成功", a);
    }

    /**
     * appraiserApp.generateAccount: tel + openId + verifyCode. Binds the openId to the account of
     * tel, making a merchant account for a new number.
     */
    Answer generateAccount(Request r) {
        String tel = r.str("tel");
        String openId = r.str("openId");
        if (!isMobile(tel) || openId.isEmpty()) {
            return Answer.error("请输入正确的手机号");
        }
        if (!store.useCode(tel, r.str("verifyCode"))) {
            return Answer.error("验证码错误");
        }
        synchronized (store) {
            Account a = store.accountByTel(tel);
            if (a == null) {
                a = store.addAccount(new Account("2", "微信用户" + tel.substring(7), tel, firstPassword(tel)));
            }
            a.openId = openId;
            store.signIn(a, r.device());
            return Answer.ok("绑定成功", a);
        }
    }

    /** appraiserApp.appraiserById: userId; the name and head image the chat shows. */
    Answer appraiserById(Request r) {
        Account a = store.accountById(r.str("userId"));
        if (a == null) {
            return Answer.error("用户不存在");
        }
        JsonObject o = new JsonObject();
        o.addProperty("id", a.id);
        o.addProperty("name", a.name);
        o.addProperty("headImg", a.headImg);
        return Answer.ok(o);
    }

    /** appraiserApp.logOut: userId. */
    Answer logOut(Request r) {
        Account a = store.accountById(r.idOrUser("userId"));
        if (a != null) {
            store.signOut(a);
        }
        return Answer.ok("退出成功", null);
    }

    /** appraiserApp.uptPassWord: tel + passWord + code (the one sent to tel). */
    Answer uptPassWord(Request r) {
        String tel = r.str("tel");
        String passWord = r.str("passWord");
        Account a = store.accountByTel(tel);
        if (a == null) {
            return Answer.error("该手机号未注册");
        }
        if (!r.userId.isEmpty() && !r.userId.equals(a.id)) {
            return Answer.error("手机号与当前账号不符");
        }
        if (passWord.isEmpty()) {
            return Answer.error("请输入密码");
        }
        if (!store.useCode(tel, r.str("code"))) {
            return Answer.error("验证码错误");
        }
        synchronized (store) {
            a.passWord = passWord;
        }
        return Answer.ok("修改成功", null);
    }

    /**
     * appraiserApp.updateUserInfo: userId, name, tel, gender and headImg (Base64 of the image,
     * absent when unchanged); the account as saved.
     */
    Answer updateUserInfo(Request r) {
        Account a = store.accountById(r.idOrUser("userId"));
        if (a == null) {
            return Answer.error("用户不存在");
        }
        String tel = r.str("tel");
        if (!tel.isEmpty() && !tel.equals(a.tel) && !isMobile(tel)) {
            return Answer.error("请输入正确的手机号");
        }
        byte[] image;
        try {
            image = Base64.getMimeDecoder().decode(r.str("headImg"));
        } catch (IllegalArgumentException e) {
            return Answer.error("头像图片有误");
        }
        synchronized (store) {
            if (!tel.isEmpty() && !store.changeTel(a, tel)) {
                return Answer.error("该手机号已被其他账号使用");
            }
            if (!r.str("name").isEmpty()) {
                a.name = r.str("name");
            }
            if (!r.str("gender").isEmpty()) {
                a.gender = r.str("gender");
            }
            if (image.length > 0) {
                a.headImg = store.saveUpload(image, "png");
            }
        }
        return Answer.ok("保存成功", a);
    }

    /** appraiserApp.refreshApprasier: id; the account as login gives it. */
    Answer refreshApprasier(Request r) {
        Account a = store.accountById(r.idOrUser("id"));
        return a == null ? Answer.error("用户不存在") : Answer.ok(a);
    }

    /** userApp.getBalance: id (+ flag); {balance}. */
    Answer getBalance(Request r) {
        Account a = store.accountById(r.idOrUser("id"));
        if (a == null) {
            return Answer.error("用户不存在");
        }
        JsonObject o = new JsonObject();
        o.addProperty("balance", a.balance);
        return Answer.ok(o);
    }
}
