package ixdafen.lingxiu.com.ixdafen.bean;

/**
 * Answer of the balance payments (balancePayApp.*BanlancePay, read with Gson): whether the
 * payment went through.
 */
public class YuEBean {

    private String resultCode;
    private String resultMsg;

    public String getResultCode() {
        return resultCode;
    }

    public String getResultMsg() {
        return resultMsg;
    }
}
