/*
 * Carries a holdings query result: a return code, a message and a list of HoldingInfo entries.
 * Each entry describes one commodity position, with buy-side quantities as longs and margin,
 * average price, profit-and-loss ratio, market value and latest-price profit as doubles. The list
 * starts empty and non-null, and setHoldingInfoList stores whatever it is given.
 */
package com.brilaria.timevalue.model.http;

import java.util.ArrayList;
import java.util.List;

/**
 * 持仓响应实体.
 */
public class GetHoldingResponseModel {
    /**
     * 持仓交易信息列表.
     */
    private List<HoldingInfo> holdingInfoList = new ArrayList<HoldingInfo>();
    /**
     * 返回码.
     */
    private int retCode;
    /**
     * 返回信息.
     */
    private String retMessage;

    /**
     * Returns the same list object held here, so changes made through it show up in this response.
     */
    public List<HoldingInfo> getHoldingInfoList() {
        return holdingInfoList;
    }

    public void setHoldingInfoList(List<HoldingInfo> holdingInfoList) {
        this.holdingInfoList = holdingInfoList;
    }

    public int getRetCode() {
        return retCode;
    }

    public void setRetCode(int retCode) {
        this.retCode = retCode;
    }

    public String getRetMessage() {
        return retMessage;
    }

    public void setRetMessage(String retMessage) {
        this.retMessage = retMessage;
    }

    /**
     * 持仓信息.
     */
    public static class HoldingInfo {

        /**
         * 保证金.
         */
        private double bail;
        /**
         * 买盘可用持仓量.
         */
        private long buyAvailableHolding;
        /**
         * 买盘均价.
         */
        private double buyAverage;
        /**
         * 买盘持仓量.
         */
        private long buyHolding;
        /**
         * 商品id.
         */
        private String commodityID;
        /**
         * 持仓盈亏率(%).
         */
        private double lpRatio;
        /**
         * 持仓总价值.
         */
        private double marketValue;
        /**
         * 最新价盈亏.
         */
        private double newPriceLP;

        public double getBail() {
            return bail;
        }

        public void setBail(double bail) {
            this.bail = bail;
        }

        public double getBuyAverage() {
            return buyAverage;
        }

        public void setBuyAverage(double buyAverage) {
            this.buyAverage = buyAverage;
        }

        /**
         * Total buy holding; buyAvailableHolding is a separate count and neither setter keeps the
         * two in step.
         */
        public long getBuyHolding() {
            return buyHolding;
        }

        public void setBuyHolding(long buyHolding) {
            this.buyHolding = buyHolding;
        }

        /**
         * Available buy quantity, kept apart from buyHolding; the class does not check that it
         * stays at or below that total.
         */
        public long getBuyAvailableHolding() {
            return buyAvailableHolding;
        }

        public void setBuyAvailableHolding(long buyAvailableHolding) {
            this.buyAvailableHolding = buyAvailableHolding;
        }

        public String getCommodityID() {
            return commodityID;
        }

        public void setCommodityID(String commodityID) {
            this.commodityID = commodityID;
        }

        /**
         * A percentage per the field comment, so 2.5 means 2.5 %, not 250 %.
         */
        public double getLpRatio() {
            return lpRatio;
        }

        public void setLpRatio(double lpRatio) {
            this.lpRatio = lpRatio;
        }

        public double getMarketValue() {
            return marketValue;
        }

        public void setMarketValue(double marketValue) {
            this.marketValue = marketValue;
        }

        public double getNewPriceLP() {
            return newPriceLP;
        }

        /**
         * Stored as given; it is not recalculated from buyAverage, buyHolding or marketValue.
         */
        public void setNewPriceLP(double newPriceLP) {
            this.newPriceLP = newPriceLP;
        }
    }
}
