/*
 * Maps the brand tree answer one level at a time: result lists either the brands or the series and
 * models under one parent, each ResultBean's level telling which, with fkid pointing at its
 * parent. Unlike the other answer classes here it has setters, and the reader fills the fields
 * through them, so dropping or renaming a setter leaves its field unfilled.
 */
package ixdafen.lingxiu.com.ixdafen.bean;

import java.util.List;

/**
 * Answer of brandSeriesApp.queryBrandSeries: the brands (level "0"), or the children of the given
 * id (series, level "1", and models, level "2"). Read with fastjson, which fills the fields
 * through the setters.
 */
public class SelectCarBrandBean {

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
     * One brand, series or model. fkid is the id of its parent; initials is the lower-case first
     * letter of a brand's name.
     */
    public static class ResultBean {
        private String id;
        private String fkid;
        private String name;
        /**
         * level, isHot and isParent are text, so a check must compare strings such as "0", not
         * numbers or booleans.
         */
        private String level;
        private String initials;
        private String logo;
        private String isHot;
        private String isParent;
        /**
         * sort is the one primitive field: a missing key leaves it 0 rather than null, so items
         * without a sort value rank as 0 when ordered by it.
         */
        private int sort;
        private String addTime;
        /**
         * brandSeriesList is typed as a single String, not a list, so no nested children are
         * parsed here; the children of an id come from a further request for that id.
         */
        private String brandSeriesList;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getFkid() {
            return fkid;
        }

        public void setFkid(String fkid) {
            this.fkid = fkid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getLevel() {
            return level;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public String getInitials() {
            return initials;
        }

        public void setInitials(String initials) {
            this.initials = initials;
        }

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public String getIsHot() {
            return isHot;
        }

        public void setIsHot(String isHot) {
            this.isHot = isHot;
        }

        public String getIsParent() {
            return isParent;
        }

        public void setIsParent(String isParent) {
            this.isParent = isParent;
        }

        public int getSort() {
            return sort;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        public String getAddTime() {
            return addTime;
        }

        public void setAddTime(String addTime) {
            this.addTime = addTime;
        }

        public String getBrandSeriesList() {
            return brandSeriesList;
        }

        public void setBrandSeriesList(String brandSeriesList) {
            this.brandSeriesList = brandSeriesList;
        }
    }
}
