/*
 * Maps a VIN query's maintenance report through three wrappers: result, then authenticate with the
 * VIN, car type and mileage, then maintenanceList with one entry per record. Any wrapper is null
 * when its key is missing, so reading the list means checking result, authenticate and the list in
 * turn.
 */
package ixdafen.lingxiu.com.ixdafen.bean;

import java.util.List;

/**
 * The maintenance report found for a VIN query order (daShenApp.merchantGetBrandInfo, flag "0").
 */
public class VinResult {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private AuthenticateBean authenticate;

        public AuthenticateBean getAuthenticate() {
            return authenticate;
        }

        public static class AuthenticateBean {
            private String vin;
            private String carType;
            private String mileage;
            private List<MaintenanceListBean> maintenanceList;

            public String getVin() {
                return vin;
            }

            public String getCarType() {
                return carType;
            }

            public String getMileage() {
                return mileage;
            }

            public List<MaintenanceListBean> getMaintenanceList() {
                return maintenanceList;
            }

            public static class MaintenanceListBean {
                /** "0" maintenance, anything else repair. */
                private String status;
                /**
                 * kilometers and date stay text, so sorting records by them needs parsing first.
                 */
                private String kilometers;
                private String date;
                private String content;

                /**
                 * Only the exact string "0" marks maintenance, so a status such as "00" or " 0"
                 * would count as repair.
                 */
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
    }
}
