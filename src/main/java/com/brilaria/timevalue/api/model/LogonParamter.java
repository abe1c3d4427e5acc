/*
 * Login request built from an account and password, with the logon type fixed to "android" and the
 * content type to "json".
 */
package com.brilaria.timevalue.api.model;

public class LogonParamter {
    public String PASSWORD;//用户密码
    public String USER_ID;//用户账号
    public String LOGONTYPE;
    public String ContextType;
    public LogonParamter(String account,String pwd){
        this.PASSWORD = pwd;
        this.USER_ID = account;
        this.LOGONTYPE = "android";
        this.ContextType = "json";
    }
}
