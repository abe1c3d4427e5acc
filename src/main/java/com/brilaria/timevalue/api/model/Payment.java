/*
 * Recharge methods with flags 0 and 1. getPayment maps a flag back to its constant, and any other
 * value, such as 2 or -1, yields ALIPAY.
 */
package com.brilaria.timevalue.api.model;

/**
 * 充值方式
 */

public enum Payment {

    ALIPAY(0),IAPPPAY(1);
    private int flag;
    Payment(int flag){
        this.flag = flag;
    }
    public int getFlag(){
        return flag;
    }
    public static Payment getPayment(int flag){
        switch (flag){
            case 0 :return ALIPAY;
            case 1 :return IAPPPAY;
            default :return ALIPAY;
        }
    }
}
