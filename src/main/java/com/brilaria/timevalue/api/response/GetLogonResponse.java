/*
 * Logon reply that stands alone and keeps RetCode as a String, unlike the int in
 * GetCommonResponse.
 */
package com.brilaria.timevalue.api.response;

public class GetLogonResponse {

    public String RetCode;
    public String RetMessage;
    /**
     * 交易站点代码
     * */
    public String TradeSite;

    public String LastIP;

    public String LastTime;
}
