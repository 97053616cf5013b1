package ixdafen.lingxiu.com.ixdafen.bean;

import java.util.List;

/**
 * The answer of chehangApp.getCheHangList: the dealers (车行) a new staff member can join.
 */
public class CheHangBean {

    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
