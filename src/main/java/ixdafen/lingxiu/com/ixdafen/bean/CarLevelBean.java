package ixdafen.lingxiu.com.ixdafen.bean;

import java.util.List;

/**
 * Answer of carLevelApp.queryCarLevel: the car levels (body types) a car source can have.
 * Read with fastjson, which fills the fields through the setters.
 */
public class CarLevelBean {

    private String resultMsg;
    private List<ResultBean> result;

    public String getResultMsg() {
        return resultMsg;
    }

    public void setResultMsg(String resultMsg) {
        this.resultMsg = resultMsg;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    /**
     * One car level, known by its name.
     */
    public static class ResultBean {
        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
