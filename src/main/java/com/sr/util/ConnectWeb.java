/*
 * Blocks the calling thread, since HttpTool.sendPost does; type is handed unchanged to
 * JsonTool.getListByJson.
 */
package com.sr.util;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.List;

/**
 * Talent server: POSTs "data=" + the URL-encoded param to StaticMember.URLPath + servletName and
 * parses the answer with JsonTool. Throws rather than return null.
 */
public class ConnectWeb {

	public static List select(String param, String servletName, int type) throws Exception {
		// URL-encoding param keeps any '&', '=' or '+' in it from splitting or changing the single
		// data field.
		String body = HttpTool.sendPost(StaticMember.URLPath + servletName, "data=" + URLEncoder.encode(param, "UTF-8"));
		if (body == null) {
			throw new IOException("no answer from " + servletName);
		}
		return JsonTool.getListByJson(body, type);
	}
}
