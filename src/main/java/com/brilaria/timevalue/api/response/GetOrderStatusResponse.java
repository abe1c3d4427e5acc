/*
 * Order-status reply: lowercase code and msg fields wrapping an OrderStatusResponse payload.
 */
package com.brilaria.timevalue.api.response;

import com.brilaria.timevalue.api.model.OrderStatusResponse;

public class GetOrderStatusResponse {

    public String code;
    public String msg;
    public OrderStatusResponse response;
}
