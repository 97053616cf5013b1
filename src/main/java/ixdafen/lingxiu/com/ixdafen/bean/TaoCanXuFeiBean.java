/*
 * Maps the renewal answer: resultCode and resultMsg report the outcome, and result holds the new
 * order's id and price as text; result is null when the key is missing, so check it before reading
 * either value.
 */
package ixdafen.lingxiu.com.ixdafen.bean;

/**
 * Answer of taocanOrderApp.renewTaocan: the order made to renew the package.
 */
public class TaoCanXuFeiBean {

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

    public static class ResultBean {
        /** the order's id */
        private String id;
        private String price;

        public String getId() {
            return id;
        }

        public String getPrice() {
            return price;
        }
    }
}
