/*
 * Decodes a reply holding one string market code into marketID; the request has no body and no
 * reply is expected.
 */
package com.brilaria.timevalue.socket.communication.msg;

import io.netty.buffer.ByteBuf;

public class SwitchTradingDayAndResetMessage extends MessageBase {

    public SwitchTradingDayAndResetMessage() {
        setCommandID(MessageConst.MESSAGE_ID_SWITCH_TRADING_DAY);
    }

    // 服务端返回值
    private String marketID;        // 市场代码

    @Override
    public boolean needResponse() {
        // 服务端不用返回
        return false;
    }

    @Override
    public boolean checkData(ByteBuf bb) {
        // 服务端不用返回
        // 报文长度是否合法
        return checkString(bb);
    }

    @Override
    protected void encodeRequestExecute(ByteBuf buf) {
        //请求报文的数据
    }

    /**
     * checkData has confirmed that one string is present before this method reads it into
     * marketID.
     */
    @Override
    protected boolean decodeResponseExecute(ByteBuf buf) {
        //返回报文的数据
        marketID = getString(buf);          // 市场代码
        return true;
    }

    public String getMarketID() {
        return marketID;
    }

    public void setMarketID(String marketID) {
        this.marketID = marketID;
    }
}
