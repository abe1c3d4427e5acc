/*
 * Sends GET requests to the quotes service through HttpUtil and turns the JSON replies into
 * response models. Each request method only builds RequestParams and passes on the caller's
 * handler, and the handler's JSONObject is then given to the matching parse method. Every parse
 * method reads success and msg, then content. It returns null when success is false, when content
 * is missing or has the wrong JSON type, or when any exception occurs while reading. Otherwise it
 * returns a filled model.
 */
package com.brilaria.timevalue.util;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.orhanobut.logger.Logger;
import com.brilaria.timevalue.model.http.QuoteCommodityInfoResponseModel;
import com.brilaria.timevalue.model.http.QuoteHeadInformationResponseModel;
import com.brilaria.timevalue.model.http.QuoteImageResponseModel;
import com.brilaria.timevalue.model.http.QuoteNewsItemsResponseModel;

import org.json.JSONArray;
import org.json.JSONObject;

public class QuoteAPIUtil {
	/**
	 * 品种首页广告
	 * 
	 * @param handler
	 */
	public static void quoteImage(JsonHttpResponseHandler handler) {
		RequestParams rp = new RequestParams();
		HttpUtil.get("http://api.quotes.example:7027/news/Quotes_Image", rp, handler);
	}

	/**
	 * 解析品种首页广告
	 * 
	 * @param jsonObj
	 * @return QuoteImageResponseModel
	 */
	public static QuoteImageResponseModel parseQuoteImage(JSONObject jsonObj) {
		QuoteImageResponseModel qirm = new QuoteImageResponseModel();
		try {
			// optBoolean gives false when success is missing or not boolean-like, so such a reply
			// is handled as a failure and null is returned.
			qirm.setSucceeded(jsonObj.optBoolean("success"));
			qirm.setMessage(jsonObj.optString("msg"));
			JSONArray retObj = jsonObj.optJSONArray("content");
			if (retObj == null || !qirm.isSucceeded()) {
				qirm = null;
			} else {
				if (retObj != null) {
					for (int i = 0; i < retObj.length(); i++) {
						// optJSONObject gives null for an element that is not an object. The next
						// optString call then throws NullPointerException, and the catch turns the
						// whole list result into null.
						JSONObject innerObj = retObj.optJSONObject(i);
						QuoteImageResponseModel.QuoteImage qi = new QuoteImageResponseModel.QuoteImage();
						// A missing key gives an empty string from optString, so the field is set
						// to "" rather than null.
						qi.setId(innerObj.optString("Id"));
						qi.setImageUrl(innerObj.optString("ImageUrl"));
						qirm.getQuoteImageList().add(qi);
					}
				}
			}
		} catch (Exception e) {
			Logger.e("在解析品种图片返回值时发生错误", e);
			qirm = null;
		}
		return qirm;
	}

	/**
	 * 品种轮播广告
	 * 
	 * @param handler
	 */
	public static void quoteHeadInformation(JsonHttpResponseHandler handler) {
		RequestParams rp = new RequestParams();
		HttpUtil.get("http://api.quotes.example:7027/news/Head_Information", rp, handler);
	}

	/**
	 * 解析品轮播广告返回值
	 * 
	 * @param jsonObj
	 * @return QuoteHeadInformationResponseModel
	 */
	public static QuoteHeadInformationResponseModel parseQuoteHeadInformation(
			JSONObject jsonObj) {
		QuoteHeadInformationResponseModel qhirm = new QuoteHeadInformationResponseModel();
		try {
			qhirm.setSucceeded(jsonObj.optBoolean("success"));
			qhirm.setMessage(jsonObj.optString("msg"));
			JSONArray retObj = jsonObj.optJSONArray("content");
			// The same rule as parseQuoteImage applies here: no content array, or a false success,
			// discards the model together with the msg already read.
			if (retObj == null || !qhirm.isSucceeded()) {
				qhirm = null;
			} else {
				if (retObj != null) {
					for (int i = 0; i < retObj.length(); i++) {
						JSONObject innerObj = retObj.optJSONObject(i);
						QuoteHeadInformationResponseModel.QuoteHeadInformation qi = new QuoteHeadInformationResponseModel.QuoteHeadInformation();
						qi.setId(innerObj.optString("Id"));
						qi.setImageUrl(innerObj.optString("ImageUrl"));
						qi.setInfoTitle(innerObj.optString("InfoTitle"));
						qi.setDetailsUrl(innerObj.optString("DetailsUrl"));
						qhirm.getQuoteHeadInformationList().add(qi);
					}
				}
			}
		} catch (Exception e) {
			Logger.e("在解析轮播广告返回值时发生错误", e);
			qhirm = null;
		}
		return qhirm;
	}

	/**
	 * 新闻列表
	 * 
	 * @param pageNumber
	 * @param recordsPerPage
	 * @param handler
	 */
	public static void quoteNewsItems(int pageNumber, int recordsPerPage,
			JsonHttpResponseHandler handler) {
		RequestParams rp = new RequestParams();
		// Page and number are sent as query parameters exactly as the caller passes them. Their
		// range is not checked here.
		rp.put("Page", pageNumber);
		rp.put("number", recordsPerPage);
		HttpUtil.get("http://api.quotes.example:7027/news/News_Items", rp, handler);
	}

	/**
	 * 解析新闻列表返回值
	 * 
	 * @param jsonObj
	 * @return QuoteNewsItemsResponseModel
	 */
	public static QuoteNewsItemsResponseModel parseQuoteNewsItems(
			JSONObject jsonObj) {
		QuoteNewsItemsResponseModel qnirm = new QuoteNewsItemsResponseModel();
		try {
			qnirm.setSucceeded(jsonObj.optBoolean("success"));
			qnirm.setMessage(jsonObj.optString("msg"));
			JSONArray retObj = jsonObj.optJSONArray("content");
			if (retObj == null || !qnirm.isSucceeded()) {
				qnirm = null;
			} else {
				if (retObj != null) {
					for (int i = 0; i < retObj.length(); i++) {
						JSONObject innerObj = retObj.optJSONObject(i);
						// Items use the same four keys as head information, Id, ImageUrl,
						// InfoTitle and DetailsUrl, but are stored as NewsItem entries.
						QuoteNewsItemsResponseModel.NewsItem qi = new QuoteNewsItemsResponseModel.NewsItem();
						qi.setId(innerObj.optString("Id"));
						qi.setImageUrl(innerObj.optString("ImageUrl"));
						qi.setInfoTitle(innerObj.optString("InfoTitle"));
						qi.setDetailsUrl(innerObj.optString("DetailsUrl"));
						qnirm.getNewsItemList().add(qi);
					}
				}
			}
		} catch (Exception e) {
			Logger.e("在解析新闻列表返回值时发生错误", e);
			qnirm = null;
		}
		return qnirm;
	}

	/**
	 * 查询品种的信息
	 * 
	 * @param commodityCode
	 * @param handler
	 */
	public static void quoteCommodityInformation(String commodityCode,
			JsonHttpResponseHandler handler) {
		RequestParams rp = new RequestParams();
		// commodityCode is sent under the parameter name id.
		rp.put("id", commodityCode);
		HttpUtil.get("http://api.quotes.example:7027/news/User_Infomation", rp, handler);
	}

	/**
	 * 解析品种的信息返回值
	 * 
	 * @param jsonObj
	 * @return QuoteCommodityInfoResponseModel
	 */
	public static QuoteCommodityInfoResponseModel parseQuoteCommodityInformation(
			JSONObject jsonObj) {
		QuoteCommodityInfoResponseModel qcirm = new QuoteCommodityInfoResponseModel();
		try {
			qcirm.setSucceeded(jsonObj.optBoolean("success"));
			qcirm.setMessage(jsonObj.optString("msg"));
			// Here content must be a single JSON object, not an array as in the other parse
			// methods. An array makes optJSONObject return null, so the result is null.
			JSONObject retObj = jsonObj.optJSONObject("content");
			if (retObj == null || !qcirm.isSucceeded()) {
				qcirm = null;
			} else {
				if (retObj != null) {
					qcirm.setAchievement(retObj.optString("ACHIEVEMENT"));

					JSONArray imageArray = retObj.optJSONArray("imageList");
					// An absent or empty imageList leaves the model's big-image list as it was
					// created.
					if (imageArray != null && imageArray.length() > 0) {
						for (int i = 0; i < imageArray.length(); i++) {
							// getString declares JSONException, and a failure here is caught
							// below, which makes the whole result null.
							qcirm.getBigImageUrlList()
									.add(imageArray.getString(i));
						}
					}
					qcirm.setBirthday(retObj.optString("BIRTHDAY"));
					qcirm.setExperience(retObj.optString("EXPERIENCE"));
					qcirm.setName(retObj.optString("PRODUCTNAME"));
					qcirm.setNationality(retObj.optString("NATIONALITY"));
					qcirm.setProName(retObj.optString("PRO_NAME"));
					qcirm.setSchool(retObj.optString("SCHOOL"));
					qcirm.setSmallImageUrl(retObj.optString("SMALLIMG"));
					// optDouble gives NaN when SOCIAL is missing or not numeric, so the social
					// value can be NaN rather than 0.
					qcirm.setSocialValue(retObj.optDouble("SOCIAL"));
					qcirm.setTimeRange(retObj.optString("TIMERANGE"));
					qcirm.setVolk(retObj.optString("VOLK"));
					qcirm.setWork(retObj.optString("WORK"));
				}
			}
		} catch (Exception e) {
			Logger.e("在解析新闻列表返回值时发生错误", e);
			qcirm = null;
		}
		return qcirm;
	}

}
