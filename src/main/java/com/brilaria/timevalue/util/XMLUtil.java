/*
 * Downloads an XML channel list over HttpURLConnection and maps each zxmessage element to a
 * CommodityChannelModel. The call runs synchronously and blocks the caller until the reply is
 * parsed. It returns an empty list on a non-200 status or when any Exception occurs while
 * connecting or parsing, because each one is caught and printed. The finally block disconnects the
 * connection on every path that opened one.
 */
package com.brilaria.timevalue.util;

import com.brilaria.timevalue.model.common.CommodityChannelModel;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class XMLUtil {
	/**
	 * 根据合规可配置地址返回可以显示的品种列表
	 *
	 * @param channelXMLPath
	 * @return
	 */
	public static List<CommodityChannelModel> getChannels(String channelXMLPath) {
		List<CommodityChannelModel> retList = new ArrayList<CommodityChannelModel>();
		HttpURLConnection conn = null;
		try {
			URL url = new URL(channelXMLPath);
			conn = (HttpURLConnection) url.openConnection();
			conn.setDoInput(true);
			conn.setRequestMethod("GET");
			int responseCode = conn.getResponseCode(); // 获得服务器的响应码
			// Any status other than 200 skips parsing, and the empty list is returned.
			if (responseCode == HttpURLConnection.HTTP_OK) {
				InputStream inputxml = conn.getInputStream();// 获取返回的数据
				DocumentBuilderFactory factory = DocumentBuilderFactory
						.newInstance();
				// 禁止解析外部实体；解析器不支持这些特性时忽略
				try {
					factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
					factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				} catch (ParserConfigurationException ignored) {
				}
				DocumentBuilder builder = factory.newDocumentBuilder();
				Document document = builder.parse(inputxml);
				Element rootElement = document.getDocumentElement();
				// getElementsByTagName searches all descendants, not only direct children, so
				// nested zxmessage elements are also returned, in document order.
				NodeList nodeList = rootElement.getElementsByTagName("zxmessage");
				for (int i = 0; i < nodeList.getLength(); i++) {
					Element elementZX = (Element) nodeList.item(i);
					CommodityChannelModel model = new CommodityChannelModel();

					NodeList nd1=elementZX.getElementsByTagName("cc_commodity_id");
					NodeList nd2=elementZX.getElementsByTagName("cc_name");
					// A zxmessage with no cc_commodity_id or no cc_name descendant is skipped.
					// When there are several, only the first of each is used, with surrounding
					// whitespace trimmed.
					if (nd1!=null&&nd1.getLength()>0&&nd2!=null&&nd2.getLength()>0) {
						model.setChannelName(nd2.item(0).getTextContent().trim());
						model.setCommodityID(nd1.item(0).getTextContent().trim());
						// getAttribute returns an empty string when cc_classid is absent, so the
						// class id is set to "" and not null.
						model.setClassID(elementZX.getAttribute("cc_classid"));
						retList.add(model);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		return retList;
	}

}
