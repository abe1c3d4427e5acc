/*
 * Pay-info reply with lowercase code and msg fields wrapping an OrderResponse payload.
 */
package com.brilaria.timevalue.api.response;

import com.brilaria.timevalue.api.model.OrderResponse;

public class GetOrderResponse {

    public String code;
    public String msg;
    public OrderResponse response;
}
