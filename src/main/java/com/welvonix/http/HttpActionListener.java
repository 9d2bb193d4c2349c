/*
 * Listener for executed requests; each onHttp method forwards by default to its plain-named
 * counterpart, so an implementer may override either pair.
 */
package com.welvonix.http;

/**
 * HttpExecutor执行的请求的结果监听，onHttpSuccess/onHttpError也可写作onSuccess/onFailure
 */
public interface HttpActionListener {

	default void onHttpSuccess(Object result, AbsHttpAction action) {
		onSuccess(result, action);
	}

	default void onHttpError(Object sender, Throwable t) {
		onFailure(sender, t);
	}

	default void onSuccess(Object result, AbsHttpAction action) {
	}

	default void onFailure(Object sender, Throwable t) {
	}
}
