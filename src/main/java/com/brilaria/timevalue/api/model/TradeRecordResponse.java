/*
 * Reply wrapping the list of TradeRecord rows under OrderList.
 */
package com.brilaria.timevalue.api.model;

import java.util.ArrayList;

public class TradeRecordResponse {
    public ArrayList<TradeRecord> OrderList;
}
