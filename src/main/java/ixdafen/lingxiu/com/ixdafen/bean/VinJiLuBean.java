/*
 * Maps one page of a user's VIN insurance query orders: result wraps the page, and results lists
 * each order's id, brand, VIN, fee, state and add time as text.
 */
package ixdafen.lingxiu.com.ixdafen.bean;

import java.util.List;

/**
 * One page of a user's VIN insurance query orders (vinInsuranceOrderApp.getVinInsuranceOrderList).
 */
public class VinJiLuBean {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {

        private List<ResultsBean> results;

        public List<ResultsBean> getResults() {
            return results;
        }

        public static class ResultsBean {
            private String id;
            private String brandName;
            private String vin;
            private String payMoney;
            /** 0 unpaid, 1 waiting, 2 found, 3 failed, 4 payment failed, 5 refunded. */
            private String state;
            private String addTime;

            public String getId() {
                return id;
            }

            public String getBrandName() {
                return brandName;
            }

            public String getVin() {
                return vin;
            }

            public String getPayMoney() {
                return payMoney;
            }

            /**
             * state mixes payment and query outcomes in one code, so "4" (payment failed) and "3"
             * (query failed) must be told apart; a code outside 0 to 5, or null, needs its own
             * fallback.
             */
            public String getState() {
                return state;
            }

            public String getAddTime() {
                return addTime;
            }
        }
    }
}
