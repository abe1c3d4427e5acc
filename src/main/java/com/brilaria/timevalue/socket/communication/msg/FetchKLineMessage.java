/*
 * Builds one request body that chains a product quote detail, K-line data for the chosen period,
 * time data and K-line-with-trade-detail sub-requests, then ends with a codepage setting. Each
 * part opens with its command-ID byte and is filled from commodityInfo, isAll and klineType.
 * needResponse is false, so the pump never keeps it for reply matching. checkData and
 * decodeResponseExecute both return false for any buffer.
 */
package com.brilaria.timevalue.socket.communication.msg;

import com.brilaria.timevalue.model.master.Commodity;
import com.brilaria.timevalue.model.type.KLineType;

import io.netty.buffer.ByteBuf;

public class FetchKLineMessage extends MessageBase {
	/**
	 * Must be set before encoding; its codes are read without a null check.
	 */
	private Commodity commodityInfo;
	private boolean isAll = false;
	private KLineType klineType = KLineType.KLineType_1Day;
	
	public FetchKLineMessage() {
		setCommandID(MessageConst.MESSAGE_ID_FETCH_KLINE);
	}
	
	public Commodity getCommodityInfo() {
		return commodityInfo;
	}
	public void setCommodityInfo(Commodity commodityInfo) {
		this.commodityInfo = commodityInfo;
	}
	public void setAll(boolean isAll) {
		this.isAll = isAll;
	}

	@Override
	public boolean needResponse() {
		return false;
	}

	@Override
	public boolean checkData(ByteBuf bb) {
		return false;
	}

	@Override
	protected void encodeRequestExecute(ByteBuf buf) {
		putByte(buf, MessageConst.MESSAGE_ID_PRODUCT_QUOTE_DETAIL);
		// setAll(true) writes 0x01 and the default false writes 0x00.
		if (isAll) {
			putByte(buf, (byte) 0x01);
		} else {
			putByte(buf, (byte) 0x00);
		}
		putInt(buf, 1);
		putString(buf, commodityInfo.getCommodityCode());
		putString(buf, "0");
		putString(buf, commodityInfo.getMarketCode());
		putByte(buf, MessageConst.MESSAGE_ID_KLINE_DATA);
		putString(buf, commodityInfo.getMarketCode());
		putString(buf, commodityInfo.getCommodityCode());
		// Maps the period to an int field: 1Day writes 0, 1Minute writes 1, 5Minute writes 5. The
		// default type is 1Day, so an untouched message sends 0.
		if (klineType == KLineType.KLineType_1Day) {
			putInt(buf, 0);
		} else if (klineType == KLineType.KLineType_1Minute) {
			putInt(buf, 1);
		} else if (klineType == KLineType.KLineType_5Minute) {
			putInt(buf, 5);
		}
		putLong(buf, 0);
		
		putByte(buf, MessageConst.MESSAGE_ID_TIME_DATA);
		putByte(buf, (byte) 0x01);
		putByte(buf, (byte) 0x01);
		putString(buf, commodityInfo.getCommodityCode());
		putString(buf, commodityInfo.getMarketCode());
		putByte(buf, (byte) 0x01);
		putByte(buf, (byte) 0x00);
		putInt(buf, 0);
		putInt(buf, 0);
		putByte(buf, MessageConst.MESSAGE_ID_KLINE_DATA_WITH_TRADE_DETAIL);
		putString(buf, commodityInfo.getMarketCode());
		putString(buf, commodityInfo.getCommodityCode());
		putByte(buf, (byte) 0x00);
		putLong(buf, -1);
		putLong(buf, 50);
		putByte(buf, MessageConst.MESSAGE_ID_SET_CLIENT_CODEPAGE);
		putInt(buf, 2);
	}

	@Override
	protected boolean decodeResponseExecute(ByteBuf buf) {
		return false;
	}
	public KLineType getKlineType() {
		return klineType;
	}
	public void setKlineType(KLineType klineType) {
		this.klineType = klineType;
	}	
}
