/*
 * Holds the login response for the current user in one shared instance. The user counts as logged
 * in while that response is present and its RetCode is non-empty. clearUserData drops the
 * response.
 */
package com.brilaria.timevalue.manager;

import com.brilaria.timevalue.model.http.LogonResponseModel;

public class UserInfoManager {
    
    /*用户登录信息*/
    private LogonResponseModel userLoginInfo;
    
    private static UserInfoManager instance = new UserInfoManager();

    private UserInfoManager() {
        this.userLoginInfo = null;
    }

    public static UserInfoManager getInstance() {
        return instance;
    }

    public LogonResponseModel getUserLoginInfo() {
        return userLoginInfo;
    }

    public void setUserLoginInfo(LogonResponseModel userLoginInfo) {
        this.userLoginInfo = userLoginInfo;
    }

    public boolean isUserLogin() {
        // Any non-empty RetCode counts as logged in, whatever its value. A null or "" RetCode
        // gives false.
        return userLoginInfo != null && userLoginInfo.getRetCode() != null && userLoginInfo.getRetCode().length() > 0;
    }
    
    public void clearUserData() {
        this.userLoginInfo = null;
    }

}
