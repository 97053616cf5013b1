package ixdafen.lingxiu.com.ixdafen.bean;

import java.util.List;

/**
 * Answer of carResourceApp.queryCarResourceByPage as the wholesale list reads it: one page of car
 * sources and the number of sources that match the filters. Read with fastjson, which fills the
 * fields through the setters.
 */
public class CarResouce4Bean {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {
        private int totalRecords;
        private List<ResultsBean> results;

        public int getTotalRecords() {
            return totalRecords;
        }

        public void setTotalRecords(int totalRecords) {
            this.totalRecords = totalRecords;
        }

        public List<ResultsBean> getResults() {
            return results;
        }

        public void setResults(List<ResultsBean> results) {
            this.results = results;
        }

        /**
         * One car source. Price is in 万元 and mileage in 万公里; times are "yyyy-MM-dd ..." texts.
         */
        public static class ResultsBean {
            private String id;
            private String appraiserId;
            private String isEnterprise;
            private String brand;
            private String series;
            private String models;
            private String mileage;
            private String price;
            private String chuChangTime;
            private String addTime;
            private String picPath;
            private String isPayBond;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getAppraiserId() {
                return appraiserId;
            }

            public void setAppraiserId(String appraiserId) {
                this.appraiserId = appraiserId;
            }

            public String getIsEnterprise() {
                return isEnterprise;
            }

            public void setIsEnterprise(String isEnterprise) {
                this.isEnterprise = isEnterprise;
            }

            public String getBrand() {
                return brand;
            }

            public void setBrand(String brand) {
                this.brand = brand;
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

            public String getMileage() {
                return mileage;
            }

            public void setMileage(String mileage) {
                this.mileage = mileage;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public String getChuChangTime() {
                return chuChangTime;
            }

            public void setChuChangTime(String chuChangTime) {
                this.chuChangTime = chuChangTime;
            }

            public String getAddTime() {
                return addTime;
            }

            public void setAddTime(String addTime) {
                this.addTime = addTime;
            }

            public String getPicPath() {
                return picPath;
            }

            public void setPicPath(String picPath) {
                this.picPath = picPath;
            }

            public String getIsPayBond() {
                return isPayBond;
            }

            public void setIsPayBond(String isPayBond) {
                this.isPayBond = isPayBond;
            }
        }
    }
}
