/*
 * Every public call ends in send, which builds one Volley StringRequest and queues it. An instance
 * holds the shared queue and a single callback, so every request made through it reports to that
 * callback, in whatever order the answers arrive.
 */
package com.sr.util;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

/**
 * Asynchronous GET or form POST through the shared Volley queue. The body, read as UTF-8, reaches
 * the callback on the main thread; null means failure.
 */
public class HttpRequest {

	private RequestQueue mRequestQueue;
	private HttpRequestCallback<String> callback;

	public HttpRequest(Context context, HttpRequestCallback<String> callback) {
		this.callback = callback;
		mRequestQueue = VolleyTool.getInstance(context).getRequestQueue();
	}

	/**
	 * Callers pass VolleyTool's string-cache folder. Nothing is kept there: the screens that call
	 * this only need a fresh answer, and Volley's own cache follows shouldCache.
	 */
	public void setCache(File dir) {
	}

	/**
	 * GET url, with "?"+params unless params is empty. shouldCache is passed to Volley.
	 */
	public void get(String url, String params, boolean shouldCache) {
		// params must not be null; get("a/b", "x=1", true) requests a/b?x=1, and an empty params
		// requests a/b itself.
		get_two(url + (params.length() == 0 ? "" : "?" + params), shouldCache);
	}

	public void get_two(String url, boolean shouldCache) {
		send(Request.Method.GET, url, null, shouldCache);
	}

	/**
	 * POST params (key=value pairs whose values the caller URL-encoded) as a UTF-8 form body, so
	 * that they stay out of the URL. The answer is handled as get's; nothing is cached.
	 */
	public void post(String url, String params) {
		send(Request.Method.POST, url, params, false);
	}

	private void send(int method, String url, final String body, boolean shouldCache) {
		// HttpTool.encode escapes spaces and non-ASCII but leaves %XX, & and = alone, so partly
		// encoded URLs pass through intact.
		StringRequest request = new StringRequest(method, HttpTool.encode(url), new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				callback.onResult(response);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// Every failure, including timeouts and non-2xx statuses, reaches the caller only
				// as null; the error detail is dropped.
				callback.onResult(null);
			}
		}) {
			@Override
			public String getBodyContentType() {
				return "application/x-www-form-urlencoded; charset=UTF-8";
			}

			@Override
			public byte[] getBody() {
				// A GET has a null body, so nothing is written; the form content type only matters
				// for post.
				return body == null ? null : body.getBytes(Charset.forName("UTF-8"));
			}

			@Override
			protected Response<String> parseNetworkResponse(NetworkResponse response) {
				try {
					// Decodes as UTF-8 whatever charset the headers name, where StringRequest's
					// own parsing would fall back to ISO-8859-1.
					return Response.success(new String(response.data, "UTF-8"),
							HttpHeaderParser.parseCacheHeaders(response));
				} catch (UnsupportedEncodingException e) {
					return Response.error(new ParseError(e));
				}
			}
		};
		// No retry: several of these requests store a record, which must not be sent twice.
		request.setRetryPolicy(new DefaultRetryPolicy(20000, 0, 1f));
		// For a GET, true lets Volley answer from its disk cache as the response's cache headers
		// allow; post always passes false.
		request.setShouldCache(shouldCache);
		mRequestQueue.add(request);
	}
}
