package ixdafen.lingxiu.com.ixdafen.bean;

/**
 * Answer of taocanOrderApp.buyTaocan and daShenApp.merchantGetBrandInfo (read with Gson): the
 * result code and message, and the order made.
 */
public class TaoCanDanBean {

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
     * The order.
     */
    public static class ResultBean {
        private String id;

        public String getId() {
            return id;
        }
    }
}
