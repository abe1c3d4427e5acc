/*
 * Reply holding a success flag, error code and message, and the TrystType entries in rlist.
 */
package com.brilaria.timevalue.api.model;

import java.util.ArrayList;

public class TrystTypeResponse {
    public String success;
    public String errorcode;
    public String errormsg;
    public ArrayList<TrystType> rlist;

}
