/*
 * Decodes a market date message of market ID, trade date and trade time, read in that order once
 * checkData confirms the string and two ints are present.
 */
package com.brilaria.timevalue.socket.communication.msg;

import io.netty.buffer.ByteBuf;

public class MarketDateMessage extends MessageBase {

    public MarketDateMessage() {
        setCommandID(MessageConst.MESSAGE_ID_MARKET_DATE);
    }

    private String marketID;

    private int tradeDate;

    private int tradeTime;


    @Override
    public boolean needResponse() {
        // Always false, so this message never asks for a reply to the sender.
        return false;
    }

    @Override
    public boolean checkData(ByteBuf bb) {
        // Needs the two-byte string length plus its text, then 8 more bytes for the two ints.
        return checkString(bb) && checkInt(bb) && checkInt(bb);
    }

    @Override
    protected void encodeRequestExecute(ByteBuf buf) {

    }

    @Override
    protected boolean decodeResponseExecute(ByteBuf buf) {
        setMarketID(getString(buf));
        setTradeDate(getInt(buf));
        setTradeTime(getInt(buf));

        return true;
    }

    public String getMarketID() {
        return marketID;
    }

    public void setMarketID(String marketID) {
        this.marketID = marketID;
    }

    public int getTradeDate() {
        return tradeDate;
    }

    public void setTradeDate(int tradeDate) {
        this.tradeDate = tradeDate;
    }

    public int getTradeTime() {
        return tradeTime;
    }

    public void setTradeTime(int tradeTime) {
        this.tradeTime = tradeTime;
    }
}
