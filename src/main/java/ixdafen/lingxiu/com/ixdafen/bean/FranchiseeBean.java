/*
 * Maps one page of franchisees from JSON: result is a list with one ResultBean per franchisee,
 * each holding its id, contact details and location as Strings filled by field name.
 */
package ixdafen.lingxiu.com.ixdafen.bean;

import java.util.List;

/**
 * Answer of carTradeFlowApp.getAllAlliance (read with Gson): one page of franchisees.
 */
public class FranchiseeBean {

    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    /**
     * One franchisee.
     */
    public static class ResultBean {
        private String id;
        private String name;
        private String phone;
        private String province;
        private String city;
        /**
         * createDate stays the server's text and is not parsed into a date here.
         */
        private String createDate;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getPhone() {
            return phone;
        }

        public String getProvince() {
            return province;
        }

        public String getCity() {
            return city;
        }

        public String getCreateDate() {
            return createDate;
        }
    }
}
