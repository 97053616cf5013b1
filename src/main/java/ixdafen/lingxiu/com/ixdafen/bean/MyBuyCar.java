/*
 * Maps one page of buy requests: result wraps the page and its results list holds one ResultsBean
 * per request. Every field has a getter and a setter, which lets a setter-based reader fill it and
 * lets code build or edit a request in memory; removing a setter would leave that field empty on
 * the setter path. resultMsg is the only status field here.
 */
package ixdafen.lingxiu.com.ixdafen.bean;

import java.util.List;

/**
 * Answer of buyCarApp.getMyBuyCarList: one page of buy requests. Read with Gson, and with
 * fastjson (which fills the fields through the setters) when filtered.
 */
public class MyBuyCar {

    private String resultMsg;
    private ResultBean result;

    public String getResultMsg() {
        return resultMsg;
    }

    public void setResultMsg(String resultMsg) {
        this.resultMsg = resultMsg;
    }

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    /**
     * One page.
     */
    public static class ResultBean {
        private List<ResultsBean> results;

        public List<ResultsBean> getResults() {
            return results;
        }

        public void setResults(List<ResultsBean> results) {
            this.results = results;
        }

        /**
         * One buy request. The prices are numbers of 万元; "city" and "province" are empty for
         * the whole country.
         */
        public static class ResultsBean {
            /**
             * The same kind of request appears in MyCollectMessage with id, modelName and series
             * named carId, carModel and carSeries, so the two row types cannot be filled from each
             * other's JSON by name.
             */
            private String id;
            private String modelName;
            private String series;
            private String models;
            /**
             * minAge and maxAge are strings while the prices are numbers, so only the prices can
             * be compared without parsing.
             */
            private String minAge;
            private String maxAge;
            private String emissionStandard;
            /**
             * Doubles in 万元, so 3.5 means 35,000 yuan; a missing key reads as 0.0, which cannot be
             * told apart from a real price of zero.
             */
            private double minPrice;
            private double maxPrice;
            /**
             * A missing key leaves province or city null rather than empty, so check for both
             * before showing a place.
             */
            private String province;
            private String city;
            /**
             * addTime stays text as sent.
             */
            private String addTime;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getModelName() {
                return modelName;
            }

            public void setModelName(String modelName) {
                this.modelName = modelName;
            }

            public String getSeries() {
                return series;
            }

            public void setSeries(String series) {
                this.series = series;
            }

            public String getModels() {
                return models;
            }

            public void setModels(String models) {
                this.models = models;
            }

            public String getMinAge() {
                return minAge;
            }

            public void setMinAge(String minAge) {
                this.minAge = minAge;
            }

            public String getMaxAge() {
                return maxAge;
            }

            public void setMaxAge(String maxAge) {
                this.maxAge = maxAge;
            }

            public String getEmissionStandard() {
                return emissionStandard;
            }

            public void setEmissionStandard(String emissionStandard) {
                this.emissionStandard = emissionStandard;
            }

            public double getMinPrice() {
                return minPrice;
            }

            public void setMinPrice(double minPrice) {
                this.minPrice = minPrice;
            }

            public double getMaxPrice() {
                return maxPrice;
            }

            public void setMaxPrice(double maxPrice) {
                this.maxPrice = maxPrice;
            }

            public String getProvince() {
                return province;
            }

            public void setProvince(String province) {
                this.province = province;
            }

            public String getCity() {
                return city;
            }

            public void setCity(String city) {
                this.city = city;
            }

            public String getAddTime() {
                return addTime;
            }

            public void setAddTime(String addTime) {
                this.addTime = addTime;
            }
        }
    }
}
