/*
 * Maps the answer to creating an insurance query order: resultCode and resultMsg report the
 * outcome, and result holds the new order's id and payMoney, the amount to pay, as text.
 */
package ixdafen.lingxiu.com.ixdafen.bean;

/**
 * The answer to creating an insurance query order: the order to pay.
 */
public class InsuranceBean {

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
        private String id;
        private String payMoney;

        public String getId() {
            return id;
        }

        public String getPayMoney() {
            return payMoney;
        }
    }
}
