package com.callemex.dxt.bean;

/**
 * The review counts of a goods item: all, and those with pictures.
 */
public class CommentTotalBean {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {

        private String totalNumber;
        private String hasImageNumber;

        public String getTotalNumber() {
            return totalNumber;
        }

        public String getHasImageNumber() {
            return hasImageNumber;
        }
    }
}
