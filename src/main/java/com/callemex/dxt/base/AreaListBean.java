/*
 * Holds a parsed address-list response: a status code and message, then data with the default id
 * and the list of entries. Each ListBean carries both address fields and invoice fields. Only the
 * default flag, the region ids and the region object have setters, so those are the only parts a
 * caller can change later. ListBean and its RegionBean are Serializable together, and toString
 * builds the display line from the region and the street.
 */
package com.callemex.dxt.base;

import java.io.Serializable;
import java.util.List;

/**
 * A list of addresses (shipping addresses, and invoice heads in the same shape) with the id of
 * the default one.
 */
public class AreaListBean {

    /**
     * code and msg are the response status and its message text.
     */
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * This default id is a String, while each entry's default_id is an int.
         */
        private String default_id;
        private List<ListBean> list;

        public String getDefault_id() {
            return default_id;
        }

        public List<ListBean> getList() {
            return list;
        }

        /**
         * Serializable lets an entry be put in an Intent or Bundle; its region is serialized with
         * it, which is why RegionBean is Serializable too.
         */
        public static class ListBean implements Serializable {

            private String id;
            private String address_id;
            private String name;
            private String phone;
            private String detail;
            /**
             * The entry's default flag as an int, settable after parsing.
             */
            private int default_id;
            private String province_id;
            private String city_id;
            private String region_id;
            private RegionBean region;
            /**
             * title, email, bill_type, type, unit_name and unit_code are the invoice-head fields,
             * read-only here.
             */
            private String title;
            private String email;
            private String bill_type;
            private String type;
            private String unit_name;
            private String unit_code;

            public String getId() {
                return id;
            }

            public String getAddress_id() {
                return address_id;
            }

            public String getName() {
                return name;
            }

            public String getPhone() {
                return phone;
            }

            public String getDetail() {
                return detail;
            }

            public int getDefault_id() {
                return default_id;
            }

            public void setDefault_id(int default_id) {
                this.default_id = default_id;
            }

            public String getProvince_id() {
                return province_id;
            }

            public void setProvince_id(String province_id) {
                this.province_id = province_id;
            }

            public String getCity_id() {
                return city_id;
            }

            public void setCity_id(String city_id) {
                this.city_id = city_id;
            }

            public String getRegion_id() {
                return region_id;
            }

            public void setRegion_id(String region_id) {
                this.region_id = region_id;
            }

            public RegionBean getRegion() {
                return region;
            }

            public void setRegion(RegionBean region) {
                this.region = region;
            }

            public String getTitle() {
                return title;
            }

            public String getEmail() {
                return email;
            }

            public String getBill_type() {
                return bill_type;
            }

            public String getType() {
                return type;
            }

            public String getUnit_name() {
                return unit_name;
            }

            public String getUnit_code() {
                return unit_code;
            }

            /** The address as the goods page and its address popup show it: its region, then the street address. */
            @Override
            public String toString() {
                // The leading space separates the street from the region text; trim removes it
                // when there is no region.
                String street = detail == null ? "" : " " + detail;
                // Example: with province "A", city "B", region "C" and detail "D", the result is
                // "ABC D". With no region, detail "D" gives "D", and no detail as well gives "". A
                // null part inside the region is written as the text null.
                return region == null ? street.trim() : region.province + region.city + region.region + street;
            }

            /**
             * The names of the three region levels, kept apart from the province_id, city_id and
             * region_id on the entry.
             */
            public static class RegionBean implements Serializable {

                private String province;
                private String city;
                private String region;

                public String getProvince() {
                    return province;
                }

                public void setProvince(String province) {
                    this.province = province;
                }

                public String getCity() {
                    return city;
                }

                public void setCity(String city) {
                    this.city = city;
                }

                public String getRegion() {
                    return region;
                }

                public void setRegion(String region) {
                    this.region = region;
                }
            }
        }
    }
}
