/*
 * Maps one page of violation queries: result wraps the page, and results lists one ResultsBean per
 * query with its id, apply time, city, state and plate. Nothing here fills a field, so a missing
 * key gives a null getter.
 */
package ixdafen.lingxiu.com.ixdafen.bean;

import java.util.List;

/**
 * One page of a user's traffic violation queries (weizhangApp.getWeizhangList).
 */
public class PeccancyListBean {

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
            private String applyTime;
            private String cityName;
            /** "0" not queried yet, anything else queried. */
            private String state;
            /** The plate number. */
            private String hphm;

            public String getId() {
                return id;
            }

            public String getApplyTime() {
                return applyTime;
            }

            public String getCityName() {
                return cityName;
            }

            /**
             * Test state against "0" alone: every other value, including one not listed in the
             * field rule, counts as queried.
             */
            public String getState() {
                return state;
            }

            public String getHphm() {
                return hphm;
            }
        }
    }
}
