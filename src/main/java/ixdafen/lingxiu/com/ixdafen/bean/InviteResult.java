/*
 * Maps one page of invited users: result wraps the page and its results list holds one ResultsBean
 * per user with a nickname, creation time and head image path, all Strings filled by field name.
 */
package ixdafen.lingxiu.com.ixdafen.bean;

import java.util.List;

/**
 * Answer of userApp.getListByFkCode: one page of the users who registered with the user's invite
 * code.
 */
public class InviteResult {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {

        private List<ResultsBean> results;

        public List<ResultsBean> getResults() {
            return results;
        }

        public static class ResultsBean {
            /** the nickname */
            private String nicheng;
            private String createTime;
            /**
             * headImg keeps the key's camel case, unlike headimg in Friends, so the two types
             * cannot share a field name.
             */
            private String headImg;

            public String getNicheng() {
                return nicheng;
            }

            public String getCreateTime() {
                return createTime;
            }

            public String getHeadImg() {
                return headImg;
            }
        }
    }
}
