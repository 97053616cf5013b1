package ixdafen.lingxiu.com.ixdafen.bean;

import java.util.List;

/**
 * The answer of cityApp.getAllCity: the provinces, each with its cities.
 */
public class CityBean {

    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    /**
     * A province. The city choosers also make rows of their own with it (a letter header row has
     * id "-1" and the letter as its name).
     */
    public static class ResultBean {
        private String id;
        private String name;
        /** The first letter of the name's pinyin, e.g. "g" or "G" for 广东. */
        private String firstLetter;
        private List<CityListBean> cityList;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getFirstLetter() {
            return firstLetter;
        }

        public List<CityListBean> getCityList() {
            return cityList;
        }

        public static class CityListBean {
            private String name;
            /** The city's inspection flag, handed on as the "jiance" extra. */
            private String jiance;
            /** The city's handling fee, handed on as the "poundage" extra. */
            private String poundage;

            public String getName() {
                return name;
            }

            public String getJiance() {
                return jiance;
            }

            public String getPoundage() {
                return poundage;
            }
        }
    }
}
