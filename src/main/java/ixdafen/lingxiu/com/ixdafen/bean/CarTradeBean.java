/*
 * Maps one trade-flow answer onto a flat record of text fields: the current step, the seller and
 * buyer sides, two upload flags and five proof entries. Fields have getters only, so each field
 * name must stay equal to its JSON key.
 */
package ixdafen.lingxiu.com.ixdafen.bean;

/**
 * Answer of carTradeFlowApp.getCarTradeFlow (read with Gson): the trade flow of a car source
 * between a seller and a buyer, with the franchisees and persons in charge of both sides and the
 * proof pictures uploaded so far.
 */
public class CarTradeBean {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    /**
     * The flow. "state" is the number of the current step (0 to 19) as text.
     */
    public static class ResultBean {
        /**
         * Held as text, so a step test needs Integer.parseInt(getState()), e.g. "12" gives 12.
         * Null or "" throws NumberFormatException.
         */
        private String state;
        private String sellerId;
        /**
         * Each side has the same four fields (alliance id and name, person id and name) in the
         * same order, so mirrored code swaps only the prefix. Only the seller also has sellerId.
         */
        private String seller_allianceId;
        private String seller_alliance;
        private String seller_chagerId;
        private String seller_chagerName;
        private String buyer_allianceId;
        private String buyer_alliance;
        private String buyer_chagerId;
        private String buyer_chagerName;
        /**
         * The upload flags are text; put the literal on the left so a null flag reads as false
         * instead of throwing.
         */
        private String isUploadConsign;
        private String isUploadProcedure;
        /**
         * Proof entries are plain strings, each null when its key was absent, so a screen checks
         * each one before loading a picture from it.
         */
        private String billEvidencePath;
        private String postEvidence;
        private String finalPaymentEvidence;
        private String procedureEvidence;
        private String consignEvidence;

        public String getState() {
            return state;
        }

        public String getSellerId() {
            return sellerId;
        }

        public String getSeller_allianceId() {
            return seller_allianceId;
        }

        public String getSeller_alliance() {
            return seller_alliance;
        }

        public String getSeller_chagerId() {
            return seller_chagerId;
        }

        public String getSeller_chagerName() {
            return seller_chagerName;
        }

        public String getBuyer_allianceId() {
            return buyer_allianceId;
        }

        public String getBuyer_alliance() {
            return buyer_alliance;
        }

        public String getBuyer_chagerId() {
            return buyer_chagerId;
        }

        public String getBuyer_chagerName() {
            return buyer_chagerName;
        }

        public String getIsUploadConsign() {
            return isUploadConsign;
        }

        public String getIsUploadProcedure() {
            return isUploadProcedure;
        }

        public String getBillEvidencePath() {
            return billEvidencePath;
        }

        public String getPostEvidence() {
            return postEvidence;
        }

        public String getFinalPaymentEvidence() {
            return finalPaymentEvidence;
        }

        public String getProcedureEvidence() {
            return procedureEvidence;
        }

        public String getConsignEvidence() {
            return consignEvidence;
        }
    }
}
