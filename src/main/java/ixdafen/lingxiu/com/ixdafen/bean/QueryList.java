/*
 * Maps one page of a salesperson's VIN query orders: result wraps the page, and results lists the
 * orders, each with its id, car names, VIN, QR-picture marker and pay time as text. A missing key
 * leaves its getter returning null.
 */
package ixdafen.lingxiu.com.ixdafen.bean;

import java.util.List;

/**
 * One page of a salesperson's VIN query orders (chaShopOrderApp.getYeWuYuanOrderList).
 */
public class QueryList {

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
            private String brandname;
            private String carname;
            private String vin;
            /** Id of the user who generated the QR code picture, empty when none was generated. */
            private String isgeneratepic;
            private String paytime;

            public String getId() {
                return id;
            }

            public String getBrandname() {
                return brandname;
            }

            public String getCarname() {
                return carname;
            }

            public String getVin() {
                return vin;
            }

            /**
             * isgeneratepic holds a user id, not a yes/no flag; an empty value means no picture
             * was made, and null means the answer lacked the key.
             */
            public String getIsgeneratepic() {
                return isgeneratepic;
            }

            public String getPaytime() {
                return paytime;
            }
        }
    }
}
