/*
 * Maps one page of an appraiser's VIN query orders: result wraps the page, and results lists one
 * ResultsBean per order. An order carries three query parts, chaAuthenticate, vinInsurance and
 * vinWeizhang, each with its own state and failure reason, while payState covers the whole order.
 * All values are text, so states are compared as strings such as "2", not as numbers.
 */
package ixdafen.lingxiu.com.ixdafen.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One page of an appraiser's VIN query orders (chaShopOrderApp.queryChaShopOrderPageByAppraiserId).
 * Query states: 0 waiting, 1 querying, 2 found, 3 failed. Pay state: 0 unpaid, 1 paid, 2 failed, 3 free,
 * 4 refunded.
 */
public class QueryRecord {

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
         * Passed on to EditMemoActivity in an intent, hence Serializable.
         */
        public static class ResultsBean implements Serializable {
            /**
             * Because the class is Serializable and travels in an intent, every field must stay a
             * String or another serializable type, or putting it into the intent fails.
             */
            private String id;
            private String chaOrderNum;
            private String brandName;
            private String carName;
            private String vin;
            private String createTime;
            /**
             * payState uses the second code list in the class comment, 0 unpaid to 4 refunded;
             * payMoney is text and needs parsing before any sum.
             */
            private String payState;
            private String payMoney;
            private String memoId;
            /**
             * Each part's state and reason are separate keys, so one part can have failed while
             * another was found.
             */
            private String isWithInsurance;
            private String isWithWeizhang;
            /**
             * The three query states share the class comment's codes, so one check such as
             * "3".equals(state) finds a failure in any part.
             */
            private String chaAuthenticateQueryState;
            private String vinInsuranceQueryState;
            private String vinWeizhangQueryState;
            /**
             * The failure-reason names end in "Reson"; fields are matched to the answer's keys by
             * name, so correcting the spelling alone would leave them null.
             */
            private String chaAuthenticateFailureReson;
            private String vinInsuranceFailureReson;
            private String vinWeizhangFailureReson;

            public String getId() {
                return id;
            }

            public String getChaOrderNum() {
                return chaOrderNum;
            }

            public String getBrandName() {
                return brandName;
            }

            public String getCarName() {
                return carName;
            }

            public String getVin() {
                return vin;
            }

            public String getCreateTime() {
                return createTime;
            }

            public String getPayState() {
                return payState;
            }

            public String getPayMoney() {
                return payMoney;
            }

            public String getMemoId() {
                return memoId;
            }

            public String getIsWithInsurance() {
                return isWithInsurance;
            }

            public String getIsWithWeizhang() {
                return isWithWeizhang;
            }

            public String getChaAuthenticateQueryState() {
                return chaAuthenticateQueryState;
            }

            public String getVinInsuranceQueryState() {
                return vinInsuranceQueryState;
            }

            public String getVinWeizhangQueryState() {
                return vinWeizhangQueryState;
            }

            public String getChaAuthenticateFailureReson() {
                return chaAuthenticateFailureReson;
            }

            public String getVinInsuranceFailureReson() {
                return vinInsuranceFailureReson;
            }

            public String getVinWeizhangFailureReson() {
                return vinWeizhangFailureReson;
            }
        }
    }
}
