/*
 * Maps a car's maintenance and repair records: result lists one ResultBean per record with its
 * kind in status, plus kilometers, date and content, all Strings.
 */
package ixdafen.lingxiu.com.ixdafen.bean;

import java.util.List;

/**
 * Maintenance and repair records of the car of an order (authenticApp.getMaintenanceByOrderId).
 */
public class MaintainBean {

    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {
        private String id;
        /** "0" maintenance, anything else repair. */
        private String status;
        /**
         * Kept as text, so sort or compare by it only after parsing; as strings "900" sorts after
         * "1200".
         */
        private String kilometers;
        private String date;
        private String content;

        public String getId() {
            return id;
        }

        public String getStatus() {
            return status;
        }

        public String getKilometers() {
            return kilometers;
        }

        public String getDate() {
            return date;
        }

        public String getContent() {
            return content;
        }
    }
}
