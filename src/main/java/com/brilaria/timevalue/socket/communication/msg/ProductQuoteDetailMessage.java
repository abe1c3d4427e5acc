/*
 * Decodes an incoming product quote detail message into a list of ProductQuoteDetail records; the
 * message sends no request body and reports that it needs no reply. checkData walks the buffer
 * with the check helpers in the same order and widths that decodeResponseExecute then reads with
 * the get helpers, so the two methods must change together whenever the layout changes. A leading
 * isAll byte selects between a short record and a long one. The long record also carries inner and
 * outer amounts plus four counted buy/sell amount and price arrays. Decoded records build up in
 * productQuoteDetailList, which callers read through its getter.
 */
package com.brilaria.timevalue.socket.communication.msg;

import io.netty.buffer.ByteBuf;

import java.util.ArrayList;
import java.util.List;

public class ProductQuoteDetailMessage extends MessageBase {
    /**
     * Receives every record decoded by decodeResponseExecute, in wire order. It starts empty and
     * nothing here clears it, so a second decode on the same instance appends after the first
     * batch.
     */
    private List<ProductQuoteDetail> productQuoteDetailList = new ArrayList<>();

    public ProductQuoteDetailMessage() {
        setCommandID(MessageConst.MESSAGE_ID_PRODUCT_QUOTE_DETAIL);
    }

    /**
     * Returns the live list rather than a copy, so callers see records as the decode adds them.
     */
    public List<ProductQuoteDetail> getProductQuoteDetailList() {
        return productQuoteDetailList;
    }

    /**
     * The list passed here becomes the one the decode appends to, so it must be non-null and
     * mutable if a decode follows, because decodeResponseExecute calls add on it.
     */
    public void setProductQuoteDetailList(List<ProductQuoteDetail> productQuoteDetailList) {
        this.productQuoteDetailList = productQuoteDetailList;
    }

    /**
     * Fixed at false; unlike QuoteOutlineMessage and SendVersionMessage, this class has no setter
     * to change it.
     */
    @Override
    public boolean needResponse() {
        return false;
    }

    /**
     * Confirms the buffer holds a complete message by mirroring decodeResponseExecute field for
     * field. The order is the isAll byte and an int record count, then per record: two strings,
     * two ints, five floats, a long, a double, an int, three floats, an int, a float and an int,
     * then the isAll-dependent tail. Any failed check returns false at once. Example: isAll = 0
     * with count = 2 passes only if both records and their four-field tails are present. A count
     * of 0, or any negative count, skips the loop and passes after just the byte and the int.
     */
    @Override
    public boolean checkData(ByteBuf bb) {
        // The do/while(false) wrapper lets the two header checks break to the single return false
        // after the block, while checks inside the record loop return false directly.
        do {
            // IsAll
            if (checkByte(bb)) {
                // 报文长度是否合法
            } else {
                break;
            }

            // The validated flag byte is copied into a local so it is still available for the
            // branch at the end of each record, after many further checks have run.
            byte isAll = checkedByte;
            // Record count taken from checkedInt right after checkInt succeeds; it bounds the
            // record loop below.
            int length;

            // 获取列表长度
            if (checkInt(bb)) {
                // 报文长度是否合法
                length = checkedInt;
            } else {
                break;
            }

            int i;

            // 获取数据列表
            for (i = 0; i < length; i++) {
                // MarketID
                if (checkString(bb)) {
                    // 报文长度是否合法
                } else {
                    return false;
                }

                // Code
                if (checkString(bb)) {
                    // 报文长度是否合法
                } else {
                    return false;
                }

                // Date
                if (checkInt(bb)) {
                    // 报文长度是否合法
                } else {
                    return false;
                }

                // Time
                if (checkInt(bb)) {
                    // 报文长度是否合法
                } else {
                    return false;
                }

                // ClosePrice
                if (checkFloat(bb)) {
                    // 报文长度是否合法
                } else {
                    return false;
                }

                // OpenPrice
                if (checkFloat(bb)) {
                    // 报文长度是否合法
                } else {
                    return false;
                }

                // HighPrice;		// 最高价
                if (checkFloat(bb)) {
                    // 报文长度是否合法
                } else {
                    return false;
                }

                // LowPrice;		// 最低价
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

                // TotalAmount
                if (checkLong(bb)) {
                    // 报文长度是否合法
                } else {
                    return false;
                }

                // TotalMoney
                if (checkDouble(bb)) {
                    // 报文长度是否合法
                } else {
                    return false;
                }

                // CurrentAmount
                if (checkInt(bb)) {
                    // 报文长度是否合法
                } else {
                    return false;
                }

                // ConsignRate
                if (checkFloat(bb)) {
                    // 报文长度是否合法
                } else {
                    return false;
                }

                // AmountRate
                if (checkFloat(bb)) {
                    // 报文长度是否合法
                } else {
                    return false;
                }

                // BalancePrice
                if (checkFloat(bb)) {
                    // 报文长度是否合法
                } else {
                    return false;
                }

                // ReserveCount
                if (checkInt(bb)) {
                    // 报文长度是否合法
                } else {
                    return false;
                }

                // YesterdayBalancePrice
                if (checkFloat(bb)) {
                    // 报文长度是否合法
                } else {
                    return false;
                }

                // ReserveChange
                if (checkInt(bb)) {
                    // 报文长度是否合法
                } else {
                    return false;
                }

                // Any nonzero isAll selects the long tail here. It holds the inner and outer
                // amounts, then four arrays each prefixed by an int count, then the same four
                // closing fields as the short tail. Example: a buy amount count of 3 must be
                // followed by three ints, and a sell price count of 2 by two floats, before the
                // ExplainString check runs.
                if (isAll != 0) {
                    // InAmout
                    if (checkInt(bb)) {
                        // 报文长度是否合法
                    } else {
                        return false;
                    }

                    // OutAmout
                    if (checkInt(bb)) {
                        // 报文长度是否合法
                    } else {
                        return false;
                    }

                    // len is reused for each of the four counted arrays. Each count is itself
                    // checked as an int first and then sets how many element checks follow, so a
                    // count of 0 means the array occupies only its count field.
                    int len;

                    // BuyAmount
                    if (checkInt(bb)) {
                        // 报文长度是否合法
                        len = checkedInt;
                        // 获取数据列表
                        for (int j = 0; j < len; j++) {
                            // ,实际值
                            if (checkInt(bb)) {
                                // 报文长度是否合法
                            } else {
                                return false;
                            }
                        }
                    } else {
                        return false;
                    }

                    // SellAmount
                    if (checkInt(bb)) {
                        // 报文长度是否合法
                        len = checkedInt;
                        // 获取数据列表
                        for (int j = 0; j < len; j++) {
                            // ,实际值
                            if (checkInt(bb)) {
                                // 报文长度是否合法
                            } else {
                                return false;
                            }
                        }
                    } else {
                        return false;
                    }

                    // BuyPrice
                    if (checkInt(bb)) {
                        // 报文长度是否合法
                        len = checkedInt;
                        // 获取数据列表
                        for (int j = 0; j < len; j++) {
                            // ,实际值
                            if (checkFloat(bb)) {
                                // 报文长度是否合法
                            } else {
                                return false;
                            }
                        }
                    } else {
                        return false;
                    }

                    // SellPrice
                    if (checkInt(bb)) {
                        // 报文长度是否合法
                        len = checkedInt;
                        // 获取数据列表
                        for (int j = 0; j < len; j++) {
                            // ,实际值
                            if (checkFloat(bb)) {
                                // 报文长度是否合法
                            } else {
                                return false;
                            }
                        }
                    } else {
                        return false;
                    }

                    // ExplainString
                    if (checkString(bb)) {
                        // 报文长度是否合法
                    } else {
                        return false;
                    }

                    // ReserveTotalCount
                    if (checkLong(bb)) {
                        // 报文长度是否合法
                    } else {
                        return false;
                    }

                    // ReserveMoney
                    if (checkDouble(bb)) {
                        // 报文长度是否合法
                    } else {
                        return false;
                    }

                    // ReserveTotalMoney
                    if (checkDouble(bb)) {
                        // 报文长度是否合法
                    } else {
                        return false;
                    }
                } else {
                    // ExplainString
                    if (checkString(bb)) {
                        // 报文长度是否合法
                    } else {
                        return false;
                    }

                    // ReserveTotalCount
                    if (checkLong(bb)) {
                        // 报文长度是否合法
                    } else {
                        return false;
                    }

                    // ReserveMoney
                    if (checkDouble(bb)) {
                        // 报文长度是否合法
                    } else {
                        return false;
                    }

                    // ReserveTotalMoney
                    if (checkDouble(bb)) {
                        // 报文长度是否合法
                    } else {
                        return false;
                    }
                }
            }

            // Reached when every record passed, or directly when the count is 0 or less.
            return true;
        } while (false);

        // Reached only through a break from the isAll byte or record count check.
        return false;
    }

    /**
     * Writes nothing, so a request built from this message carries no body from this class.
     */
    @Override
    protected void encodeRequestExecute(ByteBuf buf) {

    }

    /**
     * Reads the fields with the get helpers in exactly the order checkData validated them. It
     * builds one ProductQuoteDetail per record and appends each to productQuoteDetailList. It
     * performs no length checks of its own and always returns true.
     */
    @Override
    protected boolean decodeResponseExecute(ByteBuf buf) {
        // IsAll
        byte isAll = getByte(buf);

        // 获取数据列表长度
        int length = getInt(buf);

        for (int i = 0; i < length; i++) {
            // A fresh record for each iteration; its four list fields start empty, so the loops
            // below can append through the getters.
            ProductQuoteDetail productQuoteDetail = new ProductQuoteDetail();
            // MarketID;		// 市场ID
            productQuoteDetail.setMarketID(getString(buf));

            // Code;			// 商品代码
            productQuoteDetail.setCode(getString(buf));

            // Date;			// 交易日期
            productQuoteDetail.setDate(getInt(buf));

            // Time;			// 检查时间
            productQuoteDetail.setTime(getInt(buf));

            // ClosePrice;		// 收盘价格
            productQuoteDetail.setClosePrice(getFloat(buf));

            // OpenPrice;		// 开盘价格
            productQuoteDetail.setOpenPrice(getFloat(buf));

            // HighPrice;		// 最高价
            productQuoteDetail.setHighPrice(getFloat(buf));

            // LowPrice;		// 最低价
            productQuoteDetail.setLowPrice(getFloat(buf));

            // CurrentPrice;		// 当前价
            productQuoteDetail.setCurrentPrice(getFloat(buf));

            // TotalAmount;	// 累计成交量
            productQuoteDetail.setTotalAmount(getLong(buf));

            // TotalMoney;		// 累计成交额
            productQuoteDetail.setTotalMoney(getDouble(buf));

            // CurrentAmount;	// 现量
            productQuoteDetail.setCurrentAmount(getInt(buf));

            // ConsignRate;		// 委比值
            productQuoteDetail.setConsignRate(getFloat(buf));

            // AmountRate;		// 量比值
            productQuoteDetail.setAmountRate(getFloat(buf));

            // BalancePrice;	// 合约价值
            productQuoteDetail.setBalancePrice(getFloat(buf));

            // ReserveCount;	// 仓差
            productQuoteDetail.setReserveCount(getInt(buf));

            // YesterdayBalancePrice;	// 昨结价
            productQuoteDetail.setYesterdayBalancePrice(getFloat(buf));

            // ReserveChange;	// 总量变化
            productQuoteDetail.setReserveChange(getInt(buf));

            // Only an isAll of exactly 1 reads the inner/outer amounts and the four counted
            // arrays. For any other value those fields keep their defaults of 0 and empty lists,
            // and reading goes straight to the shared tail.
            if (isAll == 1) {
                // InAmout;		// 内盘
                productQuoteDetail.setInAmount(getInt(buf));

                // OutAmout;		// 外盘
                productQuoteDetail.setOutAmount(getInt(buf));

                // count is read again before each array and gives its element count. Example: a
                // buy count of 2 followed by 120 and 80 leaves getBuyAmount() holding [120, 80].
                int count;

                // BuyAmount;		// 买量
                count = getInt(buf);
                for (int j = 0; j < count; j++) {
                    productQuoteDetail.getBuyAmount().add(getInt(buf));
                }

                // SellAmount;		// 卖量
                count = getInt(buf);
                for (int j = 0; j < count; j++) {
                    productQuoteDetail.getSellAmount().add(getInt(buf));
                }

                // BuyPrice;		// 买价
                count = getInt(buf);
                for (int j = 0; j < count; j++) {
                    productQuoteDetail.getBuyPrice().add(getFloat(buf));
                }

                // SellPrice;		// 卖价
                count = getInt(buf);
                for (int j = 0; j < count; j++) {
                    productQuoteDetail.getSellPrice().add(getFloat(buf));
                }
            }

            // 合约说明
            productQuoteDetail.setExplainString(getString(buf));

            // 持仓量
            productQuoteDetail.setReserveTotalCount(getLong(buf));

            // 持仓金额
            productQuoteDetail.setReserveMoney(getDouble(buf));

            // 持仓总金额
            productQuoteDetail.setReserveTotalMoney(getDouble(buf));

            // The record is added only after every field, including the shared tail, has been
            // read.
            productQuoteDetailList.add(productQuoteDetail);
        }
        // Always true; a record count of 0 or less leaves the list as it was.
        return true;
    }

    /**
     * One decoded quote record made of plain getters and setters. In the long form, the four list
     * fields hold one entry per counted element.
     */
    public static class ProductQuoteDetail {

        private String marketID;        // 市场ID

        private String code;            // 商品代码

        /**
         * Date and time are stored as the raw ints read from the wire; no format is applied to
         * them here.
         */
        private int date;                // 交易日期

        private int time;                // 检查时间

        private float closePrice;        // 收盘价格

        private float openPrice;        // 开盘价格

        private float highPrice;        // 最高价

        private float lowPrice;        // 最低价

        private float currentPrice;        // 当前价

        private long totalAmount;    // 累计成交量

        private double totalMoney;        // 累计成交额

        private int currentAmount;    // 现量

        private float consignRate;        // 委比值

        private float amountRate;        // 量比值

        private float balancePrice;    // 合约价值

        private int reserveCount;    // 仓差

        private float yesterdayBalancePrice;    // 昨结价

        private int reserveChange;    // 总量变化

        /**
         * Set only when the decoded isAll is 1; otherwise it stays 0. The same applies to
         * outAmount.
         */
        private int inAmount;        // 内盘

        private int outAmount;        // 外盘

        /**
         * Created empty so decodeResponseExecute can add through getBuyAmount() without a null
         * check. The same holds for the three lists below, and each setter replaces the instance
         * its getter returns.
         */
        private List<Integer> buyAmount = new ArrayList<Integer>();    // 买量

        private List<Integer> sellAmount = new ArrayList<Integer>();    // 卖量

        private List<Float> buyPrice = new ArrayList<Float>();    // 买价

        private List<Float> sellPrice = new ArrayList<Float>();    // 卖价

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

        public List<Integer> getBuyAmount() {
            return buyAmount;
        }

        public void setBuyAmount(List<Integer> buyAmount) {
            this.buyAmount = buyAmount;
        }

        public List<Float> getBuyPrice() {
            return buyPrice;
        }

        public void setBuyPrice(List<Float> buyPrice) {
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

        public int getDate() {
            return date;
        }

        public void setDate(int date) {
            this.date = date;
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

        public int getInAmount() {
            return inAmount;
        }

        public void setInAmount(int inAmount) {
            this.inAmount = inAmount;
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

        public int getOutAmount() {
            return outAmount;
        }

        public void setOutAmount(int outAmount) {
            this.outAmount = outAmount;
        }

        public int getReserveChange() {
            return reserveChange;
        }

        public void setReserveChange(int reserveChange) {
            this.reserveChange = reserveChange;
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

        public List<Integer> getSellAmount() {
            return sellAmount;
        }

        public void setSellAmount(List<Integer> sellAmount) {
            this.sellAmount = sellAmount;
        }

        public List<Float> getSellPrice() {
            return sellPrice;
        }

        public void setSellPrice(List<Float> sellPrice) {
            this.sellPrice = sellPrice;
        }

        public int getTime() {
            return time;
        }

        public void setTime(int time) {
            this.time = time;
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
