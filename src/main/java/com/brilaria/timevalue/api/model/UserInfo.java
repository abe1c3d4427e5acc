/*
 * User profile with string fields throughout, except the boolean isLogOut. BaseResponse carries a
 * list of these profiles in its rlist field.
 */
package com.brilaria.timevalue.api.model;

public class UserInfo {

    public String user_id;
    public String fund_password;
    public String trade_password;
    public String address;
    public String mobile_tel;
    public String client_name;
    public String client_sex;
    public String id_kind;
    public String id_no;
    public String weixin;
    public String referee_id;
    public String remark;

    /**
     * 用户是否已经退出登录
     */
    public boolean isLogOut;

    /**
     * 头像路径
     */
    public String pic_path;
}
