/*
 * Offers add and remove registration calls for instrument codes, singly or as lists, on one shared
 * instance from getInstance.
 */
package com.brilaria.timevalue.manager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *	品种行情订阅管理器
 *	目前各订阅方法均不执行任何操作
 */

public class InstrumentQuoteRegistManager {

	private static InstrumentQuoteRegistManager instance = new InstrumentQuoteRegistManager();

	private Map<String,Integer> manageMap = new HashMap<String, Integer>();
	
	public static InstrumentQuoteRegistManager getInstance() {
		return instance;
	}
	
	public void addRegist(String instrumentCode) {
	}
	
	public void addRegist(List<String> instrumentCode) {
	}
	
	public boolean removeRegist(String instrumentCode) {
		// Returns true for every code, null included, and does not look at manageMap.
		return true;
	}
	
	public void removeRegist(List<String> instrumentCode) {
	}
	
}
