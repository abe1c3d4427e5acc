/*
 * Reply wrapper whose single field holds a BaseResponse payload; several UserService calls share
 * it.
 */
package com.brilaria.timevalue.api.response;

import com.brilaria.timevalue.api.model.BaseResponse;

public class GetUserResponse {

    public BaseResponse response;
}
