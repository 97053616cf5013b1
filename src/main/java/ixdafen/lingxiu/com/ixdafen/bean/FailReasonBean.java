package ixdafen.lingxiu.com.ixdafen.bean;

import java.util.List;

/**
 * Answer of failureReasonApp.queryFailureReason: the reasons a side can give for a failed trade.
 * Read with fastjson, which fills the fields through the setters.
 */
public class FailReasonBean {

    private String resultCode;
    private String resultMsg;
    private List<ResultBean> result;

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    public void setResultMsg(String resultMsg) {
        this.resultMsg = resultMsg;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    /**
     * One reason.
     */
    public static class ResultBean {
        private String reason;

        public String getReason() {
            return reason;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }
    }
}
