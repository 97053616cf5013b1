package ixdafen.lingxiu.com.ixdafen.bean;

/**
 * The answer of appraiserApp.updateUserInfo: the account as saved, with its new head picture.
 */
public class UserCenter {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        /** The head picture's path on the server, relative to the host. */
        private String headImg;

        public String getHeadImg() {
            return headImg;
        }
    }
}
