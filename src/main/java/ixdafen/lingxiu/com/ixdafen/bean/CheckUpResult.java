package ixdafen.lingxiu.com.ixdafen.bean;

import java.util.List;

/**
 * Test items of an order: groups with their items (authenticApp.getSecondTestItems), or a flat list of
 * items with their state (authenticApp.getTestItems).
 */
public class CheckUpResult {

    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {
        private String item;
        /** "1" abnormal, anything else normal. */
        private String state;
        private List<TestItemsListBean> testItemsList;

        public String getItem() {
            return item;
        }

        public String getState() {
            return state;
        }

        public List<TestItemsListBean> getTestItemsList() {
            return testItemsList;
        }

        public static class TestItemsListBean {
            private String id;
            private String item;
            private String thumnail;
            private int childNum;
            /** "0" normal, anything else abnormal. */
            private String state;

            public String getId() {
                return id;
            }

            public String getItem() {
                return item;
            }

            public String getThumnail() {
                return thumnail;
            }

            public int getChildNum() {
                return childNum;
            }

            public String getState() {
                return state;
            }
        }
    }
}
