/*
 * Result holding a numeric RetCode, a message, and ResultList kept as a raw string.
 */
package com.brilaria.timevalue.api.model;

public class BaseResultInfo {

    public int RetCode;

    public String RetMessage;

    public String ResultList;
}
