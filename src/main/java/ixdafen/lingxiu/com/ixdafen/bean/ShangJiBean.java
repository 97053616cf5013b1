package ixdafen.lingxiu.com.ixdafen.bean;

import java.util.List;

/**
 * Answer of carBusiness/getBusinessListDataByPid.html (read with Gson): one page of business
 * leads. The answer's "result" flag and "msg" are read apart from this bean.
 */
public class ShangJiBean {

    private ObjBean obj;

    public ObjBean getObj() {
        return obj;
    }

    /**
     * One page.
     */
    public static class ObjBean {
        private List<ResultsBean> results;

        public List<ResultsBean> getResults() {
            return results;
        }

        /**
         * One lead: the car wanted, whether on instalments ("byStages" "0" yes, "1" no) and the phone.
         */
        public static class ResultsBean {
            private String brand;
            private String series;
            private String models;
            private String byStages;
            private String tel;

            public String getBrand() {
                return brand;
            }

            public String getSeries() {
                return series;
            }

            public String getModels() {
                return models;
            }

            public String getByStages() {
                return byStages;
            }

            public String getTel() {
                return tel;
            }
        }
    }
}
