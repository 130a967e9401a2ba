/*
 * Wraps one store's detail in a code, a message and a data object. The data object and both of its
 * nested image holders implement Serializable, but the outer wrapper does not. Images come in two
 * shapes, a single file holder and a list of image holders, and each exposes only a file path.
 */
package com.callemex.dxt.bean;

import java.io.Serializable;
import java.util.List;

/** 门店详情 */
public class StoreDetBean {

    /**
     * An int, so it reads 0 when nothing sets it.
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

    /**
     * Serializing it works because its fields are Strings, a Serializable FileBean and a list of
     * Serializable ImageBean, provided the list object in images is itself serializable. Adding a
     * field of a non-serializable type would make serialization throw.
     */
    public static class DataBean implements Serializable {

        private String id;
        private String enterprise_id;
        private String store_name;
        private String address;
        private String customer_number;
        private String latitude;
        private String longitude;
        private String url;
        private FileBean file;
        private List<ImageBean> images;

        public String getId() {
            return id;
        }

        public String getEnterprise_id() {
            return enterprise_id;
        }

        public String getStore_name() {
            return store_name;
        }

        public String getAddress() {
            return address;
        }

        public String getCustomer_number() {
            return customer_number;
        }

        public String getLatitude() {
            return latitude;
        }

        public String getLongitude() {
            return longitude;
        }

        public String getUrl() {
            return url;
        }

        public FileBean getFile() {
            return file;
        }

        public List<ImageBean> getImages() {
            return images;
        }

        public static class FileBean implements Serializable {

            private String file_path;

            public String getFile_path() {
                return file_path;
            }
        }

        public static class ImageBean implements Serializable {

            private String file_path;

            public String getFile_path() {
                return file_path;
            }
        }
    }
}

