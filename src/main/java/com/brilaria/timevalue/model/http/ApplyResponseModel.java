/*
 * Carries the result of an order query: a return code and message plus a list of ApplyInfo
 * records, each describing one order by commodity, number, price, quantity, status, date, time and
 * total amount. StatusApply pairs the int status codes 1 to 8 with fixed Chinese labels, and
 * getStatusApply turns a raw code into its constant. The order list starts empty and non-null,
 * while the setter stores whatever list it receives, including null.
 */
package com.brilaria.timevalue.model.http;

import java.util.ArrayList;
import java.util.List;

/**
 * 委托响应实体.
 */
public class ApplyResponseModel {
    /**
     * 返回码.
     */
    private int retCode;
    /**
     * 返回信息.
     */
    private String retMessage;
    /**
     * 委托信息列表.
     */
    private List<ApplyInfo> OrderList = new ArrayList<ApplyInfo>();

    /**
     * Return code as received; this class assigns no meaning to particular values.
     */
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
     * Returns the held list itself, so adding or removing items through it changes this response.
     */
    public List<ApplyInfo> getOrderList() {
        return OrderList;
    }

    public void setOrderList(List<ApplyInfo> orderList) {
        OrderList = orderList;
    }

    /**
     * 委托状态.
     */
    public static enum StatusApply {
        /**
         * 委托状态 已委托。
         */
        STATUS_APPLY_1(1, "已委托"),
        /**
         * 委托状态 部分成效。
         */
        STATUS_APPLY_2(2, "部分成效"),
        /**
         * 委托状态 全部成交。
         */
        STATUS_APPLY_3(3, "全部成交"),
        /**
         * 委托状态 正在撤单。
         */
        STATUS_APPLY_4(4, "正在撤单"),
        /**
         * 委托状态 全部撤单。
         */
        STATUS_APPLY_5(5, "全部撤单"),
        /**
         * 委托状态 部分成交后撤单。
         */
        STATUS_APPLY_6(6, "部分成交后撤单"),
        /**
         * 委托状态 撤单委托成功。
         */
        STATUS_APPLY_7(7, "撤单委托成功"),
        /**
         * 委托状态 撤单委托失败。
         */
        STATUS_APPLY_8(8, "撤单委托失败");

        private int code;
        private String status;

        private StatusApply(int code, String status) {
            this.code = code;
            this.status = status;
        }

        /**
         * Returns the Chinese label fixed in the constant's declaration, such as 全部成交 for
         * STATUS_APPLY_3.
         */
        public String getStatus() {
            return status;
        }

        /**
         * Maps each code from 1 to 8 to the constant with the same number; any other value, such
         * as 0 or 9, also yields STATUS_APPLY_8, so the result is never null.
         */
        public static StatusApply getStatusApply(int code) {
            StatusApply statusApply;
            switch (code) {
            case 1:
                statusApply = StatusApply.STATUS_APPLY_1;
                break;
            case 2:
                statusApply = StatusApply.STATUS_APPLY_2;
                break;
            case 3:
                statusApply = StatusApply.STATUS_APPLY_3;
                break;
            case 4:
                statusApply = StatusApply.STATUS_APPLY_4;
                break;
            case 5:
                statusApply = StatusApply.STATUS_APPLY_5;
                break;
            case 6:
                statusApply = StatusApply.STATUS_APPLY_6;
                break;
            case 7:
                statusApply = StatusApply.STATUS_APPLY_7;
                break;
            case 8:
                statusApply = StatusApply.STATUS_APPLY_8;
                break;

            default:
                statusApply = StatusApply.STATUS_APPLY_8;
                break;
            }
            return statusApply;
        }
    };

    /**
     * 委托信息.
     */
    public static class ApplyInfo {
        /**
         * 商品ID.
         */
        private String CommodityID;
        /**
         * 商品名称.
         */
        private String CommodityName;
        /**
         * 日期<格式为yyyy-MM-dd>.
         */
        private String Date;
        /**
         * 委托编号.
         */
        private String OrderNO;
        /**
         * 委托价格.
         */
        private double OrderPrice;
        /**
         * 委托数量.
         */
        private String OrderQuantity;
        /**
         * 委托状态.
         */
        private int Status;
        /**
         * 时间(24小时制).
         */
        private String Time;
        /**
         * 委托总金额.
         */
        private double TotalMoney;

        /**
         * The accessor names use OrderNo while the field is OrderNO; both refer to the order
         * number.
         */
        public String getOrderNo() {
            return OrderNO;
        }

        public void setOrderNo(String orderNo) {
            OrderNO = orderNo;
        }

        /**
         * Held as text; the field comment gives the yyyy-MM-dd form, but no parsing or check
         * happens here.
         */
        public String getDate() {
            return Date;
        }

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
         * Raw int status; getStatusApply can turn it into a StatusApply constant, with unknown
         * codes landing on STATUS_APPLY_8.
         */
        public int getStatus() {
            return Status;
        }

        public void setStatus(int status) {
            Status = status;
        }

        public String getCommodityID() {
            return CommodityID;
        }

        public void setCommodityID(String commodityId) {
            CommodityID = commodityId;
        }

        public String getCommodityName() {
            return CommodityName;
        }

        public void setCommodityName(String commodityName) {
            CommodityName = commodityName;
        }

        public double getOrderPrice() {
            return OrderPrice;
        }

        public void setOrderPrice(double orderPrice) {
            OrderPrice = orderPrice;
        }

        /**
         * Quantity is kept as a String, unlike the double price and total, so numeric use needs a
         * parse by the reader.
         */
        public String getOrderQuantity() {
            return OrderQuantity;
        }

        public void setOrderQuantity(String orderQuantity) {
            OrderQuantity = orderQuantity;
        }

        /**
         * Stored as received; it is not computed from price and quantity in this class.
         */
        public double getTotalMoney() {
            return TotalMoney;
        }

        public void setTotalMoney(double totalMoney) {
            TotalMoney = totalMoney;
        }
    }

}
