package ixdafen.lingxiu.com.ixdafen.bean;

/**
 * Answer of bankcardApp.checkIsReal: what the card number says about the card.
 */
public class BankBean {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {

        private CardBean result;

        public CardBean getResult() {
            return result;
        }

        public static class CardBean {
            /** kind of card, e.g. a debit card */
            private String nature;
            /** the bank's name */
            private String bank;
            /** address of the bank's logo */
            private String logo;

            public String getNature() {
                return nature;
            }

            public String getBank() {
                return bank;
            }

            public String getLogo() {
                return logo;
            }
        }
    }
}
