/*
 * Event reporting a logout attempt and its user id; success stays false unless it is set
 * explicitly.
 */
package com.brilaria.timevalue.event;

public class LogoutEvent extends BaseEvent {

    private boolean logoutSucceeded = false;
    private String userID;

    public boolean isLogoutSucceeded() {
        return logoutSucceeded;
    }

    public void setLogoutSucceeded(boolean logoutSucceeded) {
        this.logoutSucceeded = logoutSucceeded;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }
}
