/*
 * Request fields for a bill status query: trade and order numbers, user, password and callback,
 * all strings.
 */
package com.brilaria.timevalue.api.model;

//查询账单状态

public class CheckPayParamter {
    public String tradeno;
    public String userid;
    public String userpwd;
    public String callback;
    public String orderno;
}
