/*
 * Cash withdrawal request: user, amount, cash type, bank, branch, account number and account name,
 * all as strings.
 */
package com.brilaria.timevalue.api.model;

/**
 * 用户提取现金
 */

public class WithDrawCashParamter {
    public String user_id;
    public String cashamount;
    public String cashtype;
    public String bankno;
    public String branchbank;
    public String accountno;
    public String accountname;
}
