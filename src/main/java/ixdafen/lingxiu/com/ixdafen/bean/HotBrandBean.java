package ixdafen.lingxiu.com.ixdafen.bean;

import java.util.List;

/**
 * Answer of brandSeriesApp.queryHotBrand: the brands shown first in the brand filters.
 * Read with fastjson, which fills the fields through the setters.
 */
public class HotBrandBean {

    private String resultCode;
    private String resultMsg;
    private List<ResultBean> result;

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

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
     * One hot brand: its name and the server path of its logo.
     */
    public static class ResultBean {
        private String name;
        private String logo;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }
    }
}
