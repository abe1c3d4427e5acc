/*
 * Wrapper with a single user_id string field.
 */
package com.brilaria.timevalue.api.model;

public class BaseUserId {

    public String user_id;
}
