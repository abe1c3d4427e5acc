/*
 * Serializable holder for an account's fund summary response: settlement and transfer profit and
 * loss, commodity value, margin figures, current and initial rights, fees, deposits and
 * withdrawals, available, frozen and real-time funds, plus a return code and message. Every value
 * is a double except the int code, the String message and the hasFirmInfo flag, and each accessor
 * reads or writes its field directly without checks.
 */
package com.brilaria.timevalue.model.http;

import java.io.Serializable;

/**
 * 商家信息响应实体.
 */
public class GetFirmInfoResponseModel implements Serializable {
    /**
     * 结算盈亏.
     */
    private double collectionPL;
    /**
     * 商品价值.
     */
    private double commodityValue;
    /**
     * 当前保证金.
     */
    private double currentFund;
    /**
     * 当前权益.
     */
    private double currentRight;
    /**
     * 手续费.
     */
    private double fee;
    /**
     * 占款保证金.
     */
    private double goodsFund;
    /**
     * 初始权益.
     */
    private double initFund;
    /**
     * 出入金.
     */
    private double inOutFund;
    /**
     * 可用资金.
     */
    private double issueFund;
    /**
     * 委托冻结资金.
     */
    private double orderFrozenFund;
    /**
     * 实时资金.
     */
    private double realFund;
    /**
     * 注册手续费.
     */
    private double regWarHoseFee;
    /**
     * 返回码.
     */
    private int retCode;
    /**
     * 返回信息.
     */
    private String retMessage;
    /**
     * 交割盈亏.
     */
    private double transferPL;

    /**
     * 是否有真实的商家信息.
     */
    private boolean hasFirmInfo = false;

    public double getCollectionPL() {
        return collectionPL;
    }

    public void setCollectionPL(double collectionPL) {
        this.collectionPL = collectionPL;
    }

    public double getCommodityValue() {
        return commodityValue;
    }

    public void setCommodityValue(double commodityValue) {
        this.commodityValue = commodityValue;
    }

    /**
     * Current margin; stored independently of currentRight, issueFund and the other balances, none
     * of which are derived here.
     */
    public double getCurrentFund() {
        return currentFund;
    }

    public void setCurrentFund(double currentFund) {
        this.currentFund = currentFund;
    }

    public double getCurrentRight() {
        return currentRight;
    }

    public void setCurrentRight(double currentRight) {
        this.currentRight = currentRight;
    }

    public double getFee() {
        return fee;
    }

    public void setFee(double fee) {
        this.fee = fee;
    }

    public double getGoodsFund() {
        return goodsFund;
    }

    public void setGoodsFund(double goodsFund) {
        this.goodsFund = goodsFund;
    }

    public double getInitFund() {
        return initFund;
    }

    public void setInitFund(double initFund) {
        this.initFund = initFund;
    }

    public double getInOutFund() {
        return inOutFund;
    }

    public void setInOutFund(double inOutFund) {
        this.inOutFund = inOutFund;
    }

    /**
     * Available funds as received; orderFrozenFund is not subtracted here.
     */
    public double getIssueFund() {
        return issueFund;
    }

    public void setIssueFund(double issueFund) {
        this.issueFund = issueFund;
    }

    public double getOrderFrozenFund() {
        return orderFrozenFund;
    }

    public void setOrderFrozenFund(double orderFrozenFund) {
        this.orderFrozenFund = orderFrozenFund;
    }

    /**
     * Real-time funds, a plain stored double with no rounding applied.
     */
    public double getRealFund() {
        return realFund;
    }

    public void setRealFund(double realFund) {
        this.realFund = realFund;
    }

    /**
     * The accessor names keep the field's RegWarHose spelling.
     */
    public double getRegWarHoseFee() {
        return regWarHoseFee;
    }

    public void setRegWarHoseFee(double regWarHoseFee) {
        this.regWarHoseFee = regWarHoseFee;
    }

    /**
     * The int return code sits beside the money fields; the class does not interpret it.
     */
    public int getRetCode() {
        return retCode;
    }

    public void setRetCode(int retCode) {
        this.retCode = retCode;
    }

    public String getRetMessage() {
        return retMessage;
    }

    public void setRetMessage(String retMessage) {
        this.retMessage = retMessage;
    }

    public double getTransferPL() {
        return transferPL;
    }

    public void setTransferPL(double transferPL) {
        this.transferPL = transferPL;
    }

    /**
     * hasFirmInfo starts false and changes only through setHasFirmInfo, so a freshly built
     * instance reports no real data even after other fields are set.
     */
    public boolean isHasFirmInfo() {
        return hasFirmInfo;
    }

    /**
     * No other setter in this class changes the flag, so the flag and the numbers can disagree if
     * only one side is updated.
     */
    public void setHasFirmInfo(boolean hasFirmInfo) {
        this.hasFirmInfo = hasFirmInfo;
    }
}
