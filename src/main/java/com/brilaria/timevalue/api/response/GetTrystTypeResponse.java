/*
 * Recharge-type reply that holds only a nested TrystTypeResponse payload, with no code fields.
 */
package com.brilaria.timevalue.api.response;

import com.brilaria.timevalue.api.model.TrystTypeResponse;

public class GetTrystTypeResponse {

    public TrystTypeResponse response;
}
