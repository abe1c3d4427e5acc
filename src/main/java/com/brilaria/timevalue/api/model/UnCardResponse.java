/*
 * Bank card query reply: string success flag, error code and message, and the UnCard records in
 * rlist.
 */
package com.brilaria.timevalue.api.model;

import java.util.ArrayList;

public class UnCardResponse {

    public String success;

    /**
     * errorcode :
     * errormsg :
     * rlist : 银行卡信息记录集
     */

    public String errorcode;
    public String errormsg;
    public ArrayList<UnCard> rlist;
}
