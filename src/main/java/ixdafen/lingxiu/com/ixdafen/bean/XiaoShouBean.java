package ixdafen.lingxiu.com.ixdafen.bean;

import java.util.List;

/**
 * Answer of userApp.queryApplyUser: one page of the sales managers applied for with the user's
 * invite code.
 */
public class XiaoShouBean {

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
            private String name;
            private String tel;
            /** "1" waits for the city, "2" for the province, "3" approved, "4" refused */
            private String applyState;
            /** "1" end user, "2" sales manager, "3" salesperson */
            private String userType;
            private String createTime;
            private String headImg;

            public String getName() {
                return name;
            }

            public String getTel() {
                return tel;
            }

            public String getApplyState() {
                return applyState;
            }

            public String getUserType() {
                return userType;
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
