/*
 * Maps the appraisal answer for one order as a result holding two parts: auth, the car and the
 * prices appraised, and appraiser, who did the appraisal. Either part, or result itself, is null
 * when its key is missing, since nothing here fills a field. Every value, prices and mileage
 * included, stays text, so reading a number needs parsing and a guard against null or non-numeric
 * text.
 */
package ixdafen.lingxiu.com.ixdafen.bean;

/**
 * The appraisal of an order and its appraiser (authenticApp.getResultByOrderId).
 */
public class OrderResult {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private AuthBean auth;
        private AppraiserBean appraiser;

        public AuthBean getAuth() {
            return auth;
        }

        public AppraiserBean getAppraiser() {
            return appraiser;
        }

        public static class AuthBean {
            private String carType;
            private String city;
            private String licenseTime;
            private String mileage;
            private String dischargeLevel;
            private String xczdPrice;
            /**
             * The three prices, xczdPrice, jkxcPrice and pgPrice, are kept apart and as text, so
             * summing or comparing them first needs each one parsed.
             */
            private String jkxcPrice;
            private String pgPrice;
            private String pgdj;
            private String content;
            /** "0" VIN query, "1" junior, otherwise senior appraisal. */
            private String type;

            public String getCarType() {
                return carType;
            }

            public String getCity() {
                return city;
            }

            public String getLicenseTime() {
                return licenseTime;
            }

            public String getMileage() {
                return mileage;
            }

            public String getDischargeLevel() {
                return dischargeLevel;
            }

            public String getXczdPrice() {
                return xczdPrice;
            }

            public String getJkxcPrice() {
                return jkxcPrice;
            }

            public String getPgPrice() {
                return pgPrice;
            }

            public String getPgdj() {
                return pgdj;
            }

            public String getContent() {
                return content;
            }

            /**
             * Senior is the catch-all of the type rule, so any new type value falls into it unless
             * a branch is added for that value.
             */
            public String getType() {
                return type;
            }
        }

        public static class AppraiserBean {
            private String headImg;
            private String name;

            public String getHeadImg() {
                return headImg;
            }

            public String getName() {
                return name;
            }
        }
    }
}
