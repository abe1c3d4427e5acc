/*
 * Holds the reply to a subscription product query: the inherited return code and message, plus a
 * list of SCommodity entries, each with a code, name, price, start and end dates and an amount.
 * The list starts empty and has no setter, so it is filled through the instance that
 * getsCommodityList returns. Among the item classes here, only SCommodity implements Serializable,
 * so its instances can go through Java serialization; every field is a String or a primitive.
 */
package com.brilaria.timevalue.model.http;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 申购商品查询响应实体.
 */
public class SCommodityQueryResponseModel extends TradeResultResponseModel {
    /**
     * 申购商品列表.
     */
    private List<SCommodity> sCommodityList = new ArrayList<SCommodity>();

    public List<SCommodity> getsCommodityList() {
        return sCommodityList;
    }

    /**
     * 申购商品.
     */
    public static class SCommodity implements Serializable {
        /**
         * 商品代码.
         */
        private String commodityID;
        /**
         * 商品名称.
         */
        private String proName;
        /**
         * 申购价格.
         */
        private double price;
        /**
         * 开始日期.
         */
        private String startDate;
        /**
         * 结束日期.
         */
        private String endDate;
        /**
         * 数量.
         */
        private long amount;

        public String getCommodityID() {
            return commodityID;
        }

        public void setCommodityID(String commodityID) {
            this.commodityID = commodityID;
        }

        public String getProName() {
            return proName;
        }

        public void setProName(String proName) {
            this.proName = proName;
        }

        public double getPrice() {
            return price;
        }

        /**
         * A double, unlike the float price in OrderInfo, so it keeps about fifteen significant
         * digits.
         */
        public void setPrice(double price) {
            this.price = price;
        }

        public String getStartDate() {
            return startDate;
        }

        /**
         * Dates are plain strings; no format is checked or parsed here.
         */
        public void setStartDate(String startDate) {
            this.startDate = startDate;
        }

        public String getEndDate() {
            return endDate;
        }

        public void setEndDate(String endDate) {
            this.endDate = endDate;
        }

        public long getAmount() {
            return amount;
        }

        public void setAmount(long amount) {
            this.amount = amount;
        }
    }
}
