// Stand-in for the Tencent QQ SDK (sign-in service, not available here): sign-in result callback.
package com.tencent.tauth;

import org.json.JSONObject;

public interface IUiListener {
	void onComplete(JSONObject response);

	void onError(UiError e);

	void onCancel();
}
