package com.callemex.dxt.bean;


/** 今日特惠; CPresenter.getTobay parses it and nothing reads a field */
public class TobayBean {

}

