package com.brilaria.timevalue.api.model;

//获取交易材料的下载地址
public class TrystTypeParamter {
	/**
	 * dict_type 地址类型
	 * dict_cond 查询内容
	 */

    public String dict_type;
    public String dict_cond;
}
