package ixdafen.lingxiu.com.ixdafen.bean;

import java.util.List;

/**
 * Answer of appraiserApp.getChargingChehang: the dealers the user is in charge of.
 * Read with fastjson, which fills the fields through the setters.
 */
public class CheHangBeans {

    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    /**
     * One dealer.
     */
    public static class ResultBean {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
