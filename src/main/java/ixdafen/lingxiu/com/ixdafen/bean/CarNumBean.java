package ixdafen.lingxiu.com.ixdafen.bean;

import java.util.List;

/**
 * Answer of brandSeriesApp.queryBrandSeriesNum with flag "1": for each brand id, how many series
 * it has. Read with fastjson, which fills the fields through the setters.
 */
public class CarNumBean {

    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    public static class ResultBean {
        private String id;
        private int num;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }
    }
}
