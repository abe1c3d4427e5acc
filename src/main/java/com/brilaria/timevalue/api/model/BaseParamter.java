/*
 * Common signed request envelope. Each instance stamps the current time, signs it, and records the
 * content type "json" and the message type given by the caller. xmlstr is never set here, so it
 * stays null unless the caller fills it in.
 */
package com.brilaria.timevalue.api.model;

import com.brilaria.timevalue.util.AESUtil;
import com.brilaria.timevalue.util.DateUtil;

import java.net.URLEncoder;

public class BaseParamter {
    /**
     * userid ： 应用账号
     * sign : MD5签名，以约定好的key和时间戳拼接后计算
     * timestamp ： 系统当前时间
     * contexttype :  报文格式
     */
    public String userid;

    public String sign;

    public String timestamp;

    public String xmlstr;

    public String contexttype;

    public String msgtype;

    public BaseParamter(String msgType){
        //得到当前时间
        String now = DateUtil.getDateTime();
        userid = "YOUR_APP_ID";
        try {
            //对当前时间进行编码
            timestamp = URLEncoder.encode(now,"utf-8");
            // The hash covers the raw time string now, not the URL-encoded timestamp, so the
            // receiver must decode timestamp before it can check sign.
            String md5strparam = "YOUR_APP_ID" + "-" + "YOUR_SIGN_KEY" + now;
            sign = AESUtil.MD5(md5strparam);
        } catch (Exception e) {
            // If encoding or hashing throws, the error is only printed: timestamp and/or sign stay
            // null while the other fields are still filled in.
            e.printStackTrace();
        }
        contexttype = "json";
        msgtype = msgType;
    }
}
