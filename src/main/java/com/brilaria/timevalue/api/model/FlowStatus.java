/*
 * Maps the two-digit status codes of flow records to constants that carry a Chinese label. The
 * instance getStatus returns that label, while the static getStatus(String) maps a code back to
 * its constant.
 */
package com.brilaria.timevalue.api.model;

/**
 * 业务状态(00申请 01审核 02成功 03失败)
 */

public enum FlowStatus {

    STATUS_00("00","申请"),
    STATUS_01("01","审核"),
    STATUS_02("02","成功"),
    STATUS_03("03","失败"),
    STATUS_99("99","撤销");
    private String status_code;
    private String status;
    FlowStatus(String code,String status){
        this.status_code = code;
        this.status = status;
    }
    public String getStatus(){
        return status;
    }
    /**
     * Codes are compared as exact strings: "02" gives STATUS_02 and "99" gives STATUS_99.
     */
    public static FlowStatus getStatus(String status_code){
        if("00".equals(status_code)){
            return STATUS_00;
        }else if("01".equals(status_code)){
            return STATUS_01;
        }else if("02".equals(status_code)){
            return STATUS_02;
        }else if("03".equals(status_code)){
            return STATUS_03;
        }else if("99".equals(status_code)){
            return STATUS_99;
        }else{
            // Any other code, including null, an empty string or "2" without its leading zero,
            // falls back to STATUS_03, the failure status.
            return STATUS_03;
        }
    }
}
