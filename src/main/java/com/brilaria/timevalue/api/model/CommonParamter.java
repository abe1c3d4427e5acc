/*
 * User id, session id and content type fields inherited by the delivery request classes.
 */
package com.brilaria.timevalue.api.model;

public class CommonParamter {
    public String USER_ID;
    public String SESSION_ID;
    public String ContextType;
}
