package ixdafen.lingxiu.com.ixdafen.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of daShenApp.getAvailableCarBrandsList: the brands a VIN query or a data acquisition can
 * be made for, in letter order.
 */
public class CarBrandBean {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private List<ResponseBean> response;

        public List<ResponseBean> getResponse() {
            return response;
        }

        /**
         * One brand. Serializable because the brand screen hands the chosen one back in an Intent.
         */
        public static class ResponseBean implements Serializable {
            private String brand_name;
            private String brand_letter;
            private String is_need_engine_number;

            public String getBrand_name() {
                return brand_name;
            }

            public String getBrand_letter() {
                return brand_letter;
            }

            public String getIs_need_engine_number() {
                return is_need_engine_number;
            }
        }
    }
}
