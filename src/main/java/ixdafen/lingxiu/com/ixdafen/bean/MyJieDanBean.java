package ixdafen.lingxiu.com.ixdafen.bean;

import java.util.List;

/**
 * Answer of carTradeFlowApp.getMyFlowJob: one page of the trade flows a staff member is in charge
 * of, as buyer's charger, seller's charger or both.
 */
public class MyJieDanBean {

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
         * One trade flow: the car, both chargers' ids, both parties' contacts and the seller's
         * address.
         */
        public static class ResultsBean {
            private String carResourceId;
            private String buyer_chagerId;
            private String seller_chagerId;
            private String buyerName;
            private String buyerTel;
            private String sellerName;
            private String sellerTel;
            private String sellerAdress;
            private String creatTime;

            public String getCarResourceId() {
                return carResourceId;
            }

            public String getBuyer_chagerId() {
                return buyer_chagerId;
            }

            public String getSeller_chagerId() {
                return seller_chagerId;
            }

            public String getBuyerName() {
                return buyerName;
            }

            public String getBuyerTel() {
                return buyerTel;
            }

            public String getSellerName() {
                return sellerName;
            }

            public String getSellerTel() {
                return sellerTel;
            }

            public String getSellerAdress() {
                return sellerAdress;
            }

            public String getCreatTime() {
                return creatTime;
            }
        }
    }
}
