/*
 * Maps one page of a user's policy queries: result wraps the page and its results list holds one
 * ResultsBean per query, with every field a String filled by field name.
 */
package ixdafen.lingxiu.com.ixdafen.bean;

import java.util.List;

/**
 * One page of a user's insurance policy queries (insurancePictrueApp.getInsurancePicList).
 */
public class InsuranceListBean {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {

        private List<ResultsBean> results;

        public List<ResultsBean> getResults() {
            return results;
        }

        /**
         * Has every field of InsuranceDetilBean's policy record except applyer.
         */
        public static class ResultsBean {
            private String id;
            private String xingShiPicture;
            private String baoDanPicture;
            /**
             * payMoney is text, so amounts must be parsed before they are added or compared.
             */
            private String payMoney;
            /** 0 unpaid, 1 waiting, 2 found, 3 failed, 4 payment failed. */
            private String state;
            private String reason;
            /** 0 Alipay, 1 WeChat, 2 balance, 3 shared balance. */
            private String payType;
            /**
             * addTime stays the server's text and is not parsed into a date.
             */
            private String addTime;

            public String getId() {
                return id;
            }

            public String getXingShiPicture() {
                return xingShiPicture;
            }

            public String getBaoDanPicture() {
                return baoDanPicture;
            }

            public String getPayMoney() {
                return payMoney;
            }

            public String getState() {
                return state;
            }

            public String getReason() {
                return reason;
            }

            public String getPayType() {
                return payType;
            }

            public String getAddTime() {
                return addTime;
            }
        }
    }
}
