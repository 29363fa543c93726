/*
 * Returns a new CommonLog on every call; nothing is cached or shared.
 */
package com.sr.ansy;

public class LogFactory {

	public static CommonLog createLog() {
		return new CommonLog();
	}
}
