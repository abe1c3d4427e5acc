/*
 * Common reply shape with an int result code and a message; the deliver-order reply extends it.
 */
package com.brilaria.timevalue.api.response;

public class GetCommonResponse{

    public int RetCode;
    public String RetMessage;
}
