/*
 * Reply wrapper whose single field holds the nested UnCardResponse payload, with no code fields.
 */
package com.brilaria.timevalue.api.response;

import com.brilaria.timevalue.api.model.UnCardResponse;

/**
 * 未绑卡
 */

public class GetUnCardResponse {
    public UnCardResponse response;
}
