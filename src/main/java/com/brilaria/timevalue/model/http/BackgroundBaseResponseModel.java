/*
 * Holds a success flag and a message for one response.
 */
package com.brilaria.timevalue.model.http;

/**
 * 行情资讯接口的返回结果(success/msg).
 */
public class BackgroundBaseResponseModel {
    /**
     * 是否成功.
     */
    private boolean succeeded;
    /**
     * 返回信息.
     */
    private String message;

    /**
     * A primitive boolean, so it reads false until set.
     */
    public boolean isSucceeded() {
        return succeeded;
    }

    public void setSucceeded(boolean succeeded) {
        this.succeeded = succeeded;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
