/*
 * Maps one page of packages on sale: result wraps the page, and results lists each package's id,
 * name and monthly query count. The count stays text, so it needs parsing before arithmetic, and a
 * missing key leaves it null.
 */
package ixdafen.lingxiu.com.ixdafen.bean;

import java.util.List;

/**
 * Answer of taocanApp.getAppTaocanList: one page of the service packages on sale.
 */
public class TaoCanBean {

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
            private String name;
            /** queries a month */
            private String times;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getTimes() {
                return times;
            }
        }
    }
}
