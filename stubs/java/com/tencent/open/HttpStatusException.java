// Stand-in for the Tencent QQ SDK (sign-in service, not available here): an HTTP status failure.
package com.tencent.open;

public class HttpStatusException extends Exception {
	public HttpStatusException(String message) {
		super(message);
	}
}
