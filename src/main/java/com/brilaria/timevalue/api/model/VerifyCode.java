/*
 * Two string fields: the target user id and send_type.
 */
package com.brilaria.timevalue.api.model;

/**
 * 发送验证码需要的接口参数
 */
public class  VerifyCode {

    public String user_id;
    public String send_type;
}
