package com.brilaria.timevalue.api.model;

import java.io.Serializable;

/**
 * 银行卡信息
 */

public class UnCard implements Serializable{

    /**
     * bank_no : 银行主项
     bank_name : 开户行名称
     province : 开户行所在省
     city : 开户行所在市
     id_no : 身份证号
     bank_account : 银行账号
     bank_client_name : 收款人
     mobile_tel : 银行卡预留手机号(登录帐号)
     user_id : 用户ID
     */

    public String bank_no;
    public String bank_name;
    public String province;
    public String city;
    public String id_no;
    public String bank_account;
    public String bank_client_name;
    public String mobile_tel;
    public String user_id;
}
