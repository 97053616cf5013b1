/*
 * Maps test item groups from JSON: each ResultBean is a group with its item text and a list of
 * ResultsBean entries, each carrying an id, item text and childNum.
 */
package ixdafen.lingxiu.com.ixdafen.bean;

import java.util.List;

/**
 * Test item groups with their items (chaUserOrderApp.getSecondTestItems).
 */
public class Highreports {

    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {
        private String item;
        private List<ResultsBean> testItemsList;

        public String getItem() {
            return item;
        }

        public List<ResultsBean> getTestItemsList() {
            return testItemsList;
        }

        public static class ResultsBean {
            private String id;
            private String item;
            /**
             * An int, so a missing key reads as 0 rather than null.
             */
            private int childNum;

            public String getId() {
                return id;
            }

            public String getItem() {
                return item;
            }

            public int getChildNum() {
                return childNum;
            }
        }
    }
}
