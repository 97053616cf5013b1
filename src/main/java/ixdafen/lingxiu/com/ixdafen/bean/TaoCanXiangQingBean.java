/*
 * Maps the user's own package in two parts: mytaocan, the copy the user bought, with its name,
 * queries left this month and buy and expiry times, and taocan, the package as sold, of which only
 * the monthly query count is read. Either part is null when its key is missing.
 */
package ixdafen.lingxiu.com.ixdafen.bean;

/**
 * Answer of myTaocanApp.getMyTaocan: the package the user bought and the package as it is sold.
 */
public class TaoCanXiangQingBean {

    private String resultMsg;
    private ResultBean result;

    public String getResultMsg() {
        return resultMsg;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {

        private MytaocanBean mytaocan;
        private TaocanBean taocan;

        public MytaocanBean getMytaocan() {
            return mytaocan;
        }

        public TaocanBean getTaocan() {
            return taocan;
        }

        public static class MytaocanBean {
            private String taocanId;
            private String taocanName;
            /** queries left this month */
            private String remainTimes;
            private String buyTime;
            private String expireTime;

            public String getTaocanId() {
                return taocanId;
            }

            public String getTaocanName() {
                return taocanName;
            }

            /**
             * Set against taocan's times this gives the queries already used: with times "30" and
             * remainTimes "12", both parsed, 30 - 12 = 18 were used this month.
             */
            public String getRemainTimes() {
                return remainTimes;
            }

            public String getBuyTime() {
                return buyTime;
            }

            public String getExpireTime() {
                return expireTime;
            }
        }

        public static class TaocanBean {
            /** queries a month */
            private String times;

            public String getTimes() {
                return times;
            }
        }
    }
}
