/*
 * Maps one policy query's detail from JSON: result holds the policy record under insurancepicture
 * plus two lists, claimList and msgList, whose entries are each a title and content pair. The
 * policy record carries every field of an InsuranceListBean row and adds applyer; its state and
 * payType are codes kept as strings. Nothing has setters, so each field is filled by name and
 * stays null if its key is missing.
 */
package ixdafen.lingxiu.com.ixdafen.bean;

import java.util.List;

/**
 * One insurance policy query with its progress messages and claims (insurancePictrueApp.getInsurancePicDetail).
 */
public class InsuranceDetilBean {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        /**
         * Either list can be null when its key is absent, so check it before iterating.
         */
        private InsurancepictureBean insurancepicture;
        private List<ClaimListBean> claimList;
        private List<MsgListBean> msgList;

        public InsurancepictureBean getInsurancepicture() {
            return insurancepicture;
        }

        public List<ClaimListBean> getClaimList() {
            return claimList;
        }

        public List<MsgListBean> getMsgList() {
            return msgList;
        }

        public static class InsurancepictureBean {
            private String id;
            private String xingShiPicture;
            private String baoDanPicture;
            private String addTime;
            private String applyer;
            private String payMoney;
            /** 0 unpaid, 1 waiting, 2 found, 3 failed, 4 payment failed. */
            private String state;
            private String reason;
            /** 0 Alipay, 1 WeChat, 2 balance, otherwise shared balance. */
            private String payType;

            public String getId() {
                return id;
            }

            public String getXingShiPicture() {
                return xingShiPicture;
            }

            public String getBaoDanPicture() {
                return baoDanPicture;
            }

            public String getAddTime() {
                return addTime;
            }

            public String getApplyer() {
                return applyer;
            }

            public String getPayMoney() {
                return payMoney;
            }

            public String getState() {
                return state;
            }

            public String getReason() {
                return reason;
            }

            public String getPayType() {
                return payType;
            }
        }

        /**
         * ClaimListBean and MsgListBean have the same two fields but are separate types, so a list
         * of one cannot be passed where a list of the other is expected.
         */
        public static class ClaimListBean {
            private String title;
            private String content;

            public String getTitle() {
                return title;
            }

            public String getContent() {
                return content;
            }
        }

        public static class MsgListBean {
            private String title;
            private String content;

            public String getTitle() {
                return title;
            }

            public String getContent() {
                return content;
            }
        }
    }
}
