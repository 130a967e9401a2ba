/*
 * Holds one saved shipping address. The result object carries the contact, the address text, an
 * int default flag, map coordinates, and the id and name of each of four area levels. No setters
 * exist, so a key the reply leaves out stays null for text or 0 for the int.
 */
package com.callemex.dxt.bean;

/**
 * One saved shipping address, as loaded for editing.
 */
public class AddressDetailBean {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {

        private String name;
        private String mobile;
        private String detail;
        private String supplement;
        /**
         * The flag is an int, not a boolean, so callers compare it with a number, and an absent
         * key reads as 0.
         */
        private int isDefault;
        /**
         * lat and lng are text, so they must be parsed before any numeric use, and either may be
         * null.
         */
        private String lat;
        private String lng;
        /**
         * Area ids are text here but int in AddressBean.ResultBean, so matching a saved id against
         * a picked list entry needs a conversion.
         */
        private String provinceId;
        private String provinceName;
        private String cityId;
        private String cityName;
        private String regionId;
        private String regionName;
        private String streetId;
        private String streetName;

        public String getName() {
            return name;
        }

        public String getMobile() {
            return mobile;
        }

        public String getDetail() {
            return detail;
        }

        public String getSupplement() {
            return supplement;
        }

        public int getIsDefault() {
            return isDefault;
        }

        public String getLat() {
            return lat;
        }

        public String getLng() {
            return lng;
        }

        public String getProvinceId() {
            return provinceId;
        }

        public String getProvinceName() {
            return provinceName;
        }

        public String getCityId() {
            return cityId;
        }

        public String getCityName() {
            return cityName;
        }

        public String getRegionId() {
            return regionId;
        }

        public String getRegionName() {
            return regionName;
        }

        public String getStreetId() {
            return streetId;
        }

        public String getStreetName() {
            return streetName;
        }
    }
}
