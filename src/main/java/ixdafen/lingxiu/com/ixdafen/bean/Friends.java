package ixdafen.lingxiu.com.ixdafen.bean;

import java.util.List;

/**
 * Answer of appraiserApp.appraiserList: the people the user can chat with.
 */
public class Friends {

    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    /**
     * One contact: chat user id, display name and the server path of the head image.
     */
    public static class ResultBean {
        private String id;
        private String name;
        private String headimg;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getHeadimg() {
            return headimg;
        }
    }
}
