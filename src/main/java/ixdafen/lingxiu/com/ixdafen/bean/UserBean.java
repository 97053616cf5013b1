/*
 * Maps the answers that carry the logged-in account: resultCode and resultMsg report the outcome,
 * and result holds the account. User extends this class, so the same fields also read the SMS-code
 * login answer. Nothing here assigns a field; each getter returns what the reader put in, or null.
 */
package ixdafen.lingxiu.com.ixdafen.bean;

/**
 * The answer that carries the logged-in account (appraiserApp.login, thirdPartyLogin,
 * refreshApprasier ...): resultCode "success" and the account in result.
 */
public class UserBean {

    private String resultCode;
    private String resultMsg;
    private ResultBean result;

    public String getResultCode() {
        return resultCode;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    public ResultBean getResult() {
        return result;
    }

    /**
     * The account. Every value is kept as the text the server sent (numbers too: the money
     * fields and freeTimes are shown or saved as text), null when the key is missing.
     */
    public static class ResultBean {
        private String id;
        private String name;
        private String tel;
        /**
         * type, level, gender and flag are codes kept as text, so compare them as strings.
         */
        private String type;
        private String level;
        private String gender;
        private String headImg;
        private String code;
        private String token;
        private String address;
        /**
         * Fields are matched to the answer's keys by name, so renaming cityAdress or passWord to a
         * tidier spelling would leave that field null.
         */
        private String cityAdress;
        private String passWord;
        private String cityId;
        private String companyId;
        private String chehangId;
        private String orgId;
        private String serialNum;
        private String fkcode;
        private String flag;
        /**
         * balance, applyMoney, releaseBond and setMealBalance are money kept as text; parse them,
         * for example with BigDecimal, before any arithmetic, since a missing key gives null and
         * text such as "12.50" is not a number until parsed.
         */
        private String balance;
        private String applyMoney;
        private String releaseBond;
        private String setMealBalance;
        /**
         * freeTimes is a count kept as text; a missing key leaves it null, not "0", so code
         * showing it should supply a default.
         */
        private String freeTimes;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getTel() {
            return tel;
        }

        public String getType() {
            return type;
        }

        public String getLevel() {
            return level;
        }

        public String getGender() {
            return gender;
        }

        public String getHeadImg() {
            return headImg;
        }

        public String getCode() {
            return code;
        }

        public String getToken() {
            return token;
        }

        public String getAddress() {
            return address;
        }

        public String getCityAdress() {
            return cityAdress;
        }

        public String getPassWord() {
            return passWord;
        }

        public String getCityId() {
            return cityId;
        }

        public String getCompanyId() {
            return companyId;
        }

        public String getChehangId() {
            return chehangId;
        }

        public String getOrgId() {
            return orgId;
        }

        public String getSerialNum() {
            return serialNum;
        }

        public String getFkcode() {
            return fkcode;
        }

        public String getFlag() {
            return flag;
        }

        public String getBalance() {
            return balance;
        }

        public String getApplyMoney() {
            return applyMoney;
        }

        public String getReleaseBond() {
            return releaseBond;
        }

        public String getSetMealBalance() {
            return setMealBalance;
        }

        public String getFreeTimes() {
            return freeTimes;
        }
    }
}
