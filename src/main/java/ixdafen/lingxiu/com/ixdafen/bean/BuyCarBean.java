/*
 * Maps one buy-request answer onto a tree. The top object wraps a result that carries the collect
 * flag, the collection id, the request itself and a page of matching car sources. Screens read the
 * request from getBucar and fill a list from getCarList().getResults(), and each step of that
 * chain is a separate object that may be absent. Only getters exist, so the parser sets the
 * private fields by name, and every key must keep the exact spelling of its field.
 */
package ixdafen.lingxiu.com.ixdafen.bean;

import java.util.List;

/**
 * Answer of buyCarApp.replyList (read with Gson): a buy request, whether the user collected it,
 * and one page of the car sources recommended for it.
 */
public class BuyCarBean {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    /**
     * "isCollect" is "0" when collected, "1" when not; "collectionId" is the collection to cancel.
     */
    public static class ResultBean {
        /**
         * This flag is text, not a boolean: "0".equals(getIsCollect()) tests for collected and
         * copes with null.
         */
        private String isCollect;
        private String collectionId;
        private BucarBean bucar;
        /**
         * Null when the answer carries no carList, so getCarList().getResults() needs a null check
         * at each level.
         */
        private CarListBean carList;

        public String getIsCollect() {
            return isCollect;
        }

        public String getCollectionId() {
            return collectionId;
        }

        public BucarBean getBucar() {
            return bucar;
        }

        public CarListBean getCarList() {
            return carList;
        }

        /**
         * The buy request. The prices are numbers of 万元; "city" may list several cities split by ",".
         */
        public static class BucarBean {
            private String appraiserId;
            private String modelName;
            private String series;
            private String models;
            /**
             * The ages are text even though they bound a range, so comparing them needs
             * Integer.parseInt, which throws on null or an empty string.
             */
            private String minAge;
            private String maxAge;
            private String emissionStandard;
            /**
             * Primitive doubles default to 0.0 when the key is missing, so a request sent without
             * prices reads as 0 to 0 and cannot be told apart from a real zero bound. For example,
             * minPrice 5.0 and maxPrice 10.0 mean 5 to 10 万元.
             */
            private double minPrice;
            private double maxPrice;
            private String province;
            /**
             * Calling city.split(",") gives each city, so "A,B" gives two entries. A null city
             * must be checked first.
             */
            private String city;

            public String getAppraiserId() {
                return appraiserId;
            }

            public String getModelName() {
                return modelName;
            }

            public String getSeries() {
                return series;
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
        }

        /**
         * One page of recommended car sources.
         */
        public static class CarListBean {
            private List<ResultsBean> results;

            public List<ResultsBean> getResults() {
                return results;
            }

            /**
             * One recommended car source.
             */
            public static class ResultsBean {
                private String carResourceId;
                private String carResourceModel;
                private String carResourceSerie;
                private String picPath;
                private String mileage;
                /**
                 * Price and mileage come as text here, unlike the request's double prices, so
                 * comparing a source with the request means parsing them first.
                 */
                private String price;
                private String publishTime;
                private String addTime;
                private String isPayBond;
                private String isEnterprise;

                public String getCarResourceId() {
                    return carResourceId;
                }

                public String getCarResourceModel() {
                    return carResourceModel;
                }

                public String getCarResourceSerie() {
                    return carResourceSerie;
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

                public String getPublishTime() {
                    return publishTime;
                }

                public String getAddTime() {
                    return addTime;
                }

                public String getIsPayBond() {
                    return isPayBond;
                }

                public String getIsEnterprise() {
                    return isEnterprise;
                }
            }
        }
    }
}
