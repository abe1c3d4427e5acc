/*
 * Holds one commodity's base data: codes, name, market, price and spread figures, trade status,
 * unit, a list of name strings and the day's trading-time segments. It is a plain bean with
 * matching getters and setters and no logic, and it is Serializable so instances can be passed as
 * a serialized whole.
 */
package com.brilaria.timevalue.model.master;

import com.brilaria.timevalue.socket.communication.msg.TradeSectionMessage;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 商品基础数据。对应行情服务器的“商品模型”。
 */
public class Commodity implements Serializable {

    private String commodityCode;
    private String commodityName;
    private String industry;
    private String marketCode;
    private float minimumPriceDelta;
    private double prevClear;   // 昨结算价
    private double spread;  // 今日点差
    private double spreadDown;  // 跌幅
    private double spreadUp;    // 涨幅
    private int tradeStatus;
    private float tradeUnit;
    /**
     * Starts as an empty list, so a freshly built Commodity never returns null here unless a
     * caller later passes null to setPyName.
     */
    private List<String> pyName = new ArrayList<>();
    private String region;
    private int status;
    private List<TradeSectionMessage.TradeTimeModel> tradeTime = new ArrayList<>();//交易时间，一天多个时间段，具体查看交易时间段应答

    public double getPrevClear() {
        return prevClear;
    }

    public void setPrevClear(double prevClear) {
        this.prevClear = prevClear;
    }

    public double getSpread() {
        return spread;
    }

    public void setSpread(double spread) {
        this.spread = spread;
    }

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

    public int getTradeStatus() {
        return tradeStatus;
    }

    public void setTradeStatus(int tradeStatus) {
        this.tradeStatus = tradeStatus;
    }

    public String getCommodityCode() {
        return commodityCode;
    }

    public void setCommodityCode(String commodityCode) {
        this.commodityCode = commodityCode;
    }

    public String getCommodityName() {
        return commodityName;
    }

    public void setCommodityName(String commodityName) {
        this.commodityName = commodityName;
    }

    public String getIndustry() {
        return industry;
    }

    public void setIndustry(String industry) {
        this.industry = industry;
    }

    public String getMarketCode() {
        return marketCode;
    }

    public void setMarketCode(String marketCode) {
        this.marketCode = marketCode;
    }

    public float getMinimumPriceDelta() {
        return minimumPriceDelta;
    }

    public void setMinimumPriceDelta(float minimumPriceDelta) {
        this.minimumPriceDelta = minimumPriceDelta;
    }

    /**
     * Returns the stored list itself, so any change a caller makes to it changes this commodity's
     * data.
     */
    public List<String> getPyName() {
        return pyName;
    }

    /**
     * Stores the given reference as is, replacing the initial empty list; a null argument makes
     * getPyName return null afterwards.
     */
    public void setPyName(List<String> pyName) {
        this.pyName = pyName;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Returns the live list of trading-time segments, not a copy, so edits by the caller show up
     * in this object.
     */
    public List<TradeSectionMessage.TradeTimeModel> getTradeTime() {
        return tradeTime;
    }

    /**
     * Replaces the whole segment list with the caller's reference, null included.
     */
    public void setTradeTime(List<TradeSectionMessage.TradeTimeModel> tradeTime) {
        this.tradeTime = tradeTime;
    }

    /**
     * The trade unit is a float while the spread and settlement fields are doubles, so values
     * copied between them may change precision.
     */
    public float getTradeUnit() {
        return tradeUnit;
    }

    public void setTradeUnit(float tradeUnit) {
        this.tradeUnit = tradeUnit;
    }
}
