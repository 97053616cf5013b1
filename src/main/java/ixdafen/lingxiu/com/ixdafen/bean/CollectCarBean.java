/*
 * Holds one page of collected car sources as parsed from JSON: the page wrapper sits under result,
 * and its results list holds one ResultsBean per car. Every field is a String and there are no
 * setters, so the reader fills the fields directly and each field name must equal its JSON key; a
 * renamed field is simply left null.
 */
package ixdafen.lingxiu.com.ixdafen.bean;

import java.util.List;

/**
 * Answer of carCollectionApp.getCarResourceCollectionList (read with Gson): one page of the car
 * sources the user collected.
 */
public class CollectCarBean {

    /**
     * Null when the answer carries no result object, so check it before reaching for the page.
     */
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    /**
     * One page.
     */
    public static class ResultBean {
        private List<ResultsBean> results;

        public List<ResultsBean> getResults() {
            return results;
        }

        /**
         * One collected car source (the keys are all lower case after the first word).
         */
        public static class ResultsBean {
            /**
             * Kept as text, like mileage, price and the two times below, so any sum, sort or
             * comparison must parse the value first.
             */
            private String id;
            private String brand;
            private String series;
            private String models;
            private String picPath;
            private String mileage;
            private String price;
            private String chuchangtime;
            private String addtime;
            private String ispaybond;
            private String isenterprise;

            public String getId() {
                return id;
            }

            public String getBrand() {
                return brand;
            }

            public String getSeries() {
                return series;
            }

            public String getModels() {
                return models;
            }

            public String getPicPath() {
                return picPath;
            }

            public String getMileage() {
                return mileage;
            }

            public String getPrice() {
                return price;
            }

            public String getChuchangtime() {
                return chuchangtime;
            }

            public String getAddtime() {
                return addtime;
            }

            public String getIspaybond() {
                return ispaybond;
            }

            public String getIsenterprise() {
                return isenterprise;
            }
        }
    }
}
