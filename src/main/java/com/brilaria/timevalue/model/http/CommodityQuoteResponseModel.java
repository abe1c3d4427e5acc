/*
 * Holds one commodity's quote as plain fields with getters and setters, on top of the fields
 * inherited from TradeResultResponseModel. It has the ID and name, an average price, an unnumbered
 * price and volume for each of bid and sell plus three numbered levels on each side, and day
 * figures: change, count, high, last, low, total open, today's volume and yesterday's close.
 * Nothing is computed or validated; each getter returns what its setter last stored.
 */
package com.brilaria.timevalue.model.http;

/**
 * 商品行情查询响应实体.
 */
public class CommodityQuoteResponseModel extends TradeResultResponseModel {
    /**
     * A String, the same type SelfCommodityEntity stores, so IDs compare with equals directly.
     */
    private String commodityID;
    private String commodityName;
    /**
     * Prices are binary doubles: a value like 0.1 is stored inexactly, so compare prices with a
     * tolerance and format them for display.
     */
    private double averagePrice;
    /**
     * The unnumbered bid pair is separate from levels 1 to 3; nothing here links bidPrice to
     * bidPrice1.
     */
    private double bidPrice;
    private int bidVolumn;
    /**
     * Levels are separate fields, not an array: level n is bidPriceN with bidVolumnN, so another
     * level needs a new field pair and accessors.
     */
    private double bidPrice1;
    private double bidPrice2;
    private double bidPrice3;
    private int bidVolumn1;
    private int bidVolumn2;
    private int bidVolumn3;
    /**
     * The sell side mirrors the bid side: one unnumbered pair, then prices and volumes for levels
     * 1 to 3.
     */
    private double sellPrice;
    private int sellVolumn;
    private double sellPrice1;
    private double sellPrice2;
    private double sellPrice3;
    private int sellVolumn1;
    private int sellVolumn2;
    private int sellVolumn3;
    /**
     * Stored as received; this class does not derive it from lastPrice or yesterdayClosePrice.
     */
    private double changePrice;
    /**
     * Unset int and long fields read 0, so a missing value looks the same as a real zero.
     */
    private int count;
    private double highPrice;
    private double lastPrice;
    private double lowPrice;
    /**
     * A double, unlike the integer volume fields.
     */
    private double totalOpen;
    /**
     * The only long field, so a daily total above 2,147,483,647 still fits, while the per-level
     * volumes are int.
     */
    private long volumnToday;
    private double yesterdayClosePrice;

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

    public double getAveragePrice() {
        return averagePrice;
    }

    public void setAveragePrice(double averagePrice) {
        this.averagePrice = averagePrice;
    }

    public double getBidPrice() {
        return bidPrice;
    }

    public void setBidPrice(double bidPrice) {
        this.bidPrice = bidPrice;
    }

    /**
     * Volume getters return int; summing several levels in int can pass 2,147,483,647 and wrap, so
     * widen to long first.
     */
    public int getBidVolumn() {
        return bidVolumn;
    }

    public void setBidVolumn(int bidVolumn) {
        this.bidVolumn = bidVolumn;
    }

    public double getBidPrice1() {
        return bidPrice1;
    }

    public void setBidPrice1(double bidPrice1) {
        this.bidPrice1 = bidPrice1;
    }

    public double getBidPrice2() {
        return bidPrice2;
    }

    public void setBidPrice2(double bidPrice2) {
        this.bidPrice2 = bidPrice2;
    }

    public double getBidPrice3() {
        return bidPrice3;
    }

    public void setBidPrice3(double bidPrice3) {
        this.bidPrice3 = bidPrice3;
    }

    public int getBidVolumn1() {
        return bidVolumn1;
    }

    public void setBidVolumn1(int bidVolumn1) {
        this.bidVolumn1 = bidVolumn1;
    }

    public int getBidVolumn2() {
        return bidVolumn2;
    }

    public void setBidVolumn2(int bidVolumn2) {
        this.bidVolumn2 = bidVolumn2;
    }

    public int getBidVolumn3() {
        return bidVolumn3;
    }

    public void setBidVolumn3(int bidVolumn3) {
        this.bidVolumn3 = bidVolumn3;
    }

    public double getSellPrice() {
        return sellPrice;
    }

    public void setSellPrice(double sellPrice) {
        this.sellPrice = sellPrice;
    }

    public int getSellVolumn() {
        return sellVolumn;
    }

    public void setSellVolumn(int sellVolumn) {
        this.sellVolumn = sellVolumn;
    }

    public double getSellPrice1() {
        return sellPrice1;
    }

    public void setSellPrice1(double sellPrice1) {
        this.sellPrice1 = sellPrice1;
    }

    public double getSellPrice2() {
        return sellPrice2;
    }

    public void setSellPrice2(double sellPrice2) {
        this.sellPrice2 = sellPrice2;
    }

    public double getSellPrice3() {
        return sellPrice3;
    }

    public void setSellPrice3(double sellPrice3) {
        this.sellPrice3 = sellPrice3;
    }

    public int getSellVolumn1() {
        return sellVolumn1;
    }

    public void setSellVolumn1(int sellVolumn1) {
        this.sellVolumn1 = sellVolumn1;
    }

    public int getSellVolumn2() {
        return sellVolumn2;
    }

    public void setSellVolumn2(int sellVolumn2) {
        this.sellVolumn2 = sellVolumn2;
    }

    public int getSellVolumn3() {
        return sellVolumn3;
    }

    public void setSellVolumn3(int sellVolumn3) {
        this.sellVolumn3 = sellVolumn3;
    }

    public double getChangePrice() {
        return changePrice;
    }

    public void setChangePrice(double changePrice) {
        this.changePrice = changePrice;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public double getHighPrice() {
        return highPrice;
    }

    public void setHighPrice(double highPrice) {
        this.highPrice = highPrice;
    }

    public double getLastPrice() {
        return lastPrice;
    }

    public void setLastPrice(double lastPrice) {
        this.lastPrice = lastPrice;
    }

    public double getLowPrice() {
        return lowPrice;
    }

    public void setLowPrice(double lowPrice) {
        this.lowPrice = lowPrice;
    }

    public double getTotalOpen() {
        return totalOpen;
    }

    public void setTotalOpen(double totalOpen) {
        this.totalOpen = totalOpen;
    }

    public long getVolumnToday() {
        return volumnToday;
    }

    public void setVolumnToday(long volumnToday) {
        this.volumnToday = volumnToday;
    }

    public double getYesterdayClosePrice() {
        return yesterdayClosePrice;
    }

    public void setYesterdayClosePrice(double yesterdayClosePrice) {
        this.yesterdayClosePrice = yesterdayClosePrice;
    }
}
