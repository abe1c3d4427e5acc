/*
 * Builds and sends the article-list GET request with all parameters as query values, and turns its
 * JSON reply into an ArticleListModel. The caller passes the response handler to getArticleList,
 * and in its success path it can call parseArticleList with the returned JSONObject.
 */
package com.brilaria.timevalue.util;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.brilaria.timevalue.model.http.ArticleListModel;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Description: http请求操作类
 */

public class HttpCommunicationUtil
{
    /**
     * 获取文章列表
     */
    public static void getArticleList(String column,int pageSize,int page,String searchKey,String tag,String hashKey,JsonHttpResponseHandler jsonHttpResponseHandler)
    {
        RequestParams rp = new RequestParams();
        rp.put("action","articleList");
        // A null column, search key or tag is sent as an empty string, so those parameters are
        // always present in the query.
        rp.put("id",(column == null) ? "" : column);
        // A page size of zero or less falls back to Const.HTTP_DEFAULT_PAGESIZE (20). Other values
        // are sent as their decimal string.
        if (pageSize <= 0)
        {
            rp.put("pageSize",Const.HTTP_DEFAULT_PAGESIZE);
        }
        else
        {
            rp.put("pageSize",Integer.valueOf(pageSize).toString());
        }
        rp.put("page",Integer.valueOf(page).toString());
        rp.put("kw",(searchKey == null) ? "" : searchKey);
        rp.put("tag",(tag == null) ? "" : tag);
        // The hash is passed through unchanged.
        rp.put("hash",hashKey);

        // HttpUtil.get sends the request, and the supplied handler receives the response.
        HttpUtil.get("http://www.newshost.example/mobileApi.shtml",rp,jsonHttpResponseHandler);
    }

    /**
     * parse article list
     */
    public static ArticleListModel parseArticleList(JSONObject totalObj)
    {
        ArticleListModel ret = new ArticleListModel();

        // optString with an empty default means that a missing "response" or "error" key becomes
        // "".
        ret.setResponse(totalObj.optString("response", ""));
        ret.setError(totalObj.optString("error", ""));

        // The articles are read only when "error" is empty. Otherwise the model carries just the
        // response and error text and an empty article list.
        if (ret.getError().length() == 0)
        {
            JSONObject data = totalObj.optJSONObject("data");
            ret.setPage(data.optString("page"));
            ret.setTotal(data.optString("total"));

            JSONArray articleArray = data.optJSONArray("articles");
            for (int i=0;i<articleArray.length();++i)
            {
                JSONObject articleInfo = articleArray.optJSONObject(i);
                ArticleListModel.ArticleListInfo ali = new ArticleListModel.ArticleListInfo();
                ali.setId(articleInfo.optString("id"));
                ali.setTitle(articleInfo.optString("title"));
                ali.setThumb(articleInfo.optString("thumb"));
                // The description is trimmed of leading and trailing whitespace before it is
                // stored.
                ali.setDescription(articleInfo.optString("description").trim());

                String timeYYYYMMDDHHMMSS = articleInfo.optString("add_time");

                // A missing add_time gives "" from optString, and any value shorter than eight
                // characters stores a null time. Otherwise only the leading YYYYMMDD digits are
                // kept and shown as "YYYY-MM-DD", and the time-of-day digits are dropped.
                if (timeYYYYMMDDHHMMSS != null && timeYYYYMMDDHHMMSS.length() >= 8)
                {
                    String year     = timeYYYYMMDDHHMMSS.substring(0,4);
                    String month    = timeYYYYMMDDHHMMSS.substring(4,6);
                    String day      = timeYYYYMMDDHHMMSS.substring(6,8);
                    ali.setAddTime(year + "-" + month + "-" + day);
                }
                else
                {
                    ali.setAddTime(null);
                }

                ret.getArticleList().add(ali);
            }
        }

        return ret;
    }
}
