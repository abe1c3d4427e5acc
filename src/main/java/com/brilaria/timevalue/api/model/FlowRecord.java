package com.brilaria.timevalue.api.model;

/**
 * 流水记录
 */

public class FlowRecord {
    /**
     * 	log_id : 流水号
     user_id : 用户账号
     log_type : 流水类型
     amount : 发生金额
     status : 业务状态
     create_date : 业务日期
     */

    public String log_id;
    public String user_id;
    public String log_type;
    public String amount;
    public String status;
    public String create_date;
}
