package ixdafen.lingxiu.com.ixdafen.bean;

import java.util.List;

/**
 * The answer of helpCenterApp.getHelpInfoList: one page of help entries.
 */
public class HelpListBean {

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
            /** The entry's title (the key is spelled "tittle"). */
            private String tittle;
            /** The entry's text, as HTML. */
            private String content;

            public String getTittle() {
                return tittle;
            }

            public String getContent() {
                return content;
            }
        }
    }
}
