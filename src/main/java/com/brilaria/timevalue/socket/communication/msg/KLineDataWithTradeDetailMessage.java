/*
 * Carries a reply holding a header of market, code, a one-byte type and a start and end position,
 * followed by a counted list of per-trade bill records. checkData confirms every field of the
 * frame is readable, and decodeResponseExecute then reads the same sequence into this object's
 * fields and list. Checking moves the buffer's reader index, so the index has to be restored to
 * the frame start before decoding.
 */
package com.brilaria.timevalue.socket.communication.msg;

import io.netty.buffer.ByteBuf;

import java.util.ArrayList;
import java.util.List;

public class KLineDataWithTradeDetailMessage extends MessageBase {

    /**
     * Receives each decoded record in wire order; decodeResponseExecute appends to whatever the
     * list already holds.
     */
    private List<BillData> billDataList = new ArrayList();

    /**
     * One bill record; its field declaration order differs from the wire order used by checkData
     * and decodeResponseExecute.
     */
    public static class BillData {
        private float balancePrice;
        private float buyPrice;
        private int closeAmount;
        private float currentPrice;
        private int date;
        private long number;
        private int openAmount;
        private int reserveCount;
        private float sellPrice;
        private int time;
        private long totalAmount;
        private double totalMoney;
        /**
         * The only variable-length field of a record, prefixed on the wire by a two-byte length
         * like every string in these messages.
         */
        private String tradeCode;

        public BillData() {
        }

        public float getBalancePrice() {
            return balancePrice;
        }

        public void setBalancePrice(float balancePrice) {
            this.balancePrice = balancePrice;
        }

        public float getBuyPrice() {
            return buyPrice;
        }

        public void setBuyPrice(float buyPrice) {
            this.buyPrice = buyPrice;
        }

        public int getCloseAmount() {
            return closeAmount;
        }

        public void setCloseAmount(int closeAmount) {
            this.closeAmount = closeAmount;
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

        public long getNumber() {
            return number;
        }

        public void setNumber(long number) {
            this.number = number;
        }

        public int getOpenAmount() {
            return openAmount;
        }

        public void setOpenAmount(int openAmount) {
            this.openAmount = openAmount;
        }

        public int getReserveCount() {
            return reserveCount;
        }

        public void setReserveCount(int reserveCount) {
            this.reserveCount = reserveCount;
        }

        public float getSellPrice() {
            return sellPrice;
        }

        public void setSellPrice(float sellPrice) {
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

        public String getTradeCode() {
            return tradeCode;
        }

        public void setTradeCode(String tradeCode) {
            this.tradeCode = tradeCode;
        }

    }

    public KLineDataWithTradeDetailMessage() {
        setCommandID(MessageConst.MESSAGE_ID_KLINE_DATA_WITH_TRADE_DETAIL);
    }

    private long endPos;

    private byte type;

    private String code;

    private String marketID;

    private short startPage;

    private long startPos;

    /**
     * Defaults to false, so the message asks for no reply unless setNeedResponse(true) is called.
     */
    private boolean needResponse = false;

    public void setNeedResponse(boolean resp){
        this.needResponse = resp;
    }

    @Override
    public boolean needResponse() {
        return needResponse;
    }

    @Override
    public boolean checkData(ByteBuf bb) {
        // Header layout is string, string, byte, long, long, then an int giving the record count.
        if (!(checkString(bb) && checkString(bb) && checkByte(bb) && checkLong(bb) && checkLong(bb) && checkInt(bb))) {
            return false;
        }
        // the last checked int is the number of bill records
        int length = checkedInt;
        // A record is 60 fixed bytes plus the trade code's 2-byte length and its text, so a 6-byte
        // code makes 68 bytes per record; a count of zero or below passes with no records checked.
        for (int i = 0; i < length; i++) {
            // Read sequence: int, int, long, int, three floats, long, double, int, int, float,
            // string; it has to match decodeResponseExecute field for field.
            if (!checkInt(bb) || !checkInt(bb) || !checkLong(bb) || !checkInt(bb) || !checkFloat(bb)
                    || !checkFloat(bb) || !checkFloat(bb) || !checkLong(bb) || !checkDouble(bb) || !checkInt(bb)
                    || !checkInt(bb) || !checkFloat(bb) || !checkString(bb)) {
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
        setMarketID(getString(buf));
        setCode(getString(buf));
        // The type travels as a single signed byte, unlike the int type of the plain k-line
        // message.
        setType(getByte(buf));
        setStartPos(getLong(buf));
        setEndPos(getLong(buf));
        // Relies on checkData having shown every record is present; otherwise Netty's read methods
        // throw IndexOutOfBoundsException part way through the loop.
        int len = getInt(buf);
        for (int i = 0; i < len; i++) {
            KLineDataWithTradeDetailMessage.BillData bd = new KLineDataWithTradeDetailMessage.BillData();
            // Wire order per record: date, time, number, reserve count, buy, current and sell
            // prices, total amount, total money, open amount, close amount, balance price, trade
            // code.
            bd.setDate(getInt(buf));
            bd.setTime(getInt(buf));
            bd.setNumber(getLong(buf));
            bd.setReserveCount(getInt(buf));
            bd.setBuyPrice(getFloat(buf));
            bd.setCurrentPrice(getFloat(buf));
            bd.setSellPrice(getFloat(buf));
            bd.setTotalAmount(getLong(buf));
            bd.setTotalMoney(getDouble(buf));
            bd.setOpenAmount(getInt(buf));
            bd.setCloseAmount(getInt(buf));
            bd.setBalancePrice(getFloat(buf));
            // A negative length prefix gives a null trade code and zero gives an empty string, as
            // getString defines.
            bd.setTradeCode(getString(buf));
            this.billDataList.add(bd);
        }
        return true;
    }

    public List<KLineDataWithTradeDetailMessage.BillData> getBillDataList() {
        return billDataList;
    }

    public void setBillDataList(List<KLineDataWithTradeDetailMessage.BillData> billDataList) {
        this.billDataList = billDataList;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public long getEndPos() {
        return endPos;
    }

    public void setEndPos(long endPos) {
        this.endPos = endPos;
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

    public long getStartPos() {
        return startPos;
    }

    public void setStartPos(long startPos) {
        this.startPos = startPos;
    }

    public byte getType() {
        return type;
    }

    public void setType(byte type) {
        this.type = type;
    }

}
