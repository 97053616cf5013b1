package ixdafen.lingxiu.com.ixdafen.bean;

/**
 * Answer of a balance payment made from the manager's balance.
 */
public class FenXiangYuEBean {

    private String resultCode;
    private String resultMsg;

    public String getResultCode() {
        return resultCode;
    }

    public String getResultMsg() {
        return resultMsg;
    }
}
