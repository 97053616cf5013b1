/*
 * Maps a list of test items from JSON, one ResultBean per item holding only its item text; result
 * stays null if the key is absent.
 */
package ixdafen.lingxiu.com.ixdafen.bean;

import java.util.List;

/**
 * The items under one test item (chaUserOrderApp.getTestItems).
 */
public class HighReport {

    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {
        private String item;

        public String getItem() {
            return item;
        }
    }
}
