/*
 * Holds a time-sharing reply: a market ID, a commodity code and a list of per-minute records.
 * encodeRequestExecute writes no body. checkData walks a buffer to confirm a complete reply is
 * present, and decodeResponseExecute then reads the same layout into MinuteData objects, so both
 * methods must follow the same field order. Whether the pump keeps a sent message for reply
 * matching depends on setNeedResponse.
 */
package com.brilaria.timevalue.socket.communication.msg;

import io.netty.buffer.ByteBuf;

import java.util.ArrayList;
import java.util.List;

public class GetTimeSharingMessage extends MessageBase {
	/**
	 * One minute record filled by decodeResponseExecute in wire order: date, time, current price,
	 * total amount, average price, reserve count.
	 */
	public static class MinuteData {
		private int date;
		private int time;
		private float currentPrice;
		private float averagePrice;
		private int reserveCount;
		private long totalAmount;
		private int currentAmount;
		public float getAveragePrice() {
			return averagePrice;
		}
		public void setAveragePrice(float averagePrice) {
			this.averagePrice = averagePrice;
		}
		public float getCurrentPrice() {
			return currentPrice;
		}
		public void setCurrentPrice(float currentPrice) {
			this.currentPrice = currentPrice;
		}
		public int getDate() {
			return date;
		}
		public void setDate(int date) {
			this.date = date;
		}
		public int getReserveCount() {
			return reserveCount;
		}
		public void setReserveCount(int reserveCount) {
			this.reserveCount = reserveCount;
		}
		public int getTime() {
			return time;
		}
		public void setTime(int time) {
			this.time = time;
		}
		public long getTotalAmount() {
			return totalAmount;
		}
		public void setTotalAmount(long totalAmount) {
			this.totalAmount = totalAmount;
		}
		public int getCurrentAmount() {
			return currentAmount;
		}
		public void setCurrentAmount(int currentAmount) {
			this.currentAmount = currentAmount;
		}
	}
	/**
	 * Defaults to false. Setting it true makes the send pump put a sent message into the
	 * pending-reply list.
	 */
	private boolean isNeedResponse = false;
	
	private String responseCode;
	private String responseMarketID;
	private List<MinuteData> minuteDataList = new ArrayList<MinuteData>();
	
	public GetTimeSharingMessage() {
		setCommandID(MessageConst.MESSAGE_ID_TIME_DATA);
	}

	public void setNeedResponse(boolean isNeedResponse) {
		this.isNeedResponse = isNeedResponse;
	}

	@Override
	public boolean needResponse() {
		return isNeedResponse;
	}

	@Override
	public boolean checkData(ByteBuf bb) {
		// The header is two strings, one byte and three ints; the record count is taken from
		// checkedInt after the third checkInt. For a count of 2, the loop makes 12 more field
		// checks.
		if (checkString(bb) && checkString(bb) && checkByte(bb) && checkInt(bb) && checkInt(bb) && checkInt(bb)) {
			int length = checkedInt;
			for (int i = 0; i < length; i++) {
				// Field types follow decode order (int, int, float, long, float, int); the first
				// failed check ends the whole check with false.
				if (!checkInt(bb) || !checkInt(bb) || !checkFloat(bb) || !checkLong(bb) || !checkFloat(bb) || !checkInt(bb)) {
					return false;
				}
			}
			return true;
		} else {
			return false;
		}
	}

	@Override
	protected void encodeRequestExecute(ByteBuf buf) {
	}
	public String getResponseCode() {
		return responseCode;
	}
	public void setResponseCode(String responseCode) {
		this.responseCode = responseCode;
	}
	public String getResponseMarketID() {
		return responseMarketID;
	}
	public void setResponseMarketID(String responseMarketID) {
		this.responseMarketID = responseMarketID;
	}
	public List<MinuteData> getMinuteDataList() {
		return minuteDataList;
	}
	public void setMinuteDataList(List<MinuteData> minuteDataList) {
		this.minuteDataList = minuteDataList;
	}

	@Override
	protected boolean decodeResponseExecute(ByteBuf buf) {
		// The market ID comes first and the code second, matching the two strings checked first in
		// checkData.
		responseMarketID = getString(buf);
		
		responseCode = getString(buf);
		// The byte and the first two ints of the header are read and discarded; only the third
		// int, the record count, is kept.
		getByte(buf);
		getInt(buf);
		getInt(buf);
		int length = getInt(buf);
		// Records are appended to minuteDataList in the order they arrive.
		for (int i = 0; i < length; i++) {
			MinuteData md = new MinuteData();
			md.setDate(getInt(buf));
			md.setTime(getInt(buf));
			md.setCurrentPrice(getFloat(buf));
			md.setTotalAmount(getLong(buf));
			md.setAveragePrice(getFloat(buf));
			md.setReserveCount(getInt(buf));
			minuteDataList.add(md);
		}
		return true;
	}

}
