/*
 * Maps the wallet view: result holds an AppraiserBean with the balance and the money in pending
 * withdrawals, and a PageResultsBean whose results list one money record each. All amounts are
 * Strings, so any arithmetic, such as adding up record amounts, needs parsing first.
 */
package ixdafen.lingxiu.com.ixdafen.bean;

import java.util.List;

/**
 * Answer of appraiserApp.moneyDetail: the balance and one page of the money records.
 */
public class MyWallet {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {

        private AppraiserBean appraiser;
        private PageResultsBean pageResults;

        public AppraiserBean getAppraiser() {
            return appraiser;
        }

        public PageResultsBean getPageResults() {
            return pageResults;
        }

        public static class AppraiserBean {
            /**
             * balance and applyMoney are separate strings; neither is worked out from the records
             * list here.
             */
            private String balance;
            /** money asked for in withdrawals not yet paid out */
            private String applyMoney;

            public String getBalance() {
                return balance;
            }

            public String getApplyMoney() {
                return applyMoney;
            }
        }

        public static class PageResultsBean {

            private List<ResultsBean> results;

            public List<ResultsBean> getResults() {
                return results;
            }

            public static class ResultsBean {
                private String detail;
                private String time;
                /** "1", "2" and "5" take money out of the balance; the others put money in */
                private String type;
                /**
                 * The direction comes from type rather than from money, so a record of type "2"
                 * with money "50" is 50 taken out of the balance.
                 */
                private String money;

                public String getDetail() {
                    return detail;
                }

                public String getTime() {
                    return time;
                }

                public String getType() {
                    return type;
                }

                public String getMoney() {
                    return money;
                }
            }
        }
    }
}
