/*
 * Holds an article list response: status fields plus page and total, all as text, and the
 * articles, each a plain holder with id, title, thumb, description and add time. Nothing here
 * parses or checks values, so callers turn page and total into numbers themselves.
 */
package com.brilaria.timevalue.model.http;

import java.util.ArrayList;
import java.util.List;

/**
 * 文章列表响应实体.
 */
public class ArticleListModel {
    /**
     * Kept as strings, like page and total below; numeric use needs parsing first.
     */
    private String response;
    private String error;
    private String page;
    private String total;
    /**
     * 文章列表.
     */
    private List<ArticleListInfo> articleList = new ArrayList<ArticleListInfo>();

    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    /**
     * No setter; this returns the list itself, empty rather than null by default, so edits by the
     * caller change the model.
     */
    public List<ArticleListInfo> getArticleList() {
        return articleList;
    }

    /**
     * 文章信息.
     */
    public static class ArticleListInfo {
        /**
         * Every article field is a String, id included.
         */
        private String id;
        private String title;
        private String thumb;
        private String description;
        /**
         * 发布日期，格式为yyyy-MM-dd.
         */
        private String addTime;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getThumb() {
            return thumb;
        }

        public void setThumb(String thumb) {
            this.thumb = thumb;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        /**
         * Returned as stored; turning it into a date is up to the caller.
         */
        public String getAddTime() {
            return addTime;
        }

        public void setAddTime(String addTime) {
            this.addTime = addTime;
        }
    }
}
