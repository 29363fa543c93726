/*
 * A single-method callback, so a lambda or anonymous class can take a request's answer.
 */
package com.sr.util;

/**
 * Receives the answer of an HttpRequest on the main thread: the body, or null on failure.
 */
public interface HttpRequestCallback<T> {

	void onResult(T result);
}
