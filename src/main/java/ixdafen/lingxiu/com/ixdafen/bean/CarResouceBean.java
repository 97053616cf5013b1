/*
 * Maps a paged car-source answer onto result, which holds the page's records and the total match
 * count, and one wide record per car source. Every member has both a getter and a setter, so a
 * parser may fill it through either the fields or the setters. The same record type serves plain
 * listings and dealer order lists, so some fields stay unset depending on which list answered.
 * CarResouce4Bean extends this class without adding members, so any change here also changes what
 * that list reads.
 */
package ixdafen.lingxiu.com.ixdafen.bean;

import java.util.List;

/**
 * Answer of carResourceApp.queryCarResourceByPage (and the dealer order lists built on it): one
 * page of car sources and the number of sources that match the filters. Read with Gson and with
 * fastjson; fastjson fills the fields through the setters.
 */
public class CarResouceBean {

    /**
     * Text at the top level, beside result rather than inside it; being a String it is null when
     * the answer carries no message.
     */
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

    public static class ResultBean {
        /**
         * Null when absent, so a list adapter must test it before size() or iteration.
         */
        private List<ResultsBean> results;
        /**
         * Counts all matching sources, not just this page, so a list knows whether more pages
         * remain. For example, 45 records at 10 per page need ceil(45 / 10) = 5 pages, while
         * results holds only the current page's share. A missing key leaves it 0.
         */
        private int totalRecords;

        public List<ResultsBean> getResults() {
            return results;
        }

        public int getTotalRecords() {
            return totalRecords;
        }

        /**
         * The setters check nothing, so a negative or stale total is stored as given.
         */
        public void setTotalRecords(int totalRecords) {
            this.totalRecords = totalRecords;
        }

        public void setResults(List<ResultsBean> results) {
            this.results = results;
        }

        /**
         * One car source. Price is in 万元 and mileage in 万公里; times are "yyyy-MM-dd ..." texts.
         * The dealer order lists name some fields in lower case (addtime, picpath) and add the two
         * dealers' sides of the trade flow.
         */
        public static class ResultsBean {
            /**
             * The source's id as text; the trade flow has its own id in cartradeflowid, a separate
             * field.
             */
            private String id;
            private String appraiserId;
            private String isEnterprise;
            private String brand;
            private String series;
            private String models;
            private String mileage;
            /**
             * Price and mileage are text, so arithmetic or sorting needs Double.parseDouble, which
             * throws on an empty string and on null. For example, "12.5" gives 12.5, meaning 12.5
             * 万元.
             */
            private String price;
            /**
             * The factory date is kept only as text, so date comparisons must parse it first.
             */
            private String chuChangTime;
            private String addTime;
            private String picPath;
            /**
             * Flags here are text like the others; put the literal on the left, e.g.
             * "1".equals(getIsPayBond()), so a null flag does not throw.
             */
            private String isPayBond;
            private String carResourceNum;
            private String state;
            /**
             * These are lower-case twins of addTime and picPath: distinct fields with distinct
             * getters. Code that reads both kinds of list must pick the getter that matches the
             * list it got, or try both.
             */
            private String addtime;
            private String picpath;
            /**
             * From here on the fields describe the two sides of a trade. Buyer and seller each
             * have the same three fields, so code handling one side can mirror the other by
             * swapping the prefix.
             */
            private String cartradeflowid;
            private String buyer_allianceid;
            private String buyer_chagerid;
            private String buyer_cardealer_name;
            private String seller_allianceid;
            private String seller_chagerid;
            private String seller_cardealer_name;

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

            public String getCarResourceNum() {
                return carResourceNum;
            }

            public void setCarResourceNum(String carResourceNum) {
                this.carResourceNum = carResourceNum;
            }

            public String getState() {
                return state;
            }

            public void setState(String state) {
                this.state = state;
            }

            public String getAddtime() {
                return addtime;
            }

            public void setAddtime(String addtime) {
                this.addtime = addtime;
            }

            public String getPicpath() {
                return picpath;
            }

            public void setPicpath(String picpath) {
                this.picpath = picpath;
            }

            public String getCartradeflowid() {
                return cartradeflowid;
            }

            public void setCartradeflowid(String cartradeflowid) {
                this.cartradeflowid = cartradeflowid;
            }

            public String getBuyer_allianceid() {
                return buyer_allianceid;
            }

            public void setBuyer_allianceid(String buyer_allianceid) {
                this.buyer_allianceid = buyer_allianceid;
            }

            public String getBuyer_chagerid() {
                return buyer_chagerid;
            }

            public void setBuyer_chagerid(String buyer_chagerid) {
                this.buyer_chagerid = buyer_chagerid;
            }

            public String getBuyer_cardealer_name() {
                return buyer_cardealer_name;
            }

            public void setBuyer_cardealer_name(String buyer_cardealer_name) {
                this.buyer_cardealer_name = buyer_cardealer_name;
            }

            public String getSeller_allianceid() {
                return seller_allianceid;
            }

            public void setSeller_allianceid(String seller_allianceid) {
                this.seller_allianceid = seller_allianceid;
            }

            public String getSeller_chagerid() {
                return seller_chagerid;
            }

            public void setSeller_chagerid(String seller_chagerid) {
                this.seller_chagerid = seller_chagerid;
            }

            public String getSeller_cardealer_name() {
                return seller_cardealer_name;
            }

            public void setSeller_cardealer_name(String seller_cardealer_name) {
                this.seller_cardealer_name = seller_cardealer_name;
            }
        }
    }
}
