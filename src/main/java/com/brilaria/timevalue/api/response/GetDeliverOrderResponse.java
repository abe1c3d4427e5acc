/*
 * Deliver-order query reply: common code and message plus a list of DeliverOrder rows.
 */
package com.brilaria.timevalue.api.response;

import com.brilaria.timevalue.api.model.DeliverOrder;

import java.util.ArrayList;

public class GetDeliverOrderResponse extends GetCommonResponse {
    public ArrayList<DeliverOrder> ResultList;
}
