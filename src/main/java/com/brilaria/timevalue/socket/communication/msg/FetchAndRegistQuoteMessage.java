/*
 * Builds one request body that packs several sub-requests for the commodity set by
 * setCommodityInfo, each starting with a command-ID byte: codepage, time data, transaction detail,
 * then codepage again. needResponse is false, so the pump never keeps it for reply matching, and
 * any reply buffer is accepted and left undecoded.
 */
package com.brilaria.timevalue.socket.communication.msg;

import com.brilaria.timevalue.model.master.Commodity;

import io.netty.buffer.ByteBuf;

public class FetchAndRegistQuoteMessage extends MessageBase {
	private Commodity commodityInfo;
	private boolean isPartialReturn = true;
	
	public FetchAndRegistQuoteMessage() {
		setCommandID(MessageConst.MESSAGE_ID_FETCH_AND_REGIST_QUOTE);
	}
	
	public Commodity getCommodityInfo() {
		return commodityInfo;
	}
	public void setCommodityInfo(Commodity commodityInfo) {
		this.commodityInfo = commodityInfo;
	}
	public boolean isPartialReturn() {
		return isPartialReturn;
	}
	public void setPartialReturn(boolean isPartialReturn) {
		this.isPartialReturn = isPartialReturn;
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
		// commodityInfo must be set before encoding, because its codes are read here without a
		// null check.
		putByte(buf, MessageConst.MESSAGE_ID_SET_CLIENT_CODEPAGE);
		putInt(buf, 2);
		putByte(buf, MessageConst.MESSAGE_ID_TIME_DATA);
		putByte(buf, (byte) 0x01);
		putByte(buf, (byte) 0x01);
		// The time-data part writes the commodity code before the market code; the
		// transaction-detail part below writes them in the opposite order.
		putString(buf, commodityInfo.getCommodityCode());
		putString(buf, commodityInfo.getMarketCode());
		putByte(buf, (byte) 0x01);
		putByte(buf, (byte) 0x00);
		putInt(buf, 0);
		putInt(buf, 0);
		putByte(buf, MessageConst.MESSAGE_ID_TRANSACT_DETAIL);
		putString(buf, commodityInfo.getMarketCode());
		putString(buf, commodityInfo.getCommodityCode());
		// The default isPartialReturn of true writes 0x01; false writes 0x02.
		if (isPartialReturn) {
			putByte(buf, (byte) 0x01);
		} else {
			putByte(buf, (byte) 0x02);
		}
		putLong(buf, 125055);
		putLong(buf, 50);
		putString(buf, "");
		putByte(buf, MessageConst.MESSAGE_ID_SET_CLIENT_CODEPAGE);
		putInt(buf, 1);
	}

	@Override
	protected boolean decodeResponseExecute(ByteBuf buf) {
		return true;
	}	
}
