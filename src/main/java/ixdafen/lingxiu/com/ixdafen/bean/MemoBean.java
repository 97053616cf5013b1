/*
 * Maps one page of memos: result wraps the page and its results list holds one ResultsBean per
 * memo with its id, the query order it belongs to, a name, a phone number and a price.
 */
package ixdafen.lingxiu.com.ixdafen.bean;

import java.util.List;

/**
 * Answer of memorandumApp.getMemorandumList: one page of memos in one state.
 */
public class MemoBean {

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
            /**
             * The memo's own id, distinct from shopOrderId.
             */
            private String id;
            /** the VIN query order the memo was written for */
            private String shopOrderId;
            private String name;
            private String tel;
            /**
             * price is text; parse it before any arithmetic.
             */
            private String price;

            public String getId() {
                return id;
            }

            public String getShopOrderId() {
                return shopOrderId;
            }

            public String getName() {
                return name;
            }

            public String getTel() {
                return tel;
            }

            public String getPrice() {
                return price;
            }
        }
    }
}
