/*
 * Plain holder tying a channel name to a commodity ID and a class ID; each of the three strings is
 * read and written through its own getter and setter, with no checks and no defaults beyond null.
 */
package com.brilaria.timevalue.model.common;

/**
 * 商品通道数据模型.
 */
public class CommodityChannelModel {
    /**
     * 通道名称.
     */
    private String channelName;
    /**
     * 商品ID.
     */
    private String commodityID;
    /**
     * 大类ID.
     */
    private String classID;

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getCommodityID() {
        return commodityID;
    }

    public void setCommodityID(String commodityID) {
        this.commodityID = commodityID;
    }

    public String getClassID() {
        return classID;
    }

    public void setClassID(String classID) {
        this.classID = classID;
    }
}
