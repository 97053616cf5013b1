/*
 * Maps one page of dealers from JSON: result wraps the page, whose totalPages gives the page count
 * and whose results hold one ResultsBean per dealer. There are no setters, so each field is filled
 * by name and stays null when its key is missing.
 */
package ixdafen.lingxiu.com.ixdafen.bean;

import java.util.List;

/**
 * Answer of chehangApp.getCheHangByTemp (read with Gson): one page of the dealers a franchisee
 * manages, with the page count.
 */
public class FranchiseeDetilsBean {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    /**
     * One page.
     */
    public static class ResultBean {
        /**
         * An int, so an absent key reads as 0, the same value an empty listing would give.
         */
        private int totalPages;
        private List<ResultsBean> results;

        public int getTotalPages() {
            return totalPages;
        }

        public List<ResultsBean> getResults() {
            return results;
        }

        /**
         * One dealer: "state" is "0" while enabled.
         */
        public static class ResultsBean {
            private String name;
            private String address;
            private String licenseNo;
            /**
             * These field names follow the JSON keys exactly as spelled, so they must not be
             * corrected or the values stop arriving.
             */
            private String chagerId;
            private String chagerName;
            private String state;

            public String getName() {
                return name;
            }

            public String getAddress() {
                return address;
            }

            public String getLicenseNo() {
                return licenseNo;
            }

            public String getChagerId() {
                return chagerId;
            }

            public String getChagerName() {
                return chagerName;
            }

            public String getState() {
                return state;
            }
        }
    }
}
