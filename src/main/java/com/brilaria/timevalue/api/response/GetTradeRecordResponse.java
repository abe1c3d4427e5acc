/*
 * Trade-record reply that holds only a nested FlowRecordResponse payload, with no code fields.
 */
package com.brilaria.timevalue.api.response;

import com.brilaria.timevalue.api.model.FlowRecordResponse;

public class GetTradeRecordResponse {

    public FlowRecordResponse response;
}
