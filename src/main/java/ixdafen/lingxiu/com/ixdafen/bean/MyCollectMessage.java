/*
 * Maps one page of collected buy requests: result wraps the page and its results list holds one
 * ResultsBean per request. The rows carry the same data as MyBuyCar's rows but name the id, model
 * and series carId, carModel and carSeries, and have no setters, so they are filled by field name
 * only.
 */
package ixdafen.lingxiu.com.ixdafen.bean;

import java.util.List;

/**
 * Answer of carCollectionApp.getMyCarCollectionList (read with Gson): one page of the buy
 * requests the user collected.
 */
public class MyCollectMessage {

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
         * One collected buy request ("carId" is the buy request's id). The prices are numbers
         * of 万元.
         */
        public static class ResultsBean {
            private String carId;
            private String carModel;
            private String carSeries;
            private String models;
            /**
             * minAge and maxAge stay strings; parse them before comparing ages.
             */
            private String minAge;
            private String maxAge;
            private String emissionStandard;
            /**
             * Doubles in 万元: 12 means 120,000 yuan, and a missing key reads as 0.0.
             */
            private double minPrice;
            private double maxPrice;
            /**
             * A missing key leaves province or city null.
             */
            private String province;
            private String city;
            private String addTime;

            public String getCarId() {
                return carId;
            }

            public String getCarModel() {
                return carModel;
            }

            public String getCarSeries() {
                return carSeries;
            }

            public String getModels() {
                return models;
            }

            public String getMinAge() {
                return minAge;
            }

            public String getMaxAge() {
                return maxAge;
            }

            public String getEmissionStandard() {
                return emissionStandard;
            }

            public double getMinPrice() {
                return minPrice;
            }

            public double getMaxPrice() {
                return maxPrice;
            }

            public String getProvince() {
                return province;
            }

            public String getCity() {
                return city;
            }

            public String getAddTime() {
                return addTime;
            }
        }
    }
}
