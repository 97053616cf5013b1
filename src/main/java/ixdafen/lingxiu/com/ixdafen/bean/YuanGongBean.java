package ixdafen.lingxiu.com.ixdafen.bean;

import java.util.List;

/**
 * Answer of appraiserApp.getChehangMembers (read with Gson): the staff of a dealer.
 */
public class YuanGongBean {

    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    /**
     * One member of staff.
     */
    public static class ResultBean {
        private String id;
        private String name;
        private String tel;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getTel() {
            return tel;
        }
    }
}
