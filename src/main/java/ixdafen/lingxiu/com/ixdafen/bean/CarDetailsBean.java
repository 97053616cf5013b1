/*
 * Holds a response made of a code, a message and one nested result record, all as plain mutable
 * fields with paired getters and setters. The nested record carries dozens of attributes as
 * Strings, boxed numbers and Object values, two lists of picture-style entries and one nested
 * order record, so a caller reaches any value by walking from the outer object through getResult
 * and then the inner getters. No method validates, converts or copies anything, and every field
 * starts as null. The only getter that substitutes a value is getType, which turns null into an
 * empty string. Instances start empty through the implicit no-argument constructors and are filled
 * through the setters in any order.
 */
package ixdafen.lingxiu.com.ixdafen.bean;

import java.util.List;

/**
 * The class declares no constructor, so Java supplies a public no-argument one that leaves result,
 * resultCode and resultMsg null. Nothing here ties resultCode to whether result is filled, so a
 * caller must check each on its own.
 */
public class CarDetailsBean  {

    /**
     * Single nested record that stays null until setResult runs; because getResult hands back this
     * same reference, any change made through it shows up in this object too.
     */
    private ResultBean result;

    /**
     * Kept as a String rather than a number, so comparing it to an expected code needs equals, not
     * ==. Calling equals on it while it is null throws NullPointerException, while putting the
     * constant on the left, as in "x".equals(getResultCode()), just gives false.
     */
    private String resultCode;
    /**
     * Free text with no length or format rule; the class stores whatever is set, null included.
     */
    private String resultMsg;

    /**
     * Returns the stored reference directly, so chained calls such as getResult().getVin() throw
     * NullPointerException when no result has been set.
     */
    public ResultBean getResult() {
        return result;
    }

    /**
     * Replaces the whole nested record at once; passing null clears it, and the previous
     * ResultBean is then no longer reachable from this object.
     */
    public void setResult(ResultBean result) {
        this.result = result;
    }

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    /**
     * Returns null when no message was set, not an empty string; only ResultBean.getType maps null
     * to "".
     */
    public String getResultMsg() {
        return resultMsg;
    }

    public void setResultMsg(String resultMsg) {
        this.resultMsg = resultMsg;
    }

    /**
     * Static nested class, so it can be created without an outer CarDetailsBean and carries no
     * hidden reference to one. Its fields mix Strings, boxed Double and Integer, four fields typed
     * only as Object, two lists and one nested ChaShopOrderBean, each null until its setter runs.
     */
    public static class ResultBean  {
        /**
         * Time-like fields such as addTime, buyerBondTime, chuChangTime, licenseTime and
         * sellerBondTime are plain Strings. The class never parses them, so any format check or
         * ordering must happen in the caller.
         */
        private String addTime;
        private String appraiserId;
        private String appraiserName;
        private String appraiserTel;
        private String brand;
        /**
         * Fields such as buyerBond use boxed Double, which can hold null to mean not set.
         * Assigning one to a primitive double unboxes it and throws NullPointerException when it
         * is null.
         */
        private Double buyerBond;
        private String buyerBondTime;
        private String buyerCity;
        private String buyerId;
        private String buyerIsOver;
        private String buyerName;
        private String buyerTel;
        private String carAddress;
        private String carCondition;
        private String carLevel;
        private String carName;
        private String carResourceNum;
        private String carTradeFlowId;
        /**
         * The nested record's own fields are separate from same-named ones here, such as vin,
         * cityId and companyId; setting one never updates the other.
         */
        private ChaShopOrderBean chaShopOrder;
        private String chuChangTime;
        private String city;
        private String cityId;
        private String color;
        private String companyId;
        private String configure;
        private String contractId;
        private String displacement;
        private String emissionStandard;
        private String engine;
        private String failReason;
        private String failside;
        private Double frozenReleaseBond;
        /**
         * giveTimes, keyNum and transferTimes are boxed Integer, so each may be null. An
         * expression like getKeyNum() + 1 unboxes and throws NullPointerException on null.
         */
        private Integer giveTimes;
        private String id;
        /**
         * insuranceTime, overCommitTime and price are declared as Object, so their getters return
         * whatever was stored with no static type. A caller must test the runtime type with
         * instanceof before casting, or a wrong cast throws ClassCastException.
         */
        private Object insuranceTime;
        /**
         * The is-prefixed fields, along with buyerIsOver and sellerIsOver, are Strings rather than
         * booleans, so the class sets no allowed values. Tests against them need String equals,
         * and null is possible besides whatever values a caller checks for.
         */
        private String isCollect;
        private String isEnterprise;
        private String isJianCe;
        private String isLicense;
        private String isPayBond;
        private String isTiDang;
        private String jiance;
        private Integer keyNum;
        private String licenseTime;
        private Double mileage;
        private String models;
        /**
         * nameplatePicList and picList are held by reference. The setters store the list given and
         * the getters return that same list, so adding or removing entries through either
         * reference changes what this object reports.
         */
        private List<NameplatePicListBean> nameplatePicList;
        private Double needBond;
        private Double needCommission;
        private Object overCommitTime;
        private String partyASign;
        private String partyBSign;
        private List<PicListBean> picList;
        private String picPath;
        private Object price;
        private String province;
        private String reportPic;
        private Double sellerBond;
        private String sellerBondTime;
        private String sellerCity;
        private String sellerIsOver;
        private String series;
        /**
         * Stored as a String with no set of allowed values in this class; any meaning given to
         * particular values lives with the callers.
         */
        private String state;
        private Double testingMoney;
        private Integer transferTimes;
        private String type;
        /**
         * Independent of the vin field inside chaShopOrder. The two can differ, and the class does
         * nothing to keep them the same.
         */
        private String vin;
        private Double xczdPrice;

        /**
         * Uses a fallback when type is null: it returns an empty string, and otherwise the stored
         * value unchanged. For example, after setType(null), getType() gives "", so
         * getType().length() returns 0 instead of throwing. Every other getter in this file
         * returns null as is.
         */
        public String getType() {
            return type==null?"":type;
        }

        /**
         * Stores the value as given, null included. The null-to-empty mapping happens only on the
         * way out, so the field itself can still be null, and beans holding null and "" report the
         * same getType result.
         */
        public void setType(String type) {
            this.type = type;
        }

        public String getAddTime() {
            return addTime;
        }

        public void setAddTime(String addTime) {
            this.addTime = addTime;
        }

        public String getAppraiserId() {
            return appraiserId;
        }

        public void setAppraiserId(String appraiserId) {
            this.appraiserId = appraiserId;
        }

        public String getAppraiserName() {
            return appraiserName;
        }

        public void setAppraiserName(String appraiserName) {
            this.appraiserName = appraiserName;
        }

        public String getAppraiserTel() {
            return appraiserTel;
        }

        public void setAppraiserTel(String appraiserTel) {
            this.appraiserTel = appraiserTel;
        }

        public String getBrand() {
            return brand;
        }

        public void setBrand(String brand) {
            this.brand = brand;
        }

        /**
         * Returns the boxed value as is. Code that totals several such getters must handle null
         * before adding, since a single null unboxed in the sum throws.
         */
        public Double getBuyerBond() {
            return buyerBond;
        }

        public void setBuyerBond(Double buyerBond) {
            this.buyerBond = buyerBond;
        }

        public String getBuyerBondTime() {
            return buyerBondTime;
        }

        public void setBuyerBondTime(String buyerBondTime) {
            this.buyerBondTime = buyerBondTime;
        }

        public String getBuyerCity() {
            return buyerCity;
        }

        public void setBuyerCity(String buyerCity) {
            this.buyerCity = buyerCity;
        }

        public String getBuyerId() {
            return buyerId;
        }

        public void setBuyerId(String buyerId) {
            this.buyerId = buyerId;
        }

        public String getBuyerIsOver() {
            return buyerIsOver;
        }

        public void setBuyerIsOver(String buyerIsOver) {
            this.buyerIsOver = buyerIsOver;
        }

        public String getBuyerName() {
            return buyerName;
        }

        public void setBuyerName(String buyerName) {
            this.buyerName = buyerName;
        }

        public String getBuyerTel() {
            return buyerTel;
        }

        public void setBuyerTel(String buyerTel) {
            this.buyerTel = buyerTel;
        }

        public String getCarAddress() {
            return carAddress;
        }

        public void setCarAddress(String carAddress) {
            this.carAddress = carAddress;
        }

        public String getCarCondition() {
            return carCondition;
        }

        public void setCarCondition(String carCondition) {
            this.carCondition = carCondition;
        }

        public String getCarLevel() {
            return carLevel;
        }

        public void setCarLevel(String carLevel) {
            this.carLevel = carLevel;
        }

        public String getCarName() {
            return carName;
        }

        public void setCarName(String carName) {
            this.carName = carName;
        }

        public String getCarResourceNum() {
            return carResourceNum;
        }

        public void setCarResourceNum(String carResourceNum) {
            this.carResourceNum = carResourceNum;
        }

        public String getCarTradeFlowId() {
            return carTradeFlowId;
        }

        public void setCarTradeFlowId(String carTradeFlowId) {
            this.carTradeFlowId = carTradeFlowId;
        }

        /**
         * Returns the nested order record or null. A chain like getChaShopOrder().getOrderNum()
         * throws NullPointerException when it was never set.
         */
        public ChaShopOrderBean getChaShopOrder() {
            return chaShopOrder;
        }

        /**
         * Stores the reference without copying, so later changes made through the caller's
         * ChaShopOrderBean are visible here as well.
         */
        public void setChaShopOrder(ChaShopOrderBean chaShopOrder) {
            this.chaShopOrder = chaShopOrder;
        }

        public String getChuChangTime() {
            return chuChangTime;
        }

        public void setChuChangTime(String chuChangTime) {
            this.chuChangTime = chuChangTime;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getCityId() {
            return cityId;
        }

        public void setCityId(String cityId) {
            this.cityId = cityId;
        }

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public String getCompanyId() {
            return companyId;
        }

        public void setCompanyId(String companyId) {
            this.companyId = companyId;
        }

        public String getConfigure() {
            return configure;
        }

        public void setConfigure(String configure) {
            this.configure = configure;
        }

        public String getContractId() {
            return contractId;
        }

        public void setContractId(String contractId) {
            this.contractId = contractId;
        }

        public String getDisplacement() {
            return displacement;
        }

        public void setDisplacement(String displacement) {
            this.displacement = displacement;
        }

        public String getEmissionStandard() {
            return emissionStandard;
        }

        public void setEmissionStandard(String emissionStandard) {
            this.emissionStandard = emissionStandard;
        }

        public String getEngine() {
            return engine;
        }

        public void setEngine(String engine) {
            this.engine = engine;
        }

        public String getFailReason() {
            return failReason;
        }

        public void setFailReason(String failReason) {
            this.failReason = failReason;
        }

        public String getFailside() {
            return failside;
        }

        public void setFailside(String failside) {
            this.failside = failside;
        }

        public Double getFrozenReleaseBond() {
            return frozenReleaseBond;
        }

        public void setFrozenReleaseBond(Double frozenReleaseBond) {
            this.frozenReleaseBond = frozenReleaseBond;
        }

        public Integer getGiveTimes() {
            return giveTimes;
        }

        public void setGiveTimes(Integer giveTimes) {
            this.giveTimes = giveTimes;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        /**
         * Returns Object. A value set as a String comes back as that String, and a value set as a
         * Long comes back as that Long, so the caller must cast to the matching type.
         */
        public Object getInsuranceTime() {
            return insuranceTime;
        }

        /**
         * Accepts any object, so nothing at compile time stops a value of an unexpected type from
         * being stored here.
         */
        public void setInsuranceTime(Object insuranceTime) {
            this.insuranceTime = insuranceTime;
        }

        public String getIsCollect() {
            return isCollect;
        }

        public void setIsCollect(String isCollect) {
            this.isCollect = isCollect;
        }

        public String getIsEnterprise() {
            return isEnterprise;
        }

        public void setIsEnterprise(String isEnterprise) {
            this.isEnterprise = isEnterprise;
        }

        public String getIsJianCe() {
            return isJianCe;
        }

        public void setIsJianCe(String isJianCe) {
            this.isJianCe = isJianCe;
        }

        public String getIsLicense() {
            return isLicense;
        }

        public void setIsLicense(String isLicense) {
            this.isLicense = isLicense;
        }

        public String getIsPayBond() {
            return isPayBond;
        }

        public void setIsPayBond(String isPayBond) {
            this.isPayBond = isPayBond;
        }

        public String getIsTiDang() {
            return isTiDang;
        }

        public void setIsTiDang(String isTiDang) {
            this.isTiDang = isTiDang;
        }

        public String getJiance() {
            return jiance;
        }

        public void setJiance(String jiance) {
            this.jiance = jiance;
        }

        public Integer getKeyNum() {
            return keyNum;
        }

        public void setKeyNum(Integer keyNum) {
            this.keyNum = keyNum;
        }

        public String getLicenseTime() {
            return licenseTime;
        }

        public void setLicenseTime(String licenseTime) {
            this.licenseTime = licenseTime;
        }

        /**
         * Comparing two boxed Doubles with == compares references, not values. Use equals, or
         * unbox after a null check.
         */
        public Double getMileage() {
            return mileage;
        }

        public void setMileage(Double mileage) {
            this.mileage = mileage;
        }

        public String getModels() {
            return models;
        }

        public void setModels(String models) {
            this.models = models;
        }

        /**
         * Not derived from buyerBond, sellerBond or frozenReleaseBond. The class keeps each as its
         * own stored value, so any relation between them is left to the caller.
         */
        public Double getNeedBond() {
            return needBond;
        }

        public void setNeedBond(Double needBond) {
            this.needBond = needBond;
        }

        public Double getNeedCommission() {
            return needCommission;
        }

        public void setNeedCommission(Double needCommission) {
            this.needCommission = needCommission;
        }

        public Object getOverCommitTime() {
            return overCommitTime;
        }

        public void setOverCommitTime(Object overCommitTime) {
            this.overCommitTime = overCommitTime;
        }

        /**
         * partyASign and partyBSign are separate Strings set independently; the class checks
         * neither, and either can be null while the other is set.
         */
        public String getPartyASign() {
            return partyASign;
        }

        public void setPartyASign(String partyASign) {
            this.partyASign = partyASign;
        }

        public String getPartyBSign() {
            return partyBSign;
        }

        public void setPartyBSign(String partyBSign) {
            this.partyBSign = partyBSign;
        }

        public String getPicPath() {
            return picPath;
        }

        public void setPicPath(String picPath) {
            this.picPath = picPath;
        }

        /**
         * Declared Object, unlike the Double-typed numeric fields, so code that needs a number
         * must test and convert the stored value itself. A stored Double needs a cast, while a
         * stored String would need parsing.
         */
        public Object getPrice() {
            return price;
        }

        public void setPrice(Object price) {
            this.price = price;
        }

        public String getProvince() {
            return province;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public String getReportPic() {
            return reportPic;
        }

        public void setReportPic(String reportPic) {
            this.reportPic = reportPic;
        }

        public Double getSellerBond() {
            return sellerBond;
        }

        public void setSellerBond(Double sellerBond) {
            this.sellerBond = sellerBond;
        }

        public String getSellerBondTime() {
            return sellerBondTime;
        }

        public void setSellerBondTime(String sellerBondTime) {
            this.sellerBondTime = sellerBondTime;
        }

        public String getSellerCity() {
            return sellerCity;
        }

        public void setSellerCity(String sellerCity) {
            this.sellerCity = sellerCity;
        }

        public String getSellerIsOver() {
            return sellerIsOver;
        }

        public void setSellerIsOver(String sellerIsOver) {
            this.sellerIsOver = sellerIsOver;
        }

        public String getSeries() {
            return series;
        }

        public void setSeries(String series) {
            this.series = series;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public Double getTestingMoney() {
            return testingMoney;
        }

        public void setTestingMoney(Double testingMoney) {
            this.testingMoney = testingMoney;
        }

        public Integer getTransferTimes() {
            return transferTimes;
        }

        public void setTransferTimes(Integer transferTimes) {
            this.transferTimes = transferTimes;
        }

        public String getVin() {
            return vin;
        }

        public void setVin(String vin) {
            this.vin = vin;
        }

        /**
         * Returns the boxed value as stored; it is not computed from price or any other field.
         */
        public Double getXczdPrice() {
            return xczdPrice;
        }

        public void setXczdPrice(Double xczdPrice) {
            this.xczdPrice = xczdPrice;
        }

        /**
         * Returns the stored list itself, which is null when never set. Iterate only after a null
         * check; an empty list simply yields no entries.
         */
        public List<NameplatePicListBean> getNameplatePicList() {
            return nameplatePicList;
        }

        /**
         * Keeps the caller's list object. If that list is unmodifiable, later attempts to add
         * entries through getNameplatePicList throw UnsupportedOperationException.
         */
        public void setNameplatePicList(List<NameplatePicListBean> nameplatePicList) {
            this.nameplatePicList = nameplatePicList;
        }

        /**
         * Same reference handling as getNameplatePicList, but typed with PicListBean. The two
         * lists are separate, and an entry of one type cannot be placed in the other even though
         * both classes have the same fields.
         */
        public List<PicListBean> getPicList() {
            return picList;
        }

        public void setPicList(List<PicListBean> picList) {
            this.picList = picList;
        }

        /**
         * Five String fields with getters and setters and no logic. It shares field names with
         * PicListBean but is a separate type, so code written against one does not accept the
         * other without conversion.
         */
        public static class NameplatePicListBean  {
            private String addTime;
            /**
             * A String with no enforced link to the id of the enclosing ResultBean; whether they
             * match is up to whoever fills the entries.
             */
            private String carResourceId;
            private String flag;
            private String id;
            /**
             * Stored as given, with no check on form or emptiness; callers that load from it must
             * handle both null and empty strings.
             */
            private String path;

            public String getAddTime() {
                return addTime;
            }

            public void setAddTime(String addTime) {
                this.addTime = addTime;
            }

            public String getCarResourceId() {
                return carResourceId;
            }

            public void setCarResourceId(String carResourceId) {
                this.carResourceId = carResourceId;
            }

            public String getFlag() {
                return flag;
            }

            public void setFlag(String flag) {
                this.flag = flag;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getPath() {
                return path;
            }

            public void setPath(String path) {
                this.path = path;
            }
        }

        /**
         * Static nested inside ResultBean, so it is built on its own and linked only through
         * setChaShopOrder. Its fields are mostly Strings, with four boxed Doubles and one
         * Object-typed payTime, all null at first.
         */
        public static class ChaShopOrderBean {
            private String appraiserId;
            private String back;
            private String brandName;
            private String carName;
            private String carResourceId;
            private String chaAuthenticateFailureReson;
            /**
             * The cha-, vinInsurance- and vinWeizhang- groups each keep an id, a query state, a
             * failure text and an amount as separate fields. The class links none of them, so
             * setting a state does not clear or fill the matching failure text.
             */
            private String chaAuthenticateId;
            /**
             * One of four boxed Doubles, along with payMoney, vinInsuranceMoney and
             * vinWeizhangMoney. The class computes no total, so payMoney is not derived from the
             * others and may disagree with their sum.
             */
            private Double chaAuthenticateMoney;
            private String chaAuthenticatePayType;
            private String chaAuthenticateQueryState;
            private String chaOrderNum;
            private String chehangId;
            private String cityId;
            private String companyId;
            private String createTime;
            private String engineNum;
            /**
             * front, back, leftDs and rightDs are independent Strings; the class requires none of
             * them.
             */
            private String front;
            private String id;
            private String isUpLoad;
            private String isWithInsurance;
            private String isWithWeizhang;
            private String leftDs;
            private String licenseplate;
            private String orderNum;
            private Double payMoney;
            private String payState;
            /**
             * Typed Object like the Object fields of ResultBean, so its runtime type depends
             * entirely on what was stored.
             */
            private Object payTime;
            private String payType;
            /**
             * pic1 through pic4 are four separate String fields rather than a list. Code that
             * walks them must name each getter, and any of them can be null independently.
             */
            private String pic1;
            private String pic2;
            private String pic3;
            private String pic4;
            private String rightDs;
            private String userName;
            private String vin;
            private String vinCarMsgId;
            private String vinInsuranceFailureReson;
            private String vinInsuranceId;
            private Double vinInsuranceMoney;
            private String vinInsuranceQueryState;
            private String vinPic;
            private String vinWeizhangFailureReson;
            private String vinWeizhangId;
            private Double vinWeizhangMoney;
            private String vinWeizhangQueryState;

            public String getAppraiserId() {
                return appraiserId;
            }

            public void setAppraiserId(String appraiserId) {
                this.appraiserId = appraiserId;
            }

            public String getBack() {
                return back;
            }

            public void setBack(String back) {
                this.back = back;
            }

            public String getBrandName() {
                return brandName;
            }

            public void setBrandName(String brandName) {
                this.brandName = brandName;
            }

            public String getCarName() {
                return carName;
            }

            public void setCarName(String carName) {
                this.carName = carName;
            }

            public String getCarResourceId() {
                return carResourceId;
            }

            public void setCarResourceId(String carResourceId) {
                this.carResourceId = carResourceId;
            }

            public String getChaAuthenticateFailureReson() {
                return chaAuthenticateFailureReson;
            }

            public void setChaAuthenticateFailureReson(String chaAuthenticateFailureReson) {
                this.chaAuthenticateFailureReson = chaAuthenticateFailureReson;
            }

            public String getChaAuthenticateId() {
                return chaAuthenticateId;
            }

            public void setChaAuthenticateId(String chaAuthenticateId) {
                this.chaAuthenticateId = chaAuthenticateId;
            }

            public Double getChaAuthenticateMoney() {
                return chaAuthenticateMoney;
            }

            public void setChaAuthenticateMoney(Double chaAuthenticateMoney) {
                this.chaAuthenticateMoney = chaAuthenticateMoney;
            }

            public String getChaAuthenticatePayType() {
                return chaAuthenticatePayType;
            }

            public void setChaAuthenticatePayType(String chaAuthenticatePayType) {
                this.chaAuthenticatePayType = chaAuthenticatePayType;
            }

            public String getChaAuthenticateQueryState() {
                return chaAuthenticateQueryState;
            }

            public void setChaAuthenticateQueryState(String chaAuthenticateQueryState) {
                this.chaAuthenticateQueryState = chaAuthenticateQueryState;
            }

            public String getChaOrderNum() {
                return chaOrderNum;
            }

            public void setChaOrderNum(String chaOrderNum) {
                this.chaOrderNum = chaOrderNum;
            }

            public String getChehangId() {
                return chehangId;
            }

            public void setChehangId(String chehangId) {
                this.chehangId = chehangId;
            }

            public String getCityId() {
                return cityId;
            }

            public void setCityId(String cityId) {
                this.cityId = cityId;
            }

            public String getCompanyId() {
                return companyId;
            }

            public void setCompanyId(String companyId) {
                this.companyId = companyId;
            }

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public String getEngineNum() {
                return engineNum;
            }

            public void setEngineNum(String engineNum) {
                this.engineNum = engineNum;
            }

            public String getFront() {
                return front;
            }

            public void setFront(String front) {
                this.front = front;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getIsUpLoad() {
                return isUpLoad;
            }

            public void setIsUpLoad(String isUpLoad) {
                this.isUpLoad = isUpLoad;
            }

            public String getIsWithInsurance() {
                return isWithInsurance;
            }

            public void setIsWithInsurance(String isWithInsurance) {
                this.isWithInsurance = isWithInsurance;
            }

            public String getIsWithWeizhang() {
                return isWithWeizhang;
            }

            public void setIsWithWeizhang(String isWithWeizhang) {
                this.isWithWeizhang = isWithWeizhang;
            }

            public String getLeftDs() {
                return leftDs;
            }

            public void setLeftDs(String leftDs) {
                this.leftDs = leftDs;
            }

            public String getLicenseplate() {
                return licenseplate;
            }

            public void setLicenseplate(String licenseplate) {
                this.licenseplate = licenseplate;
            }

            public String getOrderNum() {
                return orderNum;
            }

            public void setOrderNum(String orderNum) {
                this.orderNum = orderNum;
            }

            public Double getPayMoney() {
                return payMoney;
            }

            public void setPayMoney(Double payMoney) {
                this.payMoney = payMoney;
            }

            public String getPayState() {
                return payState;
            }

            public void setPayState(String payState) {
                this.payState = payState;
            }

            /**
             * Returns the stored Object unchanged and null when unset. An instanceof check also
             * covers the unset case, since null instanceof any type is false.
             */
            public Object getPayTime() {
                return payTime;
            }

            public void setPayTime(Object payTime) {
                this.payTime = payTime;
            }

            public String getPayType() {
                return payType;
            }

            public void setPayType(String payType) {
                this.payType = payType;
            }

            public String getPic1() {
                return pic1;
            }

            public void setPic1(String pic1) {
                this.pic1 = pic1;
            }

            public String getPic2() {
                return pic2;
            }

            public void setPic2(String pic2) {
                this.pic2 = pic2;
            }

            public String getPic3() {
                return pic3;
            }

            public void setPic3(String pic3) {
                this.pic3 = pic3;
            }

            public String getPic4() {
                return pic4;
            }

            public void setPic4(String pic4) {
                this.pic4 = pic4;
            }

            public String getRightDs() {
                return rightDs;
            }

            public void setRightDs(String rightDs) {
                this.rightDs = rightDs;
            }

            public String getUserName() {
                return userName;
            }

            public void setUserName(String userName) {
                this.userName = userName;
            }

            /**
             * Reads the vin stored on this order record only; the enclosing ResultBean's getVin
             * reads a different field.
             */
            public String getVin() {
                return vin;
            }

            public void setVin(String vin) {
                this.vin = vin;
            }

            public String getVinCarMsgId() {
                return vinCarMsgId;
            }

            public void setVinCarMsgId(String vinCarMsgId) {
                this.vinCarMsgId = vinCarMsgId;
            }

            public String getVinInsuranceFailureReson() {
                return vinInsuranceFailureReson;
            }

            public void setVinInsuranceFailureReson(String vinInsuranceFailureReson) {
                this.vinInsuranceFailureReson = vinInsuranceFailureReson;
            }

            public String getVinInsuranceId() {
                return vinInsuranceId;
            }

            public void setVinInsuranceId(String vinInsuranceId) {
                this.vinInsuranceId = vinInsuranceId;
            }

            public Double getVinInsuranceMoney() {
                return vinInsuranceMoney;
            }

            public void setVinInsuranceMoney(Double vinInsuranceMoney) {
                this.vinInsuranceMoney = vinInsuranceMoney;
            }

            public String getVinInsuranceQueryState() {
                return vinInsuranceQueryState;
            }

            public void setVinInsuranceQueryState(String vinInsuranceQueryState) {
                this.vinInsuranceQueryState = vinInsuranceQueryState;
            }

            public String getVinPic() {
                return vinPic;
            }

            public void setVinPic(String vinPic) {
                this.vinPic = vinPic;
            }

            public String getVinWeizhangFailureReson() {
                return vinWeizhangFailureReson;
            }

            public void setVinWeizhangFailureReson(String vinWeizhangFailureReson) {
                this.vinWeizhangFailureReson = vinWeizhangFailureReson;
            }

            public String getVinWeizhangId() {
                return vinWeizhangId;
            }

            public void setVinWeizhangId(String vinWeizhangId) {
                this.vinWeizhangId = vinWeizhangId;
            }

            public Double getVinWeizhangMoney() {
                return vinWeizhangMoney;
            }

            public void setVinWeizhangMoney(Double vinWeizhangMoney) {
                this.vinWeizhangMoney = vinWeizhangMoney;
            }

            public String getVinWeizhangQueryState() {
                return vinWeizhangQueryState;
            }

            public void setVinWeizhangQueryState(String vinWeizhangQueryState) {
                this.vinWeizhangQueryState = vinWeizhangQueryState;
            }
        }

        /**
         * Has the same five String fields and plain accessors as NameplatePicListBean; instances
         * go into picList, and the compiler keeps the two list types apart.
         */
        public static class PicListBean  {
            private String addTime;
            private String carResourceId;
            /**
             * A String with no fixed set of values here; filtering entries by it needs String
             * equals and must allow for null.
             */
            private String flag;
            private String id;
            private String path;

            public String getAddTime() {
                return addTime;
            }

            public void setAddTime(String addTime) {
                this.addTime = addTime;
            }

            public String getCarResourceId() {
                return carResourceId;
            }

            public void setCarResourceId(String carResourceId) {
                this.carResourceId = carResourceId;
            }

            public String getFlag() {
                return flag;
            }

            public void setFlag(String flag) {
                this.flag = flag;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            /**
             * Returns the raw stored String, or null when unset; nothing trims or resolves it.
             */
            public String getPath() {
                return path;
            }

            public void setPath(String path) {
                this.path = path;
            }
        }
    }
}
