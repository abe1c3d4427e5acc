/*
 * Tells the server which client screen is active by encoding a CodePage choice as an int. No reply
 * is expected, and checkData returns false for any incoming buffer.
 */
package com.brilaria.timevalue.socket.communication.msg;

import io.netty.buffer.ByteBuf;

public class SetClientCodePageMessage extends MessageBase {
    public static enum CodePage {
        CodePage_QuoteOutlineList,  //报价概要列表
        CodePage_TimeLine,  //分时
        CodePage_KLine, //K线
        CodePage_TradeDetail, //成交明细
        CodePage_GeneralBillboard //普通牌价
    }

    private CodePage codePage = CodePage.CodePage_QuoteOutlineList;
    public CodePage getCodePage() {
        return codePage;
    }
    public void setCodePage(CodePage codePage) {
        this.codePage=codePage;
    }

    public SetClientCodePageMessage() {
        setCommandID(MessageConst.MESSAGE_ID_SET_CLIENT_CODEPAGE); 						    // 设置客户端的界面代码
    }

    @Override
    public boolean needResponse() {
        // 服务端不用返回
        return false;
    }

    @Override
    public boolean checkData(ByteBuf bb) {
        // 服务端不用返回
        // 报文长度是否合法
        return false;
    }

    /**
     * Wire codes are assigned explicitly rather than from ordinal(): QuoteOutlineList 0, TimeLine
     * 1, KLine 2, TradeDetail 4, GeneralBillboard 5. So TradeDetail, at ordinal 3, still sends 4,
     * and reordering the enum changes nothing. A null codePage matches no branch and writes no
     * body.
     */
    @Override
    protected void encodeRequestExecute(ByteBuf buf) {
        //请求报文的数据
        if (codePage==CodePage.CodePage_QuoteOutlineList){
            putInt(buf, 0);
        }else if (codePage==CodePage.CodePage_GeneralBillboard){
            putInt(buf, 5);
        }else if (codePage==CodePage.CodePage_KLine){
            putInt(buf, 2);
        } else if (codePage==CodePage.CodePage_TradeDetail) {
            putInt(buf, 4);
        }else if (codePage==CodePage.CodePage_TimeLine){
            putInt(buf, 1);
        }
    }

    @Override
    protected boolean decodeResponseExecute(ByteBuf buf) {
        //返回报文的数据
        return true;
    }
}
