/*
 * Base of the trade replies in this package. retCode is an int that defaults to 0, so a reply that
 * never sets it reads as success under the rule in the class comment.
 */
package com.brilaria.timevalue.model.http;

/**
 * 交易接口的返回结果(Result.RetCode/RetMessage)，RetCode为0表示成功.
 */
public class TradeResultResponseModel {
    /**
     * 返回码.
     */
    private int retCode;
    /**
     * 返回信息.
     */
    private String retMessage;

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
}
