/*
 * Maps one package's details: resultMsg is the server's message, and result holds the package's
 * name, length in months, monthly queries, price and introduction, all as text.
 */
package ixdafen.lingxiu.com.ixdafen.bean;

/**
 * Answer of taocanApp.getTaocanDetail: one service package.
 */
public class TaoCanXiangQing {

    private String resultMsg;
    private ResultBean result;

    public String getResultMsg() {
        return resultMsg;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private String name;
        /** length of the package in months */
        private String period;
        /** queries a month */
        private String times;
        private String price;
        private String introduce;

        public String getName() {
            return name;
        }

        public String getPeriod() {
            return period;
        }

        public String getTimes() {
            return times;
        }

        /**
         * price comes back as the server's text and is not parsed here, so a missing key gives
         * null, not 0.
         */
        public String getPrice() {
            return price;
        }

        public String getIntroduce() {
            return introduce;
        }
    }
}
