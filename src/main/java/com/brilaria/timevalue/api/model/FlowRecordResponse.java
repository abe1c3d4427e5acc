/*
 * Reply to a flow record query: string success flag, error code and message, and the FlowRecord
 * entries in rlist.
 */
package com.brilaria.timevalue.api.model;

import java.util.ArrayList;

public class FlowRecordResponse {

    public String success;

    /**
     * errorcode
     * errormsg
     * (返回err_code表中对应的错误编码及说明)
     * rlist : 记录集
     */

    public String errorcode;
    public String errormsg;
    public ArrayList<FlowRecord> rlist;
}
