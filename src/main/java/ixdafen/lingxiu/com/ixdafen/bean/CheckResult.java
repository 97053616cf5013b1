package ixdafen.lingxiu.com.ixdafen.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The first-level test items of an order with their counts (authenticApp.getTestItems, id "").
 */
public class CheckResult {

    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    /**
     * Passed on to CheckUpActivity in an intent, hence Serializable.
     */
    public static class ResultBean implements Serializable {
        private String id;
        private String item;
        private String thumnail;
        private int childNum;
        private int errorNum;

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

        public int getErrorNum() {
            return errorNum;
        }
    }
}
