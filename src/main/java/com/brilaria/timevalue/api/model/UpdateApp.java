/*
 * Update kinds ONE and TWO with flags 1 and 2. getUpdate maps a flag back to its kind, and any
 * other flag gives ONE.
 */
package com.brilaria.timevalue.api.model;

/**
 * 更新类型
 */

public enum  UpdateApp {
    ONE(1),TWO(2);
    private int flag;
    UpdateApp(int flag){
        this.flag = flag;
    }
    /**
     * This is an instance method, so it has to be called on an existing constant.
     */
    public UpdateApp getUpdate(int flag){
        switch (flag){
            case 1 :return ONE;
            case 2 :return TWO;
            default:return ONE;
        }
    }
}
