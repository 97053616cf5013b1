package ixdafen.lingxiu.com.ixdafen.bean;

/**
 * Answer of chaShopOrderApp.createChaShopVinOrder (read with Gson): the VIN query order just made.
 */
public class QueryVINResultBean {

    private String resultMsg;
    private ResultBean result;

    public String getResultMsg() {
        return resultMsg;
    }

    public ResultBean getResult() {
        return result;
    }

    /**
     * The order: its id, the fee to pay and whether the VIN picture was uploaded.
     */
    public static class ResultBean {
        private String id;
        private String payMoney;
        private String isUpLoad;

        public String getId() {
            return id;
        }

        public String getPayMoney() {
            return payMoney;
        }

        public String getIsUpLoad() {
            return isUpLoad;
        }
    }
}
