/*
 * Carries a k-line reply: a header naming market, code, start page and type, followed by a counted
 * list of price bars. The transport calls checkData first to confirm the whole frame is present,
 * then decodeResponse, which reaches decodeResponseExecute here. Both walk the same field order.
 * Checking advances the buffer's reader index, so that index must be back at the frame start
 * before decoding.
 */
package com.brilaria.timevalue.socket.communication.msg;

import io.netty.buffer.ByteBuf;

import java.util.ArrayList;
import java.util.List;

public class KLineDataMessage extends MessageBase {

    /**
     * Filled by decodeResponseExecute, which appends, so decoding twice into one object keeps the
     * earlier bars and adds the new ones after them.
     */
    private List<KLineData> klineDataList = new ArrayList();

    public List<KLineData> getKlineDataList() {
        return klineDataList;
    }

    public void setKlineDataList(List<KLineData> klineDataList) {
        this.klineDataList = klineDataList;
    }

    /**
     * One bar from the reply; the field declaration order here is not the wire order, which
     * decodeResponseExecute fixes.
     */
    public static class KLineData {

        private float balancePrice;
        private float closePrice;
        private long date;
        private float highPrice;
        private float lowPrice;
        private float openPrice;
        private long reserveCount;
        private long totalAmount;
        private double totalMoney;

        public KLineData() {
        }

        public float getBalancePrice() {
            return balancePrice;
        }

        public void setBalancePrice(float balancePrice) {
            this.balancePrice = balancePrice;
        }

        public float getClosePrice() {
            return closePrice;
        }

        public void setClosePrice(float closePrice) {
            this.closePrice = closePrice;
        }

        public long getDate() {
            return date;
        }

        public void setDate(long date) {
            this.date = date;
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

        public float getOpenPrice() {
            return openPrice;
        }

        public void setOpenPrice(float openPrice) {
            this.openPrice = openPrice;
        }

        public long getReserveCount() {
            return reserveCount;
        }

        public void setReserveCount(long reserveCount) {
            this.reserveCount = reserveCount;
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

    }

    public KLineDataMessage() {
        setCommandID(MessageConst.MESSAGE_ID_KLINE_DATA);
    }

    private String code;

    private String marketID;

    private short startPage;

    private int type;

    /**
     * Defaults to false; needResponse reports whatever setNeedResponse last stored.
     */
    private boolean needResponse = false;

    public void setNeedResponse(boolean resp){
        this.needResponse = resp;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMarketID() {
        return marketID;
    }

    public void setMarketID(String marketID) {
        this.marketID = marketID;
    }

    public short getStartPage() {
        return startPage;
    }

    public void setStartPage(short startPage) {
        this.startPage = startPage;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public boolean needResponse() {
        return needResponse;
    }

    @Override
    public boolean checkData(ByteBuf bb) {
        // Header layout is string, string, short, int, int; short-circuiting stops at the first
        // field that lacks bytes.
        if (!(checkString(bb) && checkString(bb) && checkShort(bb) && checkInt(bb) && checkInt(bb))) {
            return false;
        }
        // the last checked int is the number of k-line records
        int length = checkedInt;
        // Each bar is 52 bytes (long 8, four floats 16, long 8, double 8, float 4, long 8), so a
        // count of 2 needs 104 bytes after the header; a count of zero or below skips the loop and
        // passes.
        for (int i = 0; i < length; i++) {
            // Must stay in step with the read sequence in decodeResponseExecute; a field read
            // there but not checked here would let a short frame pass the check.
            if (!checkLong(bb) || !checkFloat(bb) || !checkFloat(bb) || !checkFloat(bb) || !checkFloat(bb)
                    || !checkLong(bb) || !checkDouble(bb) || !checkFloat(bb) || !checkLong(bb)) {
                return false;
            }
        }
        return true;
    }

    @Override
    protected void encodeRequestExecute(ByteBuf buf) {

    }

    @Override
    protected boolean decodeResponseExecute(ByteBuf buf) {
        // The first string on the wire is the market ID and the second the code.
        setMarketID(getString(buf));
        setCode(getString(buf));
        setStartPage(getShort(buf));
        setType(getInt(buf));
        int length = getInt(buf);
        for (int i = 0; i < length; i++) {
            KLineData klineData = new KLineData();
            // Read order per bar: date, high, low, open, close, total amount, total money, balance
            // price, reserve count.
            klineData.setDate(getLong(buf));
            klineData.setHighPrice(getFloat(buf));
            klineData.setLowPrice(getFloat(buf));
            klineData.setOpenPrice(getFloat(buf));
            klineData.setClosePrice(getFloat(buf));
            klineData.setTotalAmount(getLong(buf));
            klineData.setTotalMoney(getDouble(buf));
            klineData.setBalancePrice(getFloat(buf));
            klineData.setReserveCount(getLong(buf));
            klineDataList.add(klineData);
        }
        return true;
    }

}
