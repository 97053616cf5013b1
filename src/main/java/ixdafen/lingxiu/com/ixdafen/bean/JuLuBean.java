/*
 * Maps three nested levels of test items: each ResultBean is a top group, each TestItemsListBeanX
 * a second-level group, and each TestItemsListBean a third-level item with an id, text and state.
 * Only state has a setter, so it is the one value code changes after parsing.
 */
package ixdafen.lingxiu.com.ixdafen.bean;

import java.util.List;

/**
 * The three levels of test items (chaUserOrderApp.getThirdTestItems). The state of a third-level item
 * is also kept here while the appraiser marks it (0 normal, 1 abnormal, 2 not present).
 */
public class JuLuBean {

    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {
        private String item;
        private List<TestItemsListBeanX> testItemsList;

        public String getItem() {
            return item;
        }

        public List<TestItemsListBeanX> getTestItemsList() {
            return testItemsList;
        }

        public static class TestItemsListBeanX {
            private String item;
            private List<TestItemsListBean> testItemsList;

            public String getItem() {
                return item;
            }

            public List<TestItemsListBean> getTestItemsList() {
                return testItemsList;
            }

            public static class TestItemsListBean {
                private String id;
                private String item;
                /**
                 * An int that defaults to 0, so an item whose JSON has no state starts as normal;
                 * setState overwrites it on the parsed object, so every holder of that list sees
                 * the change.
                 */
                private int state;

                public String getId() {
                    return id;
                }

                public String getItem() {
                    return item;
                }

                public int getState() {
                    return state;
                }

                public void setState(int state) {
                    this.state = state;
                }
            }
        }
    }
}
