/*
 * Carries the heartbeat command with an empty body. needResponse is false, so the pump writes it
 * without waiting for a reply, and any reply buffer is accepted and ignored.
 */
package com.brilaria.timevalue.socket.communication.msg;

import io.netty.buffer.ByteBuf;

public class HeartbeatMessage extends MessageBase {
	public HeartbeatMessage() {
		setCommandID(MessageConst.MESSAGE_ID_HEART_BEAT);
	}
	@Override
	public boolean needResponse() {
		return false;
	}

	@Override
	public boolean checkData(ByteBuf bb) {
		return true;
	}

	@Override
	protected void encodeRequestExecute(ByteBuf buf) {
	}

	@Override
	protected boolean decodeResponseExecute(ByteBuf buf) {
		return true;
	}	
}
