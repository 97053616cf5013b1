// Stands in for the app's backend server: an account row of its user table.
package server;

/**
 * An account as the app reads it (the answer of login, loginByVerifyCode, thirdPartyLogin,
 * refreshApprasier ...): each field's name is the JSON key. Transient fields stay on the server.
 * type: 0 salesman, 1 appraiser, 2 merchant (chehangId empty: a person, else a dealer's), 3 staff,
 * 4 franchisee. Money is text with two decimals.
 */
public final class Account {
    public String id = "";
    public String name;
    public String tel;
    public String passWord;
    public String type;
    public String level = "";
    public String gender = "";
    public String headImg = "";
    /** This account's own invite code. */
    public String code = "";
    /** The invite code of whoever brought this account in. */
    public String fkcode = "";
    public String balance = "0.00";
    public String releaseBond = "0.00";
    public String setMealBalance = "0.00";
    public String applyMoney = "0.00";
    public int freeTimes;
    public String address = "";
    public String serialNum = "";
    public String cityId = "";
    public String cityAdress = "";
    /** For a staff account (type 3): the id of the franchisee (type 4) that employs it; else "". */
    public String orgId = "";
    public String companyId = "";
    public String chehangId = "";
    /** For a staff account: "1" when its franchisee has banned it, else "0". */
    public String isBan = "0";
    public String token = "";
    /** "1" approved; "0" waits for review. */
    public String flag = "1";
    /** When the account was made, "yyyy-MM-dd HH:mm:ss". */
    public String createTime = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
    /** The device of the last sign-in ("" when signed out). */
    public transient String device = "";
    /** The WeChat openid bound to this account. */
    public transient String openId = "";
    /** The 交广 partner system has opened its business (交广发车, leads) for this account. */
    public transient boolean jiaoGuang;

    public Account(String type, String name, String tel, String passWord) {
        this.type = type;
        this.name = name;
        this.tel = tel;
        this.passWord = passWord;
    }
}
