// Stand-in for the Tencent QQ SDK (sign-in service, not available here): API request callback.
package com.tencent.tauth;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;
import org.json.JSONObject;

import com.tencent.open.HttpStatusException;
import com.tencent.open.NetworkUnavailableException;

public interface IRequestListener {
	void onComplete(JSONObject response, Object state);

	void onIOException(IOException e, Object state);

	void onMalformedURLException(MalformedURLException e, Object state);

	void onJSONException(JSONException e, Object state);

	void onConnectTimeoutException(ConnectTimeoutException e, Object state);

	void onSocketTimeoutException(SocketTimeoutException e, Object state);

	void onUnknowException(Exception e, Object state);

	void onHttpStatusException(HttpStatusException e, Object state);

	void onNetworkUnavailableException(NetworkUnavailableException e, Object state);
}
