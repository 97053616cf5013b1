package ixdafen.lingxiu.com.ixdafen.bean;

import java.util.List;

/**
 * The third-level test items under one item of an order (authenticApp.getTestItems), to be marked abnormal.
 */
public class checkThreeResult {

    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {
        private String id;
        private String item;

        public String getId() {
            return id;
        }

        public String getItem() {
            return item;
        }
    }
}
