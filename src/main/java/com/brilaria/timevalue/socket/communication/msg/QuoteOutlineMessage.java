/*
 * Builds a quote-outline request from four single-byte parameters and decodes the reply into a
 * list of ProductData records, one per product. encodeRequestExecute writes sortBy, isDesc,
 * startIndex and endIndex in that order. The incoming buffer is validated by checkData and then
 * read by decodeResponseExecute; both walk the same fixed per-record layout, so they must change
 * together. Unlike the detail message, every record has one flat layout with single buy/sell
 * amounts and prices. Whether a reply is expected is set per instance through setNeedResponse and
 * defaults to false.
 */
package com.brilaria.timevalue.socket.communication.msg;

import io.netty.buffer.ByteBuf;

import java.util.ArrayList;
import java.util.List;

public class QuoteOutlineMessage extends MessageBase {
    /**
     * These are the values sent when the caller sets nothing: sortBy 1, isDesc 0, and indexes 1
     * through 100. Each is a Java byte written as one byte, so values range from -128 to 127, and
     * a cast of 200 would be sent as -56.
     */
    private byte sortBy = 1;            // 排序字段

    private byte isDesc = 0;            // 排序规则
    private byte startIndex = 1;        // 起始序号
    private byte endIndex = 100;        // 终止序号

    /**
     * Filled by decodeResponseExecute in wire order and never cleared here, so decoding twice on
     * one instance appends the second batch after the first.
     */
    private List<ProductData> productDataList = new ArrayList<>();

    public QuoteOutlineMessage() {
        setCommandID(MessageConst.MESSAGE_ID_QUOTE_OUTLINE);            // 报价概要
    }

    public byte getEndIndex() {
        return endIndex;
    }

    public void setEndIndex(byte endIndex) {
        this.endIndex = endIndex;
    }

    public byte getIsDesc() {
        return isDesc;
    }

    public void setIsDesc(byte isDesc) {
        this.isDesc = isDesc;
    }

    public byte getSortBy() {
        return sortBy;
    }

    public void setSortBy(byte sortBy) {
        this.sortBy = sortBy;
    }

    public byte getStartIndex() {
        return startIndex;
    }

    public void setStartIndex(byte startIndex) {
        this.startIndex = startIndex;
    }

    public List<ProductData> getProductDataList() {
        return productDataList;
    }

    public void setProductDataList(List<ProductData> productDataList) {
        this.productDataList = productDataList;
    }

    /**
     * Declared after the accessors but read by needResponse; it stays false until
     * setNeedResponse(true) is called.
     */
    private boolean isNeedResponse = false;

    @Override
    public boolean needResponse() {
        return isNeedResponse;
    }

    public void setNeedResponse(boolean isNeedResponse) {
        this.isNeedResponse = isNeedResponse;
    }

    /**
     * Validates the buffer in the same order decodeResponseExecute reads it. The layout is an int
     * record count, then per record: two strings, six floats, a long, a double, an int, three
     * floats, three ints, two floats, a string, a long and two doubles. Example: count 3 needs
     * three such records in full. A count of 0, or a negative count, skips the loop and passes
     * after the count alone.
     */
    @Override
    public boolean checkData(ByteBuf bb) {
        // do/while(false) lets a failed count check break to the return false after the block;
        // failures inside the record loop return false directly.
        do {
            int length;

            // 获取列表
            if (checkInt(bb)) {
                // 报文长度是否合法
                length = checkedInt;
            } else {
                break;
            }

            int i;

            // 获取数据列表
            for (i = 0; i < length; i++) {
                // MarketID;			// 市场ID
                if (checkString(bb)) {
                    // 报文长度是否合法
                } else {
                    return false;
                }

                // Code;				// 商品代码
                if (checkString(bb)) {
                    // 报文长度是否合法
                } else {
                    return false;
                }

                // YesterdayBalancePrice;// 昨结算价
                if (checkFloat(bb)) {
                    // 报文长度是否合法
                } else {
                    return false;
                }

                // ClosePrice;			// 收盘价格
                if (checkFloat(bb)) {
                    // 报文长度是否合法
                } else {
                    return false;
                }

                // OpenPrice;			// 开盘价格
                if (checkFloat(bb)) {
                    // 报文长度是否合法
                } else {
                    return false;
                }

                // HighPrice;			// 最高价
                if (checkFloat(bb)) {
                    // 报文长度是否合法
                } else {
                    return false;
                }

                // LowPrice;			// 最低价
                if (checkFloat(bb)) {
                    // 报文长度是否合法
                } else {
                    return false;
                }

                // CurrentPrice;		// 当前价
                if (checkFloat(bb)) {
                    // 报文长度是否合法
                } else {
                    return false;
                }

                // TotalAmount;		// 累计成交量
                if (checkLong(bb)) {
                    // 报文长度是否合法
                } else {
                    return false;
                }

                // TotalMoney;			// 累计成交额
                if (checkDouble(bb)) {
                    // 报文长度是否合法
                } else {
                    return false;
                }

                // CurrentAmount;		// 现量
                if (checkInt(bb)) {
                    // 报文长度是否合法
                } else {
                    return false;
                }

                // ConsignRate;		// 委比值
                if (checkFloat(bb)) {
                    // 报文长度是否合法
                } else {
                    return false;
                }

                // AmountRate;			// 量比值
                if (checkFloat(bb)) {
                    // 报文长度是否合法
                } else {
                    return false;
                }

                // BalancePrice;		// 合约价值
                if (checkFloat(bb)) {
                    // 报文长度是否合法
                } else {
                    return false;
                }

                // ReserveCount;		// 仓差
                if (checkInt(bb)) {
                    // 报文长度是否合法
                } else {
                    return false;
                }


                // BuyAmount;			// 买量
                if (checkInt(bb)) {
                    // 报文长度是否合法
                } else {
                    return false;
                }

                // SellAmount;			// 卖量
                if (checkInt(bb)) {
                    // 报文长度是否合法
                } else {
                    return false;
                }

                // BuyPrice;			// 买价
                if (checkFloat(bb)) {
                    // 报文长度是否合法
                } else {
                    return false;
                }

                // SellPrice;			// 卖价
                if (checkFloat(bb)) {
                    // 报文长度是否合法
                } else {
                    return false;
                }

                // 合约说明
                if (checkString(bb)) {
                    // 报文长度是否合法
                } else {
                    return false;
                }

                // 持仓量
                if (checkLong(bb)) {
                    // 报文长度是否合法
                } else {
                    return false;
                }

                // 持仓金额
                if (checkDouble(bb)) {
                    // 报文长度是否合法
                } else {
                    return false;
                }

                // 持仓总金额
                if (checkDouble(bb)) {
                    // 报文长度是否合法
                } else {
                    return false;
                }
            }

            // Reached after every record passed, or directly when the count is 0 or less.
            return true;
        } while (false);

        // Reached only through the break after the count check.
        return false;
    }

    /**
     * The four bytes carry no tags, so their order here is the only thing that tells them apart on
     * the wire.
     */
    @Override
    protected void encodeRequestExecute(ByteBuf buf) {
        // 排序字段
        putByte(buf, sortBy);

        // 排序规则
        putByte(buf, isDesc);

        // 起始序号
        putByte(buf, startIndex);

        // 终止序号
        putByte(buf, endIndex);
    }

    /**
     * Reads one ProductData per record with the get helpers, in checkData's order. It appends each
     * record to productDataList and returns true without length checks of its own.
     */
    @Override
    protected boolean decodeResponseExecute(ByteBuf buf) {
        // 获取数据列表长度
        int length = getInt(buf);

        for (int i = 0; i < length; i++) {
            // Unlike the detail message, the buy/sell amounts and prices here are single values
            // read directly, not counted lists.
            ProductData productData = new ProductData();

            // MarketID;			// 市场ID
            productData.setMarketID(getString(buf));

            // Code;				// 商品代码
            productData.setCode(getString(buf));

            // YesterdayBalancePrice;// 昨结算价
            productData.setYesterdayBalancePrice(getFloat(buf));

            // ClosePrice;			// 收盘价格
            productData.setClosePrice(getFloat(buf));

            // OpenPrice;			// 开盘价格
            productData.setOpenPrice(getFloat(buf));

            // HighPrice;			// 最高价
            productData.setHighPrice(getFloat(buf));

            // LowPrice;			// 最低价
            productData.setLowPrice(getFloat(buf));

            // CurrentPrice;		// 当前价
            productData.setCurrentPrice(getFloat(buf));

            // TotalAmount;		// 累计成交量
            productData.setTotalAmount(getLong(buf));

            // TotalMoney;			// 累计成交额
            productData.setTotalMoney(getDouble(buf));

            // CurrentAmount;		// 现量
            productData.setCurrentAmount(getInt(buf));

            // ConsignRate;		// 委比值
            productData.setConsignRate(getFloat(buf));

            // AmountRate;			// 量比值
            productData.setAmountRate(getFloat(buf));

            // BalancePrice;		// 合约价值
            productData.setBalancePrice(getFloat(buf));

            // ReserveCount;		// 仓差
            productData.setReserveCount(getInt(buf));

            // BuyAmount;			// 买量
            productData.setBuyAmount(getInt(buf));

            // SellAmount;			// 卖量
            productData.setSellAmount(getInt(buf));

            // BuyPrice;			// 买价
            productData.setBuyPrice(getFloat(buf));

            // SellPrice;			// 卖价
            productData.setSellPrice(getFloat(buf));

            // 合约说明
            productData.setExplainString(getString(buf));

            // 持仓量
            productData.setReserveTotalCount(getLong(buf));

            // 持仓金额
            productData.setReserveMoney(getDouble(buf));

            // 持仓总金额
            productData.setReserveTotalMoney(getDouble(buf));

            // Added only after all of the record's fields have been read.
            productDataList.add(productData);
        }
        // A count of 0 or less leaves the list as it was.
        return true;
    }

    /**
     * 报价概要
     */
    public static class ProductData {
        private String marketID;    // 市场ID

        private String code;    // 商品代码

        private float yesterdayBalancePrice;    // 昨结算价

        private float closePrice;    // 收盘价格

        private float openPrice;    // 开盘价格

        private float highPrice;    // 最高价

        private float lowPrice;    // 最低价

        private float currentPrice;    // 当前价

        private long totalAmount;    // 累计成交量

        private double totalMoney;    // 累计成交额

        private int currentAmount;    // 现量

        private float consignRate;    // 委比值

        private float amountRate;    // 量比值

        private float balancePrice;    // 合约价值

        private int reserveCount;    // 仓差

        /**
         * One scalar per record, set from a single int; ProductQuoteDetail keeps lists under the
         * same names.
         */
        private int buyAmount;        // 买量

        private int sellAmount;    // 卖量

        private float buyPrice;    // 买价

        private float sellPrice;    // 卖价

        private String explainString;    // 合约说明

        private long reserveTotalCount;    // 持仓量

        private double reserveMoney;    // 持仓金额

        private double reserveTotalMoney;    // 持仓总金额

        public float getAmountRate() {
            return amountRate;
        }

        public void setAmountRate(float amountRate) {
            this.amountRate = amountRate;
        }

        public float getBalancePrice() {
            return balancePrice;
        }

        public void setBalancePrice(float balancePrice) {
            this.balancePrice = balancePrice;
        }

        public int getBuyAmount() {
            return buyAmount;
        }

        public void setBuyAmount(int buyAmount) {
            this.buyAmount = buyAmount;
        }

        public float getBuyPrice() {
            return buyPrice;
        }

        public void setBuyPrice(float buyPrice) {
            this.buyPrice = buyPrice;
        }

        public float getClosePrice() {
            return closePrice;
        }

        public void setClosePrice(float closePrice) {
            this.closePrice = closePrice;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public float getConsignRate() {
            return consignRate;
        }

        public void setConsignRate(float consignRate) {
            this.consignRate = consignRate;
        }

        public int getCurrentAmount() {
            return currentAmount;
        }

        public void setCurrentAmount(int currentAmount) {
            this.currentAmount = currentAmount;
        }

        public float getCurrentPrice() {
            return currentPrice;
        }

        public void setCurrentPrice(float currentPrice) {
            this.currentPrice = currentPrice;
        }

        public String getExplainString() {
            return explainString;
        }

        public void setExplainString(String explainString) {
            this.explainString = explainString;
        }

        public float getHighPrice() {
            return highPrice;
        }

        public void setHighPrice(float highPrice) {
            this.highPrice = highPrice;
        }

        public float getLowPrice() {
            return lowPrice;
        }

        public void setLowPrice(float lowPrice) {
            this.lowPrice = lowPrice;
        }

        public String getMarketID() {
            return marketID;
        }

        public void setMarketID(String marketID) {
            this.marketID = marketID;
        }

        public float getOpenPrice() {
            return openPrice;
        }

        public void setOpenPrice(float openPrice) {
            this.openPrice = openPrice;
        }

        public int getReserveCount() {
            return reserveCount;
        }

        public void setReserveCount(int reserveCount) {
            this.reserveCount = reserveCount;
        }

        public double getReserveMoney() {
            return reserveMoney;
        }

        public void setReserveMoney(double reserveMoney) {
            this.reserveMoney = reserveMoney;
        }

        public long getReserveTotalCount() {
            return reserveTotalCount;
        }

        public void setReserveTotalCount(long reserveTotalCount) {
            this.reserveTotalCount = reserveTotalCount;
        }

        public double getReserveTotalMoney() {
            return reserveTotalMoney;
        }

        public void setReserveTotalMoney(double reserveTotalMoney) {
            this.reserveTotalMoney = reserveTotalMoney;
        }

        public int getSellAmount() {
            return sellAmount;
        }

        public void setSellAmount(int sellAmount) {
            this.sellAmount = sellAmount;
        }

        public float getSellPrice() {
            return sellPrice;
        }

        public void setSellPrice(float sellPrice) {
            this.sellPrice = sellPrice;
        }

        public long getTotalAmount() {
            return totalAmount;
        }

        public void setTotalAmount(long totalAmount) {
            this.totalAmount = totalAmount;
        }

        public double getTotalMoney() {
            return totalMoney;
        }

        public void setTotalMoney(double totalMoney) {
            this.totalMoney = totalMoney;
        }

        public float getYesterdayBalancePrice() {
            return yesterdayBalancePrice;
        }

        public void setYesterdayBalancePrice(float yesterdayBalancePrice) {
            this.yesterdayBalancePrice = yesterdayBalancePrice;
        }
    }
}
