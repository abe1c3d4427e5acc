/*
 * Holds product images on top of BackgroundBaseResponseModel, and each QuoteImage maps a product
 * code in id to an image address. The list starts empty and has no setter, so it is filled through
 * the instance that getQuoteImageList returns.
 */
package com.brilaria.timevalue.model.http;

import java.util.ArrayList;
import java.util.List;

/**
 * 品种图片响应实体.
 */
public class QuoteImageResponseModel extends BackgroundBaseResponseModel {
    /**
     * 品种图片列表.
     */
    private List<QuoteImage> quoteImageList = new ArrayList<QuoteImage>();

    public List<QuoteImage> getQuoteImageList() {
        return quoteImageList;
    }

    /**
     * 品种图片.
     */
    public static class QuoteImage {
        /**
         * 品种代码.
         */
        private String id;
        /**
         * 图片地址.
         */
        private String imageUrl;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }
    }
}
