/*
 * Maps a JSON answer onto three nested levels: result, then results, then one object per person.
 * Every person field is kept as text and exposed only through getters, so a parser must write the
 * private fields directly.
 */
package ixdafen.lingxiu.com.ixdafen.bean;

import java.util.List;

/**
 * Answer of carTradeFlowApp.employeeList and shopApp.queryShop (read with Gson): one page of
 * the people that belong to a dealer.
 */
public class AddUserBean {

    /**
     * Stays null when the answer has no result key, so callers check it before calling getResults.
     */
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    /**
     * One page.
     */
    public static class ResultBean {
        private List<ResultsBean> results;

        public List<ResultsBean> getResults() {
            return results;
        }

        /**
         * One person: "isBan" is "0" while active, "1" when disabled.
         */
        public static class ResultsBean {
            private String id;
            private String name;
            private String tel;
            private String headImg;
            private String carName;
            private String createTime;
            private String isAllow;
            /**
             * Held as text, so tests compare strings, e.g. "1".equals(getIsBan()), which also
             * copes with null where getIsBan().equals("1") would throw.
             */
            private String isBan;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getTel() {
                return tel;
            }

            public String getHeadImg() {
                return headImg;
            }

            public String getCarName() {
                return carName;
            }

            public String getCreateTime() {
                return createTime;
            }

            public String getIsAllow() {
                return isAllow;
            }

            public String getIsBan() {
                return isBan;
            }
        }
    }
}
