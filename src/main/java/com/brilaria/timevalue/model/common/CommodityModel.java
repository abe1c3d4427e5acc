/*
 * Plain mutable holder for one commodity's quote settings: ID, name and market ID as strings, the
 * previous clearing price and three spread values as doubles, and status and trade size as ints.
 * Every accessor reads or writes its field directly, with no validation, so strings start null and
 * numbers start at zero until set.
 */
package com.brilaria.timevalue.model.common;

/**
 * 商品数据模型.
 */
public class CommodityModel {
    /**
     * 商品ID.
     */
    private String commodityID;
    /**
     * 商品名称.
     */
    private String commodityName;
    /**
     * 市场ID.
     */
    private String marketID;
    /**
     * 昨结算价.
     */
    private double previousClear;
    /**
     * 浮动卖.
     */
    private double spread;
    /**
     * 跌停值.
     */
    private double spreadDown;
    /**
     * 涨停值.
     */
    private double spreadUp;
    /**
     * 当前状态.
     */
    private int status;
    /**
     * 交易大小.
     */
    private int tradeSize;

    public String getCommodityID() {
        return commodityID;
    }

    public void setCommodityID(String commodityID) {
        this.commodityID = commodityID;
    }

    public String getCommodityName() {
        return commodityName;
    }

    public void setCommodityName(String commodityName) {
        this.commodityName = commodityName;
    }

    public String getMarketID() {
        return marketID;
    }

    public void setMarketID(String marketID) {
        this.marketID = marketID;
    }

    public double getPreviousClear() {
        return previousClear;
    }

    /**
     * Stored as given; nothing in this class derives spreadUp or spreadDown from it or checks them
     * against it.
     */
    public void setPreviousClear(double previousClear) {
        this.previousClear = previousClear;
    }

    public double getSpread() {
        return spread;
    }

    public void setSpread(double spread) {
        this.spread = spread;
    }

    /**
     * Kept separate from spreadUp; neither setter touches the other field.
     */
    public double getSpreadDown() {
        return spreadDown;
    }

    public void setSpreadDown(double spreadDown) {
        this.spreadDown = spreadDown;
    }

    public double getSpreadUp() {
        return spreadUp;
    }

    public void setSpreadUp(double spreadUp) {
        this.spreadUp = spreadUp;
    }

    /**
     * Returns the raw int status; the shown code attaches no meaning to particular values.
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getTradeSize() {
        return tradeSize;
    }

    public void setTradeSize(int tradeSize) {
        this.tradeSize = tradeSize;
    }
}
