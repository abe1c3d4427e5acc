/*
 * Collects the one-byte command IDs that message constructors pass to setCommandID and that
 * encodeRequest writes as a frame's first byte when non-negative. The IDs are not sequential, and
 * the two negative values are local commands that encodeRequest never puts on the wire.
 */
package com.brilaria.timevalue.socket.communication.msg;

/**
 * Fields of an interface are implicitly public static final, so each ID is a compile-time byte
 * constant.
 */
public interface MessageConst {
    /**
     * 心跳消息ID
     */
    byte MESSAGE_ID_HEART_BEAT = 0;

    /**
     * 登陆信息
     */
    byte MESSAGE_ID_LOGIN = 1;

    /**
     * 发送版本信息
     */
    byte MESSAGE_ID_SEND_VERSION = 2;

    /**
     * 更新报价品种
     */
    byte MESSAGE_ID_UPDATE_CODE = 3;

    /**
     * 获取品种行情详细信息
     */
    byte MESSAGE_ID_PRODUCT_QUOTE_DETAIL = 4;

    /**
     * 推送品种信息
     */
    byte MESSAGE_ID_QUOTE_OUTLINE = 5;

    /**
     * 取服务器分时线
     */
    byte MESSAGE_ID_TIME_DATA = 6;

    /**
     * 获取分笔明细
     */
    byte MESSAGE_ID_TRANSACT_DETAIL = 7;

    /**
     * 交易时间段
     */
    byte MESSAGE_ID_TRADE_SECTION = 8;

    /**
     * 市场时间
     */
    byte MESSAGE_ID_MARKET_DATE = 9;

    /**
     * K线
     */
    byte MESSAGE_ID_KLINE_DATA = 21;

    /**
     * K线和成交分笔
     */
    byte MESSAGE_ID_KLINE_DATA_WITH_TRADE_DETAIL = 22;

    /**
     * 设置客户端编码
     */
    byte MESSAGE_ID_SET_CLIENT_CODEPAGE = 13;

    /**
     * 切换交易日
     */
    byte MESSAGE_ID_SWITCH_TRADING_DAY = 14;

    /**
     * 获取并注册行情
     */
    byte MESSAGE_ID_FETCH_AND_REGIST_QUOTE = -100;

    /**
     * 本地命令：获取KLine
     */
    byte MESSAGE_ID_FETCH_KLINE = -101;


}
