/*
 * Maps an order-list answer in three levels: result wraps a page, results holds its orders, and
 * each ResultsBean carries one order's values as text. Nothing here assigns a field, so a missing
 * key leaves its getter returning null, and a missing list leaves getResults null rather than
 * empty; callers must check each level before going down.
 */
package ixdafen.lingxiu.com.ixdafen.bean;

import java.util.List;

/**
 * One page of an appraiser's orders (chaUserOrderApp.appraiserOrderList).
 */
public class OrderBean {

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
            private String refusedId;
            private String chaauthenticateid;
            private String brandname;
            private String carname;
            private String username;
            private String usertel;
            private String excuse;
            /**
             * endtime stays the server's text; nothing here parses it into a date, so formatting
             * it or comparing two of them is the caller's work.
             */
            private String endtime;
            /**
             * cityaddress and detailaddress arrive as two separate strings, and joining them for
             * display is left to the caller.
             */
            private String cityaddress;
            private String detailaddress;

            public String getId() {
                return id;
            }

            public String getRefusedId() {
                return refusedId;
            }

            public String getChaauthenticateid() {
                return chaauthenticateid;
            }

            public String getBrandname() {
                return brandname;
            }

            public String getCarname() {
                return carname;
            }

            public String getUsername() {
                return username;
            }

            public String getUsertel() {
                return usertel;
            }

            public String getExcuse() {
                return excuse;
            }

            public String getEndtime() {
                return endtime;
            }

            public String getCityaddress() {
                return cityaddress;
            }

            public String getDetailaddress() {
                return detailaddress;
            }
        }
    }
}
