/*
 * Requests and decodes a code-table update. The request carries a date and a time as yyyymmdd and
 * hhmmss ints. The reply carries its own date and time, then a counted list of product entries.
 * encodeRequestExecute fills in the current local date or time for any request value still
 * negative before writing both. checkData verifies the nested layout, in which each product holds
 * two counted sublists, before decodeResponseExecute reads the same fields into ProductInfoModel
 * objects appended to productInfoList.
 */
package com.brilaria.timevalue.socket.communication.msg;

import io.netty.buffer.ByteBuf;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

public class UpdateCodeTableMessage extends MessageBase{	
	
	public UpdateCodeTableMessage(){
		setCommandID(MessageConst.MESSAGE_ID_UPDATE_CODE);
	}
	
	@Override
	public boolean needResponse() {
		//需要响应
		return true;
	}
	
	@Override
	public boolean checkData(ByteBuf bb) {
		// Response date and time come first; the third int is the product count, taken from
		// checkedInt.
		if(!checkInt(bb)) return false;
		if(!checkInt(bb)) return false;
		if(!checkInt(bb)) return false;
		int length = checkedInt;
		for(int i=0;i<length;i++){
			// Fixed product fields in decode order: code, market ID, unit, name, status, industry,
			// region, then the count of short-name strings.
			if(!checkString(bb)||
					!checkString(bb)||
					!checkFloat(bb)||
					!checkString(bb)||
					!checkInt(bb)||
					!checkString(bb)||
					!checkString(bb)||
					!checkInt(bb)){
				return false;
			}
			// Each product has two nested counts: first that many strings, then an int count and
			// that many ints, and finally the minimum-price float.
			int length1 = checkedInt;		
			for(int j=0;j<length1;j++){
				if(!checkString(bb)) return false; 
			}
			if(!checkInt(bb)) return false;
			length1 = checkedInt;	
			for(int j=0;j<length1;j++){
				if(!checkInt(bb)) return false; 
			}
			if(!checkFloat(bb)) return false;
		}

	   return true;
	}
	
	@Override
	protected void encodeRequestExecute(ByteBuf buf) {
		//发送请求数据
		Calendar cal1 = new GregorianCalendar();
		// Negative means unset, since the field starts at -1; Calendar.MONTH is zero-based, so 1
		// is added to give an eight-digit year*10000 + month*100 + day value.
		if(requestDate<0)
		   requestDate = cal1.get(Calendar.YEAR)*10000+(cal1.get(Calendar.MONTH)+1)*100+cal1.get(Calendar.DATE);
		// Time uses the same packing: 9:05:30 gives 9*10000 + 5*100 + 30 = 90530. Once filled, the
		// value stays in the field, so a later encode of the same instance resends it rather than
		// the new clock time.
		if(requestTime<0)
		   requestTime = cal1.get(Calendar.HOUR_OF_DAY)*10000+cal1.get(Calendar.MINUTE)*100+cal1.get(Calendar.SECOND);

		putInt(buf,requestDate);
		putInt(buf,requestTime);
	}

	@Override
	protected boolean decodeResponseExecute(ByteBuf buf) {
		// Reply date and time go to their own fields, and decoding leaves requestDate and
		// requestTime as they were.
		responseDate = getInt(buf);
		responseTime = getInt(buf);
		int count = getInt(buf);
		for(int i=0;i<count;i++){
			ProductInfoModel pim= new ProductInfoModel();
			pim.setCode(getString(buf));
			pim.setMarketID(getString(buf));
			pim.setUnit(getFloat(buf));
			pim.setName(getString(buf));
			pim.setStatus(getInt(buf));
			pim.setIndustry(getString(buf));
			pim.setRegion(getString(buf));
			// The variable c is reused for both inner counts; short names go to pyNameList, and
			// the section ints, boxed, go to tradeSecList.
			int c = getInt(buf);
			for(int j=0;j<c;j++){
				String shortName = getString(buf);
				pim.getPyNameList().add(shortName);
			}
			 c = getInt(buf);
			for(int j=0;j<c;j++){
				pim.getTradeSecList().add(Integer.valueOf(getInt(buf)));
			}
			pim.setMinimumPrice(getFloat(buf));
			
			productInfoList.add(pim);
		}
		
		return true;
	}

	public int getRequestDate() {
		return requestDate;
	}

	public void setRequestDate(int requestDate) {
		this.requestDate = requestDate;
	}

	public int getRequestTime() {
		return requestTime;
	}

	public void setRequestTime(int requestTime) {
		this.requestTime = requestTime;
	}

	public int getResponseDate() {
		return responseDate;
	}

	public void setResponseDate(int responseDate) {
		this.responseDate = responseDate;
	}

	public int getResponseTime() {
		return responseTime;
	}

	public void setResponseTime(int responseTime) {
		this.responseTime = responseTime;
	}

	public List<ProductInfoModel> getProductInfoList() {
		return productInfoList;
	}

	public void setProductInfoList(List<ProductInfoModel> productInfoList) {
		this.productInfoList = productInfoList;
	}

	/**
	 * Both fields start at -1, which makes encodeRequestExecute use the current clock; any value
	 * of zero or more is sent as given.
	 */
	private int requestDate=-1;
	private int requestTime=-1;
	private int responseDate;
	private int responseTime;
	
	private List<ProductInfoModel> productInfoList = new ArrayList<ProductInfoModel>();
	
	/**
	 * One product row; pyNameList and tradeSecList start as empty lists, so decodeResponseExecute
	 * can add to them without a null check.
	 */
	public static class ProductInfoModel {
		private String code;
		private String industry;
		private String marketID;
		private float minimumPrice;
		private String name;
		private String region;
		private int status;
		private List<String> pyNameList = new ArrayList<String>();
		private List<Integer> tradeSecList = new ArrayList<Integer>(); 
		private float unit;
		
		
		public String getCode() {
			return code;
		}
		public void setCode(String code) {
			this.code = code;
		}
		public String getIndustry() {
			return industry;
		}
		public void setIndustry(String industry) {
			this.industry = industry;
		}
		public String getMarketID() {
			return marketID;
		}
		public void setMarketID(String marketID) {
			this.marketID = marketID;
		}
		public float getMinimumPrice() {
			return minimumPrice;
		}
		public void setMinimumPrice(float minimumPrice) {
			this.minimumPrice = minimumPrice;
		}
		public String getName() {
			return name;
		}
		public void setName(String name) {
			this.name = name;
		}
		public List<String> getPyNameList() {
			return pyNameList;
		}
		public void setPyNameList(List<String> pyNameList) {
			this.pyNameList = pyNameList;
		}
		public String getRegion() {
			return region;
		}
		public void setRegion(String region) {
			this.region = region;
		}
		public int getStatus() {
			return status;
		}
		public void setStatus(int status) {
			this.status = status;
		}
		public List<Integer> getTradeSecList() {
			return tradeSecList;
		}
		public void setTradeSecList(List<Integer> tradeSecList) {
			this.tradeSecList = tradeSecList;
		}
		public float getUnit() {
			return unit;
		}
		public void setUnit(float unit) {
			this.unit = unit;
		}
		
		
	}
}
