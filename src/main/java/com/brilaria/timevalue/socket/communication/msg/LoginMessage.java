/*
 * Decodes the login reply into session ID, message text, level, last IP and last time, reading
 * them in the same order checkData checks them.
 */
package com.brilaria.timevalue.socket.communication.msg;

import io.netty.buffer.ByteBuf;

public class LoginMessage extends MessageBase {

    public LoginMessage() {
        setCommandID(MessageConst.MESSAGE_ID_LOGIN);
    }

    private int level;

    private String lastIP;

    private String lastTime;

    private String message;

    private int sessionID;

    @Override
    public boolean needResponse() {
        // Always true, unlike the market-date message, so a reply is sent back for every login
        // message.
        return true;
    }

    @Override
    public boolean checkData(ByteBuf bb) {
        return checkInt(bb) && checkString(bb) && checkInt(bb) && checkString(bb) && checkString(bb);
    }

    @Override
    protected void encodeRequestExecute(ByteBuf buf) {

    }

    @Override
    protected boolean decodeResponseExecute(ByteBuf buf) {
        sessionID = getInt(buf);
        message = getString(buf);
        level = getInt(buf);
        lastIP = getString(buf);
        lastTime = getString(buf);
        return true;
    }
}
