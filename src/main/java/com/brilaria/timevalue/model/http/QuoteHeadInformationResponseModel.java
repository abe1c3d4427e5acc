/*
 * Holds a list of carousel ads on top of BackgroundBaseResponseModel; each QuoteHeadInformation
 * entry pairs an image address with a title and a details address.
 * QuoteNewsItemsResponseModel.NewsItem extends QuoteHeadInformation, so any field added there also
 * appears on every news item.
 */
package com.brilaria.timevalue.model.http;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播广告响应实体.
 */
public class QuoteHeadInformationResponseModel extends BackgroundBaseResponseModel {
    /**
     * 轮播广告列表.
     */
    private List<QuoteHeadInformation> quoteHeadInformationList = new ArrayList<QuoteHeadInformation>();

    /**
     * Returns the live list, which starts empty and has no setter, so filling code must add to
     * this instance.
     */
    public List<QuoteHeadInformation> getQuoteHeadInformationList() {
        return quoteHeadInformationList;
    }

    /**
     * 轮播广告.
     */
    public static class QuoteHeadInformation {
        /**
         * 编号.
         */
        private String id;
        /**
         * 图片地址.
         */
        private String imageUrl;
        /**
         * 标题.
         */
        private String infoTitle;
        /**
         * 详情地址.
         */
        private String detailsUrl;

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

        public String getInfoTitle() {
            return infoTitle;
        }

        public void setInfoTitle(String infoTitle) {
            this.infoTitle = infoTitle;
        }

        public String getDetailsUrl() {
            return detailsUrl;
        }

        public void setDetailsUrl(String detailsUrl) {
            this.detailsUrl = detailsUrl;
        }
    }
}
