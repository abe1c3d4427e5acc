/*
 * Holds a logon reply. Unlike the trade replies, it does not extend TradeResultResponseModel. Its
 * retCode is a String, because on success it carries the session ID rather than a numeric code.
 * lastIP, lastTime, tradeSite and userID describe the account and its previous logon.
 */
package com.brilaria.timevalue.model.http;

/**
 * 登录响应实体.
 */
public class LogonResponseModel {
    /**
     * 返回码，登录成功时为会话ID.
     */
    private String retCode;
    /**
     * 返回信息.
     */
    private String retMessage;
    /**
     * 上次登录IP.
     */
    private String lastIP;
    /**
     * 上次登录时间.
     */
    private String lastTime;
    /**
     * 交易站点.
     */
    private int tradeSite;
    /**
     * 用户ID.
     */
    private String userID;

    /**
     * The raw code as received; deciding whether it is a session ID or an error code is up to the
     * caller.
     */
    public String getRetCode() {
        return retCode;
    }

    public void setRetCode(String retCode) {
        this.retCode = retCode;
    }

    public String getRetMessage() {
        return retMessage;
    }

    public void setRetMessage(String retMessage) {
        this.retMessage = retMessage;
    }

    public String getLastIP() {
        return lastIP;
    }

    public void setLastIP(String lastIP) {
        this.lastIP = lastIP;
    }

    public String getLastTime() {
        return lastTime;
    }

    public void setLastTime(String lastTime) {
        this.lastTime = lastTime;
    }

    public int getTradeSite() {
        return tradeSite;
    }

    public void setTradeSite(int tradeSite) {
        this.tradeSite = tradeSite;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }
}
