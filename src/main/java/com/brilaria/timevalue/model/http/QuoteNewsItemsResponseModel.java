/*
 * Holds a news list; each NewsItem reuses the id, image, title and details fields of
 * QuoteHeadInformation unchanged.
 */
package com.brilaria.timevalue.model.http;

import java.util.ArrayList;
import java.util.List;

/**
 * 新闻列表响应实体.
 */
public class QuoteNewsItemsResponseModel extends BackgroundBaseResponseModel {
    /**
     * 新闻列表.
     */
    private List<NewsItem> newsItemList = new ArrayList<NewsItem>();

    public List<NewsItem> getNewsItemList() {
        return newsItemList;
    }

    /**
     * 新闻，字段与轮播广告相同.
     */
    public static class NewsItem extends QuoteHeadInformationResponseModel.QuoteHeadInformation {
    }
}
