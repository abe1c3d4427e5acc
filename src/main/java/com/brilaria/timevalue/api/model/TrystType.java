package com.brilaria.timevalue.api.model;

public class TrystType {

    public String key_id;
    public String key_notes;
    public String para1;
    public String para2;
    public String para3;
    public String para4;

    /**
     key_id : 完备码1，主码
     key_notes :完备名称
     para1 : 备用项
     para2 : 备用项
     para3 : 备用项
     para4 : 备用项
     */
}
