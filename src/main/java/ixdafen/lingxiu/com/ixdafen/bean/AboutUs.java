package ixdafen.lingxiu.com.ixdafen.bean;

import java.util.List;

/**
 * The answer of sysinfoApp.aboutUs: the company's contacts and introduction, and the home
 * banner pictures.
 */
public class AboutUs {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        /** The service phone, e.g. "400-123-4567". */
        private String tel;
        private String adress;
        private String mail;
        private String fax;
        private String intro;
        /** The home banner pictures. */
        private List<SylistBean> sylist;

        public String getTel() {
            return tel;
        }

        public String getAdress() {
            return adress;
        }

        public String getMail() {
            return mail;
        }

        public String getFax() {
            return fax;
        }

        public String getIntro() {
            return intro;
        }

        public List<SylistBean> getSylist() {
            return sylist;
        }

        public static class SylistBean {
            /** The picture's path on the server, relative to the host. */
            private String path;

            public String getPath() {
                return path;
            }
        }
    }
}
