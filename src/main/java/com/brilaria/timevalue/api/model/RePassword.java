/*
 * Password change request: user, new password, operation type and verification code, all strings.
 */
package com.brilaria.timevalue.api.model;

public class RePassword {
    public String user_id;
    public String new_psw;

    public String op_type;
    public String checkcode;
}
