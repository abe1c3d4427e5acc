/*
 * Generic reply with string success, errorcode and errormsg fields, plus fields that particular
 * replies carry: checkcode, pic_path, version, download URL and a UserInfo list.
 */
package com.brilaria.timevalue.api.model;

import java.util.ArrayList;

public class BaseResponse {

    public String success;

    public String errorcode;

    public String errormsg;

    /**
     * 获取验证码的时候的弹框内容
     */
    public String checkcode;

    /**
     * 修改头像返回的路径
     */
    public String pic_path;

    /**
     * 最新版本的版本号
     */
    public String app_vers;
    public ArrayList<UserInfo> rlist;
    public String app_url;
}
