/*
 * Stores at most one quote detail for each (market ID, product code) pair. Both methods lock on
 * the shared instance, so a lookup never runs while the list is being replaced.
 */
package com.brilaria.timevalue.manager;

import com.brilaria.timevalue.socket.communication.msg.ProductQuoteDetailMessage.ProductQuoteDetail;

import java.util.ArrayList;
import java.util.List;

/**
 *	报价详情信息的缓存管理
 *	存储从服务器取回的每个订阅品种的最新报价详情
 */

public class ProductQuoteDetailCacheManager {

	private static ProductQuoteDetailCacheManager instance = new ProductQuoteDetailCacheManager();
	
	private List<ProductQuoteDetail> quoteDetailList;
	
	private ProductQuoteDetailCacheManager() {
		this.quoteDetailList = new ArrayList<>();
	}
	
	public static ProductQuoteDetailCacheManager getInstance() {
		return instance;
	}

	/**
	 * The market code comes first here, while the match checks the product code first. Returns
	 * null when the pair is not cached.
	 */
	public ProductQuoteDetail getProductQuoteDetail(String marketCode,String productCode) {
		synchronized(this) {
			ProductQuoteDetail p = null;
			for(ProductQuoteDetail d:quoteDetailList) {
				if(d.getCode().equals(productCode) && d.getMarketID().equals(marketCode)) {
					p = d;
					return p;
				}
			}
			return p;
		}
	}
	
	/**
	 * Returns true when an entry for the same pair was replaced and false when the detail was
	 * added as new. A replaced entry moves to the end of the list. For example, with [A, B],
	 * updating A gives [B, A'].
	 */
	public boolean updateProductQuoteDetail(ProductQuoteDetail detail) {
		synchronized(this) {
			ProductQuoteDetail old = null;
			for(ProductQuoteDetail d:quoteDetailList) {
				if(d.getCode().equals(detail.getCode()) && d.getMarketID().equals(detail.getMarketID())) {
					old = d;
					break;
				}
			}
			if(old != null) {
				quoteDetailList.remove(old);
				quoteDetailList.add(detail);
				return true;
			}else {
				quoteDetailList.add(detail);
				return false;
			}
		}
	}
	
}
