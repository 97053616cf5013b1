/*
 * Holds the WeChat pay request fields the server prepares for one payment, each as text; result
 * wraps them and is null when its key is missing.
 */
package ixdafen.lingxiu.com.ixdafen.bean;

/**
 * Answer of weiXinPayApp.getPayStr: the fields of a WeChat pay request.
 */
public class WXBean {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private String appid;
        private String partnerid;
        private String prepayid;
        private String packageX;
        private String noncestr;
        private String timestamp;
        /**
         * sign is computed over the other fields, so each must be passed on exactly as received;
         * changing any one, even the format of timestamp, makes the signature check fail.
         */
        private String sign;

        public String getAppid() {
            return appid;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public String getPackageX() {
            return packageX;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getSign() {
            return sign;
        }
    }
}
