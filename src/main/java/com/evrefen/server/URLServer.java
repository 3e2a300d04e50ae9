/*
 * Builds GET request URLs for a game server by joining the base host, the handler path and fixed
 * query parameters. Free text is percent-escaped before it goes into a query, and each URL builder
 * logs the finished URL under the "URL" tag before returning it.
 */
package com.evrefen.server;

import android.util.Log;

public class URLServer {
	public static String urlServer = "http://www.game-host.example/soft/games/pika_moreapp.xml";
	
	public static final String DETAIL = "/server.ashx?";

	/**
	 * Public and not final, so any code that reassigns it changes the host of every URL built
	 * afterwards.
	 */
	public static String URLSERVER = "http://www.game-host.example";
	private static final String VERSION = "&version=";
	private static final String ACTION = "action=";

	/**
	 * Replaces "%" first so the escapes added by later steps are not escaped again: "A B" becomes
	 * "A%20B", whereas escaping "%" last would give "A%2520B". Null yields an empty string.
	 */
	public static String EncodeUrl(String sUrl) {
		if (sUrl != null) {
			sUrl = sUrl.replace("%", "%25");
			sUrl = sUrl.replace("<", "%3C");
			sUrl = sUrl.replace(">", "%3E");
			sUrl = sUrl.replace("/", "%2F");
			sUrl = sUrl.replace(" ", "%20");
			sUrl = sUrl.replace(":", "%3A");
			sUrl = sUrl.replace("-", "%2D");
			sUrl = sUrl.replace("&", "%26");
			sUrl = sUrl.replace("?", "%3F");
			sUrl = sUrl.replace("#", "%23");
			sUrl = sUrl.replace("=", "%3D");
			return sUrl;
		} else {
			return "";
		}
	}

	/**
	 * lấy url thông tin ứng dụng return String
	 */
	public String getAdsOptions() {
		StringBuffer strBuf = new StringBuffer(URLSERVER + DETAIL);
		strBuf.append(ACTION).append("ADS");
		strBuf.append(VERSION).append("ADNROID");
		strBuf.append("&APPNAME=").append("ZUMA2");
		Log.d("URL", strBuf.toString());
		return strBuf.toString();
	}

	public static String getUrlHighScore(String USERID) {
		StringBuffer strBuf = new StringBuffer(URLSERVER + DETAIL);
		strBuf.append(ACTION).append("ZETOPHIGH");
		strBuf.append(VERSION).append("ADNROID");
		strBuf.append("&USERID=").append(USERID);
		Log.d("URL", strBuf.toString());
		return strBuf.toString();
	}

	public static String getUrlSubmitScore(String USERID, String FullName,
			int highscore) {
		StringBuffer strBuf = new StringBuffer(URLSERVER + DETAIL);
		strBuf.append(ACTION).append("ZESUBMIT");
		strBuf.append(VERSION).append("ADNROID");
		strBuf.append("&USERID=").append(USERID);
		strBuf.append("&FULLNAME=").append(EncodeUrl(FullName));
		strBuf.append("&HIGHSCORE=").append(highscore);
		Log.d("URL", strBuf.toString());
		return strBuf.toString();
	}

}
