/*
 * Carries a trade query result: a return code, a message and a list of TradeInfo records. Each
 * record mixes order data (order number, date, time, status, order price and quantity) with fill
 * data (trade number, price, quantity and time, fee, closing profit and average price) and a buy
 * or sell flag. Order prices and amounts are doubles while fill values are floats, and the list
 * starts empty but can be replaced by any list, null included.
 */
package com.brilaria.timevalue.model.http;

import java.util.ArrayList;
import java.util.List;

/**
 * 查询成交响应实体.
 */
public class TradeQueryResponseModel {
    /**
     * 返回码.
     */
    private int retCode;
    /**
     * 返回信息.
     */
    private String retMessage;
    /**
     * 成交信息列表.
     */
    private List<TradeInfo> tradeInfoList = new ArrayList<TradeInfo>();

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
     * Returns the held list itself, so edits made through it change this response.
     */
    public List<TradeInfo> getTradeInfoList() {
        return tradeInfoList;
    }

    public void setTradeInfoList(List<TradeInfo> tradeInfoList) {
        this.tradeInfoList = tradeInfoList;
    }

    /**
     * 成交信息.
     */
    public static class TradeInfo {
        /**
         * 委托编号.
         */
        private String OrderNO;
        /**
         * 日期<格式为yyyy-MM-dd>.
         */
        private String Date;
        /**
         * 时间(24小时制).
         */
        private String Time;
        /**
         * 委托状态.
         */
        private int Status;
        /**
         * 委托价格.
         */
        private double OrderPrice;
        /**
         * 商品id.
         */
        private String commodityID;
        /**
         * 委托数量.
         */
        private double OrderQuantity;
        /**
         * 买卖标识：1 买、2 卖.
         */
        private int buyOrSell;
        /**
         * 商品名称.
         */
        private String commodityName;
        /**
         * 成交编号.
         */
        private String tradeNo;
        /**
         * 成交价格.
         */
        private float tradePrice;
        /**
         * 成交数量.
         */
        private int tradeQuantity;
        /**
         * 成交时间.
         */
        private String tradeTime;
        /**
         * 手续费.
         */
        private float transferFee;
        /**
         * 平仓盈亏.
         */
        private float transferPL;
        /**
         * 平均价.
         */
        private float transferPrice;

        public String getOrderNO() {
            return OrderNO;
        }

        /**
         * The order-number accessors keep the field's OrderNO casing, unlike the tradeNo pair.
         */
        public void setOrderNO(String orderNO) {
            OrderNO = orderNO;
        }

        public String getDate() {
            return Date;
        }

        /**
         * Date text, documented as yyyy-MM-dd, but stored without parsing or validation.
         */
        public void setDate(String date) {
            Date = date;
        }

        public String getTime() {
            return Time;
        }

        public void setTime(String time) {
            Time = time;
        }

        /**
         * Raw int status code; the class gives it no meaning of its own.
         */
        public int getStatus() {
            return Status;
        }

        public void setStatus(int status) {
            Status = status;
        }

        public double getOrderPrice() {
            return OrderPrice;
        }

        public void setOrderPrice(double orderPrice) {
            OrderPrice = orderPrice;
        }

        /**
         * Order quantity is a double here, while the filled quantity below is an int.
         */
        public double getOrderQuantity() {
            return OrderQuantity;
        }

        public void setOrderQuantity(double orderQuantity) {
            OrderQuantity = orderQuantity;
        }

        /**
         * 1 means buy and 2 means sell per the field comment; no other values are rejected.
         */
        public int getBuyOrSell() {
            return buyOrSell;
        }

        public void setBuyOrSell(int buyOrSell) {
            this.buyOrSell = buyOrSell;
        }

        public String getCommodityID() {
            return commodityID;
        }

        public void setCommodityID(String commodityID) {
            this.commodityID = commodityID;
        }

        /**
         * getTradeNo and getTradeNO both return the tradeNo field, so either name reads the same
         * value.
         */
        public String getTradeNo() {
            return tradeNo;
        }

        /**
         * @return 商品名称
         */
        public String getCommodityName() {
            return commodityName;
        }

        /**
         * @param commodityName 商品名称
         */
        public void setCommodityName(String commodityName) {
            this.commodityName = commodityName;
        }

        /**
         * @return 成交编号
         */
        public String getTradeNO() {
            // Same field as getTradeNo; the two getters always agree.
            return tradeNo;
        }

        /**
         * @param tradeNo 成交编号
         */
        public void setTradeNo(String tradeNo) {
            this.tradeNo = tradeNo;
        }

        /**
         * @return 成交价格
         */
        public float getTradePrice() {
            // Held as a float, so it carries less precision than the double order price.
            return tradePrice;
        }

        /**
         * @param tradePrice 成交价格
         */
        public void setTradePrice(float tradePrice) {
            this.tradePrice = tradePrice;
        }

        /**
         * @return 成交数量
         */
        public int getTradeQuantity() {
            // Filled quantity as an int, so fractional fills cannot be stored here.
            return tradeQuantity;
        }

        /**
         * @param tradeQuantity 成交数量
         */
        public void setTradeQuantity(int tradeQuantity) {
            this.tradeQuantity = tradeQuantity;
        }

        /**
         * @return 成交时间
         */
        public String getTradeTime() {
            // Fill time as free text, separate from the Date and Time strings of the order.
            return tradeTime;
        }

        /**
         * @param tradeTime 成交时间
         */
        public void setTradeTime(String tradeTime) {
            this.tradeTime = tradeTime;
        }

        /**
         * @return 手续费
         */
        public float getTransferFee() {
            // Fee on the fill, stored as a float and not derived from price or quantity here.
            return transferFee;
        }

        /**
         * @param transferFee 手续费
         */
        public void setTransferFee(float transferFee) {
            this.transferFee = transferFee;
        }

        /**
         * @return 平仓盈亏
         */
        public float getTransferPL() {
            // Closing profit or loss as given; a negative value can be stored, since no sign check
            // is made.
            return transferPL;
        }

        /**
         * @param transferPL 平仓盈亏
         */
        public void setTransferPL(float transferPL) {
            this.transferPL = transferPL;
        }

        /**
         * @return 平均价
         */
        public float getTransferPrice() {
            // Average price as a float, independent of tradePrice and OrderPrice.
            return transferPrice;
        }

        /**
         * @param transferPrice 平均价.
         */
        public void setTransferPrice(float transferPrice) {
            this.transferPrice = transferPrice;
        }

    }
}
