/*
 * Event reporting a login attempt, with a success flag, the returned token and the user id.
 * Success defaults to false and the strings to null, so receivers should check the flag before
 * using the token.
 */
package com.brilaria.timevalue.event;

public class LoginEvent extends BaseEvent {

    private boolean isLoginSucceeded;
    private String returnToken;
    private String userID;

    public boolean isLoginSucceeded() {
        return isLoginSucceeded;
    }

    public void setLoginSucceeded(boolean loginSucceeded) {
        isLoginSucceeded = loginSucceeded;
    }

    public String getReturnToken() {
        return returnToken;
    }

    public void setReturnToken(String returnToken) {
        this.returnToken = returnToken;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }
}
