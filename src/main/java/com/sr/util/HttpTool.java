/*
 * All public methods funnel into send, which opens one HttpURLConnection per call and disconnects
 * it in every case. The List variants add a parse step in toList, where a JSON error also becomes
 * null. Callers can therefore detect failure only by a null result, never by an exception.
 */
package com.sr.util;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.List;

/**
 * Blocking HTTP helper, called from worker threads. Every method returns null on any failure and
 * declares no checked exception.
 */
public class HttpTool {

	/**
	 * Reset after an area change and counted down by ArbitrateSubjectActivity; nothing reads it.
	 */
	public static int connectTimes = 0;

	/**
	 * GET url?params and parse the body with JsonTool.getListByJson(body, type).
	 */
	public static List sendGet(String url, String params, int type) {
		return toList(sendGetForString(url, params), type);
	}

	/**
	 * POST params as the form body and parse the answer like sendGet.
	 */
	public static List sendPost(String url, String params, int type) {
		return toList(sendPost(url, params), type);
	}

	/**
	 * POST params as is (it need not be key=value) and return the body text.
	 */
	public static String sendPost(String url, String params) {
		return send(url, params);
	}

	/**
	 * GET url, with "?"+params unless params is empty, and return the body text.
	 */
	public static String sendGetForString(String url, String params) {
		// params must not be null; an empty string leaves out the '?'.
		return send(url + (params.length() == 0 ? "" : "?" + params), null);
	}

	private static List toList(String body, int type) {
		if (body == null) {
			return null;
		}
		try {
			return JsonTool.getListByJson(body, type);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * GET when body is null, else POST body as a UTF-8 form. The answer is read as UTF-8 and its
	 * lines are joined without line breaks.
	 */
	private static String send(String url, String body) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(encode(url)).openConnection();
			// Timeouts are in milliseconds, 10 s to connect and 20 s to read, so a stalled server
			// releases the worker thread.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(20000);
			if (body != null) {
				conn.setDoOutput(true);
				conn.setRequestMethod("POST");
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				// The body must be written before getInputStream, which sends the request; once
				// the answer has been read the output stream can no longer be opened.
				OutputStream os = conn.getOutputStream();
				os.write(body.getBytes("UTF-8"));
				os.close();
			}
			BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
			StringBuffer sb = new StringBuffer();
			String line;
			while ((line = in.readLine()) != null) {
				// readLine strips the line breaks, so an answer "a\nb" comes back as "ab"; JSON
				// still parses, but plain-text answers lose their lines.
				sb.append(line);
			}
			in.close();
			return sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * Percent-encodes only the bytes that may not appear in a URL (non-ASCII, space, controls and
	 * "#<>\^`{|}), so text the caller already encoded, and % & = ?, pass unchanged.
	 */
	static String encode(String url) {
		byte[] bytes = url.getBytes(Charset.forName("UTF-8"));
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < bytes.length; i++) {
			int b = bytes[i] & 0xff;
			// A space (0x20) becomes %20, and 'é', UTF-8 bytes C3 A9, becomes %C3%A9, while
			// "a=1&b=%41" passes unchanged.
			if (b <= 0x20 || b >= 0x7f || "\"#<>\\^`{|}".indexOf(b) >= 0) {
				// b >> 4 picks the high hex digit and b & 0xf the low one.
				sb.append('%').append("0123456789ABCDEF".charAt(b >> 4)).append("0123456789ABCDEF".charAt(b & 0xf));
			} else {
				sb.append((char) b);
			}
		}
		return sb.toString();
	}
}
