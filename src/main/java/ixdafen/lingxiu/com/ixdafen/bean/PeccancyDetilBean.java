package ixdafen.lingxiu.com.ixdafen.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The traffic violations found by one violation query (weizhangApp.getWeizhangDetail).
 */
public class PeccancyDetilBean {

    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    /**
     * Passed on to PeccancyDetilActivity in an intent, hence Serializable.
     */
    public static class ResultBean implements Serializable {
        private String date;
        private String area;
        private String act;
        private String money;
        private String fen;
        /** "1" handled, "0" not handled. */
        private String handled;

        public String getDate() {
            return date;
        }

        public String getArea() {
            return area;
        }

        public String getAct() {
            return act;
        }

        public String getMoney() {
            return money;
        }

        public String getFen() {
            return fen;
        }

        public String getHandled() {
            return handled;
        }
    }
}
