/*
 * Adds one available funds figure to the shared trade result fields.
 */
package com.brilaria.timevalue.model.http;

/**
 * 可买数查询响应实体.
 */
public class CanBuyAmountResponseModel extends TradeResultResponseModel {
    /**
     * 可用资金.
     */
    private double realFund;

    /**
     * 0.0 until set.
     */
    public double getRealFund() {
        return realFund;
    }

    public void setRealFund(double realFund) {
        this.realFund = realFund;
    }
}
