/*
 * A read-only list of company entries with id, name, logo, image and forkNum, all as strings. The
 * list and each field are null when absent, and nothing here parses forkNum as a number.
 */
package com.callemex.dxt.bean;

import java.util.List;

/** 首页品牌列表 */
public class PinPaiBean {

    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {

        private String companyId;
        private String companyName;
        private String companyLogo;
        private String companyImage;
        private String forkNum;

        public String getCompanyId() {
            return companyId;
        }

        public String getCompanyName() {
            return companyName;
        }

        public String getCompanyLogo() {
            return companyLogo;
        }

        public String getCompanyImage() {
            return companyImage;
        }

        public String getForkNum() {
            return forkNum;
        }
    }
}

