/*
 * Holds one product's K-line series for one market and one bar type, as a list of bar records. The
 * outer class only carries the key fields and the list. Each bar is a nested record with public
 * fields, which callers fill and read directly.
 */
package com.brilaria.timevalue.model.master;

import com.brilaria.timevalue.model.type.KLineType;

import java.util.ArrayList;
import java.util.List;

/**
 * K线数据。对应行情服务器的“K线数据，压缩文件”
 */
public class KLineFileData {

    /**
     * Initialised empty, so a new instance reports zero bars rather than null until the setter
     * replaces the list.
     */
    private List<KLineFileDataItem> kLineFileDataItemList = new ArrayList<>();
    private KLineType kLineType;
    private String marketID;
    private String productCode;

    public List<KLineFileDataItem> getkLineFileDataItemList() {
        return kLineFileDataItemList;
    }

    /**
     * Keeps the caller's list reference; later changes to that list show up here.
     */
    public void setkLineFileDataItemList(List<KLineFileDataItem> kLineFileDataItemList) {
        this.kLineFileDataItemList = kLineFileDataItemList;
    }

    public KLineType getkLineType() {
        return kLineType;
    }

    public void setkLineType(KLineType kLineType) {
        this.kLineType = kLineType;
    }

    public String getMarketID() {
        return marketID;
    }

    public void setMarketID(String marketID) {
        this.marketID = marketID;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    /**
     * Bars expose public fields with no accessors or checks, so any values, including inconsistent
     * high/low pairs, are stored as given.
     */
    public static class KLineFileDataItem {
        public int yyyymmddDate;    // 日期
        public int hhmmTime;    // 时间
        public float openPrice; // 开盘价
        public float highPrice; // 最高价
        public float lowPrice;  // 最低价
        public float closePrice;    // 收盘价
        public int reserveCount;    // 持仓量
        public long totalAmount;    // 成交量
        public float totalMoney;    // 成交金额
        public float balancePrice;  // 结算价
    }
}
