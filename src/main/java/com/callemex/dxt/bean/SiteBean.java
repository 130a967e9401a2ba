package com.callemex.dxt.bean;


/** 站点城市; SiteCityActivity only creates one and reads nothing from it */
public class SiteBean {

}

