/*
 * Holds the reply to an order query: the return code and message inherited from
 * TradeResultResponseModel, a total record count, and a list with one OrderInfo per order. The
 * list starts empty and has no setter, so whatever fills it adds to the instance that getOrderList
 * returns. totalRecord is kept on its own, and nothing here checks it against the list size.
 */
package com.brilaria.timevalue.model.http;

import java.util.ArrayList;
import java.util.List;

/**
 * 委托订单查询响应实体.
 */
public class GetWeekOrderResponseModel extends TradeResultResponseModel {
    /**
     * 记录总数.
     */
    private int totalRecord;
    /**
     * 委托列表.
     */
    private List<OrderInfo> orderList = new ArrayList<OrderInfo>();

    public int getTotalRecord() {
        return totalRecord;
    }

    public void setTotalRecord(int totalRecord) {
        this.totalRecord = totalRecord;
    }

    /**
     * Returns the field itself, not a copy, so adding to or clearing the result changes this
     * response.
     */
    public List<OrderInfo> getOrderList() {
        return orderList;
    }

    /**
     * 委托信息.
     */
    public static class OrderInfo {
        /**
         * 委托编号.
         */
        private String orderNo;
        /**
         * 委托时间.
         */
        private String time;
        /**
         * 买卖方向，1买 2卖.
         */
        private int buyOrSell;
        /**
         * 委托价格.
         */
        private float orderPrice;
        /**
         * 商品ID(带市场前缀).
         */
        private String commodityID;
        /**
         * 委托数量.
         */
        private int orderQuantity;
        /**
         * 委托状态.
         */
        private int status;

        public String getOrderNo() {
            return orderNo;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public int getBuyOrSell() {
            return buyOrSell;
        }

        /**
         * Stored as given; nothing here rejects values other than 1 and 2.
         */
        public void setBuyOrSell(int buyOrSell) {
            this.buyOrSell = buyOrSell;
        }

        public float getOrderPrice() {
            return orderPrice;
        }

        /**
         * A float keeps only about seven significant digits, so a large price with many decimals
         * loses precision.
         */
        public void setOrderPrice(float orderPrice) {
            this.orderPrice = orderPrice;
        }

        public String getCommodityID() {
            return commodityID;
        }

        public void setCommodityID(String commodityID) {
            this.commodityID = commodityID;
        }

        public int getOrderQuantity() {
            return orderQuantity;
        }

        public void setOrderQuantity(int orderQuantity) {
            this.orderQuantity = orderQuantity;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
