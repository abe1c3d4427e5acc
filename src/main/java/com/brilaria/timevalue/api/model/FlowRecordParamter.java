/*
 * Flow record query for one user over a date range, paged by page number and page size, all as
 * strings.
 */
package com.brilaria.timevalue.api.model;

public class FlowRecordParamter {

    public String user_id;
    public String startdate;
    public String enddate;
    public String pageno;
    public String pagesize;
}
