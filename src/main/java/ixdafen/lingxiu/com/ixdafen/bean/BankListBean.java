/*
 * Maps a card-list answer onto result, then a results list, then one text-only record per card
 * read through getters. Field names double as the JSON keys, so renaming one stops it being
 * filled.
 */
package ixdafen.lingxiu.com.ixdafen.bean;

import java.util.List;

/**
 * Answer of bankcardApp.getBankCardList: one page of the user's bank cards.
 */
public class BankListBean {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {

        /**
         * Null rather than empty when the key is absent, so an adapter built on it should test for
         * null before size().
         */
        private List<ResultsBean> results;

        public List<ResultsBean> getResults() {
            return results;
        }

        public static class ResultsBean {
            private String id;
            private String bankImg;
            /** the card number (the key is the one the server uses) */
            private String carNum;
            private String bankType;
            private String bankName;
            /** the card holder */
            private String name;
            /**
             * Kept as text, so a leading zero or plus sign survives as sent.
             */
            private String tel;

            public String getId() {
                return id;
            }

            public String getBankImg() {
                return bankImg;
            }

            public String getCarNum() {
                return carNum;
            }

            public String getBankType() {
                return bankType;
            }

            public String getBankName() {
                return bankName;
            }

            public String getName() {
                return name;
            }

            public String getTel() {
                return tel;
            }
        }
    }
}
