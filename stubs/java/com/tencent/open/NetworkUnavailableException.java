// Stand-in for the Tencent QQ SDK (sign-in service, not available here): the network is unavailable.
package com.tencent.open;

public class NetworkUnavailableException extends Exception {
	public NetworkUnavailableException(String message) {
		super(message);
	}
}
