package com.brilaria.timevalue.api.model;

/**
 * 申请提货
 */

public class DeliverApply extends CommonParamter{

    public String COMMODITY_ID;//商品ID(必填)
    public String Amount;//提货数量(克)(必填)
    public String Warehouse;//实货库代码(必填)
    public String TakeType;//提货方式(必填)
    public String Taker;//提货人(必填)
    public String Address;//送货地址(必填)
    public String Tel;//联系电话(必填)
    public String Date;//提货日期(必填)

    public String commodity_name;
}
